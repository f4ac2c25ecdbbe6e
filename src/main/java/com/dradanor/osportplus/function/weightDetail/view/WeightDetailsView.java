package com.dradanor.osportplus.function.weightDetail.view;

/**
 * What the weight history presenter shows. type is the period: 0 week, 1 month, 2 year.
 */
public interface WeightDetailsView {

    /** date is a "yyyy-MM-dd" day inside the period shown. */
    void showTitleDate(String date, int type);

    /**
     * One value per day (week, month) or per month (year), in the display unit; 0 means no
     * record.
     */
    void showDistanceChartData(float[] data, int numberOfPoints);
}
