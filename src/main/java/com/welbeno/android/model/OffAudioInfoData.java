/*
 * Holds audio source details that Gson fills from the snake_case JSON keys named on each field. It
 * has no methods, so callers read the public fields directly.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffAudioInfoData implements Serializable {

	private static final long serialVersionUID = 0L;

	private static Class fieldTypeClassRef = e.class;

	@SerializedName(value = "backup_url")
	public String backupUrl;

	@SerializedName(value = "encryption_key")
	public String encryptionKey;

	@SerializedName(value = "main_url")
	public String mainUrl;

	/**
	 * A primitive, so a missing "is_encrypt" key leaves it false rather than null.
	 */
	@SerializedName(value = "is_encrypt")
	public boolean isEncrypt;

}
