/*
 * Hosts the posting steps in one container and keeps the toolbar and progress bar in sync with
 * PostAdvertViewModel. onCreate starts the view model from the intent extras, then either adds the
 * city screen or restores the saved progress step. Back-stack changes report each newly shown
 * screen to the view model. Back presses, the toolbar arrow and the close view all lead to
 * onBackClicked or showCloseDialog, and closing clears the flow's data before finishing.
 */
package kz.dalbebex.post.presentation

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kz.dalbebex.R
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.address.SelectCityRouter
import kz.dalbebex.post.presentation.saved.ClosePostAdvertDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Progress value saved when the view model has not yet published a step.
 */
private const val PROGRESS_BAR_STEP = 1

private const val PROGRESS_KEY = "progress"

const val TEXT_LENGTH_LIMIT = 100

private const val FOCUS_DELAY_MILLIS = 100L

/**
 * Host of the new posting flow (city, address, map, parameters, price, description, photos,
 * contacts). The step screens put themselves into [R.id.activity_post_advert_container] and share
 * [PostAdvertViewModel]; this screen shows the progress of the flow and asks before closing it.
 */
class PostAdvertActivity : AppCompatActivity() {

    private val viewModel: PostAdvertViewModel by viewModel()
    private val selectCityRouter: SelectCityRouter by inject()

    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_advert)

        toolbar = findViewById(R.id.activity_post_advert_toolbar)
        progressBar = findViewById(R.id.activity_post_advert_progress)
        // Routed through the dispatcher, so the toolbar arrow gets the same handling as the system
        // back button.
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.activity_post_advert_close_view).setOnClickListener { showCloseDialog() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackClicked()
        })

        val source = intent.getStringExtra("source")
        // A missing category extra reaches the view model as 0.
        viewModel.onStart(intent.getIntExtra("category_id", 0), source)

        // After recreation the fragment manager restores the shown screen itself, so adding it
        // again would stack a duplicate; only the progress step needs restoring.
        if (savedInstanceState == null) {
            // The city screen is added without addToBackStack, so the back stack stays empty while
            // it is shown.
            val origin = intent.getSerializableExtra("post_advert_origin") as? PostAdvertOrigin
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.activity_post_advert_container,
                    selectCityRouter.createFragment(origin = origin, source = source)
                )
                .commit()
        } else {
            viewModel.onRestoreInstanceState(savedInstanceState.getInt(PROGRESS_KEY))
        }
        supportFragmentManager.addOnBackStackChangedListener(::onScreenChanged)
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after super so the step survives recreation and is read back in onCreate.
        outState.putInt(PROGRESS_KEY, viewModel.progressBarStep.value ?: PROGRESS_BAR_STEP)
    }

    private fun observeViewModel() {
        viewModel.progressBarMaxValue.observe(this) { maxValue -> progressBar.max = maxValue }
        viewModel.progressBarStep.observe(this) { step -> progressBar.progress = step }
        viewModel.isActionBarVisible.observe(this) { isVisible -> toolbar.isVisible = isVisible }
        viewModel.navigationIconVisible.observe(this) { isVisible ->
            if (isVisible) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
            } else {
                toolbar.navigationIcon = null
            }
        }
    }

    /**
     * The first screen closes the flow; any other goes back one step and one progress step.
     */
    private fun onBackClicked() {
        // An empty back stack means the first screen is showing, so going back would leave the
        // flow.
        if (supportFragmentManager.backStackEntryCount == 0) {
            showCloseDialog()
            return
        }
        // The name is read before popping, so the view model hears about the screen being left,
        // not the one returning.
        viewModel.onBackPressed(getCurrentScreenName(), true)
        supportFragmentManager.popBackStack()
    }

    private fun onScreenChanged() {
        val screen = getCurrentScreen()
        // Screens that do not implement PostAdvertScreen are reported with a null name.
        viewModel.onScreenOpened((screen as? PostAdvertScreen)?.screenName)
        (screen as? PostAdvertScreenOpenedListener)?.let { listener ->
            // Lets the screen's views settle before it takes focus.
            toolbar.postDelayed({ listener.onScreenOpened() }, FOCUS_DELAY_MILLIS)
        }
    }

    private fun showCloseDialog() {
        ClosePostAdvertDialog().apply {
            // The close event is sent while the current screen is still known, and data is cleared
            // before finish so nothing from this flow remains.
            setNegativeButton {
                viewModel.onCloseClicked(getCurrentScreenName())
                viewModel.clearData()
                finish()
            }
        }.show(supportFragmentManager, null)
    }

    private fun getCurrentScreen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)

    private fun getCurrentScreenName(): String? = (getCurrentScreen() as? PostAdvertScreen)?.screenName
}
