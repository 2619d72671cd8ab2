package kz.dalbebex.customviews.mutiselectorview

/**
 *
 * [MultiSelectorItemData] - модель данных для элемента множественного выбора.
 *
 * @param [name] - системное имя элемента.
 * @param [label] - текст элемента.
 * @param [isSelected] - флаг о том, выбран ли элемент.
 */
data class MultiSelectorItemData(
    val name: String,
    val label: String,
    var isSelected: Boolean = false,
)
