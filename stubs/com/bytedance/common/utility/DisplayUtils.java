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

  public static float dipToPx(Context context, float dp) {
    return dip2Px(context, dp);
  }

  public static float dp2px(Context context, float dp) {
    return dip2Px(context, dp);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
