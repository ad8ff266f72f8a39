// Stand-in for the common utility library's UIUtils (com.bytedance.common.utility.UIUtils).
package com.bytedance.common.utility;

import android.content.Context;

public class UIUtils {
  public static float dip2Px(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }
}
