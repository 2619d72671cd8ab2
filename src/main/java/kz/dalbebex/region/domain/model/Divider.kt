package kz.dalbebex.region.domain.model

/**
 * Shared singleton separator entry, built with id -1.
 */
object Divider : RegionItem(-1)
