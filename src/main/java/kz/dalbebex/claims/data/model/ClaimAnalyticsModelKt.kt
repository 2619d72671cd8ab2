/*
 * Parameter keys shared by the claim analytics code; JvmName fixes the Java class holding them as
 * ClaimAnalyticsModelKt.
 */
@file:JvmName("ClaimAnalyticsModelKt")

package kz.dalbebex.claims.data.model

const val ADVERT_REGION_ALIAS_KEY: String = "advert_region_alias"

const val ADVERT_SELLER_TYPE_KEY: String = "seller_type"

const val REASON_KEY: String = "reason"

const val CLAIM_ID_KEY: String = "claim_id"

const val ERROR: String = "error"
