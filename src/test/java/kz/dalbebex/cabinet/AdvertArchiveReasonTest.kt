package kz.dalbebex.cabinet

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.archivereason.presentation.ArchiveReasonCommentBottomSheetFragment
import kz.dalbebex.archivereason.presentation.ArchiveReasonListBottomSheetFragment
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Job 45: in the cabinet's list of live adverts, the row menu's "В архив", once confirmed, archives
 * the advert on the server and asks why; a reason that needs a comment opens the comment sheet,
 * and sending it tells the user the advert is in the archive.
 */
@RunWith(AndroidJUnit4::class)
class AdvertArchiveReasonTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's sign-in and adverts go back to their seed for the tests after this one. */
    @After
    fun restore() {
        AuthRoutes.reset()
        CabinetRoutes.reset()
    }

    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(view: View?, text: String) = view?.let { texts(it).firstOrNull { t -> t.text.toString() == text } }

    @Test
    fun `archiving a live advert from its row menu archives it on the server and takes a reason with a comment`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            scenario.onActivity {
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_cabinet
            }
            val title = waitFor(scenario) { shown(it.window.decorView, "Квартира 1, 2-комн.") }
            shown(title.parent as View, "⋮")!!.performClick()
            val menu = waitFor(scenario) { ShadowPopupMenu.getLatestPopupMenu() }
            menu.menu.performIdentifierAction(R.id.activity_my_advert_list_archive, 0)
            waitFor(scenario) { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            val reasons = waitFor(scenario) { activity ->
                (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ArchiveReasonListBottomSheetFragment>().firstOrNull()?.view
            }
            assertEquals("archive", CabinetRoutes.adverts.single { it.id == 101 }.status)
            val reason = waitFor(scenario) { shown(reasons, "Другая причина") }
            generateSequence<View>(reason) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
            val comment = waitFor(scenario) { activity ->
                (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ArchiveReasonCommentBottomSheetFragment>().firstOrNull()?.view
            }
            comment.findViewById<EditText>(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_comment_edit_text).setText("Сдал родственникам")
            comment.findViewById<View>(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_send_button).performClick()
            waitFor(scenario) { shown(it.window.decorView, "Объявление перенесено в архив") }
        }
    }
}
