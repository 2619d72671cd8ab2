/*
 * Title and subtitle operations; the subtitle is hidden through goneSubTitle.
 */
package kz.albevo.kolesadesign.toolbar

interface TorvilioToolbarTitles {

    fun setTitle(title: String)

    fun setTitleVisibility(isVisible: Boolean)

    fun setSubTitle(subTitle: String)

    fun goneSubTitle()
}
