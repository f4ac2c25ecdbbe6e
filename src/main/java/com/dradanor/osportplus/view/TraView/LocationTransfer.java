/*
 * Projects a list of latitude/longitude points onto pixel coordinates for a view of a given size.
 * The west-most longitude and north-most latitude form the origin. The distance from there to the
 * farthest point sets the metres-per-pixel scale, and each point's east and south offsets in
 * metres are divided by that scale. distanceLongLat supplies every distance with a flat-earth
 * approximation.
 */
package com.dradanor.osportplus.view.TraView;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 原理大概是算出 一个最大纵坐标 一个最小纵坐标  设定一个屏幕宽高的虚拟点 进行算法处理 求出其他点的百分比
 */

public class LocationTransfer {

    Context context=null;
    java.util.List<LatLng> PointList=new ArrayList<>();
    /**
     * The same list instance is cleared and refilled by every makeScreenPoint call, so a list
     * returned earlier changes on the next call.
     */
    public ArrayList<Point> point=new ArrayList();
    /**
     * 测试距离计算辅助经纬度
     */

    public double minLongitude=0,maxLatitude=0;


    public LocationTransfer() {

    }

    public LocationTransfer(Context context) {
        this.context = context;
    }

    /**
     * An empty input skips all the work and returns the cleared, empty list.
     */
    public ArrayList<Point> makeScreenPoint(List<LatLng> pointList ,int w,int h){
        point.clear();
        PointList.clear();
        PointList.addAll(pointList);

        //初始化经纬度数值
        if(PointList.size()>0){
            minLongitude = PointList.get(0).longitude;
            maxLatitude = PointList.get(0).latitude;



            for (int i = 0; i <PointList.size() ; i++) {
                //取最大经纬度和最小经纬度

                minLongitude = Math.min(minLongitude, PointList.get(i).longitude);
                maxLatitude = Math.max(maxLatitude, PointList.get(i).latitude);

            }
            //用勾股定理计算出长度
            double  maxDistance=0;// 两个对角节点的距离(虚拟屏幕)
            //初始化
            maxDistance=distanceLongLat(minLongitude,PointList.get(0).longitude,maxLatitude,PointList.get(0).latitude);
            // Distances are measured from the north-west origin, so maxDistance is the farthest
            // any point lies from it.
            for (int i = 0; i <PointList.size() ; i++) {
                //算出最远的点的长度
                maxDistance=Math.max(maxDistance,distanceLongLat(minLongitude,PointList.get(i).longitude,maxLatitude,PointList.get(i).latitude));

            }

            //分辨率 =轨迹最大长度 除 屏幕对角线 的像素数
            double xResolution=2*maxDistance / Math.sqrt(w * w + h  * h);
            //测试坐标生成
            for (int i = 0; i <PointList.size() ; i++) {

                // x uses the origin's latitude for both ends, leaving only the east-west offset; y
                // keeps the longitude fixed, leaving only the southward offset, which grows
                // downward as screen y does. For example, maxDistance 500 m on a 300×400 view
                // gives a diagonal of 500 px and 2 m per pixel, so a point 200 m east and 100 m
                // south maps to (100, 50). If every point is identical, the scale is 0 and each
                // coordinate becomes 0/0, which casts to 0.
                Point pointTemp=new Point((int)( distanceLongLat(minLongitude,PointList.get(i).longitude,maxLatitude,maxLatitude)/xResolution)
                        , (int)( distanceLongLat(minLongitude,minLongitude,maxLatitude,PointList.get(i).latitude)/xResolution));
                point.add(pointTemp);
            }
        }

        return point;
    }


    //算出传入的两个点的第一个点与另外一个点的真实距离
    public static double distanceLongLat(double ax, double bx, double ay, double by){

        // Longitudes ax and bx, latitudes ay and by, all in degrees. The east-west span is shrunk
        // by the cosine of the mean latitude and both spans are turned into metres on a sphere of
        // radius 6367000 m.
        double x = (ax-bx) * Math.PI / 180 * 6367000 * Math.cos((ay+by)/ 2 * Math.PI / 180);
        double y = (ay - by) * 6367000 * Math.PI / 180;
        return Math.sqrt(x*x+y*y);
    }

}
