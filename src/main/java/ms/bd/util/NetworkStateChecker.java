/*
 * Reports whether the device has a connected network. It fetches the connectivity service and
 * calls two methods through reflection, and the service and method names all come from
 * Dispatcher.call. A missing context, a null network info or any failure along the chain leaves
 * the result false.
 */
package ms.bd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

final class NetworkStateChecker extends HandlerRegistry.Handler {

	@Override
	protected Object handle(int version, long realWhen, String processName, Object param) throws Throwable {
		Context context = ContextHolder.getInstance().getContext();
		boolean result = false;
		if (context != null) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
						(String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
				// getDeclaredMethod searches only methods declared on the runtime class itself,
				// not inherited ones. If the lookup fails, control drops to the catch and the
				// result is false.
				Method method = connectivityManager.getClass().getDeclaredMethod(
						(String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
				method.setAccessible(true);
				NetworkInfo networkInfo = (NetworkInfo) method.invoke(connectivityManager);
				if (networkInfo != null) {
					Method method2 = networkInfo.getClass().getDeclaredMethod(
							(String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
					method2.setAccessible(true);
					// The reflected result is unboxed to boolean. A null return would throw here
					// and also end as false.
					result = (boolean) method2.invoke(networkInfo);
				}
			} catch (Throwable e) {
			}
		}
		return result;
	}
}
