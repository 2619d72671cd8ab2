package kz.albevo.nps.domain.model

/**
 * Класс, отображающий переводы. Null значит что перевод отсутствует.
 */
data class TranslatableString(
    val rusString: String?,
    val kazString: String?,
    val engString: String?,
    val uzbString: String?
)
