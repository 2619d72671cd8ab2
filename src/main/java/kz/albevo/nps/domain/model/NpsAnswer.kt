package kz.albevo.nps.domain.model

/**
 * Sent as the platform unless the caller overrides it.
 */
private const val DEFAULT_PLATFORM = "Android"

/**
 * One submitted survey answer; comment, email and answerParams may be null, and suggestedAnswerIds
 * may be empty.
 */
data class NpsAnswer(
    val rate: Int, //Оценка
    val questionId: String, //Идентификатор анкетного опроса
    val page: String, //Имя страницы
    val suggestedAnswerIds: Set<String>, //Идентификаторы предложенных ответов
    val comment: String?, //Текст единичного комментария к оценке
    val email: String?, //Email ответившего
    val authorized: Boolean, //Авторизован или нет
    val answerParams: Map<String, String>?, //Доп. параметры
    val platform: String = DEFAULT_PLATFORM
)
