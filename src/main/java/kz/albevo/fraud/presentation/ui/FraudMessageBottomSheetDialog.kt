/*
 * Shows a bottom sheet that warns about fraud. It lists phone numbers to call and can add a "more
 * info" link. The arguments bundle carries the numbers, the thread id, the advert id and the
 * source screen name. Taps become view model calls, and the view model answers with navigation
 * events that this fragment observes and carries out: dismissing, opening the dialer, or opening
 * the fraud article. When the phone list has more than four rows, its height is capped at four
 * rows. A shadow view's selected state follows whether the list can scroll upward.
 */
package kz.albevo.fraud.presentation.ui

import kz.albevo.sdk.util.Logger
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.fraud.presentation.adapter.AdvertServiceItemDecorator
import kz.albevo.fraud.presentation.adapter.BottomSheetMessagePhoneAdapter
import kz.albevo.fraud.presentation.adapter.BottomSheetMessagePhoneClickListener
import kz.albevo.fraud.presentation.model.BottomSheetMessagePhone
import kz.albevo.fraud.presentation.model.FraudMessageDialogNavigation
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetDialogViewModel
import kz.albevo.message.R
import kz.albevo.message.common.data.AppUtils
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.navigation.presentation.MessageNavigationCallback

internal val TAG: String = Logger.makeLogTag("FraudMessageBottomSheetDialog")

/**
 * Negative direction for canScrollVertically, meaning towards the top of the list.
 */
private const val UPWARDS = -1

/**
 * With more items than this, the list gets a fixed height of this many rows and scrolls.
 */
private const val PHONE_RECYCLER_VISIBLE_ITEM_LIMIT = 4

private const val EMPTY = ""

private const val RECYCLER_VIEW_FIRST_ITEM = 0

/**
 * Request code handed to AppUtils.startPhoneIntent when dialing.
 */
const val RC_AFTER_CALL_DIALOG = 3

/**
 * Argument keys read by the getters below. The source screen is stored as an enum constant name,
 * and the advert id as a string that is parsed to a Long.
 */
private const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_PHONE_NUMBERS_KEY =
    "fraud_message_bottom_sheet_dialog_phone_numbers"
private const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_SOURCE_SCREEN_KEY =
    "fraud_message_bottom_sheet_dialog_source_screen"
private const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_THREAD_ID_KEY =
    "fraud_message_bottom_sheet_dialog_thread_id"
private const val FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_ADVERT_ID_KEY =
    "fraud_message_bottom_sheet_dialog_advert_id"

class FraudMessageBottomSheetDialog : ExpandedBottomSheetDialogFragment(), View.OnClickListener,
    BottomSheetMessagePhoneClickListener {

    /**
     * Bound in onCreateView. Reading these views before that throws.
     */
    private lateinit var phoneRecycler: RecyclerView
    private lateinit var fraudMessageText: TextView
    private lateinit var closeIconButton: ImageButton
    private lateinit var recyclerViewShadow: View

    private val fraudViewModel: FraudMessageBottomSheetDialogViewModel by viewModel()
    private val messageNavigationCallback: MessageNavigationCallback by inject()
    private val messageConfigProvider: MessageConfigProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, kz.albevo.authentication.R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?):
            View {
        val view = inflater.inflate(R.layout.fragment_fraud_message_bottom_sheet_dialog,
                container,
                false)
        fraudMessageText =
                view.findViewById(R.id.fragment_fraud_message_bottom_sheet_dialog_text)
        phoneRecycler =
                view.findViewById(R.id.fragment_fraud_message_bottom_sheet_dialog_phone_recycler)
        closeIconButton =
                view.findViewById(R.id.fragment_fraud_message_bottom_sheet_dialog_close_image_button)
        recyclerViewShadow =
                view.findViewById(R.id.fragment_fraud_message_bottom_sheet_dialog_shadow)

        closeIconButton.setOnClickListener(this)

        // The link span only receives taps with LinkMovementMethod set. Without it, tapping "more
        // info" does nothing.
        fraudMessageText.text = getFraudMessageText(fraudMessageText.context)
        fraudMessageText.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing list gives an empty adapter. Every row gets an empty title.
        val phoneNumbers =
                getPhoneNumbersFromArguments()?.map { BottomSheetMessagePhone(it, EMPTY) } ?: emptyList()
        initPhoneRecycler(initFraudMessagePhoneAdapter(phoneNumbers))
        startObserving()
        // Hands over the thread id and source screen so that later phone and more-info reports can
        // include them.
        fraudViewModel.onStart(getThreadIdFromArguments(), getSourceScreenFromArguments())
    }

    override fun onDetach() {
        super.onDetach()
        // Removes what startObserving registered with this fragment as owner.
        stopObserving()
    }

    override fun onPhoneClicked(phone: String) {
        // Ignores taps that arrive after the fragment is no longer added.
        if (!isAdded) return
        // A missing or non-numeric id becomes null. For example, "123" gives 123L and "abc" gives
        // null.
        val advertId = arguments?.getString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_ADVERT_ID_KEY)?.toLongOrNull()
        fraudViewModel.onPhoneClicked(phone, advertId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_fraud_message_bottom_sheet_dialog_close_image_button -> {
                fraudViewModel.onCloseClicked()
            }
        }
    }

    private fun getPhoneNumbersFromArguments(): List<String>? {
        return arguments?.getStringArrayList(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_PHONE_NUMBERS_KEY)
    }

    private fun getThreadIdFromArguments(): String? {
        return arguments?.getString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_THREAD_ID_KEY)
    }

    private fun getSourceScreenFromArguments(): FraudMessageDialogSourceScreen? {
        val sourceScreenName =
            arguments?.getString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_SOURCE_SCREEN_KEY)
                ?: return null
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        // "AdvertView" works, but "advert" (a Screen name) does not.
        return FraudMessageDialogSourceScreen.valueOf(sourceScreenName)
    }

    private fun initFraudMessagePhoneAdapter(phoneNumbers: List<BottomSheetMessagePhone>?):
            BottomSheetMessagePhoneAdapter? {
        return phoneNumbers?.let {
            BottomSheetMessagePhoneAdapter(this, it)
        }
    }

    /**
     * Sets up the list only when an adapter exists. The height check runs after the adapter is
     * attached, so the item count is known.
     */
    private fun initPhoneRecycler(adapter: BottomSheetMessagePhoneAdapter?): RecyclerView {
        adapter?.let {
            phoneRecycler.context.let { context ->
                phoneRecycler.layoutManager = LinearLayoutManager(context)
                phoneRecycler.adapter = adapter
                setRecyclerViewSize(phoneRecycler)
                phoneRecycler.addOnScrollListener(recyclerScrollListener)
                phoneRecycler.addItemDecoration(AdvertServiceItemDecorator(phoneRecycler.context))
            }
        }
        return phoneRecycler
    }

    private fun startObserving() {
        // observeOnce hands every navigation event over once, so a recreated dialog does not dial
        // or close again.
        fraudViewModel.navigationLiveData.observeOnce(this, ::handleFraudMessageDialogNavigation)
    }

    private fun stopObserving() {
        fraudViewModel.navigationLiveData.removeObservers(this)
    }

    private fun handleFraudMessageDialogNavigation(navigation: FraudMessageDialogNavigation) {
        when (navigation) {
            is FraudMessageDialogNavigation.CloseDialog -> {
                dismissDialog()
            }
            is FraudMessageDialogNavigation.OpenDialer -> {
                openPhoneDialer(navigation.phone)
            }
            is FraudMessageDialogNavigation.OpenMoreInfo -> {
                openArticleReader()
            }
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun openArticleReader() {
        messageNavigationCallback.openFraudWebView(requireContext())
    }

    /**
     * If no activity handles the dial intent, shows a long toast and logs the error instead of
     * crashing.
     */
    private fun openPhoneDialer(phone: String) {
        try {
            AppUtils.startPhoneIntent(activity, phone, RC_AFTER_CALL_DIALOG)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity,
                R.string.layout_item_advert_details_phone_not_found,
                Toast.LENGTH_LONG).show()
            Logger.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Returns early for four or fewer items, so the list keeps its layout height. With more items,
     * or with no adapter, it waits for the first layout so a row can be measured.
     */
    private fun setRecyclerViewSize(recyclerView: RecyclerView) {
        if (recyclerView.adapter?.let { it.itemCount <= PHONE_RECYCLER_VISIBLE_ITEM_LIMIT } == true) return
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(recyclerLayoutListener)
    }

    /**
     * Runs once. It unregisters itself first so later layouts don't resize the list again, then
     * sets the height from the first row's height. For example, a 120 px row gives a 480 px list
     * that shows four rows.
     */
    private val recyclerLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            removeGlobalLayoutListener()
            setRecyclerMaxHeight()
        }

        private fun removeGlobalLayoutListener() {
            phoneRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        private fun setRecyclerMaxHeight() {
            // If the first row is not laid out, the height stays unchanged.
            val firstView = getFirstViewOrNull() ?: return
            phoneRecycler.layoutParams = getUpdatedLayoutParams(firstView)
        }

        private fun getFirstViewOrNull(): View? {
            return phoneRecycler.layoutManager?.findViewByPosition(RECYCLER_VIEW_FIRST_ITEM)
        }

        private fun getUpdatedLayoutParams(view: View): ViewGroup.LayoutParams {
            val layoutParams = phoneRecycler.layoutParams
            layoutParams.height = getRecyclerMaxHeight(view.height)
            return layoutParams
        }

        private fun getRecyclerMaxHeight(height: Int): Int {
            return height * PHONE_RECYCLER_VISIBLE_ITEM_LIMIT
        }
    }

    /**
     * The shadow is selected whenever content sits above the visible top, that is, after the user
     * has scrolled down.
     */
    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recyclerViewShadow.isSelected = recyclerView.canScrollVertically(UPWARDS)
        }
    }

    /**
     * Returns only the warning text when the config hides the link. Otherwise it appends a space
     * and the link text, and only that tail is clickable.
     */
    private fun getFraudMessageText(context: Context?): SpannableString {
        val fraudMessageString =
                getString(R.string.fragment_fraud_message_bottom_sheet_dialog_text)
        if (!messageConfigProvider.shouldShowFraudMoreInfoText()) return SpannableString(fraudMessageString)

        val fraudLintString = getString(R.string.more_info)
        val fullString = "$fraudMessageString $fraudLintString"
        // The span covers the space and the link. For example, a 10-character message plus "More
        // info" gives a span from 10 to 20.
        val linkStartIndex = fraudMessageString.length
        val linkEndIndex = fullString.length
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                fraudViewModel.onMoreInfoClicked()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Removes the underline and applies the primary color when a context is available.
                context?.let { ds.color = ContextCompat.getColor(context, R.color.message_app_primary) }
            }
        }
        val spannableString = SpannableString(fullString)
        spannableString.setSpan(clickableSpan,
                linkStartIndex,
                linkEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
