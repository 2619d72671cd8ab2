/*
 * Shows an app-update prompt as a bottom sheet that is held fully expanded, fills its texts from
 * view model LiveData, and passes close and store taps back to the view model. The view model
 * answers through a navigation LiveData: Close clears showUpdateAppMessage.shouldShow and
 * dismisses the sheet, while OpenGooglePlay starts a browser intent for the given url. The
 * lifecycle order matters: initViews binds the lateinit views before initObservers references
 * them, and onScreenCreated runs last so any data it emits finds the views ready. Emergency data
 * makes the sheet non-cancelable and hides the close button.
 */
package kz.albevo.updatenotifier.presentation

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.sdk.util.BrowserRouter
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.updatenotifier.R
import kz.albevo.updatenotifier.domain.ShowUpdateAppMessage

private const val HUAWEI_MANUFACTURER = "Huawei"
/**
 * The only state the bottom sheet callback lets the sheet rest in.
 */
private const val defaultState = BottomSheetBehavior.STATE_EXPANDED

internal class UpdateAppBottomSheetDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private val updateAppBottomSheetViewModel: UpdateAppBottomSheetViewModel by viewModel()
    private val showUpdateAppMessage: ShowUpdateAppMessage by inject()
    private val browserRouter: BrowserRouter by inject()

    private lateinit var titleText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var googlePlayButton: Button
    private lateinit var closeImageButton: ImageButton
    private lateinit var storeImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate rather than onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        // This is the starting value; handleUpdateAppDialogData turns it off for emergency data.
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        with(dialog) {
            // Runs when the dialog is shown. If the dialog is not a BottomSheetDialog or has no
            // design_bottom_sheet container, the sheet keeps its default behavior.
            setOnShowListener { dialogInterface ->
                if (dialogInterface !is BottomSheetDialog) {
                    return@setOnShowListener
                }
                val layout = dialogInterface
                    .findViewById<FrameLayout>(
                        com.google.android.material.R.id.design_bottom_sheet
                    ) ?: return@setOnShowListener
                // Expands the sheet and installs the callback that snaps it back, so dragging it
                // down cannot collapse or hide it.
                BottomSheetBehavior.from(layout).also {
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                    it.setBottomSheetCallback(getBottomSheetCallback(it))
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_update_app_bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initObservers()
        configureStoreIcon()
        updateAppBottomSheetViewModel.onScreenCreated()
    }

    private fun initViews(view: View) {
        titleText = view.findViewById(R.id.fragment_update_app_title_text)
        descriptionText = view.findViewById(R.id.fragment_update_app_description_text)
        googlePlayButton = view.findViewById(R.id.fragment_update_app_open_google_play_button)
        closeImageButton = view.findViewById(R.id.fragment_update_app_bottom_sheet_dialog_icon_close)
        storeImageView = view.findViewById(R.id.fragment_update_app_bottom_sheet_dialog_icon)

        closeImageButton.setOnClickListener(this)
        googlePlayButton.setOnClickListener(this)
    }

    /**
     * Dispatches on the view id; a null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fragment_update_app_bottom_sheet_dialog_icon_close -> updateAppBottomSheetViewModel.onCloseClicked()
            R.id.fragment_update_app_open_google_play_button -> updateAppBottomSheetViewModel.onOpenGooglePlayClicked()
        }
    }

    private fun getBottomSheetCallback(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Keeps the sheet fully expanded whenever it tries to change state
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // For example, if a drag reports STATE_DRAGGING or STATE_COLLAPSING, the behavior
                // is set straight back to STATE_EXPANDED. Reporting STATE_EXPANDED itself causes
                // no further write.
                if (newState != defaultState) {
                    bottomSheetBehavior.state = defaultState
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        }

    private fun initObservers() {
        updateAppBottomSheetViewModel.updateAppDialogDataLiveData.observeNonNull(
            this,
            ::handleUpdateAppDialogData
        )

        updateAppBottomSheetViewModel.updateAppDialogNavigationLiveData.observeNonNull(
            this,
            ::onUpdateAppDialogNavigation
        )

        // The bound reference descriptionText::setText is evaluated here, so initViews must
        // already have assigned descriptionText. This observer and the message field in
        // handleUpdateAppDialogData write the same view, so whichever value arrives last is shown.
        updateAppBottomSheetViewModel.descriptionTextLiveData.observeNonNull(
            this,
            descriptionText::setText
        )
    }

    private fun onUpdateAppDialogNavigation(updateAppDialogNavigation: UpdateAppDialogNavigation) {
        when (updateAppDialogNavigation) {
            is UpdateAppDialogNavigation.Close -> {
                dismissDialog()
            }
            is UpdateAppDialogNavigation.OpenGooglePlay -> {
                // A null intent does nothing. runCatching swallows any exception from
                // startActivity, such as having no activity that can handle the intent, and the
                // sheet stays open on this path.
                browserRouter.getBrowserIntent(updateAppDialogNavigation.url)?.let {
                    runCatching {
                        startActivity(it)
                    }
                }
            }
        }
    }

    private fun dismissDialog() {
        // The flag is cleared before dismissing. Opening the store does not pass through here, so
        // the flag is left unchanged on that path.
        showUpdateAppMessage.shouldShow = false
        this.dismiss()
    }

    private fun handleUpdateAppDialogData(data: UpdateAppDialogData) {
        // Emergency data blocks back-press and outside-tap dismissal and hides the close button.
        // Nothing here reverses this, so a later non-emergency value leaves the sheet
        // non-cancelable.
        if (data.isEmergency) {
            isCancelable = false
            closeImageButton.gone()
        }

        // Null fields leave the text already set in the layout.
        data.title?.let(titleText::setText)
        data.message?.let(descriptionText::setText)
        data.positive?.let(googlePlayButton::setText)
    }

    /**
     * On Huawei devices the store icon is replaced with the AppGallery icon.
     */
    private fun configureStoreIcon() {
        // The comparison ignores case, so a manufacturer reported as "HUAWEI" matches. Other
        // manufacturers keep the icon from the layout.
        if (!HUAWEI_MANUFACTURER.equals(Build.MANUFACTURER, ignoreCase = true)) return
        storeImageView.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_huawei_appgallery
            )
        )
    }
}
