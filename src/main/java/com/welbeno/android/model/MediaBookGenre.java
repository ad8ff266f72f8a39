/*
 * Book and media genre codes used by the models. Each constant carries an int code and is
 * serialized under that code as a quoted Gson name. The codes fall in separate ranges, 0 to 12,
 * 201, 251 to 254 and 901 to 902, so they are not the constants' ordinal positions.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum MediaBookGenre {
    /**
     * 小说
     */
    @SerializedName("0")
    NOVEL(0),
    /**
     * 漫画
     */
    @SerializedName("1")
    COMIC(1),
    /**
     * 其他
     */
    @SerializedName("2")
    OTHER(2),
    /**
     * 视频
     */
    @SerializedName("3")
    VIDEO(3),
    /**
     * 语音
     */
    @SerializedName("4")
    VOICE(4),
    /**
     * 杂志
     */
    @SerializedName("5")
    MAGAZINE(5),
    /**
     * 出版
     */
    @SerializedName("6")
    PUBLISH(6),
    /**
     * 故事
     */
    @SerializedName("7")
    CONTE(7),
    /**
     * 故事
     */
    @SerializedName("8")
    STORY(8),
    /**
     * 对话
     */
    @SerializedName("9")
    DIALOGUE(9),
    /**
     * 单曲-音乐
     */
    @SerializedName("10")
    SINGLE_MUSIC(10),
    /**
     * 单篇-新闻
     */
    @SerializedName("11")
    SINGLE_NEWS(11),
    /**
     * 歌单-音乐集合
     */
    @SerializedName("12")
    DYNAMIC_MUSIC_COLLECTION(12),
    /**
     * 电台
     */
    @SerializedName("201")
    Radio(201),
    /**
     * 单个视频-混剪视频
     */
    @SerializedName("251")
    SINGLE_INTER_VIDEO(251),
    /**
     * 单个视频-抖音视频
     */
    @SerializedName("252")
    DOUYIN_VIDEO(252),
    /**
     * 单个音乐-抖音音乐
     */
    @SerializedName("253")
    DOUYIN_MUSIC(253),
    /**
     * 新闻
     */
    @SerializedName("254")
    News(254),
    /**
     * 单个视频-影视视频
     */
    @SerializedName("901")
    SINGLE_VIDEO_COLLECTION(901),
    /**
     * 单个视频-短剧
     */
    @SerializedName("902")
    SHORT_COLLECTION(902);

    /**
     * The wire code. From Radio on, ordinal() differs from it: Radio has ordinal 13 but code 201.
     */
    private final int value;

    private MediaBookGenre(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a wire code through an explicit switch because the codes have gaps. A code inside a
     * gap, such as 13 or 200, returns null, while 901 returns SINGLE_VIDEO_COLLECTION.
     */
    public static MediaBookGenre findByValue(final int value) {
        switch (value) {
            case 0: return NOVEL;
            case 1: return COMIC;
            case 2: return OTHER;
            case 3: return VIDEO;
            case 4: return VOICE;
            case 5: return MAGAZINE;
            case 6: return PUBLISH;
            case 7: return CONTE;
            case 8: return STORY;
            case 9: return DIALOGUE;
            case 10: return SINGLE_MUSIC;
            case 11: return SINGLE_NEWS;
            case 12: return DYNAMIC_MUSIC_COLLECTION;
            case 201: return Radio;
            case 251: return SINGLE_INTER_VIDEO;
            case 252: return DOUYIN_VIDEO;
            case 253: return DOUYIN_MUSIC;
            case 254: return News;
            case 901: return SINGLE_VIDEO_COLLECTION;
            case 902: return SHORT_COLLECTION;
            // A new constant needs its own case here, or its code maps to null.
            default: return null;
        }
    }
}
