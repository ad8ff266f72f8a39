/*
 * Wraps the list of cells for a book-end recommendation; Gson fills it from the key "cells", and
 * the list stays null when that key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;
import java.util.List;

public class BookEndRecommendData implements Serializable {

    public List<CellViewData> cells;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookEndRecommendData() {
    }
}
