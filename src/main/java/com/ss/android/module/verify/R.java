package com.ss.android.module.verify;

public final class R {

    public static final class attr {
        public static final int layoutManager = 2130903548;
        public static final int reverseLayout = 2130903787;
        public static final int spanCount = 2130903868;
        public static final int stackFromEnd = 2130903874;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099926;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099927;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099928;

        private dimen() {
        }
    }

    public static final class id {
        public static final int add_channel = 2131230799;
        public static final int appplog_verify_recycler_view = 2131230826;
        public static final int back = 2131230837;
        public static final int btn_clear = 2131230895;
        public static final int force_filter = 2131231250;
        public static final int item_touch_helper_previous_elevation = 2131231304;
        public static final int nameConfirm = 2131231443;
        public static final int nameEdit = 2131231444;
        public static final int nameModify = 2131231445;
        public static final int nameText = 2131231446;
        public static final int right_progress = 2131231783;
        public static final int right_text = 2131231785;
        public static final int text_json = 2131231968;
        public static final int text_param = 2131231969;
        public static final int text_toast = 2131231970;
        public static final int title = 2131231976;
        public static final int top_more_title = 2131231989;
        public static final int verify_applog_add = 2131232110;
        public static final int verify_applog_demandname = 2131232111;
        public static final int verify_applog_keyvalue_delete = 2131232112;
        public static final int verify_applog_keyvalue_key_edit = 2131232113;
        public static final int verify_applog_keyvalue_value_edit = 2131232114;
        public static final int verify_applog_next_random = 2131232115;
        public static final int verify_applog_reset = 2131232116;
        public static final int verify_applog_send = 2131232117;
        public static final int verify_layout = 2131232118;
        public static final int verify_log_random_all_false = 2131232119;
        public static final int verify_log_random_all_true = 2131232120;
        public static final int verify_log_random_double_true = 2131232121;
        public static final int verify_log_random_one_false = 2131232122;
        public static final int verify_log_random_one_true = 2131232123;
        public static final int verify_log_v1_in = 2131232124;
        public static final int verify_log_v1_notin = 2131232125;
        public static final int verify_log_v3_in = 2131232126;
        public static final int verify_log_v3_notin = 2131232127;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_applog_evnet_verify_show = 2131427356;
        public static final int dialog_applog_verify_case_keyvalue = 2131427417;
        public static final int dialog_applog_verify_case_test = 2131427418;
        public static final int dialog_applog_verify_test = 2131427419;
        public static final int item_verify_applog_demand = 2131427487;
        public static final int item_verify_applog_keyvalue = 2131427488;
        public static final int title_bar = 2131427681;

        private layout() {
        }
    }

    public static final class style {
        public static final int back_view = 2131755725;
        public static final int dislike_dialog_style = 2131755732;
        public static final int title_bar_style = 2131755741;
        public static final int verify_applog_testcase_item = 2131755744;
        public static final int verify_title_bar_text = 2131755745;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{
                16842948,
                16842987,
                16842993,
                2130903416,
                2130903417,
                2130903418,
                2130903419,
                2130903420,
                2130903548,
                2130903787,
                2130903868,
                2130903874
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
