/*
 * Holds a title, body and url as plain strings; with no annotations, Gson uses the field names
 * themselves as JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class BasicMsg implements Serializable {
    public String title;

    public String body;

    public String url;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BasicMsg() {
    }
}
