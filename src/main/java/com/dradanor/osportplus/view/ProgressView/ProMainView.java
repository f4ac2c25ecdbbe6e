/*
 * Compound card that inflates one layout of titles, an icon and a LevelProgressBar, then sets them
 * up according to a mode number. The constructors look up the child views, read the mode, icon and
 * title from XML attributes, and then run init. Init sets the bar's model, the title text and
 * which labels show. After construction, chained setters fill the labels and forward data to the
 * bar. refresh pushes the current ProModel to the bar again, asks the bar to refresh and
 * invalidates this card.
 */
package com.dradanor.osportplus.view.ProgressView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.ThemeTextView;

import java.util.List;

public class ProMainView extends RelativeLayout {
    private static final String TAG = "ProMainView";
    private ImageView item_icon;
    private ThemeTextView tv_title;
    private ThemeTextView tv_right_title;
    private ThemeTextView tv_img_right;
    private int TextColor;
    private float TextSize;
    private int progressHeight;
    /**
     * Mode number chosen by the switch in init. It is overwritten from the XML attribute, which
     * defaults to 1 when absent, so the 0 here never reaches init.
     */
    private int ProModel = 0;
    private int Item_icon = 0;
    private ThemeTextView tv_ll;
    private LevelProgressBar levelProgressBar;
    private ThemeTextView tv_ll_right;
    private ThemeTextView tv_center;

    public ProMainView(Context context) {
        this(context, null);
    }

    public ProMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated and every child looked up before obtainStyledAttributes,
        // which writes into item_icon and tv_title.
        LayoutInflater.from(context).inflate(R.layout.layout_main_progress, this);
        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_center = (ThemeTextView) findViewById(R.id.tv_center);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        tv_img_right = (ThemeTextView) findViewById(R.id.tv_img_right);
        tv_ll_right = (ThemeTextView) findViewById(R.id.tv_ll_right);
        tv_ll = (ThemeTextView) findViewById(R.id.tv_ll);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        levelProgressBar = (LevelProgressBar) findViewById(R.id.level_progress_bar);
        obtainStyledAttributes(attrs);
        // init reads ProModel, so it must run after the attributes are read; swapping these two
        // calls would make init see 0 and leave the card unconfigured.
        init(levelProgressBar);
    }

    /**
     * Like the two-argument constructor, this one looks up tv_center, which modes 6 and 7 use in
     * init.
     */
    public ProMainView(Context context, int defStyleAttr, AttributeSet attrs) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_main_progress, this);
        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_center = (ThemeTextView) findViewById(R.id.tv_center);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        tv_img_right = (ThemeTextView) findViewById(R.id.tv_img_right);
        tv_ll = (ThemeTextView) findViewById(R.id.tv_ll);
        tv_ll_right = (ThemeTextView) findViewById(R.id.tv_ll_right);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        levelProgressBar = (LevelProgressBar) findViewById(R.id.level_progress_bar);
        obtainStyledAttributes(attrs);
        init(levelProgressBar);
    }

    /**
     * Modes not listed here (0, or anything above 9) match no case, so the bar model and all label
     * visibility stay as the layout defines them.
     */
    private void init(LevelProgressBar levelProgress) {

        switch (ProModel) {
            case 1:
                levelProgress.setProModel(1);
                tv_title.setText(UIUtils.getString(R.string.str_main_weight));
                // The stored unit system is used directly as an index into the weight unit array,
                // so it must lie within that array's length.
                int unitSystem = PreferencesHelper.getInstance().getUnitSystem();
                tv_ll_right.setText(UIUtils.getString(R.string.main_today_goal) + "  --" + UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem]);
                break;
            case 2:
                levelProgress.setProModel(2);//睡眠
                tv_title.setText(UIUtils.getString(R.string.str_main_sleep));
                break;
            case 3:
                levelProgress.setProModel(3);
                tv_title.setText(UIUtils.getString(R.string.str_main_heart));
                break;
            case 4:
                levelProgress.setProModel(4);
                tv_title.setText(UIUtils.getString(R.string.str_main_blood));
                tv_img_right.setVisibility(GONE);
                break;
            case 5:
                levelProgress.setProModel(5);
                tv_title.setText(UIUtils.getString(R.string.str_main_hrv));
                // INVISIBLE hides the icon but keeps its space in the layout, whereas GONE in the
                // other modes also removes the space.
                item_icon.setVisibility(INVISIBLE);
                break;
            case 6:
                levelProgress.setProModel(6);
                // Mode 6 shows only the centred label: title, icon and both right-hand texts are
                // removed from the layout.
                tv_center.setVisibility(VISIBLE);
                tv_title.setVisibility(GONE);
                item_icon.setVisibility(GONE);
                tv_img_right.setVisibility(GONE);
                tv_right_title.setVisibility(GONE);
                break;
            case 7:
                // Mode 7 shows tv_center and hides the right image text, then continues into case
                // 9, which sets the bar model and the SpO2 title.
                levelProgress.setProModel(5);
                tv_center.setVisibility(VISIBLE);
                tv_img_right.setVisibility(GONE);
                // falls through to case 9

            case 9:
                levelProgress.setProModel(9);
                tv_title.setText(UIUtils.getString(R.string.str_main_spo2));
                break;
            case 8:
                levelProgress.setProModel(8);
                tv_title.setText(UIUtils.getString(R.string.str_main_temp));
                break;



        }

    }

    /**
     * Size is passed to setTextSize, which takes scaled pixels, and each setter returns this so
     * calls can be chained.
     */
    public ProMainView setTv_title(int size, String tv_title) {
        this.tv_title.setTextSize(size);
        this.tv_title.setText(tv_title);
        return this;
    }

    /**
     * Only stores the mode: the title text and visibility set by init at construction stay as they
     * were, and the bar only receives the new mode on refresh.
     */
    public ProMainView setPro_Model(int size) {
        this.ProModel = size;
        return this;
    }

    public ProMainView setTv_right_title(int size, String tv_title) {
        this.tv_right_title.setTextSize(size);
        this.tv_right_title.setText(tv_title);
        return this;
    }

    public ProMainView setTv_img_right(int size, String image_title) {
        this.tv_img_right.setTextSize(size);
        this.tv_img_right.setText(image_title);


        return this;
    }

    public void refresh() {
        levelProgressBar.setProModel(ProModel);
        levelProgressBar.refresh();
        invalidate();
    }

    /**
     * Hands the sleep entries and their labels straight to the bar; the list is untyped, so its
     * element type is whatever LevelProgressBar expects.
     */
    public ProMainView setSleepList(List sleepTable, String[] string) {

        levelProgressBar.setSleepList(sleepTable, string);
        return this;
    }

    public ProMainView setTextArr(String[] strings) {
        levelProgressBar.setTextArr(strings);
        return this;
    }

    public ProMainView setColorArr(int[] ints) {
        levelProgressBar.setColorArr(ints);
        return this;
    }

    public ProMainView setTv_ll_right(int size, String step) {
        this.tv_ll_right.setTextSize(size);
        this.tv_ll_right.setText(step);
        return this;
    }

    @SuppressLint("SetTextI18n")
    public ProMainView setTv_Center(int tv_center_size, String tv_center_value) {
        tv_center.setTextSize(tv_center_size);
        tv_center.setText(tv_center_value);
        return this;
    }

    public ProMainView setLevel(int level, Float step) {
        levelProgressBar.setLevel(level, step);
        return this;
    }

    /**
     * Converts step and goal to a whole percentage for the bar; for example, goal 8000 and step
     * 6000 give 0.75 × 100 = 75.
     */
    public ProMainView setProgress(int goal, int step) {


        // With goal 0 the float division gives Infinity, or NaN when step is also 0, and the int
        // cast turns these into Integer.MAX_VALUE or 0.
        levelProgressBar.setCurrX((int) (((float) step / (float) goal) * 100));
        return this;
    }

    /**
     * Each blood-pressure value becomes a percentage of its own maximum: minLid against XmaxLid
     * and maxLid against YmaxLid. For example, minLid 60 of XmaxLid 120 gives 50, and maxLid 150
     * of YmaxLid 200 gives 75.
     */
    public ProMainView setProgressBP(int YmaxLid, int XmaxLid, int maxLid, int minLid) {

        levelProgressBar.setCurrXBP((int) (((float) minLid / (float) XmaxLid) * 100), (int) (((float) maxLid / (float) YmaxLid) * 100));


        return this;
    }



    public ProMainView setTv_ll(int size, String step) {
        this.tv_ll.setTextSize(size);
        this.tv_ll.setText(step);
        return this;
    }

    /**
     * This constructor delegates to the (context, int, attrs) one, which inflates the layout
     * before obtainStyledAttributes touches item_icon and tv_title.
     */
    public ProMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, defStyleAttr, attrs);
    }


    private void obtainStyledAttributes(AttributeSet attrs) {
        // Attributes are read by index, so 0 to 5 must follow the declaration order of the
        // ProMainView styleable. With null attrs every getter returns its default here.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProMainView);
        TextSize = typedArray.getDimension(4, 30);
        TextColor = typedArray.getInteger(3, Color.GRAY);
        progressHeight = typedArray.getInteger(1, 30);
        // The default of 1 puts a card without this attribute into the weight mode.
        ProModel = typedArray.getInteger(5, 1);
        // Falls back to the launcher icon when no icon resource is given.
        item_icon.setImageResource(typedArray.getResourceId(0, R.mipmap.ic_launcher));
        tv_title.setText(typedArray.getString(2));
        typedArray.recycle();

    }



}
