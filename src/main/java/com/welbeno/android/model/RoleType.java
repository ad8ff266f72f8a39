/*
 * Pairs each role type with a fixed integer code used in two ways: Gson reads and writes the
 * string in each constant's @SerializedName, while callers convert by hand through getValue and
 * the findByValue switch. A code lives in three places: the annotation, the constructor argument
 * and the switch case. All three must agree, or JSON decoding and int lookups will give different
 * answers.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * 角色类型
 *
 */
public enum RoleType {
    /**
     * 用户
     */
    @SerializedName(value = "12")
    User(12),
    /**
     * 设备
     */
    @SerializedName(value = "14")
    Device(14),
    /**
     * 书籍
     */
    @SerializedName(value = "280")
    Book(280),
    /**
     * 章节
     */
    @SerializedName(value = "140")
    Chapter(140),
    /**
     * 标签
     */
    @SerializedName(value = "270")
    Tag(270),
    /**
     * 话题
     */
    @SerializedName(value = "193")
    Topic(193),
    /**
     * 评论
     */
    @SerializedName(value = "194")
    Comment(194),
    /**
     * 搜索
     */
    @SerializedName(value = "195")
    SearchQuery(195),
    /**
     * 论坛
     */
    @SerializedName(value = "196")
    Forum(196),
    /**
     * 帖子
     */
    @SerializedName(value = "197")
    Post(197),
    /**
     * 物料
     */
    @SerializedName(value = "198")
    Material(198),
    /**
     * 青少年模式用户
     */
    @SerializedName(value = "10012")
    TeenagerUser(10012),
    /**
     * 青少年模式设备
     */
    @SerializedName(value = "10014")
    TeenagerDevice(10014);

    /**
     * Set once by the constructor from the number beside each constant and never changed
     * afterwards, so getValue always returns the same code for a given constant.
     */
    private final int value;

    private RoleType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;

    }

    /**
     * Reverse of getValue, done with an explicit switch rather than by scanning values(). Any code
     * not listed, such as 13 or a negative number, returns null, so callers must handle null; for
     * example findByValue(280) returns Book.
     */
    public static RoleType findByValue(int value){
        switch(value)
        {
            case 12:
                return RoleType.User;

            case 14:
                return RoleType.Device;

            case 280:
                return RoleType.Book;

            case 140:
                return RoleType.Chapter;

            case 270:
                return RoleType.Tag;

            case 193:
                return RoleType.Topic;

            case 194:
                return RoleType.Comment;

            case 195:
                return RoleType.SearchQuery;

            case 196:
                return RoleType.Forum;

            case 197:
                return RoleType.Post;

            case 198:
                return RoleType.Material;

            case 10012:
                return RoleType.TeenagerUser;

            case 10014:
                return RoleType.TeenagerDevice;

            default:
                return null;
        }

    }
}
