/*
 * Holds one chapter item's data, decoded by Gson from the JSON keys named in each @SerializedName;
 * title and version match keys spelled like the fields. An item holds no reference to other items:
 * its neighbours are known only by the ID strings in preItemId and nextItemId.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiItemInfo implements Serializable {
   private static final long serialVersionUID = 0L;
   // Reference to the RPC serializer class
   private static Class fieldTypeClassRef = e.class;
   @SerializedName("book_id")
   public String bookId;
   @SerializedName("item_id")
   public String itemId;
   /**
    * Without an annotation, these two fields read the keys "title" and "version" verbatim.
    */
   public String title;
   public String version;
   @SerializedName("book_name")
   public String bookName;
   @SerializedName("chapter_price")
   public int chapterPrice;
   @SerializedName("create_time")
   public String createTime;
   @SerializedName("user_wait_unlock_left_time")
   public int userWaitUnlockLeftTime;
   @SerializedName("thumb_url")
   public String thumbUrl;
   @SerializedName("sub_genre")
   public ItemSubGenreType subGenre;
   @SerializedName("user_digg")
   public boolean userDigg;
   @SerializedName("digg_count")
   public int diggCount;
   @SerializedName("copyright_info")
   public String copyrightInfo;
   @SerializedName("img_number")
   public int imgNumber;
   /**
    * Stays null when the key is absent, so an empty neighbour ID cannot be told apart from missing
    * data.
    */
   @SerializedName("pre_item_id")
   public String preItemId;
   @SerializedName("next_item_id")
   public String nextItemId;
   /**
    * When the key is absent, these flags default to false, the same value as an explicit false.
    */
   @SerializedName("is_user_purchased")
   public boolean isUserPurchased;
   @SerializedName("is_user_wait_unlocked")
   public boolean isUserWaitUnlocked;
   @SerializedName("chapter_final_pay_status")
   public ChapterPayStatus chapterFinalPayStatus;
   @SerializedName("item_version")
   public ItemVersion itemVersion;
   @SerializedName("read_timestamp_ms")
   public long readTimestampMs;
   @SerializedName("real_chapter_order")
   public int realChapterOrder;
   @SerializedName("free_picture_num")
   public int freePictureNum;
}
