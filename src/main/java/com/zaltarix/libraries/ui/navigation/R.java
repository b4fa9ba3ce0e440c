package com.zaltarix.libraries.ui.navigation;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
		public static final int adjustBackgroundWhenPressed=0x7f010000;
		public static final int adjustDrawablesWhenPressed=0x7f010001;
		public static final int adjustTextColorWhenPressed=0x7f010002;

		public static final int font=0x7f010005;

		public static final int pressedBackground=0x7f010008;
		public static final int pressedDrawableBottom=0x7f010009;
		public static final int pressedDrawableLeft=0x7f01000a;
		public static final int pressedDrawableRight=0x7f01000b;
		public static final int pressedDrawableTop=0x7f01000c;
		public static final int pressedTextColor=0x7f01000d;

		public static final int selectedBackground=0x7f01000e;
		public static final int selectedDrawableBottom=0x7f010010;
		public static final int selectedDrawableLeft=0x7f010011;
		public static final int selectedDrawableRight=0x7f010012;
		public static final int selectedDrawableTop=0x7f010013;
		public static final int selectedTextColor=0x7f010014;

		public static final int circleImage=0x7f010043;
		public static final int forceSquare=0x7f010044;
		public static final int adjustSrcWhenPressed=0x7f010045;
		public static final int cornerRadius=0x7f010046;
		public static final int innerCornerRadius=0x7f010047;
		public static final int borderWidth=0x7f010048;
		public static final int borderColor=0x7f010049;
		public static final int pressedBorderColor=0x7f01004a;
		public static final int pressedSrc=0x7f01004b;
		public static final int selectedSrc=0x7f01004c;
	}
	public static final class style {
		public static final int DialogAnimationFadeInFadeOut=0x7f0a00ac;
		public static final int DialogAnimationSlideUpSlideDown=0x7f0a00ad;
		public static final int fullScreenDialogTheme=0x7f0a014f;
		public static final int WebViewDialogTheme = 0x7f0a0103;
	}
	public static final class string {
		public static final int environment_type_production=0x7f0701c5;
		public static final int environment_type_test=0x7f0701c6;
		public static final int environment_type_debug=0x7f0701c4;
		public static final int cancel=0x7f070069;
		public static final int toast_worker_back_title=0x7f0701b2;
		public static final int arrow_left=0x7f0701b6;
		public static final int arrow_right=0x7f0701b7;
	}
	public static final class anim {
		public static final int slide_in_left=0x7f04000f;
		public static final int slide_in_right=0x7f040010;
		public static final int slide_out_left=0x7f040011;
		public static final int slide_out_right=0x7f040012;
		public static final int slide_up=0x7f040013;
		public static final int slide_down=0x7f04000e;
		public static final int card_flip_right_in=0x7f04000c;
		public static final int card_flip_right_out=0x7f04000d;
		public static final int card_flip_left_in=0x7f04000a;
		public static final int card_flip_left_out=0x7f04000b;
	}
	public static final class styleable {
		public static final int[] DGButton={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010005, 
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f010010, 
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int DGButton_adjustBackgroundWhenPressed=0;
		public static final int DGButton_adjustDrawablesWhenPressed=1;
		public static final int DGButton_adjustTextColorWhenPressed=2;
		public static final int DGButton_font=3;

		public static final int DGButton_pressedBackground=4;
		public static final int DGButton_pressedDrawableBottom=5;
		public static final int DGButton_pressedDrawableLeft=6;
		public static final int DGButton_pressedDrawableRight=7;
		public static final int DGButton_pressedDrawableTop=8;
		public static final int DGButton_pressedTextColor=9;

		public static final int DGButton_selectedBackground=10;
		public static final int DGButton_selectedDrawableBottom=11;
		public static final int DGButton_selectedDrawableLeft=12;
		public static final int DGButton_selectedDrawableRight=13;
		public static final int DGButton_selectedDrawableTop=14;
		public static final int DGButton_selectedTextColor=15;

		public static final int[] DGCheckBox={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010005, 
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f010010, 
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int DGCheckBox_adjustBackgroundWhenPressed=0;
		public static final int DGCheckBox_adjustDrawablesWhenPressed=1;
		public static final int DGCheckBox_adjustTextColorWhenPressed=2;
		public static final int DGCheckBox_font=3;

		public static final int DGCheckBox_pressedBackground=4;
		public static final int DGCheckBox_pressedDrawableBottom=5;
		public static final int DGCheckBox_pressedDrawableLeft=6;
		public static final int DGCheckBox_pressedDrawableRight=7;
		public static final int DGCheckBox_pressedDrawableTop=8;
		public static final int DGCheckBox_pressedTextColor=9;

		public static final int DGCheckBox_selectedBackground=10;
		public static final int DGCheckBox_selectedDrawableBottom=11;
		public static final int DGCheckBox_selectedDrawableLeft=12;
		public static final int DGCheckBox_selectedDrawableRight=13;
		public static final int DGCheckBox_selectedDrawableTop=14;
		public static final int DGCheckBox_selectedTextColor=15;

		public static final int[] DGEditText={
			0x7f010005
		};
		public static final int DGEditText_font=0;

		public static final int[] DGImageView={
			0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 
			0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 
			0x7f01004b, 0x7f01004c
		};
		public static final int DGImageView_circleImage=0;
		public static final int DGImageView_forceSquare=1;
		public static final int DGImageView_adjustSrcWhenPressed=2;
		public static final int DGImageView_cornerRadius=3;
		public static final int DGImageView_innerCornerRadius=4;
		public static final int DGImageView_borderWidth=5;
		public static final int DGImageView_borderColor=6;
		public static final int DGImageView_pressedBorderColor=7;
		public static final int DGImageView_pressedSrc=8;
		public static final int DGImageView_selectedSrc=9;

		public static final int[] DGRadioButton={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010005, 
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f010010, 
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int DGRadioButton_adjustBackgroundWhenPressed=0;
		public static final int DGRadioButton_adjustDrawablesWhenPressed=1;
		public static final int DGRadioButton_adjustTextColorWhenPressed=2;
		public static final int DGRadioButton_font=3;

		public static final int DGRadioButton_pressedBackground=4;
		public static final int DGRadioButton_pressedDrawableBottom=5;
		public static final int DGRadioButton_pressedDrawableLeft=6;
		public static final int DGRadioButton_pressedDrawableRight=7;
		public static final int DGRadioButton_pressedDrawableTop=8;
		public static final int DGRadioButton_pressedTextColor=9;

		public static final int DGRadioButton_selectedBackground=10;
		public static final int DGRadioButton_selectedDrawableBottom=11;
		public static final int DGRadioButton_selectedDrawableLeft=12;
		public static final int DGRadioButton_selectedDrawableRight=13;
		public static final int DGRadioButton_selectedDrawableTop=14;
		public static final int DGRadioButton_selectedTextColor=15;

		public static final int[] DGTextView={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010005, 
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f010010, 
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int DGTextView_adjustBackgroundWhenPressed=0;
		public static final int DGTextView_adjustDrawablesWhenPressed=1;
		public static final int DGTextView_adjustTextColorWhenPressed=2;
		public static final int DGTextView_font=3;

		public static final int DGTextView_pressedBackground=4;
		public static final int DGTextView_pressedDrawableBottom=5;
		public static final int DGTextView_pressedDrawableLeft=6;
		public static final int DGTextView_pressedDrawableRight=7;
		public static final int DGTextView_pressedDrawableTop=8;
		public static final int DGTextView_pressedTextColor=9;

		public static final int DGTextView_selectedBackground=10;
		public static final int DGTextView_selectedDrawableBottom=11;
		public static final int DGTextView_selectedDrawableLeft=12;
		public static final int DGTextView_selectedDrawableRight=13;
		public static final int DGTextView_selectedDrawableTop=14;
		public static final int DGTextView_selectedTextColor=15;

	}
	public static final class dimen {
		public static final int navigation_bar_size=0x7f090065;
	}
	public static final class bool {
		public static final int tablet=0x7f0b0003;
	}
	public static final class integer {
		public static final int animation_duration=0x7f0c0003;
		public static final int card_flip_time_full=0x7f0c0005;
		public static final int card_flip_time_half=0x7f0c0006;
	}
	public static final class color {
		public static final int transparent=0x7f0d008f;
		public static final int white=0x7f0d0099;
		public static final int black=0x7f0d000a;
		public static final int red=0x7f0d0082;
		public static final int brown=0x7f0d0012;
		public static final int dark_gray=0x7f0d0036;
		public static final int orange=0x7f0d005a;
		public static final int yellow=0x7f0d009a;
		public static final int gray=0x7f0d0046;
		public static final int green=0x7f0d0047;
		public static final int blue=0x7f0d000b;
		public static final int cyan=0x7f0d0035;
		public static final int magenta=0x7f0d004d;
		public static final int light_gray=0x7f0d004c;
		public static final int purple=0x7f0d0063;
		public static final int tab_bar_badge_color_bg=0x7f0d008d;
		public static final int tab_bar_badge_color_text=0x7f0d008e;

		public static final int webview_dialog_top_bar_bg=0x7f0d0098;
	}
	public static final class drawable {
		public static final int badge_circle=0x7f020041;
		public static final int shadow_from_left=0x7f02014f;
		public static final int shadow_from_right=0x7f020150;
		public static final int ic_reloader = 0x7f0200fe;
	}
	public static final class id {
		public static final int parallax_relativelayout=0x7f0e02d4;
		public static final int parallax_scroll_view=0x7f0e000f;
		public static final int navigation_main_layout_id=0x7f0e000b;
		public static final int navigation_tmp_layout_id=0x7f0e000c;
		public static final int fragment_navigation_bar_left_view=0x7f0e01a0;
		public static final int fragment_navigation_bar_right_view=0x7f0e01a1;
		public static final int fragment_navigation_bar_center_view=0x7f0e019f;
		public static final int fragment_navigation_bar_layout=0x7f0e01a2;
		public static final int parallax_framelayout_header=0x7f0e000e;
		public static final int parallax_framelayout_content=0x7f0e000d;
		public static final int tab_bar_tab_container=0x7f0e0018;
		public static final int tab_bar_content_container=0x7f0e0016;
		public static final int tab_bar_layout=0x7f0e0017;
		public static final int splash_version_fragment_text_view=0x7f0e0014;
		public static final int tab_item_icon=0x7f0e02d9;
		public static final int tab_item_badge=0x7f0e02da;
		public static final int tab_item_text=0x7f0e02db;
		public static final int tab_item=0x7f0e02d8;
		public static final int fragment_cascade_navigation_view=0x7f0e00dc;
		public static final int splash_image_fragment_image_view=0x7f0e0013;
		public static final int fragment_root_view=0x7f0e0077;

		public static final int presented_fragment_container=0x7f0e0010;
		public static final int fragment_side_controller_view=0x7f0e024b;
		public static final int webview=0x7f0e001a;

		public static final int fragment_webview_dialog_top_bar = 0x7f0e028d;
		public static final int fragment_webview_dialog_cancel = 0x7f0e028e;
		public static final int fragment_webview_dialog_previous = 0x7f0e0290;
		public static final int fragment_webview_dialog_title = 0x7f0e0292;
		public static final int fragment_webview_dialog_next = 0x7f0e028f;
		public static final int fragment_webview_dialog_reload = 0x7f0e0291;
		
		public static final int fragment_webview_dialog_webview = 0x7f0e0293;

	}
	public static final class layout {
		public static final int activity_default=0x7f030018;
		public static final int fragment_parallax_default=0x7f030060;
		public static final int parallax_scrollview=0x7f0300a0;
		public static final int tab_item_icon_default=0x7f0300a7;
		public static final int tab_item_text_default=0x7f0300a8;
		public static final int fragment_side_controller_default=0x7f030076;
		
		public static final int fragment_cascade_navigation_default = 0x7f030038;
		public static final int fragment_navigation_bar_default = 0x7f030056;
		public static final int fragment_tab_bar_default = 0x7f03007b;
		public static final int fragment_navigation_default = 0x7f030057;
		
		
		public static final int fragment_webview_dialog = 0x7f030088;

	}

}
