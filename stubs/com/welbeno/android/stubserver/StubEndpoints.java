// Stand-in backend (see StubBackend): the endpoints the app's jobs call, each computing its answer
// from the request and the state in StubState. Paths and request types are those of the
// @RpcOperations in com/welbeno/android/api/*Api.java (all but setUserBookPayConfig, which no job
// calls), and the settings host's /service/settings/v3/.
package com.welbeno.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbeno.android.model.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps a map from "METHOD path" keys to an Endpoint holding the request class and a handler; the
 * constructor registers every route against one shared StubState, and find looks a request up by
 * method and path. Each handler reads and changes that state (shelf, history, comments, wallet,
 * purchases, tasks) and returns an Answer: ok carries SUCCESS and data, fail carries an error code
 * with no data. Book-mall answers are seed JSON cells run through expand, which swaps reference
 * keys for book views built from the state. StubBackend's dispatcher calls each handler while
 * holding the state's lock.
 */
final class StubEndpoints {
    static final class Endpoint {
        final Class<?> requestType;
        final Function<Object, Answer> handler;

        Endpoint(Class<?> requestType, Function<Object, Answer> handler) {
            this.requestType = requestType;
            this.handler = handler;
        }
    }

    /** One answer: code, message, data and any field beside data. */
    static final class Answer {
        final ApiErrorCode code;
        final String message;
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Answer(ApiErrorCode code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static Answer ok(Object data) {
        return new Answer(ApiErrorCode.SUCCESS, "success", data);
    }

    static Answer fail(ApiErrorCode code, String message) {
        return new Answer(code, message, null);
    }

    private final StubState s;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    StubEndpoints(StubState state) {
        this.s = state;
        // book mall
        get("/comic/bookmall/tab/v2/", GetBookMallHomePageRequest.class, this::bookMallHome);
        get("/comic/bookmall/single/tab/v1/", GetBookMallSinglePageRequest.class, this::bookMallSingle);
        get("/comic/bookmall/cell/change/v1/", GetCellChangeRequest.class, this::cellChange);
        // reader
        get("/comic/reader/book/detail/v1/", GetBookDetailRequest.class, this::bookDetail);
        get("/comic/reader/directory/info/v1/", GetDirectoryInfoRequest.class, this::directoryInfo);
        get("/comic/reader/trial/read/v1/", GetTrialReadRequest.class, this::trialRead);
        get("/comic/reader/recommend/quit_view/v1/", GetReaderQuitViewRequest.class, this::quitView);
        post("/comic/reader/items/full/v1/", MGetFullRequest.class, this::fullItems);
        post("/comic/reader/items/detail/v1/", MGetItemDetailRequest.class, this::itemDetails);
        get("/comic/reader/recommend/book_end/v1/", BookEndRecommendRequest.class, this::bookEnd);
        // bookshelf and history
        get("/comic/book/bookshelf/list/v1/", GetBookshelfRequest.class, this::shelfList);
        post("/comic/book/bookshelf/add/v1/", AddBookshelfRequest.class, this::shelfAdd);
        post("/comic/book/bookshelf/delete/v1/", DeleteBookshelfRequest.class, this::shelfDelete);
        post("/comic/book/sync/v1/", SyncBookshelfRequest.class, r -> ok(null));
        post("/comic/book/book_info/list/v1/", GetBookInfoRequest.class, this::bookInfos);
        get("/comic/book/read_history/list/v1/", GetUserReadHistoryRequest.class, this::historyList);
        post("/comic/book/read_history/delete/v1/", DeleteUserReadHistoryRequest.class, this::historyDelete);
        post("/comic/book/read_history/report/v1/", ReportUserReadHistoryRequest.class, this::historyReport);
        post("/comic/book/continue_read/info/v1/", ContinueReadRequest.class, this::continueRead);
        // comments
        get("/comic/ugc/comment/hot/list/v1/", GetHotCommentListRequest.class, this::hotComments);
        get("/comic/ugc/comment/item/list/v1/", GetItemCommentListRequest.class, this::itemComments);
        post("/comic/ugc/comment/add/v1/", AddNovelCommentRequest.class, this::addComment);
        post("/comic/ugc/comment/digg/v1/", DiggRequest.class, this::digg);
        post("/comic/ugc/comment/report/v1/", ReportCommentRequest.class, this::reportComment);
        get("/comic/ugc/comment/reply/list/v1/", GetItemReplyListRequest.class, this::replyList);
        get("/comic/ugc/comment/user_comments/list/v1/", GetUserCommentsRequest.class, this::userComments);
        post("/comic/ugc/comment/delete/v1/", DelNovelCommentRequest.class, this::deleteComment);
        // trade
        post("/comic/trade/receipt_check/v1/", CheckReceiptDataRequest.class, this::receiptCheck);
        get("/comic/trade/status/v1/", CheckTradeStatusRequest.class, this::tradeStatus);
        post("/comic/trade/biz_order/v1/", CreateBizOrderRequest.class, this::bizOrder);
        get("/comic/trade/recharge_item_info/v1/", GetRechargeItemInfoRequest.class, this::rechargeItems);
        get("/comic/trade/transaction/v1/", GetUserTradeTransactionRequest.class, this::transactions);
        get("/comic/trade/wallet/v1/", GetUserWalletInfoRequest.class, this::wallet);
        post("/comic/trade/purchase/v1/", PurchaseItemRequest.class, this::purchase);
        post("/comic/trade/book_detail/v1/", GetBookTradeDetailRequest.class, this::bookTradeDetail);
        post("/comic/trade/sync_recharge/v1/", SyncRechargeInfoToUIDRequest.class, this::syncRecharge);
        post("/comic/trade/wait_unlock/v1/", UserWaitUnlockItemRequest.class, this::waitUnlock);
        // user
        get("/comic/userapi/get_imgx_token/v1/", GetImgXTokenRequest.class, this::imgxToken);
        get("/comic/userapi/get_profile/v1/", GetUserProfileRequest.class, this::getProfile);
        post("/comic/userapi/set_profile/v1/", SetUserProfileRequest.class, this::setProfile);
        get("/comic/userapi/get_user_homepage/v1/", GetUserHomepageRequest.class, this::userHomepage);
        // tasks, inbox, attribution
        get("/comic/luckycat/task/done/v1/", DoneTaskRequest.class, this::doneTask);
        get("/comic/luckycat/task/page/v1/", TaskPageRequest.class, this::taskPage);
        get("/comic/luckycat/task/popup/v1/", TaskPopUpRequest.class, this::taskPopUp);
        post("/comic/luckycat/readtime/report/v1/", ReportReadTimeRequest.class, this::readTime);
        get("/comic/msg/inbox/red_dot/v1/", GetInboxRedDotRequest.class, r -> {
            GetInboxRedDotData data = new GetInboxRedDotData();
            data.hasUnread = s.inboxUnread > 0;
            return ok(data);
        });
        post("/comic/ug/attribution/get/v1/", GetAttributionRequest.class, this::attribution);
        // settings host: the remote settings, in the form SettingsFetcher reads (no experiments here)
        post("/service/settings/v3/", JsonObject.class, r -> {
            JsonObject data = new JsonObject();
            data.add("settings", s.settings);
            data.add("vid_info", new JsonObject());
            data.addProperty("ctx_infos", "");
            return ok(data);
        });
        // account server (mobile number and SMS code)
        new StubAccount(s).addTo(endpoints);
    }

    Endpoint find(String method, String path) {
        return endpoints.get(method + " " + path);
    }

    @SuppressWarnings("unchecked")
    private <R> void get(String path, Class<R> type, Function<R, Answer> handler) {
        endpoints.put("GET " + path, new Endpoint(type, r -> handler.apply((R) r)));
    }

    @SuppressWarnings("unchecked")
    private <R> void post(String path, Class<R> type, Function<R, Answer> handler) {
        endpoints.put("POST " + path, new Endpoint(type, r -> handler.apply((R) r)));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    // ---------------------------------------------------------------- book mall

    private Answer bookMallHome(GetBookMallHomePageRequest r) {
        JsonObject data = new JsonObject();
        JsonArray tabs = new JsonArray();
        int select = TabType.DISCOVER.getValue();
        for (JsonElement tab : s.tabs) {
            tabs.add(expand(tab));
            if (tab.getAsJsonObject().get("tab_type").getAsInt() == r.tabType) {
                select = r.tabType;
            }
        }
        data.add("book_tab_infos", tabs);
        data.addProperty("select_tab_type", select);
        data.add("bottom_tab_type", StubState.GSON.toJsonTree(r.bottomTabType != null ? r.bottomTabType : BottomTabType.COMIC));
        return ok(data);
    }

    private Answer bookMallSingle(GetBookMallSinglePageRequest r) {
        for (JsonElement tab : s.tabs) {
            if (tab.getAsJsonObject().get("tab_type").getAsInt() == r.tabType) {
                Answer answer = ok(expand(tab));
                answer.extra.put("bottom_tab_type", r.bottomTabType != null ? r.bottomTabType : BottomTabType.COMIC);
                return answer;
            }
        }
        return fail(ApiErrorCode.BOOKMALL_STREAM_MISS_TAB_ID_ERROR, "no tab " + r.tabType);
    }

    private Answer cellChange(GetCellChangeRequest r) {
        if (empty(r.cellId)) {
            return fail(ApiErrorCode.BOOKMALL_STREAM_MISS_CELL_ID_ERROR, "cell_id missing");
        }
        JsonObject cell = findCell(s.tabs, r.cellId);
        if (cell == null) {
            return fail(ApiErrorCode.BOOKMALL_STREAM_MISS_CELL_ID_ERROR, "no cell " + r.cellId);
        }
        JsonObject expanded = expand(cell).getAsJsonObject();
        JsonArray books = expanded.has("books") ? expanded.getAsJsonArray("books") : new JsonArray();
        if (!empty(r.categoryId)) {
            // A category asked for: the books of that category, whatever the cell holds.
            books = StubState.GSON.toJsonTree(booksOfCategory(r.categoryId)).getAsJsonArray();
        }
        int from = (int) Math.min(Math.max(r.offset, 0), books.size());
        int to = r.limit > 0 ? (int) Math.min(from + r.limit, books.size()) : books.size();
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(books.get(i));
        }
        expanded.add("books", page);
        expanded.addProperty("has_more", to < books.size());
        expanded.addProperty("next_offset", to);
        JsonObject data = new JsonObject();
        data.add("cell", expanded);
        return ok(data);
    }

    private List<ApiBookInfo> booksOfCategory(String categoryId) {
        List<ApiBookInfo> list = new ArrayList<>();
        for (StubState.Book book : s.books.values()) {
            for (CategoryItem category : book.info.categories) {
                if (categoryId.equals(category.id)) {
                    list.add(s.bookView(book.info.id));
                }
            }
        }
        return list;
    }

    private static JsonObject findCell(JsonArray tabs, String cellId) {
        for (JsonElement tab : tabs) {
            JsonObject found = findCellIn(tab.getAsJsonObject().getAsJsonArray("cells"), cellId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject findCellIn(JsonArray cells, String cellId) {
        if (cells == null) {
            return null;
        }
        for (JsonElement c : cells) {
            JsonObject cell = c.getAsJsonObject();
            if (cell.has("id") && cellId.equals(cell.get("id").getAsString())) {
                return cell;
            }
            JsonObject inner = findCellIn(cell.getAsJsonArray("sub_cells"), cellId);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * A seed cell with its references filled from the state: "books_ref" (book ids), "book_ref"
     * (one id), "books_from" ("read_history", "bookshelf", "most_read", "latest") and
     * "categories_ref" (category ids) become "books", "book" and "categories".
     */
    private JsonElement expand(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                out.add(expand(e));
            }
            return out;
        }
        if (!element.isJsonObject()) {
            return element.deepCopy();
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            switch (key) {
                case "books_ref":
                    out.add("books", StubState.GSON.toJsonTree(s.bookViews(strings(value))));
                    break;
                case "book_ref":
                    out.add("book", StubState.GSON.toJsonTree(s.bookView(value.getAsString())));
                    break;
                case "books_from":
                    out.add("books", StubState.GSON.toJsonTree(s.bookViews(computedList(value.getAsString()))));
                    break;
                case "categories_ref":
                    List<CategoryItem> categories = new ArrayList<>();
                    for (String id : strings(value)) {
                        for (CategoryItem category : s.categories) {
                            if (category.id.equals(id)) {
                                categories.add(category);
                            }
                        }
                    }
                    out.add("categories", StubState.GSON.toJsonTree(categories));
                    break;
                default:
                    out.add(key, expand(value));
            }
        }
        return out;
    }

    private List<String> computedList(String name) {
        List<String> ids = new ArrayList<>(s.books.keySet());
        switch (name) {
            case "read_history":
                ids = new ArrayList<>(s.history.keySet());
                Collections.reverse(ids);
                return ids;
            case "bookshelf":
                ids = new ArrayList<>(s.shelf.keySet());
                Collections.reverse(ids);
                return ids;
            case "most_read":
                // Readers so far (seed) plus this user's own reading.
                ids.sort(Comparator.comparingInt((String id) -> s.books.get(id).info.readerUvHistory
                        + (s.history.containsKey(id) ? 1 : 0)).reversed());
                return ids;
            case "latest":
                ids.sort(Comparator.comparingLong((String id) -> s.books.get(id).info.lastPublishTime).reversed());
                return ids;
            default:
                throw new IllegalArgumentException("unknown books_from " + name);
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(e.getAsString());
        }
        return list;
    }

    // ---------------------------------------------------------------- reader

    private Answer bookDetail(GetBookDetailRequest r) {
        StubState.Book book = s.books.get(r.bookId);
        if (book == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no book " + r.bookId);
        }
        GetBookDetailData data = new GetBookDetailData();
        data.bookInfo = s.bookView(r.bookId);
        data.itemList = new ArrayList<>();
        data.itemData = new MGetItemDetailData();
        data.itemData.itemDetails = new LinkedHashMap<>();
        List<StubState.Chapter> chapters = book.chapters;
        if (r.direction == ItemDirection.PREV) {
            chapters = new ArrayList<>(chapters);
            Collections.reverse(chapters);
        }
        for (StubState.Chapter chapter : book.chapters) {
            data.itemList.add(chapter.info.itemId);
        }
        for (StubState.Chapter chapter : chapters) {
            if (r.limit > 0 && data.itemData.itemDetails.size() >= r.limit) {
                break;
            }
            data.itemData.itemDetails.put(chapter.info.itemId, s.itemDetail(chapter));
        }
        return ok(data);
    }

    private Answer directoryInfo(GetDirectoryInfoRequest r) {
        StubState.Book book = s.books.get(r.bookId);
        if (book == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no book " + r.bookId);
        }
        int at = 0;
        for (int i = 0; i < book.chapters.size(); i++) {
            if (book.chapters.get(i).info.itemId.equals(r.itemID)) {
                at = i;
            }
        }
        int limit = r.limit > 0 ? r.limit : book.chapters.size();
        int from;
        int to;
        if (r.direction == ItemDirection.PREV) {
            from = Math.max(0, at - limit + 1);
            to = at + 1;
        } else if (r.direction == ItemDirection.BOTH) {
            from = Math.max(0, at - limit / 2);
            to = Math.min(book.chapters.size(), from + limit);
        } else {
            from = at;
            to = Math.min(book.chapters.size(), at + limit);
        }
        GetDirectoryInfoData data = new GetDirectoryInfoData();
        data.bookInfo = s.bookView(r.bookId);
        data.itemList = new ArrayList<>();
        data.itemVersionList = new ArrayList<>();
        for (StubState.Chapter chapter : book.chapters) {
            data.itemList.add(chapter.info.itemId);
        }
        data.itemData = new MGetFullData();
        data.itemData.itemContents = new LinkedHashMap<>();
        for (int i = from; i < to; i++) {
            StubState.Chapter chapter = book.chapters.get(i);
            data.itemData.itemContents.put(chapter.info.itemId, s.itemContent(chapter));
        }
        return ok(data);
    }

    private Answer trialRead(GetTrialReadRequest r) {
        StubState.Book book = s.books.get(r.bookId);
        if (book == null || book.chapters.isEmpty()) {
            return fail(ApiErrorCode.PARAM_INVALID, "no book " + r.bookId);
        }
        GetTrialReadData data = new GetTrialReadData();
        data.bookInfo = s.bookView(r.bookId);
        data.itemContent = s.itemContent(book.chapters.get(0));
        return ok(data);
    }

    /** Another book to read: the first one of the same genre the user has neither shelved nor read. */
    private ApiBookInfo recommendFor(String bookId) {
        StubState.Book current = s.books.get(bookId);
        for (StubState.Book book : s.books.values()) {
            String id = book.info.id;
            if (!id.equals(bookId) && !s.shelf.containsKey(id) && !s.history.containsKey(id)
                    && (current == null || book.info.genre == current.info.genre)) {
                return s.bookView(id);
            }
        }
        for (StubState.Book book : s.books.values()) {
            if (!book.info.id.equals(bookId)) {
                return s.bookView(book.info.id);
            }
        }
        return null;
    }

    private Answer quitView(GetReaderQuitViewRequest r) {
        GetReaderQuitViewData data = new GetReaderQuitViewData();
        data.bookInfo = recommendFor(r.bookId);
        return ok(data);
    }

    private Answer fullItems(MGetFullRequest r) {
        MGetFullData data = new MGetFullData();
        data.itemContents = chapters(r.bookId, r.itemIds, s::itemContent);
        return ok(data);
    }

    private Answer itemDetails(MGetItemDetailRequest r) {
        MGetItemDetailData data = new MGetItemDetailData();
        data.itemDetails = chapters(r.bookId, r.itemIds, s::itemDetail);
        return ok(data);
    }

    /** The asked chapters of the book, in the order asked, each as view makes it. */
    private <T> Map<String, T> chapters(String bookId, List<String> ids, Function<StubState.Chapter, T> view) {
        Map<String, T> out = new LinkedHashMap<>();
        if (ids != null) {
            for (String id : ids) {
                StubState.Chapter chapter = s.chapter(id);
                if (chapter != null && chapter.info.bookId.equals(bookId)) {
                    out.put(id, view.apply(chapter));
                }
            }
        }
        return out;
    }

    private Answer bookEnd(BookEndRecommendRequest r) {
        List<String> others = new ArrayList<>();
        StubState.Book current = s.books.get(r.bookId);
        for (StubState.Book book : s.books.values()) {
            if (!book.info.id.equals(r.bookId) && (current == null || book.info.genre == current.info.genre)) {
                others.add(book.info.id);
            }
        }
        JsonObject cell = new JsonObject();
        cell.addProperty("id", "book_end_" + r.bookId);
        cell.addProperty("name", "More like this");
        cell.add("show_type", StubState.GSON.toJsonTree(NovelShowType.COMIC_END_RECOMMEND));
        cell.add("books", StubState.GSON.toJsonTree(s.bookViews(others)));
        JsonObject data = new JsonObject();
        JsonArray cells = new JsonArray();
        cells.add(cell);
        data.add("cells", cells);
        return ok(data);
    }

    // ---------------------------------------------------------------- bookshelf and history

    private Answer shelfList(GetBookshelfRequest r) {
        BookshelfBookData data = new BookshelfBookData();
        data.bookShelfInfos = new ArrayList<>();
        List<Map.Entry<String, Long>> entries = new ArrayList<>(s.shelf.entrySet());
        Collections.reverse(entries);
        for (Map.Entry<String, Long> entry : entries) {
            BookshelfBook book = new BookshelfBook();
            book.lastOperateTime = entry.getValue();
            book.bookInfo = s.bookView(entry.getKey());
            data.bookShelfInfos.add(book);
        }
        return ok(data);
    }

    private Answer shelfAdd(AddBookshelfRequest r) {
        if (r.identifyData == null || r.identifyData.isEmpty()) {
            return fail(ApiErrorCode.PARAM_INVALID, "identify_data missing");
        }
        int adding = 0;
        for (BookShelfIdentifyData id : r.identifyData) {
            if (id.bookId == null || !s.books.containsKey(id.bookId)) {
                return fail(ApiErrorCode.PARAM_INVALID, "no book " + id.bookId);
            }
            if (!s.shelf.containsKey(id.bookId)) {
                adding++;
            }
        }
        if (s.shelf.size() + adding > s.shelfLimit) {
            return fail(ApiErrorCode.BOOKAPI_BOOKSHELF_FULL, "bookshelf full");
        }
        for (BookShelfIdentifyData id : r.identifyData) {
            s.shelf.remove(id.bookId);
            s.shelf.put(id.bookId, System.currentTimeMillis());
        }
        return ok(null);
    }

    private Answer shelfDelete(DeleteBookshelfRequest r) {
        if (r.identifyData == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "identify_data missing");
        }
        for (BookShelfIdentifyData id : r.identifyData) {
            s.shelf.remove(id.bookId);
        }
        return ok(null);
    }

    private Answer bookInfos(GetBookInfoRequest r) {
        GetBookInfoRespData data = new GetBookInfoRespData();
        data.bookInfos = r.bookIds == null ? new ArrayList<>() : s.bookViews(r.bookIds);
        return ok(data);
    }

    private Answer historyList(GetUserReadHistoryRequest r) {
        UserReadHistoryData data = new UserReadHistoryData();
        data.readHistories = new ArrayList<>();
        for (String id : computedList("read_history")) {
            if (r.limit > 0 && data.readHistories.size() >= r.limit) {
                break;
            }
            ReadHistory item = new ReadHistory();
            item.bookInfo = s.bookView(id);
            data.readHistories.add(item);
        }
        return ok(data);
    }

    private Answer historyDelete(DeleteUserReadHistoryRequest r) {
        if (r.bookIDs != null) {
            r.bookIDs.forEach(s.history::remove);
        }
        if (r.historyInfos != null) {
            for (HistoryInfo info : r.historyInfos) {
                s.history.remove(info.bookId);
            }
        }
        return ok(null);
    }

    private Answer historyReport(ReportUserReadHistoryRequest r) {
        if (r.historyInfos == null || r.historyInfos.isEmpty()) {
            return fail(ApiErrorCode.PARAM_INVALID, "history_infos missing");
        }
        for (HistoryInfo info : r.historyInfos) {
            if (info.bookId == null || !s.books.containsKey(info.bookId)) {
                return fail(ApiErrorCode.PARAM_INVALID, "no book " + info.bookId);
            }
        }
        for (HistoryInfo info : r.historyInfos) {
            HistoryInfo kept = StubState.copy(info, HistoryInfo.class);
            if (kept.readTimestampMs == 0) {
                kept.readTimestampMs = System.currentTimeMillis();
            }
            HistoryInfo before = s.history.get(info.bookId);
            if (before == null || before.readTimestampMs <= kept.readTimestampMs) {
                // Latest read last, so that the list reads newest first.
                s.history.remove(info.bookId);
                s.history.put(info.bookId, kept);
            }
        }
        return ok(null);
    }

    private Answer continueRead(ContinueReadRequest r) {
        // The most recently read of the asked books (or of all read books when none is named).
        List<String> order = computedList("read_history");
        for (String id : order) {
            if (r.bookIds == null || r.bookIds.isEmpty() || r.bookIds.contains(id)) {
                ContinueReadData data = new ContinueReadData();
                data.bookInfo = s.bookView(id);
                StubState.Chapter chapter = s.chapter(s.history.get(id).itemId);
                if (chapter != null) {
                    data.latestReadItemInfo = s.itemView(chapter);
                }
                return ok(data);
            }
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- comments

    private NovelComment commentView(StubState.Comment c) {
        NovelComment view = StubState.copy(c.comment, NovelComment.class);
        view.userDigg = s.commentDiggs.contains(view.commentId);
        view.diggCount = c.comment.diggCount + (view.userDigg ? 1 : 0);
        UserProfile profile = s.profiles.get(c.userId);
        view.userInfo = new CommentUserInfo();
        view.userInfo.userId = c.userId;
        view.userInfo.userName = profile != null ? profile.username : null;
        view.userInfo.userAvatar = profile != null ? profile.avatar : null;
        view.userInfo.userType = (short) (int) s.userTypes.getOrDefault(c.userId, 0);
        return view;
    }

    private boolean shown(StubState.Comment c) {
        // Deleted comments are gone; a comment reported by this user no longer shows to them.
        return c.comment.status != CommentStatus.Delete && !c.reported;
    }

    private List<StubState.Comment> commentsOn(String bookId, String itemId) {
        List<StubState.Comment> list = new ArrayList<>();
        for (StubState.Comment c : s.comments) {
            if (shown(c) && c.bookId.equals(bookId) && (empty(itemId) ? c.comment.groupId.equals(bookId) : c.comment.groupId.equals(itemId))) {
                list.add(c);
            }
        }
        return list;
    }

    private Answer hotComments(GetHotCommentListRequest r) {
        List<StubState.Comment> list = commentsOn(r.bookId, r.itemId);
        ItemComment data = new ItemComment();
        data.commentCnt = list.size();
        data.comments = new ArrayList<>();
        list.sort(Comparator.comparingInt((StubState.Comment c) -> commentView(c).diggCount).reversed());
        for (StubState.Comment c : list.subList(0, Math.min(3, list.size()))) {
            data.comments.add(commentView(c));
        }
        data.hasMore = list.size() > data.comments.size();
        data.nextOffset = data.comments.size();
        return ok(data);
    }

    private Answer itemComments(GetItemCommentListRequest r) {
        List<StubState.Comment> list = commentsOn(r.bookId, r.itemId);
        if ("smart_hot".equals(r.sort)) {
            list.sort(Comparator.comparingInt((StubState.Comment c) -> commentView(c).diggCount).reversed());
        } else {
            list.sort(Comparator.comparingLong((StubState.Comment c) -> c.comment.createTimestamp).reversed());
        }
        int from = (int) Math.min(Math.max(r.offset, 0), list.size());
        int to = r.count > 0 ? (int) Math.min(from + r.count, list.size()) : list.size();
        ItemComment data = new ItemComment();
        data.commentCnt = list.size();
        data.comments = new ArrayList<>();
        for (StubState.Comment c : list.subList(from, to)) {
            data.comments.add(commentView(c));
        }
        data.hasMore = to < list.size();
        data.nextOffset = to;
        return ok(data);
    }

    private Answer addComment(AddNovelCommentRequest r) {
        if (empty(r.text) || r.text.trim().isEmpty()) {
            return fail(ApiErrorCode.PARAM_INVALID, "text missing");
        }
        if (r.bookId == null || !s.books.containsKey(r.bookId)) {
            return fail(ApiErrorCode.PARAM_INVALID, "no book " + r.bookId);
        }
        NovelComment comment = new NovelComment();
        comment.commentId = s.nextId("c");
        // A comment on the book itself (no chapter) is kept under the book id, as commentsOn lists it.
        comment.groupId = empty(r.groupId) ? r.bookId : r.groupId;
        // A request without a service id (the book page's list sends none) gets this brand's: a
        // chapter comment or a book comment.
        comment.serviceId = r.serviceId != null ? r.serviceId : comment.groupId.equals(r.bookId)
                ? NovelCommentServiceId.LorbeVelBookCommentServiceId : NovelCommentServiceId.LorbeVelNewItemCommentServiceId;
        comment.text = r.text;
        comment.status = CommentStatus.Visible;
        comment.createTimestamp = StubState.nowSec();
        StubState.Comment stored = new StubState.Comment(r.bookId, s.me, comment);
        s.comments.add(stored);
        PostComment data = new PostComment();
        data.comment = commentView(stored);
        data.commentId = comment.commentId;
        data.createTime = comment.createTimestamp;
        data.groupId = comment.groupId;
        return ok(data);
    }

    private StubState.Comment findComment(String commentId) {
        for (StubState.Comment c : s.comments) {
            if (c.comment.commentId.equals(commentId) && c.comment.status != CommentStatus.Delete) {
                return c;
            }
        }
        return null;
    }

    private Answer digg(DiggRequest r) {
        boolean on = r.diggType != DiggActionType.UnDigg;
        if (r.targetType == DiggTargetType.Chapter) {
            if (s.chapter(r.objectId) == null) {
                return fail(ApiErrorCode.PARAM_INVALID, "no chapter " + r.objectId);
            }
            if (on) {
                s.chapterDiggs.add(r.objectId);
            } else {
                s.chapterDiggs.remove(r.objectId);
            }
            return ok(null);
        }
        if (findComment(r.objectId) == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no comment " + r.objectId);
        }
        if (on) {
            s.commentDiggs.add(r.objectId);
        } else {
            s.commentDiggs.remove(r.objectId);
        }
        return ok(null);
    }

    private Answer reportComment(ReportCommentRequest r) {
        StubState.Comment c = findComment(r.commentId);
        if (c == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no comment " + r.commentId);
        }
        c.reported = true;
        return ok(null);
    }

    private UserComment userComment(StubState.Comment c) {
        UserComment uc = new UserComment();
        uc.comment = commentView(c);
        uc.book = s.bookView(c.bookId);
        StubState.Chapter chapter = s.chapter(c.comment.groupId);
        if (chapter != null) {
            uc.item = s.itemView(chapter);
        }
        return uc;
    }

    private Answer replyList(GetItemReplyListRequest r) {
        StubState.Comment c = findComment(r.commentId);
        if (c == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no comment " + r.commentId);
        }
        ItemReplyData data = new ItemReplyData();
        data.userComment = userComment(c);
        return ok(data);
    }

    private Answer userComments(GetUserCommentsRequest r) {
        String userId = empty(r.userId) ? s.me : r.userId;
        List<StubState.Comment> list = new ArrayList<>();
        for (StubState.Comment c : s.comments) {
            if (c.userId.equals(userId) && c.comment.status != CommentStatus.Delete) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((StubState.Comment c) -> c.comment.createTimestamp).reversed());
        int from = (int) Math.min(Math.max(r.offset, 0), list.size());
        int to = r.count > 0 ? (int) Math.min(from + r.count, list.size()) : list.size();
        UserCommentsData data = new UserCommentsData();
        data.commentCnt = list.size();
        data.comments = new ArrayList<>();
        for (StubState.Comment c : list.subList(from, to)) {
            data.comments.add(userComment(c));
        }
        data.hasMore = to < list.size();
        data.nextOffset = to;
        return ok(data);
    }

    private Answer deleteComment(DelNovelCommentRequest r) {
        StubState.Comment c = findComment(r.commentId);
        if (c == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no comment " + r.commentId);
        }
        if (!c.userId.equals(s.me)) {
            return fail(ApiErrorCode.USER_PERMISSION_DENIED, "not your comment");
        }
        c.comment.status = CommentStatus.Delete;
        return ok(null);
    }

    // ---------------------------------------------------------------- trade

    /** The trade calls carry their data as lowercase hex of the JSON (as the app's encryptor hands it). */
    private static <T> T tradeData(String hex, Class<T> type) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return StubState.GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer bizOrder(CreateBizOrderRequest r) {
        CreateBizOrderReqData req = tradeData(r.data, CreateBizOrderReqData.class);
        if (req == null || req.tradeInfo == null || req.tradeInfo.coins <= 0) {
            return fail(ApiErrorCode.PARAM_INVALID, "bad order data");
        }
        StubState.Order order = new StubState.Order(s.nextId("o"));
        s.orders.put(order.orderId, order);
        CreateBizOrderData data = new CreateBizOrderData();
        data.orderID = order.orderId;
        return ok(data);
    }

    private Answer receiptCheck(CheckReceiptDataRequest r) {
        // No store here to verify a purchase receipt with: the check fails and every order stays
        // unpaid (no coins are added).
        return fail(ApiErrorCode.TRADE_DOWNSTREAM_ERROR, "receipt not verified");
    }

    private Answer tradeStatus(CheckTradeStatusRequest r) {
        StubState.Order order = s.orders.get(r.orderID);
        if (order == null) {
            return fail(ApiErrorCode.TRADE_UNKNOWN_ERROR, "no order");
        }
        CheckTradeStatusData data = new CheckTradeStatusData();
        data.orderStatus = order.status;
        return ok(data);
    }

    private Answer rechargeItems(GetRechargeItemInfoRequest r) {
        RechargeInfoData data = new RechargeInfoData();
        data.balance = s.balance;
        data.userFirstRecharge = s.firstRecharge;
        data.userTradeClass = s.firstRecharge ? UserTradeClass.NewUser : UserTradeClass.RegularUser;
        data.rechargeItems = s.rechargeItems;
        data.saleRechargeItems = new ArrayList<>();
        return ok(data);
    }

    private Answer transactions(GetUserTradeTransactionRequest r) {
        TransactionData data = new TransactionData();
        data.balance = s.balance;
        List<?> all;
        if (r.transactionType == TransactionType.CONSUME) {
            all = s.purchaseTransactions;
        } else {
            List<RechargeTransaction> list = new ArrayList<>();
            for (RechargeTransaction tx : s.rechargeTransactions) {
                // Free coins (task rewards, nothing paid) show only when asked for.
                if (r.withPayInForFreeTransType || tx.payAmount > 0) {
                    list.add(tx);
                }
            }
            all = list;
        }
        int from = Math.min(Math.max(r.offset, 0), all.size());
        int to = r.limit > 0 ? Math.min(from + r.limit, all.size()) : all.size();
        data.hasMore = to < all.size();
        data.purchaseTransactions = new ArrayList<>();
        data.rechargeTransactions = new ArrayList<>();
        for (Object tx : all.subList(from, to)) {
            if (tx instanceof PurchaseTransaction) {
                data.purchaseTransactions.add((PurchaseTransaction) tx);
            } else {
                data.rechargeTransactions.add((RechargeTransaction) tx);
            }
        }
        return ok(data);
    }

    private Answer wallet(GetUserWalletInfoRequest r) {
        UserWalletInfo data = new UserWalletInfo();
        data.balance = s.balance;
        data.userFirstRecharge = s.firstRecharge;
        return ok(data);
    }

    /**
     * Buys the listed chapters at the server's price. Nothing changes unless every chapter can be
     * bought and the balance covers the total.
     */
    private Answer purchase(PurchaseItemRequest r) {
        PurchaseItemReqData req = tradeData(r.data, PurchaseItemReqData.class);
        if (req == null || req.itemPrices == null || req.itemPrices.isEmpty()) {
            return fail(ApiErrorCode.PARAM_INVALID, "bad purchase data");
        }
        StubState.Book book = s.books.get(req.bookID);
        if (book == null) {
            return fail(ApiErrorCode.TRADE_ITEM_CANNOT_BE_PURCHASED, "no book " + req.bookID);
        }
        int total = 0;
        List<StubState.Chapter> chapters = new ArrayList<>();
        for (ItemPrice price : req.itemPrices) {
            StubState.Chapter chapter = s.chapter(price.itemID);
            if (chapter == null || !chapter.info.bookId.equals(book.info.id)
                    || (chapter.info.chapterFinalPayStatus != ChapterPayStatus.NeedPay
                    && chapter.info.chapterFinalPayStatus != ChapterPayStatus.WaitFree)) {
                return fail(ApiErrorCode.TRADE_ITEM_CANNOT_BE_PURCHASED, "chapter " + price.itemID + " is not for sale");
            }
            if (s.purchased.contains(price.itemID)) {
                return fail(ApiErrorCode.TRADE_ITEM_PURCHASED_ALREADY, "chapter " + price.itemID + " already bought");
            }
            int now = s.price(book, chapter);
            if (price.chapterPrice != now) {
                return fail(ApiErrorCode.TRADE_ITEM_PAY_STATUS_CHANGED, "chapter " + price.itemID + " costs " + now);
            }
            total += now;
            chapters.add(chapter);
        }
        if (total > s.balance) {
            return fail(ApiErrorCode.TRADE_BALANCE_NOT_ENOUGH, "balance " + s.balance + " is less than " + total);
        }
        s.balance -= total;
        PurchaseTransaction tx = new PurchaseTransaction();
        tx.orderID = s.nextId("p");
        tx.amount = total;
        tx.bookInfo = StubState.copy(book.info, ApiBookInfo.class);
        tx.chapterCount = chapters.size();
        tx.createTime = StubState.nowSec();
        tx.devicePlatform = DevicePlatform.ANDROID;
        tx.itemSubGenreType = ItemSubGenreType.ChapterItem;
        tx.itemInfos = new ArrayList<>();
        for (StubState.Chapter chapter : chapters) {
            s.purchased.add(chapter.info.itemId);
            ItemInfo info = new ItemInfo();
            info.itemID = chapter.info.itemId;
            info.payCoins = s.price(book, chapter);
            tx.itemInfos.add(info);
        }
        tx.itemOrder = String.valueOf(chapters.get(0).info.realChapterOrder);
        s.purchaseTransactions.add(0, tx);
        if (r.autoUnlockNextChapter != null && r.autoUnlockNextChapter != AutoUnlockNextStatus.Default) {
            s.autoUnlock.put(book.info.id, r.autoUnlockNextChapter);
        }
        PurchaseItemRespData data = new PurchaseItemRespData();
        data.balance = s.balance;
        return ok(data);
    }

    /** The asked chapters of a book, with the user's purchase state (a purchase record's detail). */
    private Answer bookTradeDetail(GetBookTradeDetailRequest r) {
        StubState.Book book = s.books.get(r.bookID);
        if (book == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "no book " + r.bookID);
        }
        BookTradeDetailData data = new BookTradeDetailData();
        data.itemInfos = new ArrayList<>();
        for (StubState.Chapter chapter : book.chapters) {
            if (r.itemIDs == null || r.itemIDs.contains(chapter.info.itemId)) {
                data.itemInfos.add(s.itemView(chapter));
            }
        }
        return ok(data);
    }

    private Answer syncRecharge(SyncRechargeInfoToUIDRequest r) {
        if (tradeData(r.data, SyncRechargeInfoToUIDData.class) == null) {
            return fail(ApiErrorCode.PARAM_INVALID, "bad sync data");
        }
        // One user per stand-in backend: the device's recharges already belong to it.
        return ok(null);
    }

    /** Opens a wait-free chapter when the book's wait is over, and starts the next wait. */
    private Answer waitUnlock(UserWaitUnlockItemRequest r) {
        StubState.Book book = s.books.get(r.bookID);
        StubState.Chapter chapter = s.chapter(r.itemID);
        if (book == null || chapter == null || !chapter.info.bookId.equals(r.bookID)
                || chapter.info.chapterFinalPayStatus != ChapterPayStatus.WaitFree) {
            return fail(ApiErrorCode.TRADE_ITEM_CANNOT_BE_PURCHASED, "not a wait-free chapter");
        }
        if (s.unlocked(chapter)) {
            return fail(ApiErrorCode.TRADE_ITEM_PURCHASED_ALREADY, "chapter already open");
        }
        long now = StubState.nowSec();
        if (s.nextWaitUnlockTs.getOrDefault(r.bookID, 0L) > now) {
            return fail(ApiErrorCode.TRADE_ITEM_CANNOT_BE_PURCHASED, "wait is not over");
        }
        BookPayInfo pay = book.info.bookPayInfo;
        int cycle = pay != null ? pay.waitPayCycle : 0;
        s.waitUnlockedUntil.put(r.itemID, cycle > 0 ? now + cycle : 0L);
        s.nextWaitUnlockTs.put(r.bookID, now + (pay != null ? pay.waitPayDuration : 0));
        return ok(null);
    }

    // ---------------------------------------------------------------- user

    private Answer imgxToken(GetImgXTokenRequest r) {
        // Upload credentials for the stand-in image uploader; nothing checks them.
        GetImgXTokenData data = new GetImgXTokenData();
        data.serviceId = "stub-imagex-" + (r.scene != null ? r.scene.getValue() : 0);
        data.accessKeyId = "stub-access-key";
        data.secretAccessKeyId = "stub-secret";
        data.sessionToken = s.nextId("session-");
        return ok(data);
    }

    private Answer getProfile(GetUserProfileRequest r) {
        GetUserProfileData data = new GetUserProfileData();
        data.userProfile = StubState.copy(s.profiles.get(s.me), UserProfile.class);
        return ok(data);
    }

    private Answer setProfile(SetUserProfileRequest r) {
        UserProfile profile = s.profiles.get(s.me);
        if (r.username != null) {
            String name = r.username.trim();
            if (name.length() < 2 || name.length() > 20) {
                return fail(ApiErrorCode.USERAPI_USERNAME_INAPPROPRIATE_LENGTH, "a name has 2 to 20 characters");
            }
            if (!name.matches("[\\p{L}\\p{N}_. ]+")) {
                return fail(ApiErrorCode.USERAPI_USERNAME_INVALID, "letters, digits, _ . and space only");
            }
            for (Map.Entry<String, UserProfile> other : s.profiles.entrySet()) {
                if (!other.getKey().equals(s.me) && name.equalsIgnoreCase(other.getValue().username)) {
                    return fail(ApiErrorCode.USERAPI_USERNAME_DUPLICATED, "name taken");
                }
            }
            profile.username = name;
            profile.usernameVerifyStatus = ProfileVerifyStatus.SUCCEED;
        }
        if (r.avatar != null) {
            profile.avatar = r.avatar;
            profile.avatarVerifyStatus = ProfileVerifyStatus.SUCCEED;
        }
        if (r.description != null) {
            profile.description = r.description;
            profile.descriptionVerifyStatus = ProfileVerifyStatus.SUCCEED;
        }
        if (r.birthday != null) {
            profile.birthday = r.birthday;
        }
        // The switches are plain shorts, sent (as 0 when unset) with every request: hide_comment is
        // taken from a request that changes no text field (the comment switch), is_allow_push from
        // none (no screen sets it through this call).
        if (r.username == null && r.avatar == null && r.description == null && r.birthday == null) {
            profile.hideComment = r.hideComment;
        }
        SetUserProfileData data = new SetUserProfileData();
        data.userProfile = StubState.copy(profile, UserProfile.class);
        data.fastReviewResult = new FastReviewResult();
        return ok(data);
    }

    private Answer userHomepage(GetUserHomepageRequest r) {
        String userId = empty(r.userId) ? s.me : r.userId;
        UserProfile profile = s.profiles.get(userId);
        if (profile == null) {
            return fail(ApiErrorCode.USERAPI_USER_NOT_EXIST, "no user " + userId);
        }
        UserHomepageData data = new UserHomepageData();
        data.userProfile = StubState.copy(profile, UserProfile.class);
        for (StubState.Comment c : s.comments) {
            if (c.userId.equals(userId) && c.comment.status != CommentStatus.Delete) {
                data.totalDiggCount += commentView(c).diggCount;
            }
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- tasks, attribution

    private TaskData task(int taskId) {
        for (TaskGroup group : s.taskGroups) {
            for (TaskData task : group.taskDatas) {
                if (task.taskId == taskId) {
                    return task;
                }
            }
        }
        return null;
    }

    /** The task as it stands: a reading task completes once enough books were read. */
    private TaskData taskView(TaskData seed) {
        TaskData task = StubState.copy(seed, TaskData.class);
        if (task.taskExtraInfo != null && task.taskExtraInfo.taskReadBookRecord != null) {
            TaskReadBookRecord record = task.taskExtraInfo.taskReadBookRecord;
            record.curBookReadNumber = Math.min(s.booksRead.size(), record.reqBookReadNumber);
            task.isCompleted = record.curBookReadNumber >= record.reqBookReadNumber;
        }
        if (s.tasksReceived.contains(task.taskId)) {
            task.taskRewardStatus = TaskRewardStatus.Received;
            task.isCompleted = true;
        } else {
            task.taskRewardStatus = task.isCompleted ? TaskRewardStatus.Available : TaskRewardStatus.Undone;
        }
        return task;
    }

    private TaskGroup groupView(TaskGroup seed) {
        TaskGroup group = StubState.copy(seed, TaskGroup.class);
        group.taskDatas = new ArrayList<>();
        for (TaskData task : seed.taskDatas) {
            group.taskDatas.add(taskView(task));
        }
        return group;
    }

    private Answer taskPage(TaskPageRequest r) {
        TaskPageData data = new TaskPageData();
        data.taskGroups = new ArrayList<>();
        for (TaskGroup seed : s.taskGroups) {
            TaskGroup group = groupView(seed);
            for (TaskData task : group.taskDatas) {
                int amount = task.reward != null ? task.reward.amount : 0;
                if (task.taskRewardStatus == TaskRewardStatus.Received) {
                    data.receivedAmount += amount;
                } else {
                    data.availableAmount += amount;
                }
            }
            data.taskGroups.add(group);
        }
        return ok(data);
    }

    private Answer taskPopUp(TaskPopUpRequest r) {
        TaskPopUpData data = new TaskPopUpData();
        for (TaskGroup seed : s.taskGroups) {
            TaskGroup group = groupView(seed);
            for (TaskData task : group.taskDatas) {
                if (task.taskRewardStatus == TaskRewardStatus.Available && data.taskGroup == null) {
                    data.taskGroup = group;
                }
            }
        }
        return ok(data);
    }

    private Answer doneTask(DoneTaskRequest r) {
        TaskData seed = task(r.taskId);
        if (seed == null) {
            return fail(ApiErrorCode.LUCKYCATAPI_TASKID_INVALID, "no task " + r.taskId);
        }
        TaskData task = taskView(seed);
        if (task.taskRewardStatus != TaskRewardStatus.Available) {
            return fail(ApiErrorCode.LUCKYCATAPI_DONETASK_CHECK_ERROR, "task " + r.taskId + " is " + task.taskRewardStatus);
        }
        int amount = task.reward != null ? task.reward.amount : 0;
        s.tasksReceived.add(r.taskId);
        s.balance += amount;
        RechargeTransaction tx = new RechargeTransaction();
        tx.orderID = s.nextId("t");
        tx.coins = amount;
        tx.createTime = StubState.nowSec();
        tx.devicePlatform = DevicePlatform.ANDROID;
        tx.transactionName = task.taskName;
        s.rechargeTransactions.add(0, tx);
        DoneTaskData data = new DoneTaskData();
        JsonObject info = new JsonObject();
        info.addProperty("task_id", r.taskId);
        info.addProperty("reward_amount", amount);
        info.addProperty("balance", s.balance);
        data.doneTaskInfo = info.toString();
        return ok(data);
    }

    private Answer readTime(ReportReadTimeRequest r) {
        ReportReadTimeData data = new ReportReadTimeData();
        data.bookReportStatus = new LinkedHashMap<>();
        if (r.bookReportInfos != null) {
            for (Map.Entry<String, ReportReadTimeInfo> entry : r.bookReportInfos.entrySet()) {
                String bookId = entry.getKey();
                ReportReadTimeInfo info = entry.getValue();
                ReportReadTimeStatus status;
                if (!s.books.containsKey(bookId) || info == null || info.readTime <= 0) {
                    status = ReportReadTimeStatus.Invalid;
                } else if (Long.valueOf(info.reportTimeStamp).equals(s.readTimeReports.get(bookId))) {
                    status = ReportReadTimeStatus.RepeatReport;
                } else if (s.booksRead.contains(bookId)) {
                    s.readTimeReports.put(bookId, info.reportTimeStamp);
                    status = ReportReadTimeStatus.NotNewBook;
                } else {
                    s.readTimeReports.put(bookId, info.reportTimeStamp);
                    s.booksRead.add(bookId);
                    status = ReportReadTimeStatus.Success;
                }
                data.bookReportStatus.put(bookId, status);
            }
        }
        return ok(data);
    }

    private Answer attribution(GetAttributionRequest r) {
        AttributeData data = new AttributeData();
        data.type = AttributeType.AttributeNothing;
        data.coldStartType = ColdStartType.No;
        String bookId = null;
        if (r.attributeInfo != null) {
            if (r.attributeInfo.extra != null) {
                bookId = r.attributeInfo.extra.get("book_id");
            }
            String link = r.attributeInfo.faceBookDeepLink;
            if (bookId == null && link != null) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]book_id=([^&]+)").matcher(link);
                if (m.find()) {
                    bookId = m.group(1);
                }
            }
        }
        if (bookId != null && s.books.containsKey(bookId)) {
            data.type = AttributeType.AttributeSingleBook;
            data.coldStartType = ColdStartType.BookDetail;
            data.bid = bookId;
            data.isColdStartUser = s.history.isEmpty();
        }
        return ok(data);
    }
}
