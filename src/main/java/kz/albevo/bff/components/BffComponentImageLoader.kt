package kz.albevo.bff.components

import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

/**
 * Image loading setup; the status listener may be absent.
 */
interface BffComponentImageLoader {
    var imageLoadManager: ImageLoaderRequestFactory
    var imageLoadStatusListener: ImageLoadStatusListener?
}
