/*
 * Connects EntryWeightActivity's annotated fields and its click handler to the layout when
 * ButterKnife.bind is called, and disconnects them in unbind. The constructor looks up each view
 * by id, casts it to the field's type and assigns it. The four clickable views are also kept in
 * private fields so unbind can remove their listeners. unbind may run only once, after binding.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class EntryWeightActivity_ViewBinding implements Unbinder {
    private EntryWeightActivity target;

    /**
     * Kept only so unbind can clear their listeners: the save button and the weight, date and goal
     * rows.
     */
    private View view7f0900e4;
    private View view7f0902d4;
    private View view7f0902d2;
    private View view7f0902d3;

    /**
     * Binds against the activity window's decor view, so each id is searched for in the whole
     * window.
     */
    public EntryWeightActivity_ViewBinding(EntryWeightActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EntryWeightActivity_ViewBinding(final EntryWeightActivity target, View source) {
        this.target = target;

        View view;
        // The description text goes into the error message if the id is missing or the view has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_entry_weight_save, "field 'btEntrySave' and method 'onViewClicked'");
        target.btEntrySave = Utils.castView(view, R.id.btn_entry_weight_save, "field 'btEntrySave'", Button.class);
        view7f0900e4 = view;
        // Each of the four listeners forwards to onViewClicked, which tells the views apart by id;
        // the debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEntryWeight = Utils.findRequiredViewAsType(source, R.id.tv_entry_weight, "field 'tvEntryWeight'", TextView.class);
        target.tvEntryDate = Utils.findRequiredViewAsType(source, R.id.tv_entry_date, "field 'tvEntryDate'", TextView.class);
        target.tvEntryGoal = Utils.findRequiredViewAsType(source, R.id.tv_entry_goal, "field 'tvEntryGoal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_entry_weight, "field 'llEntryWeight' and method 'onViewClicked'");
        target.llEntryWeight = Utils.castView(view, R.id.ll_entry_weight, "field 'llEntryWeight'", LinearLayout.class);
        view7f0902d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_entry_date, "field 'llEntryDate' and method 'onViewClicked'");
        target.llEntryDate = Utils.castView(view, R.id.ll_entry_date, "field 'llEntryDate'", LinearLayout.class);
        view7f0902d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_entry_goal, "field 'llEntryGoal' and method 'onViewClicked'");
        target.llEntryGoal = Utils.castView(view, R.id.ll_entry_goal, "field 'llEntryGoal'", LinearLayout.class);
        view7f0902d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llEntryWeightView = Utils.findRequiredViewAsType(source, R.id.ll_entry_weight_view, "field 'llEntryWeightView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EntryWeightActivity target = this.target;
        // A second call throws, because target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btEntrySave = null;
        target.tvEntryWeight = null;
        target.tvEntryDate = null;
        target.tvEntryGoal = null;
        target.llEntryWeight = null;
        target.llEntryDate = null;
        target.llEntryGoal = null;
        target.llEntryWeightView = null;

        // Removing the listeners drops their references to the activity along with the cleared
        // fields.
        view7f0900e4.setOnClickListener(null);
        view7f0900e4 = null;
        view7f0902d4.setOnClickListener(null);
        view7f0902d4 = null;
        view7f0902d2.setOnClickListener(null);
        view7f0902d2 = null;
        view7f0902d3.setOnClickListener(null);
        view7f0902d3 = null;
    }
}
