package kz.albevo.push;

public final class R {

    private R() {}

    public static final class plurals {

        private plurals() {}

        public static final int status_bar_notification_inbox_style_content_title_fmt = 2131755018;
    }

    public static final class string {

        private string() {}

        public static final int critical_channel_name = 2131886555;
        public static final int file_upload_channel_name = 2131886709;
        public static final int general_channel_name = 2131887021;
        public static final int marketing_channel_name = 2131887270;
        public static final int messages_channel_name = 2131887304;
        public static final int messages_sync_channel_name = 2131887305;
        public static final int profile_channel_name = 2131887574;
    }
}
