/*
 * Payload of the inbox index reply, mapping each MsgGroupType to its MsgGroupResp. Each key of the
 * JSON object is read as a MsgGroupType.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetInboxIndexData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "message_group_resps")
    public Map<MsgGroupType, MsgGroupResp> messageGroupResps;
}
