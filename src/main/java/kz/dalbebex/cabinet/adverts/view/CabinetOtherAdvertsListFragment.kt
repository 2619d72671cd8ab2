/*
 * Shows the other adverts from CabinetOtherAdvertsViewModel as a vertical list, rendering the
 * items through the injected BffComponentRenderer inside CabinetStoragesAdapter. The fragment is
 * also the BffActionPerformer given to the adapter, so it runs actions from the injected registry
 * against the hosting AppCompatActivity. Once the view exists, list data and error events flow
 * from the view model's LiveData into the adapter. Empty results hide the list and are reported to
 * the listener passed to setCabinetOtherAdvertsListener.
 */
package kz.dalbebex.cabinet.adverts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.cabinet.presentation.CabinetOtherAdvertsViewModel
import kz.dalbebex.cabinet.presentation.view.OnEmptyViewVisibilityListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CabinetOtherAdvertsListFragment : BaseDalbebexFragment(), BffActionPerformer {

    private var recyclerView: RecyclerView? = null
    private var onEmptyViewVisibilityListener: OnEmptyViewVisibilityListener? = null

    private val cabinetOtherAdvertsViewModel: CabinetOtherAdvertsViewModel by viewModel()
    private val componentRenderer by inject<BffComponentRenderer>()
    private val actionRegistry by inject<BffActionRegistry>()
    /**
     * Koin passes the "advert-list" label as the logger's construction parameter, and the logger
     * is then handed to the adapter.
     */
    private val imageLoadLogger by inject<ImageLoadLogger> { parametersOf(APP_LOG_LABEL) }

    /**
     * Assigned only in onViewCreated, so any use before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storagesAdapter: CabinetStoragesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_cabinet_other_adverts_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView =
            view.findViewById(R.id.fragment_cabinet_other_adverts_list_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is built before observeViewModel runs, so onDataLoaded always finds it
        // initialised. The fragment fills two of the constructor arguments.
        storagesAdapter = CabinetStoragesAdapter(
            componentRenderer,
            this,
            cabinetOtherAdvertsViewModel,
            this,
            ImageLoadManager.with(this),
            imageLoadLogger
        )
        // The recycler is nullable, so these calls do nothing if the layout has no view with that
        // id, but the adapter is still built and observed.
        recyclerView?.adapter = storagesAdapter
        observeViewModel(cabinetOtherAdvertsViewModel)
    }

    override fun onDestroyView() {
        // Only the list-data observers are removed here; the error observer registered in
        // observeViewModel stays attached.
        destroyViewModel(cabinetOtherAdvertsViewModel)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // After this, empty-list results still hide the recycler, but the safe call means no
        // listener is notified.
        onEmptyViewVisibilityListener = null
        super.onDestroy()
    }

    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        // Returns false, and performs no action, when the fragment is detached or its host is not
        // an AppCompatActivity.
        val appCompatActivity = activity as? AppCompatActivity ?: return false
        // Also yields false when the registry has no custom action for the identifier. Otherwise
        // it returns whatever performWithContext reports.
        return actionRegistry.createCustomActionForIdentifier(identifier)
            ?.performWithContext(
                DefaultBffActionContext(
                    customData,
                    componentModel,
                    appCompatActivity,
                    component,
                    null
                ),
                actionListener
            ) ?: false
    }

    fun setCabinetOtherAdvertsListener(listener: OnEmptyViewVisibilityListener) {
        this.onEmptyViewVisibilityListener = listener
    }

    private fun observeViewModel(viewModel: CabinetOtherAdvertsViewModel) {
        // Both observers use the fragment itself as lifecycle owner, and observeNonNull keeps null
        // values from reaching the handlers.
        viewModel.bffViewModelLiveData.observeNonNull(this) { onDataLoaded(it) }
        viewModel.errorLiveData.observeNonNull(this) { onErrorEvent(it) }
    }

    private fun destroyViewModel(viewModel: CabinetOtherAdvertsViewModel) {
        viewModel.bffViewModelLiveData.removeObservers(this)
    }

    private fun onDataLoaded(data: List<BffResultsItem>) {
        // The list is submitted before the visibility check, so the adapter holds the data even
        // while the recycler is gone.
        storagesAdapter.submitList(data)
        if (data.isEmpty()) {
            setContentViewVisibility(false)
        } else if (data.isNotEmpty()) {
            setContentViewVisibility(true)
        }
    }

    private fun setContentViewVisibility(isVisible: Boolean) {
        // Only the empty case notifies the listener. For example, a three-item list makes the
        // recycler visible and tells the listener nothing.
        if (!isVisible) onEmptyViewVisibilityListener?.onOtherAdvertsEmpty()
        setViewVisibility(recyclerView, isVisible)
    }

    private fun onErrorEvent(event: Event<out Throwable>) {
        // handleException runs only when getContentIfNotHandled returns a non-null throwable.
        event.getContentIfNotHandled()?.let { handleException(it) }
    }

    private fun setViewVisibility(view: View?, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden recycler takes no layout space.
        if (isVisible) view?.setVisible() else view?.setGone()
    }

    companion object {
        private const val APP_LOG_LABEL: String = "advert-list"
    }
}
