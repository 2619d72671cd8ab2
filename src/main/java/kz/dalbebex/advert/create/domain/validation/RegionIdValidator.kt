package kz.dalbebex.advert.create.domain.validation

class RegionIdValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        // Fails on null and on REGION_KAZAKHSTAN. Every other id passes.
        return value != null && value != REGION_KAZAKHSTAN
    }

}
