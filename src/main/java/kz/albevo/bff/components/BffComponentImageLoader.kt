package kz.albevo.bff.components

import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

/**
 * Image loading setup: the request factory and the listener told of each load's outcome.
 */
interface BffComponentImageLoader {
    var imageLoadManager: ImageLoaderRequestFactory
    var imageLoadStatusListener: ImageLoadStatusListener
}
