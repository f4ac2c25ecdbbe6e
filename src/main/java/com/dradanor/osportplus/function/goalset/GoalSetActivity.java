/*
 * Hosts the goal-setting fragment, attaches a presenter to it and puts a Save action in the
 * toolbar. The fragment shows and edits the goals through the presenter; this activity only calls
 * saveTodayGoal and then closes. The back arrow closes without that call, so saveTodayGoal runs
 * only from Save.
 */
package com.dradanor.osportplus.function.goalset;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.UIUtils;

public class GoalSetActivity extends BaseActivity {
    /**
     * Kept so the Save click can reach the presenter built in initView.
     */
    private GoalSetContract.Presenter presenter;
    private GoalSetFragment goalSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_set);
        // The Save listener is registered before presenter exists; it reads the field only when
        // clicked, by which time initView has assigned it.
        initToobarView();
        initView();
    }

    @Override
    public void initView() {
        // After recreation the FragmentManager has already restored the fragment; it is reused.
        if (goalSetFragment == null) {
            goalSetFragment = (GoalSetFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_goal_set);
        }
        if (goalSetFragment == null) {
            goalSetFragment = GoalSetFragment.newInstance("", "");
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(),
                    goalSetFragment, R.id.fragment_goal_set);
        }
        // A new presenter is built on each initView, including when a restored fragment is reused.
        // The fragment calls mPresenter.createStart from onCreateView, so its presenter must be
        // set before its view is created.
        presenter = new GoalSetPresenter(goalSetFragment);
    }

    private void initToobarView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_main_title);
        title.setText(UIUtils.getString(R.string.goal_title));
        TextView rightTitle = (TextView) findViewById(R.id.toolbar_main_right_menu);
        rightTitle.setText(UIUtils.getString(R.string.save));

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveTodayGoal();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back leaves without calling saveTodayGoal.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
