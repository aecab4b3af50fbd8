package com.hj.library.wordsearcher;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=2131361793;
        public static final int activity_vertical_margin=2131361794;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837881;
        public static final int trans_bg=2130838218;
        public static final int xml_search_corner=2130838358;
    }
    public static final class id {
        public static final int circleProgressBar=2131755641;
        public static final int detailTV=2131755642;
        public static final int descriptionTV=2131755640;
        public static final int sv=2131755638;
        public static final int wordTV=2131755639;
    }
    public static final class layout {
        public static final int popup_up_window=2130968760;
    }
    public static final class string {
        public static final int dict_detail_trans=2131296516;
        public static final int dict_loading_trans_detail=2131296517;
        public static final int dict_no_trans_detail=2131296518;
        public static final int xiao_d_not_support=2131297004;
    }
    public static final class style {
        public static final int AppBaseTheme=2131427340;
        public static final int AppTheme=2131427508;
    }
}
