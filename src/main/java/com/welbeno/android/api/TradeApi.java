/*
 * Wraps eleven trade calls as static methods, covering receipts, orders, purchases, wallet,
 * transactions, recharge items and pay settings. Each one gets a TradeRpc implementation through
 * rpcService and returns its Observable unchanged. Every endpoint sits under /comic/trade/, and
 * the verb in each RpcOperation literal splits them: the status, recharge item info, transaction
 * and wallet queries are GETs, and the other seven are POSTs. Response models here end in Resp
 * rather than Response. No state is kept, so ordering between calls such as createBizOrder and
 * checkTradeStatus is left to callers and the server.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.CheckReceiptDataRequest;
import com.welbeno.android.model.CheckReceiptDataResp;
import com.welbeno.android.model.CheckTradeStatusRequest;
import com.welbeno.android.model.CheckTradeStatusResp;
import com.welbeno.android.model.CreateBizOrderRequest;
import com.welbeno.android.model.CreateBizOrderResp;
import com.welbeno.android.model.GetBookTradeDetailRequest;
import com.welbeno.android.model.GetBookTradeDetailResp;
import com.welbeno.android.model.GetRechargeItemInfoRequest;
import com.welbeno.android.model.GetRechargeItemInfoResp;
import com.welbeno.android.model.GetUserTradeTransactionRequest;
import com.welbeno.android.model.GetUserTradeTransactionResp;
import com.welbeno.android.model.GetUserWalletInfoRequest;
import com.welbeno.android.model.GetUserWalletInfoResp;
import com.welbeno.android.model.PurchaseItemRequest;
import com.welbeno.android.model.PurchaseItemResp;
import com.welbeno.android.model.SetUserBookPayConfigRequest;
import com.welbeno.android.model.SetUserBookPayConfigResp;
import com.welbeno.android.model.SyncRechargeInfoToUIDRequest;
import com.welbeno.android.model.SyncRechargeInfoToUIDResp;
import com.welbeno.android.model.UserWaitUnlockItemRequest;
import com.welbeno.android.model.UserWaitUnlockItemResp;

import io.reactivex.Observable;

public class TradeApi {

    /**
     * Each wrapper forwards req with no null check or copy at this level, so how a null request is
     * handled is decided by the RPC layer.
     */
    public static Observable<CheckReceiptDataResp> checkReceiptData(CheckReceiptDataRequest req) {
        return rpcService().checkReceiptData(req);
    }

    public static Observable<CheckTradeStatusResp> checkTradeStatus(CheckTradeStatusRequest req) {
        return rpcService().checkTradeStatus(req);
    }

    public static Observable<CreateBizOrderResp> createBizOrder(CreateBizOrderRequest req) {
        return rpcService().createBizOrder(req);
    }

    public static Observable<GetBookTradeDetailResp> getBookTradeDetail(GetBookTradeDetailRequest req) {
        return rpcService().getBookTradeDetail(req);
    }

    public static Observable<GetRechargeItemInfoResp> getRechargeItemInfo(GetRechargeItemInfoRequest req) {
        return rpcService().getRechargeItemInfo(req);
    }

    public static Observable<GetUserTradeTransactionResp> getUserTradeTransaction(GetUserTradeTransactionRequest req) {
        return rpcService().getUserTradeTransaction(req);
    }

    public static Observable<GetUserWalletInfoResp> getUserWalletInfo(GetUserWalletInfoRequest req) {
        return rpcService().getUserWalletInfo(req);
    }

    public static Observable<PurchaseItemResp> purchaseItem(PurchaseItemRequest req) {
        return rpcService().purchaseItem(req);
    }

    public static Observable<SetUserBookPayConfigResp> setUserBookPayConfig(SetUserBookPayConfigRequest req) {
        return rpcService().setUserBookPayConfig(req);
    }

    /**
     * The Java method spells it syncRechargeInfoToUid while the model types use UID in capitals;
     * search for both forms when tracing this call.
     */
    public static Observable<SyncRechargeInfoToUIDResp> syncRechargeInfoToUid(SyncRechargeInfoToUIDRequest req) {
        return rpcService().syncRechargeInfoToUid(req);
    }

    public static Observable<UserWaitUnlockItemResp> userWaitUnlockItem(UserWaitUnlockItemRequest req) {
        return rpcService().userWaitUnlockItem(req);
    }

    /**
     * Resolved on each call through n.a with TradeRpc.class; no reference is cached here.
     */
    private static TradeRpc rpcService() {
        return n.a(TradeRpc.class);
    }

    /**
     * Private, so an endpoint's verb or path can change inside this interface while callers still
     * see only the static wrappers.
     */
    private interface TradeRpc {
        Class SERIALIZER_CLASS = i.class;

        @RpcOperation(a = "$POST /comic/trade/receipt_check/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<CheckReceiptDataResp> checkReceiptData(CheckReceiptDataRequest req);

        @RpcOperation(a = "$GET /comic/trade/status/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<CheckTradeStatusResp> checkTradeStatus(CheckTradeStatusRequest req);

        @RpcOperation(a = "$POST /comic/trade/biz_order/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<CreateBizOrderResp> createBizOrder(CreateBizOrderRequest req);

        /**
         * getBookTradeDetail is a POST although it reads detail, unlike the GET queries around it.
         */
        @RpcOperation(a = "$POST /comic/trade/book_detail/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookTradeDetailResp> getBookTradeDetail(GetBookTradeDetailRequest req);

        @RpcOperation(a = "$GET /comic/trade/recharge_item_info/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetRechargeItemInfoResp> getRechargeItemInfo(GetRechargeItemInfoRequest req);

        @RpcOperation(a = "$GET /comic/trade/transaction/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserTradeTransactionResp> getUserTradeTransaction(GetUserTradeTransactionRequest req);

        @RpcOperation(a = "$GET /comic/trade/wallet/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserWalletInfoResp> getUserWalletInfo(GetUserWalletInfoRequest req);

        /**
         * purchaseItem and createBizOrder are separate POSTs to purchase/ and biz_order/; nothing
         * in this class links one call to the other.
         */
        @RpcOperation(a = "$POST /comic/trade/purchase/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<PurchaseItemResp> purchaseItem(PurchaseItemRequest req);

        @RpcOperation(a = "$POST /comic/trade/book_pay_conf/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<SetUserBookPayConfigResp> setUserBookPayConfig(SetUserBookPayConfigRequest req);

        @RpcOperation(a = "$POST /comic/trade/sync_recharge/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<SyncRechargeInfoToUIDResp> syncRechargeInfoToUid(SyncRechargeInfoToUIDRequest req);

        /**
         * wait_unlock is the last POST; adding an endpoint means a method here plus a matching
         * wrapper above that calls it through rpcService.
         */
        @RpcOperation(a = "$POST /comic/trade/wait_unlock/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<UserWaitUnlockItemResp> userWaitUnlockItem(UserWaitUnlockItemRequest req);
    }
}
