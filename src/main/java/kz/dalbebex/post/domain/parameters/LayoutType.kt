/*
 * Three layout kinds that a Parameter may name through its optional layoutType.
 */
package kz.dalbebex.post.domain.parameters

enum class LayoutType {
    TEXT, INT, DYNAMIC
}
