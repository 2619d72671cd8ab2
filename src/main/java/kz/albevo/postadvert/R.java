package kz.albevo.postadvert;

public final class R {
    private R() {}

    public static final class color {
        public static final int design_system_black_color=0x7f0600db;
        public static final int design_system_blue_color=0x7f0600dc;
        public static final int design_system_grey_color=0x7f0600dd;
        public static final int fragment_post_additional_blue=0x7f060107;
        public static final int fragment_post_contacts_add_more_button_color=0x7f060108;
        public static final int layout_contacts_email_edit_text_line_color=0x7f060142;
        public static final int post_advert_black=0x7f06023a;
        public static final int post_advert_white=0x7f06023c;
        private color() {}
    }

    public static final class dimen {
        public static final int dialog_send_to_market_bottom_padding=0x7f070136;
        public static final int dialog_send_to_market_left_padding=0x7f070137;
        public static final int dialog_send_to_market_margin=0x7f070138;
        public static final int dialog_send_to_market_right_padding=0x7f070139;
        public static final int dialog_send_to_market_text_size=0x7f07013a;
        public static final int dialog_send_to_market_top_padding=0x7f07013b;
        public static final int fragment_contacts_post_title_margin=0x7f0701a6;
        public static final int layout_item_contacts_add_phone_confirm_button_height=0x7f0701fd;
        public static final int layout_item_contacts_text_phone_height=0x7f0701fe;
        public static final int layout_send_to_market_space_height=0x7f070230;
        public static final int layout_send_to_market_switch_text_size=0x7f070231;
        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_add_phone=0x7f080217;
        private drawable() {}
    }

    public static final class id {
        public static final int fragment_contacts_post_contact_button_add;
        public static final int fragment_contacts_post_contact_button_more_add;
        public static final int fragment_contacts_post_phones_recycler_view;
        public static final int fragment_post_contacts_adding_phones_container;
        public static final int fragment_post_contacts_progress;
        public static final int fragment_post_contacts_showing_phones_container;
        public static final int layout_item_contacts_add_phone_confirm_button;
        public static final int layout_item_contacts_confirmed_text_phone;
        public static final int layout_item_contacts_switch;
        static {
        	fragment_contacts_post_contact_button_add=0x7f0a0494;
        	fragment_contacts_post_contact_button_more_add=0x7f0a0495;
        	fragment_contacts_post_phones_recycler_view=0x7f0a0496;
        	fragment_post_contacts_adding_phones_container=0x7f0a0557;
        	fragment_post_contacts_progress=0x7f0a0558;
        	fragment_post_contacts_showing_phones_container=0x7f0a0559;
        	layout_item_contacts_add_phone_confirm_button=0x7f0a077e;
        	layout_item_contacts_confirmed_text_phone=0x7f0a077f;
        	layout_item_contacts_switch=0x7f0a0780;
        }
        private id() {}
    }

    public static final class layout {
        public static final int fragment_post_contacts;
        public static final int layout_item_contacts_add_phone;
        public static final int layout_item_contacts_add_phone_field;
        public static final int layout_item_contacts_confirmed_phone;
        public static final int layout_item_contacts_redesigned_confirmed_phone;
        static {
        	fragment_post_contacts=0x7f0d0110;
        	layout_item_contacts_add_phone=0x7f0d019c;
        	layout_item_contacts_add_phone_field=0x7f0d019d;
        	layout_item_contacts_confirmed_phone=0x7f0d019e;
        	layout_item_contacts_redesigned_confirmed_phone=0x7f0d019f;
        }
        private layout() {}
    }

    public static final class string {
        public static final int fragment_post_contacts_add_more_button_text=0x7f12036e;
        public static final int fragment_post_contacts_add_number_button_text=0x7f12036f;
        public static final int fragment_post_contacts_error_email_missing=0x7f120370;
        public static final int fragment_post_contacts_error_invalid_email=0x7f120371;
        public static final int fragment_post_contacts_error_invalid_email_address=0x7f120372;
        public static final int fragment_post_contacts_error_phones_missing;
        public static final int fragment_post_contacts_no_phones_title_text=0x7f120374;
        public static final int fragment_post_contacts_title_phone_required=0x7f120375;
        public static final int layout_contacts_add_button_text=0x7f1203f0;
        public static final int layout_contacts_email_hint=0x7f1203f1;
        public static final int layout_contacts_redesigned_email_hint_text=0x7f1203f3;
        public static final int layout_contacts_redesigned_email_label_text=0x7f1203f4;
        public static final int layout_contacts_redesigned_email_title_text=0x7f1203f5;
        public static final int layout_item_contacts_add_phone_button_text=0x7f120407;
        public static final int layout_item_contacts_add_phone_field_hint_text=0x7f120408;
        public static final int layout_item_contacts_add_phone_field_label_text=0x7f120409;
        public static final int layout_item_contacts_add_phone_text=0x7f12040a;
        public static final int layout_item_contacts_email_not_required=0x7f12040b;
        public static final int layout_item_contacts_email_required=0x7f12040c;
        public static final int layout_item_contacts_redesigned_title_phones=0x7f12040d;
        public static final int layout_send_to_market_dialog_button_text=0x7f120474;
        static {
        	fragment_post_contacts_error_phones_missing=0x7f120373;
        }
        private string() {}
    }

    public static final class style {
        public static final int ItemContactsTextPhone=0x7f130164;
        public static final int AlbeVo_PostAdvert=0x7f130168;
        public static final int AlbeVo_PostAdvert_BorderlessButton=0x7f130169;
        public static final int AlbeVo_PostAdvert_BorderlessButton_AddMorePhone=0x7f13016a;
        public static final int AlbeVo_PostAdvert_Input=0x7f13016c;
        public static final int AlbeVo_PostAdvert_Text=0x7f13016e;
        private style() {}
    }
}
