/*
 * Shows one day of blood-oxygen readings as a bar chart, with controls to move between dates. The
 * activity binds its views and sets up the chart, then creates BloodOxygenPresenter and starts it.
 * The presenter calls back through the View methods to fill the date labels, the max and min
 * values and the readings. Date changes come from the previous and next buttons or from
 * CalendarActivity's result, and each is passed to the presenter. Each reading's time of day
 * becomes a ten-minute x slot, and its saturation becomes a bar hanging below the 100% line.
 */
package com.dradanor.osportplus.function.bloodoxygen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.dradanor.osportplus.Exception.Slog
import com.dradanor.osportplus.R
import com.dradanor.osportplus.base.BaseActivity
import com.dradanor.osportplus.function.calendar.CalendarActivity
import com.dradanor.osportplus.utils.UIUtils
import com.dradanor.osportplus.utils.UtilTools
import com.dradanor.osportplus.view.ThemeTextView
import data.greendao.bean.FitCloudBO

class BloodOxygenActivity : BaseActivity(), BloodOxygenContract.View {
    private var mPresenter: BloodOxygenContract.Presenter? = null
    var numberOfPoints = 1440
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_oxygen)
        //绑定
        ButterKnife.bind(this)
        // Views and chart are set up before the presenter exists, so its first callbacks find a
        // configured chart. The click listeners use a safe call, so a tap made while mPresenter is
        // null does nothing.
        initView()

        mPresenter = BloodOxygenPresenter(this)
        (mPresenter as BloodOxygenPresenter).createStart()
    }

    override fun initView() {
        initToolbarView()
        initBarChartSetting(findViewById<BarChart>(R.id.chart_data_details))
        //上一日期
        findViewById<ImageView>(R.id.img_date_previous).setOnClickListener { mPresenter?.setDatePrevious() }
        //下一日期
        findViewById<ImageView>(R.id.img_date_next).setOnClickListener { mPresenter?.setDateNext() }
        //选择
        findViewById<ImageView>(R.id.img_date_calendar).setOnClickListener { startActivityForResult(Intent(this, CalendarActivity::class.java), 1000) }
    }

    /**
     * Request code 1000 matches the calendar launch in initView. The bundle is null when the
     * calendar returns no data, and then the date stays as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bundle = data?.getBundleExtra(CalendarActivity.RESULT_CALENDAR)
        if (requestCode == 1000 && bundle != null) {
            // Builds a zero-padded date string, so month 3 and day 5 become 03 and 05. The month
            // value is used as received, with no offset.
            mPresenter?.setDate(String.format(java.util.Locale.US, "%d-%02d-%02d",
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_YEAR),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_MONTH),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_DAY)))
        }
    }

    private fun initToolbarView() {
        //初始化顶部toolbar
        val toolbarConnect = findViewById<View>(R.id.toolbar_connect) as Toolbar
        toolbarConnect.title = ""
        setSupportActionBar(toolbarConnect)
        toolbarConnect.setNavigationIcon(R.mipmap.back)
        findViewById<View>(R.id.img_toolbar_connect_scan).visibility = View.GONE
        (findViewById<View>(R.id.tv_toolbar_connect_title) as TextView).setText(R.string.str_main_bo)
    }

    override fun showTvDateToday(str: String) {
        findViewById<TextView>(R.id.tv_date_switch_today)!!.setText(str)
    }

    override fun showTvDateWeek(str: String) {
        // An empty or null week text hides the week label instead of showing a blank one.
        if (UtilTools.isNullOrEmpty(str)) {
            findViewById<TextView>(R.id.tv_date_switch_week)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_date_switch_week)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_date_switch_week)!!.setText(str)
        }
    }

    override fun showTvDateDay(str: String) {
        findViewById<TextView>(R.id.tv_date_switch_day).setText(str)
    }

    override fun showTvDateMonth(str: String) {
        findViewById<TextView>(R.id.tv_date_switch_month).setText(str)
    }

    override fun showTvDateYear(str: String) {
        findViewById<TextView>(R.id.tv_date_switch_year).setText(str)
    }

    /**
     * Entries and colors are built in step, so the color at index i belongs to bar i.
     */
    override fun showData(list: List<FitCloudBO>) {
        Slog.d("showData  "+list.size)
        val yVals = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        for (bo in list) {
            Slog.d("Bo  "+ bo)
            var TempTime = bo.dateTime
            // Expects dateTime to hold a space followed by an hours:minutes time. Without a space
            // or a colon the split indexes throw.
            var t = TempTime.split(" ")
            var h = t[1].split(":")
            //转换为当天的分钟数
            var dtime = h[0].toInt() * 60F + (h[1].toInt())
            // Stores the shortfall below 100 as a negative value. A reading of 96 becomes -4, a
            // bar that hangs down from 0, and the left-axis formatter adds 100 back.
            var bodata = -(100 - bo.bloodOxygen).toFloat()
            yVals.add(BarEntry(dtime / 10, bodata))
            // Readings of 90 and above get one color, and lower readings get the other.
            if (bo.bloodOxygen >= 90)
                colors.add(UIUtils.getColor(R.color.ecg_line_clolor))
            else {
                colors.add(UIUtils.getColor(R.color.detail_color1))
            }
        }
        val chart = findViewById<BarChart>(R.id.chart_data_details)
        //设置数据
        setData(chart, yVals, colors)
    }

    override fun showMaxAndMinBO(maxBO: Int, minBo: Int) {
        findViewById<ThemeTextView>(R.id.ttv_bo_max)!!.setText("$maxBO %")
        findViewById<ThemeTextView>(R.id.ttv_bo_min)!!.setText("$minBo %")
    }

    /**
     * Listeners read mPresenter when they are clicked, so a presenter set here is used from then
     * on.
     */
    override fun setPresenter(presenter: BloodOxygenContract.Presenter) {
        mPresenter = presenter
    }


    private fun initBarChartSetting(mBarChart: BarChart?) {
        if (mBarChart == null) return;
        mBarChart.setDrawBarShadow(false) //设置阴影
        mBarChart.setDrawValueAboveBar(true)
        mBarChart.getDescription().setEnabled(false)
        //每页概览数据
        mBarChart.setMaxVisibleValueCount(24)
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawGridBackground(false)

        val xAxis = mBarChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.setGranularity(1f) // 每格10分钟
        // An x range of -0.5 to 144 spans 144 ten-minute slots, which is 24 hours. The half-slot
        // margin keeps the bar at slot 0 fully visible.
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setAxisMaximum(144f)
        xAxis.setLabelCount(5)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Converts a slot back to a clock label. Value 51.5 gives 515 minutes, hour 8 and
                // minute 35, so "8:35". Minutes are padded to two digits and hours are not, so
                // value 6 gives "1:00".
                var time = value * 10
                val hour = Math.floor(time / 60.toDouble()).toInt()
                var minute = (time % 60).toInt().toString()
                if (minute.length < 2) {
                    minute = "0$minute"
                }
                return "$hour:$minute"
            }
        }

        val leftAxis = mBarChart.getAxisLeft()
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setSpaceTop(10f)
        // The axis runs from -30 to 0, which the formatter below shows as 70% to 100%.
        leftAxis.setAxisMinimum(-30f)
        leftAxis.setLabelCount(5)
        leftAxis.setAxisMaximum(0f)

        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Undoes the shift made in showData, so -4 is shown as "96%".
                return "${(value + 100).toInt()}%"
            }
        }

        val rightAxis = mBarChart.getAxisRight()
        rightAxis.setEnabled(false)
        val l = mBarChart.getLegend()
        l.setEnabled(false)
    }

    /**
     * Replaces the values in the first data set when the chart already has one, and builds a new
     * set otherwise. Colors follow the same index order as the entries.
     */
    fun setData(mBarChart: BarChart?, yVals1: List<BarEntry>, lineColorInt: MutableList<Int>) {
        if (mBarChart == null) {
            return
        }

        // When a data set already exists, its entries and their colors are replaced.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {

            val set1 = mBarChart.getData().getDataSetByIndex(0) as BarDataSet
            set1.setValues(yVals1)
            set1.setColors(lineColorInt)

            // Both notifications are needed after replacing values, so the data and the chart
            // recompute their bounds before redraw.
            mBarChart.getData().notifyDataChanged()
            mBarChart.notifyDataSetChanged()

        } else {
            val set1 = BarDataSet(yVals1, "")
            set1.setColors(lineColorInt)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // Bar width is in x units, so 0.5 is half a ten-minute slot.
            data.setBarWidth(0.5f)
            mBarChart.setData(data)
        }

        // Per-bar value labels are turned off on every set, whichever branch ran above.
        for (set in mBarChart.getData().getDataSets()) {
            set.setDrawValues(false)
        }

        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
    }
}
