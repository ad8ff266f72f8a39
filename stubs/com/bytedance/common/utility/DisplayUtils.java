// Stand-in for the common utility library's DisplayUtils (com.bytedance.common.utility.DisplayUtils).
package com.bytedance.common.utility;

import android.content.Context;

public class DisplayUtils {
  public static float dip2Px(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public static float dpToPx(Context context, float dp) {
    return dip2Px(context, dp);
  }

  public static int getStatusBarHeight(Context context) {
    return n.e(context);
  }
}
