package com.oblavex.lightning.resources;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 0x7f050026;
        public static final int colorPrimary = 0x7f050027;
        public static final int colorPrimaryDark = 0x7f050028;

        private color() {}
    }



    public static final class drawable {
        public static final int ic_launcher_background = 0x7f070074;
        public static final int ic_launcher_foreground = 0x7f070075;

        private drawable() {}
    }



    public static final class layout {
        public static final int activity_main = 0x7f0a001c;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0b0000;
        public static final int ic_launcher_round = 0x7f0b0001;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c0029;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f0d0006;

        private style() {}
    }


}
