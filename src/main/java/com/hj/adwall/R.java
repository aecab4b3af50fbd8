package com.hj.adwall;

public final class R {

    public static final class anim {
        public static final int common = 2131034147;
        public static final int item_anim_click_down = 2131034154;
        public static final int item_anim_click_up = 2131034155;
        public static final int item_anticipate_interpolator = 2131034156;
        public static final int item_in_rotate_interpolator = 2131034157;
        public static final int slide_bottom_in = 2131034175;
        public static final int slide_bottom_out = 2131034176;
    }

    public static final class attr {
        public static final int adItemImgId = 2130772022;
        public static final int adItemimgFrameId = 2130772021;
    }

    public static final class color {
        public static final int dialog_img_empty_bgcolor = 2131624030;
        public static final int dialog_info_cancel = 2131624031;
        public static final int dialog_info_download = 2131624032;
        public static final int dialog_info_text = 2131624033;
        public static final int dialog_title_second_text = 2131624037;
        public static final int dialog_title_text = 2131624038;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361793;
        public static final int activity_vertical_margin = 2131361794;
        public static final int ad_wall_titl_right_margin = 2131361795;
        public static final int bubble_img_height = 2131361796;
        public static final int bubble_img_width = 2131361797;
        public static final int button_response_padding = 2131361798;
        public static final int dialog_button_height = 2131361799;
        public static final int dialog_img_height = 2131361800;
        public static final int dialog_info_text_size = 2131361801;
        public static final int dialog_margin = 2131361802;
        public static final int dialog_padding = 2131361803;
        public static final int dialog_title_second_text_size = 2131361804;
        public static final int dialog_title_text_size = 2131361805;
        public static final int dialog_view_margin_top = 2131361806;
        public static final int network_error_icon_margin_buttom = 2131361807;
        public static final int network_error_info_text_size = 2131361808;
        public static final int network_error_retry_text_size = 2131361809;
    }

    public static final class drawable {
        public static final int ad_bg = 2130837606;
        public static final int ad_bg_dot1 = 2130837607;
        public static final int ad_bg_dot2 = 2130837608;
        public static final int ad_blank = 2130837609;
        public static final int ad_btn_green = 2130837610;
        public static final int ad_btn_green_pressed = 2130837611;
        public static final int ad_btn_white = 2130837612;
        public static final int ad_btn_white_pressed = 2130837613;
        public static final int ad_bubble = 2130837614;
        public static final int ad_bubble_download = 2130837615;
        public static final int ad_bubble_pressed = 2130837616;
        public static final int ad_bubble_pressed1 = 2130837617;
        public static final int ad_bubble_pressed2 = 2130837618;
        public static final int ad_bubble_pressed3 = 2130837619;
        public static final int ad_bubble_pressed4 = 2130837620;
        public static final int ad_bubble_pressed5 = 2130837621;
        public static final int ad_cichang = 2130837622;
        public static final int ad_close = 2130837623;
        public static final int ad_close_pressed = 2130837624;
        public static final int ad_ct = 2130837625;
        public static final int ad_dict = 2130837626;
        public static final int ad_head = 2130837627;
        public static final int ad_hjclass = 2130837628;
        public static final int ad_iconblank = 2130837629;
        public static final int ad_introbg = 2130837630;
        public static final int ad_loading = 2130837631;
        public static final int ad_picloading = 2130837632;
        public static final int ad_tlk = 2130837633;
        public static final int adwall_download = 2130837634;
        public static final int bubbleclickanimation = 2130837795;
        public static final int bubbledownloadingbg = 2130837796;
        public static final int bubblebg = 2130837794;
        public static final int cancel_bg = 2130837797;
        public static final int dialog_cancel_button_bg = 2130837828;
        public static final int dialog_download_button_bg = 2130837829;
        public static final int image_progress = 2130837957;
    }

    public static final class id {
        public static final int ad_bubble_wall_close = 2131755246;
        public static final int ad_bubble_wall_head = 2131755235;
        public static final int ad_bubble_wall_main = 2131755236;
        public static final int ad_bubble_wall_title = 2131755234;
        public static final int ad_item_img = 2131755012;
        public static final int ad_item_img_frame = 2131755013;
        public static final int adwall_bg_01 = 2131755237;
        public static final int adwall_bg_02 = 2131755238;
        public static final int dialog_app_info_cancel = 2131755413;
        public static final int dialog_app_info_download = 2131755414;
        public static final int dialog_app_info_img = 2131755411;
        public static final int dialog_app_info_second_title = 2131755410;
        public static final int dialog_app_info_text = 2131755412;
        public static final int dialog_app_info_title = 2131755409;
        public static final int empty_icon = 2131755241;
        public static final int empty_info = 2131755242;
        public static final int empty_layout = 2131755240;
        public static final int network_error_icon = 2131755244;
        public static final int network_error_info = 2131755245;
        public static final int network_error_layout = 2131755243;
        public static final int progressbar_layout = 2131755239;
    }

    public static final class layout {
        public static final int activity_adwall = 2130968606;
        public static final int ad_item_view = 2130968629;
        public static final int dialog_app_info = 2130968666;
    }

    public static final class string {
        public static final int action_settings = 2131296290;
        public static final int ad_wall_empty = 2131296657;
        public static final int app_name = 2131296507;
        public static final int dialog_app_info_download = 2131296776;
        public static final int dialog_app_second_title = 2131296777;
        public static final int find_more = 2131296792;
        public static final int hello_world = 2131296335;
        public static final int network_error = 2131296542;
        public static final int network_error_retry = 2131296866;
        public static final int no_wifi_connected = 2131296871;
        public static final int notice_title_verupdate_completed = 2131296876;
        public static final int notice_title_verupdate_failed = 2131296877;
        public static final int notice_title_verupdate_progs = 2131296878;
        public static final int notification_title = 2131296879;
        public static final int toast_download_text = 2131296934;
        public static final int toast_downloading_text = 2131296935;
        public static final int toast_downloading_unaction = 2131296936;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427508;
        public static final int MyTheme = 2131427573;
        public static final int activityAnimation = 2131427791;
    }

    public static final class styleable {
        public static final int[] ADBubbleLayout = {R.attr.adItemimgFrameId, R.attr.adItemImgId};
        public static final int ADBubbleLayout_adItemImgId = 1;
        public static final int ADBubbleLayout_adItemimgFrameId = 0;
    }
}
