/*
 * Loads the layout for the cabinet's other adverts from the BFF API. It returns the layout's
 * result items and caches its templates by kind. getTemplate only reads the in-memory map that a
 * successful getData fills. Before that load, or for an unknown kind, it returns null.
 */
package kz.dalbebex.cabinet.data.repositories

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.sdk.util.Logger
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.api.response.BffTemplatesItem
import kz.dalbebex.api.response.Response
import kz.dalbebex.cabinet.domain.repositories.CabinetOtherAdvertsRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

private val TAG = Logger.makeLogTag("DefaultCabinetOtherAdvertsRepository")

internal class DefaultCabinetOtherAdvertsRepository(
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory
) : CabinetOtherAdvertsRepository {

    // Holds templates keyed by kind. Entries are added or replaced on each successful load but
    // never removed, so kinds missing from a newer response keep their older models.
    private val templates: MutableMap<String, BffComponentModel> = mutableMapOf()

    override fun getData(): Response<List<BffResultsItem>> {
        return when (val response = bffApi.getOtherAdvertsLayout().executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                // Templates are stored before the results are returned, so callers can look up a
                // template for any kind in that same response.
                updateTemplates(response.result.templates)
                Response(response.result.results)
            }

            is kz.albevo.sdk.util.model.Response.Error -> {
                Logger.e(TAG, response.error.localizedMessage, response.error)
                Response(response.error)
            }
        }
    }

    override fun getTemplate(kind: String): BffComponentModel? {
        return templates[kind]
    }

    private fun updateTemplates(templates: List<BffTemplatesItem>) {
        val mapper = BffJsonComponentModelMapper()
        // If one response lists the same kind twice, the later template overwrites the earlier
        // one.
        templates.forEach { template ->
            this.templates[template.kind] = mapper.map(template.model)
        }
    }
}
