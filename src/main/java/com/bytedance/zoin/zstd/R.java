package com.bytedance.zoin.zstd;

public final class R {
    public static final class string {
        public static final int app_name = 2131689611;

        private string() {
        }
    }
}
