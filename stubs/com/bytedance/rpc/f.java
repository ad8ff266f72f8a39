// Stand-in for the RPC library's call context, handed to interceptors (the app's interceptor reads
// nothing from it).
package com.bytedance.rpc;

public class f {

    /** The app calls this after letting a call through; the stand-in has nothing more to do there. */
    public void g() {
    }
}
