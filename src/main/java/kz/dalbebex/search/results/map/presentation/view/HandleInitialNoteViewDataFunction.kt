/*
 * Adapts handleInitialNoteViewData into an (InitialDataForViews) -> Unit function and passes each
 * value unchanged to the fragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.dalbebex.search.results.map.presentation.model.InitialDataForViews

internal class HandleInitialNoteViewDataFunction(
    private val receiver: AdvertBottomSheetFragment
) : (InitialDataForViews) -> Unit {

    override fun invoke(initialData: InitialDataForViews) {
        receiver.handleInitialNoteViewData(initialData)
    }
}
