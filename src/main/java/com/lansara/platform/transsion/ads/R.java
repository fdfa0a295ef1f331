package com.lansara.platform.transsion.ads;

public final class R {
    private R(){}
    public static final class id{
        private id() {}
        public static final int paynicorn_native_ad_frame_id = 0x7f080104;
        public static final int paynicorn_banner_ad_frame_id = 0x7f080103;
        public static final int native_layout = 0x7f0800ee;
        public static final int ad_rating = 0x7f080049;
        public static final int ad_media = 0x7f080047;
        public static final int ad_headline = 0x7f080046;
        public static final int likes = 0x7f0800dd;
        public static final int downloads = 0x7f08009d;
        public static final int ad_store = 0x7f08004b;
        public static final int ad_call_to_action = 0x7f080045;
        public static final int ad_body = 0x7f080044;
        public static final int ad_app_icon = 0x7f080043;
        public static final int ad_price = 0x7f080048;
        public static final int ad_advertiser = 0x7f080042;
        public static final int ad_stars = 0x7f08004a;
        public static final int ll_bottom = 0x7f0800e4;
    }

    public static final class layout{
        private layout() {}
        public static final int paynicorn_native_ad_unified = 0x7f0b003b;
        public static final int paynicorn_native_install = 0x7f0b003c;

    }

    public static final class string{
        private string() {}
        public static final int ad_attribution = 0x7f0e001b;

    }

    public static final class style{
        private style() {}
        public static final int AppTheme = 0x7f0f0006;
        public static final int AppTheme_AdAttribution = 0x7f0f0007;
    }
}
