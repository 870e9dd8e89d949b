// Stand-in for MPAndroidChart 2.1's LineChart (the library is not served): a plain View that keeps
// the data and settings it is given and draws each data set as a straight line through its
// entries, with the y labels, the x labels, the limit lines and, under the finger, the marker
// view. It does not drag, zoom or draw a legend; those settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    public String description = "";
    public String noDataText = "No chart data available.";
    public String noDataTextDescription;
    public float dragDecelerationFrictionCoef = 0.9f;
    public boolean dragEnabled = true;
    public boolean doubleTapToZoomEnabled = true;
    public boolean scaleEnabled = true;
    public boolean drawGridBackground = true;
    public boolean highlightPerDragEnabled = true;
    public boolean highlightEnabled = true;
    public boolean pinchZoom;
    public boolean drawMarkerViews = true;
    public MarkerView markerView;
    public final Legend legend = new Legend();
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public LineData data;
    /** Smallest and largest number of x steps shown at once; NaN when not limited. */
    public float visibleXRangeMin = Float.NaN;
    public float visibleXRangeMax = Float.NaN;
    /** The x index asked to be at the left edge. */
    public float viewX;
    /** The entry under the finger, and its data set. */
    public Entry highlighted;
    public LineDataSet highlightedSet;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float plotLeft;
    private float plotRight;
    private float firstX;
    private float spanX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * The description is only kept; the library draws it near the bottom right of the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * No grid background is ever filled here, while the library paints the plot area when this is
     * on.
     */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setDrawMarkerViews(boolean enabled) {
        this.drawMarkerViews = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Replaces the data and drops the highlight; invalidate() draws it. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedSet = null;
    }

    /** Limits how many x steps are shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // Only the maximum is read, in onDraw. The minimum is read nowhere; in the library it
        // limits zooming in.
        visibleXRangeMin = minXRange;
        visibleXRangeMax = maxXRange;
    }

    /** Scrolls so that xIndex is at the left edge, as far as the data reaches; y is not zoomed. */
    public void centerViewTo(float xIndex, float yValue, YAxis.AxisDependency axis) {
        // The library centres the viewport on the point and uses yValue and axis; here only xIndex
        // is used.
        viewX = xIndex;
    }

    private boolean hasEntries() {
        if (data != null) {
            for (LineDataSet set : data.dataSets) {
                if (!set.entries.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** min and max of an axis: as set, else from the entries drawn against it. */
    private float[] range(YAxis axis, YAxis.AxisDependency dependency) {
        // Unlike the library, no top or bottom space is added (10 percent each by default there).
        // The six labels divide the range evenly instead of being rounded to neat steps.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            if (set.axisDependency == dependency) {
                for (Entry e : set.entries) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (axis.startAtZero && min > 0f) {
            min = 0f;
        }
        if (!Float.isNaN(axis.min)) {
            min = axis.min;
        }
        if (!Float.isNaN(axis.max)) {
            max = axis.max;
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private String yLabel(YAxis axis, float value) {
        return axis.formatter != null ? axis.formatter.getFormattedValue(value, axis) : String.format("%.1f", value);
    }

    private float xPos(float xIndex) {
        return spanX <= 0f ? (plotLeft + plotRight) / 2f
                : plotLeft + (xIndex - firstX) / spanX * (plotRight - plotLeft);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
            }
            return;
        }
        float top = 16f * density;
        float bottom = getHeight() - (xAxis.textSize + 8f) * density;
        plotLeft = 8f * density;
        plotRight = getWidth() - 8f * density;
        float[] leftRange = range(axisLeft, YAxis.AxisDependency.LEFT);
        float[] rightRange = range(axisRight, YAxis.AxisDependency.RIGHT);

        // y axes: six labels from min to max, grid lines at them
        YAxis[] axes = {axisLeft, axisRight};
        float[][] ranges = {leftRange, rightRange};
        paint.setTextSize(10f * density);
        for (int k = 0; k < 2; k++) {
            if (axes[k].enabled && axes[k].drawLabels) {
                float w = Math.max(paint.measureText(yLabel(axes[k], ranges[k][0])),
                        paint.measureText(yLabel(axes[k], ranges[k][1]))) + 6f * density;
                if (k == 0) {
                    plotLeft += w;
                } else {
                    plotRight -= w;
                }
            }
        }
        for (int k = 0; k < 2; k++) {
            YAxis axis = axes[k];
            if (!axis.enabled) {
                continue;
            }
            for (int i = 0; i <= 5; i++) {
                float value = ranges[k][0] + i * (ranges[k][1] - ranges[k][0]) / 5f;
                float y = bottom - i * (bottom - top) / 5f;
                if (axis.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    paint.setStrokeWidth(density);
                    canvas.drawLine(plotLeft, y, plotRight, y, paint);
                }
                if (axis.drawLabels && (i < 5 || axis.drawTopLabel)) {
                    paint.setColor(axis.textColor);
                    paint.setTextAlign(k == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(yLabel(axis, value), k == 0 ? plotLeft - 3f * density
                            : plotRight + 3f * density, y + paint.getTextSize() / 3f, paint);
                }
            }
        }

        // x window: the visible range, scrolled to viewX within the labels
        int last = Math.max(data.xVals.size() - 1, 0);
        spanX = Float.isNaN(visibleXRangeMax) ? last : Math.min(last, visibleXRangeMax);
        firstX = Math.max(0f, Math.min(viewX, last - spanX));
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(density);
            canvas.drawLine(plotLeft, bottom, plotRight, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(xAxis.textSize * density);
        paint.setColor(xAxis.textColor);
        int step = xAxis.labelsToSkip + 1;
        float stepWidth = spanX <= 0f ? plotRight - plotLeft : (plotRight - plotLeft) / spanX;
        while (step * stepWidth < paint.measureText("00:00 ") && step <= last) {
            step++;
        }
        for (int i = (int) Math.ceil(firstX); i <= firstX + spanX && i <= last; i += step) {
            if (xAxis.drawGridLines) {
                canvas.drawLine(xPos(i), top, xPos(i), bottom, paint);
            }
            canvas.drawText(data.xVals.get(i), xPos(i), getHeight() - 4f * density, paint);
        }

        // limit lines, with their labels above the line at the left
        for (int k = 0; k < 2; k++) {
            for (LimitLine line : axes[k].limitLines) {
                float y = bottom - (line.limit - ranges[k][0]) / (ranges[k][1] - ranges[k][0]) * (bottom - top);
                paint.setColor(line.lineColor);
                paint.setStrokeWidth(line.lineWidth * density);
                paint.setPathEffect(line.dash == null ? null : new DashPathEffect(
                        new float[]{line.dash[0] * density, line.dash[1] * density}, line.dash[2]));
                canvas.drawLine(plotLeft, y, plotRight, y, paint);
                paint.setPathEffect(null);
                paint.setTextSize(line.textSize * density);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(line.label, plotLeft + 4f * density, y - 4f * density, paint);
            }
        }

        // data sets: line, optional fill, circles and values
        canvas.save();
        canvas.clipRect(plotLeft - 8f * density, 0, plotRight + 8f * density, bottom);
        float highlightY = 0f;
        for (LineDataSet set : data.dataSets) {
            float[] r = set.axisDependency == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            Path path = new Path();
            float[] xs = new float[set.entries.size()];
            float[] ys = new float[xs.length];
            for (int i = 0; i < xs.length; i++) {
                Entry e = set.entries.get(i);
                xs[i] = xPos(e.getXIndex());
                ys[i] = bottom - (e.getVal() - r[0]) / (r[1] - r[0]) * (bottom - top);
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
                if (e == highlighted) {
                    highlightY = ys[i];
                }
            }
            if (set.drawFilled && xs.length > 0) {
                Path fill = new Path(path);
                fill.lineTo(xs[xs.length - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(9f * density);
            for (int i = 0; i < xs.length; i++) {
                if (set.drawCircles) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(xs[i], ys[i], set.circleSize * density, paint);
                    if (set.drawCircleHole) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(xs[i], ys[i], set.circleSize * density / 2f, paint);
                    }
                }
                if (set.drawValues) {
                    Entry e = set.entries.get(i);
                    paint.setColor(set.valueTextColor);
                    canvas.drawText(set.valueFormatter != null ? set.valueFormatter.getFormattedValue(e.getVal(), e)
                            : String.format("%.1f", e.getVal()), xs[i], ys[i] - 6f * density, paint);
                }
            }
        }
        canvas.restore();

        // the entry under the finger: a line in the set's highlight colour and the marker above it
        if (highlighted != null) {
            float x = xPos(highlighted.getXIndex());
            paint.setColor(highlightedSet.highlightColor);
            paint.setStrokeWidth(density);
            canvas.drawLine(x, top, x, bottom, paint);
            if (drawMarkerViews && markerView != null) {
                markerView.refreshContent(highlighted);
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                markerView.measure(unspecified, unspecified);
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                canvas.save();
                canvas.translate(x - markerView.getWidth() / 2f, highlightY - markerView.getHeight());
                markerView.draw(canvas);
                canvas.restore();
            }
        }
    }

    /** A touch (or a drag, when allowed) highlights the entry at the nearest x index. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the library, a tap on the entry already highlighted clears the highlight. Here the
        // highlight stays, as it also does after a touch at an index with no entry.
        int action = event.getActionMasked();
        if (!highlightEnabled || !hasEntries() || plotRight <= plotLeft
                || !(action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE && highlightPerDragEnabled)) {
            return super.onTouchEvent(event);
        }
        int xIndex = Math.round(firstX + (event.getX() - plotLeft) / (plotRight - plotLeft) * spanX);
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                if (set.highlightEnabled && e.getXIndex() == xIndex) {
                    highlighted = e;
                    highlightedSet = set;
                    invalidate();
                    return true;
                }
            }
        }
        return true;
    }
}
