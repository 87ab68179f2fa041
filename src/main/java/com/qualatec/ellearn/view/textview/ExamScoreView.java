/*
 * Custom View that paints a score number above a background bitmap, with a hint line beneath it.
 * The constructor reads sizes, colors and the anti-alias flag from the scoreCircleView styleable
 * attributes and builds one paint per element. onMeasure falls back to those default sizes. onDraw
 * draws the background and then the score and hint, recomputing the shared ScoreWidth,
 * ScoreHeight, bgWidth and bgHeight fields on each pass. The setValue methods change the score,
 * bitmap, hint text or score color and call invalidate so the next onDraw picks up the change.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

/**
 * Description: 考试成绩组件,另一个
 */


public class ExamScoreView extends View {


    /**
     * Kept so initAttr can resolve styled attributes; it is assigned before initAttr runs in the
     * constructor.
     */
    private Context mContext;

    private boolean mAntiAlias;

    private float mTitleSize;
    private float mScoreSize;
    private int mTitleColor;
    private int mScoreColor;
    private Paint mBgPaint;
    private RectF mBgRectF;
    private Paint mScorePaint;
    /**
     * Loaded once in the constructor and applied only to the score paint; the hint paint keeps the
     * default typeface.
     */
    private Typeface mTF;

    private static int DEFAULT_WIDTH_SIZE = 170;
    private static int DEFAULT_HIGH_SIZE = 80;
    private int DEFAULT_TITLE_SIZE = 13;

    private int mDefaultWidth;
    private int mDefaultHigh;

    private float mScore = 0;
    private int DEFAULT_FONT_SIZE = 45;
    private int mScoreDrawable = R.drawable.bg_exam_score;

    private int DEFAULT_TOP_HEIGHT = 40;
    private int DEFAULT_TOP_DISTANCE = 55;
    /**
     * Measurement results are stored as fields and rewritten on every draw, so their values mean
     * something only after the first onDraw.
     */
    int ScoreWidth = 0;
    int ScoreHeight = 0;
    int bgWidth = 0;
    int bgHeight = 0;
    /**
     * Default hint drawn under the bitmap; the four-argument setValue replaces it.
     */
    private String mHintText = "最高练习成绩";

    private TextPaint mHintPaint;

    public ExamScoreView(Context context) {
        this(context, null);
    }

    public ExamScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mBgRectF = new RectF();
        // The typeface is fetched before initPaint, which applies it to the score paint.
        mTF = ScoreParseUtils.getFontTypeFace(context);
        // Attributes must be read before initPaint, because the paints copy sizes, colors and the
        // anti-alias flag from the fields that initAttr fills.
        initAttr(attrs);
        initPaint();
        invalidate();
    }

    private void initPaint() {
        mHintPaint = new TextPaint();
        mHintPaint.setAntiAlias(mAntiAlias);
        mHintPaint.setTextSize(mTitleSize);
        mHintPaint.setColor(mTitleColor);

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
        // Each attribute falls back to a dp default converted to pixels; for example, a missing
        // title_size gives dip2px(13), and anti-aliasing defaults to on.
        mDefaultWidth = mTypedArray.getDimensionPixelSize(R.styleable.scoreCircleView_default_width, DisplayUtils.dip2px(DEFAULT_WIDTH_SIZE));
        mDefaultHigh = mTypedArray.getDimensionPixelSize(R.styleable.scoreCircleView_default_high, DisplayUtils.dip2px(DEFAULT_HIGH_SIZE));
        mTitleSize = mTypedArray.getDimension(R.styleable.scoreCircleView_title_size, DisplayUtils.dip2px(DEFAULT_TITLE_SIZE));
        mTitleColor = mTypedArray.getColor(R.styleable.scoreCircleView_title_color, getResources().getColor(R.color.color_9c));
        mScoreSize = mTypedArray.getDimension(R.styleable.scoreCircleView_value_size, DisplayUtils.dip2px(DEFAULT_FONT_SIZE));
        mScoreColor = mTypedArray.getColor(R.styleable.scoreCircleView_value_color, getResources().getColor(R.color.color_score));
        mAntiAlias = mTypedArray.getBoolean(R.styleable.scoreCircleView_is_anti_alias, true);
        // recycle returns the TypedArray to the system, so it must not be read after this line.
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measurement is delegated to DisplayUtils.measure, with the attribute values or the
        // 170x80 dp defaults as the fallback size for each axis.
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, mDefaultWidth),
                DisplayUtils.measure(heightMeasureSpec, mDefaultHigh));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawBg paints the same bitmap at the same offset before the texts, so wherever they
        // overlap the texts end up on top.
        drawBg(canvas);
        drawScore(canvas);
    }

    private void drawScore(Canvas canvas) {
        // One decimal place is always shown, so 90 renders as 90.0 and 92.5 as 92.5.
        String score = String.format("%.1f", mScore);

        ScoreWidth = (int) mScorePaint.measureText(score, 0, score.length());
        // Descent minus ascent gives the full vertical extent of the score font; half of it sets
        // the vertical offset of everything below.
        ScoreHeight = (int) (mScorePaint.descent() - mScorePaint.ascent());

        // The bitmap is decoded again on each draw to learn its height, which places the hint line
        // below it.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), mScoreDrawable);
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();

        int tempWidth = (int) mHintPaint.measureText(mHintText, 0, mHintText.length());
        int tempHeight = (int) (mHintPaint.descent() - mHintPaint.ascent());

        // The bitmap's top edge sits at half the score's text height, the same y as the score
        // baseline drawn next, so the digits stand on the bitmap's top edge.
        canvas.drawBitmap(bgBitmap, 0, ScoreHeight / 2, mBgPaint);
        // Subtracting half the measured width centers the score horizontally, because the paint
        // uses the default left alignment.
        canvas.drawText(score, getMeasuredWidth() / 2 - ScoreWidth / 2, ScoreHeight / 2, mScorePaint);
        // The hint baseline lies below the bitmap: with score text height 60, bitmap height 100
        // and hint height 20 it lands at 30 + 100 + 10 = 140 px.
        canvas.drawText(mHintText, getMeasuredWidth() / 2 - tempWidth / 2, ScoreHeight / 2 + bgHeight + tempHeight / 2, mHintPaint);

    }

    /**
     * There is no invalidate here, so the new bitmap appears only on the next redraw.
     */
    public void setBgScoreDrawable(int bgDrawable) {
        this.mScoreDrawable = bgDrawable;
    }

    private void drawBg(Canvas canvas) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), mScoreDrawable);
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();
        // ScoreHeight is recomputed here because drawBg runs before drawScore and needs the offset
        // on the first pass, when the field is still 0.
        ScoreHeight = (int) (mScorePaint.descent() - mScorePaint.ascent());

        canvas.drawBitmap(bgBitmap, 0, ScoreHeight / 2, mBgPaint);
    }

    private void drawTitle(Canvas canvas) {
        int tempWidth = (int) mHintPaint.measureText(mHintText, 0, mHintText.length());
        int tempHeight = (int) (mHintPaint.descent() - mHintPaint.ascent());

        String score = String.valueOf(mScore);
        ScoreWidth = (int) mScorePaint.measureText(score, 0, score.length());
        ScoreHeight = (int) (mScorePaint.descent() - mScorePaint.ascent());

        canvas.drawText(mHintText, getMeasuredWidth() / 2 - tempWidth / 2, ScoreHeight / 2 + bgHeight + tempHeight / 2, mHintPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF.left = 0;
        mBgRectF.top = 0;
        mBgRectF.right = getMeasuredWidth();
        mBgRectF.bottom = getMeasuredHeight();
    }


    /**
     * Only the score changes; the bitmap, hint and colors stay as they are.
     */
    public void setValue(float score) {
        this.mScore = score;
        invalidate();
    }

    /**
     * @param score        考试或练习成绩
     * @param bgDrawableId 背景图片
     * @param hintTextId   底部提示文字
     * @param hintColor    成绩文字颜色
     */
    public void setValue(float score, int bgDrawableId, String hintTextId, int hintColor) {
        this.mScore = score;
        this.mScoreDrawable = bgDrawableId;
        this.mHintText = hintTextId;
        // hintColor is a color resource id, resolved here, and it recolors the score text, not the
        // hint.
        mScoreColor = getResources().getColor(hintColor);
        // The paint holds its own copy of the color, so it must be updated or the old color keeps
        // being drawn.
        updatePaint();
        invalidate();

    }

    /**
     * update TextColor
     */
    private void updatePaint() {
        mScorePaint.setColor(mScoreColor);
    }

}
