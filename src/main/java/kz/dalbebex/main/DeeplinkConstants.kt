/*
 * Holds the string constants for deep-link routing: full custom-scheme links, plain path segments,
 * route templates with {placeholders}, and patterns in regular-expression syntax (those containing
 * ".*" or "[0-9]") that describe web URLs.
 */
package kz.dalbebex.main

const val BASE_DEEPLINK_PATH = "dalbebex:/"
const val READ_DEEPLINK = "dalbebex://news"
const val MESSAGES_DEEPLINK= "dalbebex://my/messages"
const val MESSAGES_PATH = "/my/messages"
const val MESSAGES_WEB_DEEPLINK = "/my/messages"
const val MESSAGES_WEB_DEEPLINK_WITH_SLASH = "/my/messages/"
/**
 * The placeholder names in this template and in COMPLEX_DEEPLINK_QUERY_WITH_CITY match the keys
 * CATEGORIES_PAGE_KEY and REGION_ID.
 */
const val CATEGORIES_DEEPLINK = "dalbebex://categories/{categories_page}"
const val NEW_ADVERT_DEEEPLINK = "dalbebex://a/new"
const val NEW_ADVERT_WEB_DEEEPLINK = "/a/new.*"
const val WEBVIEW_DEEPLINK = "dalbebex://webview"
const val COMPLEX_DEEPLINK = "dalbebex://complex"
const val COMPLEX_DEEPLINK_QUERY = "dalbebex://complex/search"
const val COMPLEX_DEEPLINK_QUERY_WITH_CITY = "dalbebex://complex/search/{region_id}"

const val PROFILE_DEEPLINK = "dalbebex://my"
const val PROFILE_PATH = "/my"
const val PROFILE_WEB_DEEPLINK = "/my"
const val MAIN_WEB_DEEPLINK = ""
const val SEARCH_BUY_WEB_DEEPLINK = "/prodazha/.*"
const val SEARCH_RENT_WEB_DEEPLINK = "/arenda/.*"

const val CATEGORIES_REGEX = "dalbebex://categories/[0-9]"
const val CATEGORIES_PATH = "/categories"

const val CATEGORIES_PAGE_KEY = "categories_page"

const val GID_DEEPLINK = "dalbebex://gid"
const val GID_PATH = "/gid"

const val WEBVIEW_PATH = "/webview"
const val NEWS_PATH = "/news"
const val ARTICLES_PATH = "/articles"
const val BUY_PATH = "/prodazha"
const val RENT_PATH = "/arenda"
const val CARE_SERVICE_PATH = "/support"
/**
 * The leading and trailing ".*" let "/support" sit anywhere in the string, with any host before it
 * or query after it.
 */
const val CARE_SERVICE_WEB_DEEPLINK = ".*/support.*"
const val SHOW = "/show"

const val ACCOUNT_VERIFICATION_FORM_PATH = "/my/identification"
const val ACCOUNT_VERIFICATION_FORM_DEEPLINK = "dalbebex://my/identification"

const val ACCOUNT_FILL_PATH = "/passport/account-fill"
const val ACCOUNT_FILL_DEEPLINK = "/passport/account-fill"
const val ACCOUNT_FILL_DEEPLINK_WITH_SLASH = "/passport/account-fill/"

const val NEW_ADVERT_PATH_REGEX = ".*/a/new.*"
const val SEARCH_RENT_PATH_REGEX = ".*/arenda.*"
const val SEARCH_BUY_PATH_REGEX = ".*/prodazha.*"
const val NEW_ADVERT_PATH = "/a/new"


const val CONTENT_PATH = "/content"
const val VALUATION_PATH = "/valuation"
const val VALUATION_PATH_BASE_REGEX = "dalbebex://valuation"
const val VALUATION_PATH_REGEX = ".*/valuation.*"
const val VALUATION_DEEPLINK = "dalbebex://valuation"
const val VALUATION_WEB_DEEPLINK = ".*/valuation.*"

const val COMPLEX_PATH = "/complex"
/**
 * "\\/" in the Kotlin string becomes an escaped slash in the regex, which matches the same text as
 * a plain slash.
 */
const val COMPLEX_SEARCH_PATH_REGEX = ".*\\/complex\\/search.*"

const val COMPLEX_SHOW_PATH_REGEX = ".*/complex/show.*"
/**
 * Unlike COMPLEX_SHOW_PATH_REGEX, this pattern needs a slash after "show", so ".../complex/show"
 * matches only the other one.
 */
const val COMPLEX_SHOW_WEB_DEEPLINK = ".*/complex/show/.*"

const val ARCHIVED_ADVERTS_WEB_DEEPLINK = ".*/my/tab-archive.*"
const val REJECTED_ADVERTS_WEB_DEEPLINK = ".*/my/tab-rejected.*"
const val DRAFT_ADVERTS_WEB_DEEPLINK = ".*/my/tab-draft.*"
const val DELETED_ADVERTS_WEB_DEEPLINK = ".*/my/tab-delete.*"
const val LIMIT_PAY_ADVERTS_WEB_DEEPLINK = ".*/my/tab-limit_pay.*"
/**
 * These are bare tab names; joined after ADVERTS_TAB_PATH_PREFIX they give segments such as
 * "/tab-archive", which the *_ADVERTS_WEB_DEEPLINK patterns expect after "/my".
 */
const val ARCHIVED_PATH = "archive"
const val REJECTED_PATH = "rejected"
const val DRAFT_PATH = "draft"
const val DELETED_PATH = "delete"
const val LIMIT_PAY_PATH = "limit_pay"

const val ADVERTS_TAB_PATH_PREFIX = "/tab-"

const val CONTENT_NEWS_PATH_REGEX = ".*/content/news.*"
const val CONTENT_ARTICLES_PATH_REGEX = ".*/content/articles.*"
/**
 * Both web patterns need a slash after "news" or "articles", while the *_PATH_REGEX forms above do
 * not.
 */
const val CONTENT_NEWS_WEB_DEEPLINK = ".*/content/news/.*"
const val CONTENT_ARTICLES_WEB_DEEPLINK = ".*/content/articles/.*"

const val ADD_MAIN_PATH = "/addMain"

const val VERIFIED_PHONES_PATH = "/verifiedPhones"
const val REGION_ID = "region_id"
const val SEARCH = "/search"
