@file:JvmName("ApiScreenDataKt")

package kz.dalbebex.post.data

import kz.dalbebex.post.data.parameters.toOptions
import kz.dalbebex.post.data.parameters.toParameter
import kz.dalbebex.post.domain.ScreenData

/**
 * Absent strings become empty and absent params an empty list; options stay null when absent.
 */
internal fun ApiScreenData.toScreenData(): ScreenData {
    return ScreenData(
        type = this.type.orEmpty(),
        title = this.title.orEmpty(),
        params = this.params?.mapNotNull { it.toParameter() } ?: emptyList(),
        options = this.options?.toOptions()
    )
}
