package com.renmeria.module_main;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f060061;
        public static final int color_11a66a = 0x7f060075;
        public static final int color_fafafa = 0x7f060095;
        public static final int color_red = 0x7f06009a;
        public static final int purple_200 = 0x7f0602e8;
        public static final int purple_500 = 0x7f0602e9;
        public static final int purple_700 = 0x7f0602ea;
        public static final int teal_200 = 0x7f060308;
        public static final int teal_700 = 0x7f060309;
        public static final int white = 0x7f060316;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f080075;
        public static final int ic_launcher_foreground = 0x7f080076;
        public static final int shape_12_48a630_solid_ffffff = 0x7f08010c;
        public static final int shape_5_ffffff = 0x7f08011b;
        public static final int shape_8_cdf0c4_solid_48a630 = 0x7f080120;
        public static final int shape_8_f6f6f6_solid_cad3de = 0x7f080125;
        public static final int shape_schedule_item = 0x7f080139;
        public static final int shape_schedule_oragle_item = 0x7f08013a;

        private drawable() {
        }
    }

    public static final class id {
        public static final int banner = 0x7f090074;
        public static final int bb_app = 0x7f090079;
        public static final int bb_main = 0x7f09007a;
        public static final int bb_my = 0x7f09007b;
        public static final int bb_news = 0x7f09007c;
        public static final int bb_sao = 0x7f09007d;
        public static final int bbl = 0x7f09007e;
        public static final int bg = 0x7f090082;
        public static final int btn_back = 0x7f090093;
        public static final int btn_login = 0x7f090096;
        public static final int btn_submit = 0x7f090097;
        public static final int cb = 0x7f0900a0;
        public static final int cb_password = 0x7f0900a2;
        public static final int edt_account = 0x7f0900f7;
        public static final int edt_address = 0x7f0900f8;
        public static final int edt_content = 0x7f0900f9;
        public static final int edt_money = 0x7f0900fa;
        public static final int edt_password = 0x7f0900fb;
        public static final int edt_phone = 0x7f0900fc;
        public static final int edt_search = 0x7f0900fd;
        public static final int fl_content = 0x7f090115;
        public static final int img = 0x7f090154;
        public static final int img_add = 0x7f090155;
        public static final int img_avatar = 0x7f090156;
        public static final int img_call = 0x7f090158;
        public static final int img_check = 0x7f090159;
        public static final int img_clear = 0x7f09015a;
        public static final int img_close = 0x7f09015b;
        public static final int img_code = 0x7f09015c;
        public static final int img_del = 0x7f09015d;
        public static final int img_edit = 0x7f09015e;
        public static final int img_notice = 0x7f09015f;
        public static final int img_photo = 0x7f090160;
        public static final int img_record = 0x7f090161;
        public static final int img_sao = 0x7f090162;
        public static final int img_set = 0x7f090163;
        public static final int img_show_password = 0x7f090164;
        public static final int img_xn = 0x7f090165;
        public static final int img_xq = 0x7f090166;
        public static final int iv_back = 0x7f09017d;
        public static final int layout_agreement = 0x7f09018d;
        public static final int layout_cache = 0x7f09018f;
        public static final int layout_code_refresh = 0x7f090190;
        public static final int layout_edit = 0x7f090191;
        public static final int layout_function = 0x7f090192;
        public static final int layout_money = 0x7f090193;
        public static final int layout_net = 0x7f090194;
        public static final int layout_new_version = 0x7f090195;
        public static final int layout_no = 0x7f090196;
        public static final int layout_opinion = 0x7f090197;
        public static final int layout_phone = 0x7f090198;
        public static final int layout_photo = 0x7f090199;
        public static final int layout_project = 0x7f09019a;
        public static final int layout_record = 0x7f09019b;
        public static final int layout_safe = 0x7f09019c;
        public static final int layout_sel_time = 0x7f09019d;
        public static final int layout_task_apply = 0x7f09019e;
        public static final int layout_task_over = 0x7f09019f;
        public static final int layout_task_wait = 0x7f0901a0;
        public static final int layout_top = 0x7f0901a1;
        public static final int layout_update = 0x7f0901a2;
        public static final int layout_update_remark = 0x7f0901a3;
        public static final int layout_user = 0x7f0901a4;
        public static final int layout_weather = 0x7f0901a5;
        public static final int layout_xn = 0x7f0901a6;
        public static final int layout_xq = 0x7f0901a7;
        public static final int layout_zw = 0x7f0901a8;
        public static final int ll_title_bar = 0x7f0901b6;
        public static final int miui10Calendar = 0x7f0901dd;
        public static final int mqv = 0x7f0901e7;
        public static final int rcy = 0x7f09024a;
        public static final int rcy_all = 0x7f09024b;
        public static final int rcy_collect = 0x7f09024c;
        public static final int rcy_content = 0x7f09024d;
        public static final int rcy_cx = 0x7f09024e;
        public static final int rcy_dot = 0x7f09024f;
        public static final int rcy_hot = 0x7f090250;
        public static final int rcy_img = 0x7f090251;
        public static final int rcy_record = 0x7f090252;
        public static final int rcy_xy = 0x7f090253;
        public static final int rcy_yes = 0x7f090254;
        public static final int rl_del_bar = 0x7f09025d;
        public static final int side_bar = 0x7f090298;
        public static final int srl = 0x7f0902b0;
        public static final int sw = 0x7f0902c7;
        public static final int sw_zw = 0x7f0902c8;
        public static final int tab = 0x7f0902c9;
        public static final int tab_layout = 0x7f0902cb;
        public static final int tab_super = 0x7f0902cc;
        public static final int timetable_view = 0x7f0902f1;
        public static final int tvCancel = 0x7f09030a;
        public static final int tvConfirm = 0x7f09030c;
        public static final int tvContent = 0x7f09030d;
        public static final int tvTitle = 0x7f090310;
        public static final int tv_right = 0x7f090322;
        public static final int tv_tab_title = 0x7f090326;
        public static final int txt = 0x7f09032b;
        public static final int txt_about = 0x7f09032c;
        public static final int txt_activate = 0x7f09032d;
        public static final int txt_address = 0x7f09032e;
        public static final int txt_agreement = 0x7f09032f;
        public static final int txt_app = 0x7f090330;
        public static final int txt_auth = 0x7f090331;
        public static final int txt_back = 0x7f090332;
        public static final int txt_birthday = 0x7f090333;
        public static final int txt_bu = 0x7f090334;
        public static final int txt_cache = 0x7f090335;
        public static final int txt_can = 0x7f090336;
        public static final int txt_cancel = 0x7f090337;
        public static final int txt_cj = 0x7f090338;
        public static final int txt_class = 0x7f090339;
        public static final int txt_collect = 0x7f09033a;
        public static final int txt_collect_more = 0x7f09033b;
        public static final int txt_content = 0x7f09033c;
        public static final int txt_content1 = 0x7f09033d;
        public static final int txt_content_count = 0x7f09033e;
        public static final int txt_count = 0x7f090340;
        public static final int txt_date = 0x7f090341;
        public static final int txt_dept = 0x7f090342;
        public static final int txt_dot_wait = 0x7f090343;
        public static final int txt_end_time = 0x7f090344;
        public static final int txt_forget = 0x7f090345;
        public static final int txt_function = 0x7f090346;
        public static final int txt_function_min = 0x7f090347;
        public static final int txt_info = 0x7f090348;
        public static final int txt_jd = 0x7f090349;
        public static final int txt_jiguan = 0x7f09034a;
        public static final int txt_job = 0x7f09034b;
        public static final int txt_kclx = 0x7f09034c;
        public static final int txt_khfs = 0x7f09034d;
        public static final int txt_label = 0x7f09034e;
        public static final int txt_logout = 0x7f09034f;
        public static final int txt_lost = 0x7f090350;
        public static final int txt_mingzu = 0x7f090351;
        public static final int txt_money = 0x7f090352;
        public static final int txt_money_10 = 0x7f090353;
        public static final int txt_money_100 = 0x7f090354;
        public static final int txt_money_30 = 0x7f090355;
        public static final int txt_money_50 = 0x7f090356;
        public static final int txt_money_500 = 0x7f090357;
        public static final int txt_name = 0x7f090358;
        public static final int txt_net_title = 0x7f090359;
        public static final int txt_new_version = 0x7f09035a;
        public static final int txt_nick_name = 0x7f09035b;
        public static final int txt_no = 0x7f09035c;
        public static final int txt_no_collect = 0x7f09035d;
        public static final int txt_no_content = 0x7f09035e;
        public static final int txt_node_name = 0x7f09035f;
        public static final int txt_node_user = 0x7f090360;
        public static final int txt_number = 0x7f090361;
        public static final int txt_ok = 0x7f090362;
        public static final int txt_phone = 0x7f090363;
        public static final int txt_private_agreement = 0x7f090364;
        public static final int txt_project = 0x7f090365;
        public static final int txt_project_min = 0x7f090366;
        public static final int txt_qdfs = 0x7f090367;
        public static final int txt_record_del = 0x7f090368;
        public static final int txt_remark = 0x7f090369;
        public static final int txt_remind = 0x7f09036a;
        public static final int txt_search = 0x7f09036b;
        public static final int txt_sel = 0x7f09036c;
        public static final int txt_sel_user = 0x7f09036d;
        public static final int txt_sex = 0x7f09036e;
        public static final int txt_start_time = 0x7f09036f;
        public static final int txt_state = 0x7f090370;
        public static final int txt_status = 0x7f090371;
        public static final int txt_status_label = 0x7f090372;
        public static final int txt_submit = 0x7f090373;
        public static final int txt_success = 0x7f090374;
        public static final int txt_tearch = 0x7f090375;
        public static final int txt_time = 0x7f090376;
        public static final int txt_title = 0x7f090377;
        public static final int txt_title_sub = 0x7f090378;
        public static final int txt_top = 0x7f090379;
        public static final int txt_type = 0x7f09037a;
        public static final int txt_unit = 0x7f09037b;
        public static final int txt_user_agreement = 0x7f09037c;
        public static final int txt_user_job = 0x7f09037d;
        public static final int txt_user_name = 0x7f09037e;
        public static final int txt_user_xgz = 0x7f09037f;
        public static final int txt_version_name = 0x7f090380;
        public static final int txt_weather_content1 = 0x7f090381;
        public static final int txt_weather_content2 = 0x7f090382;
        public static final int txt_weather_title = 0x7f090383;
        public static final int txt_week = 0x7f090385;
        public static final int txt_xdxz = 0x7f090386;
        public static final int txt_xf = 0x7f090387;
        public static final int txt_xfjd = 0x7f090388;
        public static final int txt_xn = 0x7f090389;
        public static final int txt_xq = 0x7f09038a;
        public static final int txt_year = 0x7f09038b;
        public static final int txt_yes = 0x7f09038c;
        public static final int txt_yuanxi = 0x7f09038d;
        public static final int txt_zhou = 0x7f09038e;
        public static final int txt_zhu = 0x7f09038f;
        public static final int view_page = 0x7f0903a4;
        public static final int view_status_bar = 0x7f0903a5;
        public static final int view_tj = 0x7f0903a6;
        public static final int vp = 0x7f0903ae;
        public static final int web = 0x7f0903b0;
        public static final int weekview = 0x7f0903ba;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 0x7f0c0030;
        public static final int activity_apk_update_list = 0x7f0c0031;
        public static final int activity_app_list = 0x7f0c0032;
        public static final int activity_app_search = 0x7f0c0033;
        public static final int activity_class_list = 0x7f0c0034;
        public static final int activity_dgut_pay_code = 0x7f0c0035;
        public static final int activity_dgut_pay_success = 0x7f0c0036;
        public static final int activity_dgut_record_list = 0x7f0c0037;
        public static final int activity_dgut_top_result = 0x7f0c0038;
        public static final int activity_dgut_wallet_top = 0x7f0c0039;
        public static final int activity_launcher = 0x7f0c003b;
        public static final int activity_login = 0x7f0c003c;
        public static final int activity_lost = 0x7f0c003d;
        public static final int activity_lost_add = 0x7f0c003e;
        public static final int activity_main = 0x7f0c003f;
        public static final int activity_my_lost = 0x7f0c0040;
        public static final int activity_my_task = 0x7f0c0041;
        public static final int activity_news_list = 0x7f0c0042;
        public static final int activity_opinion = 0x7f0c0043;
        public static final int activity_opinion_success = 0x7f0c0044;
        public static final int activity_referral = 0x7f0c0045;
        public static final int activity_schedule = 0x7f0c0046;
        public static final int activity_schedule_add = 0x7f0c0047;
        public static final int activity_schedule_select_user = 0x7f0c0048;
        public static final int activity_setting = 0x7f0c0049;
        public static final int activity_start = 0x7f0c004a;
        public static final int activity_student_list = 0x7f0c004b;
        public static final int activity_student_schedule = 0x7f0c004c;
        public static final int activity_student_score = 0x7f0c004d;
        public static final int activity_teacher_check = 0x7f0c004e;
        public static final int activity_tsjy = 0x7f0c004f;
        public static final int activity_user_card = 0x7f0c0050;
        public static final int activity_user_info = 0x7f0c0051;
        public static final int fragment_app = 0x7f0c0067;
        public static final int fragment_lost_list = 0x7f0c0068;
        public static final int fragment_main = 0x7f0c0069;
        public static final int fragment_my = 0x7f0c006a;
        public static final int fragment_news = 0x7f0c006b;
        public static final int fragment_news_list = 0x7f0c006c;
        public static final int fragment_task_list = 0x7f0c006d;
        public static final int item_all_app = 0x7f0c006f;
        public static final int item_apk_update = 0x7f0c0070;
        public static final int item_app = 0x7f0c0071;
        public static final int item_card_record = 0x7f0c0073;
        public static final int item_class = 0x7f0c0074;
        public static final int item_dot = 0x7f0c0077;
        public static final int item_img_ratio = 0x7f0c0078;
        public static final int item_lost = 0x7f0c0079;
        public static final int item_main_bjcx = 0x7f0c007a;
        public static final int item_main_book = 0x7f0c007b;
        public static final int item_main_xysh = 0x7f0c007c;
        public static final int item_news = 0x7f0c007d;
        public static final int item_news_all = 0x7f0c007e;
        public static final int item_news_no_content = 0x7f0c007f;
        public static final int item_news_no_img = 0x7f0c0080;
        public static final int item_news_no_img_content = 0x7f0c0081;
        public static final int item_opinion_img = 0x7f0c0082;
        public static final int item_schedule = 0x7f0c0083;
        public static final int item_schedule_pinyin = 0x7f0c0084;
        public static final int item_schedule_remind = 0x7f0c0085;
        public static final int item_schedule_user = 0x7f0c0086;
        public static final int item_search = 0x7f0c0087;
        public static final int item_student = 0x7f0c008a;
        public static final int item_student_score = 0x7f0c008b;
        public static final int item_task = 0x7f0c008c;
        public static final int item_task_apply = 0x7f0c008d;
        public static final int item_teacher_check = 0x7f0c008e;
        public static final int item_txt = 0x7f0c0090;
        public static final int item_user_img = 0x7f0c0091;
        public static final int marquee_main = 0x7f0c009d;
        public static final int popup_login_agreement = 0x7f0c00da;
        public static final int popup_private = 0x7f0c00db;
        public static final int popup_schedule_details = 0x7f0c00dc;
        public static final int popup_schedule_remind = 0x7f0c00dd;
        public static final int popup_teacher_schedule_details = 0x7f0c00de;
        public static final int popup_xn_select = 0x7f0c00e0;
        public static final int titlebar = 0x7f0c0113;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int banner = 0x7f0e0000;
        public static final int bg_my = 0x7f0e000b;
        public static final int ic_launcher = 0x7f0e0024;
        public static final int ic_launcher_round = 0x7f0e0025;
        public static final int ic_main_app_no = 0x7f0e0036;
        public static final int ic_main_app_yes = 0x7f0e0038;
        public static final int ic_main_apply_no = 0x7f0e003b;
        public static final int ic_main_apply_yes = 0x7f0e003c;
        public static final int ic_main_my_no = 0x7f0e005c;
        public static final int ic_main_my_yes = 0x7f0e005f;
        public static final int ic_main_no = 0x7f0e0075;
        public static final int ic_main_qr_sao = 0x7f0e0077;
        public static final int ic_main_yes = 0x7f0e007a;
        public static final int ic_my_apply = 0x7f0e0082;
        public static final int ic_my_wait = 0x7f0e008c;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110034;
        public static final int hello_blank_fragment = 0x7f11005e;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f12000b;
        public static final int MyCheckBoxStyle = 0x7f120131;
        public static final int Theme_Dgzrjy = 0x7f12020c;

        private style() {
        }
    }
}
