// Stand-in backend (see StubBackend): the seed data and the state that calls change, with the views
// of books and chapters as one user sees them (shelf, history, purchases, unlocks).
package com.welbeno.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.welbeno.android.model.ApiBookInfo;
import com.welbeno.android.model.ApiItemInfo;
import com.welbeno.android.model.AutoUnlockNextStatus;
import com.welbeno.android.model.BookPayStatus;
import com.welbeno.android.model.CategoryItem;
import com.welbeno.android.model.ChapterContent;
import com.welbeno.android.model.ChapterPayStatus;
import com.welbeno.android.model.HistoryInfo;
import com.welbeno.android.model.ImageInfo;
import com.welbeno.android.model.ItemContent;
import com.welbeno.android.model.ItemCryptStatus;
import com.welbeno.android.model.ItemDetail;
import com.welbeno.android.model.ItemStatus;
import com.welbeno.android.model.ItemSubGenreType;
import com.welbeno.android.model.NovelComment;
import com.welbeno.android.model.OrderStatus;
import com.welbeno.android.model.PurchaseTransaction;
import com.welbeno.android.model.RechargeItem;
import com.welbeno.android.model.RechargeTransaction;
import com.welbeno.android.model.Resolution;
import com.welbeno.android.model.TaskGroup;
import com.welbeno.android.model.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StubState {
    /** Wire Gson: enums as their SerializedName values (numbers as JSON numbers), enum map keys likewise. */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new WireEnums())
            .enableComplexMapKeySerialization()
            .create();

    static final String SEED = "seed.json";

    final String baseUrl;

    // Seed, read once.
    private final JsonObject seed;

    // State, back to the seed on reset().
    String me;
    Map<String, Book> books;
    List<CategoryItem> categories;
    Map<String, UserProfile> profiles;
    Map<String, Integer> userTypes;
    int balance;
    boolean firstRecharge;
    int shelfLimit;
    LinkedHashMap<String, Long> shelf;
    LinkedHashMap<String, HistoryInfo> history;
    Set<String> purchased;
    Map<String, Long> waitUnlockedUntil;
    Map<String, Long> nextWaitUnlockTs;
    Map<String, AutoUnlockNextStatus> autoUnlock;
    Set<String> chapterDiggs;
    List<Comment> comments;
    Set<String> commentDiggs;
    List<RechargeTransaction> rechargeTransactions;
    List<PurchaseTransaction> purchaseTransactions;
    Map<String, Order> orders;
    List<RechargeItem> rechargeItems;
    List<TaskGroup> taskGroups;
    Set<Integer> tasksReceived;
    Set<String> booksRead;
    Map<String, Long> readTimeReports;
    int inboxUnread;
    JsonObject settings;
    JsonArray tabs;
    Map<String, String> phones;
    Map<String, String> smsCodes;
    int counter;

    StubState(String baseUrl) {
        this.baseUrl = baseUrl;
        String text = readSeed().replace("{base}", baseUrl);
        this.seed = JsonParser.parseString(text).getAsJsonObject();
        reset();
    }

    private static String readSeed() {
        try (InputStream in = StubState.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("stand-in backend seed " + SEED + " is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void reset() {
        me = seed.get("me").getAsString();
        profiles = new LinkedHashMap<>();
        userTypes = new HashMap<>();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            String id = user.get("user_id").getAsString();
            profiles.put(id, GSON.fromJson(user.get("profile"), UserProfile.class));
            userTypes.put(id, user.has("user_type") ? user.get("user_type").getAsInt() : 0);
        }
        JsonObject wallet = seed.getAsJsonObject("wallet");
        balance = wallet.get("balance").getAsInt();
        firstRecharge = wallet.get("first_recharge").getAsBoolean();
        shelfLimit = seed.get("shelf_limit").getAsInt();

        categories = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            categories.add(GSON.fromJson(c, CategoryItem.class));
        }
        books = new LinkedHashMap<>();
        for (JsonElement b : seed.getAsJsonArray("books")) {
            Book book = new Book(b.getAsJsonObject());
            books.put(book.info.id, book);
        }
        shelf = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (JsonElement id : seed.getAsJsonArray("bookshelf")) {
            shelf.put(id.getAsString(), now);
        }
        history = new LinkedHashMap<>();
        purchased = new HashSet<>();
        waitUnlockedUntil = new HashMap<>();
        nextWaitUnlockTs = new HashMap<>();
        autoUnlock = new HashMap<>();
        chapterDiggs = new HashSet<>();
        comments = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            comments.add(new Comment(comment.get("book_id").getAsString(), comment.get("user_id").getAsString(),
                    GSON.fromJson(comment, NovelComment.class)));
        }
        commentDiggs = new HashSet<>();
        rechargeTransactions = new ArrayList<>();
        if (wallet.has("recharges")) {
            rechargeTransactions.addAll(GSON.fromJson(wallet.get("recharges"), new TypeToken<List<RechargeTransaction>>() { }.getType()));
        }
        purchaseTransactions = new ArrayList<>();
        orders = new LinkedHashMap<>();
        rechargeItems = GSON.fromJson(seed.get("recharge_items"), new TypeToken<List<RechargeItem>>() { }.getType());
        taskGroups = GSON.fromJson(seed.get("task_groups"), new TypeToken<List<TaskGroup>>() { }.getType());
        tasksReceived = new HashSet<>();
        booksRead = new HashSet<>();
        readTimeReports = new HashMap<>();
        inboxUnread = seed.get("inbox_unread").getAsInt();
        tabs = seed.getAsJsonArray("tabs").deepCopy();
        settings = seed.getAsJsonObject("settings").deepCopy();
        phones = new HashMap<>();
        smsCodes = new HashMap<>();
    }

    String nextId(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + (++counter);
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000L;
    }

    static <T> T copy(T value, Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    // ---- books and chapters as this user sees them ----

    /** The book with the user's fields: shelf, last read chapter and time, wait-free timer, auto-unlock. */
    ApiBookInfo bookView(String bookId) {
        Book book = books.get(bookId);
        if (book == null) {
            return null;
        }
        ApiBookInfo info = copy(book.info, ApiBookInfo.class);
        info.chapterNumber = book.chapters.size();
        info.serialCount = book.chapters.size();
        info.inbookshelf = shelf.containsKey(bookId);
        HistoryInfo read = history.get(bookId);
        if (read != null) {
            info.latestReadItemId = read.itemId;
            info.latestReadTime = read.readTimestampMs;
            info.latestReadItemSubGenreType = ItemSubGenreType.ChapterItem;
            info.readProgress = parseInt(read.itemOrder);
            info.readPageProgress = parseInt(read.pageOrder);
        }
        AutoUnlockNextStatus auto = autoUnlock.get(bookId);
        if (auto != null) {
            info.autoUnlockNextChapter = auto;
        }
        if (info.finalPayStatus == BookPayStatus.WaitFree) {
            long next = nextWaitUnlockTs.getOrDefault(bookId, 0L);
            info.userNextWaitUnlockTS = next;
            info.userLeftTimeWaitUnlock = (int) Math.max(0, next - nowSec());
        }
        return info;
    }

    List<ApiBookInfo> bookViews(Iterable<String> ids) {
        List<ApiBookInfo> list = new ArrayList<>();
        for (String id : ids) {
            ApiBookInfo info = bookView(id);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    Chapter chapter(String itemId) {
        for (Book book : books.values()) {
            for (Chapter chapter : book.chapters) {
                if (chapter.info.itemId.equals(itemId)) {
                    return chapter;
                }
            }
        }
        return null;
    }

    boolean waitUnlocked(String itemId) {
        Long until = waitUnlockedUntil.get(itemId);
        return until != null && (until == 0L || until > nowSec());
    }

    boolean unlocked(Chapter chapter) {
        ChapterPayStatus status = chapter.info.chapterFinalPayStatus;
        if (status == ChapterPayStatus.NeedPay) {
            return purchased.contains(chapter.info.itemId);
        }
        if (status == ChapterPayStatus.WaitFree) {
            return purchased.contains(chapter.info.itemId) || waitUnlocked(chapter.info.itemId);
        }
        return true;
    }

    /** The chapter with the user's fields: purchase, wait unlock, digg, read time. */
    ApiItemInfo itemView(Chapter chapter) {
        ApiItemInfo info = copy(chapter.info, ApiItemInfo.class);
        String id = info.itemId;
        info.isUserPurchased = purchased.contains(id);
        info.isUserWaitUnlocked = waitUnlocked(id);
        Long until = waitUnlockedUntil.get(id);
        info.userWaitUnlockLeftTime = info.isUserWaitUnlocked && until != null && until > 0 ? (int) (until - nowSec()) : 0;
        info.userDigg = chapterDiggs.contains(id);
        info.diggCount = chapter.info.diggCount + (info.userDigg ? 1 : 0);
        HistoryInfo read = history.get(info.bookId);
        if (read != null && id.equals(read.itemId)) {
            info.readTimestampMs = read.readTimestampMs;
        }
        return info;
    }

    ItemDetail itemDetail(Chapter chapter) {
        ItemDetail detail = new ItemDetail();
        detail.itemInfo = itemView(chapter);
        detail.itemStatus = ItemStatus.NORMAL;
        return detail;
    }

    /**
     * Pages of an unlocked chapter; a locked one only up to its free pictures and the one page the
     * reader's purchase mask covers (the reader shows a locked chapter's freePictureNum + 1 pages),
     * marked truncated.
     */
    ItemContent itemContent(Chapter chapter) {
        ItemContent content = new ItemContent();
        content.itemInfo = itemView(chapter);
        content.itemStatus = ItemStatus.NORMAL;
        content.cryptStatus = ItemCryptStatus.NOT_ENCRYPT;
        boolean open = unlocked(chapter);
        int shown = open ? chapter.pages : Math.min(chapter.pages, chapter.info.freePictureNum + 1);
        content.isContentTruncated = !open;
        content.content = new ChapterContent();
        content.content.imageInfos = new ArrayList<>();
        for (int page = 1; page <= shown; page++) {
            ImageInfo image = new ImageInfo();
            image.width = 360;
            image.height = 540;
            image.pictureUrl = new EnumMap<>(Resolution.class);
            String url = baseUrl + "/image/page/" + chapter.info.bookId + "/" + chapter.info.itemId + "/" + page + ".png?w=360&h=540";
            for (Resolution r : Resolution.values()) {
                image.pictureUrl.put(r, url);
            }
            content.content.imageInfos.add(image);
        }
        return content;
    }

    /** Price the user pays for a chapter now: the book's running promotion applies its percent. */
    int price(Book book, Chapter chapter) {
        int price = chapter.info.chapterPrice;
        if (book.info.bookPromotionInfo != null && book.info.bookPromotionInfo.promotionEndTS > nowSec()
                && book.info.bookPromotionInfo.discountPercent > 0) {
            price = price * book.info.bookPromotionInfo.discountPercent / 100;
        }
        return price;
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- seed shapes ----

    final class Book {
        final ApiBookInfo info;
        final List<Chapter> chapters = new ArrayList<>();

        Book(JsonObject json) {
            info = GSON.fromJson(json, ApiBookInfo.class);
            info.categories = new ArrayList<>();
            if (json.has("category_ids")) {
                for (JsonElement id : json.getAsJsonArray("category_ids")) {
                    for (CategoryItem category : categories) {
                        if (category.id.equals(id.getAsString())) {
                            info.categories.add(category);
                        }
                    }
                }
            }
            JsonArray list = json.getAsJsonArray("chapters");
            for (int i = 0; i < list.size(); i++) {
                JsonObject c = list.get(i).getAsJsonObject();
                ApiItemInfo item = GSON.fromJson(c, ApiItemInfo.class);
                item.bookId = info.id;
                item.bookName = info.name;
                item.realChapterOrder = i + 1;
                item.subGenre = ItemSubGenreType.ChapterItem;
                item.thumbUrl = info.thumbUrl;
                item.preItemId = i > 0 ? list.get(i - 1).getAsJsonObject().get("item_id").getAsString() : null;
                item.nextItemId = i + 1 < list.size() ? list.get(i + 1).getAsJsonObject().get("item_id").getAsString() : null;
                int pages = c.get("pages").getAsInt();
                item.imgNumber = pages;
                chapters.add(new Chapter(item, pages));
            }
        }
    }

    static final class Chapter {
        final ApiItemInfo info;
        final int pages;

        Chapter(ApiItemInfo info, int pages) {
            this.info = info;
            this.pages = pages;
        }
    }

    static final class Comment {
        final String bookId;
        final String userId;
        final NovelComment comment;
        boolean reported;

        Comment(String bookId, String userId, NovelComment comment) {
            this.bookId = bookId;
            this.userId = userId;
            this.comment = comment;
        }
    }

    static final class Order {
        final String orderId;
        OrderStatus status = OrderStatus.Init;

        Order(String orderId) {
            this.orderId = orderId;
        }
    }

    /** Enums by their SerializedName values; a name that is a number travels as a JSON number. */
    static final class WireEnums implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            if (!Enum.class.isAssignableFrom(raw) || raw == Enum.class) {
                return null;
            }
            if (!raw.isEnum()) {
                raw = raw.getSuperclass();
            }
            Map<String, Object> byName = new HashMap<>();
            Map<Object, String> names = new HashMap<>();
            for (Object constant : raw.getEnumConstants()) {
                String name = ((Enum) constant).name();
                try {
                    SerializedName annotation = raw.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                } catch (NoSuchFieldException e) {
                    throw new AssertionError(e);
                }
                byName.put(name, constant);
                names.put(constant, name);
            }
            return (TypeAdapter<T>) new TypeAdapter<Object>() {
                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    String name = names.get(value);
                    try {
                        out.value(Long.parseLong(name));
                    } catch (NumberFormatException e) {
                        out.value(name);
                    }
                }

                @Override
                public Object read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return byName.get(in.nextString());
                }
            };
        }
    }
}
