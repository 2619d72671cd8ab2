/*
 * Kind value that marks a result as an advert, used for counting, deduplication and flags.
 */
@file:JvmName("OffsetHolderKt")

package kz.dalbebex.search.results

internal const val ADVERT_TYPE = "advert"
