/*
 * Payload of the message group reply. It has the same message_group_resps map shape as
 * GetInboxIndexData, keyed by MsgGroupType.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetMsgGroupData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "message_group_resps")
    public Map<MsgGroupType, MsgGroupResp> messageGroupResps;
}
