package kz.dalbebex.favorites.complex.presentation.model

/**
 * Список состояний экрана загрузки жк
 * @sample LOADING - каркас загрузки списка адвертов
 * @sample LOAD_FAILED - ошибка загрузки
 * @sample LOAD_SUCCEEDED - загрузка завершена, список адвертов загружен
 */
enum class ComplexListState {
    /**
     * Exactly one of these states applies at a time; LOADING comes before either outcome.
     */
    LOADING, LOAD_FAILED, LOAD_SUCCEEDED
}
