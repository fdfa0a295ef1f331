package com.lansara.shancunity;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034208;
        public static final int purple_500 = 2131034209;
        public static final int purple_700 = 2131034210;
        public static final int teal_200 = 2131034223;
        public static final int teal_700 = 2131034224;
        public static final int white = 2131034228;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_game_shancunity = 2131165268;
        public static final int shanc_health_game_advice = 2131165317;
        public static final int shanc_min_age = 2131165318;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_back = 2131230833;
        public static final int fl_countdown_float = 2131230895;
        public static final int ll_bottom = 2131230948;
        public static final int ll_soft_copyright_owner = 2131230949;
        public static final int ll_soft_reg_no = 2131230950;
        public static final int sc_health_game_advice_frame_id = 2131230997;
        public static final int tv_agree = 2131231073;
        public static final int tv_cancel = 2131231074;
        public static final int tv_content = 2131231075;
        public static final int tv_title = 2131231076;
        public static final int tx_countdown = 2131231077;
        public static final int tx_soft_copyright_owner = 2131231078;
        public static final int tx_soft_reg_no = 2131231079;
        public static final int tx_tips = 2131231080;
        public static final int view_bottom = 2131231090;
        public static final int view_top = 2131231091;
        public static final int wb_content = 2131231099;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_enter = 2131427358;
        public static final int count_down_float = 2131427364;
        public static final int dialog_privacy_check = 2131427370;
        public static final int dialog_privacy_check_l = 2131427371;
        public static final int dialog_privacy_check_p = 2131427372;
        public static final int dialog_privacy_html = 2131427373;
        public static final int dialog_privacy_txt = 2131427374;
        public static final int frame_health_game_advice = 2131427376;

        private layout() {
        }
    }

    public static final class string {
        public static final int shanc_OK = 2131624027;
        public static final int shanc_no_network_tips = 2131624028;
        public static final int shanc_no_network_title = 2131624029;

        private string() {
        }
    }

    public static final class style {
        public static final int Shanc_AppTheme_Splash = 2131689670;
        public static final int ShancDialogStyle = 2131689671;
        public static final int ShancDialogStyle2 = 2131689672;

        private style() {
        }
    }
}
