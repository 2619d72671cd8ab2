package kz.dalbebex.advert.detail.data.model

/**
 * State для вью аналитики
 * @param isFavorite был ли объект добавлен в избранное
 * @param isReport был ли объект добавлен в жалобу
 * @param isReview был ли оставлен комментарий
 * @param isNothingSelected не был ли совершен выбор c bottom menu
 * @param isScoreShowFirstTime показан ли замер рейтинга в первый раз
 * @param isReviewed был ли оценен объект в виде звездочек
 * @param isReported жаловался ли пользователь на объект данного сеанса
 */
internal data class ScoreViewState(var isFavorite: Boolean,
                                   var isReport: Boolean,
                                   var isReview: Boolean,
                                   var isNothingSelected: Boolean,
                                   var isScoreShowFirstTime: Boolean,
                                   var isReviewed: Boolean,
                                   var isReported: Boolean)
