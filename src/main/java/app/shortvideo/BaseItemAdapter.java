/*
 * Generic RecyclerView adapter that inflates the same layout resource for every row, sets a click
 * handler on each row as it is bound, and leaves filling the row to a subclass's bindItem. On a
 * click, the handler reads the holder's current adapter position and passes it, with the adapter
 * and the clicked view, to the one registered ItemClickListener. The context field stays unset
 * until the adapter is attached to a RecyclerView.
 */
package app.shortvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 基础ItemAdapter
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseItemAdapter.ItemViewHolder> {
    private final int itemLayoutRes;
    private ItemClickListener<T> onItemClickListener;
    /**
     * Backs both getItemCount and onBindViewHolder; no method here notifies the adapter, so
     * callers that change the list must do it themselves.
     */
    public List<T> items;
    public Context context;

    public BaseItemAdapter(List<T> items, int itemLayoutRes) {
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
    }

    private void dispatchItemClick(int position, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, itemView, position);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final T item = items.get(position);
        // itemView点击
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                dispatchItemClick(current, v);
            }
        });
        bindItem(holder, item, position);
    }

    /**
     * 绑定子类去重写
     */
    public abstract void bindItem(ItemViewHolder holder, T item, int position);

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new ItemViewHolder(v);
    }

    // Define the listener interface
    public interface ItemClickListener<T> {
        void onItemClick(BaseItemAdapter<T> adapter, View itemView, int position);
    }

    // Assign the listener implementation
    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
