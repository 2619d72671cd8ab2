/*
 * Loads a path with the advert id sent as an http_referer header.
 */
@file:JvmName("ImageLoaderRequestFactoryKt")

package kz.albevo.sdk.imageload

fun ImageLoaderRequestFactory.loadWithAdvertIdReferer(path: String, advertId: Long) = load(
    path = path,
    headers = mapOf("http_referer" to advertId.toString())
)
