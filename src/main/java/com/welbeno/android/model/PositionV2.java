/*
 * Gson-mapped range of two points, each given by container index, element index and element
 * offset, plus a nested TtsOrderInfo; all ints default to 0 when absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PositionV2 implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("end_container_index")
  public int endContainerIndex;
  @SerializedName("end_element_index")
  public int endElementIndex;
  @SerializedName("end_element_offset")
  public int endElementOffset;
  @SerializedName("order_info")
  public TtsOrderInfo orderInfo;
  /**
   * The start fields mirror the end fields above and use the same keys as ReaderPointV2.
   */
  @SerializedName("start_container_index")
  public int startContainerIndex;
  @SerializedName("start_element_index")
  public int startElementIndex;
  @SerializedName("start_element_offset")
  public int startElementOffset;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PositionV2() {
  }
}
