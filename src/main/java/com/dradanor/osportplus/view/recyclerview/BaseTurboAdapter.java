/*
 * Adapts a list to a RecyclerView: subclasses supply the view type, the holder and the binding,
 * while the adapter keeps the list and the click listeners. Each holder gets one click listener
 * when it is created. That listener reads the holder's position when the click happens and passes
 * the click to the listeners in the order they were added. setNewData and add notify the view of
 * changes.
 */
package com.dradanor.osportplus.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses pick the view type, create the holder and bind one
 * item; a click on an item view is passed to every listener added.
 */
public abstract class BaseTurboAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<T> mData;
    private final List<OnItemClickListener> mItemClickListeners = new ArrayList<>();

    public BaseTurboAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount and add never meet null; a non-null
        // list is kept as given, and getData returns that same list.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract int getDefItemViewType(int position);

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(VH holder, T item);

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a reused holder reports its current row;
                // NO_POSITION means the item is gone or a layout is pending, and the click is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                for (OnItemClickListener listener : mItemClickListeners) {
                    listener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    protected View inflateItemView(int layoutId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutId, parent, false);
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        // The item is appended, so with 3 items before, it lands at index 3 = size - 1.
        notifyItemInserted(mData.size() - 1);
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        mItemClickListeners.add(listener);
    }
}
