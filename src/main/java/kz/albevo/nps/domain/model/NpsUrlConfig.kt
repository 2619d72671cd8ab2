package kz.albevo.nps.domain.model

/**
 * Отступы url пути
 *
 * @param npsGetPath сокращённый путь для получения NPS
 * Пример: дан путь /api/awesome/routine/8686/call,то метод должен принимать эту строку /call
 * @param answerPostPath сокращённый путь для отправки сообщения
 * Пример: дан путь /api/awesome/routine/8686/answer,то метод должен принимать эту строку /answer
 */
data class NpsUrlConfig(
    val npsGetPath: String,
    val answerPostPath: String
)
