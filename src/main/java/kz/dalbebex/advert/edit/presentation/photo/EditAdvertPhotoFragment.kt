package kz.dalbebex.advert.edit.presentation.photo

private const val ACTION_BAR_VISIBILITY_DELAY = 200L
/**
 * The request code must not clash with other request codes this fragment handles.
 */
private const val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION_FOR_GALLERY = 2352
