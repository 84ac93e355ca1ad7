package com.melvitor.googleiap;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int bkgrnd = 0x7f020001;
        public static final int close = 0x7f020002;
        public static final int close_button_normal = 0x7f020003;
        public static final int close_button_pressed = 0x7f020004;
        public static final int default_video_poster = 0x7f020005;
        public static final int ic_launcher = 0x7f020006;
        public static final int icon = 0x7f020007;
        public static final int leftarrow = 0x7f020008;
        public static final int refresh = 0x7f020009;
        public static final int rightarrow = 0x7f02000a;
        public static final int unleftarrow = 0x7f02000b;
        public static final int unrightarrow = 0x7f02000c;
    }

    public static final class id {
        public static final int adview = 0x7f060001;
        public static final int browserBackButton = 0x7f060004;
        public static final int browserCloseButton = 0x7f060007;
        public static final int browserForwardButton = 0x7f060005;
        public static final int browserRefreshButton = 0x7f060006;
        public static final int frameLayout1 = 0x7f060000;
        public static final int linearLayout1 = 0x7f060003;
        public static final int progress_indicator = 0x7f060009;
        public static final int relativeLayout1 = 0x7f060002;
        public static final int webView = 0x7f060008;
    }

    public static final class layout {
        public static final int main = 0x7f030000;
        public static final int mraid_browser = 0x7f030001;
        public static final int video_loading_progress = 0x7f030002;
    }

    public static final class raw {
        public static final int mraid = 0x7f040000;
    }

    public static final class string {
        public static final int android_test_canceled = 0x7f050013;
        public static final int android_test_item_unavailable = 0x7f050015;
        public static final int android_test_purchased = 0x7f050014;
        public static final int android_test_refunded = 0x7f050016;
        public static final int app_name = 0x7f050019;
        public static final int billing_not_supported_message = 0x7f050002;
        public static final int billing_not_supported_title = 0x7f050001;
        public static final int buy = 0x7f050008;
        public static final int cancelCheckout = 0x7f050018;
        public static final int cannot_connect_message = 0x7f050004;
        public static final int cannot_connect_title = 0x7f050003;
        public static final int checkoutButton = 0x7f050017;
        public static final int edit_payload = 0x7f05000a;
        public static final int edit_payload_accept = 0x7f05000c;
        public static final int edit_payload_clear = 0x7f05000d;
        public static final int edit_payload_title = 0x7f05000b;
        public static final int hello = 0x7f05001a;
        public static final int help_url = 0x7f050007;
        public static final int items_for_sale = 0x7f05000e;
        public static final int items_you_own = 0x7f05000f;
        public static final int learn_more = 0x7f050006;
        public static final int potions = 0x7f050012;
        public static final int recent_transactions = 0x7f050010;
        public static final int restoring_transactions = 0x7f050005;
        public static final int select_item = 0x7f050009;
        public static final int two_handed_sword = 0x7f050011;
        public static final int welcome = 0x7f050000;
    }
}
