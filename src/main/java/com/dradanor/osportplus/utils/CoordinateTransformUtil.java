package com.dradanor.osportplus.utils;

import java.util.Date;

/**
 * Map coordinate helpers: WGS-84 to the GCJ-02 grid used by Chinese maps, great-circle distance,
 * and the distance of a WDB workout estimated from its steps.
 */
public class CoordinateTransformUtil {

    private static final double PI = Math.PI;
    /** Semi-major axis of the Krasovsky ellipsoid and its eccentricity squared. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double EARTH_RADIUS = 6378137.0;

    /** WGS-84 to GCJ-02; points outside China are returned unchanged. Returns {lng, lat}. */
    public static double[] wgs84togcj02(double lng, double lat) {
        // The test is a plain longitude/latitude rectangle, not the border, so some points outside
        // China still get shifted.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // Both offset series are evaluated relative to 105°E, 35°N.
        double dlat = transformlat(lng - 105.0, lat - 35.0);
        double dlng = transformlng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        magic = 1 - EE * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Converts the metre offset to degrees of latitude. It uses the meridian radius
        // A(1-EE)/(1-EE·sin²φ)^1.5, and magic·sqrtmagic is that 1.5 power.
        dlat = (dlat * 180.0) / ((A * (1 - EE)) / (magic * sqrtmagic) * PI);
        // Converts the offset to degrees of longitude over the radius of the parallel,
        // A/sqrt(1-EE·sin²φ)·cos φ.
        dlng = (dlng * 180.0) / (A / sqrtmagic * Math.cos(radlat) * PI);
        return new double[]{lng + dlng, lat + dlat};
    }

    /** Great-circle distance in metres between two points given as latitude, longitude. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula for the central angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Treats the Earth as a sphere with the WGS-84 equatorial radius.
        return s * EARTH_RADIUS;
    }

    /**
     * Distance in km of a workout from its steps: 0.7 m a step at a walking cadence (up to 120
     * steps a minute), 1.0 m a step faster than that.
     */
    public static double getWdbDis(Date startTime, Date endTime, Integer step) {
        double minutes = (endTime.getTime() - startTime.getTime()) / 60000.0;
        // A zero or negative duration counts as walking. 3000 steps in 20 min is 150 a minute, so
        // 3.0 km; in 30 min it is 100 a minute, so 2.1 km. A null step throws on unboxing.
        double stride = minutes > 0 && step / minutes > 120 ? 1.0 : 0.7;
        return step * stride / 1000.0;
    }

    private static double transformlat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformlng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * PI) + 40.0 * Math.sin(lng / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * PI) + 300.0 * Math.sin(lng / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
