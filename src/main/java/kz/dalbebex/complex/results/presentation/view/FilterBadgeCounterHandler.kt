/*
 * Forwards each badge count it receives to the fragment's updateFilterBadgeCounter.
 */
package kz.dalbebex.complex.results.presentation.view

@Suppress("NewApi")
internal class FilterBadgeCounterHandler(
    private val receiver: ComplexListFragment
): (Int) -> Unit by receiver::updateFilterBadgeCounter
