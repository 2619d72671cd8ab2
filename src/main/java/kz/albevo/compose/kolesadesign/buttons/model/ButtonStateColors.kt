package kz.albevo.compose.kolesadesign.buttons.model

import androidx.compose.ui.graphics.Color

/**
 * Цвета для кнопки в определённом состоянии (см. [ButtonState])
 *
 * @property background цвет фона кнопки
 * @property foreground цвет содержимого кнопки
 * @property pressed цвет содержимого кнопки в нажатом состоянии
 * @property secondaryForeground цвет вторичного содержимого кнопки
 * @property border цвет границы кнопки. По умолчанию [background], т.е. отсутствует
 */
public data class ButtonStateColors(
    val background: Color,
    val foreground: Color,
    val pressed: Color = foreground,
    val secondaryForeground: Color = foreground,
    val border: Color = background
) {
    /**
     * Computed once at construction from the two colors: leaving border at its default makes it
     * equal background, so this is false and no border is drawn.
     */
    val hasBorder: Boolean = border != background
}
