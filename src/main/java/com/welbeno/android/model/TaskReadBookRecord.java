/*
 * Holds cur_book_read_number and req_book_read_number for a task as ints; either reads as 0 when
 * its key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskReadBookRecord implements Serializable {

    @SerializedName(value = "cur_book_read_number")
    public int curBookReadNumber;

    @SerializedName(value = "req_book_read_number")
    public int reqBookReadNumber;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
