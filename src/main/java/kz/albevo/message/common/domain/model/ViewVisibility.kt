/*
 * Three visibility states a view can take: visible, invisible or gone.
 */
package kz.albevo.message.common.domain.model

enum class ViewVisibility {

    Visible,
    Invisible,
    Gone,
}
