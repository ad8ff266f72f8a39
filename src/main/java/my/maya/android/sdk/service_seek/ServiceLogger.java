/*
 * Writes every message at error level under the fixed tag ServiceSeeker.
 */
package my.maya.android.sdk.service_seek;

import android.util.Log;

public class ServiceLogger {
	public static void log(String msg){
		Log.e("ServiceSeeker", msg);
	}
}
