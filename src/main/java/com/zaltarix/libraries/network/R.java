package com.zaltarix.libraries.network;

public final class R {
    public static final class style {
        /**
         * Theme for the WebView based dialog
         */
        public static final int WebViewDialogTheme = 0x7f0a0103;
    }

    public static final class string {
        public static final int arrow_left = 0x7f0701b6;
        public static final int arrow_right = 0x7f0701b7;
        public static final int cancel = 0x7f070069;
        public static final int environment_type_debug = 0x7f0701c4;
        public static final int environment_type_production = 0x7f0701c5;
        public static final int environment_type_test = 0x7f0701c6;
    }

    public static final class layout {
        public static final int fragment_webview_dialog = 0x7f030088;
    }

    public static final class id {
        public static final int fragment_webview_dialog_cancel = 0x7f0e028e;
        public static final int fragment_webview_dialog_next = 0x7f0e028f;
        public static final int fragment_webview_dialog_previous = 0x7f0e0290;
        public static final int fragment_webview_dialog_reload = 0x7f0e0291;
        public static final int fragment_webview_dialog_title = 0x7f0e0292;
        public static final int fragment_webview_dialog_top_bar = 0x7f0e028d;
        public static final int fragment_webview_dialog_webview = 0x7f0e0293;
    }

    public static final class drawable {
        public static final int ic_reloader = 0x7f0200fe;
    }

    public static final class color {
        public static final int webview_dialog_top_bar_bg = 0x7f0d0098;
    }

    public static final class bool {
        public static final int tablet = 0x7f0b0003;
    }
}
