/*
 * Keeps ImageComponent's model handling but swaps its view for a CircleImageView that fills the
 * parent in both width and height.
 */
package kz.dalbebex.bff.image

import android.content.Context
import android.view.ViewGroup
import de.hdodenhof.circleimageview.CircleImageView
import kz.albevo.bff.components.defaults.ImageComponent

class CircleImageComponent : ImageComponent() {

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = CircleImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
