/*
 * Contract for a clearable cache that holds one list of all sections, with a nullable getter.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Section
import kz.albevo.sdk.util.Cleanable

internal interface AllSectionsDataSource : Cleanable {

    fun getAllSections(): List<Section>?

    fun putAllSections(sections: List<Section>)

}
