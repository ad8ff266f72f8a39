/*
 * Data for one display cell, taken from JSON by Gson. Fields with no annotation use their Java
 * names as keys: id, books, categories, cid, dimensions, url, name, pictures and algo. Enum fields
 * become null when the code is unknown. Cells can nest through subCells, so one response can hold
 * a tree of cells.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CellViewData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public String id;
    public List<ApiBookInfo> books;
    @SerializedName(value = "book_id")
    public String bookId;
    @SerializedName(value = "operation_type")
    public NovelCellOperationType operationType;
    public List<CategoryItem> categories;
    public String cid;
    @SerializedName(value = "dim_id")
    public int dimID;
    public List<DimensionItem> dimensions;
    public String url;
    public String name;
    public List<PictureData> pictures;
    @SerializedName(value = "has_more")
    public boolean hasMore;
    @SerializedName(value = "show_type")
    public NovelShowType showType;
    @SerializedName(value = "max_show_num")
    public int maxShowNum;
    @SerializedName(value = "attach_picture")
    public String attachPicture;
    @SerializedName(value = "english_name")
    public String englishName;
    @SerializedName(value = "show_more_limit")
    public int showMoreLimit;
    @SerializedName(value = "back_color")
    public String backColor;
    @SerializedName(value = "category_filters")
    public List<CategoryFilterRule> categoryFilter;
    public NovelBookAlbumAlgoType algo;
    @SerializedName(value = "distribution_genre")
    public String distributionGenre;
    @SerializedName(value = "main_index")
    public int mainIndex;
    @SerializedName(value = "cell_description")
    public String cellDescription;
    @SerializedName(value = "landpage_display_mode")
    public LandpageDisplayMode landpageDisplayMode;
    @SerializedName(value = "seach_result_id")
    public String searchResultId;
    @SerializedName(value = "next_offset")
    public int nextOffset;
    @SerializedName(value = "cell_style_type")
    public CellStyleType cellStyleType;
    @SerializedName(value = "use_recommend")
    public boolean useRecommend;
    @SerializedName(value = "name_starling_key")
    public String nameStarlingKey;
    @SerializedName(value = "sub_cells")
    public List<CellViewData> subCells;
    @SerializedName(value = "search_high_light")
    public Map<String, SearchHighlightItem> searchHighLight;
}
