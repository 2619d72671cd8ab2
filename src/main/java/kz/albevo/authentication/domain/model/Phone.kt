package kz.albevo.authentication.domain.model

/**
 * Телефон.
 *
 * @property number номер телефона.
 * @property isMainNumber признак, что номер основной.
 */
data class Phone(val number: String, val isMainNumber: Boolean = false)
