/*
 * Serializable holder for one chapter's text string, exposed as a public field.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class NovelChapterContent implements Serializable {
    private static final long serialVersionUID = 0L;

    private static Class fieldTypeClassRef = e.class;

    public String text;
}
