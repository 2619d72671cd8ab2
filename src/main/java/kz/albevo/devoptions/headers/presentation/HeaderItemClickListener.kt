/*
 * Callback through which a header row reports its delete click; HeadersActivity implements it and
 * forwards the position to the view model.
 */
package kz.albevo.devoptions.headers.presentation

interface HeaderItemClickListener {

    fun onDeleteItemClicked(position: Int)

}
