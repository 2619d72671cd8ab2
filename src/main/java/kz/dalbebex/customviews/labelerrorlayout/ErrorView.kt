package kz.dalbebex.customviews.labelerrorlayout

/**
 * *Интерфейс вью для ошибки.
 */
interface ErrorView {

    /** Показана ли ошибка сейчас или нет. */
    fun isErrorShown(): Boolean

    /** Метод для отображения ошибки. */
    fun onShowError()

    /** Метод для скрытия ошибки. */
    fun onHideError()
}
