package kz.albevo.compose.kolesadesign.buttons.model

import androidx.annotation.DrawableRes

/**
 * Содержимое кнопки. Доступные варианты кнопок:
 *  * [Default] Текст на всю ширину
 *  * [Icon] Иконка
 *  * [TextAndIcon] Иконка и текст
 *  * [TwoLines] Двустрочная кнопка
 */
sealed interface ButtonContent {
    /**
     * Variants that carry a title override this; Icon and SmallIcon keep the default null, so
     * callers must handle a missing title.
     */
    val title: String? get() = null

    /**
     * Кнопка с текстовым заголовком на всю ширину (отсутствует иконка)
     */
    data class Default(
        override val title: String,
    ) : ButtonContent

    /**
     * Кнопка с иконкой
     *
     * @property iconRes идентификатор ресурса иконки, который будет отображаться в центре кнопки
     */
    data class Icon(@DrawableRes val iconRes: Int) : ButtonContent

    /**
     * Кнопка с иконкой и текстовым заголовком
     *
     * @property title текстовый заголовок кнопки
     * @property iconRes идентификатор ресурса иконки, которая будет отображаться в левой части кнопки
     * @property hasBigSpacer определяет совсем ли слева расположена иконка
     */
    data class TextAndIcon(
        override val title: String,
        @DrawableRes val iconRes: Int,
        val hasBigSpacer: Boolean = false,
    ) : ButtonContent

    /**
     * Компактная кнопка с иконкой и текстовым заголовком
     *
     * @property title текстовый заголовок кнопки
     * @property iconRes идентификатор ресурса иконки, которая будет отображаться в левой части кнопки
     */
    data class SmallTextAndIcon(
        override val title: String,
        @DrawableRes val iconRes: Int,
        val hasBigSpacer: Boolean = false,
    ) : ButtonContent

    /**
     * Кнопка с текстовым заголовком и подзаголовком
     *
     * @property title текстовый заголовок кнопки
     * @property subTitle текстовый подзаголовок кнопки (отображается снизу от заголовка)
     */
    data class TwoLines(
        override val title: String,
        val subTitle: String,
    ) : ButtonContent

    /**
     * Icon-only variant like Icon, so its title is always null.
     */
    data class SmallIcon(@DrawableRes val iconRes: Int) : ButtonContent

    /**
     * Text-only variant; unlike Default it carries no icon and only a title.
     */
    data class Small(override val title: String) : ButtonContent

    /**
     * Text-only variant with just a title, the same shape as Small.
     */
    data class Micro(override val title: String) : ButtonContent
}
