@file:JvmName("ButtonStateKt")

package kz.albevo.compose.kolesadesign.buttons.model

/**
 * True only for Loading; Normal and Disabled both give false.
 */
internal fun isLoading(state: ButtonState): Boolean = state == ButtonState.Loading

/**
 * Создаёт отображение состояний кнопки в соответствующие им значения [ButtonStateColors].
 * Если значение [loading] не задано, используется значение [disabled].
 */
public fun statesOf(
    normal: ButtonStateColors,
    disabled: ButtonStateColors,
    loading: ButtonStateColors = disabled,
): Map<ButtonState, ButtonStateColors> {
    // Every ButtonState gets an entry, so looking up any state never returns null; with loading
    // omitted, Loading maps to the disabled colors.
    return mapOf(
        ButtonState.Normal to normal,
        ButtonState.Disabled to disabled,
        ButtonState.Loading to loading
    )
}
