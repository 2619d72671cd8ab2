package kz.dalbebex.advert.details.presentation

import android.content.Intent
import android.os.Bundle
import kz.dalbebex.R
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.inject

/**
 * Hosts [AdvertDetailsFragment]. Started by [AdvertDetailsRouter] and by the deep links
 * `/a/show/{advert_id}` and `realty://advert/{advert_id}`; each puts the id as the string extra
 * advert_id.
 */
class AdvertDetailsActivity : BaseDalbebexFragmentActivity(), AdvertDetailsCallback {

    private val fragmentRouter: AdvertDetailsFragmentRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // After recreation the fragment manager restores the fragment with its own arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    fragmentRouter.createFragment(
                        advertId = intent.getStringExtra(ADVERT_ID_EXTRA).orEmpty(),
                        source = intent.getStringExtra(ADVERT_SOURCE_EXTRA)
                    )
                )
                .commit()
        }
    }

    /**
     * Back returns to the advert the related one was opened from.
     */
    override fun openRelatedAdvert(advertId: String) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                fragmentRouter.createFragment(advertId, intent.getStringExtra(ADVERT_SOURCE_EXTRA))
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * The phones sheet starts the dialer from this activity (request code 3); its result goes on to
     * the details fragment, which then asks for feedback on the call.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.onActivityResult(requestCode, resultCode, data)
    }

    private companion object {
        const val ADVERT_ID_EXTRA = "advert_id"
        const val ADVERT_SOURCE_EXTRA = "advert_source"
    }
}
