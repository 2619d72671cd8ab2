/*
 * Espresso lookups for the phone-list settings screen. They cover the list rows, the modify and
 * delete flow with its confirm dialog, the empty-list texts and the add-phone bottom dialog. Each
 * getter returns a new ViewInteraction per call. Row contents are checked by position, because the
 * header and number label ids occur once per row and a plain id match would be ambiguous.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.matcher.ViewMatchers
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.kolespresso.customMatchers.getViewFromMultipleMatchedViewsAtPosition
import org.koin.test.KoinTest

class PhoneSettingsHelper : BaseViewHelper(), KoinTest {

    fun getPhoneView(phone: String): ViewInteraction {
        return findViewByText(phone)
    }

    fun getPhoneListItems(): ViewInteraction {
        return findViewById(R.id.activity_phone_list_items)
    }

    fun getModifyPhoneButton(): ViewInteraction {
        return findViewByText(R.string.activity_phone_modify)
    }

    /**
     * Pairs the row icon id with the phone text, so the lookup can target the icon of one phone's
     * row rather than any icon with that id.
     */
    fun getDeletePhoneIcon(phone: String): ViewInteraction {
        return findViewBySiblings(R.id.item_phone_list_number_icon, phone)
    }

    fun getDeletePhoneConfirmDialogTitle() = findViewById(R.id.confirm_dialog_title)

    fun getDeletePhoneButton() = findViewByText(R.string.activity_phone_delete)

    fun getDeletePhoneDialogText() = findViewByText(R.string.activity_phone_delete_number_text)

    fun getDeletePhoneDialogYesButton() = findViewByText(R.string.action_yes_delete)

    fun getMainPhoneListEmptyText() = findViewByText(R.string.activity_phone_list_empty_main_text)

    fun getMainPhoneListAddButtonTitle() = findViewByText(R.string.activity_phone_list_empty_title)

    fun getAddPhoneBottomDialogField() = findViewById(R.id.input_phone_dialog_number)

    fun getAddPhoneBottomDialogContinueButton() = findViewById(R.id.input_phone_dialog_continue)

    /**
     * viewLabel is a string resource id for the header. Position is the index among all views
     * matching each label id, so 0 checks the first header and the first number. The header is
     * checked first, so a header mismatch fails before the number is looked at.
     */
    fun checkPhonesByPositionAndLabel(position: Int, phone: String, viewLabel: Int) {
        checkWithText(getPhoneHeaderLabel(position), viewLabel)
        checkWithText(getPhoneLabel(position), phone)
    }

    /**
     * Picks the position-th view among all views with the number label id. getPhoneHeaderLabel
     * does the same for the header id.
     */
    private fun getPhoneLabel(position: Int) = findView(
        getViewFromMultipleMatchedViewsAtPosition(
            ViewMatchers.withId(R.id.item_phone_list_number_label),
            position
        )
    )

    private fun getPhoneHeaderLabel(position: Int) = findView(
        getViewFromMultipleMatchedViewsAtPosition(
            ViewMatchers.withId(R.id.item_phone_list_header_label),
            position
        )
    )

}
