/*
 * Three string settings: colorTheme from the color_theme key, plus flow and locale under their own
 * field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Configuration implements Serializable {

	@SerializedName(value="color_theme")public String colorTheme;
	public String flow;
	public String locale;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
