package kz.albevo.location;

public final class R {
    private R() {}

    public static final class string {
        public static final int setting_prompt_access_location_title_text;
        public static final int setting_prompt_dialog_cancel;
        public static final int setting_prompt_dialog_enable_location_body_text;
        public static final int setting_prompt_dialog_go_to;

        private string() {}

        static {
            setting_prompt_access_location_title_text = 2131887684;
            setting_prompt_dialog_cancel = 2131887685;
            setting_prompt_dialog_enable_location_body_text = 2131887686;
            setting_prompt_dialog_go_to = 2131887687;
        }
    }
}
