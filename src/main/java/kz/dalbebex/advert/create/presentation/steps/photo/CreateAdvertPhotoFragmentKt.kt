package kz.dalbebex.advert.create.presentation.steps.photo

/**
 * Request codes stay distinct so camera and gallery results can be told apart.
 */
private const val REQUEST_TAKE_PHOTO = 1

private const val REQUEST_PICK_PHOTO = 2

private const val DEFAULT_VIBRATE_DELAY_MS = 100L
