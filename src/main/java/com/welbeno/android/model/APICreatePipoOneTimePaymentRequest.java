/*
 * Pairs the common parameter block, under "ComicCommonParam", with the payment details in data,
 * whose key stays "data".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APICreatePipoOneTimePaymentRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    public APICreatePipoOneTimePaymentRequestData data;

}
