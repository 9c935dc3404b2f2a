package com.renmeria.lib_common;

public final class R {
    private R() {}

    public static final class attr {
        public static final int ratio = 2130969515;

        private attr() {}
    }

    public static final class id {
        public static final int flWebView = 2131296532;
        public static final int img = 2131296596;
        public static final int iv_back = 2131296637;
        public static final int iv_bottom_back = 2131296639;
        public static final int iv_bottom_go = 2131296640;
        public static final int iv_more = 2131296643;
        public static final int layout_bottom = 2131296654;
        public static final int ll_root = 2131296692;
        public static final int ll_title_bar = 2131296694;
        public static final int progress = 2131296821;
        public static final int rl_del_bar = 2131296861;
        public static final int tv_right = 2131297058;
        public static final int tv_tab_title = 2131297062;
        public static final int txt_cancel = 2131297079;
        public static final int txt_collect = 2131297082;
        public static final int txt_copy = 2131297087;
        public static final int txt_web_open = 2131297156;
        public static final int view_status_bar = 2131297189;

        private id() {}
    }

    public static final class layout {
        public static final int activity_imager_view = 2131492922;
        public static final int activity_web_view = 2131492946;
        public static final int popup_web_util = 2131493087;
        public static final int titlebar = 2131493139;

        private layout() {}
    }

    public static final class styleable {
        /**
         * Attributes for the RatioImageView
         */
        public static final int[] RatioImageView = { attr.ratio };
        /**
         * Index of the ratio attribute in RatioImageView
         */
        public static final int RatioImageView_ratio = 0;

        private styleable() {}
    }
}
