package com.zaltarix.libraries.playstore;

public final class R {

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

    public static final class attr {
        public static final int adjustBackgroundWhenPressed = 0x7f010000;
        public static final int adjustDrawablesWhenPressed = 0x7f010001;
        public static final int adjustSrcWhenPressed = 0x7f010045;
        public static final int adjustTextColorWhenPressed = 0x7f010002;
        public static final int ambientEnabled = 0x7f01006e;
        public static final int borderColor = 0x7f010049;
        public static final int borderWidth = 0x7f010048;
        public static final int cameraBearing = 0x7f01005f;
        public static final int cameraTargetLat = 0x7f010060;
        public static final int cameraTargetLng = 0x7f010061;
        public static final int cameraTilt = 0x7f010062;
        public static final int cameraZoom = 0x7f010063;
        public static final int circleCrop = 0x7f01005c;
        public static final int circleImage = 0x7f010043;
        public static final int cornerRadius = 0x7f010046;
        public static final int errorImage = 0x7f01011d;
        public static final int font = 0x7f010005;
        public static final int forceSquare = 0x7f010044;
        public static final int imageAspectRatio = 0x7f01005b;
        public static final int imageAspectRatioAdjust = 0x7f01005a;
        public static final int innerCornerRadius = 0x7f010047;
        public static final int liteMode = 0x7f010064;
        public static final int mapType = 0x7f01005e;
        public static final int placeHolderImage = 0x7f01011c;
        public static final int pressedBackground = 0x7f010008;
        public static final int pressedBorderColor = 0x7f01004a;
        public static final int pressedDrawableBottom = 0x7f010009;
        public static final int pressedDrawableLeft = 0x7f01000a;
        public static final int pressedDrawableRight = 0x7f01000b;
        public static final int pressedDrawableTop = 0x7f01000c;
        public static final int pressedSrc = 0x7f01004b;
        public static final int pressedTextColor = 0x7f01000d;
        public static final int selectedBackground = 0x7f01000e;
        public static final int selectedDrawableBottom = 0x7f010010;
        public static final int selectedDrawableLeft = 0x7f010011;
        public static final int selectedDrawableRight = 0x7f010012;
        public static final int selectedDrawableTop = 0x7f010013;
        public static final int selectedSrc = 0x7f01004c;
        public static final int selectedTextColor = 0x7f010014;
        public static final int uiCompass = 0x7f010065;
        public static final int uiMapToolbar = 0x7f01006d;
        public static final int uiRotateGestures = 0x7f010066;
        public static final int uiScrollGestures = 0x7f010067;
        public static final int uiTiltGestures = 0x7f010068;
        public static final int uiZoomControls = 0x7f010069;
        public static final int uiZoomGestures = 0x7f01006a;
        public static final int useViewLifecycle = 0x7f01006b;
        public static final int zOrderOnTop = 0x7f01006c;
    }

    public static final class bool {
        public static final int tablet = 0x7f0b0003;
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

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020096;
        public static final int common_ic_googleplayservices = 0x7f020097;
        public static final int common_signin_btn_icon_dark = 0x7f020098;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020099;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02009a;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02009b;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02009c;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02009d;
        public static final int common_signin_btn_icon_focus_light = 0x7f02009e;
        public static final int common_signin_btn_icon_light = 0x7f02009f;
        public static final int common_signin_btn_icon_normal_dark = 0x7f0200a0;
        public static final int common_signin_btn_icon_normal_light = 0x7f0200a1;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f0200a2;
        public static final int common_signin_btn_icon_pressed_light = 0x7f0200a3;
        public static final int common_signin_btn_text_dark = 0x7f0200a4;
        public static final int common_signin_btn_text_disabled_dark = 0x7f0200a5;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f0200a6;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f0200a7;
        public static final int common_signin_btn_text_disabled_light = 0x7f0200a8;
        public static final int common_signin_btn_text_focus_dark = 0x7f0200a9;
        public static final int common_signin_btn_text_focus_light = 0x7f0200aa;
        public static final int common_signin_btn_text_light = 0x7f0200ab;
        public static final int common_signin_btn_text_normal_dark = 0x7f0200ac;
        public static final int common_signin_btn_text_normal_light = 0x7f0200ad;
        public static final int common_signin_btn_text_pressed_dark = 0x7f0200ae;
        public static final int common_signin_btn_text_pressed_light = 0x7f0200af;
        public static final int ic_reloader = 0x7f0200fe;
        public static final int powered_by_google_dark = 0x7f020146;
        public static final int powered_by_google_light = 0x7f020147;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0e002d;
        public static final int adjust_width = 0x7f0e002e;
        public static final int cluster_rounded_text = 0x7f0e00c1;
        public static final int fragment_map_fragment_container = 0x7f0e019e;
        public static final int fragment_root_view = 0x7f0e0077;
        public static final int fragment_webview_dialog_cancel = 0x7f0e028e;
        public static final int fragment_webview_dialog_next = 0x7f0e028f;
        public static final int fragment_webview_dialog_previous = 0x7f0e0290;
        public static final int fragment_webview_dialog_reload = 0x7f0e0291;
        public static final int fragment_webview_dialog_title = 0x7f0e0292;
        public static final int fragment_webview_dialog_top_bar = 0x7f0e028d;
        public static final int fragment_webview_dialog_webview = 0x7f0e0293;
        public static final int hybrid = 0x7f0e002f;
        public static final int main_map_fragment_container = 0x7f0e019d;
        public static final int navigation_main_layout_id = 0x7f0e000b;
        public static final int navigation_tmp_layout_id = 0x7f0e000c;
        public static final int none = 0x7f0e0020;
        public static final int normal = 0x7f0e001c;
        public static final int presented_fragment_container = 0x7f0e0010;
        public static final int satellite = 0x7f0e0030;
        public static final int splash_image_fragment_image_view = 0x7f0e0013;
        public static final int splash_version_fragment_text_view = 0x7f0e0014;
        public static final int terrain = 0x7f0e0031;
        public static final int webview = 0x7f0e001a;
    }

    public static final class integer {
        public static final int animation_duration = 0x7f0c0003;
        public static final int card_flip_time_full = 0x7f0c0005;
        public static final int card_flip_time_half = 0x7f0c0006;
        public static final int google_play_services_version = 0x7f0c000c;
    }

    public static final class layout {
        public static final int activity_default = 0x7f030018;
        public static final int cluster_rounded = 0x7f030030;
        public static final int fragment_map_default = 0x7f030053;
        public static final int fragment_map_play_store = 0x7f030054;
        public static final int fragment_webview_default = 0x7f030087;
        public static final int fragment_webview_dialog = 0x7f030088;
    }

    public static final class string {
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
        public static final int common_signin_button_text = 0x7f0701bb;
        public static final int common_signin_button_text_long = 0x7f0701bc;
        public static final int environment_type_debug = 0x7f0701c4;
        public static final int environment_type_production = 0x7f0701c5;
        public static final int environment_type_test = 0x7f0701c6;
        public static final int toast_worker_back_title = 0x7f0701b2;
    }

    public static final class style {
        public static final int DialogAnimationFadeInFadeOut = 0x7f0a00ac;
        public static final int DialogAnimationSlideUpSlideDown = 0x7f0a00ad;
        public static final int WebViewDialogTheme = 0x7f0a0103;
        public static final int fullScreenDialogTheme = 0x7f0a014f;
    }

    public static final class styleable {
        public static final int[] DGButton = {com.zaltarix.libraries.playstore.R.attr.adjustBackgroundWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustDrawablesWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustTextColorWhenPressed, com.zaltarix.libraries.playstore.R.attr.font, com.zaltarix.libraries.playstore.R.attr.pressedBackground, com.zaltarix.libraries.playstore.R.attr.pressedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.pressedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.pressedDrawableRight, com.zaltarix.libraries.playstore.R.attr.pressedDrawableTop, com.zaltarix.libraries.playstore.R.attr.pressedTextColor, com.zaltarix.libraries.playstore.R.attr.selectedBackground, com.zaltarix.libraries.playstore.R.attr.selectedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.selectedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.selectedDrawableRight, com.zaltarix.libraries.playstore.R.attr.selectedDrawableTop, com.zaltarix.libraries.playstore.R.attr.selectedTextColor};
        public static final int DGButton_adjustBackgroundWhenPressed = 0x00000000;
        public static final int DGButton_adjustDrawablesWhenPressed = 0x00000001;
        public static final int DGButton_adjustTextColorWhenPressed = 0x00000002;
        public static final int DGButton_font = 0x00000003;
        public static final int DGButton_pressedBackground = 0x00000004;
        public static final int DGButton_pressedDrawableBottom = 0x00000005;
        public static final int DGButton_pressedDrawableLeft = 0x00000006;
        public static final int DGButton_pressedDrawableRight = 0x00000007;
        public static final int DGButton_pressedDrawableTop = 0x00000008;
        public static final int DGButton_pressedTextColor = 0x00000009;
        public static final int DGButton_selectedBackground = 0x0000000a;
        public static final int DGButton_selectedDrawableBottom = 0x0000000b;
        public static final int DGButton_selectedDrawableLeft = 0x0000000c;
        public static final int DGButton_selectedDrawableRight = 0x0000000d;
        public static final int DGButton_selectedDrawableTop = 0x0000000e;
        public static final int DGButton_selectedTextColor = 0x0000000f;
        public static final int[] DGCheckBox = {com.zaltarix.libraries.playstore.R.attr.adjustBackgroundWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustDrawablesWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustTextColorWhenPressed, com.zaltarix.libraries.playstore.R.attr.font, com.zaltarix.libraries.playstore.R.attr.pressedBackground, com.zaltarix.libraries.playstore.R.attr.pressedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.pressedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.pressedDrawableRight, com.zaltarix.libraries.playstore.R.attr.pressedDrawableTop, com.zaltarix.libraries.playstore.R.attr.pressedTextColor, com.zaltarix.libraries.playstore.R.attr.selectedBackground, com.zaltarix.libraries.playstore.R.attr.selectedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.selectedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.selectedDrawableRight, com.zaltarix.libraries.playstore.R.attr.selectedDrawableTop, com.zaltarix.libraries.playstore.R.attr.selectedTextColor};
        public static final int DGCheckBox_adjustBackgroundWhenPressed = 0x00000000;
        public static final int DGCheckBox_adjustDrawablesWhenPressed = 0x00000001;
        public static final int DGCheckBox_adjustTextColorWhenPressed = 0x00000002;
        public static final int DGCheckBox_font = 0x00000003;
        public static final int DGCheckBox_pressedBackground = 0x00000004;
        public static final int DGCheckBox_pressedDrawableBottom = 0x00000005;
        public static final int DGCheckBox_pressedDrawableLeft = 0x00000006;
        public static final int DGCheckBox_pressedDrawableRight = 0x00000007;
        public static final int DGCheckBox_pressedDrawableTop = 0x00000008;
        public static final int DGCheckBox_pressedTextColor = 0x00000009;
        public static final int DGCheckBox_selectedBackground = 0x0000000a;
        public static final int DGCheckBox_selectedDrawableBottom = 0x0000000b;
        public static final int DGCheckBox_selectedDrawableLeft = 0x0000000c;
        public static final int DGCheckBox_selectedDrawableRight = 0x0000000d;
        public static final int DGCheckBox_selectedDrawableTop = 0x0000000e;
        public static final int DGCheckBox_selectedTextColor = 0x0000000f;
        public static final int[] DGEditText = {com.zaltarix.libraries.playstore.R.attr.font};
        public static final int DGEditText_font = 0x00000000;
        public static final int[] DGImageView = {com.zaltarix.libraries.playstore.R.attr.circleImage, com.zaltarix.libraries.playstore.R.attr.forceSquare, com.zaltarix.libraries.playstore.R.attr.adjustSrcWhenPressed, com.zaltarix.libraries.playstore.R.attr.cornerRadius, com.zaltarix.libraries.playstore.R.attr.innerCornerRadius, com.zaltarix.libraries.playstore.R.attr.borderWidth, com.zaltarix.libraries.playstore.R.attr.borderColor, com.zaltarix.libraries.playstore.R.attr.pressedBorderColor, com.zaltarix.libraries.playstore.R.attr.pressedSrc, com.zaltarix.libraries.playstore.R.attr.selectedSrc};
        public static final int DGImageView_adjustSrcWhenPressed = 0x00000002;
        public static final int DGImageView_borderColor = 0x00000006;
        public static final int DGImageView_borderWidth = 0x00000005;
        public static final int DGImageView_circleImage = 0x00000000;
        public static final int DGImageView_cornerRadius = 0x00000003;
        public static final int DGImageView_forceSquare = 0x00000001;
        public static final int DGImageView_innerCornerRadius = 0x00000004;
        public static final int DGImageView_pressedBorderColor = 0x00000007;
        public static final int DGImageView_pressedSrc = 0x00000008;
        public static final int DGImageView_selectedSrc = 0x00000009;
        public static final int[] DGRadioButton = {com.zaltarix.libraries.playstore.R.attr.adjustBackgroundWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustDrawablesWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustTextColorWhenPressed, com.zaltarix.libraries.playstore.R.attr.font, com.zaltarix.libraries.playstore.R.attr.pressedBackground, com.zaltarix.libraries.playstore.R.attr.pressedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.pressedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.pressedDrawableRight, com.zaltarix.libraries.playstore.R.attr.pressedDrawableTop, com.zaltarix.libraries.playstore.R.attr.pressedTextColor, com.zaltarix.libraries.playstore.R.attr.selectedBackground, com.zaltarix.libraries.playstore.R.attr.selectedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.selectedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.selectedDrawableRight, com.zaltarix.libraries.playstore.R.attr.selectedDrawableTop, com.zaltarix.libraries.playstore.R.attr.selectedTextColor};
        public static final int DGRadioButton_adjustBackgroundWhenPressed = 0x00000000;
        public static final int DGRadioButton_adjustDrawablesWhenPressed = 0x00000001;
        public static final int DGRadioButton_adjustTextColorWhenPressed = 0x00000002;
        public static final int DGRadioButton_font = 0x00000003;
        public static final int DGRadioButton_pressedBackground = 0x00000004;
        public static final int DGRadioButton_pressedDrawableBottom = 0x00000005;
        public static final int DGRadioButton_pressedDrawableLeft = 0x00000006;
        public static final int DGRadioButton_pressedDrawableRight = 0x00000007;
        public static final int DGRadioButton_pressedDrawableTop = 0x00000008;
        public static final int DGRadioButton_pressedTextColor = 0x00000009;
        public static final int DGRadioButton_selectedBackground = 0x0000000a;
        public static final int DGRadioButton_selectedDrawableBottom = 0x0000000b;
        public static final int DGRadioButton_selectedDrawableLeft = 0x0000000c;
        public static final int DGRadioButton_selectedDrawableRight = 0x0000000d;
        public static final int DGRadioButton_selectedDrawableTop = 0x0000000e;
        public static final int DGRadioButton_selectedTextColor = 0x0000000f;
        public static final int[] DGTextView = {com.zaltarix.libraries.playstore.R.attr.adjustBackgroundWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustDrawablesWhenPressed, com.zaltarix.libraries.playstore.R.attr.adjustTextColorWhenPressed, com.zaltarix.libraries.playstore.R.attr.font, com.zaltarix.libraries.playstore.R.attr.pressedBackground, com.zaltarix.libraries.playstore.R.attr.pressedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.pressedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.pressedDrawableRight, com.zaltarix.libraries.playstore.R.attr.pressedDrawableTop, com.zaltarix.libraries.playstore.R.attr.pressedTextColor, com.zaltarix.libraries.playstore.R.attr.selectedBackground, com.zaltarix.libraries.playstore.R.attr.selectedDrawableBottom, com.zaltarix.libraries.playstore.R.attr.selectedDrawableLeft, com.zaltarix.libraries.playstore.R.attr.selectedDrawableRight, com.zaltarix.libraries.playstore.R.attr.selectedDrawableTop, com.zaltarix.libraries.playstore.R.attr.selectedTextColor};
        public static final int DGTextView_adjustBackgroundWhenPressed = 0x00000000;
        public static final int DGTextView_adjustDrawablesWhenPressed = 0x00000001;
        public static final int DGTextView_adjustTextColorWhenPressed = 0x00000002;
        public static final int DGTextView_font = 0x00000003;
        public static final int DGTextView_pressedBackground = 0x00000004;
        public static final int DGTextView_pressedDrawableBottom = 0x00000005;
        public static final int DGTextView_pressedDrawableLeft = 0x00000006;
        public static final int DGTextView_pressedDrawableRight = 0x00000007;
        public static final int DGTextView_pressedDrawableTop = 0x00000008;
        public static final int DGTextView_pressedTextColor = 0x00000009;
        public static final int DGTextView_selectedBackground = 0x0000000a;
        public static final int DGTextView_selectedDrawableBottom = 0x0000000b;
        public static final int DGTextView_selectedDrawableLeft = 0x0000000c;
        public static final int DGTextView_selectedDrawableRight = 0x0000000d;
        public static final int DGTextView_selectedDrawableTop = 0x0000000e;
        public static final int DGTextView_selectedTextColor = 0x0000000f;
        public static final int[] LoadingImageView = {com.zaltarix.libraries.playstore.R.attr.imageAspectRatioAdjust, com.zaltarix.libraries.playstore.R.attr.imageAspectRatio, com.zaltarix.libraries.playstore.R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int[] MapAttrs = {com.zaltarix.libraries.playstore.R.attr.mapType, com.zaltarix.libraries.playstore.R.attr.cameraBearing, com.zaltarix.libraries.playstore.R.attr.cameraTargetLat, com.zaltarix.libraries.playstore.R.attr.cameraTargetLng, com.zaltarix.libraries.playstore.R.attr.cameraTilt, com.zaltarix.libraries.playstore.R.attr.cameraZoom, com.zaltarix.libraries.playstore.R.attr.liteMode, com.zaltarix.libraries.playstore.R.attr.uiCompass, com.zaltarix.libraries.playstore.R.attr.uiRotateGestures, com.zaltarix.libraries.playstore.R.attr.uiScrollGestures, com.zaltarix.libraries.playstore.R.attr.uiTiltGestures, com.zaltarix.libraries.playstore.R.attr.uiZoomControls, com.zaltarix.libraries.playstore.R.attr.uiZoomGestures, com.zaltarix.libraries.playstore.R.attr.useViewLifecycle, com.zaltarix.libraries.playstore.R.attr.zOrderOnTop, com.zaltarix.libraries.playstore.R.attr.uiMapToolbar, com.zaltarix.libraries.playstore.R.attr.ambientEnabled};
        public static final int MapAttrs_ambientEnabled = 0x00000010;
        public static final int MapAttrs_cameraBearing = 0x00000001;
        public static final int MapAttrs_cameraTargetLat = 0x00000002;
        public static final int MapAttrs_cameraTargetLng = 0x00000003;
        public static final int MapAttrs_cameraTilt = 0x00000004;
        public static final int MapAttrs_cameraZoom = 0x00000005;
        public static final int MapAttrs_liteMode = 0x00000006;
        public static final int MapAttrs_mapType = 0x00000000;
        public static final int MapAttrs_uiCompass = 0x00000007;
        public static final int MapAttrs_uiMapToolbar = 0x0000000f;
        public static final int MapAttrs_uiRotateGestures = 0x00000008;
        public static final int MapAttrs_uiScrollGestures = 0x00000009;
        public static final int MapAttrs_uiTiltGestures = 0x0000000a;
        public static final int MapAttrs_uiZoomControls = 0x0000000b;
        public static final int MapAttrs_uiZoomGestures = 0x0000000c;
        public static final int MapAttrs_useViewLifecycle = 0x0000000d;
        public static final int MapAttrs_zOrderOnTop = 0x0000000e;
        public static final int[] WebImageView = {com.zaltarix.libraries.playstore.R.attr.placeHolderImage, com.zaltarix.libraries.playstore.R.attr.errorImage};
        public static final int WebImageView_errorImage = 0x00000001;
        public static final int WebImageView_placeHolderImage = 0x00000000;
    }
}
