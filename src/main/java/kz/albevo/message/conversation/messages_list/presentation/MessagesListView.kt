/*
 * Shows conversation messages in a reversed vertical RecyclerView, so adapter position 0 is drawn
 * at the bottom and the highest position at the top. It owns one MessagesAdapter whose callbacks
 * forward each item event to the current messageItemListeners. It calls onToEndScrolled when the
 * endless scroll listener triggers, and its scroll helpers post their work and return whether it
 * was queued.
 */
package kz.albevo.message.conversation.messages_list.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.common.presentation.EndlessScrollListener
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.DefaultMessageTimeDelegate
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessagesAdapter
import kz.albevo.sdk.imageload.ImageLoadManager

/**
 * Each scroll helper runs its scroll this many milliseconds later on the view's message queue.
 */
private const val SCROLL_DELAY_MILLISECONDS = 5L
private const val VISIBLE_MESSAGES_THRESHOLD = 3

internal class MessagesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The lambdas read messageItemListeners when an event fires rather than at construction, so
     * assigning a new value later takes effect without rebuilding the adapter. While it is null,
     * events are ignored.
     */
    private val messagesAdapter = context.run {
        MessagesAdapter(
            callClickListener = { phones, widgetId, partnerName ->
                messageItemListeners?.callClickListener?.invoke(
                    phones,
                    widgetId,
                    partnerName
                )
            },
            messageComponentShowListener = { messageComponentPositionData ->
                messageItemListeners?.messageComponentShowListener?.invoke(
                    messageComponentPositionData
                )
            },
            messageComponentLongClickListener = { messageId, messageType, isSelfMessage, isCallMessage ->
                messageItemListeners?.messageComponentLongClickListener?.invoke(
                    messageId,
                    messageType,
                    isSelfMessage,
                    isCallMessage
                )
            },
            messageComponentClickListener = { messageComponentData, position ->
                messageItemListeners?.messageComponentClickListener?.invoke(
                    messageComponentData,
                    position
                )
            },
            ratingClickListener = { ratingUrl, context ->
                messageItemListeners?.ratingClickListener?.invoke(
                    ratingUrl,
                    context
                )
            },
            messageTimeRenderDelegate = DefaultMessageTimeDelegate(),
            imageLoadManager = ImageLoadManager.with(this@MessagesListView),
            resources = resources
        )
    }

    var messageItemListeners: MessageItemListeners? = null

    var onToEndScrolled: (() -> Unit)? = null

    /**
     * Property initializers and init blocks run in source order, so messagesAdapter is already set
     * here. endlessScrollListener is a getter, so reading it before its declaration is valid.
     */
    init {
        initRecyclerView()
    }

    fun showMessages(messagesDataList: List<MessageData>) {
        messagesAdapter.updateMessages(messagesDataList)
    }

    fun scrollToBottom(): Boolean = postDelayed({ scrollToPosition(0) }, SCROLL_DELAY_MILLISECONDS)

    fun scrollToExactPosition(position: Int): Boolean = postDelayed({
        val itemCount = messagesAdapter.itemCount
        // With 10 items, positions 9 and above return without scrolling, so the top item is
        // reached only through scrollToTop.
        if (position >= itemCount - 1) return@postDelayed
        scrollToPosition(position)
    }, SCROLL_DELAY_MILLISECONDS)

    fun scrollToTop(): Boolean =
        postDelayed({ scrollToPosition(messagesAdapter.itemCount - 1) }, SCROLL_DELAY_MILLISECONDS)

    /**
     * In the reversed layout the last adapter position is the top item.
     */
    fun isLastElementVisible(): Boolean {
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return false

        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()

        // The -1 check keeps an empty list from counting: there findLastVisibleItemPosition gives
        // -1, which also equals itemCount - 1.
        return lastVisibleItemPosition > -1 && lastVisibleItemPosition == messagesAdapter.itemCount - 1
    }

    fun invalidateList() {
        messagesAdapter.notifyDataSetChanged()
    }

    /**
     * The default is returned only when the layout manager is not a LinearLayoutManager. Otherwise
     * the result is -1 when no item is visible.
     */
    fun getCurrentScrollPosition(defaultScrollPosition: Int = -1): Int {
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return defaultScrollPosition

        return linearLayoutManager.findFirstVisibleItemPosition()
    }

    fun hasMessages() = messagesAdapter.itemCount > 0

    private fun initRecyclerView() {
        itemAnimator = null
        adapter = messagesAdapter
        // reverseLayout puts position 0 at the bottom, and stackFromEnd anchors a short list to
        // the bottom edge.
        layoutManager = LinearLayoutManager(context, VERTICAL, false).apply {
            reverseLayout = true
            stackFromEnd = true
        }

        addOnScrollListener(endlessScrollListener)
    }

    /**
     * This getter builds a new listener on every read. It is read only in initRecyclerView, so one
     * listener is attached.
     */
    private val endlessScrollListener
        get() = EndlessScrollListener<EndlessScrollListener.Listener>(
            EndlessScrollListener.LoadOnScrollDirection.BOTTOM, VISIBLE_MESSAGES_THRESHOLD
        ).apply {
            // onToEndScrolled is read when the listener triggers, so it can be set after
            // construction.
            setListener {
                onToEndScrolled?.invoke()
            }
        }
}
