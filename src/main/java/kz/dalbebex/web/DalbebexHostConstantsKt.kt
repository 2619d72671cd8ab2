/*
 * Defines the website host and its "m." variant, four base URLs built partly from them, and two
 * URL fragments.
 */
@file:JvmName("DalbebexHostConstantsKt")

package kz.dalbebex.web

const val DALBEBEX_WEBSITE_HOST = "listings.example"

const val DALBEBEX_WEBSITE_MOBILE_HOST = "m.$DALBEBEX_WEBSITE_HOST"

val dalbebexUrls = arrayOf(
    "https://desktop-stage.example/",
    "https://m-stage.example/",
    "https://$DALBEBEX_WEBSITE_HOST/",
    "https://$DALBEBEX_WEBSITE_MOBILE_HOST/"
)

val elementsOfNonLoggableUrls = arrayOf("/static", "rum/v1/send")
