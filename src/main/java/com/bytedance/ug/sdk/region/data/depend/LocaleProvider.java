/*
 * Host-supplied source of the current Locale, read through RegionConfigHolder.
 */
package com.bytedance.ug.sdk.region.data.depend;

import java.util.Locale;

public interface LocaleProvider {
	Locale getLocale();
}
