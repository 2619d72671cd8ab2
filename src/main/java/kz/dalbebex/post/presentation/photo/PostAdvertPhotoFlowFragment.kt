package kz.dalbebex.post.presentation.photo

/**
 * Tag for the photo flow fragment in the fragment manager.
 */
const val PHOTO_FLOW_FRAGMENT_TAG = "photo_flow_fragment"
