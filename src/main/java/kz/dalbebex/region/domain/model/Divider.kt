package kz.dalbebex.region.domain.model

/**
 * Shared singleton separator entry, built with id -1 and no second value.
 */
object Divider : RegionItem(-1, null)
