/*
 * Holds one book's data as Gson decodes it from JSON. Each @SerializedName binds a snake_case key
 * to a public field, and fields without the annotation match keys spelled like the field itself.
 * The class has no logic of its own: fields hold only what the decoder or other code writes into
 * them. Implementing Serializable also lets an instance be written and read with Java
 * serialization.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApiBookInfo implements Serializable {
   /**
    * Keeping this fixed lets copies written before a field was added still load. Changing the
    * number makes earlier copies fail to load with InvalidClassException.
    */
   private static final long serialVersionUID = 0L;
   // Reference to the RPC serializer class
   private static Class fieldTypeClassRef = e.class;
   @SerializedName("book_id")
   public String id;
   @SerializedName("book_name")
   public String name;
   /**
    * With no annotation, Gson reads the keys "language" and "color" exactly as spelled, so
    * renaming one of these fields changes the JSON key it expects.
    */
   public String language;
   public String color;
   @SerializedName("book_type")
   public BookType bookType;
   @SerializedName("thumb_url")
   public String thumbUrl;
   @SerializedName("character_thumb_url")
   public String characterThumbUrl;
   @SerializedName("bg_thumb_url")
   public String bgThumbUrl;
   @SerializedName("thumb_bg")
   public String thumbBg;
   @SerializedName("thumb_text_bg")
   public String thumbTextBg;
   @SerializedName("abstract")
   public String mAbstract;
   @SerializedName("horiz_thumb_url")
   public String horizThumbUrl;
   public BookGender gender;
   public MediaBookGenre genre;
   @SerializedName("create_time")
   public String createTime;
   /**
    * Times come in two shapes here: createTime is kept as a String, while this field and the other
    * publish and read times are longs.
    */
   @SerializedName("last_publish_time")
   public long lastPublishTime;
   public String author;
   @SerializedName("detail_bg")
   public String detailBg;
   @SerializedName("copyright_info")
   public String copyrightInfo;
   @SerializedName("chapter_number")
   public int chapterNumber;
   @SerializedName("book_status")
   public BookStatus bookStatus;
   @SerializedName("book_pay_info")
   public BookPayInfo bookPayInfo;
   @SerializedName("book_promotion_info")
   public BookPromotionInfo bookPromotionInfo;
   @SerializedName("update_info")
   public UpdateInfo updateInfo;
   @SerializedName("free_status")
   public FreeStatus freeStatus;
   @SerializedName("free_status_element")
   public String freeStatusElement;
   @SerializedName("creation_status")
   public BookCreationStatus creationStatus;
   @SerializedName("creation_status_element")
   public String creationStatusElement;
   /**
    * When a key is missing, a primitive field like this keeps 0 or false, so a missing value looks
    * the same as a real zero; object fields stay null instead.
    */
   @SerializedName("read_progress")
   public int readProgress;
   @SerializedName("read_page_progress")
   public int readPageProgress;
   @SerializedName("is_manga_text_horizontal")
   public boolean isMangaTextHorizontal;
   @SerializedName("auto_unlock_next_chapter")
   public AutoUnlockNextStatus autoUnlockNextChapter;
   @SerializedName("reader_uv_history")
   public int readerUvHistory;
   @SerializedName("shelf_cnt_history")
   public int shelfCntHistory;
   @SerializedName("serial_count")
   public int serialCount;
   @SerializedName("stat_infos")
   public List<String> statInfos;
   @SerializedName("volume_last_publish_time")
   public long volumeLastPublishTime;
   @SerializedName("volume_serial_count")
   public int volumeSerialCount;
   /**
    * When the key is absent, this list stays null rather than empty.
    */
   public List<CategoryItem> categories;
   public BookVisuals visuals;
   @SerializedName("volume_read_history")
   public VolumeReadHistory volumeReadHistory;
   @SerializedName("latest_read_item_sub_genre_type")
   public ItemSubGenreType latestReadItemSubGenreType;
   @SerializedName("latest_read_item_id")
   public String latestReadItemId;
   @SerializedName("volume_auto_unlock_next_chapter")
   public AutoUnlockNextStatus volumeAutoUnlockNextChapter;
   @SerializedName("book_page_element")
   public BookPageElement bookPageElement;
   @SerializedName("final_pay_status")
   public BookPayStatus finalPayStatus;
   @SerializedName("in_bookshelf")
   public boolean inbookshelf;
   @SerializedName("latest_read_time")
   public long latestReadTime;
   @SerializedName("user_next_wait_unlock_ts")
   public long userNextWaitUnlockTS;
   @SerializedName("age_gate")
   public int ageGate;
   @SerializedName("user_left_time_wait_unlock")
   public int userLeftTimeWaitUnlock;
   @SerializedName("volume_final_pay_status")
   public BookPayStatus volumeFinalPayStatus;
}
