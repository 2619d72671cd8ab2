package kz.albevo.bff.json.mapper

import kz.albevo.bff.json.JsonViewModel
import kz.albevo.bff.view.source.DefaultBffViewModel

class BffJsonViewModelMapper {
    /**
     * Absent body and overlays become empty lists and absent custom an empty map; header stays
     * null when missing.
     */
    fun map(from: JsonViewModel): DefaultBffViewModel {
        return DefaultBffViewModel(
            id = from.id,
            title = from.title,
            header = from.header?.let { BffJsonComponentModelMapper().map(it) },
            body = from.body?.map { BffJsonComponentModelMapper().map(it) } ?: emptyList(),
            overlays = from.overlays?.map { BffJsonComponentModelMapper().map(it) } ?: emptyList(),
            custom = from.custom ?: emptyMap()
        )
    }
}
