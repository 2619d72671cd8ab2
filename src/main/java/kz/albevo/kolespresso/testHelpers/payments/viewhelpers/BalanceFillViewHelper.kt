/*
 * Drives and checks a balance top-up screen in UI tests through Espresso view interactions, plus a
 * few UiAutomator lookups for system fields and out-of-app pages. Tests enter an amount, open the
 * payment-method list, pick a method and sub-method, and then verify the bonus, the list rows and
 * the success sheet. Two public fields carry results between calls: checkBonusAmount fills
 * totalFilledBalance and getBeelineUssdCode fills beelineUssdCode. checkBonusAmount reads the
 * amount field itself, so an amount must already be entered (for example by setBalanceAmount or
 * clickOnBubble) before it runs.
 */
package kz.albevo.kolespresso.testHelpers.payments.viewhelpers

import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso.closeSoftKeyboard
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.assertion.ViewAssertions.doesNotExist
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.contrib.RecyclerViewActions
import androidx.test.espresso.matcher.ViewMatchers.Visibility
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withEffectiveVisibility
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withParent
import androidx.test.espresso.matcher.ViewMatchers.withText
import androidx.test.uiautomator.By
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiObject2
import androidx.test.uiautomator.UiSelector
import androidx.test.uiautomator.Until
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.kolespresso.customMatchers.withDrawable
import kz.albevo.kolespresso.data.BonusInfoTextExpectedData
import kz.albevo.payments.utils.addDecimalSpaces
import kz.albevo.payments.utils.removeSpaces
import org.hamcrest.CoreMatchers.containsString

class BalanceFillViewHelper : BaseViewHelper() {

    /**
     * Stays empty until getBeelineUssdCode stores the trimmed subtitle text here.
     */
    var beelineUssdCode = ""

    /**
     * Set by checkBonusAmount to the entered amount plus its bonus as a plain digit string without
     * spaces; 20000 gives "22000".
     */
    var totalFilledBalance = ""

    /**
     * The bonus label: it must be GONE below 5000, and above that it is matched against the
     * computed bonus text.
     */
    var fillBalanceBonusAmount = findViewById(R.id.activity_balance_fill_bonus_text)

    val returnToMyAdvertsButton = findViewByText(R.string.fragment_payment_success_action_button_text)

    val paymentSuccessTitle = findViewByText(R.string.fragment_payment_success_title_text)

    /**
     * A UiObject is a selector that is resolved when it is used, so this matches whichever
     * EditText the device shows at that moment, including one outside the app.
     */
    val getSystemPhoneField: UiObject = device.findObject(UiSelector().className(EditText::class.java))

    val fillBalanceDialogButton = findViewByText(R.string.dialog_button_account_recharge)

    fun getLinkedCardName(cardName: String = "Visa •••• 4242") = findViewByTextContains(cardName)

    /**
     * Closing the keyboard first keeps it from covering the field; the field is then awaited
     * before the digits are pasted.
     */
    fun setBalanceAmount(balanceAmount: Int) {
        closeSoftKeyboard()
        waitForView(getBalanceFillTextField())
        pasteText(getBalanceFillTextField(), balanceAmount.toString())
    }

    /**
     * Reads the amount field, removes its spaces and parses it, so an empty or non-numeric field
     * throws NumberFormatException. It then picks the bonus rate by range: 5% from 5000, 10% from
     * 15000, 15% from 35000 and 20% from 75000. For example, 20000 gives 2000.0.
     */
    fun checkBonusAmount() {
        // get balance amount to be added in int
        val balanceAmount = getTextFromView(findViewById(R.id.activity_balance_fill_amount_value_edit_text))
            .removeSpaces().toInt()
        // calculate bonus amount and set bonus fill amount value
        val totalBonusAmount = when (balanceAmount) {
            in 0..4999 -> {
                // Below 5000 only the hidden state is asserted; the guard further down skips the
                // text check for this range.
                fillBalanceBonusAmount.check(matches(withEffectiveVisibility(Visibility.GONE)))
                0.0
            }
            in 5000..14999 -> balanceAmount * 0.05
            in 15000..34999 -> balanceAmount * 0.1
            in 35000..74999 -> balanceAmount * 0.15
            // This branch catches every amount outside 0..74999, which for valid input means 75000
            // and above.
            !in 0..74999 -> balanceAmount * 0.2
            else -> 0.0
        }

        // toInt truncates the fraction after the sum, so 5001 gives 5001 + 250.05 = 5251.05 and is
        // stored as "5251".
        totalFilledBalance = (balanceAmount + totalBonusAmount).toInt().toString()

        // The bonus is truncated to whole tenge before the digits are grouped by addDecimalSpaces.
        val formattedTotalBonusAmount = totalBonusAmount.toInt().toString().addDecimalSpaces()

        // Uses the same threshold as the first range, so the label's text is checked only when it
        // should be visible.
        if (balanceAmount > 4999) {
            checkBonusFillAmount(formattedTotalBonusAmount)
        }
    }

    /**
     * Clicks the row at the given position. If that click fails, the failure handler drops the
     * error and repeats the same click once, and a second failure throws from inside the handler.
     */
    fun selectPaymentMethod(paymentMethodPosition: Int): ViewInteraction =
        getPaymentMethodsList()
            .withFailureHandler { _, _ ->
                getPaymentMethodsList().perform(
                    RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                        paymentMethodPosition, ViewActions.click()
                    )
                )
            }
            .perform(
                RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                    paymentMethodPosition, ViewActions.click()
                )
            )

    /**
     * Only parent positions 3 and 5 lead to a click, and that click lands on subMethodPosition in
     * the same recycler, which then holds the sub-methods; other positions do nothing.
     */
    fun selectPaymentSubMethod(paymentMethodPosition: Int, subMethodPosition: Int) {
        when (paymentMethodPosition) {
            3, 5 -> getPaymentMethodsList().perform(
                RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                    subMethodPosition, ViewActions.click()
                )
            )
        }
    }

    /**
     * Polls for up to 30 seconds. On a timeout Until.findObject yields null, and the non-null
     * return type turns that into an exception at this point.
     */
    fun waitForBeelineMethods(): UiObject2 {
        return device.wait(
            Until.findObject(
                By.text("Оплата с помощью SMS")
            ),
            30000L
        )
    }

    /**
     * The title must match exactly, while the subtitle check below only needs the text to be
     * contained.
     */
    fun checkPaymentSubMethodTitle(subMethodPosition: Int, text: String): ViewInteraction =
        findView(
            withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, subMethodPosition)),
            withId(R.id.layout_item_payment_method_text_payment_method_title)
        )
            .check(matches(isDisplayed()))
            .check(matches(withText(text)))

    fun checkPaymentSubMethodSubTitle(subMethodPosition: Int, text: String): ViewInteraction =
        findView(
            withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, subMethodPosition)),
            withId(R.id.layout_item_payment_method_text_payment_method_sub_title)
        )
            .check(matches(isDisplayed()))
            .check(matches(withText(containsString(text))))

    /**
     * Reads the sub-method subtitle, removes its last three characters, stores the result in
     * beelineUssdCode and returns it.
     */
    fun getBeelineUssdCode(subMethodPosition: Int): String {
        beelineUssdCode = getTextFromView(findView(
            withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, subMethodPosition)),
            withId(R.id.layout_item_payment_method_text_payment_method_sub_title)
        )).deletePhoneButtonFromString()

        return beelineUssdCode
    }

    /**
     * dropLast gives an empty string when the text has three characters or fewer.
     */
    fun String.deletePhoneButtonFromString() = dropLast(3)

    fun getPaymentMethodButtonTitle(methodTitle: String): ViewInteraction = findViewByText(methodTitle)


    fun clickOnSelectPaymentButton(): ViewInteraction = clickOnWithWait(getPaymentMethodButton())

    /**
     * Matches the literal "15000", so this fails if the preset is rendered with grouping spaces.
     */
    fun getAmount(): ViewInteraction = findViewByText("15000")

    fun getPaymentMethodButton(): ViewInteraction =
        findViewById(R.id.activity_balance_fill_amount_choose_payment_method_button)

    fun getFillAmountsContainer(): ViewInteraction =
        findViewById(R.id.activity_balance_fill_amount_presets_container)

    /**
     * Checks the row at position 0, and the row title only has to contain the card name.
     */
    fun checkLinkedCard(linkedCardName: String): ViewInteraction = findView(
        withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, 0)),
        withId(R.id.layout_item_payment_method_text_payment_method_title)
    )
        .check(matches(withText(containsString(linkedCardName))))

    /**
     * The preset is matched by its plain digits (5000 becomes "5000"). It is scrolled into view
     * first, because apply returns the same interaction for clickOn to use.
     */
    fun clickOnBubble(bubbleText: Int): ViewInteraction {
        return clickOn(
            findView(
                withParent(withId(R.id.activity_balance_fill_amount_presets_container)),
                withText(bubbleText.toString())
            ).apply { scrollTo(this) }
        )
    }

    fun getBalanceFillTextField(): ViewInteraction =
        findViewById(R.id.activity_balance_fill_amount_value_edit_text)

    fun getBonusInfoIcon() = findViewById(R.id.activity_balance_fill_bonus_info_icon)

    fun getBonusInfoTitle() = findViewById(R.id.fragment_bonuses_info_bottom_sheet_title)

    /**
     * Checks four rows of the bonus sheet; in each row four text views are compared with the
     * expected enum values.
     */
    fun checkBonusInfoTexts() =
        listOf(
            BonusInfoTextExpectedData.BonusFrom5000.bonusInfoPosition,
            BonusInfoTextExpectedData.BonusFrom15000.bonusInfoPosition,
            BonusInfoTextExpectedData.BonusFrom35000.bonusInfoPosition,
            BonusInfoTextExpectedData.BonusFrom75000.bonusInfoPosition
        ).forEach { position ->
            bonusInfoTextData(position).forEach {
                // Each map key is a view id inside the row and its value is the exact expected
                // text.
                findView(
                    withParent(withRecyclerItemView(R.id.bonuses_recycler_view, position)),
                    withId(it.key)
                )
                    .check(matches(withText(it.value)))
            }
        }

    /**
     * bonusInfoPosition is used both as the recycler row and as the index into values(), so it
     * must equal the entry's ordinal, or an out-of-range index will throw.
     */
    private fun bonusInfoTextData(position: Int): Map<Int, String> {
        return mapOf(
            R.id.layout_bonus_info_item_start_text to BonusInfoTextExpectedData.values()[position].from,
            R.id.layout_bonus_info_item_amount_text to BonusInfoTextExpectedData.values()[position].balanceFillAmount,
            R.id.layout_bonus_info_item_percent_text to BonusInfoTextExpectedData.values()[position].defaultBonus,
            R.id.layout_bonus_info_item_kaspi_percent_text to BonusInfoTextExpectedData.values()[position].kaspiBonusText
        )
    }

    fun checkPaymentSuccessDataDisplayed() {
        findViewById(R.id.fragment_payment_success_title_icon).check(matches(isDisplayed()))
        findViewById(R.id.fragment_payment_success_bottom_sheet_title).check(matches(isDisplayed()))
        findViewById(R.id.fragment_payment_success_medals_image).check(matches(isDisplayed()))
        findViewById(R.id.fragment_payment_success_info_text).check(matches(isDisplayed()))
    }

    fun clickGoToCabinetButton() = clickOn(findViewById(R.id.fragment_payment_success_action_button))

    fun closeBonusInfoSheet() = clickOn(findViewById(R.id.fragment_bonuses_info_bottom_sheet_close_button))

    /**
     * Passes only once the bottom sheet view is gone from the hierarchy, not just hidden.
     */
    fun checkBonusInfoSheetClosed() = findViewById(R.id.design_bottom_sheet).check(doesNotExist())

    private fun getTipBonusView() = findViewById(R.id.activity_balance_fill_bonus_tip_text)

    fun getBalanceFillAmountHeaderText() = findViewById(R.id.activity_balance_fill_amount_input_header_text)

    /**
     * Finds the toolbar's text child by class; a second matching child would make Espresso report
     * an ambiguous match.
     */
    fun getToolbar() = findView(
        withParent(withId(R.id.activity_balance_fill_amount_toolbar)),
        isAssignableFrom(AppCompatTextView::class.java)
    )

    fun getTengeIcon() = findViewById(R.id.activity_balance_fill_currency)

    fun clickBackButton() = clickOn(
        findView(
            withParent(withId(R.id.activity_balance_fill_amount_toolbar)),
            isAssignableFrom(AppCompatImageButton::class.java)
        )
    )

    /**
     * Row 0 is assumed to be the card method and row 1 (checked below) the second method; both
     * tags must match the full text exactly.
     */
    fun checkCardBonusAmount(cardBonusAmount: String) = findView(
        withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, 0)),
        withId(R.id.layout_item_payment_method_tag_text)
    )
        .check(matches(isDisplayed()))
        .check(matches(withText("${cardBonusAmount} на счёт Крыши")))

    fun checkKaspiBonusAmount(kaspiBonusAmount: String) = findView(
        withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, 1)),
        withId(R.id.layout_item_payment_method_tag_text)
    )
        .check(matches(isDisplayed()))
        .check(matches(withText("${kaspiBonusAmount} на счёт Крыши")))

    fun checkBeelineCardWebViewOpened(): UiObject = device.findObject(UiSelector().text("Карта Beeline"))

    // checks the icon of each payment method, in list order
    fun checkMethodsIcons(data: List<Int>) {
        // A list index doubles as the recycler position, so data must list the drawables in
        // display order.
        data.forEachIndexed { position, element ->
            findView(
                withParent(withRecyclerItemView(R.id.payment_methods_recycler_view, position)),
                withId(R.id.layout_item_payment_method_icon)
            )
                .check(matches(isDisplayed()))
                .check(matches(withDrawable(element)))
        }
    }

    fun checkPaymentMethodsTitle(title: String): ViewInteraction =
        findViewById(R.id.fragment_payment_methods_bottom_sheet_title)
            .check(matches(isDisplayed()))
            .check(matches(withText(title)))

    fun getPaymentMethodsList(): ViewInteraction =
        findViewById(R.id.payment_methods_recycler_view)

    fun clickCloseMethodsListButton(): ViewInteraction =
        clickOn(findViewById(R.id.fragment_payment_methods_bottom_sheet_close_button))

    /**
     * drop(1) removes the first character of bonusPercent, and the amount is grouped with
     * addDecimalSpaces before both are put into the expected tip sentence.
     */
    private fun checkBalanceToAdd(tipBalance: Int, bonusPercent: String) {
        val formatTipBalance = tipBalance.toString().addDecimalSpaces()
        val formatBonusPercent = bonusPercent.drop(1)
        getTipBonusView()
            .check(matches(isDisplayed()))
            .check(
                matches(
                    withText(
                        "Добавьте $formatTipBalance 〒, чтобы получить бонус $formatBonusPercent"
                    )
                )
            )
    }

    /**
     * The expected text is "+ ", the bonus and then two spaces; the match is exact, so those
     * trailing spaces must be present.
     */
    private fun checkBonusFillAmount(bonusWithSpaces: String) =
        fillBalanceBonusAmount.check(matches(withText("+ $bonusWithSpaces " + " ")))

}
