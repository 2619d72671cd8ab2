/*
 * Screen that lists what account removal deletes and waits for the user to agree before they can
 * confirm. Ticking the checkbox goes to the view model, which sends the checked state back to
 * enable or disable the button. A click on the enabled button goes to the view model too, which
 * emits a signal that opens the confirmation bottom sheet. The intent extra decides whether the
 * first list entry is shown.
 */
package kz.albevo.account.remove.presentation

import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import kz.albevo.account.remove.R
import kz.albevo.account.remove.extensions.addBulletSpan
import kz.albevo.account.remove.extensions.toStyledSpannable
import kz.albevo.account.remove.presentation.bottom_dialog.AccountRemoveBottomDialogRouter
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.kolesadesign.buttons.ProgressButton
import kz.albevo.kolesadesign.checkbox.CheckBoxView
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity

import org.koin.androidx.viewmodel.ext.android.stateViewModel

class AccountRemoveActivity : LocalizedActivity() {

    /**
     * Obtained through Koin's stateViewModel, so the view model gets a SavedStateHandle.
     */
    private val accountRemoveViewModel: AccountRemoveViewModel by stateViewModel()

    private lateinit var toolbar: Toolbar
    private lateinit var unorderedListContainer: LinearLayout
    private lateinit var checkBox: CheckBoxView
    private lateinit var progressButton: ProgressButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_remove)
        initViews()
        setupToolbar()
        // If the extra is missing, the default of false shows every entry.
        setupBulletList(intent.getBooleanExtra(EXTRA_SHOULD_SKIP_FIRST_CONDITION, false))
        observeViewModel(accountRemoveViewModel)
    }

    private fun initViews() {
        checkBox = findViewById(R.id.activity_account_remove_agreement_checkbox)
        // The checkbox only forwards its state. The button follows the view model's LiveData, not
        // the checkbox itself.
        checkBox.setCheckBoxListener {
            accountRemoveViewModel.onCheckBoxClicked(checkBox.isChecked)
        }

        progressButton = findViewById(R.id.activity_account_remove_account_remove_button)
        // The button starts disabled until isCheckBoxCheckedLiveData reports true.
        progressButton.isEnabled = false
        progressButton.setOnClickListener {
            accountRemoveViewModel.onConfirmationButtonClicked()
        }
    }

    private fun observeViewModel(viewModel: AccountRemoveViewModel) =
        with(viewModel) {
            isCheckBoxCheckedLiveData.observe(this@AccountRemoveActivity) { isChecked ->
                progressButton.isEnabled = isChecked
            }

            // The dialog is opened only in reaction to the view model's signal, never directly
            // from the click listener.
            openConfirmationDialogLiveData.observeOnce(this@AccountRemoveActivity) {
                showDialog()
            }
        }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.activity_account_remove_toolbar)
            ?: throw Resources.NotFoundException("Toolbar not found")
        toolbar.title = getString(
            R.string.activity_account_remove_account_removing
        )
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupBulletList(shouldSkipFirstCondition: Boolean) {
        unorderedListContainer = findViewById(R.id.unordered_list_container)
        val removingThings = resources.getStringArray(
            R.array.activity_account_remove_things_to_be_removed
        )
        removingThings.forEachIndexed { index, thing ->
            if (index != 0 || !shouldSkipFirstCondition) {
                val textView =
                    createTextView(thing.toStyledSpannable(this).addBulletSpan(this))
                val layoutParams = receiveLayoutParams(unorderedListContainer, index)
                unorderedListContainer.addView(textView, layoutParams)
            }
        }
    }

    private fun createTextView(spannable: SpannableString): TextView {
        return TextView(this).apply {
            setTextColorRes(kz.albevo.kolesadesign.R.color.text_primary)
            // getDimension already returns pixels, so the unit is set to PX to avoid scaling the
            // size a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this.resources.getDimension(kz.albevo.kolesadesign.R.dimen.text_size_16x)
            )
            text = spannable
        }
    }

    private fun receiveLayoutParams(container: LinearLayout, index: Int): LinearLayout.LayoutParams {
        val margin = container.resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_4x)
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only array index 0 sits flush at the top. Every other entry is separated from the
            // one above by margin_4x.
            if (index == 0) {
                setMargins(0, 0, 0, 0)
            } else {
                setMargins(0, margin, 0, 0)
            }
        }
    }

    private fun showDialog() {
        val accountRemoveBottomSheetFragment = AccountRemoveBottomDialogRouter().createFragment()
        // The fragment is shown without a tag, so it cannot be looked up later by tag.
        accountRemoveBottomSheetFragment.show(supportFragmentManager, null)
    }
}
