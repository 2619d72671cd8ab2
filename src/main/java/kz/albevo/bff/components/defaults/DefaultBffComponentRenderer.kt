/*
 * Builds one component, and recursively its whole subtree, from a model. The registry makes the
 * component and its view is loaded into the parent. Optional services are then handed over
 * according to which interfaces the component implements. The view gets a numeric id and the model
 * identifier as its tag, and each child is rendered into this component's view and added to it.
 * Configuration with the model runs last, so a component with children already has them when it is
 * configured.
 */
package kz.albevo.bff.components.defaults

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRegistry
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.view.BffComponentLifecycleObserver
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager

internal class DefaultBffComponentRenderer(
    private val bffComponentRegistry: BffComponentRegistry,
    private val imageLoadLogger: ImageLoadLogger,
) : BffComponentRenderer {
    /**
     * Returns the fully built component; the caller is responsible for attaching its view, as this
     * method only passes the parent to loadView.
     */
    override fun renderComponent(
        componentModel: BffComponentModel,
        parentViewGroup: ViewGroup,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        componentIndex: Int,
    ): BffComponent {
        val component = bffComponentRegistry.createComponent(componentModel)
        component.loadView(parentViewGroup.context, parentViewGroup)
        if (component is BffComponentActionPerformer) {
            // A weak reference lets the component call the performer without keeping it alive;
            // components must tolerate get() returning null.
            val actionPerformerRef = WeakReference(bffActionPerformer)
            component.actionPerformerRef = actionPerformerRef
        }
        if (component is BffComponentImageLoader) {
            component.imageLoadManager = ImageLoadManager.with(parentViewGroup)
            component.imageLoadStatusListener = imageLoadLogger
        }
        // Lifecycle observation starts before the view is configured or gets children.
        if (component is BffComponentLifecycleObserver) {
            component.observeLifecycle(lifecycleOwner.lifecycle)
        }
        // The root receives the caller's index, and descendants receive ids derived from it below.
        component.view.id = componentIndex
        component.view.tag = componentModel.identifier
        if (component is BffComponentWithChildren) {
            // Example: a parent with id 3 gives its child at position 12 the id 312; positions are
            // appended as decimal digits with no separator.
            componentModel.children.forEachIndexed { index, childComponentModel ->
                // Child id is the parent id with the child position appended as digits
                val childComponentIndex = (componentIndex.toString() + index.toString()).toInt()
                // The child is rendered into this component's own view, which must therefore be a
                // ViewGroup.
                val childComponent = renderComponent(
                    componentModel = childComponentModel,
                    parentViewGroup = component.view as ViewGroup,
                    bffActionPerformer = bffActionPerformer,
                    lifecycleOwner = lifecycleOwner,
                    componentIndex = childComponentIndex
                )
                component.addChildComponent(childComponent)
            }
        }

        // Runs after all children are added, because components such as GroupComponent lay out
        // existing children on their first configuration.
        component.configureViewWithModel(componentModel)

        return component
    }
}
