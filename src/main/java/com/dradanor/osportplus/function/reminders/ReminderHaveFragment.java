/*
 * Shows a mixed list: device type 0 rows are Reminders and the other types' rows are BLERemind.
 * Both are held together as Object rows and told apart with instanceof. Whenever the tab is
 * resumed or shown again, the presenter reloads the rows and reports the connection. The connected
 * flag, set by checkConnectionStatus, gates the add button, row taps, check boxes and long-press
 * deletion. It starts false, so all editing stays off until a connection is reported.
 */
package com.dradanor.osportplus.function.reminders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.addreminders.AddRemindersActivity;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import data.greendao.bean.BLERemind;
import data.greendao.bean.Reminders;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Reminders tab: lists the watch's alarms. A tap opens the editor on that row ("position" extra),
 * the check box switches an alarm on or off, a long press deletes it (device types 0 to 2, whose
 * presenters send the deletion to the watch). Editing needs a connected watch.
 */
public class ReminderHaveFragment extends Fragment implements ReminderHaveContract.View {

    /** Device types 1 and 2 keep at most this many alarms. */
    private static final int MAX_BLE_ALARMS = 5;

    /**
     * Assigned only in setPresenter; the presenter built in onCreateView is not kept by that call.
     */
    private ReminderHaveContract.Presenter mPresenter;
    private ReminderAdapter adapter;
    private TextView tvConnect;
    private Button btAdd;
    /**
     * False until checkConnectionStatus first runs.
     */
    private boolean connected;

    public static ReminderHaveFragment newInstance() {
        return new ReminderHaveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_have, container, false);
        tvConnect = view.findViewById(R.id.tv_reminder_have_connect);
        btAdd = view.findViewById(R.id.bt_reminder_have_add);
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddRemindersActivity.class));
            }
        });
        RecyclerView rv = view.findViewById(R.id.rv_reminder_have);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReminderAdapter(new ArrayList<>());
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The row's adapter position goes to the editor, the same index
                // reviseBleReminderData receives for that row.
                if (!connected) return;
                Intent intent = new Intent(getActivity(), AddRemindersActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
        new ReminderHavePresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after the editor saved, then reports the connection state.
        mPresenter.createStart();
        mPresenter.resumeStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips the reload when no presenter has been set yet.
        if (!hidden && mPresenter != null) {
            mPresenter.createStart();
            mPresenter.resumeStart();
        }
    }

    @Override
    public void setPresenter(ReminderHaveContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showReminderListView(ArrayList<Reminders> reminders) {
        // Copied into an Object list because the adapter holds both row classes. The add button is
        // recomputed because its limit depends on the row count.
        adapter.setNewData(new ArrayList<Object>(reminders));
        updateAddButton();
    }

    @Override
    public void showBleReminderListView(ArrayList<BLERemind> reminders) {
        adapter.setNewData(new ArrayList<Object>(reminders));
        updateAddButton();
    }

    @Override
    public void checkConnectionStatus(boolean connected) {
        this.connected = connected;
        tvConnect.setVisibility(connected ? View.GONE : View.VISIBLE);
        // Rebinds every row so that convert applies the new connected value to the check boxes and
        // long-press handlers.
        adapter.notifyDataSetChanged();
        updateAddButton();
    }

    private int deviceType() {
        return PreferencesHelper.getInstance().getDeviceType();
    }

    /**
     * Only types 0, 1, 2 and 6 create new alarms; the other types edit a fixed set of slots.
     */
    private void updateAddButton() {
        int type = deviceType();
        // Example: type 1 with 5 alarms gives 5 < 5 false, so the button hides; with 4 alarms it
        // shows when connected. Types 0 and 6 have no limit.
        boolean canAdd = type == 0 || type == 6
                || ((type == 1 || type == 2) && adapter.getItemCount() < MAX_BLE_ALARMS);
        btAdd.setVisibility(connected && canAdd ? View.VISIBLE : View.GONE);
    }

    private void setOpen(Object item, int position, boolean open) {
        // The row object is changed in place before the presenter is told, so the shown list
        // already holds the new state.
        if (item instanceof Reminders) {
            ((Reminders) item).setFlag(open);
            mPresenter.reviseReminderData((Reminders) item);
        } else {
            ((BLERemind) item).setOpen(open);
            mPresenter.reviseBleReminderData((BLERemind) item, position);
        }
    }

    private void confirmDelete(final Object item) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reminder_have_delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (item instanceof Reminders) {
                            mPresenter.removeReminderData((Reminders) item);
                        } else {
                            mPresenter.removeBleReminderData((BLERemind) item);
                        }
                        // Reloads after either removal so the deleted row disappears.
                        mPresenter.createStart();
                    }
                }).show();
    }

    /** Short day names of a Sunday-first "0"/"1" repeat string, e.g. "0111110" gives Mon to Fri. */
    private static String formatDays(String repeat) {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder days = new StringBuilder();
        // Stops at the string's end or after seven characters. A null string gives an empty
        // result, and any character other than '1' counts as off.
        for (int i = 0; repeat != null && i < repeat.length() && i < 7; i++) {
            if (repeat.charAt(i) == '1') {
                // getShortWeekdays is indexed by Calendar day, with Sunday at 1 and index 0 empty,
                // hence i + 1: the '1's at i = 1 to 5 pick indexes 2 to 6.
                days.append(names[i + 1]).append(' ');
            }
        }
        // trim drops the trailing space; with no '1' the result is an empty string.
        return days.toString().trim();
    }

    private class ReminderAdapter extends BaseTurboAdapter<Object, BaseViewHolder> {

        ReminderAdapter(List<Object> data) {
            super(getActivity(), data);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // One row layout serves both row classes.
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(inflateItemView(R.layout.item_reminder_have, parent));
        }

        @Override
        protected void convert(final BaseViewHolder holder, final Object item) {
            TextView tvTime = holder.findViewById(R.id.tv_reminder_item_time);
            TextView tvDays = holder.findViewById(R.id.tv_reminder_item_days);
            CheckBox cbOpen = holder.findViewById(R.id.cb_reminder_item_open);
            boolean open;
            if (item instanceof Reminders) {
                Reminders reminders = (Reminders) item;
                tvTime.setText(reminders.getTime());
                tvDays.setText(formatDays(reminders.getDays()));
                // Boolean.TRUE.equals counts a null flag as off instead of failing.
                open = Boolean.TRUE.equals(reminders.getFlag());
            } else {
                BLERemind remind = (BLERemind) item;
                // %02d pads the hour and minute, e.g. 7 and 5 give 07:05.
                tvTime.setText(String.format("%02d:%02d", remind.getStartHour(), remind.getStartMinute()));
                tvDays.setText(formatDays(remind.getRepeat()));
                open = Boolean.TRUE.equals(remind.getOpen());
            }
            // Holders are recycled, so the old listener is removed before setChecked. Otherwise
            // binding the stored value would fire the previous row's listener and send a change to
            // the presenter.
            cbOpen.setOnCheckedChangeListener(null);
            cbOpen.setChecked(open);
            cbOpen.setEnabled(connected);
            cbOpen.setOnCheckedChangeListener((buttonView, isChecked) ->
                    setOpen(item, holder.getAdapterPosition(), isChecked));
            // The else branch clears the listener, so a recycled holder does not keep a delete
            // handler from another row or from a connected state.
            if (connected && deviceType() <= 2) {
                holder.itemView.setOnLongClickListener(v -> {
                    confirmDelete(item);
                    return true;
                });
            } else {
                holder.itemView.setOnLongClickListener(null);
            }
        }
    }
}
