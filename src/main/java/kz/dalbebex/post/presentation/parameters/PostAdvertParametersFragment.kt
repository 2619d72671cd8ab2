package kz.dalbebex.post.presentation.parameters

/**
 * Tag string under which the optional-parameters screen is identified.
 */
private const val OPTIONAL_PARAMETERS_TAG = "optional_parameters"
