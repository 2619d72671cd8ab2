/*
 * Runs the advert creation screen by reading the category, storage and advert ids from the
 * launching intent and asking the router for one fragment that holds the step pages. That fragment
 * is added under a fixed tag only when none exists yet, so the instance restored after recreation
 * is reused. Back presses go through the fragment's current page: the first page closes the
 * screen, and later pages hand the page number to the view model. Tapping outside a focused text
 * field clears its focus and hides the keyboard, and closing plays a slide-down animation.
 */
package kz.dalbebex.advert.create.presentation.views

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.hideKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val PARAMETERS_FRAGMENT_TAG = "parameters_fragment"
/**
 * Index of the first step page. A back press on this page leaves the screen instead of stepping
 * back.
 */
const val PARAMETERS_PAGE = 0

class CreateAdvertActivity : BaseDalbebexFragmentActivity() {

    private var categoryId: Int? = null
    private var editAdvertId: String? = null
    private var editAdvertStorageId: String? = null

    private val createAdvertViewModel: CreateAdvertViewModel by viewModel()
    private val createAdvertRouter: CreateAdvertRouter by inject()

    private val source: String
        get() = intent.getStringExtra("source") ?: "unknown"

    private val isDalbebexAgents: Boolean
        get() = intent.getStringExtra("is_dalbebex_agents") != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_advert_create)

        initDataFromExtra()

        addParametersFragment()
    }


    override fun finish() {
        super.finish()

        // Called after super.finish() so the slide-down replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag(PARAMETERS_FRAGMENT_TAG) as? CreateAdvertFragment ?: return

        when (val currentPage = fragment.getCurrentPage()) {
            PARAMETERS_PAGE -> {
                // The view model hears that the steps are closing before the activity handles the
                // back press itself.
                createAdvertViewModel.onPostStepsClosed()

                super.onBackPressed()
            }
            else -> createAdvertViewModel.onBackPressed(currentPage)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A touch outside the focused text field drops its focus and hides the keyboard
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // Touches are passed on unchanged when the focused view is not an EditText or nothing
            // is focused.
            val focused = this.currentFocus as? EditText ?: return super.dispatchTouchEvent(event)

            val bounds = Rect()
            focused.getGlobalVisibleRect(bounds)
            // Raw coordinates are screen-relative, which matches the global rect filled above.
            if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                focused.clearFocus()
                focused.hideKeyboard()
            }
        }

        // The event is always forwarded, so the tapped view still receives it.
        return super.dispatchTouchEvent(event)
    }

    override fun getDefaultContentContainerResId(): Int = R.id.activity_advert_create_select_category_fragment

    private fun addParametersFragment() {
        // On recreation the restored fragment is kept, which avoids adding a second copy.
        if (supportFragmentManager.findFragmentByTag(PARAMETERS_FRAGMENT_TAG) != null) return

        val fragment = createAdvertRouter.createFragment(
            categoryId ?: 0,
            editAdvertStorageId,
            editAdvertId,
            source,
            isDalbebexAgents
        )

        replaceContent(
            defaultContentContainerResId,
            fragment,
            false,
            0,
            PARAMETERS_FRAGMENT_TAG
        )
    }

    private fun initDataFromExtra() {
        intent.extras?.let {
            // When extras exist, this always assigns a non-null value, even if the key is missing.
            categoryId = it.getInt("category_id")
            editAdvertStorageId = it.getString("storage_id")
            editAdvertId = it.getString("advert_id")
        }
    }
}
