// Stand-in for the verification SDK's request built from the server's decision data.
package com.bytedance.bdturing.verify.request;

public class DecisionRequest {
    public final String decision;

    public DecisionRequest(String decision) {
        this.decision = decision;
    }
}
