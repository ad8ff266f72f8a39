/*
 * Flat set of String fields for category icons and a genre, each copied as-is from its snake case
 * key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryExtraInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "comic_selected")
    public String comicSelected;
    @SerializedName(value = "novel_unselected")
    public String novelUnselected;
    /**
     * The key starts with pc_, which becomes the pC prefix in the Java name; this field and
     * pCComicUnselected both keep that spelling.
     */
    @SerializedName(value = "pc_comic_selected")
    public String pCComicSelected;
    @SerializedName(value = "novel_icon")
    public String novelIcon;
    @SerializedName(value = "comic_unselected")
    public String comicUnselected;
    @SerializedName(value = "novel_selected")
    public String novelSelected;
    @SerializedName(value = "pc_comic_unselected")
    public String pCComicUnselected;
    @SerializedName(value = "distribution_genre")
    public String distributionGenre;
    @SerializedName(value = "comic_icon")
    public String comicIcon;
}
