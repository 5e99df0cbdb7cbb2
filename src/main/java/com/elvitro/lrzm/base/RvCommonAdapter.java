/*
 * Generic list adapter: onCreateViewHolder inflates mLayoutId with mContext and wraps it in a
 * BaseViewHolder, onBindViewHolder hands the item at that position to convertViewHolder, and
 * getItemCount is the list size. setNewData replaces the list and redraws every row.
 */
package com.elvitro.lrzm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per item; subclasses fill an item's views in
 * convertViewHolder.
 */
public abstract class RvCommonAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData = new ArrayList<>();

    public RvCommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public abstract void convertViewHolder(VH helper, T item, int position);

    /**
     * Shows the given list (kept by reference; null shows nothing).
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The position is passed on too, for items whose display depends on their index.
        convertViewHolder(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
