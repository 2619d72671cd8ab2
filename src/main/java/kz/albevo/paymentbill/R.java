package kz.albevo.paymentbill;

public final class R {

  private R() {
  }

  public static final class color {

    public static final int payment_bill_background_color = 2131100197;

    public static final int payment_bill_retry_text_color = 2131100198;

    public static final int payment_bill_toolbar_background_color = 2131100199;

    public static final int payment_bill_toolbar_title_text_color = 2131100200;

    private color() {
    }
  }

  public static final class drawable {

    public static final int ic_payment_bill_back_button = 2131231574;

    public static final int ic_retry = 2131231621;

    private drawable() {
    }
  }

  public static final class id {

    public static final int activity_payment_bill_container = 2131362057;

    public static final int fragment_payment_bill_app_bar = 2131363097;

    public static final int fragment_payment_bill_list_web_view_wrapper = 2131363098;

    public static final int fragment_payment_bill_progress = 2131363099;

    public static final int fragment_payment_bill_retry = 2131363100;

    public static final int fragment_payment_toolbar = 2131363114;

    private id() {
    }
  }

  public static final class layout {

    public static final int activity_payment_bill = 2131558467;

    public static final int fragment_payment_bill = 2131558657;

    private layout() {
    }
  }

  public static final class string {

    public static final int payment_history = 2131887519;

    public static final int retry = 2131887611;

    private string() {
    }
  }

  public static final class style {

    public static final int PaymentBillToolbarStyle = 2131952113;

    private style() {
    }
  }
}
