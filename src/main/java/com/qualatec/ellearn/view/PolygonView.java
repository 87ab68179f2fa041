/*
 * Draws a radar chart: five concentric regular polygons with alternating fills, spokes from the
 * center to each vertex, a text label per vertex, and a filled data polygon whose vertex i sits at
 * a fraction of the radius taken from list entry i. setDefaultData supplies the entries, sets the
 * side count to the list size and requests a redraw. onMeasure fixes a square size, and onDraw
 * derives radius and center from that width before calling the draw helpers. Every helper
 * translates the canvas to the center, so vertices are computed around (0,0), starting at the top
 * and going clockwise.
 */
package com.qualatec.ellearn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.learnanalysis.PolygonBean;
import com.qualatec.ellearn.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonView extends View {

    private Context mContext;
    private Paint mPolygonPaint,mPolygonStrokePaint,mTextPaint,mSkillPointPaint,mSkillPointStrokePaint,mSkillPointGreenPaint,mSkillPointStrokeGreenPaint;
    /**
     * Starts from the polygon_view attribute (default 4) and is replaced by the data list size in
     * setDefaultData; every angle step is 360 / this value.
     */
    private int mPolygonNum; //多边形的边数
    /**
     * Pixel radius of the outermost ring, recomputed from the measured width at the start of each
     * onDraw.
     */
    private int mRadius;
    private int mMesuaredWidth, mMesuaredHeight;
    private int mOrigionX,mOrigionY;
    private Path mPath;
    private float mTextSize;
    private int mTextColor;
    private int DEFAULT_POLYGON = 4;    //默认多边形
    private int VIEW_DEFAULT_WIDTH = 300;   //控件默认宽度
    private int VIEW_DEFAULT_HEIGHT = 300;   //控件默认高度
    private int DEFAULT_FIVE_POLYGON = 5;   //同心多边形的层数
    /**
     * Entry i maps to vertex i: its key point is the label and its percents are fractions of
     * mRadius, so 1 reaches the outer ring and 0.5 the third ring.
     */
    List<PolygonBean> mDatas = new ArrayList<>();   //存放多边形数据
    private int DEFAULT_TEXT_SIZE = 14;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolygonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        initPaint();
    }


    private void initPaint() {
        mPolygonPaint = new Paint();
        mPolygonPaint.setAntiAlias(true);
        mPolygonPaint.setColor(mContext.getResources().getColor(R.color.color_ffffff));
        mPolygonPaint.setStyle(Paint.Style.FILL);

        mPolygonStrokePaint = new Paint();
        mPolygonStrokePaint.setAntiAlias(true);
        mPolygonStrokePaint.setColor(mContext.getResources().getColor(R.color.color_c2));
        mPolygonStrokePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(R.color.black));
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_14dp));

        mSkillPointPaint = new Paint();
        mSkillPointPaint.setAntiAlias(true);
        mSkillPointPaint.setColor(mContext.getResources().getColor(R.color.color_FEEEE8));
        mSkillPointPaint.setStyle(Paint.Style.FILL);

        mSkillPointStrokePaint = new Paint();
        mSkillPointStrokePaint.setAntiAlias(true);
        mSkillPointStrokePaint.setColor(mContext.getResources().getColor(R.color.color_5711));
        mSkillPointStrokePaint.setStyle(Paint.Style.STROKE);

        mSkillPointGreenPaint = new Paint();
        mSkillPointGreenPaint.setAntiAlias(true);
        mSkillPointGreenPaint.setColor(mContext.getResources().getColor(R.color.color_DEDFCF));
        mSkillPointGreenPaint.setStyle(Paint.Style.FILL);

        mSkillPointStrokeGreenPaint = new Paint();
        mSkillPointStrokeGreenPaint.setAntiAlias(true);
        mSkillPointStrokeGreenPaint.setColor(mContext.getResources().getColor(R.color.green));
        mSkillPointStrokeGreenPaint.setStyle(Paint.Style.STROKE);

    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.polygon_view);
        // Index 0 is the first attribute of the polygon_view styleable; if it is absent the view
        // draws a square (4 sides).
        mPolygonNum = typedArray.getInteger(0, DEFAULT_POLYGON);
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widht = getWidth();
        // Width comes from the measure spec with a 300 dp fallback, minus twice the left padding;
        // the height spec is ignored and the height copies the width, so the view is always
        // square. If DisplayUtils.measure returns 1080 and the left padding is 30, the view is
        // 1020 × 1020.
        mMesuaredWidth = DisplayUtils.measure(widthMeasureSpec,DisplayUtils.dip2px(VIEW_DEFAULT_WIDTH)) - getPaddingLeft() * 2;
        mMesuaredHeight = mMesuaredWidth;
        setMeasuredDimension(mMesuaredWidth, mMesuaredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves 150 px between the outer ring and each side for the labels: width 1020 gives
        // radius 360 and center (510, 510). A width under 300 gives a negative radius, which
        // mirrors every point through the center.
        mRadius = (mMesuaredWidth - 300) / 2;
        mOrigionX = mMesuaredWidth / 2;
        mOrigionY = mMesuaredWidth / 2;
        // A fresh Path each frame keeps the spokes added by drawLineCenter from piling up across
        // redraws.
        mPath = new Path();
        // Order sets stacking: rings first, then spokes, labels and the data polygon, with the
        // optional green polygon painted last on top.
        drawSmallPolygon(canvas);
        drawLineCenter(canvas);
        if (mDatas.size() > 0) {
            drawSkillPoint(canvas);
            drawSkillPointLine(canvas);
            if (mIsDraw){
                drawSkillPointGreenLine(canvas);
            }
        }
    }

    /**
     * Same walk as drawSkillPointLine but scaled by each entry's average percent and drawn with
     * the green fill and stroke, so it overlays the main data shape.
     */
    private void drawSkillPointGreenLine(Canvas canvas) {
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        Path path = new Path();
        for (int i = 0; i < mPolygonNum; i++) {
            float percent = mDatas.get(i).getAvaragePercent();
            if (i == 0) {
                path.moveTo(0, -mRadius * percent);
            } else {
                // x = r·sin and y = −r·cos because screen y grows downward. With 4 sides, i = 1 is
                // 90° and lands at (r·percent, 0), right of center. 360f / mPolygonNum is float
                // division, so angles need not be whole degrees, 72 for five sides.
                path.lineTo(mRadius * sin(360f / mPolygonNum * i) * percent, -mRadius * cos(360f / mPolygonNum * i) * percent);
            }
        }
        path.close();
        canvas.drawPath(path,mSkillPointGreenPaint);
        canvas.drawPath(path, mSkillPointStrokeGreenPaint);
        canvas.restore();
    }

    /**
     * Walks the vertices in order, scaling each by its entry's percent, closes the path back to
     * the top point, then fills and outlines it.
     */
    private void drawSkillPointLine(Canvas canvas) {
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        Path path = new Path();
        for (int i = 0; i < mPolygonNum; i++) {
            float percent = mDatas.get(i).getPercent();
            if (i == 0) {
                path.moveTo(0, -mRadius * percent);
            } else {
                path.lineTo(mRadius * sin(360f / mPolygonNum * i) * percent, -mRadius * cos(360f / mPolygonNum * i) * percent);
            }
        }
        path.close();
        canvas.drawPath(path,mSkillPointPaint);
        canvas.drawPath(path, mSkillPointStrokePaint);
        canvas.restore();
    }

    /**
     * Places each label near its outer vertex: the vertex position is nudged so the text does not
     * overlap the polygon, then pushed outward.
     */
    private void drawSkillPoint(Canvas canvas) {
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        for (int i = 0; i < mPolygonNum; i++) {
            String text = mDatas.get(i).getKeyPoint();
            Rect rect = new Rect();
            mTextPaint.getTextBounds(text, 0, text.length(), rect);
            float textWidth = rect.width();
            float textHeight = rect.height();
            float sin = mRadius * sin(360f / mPolygonNum * i);
            float cos = -mRadius * cos(360f / mPolygonNum * i);
            // Left-side vertices have negative x; shifting left by the text width makes the label
            // end at the vertex rather than start there.
            if (sin < 0) {
                sin -= textWidth;
            }

            // Vertices well below the center (y over 25 px) get the text height added, because
            // drawText puts the baseline at y and the text would otherwise rise into the polygon.
            if (cos > 25) {
                cos += textHeight;
            }
            // Pushes the label outward by 1/n² of its offset: with 4 sides and radius 360, the
            // right vertex at x = 360 gets x = 360 + 360/16 = 382.5.
            float LastX = sin + sin / mPolygonNum / mPolygonNum;
            float LastY = cos + cos / mPolygonNum / mPolygonNum;

            canvas.drawText(text, LastX, LastY, mTextPaint);
        }
        canvas.restore();
    }

    private void drawSmallPolygon(Canvas canvas) {
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        // Draws from the largest ring inward so each smaller filled ring paints over the centre of
        // the one before it, leaving visible bands.
        for (int i = DEFAULT_FIVE_POLYGON; i > 0; i--) {
            Path path = new Path();
            for (int j = 0; j < mPolygonNum; j++) {
                float degree = (360f / mPolygonNum * j);
                if (j == 0) {
                    // Ring i has radius mRadius · i / 5: with radius 360, ring 3 is 216. This
                    // start point uses integer arithmetic and truncates, while the lineTo points
                    // use float.
                    path.moveTo(0, -mRadius * i / DEFAULT_FIVE_POLYGON);
                } else {
                    path.lineTo(mRadius * sin(degree) * i / DEFAULT_FIVE_POLYGON, -mRadius * cos(degree) * i / DEFAULT_FIVE_POLYGON);
                }
            }
            path.close();
            // Even rings (4 and 2) use the grey fill and odd rings use white, so the bands
            // alternate outward from the center.
            if (i % 2 == 0) {   //设置成交叉颜色
                mPolygonPaint.setColor(mContext.getResources().getColor(R.color.color_f7f7f7));
            } else {
                mPolygonPaint.setColor(mContext.getResources().getColor(R.color.color_ffffff));
            }
            canvas.drawPath(path, mPolygonPaint);
            canvas.drawPath(path, mPolygonStrokePaint);
        }
        canvas.restore();
    }

    private void drawLineCenter(Canvas canvas) {
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        mPath.moveTo(0,0);
        for (int i = 0; i < mPolygonNum; i++) {
            float degree = 360f / mPolygonNum * i;
            mPath.lineTo(mRadius * sin(degree), -mRadius * cos(degree));
            // After close() the next lineTo starts a new contour from the last moveTo point (0,0),
            // so each pass adds one spoke from the center to vertex i.
            mPath.close();
            canvas.drawPath(mPath,mPolygonStrokePaint);
        }
        canvas.restore();

    }

    private void drawPolygon(Canvas canvas) { //画多边形
        canvas.save();
        canvas.translate(mOrigionX,mOrigionY);
        for (int i = 0; i < mPolygonNum; i++) {
            if (i == 0) {
                mPath.moveTo(0, -mRadius);
            } else {
                // 360 / mPolygonNum is integer division here and calls the int overloads, so the
                // step truncates: 7 sides gives 51° steps rather than about 51.4°.
                mPath.lineTo(mRadius * sin(360 / mPolygonNum * i), -mRadius * cos(360 / mPolygonNum * i));
            }
        }
        mPath.close();
        canvas.drawPath(mPath, mPolygonPaint);
        canvas.drawPath(mPath, mPolygonStrokePaint);
        canvas.restore();
    }

    /**
     * Degree-based helpers: x = r·sin(θ) and y = −r·cos(θ) put 0° at the top and increase
     * clockwise on screen.
     */
    float sin(int num) {
        return (float) Math.sin(num * Math.PI / 180);
    }

    float cos(int num) {
        return (float) Math.cos(num * Math.PI / 180);
    }

    private float sin(float num) {
        return (float) Math.sin(num * Math.PI / 180);
    }

    private float cos(float num) {
        return (float) Math.cos(num * Math.PI / 180);
    }

    private boolean mIsDraw = false;
    public void setDefaultData(List<PolygonBean> data,boolean isdraw) {
        // Keeping the side count equal to the list size keeps every mDatas.get(i) in the draw
        // loops within range; invalidate() schedules onDraw with the new data.
        this.mPolygonNum = data.size();
        this.mDatas = data;
        mIsDraw = isdraw;
        invalidate();
    }
}
