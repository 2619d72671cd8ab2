package kz.albevo.phone_confirmation;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int bg_bottom_sheet_phone_input_stroke_size = 2131165314;
        public static final int bottom_sheet_confirm_sms_input_size = 2131165334;
        public static final int bottom_sheet_phone_input_progress_size = 2131165335;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_bottom_sheet_phone_input = 2131230903;
        public static final int bg_bottom_sheet_phone_input_disabled = 2131230904;
        public static final int bg_bottom_sheet_phone_input_enabled = 2131230905;
        public static final int bg_bottom_sheet_sms_code_input = 2131230906;
        public static final int bg_bottom_sheet_sms_code_input_empty = 2131230907;
        public static final int bg_bottom_sheet_sms_code_input_error = 2131230908;
        public static final int bg_bottom_sheet_sms_code_input_filled = 2131230909;
        public static final int bg_bottom_sheet_sms_code_input_selected = 2131230910;
        public static final int confirmed_phones_list_divider = 2131231201;
        public static final int ic_edit_blue_28 = 2131231408;
        public static final int ic_trash_gray_28 = 2131231678;
        public static final int ic_warning_red_20 = 2131231698;

        private drawable() {}
    }

    public static final class id {
        public static final int activity_confirmed_phones_progress = 2131362012;
        public static final int activity_confirmed_phones_recycler_view = 2131362013;
        public static final int activity_confirmed_phones_toolbar = 2131362014;
        public static final int bottom_sheet_confirm_sms_back_button = 2131362203;
        public static final int bottom_sheet_confirm_sms_close = 2131362204;
        public static final int bottom_sheet_confirm_sms_description = 2131362205;
        public static final int bottom_sheet_confirm_sms_input = 2131362206;
        public static final int bottom_sheet_confirm_sms_progress_bar = 2131362207;
        public static final int bottom_sheet_confirm_sms_remaining_time = 2131362208;
        public static final int bottom_sheet_confirm_sms_send_again_button = 2131362209;
        public static final int bottom_sheet_confirm_sms_title = 2131362210;
        public static final int bottom_sheet_input_phone_close = 2131362243;
        public static final int bottom_sheet_input_phone_continue = 2131362244;
        public static final int bottom_sheet_input_phone_error = 2131362245;
        public static final int bottom_sheet_input_phone_number = 2131362246;
        public static final int bottom_sheet_input_phone_onboarding_close = 2131362247;
        public static final int bottom_sheet_input_phone_onboarding_continue = 2131362248;
        public static final int bottom_sheet_input_phone_progress = 2131362249;
        public static final int bottom_sheet_input_phone_space = 2131362250;
        public static final int bottom_sheet_input_phone_title = 2131362251;
        public static final int fragment_phone_settings_root = 2131363115;
        public static final int layout_item_confirmed_phones_add_number_button = 2131363706;
        public static final int layout_item_confirmed_phones_number = 2131363707;
        public static final int layout_item_confirmed_phones_option_title = 2131363708;
        public static final int layout_item_confirmed_phones_title = 2131363709;

        private id() {}
    }

    public static final class layout {
        public static final int activity_confirmed_phones = 2131558450;
        public static final int bottom_sheet_confirm_sms = 2131558492;
        public static final int bottom_sheet_input_phone = 2131558500;
        public static final int bottom_sheet_input_phone_onboarding = 2131558501;
        public static final int layout_item_confirmed_phones_add_number = 2131558809;
        public static final int layout_item_confirmed_phones_header_title = 2131558810;
        public static final int layout_item_confirmed_phones_phone_info = 2131558811;

        private layout() {}
    }

    public static final class plurals {
        public static final int bottom_sheet_confirm_sms_can_resend_after_fmt = 2131755009;

        private plurals() {}
    }

    public static final class string {
        public static final int activity_confirmed_phones_add_number = 2131886245;
        public static final int activity_confirmed_phones_change_number = 2131886246;
        public static final int activity_confirmed_phones_delete_number = 2131886247;
        public static final int activity_confirmed_phones_extra_numbers_header_title = 2131886248;
        public static final int activity_confirmed_phones_main_number_header_title = 2131886249;
        public static final int activity_confirmed_phones_phone_added = 2131886250;
        public static final int activity_confirmed_phones_phone_changed = 2131886251;
        public static final int activity_confirmed_phones_phone_deleted = 2131886252;
        public static final int activity_confirmed_phones_remove_number_dialog_ok_button_title = 2131886253;
        public static final int activity_confirmed_phones_remove_number_dialog_title = 2131886254;
        public static final int activity_confirmed_phones_toolbar_title = 2131886255;
        public static final int bottom_sheet_confirm_sms_code_sent_title = 2131886445;
        public static final int bottom_sheet_confirm_sms_resend_code = 2131886446;
        public static final int bottom_sheet_confirm_sms_title = 2131886447;
        public static final int bottom_sheet_input_phone_onboarding_body = 2131886452;
        public static final int bottom_sheet_input_phone_onboarding_link_new_number = 2131886453;
        public static final int bottom_sheet_input_phone_onboarding_title = 2131886454;
        public static final int bottom_sheet_input_phone_title = 2131886455;
        public static final int phone_confirmation_error_no_internet_connection = 2131887544;

        private string() {}
    }

    public static final class style {
        public static final int InputPhoneBottomSheetEditText = 2131951966;

        private style() {}
    }
}
