/*
 * Request body for the trade details of chosen items in one book: a list of item IDs and the book
 * ID, sent with the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetBookTradeDetailRequest implements Serializable {
   
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "item_ids")
   public List<String> itemIDs;
   
   /**
    * The field is spelled bookID here and bookId elsewhere; the JSON key book_id is the same
    * either way.
    */
   @SerializedName(value = "book_id")
   public String bookID;
   
   @SerializedName(value = "ComicCommonParam")
   public ComicCommonParam comicCommonParam;
}
