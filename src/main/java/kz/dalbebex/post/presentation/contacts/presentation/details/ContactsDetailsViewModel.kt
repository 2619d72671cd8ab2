package kz.dalbebex.post.presentation.contacts.presentation.details

private const val VARIANT_B = "b"

private const val DEFAULT_VALUE = 0

private const val ADVERT_CREATION_REQUEST_TYPE = "advert_creation"

private const val NAME_FIELD_ANALYTICS_VARIANT_A = "a"

private const val NAME_FIELD_ANALYTICS_VARIANT_B = "1"
