/*
 * Keeps the payment-history address pattern, filled with endpoint, token and language.
 */
package kz.dalbebex.settings.presentation

private const val PAY_HISTORY_URL_FORMAT =
    "%s/webview/account-log?auth=%s&x-app-platform=android&x-app-lang=%s"
