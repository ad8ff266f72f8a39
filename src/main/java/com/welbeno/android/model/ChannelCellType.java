/*
 * Maps each channel cell kind to an int code: Data is -1 and the rest run from 1 to 20. Gson
 * converts a constant through its annotation text, and findByValue converts a raw int through the
 * switch.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  ChannelCellType {
    /**
     * The only negative code. Its annotation text must stay "-1", the same as the constructor
     * argument and the switch case, or Gson and findByValue would resolve different constants.
     */
    @SerializedName(value = "-1")
    Data(-1), 
    @SerializedName(value = "1")
    Banner(1), 
    @SerializedName(value = "2")
    Navi(2), 
    @SerializedName(value = "3")
    Entry(3), 
    @SerializedName(value = "4")
    ReadHistory(4), 
    @SerializedName(value = "5")
    HotRec(5), 
    @SerializedName(value = "6")
    Books1_3(6), 
    @SerializedName(value = "7")
    GenderInit(7), 
    @SerializedName(value = "8")
    BookWaterFall(8), 
    @SerializedName(value = "9")
    ChapterWaterFall(9), 
    @SerializedName(value = "10")
    LimitFree(10), 
    @SerializedName(value = "11")
    Audio(11), 
    @SerializedName(value = "12")
    AddChannel(12), 
    @SerializedName(value = "13")
    BookShelf(13), 
    @SerializedName(value = "14")
    DragMore(14), 
    @SerializedName(value = "15")
    GenderAdjust(15), 
    @SerializedName(value = "16")
    HotZone(16), 
    @SerializedName(value = "17")
    TopCategory(17), 
    @SerializedName(value = "18")
    Rank(18), 
    @SerializedName(value = "19")
    Video(19), 
    /**
     * The last of the run 1 to 20. A new kind needs a new annotation, a new constructor argument
     * and a new case, all with the same number.
     */
    @SerializedName(value = "20")
    HomePageRank(20); 
    
    private final int value;
    private ChannelCellType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static ChannelCellType findByValue(int value) {
        switch (value) {
            // The case for -1 comes first, followed by the run 1 to 20.
            case -1:
                return Data;
            case 1:
                return Banner;
            case 2:
                return Navi;
            case 3:
                return Entry;
            case 4:
                return ReadHistory;
            case 5:
                return HotRec;
            case 6:
                return Books1_3;
            case 7:
                return GenderInit;
            case 8:
                return BookWaterFall;
            case 9:
                return ChapterWaterFall;
            case 10:
                return LimitFree;
            case 11:
                return Audio;
            case 12:
                return AddChannel;
            case 13:
                return BookShelf;
            case 14:
                return DragMore;
            case 15:
                return GenderAdjust;
            case 16:
                return HotZone;
            case 17:
                return TopCategory;
            case 18:
                return Rank;
            case 19:
                return Video;
            case 20:
                return HomePageRank;
            default:
                // Reached for 0, for numbers below -1 and for numbers above 20; for example,
                // findByValue(0) and findByValue(21) both return null.
                return null;
        }
    }
}
