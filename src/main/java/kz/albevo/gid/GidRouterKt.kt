/*
 * Keys that GidRouter writes into extras, maps and bundles; the screen must read them under
 * identical names.
 */
@file:JvmName("GidRouterKt")

package kz.albevo.gid

const val EXTRA_HEADERS_KEY = "extra_headers"
const val IS_TOOLBAR_VISIBLE = "is_toolbar_visible"
const val IS_SHARE_AVAILABLE = "is_share_available"
const val GID_TITLE_KEY = "gid_title"
const val GID_LOGO_KEY = "gid_logo"

const val URL_KEY = "url"
const val TITLE_KEY = "title"

const val ARTICLE_URL_KEY = "article_url"
