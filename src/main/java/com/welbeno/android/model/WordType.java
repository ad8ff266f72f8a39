/*
 * Maps the integer codes 1 to 8 onto word kinds in both directions: Gson reads and writes each
 * constant as its code in string form through @SerializedName, getValue returns the code, and
 * findByValue turns a raw int back into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum WordType {
    @SerializedName(value = "1")
    Text(1),
    @SerializedName(value = "2")
    Book(2),
    @SerializedName(value = "3")
    Author(3),
    @SerializedName(value = "4")
    Category(4),
    @SerializedName(value = "5")
    Role(5),
    @SerializedName(value = "6")
    History(6),
    @SerializedName(value = "7")
    Bookshelf(7),
    @SerializedName(value = "8")
    Topic(8);

    private final int value;

    WordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static com.welbeno.android.model.WordType findByValue(int value) {
        com.welbeno.android.model.WordType result;
        switch(value) {
            case 1:
                result = Text;
                break;
            case 2:
                result = Book;
                break;
            case 3:
                result = Author;
                break;
            case 4:
                result = Category;
                break;
            case 5:
                result = Role;
                break;
            case 6:
                result = History;
                break;
            case 7:
                result = Bookshelf;
                break;
            case 8:
                result = Topic;
                break;
            default:
                result = null;
        }

        return result;
    }
}
