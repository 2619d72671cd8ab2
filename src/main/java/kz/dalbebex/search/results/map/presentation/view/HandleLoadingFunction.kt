/*
 * Forwards each loading flag unchanged to handleLoading on the fragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

internal class HandleLoadingFunction(
    private val receiver: AdvertBottomSheetFragment
) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        receiver.handleLoading(isLoading)
    }
}
