package kz.dalbebex.valuation.presentation

/**
 * Page scripts call native callbacks through this name, so renaming it breaks them.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

const val VALUATION_SIMILAR_ADVERT_SOURCE_KEY = "valuation_similar_advert"
