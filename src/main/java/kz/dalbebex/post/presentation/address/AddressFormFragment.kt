package kz.dalbebex.post.presentation.address

/**
 * Request code for the complex selection screen; results with another code are not from it.
 */
private const val SELECT_COMPLEX_REQUEST_CODE = 666
