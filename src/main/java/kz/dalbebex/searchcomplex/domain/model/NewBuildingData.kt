/*
 * Key-value entries for builders and complexes; only complexes pass an id, so a builder's id stays
 * null.
 */
package kz.dalbebex.searchcomplex.domain.model

sealed class NewBuildingData(open var key: String, open var value: String, open var id: String? = null) {
    data class BuilderData(override var key: String, override var value: String): NewBuildingData(key, value)
    data class ComplexData(override var key: String, override var value: String, override var id: String?): NewBuildingData(key, value, id)
}
