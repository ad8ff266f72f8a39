/*
 * A named list of recommended books for a task, with each entry a LuckyCatBookInfo under key
 * book_list and the list name under book_list_name.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskRecommendBookList implements Serializable {

    @SerializedName(value = "book_list")
    public List<LuckyCatBookInfo> bookList;

    @SerializedName(value = "book_list_name")
    public String bookListName;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
