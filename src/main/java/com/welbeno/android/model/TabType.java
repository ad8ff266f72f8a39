package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Type of a top tab of the book mall; the server's select_tab_type names the tab to open.
 */
public enum TabType {
    @SerializedName(value = "1")
    DISCOVER(1);

    private final int value;

    private TabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static TabType findByValue(int value) {
        switch (value) {
            case 1:
                return DISCOVER;
            default:
                return null;
        }
    }
}
