package com.landalia.hotterm;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int elvChineseTerm=0x7f070002;
        public static final int etSearch=0x7f070000;
        public static final int ivClear=0x7f070001;
        public static final int llContainer=0x7f070003;
        public static final int tvGroup=0x7f070007;
        public static final int tvTermContent=0x7f070005;
        public static final int tvTermTitle=0x7f070004;
        public static final int tvTitle=0x7f070006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_term=0x7f030001;
        public static final int child=0x7f030002;
        public static final int group=0x7f030003;
    }
    public static final class string {
        public static final int app_label=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int search_hint=0x7f050002;
        public static final int tipforterm=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
