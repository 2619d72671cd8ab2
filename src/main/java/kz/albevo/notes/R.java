package kz.albevo.notes;

public final class R {
    private R() {}

    public static final class animator {
        public static final int decrease_note_component_size_animator = 2130837507;

        private animator() {}

        public static final int increase_note_component_size_animator = 2130837517;
    }

    public static final class attr {
        public static final int description = 2130968920;
        public static final int title = 2130969770;

        private attr() {}
    }

    public static final class color {
        public static final int blue_primary = 2131099741;

        private color() {}
    }

    public static final class dimen {
        public static final int note_component_view_note_icon_size = 2131166065;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_note_component = 2131231556;
        public static final int ic_note_small = 2131231559;

        private drawable() {}
    }

    public static final class id {
        public static final int bottom_dialog_note_close_image_view = 2131362181;
        public static final int bottom_dialog_note_note_counter_text_view = 2131362182;
        public static final int bottom_dialog_note_note_limit_warning_text_view = 2131362183;
        public static final int bottom_dialog_note_note_text_view = 2131362184;
        public static final int bottom_dialog_note_outlined_edit_text = 2131362185;
        public static final int bottom_dialog_note_re_save_button = 2131362186;
        public static final int bottom_dialog_note_remove_button = 2131362187;
        public static final int bottom_dialog_note_save_button = 2131362188;
        public static final int bottom_dialog_note_space_view = 2131362189;
        public static final int bottom_dialog_note_title_text_view = 2131362190;
        public static final int confirm_note_dialog_leave_button = 2131362464;
        public static final int confirm_note_dialog_remove_button = 2131362465;
        public static final int confirm_note_dialog_text = 2131362466;
        public static final int confirm_note_dialog_title = 2131362467;
        public static final int layout_note_component_view_icon_image_view = 2131363901;
        public static final int layout_note_component_view_note_text_view = 2131363902;
        public static final int layout_note_component_view_root_container = 2131363903;

        private id() {}
    }

    public static final class layout {
        public static final int bottom_dialog_note = 2131558489;
        public static final int dialog_note_confirm = 2131558594;
        public static final int layout_note_component_view = 2131558862;

        private layout() {}
    }

    public static final class string {
        public static final int bottom_dialog_note_create_note_title = 2131886426;
        public static final int bottom_dialog_note_edit_note_title = 2131886427;
        public static final int bottom_dialog_note_hint_edit_text = 2131886428;
        public static final int bottom_dialog_note_limit_error_snack_bar = 2131886429;
        public static final int bottom_dialog_note_limit_warning = 2131886430;
        public static final int bottom_dialog_note_remove = 2131886431;
        public static final int bottom_dialog_note_save = 2131886432;
        public static final int bottom_dialog_note_subtitle = 2131886433;
        public static final int bottom_dialog_note_text_limit = 2131886434;
        public static final int note_tooltip_description = 2131887399;
        public static final int note_tooltip_title = 2131887400;
        public static final int states_dialog_confirm_with_loader_leave = 2131887727;
        public static final int states_dialog_confirm_with_loader_remove = 2131887728;
        public static final int states_dialog_confirm_with_loader_subtitle = 2131887729;
        public static final int states_dialog_confirm_with_loader_title = 2131887730;

        private string() {}
    }

    public static final class style {
        public static final int ConfirmDialogStyle = 2131951894;
        public static final int NoteBottomModal = 2131952071;
        public static final int NoteBottomSheetDialog = 2131952072;

        private style() {}
    }

    public static final class styleable {
        public static final int[] ToolTipAlert = {2130968920, 2130969770};
        public static final int ToolTipAlert_description = 0;
        public static final int ToolTipAlert_title = 1;

        private styleable() {}
    }
}
