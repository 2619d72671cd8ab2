/*
 * Request priority levels, each mapped to the Glide Priority of the same rank.
 */
package kz.albevo.sdk.imageload

enum class ImageLoadPriority {
    Immediate,
    High,
    Normal,
    Low
}
