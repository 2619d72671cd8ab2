package kz.albevo.photopicker.data

import kz.albevo.sdk.util.Logger

/**
 * Shared by the whole data package, so log lines from any file here carry this repository's tag.
 */
internal val TAG: String = Logger.makeLogTag("DefaultPhotoRepository")
