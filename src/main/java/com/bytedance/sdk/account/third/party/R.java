package com.bytedance.sdk.account.third.party;

public final class R {

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 0x7f060123;
        public static final int mohist_utility_large_pad_min_width = 0x7f060124;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int close_popup_textpage = 0x7f0700c0;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_show_dialog = 0x7f0b0022;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f008b;
        public static final int config_api_error = 0x7f0f0106;
        public static final int hours_ago = 0x7f0f019d;
        public static final int invoke_api_error = 0x7f0f01a3;
        public static final int just_now = 0x7f0f01a5;
        public static final int minutes_ago = 0x7f0f0213;
        public static final int sdk_version_params_error = 0x7f0f03d2;
        public static final int token_host_list_is_not_added = 0x7f0f040b;
    }
}
