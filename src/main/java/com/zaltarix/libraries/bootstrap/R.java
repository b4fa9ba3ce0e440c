package com.zaltarix.libraries.bootstrap;

public final class R {

    public static final class string {
        public static final int cancel = 2131165289;
        public static final int toast_worker_back_title = 2131165618;
        public static final int arrow_left = 2131165622;
        public static final int arrow_right = 2131165623;
        public static final int environment_type_debug = 2131165636;
        public static final int environment_type_production = 2131165637;
        public static final int environment_type_test = 2131165638;
    }

    public static final class style {
        public static final int WebViewDialogTheme = 2131362051;
    }

    public static final class layout {
        public static final int fragment_webview_dialog = 2130903176;
    }

    public static final class id {
        public static final int fragment_webview_dialog_top_bar = 2131624589;
        public static final int fragment_webview_dialog_cancel = 2131624590;
        public static final int fragment_webview_dialog_next = 2131624591;
        public static final int fragment_webview_dialog_previous = 2131624592;
        public static final int fragment_webview_dialog_reload = 2131624593;
        public static final int fragment_webview_dialog_title = 2131624594;
        public static final int fragment_webview_dialog_webview = 2131624595;
    }

    public static final class drawable {
        public static final int ic_reloader = 2130837758;
    }

    public static final class color {
        public static final int webview_dialog_top_bar_bg = 2131558552;
    }

    public static final class bool {
        public static final int tablet = 2131427331;
    }
}
