package kz.albevo.nps.domain.model

/**
 * Класс для установки времени жизни предпочтений
 */
data class NpsTimeConfig(
    /**
     * время жизни, где пользователь нажал на несколько звёзд
     */
    val answeredTimeExpireDays: Long,
    /**
     * время жизни, где пользователь нажал отмену или никакого действия не началось
     */
    val unansweredTimeExpireHours: Long,
    /**
     * время жизни, где показа ещё не было, например, если сессия была короткой
     */
    val unshownTimeExpireMinutes: Long,
)
