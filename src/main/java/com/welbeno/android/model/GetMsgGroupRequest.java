/*
 * Request body for message groups, sending a list of MsgGroupReq under msg_group_reqs together
 * with the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMsgGroupRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "msg_group_reqs")
    public List<MsgGroupReq> msgGroupReqs;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
