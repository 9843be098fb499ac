package com.android.volley;

public final class R {
    public static final class color {
        public static final int photo_crop_dim_color = 0x7f05006d;
        public static final int photo_crop_highlight_color = 0x7f05006e;
        public static final int solid_black = 0x7f050080;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 0x7f0600a0;
        public static final int photo_crop_width = 0x7f0600a1;
        public static final int photo_preview_size = 0x7f0600a2;
    }

    public static final class string {
        public static final int auth_failed = 0x7f0e004b;
        public static final int generic_error = 0x7f0e0085;
        public static final int generic_server_down = 0x7f0e0086;
        public static final int generic_server_timeout = 0x7f0e0087;
        public static final int no_internet = 0x7f0e00a8;
        public static final int no_network_connection = 0x7f0e00a9;
        public static final int parsing_failed = 0x7f0e00ad;
    }
}
