/*
 * Base holder for list items whose data of type T is bound through onBind(item). The no-argument
 * onBind inherited from BaseViewHolder throws, so subclasses must always bind with an item.
 */
package kz.albevo.message.common.presentation.base;

import android.view.View;

/**
 * Use this {@link RecyclerView.ViewHolder} if you want bind items using {@link BaseRecycleViewAdapter}
 */
public abstract class BaseItemViewHolder<T, L extends BaseViewHolder.OnHolderClickListener> extends BaseViewHolder<L> {

    public static final String IMAGE_SIZE_FOR_LIST = "-224x168.jpg";
    public static final String IMAGE_SIZE_FOR_CARD = "-440x330.jpg";
    public static final String FULL_JPG = "-full.jpg";


    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind() {
        throw new UnsupportedOperationException("You have to call onBind(item) instead");
    }

    public abstract void onBind(T item);
}
