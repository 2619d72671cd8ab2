/*
 * Keys read from the claim action's custom data and analytics map, plus the click identifier,
 * default source and dialog tag used by AdvertClaimClickAction.
 */
@file:JvmName("AdvertClaimClickActionKt")

package kz.dalbebex.bff.action.advert

internal const val ANALYTICS_PARAMETERS_KEY = "analytics_parameters"

internal const val ADVERT_CATEGORY_KEY = "advert_category"

internal const val ADVERT_REGION_ALIAS_KEY = "advert_region_alias"

internal const val ADVERT_SECTION_KEY = "advert_section"

internal const val ADVERT_SELLER_TYPE_KEY = "seller_type"

internal const val DEFAULT_SOURCE = "advert"

/**
 * Identifier under which the claim click is logged.
 */
internal const val DEFAULT_CLICK_ACTION_IDENTIFIER = "default:click"

internal const val CLAIM_REASON_LIST_DIALOG_FRAGMENT_TAG = "claim_reason_list_dialog_fragment"
