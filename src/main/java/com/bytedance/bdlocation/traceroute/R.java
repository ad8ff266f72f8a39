package com.bytedance.bdlocation.traceroute;

/**
 * R file.
 */
public final class R {

  /**
   * string resources R file
   */
  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f008b;
    public static final int just_now = 0x7f0f01a5;
    public static final int minutes_ago = 0x7f0f0213;
    public static final int hours_ago = 0x7f0f019d;
  }

  /**
   * layout resources R file
   */
  public static final class layout {
    private layout() {}

    public static final int network_ttnet_inner_debug_activity = 0x7f0b00e7;
  }

  /**
   * id resources R file
   */
  public static final class id {
    private id() {}
    public static final int log_switcher = 0x7f080285;
    public static final int x86_support = 0x7f08059c;

  }

  /**
   * dimension resources R file
   */
  public static final class dimen {
    private dimen() {}
    public static final int mohist_utility_large_pad_min_width = 0x7f060124;
    public static final int mohist_utility_large_pad_min_height = 0x7f060123;

  }


}
