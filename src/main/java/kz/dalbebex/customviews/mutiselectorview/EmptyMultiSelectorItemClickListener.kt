package kz.dalbebex.customviews.mutiselectorview

/**
 * *Пустой класс для того, чтобы можно было не указать обязательный лиснер для MultiSelectorView.
 */
internal object EmptyMultiSelectorItemClickListener : MultiSelectorItemClickListener {
    /**
     * Lets the adapter and holder keep a non-null listener, so clicks need no null checks.
     */
    override fun onItemClick(itemData: MultiSelectorItemData) { /** Тут ничего не происходит */ }
}
