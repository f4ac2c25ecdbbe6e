/*
 * Draws a horizontal bar as a ProgressBar subclass, for one or more display modes. A mode can be a
 * bar of coloured segments, a set of sleep segments with a legend, or a range with one or two
 * triangle markers. Callers set colours, labels, marker values or sleep data through chained
 * setters, then call refresh() or setProModel() to redraw. Each setProModel call appends its mode
 * to mdoellist, and onDraw paints every listed mode in turn at the same origin. onMeasure must run
 * first, because every x position is a value out of getMax() scaled to mTotalWidth, the content
 * width it stores.
 */
package com.dradanor.osportplus.view.ProgressView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text size and colour come from the layout attributes. Colours for the segments are colour
 * resource IDs, resolved with getResources().getColor at draw time.
 */
public class LevelProgressBar extends ProgressBar {

    /**
     * Reused by the sleep legend for each coloured swatch, replaced with a new Rect for every
     * swatch.
     */
    private Rect rect;

    /**
     * Stroke paint shared by all bar segments; each segment sets its own colour before drawing, so
     * the order of setColor and drawLine matters.
     */
    private Paint mPaint;

    /**
     * Stroke width of the bar and part of the measured height. The constructor overwrites it from
     * the attribute, whose default is 20.
     */
    private int progressHeight = 30;

    /**
     * Content width (measured width minus horizontal padding), set in onMeasure and used by every
     * x-position helper.
     */
    private int mTotalWidth;
    int textHeight;

    private int TextSize;//文字大小

    private int TextColor;//文字颜色
    /**
     * Written by modes 2, 3 and 4. Mode 1 declares a local of the same name, and modes 5, 8 and 9
     * use their own locals.
     */
    private int lineY; //线条实例Y轴位置
    private int[] ColorArr;//颜色数组
    private String[] StrArr = {UIUtils.getString(R.string.str_main_partial), UIUtils.getString(R.string.str_main_standard), UIUtils.getString(R.string.str_main_standard), UIUtils.getString(R.string.str_main_overweight)};

    /**
     * Placeholder legend texts for the sleep mode, replaced by setSleepList. The legend reads
     * indices 0 to 2, so any array set here needs at least three entries.
     */
    private String[] StrsleepArr = {0 + UIUtils.getString(R.string.str_main_hour), 0 + UIUtils.getString(R.string.str_main_hour), 0 + UIUtils.getString(R.string.str_main_hour)};//睡眠时长文字

    private int CurrX = 0;//当前值
    private int CurrXLow = 0;//当前值
    private int CurrXHight = 0;//当前值
    private float lastSleepTime;
    private float currSleepTime;
    private int level = 0;
    private float levelProportion = 0;
    private Path path;
    private Paint p;
    private static final String TAG = "LevelProgressBar";
    /**
     * Static, so a write from any instance is seen by all of them; the drawing itself is driven by
     * mdoellist, not by this field.
     */
    private static int ProModel = 1;
    private int lastWidth;

    /**
     * Reachable only inside the class; it runs init but neither reads attributes nor creates
     * mPaint.
     */
    private LevelProgressBar(Context context) {
        super(context);
        init();
    }

    public LevelProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Myattrs = attrs;
        init();
        // Without this flag the ViewGroup-style skip of onDraw could apply; it makes sure onDraw
        // runs.
        setWillNotDraw(false);
        obtainStyledAttributes(attrs);
        // Created after the attributes are read; onDraw depends on it being non-null.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // init already ran through the three-argument constructor; this call sets the default
        // colour array again.
        init();
    }

    private AttributeSet Myattrs;


    /**
     * Index arguments are positions within R.styleable.LevelProgressBar: 3 is the text size (raw
     * integer passed straight to setTextSize, so pixels, default 30), 2 the text colour and 0 the
     * bar height (default 20).
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.LevelProgressBar);
        TextSize = attributes.getInteger(3, 30);
        // Read as a colour, resolving a colour resource or a literal. The fallback is Color.GRAY's
        // ARGB value.
        TextColor = attributes.getColor(2, Color.GRAY);
        progressHeight = attributes.getInteger(0, 20);

        // TypedArray must be recycled after reading; values are already copied into fields.
        attributes.recycle();
    }


    /**
     * Converts dp to pixels with the screen density and truncates; at density 2.0, 10dp gives
     * 20px.
     */
    private int dpTopx(int num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as is, whatever its mode; only the height is computed.
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        // textHeight is always 80. Only when the parent does not fix the height does the view
        // compute its own height. That height is padding + 80 + progressHeight + 10dp.
        textHeight = 80;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightVal = getPaddingTop() + getPaddingBottom() + textHeight + progressHeight + dpTopx(10);
        }
        setMeasuredDimension(widthVal, heightVal);
        // Example: measured width 1080 with 20px padding on each side gives mTotalWidth 1040.
        mTotalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        {

            // Each entry is drawn separately at the same translated origin, so several modes
            // overlay each other; a duplicate entry paints the same mode twice. Values with no
            // case draw nothing.
            for (int mdoel : mdoellist) {
                switch (mdoel) {
                    case 1:
                        // Default StrArr has four entries, so this branch runs unless setTextArr
                        // installs three or fewer.
                        if (StrArr.length > 3) {
                            // Replaces whatever setColorArr stored with six entries of one colour,
                            // on every draw of this mode, so later modes in the same pass see this
                            // array.
                            ColorArr = new int[]{
                                    R.color.colorQblue, R.color.colorQblue, R.color.colorQblue, R.color.colorQblue, R.color.colorQblue,  R.color.colorQblue,
                            };
                            canvas.save();
                            canvas.translate(getPaddingLeft(), getPaddingTop());
                            int LineW = progressHeight;//线的宽度
                            // Since textHeight is 80, this reduces to progressHeight / 2 + 10dp;
                            // with progressHeight 20 at density 2.0 it is 10 + 20 = 30.
                            int lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                            mPaint.setColor(Color.GRAY);
                            mPaint.setStrokeCap(Paint.Cap.SQUARE);
                            mPaint.setStrokeWidth(LineW);
                            //背景
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, mTotalWidth - (progressHeight / 2) - 20, lineY, mPaint);
                            //分段颜色
                            mPaint.setColor(getResources().getColor(ColorArr[0]));
                            // Four segments split the bar at the 25, 50 and 75 marks; the first
                            // starts at the same left inset as the grey background line.
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, getCurrProX(25), lineY, mPaint);
                            mPaint.setColor(getResources().getColor(ColorArr[1]));
                            canvas.drawLine(getCurrProX(25), lineY, getCurrProX(50), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[2]));
                            canvas.drawLine(getCurrProX(50), lineY, getCurrProX(75), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[3]));
                            canvas.drawLine(getCurrProX(75), lineY, getCurrProX(100), lineY, mPaint);

                            //绘制进度指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);
                            // level steps in units of 25. The marker is interpolated inside the
                            // segment that ends at level, by levelProportion. Example with max 100
                            // and mTotalWidth 1000: level 50 and proportion 0.5 give 268 + (518 -
                            // 268) * 0.5 = 393.
                            if (level == 0) {
                                weightX = (float) getCurrProX(0);
                            } else {
                                weightX = getCurrProX(level - 25) + (getCurrProX(level) - getCurrProX(level - 25)) * levelProportion;
                            }
                            // Clamps the marker between the 0 mark and just short of the 100 mark.
                            // The tip stays inside the bar's span, and the right half-width of the
                            // triangle fits too.
                            if (weightX < getCurrProX(0)) {
                                weightX = (float) getCurrProX(0);
                            }
                            if (weightX > (getCurrProX(100) - getProX(3))) {
                                weightX = (getCurrProX(100) - getProX(3));
                            }
                            path = new Path();
                            // Tip sits getProX(3) above the bar's centre line, base getProX(5)
                            // above it, so the triangle points down at the bar and is 2 *
                            // getProX(3) wide.
                            path.moveTo(weightX, lineY - getProX(3));
                            path.lineTo(weightX - getProX(3), lineY - getProX(5));
                            path.lineTo(weightX + getProX(3), lineY - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);
                            canvas.restore();
                        }
                        break;
                    case 2://睡眠
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());

                        int LineW1 = progressHeight;//线的宽度
                        lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                        // Only the background line colour depends on the app theme; the segments
                        // always use each entry's own colour.
                        if (OsportApplication.osportTheme == Constants.APP_THEME_FITNESS4KIDS) {
                            mPaint.setColor(UIUtils.getColor(R.color.background));
                        } else {
                            mPaint.setColor(Color.GRAY);
                        }
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW1);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, mTotalWidth - (progressHeight / 2) - 20, lineY, mPaint);

                        if (sleepList != null && sleepList.size() > 0) {
                            // Only positive times are summed. If none is positive, sumTime stays 0
                            // and the float division gives Infinity rather than throwing.
                            float sumTime = 0;
                            for (SleepChart sleepChart : sleepList) {
                                if (sleepChart.getSleepTimes() > 0) {
                                    sumTime += sleepChart.getSleepTimes();
                                }
                            }
                            // Full-scale width per unit of time. Example: times 2, 3 and 5 with
                            // getCurrProX(100) of 1018 give 101.8 per unit.
                            float sleepScal = getCurrProX(100) / sumTime;//比例

                            float lastLineX = 0;//上一段的结束位置

                            for (int i = 0; i < sleepList.size(); i++) {
                                // Negative times count as zero length, matching the sum above, so
                                // the segments add up to the full scale.
                                float sleepTimes = sleepList.get(i).getSleepTimes() > 0 ? sleepList.get(i).getSleepTimes() : 0;
                                mPaint.setColor(getResources().getColor(sleepList.get(i).getSleepStateColor()));
                                // Stored only; the drawing below uses sleepTimes * sleepScal.
                                currSleepTime = sleepTimes * getSleepCurrProX(sleepScal);
                                if (i == 0) {
                                    // The first segment starts at the bar's left inset. Its end and
                                    // lastLineX both use sleepTimes * sleepScal, the same scale.
                                    canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, sleepTimes * sleepScal, lineY, mPaint);
                                    lastLineX += sleepTimes * sleepScal - 0;
                                } else {
                                    // Continuing the example: the second segment runs from 203.6
                                    // to 509 and the third from 509 to 1018.
                                    canvas.drawLine(lastLineX, lineY, lastLineX + sleepTimes * sleepScal, lineY, mPaint);
                                    lastLineX += sleepTimes * sleepScal;
                                }

                            }

                        }


                        // Any non-empty array enters here but indices 0, 1 and 2 are read, so
                        // fewer than three entries throw.
                        if (StrsleepArr.length > 0) {
                            int Six1 = getCurrProX(33);

                            int leftLeve1 = progressHeight / 2 + 0;

                            // Half the distance from progressHeight / 2 to the 33 mark, used
                            // directly as an x position. With mTotalWidth 1000 and progressHeight
                            // 20 that is (348 - 10) / 2 = 169.
                            int siz3 = (Six1 - leftLeve1) / 2;

                            // Swatch 20px square, its right edge 60px left of the anchor and
                            // bottom edge on the text baseline at lineY + 60.
                            rect = new Rect(siz3 - 80, lineY + 60 - 20, siz3 - 60, lineY + 60);
                            canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorBblue)));

                            // Text paint is centre-aligned, so the label is centred 10px right of
                            // the anchor.
                            canvas.drawText(StrsleepArr[0], siz3 + 10, lineY + 60, getTextPaint(TextSize, TextColor));


                            int Six = getCurrProX(66);

                            int Six0 = getCurrProX(33);

                            // Midpoint between the 33 and 66 marks; in the same example 348 + 165
                            // = 513.
                            int siz = (Six - Six0) / 2;


                            rect = new Rect(siz + Six0 - 80, lineY + 60 - 20, siz + Six0 - 60, lineY + 60);
                            canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorDblue)));

                            canvas.drawText(StrsleepArr[1], siz + Six0 + 10, lineY + 60, getTextPaint(TextSize, TextColor));


                            int Nie = getCurrProX(99);

                            int Six1_1 = getCurrProX(66);

                            // Midpoint between the 66 and 99 marks; in the same example 678 + 165
                            // = 843.
                            int Nie1 = (Nie - Six1_1) / 2;

                            rect = new Rect(Nie1 + Six1_1 - 80, lineY + 60 - 20, Nie1 + Six1_1 - 60, lineY + 60);
                            canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorLorenge)));

                            canvas.drawText(StrsleepArr[2], Nie1 + Six1_1 + 10, lineY + 60, getTextPaint(TextSize, TextColor));

                            canvas.restore();

                        }


                        break;
                    case 3:
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());

                        int LineW2 = progressHeight;//线的宽度
                        lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW2);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, mTotalWidth - (progressHeight / 2) - 20, lineY, mPaint);
                        //分段颜色
                        if (ColorArr.length > 5) {
                            mPaint.setColor(getResources().getColor(ColorArr[0]));
                            // Segment boundaries at 50, 60, 70, 80 and 90, with the last ending
                            // 20px short of the 100 mark.
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, getCurrProX(50), lineY, mPaint);
                            mPaint.setColor(getResources().getColor(ColorArr[1]));
                            canvas.drawLine(getCurrProX(50), lineY, getCurrProX(60), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[2]));
                            canvas.drawLine(getCurrProX(60), lineY, getCurrProX(70), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[3]));
                            canvas.drawLine(getCurrProX(70), lineY, getCurrProX(80), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[4]));
                            canvas.drawLine(getCurrProX(80), lineY, getCurrProX(90), lineY, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[5]));
                            canvas.drawLine(getCurrProX(90), lineY, getCurrProX(100) - 20, lineY, mPaint);


                            //绘制进度指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);

                            path = new Path();
                            // Marker at the value set by setCurrX, same triangle shape as mode 1
                            // but with no clamping.
                            path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                            path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                            path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);
                            canvas.restore();
                        }
                        break;

                    case 4:   //血压
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());

                        int LineW3 = progressHeight;//线的宽度
                        lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW3);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, mTotalWidth - (progressHeight / 2) - 20, lineY, mPaint);
                        //分段颜色
                        if (ColorArr.length > 5) {
                            mPaint.setColor(getResources().getColor(ColorArr[0]));
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY, getCurrProX(10), lineY, mPaint);
                            mPaint.setColor(getResources().getColor(ColorArr[1]));
                            canvas.drawLine(getCurrProX(10), lineY, getCurrProX(30), lineY, mPaint);
                            // Labels are the literal strings shown, each centred one unit left of
                            // its segment boundary and 40px below the bar's centre line.
                            canvas.drawText("60", getCurrProX(9), (float) (lineY + 40), getTextPaint(TextSize, TextColor));

                            mPaint.setColor(getResources().getColor(ColorArr[2]));
                            canvas.drawLine(getCurrProX(30), lineY, getCurrProX(40), lineY, mPaint);
                            canvas.drawText("80", getCurrProX(29), (float) (lineY + 40), getTextPaint(TextSize, TextColor));

                            mPaint.setColor(getResources().getColor(ColorArr[3]));
                            canvas.drawLine(getCurrProX(40), lineY, getCurrProX(70), lineY, mPaint);
                            canvas.drawText("90", getCurrProX(39), (float) (lineY + 40), getTextPaint(TextSize, TextColor));

                            mPaint.setColor(getResources().getColor(ColorArr[4]));
                            canvas.drawLine(getCurrProX(70), lineY, getCurrProX(90), lineY, mPaint);
                            canvas.drawText("120", getCurrProX(69), (float) (lineY + 40), getTextPaint(TextSize, TextColor));

                            mPaint.setColor(getResources().getColor(ColorArr[5]));
                            canvas.drawLine(getCurrProX(90), lineY, getCurrProX(100) - 20, lineY, mPaint);
                            canvas.drawText("140", getCurrProX(89), (float) (lineY + 40), getTextPaint(TextSize, TextColor));


                            //绘制低值指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);

                            // Two markers share the bar: this one at CurrXLow, the next at
                            // CurrXHight, both from setCurrXBP.
                            path = new Path();
                            path.moveTo(getCurrProX(CurrXLow), lineY - getProX(3));
                            path.lineTo(getCurrProX(CurrXLow) - getProX(3), lineY - getProX(5));
                            path.lineTo(getCurrProX(CurrXLow) + getProX(3), lineY - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);

                            //绘制高值指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);

                            path = new Path();
                            path.moveTo(getCurrProX(CurrXHight), lineY - getProX(3));
                            path.lineTo(getCurrProX(CurrXHight) - getProX(3), lineY - getProX(5));
                            path.lineTo(getCurrProX(CurrXHight) + getProX(3), lineY - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);
                            canvas.restore();
                        }
                        break;

                    case 5:
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        int LineW4 = progressHeight;//线的宽度
                        int lineY2 = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW4);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY2, mTotalWidth - (progressHeight / 2) - 20, lineY2, mPaint);
                        // No length check here: indices 0 to 2 of ColorArr and StrArr are read, so
                        // both need at least three entries.
                        mPaint.setColor(getResources().getColor(ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY2, getCurrProX(33), lineY2, mPaint);
                        // Band texts come from StrArr and numeric labels are literals; text
                        // baseline is 50px below the bar's centre line.
                        canvas.drawText(StrArr[0], getCurrProX(10), (float) (lineY2 + 50), getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[1]));
                        canvas.drawLine(getCurrProX(33), lineY2, getCurrProX(66), lineY2, mPaint);
                        canvas.drawText("70", getCurrProX(32), (float) (lineY2 + 50), getTextPaint(TextSize, TextColor));
                        canvas.drawText(StrArr[1], getCurrProX(49), (float) (lineY2 + 50), getTextPaint(TextSize, TextColor));

                        mPaint.setColor(getResources().getColor(ColorArr[2]));
                        canvas.drawLine(getCurrProX(66), lineY2, getCurrProX(99), lineY2, mPaint);
                        canvas.drawText("90", getCurrProX(65), (float) (lineY2 + 50), getTextPaint(TextSize, TextColor));
                        canvas.drawText(StrArr[2], getCurrProX(90), (float) (lineY2 + 50), getTextPaint(TextSize, TextColor));


                        //绘制进度指示三角
                        p = new Paint();
                        p.setAntiAlias(true);
                        p.setColor(Color.GRAY);
                        p.setStyle(Paint.Style.FILL);
                        p.setStrokeWidth(3);

                        path = new Path();
                        path.moveTo(getCurrProX(CurrX), lineY2 - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY2 - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY2 - getProX(5));
                        path.close();
                        canvas.drawPath(path, p);
                        canvas.restore();
                        break;

                    case 6:
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        int LineW5 = progressHeight;//线的宽度
                        int lineY3 = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW5);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY3, mTotalWidth - (progressHeight / 2) - 20, lineY3, mPaint);
                        // Draws the same layout as mode 5, with identical boundaries, labels and
                        // marker.
                        mPaint.setColor(getResources().getColor(ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY3, getCurrProX(33), lineY3, mPaint);
                        canvas.drawText(StrArr[0], getCurrProX(10), (float) (lineY3 + 50), getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[1]));
                        canvas.drawLine(getCurrProX(33), lineY3, getCurrProX(66), lineY3, mPaint);
                        canvas.drawText("70", getCurrProX(32), (float) (lineY3 + 50), getTextPaint(TextSize, TextColor));
                        canvas.drawText(StrArr[1], getCurrProX(49), (float) (lineY3 + 50), getTextPaint(TextSize, TextColor));

                        mPaint.setColor(getResources().getColor(ColorArr[2]));
                        canvas.drawLine(getCurrProX(66), lineY3, getCurrProX(99), lineY3, mPaint);
                        canvas.drawText("90", getCurrProX(65), (float) (lineY3 + 50), getTextPaint(TextSize, TextColor));
                        canvas.drawText(StrArr[2], getCurrProX(90), (float) (lineY3 + 50), getTextPaint(TextSize, TextColor));


                        //绘制进度指示三角
                        p = new Paint();
                        p.setAntiAlias(true);
                        p.setColor(Color.GRAY);
                        p.setStyle(Paint.Style.FILL);
                        p.setStrokeWidth(3);

                        path = new Path();
                        path.moveTo(getCurrProX(CurrX), lineY3 - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY3 - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY3 - getProX(5));
                        path.close();
                        canvas.drawPath(path, p);
                        canvas.restore();
                        break;

                    case 8://体温
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        int LineW6 = progressHeight;//线的宽度
                        int lineY4 = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW6);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY4, mTotalWidth - (progressHeight / 2) - 20, lineY4, mPaint);
                        // Runs only for exactly three colours; any other length leaves the
                        // background line alone.
                        if (ColorArr.length == 3) {
                            mPaint.setColor(getResources().getColor(ColorArr[0]));
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY4, getCurrProX(34), lineY4, mPaint);
                            mPaint.setColor(getResources().getColor(ColorArr[1]));
                            canvas.drawLine(getCurrProX(34), lineY4, getCurrProX(71), lineY4, mPaint);
                            canvas.drawText("36", getCurrProX(34), (float) (lineY4 + 50), getTextPaint(TextSize, TextColor));

                            mPaint.setColor(getResources().getColor(ColorArr[2]));
                            canvas.drawLine(getCurrProX(71), lineY4, getCurrProX(99), lineY4, mPaint);
                            // This label is drawn in the middle segment's colour rather than
                            // TextColor.
                            canvas.drawText("37.1", getCurrProX(71), (float) (lineY4 + 50), getTextPaint(TextSize, getResources().getColor(ColorArr[1])));


                            //绘制进度指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);

                            path = new Path();
                            path.moveTo(getCurrProX(CurrX), lineY4 - getProX(3));
                            path.lineTo(getCurrProX(CurrX) - getProX(3), lineY4 - getProX(5));
                            path.lineTo(getCurrProX(CurrX) + getProX(3), lineY4 - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);
                            canvas.restore();
                        }


                        break;
                    case 9:
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        int LineW7 = progressHeight;//线的宽度
                        int lineY5 = textHeight + progressHeight / 2 + dpTopx(10) - 80;

                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(LineW7);
                        //背景
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY5, mTotalWidth - (progressHeight / 2) - 20, lineY5, mPaint);
                        // Runs only for exactly four colours, though only the first three are
                        // drawn.
                        if (ColorArr.length == 4) {
                            mPaint.setColor(getResources().getColor(ColorArr[0]));
                            canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY5, getCurrProX(34), lineY5, mPaint);
                            mPaint.setColor(getResources().getColor(ColorArr[1]));
                            // Starts at the 10 mark, so it paints over the first segment from 10
                            // to 34.
                            canvas.drawLine(getCurrProX(10), lineY5, getCurrProX(71), lineY5, mPaint);

                            mPaint.setColor(getResources().getColor(ColorArr[2]));
                            canvas.drawLine(getCurrProX(71), lineY5, getCurrProX(99), lineY5, mPaint);


                            //绘制进度指示三角
                            p = new Paint();
                            p.setAntiAlias(true);
                            p.setColor(Color.GRAY);
                            p.setStyle(Paint.Style.FILL);
                            p.setStrokeWidth(3);

                            path = new Path();
                            path.moveTo(getCurrProX(CurrX), lineY5 - getProX(3));
                            path.lineTo(getCurrProX(CurrX) - getProX(3), lineY5 - getProX(5));
                            path.lineTo(getCurrProX(CurrX) + getProX(3), lineY5 - getProX(5));
                            path.close();
                            canvas.drawPath(path, p);
                            canvas.restore();
                        }


                        break;
                }
            }

        }

    }


    /**
     * Maps a value out of getMax() to an x position with an 18px offset, truncated. Example with
     * max 100 and mTotalWidth 1000: 25 gives 250 + 18 = 268.
     */
    private int getCurrProX(int currpro) {
        return (int) ((1.0f * currpro) / getMax() * mTotalWidth) + 18;
    }

    /**
     * Same scale but without the offset and without truncation, used for marker sizes; 3 gives 30
     * in the example above.
     */
    private float getProX(double length) {
        return (float) (length * 1.0 / getMax() * mTotalWidth);
    }

    /**
     * Float version of getCurrProX, offset included.
     */
    private float getSleepCurrProX(float currpro) {
        return (currpro * 1.0f) / getMax() * mTotalWidth + 18;
    }

    /**
     * A new paint per call; centre alignment makes the x passed to drawText the centre of the
     * text. Its default fill style also serves the legend swatches.
     */
    private Paint getTextPaint(int TextSize, int TextColor) {
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TextSize);
        mTextPaint.setColor(TextColor);
        return mTextPaint;
    }

    /**
     * Default six colour resource IDs, enough for the six-segment modes 3 and 4.
     */
    private void init() {
        ColorArr = new int[]{
                R.color.colorLgray, R.color.colorBgray, R.color.colorQgreen, R.color.colorLyellow, R.color.colorQblue, R.color.colorBred
        };
    }

    /**
     * The list contents are copied into the field's own list, so later changes to the caller's
     * list do not show; the label array is kept by reference. No redraw happens until refresh or
     * setProModel.
     */
    public LevelProgressBar setSleepList(List sleepList, String[] sleepStrArr) {
        this.StrsleepArr = null;
        this.StrsleepArr = sleepStrArr;
        this.sleepList.clear();
        this.sleepList.addAll(sleepList);
        return this;
    }

    /**
     * Stored by reference. Each mode checks or assumes a length: more than 5 for modes 3 and 4,
     * exactly 3 for mode 8, exactly 4 for mode 9, and at least 3 for modes 5 and 6.
     */
    public LevelProgressBar setColorArr(int[] ColorArr) {
        this.ColorArr = null;
        this.ColorArr = ColorArr;
        return this;
    }

    /**
     * Marker x for mode 1, recomputed on every draw of that mode.
     */
    private Float weightX;

    /**
     * The proportion is unboxed when stored into the float field, so null throws a
     * NullPointerException.
     */
    public LevelProgressBar setLevel(int mLevel, Float levelProportion) {
        this.level = mLevel;
        this.levelProportion = levelProportion;
        return this;
    }

    /**
     * Value on the same scale as getMax(), used by modes 3, 5, 6, 8 and 9.
     */
    public LevelProgressBar setCurrX(int CurrX) {
        this.CurrX = CurrX;
        return this;
    }

    public LevelProgressBar setCurrXBP(int CurrXLow, int CurrXHight) {
        this.CurrXLow = CurrXLow;
        this.CurrXHight = CurrXHight;
        return this;
    }

    public LevelProgressBar setTextArr(String[] StrArr) {
        this.StrArr = null;
        this.StrArr = StrArr;
        return this;
    }

    /**
     * The setters do not redraw on their own; this schedules onDraw.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Grows by one on each setProModel call and is never cleared here, so modes accumulate over
     * the view's life.
     */
    List<Integer> mdoellist = new ArrayList<>();
    private List<SleepChart> sleepList = new ArrayList<>();

    /**
     * Appends even when the mode is already listed, then schedules a redraw.
     */
    public void setProModel(int model) {
        ProModel = model;
        mdoellist.add(model);
        invalidate();
    }




    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
