package kz.dalbebex.message

import kz.albevo.message.domain.ConversationListRepository
import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The conversation list's data path: the conversation list's repository, from the graph the app's start builds
 * (loadMessageModule), pages the user's threads from the chat host (stub server).
 */
@RunWith(RobolectricTestRunner::class)
class ConversationListRepositoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.ensureStarted()
            MessageRoutes.install()
        }
    }

    private lateinit var repository: ConversationListRepository

    @Before
    fun start() {
        AppStart.run()
        repository = GlobalContext.get().get()
    }

    @Test
    fun firstAndNextPageOfConversations() {
        // Other tests of the run may have written in or read a thread: the stored threads, newest first.
        val newest = MessageRoutes.threads.values.sortedByDescending { it.updatedAt }
        val first = repository.getConversations(1, 0)
        assertTrue("first page: $first", first is Response.Success)
        val firstPage = (first as Response.Success<ConversationsResponse>).result
        assertEquals(MessageRoutes.threads.size.toLong(), firstPage.total)
        assertEquals(newest.count { it.unreadCount > 0 }.toLong(), firstPage.unreadConversationsCount)
        assertEquals(listOf(newest[0].id), firstPage.conversations.map { it.id })
        assertEquals(newest[0].lastText, firstPage.conversations[0].lastMessageText)
        assertEquals(newest[0].otherName, firstPage.conversations[0].other.name)

        val next = repository.getConversations(1, 1) as Response.Success<ConversationsResponse>
        assertEquals(listOf(newest[1].id), next.result.conversations.map { it.id })
        assertEquals(newest[1].unreadCount, next.result.conversations[0].unreadMessagesCount)
    }

    @Test
    fun refusedPageComesBackAsError() {
        // A limit of 0 is the unread counter's call, which the chat host answers; a negative one it refuses.
        val answer = repository.getConversations(-1, 0)
        assertTrue("refused page: $answer", answer is Response.Error)
    }
}
