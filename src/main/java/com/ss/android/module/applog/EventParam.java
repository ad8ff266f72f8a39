/*
 * Holds one key and its string value from fetched demand JSON.
 */
package com.ss.android.module.applog;

public class EventParam {
    String key;
    String value;

    public EventParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public EventParam() {

    }
}
