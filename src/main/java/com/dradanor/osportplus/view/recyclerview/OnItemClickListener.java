package com.dradanor.osportplus.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told of a click on a whole item of a BaseTurboAdapter, with the item's adapter position.
 */
public abstract class OnItemClickListener {

    /**
     * position is the adapter position at click time and is never NO_POSITION.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);
}
