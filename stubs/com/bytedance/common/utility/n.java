// Stand-in for the common utility library's obfuscated UIUtils (com.bytedance.common.utility.n):
// a(ctx, dp) = dip to px, a(ctx) = screen width, b(ctx) = screen height, c(ctx) = "width*height", e(ctx) = status bar
// height, a(view, visibility) = set visibility when it differs, a() = on the main thread.
package com.bytedance.common.utility;

import android.content.Context;
import android.os.Looper;
import android.view.View;

public class n {
  public static float a(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public static int a(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int b(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  /** The screen resolution, "width*height". */
  public static String c(Context context) {
    return a(context) + "*" + b(context);
  }

  public static int e(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  public static void a(View view, int visibility) {
    if (view != null && view.getVisibility() != visibility) {
      view.setVisibility(visibility);
    }
  }

  public static boolean a() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
