/*
 * Adapts a list for RecyclerView by handing row work to AdapterItem objects. onCreateViewHolder
 * gets a new item from createItem, inflates its layout for the view type and binds its views. The
 * holder keeps that item, and onBindViewHolder passes it the current data. View types come from
 * the overridable getViewType; clicks reach one optional listener.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's list; each row gets its own AdapterItem from createItem().
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    /**
     * Held by reference: callers change this list and then notify the adapter.
     */
    protected List<T> list;
    private OnItemClickListener onItemClickListener;

    public ItemListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract AdapterItem<T> createItem();

    public int getViewType(int position, T item) {
        return 0;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new AdapterItem per holder, because each one keeps its row's views in fields and
        // cannot serve two rows.
        AdapterItem<T> item = createItem();
        View view = LayoutInflater.from(context).inflate(item.getLayoutRes(viewType), parent, false);
        item.bindViews(view);
        return new ItemViewHolder<>(view, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder<T> itemHolder = (ItemViewHolder<T>) holder;
        itemHolder.item.bindData(context, position, getItem(position), holder.getItemViewType());
        // Set on every bind. The position is read when the click happens, so a row moved since
        // binding still reports its true position; NO_POSITION means the row is being removed, and
        // the click is dropped.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, adapterPosition);
            }
        });
    }

    static class ItemViewHolder<T> extends RecyclerView.ViewHolder {
        final AdapterItem<T> item;

        ItemViewHolder(View itemView, AdapterItem<T> item) {
            super(itemView);
            this.item = item;
        }
    }
}
