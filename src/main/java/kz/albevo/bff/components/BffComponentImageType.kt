/*
 * Kind of image a component image description refers to.
 */
package kz.albevo.bff.components

enum class BffComponentImageType {
    Main,
    Background,
    Custom
}
