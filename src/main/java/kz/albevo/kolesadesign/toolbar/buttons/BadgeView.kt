/*
 * Badge contract: shows a count or free text, or hides it.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface BadgeView {

    fun showBadge(paramsCount: Int)

    fun showBadge(text: String)

    fun hideBadge()
}
