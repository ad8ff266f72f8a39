// Stand-in for the network SDK's default NetworkClient (the app may install its own subclass).
package com.bytedance.article.common.network;

public class a_2 extends com.bytedance.common.utility.i {
}
