/*
 * Wraps one cell read from the key cell.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class CellChangeData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public CellViewData cell;
}
