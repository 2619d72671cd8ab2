/*
 * Shows a list of photo elements, each a photo tile or the add-photo tile, using a ListAdapter
 * that diffs submitted lists with the given callback. getItemViewType maps each element to a
 * layout id, and onCreateViewHolder inflates that layout and builds the matching holder. Drag
 * gestures only pass through here. Photo holders report a drag start to the drag listener, and
 * onItemDragged reports the requested move to the order listener. The adapter never reorders its
 * own items.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R

/**
 * View types are layout resource ids, so onCreateViewHolder can pass viewType straight to inflate.
 */
private const val PHOTO_VIEW_TYPE = R.layout.photo_view

private const val ADD_PHOTO_VIEW = R.layout.layout_add_photo_view

internal class CreateAdvertPhotoAdapter(
    diffCallback: DiffUtil.ItemCallback<PhotoElement>,
    private val onRemovePhotoListener: OnRemovePhotoListener,
    private val onClickPhotoListener: OnClickPhotoListener,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val onAddPhotoClicked: (() -> Unit)? = null
) : ListAdapter<PhotoElement, CreateAdvertBasePhotoViewHolder<PhotoElement>>(
    diffCallback
), DraggableAdapter {

    /**
     * Read only when a photo holder is created, so holders built before setOnDragStartListener
     * keep the earlier value, possibly null.
     */
    private var onDragStartListener: OnDragStartListener? = null

    private var onPhotoOrderChangeListener: OnPhotoOrderChangeListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CreateAdvertBasePhotoViewHolder<PhotoElement> {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.photo_view -> CreateAdvertPhotoViewHolder(
                view,
                onDragStartListener,
                onRemovePhotoListener,
                onClickPhotoListener,
                imageLoadManager
            )
            // Any other view type throws, so getItemViewType must only return these two ids.
            R.layout.layout_add_photo_view -> CreateAdvertAddPhotoViewHolder(view, onAddPhotoClicked)
            else -> throw IllegalArgumentException()
        } as CreateAdvertBasePhotoViewHolder<PhotoElement>
    }

    override fun onBindViewHolder(holder: CreateAdvertBasePhotoViewHolder<PhotoElement>, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        val photoElement = getItem(position)
        // The when has no else branch, so it compiles only while Photo and AddPhoto cover every
        // PhotoElement.
        return when (photoElement) {
            is Photo -> PHOTO_VIEW_TYPE
            is AddPhoto -> ADD_PHOTO_VIEW
        }
    }

    /**
     * Only forwards the positions. The list stays as it is until new data is submitted, and with
     * no listener set a drag does nothing.
     */
    override fun onItemDragged(fromPosition: Int, toPosition: Int) {
        onPhotoOrderChangeListener?.onPhotoOrderChangeRequested(fromPosition, toPosition)
    }

    fun setOnOrderChangeListener(listener: OnPhotoOrderChangeListener?) {
        onPhotoOrderChangeListener = listener
    }

    fun setOnDragStartListener(listener: OnDragStartListener?) {
        this.onDragStartListener = listener
    }
}
