/*
 * Draws an Android line chart: horizontal grid lines labelled with the yValue entries, a polyline
 * through the value map entries (one per x index), and hollow dots at each point, with the
 * selected point's value and x label highlighted. Data arrives through setValue. onLayout derives
 * the plot origin (xOri, yOri) and the first point's x (xInit) from text measurements. onDraw
 * recomputes the spacing, then paints the background, a first-draw marker on the last point, the
 * axes and the line layer. onTouchEvent hit-tests a lift against points and labels, stores a
 * 1-based selectIndex and redraws. linePaint is shared and mutated by several draw methods, so
 * each one sets style and color before use.
 */
package com.qualatec.ellearn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.qualatec.ellearn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineCharView extends View {

    private int xylinecolor;//轴线的颜色
    private int xytextcolor;//轴上的文字的颜色
    private int xylinewidth = dpToPx(1);//轴的宽度
    private int xytextsize = spToPx(12);//轴上文字的大小
    /**
     * Pixel gap between neighbouring x positions; at layout it holds the attribute or default
     * value used for xInit, and onDraw then overwrites it from the view width on every draw.
     */
    private int interval = dpToPx(20);//X轴上刻度的间距
    private int width, height;

    private List<String> xValue = new ArrayList<String>();//x轴刻度数据
    /**
     * Grid levels from bottom to top; the last entry is the value mapped to 90% of the plot
     * height, so it acts as the chart's maximum.
     */
    private List<Integer> yValue = new ArrayList<Integer>();//y轴刻度数据


    /**
     * Must hold a key for every index 0..xValue.size()-1, because the drawing and hit-test loops
     * unbox value.get(i) directly and a missing key throws.
     */
    private Map<Integer, Float> value = new HashMap<Integer, Float>();// 以x轴下标为键的数据

    private Context mContext;

    private Paint xyPaint, xyTextPaint, linePaint, clickSelectPaint;
    private int bgcolor;
    private int linecolor;
    private float startX;
    private VelocityTracker velocityTracker;
    private float maxXInit;
    private float minXInit;
    /**
     * Pixel x of the y axis and pixel y of the x axis, both derived from label sizes in onLayout.
     */
    private int xOri;//轴的起点
    private int yOri;
    /**
     * X of the point at index 0; point i sits at xInit + interval * i.
     */
    private float xInit;
    private Rect xValueRect;
    /**
     * 1-based index of the selected point, so 0 means nothing is selected and index i is selected
     * when selectIndex == i + 1.
     */
    private int selectIndex = 0;
    /**
     * Set by the first accepted tap and not cleared here; while false, no selected label, marker
     * or value is drawn.
     */
    private boolean mIsClick = false;
    /**
     * Lets drawDefaultLine mark the last point only on the first draw that has data; later redraws
     * no longer show that marker.
     */
    private boolean mIsFirstDraw = true;

    public LineCharView(Context context) {
        this(context, null);
    }

    public LineCharView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineCharView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
        initPaint();

    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);
        clickSelectPaint = new Paint();
        clickSelectPaint.setAntiAlias(true);
        clickSelectPaint.setTextSize(xytextsize);
        clickSelectPaint.setStrokeCap(Paint.Cap.ROUND);
        clickSelectPaint.setColor(mContext.getResources().getColor(R.color.color_5711));
        clickSelectPaint.setStyle(Paint.Style.STROKE);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        // Only attributes actually set in XML are returned here, so unset colors keep the int
        // default 0 (transparent) and unset sizes keep the dp/sp field initializers.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                // The case numbers are compared with attribute indices from getIndex, so they
                // follow the attribute order of the chartView styleable.
                case 0:
                    bgcolor = ta.getColor(index, mContext.getResources().getColor(R.color.white));
                    break;
                case 1:
                    // COMPLEX_UNIT_PX returns its input unchanged, so the fallback is simply the
                    // current pixel value of the field.
                    interval = (int) ta.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, interval, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    linecolor = ta.getColor(index, mContext.getResources().getColor(R.color.color_5711));
                    break;
                case 3:
                    xylinecolor = ta.getColor(index, mContext.getResources().getColor(R.color.grey_light));
                    break;
                case 4:
                    xylinewidth = (int) ta.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    xytextcolor = ta.getColor(index, mContext.getResources().getColor(R.color.color_25));
                    break;
                case 6:
                    xytextsize = (int) ta.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Origins are recomputed only when the layout bounds change; setValue only invalidates, so
        // new label widths take effect on the next layout change.
        if (changed) {
            width = getWidth();
            height = getHeight();
            // The y-label column is at least as wide as "000" and widens to the widest yValue
            // label.
            float textYWdith = getTextBounds("000", xyTextPaint).width();
            float textXHeight = 0;
            for (int i = 0; i < yValue.size(); i++) {
                float temp = getTextBounds("" + String.valueOf(yValue.get(i)), xyTextPaint).width();
                if (temp > textYWdith) {
                    textYWdith = temp;
                }
            }
            int margin = dpToPx(2);
            int marginbottom = dpToPx(3);
            // Origin x = 2dp margin + label column + 2dp margin + axis width, e.g. 6 + 60 + 6 + 3
            // = 75 px at density 3.
            xOri = (int) (margin + textYWdith + margin + xylinewidth);//xOri yOri是坐标系的起点
            xValueRect = getTextBounds("000", xyTextPaint);
            textXHeight = xValueRect.height();
            for (int i = 0; i < xValue.size(); i++) {
                Rect r = getTextBounds("" + xValue.get(i), xyTextPaint);
                if (r.height() > textXHeight) {
                    textXHeight = r.height();
                }
                if (r.width() > xValueRect.width()) {
                    xValueRect = r;
                }
            }
            // The x-axis sits above a band tall enough for the tallest x label, with 2dp and 3dp
            // margins and the axis width.
            yOri = (int) (height - margin - textXHeight - marginbottom - xylinewidth);//xOri yOri是坐标系的起点

            xInit = interval + xOri;//小白点的起始位置
            // The xInit that would put the last point at 90% of the plot width: width 1000, xOri
            // 100, interval 60 and 10 labels give 1000 - 90 - 540 = 370, and 370 + 540 = 910.
            minXInit = width - (width - xOri) * 0.1f - (interval * (xValue.size() - 1));
            maxXInit = xInit;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spacing fills the width minus 5dp per label with integer division: width 1080, 7 labels,
        // density 3 gives 154 - 15 = 139 px.
        if (xValue.size() > 0) {
            interval = width / xValue.size() - dpToPx(5);
        }
        // The default marker is drawn before the axes and line layer, so those paint over it.
        canvas.drawColor(bgcolor);
        drawDefaultLine(canvas);
        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking the gesture; the request is released on lift or
        // cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                clickAction(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
        }
        // Consuming every event is what makes the view receive the later ACTION_UP that triggers
        // selection.
        return true;
    }

    /**
     * Hit-tests the lift position against each index in order, first the point, then its x label;
     * the first match that is not already selected wins, so tapping the current selection changes
     * nothing.
     */
    private void clickAction(MotionEvent event) {
        int clickSize = dpToPx(12);

        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < xValue.size(); i++) {
            //点击了数据点
            float cx = xInit + interval * i;
            // Same value-to-pixel mapping as the drawing code: yOri 500, max 100 and value 50 give
            // 500 - 450 * 0.5 = 275.
            float cy = yOri - 0.9f * yOri * value.get(i) / yValue.get(yValue.size() - 1);

            // The point's hit area is a square of ±12dp; at density 3 a point at (300, 275)
            // accepts x 264..336 and y 239..311.
            if ((x >= cx - clickSize
                    && x <= cx + clickSize
                    && y >= cy - clickSize
                    && y <= cy + clickSize) && selectIndex != (i + 1)) {
                selectIndex = i + 1;
                mIsClick = true;
                invalidate();
                break;
            }
            //点击了x轴刻度值
            String text = xValue.get(i);
            Rect rect = getTextBounds(text, xyTextPaint);
            float xloc = xInit + interval * i;
            float yloc = yOri + xylinewidth + dpToPx(2);

            // The label hit area is its measured text box widened by 12dp on each side, starting
            // at the label's top offset below the axis.
            if ((x >= xloc - rect.width() / 2 - clickSize
                    && x <= xloc + rect.width() / 2 + clickSize
                    && y >= yloc - clickSize
                    && y <= yloc + rect.height() + clickSize)
                    && selectIndex != (i + 1)) {
                mIsClick = true;
                selectIndex = i + 1;
                invalidate();
                break;
            }
        }
    }

    private void obtainVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void drawBrokenLineAndPoint(Canvas canvas) {
        if (xValue.size() > 0) {
            //离屏绘制  获得save_layer 标志的Count
            int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            //离屏绘制
            drawBrokenLine(canvas);
            drawBrokenPoint(canvas);
            // The left strip up to xOri is cleared inside the saved layer, so any line or dots
            // left of the y axis vanish while the background and y labels drawn earlier stay
            // intact.
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(bgcolor);
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF viewBounds = new RectF(0, 0, xOri, height);// 裁切框的大小
            canvas.drawRect(viewBounds, linePaint);
            // The xfermode must be reset before restoring; linePaint is left with FILL style and
            // the background color, which later users overwrite.
            linePaint.setXfermode(null);
            //还原图层
            canvas.restoreToCount(sc);
        }
    }

    private void drawDefaultLine(Canvas canvas) {
        if (xValue.size() > 0 && mIsFirstDraw) {
            int postion = xValue.size() - 1;
            float cx = xInit + interval * postion;
            xyTextPaint.setColor(xytextcolor);
            String text = xValue.get(postion);
            Rect rect = getTextBounds(text, xyTextPaint);
            xyTextPaint.setColor(mContext.getResources().getColor(R.color.color_25));
            // The label is centred on the point's x, its baseline one text height plus 3dp below
            // the axis.
            canvas.drawText(text, 0, text.length(), cx - rect.width() / 2, yOri + xylinewidth + dpToPx(3) + rect.height(), xyTextPaint);
            canvas.drawLine(cx, 0, cx, yOri + xylinewidth / 2, clickSelectPaint);
            // The last value is looked up by the map's size, which equals the last x index only
            // when keys run 0..size-1.
            float cy = yOri - 0.9f * yOri * value.get(value.size() - 1) / yValue.get(yValue.size() - 1);
            linePaint.setStyle(Paint.Style.FILL);
            drawFloatTextBox(canvas, cx, cy - dpToPx(7), value.get(value.size() - 1));
            // Cleared only after data existed, so an empty first draw still leaves the marker for
            // a later one.
            mIsFirstDraw = false;
        }
    }

    //绘制点 若点击选中
    private void drawBrokenPoint(Canvas canvas) {
        float radius = dpToPx(3);
        float strokenRadius = dpToPx(4);
        int textmargin = dpToPx(7);
        // Each dot is a white filled circle with a linecolor outline, drawn after the polyline so
        // the line appears to end at the dot's edge.
        for (int i = 0; i < xValue.size(); i++) {
            float cx = xInit + interval * i;
            float cy = yOri - 0.9f * yOri * value.get(i) / yValue.get(yValue.size() - 1);
            // The value text is drawn only for the selected index and only after a tap has set
            // mIsClick.
            if (i == (selectIndex - 1)) {
                linePaint.setStyle(Paint.Style.FILL);
                if (mIsClick) {
                    drawFloatTextBox(canvas, cx, cy - textmargin, value.get(i));
                }
            }
            //小白点
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(cx, cy, radius, linePaint);
        }
    }

    /**
     * Writes the value as text in color_5711 at 14sp; callers set linePaint to FILL first, and the
     * text size stays on linePaint afterwards.
     */
    private void drawFloatTextBox(Canvas canvas, float cx, float cy, float value) {
        linePaint.setColor(mContext.getResources().getColor(R.color.color_5711));
        int size = spToPx(14);
        linePaint.setTextSize(size);
        getTextBounds("" + value, linePaint);
        // The text's left edge is 2 px right of the point, and its baseline is 5 px below the y
        // passed in (callers pass the point's y minus 7dp).
        canvas.drawText("" + value, cx + 2, cy + 5, linePaint);
    }

    /**
     * Builds one path through every index in order; the caller only invokes it when there is at
     * least one x label.
     */
    private void drawBrokenLine(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        Path path = new Path();
        float cx = xInit + interval * 0;
        float cy = yOri - yOri * 0.9f * value.get(0) / yValue.get(yValue.size() - 1);
        path.moveTo(cx, cy);
        for (int i = 1; i < xValue.size(); i++) {
            cx = xInit + interval * i;
            cy = yOri - yOri * 0.9f * value.get(i) / yValue.get(yValue.size() - 1);
            path.lineTo(cx, cy);
        }
        canvas.drawPath(path, linePaint);
    }

    private void drawXY(Canvas canvas) {
        //1.绘制Y轴
        canvas.drawLine(xOri - xylinewidth / 2, 0, xOri - xylinewidth / 2, yOri, xyPaint);
        // Grid spacing spreads the y levels over 90% of yOri and is truncated to int: yOri 500
        // with 5 levels gives 450 / 4 = 112 px; with a single level the float division gives
        // infinity, but only i = 0 uses it.
        int yLength = (int) (yOri * 0.9f / (yValue.size() - 1));//Y值区间 0-90%
        for (int i = 0; i < yValue.size(); i++) {
            // Each grid line runs from the axis to the right edge; labels are right-aligned 4dp
            // left of the axis and vertically centred on their line.
            canvas.drawLine(xOri, yOri - yLength * i + xylinewidth / 2, width, yOri - yLength * i + xylinewidth / 2, xyPaint);
            xyTextPaint.setColor(xytextcolor);
            String text = "" + String.valueOf(yValue.get(i));
            Rect rect = getTextBounds(text, xyTextPaint);
            canvas.drawText(text, 0, text.length(), xOri - xylinewidth - dpToPx(4) - rect.width(), yOri - yLength * i + rect.height() / 2, xyTextPaint);
        }
        //2.绘制X轴
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        for (int i = 0; i < xValue.size(); i++) {
            float cx = xInit + interval * i;
            // Only x labels right of the axis are considered, and of those only the selected one
            // is drawn, together with its vertical marker line; the rest are measured but not
            // drawn.
            if (cx >= xOri) {
                xyTextPaint.setColor(xytextcolor);
                String text = xValue.get(i);
                Rect rect = getTextBounds(text, xyTextPaint);
                if (i == (selectIndex - 1) && mIsClick) {
                    xyTextPaint.setColor(mContext.getResources().getColor(R.color.color_25));
                    canvas.drawText(text, 0, text.length(), cx - rect.width() / 2, yOri + xylinewidth + dpToPx(3) + rect.height(), xyTextPaint);
                    canvas.drawLine(cx, 0, cx, yOri + xylinewidth / 2, clickSelectPaint);
                }
            }
        }
    }

    /**
     * Replaces only the values; labels, scale and origins stay as they are.
     */
    public void setValue(Map<Integer, Float> mValue) {
        value = mValue;
        invalidate();
    }

    /**
     * Keeps the given map and lists by reference, so later changes by the caller appear on the
     * next draw; origins are not recomputed until the next layout change.
     */
    public void setValue(Map<Integer, Float> mValue, List<String> mXValue, List<Integer> mYValue) {
        value = mValue;
        xValue = mXValue;
        yValue = mYValue;
        invalidate();
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero and then truncates: 3dp at density 2.75 gives 8.25 + 0.5 =
        // 8.75, which becomes 8.
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }


    /**
     * Same rounding as dpToPx, but uses scaledDensity, so the user's font scale setting affects
     * text sizes.
     */
    private int spToPx(int sp) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + (sp >= 0 ? 1 : -1) * 0.5f);
    }

    //获得文字所在矩形
    private Rect getTextBounds(String text, Paint xyTextPaint) {
        // A fresh Rect each call holds the tight ink bounds of the text for the paint's current
        // text size.
        Rect rect = new Rect();
        xyTextPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

}
