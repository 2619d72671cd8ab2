package kz.dalbebex.post.presentation.gov_check_service.presentation.view

/**
 * The page's JavaScript must call the bridge by this exact name.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"
