/*
 * Top-level compile-time constants naming the desktop and mobile website hosts.
 */
package kz.dalbebex.main

const val DALBEBEX_WEBSITE_HOST = "listings.example"
const val DALBEBEX_WEBSITE_MOBILE_HOST = "m.listings.example"
