// Stand-in for the TTNet SDK's HTTP client (com.bytedance.ttnet.f.c).
package com.bytedance.ttnet.f;

public class c implements com.bytedance.retrofit2.client.a_2 {
}
