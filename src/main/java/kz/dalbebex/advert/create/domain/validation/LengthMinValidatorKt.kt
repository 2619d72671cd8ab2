package kz.dalbebex.advert.create.domain.validation

const val VALIDATOR_LENGTH_MIN = "LengthMin"

/**
 * Applies when the validator name holds no number.
 */
private const val DEFAULT_LENGTH_MIN_VALIDATOR_VALUE = 20
private const val SPACE = " "
private const val EMPTY_STRING = ""
