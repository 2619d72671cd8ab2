/*
 * Attribute keys read from the BFF model, plus the fallback page name.
 */
package kz.dalbebex.bff.nps

internal const val NPS_PAGE_NAME = "npsPageName"
internal const val ADVERT_ID = "advertId"
internal const val DEFAULT_NPS_PAGE_NAME = "advert"
