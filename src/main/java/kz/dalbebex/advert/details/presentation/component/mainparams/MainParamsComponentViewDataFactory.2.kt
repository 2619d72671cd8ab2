package kz.dalbebex.advert.details.presentation.component.mainparams

/**
 * В данных категориях параметры не должны быть раскрываемыми
 */
private val CATEGORIES_WITH_NON_EXPANDABLE_PARAMS = listOf(
    15, 16,
    59, 60
)
