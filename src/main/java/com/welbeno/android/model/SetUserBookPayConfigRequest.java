/*
 * Carries a book pay setting request: an auto-unlock flag, a volume-book flag, the book id as a
 * string and the common parameter block. Under Gson an absent boolean key decodes as false, so
 * absence and false cannot be told apart.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户书籍付费配置请求
 *
 */
public class SetUserBookPayConfigRequest implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 是否自动解锁下一章
     */
    @SerializedName(value = "auto_unlock_next_chapter")
    public boolean autoUnlockNextChapter;

    /**
     * 是否多集书
     */
    @SerializedName(value = "is_volume_book")
    public boolean isVolumeBook;

    /**
     * 书籍ID
     */
    @SerializedName(value = "book_id")
    public String bookID;

    /**
     * 通用参数
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;


}
