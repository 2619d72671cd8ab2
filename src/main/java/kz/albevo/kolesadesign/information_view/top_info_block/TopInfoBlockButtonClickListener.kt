package kz.albevo.kolesadesign.information_view.top_info_block

/**
 * Implemented by whoever handles the action button of TopInfoBlockView.
 */
interface TopInfoBlockButtonClickListener {

    /**
     * Forwards click action the from top info block button
     */
    fun onTopInfoBlockButtonClick()
}
