// Stand-in for the verification SDK's result callback.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface BdTuringCallback {
    void onSuccess(int code, JSONObject data);

    void onFail(int code, JSONObject data);
}
