/*
 * Holds the string pieces of deep link URIs: one custom scheme, two website hosts and path segment
 * names.
 */
package kz.dalbebex.deeplink.domain

/**
 * The scheme value carries no "://" separator.
 */
internal const val APP_SCHEME = "krishakzapp"

/**
 * These are the desktop and mobile hosts of the website.
 */
internal const val WEBSITE_HOST = "listings.example"
internal const val WEBSITE_MOBILE_HOST = "m.listings.example"
internal const val WEBVIEW_PATH = "webview"

/**
 * Several values differ from their constant names, for example CABINET_PATH is "my" and
 * ADVERT_PATH is "a".
 */
internal const val COMPLEX_PATH = "complex"
internal const val ADVERT_PATH = "a"
internal const val PASSPORT_PATH = "passport"
internal const val VALUATION_PATH = "valuation"
internal const val SETTINGS_PATH = "settings"
internal const val CABINET_PATH = "my"
internal const val CONTENT_PATH = "content"
internal const val GID_PATH = "guide"
internal const val RENT_PATH = "arenda"
internal const val BUY_PATH = "prodazha"
internal const val MAIN_PATH = "main"
internal const val ACCOUNT_FILL_PATH = "account-fill"
internal const val PHONES_PATH = "phones"
internal const val SUPPORT_PATH = "support"
internal const val GOV_SIGNING_PATH = "govSigning"
