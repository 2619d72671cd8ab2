/*
 * Passes a non-null region id unless it equals REGION_KAZAKHSTAN; an empty string passes.
 */
package kz.dalbebex.advert.create.domain.validation


private const val REGION_KAZAKHSTAN = "1"

class RegionIdValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        return value != null && value != REGION_KAZAKHSTAN
    }

}
