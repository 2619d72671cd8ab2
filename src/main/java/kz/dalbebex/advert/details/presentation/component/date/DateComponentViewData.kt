package kz.dalbebex.advert.details.presentation.component.date

/**
 * Модель вью даты добавления и просмотра объявления.
 */
data class DateComponentViewData(
    val advertId: String,
    val advertDate: String,
    val advertViewCount: String,
    val isLiveAdvert: Boolean
)
