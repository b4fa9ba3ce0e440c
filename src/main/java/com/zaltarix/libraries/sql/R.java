package com.zaltarix.libraries.sql;

@SuppressWarnings("all")
public final class R {
    public static final class string {
        public static final int environment_type_debug = 0x7f0701c4;
        public static final int environment_type_production = 0x7f0701c5;
        public static final int environment_type_test = 0x7f0701c6;
    }

    public static final class bool {
        public static final int tablet = 0x7f0b0003;
    }
}
