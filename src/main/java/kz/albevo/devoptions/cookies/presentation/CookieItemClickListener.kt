/*
 * Reports a row's delete click, by adapter position, to the screen that implements it.
 */
package kz.albevo.devoptions.cookies.presentation

internal interface CookieItemClickListener {

    fun onDeleteItemClicked(position: Int)
}
