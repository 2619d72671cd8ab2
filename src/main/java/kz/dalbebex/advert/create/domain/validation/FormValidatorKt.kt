package kz.dalbebex.advert.create.domain.validation

const val VALIDATOR_EMPTY = "Empty"

const val VALIDATOR_REGION_ID = "RegionId"

const val VALIDATOR_MAP_MARKER = "MapMarker"

const val VALIDATOR_PERSONAL_PHONE_SELECTED = "PersonalPhoneSelected"

const val VALIDATOR_NUMBER_MAX = "NumberMax"

const val VALIDATOR_NUMBER_MIN = "NumberMin"
/**
 * Integer and Float both map to NumericValidator, so each accepts any decimal.
 */
const val VALIDATOR_INTEGER = "Integer"
const val VALIDATOR_FLOAT = "Float"

const val VALIDATOR_EMAIL = "Email"

const val VALIDATOR_NAME_NOT_FULL = "NameNotFull"

const val VALIDATOR_UNSIGNED = "Unsigned"
