/*
 * Shows a result screen for an advert: a status icon, title, subtitle and hint, an advert card
 * with photo, price, title, subtitle and a row of service icons, and two action buttons. The
 * activity reads its input from an intent extra and a messages flag, and hands that input to the
 * view model through the Controller interface. It renders what comes back through the
 * LiveDataProvider interface, which is the same view model seen through a second contract. Button
 * presses and back presses go to the controller, and a deeplink emitted by the view model replaces
 * the whole task with the target screen.
 */
package kz.dalbebex.advert.services.result.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.model.AdvertStatusViewData
import kz.dalbebex.includes.Helper
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

class AdvertServicesResultActivity : BaseDalbebexFragmentActivity() {

    /**
     * Resolved from the Koin scope while the activity is being constructed, so the dependency must
     * be registered before this screen is launched.
     */
    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger = getKoinScope().get()

    private val viewModel by viewModel<AdvertServicesResultViewModel>()

    private val liveDataProvider: AdvertServicesResultContract.LiveDataProvider by lazy { viewModel }

    private val controller: AdvertServicesResultContract.Controller by lazy { viewModel }

    /**
     * The first read happens in loadAdvertPhoto during onCreate, so a launch without this extra
     * fails there, before controller.onStart runs.
     */
    private val advertServicesResultViewData: AdvertServicesResultViewData by lazy {
        intent.getParcelableExtra<AdvertServicesResultViewData>("KEY_ADVERT_SERVICES_RESULT_VIEW_DATA")
            ?: throw IllegalArgumentException(
                "Cannot find object: AdvertServicesResultViewData " +
                    "with key: KEY_ADVERT_SERVICES_RESULT_VIEW_DATA"
            )
    }

    /**
     * Defaults to false, so a launch without the flag gets the full flow: back navigation reports
     * to the controller and both buttons are shown.
     */
    private val isFromMessages by lazy {
        intent.getBooleanExtra("isFromMessages", false)
    }

    private lateinit var resultStatusImageView: ImageView
    private lateinit var advertPhotoImageView: ImageView
    private lateinit var advertTorgLabel: View
    private lateinit var advertInfoContainer: CardView
    private lateinit var advertInfoPriceTextView: TextView
    private lateinit var advertInfoTitleTextView: TextView
    private lateinit var advertInfoSubtitleTextView: TextView
    private lateinit var advertInfoIconContainer: ViewGroup
    private lateinit var resultStatusTitleTextView: TextView
    private lateinit var resultStatusSubtitleTextView: TextView
    private lateinit var resultStatusHintTextView: TextView
    private lateinit var continueButton: Button
    private lateinit var backToMainButton: Button

    /**
     * Views are looked up before listeners and observers touch them, and observers are attached
     * before onStart so the results it triggers have a receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_services_result)

        initViews()
        setupViewListeners()
        observeViewModel()
        bindViewData()

        // Receives the saved state bundle, which is null on a first launch and non-null when the
        // activity is recreated.
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)

        controller.onStart(advertServicesResultViewData)
    }

    /**
     * super.onBackPressed finishes the screen first, and the controller is still told to continue
     * unless the screen was opened from messages.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (!isFromMessages) {
            controller.onContinue()
        }
    }

    private fun initViews() {
        resultStatusImageView =
            findViewById(R.id.activity_advert_services_result_status_image_view)
        advertPhotoImageView =
            findViewById(R.id.activity_advert_services_result_advert_photo_image_view)
        advertTorgLabel =
            findViewById(R.id.activity_advert_services_result_advert_torg_label)
        advertInfoContainer =
            findViewById(R.id.activity_advert_services_result_advert_info_container)
        advertInfoPriceTextView =
            findViewById(R.id.activity_advert_services_result_advert_info_price)
        advertInfoTitleTextView =
            findViewById(R.id.activity_advert_services_result_advert_info_title)
        advertInfoSubtitleTextView =
            findViewById(R.id.activity_advert_services_result_advert_info_subtitle)
        advertInfoIconContainer =
            findViewById(R.id.activity_advert_services_result_services_icons_container)
        resultStatusTitleTextView =
            findViewById(R.id.activity_advert_services_result_status_title)
        resultStatusSubtitleTextView =
            findViewById(R.id.activity_advert_services_result_status_subtitle)
        resultStatusHintTextView =
            findViewById(R.id.activity_advert_services_result_status_hint)
        continueButton =
            findViewById(R.id.activity_advert_services_result_continue_button)
        backToMainButton =
            findViewById(R.id.activity_advert_services_result_back_to_main_button)
    }

    /**
     * From messages the continue button only closes the screen, which matches the back-press
     * behaviour for that mode.
     */
    private fun setupViewListeners() {
        continueButton.setOnClickListener {
            if (isFromMessages) {
                finish()
            } else {
                controller.onContinue()
            }
        }
        backToMainButton.setOnClickListener {
            controller.onBackToMainClicked()
        }
    }

    /**
     * The photo loads straight from intent data, so it does not wait for the view model to report
     * a status.
     */
    private fun bindViewData() {
        if (isFromMessages) {
            backToMainButton.gone()
            continueButton.text = getString(R.string.okay_button)

            // The continue button takes over the hidden button's bottom margin, so the bottom
            // spacing is kept. If the layout params carry no margins, 0 is used.
            val layoutParams = backToMainButton.layoutParams as? ViewGroup.MarginLayoutParams
            continueButton.setMargin(bottom = layoutParams?.bottomMargin ?: 0)
        }

        loadAdvertPhoto()
    }

    private fun loadAdvertPhoto() {
        ImageLoadManager
            .with(this)
            .load(advertServicesResultViewData.photoUrl)
            .roundCorners(resources.getDimension(R.dimen.activity_advert_services_result_corner_radius))
            .placeholder(advertServicesResultViewData.photoPlaceholderResId)
            .into(advertPhotoImageView)
    }

    private fun observeViewModel() {
        // The status data and the deeplink come through separate streams, so a screen can render a
        // status without ever navigating.
        liveDataProvider.advertStatusViewDataLiveData.observeOnce(
            owner = this,
            observer = ::handleAdvertStatusViewData
        )
        liveDataProvider.deeplinkLiveData.observeOnce(
            owner = this,
            observer = ::handleDeeplink
        )
    }

    /**
     * A blank price hides the price view, and a blank hint hides the hint view. A blank status
     * title falls back to the moderation string; for example, a status title of "" shows that
     * moderation text.
     */
    private fun handleAdvertStatusViewData(advertStatusViewData: AdvertStatusViewData) {
        with(advertStatusViewData) {
            advertInfoPriceTextView.setVisible(value = advertPrice.isNotBlank())
            advertTorgLabel.setVisible(value = isTorgEnabled)
            advertInfoPriceTextView.text = advertPrice
            advertInfoTitleTextView.text = advertTitle
            advertInfoSubtitleTextView.text = advertSubtitle

            resultStatusTitleTextView.text =
                statusTitle.ifBlank {
                    getString(R.string.activity_advert_services_result_title_moderation)
                }
            resultStatusSubtitleTextView.text = statusSubtitle
            resultStatusHintTextView.text = statusHint
            resultStatusHintTextView.setVisible(value = statusHint.isNotBlank())
            resultStatusImageView.setImageResource(statusIconResId)
            advertInfoContainer.setCardBackgroundColor(advertContainerBackgroundColor)

            showAdvertServiceIcons(serviceIconsResIds)
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the opened screen the root of a fresh task, and
     * finish() also closes this activity.
     */
    private fun handleDeeplink(deeplinkUrl: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(deeplinkUrl)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The extra is added only when the show mode equals "create" exactly; any other mode,
            // such as "Create", opens the link without it.
            if (advertServicesResultViewData.packageShowMode == "create") {
                putExtra(
                    "activity_result",
                    "AdvertServicesResultActivity"
                )
            }
        }

        startActivity(intent)
        finish()
    }

    /**
     * Icons are only appended to the container and nothing removes earlier ones, so each call adds
     * another full set.
     */
    private fun showAdvertServiceIcons(serviceIconsResIds: List<Int>) {
        serviceIconsResIds.forEach { serviceIconResId ->
            val imageView = ImageView(this)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            imageView.setImageResource(serviceIconResId)
            // Every icon after the first overlaps the previous one
            if (serviceIconResId != serviceIconsResIds.first()) {
                // The margin is -9 dp converted to pixels for the current screen density.
                imageView.setMargin(Helper.dpToPx(-9))
            }

            advertInfoIconContainer.addView(imageView)
        }
    }
}
