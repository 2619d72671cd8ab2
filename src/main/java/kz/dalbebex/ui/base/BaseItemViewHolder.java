package kz.dalbebex.ui.base;

import android.view.View;

/**
 * Typed holder: data arrives through onBind(T), so the inherited no-argument onBind is closed off
 * below.
 */
public abstract class BaseItemViewHolder<T,L extends BaseViewHolder.OnHolderClickListener> extends BaseViewHolder<L> {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * тут добавляются все лисенеры и т.д.
     * и это должно быть в 90% случая единственным методом для вызова внутри холдера
     * @param data - данные из адаптера
     */
    public abstract void onBind(T data);

    // Вызов без данных не поддерживается
    @Override
    public void onBind(){
        // Throws on every call, so binding must always go through onBind(T).
        throw new UnsupportedOperationException("You have to call onBind(item) instead");
    }
}
