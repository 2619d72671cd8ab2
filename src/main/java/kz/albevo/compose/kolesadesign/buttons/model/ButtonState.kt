package kz.albevo.compose.kolesadesign.buttons.model

/**
 * Состояние кнопки.
 */
public enum class ButtonState {
    /**
     * Обычное активное состояние кнопки.
     */
    Normal,

    /**
     * Состояние кнопки когда она выключена (не активна).
     */
    Disabled,

    /**
     * Состояние кнопки когда она находится в состоянии загрузки.
     */
    Loading
}
