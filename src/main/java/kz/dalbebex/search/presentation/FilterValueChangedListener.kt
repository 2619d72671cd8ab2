package kz.dalbebex.search.presentation

/**
 * Интерфейс-слушатель изменения значения фильтра.
 */
interface FilterValueChangedListener {
    /**
     * Called after any filter value changes, with no details of the change.
     */
    fun onFilterValueChanged()
}
