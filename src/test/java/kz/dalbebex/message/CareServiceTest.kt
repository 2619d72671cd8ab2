package kz.dalbebex.message

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.KEY_CARE_SERVICE_THREAD_ID
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.dalbebex.AppStart
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * "Contact support" (About app) starts LoadCareServiceActivity through its router; for a
 * signed-in user it asks the chat host for the support thread and answers its id, with which the
 * caller opens ConversationActivity (as AboutAppFragment does): the support thread's greeting shows,
 * and so do the support bot's components (a bubble with no width of its own wraps them), each word
 * of their labels and buttons in full.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        val words = listOf(
            "Номер обращения", "№ $threadId", "Плохо", "Нормально", "Отлично", "Да", "Нет", "Как подать объявление",
            "Оплата услуг", "Связаться с оператором", MessageRoutes.messages.getValue(threadId).last().text, "Показать"
        )
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { greeting in it && it.containsAll(words) }
            scenario.onActivity { activity ->
                saveScreenshot(activity.window.decorView, "support_chat")
                activity.window.decorView.all().filterIsInstance<TextView>().filter { it.text.toString() in words }.forEach {
                    val widestWord = it.text.split(' ').maxOf { word -> it.paint.measureText(word) }
                    assertTrue("${it.text} is ${it.width} px wide", it.isShown && it.width - it.totalPaddingLeft - it.totalPaddingRight >= widestWord)
                }
            }
        }
    }
}
