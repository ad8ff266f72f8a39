/*
 * Decides whether the app counts as being in debug mode: either the Logger reports debug, or the
 * channel value from LorbevelConfig is one of three test channel names, a result cached after the
 * first lookup.
 */
package com.welbeno.android.common.config2;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.welbeno.android.common.app2.AppInfoProvider;

import my.maya.android.sdk.service_seek.ServiceLocator;

import org.json.JSONObject;

public class DebugUtils {
	private static Boolean localTestChannel;
	private static Boolean cachedFlag;
	private static Boolean spareFlag;
	private static Boolean extraFlag;
	private static Boolean reserveFlag;
	private static JSONObject cachedConfig;

	public static boolean isDebugMode() {
		// The context comes from the app-context service found through ServiceLocator.
		return isDebugMode(ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;",
				AppInfoProvider.class).getContext());
	}

	/**
	 * Logger处于调试状态，或渠道为线下测试渠道时，视为调试模式
	 * @return true false
	 */
	public static boolean isDebugMode(Context context) {
		return Logger.debug() || isLocalTestChannel(context);
	}


	public static boolean isLocalTestChannel(Context context) {
		// Computed once per process, so only the first caller's context is used and later changes
		// to the config are not seen.
		if (localTestChannel == null) {
			Object channel = LorbevelConfig.getInstance(context).get("meta_umeng_channel");
			// A missing or non-String channel gives false, because equals on a literal never
			// matches null or another type.
			localTestChannel = "local_test".equals(channel) || "local_test_ci".equals(channel) || "test".equals(channel);
		}
		return localTestChannel;
	}
}
