package com.quavivik.bulbs;

public final class R {

    public static final class attr {
        public static final int rb_color = 2130772292;
        public static final int rb_duration = 2130772295;
        public static final int rb_radius = 2130772294;
        public static final int rb_rippleAmount = 2130772296;
        public static final int rb_scale = 2130772297;
        public static final int rb_strokeWidth = 2130772293;
        public static final int rb_type = 2130772298;
        public static final int rniv_cornerRadius = 2130772304;
        public static final int rniv_errorImage = 2130772302;
        public static final int rniv_isCircle = 2130772303;
    }

    public static final class color {
        public static final int bbs_loading = 2131361807;
        public static final int bbs_loading_bg = 2131361808;
        public static final int lesson_unit_sep = 2131361903;
        public static final int rippelColor = 2131361994;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165200;
        public static final int activity_vertical_margin = 2131165263;
        public static final int experience_center_item_title_height = 2131165306;
        public static final int list_padding = 2131165334;
        public static final int progress_bar_height = 2131165453;
        public static final int rippleRadius = 2131165460;
        public static final int rippleStrokeWidth = 2131165461;
        public static final int text_size_10 = 2131165465;
        public static final int text_size_11 = 2131165466;
        public static final int text_size_12 = 2131165467;
        public static final int text_size_14 = 2131165468;
        public static final int text_size_15 = 2131165470;
        public static final int text_size_16 = 2131165472;
        public static final int text_size_18 = 2131165474;
        public static final int text_size_20 = 2131165476;
        public static final int text_size_21 = 2131165477;
        public static final int text_size_24 = 2131165478;
        public static final int text_size_28 = 2131165479;
        public static final int text_size_32 = 2131165480;
        public static final int text_size_36 = 2131165481;
        public static final int text_size_42 = 2131165482;
        public static final int web_refresh_button_heigth = 2131165503;
        public static final int web_refresh_button_width = 2131165504;
    }

    public static final class drawable {
        public static final int browser_back = 2130837655;
        public static final int browser_back_pressed = 2130837656;
        public static final int browser_share = 2130837657;
        public static final int browser_share_pressed = 2130837658;
        public static final int btn_browser_stop_pressed = 2130837670;
        public static final int common_bar = 2130837738;
        public static final int common_btn_duanwu = 2130837739;
        public static final int common_btn_duanwu_pressed = 2130837740;
        public static final int common_btn_huodong = 2130837741;
        public static final int common_btn_huodong_pressed = 2130837742;
        public static final int common_fail = 2130837743;
        public static final int loading = 2130837959;
        public static final int money_refresh = 2130838042;
        public static final int money_refresh_pressed = 2130838043;
        public static final int progress_large = 2130838104;
        public static final int refresh_bt_selector = 2130838113;
        public static final int xml_activity_gift = 2130838606;
        public static final int xml_bulb_red_point = 2130838607;
        public static final int xml_common_btn_back = 2130838608;
        public static final int xml_fillet_button = 2130838612;
        public static final int xml_web_share_selector = 2130838622;
    }

    public static final class id {
        public static final int activity_gift = 2131493175;
        public static final int bt_refresh = 2131493088;
        public static final int bt_share = 2131493089;
        public static final int error_page = 2131493092;
        public static final int fillRipple = 2131492928;
        public static final int header_left_back_ib = 2131493086;
        public static final int header_text = 2131493087;
        public static final int loading_bar = 2131493090;
        public static final int progressBar1 = 2131493091;
        public static final int read_point = 2131493709;
        public static final int refresh = 2131493245;
        public static final int restvolley_image_imageview_tag = 2131492879;
        public static final int smaall_image = 2131493268;
        public static final int strokeRipple = 2131492929;
        public static final int textView2 = 2131493244;
        public static final int title_bar = 2131493085;
        public static final int webview = 2131492885;
    }

    public static final class layout {
        public static final int activity_small_bulbs_webview = 2130968618;
        public static final int include_web_error = 2130968673;
        public static final int main = 2130968684;
        public static final int view_small_bulbs = 2130968872;
    }

    public static final class string {
        public static final int app_name = 2131099983;
        public static final int dialog_title_system_msg = 2131100037;
        public static final int refresh = 2131100249;
        public static final int str_null = 2131100299;
        public static final int web_loading_error = 2131100394;
        public static final int web_network_error = 2131100395;
    }

    public static final class style {
        public static final int TextStyle_14_13 = 2131231002;
        public static final int TextStyle_16_3 = 2131231003;
        public static final int TextStyle_18_3 = 2131231004;
        public static final int TextStyle_20_1 = 2131231005;
        public static final int myProgressBarStyleLarge = 2131231171;
    }

    public static final class styleable {
        public static final int[] RippleBackground = {R.attr.rb_color, R.attr.rb_strokeWidth, R.attr.rb_radius, R.attr.rb_duration, R.attr.rb_rippleAmount, R.attr.rb_scale, R.attr.rb_type};
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_type = 6;
        public static final int[] RoundedNetworkImageView = {16843033, R.attr.rniv_errorImage, R.attr.rniv_isCircle, R.attr.rniv_cornerRadius};
        public static final int RoundedNetworkImageView_android_src = 0;
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    }
}
