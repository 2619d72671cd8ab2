/*
 * Initial state for the map's views: either a favorite flag or advert note data, each with a show
 * flag.
 */
package kz.dalbebex.search.results.map.presentation.model

import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData

internal sealed class InitialDataForViews {

    data class Favorite(val shouldShow: Boolean) : InitialDataForViews()

    data class Note(val advertNoteData: AdvertNoteData, val shouldShow: Boolean) : InitialDataForViews()
}
