package com.hj.spread;

public final class R {

	public static final class anim {
		public static final int ad_fade_in = 0x7f05000a;
	}

	public static final class attr {

		public static final int btnCorners = 0x7f0100e2;
		public static final int btnSolidColor = 0x7f0100e3;
		public static final int btnTextColor = 0x7f0100e1;
		public static final int checkNormal = 0x7f0100e5;
		public static final int checkSelect = 0x7f0100e6;
		public static final int checkTextColor = 0x7f0100e4;
		public static final int loadSplash = 0x7f010183;
		public static final int splashDefault = 0x7f01017d;
		public static final int splashDefaultBgColor = 0x7f01017e;
		public static final int splashDefaultBtnSolidColor = 0x7f010182;
		public static final int splashDefaultBtnTextColor = 0x7f010181;
		public static final int splashDefaultTextBgColor = 0x7f01017f;
		public static final int splashDefaultTextColor = 0x7f010180;
	}

	public static final class styleable {

		public static final int[] BindInstallAttrs = {
			0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6,
			0x7f0100e7
		};
		public static final int BindInstallAttrs_btnCorners = 1;
		public static final int BindInstallAttrs_btnSolidColor = 2;
		public static final int BindInstallAttrs_btnTextColor = 0;
		public static final int BindInstallAttrs_checkNormal = 4;
		public static final int BindInstallAttrs_checkSelect = 5;
		public static final int BindInstallAttrs_checkTextColor = 3;

		public static final int[] SplashAttrs = {
			0x7f010176, 0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a, 0x7f01017b, 0x7f01017c,
			0x7f01017d, 0x7f01017e, 0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183
		};
		public static final int SplashAttrs_loadSplash = 13;
		public static final int SplashAttrs_splashDefault = 7;
		public static final int SplashAttrs_splashDefaultBgColor = 8;
		public static final int SplashAttrs_splashDefaultBtnSolidColor = 12;
		public static final int SplashAttrs_splashDefaultBtnTextColor = 11;
		public static final int SplashAttrs_splashDefaultTextBgColor = 9;
		public static final int SplashAttrs_splashDefaultTextColor = 10;
	}

	public static final class style {
		public static final int DialogTheme = 0x7f0800dc;
		public static final int Theme_Dialog_NoFrame = 0x7f080139;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f070010;

		public static final int activity_vertical_margin = 0x7f07004f;


		public static final int image_vertical_margin = 0x7f07008d;

		public static final int negative_image_vertical_margin = 0x7f0700fd;
		public static final int padding_10_normal = 0x7f070109;
		public static final int padding_24_normal = 0x7f07010a;
		public static final int padding_2_normal = 0x7f07010b;
		public static final int padding_48_normal = 0x7f07010c;

		public static final int text_size_16 = 0x7f07011d;
		public static final int text_size_18 = 0x7f07011f;
	}

	public static final class string {

		public static final int action_settings = 0x7f060022;

		public static final int app_name = 0x7f06014f;
		public static final int bindinstall_act_jump_txt = 0x7f06015e;

		public static final int download_service_start_toast = 0x7f06018b;

		public static final int hello_world = 0x7f06004f;


		public static final int network_error = 0x7f06021d;

		public static final int no_wifi_connected = 0x7f060227;

		public static final int notice_title_verupdate_completed = 0x7f06022c;
		public static final int notice_title_verupdate_failed = 0x7f06022d;
		public static final int notice_title_verupdate_progs = 0x7f06022e;

		public static final int notification_title = 0x7f060231;

		public static final int splash_dialog_btn_cancel = 0x7f060286;
		public static final int splash_dialog_btn_ok = 0x7f060287;
		public static final int splash_dialog_msg_download = 0x7f060288;
		public static final int splash_dialog_msg_schemeorweb = 0x7f06028a;
		public static final int toast_download_text = 0x7f060294;

	}

	public static final class layout {

		public static final int activity_spread = 0x7f04002b;

		public static final int app_list_item_view = 0x7f04002c;

		public static final int bindinstall_layout_checkbox_item = 0x7f040032;
		public static final int bindinstall_view_layout = 0x7f040033;

		public static final int splash_view = 0x7f04009f;

		public static final int widget_dialog_alert_two = 0x7f040131;
		public static final int widget_dialog_one_button_alert = 0x7f040132;

	}

	public static final class drawable {

		public static final int ad_dialog_close = 0x7f020074;
		public static final int ad_dialog_close_pressed = 0x7f020075;
		public static final int ad_download = 0x7f020076;
		public static final int cancel_bg = 0x7f0200d1;
		public static final int dialog_cancel_bg = 0x7f0200f8;
		public static final int icon_select = 0x7f020158;
		public static final int icon_unselect = 0x7f02015a;
		public static final int mydialog_bg = 0x7f020226;
		public static final int mydialog_btn_left_bg_normal = 0x7f020227;
		public static final int mydialog_btn_left_bg_pressed = 0x7f020228;
		public static final int mydialog_btn_one_normal = 0x7f020229;
		public static final int mydialog_btn_one_pressed = 0x7f02022a;
		public static final int mydialog_btn_right_bg_normal = 0x7f02022b;
		public static final int mydialog_btn_right_bg_pressed = 0x7f02022c;

		public static final int xml_dialog_btn_left = 0x7f020451;
		public static final int xml_dialog_btn_one = 0x7f020452;
		public static final int xml_dialog_btn_right = 0x7f020453;
	}

	public static final class id {

		public static final int ad_big_bg = 0x7f0c00e5;
		public static final int ad_cancel = 0x7f0c00e6;
		public static final int app_name = 0x7f0c00e7;
		public static final int bind_act_jump = 0x7f0c00fe;
		public static final int bind_select = 0x7f0c00fc;
		public static final int bind_select_layout = 0x7f0c00ff;
		public static final int bind_text = 0x7f0c00fd;


		public static final int button1 = 0x7f0c0364;
		public static final int button2 = 0x7f0c0365;

		public static final int description = 0x7f0c0362;
		public static final int message = 0x7f0c0363;
		public static final int splash_imageview = 0x7f0c01f6;
		public static final int splash_jump = 0x7f0c01f8;
		public static final int splash_layout = 0x7f0c01f5;
		public static final int splash_timerview = 0x7f0c01f7;
	}

}
