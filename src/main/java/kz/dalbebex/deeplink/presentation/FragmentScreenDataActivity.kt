/*
 * Shows one fragment that DalbebexScreenFactory builds from a ScreenData stored in the launching
 * intent. createIntent stores that data and asks for no launch animation. Only on first creation,
 * initializeData reads the ScreenData, builds the fragment, adds an optional list of navigator
 * screens to its arguments and installs it as content. If the factory returns null, the activity
 * logs the error and finishes.
 */
package kz.dalbebex.deeplink.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import org.koin.android.ext.android.inject
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

/**
 * Activity that opens Fragment depending on [kz.albevo.deeplink.model.ScreenData] obtained from Intent.
 */

class FragmentScreenDataActivity : BaseDalbebexFragmentActivity() {

    companion object {
        fun createIntent(context: Context, fragmentScreenData: ScreenData): Intent {
            return Intent(context, FragmentScreenDataActivity::class.java)
                .apply {
                    putExtra(SCREEN_DATA_KEY, fragmentScreenData)
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
        }
    }

    private val screenFactory: DalbebexScreenFactory by inject()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(R.layout.activity_deeplink_fragment_open)
        // On recreation the fragment manager restores the fragment, so building it again would add
        // a duplicate.
        if (savedState == null) {
            initializeData()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // If back removed the last content, finishing avoids leaving an empty activity on screen.
        if (defaultContent == null) {
            finish()
        }
    }

    override fun deferOpening(): Boolean {
        return true
    }

    override fun getDefaultContentContainerResId(): Int {
        return R.id.activity_deeplink_fragment_open_content_view;
    }

    private fun initializeData() {
        // Without ScreenData this throws IllegalStateException with the intent in its message.
        val screenData = checkNotNull(intent.getParcelableExtra<ScreenData>(SCREEN_DATA_KEY)) {
            "Can not find ScreenData in intent = $intent"
        }
        val serializableListExtra = intent?.getParcelableArrayListExtra<Parcelable>("navigator_screens_array_data")
        val fragment = screenFactory.createFragment(screenData)
        if (fragment != null) {
            // Arguments set by the factory are kept, and a new Bundle is created only when there
            // are none.
            fragment.arguments = fragment.arguments ?: Bundle()
            // When the intent has no list, null is stored under this key.
            fragment.arguments?.putParcelableArrayList("navigator_screens_array_data", serializableListExtra)
            replaceContent(fragment, true)
        } else {
            Logger.e(TAG, "Cannot open fragment with ScreenData $screenData")
            finish()
        }
    }
}

private const val TAG = "FragmentScreenDataActivity"

private const val SCREEN_DATA_KEY = "screen_data"
