/*
 * Hosts the own-advert list as a Compose screen inside a fragment. The view model comes from Koin
 * and is exposed through two contract types: one supplies the four state streams the screen reads,
 * and the other receives user actions and back presses. Toolbar colors are injected from Koin too
 * and passed straight to the screen.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kz.albevo.message.common.presentation.callback.BackListener
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors
import kz.albevo.message.conversation.attach.advert.presentation.viewmodel.OwnAdvertListContract
import kz.albevo.message.conversation.attach.advert.presentation.viewmodel.OwnAdvertListViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class OwnAdvertListFragment : Fragment(), BackListener {

    private val ownAdvertListViewModel: OwnAdvertListViewModel by viewModel()
    /**
     * Both lazy properties return the same view model instance, split by interface so the screen
     * gets only the controller side.
     */
    private val ownAdvertListController: OwnAdvertListContract.OwnAdvertListController by lazy { ownAdvertListViewModel }
    private val ownAdvertListViewLiveData: OwnAdvertListContract.ViewLiveData by lazy { ownAdvertListViewModel }

    private val toolbarColors: OwnAdvertListToolbarColors by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Each stream is collected as Compose state, so the screen recomposes whenever the
            // view model emits.
            setContent {
                OwnAdvertListScreen(
                    toolbarState = ownAdvertListViewLiveData.toolbarState.collectAsState(),
                    listState = ownAdvertListViewLiveData.ownAdvertsList.collectAsState(),
                    listEvent = ownAdvertListViewLiveData.ownAdvertsEventList.collectAsState(),
                    navigationEvent = ownAdvertListViewLiveData.finishType.collectAsState(),
                    ownAdvertListController = ownAdvertListController,
                    colors = toolbarColors
                )
            }
        }
    }

    /**
     * Always returns true, so the host treats back as consumed and the view model decides the
     * outcome.
     */
    override fun onBackPressed(): Boolean {
        ownAdvertListController.onBackPressed()
        return true
    }
}
