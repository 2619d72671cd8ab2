/*
 * News button contract: a visibility toggle and a click listener that accepts lambdas.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface NewsButton {

    fun setNewsButtonVisibility(isVisible: Boolean)

    fun interface NewsButtonClickListener {

        fun onNewsClicked()
    }
}
