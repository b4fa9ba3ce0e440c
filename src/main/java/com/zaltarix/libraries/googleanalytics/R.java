package com.zaltarix.libraries.googleanalytics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class attr {

        public static final int adSize = 0x7f010033;

        public static final int adSizes = 0x7f010034;

        public static final int adUnitId = 0x7f010035;

        public static final int circleCrop = 0x7f01005c;

        public static final int imageAspectRatio = 0x7f01005b;

        public static final int imageAspectRatioAdjust = 0x7f01005a;

    }

    public static final class style {

        public static final int DialogAnimationFadeInFadeOut = 0x7f0a00ac;

        public static final int DialogAnimationSlideUpSlideDown = 0x7f0a00ad;

        public static final int Theme_IAPTheme = 0x7f0a00fb;

        public static final int WebViewDialogTheme = 0x7f0a0103;

        public static final int fullScreenDialogTheme = 0x7f0a014f;

    }

    public static final class id {

        public static final int adjust_height = 0x7f0e002d;

        public static final int adjust_width = 0x7f0e002e;

        public static final int fragment_root_view = 0x7f0e0077;

        public static final int fragment_webview_dialog_cancel = 0x7f0e028e;

        public static final int fragment_webview_dialog_next = 0x7f0e028f;

        public static final int fragment_webview_dialog_previous = 0x7f0e0290;

        public static final int fragment_webview_dialog_reload = 0x7f0e0291;

        public static final int fragment_webview_dialog_title = 0x7f0e0292;

        public static final int fragment_webview_dialog_top_bar = 0x7f0e028d;

        public static final int fragment_webview_dialog_webview = 0x7f0e0293;

        public static final int none = 0x7f0e0020;

        public static final int presented_fragment_container = 0x7f0e0010;

        public static final int splash_image_fragment_image_view = 0x7f0e0013;

        public static final int splash_version_fragment_text_view = 0x7f0e0014;

        public static final int webview = 0x7f0e001a;

    }

    public static final class color {

        public static final int black = 0x7f0d000a;

        public static final int blue = 0x7f0d000b;

        public static final int brown = 0x7f0d0012;

        public static final int common_action_bar_splitter = 0x7f0d002b;

        public static final int common_signin_btn_dark_text_default = 0x7f0d002c;

        public static final int common_signin_btn_dark_text_disabled = 0x7f0d002d;

        public static final int common_signin_btn_dark_text_focused = 0x7f0d002e;

        public static final int common_signin_btn_dark_text_pressed = 0x7f0d002f;

        public static final int common_signin_btn_default_background = 0x7f0d0030;

        public static final int common_signin_btn_light_text_default = 0x7f0d0031;

        public static final int common_signin_btn_light_text_disabled = 0x7f0d0032;

        public static final int common_signin_btn_light_text_focused = 0x7f0d0033;

        public static final int common_signin_btn_light_text_pressed = 0x7f0d0034;

        public static final int common_signin_btn_text_dark = 0x7f0d00a5;

        public static final int common_signin_btn_text_light = 0x7f0d00a6;

        public static final int cyan = 0x7f0d0035;

        public static final int dark_gray = 0x7f0d0036;

        public static final int gray = 0x7f0d0046;

        public static final int green = 0x7f0d0047;

        public static final int light_gray = 0x7f0d004c;

        public static final int magenta = 0x7f0d004d;

        public static final int orange = 0x7f0d005a;

        public static final int purple = 0x7f0d0063;

        public static final int red = 0x7f0d0082;

        public static final int tab_bar_badge_color_bg = 0x7f0d008d;

        public static final int tab_bar_badge_color_text = 0x7f0d008e;

        public static final int transparent = 0x7f0d008f;

        public static final int webview_dialog_top_bar_bg = 0x7f0d0098;

        public static final int white = 0x7f0d0099;

        public static final int yellow = 0x7f0d009a;

    }

    public static final class integer {

        public static final int animation_duration = 0x7f0c0003;

        public static final int card_flip_time_full = 0x7f0c0005;

        public static final int card_flip_time_half = 0x7f0c0006;

        public static final int google_play_services_version = 0x7f0c000c;

    }

    public static final class anim {

        public static final int card_flip_left_in = 0x7f04000a;

        public static final int card_flip_left_out = 0x7f04000b;

        public static final int card_flip_right_in = 0x7f04000c;

        public static final int card_flip_right_out = 0x7f04000d;

        public static final int slide_down = 0x7f04000e;

        public static final int slide_in_left = 0x7f04000f;

        public static final int slide_in_right = 0x7f040010;

        public static final int slide_out_left = 0x7f040011;

        public static final int slide_out_right = 0x7f040012;

        public static final int slide_up = 0x7f040013;

    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 0x7f020096;

        public static final int common_ic_googleplayservices = 0x7f020097;

        public static final int ic_reloader = 0x7f0200fe;

    }

    public static final class layout {

        public static final int activity_default = 0x7f030018;

        public static final int fragment_webview_dialog = 0x7f030088;

    }


    public static final class raw {

        public static final int gtm_analytics = 0x7f060000;

    }


    public static final class string {

        public static final int accept = 0x7f0701b4;

        public static final int arrow_left = 0x7f0701b6;

        public static final int arrow_right = 0x7f0701b7;

        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0701b8;

        public static final int auth_google_play_services_client_google_display_name = 0x7f0701b9;

        public static final int cancel = 0x7f070069;

        public static final int common_android_wear_notification_needs_update_text = 0x7f070021;

        public static final int common_android_wear_update_text = 0x7f070022;

        public static final int common_android_wear_update_title = 0x7f070023;

        public static final int common_google_play_services_api_unavailable_text = 0x7f070024;

        public static final int common_google_play_services_enable_button = 0x7f070025;

        public static final int common_google_play_services_enable_text = 0x7f070026;

        public static final int common_google_play_services_enable_title = 0x7f070027;

        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070028;

        public static final int common_google_play_services_install_button = 0x7f070029;

        public static final int common_google_play_services_install_text_phone = 0x7f07002a;

        public static final int common_google_play_services_install_text_tablet = 0x7f07002b;

        public static final int common_google_play_services_install_title = 0x7f07002c;

        public static final int common_google_play_services_invalid_account_text = 0x7f07002d;

        public static final int common_google_play_services_invalid_account_title = 0x7f07002e;

        public static final int common_google_play_services_needs_enabling_title = 0x7f07002f;

        public static final int common_google_play_services_network_error_text = 0x7f070030;

        public static final int common_google_play_services_network_error_title = 0x7f070031;

        public static final int common_google_play_services_notification_needs_update_title = 0x7f070032;

        public static final int common_google_play_services_notification_ticker = 0x7f070033;

        public static final int common_google_play_services_sign_in_failed_text = 0x7f070034;

        public static final int common_google_play_services_sign_in_failed_title = 0x7f070035;

        public static final int common_google_play_services_unknown_issue = 0x7f070036;

        public static final int common_google_play_services_unsupported_text = 0x7f070037;

        public static final int common_google_play_services_unsupported_title = 0x7f070038;

        public static final int common_google_play_services_update_button = 0x7f070039;

        public static final int common_google_play_services_update_text = 0x7f07003a;

        public static final int common_google_play_services_update_title = 0x7f07003b;

        public static final int common_google_play_services_updating_text = 0x7f07003c;

        public static final int common_google_play_services_updating_title = 0x7f07003d;

        public static final int common_open_on_phone = 0x7f07003e;

        public static final int create_calendar_message = 0x7f0701bd;

        public static final int create_calendar_title = 0x7f0701be;

        public static final int decline = 0x7f0701c3;

        public static final int environment_type_debug = 0x7f0701c4;

        public static final int environment_type_production = 0x7f0701c5;

        public static final int environment_type_test = 0x7f0701c6;

        public static final int store_picture_message = 0x7f0701c9;

        public static final int store_picture_title = 0x7f0701ca;

        public static final int toast_worker_back_title = 0x7f0701b2;

    }

    public static final class bool {

        public static final int tablet = 0x7f0b0003;

    }

    public static final class styleable {

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] AdsAttrs = {0x7f010033, 0x7f010034, 0x7f010035};

        public static final int[] LoadingImageView = {0x7f01005a, 0x7f01005b, 0x7f01005c};

    }

    public static final class xml {

        public static final int ga_tracker = 0x7f050000;
    }
}
