package kz.albevo.nps.domain.model

/**
 * Объект опции ответа для nps.
 *
 * @param id ID ответа.
 * @param answerTitle Название ответа.
 * @param isCommentRequired Укажите, нужен ли комментарий
 * @param commentPlaceHolder Текст placeHolder для коммента (если требуется)
 */
data class NpsSuggestedAnswer(
    val id: String,
    val answerTitle: String,
    val isCommentRequired: Boolean,
    val commentPlaceHolder: String
)
