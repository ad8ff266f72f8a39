/*
 * Response with no instance fields, so Gson writes it as {} and ignores every key when reading
 * one.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class DeleteUserDataResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
  
    public DeleteUserDataResponse() {
    }
  
}
