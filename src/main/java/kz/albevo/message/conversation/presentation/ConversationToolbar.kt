/*
 * Toolbar view of the chat screen. It inflates its layout, forwards back taps and popup-menu
 * choices to a listener, and shows an online or offline label with a coloured dot. The popup menu
 * is built lazily, on the first menu tap or the first change to the block item's visibility. The
 * buttonsColor attribute tints the back and menu icons, defaulting to the accent colour.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kz.albevo.message.R
import kz.albevo.sdk.util.extension.view.setVisible

class ConversationToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val backImageView: ImageView
    private val menuImageView: ImageView
    private val botVerificationImageView: View
    private val titleTextView: TextView
    private val onlineStatusTextView: TextView
    private val onlineStatusImageView: ImageView

    /**
     * Built on first use, so setBlockUserMenuItemVisibility creates it even before the menu is
     * opened.
     */
    private val popupMenu: PopupMenu by lazy { initPopupMenu() }

    /**
     * Until a listener is set, back taps and menu choices do nothing.
     */
    private var conversationToolbarListener: ConversationToolbarListener? = null

    /**
     * Reads and writes the title view's text directly.
     */
    var title: String
        get() = titleTextView.text.toString()
        set(value) = titleTextView.setText(value)

    init {
        // Views are looked up right after inflation; listeners and attributes depend on them.
        LayoutInflater.from(context).inflate(R.layout.conversation_toolbar, this, true)

        backImageView = findViewById(R.id.conversation_toolbar_back_image_view)
        menuImageView = findViewById(R.id.conversation_toolbar_menu_image_view)
        botVerificationImageView = findViewById(R.id.conversation_toolbar_bot_verification_image_view)
        titleTextView = findViewById(R.id.conversation_toolbar_title_text_view)
        onlineStatusTextView = findViewById(R.id.conversation_toolbar_online_status_text_view)
        onlineStatusImageView = findViewById(R.id.conversation_toolbar_online_status_image_view)

        backImageView.setOnClickListener { conversationToolbarListener?.onBackClicked() }
        menuImageView.setOnClickListener { popupMenu.show() }

        setupAttributes(attrs)
    }

    /**
     * Offline shows the offline text with a red dot; online shows a green dot.
     */
    fun setOnlineStatus(isOnline: Boolean) {
        if (isOnline) {
            onlineStatusTextView.text = resources.getString(R.string.activity_conversation_online_status)
            onlineStatusImageView.setImageResource(R.drawable.bg_message_primary_green_circle)
        } else {
            onlineStatusTextView.text = resources.getString(R.string.activity_conversation_offline_status)
            onlineStatusImageView.setImageResource(R.drawable.bg_message_primary_red_circle)
        }
    }

    /**
     * The label and the dot are always shown or hidden together.
     */
    fun setOnlineStatusVisibility(isVisible: Boolean) {
        onlineStatusImageView.setVisible(isVisible)
        onlineStatusTextView.setVisible(isVisible)
    }

    fun setConversationToolbarListener(conversationToolbarListener: ConversationToolbarListener) {
        this.conversationToolbarListener = conversationToolbarListener
    }

    fun setMenuButtonVisibility(isVisible: Boolean) = menuImageView.setVisible(isVisible)

    fun setBotVerificationViewVisibility(isVisible: Boolean) {
        botVerificationImageView.setVisible(isVisible)
    }

    fun setBlockUserMenuItemVisibility(isVisible: Boolean) {
        // Looks up the block item in the lazily built menu.
        popupMenu.menu.findItem(R.id.action_block_user).isVisible = isVisible
    }

    private fun initPopupMenu() = PopupMenu(context, menuImageView).apply {
        menuInflater?.inflate(R.menu.activity_conversation_toolbar_menu, menu)
        setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_delete_conversation -> conversationToolbarListener?.onDeleteChatClicked()
                R.id.action_block_user -> conversationToolbarListener?.onBlockUserClicked()
                R.id.action_report_user -> conversationToolbarListener?.onReportUserClicked()
            }
            // The click counts as handled for every item, including ids not matched above.
            true
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // A toolbar created from code has no attributes, so its icons keep their default tint.
        if (attrs == null) return
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ConversationToolbar, 0, 0)

        // Without buttonsColor the accent colour is used.
        val color = typedArray.getColor(
            R.styleable.ConversationToolbar_buttonsColor, ContextCompat.getColor(context, R.color.message_app_accent)
        )
        backImageView.setColorFilter(color)
        menuImageView.setColorFilter(color)

        // The typed array is recycled once the colour has been read.
        typedArray.recycle()
    }
}
