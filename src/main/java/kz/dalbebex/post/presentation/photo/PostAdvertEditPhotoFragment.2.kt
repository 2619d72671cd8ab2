package kz.dalbebex.post.presentation.photo

private const val ACTION_BAR_VISIBILITY_DELAY = 200L

/**
 * Gallery permission request code, distinct from the no-photo screen's 2351 so results stay apart.
 */
private const val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION_FOR_GALLERY = 2352
