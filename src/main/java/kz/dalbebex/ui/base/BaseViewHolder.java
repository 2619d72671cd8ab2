package kz.dalbebex.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Базовый холдер.
 * Функция onBind после получения данных по позиции начинает их отображать.
 * В ней в каждом из видов отображается инфо, добавляются лисенеры.
 */
@Deprecated
public abstract class BaseViewHolder<L extends BaseViewHolder.OnHolderClickListener> extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    public interface OnHolderClickListener {
        void onHolderClicked(int position, View view);
    }

    protected L mListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * взять данные по позиции, вставить их в вьюхолдер. в нем и прописать, что должно происходить
     * при клике.
     * и не использовать это как геттер
     */
    public abstract void onBind();

    public void onBindListener(L l) {
        mListener = l;
    }

    /**
     * Очистка вью. По сути обнуление состояние добавленых слушателей
     */
    public void onRecycle() {
        // Clears the listener when the holder is recycled, so a reused holder cannot call the
        // listener of its old item.
        mListener = null;
    }

    /**
     * Передаёт клик слушателю вместе с позицией в адаптере
     */
    @Override
    public void onClick(View v) {
        // Clicks after onRecycle, or before any listener is set, are ignored.
        if (mListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is updating, so
            // listeners must allow for -1.
            mListener.onHolderClicked(getAdapterPosition(), v);
        }
    }

    /**
     * слушатель
     * @param listener
     */
    public void setListener(L listener) {
        mListener = listener;
    }
}
