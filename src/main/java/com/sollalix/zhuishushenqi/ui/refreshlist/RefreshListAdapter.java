/*
 * Base RecyclerView adapter that keeps the current item list and an edit-mode flag, and hands view
 * creation and binding straight to the two abstract methods that subclasses write. Replacing the
 * list or toggling edit mode redraws every row.
 */
package com.sollalix.zhuishushenqi.ui.refreshlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list that can be replaced; subclasses make and bind the rows. */
public abstract class RefreshListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, never copied; a null list given in is swapped for an empty one, so this
     * is never null and a missing list shows zero rows.
     */
    private List<?> items;
    protected boolean editMode;

    public RefreshListAdapter(Context context, List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Subclasses read editMode while binding; notifyDataSetChanged rebinds all rows so they see
     * the new value.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void updateData(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);
}
