/*
 * UI states for the loading-more and refreshing indicators, each carrying an on/off flag.
 */
package kz.dalbebex.favorites.complex.presentation

sealed class ComplexState {

    internal class LoadingMore(val isLoading: Boolean) : ComplexState()

    internal class Refreshing(val isRefreshing: Boolean) : ComplexState()
}
