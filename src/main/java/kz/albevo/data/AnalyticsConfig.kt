package kz.albevo.data

import java.util.Locale

/**
 * Конфигурация для настройки аналитических событий экрана локализации.
 *
 * @property firstButtonEventName событие для первой кнопки выбора языка
 * @property firstLocale информация о локали для первой кнопки
 * @property secondButtonEventName событие для второй кнопки выбора языка
 * @property secondLocale информация о локали для второй кнопки
 */
data class AnalyticsConfig(
    val firstButtonEventName: String,
    val firstLocale: Locale,
    val secondButtonEventName: String,
    val secondLocale: Locale,
)
