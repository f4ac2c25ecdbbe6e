// Stand-in for the Line of the modified hellocharts the app was built with (not served): the served
// hellocharts 1.5.8 Line plus the fill-gradient flag the app sets. It replaces the library's Line class.
package lecho.lib.hellocharts.model;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * Holds one chart line's styling and its PointValue list; the setters keep cubic and square
 * exclusive, keep the two label modes exclusive, and derive the darken colour from the point
 * colour, or from the line colour while no point colour is set.
 */
public class Line {
    public static final int UNINITIALIZED = 0;

    private int color = ChartUtils.DEFAULT_COLOR;
    private int pointColor = UNINITIALIZED;
    private int darkenColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int areaTransparency = 64;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean isCubic;
    private boolean isSquare;
    private boolean isFilled;
    private ValueShape shape = ValueShape.CIRCLE;
    private PathEffect pathEffect;
    private LineChartValueFormatter formatter = new SimpleLineChartValueFormatter();
    private List<PointValue> values = new ArrayList<>();

    public Line() {
    }

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public Line(Line line) {
        color = line.color;
        pointColor = line.pointColor;
        darkenColor = line.darkenColor;
        areaTransparency = line.areaTransparency;
        strokeWidth = line.strokeWidth;
        pointRadius = line.pointRadius;
        hasPoints = line.hasPoints;
        hasLines = line.hasLines;
        hasLabels = line.hasLabels;
        hasLabelsOnlyForSelected = line.hasLabelsOnlyForSelected;
        isCubic = line.isCubic;
        isSquare = line.isSquare;
        isFilled = line.isFilled;
        shape = line.shape;
        pathEffect = line.pathEffect;
        formatter = line.formatter;
        for (PointValue value : line.values) {
            values.add(new PointValue(value));
        }
    }

    public void update(float scale) {
        for (PointValue value : values) {
            value.update(scale);
        }
    }

    public void finish() {
        for (PointValue value : values) {
            value.finish();
        }
    }

    public List<PointValue> getValues() {
        return values;
    }

    public void setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        if (pointColor == UNINITIALIZED) {
            darkenColor = ChartUtils.darkenColor(color);
        }
        return this;
    }

    public int getPointColor() {
        return pointColor == UNINITIALIZED ? color : pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        darkenColor = ChartUtils.darkenColor(pointColor == UNINITIALIZED ? color : pointColor);
        return this;
    }

    public int getDarkenColor() {
        return darkenColor;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        if (hasLabels) {
            hasLabelsOnlyForSelected = false;
        }
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        if (hasLabelsOnlyForSelected) {
            hasLabels = false;
        }
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean isCubic() {
        return isCubic;
    }

    public Line setCubic(boolean isCubic) {
        this.isCubic = isCubic;
        if (isCubic) {
            isSquare = false;
        }
        return this;
    }

    public boolean isSquare() {
        return isSquare;
    }

    public Line setSquare(boolean isSquare) {
        this.isSquare = isSquare;
        if (isSquare) {
            isCubic = false;
        }
        return this;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public Line setFilled(boolean isFilled) {
        this.isFilled = isFilled;
        return this;
    }

    /** The app only turns the fade-to-transparent fill off, the served renderer's one way of filling. */
    public Line setHasGradientToTransparent(boolean hasGradientToTransparent) {
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    public LineChartValueFormatter getFormatter() {
        return formatter;
    }

    public Line setFormatter(LineChartValueFormatter formatter) {
        if (formatter != null) {
            this.formatter = formatter;
        }
        return this;
    }
}
