/*
 * Connects a BleSwimReportFragment to the views of its inflated layout, and later disconnects it.
 * The constructor looks up each view by resource ID in the given root view and assigns it, cast to
 * the expected type, to a field of the fragment. unbind then clears the stored target and sets
 * each of those same fields back to null. The constructor runs first, and unbind may run only once
 * per binding.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

import lecho.lib.hellocharts.view.LineChartView;

public class BleSwimReportFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were filled. It stays set until unbind; null afterwards marks the
     * binding as already cleared.
     */
    private BleSwimReportFragment target;

    /**
     * Every lookup is required: if an ID is missing from source, or its view is not of the named
     * class, ButterKnife throws, and the quoted field text goes into the error message so the
     * failing field can be found. Binding stops at the first failure, leaving the later fields
     * unset.
     */
    public BleSwimReportFragment_ViewBinding(BleSwimReportFragment target, View source) {
        this.target = target;

        // Pace section: average text and its container, best value, title, chart unit, icon and
        // line chart. The altitude and cadence sections below repeat the same pattern.
        target.tvSportReportPaceAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_average, "field 'tvSportReportPaceAverage'", ThemeTextView.class);
        target.llSportReportPaceAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_pace_average, "field 'llSportReportPaceAverage'", LinearLayout.class);
        target.tvSportReportPaceBest = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_best, "field 'tvSportReportPaceBest'", ThemeTextView.class);
        target.tvSportReportPaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_title, "field 'tvSportReportPaceTitle'", ThemeTextView.class);
        target.tvSportReportPaceChartUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_chart_unit, "field 'tvSportReportPaceChartUnit'", ThemeTextView.class);
        target.imgSportReportPaceIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_pace_ico, "field 'imgSportReportPaceIco'", ImageView.class);
        target.chartSportReportPace = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_pace, "field 'chartSportReportPace'", LineChartView.class);
        target.tvSportReportAltitudeAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_altitude_average, "field 'tvSportReportAltitudeAverage'", ThemeTextView.class);
        target.llSportReportAltitudeAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_altitude_average, "field 'llSportReportAltitudeAverage'", LinearLayout.class);
        target.tvSportReportAltitudeMaximum = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_altitude_maximum, "field 'tvSportReportAltitudeMaximum'", ThemeTextView.class);
        target.imgSportReportAltitudeIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_altitude_ico, "field 'imgSportReportAltitudeIco'", ImageView.class);
        target.chartSportReportAltitude = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_altitude, "field 'chartSportReportAltitude'", LineChartView.class);
        target.tvSportReportCadenceAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_cadence_average, "field 'tvSportReportCadenceAverage'", ThemeTextView.class);
        target.llSportReportCadenceAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_cadence_average, "field 'llSportReportCadenceAverage'", LinearLayout.class);
        target.tvSportReportCadenceMaximum = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_cadence_maximum, "field 'tvSportReportCadenceMaximum'", ThemeTextView.class);
        target.imgSportReportCadenceIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_cadence_ico, "field 'imgSportReportCadenceIco'", ImageView.class);
        target.chartSportReportCadence = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_cadence, "field 'chartSportReportCadence'", LineChartView.class);
        // These five views are bound outside the three report sections; a field added here needs a
        // matching null assignment in unbind.
        target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", ThemeTextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", ThemeTextView.class);
        target.tvCadence = Utils.findRequiredViewAsType(source, R.id.tv_cadence, "field 'tvCadence'", ThemeTextView.class);
        target.tvCadenceUnit = Utils.findRequiredViewAsType(source, R.id.tv_cadence_unit, "field 'tvCadenceUnit'", ThemeTextView.class);
        target.llMaxnum = Utils.findRequiredViewAsType(source, R.id.ll_maxnum, "field 'llMaxnum'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before clearing the views makes a second
        // unbind throw IllegalStateException instead of running again.
        BleSwimReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the views, so they can be
        // collected even while the fragment object itself lives on.
        target.tvSportReportPaceAverage = null;
        target.llSportReportPaceAverage = null;
        target.tvSportReportPaceBest = null;
        target.tvSportReportPaceTitle = null;
        target.tvSportReportPaceChartUnit = null;
        target.imgSportReportPaceIco = null;
        target.chartSportReportPace = null;
        target.tvSportReportAltitudeAverage = null;
        target.llSportReportAltitudeAverage = null;
        target.tvSportReportAltitudeMaximum = null;
        target.imgSportReportAltitudeIco = null;
        target.chartSportReportAltitude = null;
        target.tvSportReportCadenceAverage = null;
        target.llSportReportCadenceAverage = null;
        target.tvSportReportCadenceMaximum = null;
        target.imgSportReportCadenceIco = null;
        target.chartSportReportCadence = null;
        target.tvAltitude = null;
        target.tvUnit = null;
        target.tvCadence = null;
        target.tvCadenceUnit = null;
        target.llMaxnum = null;
    }
}
