package com.m3839.sdk.achievement;

public final class R {
    private R() {}

    public static final class attr {
        public static int hykb_max_height = 2130903190;

        private attr() {}
    }

    public static final class color {
        public static int hykb_common_color_dialog_content = 2131034177;
        public static int hykb_common_color_dialog_left = 2131034178;
        public static int hykb_common_color_dialog_left_border = 2131034179;
        public static int hykb_common_color_dialog_link = 2131034180;
        public static int hykb_common_color_dialog_right = 2131034181;
        public static int hykb_common_color_dialog_right_solid = 2131034182;
        public static int hykb_common_color_dialog_tip = 2131034183;
        public static int hykb_common_color_dialog_tip_bg = 2131034184;
        public static int hykb_common_color_dialog_title = 2131034185;

        private color() {}
    }

    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = 2131099745;
        public static int hykb_common_dimen_dialog_head_title_bottom = 2131099746;
        public static int hykb_common_font_dialog_content = 2131099747;
        public static int hykb_common_font_dialog_tip = 2131099748;
        public static int hykb_common_font_dialog_title = 2131099749;

        private dimen() {}
    }

    public static final class drawable {
        public static int hkyb_keyboard_delete = 2131165292;
        public static int hykb_achievement_light_tip = 2131165293;
        public static int hykb_bg_achievement_light = 2131165294;
        public static int hykb_bg_achievement_light_border = 2131165295;
        public static int hykb_bg_achievement_light_icon = 2131165296;
        public static int hykb_bg_default_dialog = 2131165307;
        public static int hykb_bg_default_dialog_bottom = 2131165308;
        public static int hykb_bg_default_dialog_left_btn = 2131165309;
        public static int hykb_bg_default_dialog_right_btn = 2131165310;
        public static int hykb_bg_default_dialog_single_btn = 2131165311;
        public static int hykb_bg_default_dialog_tip = 2131165312;
        public static int hykb_bg_default_scrollview_thumb_vertical = 2131165313;
        public static int hykb_bg_dialog_head = 2131165314;
        public static int hykb_bg_disable_button = 2131165315;
        public static int hykb_bg_edit = 2131165316;
        public static int hykb_bg_enable_button = 2131165317;
        public static int hykb_bg_progressbar_indeterminate = 2131165327;
        public static int hykb_bg_toast = 2131165331;
        public static int hykb_img_avatar_default = 2131165377;
        public static int hykb_img_dialog_head = 2131165378;
        public static int hykb_keyboard_delete = 2131165382;
        public static int hykb_keyboard_delete_normal = 2131165383;
        public static int hykb_keyboard_delete_pressed = 2131165384;

        private drawable() {}
    }

    public static final class id {
        public static int bettermovementmethod_highlight_background_span = 2131230786;
        public static int bottom_layout = 2131230789;
        public static int btn_paste = 2131230796;
        public static int btn_send = 2131230797;
        public static int cancel_txt = 2131230801;
        public static int common_dialog_web_webView = 2131230808;
        public static int common_progressbar = 2131230809;
        public static int confirm_txt = 2131230810;
        public static int content_txt = 2131230813;
        public static int dialog_all_layout = 2131230821;
        public static int dialog_bottom_layout = 2131230822;
        public static int dialog_content_layout = 2131230825;
        public static int edit_input = 2131230828;
        public static int hykb_achievement_icon_img = 2131230840;
        public static int hykb_achievement_icon_layout = 2131230841;
        public static int hykb_achievement_name_txt = 2131230842;
        public static int hykb_achievement_tip_img = 2131230843;
        public static int ll_input = 2131230882;
        public static int placeholder_view = 2131230902;
        public static int tip_txt = 2131230957;
        public static int title_txt = 2131230961;
        public static int toast_txt = 2131230962;

        private id() {}
    }

    public static final class layout {
        public static int hykb_achievement_light = 2131427362;
        public static int hykb_common_dialog_abstract_body = 2131427379;
        public static int hykb_common_dialog_abstract_bottom = 2131427380;
        public static int hykb_common_dialog_abstract_web = 2131427381;
        public static int hykb_common_dialog_tip = 2131427382;
        public static int hykb_common_toast = 2131427383;
        public static int hykb_common_web_placeholder = 2131427384;
        public static int hykb_digit_keyboard = 2131427385;
        public static int hykb_widget_float_pop = 2131427395;

        private layout() {}
    }

    public static final class string {
        public static int hykb_common_anti_dialog_close = 2131624007;
        public static int hykb_common_anti_major = 2131624008;
        public static int hykb_common_exit = 2131624009;
        public static int hykb_common_login_exit_game = 2131624010;
        public static int hykb_common_login_reset = 2131624011;
        public static int hykb_common_login_switch = 2131624012;
        public static int hykb_common_network_bad = 2131624013;
        public static int hykb_common_network_bad_content = 2131624014;
        public static int hykb_common_network_bad_tips = 2131624015;
        public static int hykb_common_not_init = 2131624016;
        public static int hykb_common_not_login = 2131624017;
        public static int hykb_common_param_error = 2131624018;
        public static int hykb_common_pay_dialog_close = 2131624019;
        public static int hykb_common_pay_good = 2131624020;
        public static int hykb_common_pay_good_long = 2131624021;
        public static int hykb_common_pay_limit_dialog_close = 2131624022;
        public static int hykb_common_pay_maintenance_close = 2131624023;
        public static int hykb_common_pay_money = 2131624024;
        public static int hykb_common_pay_money_long = 2131624025;
        public static int hykb_common_pay_order_id = 2131624026;
        public static int hykb_common_pay_order_id_long = 2131624027;
        public static int hykb_common_pay_retry_dialog_close = 2131624028;
        public static int hykb_common_server_exception = 2131624029;
        public static int hykb_common_sever_error_content = 2131624030;

        private string() {}
    }

    public static final class style {
        public static int CommonDlgBottomTheme = 2131689634;
        public static int CommonDlgTheme = 2131689635;

        private style() {}
    }

    public static final class styleable {
        public static int[] HykbMaxHeightView = {2130903190};
        public static int HykbMaxHeightView_hykb_max_height;

        private styleable() {}
    }

    public static final class xml {
        public static int network_security_config = 2131820544;

        private xml() {}
    }
}
