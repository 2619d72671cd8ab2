/*
 * Maps numeric error codes from server replies to Russian messages for display to the user.
 * KEY_ERROR_CODE holds the string error_code; getMessage itself does not use it.
 */
package kz.dalbebex.includes;

public final class ServicesErrors {

  public static final String KEY_ERROR_CODE = "error_code";

  /**
   * Returns a user-facing message for a server error code.
   * Unknown codes (and 100) get the generic server error message.
   */
  public static String getMessage(int errorCode) {
    String message;
    // Only 101, 102, 103, 404 and 401 have their own text; the order of the case labels has no
    // effect.
    switch (errorCode) {
      case 101:
        // 101 tells the user the account balance is too low and asks them to top it up.
        message = "Недостаточно денег на счете. Пополните баланс";
        break;
      case 102:
        message = "Извините, в данный момент невозможно выполнить запрошенное вами действие";
        break;
      case 103:
        // 103 says the service applies only to adverts already placed on the site or taken from
        // the archive.
        message =
            "Данную услугу можно оказать только объявлениям, уже размещенным на сайте или объявлениям из архива";
        break;
      case 404:
        message =
            "Вы запросили неизвестное действие, пожалуйста, выберите одно из списка доступных действий.";
        break;
      case 401:
        message = "Для совершения этой операции необходимо авторизоваться.";
        break;
      // For example, getMessage(500) or getMessage(0) lands here.
      default:
        message =
            "Извините, произошла ошибка на сервере и мы не смогли выполнить запрошенное вами действие, попробуйте еще раз позже";
        break;

    }

    return message;
  }

}
