package com.dradanor.osportplus.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the id up in the item view; usable from field initialisers of subclasses.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) itemView.findViewById(id);
    }
}
