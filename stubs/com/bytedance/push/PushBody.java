// Stand-in for the push SDK's message body: the fields of one received push.
package com.bytedance.push;

import org.json.JSONObject;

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

    public PushBody() {
    }

    /**
     * A message as the push channel hands it over (this stand-in's own JSON keys: id, title, text,
     * open_url, style, channel_id, source, show_when, lights, sound, vibrate).
     */
    public PushBody(JSONObject json) {
        b = json.optLong("id");
        m = json.optString("title", null);
        l = json.optString("text", null);
        p = json.optString("open_url", null);
        o = json.optInt("style");
        channelId = json.optString("channel_id", null);
        k = json.optInt("source");
        e_3 = json.optBoolean("show_when", true);
        q = json.optBoolean("lights");
        r = json.optBoolean("sound");
        s = json.optBoolean("vibrate");
    }

    /** the message again as JSON (carried by the notification's tap intent) */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", b).put("title", m).put("text", l).put("open_url", p).put("style", o)
                    .put("channel_id", channelId).put("source", k).put("show_when", e_3)
                    .put("lights", q).put("sound", r).put("vibrate", s);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    /** notification channel id */
    public String a() {
        return channelId;
    }
}
