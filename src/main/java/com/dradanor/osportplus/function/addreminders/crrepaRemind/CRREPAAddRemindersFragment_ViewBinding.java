/*
 * Connects CRREPAAddRemindersFragment to its inflated layout for ButterKnife. The constructor
 * looks up each of the eight views by id, stores it in the fragment's matching field and routes
 * its clicks to onViewClicked. The class keeps its own references to the same eight views, so
 * unbind can still detach their listeners after it has cleared the fragment's fields. One instance
 * serves one bind and unbind cycle: unbind nulls the target first, and a second call throws.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

public class CRREPAAddRemindersFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the binding as already released.
   */
  private CRREPAAddRemindersFragment target;

  /**
   * The same views as the fragment's fields, held here so unbind can still reach them after it
   * nulls those fields.
   */
  private View repeatSunView;
  private View repeatMonView;
  private View repeatTueView;
  private View repeatWedView;
  private View repeatThuView;
  private View repeatFriView;
  private View repeatSatView;
  private View timeView;

  public CRREPAAddRemindersFragment_ViewBinding(final CRREPAAddRemindersFragment target,
    View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the id is missing from
    // the layout, and castView throws if the view is not a ThemeTextView.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSun = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun'", ThemeTextView.class);
    repeatSunView = view;
    // ButterKnife's debouncing listener ignores further clicks until the first has been handled,
    // so a quick double tap is less likely to flip a toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The other six views follow the same find, cast, remember and listen steps, and all of them
    // feed the single onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatMon = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon'", ThemeTextView.class);
    repeatMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatTue = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue'", ThemeTextView.class);
    repeatTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatWed = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed'", ThemeTextView.class);
    repeatWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatThu = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu'", ThemeTextView.class);
    repeatThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatFri = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri'", ThemeTextView.class);
    repeatFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSat = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat'", ThemeTextView.class);
    repeatSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The time label shares onViewClicked with the weekday toggles.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime' and method 'onViewClicked'");
    target.tvZhReminderAddTime = Utils.castView(view, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime'", ThemeTextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target before any other work lets the guard below reject a repeated
    // unbind.
    CRREPAAddRemindersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to the destroyed view hierarchy.
    target.tvZhReminderAddRepeatSun = null;
    target.tvZhReminderAddRepeatMon = null;
    target.tvZhReminderAddRepeatTue = null;
    target.tvZhReminderAddRepeatWed = null;
    target.tvZhReminderAddRepeatThu = null;
    target.tvZhReminderAddRepeatFri = null;
    target.tvZhReminderAddRepeatSat = null;
    target.tvZhReminderAddTime = null;

    // Removing each listener drops its reference to the fragment, so the views no longer keep the
    // fragment reachable.
    repeatSunView.setOnClickListener(null);
    repeatSunView = null;
    repeatMonView.setOnClickListener(null);
    repeatMonView = null;
    repeatTueView.setOnClickListener(null);
    repeatTueView = null;
    repeatWedView.setOnClickListener(null);
    repeatWedView = null;
    repeatThuView.setOnClickListener(null);
    repeatThuView = null;
    repeatFriView.setOnClickListener(null);
    repeatFriView = null;
    repeatSatView.setOnClickListener(null);
    repeatSatView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
