/*
 * Declares parsing a JSON string into a ComplexDetailsJsEvent, where null is an allowed result.
 */
package kz.dalbebex.complex.domain.mappers

import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent

interface ComplexDetailsJsEventMapper {

    fun getComplexDetailsJsEvent(json: String): ComplexDetailsJsEvent?

}
