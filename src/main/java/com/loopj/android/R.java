package com.loopj.android;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a000b;
        public static final int activity_vertical_margin = 0x7f0a002f;
    }

    public static final class id {
        public static final int container = 0x7f0d0347;
    }

    public static final class layout {
        public static final int activity_main = 0x7f04002c;
        public static final int fragment_main = 0x7f0400e3;
    }

    public static final class string {
        public static final int action_settings = 0x7f07002e;
        public static final int app_name = 0x7f070181;
        public static final int hello_world = 0x7f0701ce;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080003;
        public static final int AppTheme = 0x7f080075;
        public static final int NoTitleTheme = 0x7f080095;
    }
}
