package kz.dalbebex.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kz.albevo.sdk.util.Logger;

/**
 * Базовый класс для адаптера.
 *
 * CL - кастомный клик листенер
 * T - данные
 * VT - сконвертированные данные для отображения
 * VH - холдер
 */
@Deprecated
public abstract class BaseRecycleViewAdapter<T, CL extends BaseRecycleViewAdapter.OnItemClickListener<T>,VT,
        VH extends BaseItemViewHolder<?,? extends BaseViewHolder.OnHolderClickListener>> extends RecyclerView.Adapter<VH> {

    /**
     * Слушатель клика по элементу
     * @param <T> - данные , что были входными
     */
    public interface OnItemClickListener<T> {
        /**
         * Passes the adapter, position, item and clicked view together, so one listener can serve
         * several adapters.
         */
        void onItemClicked(RecyclerView.Adapter adapter, int position, T item, View view);
    }

    private final String TAG = Logger.makeLogTag("BaseRecycleViewAdapter");

    /**
     * Starts empty, so getItemCount is 0 and isEmpty is true before any data is set.
     */
    protected List<T> mList = new ArrayList<>();
    protected CL mItemClickListener;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Listeners are bound before content, so content binding can rely on the listener already
        // being attached.
        onBindItemViewHolderListener(holder, position);
        onBindItemViewHolderPosition(holder,position);
    }


    /**
     * тут побудет основной контент
     * @param holder вьюхолдер
     * @param position позиция
     */
    protected abstract void onBindItemViewHolderPosition(VH holder, int position);

    /**
     * тут пока только слушатели
     * @param holder вью холдер
     * @param position позиция
     */
    protected abstract void onBindItemViewHolderListener(VH holder, int position);

    /**
     * Очистка вьюхолдера при переиспользовании
     * @param holder
     */
    @Override
    public void onViewRecycled(VH holder) {
        // Удаляем слушатели
        holder.onRecycle();
    }

    /**
     * Counts only list items; any headers or footers must be added to this count by the subclass.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Dropping the listener here means clicks after detaching reach nothing until
        // setItemClickListener is called again.
        super.onDetachedFromRecyclerView(recyclerView);
        // Remove listener to avoid memory leak
        mItemClickListener = null;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void add(int index, T element) {
        mList.add(index, element);
        // The index must lie within 0..size, otherwise List.add throws before any notification is
        // sent.
        notifyItemInserted(index);
    }

    public boolean add(T value) {
        boolean result = mList.add(value);
        // The new item is always the last one, so its position is size minus one; after adding to
        // three items that is 3.
        notifyItemInserted(mList.size()-1);
        return result;
    }

    public boolean addAll(Collection<? extends T> collection) {
        boolean result = mList.addAll(collection);
        // Appending refreshes the whole list instead of a range, so item animations are lost for
        // this call.
        notifyDataSetChanged();
        return result;
    }

    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean result = mList.addAll(index, collection);
        // Reports the size of the collection passed in, so it must not change between the insert
        // and this call.
        notifyItemRangeInserted(index,collection.size());
        return result;
    }

    public void clear() {
        // The size is read before clearing, because after clear it would be 0 and no removal would
        // be reported.
        int mListSize = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0,mListSize);
    }

    /**
     * Удаляет элемент по позиции
     * @param index
     * @return удалённый элемент или null, если позиция вне списка
     */
    public T remove(int index) {
        // An out-of-range index is logged and returns null instead of throwing.
        if(index >= 0 && index < mList.size()) {
            T elem = mList.remove(index);
            notifyItemRemoved(index);
            return elem;
        } else {
            Logger.e(TAG,"mList size is "+mList.size()+" but position is "+index);
        }
        return null;
    }

    /**
     * Returns silently when fromPos is out of range or when toPos is past the count left after
     * removal.
     */
    public void move(int fromPos, int toPos) {
        T moved = remove(fromPos);

        // Проверка нужна для защиты от ошибок
        if(moved != null && toPos <= getItemCount()) {
            // Remove and add already notify on their own, so no separate move notification is sent.
            add(toPos, moved);
        }
    }

    /**
     * A null list empties the adapter; the given list is copied, so later changes to it are not
     * seen here.
     */
    public void setList(List<T> data) {
        mList.clear();
        if(data != null)
            mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * @return копия списка данных
     */
    public List<T> getList() {
        // Returns a copy, so changing it does not reach the adapter and sends no notifications.
        return new ArrayList<T>(mList);
    }

    /**
     * @param listener - кастомный слушатель или листенер из либ-репозитория.
     */
    public void setItemClickListener(CL listener) {
        mItemClickListener = listener;
    }

    /**
     * Достает item в позиции position
     * @param position
     * @return
     */
    protected T getItem(int position) {
        // Unlike remove, a bad position throws here instead of returning null.
        if(position < 0 || position >= mList.size()) {
            throw new IndexOutOfBoundsException("You are trying to get item at position: " + position +
                    " but list size is: " + mList.size());
        } else {
            return mList.get(position);
        }
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * @param data - исходная модель
     * @return - конвертированная модель, готовая для отображения
     */
    protected abstract VT convertTo(T data);

    /**
     * For adapters with header rows; positions and view types are handled through the methods
     * below.
     */
    public interface HeadersAvailable <HT,HVH extends BaseViewHolder> {

        /**
         * This method returns how many headers there are in adapter
         * @return count of headers
         */
        int getHeadersCount();

        /**
         * Проверка на то, является ли этот позиций позицией хедера
         * @param position
         * @return
         */
        boolean isHeaderPosition(int position);

        void onBindHeaders(HVH holder, int position);

        void onBindHeadersListener(HVH holder, int position);

        List<HT> getHeaders();

        /**
         * This method returns the data by a positions
         * @param position
         * @return
         */
        HT getHeader(int position);

        int getHeaderViewType(int viewType);

        boolean isHeaderViewType(int viewType);

        HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

        void addHeader(HT header);

        void setHeaders(Collection<HT> header);

        void setHeader(HT header);
    }

    /**
     * Same as HeadersAvailable, but for footer rows.
     */
    public interface FooterAvailable <FT,FVH extends BaseViewHolder> {

        /**
         * This method returns how many footers there are in adapter
         * @return count of footers
         */
        int getFooterCount();

        /**
         * Проверка на то, является ли позиция этой позцией footer-a
         * @param position
         * @return
         */
        boolean isFooterPosition(int position);

        void onBindFooters(FVH holder, int position);

        List<FT> getFooters();

        /**
         * This method returns data by position
         * @param position
         * @return
         */
        FT getFooter(int position);

        int getFooterViewType(int viewType);

        boolean isFooterViewType(int viewType);

        FVH onCreateFooterViewHolder(ViewGroup parent, int viewType);

        void addFooter(FT footer);

        void setFooters(Collection<FT> footers);
    }

    public interface OnBlockUserClicked<T> {

        void onBlockUserClicked(RecyclerView.Adapter adapter, int position, T item, View view);

    }
}
