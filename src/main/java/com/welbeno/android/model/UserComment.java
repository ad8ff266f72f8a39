/*
 * Groups one comment with its book and its item. The fields have no annotation, so their JSON keys
 * are book, comment and item.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class UserComment implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    public ApiBookInfo book;
    public NovelComment comment;
    public ApiItemInfo item;
}
