/*
 * Shows a scrolling list of collapsible help topics, each a title row that expands to reveal one
 * detail row, with both texts read from string resources. onCreate binds views, sets up the
 * toolbar, then initView builds the list through getData and addItem and hands it to
 * ExpandableItemAdapter. The adapter picks a row layout from each entity's item type and wires
 * title taps to expand or collapse. The left menu image, the toolbar navigation icon and the home
 * options item each close the screen.
 */
package com.dradanor.osportplus.function.ecg.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgHelpActivity extends BaseActivity {
    /**
     * Created in initView from dataList; title rows call its expand and collapse methods.
     */
    ExpandableItemAdapter adapter;

    @BindView(R.id.rv_ecghelp)
    RecyclerView rv_ecghelp;

    @BindView(com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu)
    ImageView toolbar_main_img_left_menu;

    /**
     * Null until the first addItem call creates it. It holds only title entries, since detail rows
     * are children that the adapter inserts when a title expands.
     */
    List<MultiItemEntity> dataList;
    /**
     * Item type ids shared by the entities and the adapter: the value each entity returns from
     * getItemType selects the layout registered for it in the adapter constructor.
     */
    private static final int TYPE_HELP_TITLE = 1;
    private static final int TYPE_HELP_DETAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecghelp);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        initView();
    }


    @OnClick({com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // getData must run first: the adapter takes dataList at construction, and before getData
        // it is still null.
        getData();
        adapter = new ExpandableItemAdapter(dataList);
        rv_ecghelp.setLayoutManager(new LinearLayoutManager(this));
        rv_ecghelp.setAdapter(adapter);
    }

    /**
     * Adds five topics in display order; each becomes one collapsed title carrying a single detail
     * child.
     */
    private void getData() {
        addItem(UIUtils.getString(R.string.health_index), UIUtils.getString(R.string.hrv_help_health_text));
        addItem(UIUtils.getString(R.string.hrv_help_fatigue_title),UIUtils.getString(R.string.hrv_help_fatigue_text));
        addItem(UIUtils.getString(R.string.hrv_help_load_title),UIUtils.getString(R.string.hrv_help_load_text));
        addItem(UIUtils.getString(R.string.hrv_help_quality_title),UIUtils.getString(R.string.hrv_help_quality_text));
        addItem(UIUtils.getString(R.string.hrv_help_heart_title),UIUtils.getString(R.string.hrv_help_heart_text));
    }

    private void addItem(String title, String detail) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Wraps one detail as the only sub-item, so expanding this title inserts exactly one row
        // below it.
        HelpItemTitle title2 = new HelpItemTitle(title);
        title2.addSubItem(new HelpItem(detail));
        dataList.add(title2);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes when the id matches, yet still passes the item on to the base handling.
        if (item.getItemId() == R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    TextView tvTitleName;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // Cleared so the toolbar shows no built-in title; the custom text view set at the end
        // carries the heading instead.
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitleName.setText(UIUtils.getString(R.string.hrv_help_title));
    }

    // 说明
    public class HelpItem implements MultiItemEntity {

        private String detail;

        public HelpItem(String detail) {
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * Returning TYPE_HELP_DETAIL makes the adapter inflate the detail layout for this row.
         */
        @Override
        public int getItemType() {
            return TYPE_HELP_DETAIL;
        }


    }

    public class HelpItemTitle extends AbstractExpandableItem<HelpItem> implements MultiItemEntity {

        private String title;

        public HelpItemTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_HELP_TITLE;
        }

        @Override
        public int getLevel() {
            return 1;
        }

    }

    public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_HELP_TITLE, R.layout.layout_helphead);
            addItemType(TYPE_HELP_DETAIL, R.layout.layout_helpitem);
        }


        /**
         * Binds by the holder's view type, so each cast below matches the entity type that
         * produced that view type.
         */
        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_HELP_TITLE:
                    final HelpItemTitle lv0 = (HelpItemTitle) item;
                    helper.setText(R.id.tv_helphead, lv0.getTitle());
                    // The listener is replaced on every bind, so a recycled holder always toggles
                    // the title it currently shows.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at tap time rather than bind time, since expanding or
                            // collapsing an earlier title shifts the rows after it. For example,
                            // with the first title expanded, the second title sits at position 2,
                            // not 1.
                            int pos = helper.getPosition();
                            if (lv0.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                    break;
                case TYPE_HELP_DETAIL:
                    final HelpItem lv1 = (HelpItem) item;
                    helper.setText(R.id.tv_helpitem, lv1.getDetail());
                    break;
            }
        }
    }

}
