// Stand-in for the common utility library's DisplayUtils (com.bytedance.common.utility.DisplayUtils).
package com.bytedance.common.utility;

import android.content.Context;

public class DisplayUtils {
  public static float dip2Px(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }
}
