/*
 * Authenticates bridge calls by running them through a chain of filters that subclasses or callers
 * add with addFilter.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeAuthenticator;
import com.bytedance.sdk.bridge.BridgeCall;

public abstract class AbstractAuthChecker<T> implements BridgeAuthenticator<T> {

    protected AuthRuleChain<T> chain = new AuthRuleChain<T>();

    protected boolean checkAuth(T t, BridgeCall request) {
        boolean result = chain.check(t, request);
        // The chain is reset after every check, so state left from one call does not carry into
        // the next.
        chain.reset();
        return result;
    }

    @Override
    public boolean auth(T t, BridgeCall request) {
        return checkAuth(t, request);
    }

    public AbstractAuthChecker<T> addFilter(AuthFilter<T> filter) {
        chain.add(filter);
        return this;
    }
}
