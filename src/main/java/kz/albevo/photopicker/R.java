package kz.albevo.photopicker;

public final class R {
    private R() {}

    public static final class color {
        public static final int bg_item_photo_picker_selected_blue_color=0x7f060052;
        public static final int fragment_photo_picker_toolbar_text_color=0x7f060106;
        public static final int photo_picker_checkbox_checked_border=0x7f060234;
        public static final int photo_picker_checkbox_checked_fill=0x7f060235;
        public static final int photo_picker_checkbox_unchecked_border=0x7f060236;
        public static final int photo_picker_checkbox_unchecked_fill=0x7f060237;
        public static final int photo_picker_toolbar_background=0x7f060238;
        private color() {}
    }

    public static final class dimen {
        public static final int fragment_photo_picker_photo_list_bottom_padding=0x7f0701b1;
        public static final int item_photo_picker_offset;
        public static final int item_post_attach_photo_add_button_height=0x7f0701d4;
        public static final int photo_picker_checkbox_border_size=0x7f0703e3;
        public static final int photo_picker_checkbox_checked_size=0x7f0703e4;
        public static final int photo_picker_checkbox_corner_radius=0x7f0703e5;
        static {
        	item_photo_picker_offset=0x7f0701d3;
        }
        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_item_photo_picker_selection=0x7f080108;
        public static final int bg_item_photo_picker_selection_blue=0x7f080109;
        public static final int bg_photo_picker_add_button_small=0x7f08013e;
        public static final int bg_photo_picker_checkbox_checked=0x7f08013f;
        public static final int bg_photo_picker_checkbox_unchecked=0x7f080140;
        public static final int ic_item_photo_picker_add_button=0x7f0802f0;
        public static final int ic_permission_dialog_write_external_str;
        public static final int ic_photo_picker_album_arrow_bottom=0x7f080366;
        static {
        	ic_permission_dialog_write_external_str=0x7f08035b;
        }
        private drawable() {}
    }

    public static final class id {
        public static final int fragment_photo_picker_clear_selection;
        public static final int fragment_photo_picker_done;
        public static final int fragment_photo_picker_open_with;
        public static final int fragment_photo_picker_photo_list;
        public static final int fragment_photo_picker_progress;
        public static final int fragment_photo_picker_toolbar;
        public static final int fragment_photo_picker_toolbar_text;
        public static final int fragment_photo_picker_toolbar_text_arrow;
        public static final int fragment_photo_viewer_done;
        public static final int fragment_photo_viewer_image;
        public static final int fragment_photo_viewer_toolbar;
        public static final int item_photo_picker_image;
        public static final int item_photo_picker_selection;
        public static final int item_photo_picker_selection_background;
        public static final int item_photo_picker_selection_text;
        static {
        	fragment_photo_picker_clear_selection=0x7f0a052c;
        	fragment_photo_picker_done=0x7f0a052d;
        	fragment_photo_picker_open_with=0x7f0a052e;
        	fragment_photo_picker_photo_list=0x7f0a052f;
        	fragment_photo_picker_progress=0x7f0a0530;
        	fragment_photo_picker_toolbar=0x7f0a0531;
        	fragment_photo_picker_toolbar_text=0x7f0a0532;
        	fragment_photo_picker_toolbar_text_arrow=0x7f0a0533;
        	fragment_photo_viewer_done=0x7f0a0534;
        	fragment_photo_viewer_image=0x7f0a0535;
        	fragment_photo_viewer_toolbar=0x7f0a0536;
        	item_photo_picker_image=0x7f0a0636;
        	item_photo_picker_selection=0x7f0a0637;
        	item_photo_picker_selection_background=0x7f0a0638;
        	item_photo_picker_selection_text=0x7f0a0639;
        }
        private id() {}
    }

    public static final class layout {
        public static final int fragment_photo_picker;
        public static final int fragment_photo_picker_v2;
        public static final int fragment_photo_viewer;
        public static final int item_photo_picker;
        public static final int item_photo_picker_add_button;
        public static final int item_photo_picker_v2;
        static {
        	fragment_photo_picker=0x7f0d0105;
        	fragment_photo_picker_v2=0x7f0d0106;
        	fragment_photo_viewer=0x7f0d0107;
        	item_photo_picker=0x7f0d0134;
        	item_photo_picker_add_button=0x7f0d0135;
        	item_photo_picker_v2=0x7f0d0136;
        }
        private layout() {}
    }

    public static final class menu {
        public static final int fragment_photo_picker;
        static {
        	fragment_photo_picker=0x7f0e000e;
        }
        private menu() {}
    }

    public static final class string {
        public static final int fragment_photo_picker_clear_selection=0x7f12035a;
        public static final int fragment_photo_picker_done=0x7f12035b;
        public static final int fragment_photo_picker_open_with=0x7f12035c;
        public static final int fragment_photo_picker_open_with_title;
        public static final int fragment_photo_picker_permission_denied;
        public static final int fragment_photo_picker_toolbar_text_all_media;
        public static final int item_photo_picker_add_button_text=0x7f1203d1;
        public static final int permission_dialog_settings_button_text;
        public static final int settings_permission_dialog_write_ex_storage_body_text;
        public static final int settings_permission_dialog_write_ex_storage_title_text;
        static {
        	fragment_photo_picker_open_with_title=0x7f12035d;
        	fragment_photo_picker_permission_denied=0x7f12035e;
        	fragment_photo_picker_toolbar_text_all_media=0x7f12035f;
        	permission_dialog_settings_button_text=0x7f1205ae;
        	settings_permission_dialog_write_ex_storage_body_text=0x7f12064b;
        	settings_permission_dialog_write_ex_storage_title_text=0x7f12064c;
        }
        private string() {}
    }

    public static final class style {
        public static final int FullScreenDialog;
        public static final int PhotoPickerAddButtonText=0x7f1301f9;
        public static final int PhotoPickerButtonStyle=0x7f1301fa;
        public static final int PhotoPickerToolbar=0x7f1301fb;
        static {
        	FullScreenDialog=0x7f130154;
        }
        private style() {}
    }
}
