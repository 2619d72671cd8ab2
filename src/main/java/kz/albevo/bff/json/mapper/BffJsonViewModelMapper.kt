/*
 * Maps a JSON view into a view model. The header, body and overlay components go through component
 * mappers, and missing lists or custom data become empty.
 */
package kz.albevo.bff.json.mapper

import kz.albevo.bff.json.JsonViewModel
import kz.albevo.bff.view.source.DefaultBffViewModel

class BffJsonViewModelMapper {
    fun map(from: JsonViewModel): DefaultBffViewModel {
        return DefaultBffViewModel(
            identifier = from.id,
            navigationBarTitle = from.title,
            headerComponentModel = from.header?.let { BffJsonComponentModelMapper().map(it) },
            bodyComponentModels = from.body?.map { BffJsonComponentModelMapper().map(it) } ?: emptyList(),
            overlayComponentModels = from.overlays?.map { BffJsonComponentModelMapper().map(it) } ?: emptyList(),
            customData = from.custom ?: emptyMap()
        )
    }
}
