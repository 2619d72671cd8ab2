package kz.dalbebex.post.presentation.parameters

/**
 * Unit is not stated here; the value is only a number and its meaning depends on where the view
 * factory applies it.
 */
private const val DEFAULT_TEXT_SIZE = 24
