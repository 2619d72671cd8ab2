/*
 * A compound view that shows a list of feedback options and switches to a comment field when a
 * picked option asks for it. The adapter reports picks through onItemClick, which stores the
 * selection, forwards it to the listener and may swap the list for the comment group. Send and
 * close go through onClick, and both build a result from the last picked option and the current
 * comment text. The listener is cleared on detach, so it has to be set again after the view is
 * reattached.
 */
package kz.albevo.kolesadesign.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.feedback.adapter.FeedbackFormAdapter
import kz.albevo.kolesadesign.feedback.adapter.FeedbackFormAdapterClickListener
import kz.albevo.kolesadesign.feedback.adapter.FeedbackFormListDecoration
import kz.albevo.kolesadesign.feedback.model.FeedbackFormResultData
import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class FeedbackFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, FeedbackFormAdapterClickListener {

    private var listener: FeedbackFormListener? = null
    private var selectedItem: FeedbackFormViewData? = null

    private lateinit var titleView: TextView
    private lateinit var sendView: Button
    private lateinit var closeView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var commentGroup: View
    private lateinit var commentView: EditText
    private lateinit var adapter: FeedbackFormAdapter

    /**
     * The order matters: initViews binds the lateinit views, and showListState and setupAttributes
     * would throw if they ran before it.
     */
    init {
        inflate(context, R.layout.feedback_form, this)
        initViews(this)
        showListState()
        setupAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener means the view stops holding a reference to it, and any later
        // clicks reach no one until setListener is called.
        listener = null
    }

    override fun onClick(v: View?) {
        // Matching is by view id, so the send and close views need different ids; a null view or
        // any other id is ignored.
        when (v?.id) {
            sendView.id -> listener?.onSendClick(getFeedbackResultData())
            closeView.id -> listener?.onCloseClick(getFeedbackResultData())
        }
    }

    override fun onItemClick(viewData: FeedbackFormViewData) {
        selectedItem = viewData
        listener?.onItemClick(viewData)

        // Only options with shouldShowCommentScreen hide the list; other picks still replace
        // selectedItem but keep the list visible.
        if (viewData.shouldShowCommentScreen) {
            showCommentState()
        }
    }

    fun submitItems(items: List<FeedbackFormViewData>) {
        adapter.submitList(items)
    }

    fun setListener(listener: FeedbackFormListener) {
        this.listener = listener
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    fun setCommentHint(text: String) {
        commentView.hint = text
    }

    fun setSendButtonText(text: String) {
        sendView.text = text
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // With defStyleAttr and defStyleRes both 0, only the XML attributes and the theme are
        // used; an attribute that is not set gives null, which leaves the text or hint empty.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FeedbackFormView,
            0, 0
        )

        titleView.text = typedArray.getString(R.styleable.FeedbackFormView_title)
        commentView.hint = typedArray.getString(R.styleable.FeedbackFormView_commentHint)
        sendView.text = typedArray.getString(R.styleable.FeedbackFormView_sendText)
        // The TypedArray is returned to the pool here, so it must not be read after this line.
        typedArray.recycle()
    }

    private fun initViews(view: View) {
        initList(view)

        commentView = view.findViewById(R.id.move_to_archive_dialog_comment)
        sendView = view.findViewById(R.id.move_to_archive_dialog_send)
        sendView.setOnClickListener(this)
        closeView = view.findViewById(R.id.move_to_archive_dialog_close)
        closeView.setOnClickListener(this)
        commentGroup = view.findViewById(R.id.move_to_archive_dialog_comment_group)
        titleView = view.findViewById(R.id.move_to_archive_dialog_title)
    }

    private fun initList(view: View) {
        recyclerView = view.findViewById(R.id.move_to_archive_dialog_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(FeedbackFormListDecoration(context))
        adapter = FeedbackFormAdapter(this)
        recyclerView.adapter = adapter
    }

    private fun showListState() {
        recyclerView.show()
        commentGroup.gone()
    }

    private fun showCommentState() {
        recyclerView.gone()
        commentGroup.show()
    }

    /**
     * selectedItem is null if nothing was picked yet, and the comment text is read at click time
     * even while the comment group is hidden.
     */
    private fun getFeedbackResultData(): FeedbackFormResultData =
        FeedbackFormResultData(selectedItem, commentView.text.toString())
}
