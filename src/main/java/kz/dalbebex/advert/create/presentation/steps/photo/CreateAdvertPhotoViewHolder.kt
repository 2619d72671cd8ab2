/*
 * Shows one photo thumbnail with a remove button and a label shown only for the main photo. Its
 * touch handling decides between a tap and a drag. A down event schedules a check after a delay,
 * and an up or cancel event clears the hold flag so that check does nothing. Only a press still
 * held when the delay ends starts a drag. An up event also reports a click at the current adapter
 * position.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R

/**
 * A press must last this long to count as a drag start.
 */
private const val DELAY_PRESS_TIME_MS: Long = 500

internal class CreateAdvertPhotoViewHolder(
    view: View,
    private val onStartDragListener: OnDragStartListener?,
    private val onRemovePhotoListener: OnRemovePhotoListener,
    private val onClickPhotoListener: OnClickPhotoListener,
    private val imageLoadManager: ImageLoaderRequestFactory
) : CreateAdvertBasePhotoViewHolder<Photo>(view), View.OnTouchListener, View.OnClickListener {

    private val imageView: ImageView = view.findViewById(R.id.photo_view_image)
    private val removeButton: ImageView = view.findViewById(R.id.photo_view_delete)
    private val mainPhotoTextView: TextView = view.findViewById(R.id.photo_view_main_text)

    /**
     * The delayed check reads this flag, so events other than up or cancel, such as moves, keep a
     * pending drag alive.
     */
    private var isItemHold = true

    init {
        removeButton.setOnClickListener(this)
        itemView.setOnTouchListener(this)
    }

    /**
     * Sends the adapter position, which RecyclerView reports as NO_POSITION while the item has
     * none.
     */
    override fun onClick(v: View?) =
        onRemovePhotoListener.onRemovePhotoClick(adapterPosition)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event is consumed without changing the hold flag.
        event ?: return true
        // Every event first sets the flag; up and cancel then clear it in onMotionEventUp.
        isItemHold = true
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> onMotionEventDown()
            // Up at 300 ms clears the flag before the 500 ms check runs, so only the click is
            // reported.
            MotionEvent.ACTION_UP -> {
                onClickPhotoListener.onClickPhoto(adapterPosition)
                onMotionEventUp()
            }
            MotionEvent.ACTION_CANCEL -> onMotionEventUp()
            else -> true
        }
    }

    override fun bind(photoElement: Photo) {
        setImage(photoElement.path)
        mainPhotoTextView.visibility = if (photoElement.isMain) View.VISIBLE else View.GONE
    }

    private fun onMotionEventUp(): Boolean {
        isItemHold = false
        return false
    }

    // Starts dragging only if the press is still held after the delay
    private fun onMotionEventDown(): Boolean {
        // The runnable sits on the view's queue, and each down event posts a new one.
        itemView.postDelayed({
            if (isItemHold) {
                onStartDragListener?.onStartDrag(this)
            }
        }, DELAY_PRESS_TIME_MS)
        return true
    }

    private fun setImage(path: String) {
        // The placeholder stays visible until the path, treated as a URI, has loaded.
        imageLoadManager.loadViaUri(path)
            .placeholder(R.drawable.ic_no_photo_small)
            .scale(ImageView.ScaleType.FIT_CENTER)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(imageView)
    }
}
