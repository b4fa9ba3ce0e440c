package com.zaltarix.libraries.maps;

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

    public static final class attr {
        public static final int adjustBackgroundWhenPressed = 2130771968;
        public static final int adjustDrawablesWhenPressed = 2130771969;
        public static final int adjustSrcWhenPressed = 2130772037;
        public static final int adjustTextColorWhenPressed = 2130771970;
        public static final int borderColor = 2130772041;
        public static final int borderWidth = 2130772040;
        public static final int circleImage = 2130772035;
        public static final int cornerRadius = 2130772038;
        public static final int errorImage = 2130772253;
        public static final int font = 2130771973;
        public static final int forceSquare = 2130772036;
        public static final int innerCornerRadius = 2130772039;
        public static final int placeHolderImage = 2130772252;
        public static final int pressedBackground = 2130771976;
        public static final int pressedBorderColor = 2130772042;
        public static final int pressedDrawableBottom = 2130771977;
        public static final int pressedDrawableLeft = 2130771978;
        public static final int pressedDrawableRight = 2130771979;
        public static final int pressedDrawableTop = 2130771980;
        public static final int pressedSrc = 2130772043;
        public static final int pressedTextColor = 2130771981;
        public static final int selectedBackground = 2130771982;
        public static final int selectedDrawableBottom = 2130771984;
        public static final int selectedDrawableLeft = 2130771985;
        public static final int selectedDrawableRight = 2130771986;
        public static final int selectedDrawableTop = 2130771987;
        public static final int selectedSrc = 2130772044;
        public static final int selectedTextColor = 2130771988;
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
        public static final int cluster_rounded_text;
        public static final int fragment_root_view = 2131624055;
        public static final int fragment_webview_dialog_cancel = 2131624590;
        public static final int fragment_webview_dialog_next = 2131624591;
        public static final int fragment_webview_dialog_previous = 2131624592;
        public static final int fragment_webview_dialog_reload = 2131624593;
        public static final int fragment_webview_dialog_title = 2131624594;
        public static final int fragment_webview_dialog_top_bar = 2131624589;
        public static final int fragment_webview_dialog_webview = 2131624595;
        public static final int main_map_fragment_container;
        public static final int presented_fragment_container = 2131623952;
        public static final int splash_image_fragment_image_view = 2131623955;
        public static final int splash_version_fragment_text_view = 2131623956;
        public static final int webview = 2131623962;

        static {
            cluster_rounded_text = 2131624129;
            main_map_fragment_container = 2131624349;
        }
    }

    public static final class integer {
        public static final int animation_duration = 2131492867;
        public static final int card_flip_time_full = 2131492869;
        public static final int card_flip_time_half = 2131492870;
    }

    public static final class layout {
        public static final int activity_default = 2130903064;
        public static final int cluster_rounded;
        public static final int fragment_map_default;
        public static final int fragment_webview_default = 2130903175;
        public static final int fragment_webview_dialog = 2130903176;

        static {
            cluster_rounded = 2130903088;
            fragment_map_default = 2130903123;
        }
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

    public static final class styleable {
        public static final int DGButton_adjustBackgroundWhenPressed = 0;
        public static final int DGButton_adjustDrawablesWhenPressed = 1;
        public static final int DGButton_adjustTextColorWhenPressed = 2;
        public static final int DGButton_font = 3;
        public static final int DGButton_pressedBackground = 4;
        public static final int DGButton_pressedDrawableBottom = 5;
        public static final int DGButton_pressedDrawableLeft = 6;
        public static final int DGButton_pressedDrawableRight = 7;
        public static final int DGButton_pressedDrawableTop = 8;
        public static final int DGButton_pressedTextColor = 9;
        public static final int DGButton_selectedBackground = 10;
        public static final int DGButton_selectedDrawableBottom = 11;
        public static final int DGButton_selectedDrawableLeft = 12;
        public static final int DGButton_selectedDrawableRight = 13;
        public static final int DGButton_selectedDrawableTop = 14;
        public static final int DGButton_selectedTextColor = 15;
        public static final int DGCheckBox_adjustBackgroundWhenPressed = 0;
        public static final int DGCheckBox_adjustDrawablesWhenPressed = 1;
        public static final int DGCheckBox_adjustTextColorWhenPressed = 2;
        public static final int DGCheckBox_font = 3;
        public static final int DGCheckBox_pressedBackground = 4;
        public static final int DGCheckBox_pressedDrawableBottom = 5;
        public static final int DGCheckBox_pressedDrawableLeft = 6;
        public static final int DGCheckBox_pressedDrawableRight = 7;
        public static final int DGCheckBox_pressedDrawableTop = 8;
        public static final int DGCheckBox_pressedTextColor = 9;
        public static final int DGCheckBox_selectedBackground = 10;
        public static final int DGCheckBox_selectedDrawableBottom = 11;
        public static final int DGCheckBox_selectedDrawableLeft = 12;
        public static final int DGCheckBox_selectedDrawableRight = 13;
        public static final int DGCheckBox_selectedDrawableTop = 14;
        public static final int DGCheckBox_selectedTextColor = 15;
        public static final int DGEditText_font = 0;
        public static final int DGImageView_adjustSrcWhenPressed = 2;
        public static final int DGImageView_borderColor = 6;
        public static final int DGImageView_borderWidth = 5;
        public static final int DGImageView_circleImage = 0;
        public static final int DGImageView_cornerRadius = 3;
        public static final int DGImageView_forceSquare = 1;
        public static final int DGImageView_innerCornerRadius = 4;
        public static final int DGImageView_pressedBorderColor = 7;
        public static final int DGImageView_pressedSrc = 8;
        public static final int DGImageView_selectedSrc = 9;
        public static final int DGRadioButton_adjustBackgroundWhenPressed = 0;
        public static final int DGRadioButton_adjustDrawablesWhenPressed = 1;
        public static final int DGRadioButton_adjustTextColorWhenPressed = 2;
        public static final int DGRadioButton_font = 3;
        public static final int DGRadioButton_pressedBackground = 4;
        public static final int DGRadioButton_pressedDrawableBottom = 5;
        public static final int DGRadioButton_pressedDrawableLeft = 6;
        public static final int DGRadioButton_pressedDrawableRight = 7;
        public static final int DGRadioButton_pressedDrawableTop = 8;
        public static final int DGRadioButton_pressedTextColor = 9;
        public static final int DGRadioButton_selectedBackground = 10;
        public static final int DGRadioButton_selectedDrawableBottom = 11;
        public static final int DGRadioButton_selectedDrawableLeft = 12;
        public static final int DGRadioButton_selectedDrawableRight = 13;
        public static final int DGRadioButton_selectedDrawableTop = 14;
        public static final int DGRadioButton_selectedTextColor = 15;
        public static final int DGTextView_adjustBackgroundWhenPressed = 0;
        public static final int DGTextView_adjustDrawablesWhenPressed = 1;
        public static final int DGTextView_adjustTextColorWhenPressed = 2;
        public static final int DGTextView_font = 3;
        public static final int DGTextView_pressedBackground = 4;
        public static final int DGTextView_pressedDrawableBottom = 5;
        public static final int DGTextView_pressedDrawableLeft = 6;
        public static final int DGTextView_pressedDrawableRight = 7;
        public static final int DGTextView_pressedDrawableTop = 8;
        public static final int DGTextView_pressedTextColor = 9;
        public static final int DGTextView_selectedBackground = 10;
        public static final int DGTextView_selectedDrawableBottom = 11;
        public static final int DGTextView_selectedDrawableLeft = 12;
        public static final int DGTextView_selectedDrawableRight = 13;
        public static final int DGTextView_selectedDrawableTop = 14;
        public static final int DGTextView_selectedTextColor = 15;
        public static final int WebImageView_errorImage = 1;
        public static final int WebImageView_placeHolderImage = 0;
        public static final int[] DGButton = {2130771968, 2130771969, 2130771970, 2130771973, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
        public static final int[] DGCheckBox = {2130771968, 2130771969, 2130771970, 2130771973, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
        public static final int[] DGEditText = {2130771973};
        public static final int[] DGImageView = {2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044};
        public static final int[] DGRadioButton = {2130771968, 2130771969, 2130771970, 2130771973, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
        public static final int[] DGTextView = {2130771968, 2130771969, 2130771970, 2130771973, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
        public static final int[] WebImageView = {2130772252, 2130772253};
    }
}
