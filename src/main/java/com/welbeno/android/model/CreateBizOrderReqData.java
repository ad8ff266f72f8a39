/*
 * Order-creation input holding one APITradeInfo under the PascalCase key TradeInfo, unlike the
 * snake_case key of the response data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateBizOrderReqData implements Serializable {

	@SerializedName(value="TradeInfo")public com.welbeno.android.model.APITradeInfo tradeInfo;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
