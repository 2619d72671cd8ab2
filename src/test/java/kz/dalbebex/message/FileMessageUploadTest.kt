/*
 * Picks a PDF in thread 1 through the attach sheet and checks that the stub chat host ends up with
 * a message whose file is plan.pdf. A test ContentProvider answers the name and size queries for
 * the picked URI, and the shadow content resolver serves its bytes. The picker's answer is fed
 * back to the activity through its shadow. AppWorkManager is installed before the app starts and
 * restored afterwards, and ThreadOneState's snapshot lets restore drop the uploaded message.
 */
package kz.dalbebex.message

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.push.AppWorkManager
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A document picked in a thread (attach → file) is copied by the app and sent by
 * FileUploadWorker, which DefaultFileMessageUploadDelegate enqueues; the chat host stores the
 * uploaded file as a message of the thread.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class FileMessageUploadTest {

    /** The device's document picker answers for one PDF. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        /**
         * One row: the display name plan.pdf and PDF.size, the byte count of the content served
         * for the URI.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>("plan.pdf", PDF.size)) }
        /**
         * Insert, delete and update change nothing; the picked document is only read.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val workManager = AppWorkManager()
    private val document = Uri.parse("content://kz.dalbebex.test.documents/plan.pdf")
    /**
     * JUnit makes a new instance for each test, so this snapshot of thread 1 is taken before
     * start() and the test run.
     */
    private val threadOne = ChatScreens.ThreadOneState()

    @Before
    fun start() {
        // Installed before AppStart.run, so the app's start already sees it.
        workManager.install()
        AppStart.run()
        Robolectric.setupContentProvider(Documents::class.java, document.authority)
        // When the app opens the URI, the resolver hands out these bytes; the provider above
        // answers only queries and the type.
        shadowOf(context.contentResolver).registerInputStream(document, PDF.inputStream())
    }

    @After
    fun restore() {
        workManager.restore()
        threadOne.restore()
    }

    @Test
    fun `a picked document is uploaded in the background and stored in the thread`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_file)
            scenario.onActivity { activity ->
                val picker = shadowOf(activity).nextStartedActivityForResult
                // Answers the picker with RESULT_OK and the document URI as data, as the device's
                // picker would.
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
            }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).any { it.file != null } }
            // The name comes from the provider's display-name column, not from the URI's path.
            assertEquals("plan.pdf", MessageRoutes.messages.getValue(1L).last().file)
        }
    }

    private companion object {
        /**
         * toByteArray encodes UTF-8, so each Cyrillic letter takes two bytes and PDF.size counts
         * bytes, not characters.
         */
        val PDF = "%PDF-1.4 план квартиры".toByteArray()
    }
}
