package com.lanneza.third.fx.lianyun;

public final class R {
    private R() {}

    public static final class color {

        public static final int colorPrimary = 0x7f040027;
        public static final int transparent = 0x7f04008b;

        private color() {}
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f0500c9;
        public static final int activity_vertical_margin = 0x7f0500d3;

        private dimen() {}
    }

    public static final class drawable {

        public static final int qk_game_load01 = 0x7f0600a9;
        public static final int qk_game_load02 = 0x7f0600b3;
        public static final int qk_game_load03 = 0x7f0600b4;
        public static final int qk_game_load04 = 0x7f0600b6;
        public static final int qk_game_load05 = 0x7f0600b8;
        public static final int qk_game_load06 = 0x7f0600b0;
        public static final int qk_game_load07 = 0x7f0600b1;
        public static final int qk_game_load08 = 0x7f0600b2;
        public static final int qk_game_loadbg = 0x7f0600b5;
        public static final int qk_game_loading = 0x7f0600ab;

        private drawable() {}
    }

    public static final class id {

        public static final int btn_config_switch = 0x7f070156;
        public static final int btn_config_switch_platform = 0x7f07016c;
        public static final int btn_float_dismiss = 0x7f070140;
        public static final int btn_float_show = 0x7f07014b;
        public static final int btn_host_show = 0x7f07017e;
        public static final int btn_host_show_platform = 0x7f07013c;
        public static final int btn_login = 0x7f070158;
        public static final int btn_logout = 0x7f070152;
        public static final int btn_pay = 0x7f07013f;
        public static final int btn_report = 0x7f070177;
        public static final int btn_report_create_role = 0x7f070164;
        public static final int btn_report_create_role_page = 0x7f070179;
        public static final int btn_report_enter_game = 0x7f07015f;
        public static final int btn_report_server_page = 0x7f070165;
        public static final int btn_report_upgrade_level = 0x7f07016f;
        public static final int btn_splash = 0x7f070160;
        public static final int btn_stimulate_ad = 0x7f070142;
        public static final int btn_switch_account = 0x7f070178;
        public static final int btn_vip = 0x7f07017b;
        public static final int btn_vip_check = 0x7f070168;
        public static final int edit_level = 0x7f070159;
        public static final int edit_money = 0x7f07017c;
        public static final int qk_img_loading = 0x7f070166;

        private id() {}
    }

    public static final class layout {

        public static final int qk_game_view_loading = 0x7f09005a;
        public static final int wxfx_activity_main = 0x7f09005e;

        private layout() {}
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f0c0002;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0a0043;
        public static final int sy_xml_Perm_test = 0x7f0a0063;
        public static final int fx_app_name = 0x7f0a006f;
        public static final int sy_demo_btn_ad_up_data = 0x7f0a005b;
        public static final int sy_demo_btn_enter_game= 0x7f0a004e;
        public static final int sy_demo_btn_float_dismiss= 0x7f0a004c;
        public static final int sy_demo_btn_float_show= 0x7f0a0060;
        public static final int sy_demo_btn_host_show= 0x7f0a004b;
        public static final int sy_demo_btn_host_show_platform= 0x7f0a0070;
        public static final int sy_demo_btn_login= 0x7f0a005c;
        public static final int sy_demo_btn_logout= 0x7f0a0050;
        public static final int sy_demo_btn_pay= 0x7f0a0056;
        public static final int sy_demo_btn_pay_success_report= 0x7f0a0061;
        public static final int sy_demo_btn_platform_release= 0x7f0a006e;
        public static final int sy_demo_btn_release= 0x7f0a004d;
        public static final int sy_demo_btn_report_long= 0x7f0a006b;
        public static final int sy_demo_btn_role_create= 0x7f0a0057;
        public static final int sy_demo_btn_role_create_page= 0x7f0a005f;
        public static final int sy_demo_btn_role_up_level= 0x7f0a0066;
        public static final int sy_demo_btn_server_select= 0x7f0a0054;
        public static final int sy_demo_btn_switch_account = 0x7f0a0053;
        public static final int sy_demo_vip = 0x7f0a0055;
        public static final int sy_demo_vip_check = 0x7f0a0068;
        public static final int sy_demo_btn_Splash =0x7f0a0064;

        public static final int sy_demo_edit_default_Level = 0x7f0a0049;
        public static final int sy_demo_edit_default_money = 0x7f0a0059;
        public static final int sy_demo_edit_level_default_hint = 0x7f0a006d;
        public static final int sy_demo_edit_money_default_hint = 0x7f0a0058;

        private string() {}
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f0b016a;
        public static final int AppTheme = 0x7f0b016b;
        public static final int Theme_Sdk_FullScreen = 0x7f0e0166;
        public static final int qk_game_style_loading = 0x7f0b0186;

        private style() {}
    }
}
