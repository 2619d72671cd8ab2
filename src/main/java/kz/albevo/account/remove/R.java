package kz.albevo.account.remove;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int activity_account_remove_things_to_be_removed = 0x7f030000;
    }

    public static final class id {
        private id() {
        }

        public static final int activity_account_remove_account_remove_button = 0x7f0a0083;
        public static final int activity_account_remove_agreement_checkbox = 0x7f0a0084;
        public static final int activity_account_remove_agreement_text = 0x7f0a0085;
        public static final int activity_account_remove_information_view = 0x7f0a0086;
        public static final int activity_account_remove_toolbar = 0x7f0a0087;
        public static final int activity_account_remove_will_be_removed_text = 0x7f0a0088;
        public static final int dialog_account_remove_close_icon = 0x7f0a02e5;
        public static final int dialog_account_remove_negative_button = 0x7f0a02e6;
        public static final int dialog_account_remove_positive_button = 0x7f0a02e7;
        public static final int dialog_account_remove_title = 0x7f0a02e8;
        public static final int dialog_account_remove_warning_icon = 0x7f0a02e9;
        public static final int unordered_list_container = 0x7f0a0aa3;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_account_remove = 0x7f0d0022;
        public static final int dialog_account_remove = 0x7f0d00b0;
    }

    public static final class string {
        private string() {
        }

        public static final int activity_account_remove_account_remove = 0x7f120077;
        public static final int activity_account_remove_account_removed = 0x7f120078;
        public static final int activity_account_remove_account_removing = 0x7f120079;
        public static final int activity_account_remove_awareness_of_consequences = 0x7f12007a;
        public static final int activity_account_remove_cancel = 0x7f12007b;
        public static final int activity_account_remove_confirmation_of_removing = 0x7f12007c;
        public static final int activity_account_remove_remove = 0x7f12007d;
        public static final int activity_account_remove_warning = 0x7f12007e;
        public static final int activity_account_remove_warning_description = 0x7f12007f;
        public static final int activity_account_remove_will_be_removed = 0x7f120080;
    }

    public static final class style {
        private style() {
        }

        public static final int AccountRemoveAgreementText = 0x7f130001;
        public static final int AccountRemoveScreen = 0x7f130002;
        public static final int AccountRemoveToolBar = 0x7f130003;
        public static final int AccountRemoveWillBeRemoved = 0x7f130004;
        public static final int DialogAccountRemoveTitle = 0x7f130134;
        public static final int Widget_ToolbarTitleTextAppearance = 0x7f130445;
    }
}
