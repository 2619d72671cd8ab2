package kz.dalbebex.post.domain.address

/**
 * Empty-string value used both to blank saved parameters and as an empty subtitle.
 */
internal const val EMPTY: String = ""
