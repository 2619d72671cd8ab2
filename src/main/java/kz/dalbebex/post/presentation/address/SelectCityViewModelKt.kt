package kz.dalbebex.post.presentation.address

/**
 * Delay in milliseconds, for example 200L means 0.2 s.
 */
private const val QUERY_DELAY = 200L
private const val HAS_NAVIGATED_FURTHER = "has_navigated_further"
