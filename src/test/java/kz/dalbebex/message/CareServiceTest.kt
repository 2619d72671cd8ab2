package kz.dalbebex.message

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.KEY_CARE_SERVICE_THREAD_ID
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * Job 38: "contact support" (About app) starts LoadCareServiceActivity through its router; for a
 * signed-in user it asks the chat host for the support thread and answers its id, with which the
 * caller opens ConversationActivity (as AboutAppFragment does): the support thread's greeting shows.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class CareServiceTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.run()
        ChatScreens.signIn()
    }

    @After
    fun signOut() {
        ChatScreens.signOut()
    }

    @Test
    fun `support opens the user's thread with customer support`() {
        val load = ActivityScenario.launchActivityForResult<Activity>(
            GlobalContext.get().get<LoadCareServiceRouter>().createIntent(context, MessageSource.AboutApp)
        )
        ChatScreens.idleUntil { load.state == Lifecycle.State.DESTROYED }
        assertEquals(Activity.RESULT_OK, load.result.resultCode)
        val threadId = load.result.resultData.getLongExtra(KEY_CARE_SERVICE_THREAD_ID, 0)
        assertEquals(MessageRoutes.SUPPORT_NAME, MessageRoutes.threads.getValue(threadId).otherName)

        val greeting = MessageRoutes.messages.getValue(threadId).first().text
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, threadId, MessageSource.AboutApp)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { greeting in it }
        }
    }
}
