package kz.albevo.authentication.password.presentation.model

/**
 * Navigation targets the password settings screen can request.
 */
enum class SettingsNavigation {
    /**
     * Переход на экран авторизации
     */
    Authentication
}
