package com.renmeria.lib_base_ui;

public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_left_in = 2130771980;
        public static final int activity_left_out = 2130771981;
        public static final int activity_right_in = 2130771982;
        public static final int activity_right_out = 2130771983;
        public static final int rotate = 2130772032;

        private anim() {}
    }

    public static final class attr {
        public static final int delay = 2130968942;
        public static final int iconHeight = 2130969123;
        public static final int iconNormal = 2130969124;
        public static final int iconSelected = 2130969126;
        public static final int iconWidth = 2130969131;
        public static final int itemMarginTop = 2130969161;
        public static final int itemPadding = 2130969164;
        public static final int itemText = 2130969178;
        public static final int itemTextSize = 2130969183;
        public static final int loadingText = 2130969304;
        public static final int loadingTextAppearance = 2130969305;
        public static final int msgTextBg = 2130969408;
        public static final int msgTextColor = 2130969409;
        public static final int msgTextSize = 2130969410;
        public static final int notifyPointBg = 2130969429;
        public static final int openTouchBg = 2130969442;
        public static final int selectedImageDrawable = 2130969560;
        public static final int selectedImageModel = 2130969561;
        public static final int smoothScroll = 2130969599;
        public static final int textColorNormal = 2130969800;
        public static final int textColorSelected = 2130969802;
        public static final int touchDrawable = 2130969921;
        public static final int unreadTextBg = 2130969942;
        public static final int unreadTextColor = 2130969943;
        public static final int unreadTextSize = 2130969944;
        public static final int unreadThreshold = 2130969945;

        private attr() {}
    }

    public static final class color {
        public static final int color_25808080 = 2131099768;
        public static final int color_666666 = 2131099780;
        public static final int color_cccccc = 2131099786;
        public static final int color_e8e8e8 = 2131099788;
        public static final int color_eeeeee = 2131099789;
        public static final int color_f2f2f2 = 2131099791;
        public static final int color_f5f5f5 = 2131099794;
        public static final int color_f9f9f9 = 2131099795;
        public static final int color_ffa800 = 2131099800;
        public static final int color_000000 = 2131099760;
        public static final int color_11A66a = 2131099764;
        public static final int color_11a66a = 2131099765;
        public static final int color_2161db = 2131099767;
        public static final int color_4a9e22 = 2131099777;
        public static final int color_737577 = 2131099782;
        public static final int color_999999 = 2131099785;
        public static final int color_dca91a = 2131099787;
        public static final int color_f0181c = 2131099790;
        public static final int color_f54f1c = 2131099792;
        public static final int color_f5c400 = 2131099793;
        public static final int color_fa9487 = 2131099796;
        public static final int color_fafafa = 2131099797;
        public static final int color_fc8926 = 2131099798;
        public static final int color_ff0000 = 2131099799;
        public static final int color_ffffff = 2131099801;

        private color() {}
    }

    public static final class drawable {
        public static final int cb_f2f2f2_ffa800 = 2131230820;
        public static final int check_selector = 2131230821;
        public static final int ic_check_no = 2131230832;
        public static final int ic_check_yes = 2131230833;
        public static final int ic_refresh = 2131230846;
        public static final int icon_return = 2131230847;
        public static final int loading = 2131230851;
        public static final int mis_default_error = 2131230870;
        public static final int shadow = 2131230982;
        public static final int shape_10_fef2d7_fedaa8 = 2131230985;
        public static final int shape_10_ffffff = 2131230986;
        public static final int shape_12_edf5f2 = 2131230989;
        public static final int shape_15_f5f6f6 = 2131230993;
        public static final int shape_16_11a66a = 2131230994;
        public static final int shape_18_08cf7e_b1ee6b = 2131230995;
        public static final int shape_18_a2a3a4_b = 2131230996;
        public static final int shape_22_a2a3a4_1 = 2131230997;
        public static final int shape_6_f6f8fa = 2131231004;
        public static final int shape_6_fff2f0 = 2131231005;
        public static final int shape_8_11a66a = 2131231006;
        public static final int shape_8_11a66a_b = 2131231007;
        public static final int shape_8_dbf8d3 = 2131231009;
        public static final int shape_8_e64444 = 2131231010;
        public static final int shape_8_f5f5f5_lt_rt = 2131231012;
        public static final int shape_8_feebe0 = 2131231014;
        public static final int shape_8_ffffff = 2131231015;
        public static final int shape_8_ffffff_lb_rb = 2131231016;
        public static final int shape_cccccc = 2131231019;
        public static final int shape_dialog_bg = 2131231020;
        public static final int shape_efedee = 2131231021;
        public static final int shape_f5c400_r18 = 2131231022;
        public static final int shape_ffffff = 2131231023;
        public static final int shape_r15_ffffff = 2131231026;
        public static final int shape_r25_f5c400 = 2131231027;
        public static final int shape_r5_cccccc = 2131231028;
        public static final int shape_r5_f2f2f2 = 2131231029;
        public static final int shape_r5_f5c400 = 2131231030;
        public static final int shape_r5_ffe789 = 2131231031;
        public static final int shape_r5_ffffff = 2131231032;
        public static final int def_img = 2131230823;
        public static final int shape_10_11a66a_b = 2131230983;
        public static final int shape_10_f6f7f7 = 2131230984;
        public static final int shape_11a66a_r6 = 2131230987;
        public static final int shape_15_ededed = 2131230991;
        public static final int shape_15_edf5f2 = 2131230992;
        public static final int shape_25_11a66a = 2131230998;
        public static final int shape_25_eeeeee = 2131230999;
        public static final int shape_4_11a66a_b = 2131231000;
        public static final int shape_4_ef8103_b = 2131231001;
        public static final int shape_5_f5f5f5 = 2131231002;
        public static final int shape_8_e8e8e8 = 2131231011;
        public static final int shape_c_11a66a = 2131231017;
        public static final int shape_c_eeeeee = 2131231018;
        public static final int shape_msg = 2131231024;
        public static final int shape_notify_point = 2131231025;
        public static final int shape_unread = 2131231035;

        private drawable() {}
    }

    public static final class id {
        public static final int ivEmptyView = 2131296630;
        public static final int ivErrorImage = 2131296631;
        public static final int tvEmptyView = 2131297038;
        public static final int tvErrorMessage = 2131297039;
        public static final int tv_empty_retry = 2131297050;
        public static final int tv_retry = 2131297057;
        public static final int tv_title = 2131297064;
        public static final int viewOtherState = 2131297181;
        public static final int viewOtherStateButton = 2131297182;
        public static final int viewOtherStateImage = 2131297183;
        public static final int viewOtherStateText = 2131297184;
        public static final int view_check_net = 2131297185;
        public static final int view_error = 2131297186;
        public static final int iv_icon = 2131296641;
        public static final int iv_selected_image = 2131296647;
        public static final int ll_normal_style = 2131296690;
        public static final int tv_msg = 2131297053;
        public static final int tv_point = 2131297055;
        public static final int tv_text = 2131297063;
        public static final int tv_unred_num = 2131297066;

        private id() {}
    }

    public static final class layout {
        public static final int view_check_net = 2131493141;
        public static final int view_empty_order = 2131493144;
        public static final int view_error = 2131493145;
        public static final int view_new_other_state = 2131493147;
        public static final int item_bottom_bar2 = 2131492978;
        public static final int view_empty_normal = 2131493143;
        public static final int view_loading = 2131493146;

        private layout() {}
    }

    public static final class mipmap {
        public static final int bg_main_book = 2131623946;
        public static final int bg_my = 2131623947;
        public static final int bg_pay = 2131623948;
        public static final int bg_wallet_top = 2131623950;
        public static final int ic_add = 2131623951;
        public static final int ic_app_default = 2131623953;
        public static final int ic_app_manage = 2131623954;
        public static final int ic_back_black = 2131623956;
        public static final int ic_call_phone = 2131623958;
        public static final int ic_card_close = 2131623959;
        public static final int ic_collect_app_no = 2131623962;
        public static final int ic_collect_app_yes = 2131623963;
        public static final int ic_collect_del = 2131623964;
        public static final int ic_data_empty = 2131623965;
        public static final int ic_dgut_pay_record = 2131623968;
        public static final int ic_edt_account = 2131623969;
        public static final int ic_edt_password = 2131623970;
        public static final int ic_lost_add = 2131623974;
        public static final int ic_lost_more = 2131623975;
        public static final int ic_main_app_no = 2131623990;
        public static final int ic_main_app_yes = 2131623992;
        public static final int ic_main_code = 2131623999;
        public static final int ic_main_my_no = 2131624028;
        public static final int ic_main_my_yes = 2131624031;
        public static final int ic_main_new_no = 2131624034;
        public static final int ic_main_news_no = 2131624047;
        public static final int ic_main_news_yes = 2131624050;
        public static final int ic_main_notice = 2131624054;
        public static final int ic_mian_app_xq_yes = 2131624061;
        public static final int ic_mian_code_xq = 2131624062;
        public static final int ic_more = 2131624063;
        public static final int ic_msg = 2131624064;
        public static final int ic_my_about = 2131624065;
        public static final int ic_my_collect = 2131624067;
        public static final int ic_my_email = 2131624068;
        public static final int ic_my_info = 2131624069;
        public static final int ic_my_lost = 2131624070;
        public static final int ic_my_more = 2131624071;
        public static final int ic_my_net = 2131624072;
        public static final int ic_my_task_apply = 2131624073;
        public static final int ic_my_task_over = 2131624074;
        public static final int ic_my_task_wait = 2131624075;
        public static final int ic_my_weather = 2131624077;
        public static final int ic_net_error = 2131624078;
        public static final int ic_sao = 2131624083;
        public static final int ic_sao_white = 2131624084;
        public static final int ic_schedule = 2131624085;
        public static final int ic_search_min = 2131624086;
        public static final int ic_search_record_del = 2131624087;
        public static final int ic_set = 2131624088;
        public static final int ic_web_close = 2131624092;
        public static final int ic_web_collect = 2131624093;
        public static final int ic_web_copy_url = 2131624094;
        public static final int ic_web_more = 2131624097;
        public static final int ic_web_system = 2131624098;
        public static final int ic_wx_white = 2131624099;
        public static final int img_card_b = 2131624100;
        public static final int img_card_bz = 2131624101;
        public static final int img_card_logo = 2131624102;
        public static final int img_dgut_logo = 2131624104;
        public static final int img_launcher_bottom = 2131624105;
        public static final int img_opinion_success = 2131624107;
        public static final int img_pay_b = 2131624108;
        public static final int bg_dt = 2131623937;
        public static final int bg_dt_51 = 2131623938;
        public static final int bg_dt_cj = 2131623939;
        public static final int bg_dt_dw = 2131623940;
        public static final int bg_dt_ga = 2131623941;
        public static final int bg_dt_gq = 2131623942;
        public static final int bg_dt_js = 2131623943;
        public static final int bg_dt_xq = 2131623944;
        public static final int bg_dt_zq = 2131623945;
        public static final int bg_start = 2131623949;
        public static final int ic_app_def_logo = 2131623952;
        public static final int ic_app_more = 2131623955;
        public static final int ic_bottom = 2131623957;
        public static final int ic_check_no = 2131623960;
        public static final int ic_check_yes = 2131623961;
        public static final int ic_date_label = 2131623966;
        public static final int ic_date_label_blue = 2131623967;
        public static final int ic_img_add = 2131623971;
        public static final int ic_main_51_no = 2131623976;
        public static final int ic_main_51_yes = 2131623977;
        public static final int ic_main_app_51_no = 2131623978;
        public static final int ic_main_app_51_yes = 2131623979;
        public static final int ic_main_app_cj_no = 2131623980;
        public static final int ic_main_app_cj_yes = 2131623981;
        public static final int ic_main_app_dw_no = 2131623982;
        public static final int ic_main_app_dw_yes = 2131623983;
        public static final int ic_main_app_ga_no = 2131623984;
        public static final int ic_main_app_ga_yes = 2131623985;
        public static final int ic_main_app_gq_no = 2131623986;
        public static final int ic_main_app_gq_yes = 2131623987;
        public static final int ic_main_app_js_no = 2131623988;
        public static final int ic_main_app_js_yes = 2131623989;
        public static final int ic_main_app_xq_yes = 2131623991;
        public static final int ic_main_app_zq_no = 2131623993;
        public static final int ic_main_app_zq_yes = 2131623994;
        public static final int ic_main_cj_no = 2131623997;
        public static final int ic_main_cj_yes = 2131623998;
        public static final int ic_main_code_51 = 2131624000;
        public static final int ic_main_code_cj = 2131624001;
        public static final int ic_main_code_dw = 2131624002;
        public static final int ic_main_code_ga = 2131624003;
        public static final int ic_main_code_gq = 2131624004;
        public static final int ic_main_code_js = 2131624005;
        public static final int ic_main_code_xq = 2131624006;
        public static final int ic_main_code_zq = 2131624007;
        public static final int ic_main_dw_no = 2131624008;
        public static final int ic_main_dw_yes = 2131624009;
        public static final int ic_main_ga_no = 2131624010;
        public static final int ic_main_ga_yes = 2131624011;
        public static final int ic_main_gq_no = 2131624012;
        public static final int ic_main_gq_yes = 2131624013;
        public static final int ic_main_js_no = 2131624014;
        public static final int ic_main_js_yes = 2131624015;
        public static final int ic_main_my_51_no = 2131624016;
        public static final int ic_main_my_51_yes = 2131624017;
        public static final int ic_main_my_cj_no = 2131624018;
        public static final int ic_main_my_cj_yes = 2131624019;
        public static final int ic_main_my_dw_no = 2131624020;
        public static final int ic_main_my_dw_yes = 2131624021;
        public static final int ic_main_my_ga_no = 2131624022;
        public static final int ic_main_my_ga_yes = 2131624023;
        public static final int ic_main_my_gq_no = 2131624024;
        public static final int ic_main_my_gq_yes = 2131624025;
        public static final int ic_main_my_js_no = 2131624026;
        public static final int ic_main_my_js_yes = 2131624027;
        public static final int ic_main_my_xq_no = 2131624029;
        public static final int ic_main_my_xq_yes = 2131624030;
        public static final int ic_main_my_zq_no = 2131624032;
        public static final int ic_main_my_zq_yes = 2131624033;
        public static final int ic_main_news_51_no = 2131624035;
        public static final int ic_main_news_51_yes = 2131624036;
        public static final int ic_main_news_cj_no = 2131624037;
        public static final int ic_main_news_cj_yes = 2131624038;
        public static final int ic_main_news_dw_no = 2131624039;
        public static final int ic_main_news_dw_yes = 2131624040;
        public static final int ic_main_news_ga_no = 2131624041;
        public static final int ic_main_news_ga_yes = 2131624042;
        public static final int ic_main_news_gq_no = 2131624043;
        public static final int ic_main_news_gq_yes = 2131624044;
        public static final int ic_main_news_js_no = 2131624045;
        public static final int ic_main_news_js_yes = 2131624046;
        public static final int ic_main_news_xq_no = 2131624048;
        public static final int ic_main_news_xq_yes = 2131624049;
        public static final int ic_main_news_zq_no = 2131624051;
        public static final int ic_main_news_zq_yes = 2131624052;
        public static final int ic_main_xq_no = 2131624056;
        public static final int ic_main_xq_yes = 2131624057;
        public static final int ic_main_zq_no = 2131624059;
        public static final int ic_main_zq_yes = 2131624060;
        public static final int ic_password_no = 2131624079;
        public static final int ic_password_yes = 2131624080;
        public static final int ic_pay_success = 2131624081;
        public static final int ic_place = 2131624082;
        public static final int ic_top_blue = 2131624089;
        public static final int ic_web_back_no = 2131624090;
        public static final int ic_web_back_yes = 2131624091;
        public static final int ic_web_go_no = 2131624095;
        public static final int ic_web_go_yes = 2131624096;
        public static final int img_default_photo = 2131624103;
        public static final int img_logo = 2131624106;
        public static final int img_pay_error = 2131624109;
        public static final int img_start_1 = 2131624110;
        public static final int img_start_2 = 2131624111;
        public static final int img_start_3 = 2131624112;
        public static final int img_xysc_default = 2131624113;

        private mipmap() {}
    }

    public static final class style {
        public static final int Animation = 2131886084;
        public static final int BaseCheckBox = 2131886360;

        private style() {}
    }

    public static final class styleable {
        public static final int BottomBarItem_iconHeight = 0;
        public static final int BottomBarItem_iconNormal = 1;
        public static final int BottomBarItem_iconSelected = 2;
        public static final int BottomBarItem_iconWidth = 3;
        public static final int BottomBarItem_itemMarginTop = 4;
        public static final int BottomBarItem_itemPadding = 5;
        public static final int BottomBarItem_itemText = 6;
        public static final int BottomBarItem_itemTextSize = 7;
        public static final int BottomBarItem_msgTextBg = 8;
        public static final int BottomBarItem_msgTextColor = 9;
        public static final int BottomBarItem_msgTextSize = 10;
        public static final int BottomBarItem_notifyPointBg = 11;
        public static final int BottomBarItem_openTouchBg = 12;
        public static final int BottomBarItem_selectedImageDrawable = 13;
        public static final int BottomBarItem_selectedImageModel = 14;
        public static final int BottomBarItem_textColorNormal = 15;
        public static final int BottomBarItem_textColorSelected = 16;
        public static final int BottomBarItem_touchDrawable = 17;
        public static final int BottomBarItem_unreadTextBg = 18;
        public static final int BottomBarItem_unreadTextColor = 19;
        public static final int BottomBarItem_unreadTextSize = 20;
        public static final int BottomBarItem_unreadThreshold = 21;
        public static final int BottomBarLayout_smoothScroll = 0;
        public static final int LoadingView_delay = 0;
        public static final int LoadingView_loadingText = 1;
        public static final int LoadingView_loadingTextAppearance = 2;

        public static final int[] BottomBarItem = new int[]{2130969123, 2130969124, 2130969126, 2130969131, 2130969161, 2130969164, 2130969178, 2130969183, 2130969408, 2130969409, 2130969410, 2130969429, 2130969442, 2130969560, 2130969561, 2130969800, 2130969802, 2130969921, 2130969942, 2130969943, 2130969944, 2130969945};
        public static final int[] BottomBarLayout = new int[]{2130969599};
        public static final int[] LoadingView = new int[]{2130968942, 2130969304, 2130969305};

        private styleable() {}
    }
}
