/*
 * Sends a broadcast limited to this app, using the processName argument as the action and a flat
 * key/value array as string extras. Nothing is sent unless the context, the action and an
 * even-length array are all present. The method always returns null.
 */
package ms.bd.util;

import android.content.Context;
import android.content.Intent;

final class BroadcastSender extends HandlerRegistry.Handler {

	@Override
	public Object handle(int version, long realWhen, String processName, Object param) throws Throwable {
		Context context = ContextHolder.getInstance().getContext();
		String[] extras = (String[]) param;
		if (context != null && processName != null && extras != null && extras.length % 2 == 0) {
			Intent intent = new Intent(processName);
			// Setting the package limits delivery to receivers inside this app.
			intent.setPackage(context.getPackageName());
			// Reads the array two entries at a time. For example, {"a","1","b","2"} adds extras
			// a=1 and b=2.
			for (int i = 0; i < extras.length; i += 2) {
				intent.putExtra(extras[i], extras[i + 1]);
			}
			context.sendBroadcast(intent);
		}
		return null;
	}
}
