package kz.dalbebex.cabinet.billing.bonusinfo.presentation

/**
 * Name under which the callback object is exposed to the page's JavaScript.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"
