/*
 * Turns a tree of component models into live components with their views, depth first. For each
 * model the registry creates a component, which loads its view into the parent ViewGroup. The
 * renderer then links the shared action performer and lifecycle, tags the view and renders the
 * children. Only after that is the component configured and stored in the shared virtual DOM. The
 * same virtualDom map, action performer and lifecycle owner are passed down to every level of the
 * tree.
 */
package kz.albevo.bff.components.sources

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRegistry
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.components.ComponentRenderData
import kz.albevo.bff.components.dom.BffVirtualDomComponentRenderer
import kz.albevo.bff.view.BffComponentLifecycleObserver

class DefaultBffVirtualDomComponentRenderer(
    private val bffComponentRegistry: BffComponentRegistry
) : BffVirtualDomComponentRenderer {
    /**
     * loadView must run first, because setupIdentifier and renderChildren both read
     * bffComponent.view. Children are rendered and added before the parent's
     * configureViewWithModel runs, so the virtualDom is filled child first. For a parent with
     * children A and B, the entries go in as A, B, then the parent.
     */
    override fun renderComponent(componentRenderData: ComponentRenderData): BffComponent {
        val bffComponent = bffComponentRegistry.createComponent(componentRenderData.componentModel)
        val bffComponentModel = componentRenderData.componentModel
        val parentViewGroup = componentRenderData.parentViewGroup
        bffComponent.loadView(parentViewGroup.context, parentViewGroup)
        setActionPerformer(
            componentRenderData = componentRenderData,
            bffComponent = bffComponent,
        )
        observeLifecycle(componentRenderData, bffComponent)
        setupIdentifier(bffComponent, bffComponentModel.identifier)
        renderChildren(bffComponent, componentRenderData)
        bffComponent.configureViewWithModel(bffComponentModel)
        componentRenderData.virtualDom.put(bffComponentModel, bffComponent)
        return bffComponent
    }

    /**
     * generateViewId gives each rendered view a fresh unique id, while the tag holds the model's
     * identifier so the view can be found by it.
     */
    private fun setupIdentifier(bffComponent: BffComponent, identifier: String) {
        bffComponent.view.id = ViewCompat.generateViewId()
        bffComponent.view.tag = identifier
    }

    /**
     * A weak reference keeps the component from holding the action performer alive after its owner
     * is gone.
     */
    private fun setActionPerformer(
        bffComponent: BffComponent,
        componentRenderData: ComponentRenderData
    ) {
        if (bffComponent is BffComponentActionPerformer) {
            bffComponent.actionPerformerRef = WeakReference(componentRenderData.actionPerformer)
        }
    }

    private fun observeLifecycle(
        componentRenderData: ComponentRenderData,
        bffComponent: BffComponent
    ) {
        if (bffComponent is BffComponentLifecycleObserver) {
            bffComponent.observeLifecycle(componentRenderData.lifecycleOwner.lifecycle)
        }
    }

    private fun renderChildren(bffComponent: BffComponent, componentRenderData: ComponentRenderData) {
        // Only container components recurse; children listed on a model whose component is not a
        // BffComponentWithChildren are never rendered.
        if (bffComponent !is BffComponentWithChildren) return

        renderChildren(
            componentWithChildren = bffComponent,
            children = componentRenderData.componentModel.children,
            componentRenderData = componentRenderData
        )
    }

    /**
     * Each child gets a new ComponentRenderData that shares the parent's virtualDom, action
     * performer and lifecycle owner. Only the model changes, and the parent becomes the
     * container's view. That view is cast to ViewGroup, so a container whose view is not a
     * ViewGroup throws ClassCastException here.
     */
    private fun renderChildren(
        componentWithChildren: BffComponentWithChildren,
        children: List<BffComponentModel>,
        componentRenderData: ComponentRenderData
    ) {
        for (childModel in children) {
            componentWithChildren.addChildComponent(
                component = renderComponent(
                    componentRenderData = ComponentRenderData(
                        virtualDom = componentRenderData.virtualDom,
                        componentModel = childModel,
                        parentViewGroup = componentWithChildren.view as ViewGroup,
                        actionPerformer = componentRenderData.actionPerformer,
                        lifecycleOwner = componentRenderData.lifecycleOwner,
                    )
                )
            )
        }
    }
}
