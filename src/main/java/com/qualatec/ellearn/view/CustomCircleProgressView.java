/*
 * Draws a progress ring: a stroked circle, a bitmap in the center, an optional caption below it,
 * an optional score badge and a cover arc that shows progress. The arc either follows
 * circleCoverProgress directly or is animated from mPercent by a ValueAnimator. A recording mode
 * instead spawns circles on a self-reposting Runnable; these grow and fade until drawRecordCircle
 * drops them. The flags mIsAnimator, isExam, mIsRecord and mIsShowProgress decide what onDraw
 * paints. The public setters first call stopAnimator, which clears all of these flags, and then
 * set only the ones they need.
 */
package com.qualatec.ellearn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class CustomCircleProgressView extends View {

    /**
     * These defaults are returned unchanged by TypedArray.getDimension, so they are raw pixels.
     * DEFAULT_EXAM_BG_RADIUS is the exception: it is always passed through DisplayUtils.dip2px.
     */
    private float DEFAULT_CIRCLE_WIDTH = 1;
    private float DEFAULT_CIRCLE_RADIUS = 60;
    private float DEFAULT_COVER_CIRCLE_PROGRESS = 0.00f;
    private float DEFAULT_TEXT_FONT_SIZE = 40;
    private float DEFAULT_CIRCLE_COVER_WIDTH = 5;
    private float DEFAULT_RECORD_RADIUS = 60;
    private Context mContext;
    private float circleWidth; //圆圈的宽度
    private int circleRadius;//圆圈的半径
    private int circleColor;//圆圈的颜色
    private int circleCoverColor;// 覆盖颜色
    /**
     * Read with getDimension, but treated as a fraction that drawCircleCover multiplies by 360
     * degrees.
     */
    private float circleCoverProgress; //覆盖进度0-1;
    private int circleColorAnimator;  //动画圆圈的颜色
    private int circleCenterImage; //圆圈中间图片
    private int circleCenterAnimator; //动画中间图片
    private Paint mCirclePaint;
    private Paint mCoverCirclePaint;
    private Paint mCircleCenterPaint;
    private float textSize; // 文字的大小
    private int textColor; //文字的颜色
    private boolean isShowText;
    private Paint mTextPaint;
    private String textStr;
    private RectF mRectF;
    private float mCircleX, mCircleY;//圆心的坐标
    private float circleBgWidth;                    //  中间图片的宽度
    private boolean isShowScoreSticky;//是否显示分数的图片(黑板)
    private int scoreStickyBadBg, scoreStickyGoodBg;//图片的背景(差分，良好分)
    private Paint mScorePaint;//画笔
    /**
     * drawScore draws the badge only when this is 0 or more.
     */
    private int mGetScore = -1;//得到了多少分(-1表示不显示分数)
    private int SCORE_FONT = 22;
    private int SCORE_TEXT_FONT = 8;
    private Paint mScoreTextPaint, mScoreStickyBgPaint;
    private int VIEW_DEFAULT_WIDTH = 300;
    private int VIEW_DEFAULT_HEIGHT = 50;
    private int mMesuaredWidth;
    private int mMesuaredHeight;
    private float scoreTextSize;// 分数的大小
    private int scoreTextColor; //分数的颜色
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so -90 starts the static arc at 12
     * o'clock.
     */
    private int mStartSweepValue = -90;
    private float mEndSweepValue = 0;
    private String PLAY_ORGINAL = "播放原音";
    private boolean mIsAnimator = false;
    private float mStartAngle, mSweepAngle;
    private ValueAnimator mAnimator;
    /**
     * Fraction from 0 to 1 written by the animator's update listener and read by drawAnimatorArc.
     */
    private float mPercent;//进度条百分比
    private long mAnimTime; //动画执行的时间；
    private boolean isExam = false; //是否是考试
    private float DEFAULT_EXAM_BG_RADIUS = 25; //考试渐变背景默认的半径
    private Paint mExamBgPaint;                     // 考试背景画笔
    private LinearGradient mLinearGradient;
    private int[] mGradientColors; //渐变背景色

    public CustomCircleProgressView(Context context) {
        this(context, null);
    }

    /**
     * 创建一个圆形进度条
     *
     * @param context
     * @param attrs   配置参数
     */
    public CustomCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init must run before initPaint, because the paints copy colors, sizes and widths from
        // the fields that init fills.
        init(attrs);
        initPaint();
    }

    // 开始在原有中心部分显示录音的动画
    public void start() {
        // The guard stops a second call from posting a second, parallel chain of mCreateCircle
        // runnables.
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    //停止动画
    public void stop() {
        // Clearing the flag only ends the spawning chain. Circles already in mCircleList keep
        // expanding and being redrawn until drawRecordCircle expires them; stopImmediately drops
        // them at once.
        mIsRunning = false;
    }

    //停止动画不延迟
    public void stopImmediately() {
        mIsRunning = false;
        mCircleList.clear();
        invalidate();
    }


    private boolean mIsRunning;

    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every mSpeed ms while mIsRunning is true. It does
            // nothing once the flag is false, which ends the chain.
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    private long mLastCreateTime;

    // 开始录音之后新建一个圆圈
    private void newCircle() {
        long createTime = System.currentTimeMillis();
        // 两个圆圈之间至少间隔mSpeed毫秒
        if (createTime - mLastCreateTime >= mSpeed) {
            Circle circle = new Circle(); // 创建一个圆圈
            mCircleList.add(circle);
            invalidate();    // 重绘界面 -> 会重新调用ondrawcanvas重绘
            mLastCreateTime = createTime;
        }
    }

    private long mDuration = 4000; // 动画执行时间
    private int mSpeed = 500; // 间隔多长时间增加一个圆圈
    private float mInitialRadius; // 圆圈的初始半径
    private float mMaxRadius; // 最大的半径，一个固定值
    private float mMaxRadiusRate = 0.85f;
    private Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
    private boolean mIsRecord = false; // 当前是否录音了
    private boolean mMaxRadiusSet;
    private boolean mIsShowProgress = true;

    private List<Circle> mCircleList = new ArrayList<>(); // 不断的在集合中添加一个圆对象，然后在一个View中不断绘制，这样的话多个圆圈在绘制，看上去很像一个动画


    /**
     * 一个圆的特征：当前的半径大小、当前的透明度
     */
    private class Circle {

        private long mCreateTime;

        Circle() {
            mCreateTime = System.currentTimeMillis();
        }

        /**
         * 返回当前时间的透明度（255为完全不透明，0为完全透明）
         */
        int getAlpha() {
            // Fraction of the growth range already covered, passed again through the interpolator.
            // With a LinearInterpolator, a circle halfway between mInitialRadius and mMaxRadius
            // gets alpha 255 - 127.5, which casts to 127.
            float percent = (getCurrentRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
            int alpha = (int) (255 - mInterpolator.getInterpolation(percent) * 255);
            return alpha;
        }

        /**
         * 当前圆圈的半径是动态不断增大的，通过插值器来计算出你要设置的属性从开始到当前的变化率
         */
        float getCurrentRadius() {

            // Example: 2000 ms after creation with mDuration 4000, percent is 0.5 and the radius
            // is mInitialRadius + interp(0.5) × (mMaxRadius - mInitialRadius). The value is not
            // clamped; drawRecordCircle removes circles older than mDuration before they are drawn
            // again.
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration; // 计算持续执行时间与总时长的比例

            float radius = mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);

            return radius;
        }

    }


    /**
     * Shared by every Circle for both radius and alpha; setInterpolator replaces it.
     */
    private Interpolator mInterpolator = new LinearOutSlowInInterpolator();

    private void initPaint() {
        //中间图片
        mCircleCenterPaint = new Paint();
        mCircleCenterPaint.setAntiAlias(true);
        //圆圈的初始化
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);//设置抗锯齿
        mCirclePaint.setStrokeWidth(circleWidth); // 设置圆圈的宽度
        mCirclePaint.setStyle(Paint.Style.STROKE);// 只画外围的描边
        //覆盖圆圈的初始化
        mCoverCirclePaint = new Paint();
        mCoverCirclePaint.setAntiAlias(true);   // 设置抗锯齿
        // The cover stroke is a fixed 5 px, not an attribute. Its round caps soften the moving end
        // of the arc.
        mCoverCirclePaint.setStrokeWidth(DEFAULT_CIRCLE_COVER_WIDTH);
        mCoverCirclePaint.setColor(circleCoverColor);
        mCoverCirclePaint.setStyle(Paint.Style.STROKE);
        mCoverCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        //文字的图片初始化
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        //分数的图片初始化
        mScoreStickyBgPaint = new Paint();
        mScoreStickyBgPaint.setAntiAlias(true);// 设置画笔的锯齿效果

        // 绘图,数字部分
        mScorePaint = new Paint();
        mScorePaint.setStyle(Paint.Style.FILL);
        mScorePaint.setColor(scoreTextColor);
        mScorePaint.setTextSize(DisplayUtils.dip2px(SCORE_FONT));
        // 绘图
        mScoreTextPaint = new Paint();
        mScoreTextPaint.setStyle(Paint.Style.FILL);
        mScoreTextPaint.setColor(scoreTextColor);
        mScoreTextPaint.setTextSize(DisplayUtils.dip2px(SCORE_TEXT_FONT));

        mRectF = new RectF();
        // drawAnimatorArc rotates the canvas by 270 degrees, so the animated arc also starts at 12
        // o'clock and reaches a full 360 degrees at mPercent 1.
        mStartAngle = 270;
        mSweepAngle = 360;

        mExamBgPaint = new Paint();
        mExamBgPaint.setAntiAlias(true);
        mExamBgPaint.setStyle(Paint.Style.FILL);

        mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRecordPaint.setStyle(Paint.Style.STROKE);
        mRecordPaint.setColor(getResources().getColor(R.color.color_excellent));
        // The ripple range runs from mInitialRadius (attribute 18, default 50 px) to a fixed 95 dp
        // converted to pixels.
        mMaxRadius = DisplayUtils.dip2px(95);
    }

    /**
     * 初始化时的所有参数配置,值
     *
     * @param attrs
     */
    public void init(AttributeSet attrs) {
        // Attributes are read by position, 0 to 18, so the order of the entries in
        // R.styleable.CustomCircleProgressView must match the indices used below.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressView);

        circleCenterImage = ta.getResourceId(0, R.drawable.sound_play_orange);//选择图片
        circleCenterAnimator = ta.getResourceId(2, 0);//动画图片
        circleBgWidth = ta.getDimension(1, 0);
        circleColor = ta.getColor(3, getResources().getColor(R.color.color_39));
        circleColorAnimator = ta.getColor(4, 0); //动画的时候圆圈的颜色
        circleWidth = ta.getDimension(5, DEFAULT_CIRCLE_WIDTH); // 设置圆圈的宽度
        circleRadius = (int) ta.getDimension(8, DEFAULT_CIRCLE_RADIUS);
        circleCoverColor = ta.getColor(6, getResources().getColor(R.color.color_5711));
        circleCoverProgress = ta.getDimension(7, DEFAULT_COVER_CIRCLE_PROGRESS);
        textSize = ta.getDimension(9, DEFAULT_TEXT_FONT_SIZE);
        textColor = ta.getColor(10, getResources().getColor(R.color.color_5711));
        isShowText = ta.getBoolean(11, false);
        // When isShowText is true this attribute has to be supplied, because drawText measures
        // textStr directly.
        textStr = ta.getString(12);
        isShowScoreSticky = ta.getBoolean(13, false);
        scoreStickyBadBg = ta.getResourceId(14, R.drawable.bad_score_image);
        scoreStickyGoodBg = ta.getResourceId(15, R.drawable.score_bg);
        scoreTextSize = ta.getDimension(16, DEFAULT_TEXT_FONT_SIZE);
        scoreTextColor = ta.getColor(17, getResources().getColor(R.color.color_5711));
        mInitialRadius = (int) ta.getDimension(18, 50);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The defaults 300 and 50 are handed to DisplayUtils.measure. The results are kept because
        // onSizeChanged takes the circle center from mMesuaredHeight.
        mMesuaredWidth = DisplayUtils.measure(widthMeasureSpec, VIEW_DEFAULT_WIDTH);
        mMesuaredHeight = DisplayUtils.measure(heightMeasureSpec, VIEW_DEFAULT_HEIGHT);
        setMeasuredDimension(mMesuaredWidth, mMesuaredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws cover earlier ones: the ring comes first, then the center image, the caption
        // and the score badge, and the progress arc or ripples last.
        drawCircle(canvas);
        drawCircleCenterImage(canvas);
        drawText(canvas);
        drawScore(canvas);
        // The progress arc and the recording ripples are never drawn together: while mIsRecord is
        // true, only the ripples appear.
        if (!mIsRecord && mIsShowProgress) {
            drawCircleCover(canvas);
        }
        if (mIsRecord) {
            drawRecordCircle(canvas);
        }
    }

    /**
     * 画分数(黑板背景上的分数和"分"字)
     *
     * @param canvas
     */
    private void drawScore(Canvas canvas) {
        // The badge always uses scoreStickyGoodBg, decoded again on every draw, and is centered on
        // the circle.
        if (isShowScoreSticky && mGetScore >= 0) {
            // 1、黑板的图片资源的获取
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), scoreStickyGoodBg);
            // 2、黑板的矩形大小设置
            Rect rect = new Rect((int) mCircleX - bitmap.getWidth() / 2, (int) mCircleY - bitmap.getHeight() / 2, (int) mCircleX + bitmap.getWidth() / 2, (int) mCircleY + bitmap.getHeight() / 2);
            // 3、画黑板
            canvas.drawBitmap(bitmap, null, rect, mScoreStickyBgPaint);
            //4、分数的文字
            //4.1 分的工作
            String mScoreTextStr = "分";
            int scoreTextHeight = (int) (mScoreTextPaint.descent() - mScoreTextPaint.ascent());
            int scoreTextWidth = (int) mScoreTextPaint.measureText(mScoreTextStr, 0, mScoreTextStr.length());
            //4.2 分数的工作
            String mScoreStr = String.valueOf(mGetScore);
            int scoreWidth = (int) mScorePaint.measureText(mScoreStr, 0, mScoreStr.length());
            int scoreHeight = (int) (mScorePaint.descent() - mScorePaint.ascent());
            //4.3 画分数
            canvas.drawText(mScoreStr, mCircleX - scoreWidth / 2 - scoreTextWidth / 2, mCircleY + scoreHeight / 4, mScorePaint);
            canvas.drawText(mScoreTextStr, mCircleX + scoreWidth / 2 - scoreTextWidth / 2, mCircleY + scoreHeight / 4, mScoreTextPaint);

        }
    }


    /**
     * 在圆圈的外围,绘制文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (isShowText) {
            String mTextStr = textStr;
            int textWidth = (int) mTextPaint.measureText(mTextStr, 0, mTextStr.length());
            int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
            // The baseline sits one text height below the bottom edge of the ring, centered
            // horizontally.
            canvas.drawText(mTextStr, mCircleX - textWidth / 2, mCircleY + circleRadius + textHeight, mTextPaint);
        }
    }


    private void drawCircleCover(Canvas canvas) {
        if (mIsAnimator) {
            drawAnimatorArc(canvas);
        } else {
            // Example: a progress of 0.25 sweeps 90 degrees, from 12 o'clock to 3 o'clock.
            mEndSweepValue = circleCoverProgress * 360;
            canvas.drawArc(mRectF, mStartSweepValue, mEndSweepValue, false, mCoverCirclePaint);
        }
    }

    // 画中间的图
    private void drawCircleCenterImage(Canvas canvas) {
        // 考试界面中间圆区域的背景
        if (isExam) {
            // The exam disc uses half of circleBgWidth as its radius when that is set, otherwise
            // 25 dp, and is filled with the gradient built in the exam setters.
            if (circleBgWidth != 0) {
                canvas.drawCircle(mCircleX, mCircleY, circleBgWidth / 2, mExamBgPaint);
            } else {
                canvas.drawCircle(mCircleX, mCircleY, DisplayUtils.dip2px(DEFAULT_EXAM_BG_RADIUS), mExamBgPaint);
            }
        }
        // 中间的图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), circleCenterImage);
        // The animator image replaces the normal center image only while animating and only when
        // attribute 2 was given.
        if (mIsAnimator && circleCenterAnimator != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), circleCenterAnimator);
        }
        Rect rect = null;
        // The bitmap is squeezed into a circleBgWidth square only when that width is set and
        // smaller than the bitmap. Otherwise it is drawn at its natural size, centered.
        if (circleBgWidth != 0 && circleBgWidth < bitmap.getWidth()) {
            rect = new Rect((int) (mCircleX - circleBgWidth / 2), (int) (mCircleY - circleBgWidth / 2), (int) (mCircleX + circleBgWidth / 2),
                    (int) (mCircleY + circleBgWidth / 2));
        } else {
            rect = new Rect((int) mCircleX - bitmap.getWidth() / 2, (int) mCircleY - bitmap.getHeight() / 2, (int) mCircleX + bitmap.getWidth() / 2, (int) mCircleY + bitmap.getHeight() / 2);
        }
        canvas.drawBitmap(bitmap, null, rect, mCircleCenterPaint);
    }

    //画圆圈
    private void drawCircle(Canvas canvas) {
        mCirclePaint.setColor(circleColor);// 设置圆圈颜色
        // The animator ring color likewise applies only while animating and when attribute 4 is
        // non-zero.
        if (mIsAnimator && circleColorAnimator != 0) {
            mCirclePaint.setColor(circleColorAnimator);// 设置圆圈颜色
        }
        canvas.drawCircle(mCircleX, mCircleY, circleRadius, mCirclePaint);// 绘制圆圈
    }

    // 手工绘制动画圆圈
    private void drawAnimatorArc(Canvas canvas) {
        canvas.save();
        // save and restore confine the rotation to this arc, so draws made later in onDraw are not
        // rotated.
        float sweepangle = mSweepAngle * mPercent;
        canvas.rotate(mStartAngle, mCircleX, mCircleY);
        canvas.drawArc(mRectF, 0, sweepangle, false, mCoverCirclePaint);
        canvas.restore();
    }


    /**
     * Takes a 0 to 1 fraction. It is visible only while mIsAnimator is false, because otherwise
     * drawCircleCover draws from mPercent.
     */
    public void setCircleProgress(float circleProgress) {
        circleCoverProgress = circleProgress;
        invalidate();
    }

    // 获取覆盖的百分比
    public float getCurrentProgress() {
        return circleCoverProgress;
    }

    // 根据得分确定文字、分数的颜色
    public void setScore(int score) {
        mGetScore = score;
        // The number and the suffix get the same color, which ScoreParseUtils picks from the
        // score.
        mScorePaint.setColor(getResources().getColor(ScoreParseUtils.getColorForScore(score)));
        mScoreTextPaint.setColor(getResources().getColor(ScoreParseUtils.getColorForScore(score)));
        invalidate();
    }

    //外界设置圆圈的进度条
    public void setAnimTime(long animTime) {
        // stopAnimator sets mPercent to 0 before it is captured, so this overload always animates
        // from 0 to 1 over animTime.
        stopAnimator(); // 停止动画,设置初始进度条状态
        mIsAnimator = true;
        mAnimTime = animTime;
        float statPercent = mPercent;   // 记录初始的位置
        startAnimator(statPercent, 1.0f, mAnimTime);    // 开启动画
    }

    // 启动动画,从startPercent到endPercent
    private void startAnimator(float startPercent, float endPercent, long animTime) {
        // A new animator is built on every call. Its listener copies each frame's value into
        // mPercent and triggers a redraw.
        mAnimator = ValueAnimator.ofFloat(startPercent, endPercent);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //取点

        mCircleX = mMesuaredHeight / 2;
        mCircleY = mMesuaredHeight / 2;
        mRectF.left = mCircleX - circleRadius;
        mRectF.top = mCircleY - circleRadius;
        mRectF.right = mCircleX + circleRadius;
        mRectF.bottom = mCircleY + circleRadius;
    }


    // 停止动画
    public void stopAnimator() {
        // Besides cancelling, this resets every mode flag, rewinds mPercent to 0 and drops the
        // ripple circles. Each animation setter relies on that reset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mIsAnimator = false;
        isExam = false;
        mPercent = 0;
        mIsRecord = false;
        mIsRunning = false;
        if (Check.isNotEmpty(mCircleList)) {
            mCircleList.clear();
        }
        invalidate();
    }

    public void setAnimTime(long animtime, int drawable) {
        stopAnimator();
        mIsAnimator = true;
        mIsShowProgress = true;
        mAnimTime = animtime;
        circleCenterImage = drawable;
        float startPercent = mPercent;
        startAnimator(startPercent, 1.0f, mAnimTime);
    }

    public void setAnimTime(long animTime, int drawable, int[] colors) {
        // A paused animator is resumed from where it stopped, and the other arguments are ignored.
        // Otherwise a fresh run starts from 0, because stopAnimator has just reset mPercent.
        // colors needs at least two entries.
        if (mAnimator != null && mAnimator.isPaused()) {
            Timber.d("sampledev mAnimator Paused mPercent = " + mPercent);
            mAnimator.resume();
        } else {
            stopAnimator();
            mIsAnimator = true;
            isExam = true;
            mAnimTime = animTime;
            mGradientColors = colors;
            circleCenterImage = drawable;
            float startPercent = mPercent;
            // The gradient runs vertically from the top of the view down over 50 dp (twice the
            // default exam radius) and is clamped beyond that.
            mLinearGradient = new LinearGradient(0, 0, 0, DisplayUtils.dip2px(DEFAULT_EXAM_BG_RADIUS * 2), mGradientColors[0], mGradientColors[1], Shader.TileMode.CLAMP);
            mExamBgPaint.setShader(mLinearGradient);
            startAnimator(startPercent, 1.0f, mAnimTime);
        }
    }

    public void setAnimTime(long animTime, int drawable, int[] colors, float totalTime) {
        stopAnimator();
        mIsAnimator = true;
        isExam = true;
        mAnimTime = animTime;
        mGradientColors = colors;
        circleCenterImage = drawable;
        // This resumes a countdown partway through. With totalTime 10000 and animTime 4000, the
        // arc animates from 0.6 to 1 over 4000 ms.
        float startPercent = (totalTime - animTime) / totalTime;
        mLinearGradient = new LinearGradient(0, 0, 0, DisplayUtils.dip2px(DEFAULT_EXAM_BG_RADIUS * 2), mGradientColors[0], mGradientColors[1], Shader.TileMode.CLAMP);
        mExamBgPaint.setShader(mLinearGradient);
        startAnimator(startPercent, 1.0f, mAnimTime);
    }

    /**
     * Recording mode sets mIsRecord, which hides the arc, and starts the ripple chain instead of a
     * ValueAnimator. mIsAnimator still switches the ring color and the center image.
     */
    public void setRecordAnimTime(long animTime, int drawable) {
        stopAnimator();
        mIsAnimator = true;
        isExam = true;
        mIsRecord = true;
        mAnimTime = animTime;
        circleCenterImage = drawable;
        // The ripple mode uses its own fixed pair of gradient colors instead of caller-supplied
        // ones.
        mLinearGradient = new LinearGradient(0, 0, 0, DisplayUtils.dip2px(DEFAULT_EXAM_BG_RADIUS * 2), 0xff84ef00, 0xff01cd54, Shader.TileMode.CLAMP);
        mExamBgPaint.setShader(mLinearGradient);
        start();
    }

    // 画录音时向外扩散的圆圈,超时的圆圈被移除
    private void drawRecordCircle(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getCurrentRadius();
            // Circles older than mDuration are removed through the iterator, which allows removal
            // while walking the list.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                mRecordPaint.setAlpha(circle.getAlpha());

                // Ripples are centered on the full view's width and height, not on mCircleX and
                // mCircleY.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mRecordPaint);

            } else {
                iterator.remove();
            }
        }
        // While any circle remains, a redraw is scheduled 10 ms later. This keeps ripples moving
        // even after stop() has ended spawning.
        if (mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        // A null argument falls back to a LinearInterpolator, so the Circle math always has an
        // interpolator.
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }


    public boolean getAnimateRunning() {
        boolean isAnimateRunning = false;
        if (mAnimator != null) {
            isAnimateRunning = mAnimator.isRunning();
        }
        return isAnimateRunning;
    }

    /**
     * Only flips the flag, without a redraw; the change appears on the next draw.
     */
    public void setAnimateStatue(boolean mIsAnimating) {
        mIsAnimator = mIsAnimating;
    }

    public void pauseAnimate() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.pause();
        }
    }

    public void resumeAnimate() {
        if (mAnimator != null && mAnimator.isPaused()) {
            mAnimator.resume();
        }
    }

    /**
     * Passing isRun false hides the progress arc while keeping the new center image.
     */
    public void updateCirclecenterbg(int drawableId, boolean isRun) {
        circleCenterImage = drawableId;
        mIsShowProgress = isRun;
        invalidate();
    }

    /**
     * Gives the exam look without starting an animator. mPercent is 0 after stopAnimator, so the
     * animated arc sweeps nothing until a setter starts one.
     */
    public void setDrawable(int drawable, int[] colors) {
        stopAnimator();
        mIsAnimator = true;
        isExam = true;
        mGradientColors = colors;
        circleCenterImage = drawable;
        mLinearGradient = new LinearGradient(0, 0, 0, DisplayUtils.dip2px(DEFAULT_EXAM_BG_RADIUS * 2), mGradientColors[0], mGradientColors[1], Shader.TileMode.CLAMP);
        mExamBgPaint.setShader(mLinearGradient);
        invalidate();
    }

    /**
     * 取消动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listeners and cancelling stops the animator from invalidating the view
        // after it has been detached.
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mContext = null;
    }


}
