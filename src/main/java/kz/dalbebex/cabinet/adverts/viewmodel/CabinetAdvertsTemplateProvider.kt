package kz.dalbebex.cabinet.adverts.viewmodel

import kz.albevo.bff.components.BffComponentModel

/**
 * Supplies the layout model for an item kind, or null when none exists.
 */
interface CabinetAdvertsTemplateProvider {

    /**
     * @param kind type of the template layout
     */
    fun getTemplate(kind: String): BffComponentModel?
}
