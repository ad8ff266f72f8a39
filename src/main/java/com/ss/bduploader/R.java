package com.ss.bduploader;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int log_switcher = 2131231365;
        public static final int x86_support = 2131232156;
    }

    public static final class layout {
        private layout() {
        }

        public static final int network_ttnet_inner_debug_activity = 2131427559;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689611;
        public static final int hours_ago = 2131689885;
        public static final int just_now = 2131689893;
        public static final int key_external_derectory_device_parameter = 2131689894;
        public static final int minutes_ago = 2131690003;
    }
}
