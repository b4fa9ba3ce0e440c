package com.zaltarix.libraries.foundation;

public final class R {

	public static final class bool {
        public static final int tablet = 2131427331;
    }

	public static final class string {
		public static final int environment_type_debug = 2131165636;
		public static final int environment_type_production = 2131165637;
		public static final int environment_type_test = 2131165638;
	}
}
