/*
 * Immutable bundle of what one render needs: the virtual DOM, the model to render, its parent view
 * group, action performer and lifecycle owner.
 */
package kz.albevo.bff.components

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.dom.BffVirtualDom

data class ComponentRenderData(
    val virtualDom: BffVirtualDom,
    val componentModel: BffComponentModel,
    val parentViewGroup: ViewGroup,
    val actionPerformer: BffActionPerformer,
    val lifecycleOwner: LifecycleOwner
)
