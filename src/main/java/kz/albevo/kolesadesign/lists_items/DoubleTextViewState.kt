package kz.albevo.kolesadesign.lists_items

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
sealed class DoubleTextViewState {

    /**
     * Состояние ItemView, когда фон прозрачный
     */
    object TransparentState : DoubleTextViewState()

    /**
     * Состояние ItemView, когда фон заполнен цветом
     */
    object FilledState : DoubleTextViewState()

}
