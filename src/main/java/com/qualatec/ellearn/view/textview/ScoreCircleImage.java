/*
 * Custom View that draws a fixed caption, a background bitmap stretched into a horizontal band of
 * the view, and an integer score centered over it. The default size is 148x183 dp whatever the
 * attributes say; only text sizes, colors and anti-aliasing come from the scoreCircleView
 * styleable. onSizeChanged fixes the band that drawBg fills. onDraw paints the caption, the bitmap
 * and the score in that order, and setValue stores a new score and requests a redraw.
 */
package com.qualatec.ellearn.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import timber.log.Timber;

/**
 * Description: 成绩页面考试用的的圆形组件
 */


public class ScoreCircleImage extends View {
    private Context mContext;

    private boolean mAntiAlias;
    /**
     * Caption drawn at the top; no method here changes it.
     */
    private String DEFAULT_TITLE = "本次题型成绩";

    private float mTitleSize;
    private float mScoreSize;
    private int mTitleColor;
    private int mScoreColor;
    private Paint mBgPaint;
    private RectF mBgRectF;
    private static int DEFAULT_WIDTH_SIZE = 148;
    private static int DEFAULT_HIGH_SIZE = 183;
    private int DEFAULT_TITLE_SIZE = 15;

    private int mDefaultWidth;
    private int mDefaultHigh;

    private Paint mScorePaint;
    private Paint mTitlePaint;
    /**
     * Drawn as a whole number through String.valueOf, so 85 renders as 85.
     */
    private int mScore = 0;
    private int DEFAULT_FONT_SIZE = 60;
    private Typeface mTF;
    private int mCircleBgDrawable = R.drawable.score_seal;

    /**
     * Both are raw pixel counts: the caption baseline y, and the inset applied to the top and
     * bottom of the bitmap band and subtracted from the score baseline.
     */
    private int DEFAULT_TOP_HEIGHT = 40;
    private int DEFAULT_TOP_DISTANCE = 55;

    public ScoreCircleImage(Context context) {
        this(context, null);
    }

    public ScoreCircleImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Width and height defaults are fixed in code and converted from dp; unlike ExamScoreView,
        // they are not read from attributes.
        mDefaultWidth = DisplayUtils.dip2px(DEFAULT_WIDTH_SIZE);
        mDefaultHigh = DisplayUtils.dip2px(DEFAULT_HIGH_SIZE);
        mBgRectF = new RectF();
        // Uses getFontTypeFaceOne, which initPaint applies only to the score paint.
        mTF = ScoreParseUtils.getFontTypeFaceOne(context);
        initAttr(attrs);
        initPaint();
        invalidate();
    }

    private void initPaint() {
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(mAntiAlias);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setColor(mTitleColor);

        mScorePaint = new Paint();
        mScorePaint.setAntiAlias(mAntiAlias);
        mScorePaint.setTextSize(mScoreSize);
        mScorePaint.setColor(mScoreColor);
        mScorePaint.setTypeface(mTF);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(mAntiAlias);
        mBgPaint.setStyle(Paint.Style.FILL);
    }


    private void initAttr(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.scoreCircleView);
        // The fallback sizes 15 and 60 go straight to getDimension, so they count as pixels, not
        // dp.
        mTitleSize = mTypedArray.getDimension(R.styleable.scoreCircleView_title_size, DEFAULT_TITLE_SIZE);
        mTitleColor = mTypedArray.getColor(R.styleable.scoreCircleView_title_color, getResources().getColor(R.color.color_5711));
        mScoreSize = mTypedArray.getDimension(R.styleable.scoreCircleView_value_size, DEFAULT_FONT_SIZE);
        mScoreColor = mTypedArray.getColor(R.styleable.scoreCircleView_value_color, getResources().getColor(R.color.color_5711));
        mAntiAlias = mTypedArray.getBoolean(R.styleable.scoreCircleView_is_anti_alias, true);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // DisplayUtils.measure receives the dp-derived defaults as the fallback for each axis.
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, mDefaultWidth),
                DisplayUtils.measure(heightMeasureSpec, mDefaultHigh));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the bitmap is painted after the caption, so it covers the caption where
        // they overlap, and the score is painted last, on top of the bitmap.
        drawTitle(canvas);
        drawBg(canvas);
        drawScore(canvas);

    }

    private void drawScore(Canvas canvas) {
        String score = String.valueOf(mScore);
        int width = (int) mScorePaint.measureText(score, 0, score.length());
        int height = (int) (mScorePaint.descent() - mScorePaint.ascent());
        // Logs the measured text size on every draw.
        Timber.d("width: " + width);
        Timber.d("textHeight: " + height);
        // x centers the text; the baseline is the view's vertical middle plus half the text height
        // minus 55 px, so height 549 with text height 80 gives 274 + 40 - 55 = 259.
        canvas.drawText(score, getMeasuredWidth() / 2 - width / 2, getMeasuredHeight() / 2 + height / 2 - DEFAULT_TOP_DISTANCE, mScorePaint);
    }

    private void drawBg(Canvas canvas) {
        // The bitmap is decoded on every draw; a null source rectangle scales the whole bitmap
        // into mBgRectF.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), mCircleBgDrawable);
        canvas.drawBitmap(bgBitmap, null, mBgRectF, mBgPaint);
    }

    private void drawTitle(Canvas canvas) {

        // Position is fixed in pixels, independent of the measured size: with left alignment the
        // caption starts at x 74 (half of 148, not converted from dp) with its baseline at 40.
        canvas.drawText(DEFAULT_TITLE, DEFAULT_WIDTH_SIZE / 2, DEFAULT_TOP_HEIGHT, mTitlePaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF.left = 0;
        // The band leaves 55 px above and below, so a 549 px tall view gets a band from 55 to 494.
        mBgRectF.top = DEFAULT_TOP_DISTANCE;
        mBgRectF.right = getMeasuredWidth();
        mBgRectF.bottom = getMeasuredHeight() - DEFAULT_TOP_DISTANCE;
    }


    /**
     * Only the score changes; invalidate schedules onDraw to show it.
     */
    public void setValue(int score) {
        this.mScore = score;
        invalidate();
    }


}
