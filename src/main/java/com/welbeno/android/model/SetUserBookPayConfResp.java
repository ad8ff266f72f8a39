/*
 * Carries an empty reply with no instance fields; Gson writes it as {} and ignores any incoming
 * keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

/**
 * 设置用户书籍付费配置响应
 *
 */
public class SetUserBookPayConfResp implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
}
