/*
 * Wraps one PipoOneTimePaymentOrderStatus field; it has no annotation, so its JSON key is the
 * field name "status".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class APICheckPipoOneTimePaymentOrderRespData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public PipoOneTimePaymentOrderStatus status;

}
