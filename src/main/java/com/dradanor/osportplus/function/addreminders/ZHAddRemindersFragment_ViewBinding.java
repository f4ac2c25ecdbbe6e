/*
 * Binds the reminder editor's seven weekday toggles and its time field to the fragment's fields,
 * and routes their clicks to the fragment. The constructor looks up each view in the inflated
 * layout, casts it to ThemeTextView, stores it on the fragment and attaches a debouncing click
 * listener that calls target.onViewClicked. It also keeps its own reference to each clicked view
 * so that unbind can later detach the listeners. unbind must be called exactly once, after the
 * constructor, and clears both the fragment's fields and the listeners.
 */
package com.dradanor.osportplus.function.addreminders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

public class ZHAddRemindersFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null and uses that as the
     * already-cleared flag.
     */
    private ZHAddRemindersFragment target;

    /**
     * Kept separately from the fragment's fields because unbind nulls those fields first and still
     * needs these views to remove their listeners.
     */
    private View sunClickView;
    private View monClickView;
    private View tueClickView;
    private View wedClickView;
    private View thuClickView;
    private View friClickView;
    private View satClickView;
    private View timeClickView;

    /**
     * Views are bound in a fixed order, Sunday through Saturday and then the time field;
     * findRequiredView throws if an id is absent from source, so a layout without any one of these
     * ids fails here.
     */
    public ZHAddRemindersFragment_ViewBinding(final ZHAddRemindersFragment target, View source) {
        this.target = target;

        // The description string is used only in the exception message when the view is missing or
        // has the wrong type.
        View view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatSun = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun'", ThemeTextView.class);
        sunClickView = view;
        // Every listener in this constructor forwards to the same onViewClicked, so the fragment
        // has to tell the views apart by the clicked view's id; the debouncing base class drops a
        // click that arrives while an earlier one is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatMon = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon'", ThemeTextView.class);
        monClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatTue = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue'", ThemeTextView.class);
        tueClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatWed = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed'", ThemeTextView.class);
        wedClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatThu = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu'", ThemeTextView.class);
        thuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatFri = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri'", ThemeTextView.class);
        friClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat' and method 'onViewClicked'");
        target.tvZhReminderAddRepeatSat = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat'", ThemeTextView.class);
        satClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The time field shares the weekday toggles' handler; see the Sunday binding above for how
        // clicks reach the fragment.
        view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime' and method 'onViewClicked'");
        target.tvZhReminderAddTime = Utils.castView(view, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime'", ThemeTextView.class);
        timeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before nulling the field so the rest of the method can still reach the
        // fragment; a second call finds null and throws instead of clearing twice.
        ZHAddRemindersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the fragment's references to the views so they can be collected once
        // the view hierarchy goes away.
        target.tvZhReminderAddRepeatSun = null;
        target.tvZhReminderAddRepeatMon = null;
        target.tvZhReminderAddRepeatTue = null;
        target.tvZhReminderAddRepeatWed = null;
        target.tvZhReminderAddRepeatThu = null;
        target.tvZhReminderAddRepeatFri = null;
        target.tvZhReminderAddRepeatSat = null;
        target.tvZhReminderAddTime = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // captures target; each saved view is then nulled.
        sunClickView.setOnClickListener(null);
        sunClickView = null;
        monClickView.setOnClickListener(null);
        monClickView = null;
        tueClickView.setOnClickListener(null);
        tueClickView = null;
        wedClickView.setOnClickListener(null);
        wedClickView = null;
        thuClickView.setOnClickListener(null);
        thuClickView = null;
        friClickView.setOnClickListener(null);
        friClickView = null;
        satClickView.setOnClickListener(null);
        satClickView = null;
        timeClickView.setOnClickListener(null);
        timeClickView = null;
    }
}
