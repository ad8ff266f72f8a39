/*
 * Gson-mapped point given by container index, element index and element offset ints, using the
 * same start keys as the start half of PositionV2.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReaderPointV2 implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("start_container_index")
  public int startContainerIndex;
  @SerializedName("start_element_index")
  public int startElementIndex;
  /**
   * All three default to 0 when absent.
   */
  @SerializedName("start_element_offset")
  public int startElementOffset;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public ReaderPointV2() {
  }
}
