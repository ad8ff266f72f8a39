// Stand-in for the common utility library's UIUtils (com.bytedance.common.utility.UIUtils).
package com.bytedance.common.utility;

import android.content.Context;

public class UIUtils {
  public static float dip2Px(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public static int getScreenWidth(Context context) {
    return n.a(context);
  }

  public static int getScreenHeight(Context context) {
    return n.b(context);
  }

  public static int getStatusBarHeight(Context context) {
    return n.e(context);
  }
}
