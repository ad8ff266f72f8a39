/*
 * Prepares a string for single-line use. Null or empty input becomes "". Otherwise the string is
 * trimmed, and quotes, carriage returns and newlines are turned into spaces.
 */
package ms.bd.util;

import com.bytedance.JProtect;

@JProtect
public class StringSanitizer {
    static {
        String s = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String value) {
        if (null != value && value.length() > 0) {
            // trim runs first, so a trailing newline is removed rather than turned into a space.
            value = value.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ');
        } else {
            value = "";
        }
        return value;
    }
}
