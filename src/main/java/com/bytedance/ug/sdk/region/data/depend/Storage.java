/*
 * Host-supplied key/value store; when it is set, StorageFacade uses it instead of PrefsStorage.
 */
package com.bytedance.ug.sdk.region.data.depend;

import android.content.Context;

public interface Storage {

    String load(Context context, String key, String defValue);

    boolean save(Context context, String key, String value);
}
