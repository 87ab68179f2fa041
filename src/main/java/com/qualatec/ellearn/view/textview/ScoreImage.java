/*
 * Custom View that shows a score or a status text over a background picture, with a unit label
 * beside it and a description line below. Attributes from the scoreView styleable seed the sizes,
 * colors, maximum and initial value. init then routes through setValue, so the background and
 * color follow the score level from ScoreParseUtils. onSizeChanged derives the text anchor points
 * as fractions of the view size, and drawText centers the texts on them. The setValue overloads
 * switch between a numeric score, a not-done state and a continue state, each updating the shared
 * text fields and paints before calling invalidate.
 */
package com.qualatec.ellearn.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

/**
 * Description:自定义分数渲染组件
 */
public class ScoreImage extends View {
    private Context mContext;   //上下文对象
    /**
     * Covers the whole view; drawBg scales the background into it.
     */
    private RectF mBgRectF;     //背景矩形

    //------------------属性配置------------------//
    private float mMaxValue;    //最大分数值
    private float mValue;       //分数值
    private String mUnitText;   //分数显示的单位
    private String mDescribeText;   //描述文本
    /**
     * Resource id of the current background; the setValue variants replace it according to level
     * or state.
     */
    private int mBgDrawable;    //背景图片资源

    private boolean mAntiAlias; //是否抗锯齿

    private int mScoreTextColor;
    private float mScoreTextSize;
    private float mScoreUnitTextSize;
    private int mDescribeTextColor;
    private float mDescribeTextSize;

    private boolean mHasDone = true;//是否已经完成

    //-----------------默认的属性值----------------//
    private static int DEFAULT_MAX_VALUE = 100;
    private static int DEFAULT_WIDTH_SIZE = 134;
    private static int DEFAULT_HIGH_SIZE = 145;
    private static int DEFAULT_SCORE_SIZE = 24;
    private static int DEFAULT_UNIT_SIZE = 6;
    private static int DEFAULT_DESCRIBE_SIZE = 11;

    private int mDefaultWidth;
    private int mDefaultHigh;

    //分数值与评语值的坐标
    private float scoreX;
    /**
     * Anchors are computed in onSizeChanged: the text paints center on scoreX, and scoreY and
     * describeY are the vertical centers from which the baselines are derived.
     */
    private float scoreY;
    private float describeY;

    private TextPaint mScorePaint;
    private TextPaint mUnitPaint;
    private Paint mBgPaint;
    private TextPaint mDescribePaint;

    /**
     * Text shown at the score position: either a formatted number or a status string.
     */
    private String mScoreValue;
    private int mLevel; //成绩等级

    public ScoreImage(Context context) {
        super(context);
    }

    public ScoreImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化操作
     * @param context 上下文对象
     * @param attrs 自定义属性
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        mBgRectF = new RectF();
        // Default size of 134x145 dp, used as the fallback in onMeasure.
        mDefaultWidth = DisplayUtils.dip2px(DEFAULT_WIDTH_SIZE);
        mDefaultHigh = DisplayUtils.dip2px(DEFAULT_HIGH_SIZE);

        initAttrs(attrs);

        initPaint();
        // Running the attribute value through setValue clamps it to the maximum, picks the
        // background and color by level, and fills mScoreValue and mUnitText, so drawText gets
        // non-null strings. A bg_drawable attribute is therefore replaced when the level is 1 to
        // 3.
        setValue(mValue, mMaxValue, "");
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.scoreView);
        mAntiAlias = mTypedArray.getBoolean(R.styleable.scoreView_is_score_anti_alias, true);
        // The text size fallbacks 24, 6 and 11 go straight to getDimension and count as pixels.
        mScoreTextSize = mTypedArray.getDimension(R.styleable.scoreView_score_text_size, DEFAULT_SCORE_SIZE);
        mScoreUnitTextSize = mTypedArray.getDimension(R.styleable.scoreView_score_unit_text_size, DEFAULT_UNIT_SIZE);
        mScoreTextColor = mTypedArray.getColor(R.styleable.scoreView_score_text_color, getResources().getColor(R.color.color_common));
        // This may be null when the attribute is absent; setValue in init overwrites it with the
        // unit string resource.
        mUnitText = mTypedArray.getString(R.styleable.scoreView_score_unit_text);
        mDescribeTextSize = mTypedArray.getDimension(R.styleable.scoreView_score_describe_text_size, DEFAULT_DESCRIBE_SIZE);
        mDescribeTextColor = mTypedArray.getColor(R.styleable.scoreView_score_describe_text_color, getResources().getColor(R.color.color_fa));
        mHasDone = mTypedArray.getBoolean(R.styleable.scoreView_score_has_done, true);
        mMaxValue = mTypedArray.getFloat(R.styleable.scoreView_max_value, (float) DEFAULT_MAX_VALUE);
        mValue = mTypedArray.getFloat(R.styleable.scoreView_value, 0f);
        mBgDrawable = mTypedArray.getResourceId(R.styleable.scoreView_bg_drawable, R.drawable.ic_score_common);
        mTypedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mScorePaint = new TextPaint();
        mScorePaint.setAntiAlias(mAntiAlias);
        mScorePaint.setTextSize(mScoreTextSize);
        // Center alignment makes the x passed to drawText the middle of each text, and drawText
        // relies on this to place the unit beside the score.
        mScorePaint.setTextAlign(Paint.Align.CENTER);

        // The score and unit paint colors are not set here; setValue assigns them from the score
        // level.
        mUnitPaint = new TextPaint();
        mUnitPaint.setAntiAlias(mAntiAlias);
        mUnitPaint.setTextSize(mScoreUnitTextSize);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);


        mDescribePaint = new TextPaint();
        mDescribePaint.setAntiAlias(mAntiAlias);
        mDescribePaint.setTextSize(mDescribeTextSize);
        mDescribePaint.setColor(mDescribeTextColor);
        mDescribePaint.setTextAlign(Paint.Align.CENTER);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(mAntiAlias);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, mDefaultWidth),
                DisplayUtils.measure(heightMeasureSpec, mDefaultHigh));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawText(canvas);
    }

    public void setValue(float score, float maxValue, String describe) {
        this.mMaxValue = maxValue;
        setValue(score, describe);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF.left = 0;
        mBgRectF.top = 0;
        mBgRectF.right = getMeasuredWidth();
        mBgRectF.bottom = getMeasuredHeight();

        float width = getMeasuredWidth();
        float high = getMeasuredHeight();
        // Anchors are fixed fractions of the measured size: a 402x435 px view gives scoreX 219.0,
        // scoreY 201.0 and describeY 384.1.
        scoreX = width * 0.5448f;
        scoreY = high * 0.462f;
        describeY = high * 0.883f;

    }

    /**
     *设置未做作业状态
     * @param done 是否做过
     */
    public void setValue(boolean done) {
        this.mHasDone = done;
        // When done is true, the view resets to the numeric display with score 0 and a fixed
        // description.
        if (done) {
            setValue(0, "详情");
        } else {
            // Not done: a status string, the undo background and the status color replace the
            // score, while mValue and mMaxValue are left unchanged.
            mScoreValue = getResources().getString(R.string.score_redo_homework);
            mBgDrawable = R.drawable.ic_score_undo;
            mScoreTextColor = getResources().getColor(R.color.color_c2);
            // An empty unit text makes drawText draw nothing beside the status.
            mUnitText = "";
            mDescribeText = getResources().getString(R.string.undo);

            // Text size drops to 17 dp; the numeric setValue sets it back to 24 dp.
            mScorePaint.setTextSize(DisplayUtils.dip2px(17f));
            mScorePaint.setColor(mScoreTextColor);
            mUnitPaint.setColor(mScoreTextColor);
            invalidate();
        }
    }

    /**
     *  设置未做作业状态,并指定描述
     * @param done 是否完成
     * @param describe 评语
     */
    public void setValue(boolean done, String describe) {
        // Same as the one-argument variant, except that the caller supplies the description.
        this.mHasDone = done;
        if (done) {
            setValue(0, "详情");
        } else {
            mScoreValue = getResources().getString(R.string.score_redo_homework);
            mBgDrawable = R.drawable.ic_score_undo;
            mScoreTextColor = getResources().getColor(R.color.color_c2);
            mUnitText = "";
            mDescribeText = describe;

            mScorePaint.setTextSize(DisplayUtils.dip2px(17f));
            mScorePaint.setColor(mScoreTextColor);
            mUnitPaint.setColor(mScoreTextColor);
            invalidate();
        }
    }

    /**
     * 设置继续作业状态
     * @param done 是否完成
     * @param describe 状态文本
     * @param scoreValue 得分处显示的文本
     */
    public void setValue(boolean done, String describe, String scoreValue) {
        this.mHasDone = done;
        if (done) {
            setValue(0, "详情");
        } else {
            mScoreValue = getResources().getString(R.string.score_do_homework_continue);
            this.mScoreValue = scoreValue;
            mBgDrawable = R.drawable.ic_score_undo;
            mScoreTextColor = getResources().getColor(R.color.color_c2);
            mUnitText = "";
            mDescribeText = describe;

            // 14 dp here, compared with 17 dp in the other status variants.
            mScorePaint.setTextSize(DisplayUtils.dip2px(14f));
            mScorePaint.setColor(mScoreTextColor);
            mUnitPaint.setColor(mScoreTextColor);
            invalidate();
        }
    }

    public void setValue(float score, String describe) {
        // Only the upper bound is clamped: a score of 120 with maximum 100 becomes 100, while
        // negatives pass through.
        this.mValue = score > mMaxValue ? mMaxValue : score;
        this.mDescribeText = describe;

        mLevel = ScoreParseUtils.getLevelForScore(mValue, mMaxValue);
        // Levels 1 to 3 choose a background; any other level keeps the previous one.
        switch (mLevel) {
            case 1:
                mBgDrawable = R.drawable.ic_score_excellent;
                break;
            case 2:
                mBgDrawable = R.drawable.ic_score_common;
                break;
            case 3:
                mBgDrawable = R.drawable.ic_score_bad;
                break;
        }
        // getColorForScore returns a color resource id, which is resolved to a color here.
        mScoreTextColor = getResources().getColor(ScoreParseUtils.getColorForScore(mValue, mMaxValue));
        // No decimals are shown, so 87.6 displays as 88.
        mScoreValue = String.format("%.0f", mValue);
        mUnitText = getResources().getString(R.string.score_unit);

        mScorePaint.setColor(mScoreTextColor);
        // Resets the size to 24 dp, undoing a smaller size set by a status variant or by
        // setValueExamPaper.
        mScorePaint.setTextSize(DisplayUtils.dip2px(24f));
        mUnitPaint.setColor(mScoreTextColor);
        invalidate();
    }

    /**
     * 考试成绩条样式
     * @param score 考试成绩
     * @param describe 文本
     * @param unitText 分数单位
     */
    public void setValueExamPaper(float score, String describe, String unitText) {
        this.mValue = score > mMaxValue ? mMaxValue : score;
        this.mDescribeText = describe;

        mLevel = ScoreParseUtils.getLevelForScore(mValue, mMaxValue);
        // Unlike setValue, level 4 maps to the undo background.
        switch (mLevel) {
            case 1:
                mBgDrawable = R.drawable.ic_score_excellent;
                break;
            case 2:
                mBgDrawable = R.drawable.ic_score_common;
                break;
            case 3:
                mBgDrawable = R.drawable.ic_score_bad;
                break;
            case 4:
                mBgDrawable = R.drawable.ic_score_undo;
                break;
        }
        mScoreTextColor = getResources().getColor(ScoreParseUtils.getColorForScore(mValue, mMaxValue));
        // Negatives are raised to 0 only after the level and color were picked, so -3 displays as
        // 0.0 with the level and color derived from -3.
        mValue = mValue < 0 ? 0 : mValue;
        // One decimal place is shown, so 90 displays as 90.0.
        mScoreValue = String.format("%.1f", mValue);
        mUnitText = unitText;
        // Overwrites the size field read from attributes with the 15 dp dimension resource.
        mScoreTextSize = getResources().getDimension(R.dimen.dimen_15dp);
        mScorePaint.setColor(mScoreTextColor);
        mScorePaint.setTextSize(mScoreTextSize);
        mUnitPaint.setColor(mScoreTextColor);
        invalidate();
    }

    /**
     * 绘制背景
     * @param canvas 画布对象
     */
    private void drawBg(Canvas canvas) {
        // Decoded from resources on every draw and stretched over the whole view.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), mBgDrawable);
        canvas.drawBitmap(bgBitmap, null, mBgRectF, mBgPaint);
    }

    /**
     * 绘制文本
     * @param canvas 画布对象
     */
    private void drawText(Canvas canvas) {
        //使其居中和下面对齐
        float baseLineY = scoreY - (mScorePaint.descent() + mScorePaint.ascent()) / 2;
        // Same centering as the score: with ascent -56 and descent 14, the baseline sits 21 px
        // below describeY.
        float describeBaseLineY = describeY - (mDescribePaint.descent() + mDescribePaint.ascent()) / 2;
        float scoreValueWidth = mScorePaint.measureText(mScoreValue);
        canvas.drawText(mScoreValue, scoreX, baseLineY, mScorePaint);
        // The unit shares the score baseline, and its center sits 4 dp right of the score's right
        // edge; a score 60 px wide at scoreX 219 puts the unit center at 249 plus 4 dp.
        canvas.drawText(mUnitText, scoreX + scoreValueWidth / 2 + DisplayUtils.dip2px(4f), baseLineY, mUnitPaint);

        // The description centers on the same x as the score.
        canvas.drawText(mDescribeText, scoreX, describeBaseLineY, mDescribePaint);
    }
}
