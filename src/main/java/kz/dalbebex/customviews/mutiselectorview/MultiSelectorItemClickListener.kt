package kz.dalbebex.customviews.mutiselectorview

/**
 * *Интерфейс для обработчика нажатий на элементы множественного выбора.
 */
interface MultiSelectorItemClickListener {

    /** Метод для обработки нажатия на элемент [itemData] списка. */
    fun onItemClick(itemData: MultiSelectorItemData)
}
