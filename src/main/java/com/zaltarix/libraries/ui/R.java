package com.zaltarix.libraries.ui;

public final class R {
    public static final class anim {
        public static final int card_flip_left_in = 2130968586;
        public static final int card_flip_left_out = 2130968587;
        public static final int card_flip_right_in = 2130968588;
        public static final int card_flip_right_out = 2130968589;
        public static final int slide_down = 2130968590;
        public static final int slide_in_left = 2130968591;
        public static final int slide_in_right = 2130968592;
        public static final int slide_out_left = 2130968593;
        public static final int slide_out_right = 2130968594;
        public static final int slide_up = 2130968595;
    }

    public static final class bool {
        public static final int tablet = 2131427331;
    }

    public static final class color {
        public static final int black = 2131558410;
        public static final int blue = 2131558411;
        public static final int brown = 2131558418;
        public static final int cyan = 2131558453;
        public static final int dark_gray = 2131558454;
        public static final int gray = 2131558470;
        public static final int green = 2131558471;
        public static final int light_gray = 2131558476;
        public static final int magenta = 2131558477;
        public static final int orange = 2131558490;
        public static final int purple = 2131558499;
        public static final int red = 2131558530;
        public static final int tab_bar_badge_color_bg = 2131558541;
        public static final int tab_bar_badge_color_text = 2131558542;
        public static final int transparent = 2131558543;
        public static final int webview_dialog_top_bar_bg = 2131558552;
        public static final int white = 2131558553;
        public static final int yellow = 2131558554;
    }

    public static final class drawable {
        public static final int ic_reloader = 2130837758;
    }

    public static final class id {
        public static final int fragment_root_view = 2131624055;
        public static final int fragment_webview_dialog_cancel = 2131624590;
        public static final int fragment_webview_dialog_next = 2131624591;

        public static final int fragment_webview_dialog_previous = 2131624592;
        public static final int fragment_webview_dialog_reload = 2131624593;
        public static final int fragment_webview_dialog_title = 2131624594;
        public static final int fragment_webview_dialog_top_bar = 2131624589;
        public static final int fragment_webview_dialog_webview = 2131624595;
        public static final int navigation_main_layout_id = 2131623947;
        public static final int navigation_tmp_layout_id = 2131623948;
        public static final int presented_fragment_container = 2131623952;
        public static final int splash_image_fragment_image_view = 2131623955;
        public static final int splash_version_fragment_text_view = 2131623956;
        public static final int webview = 2131623962;
    }

    public static final class integer {
        public static final int animation_duration = 2131492867;
        public static final int card_flip_time_full = 2131492869;
        public static final int card_flip_time_half = 2131492870;
    }

    public static final class layout {
        public static final int activity_default = 2130903064;
        public static final int fragment_webview_dialog = 2130903176;
    }

    public static final class string {
        public static final int arrow_left = 2131165622;
        public static final int arrow_right = 2131165623;
        public static final int cancel = 2131165289;
        public static final int environment_type_debug = 2131165636;
        public static final int environment_type_production = 2131165637;
        public static final int environment_type_test = 2131165638;
        public static final int toast_worker_back_title = 2131165618;
    }

    public static final class style {
        public static final int DialogAnimationFadeInFadeOut = 2131361964;
        public static final int DialogAnimationSlideUpSlideDown = 2131361965;
        public static final int WebViewDialogTheme = 2131362051;
        public static final int fullScreenDialogTheme = 2131362127;
    }
}
