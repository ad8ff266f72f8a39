/*
 * Reads battery level and charge status from the sticky battery broadcast and keeps a short
 * rolling history of combined status codes. One process-wide instance, created lazily, holds the
 * Context and the history list. recordBatteryCode appends one code per call and trims the list.
 * getRecentBatteryCodes returns up to the last ten codes. Each reader method queries the system
 * again on every call instead of caching a value.
 */
package ms.bd.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.bytedance.JProtect;

import java.util.ArrayList;
import java.util.List;

@JProtect
public class BatteryInfo {
	private Context context = null;
	private static BatteryInfo instance;
	/**
	 * Holds codes from getBatteryCode in insertion order. Once it passes 20 entries it is cut back
	 * to its last 10.
	 */
	private List<Integer> levels = new ArrayList<Integer>();

	private BatteryInfo(Context context) {
		this.context = context;
	}

	/**
	 * The Context from the first call is kept for the life of the process. Contexts passed on
	 * later calls are ignored.
	 */
	public static BatteryInfo getInstance(Context context) {
		if (instance == null) {
			synchronized (BatteryInfo.class) {
				if (instance == null) {
					instance = new BatteryInfo(context);
				}
			}
		}
		return instance;
	}

	public String getBatteryLevelText() {
		int batteryLevel = -1;
		try {
			synchronized (this) {
				batteryLevel = getBatteryPercent();
			}
		} catch (Exception e) {
		}
		// Yields the text "-1" when reading the percent throws or no broadcast is available.
		return "" + batteryLevel;
	}

	public int getBatteryPercent() {
		// Registering with a null receiver returns the current sticky broadcast for the filter, or
		// null if there is none. No listener is installed. The filter's action string comes from
		// Dispatcher.call.
		Intent intent = context.registerReceiver(null,
				new IntentFilter((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
		if (null == intent) {
			return -1;
		}
		int level = intent.getIntExtra((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), -1);
		int scale = intent.getIntExtra((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), -1);
		// Example: level 57 and scale 100 give 0.57.
		float batteryPct = level / (float) scale;
		// Math.round returns an int, so dividing by 10 is integer division and the tenths digit is
		// dropped. Example: 57.46 becomes 574.6, rounds to 575, then 575 / 10 gives 57.
		batteryPct = Math.round(batteryPct * 100 * 10) / 10;
		return (int) batteryPct;
	}

	public int getChargingState() {
		Intent intent = context.registerReceiver(null,
				new IntentFilter((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
		if (null == intent) {
			return -1;
		}
		int status = intent.getIntExtra((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), -1);
		// Charging and full both map to 1. Any other status, including a missing extra (-1), maps
		// to 0.
		return (status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL) ? 1 : 0;
	}

	public int getRawBatteryStatus() {
		Intent intent = context.registerReceiver(null,
				new IntentFilter((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
		if (null == intent) {
			return -1;
		}
		int status = intent.getIntExtra((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), -1);
		return status;
	}

	/**
	 * 获取电池状态码：状态 * 10000 + 电量百分比，异常时返回 -10001
	 */
	public Integer getBatteryCode() {
		Integer batteryCode = -1;
		try {
			synchronized (this) {
				int chargingStatus = getRawBatteryStatus();
				int batteryPct = getBatteryPercent();
				// Example: status 2 at 57 percent gives 2*10000+57 = 20057. With no broadcast both
				// reads return -1, giving -10000 + -1 = -10001, the same value returned on an
				// exception.
				batteryCode = chargingStatus * 10000 + batteryPct;
			}
		} catch (Exception e) {
			return -10001;
		}
		return batteryCode;
	}

	public void recordBatteryCode() {
		Integer batteryCode = getBatteryCode();
		if (null == batteryCode) {
			return;
		}
		levels.add(batteryCode);
		try {
			int size = levels.size();
			// The trim fires when the list reaches 21 entries, so after each call the list holds
			// at most 20 codes.
			if (size > 20) {
				// The tail is copied before clear() because a subList is only a view and becomes
				// invalid once its backing list changes.
				List<Integer> tmp = new ArrayList<>(levels.subList(size - 10, size));
				levels.clear();
				levels = tmp;
			}
		} catch (Throwable e) {
		}
	}

	public synchronized int[] getRecentBatteryCodes() {
		int size = levels.size();
		if (size <= 0) {
			return new int[0];
		} else if (size == 1) {
			return new int[]{levels.get(0)};
		} else {
			try {
				// Takes at most the last ten codes. With 15 entries it starts at index 5 and
				// returns entries 5 to 14. With 4 entries it starts at 0.
				List<Integer> temp = levels.subList(size - 10 > 0 ? (size - 10) : 0, size);
				int[] code = new int[temp.size()];
				for (int i = 0; i < temp.size(); i++) {
					code[i] = temp.get(i);
				}
				return code;
			} catch (Throwable e) {
			}
			return new int[0];
		}
	}
}
