// Stand-in for the push SDK's message body: the fields of one received push.
package com.bytedance.push;

public class PushBody {
    /** message id */
    public long b;
    /** show the time on the notification */
    public boolean e_3;
    /** push source */
    public int k;
    /** text */
    public String l;
    /** title */
    public String m;
    /** notification style: 0 text, 1 picture, 2 large icon */
    public int o;
    /** open url */
    public String p;
    /** lights, sound, vibration */
    public boolean q;
    public boolean r;
    public boolean s;
    private String channelId;

    /** notification channel id */
    public String a() {
        return channelId;
    }
}
