/*
 * Shows a list of articles fetched for one advert ID inside a server-driven screen, and passes
 * taps on them back to the screen's action performer. The host must call loadView before
 * configureViewWithModel, because the second method uses the views that the first one sets up.
 * configureViewWithModel stores event_screen and advert_id and then starts the first load.
 * loadArticles fetches on the IO dispatcher and applies the result on the main thread, and the
 * retry view runs it again with the stored advertId.
 */
package kz.dalbebex.bff.gidcarousel.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.bff.gidcarousel.data.GidCarouselNetworkDataSource
import kz.dalbebex.bff.gidcarousel.data.model.toArticle
import kz.dalbebex.bff.gidcarousel.presentation.model.Article
import kz.dalbebex.extensions.gone
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GidCarouselComponent : BffComponent, ArticleClickListener, BffComponentActionPerformer, KoinComponent {

    private val dataSource: GidCarouselNetworkDataSource by inject()
    private val exceptionFactory: AbstractExceptionFactory by inject()

    private lateinit var recyclerView: RecyclerView

    lateinit var progressBar: ProgressBar
    lateinit var retryView: ViewGroup
    override lateinit var view: View

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_gid_carousel, parentView, false)
        recyclerView = view.findViewById(R.id.component_gid_carousel_recycler_view)
        recyclerView.adapter = adapter

        progressBar = view.findViewById(R.id.component_gid_carousel_progress_bar)
        retryView = view.findViewById(R.id.component_gid_carousel_retry_view)
        // The lambda reads the advertId field when it is clicked, so a retry uses whatever value
        // configureViewWithModel stored last.
        retryView.setOnClickListener { loadArticles(advertId) }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        view.configureAttributes(model.attributes)
        // Attribute values are converted with toString. A missing key keeps the previous value,
        // which starts as "unknown", so the load below still runs with "unknown" as the ID.
        model.attributes["event_screen"]?.let { eventScreen = it.toString() }
        model.attributes["advert_id"]?.let { advertId = it.toString() }
        loadArticles(advertId)
    }

    /**
     * ArticleClickListener
     */
    override fun onItemClicked(item: Article) {
        // If the weakly held performer has been collected, get() returns null and the click is
        // dropped without any action.
        actionPerformerRef.get()?.performAction(
            BffIdentifier("gid-carousel:click"),
            customData = mapOf("article" to item, "event_screen" to eventScreen, "advert_id" to advertId)
        )
    }

    /**
     * This is set during construction, so it already exists when loadView assigns it to the
     * recycler view, even though it is declared further down.
     */
    private val adapter: GidCarouselAdapter = GidCarouselAdapter(this)

    private var eventScreen: String = "unknown"
    private var advertId: String = "unknown"

    private fun loadArticles(advertId: String) {
        // Each call resets the state first, hiding retry and showing the spinner, so every retry
        // starts from the same visible state.
        retryView.setGone()
        progressBar.setVisible()
        // Because this runs in GlobalScope, the request is not tied to the component's lifetime.
        // The result is switched back to Main because views may only be changed on the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            val response = dataSource.getArticles(advertId).executeSafely(exceptionFactory)
            withContext(Dispatchers.Main) {
                when (response) {
                    is Response.Success -> {
                        val list = response.result.map { it.toArticle() }
                        // An empty success hides the whole component instead of showing an empty
                        // list. The spinner and the adapter are not changed.
                        if (list.isEmpty()) {
                            view.gone()
                            return@withContext
                        }
                        progressBar.setGone()
                        adapter.setList(list)
                    }
                    is Response.Error -> {
                        // Any failure swaps the spinner for the retry view, whose click listener
                        // calls this method again.
                        progressBar.setGone()
                        retryView.setVisible()
                    }
                }
            }
        }
    }
}
