// Stand-in for the RPC library's call context, handed to interceptors: which operation is being sent.
package com.bytedance.rpc;

public class f {
    public final String method;
    public final String path;

    f(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The app calls this after letting a call through; the stand-in has nothing more to do there. */
    public void g() {
    }
}
