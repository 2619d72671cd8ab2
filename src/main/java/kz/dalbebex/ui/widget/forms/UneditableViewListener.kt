package kz.dalbebex.ui.widget.forms

/**
 * Cобытия для работы с виджетом [UneditableView]
 */

interface UneditableViewListener {

    /**
     * Called on every tap while a listener is set.
     */
    fun onUneditableViewClicked()
}
