/*
 * Holds a start and an end element order as two ints read from snake_case JSON keys; a missing key
 * leaves its field at 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TtsOrderInfo implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "end_element_order")
    public int endElementOrder;
    @SerializedName(value = "start_element_order")
    public int startElementOrder;
}
