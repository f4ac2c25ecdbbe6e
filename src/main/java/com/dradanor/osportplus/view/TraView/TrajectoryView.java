/*
 * Custom view that draws a GPS track as connected line segments. setLocationList copies the points
 * in and refresh invalidates the view. Each onDraw then has LocationTransfer convert the points to
 * pixels using the size recorded in onMeasure, fills the background and joins consecutive points.
 * Colours and line width come from XML attributes.
 */
package com.dradanor.osportplus.view.TraView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.R;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryView extends View {


	private static final String TAG = "TrajectoryView";
	private int width,height,heightMode;
	/**
	 * lineColor and BackGroundColor hold color resource ids, not colour values; they are resolved
	 * through getResources().getColor on each draw.
	 */
	private   int lineColor,BackGroundColor,lineSize;
	private   LocationTransfer mLocationTransfer;
	private List<LatLng> listLocationPoint=new ArrayList<>();


	public TrajectoryView(Context context) {
		this(context, null);
	}

	public TrajectoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		obtainStyledAttributes(attrs);
		mLocationTransfer=new LocationTransfer(context);
	}

	/**
	 * This constructor reads the styled attributes, as the two-argument constructor does.
	 */
	public TrajectoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		obtainStyledAttributes(attrs);
		mLocationTransfer=new LocationTransfer(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the raw spec sizes, which onDraw passes to makeScreenPoint as the projection
		// area.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		Log.d(TAG, "onMeasure:  width"+width +"  height"+ height);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		//绘制轨迹坐标
		List<Point> point=mLocationTransfer.makeScreenPoint(listLocationPoint,width,height);
		// The background is filled even when there are no points, so an empty track shows a plain
		// coloured view.
		canvas.drawColor(getResources().getColor(BackGroundColor));
		if(point.size()>0){

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(lineColor));
			paint.setStrokeWidth(lineSize);
			//画线
			for (int i = 0; i <point.size() ; i++) {
				// Each point joins the next, and the last point is drawn as a zero-length segment
				// onto itself. All coordinates are shifted 20 px right and down.
				if(i+1<point.size())
					canvas.drawLine(point.get(i).x +20,point.get(i).y+20,point.get(i+1).x+20,point.get(i+1).y+20,paint);
				else
					canvas.drawLine(point.get(i).x +20,point.get(i).y+20,point.get(i).x +20,point.get(i).y+20,paint);
			}
		}

	}

	/**
	 * Copies the points into the view's own list, so later changes to the caller's list do not
	 * affect drawing until this is called again; call refresh afterwards to redraw.
	 */
	public TrajectoryView setLocationList(List<LatLng> locationTable) {
		listLocationPoint.clear();
		listLocationPoint.addAll(locationTable);
		return this;
	}

	public void refresh() {
		invalidate();
	}

	private void obtainStyledAttributes(AttributeSet attrs) {

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TrajectoryView);

		lineColor=typedArray.getResourceId(1,R.color.colorAccent);
		BackGroundColor=typedArray.getResourceId(0,R.color.progress_zone1_color);
		// The value from index 2 is used directly as the stroke width, defaulting to 10 px when
		// the attribute is absent.
		lineSize=typedArray.getResourceId(2,10);

		typedArray.recycle();

	}

}
