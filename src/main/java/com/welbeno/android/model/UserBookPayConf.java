/*
 * Holds one per-user book setting: a boolean read from the AutoUnlockNextChapter key, false when
 * the key is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBookPayConf implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AutoUnlockNextChapter")
    public boolean autoUnlockNextChapter;
}
