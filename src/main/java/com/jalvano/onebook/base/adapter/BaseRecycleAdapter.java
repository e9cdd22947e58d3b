package com.jalvano.onebook.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the caller's list (kept by reference, so the caller changes the list and
 * calls notifyDataSetChanged). Subclasses give the row layout and bind one item in convert.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> data;

    public BaseRecycleAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Lets go of the caller's list before a new adapter takes it over; the list itself is left as
     * it is.
     */
    public void destroyAdapter() {
        data = new ArrayList<>();
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(BaseViewHolder holder, T item, int position);
}
