/*
 * The hosting activity may implement this to be told that Next passed validation.
 */
package kz.dalbebex.advert.edit.presentation

internal interface OnNextClickListener {
    fun onNextClicked()
}
