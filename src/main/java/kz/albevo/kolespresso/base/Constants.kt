/*
 * Holds shared values for the test helpers: timeouts, test card numbers with their expiry date and
 * CVV, the masked names those cards show once linked, expected screen texts, balance amounts and
 * bonus rates, list positions of payment methods, and the phone numbers and codes typed into
 * payment forms. All of them are compile-time constants that are internal to the module.
 */
package kz.albevo.kolespresso.base

internal const val DEFAULT_TIMEOUT_SEC = 30L
internal const val LONG_DEFAULT_TIMEOUT_SEC = 60L
/**
 * Derived from the seconds value: 30 * 1000 = 30000, which is on the same millisecond scale as
 * SHORT_DEFAULT_TIMEOUT and ONE_SEC0ND_TIMEOUT.
 */
internal const val DEFAULT_TIMEOUT = DEFAULT_TIMEOUT_SEC * 1000
internal const val SHORT_DEFAULT_TIMEOUT = 10000L
internal const val ONE_SEC0ND_TIMEOUT = 1000L
internal const val DEFAULT_POLL_DELAY = 2L
internal const val EMPTY_STRING = ""

internal const val DEFAULT_BALANCE_FILL_AMOUNT = 5000

internal const val CARD_METHOD_POSITION = 0

internal const val FILL_WITH_ANOTHER_CARD_METHOD = 1

internal const val LINKED_CARD_POSITION = 0

internal const val VISA_CARD_WITH_3DS_SUCCESS_RESULT = "4242 4242 4242 4242"

internal const val VISA_CARD_WITHOUT_3DS_SUCCESS_RESULT = "4111 1111 1111 1111"

/**
 * Its last four digits match VISA_CARD_WITH_3DS_SUCCESS_RESULT, just as VISA_LINKED_CARD_NAME_4111
 * matches the Visa card without 3DS.
 */
internal const val VISA_LINKED_CARD_NAME = "Visa •••• 4242"

internal const val VISA_LINKED_CARD_NAME_4111 = "Visa •••• 1111"

internal const val MC_CARD_WITHOUT_3DS_SUCCESS_RESULT = "5555 5555 5555 4444"
internal const val MC_CARD_WITHOUT_3DS_SUCCESS_RESULT_5200 = "5200 8282 8282 8210"

internal const val MC_CARD_WITHOUT_3DS_FAILED_INSUFFICIENT_FUNDS_RESULT = "5404 0000 0000 0043"

internal const val MC_CARD_WITH_3DS_FAILED_UNKNOWN_REASON_RESULT = "5105 1051 0510 5100"

/**
 * Unlike the Visa names, these carry no brand prefix; their last four digits match
 * MC_CARD_WITHOUT_3DS_SUCCESS_RESULT and its 5200 variant.
 */
internal const val MC_LINKED_CARD_NAME = "•••• 4444"
internal const val MC_LINKED_CARD_NAME_5200 = "•••• 8210"

internal const val CARD_VALID_DATE = "12/35"

internal const val CARD_VALID_CVV = "444"

internal const val AUTO_REDIRECT_TEXT = "Вы будете перенаправлены"

internal const val SWIPE_DURATION = 1000

/**
 * The amount in this text equals DEFAULT_BALANCE_FILL_AMOUNT.
 */
internal const val BONUS_5_PERCENT_TEXT = "от 5 000 〒"

/**
 * Bonus rates are fractions, so 5000 * BONUS_5_PERCENT gives 250.
 */
internal const val BONUS_5_PERCENT = 0.05

internal const val BONUS_10_PERCENT = 0.10

internal const val BONUS_15_PERCENT = 0.15

internal const val BONUS_20_PERCENT = 0.20

internal const val BONUS_40_PERCENT = 0.40

internal const val OTHER_METHODS_POSITION = 5

internal const val OTHER_METHODS_TITLE = "Другие способы"

internal const val KASPI_POSITION = 1

internal const val QIWI_POSITION = 2

internal const val ACTIV_POSITION = 4

internal const val BEELINE_POSITION = 3

internal const val BEELINE_USSD_POSITION = 0

internal const val BEELINE_SMS_POSITION = 1

internal const val BEELINE = "Оплата с помощью SMS"

internal const val OFFICE_POSITION = 2

internal const val TERMINAL_POSITION = 1

internal const val IBANK_POSITION = 0

internal const val BALANCE_AMOUNT_35000 = 35000

internal const val BALANCE_AMOUNT_15000 = 15000

internal const val BALANCE_AMOUNT_6000 = 6000

internal const val BALANCE_AMOUNT_75000 = 75000

/**
 * This is one below DEFAULT_BALANCE_FILL_AMOUNT of 5000.
 */
internal const val BALANCE_AMOUNT_4999 = 4999

internal const val BEELINE_USSD_TITLE = "Оплатить командой с телефона"

internal const val BEELINE_USSD_SUB_TITLE = "*6000# \uD83D\uDCDE"

internal const val BEELINE_USSD_CODE = "*915*2*"

internal const val PAYMENT_PHONE_NUMBER = "7001234567"

/**
 * It has the same digits as PAYMENT_PHONE_NUMBER, with the +7 prefix added in front.
 */
internal const val QIWI_PAYMENT_PHONE_NUMBER = "+77001234567"

internal const val WOOPPAY_SMS_CODE = "999999"

internal const val ONE_DIGIT_ACTIV_BEELINE_SMS_CODE = "1"

internal const val WOOPPAY_SMS_CODE_FORM_XPATH_NAME = "otp"

internal const val RETRY_BUTTON_TEXT = "Попробовать ещё раз"

/**
 * The embedded line break is part of the text, so an exact match must include it.
 */
internal const val UNKNOWN_REASON_TEXT = "В процессе выполнения платёжной операции возникла ошибка. \nПожалуйста, повторите запрос позднее или воспользуйтесь другим способом оплаты."

internal const val FAILED_PAYMENT_TITLE = "Платёж отклонён"

internal const val SUCCESS_TEXT = "Платёж совершён"

internal const val INSUFFICIENT_FUNDS_TEXT = "Недостаточно средств на карте"

/**
 * Kept as strings, unlike the Int balance amounts above.
 */
internal const val ZERO_BALANCE = "0"

internal const val DEFAULT_MIN_BALANCE_FILL_AMOUNT = "10"

/**
 * A full resource id, with the package name before ":id/".
 */
internal const val PAYMENT_WEB_DONE_BUTTON_RESOURCE_ID = "kz.dalbebex.dev:id/activity_payment_web_done"
