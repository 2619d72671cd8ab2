package kz.albevo.sdk.imageload

/**
 * Stage of an image load reported to an image load progress listener.
 */
enum class ImageLoadStatus {
    /** The load has started. */
    Started,

    /** Bytes of the image are being downloaded. */
    Downloading,

    /** The image has been loaded and delivered to its target. */
    Completed,

    /** The image could not be loaded. */
    Failed
}
