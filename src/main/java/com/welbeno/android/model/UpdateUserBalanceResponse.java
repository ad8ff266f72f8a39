/*
 * Response type with no data fields; Gson drops any keys in the reply body.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class UpdateUserBalanceResponse implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
}
