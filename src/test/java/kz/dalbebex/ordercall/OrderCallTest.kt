/*
 * Opens advert 1003 through AdvertScreen and taps its message button. It then waits for the
 * OrderCallBottomSheetFragment registered under ORDER_CALL_FRAGMENT_TAG to have a view, types a
 * phone number and taps send, and reads the bid AdvertRoutes recorded. View and fragment lookups
 * are lambdas, so each poll of AdvertScreen.waitFor queries them again instead of holding a stale
 * or null reference.
 */
package kz.dalbebex.ordercall

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.advert.AdvertScreen
import kz.dalbebex.R
import kz.dalbebex.ordercall.presentation.ORDER_CALL_FRAGMENT_TAG
import kz.dalbebex.ordercall.presentation.OrderCallBottomSheetFragment
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kz.dalbebex.tap
import kz.dalbebex.saveScreenshot
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * On a new-building advert's details the message button opens the call-back sheet; the
 * phone sent there reaches the server as a bid for the developer.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderCallTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `the call-back sheet of a new-building advert sends the phone to the server`() {
        val activity = AdvertScreen.open(1003L)
        val message = { activity.findViewById<View>(R.id.component_call_buttons_message_text_view) }
        AdvertScreen.waitFor { message()?.isShown == true }

        tap(message())
        // The safe cast yields null until the fragment has been added, which keeps the wait below
        // polling.
        val sheet = { activity.supportFragmentManager.findFragmentByTag(ORDER_CALL_FRAGMENT_TAG) as? OrderCallBottomSheetFragment }
        AdvertScreen.waitFor { sheet()?.view != null }
        val view = sheet()!!.requireView()
        // The screenshot is taken from the dialog's own window, because the sheet is drawn there
        // rather than in the activity's decor view.
        saveScreenshot(sheet()!!.dialog!!.window!!.decorView, "order-call")
        view.findViewById<OutlinedEditTextLayout>(R.id.fragment_order_call_bottom_sheet_phone_edit_text_container)
            .editText!!.setText("+7 701 555 1234")
        tap(view.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_send_button))
        AdvertScreen.waitFor { AdvertRoutes.bids.isNotEmpty() }

        // The typed "+7 701 555 1234" is expected to arrive as "+77015551234", with the spaces
        // gone, as a bid for new building 703.
        assertEquals(listOf("703" to "+77015551234"), AdvertRoutes.bids.map { it.newBuildingId to it.phone })
    }
}
