package com.zaltarix.libraries.ui.list;

public final class R {
	public static final class attr {
		/**
		 * Represents the layout for the cell view
		 */
		public static final int cellViewLayout = 0x7f01005d;
	}
	public static final class color {
		public static final int black = 0x7f0d000a;
		public static final int blue = 0x7f0d000b;
		public static final int brown = 0x7f0d0012;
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
	public static final class string {
		public static final int arrow_left = 0x7f0701b6;
		public static final int arrow_right = 0x7f0701b7;
		public static final int cancel = 0x7f070069;
		public static final int environment_type_debug = 0x7f0701c4;
		public static final int environment_type_production = 0x7f0701c5;
		public static final int environment_type_test = 0x7f0701c6;
		public static final int toast_worker_back_title = 0x7f0701b2;
	}
	public static final class layout {
		public static final int activity_default = 0x7f030018;
		public static final int fragment_webview_dialog = 0x7f030088;
	}
	public static final class integer {
		public static final int animation_duration = 0x7f0c0003;
		public static final int card_flip_time_full = 0x7f0c0005;
		public static final int card_flip_time_half = 0x7f0c0006;
	}
	public static final class id {
		public static final int adapter_reuse_identifier = 0x7f0e0004;
		public static final int fragment_root_view = 0x7f0e0077;
		public static final int fragment_webview_dialog_cancel = 0x7f0e028e;
		public static final int fragment_webview_dialog_next = 0x7f0e028f;
		public static final int fragment_webview_dialog_previous = 0x7f0e0290;
		public static final int fragment_webview_dialog_reload = 0x7f0e0291;
		public static final int fragment_webview_dialog_title = 0x7f0e0292;
		public static final int fragment_webview_dialog_top_bar = 0x7f0e028d;
		public static final int fragment_webview_dialog_webview = 0x7f0e0293;
		/**
		 * Reference to navigation_layout_id
		 */
		public static final int navigation_main_layout_id = 0x7f0e000b;
		/**
		 * Reference to navigation_tmp_layout_id
		 */
		public static final int navigation_tmp_layout_id = 0x7f0e000c;
		public static final int presented_fragment_container = 0x7f0e0010;
		public static final int splash_image_fragment_image_view = 0x7f0e0013;
		public static final int splash_version_fragment_text_view = 0x7f0e0014;
		/**
		 * @see android.webkit.WebView
		 */
		public static final int webview = 0x7f0e001a;
	}
	public static final class drawable {
		public static final int ic_reloader = 0x7f0200fe;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a LoadingListCell.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #LoadingListCell_cellViewLayout com.zaltarix.libraries.ui.list:cellViewLayout}</code></td><td></td></tr>
		 * </table>
		 * @see #LoadingListCell_cellViewLayout
		 */
		public static final int[] LoadingListCell = {
			0x7f01005d
		};
		/**
		 * <p>This symbol is the offset where the {@link com.zaltarix.libraries.ui.list.R.attr#cellViewLayout}
		 * attribute's value can be found in the {@link #LoadingListCell} array.
		 * 
		 * <p>Represents the layout for the cell view
		 * @attr name com.zaltarix.libraries.ui.list:cellViewLayout
		 */
		public static final int LoadingListCell_cellViewLayout = 0;
	}
	public static final class style {
		/**
		 * Style used to provide fade in/out animation to dialogs
		 */
		public static final int DialogAnimationFadeInFadeOut = 0x7f0a00ac;
		/**
		 * Style used to provide slide up/down animation to dialogs
		 */
		public static final int DialogAnimationSlideUpSlideDown = 0x7f0a00ad;
		public static final int WebViewDialogTheme = 0x7f0a0103;
		public static final int fullScreenDialogTheme = 0x7f0a014f;
	}
	public static final class bool {
		public static final int tablet = 0x7f0b0003;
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
}
