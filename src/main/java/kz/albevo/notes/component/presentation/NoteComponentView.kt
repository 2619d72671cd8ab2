package kz.albevo.notes.component.presentation

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.AnimatorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.notes.R
import kz.albevo.sdk.util.extension.view.setBackground

/**
 * A custom view representing a note component with animation support.
 * @param context The Android Context this view is running in.
 * @param attributeSet The attributes of the XML tag being made.
 * @param defStyleAttr The default style attribute to be applied to this view.
 */
class NoteComponentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    // Controller to handle note component click events
    private var controller: NoteComponentClickController? = null

    // View references
    private val rootContainer: ConstraintLayout
    private val noteTextView: TextView

    init {
        // Inflate the layout and initialize view references
        inflate(context, R.layout.layout_note_component_view, this)
        rootContainer = findViewById(R.id.layout_note_component_view_root_container)
        noteTextView = findViewById(R.id.layout_note_component_view_note_text_view)

        // Set touch listener for animations
        rootContainer.setOnTouchListener { view: View?, event: MotionEvent? ->
            when (event?.action) {
                // Shrinks the container while pressed; release or cancel restores its size.
                MotionEvent.ACTION_DOWN -> view?.handleViewAnimation(R.animator.decrease_note_component_size_animator)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view?.handleViewAnimation(R.animator.increase_note_component_size_animator)
            }
            // Returning false leaves the event unconsumed, so the click listener set in setData
            // still fires.
            false
        }
    }

    /**
     * Set data to the note component.
     *
     * @param noteText The text of the note.
     * @param advertId The ID of the advertisement.
     */
    fun setData(noteText: String, advertId: String) {
        noteTextView.text = noteText
        // Replacing the listener on each bind makes a click report the latest text and advert id.
        rootContainer.setOnClickListener {
            // Reads the controller at click time, so a controller set after setData is still used.
            controller?.onNoteComponentClicked(noteText, advertId)
        }
    }

    /**
     * Set the controller for handling click events.
     */
    fun setNoteComponentController(controller: NoteComponentClickController?) {
        // Passing null stops click reports without removing the touch animation.
        this.controller = controller
    }

    /**
     * Set the background drawable for the root container.
     *
     * @param drawableRes The resource ID of the drawable.
     */
    fun setBackground(@DrawableRes drawableRes: Int) {
        // Applies to the inner container, not to this view itself.
        rootContainer.setBackground(drawableRes)
    }

    /**
     * Handle view animation.
     *
     * @param animatorRes The resource ID of the animator.
     */
    private fun View.handleViewAnimation(
        @AnimatorRes animatorRes: Int
    ) {
        (AnimatorInflater.loadAnimator(context, animatorRes) as AnimatorSet).apply {
            // The animator resource is inflated fresh per touch and bound to the touched view, not
            // to this class.
            setTarget(this@handleViewAnimation)
            start()
        }
    }
}
