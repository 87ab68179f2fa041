/*
 * Draws a rounded-rectangle download bar whose gradient-filled part and caption change colour
 * where the fill covers them. Attributes and paints are set up in the constructor, then
 * onSizeChanged sizes the rectangle, rebuilds the gradient for the new width and allocates three
 * off-screen bitmaps. Each onDraw paints the background and coloured caption straight onto the
 * view canvas. It then merges the background, progress and white-caption bitmaps in a saved layer,
 * so the white caption and gradient show only inside the progress stroke. setProgress, cleanCanvas
 * and the animator only change mPercent or a flag and call invalidate.
 */
package com.qualatec.ellearn.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * summary：此圆角矩形进度条支持渐变色,下载进度条通过渐变色，文字，
 * 下载状态，圆角矩形等自定义属性，此view的测量方式可以自适应
 */

public class DownloadLinearProgress extends View {

    /**
     * Default width in dp; onMeasure converts it with DisplayUtils.dip2px before passing it to
     * DisplayUtils.measure, as it does with DEFAULT_H.
     */
    private static final int DEFAULT_W = 320;
    /**
     * view的默认高度
     */
    private static final int DEFAULT_H = 50;
    /**
     * 渐变色的颜色
     */
    private int[] mGradientColors;
    /**
     * 渐变色渲染
     */
    private LinearGradient mLinearGradient;
    /**
     * 属性设置
     */

    private float mMaxValue;//最大值
    private float mValue;  //当前值
    private long mProgressAnimTime; //动画时间
    private boolean antiAlias;     // 是否抗锯齿
    private int mBgColor;   //背景色
    private CharSequence mText;  //显示的文字内容
    private int mTextColor;  //显示的文字颜色
    private float mTextSize;   //文字大小
    private int mTextGrave;    //文字的重力 0：表示居中显示 非0表示向左靠
    private float mProgressWidth;  //进度条的宽度
    private int mDefaultW ;       //测量得到的宽度
    private int mDefaultH ;     //测量得到的高度
    DownState mState = DownState.NONE;  // 下载的状态

    /**
     * 绘制矩形的宽度，高度
     */
    private RectF mBgRectF;
    /**
     * Corner radius in pixels, shared by the background fill; the progress stroke gets its rounded
     * ends only through the SRC_ATOP merge with the background bitmap.
     */
    private int mRadius;
    /**
     * 画笔
     */
    private Paint mPaint = null;                // 使用之后再设置这个画笔的属性
    private Paint mBgPaint;                     // 背景画笔
    private Paint mPercentPaint;                // 百分比画笔
    private TextPaint mTextPaint;               // 文字画笔
    /**
     * 画布core
     */
    private Bitmap mBgBitmap = null;            // 背景
    private Canvas mBgCanvas = null;
    /**
     * The progress stroke is drawn here each frame and the bitmap is not erased between frames. A
     * lower percent therefore leaves the longer earlier stroke visible until cleanCanvas sets
     * isClearCanvas.
     */
    private Bitmap mProgressBitmap = null;      // 进度
    private Canvas mProgressCanvas = null;
    private Bitmap mWhiteTextBitmap = null;     // 白色文字
    private Canvas mWhiteTextCanvas = null;

    private boolean isClearCanvas = false;      //下次绘制时是否清除进度画布
    private float mPercent;                     //进度条的百分比
    private ValueAnimator mProgressAnimator;    //进度条的动画
    private boolean mHasCreated = false;        //画布是否已创建
    //用于去两图相交的位置
    private  Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    /**
     * DST_IN keeps the pixels already in the layer only where the source bitmap is opaque;
     * drawProgress uses it with the progress bitmap to cut the whole layer down to the filled
     * part.
     */
    private  Xfermode mTextXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public DownloadLinearProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Default palette when no colour attribute is given; updateProgressPaint reads only
        // entries 1 and 0 as the gradient's start and end colours.
        mGradientColors = new int[]{0xff00ff00,0xffffff00,0xffff0000};
        // 圆角弧度
        mRadius = DisplayUtils.dip2px(4);
        mBgRectF = new RectF();
        //初始化属性
        initAttrs(context, attrs);
        //初始化画笔
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is replaced at once by setMeasuredDimension below; it is kept so
        // View's own measure work still runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重写测量方法
        int mWidth = DisplayUtils.measure(widthMeasureSpec,DisplayUtils.dip2px(DEFAULT_W));
        int mHeight = DisplayUtils.measure(heightMeasureSpec,DisplayUtils.dip2px(DEFAULT_H));
        setMeasuredDimension(mWidth,mHeight);
    }

    //尺寸变化时重新创建绘制区域
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //根据测量的值更新布局
        mDefaultH = h;
        // mDefaultW and mDefaultH are the only size source for the bitmaps, the line length and
        // the text position, so they must be set before initCanvas and the first draw.
        mDefaultW = w;
        //更新画布
        mBgRectF.left = 0;
        mBgRectF.top = 0;
        mBgRectF.right = w;
        mBgRectF.bottom = h;
        // The gradient spans the rectangle's width, so it must be rebuilt after the rectangle
        // changes; the call in initPaint ran while the rectangle was still empty.
        updateProgressPaint();
        //绘制画布
        if(!mHasCreated || (w > 0 && h > 0)){
            initCanvas();
            mHasCreated = true;
        }
    }

    /**
     * 初始化所有的属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadLinearProgress);
        // Attributes are read by index into R.styleable.DownloadLinearProgress with fallbacks: max
        // 100, value 0, animation time 1000 ms, anti-alias on, black background and 17 dp text.
        mMaxValue = ta.getFloat(2,100);
        mValue = ta.getFloat(7,0);
        mProgressAnimTime = ta.getInt(0,1000);
        antiAlias = ta.getBoolean(1,true);
        mBgColor = ta.getColor(8,
                                                Color.BLACK);
        mText = ta.getString(3);
        mTextColor = ta.getColor(5,
                                                getResources().getColor(R.color.color_FFA200));
        mTextSize = ta.getDimension(4,
                                                DisplayUtils.dip2px(17));
        mTextGrave = ta.getInt(6,0);

        mProgressWidth = ta.getDimension(10,10);
        int gradientArcColors = ta.getResourceId(9,0);
        // A resource id of 0 means the attribute is absent, and the three-colour default stays.
        if (gradientArcColors != 0) {
            try {
                int[] gradientArcColorsArray = getResources().getIntArray(gradientArcColors);

                // An empty int-array result means the id is a single colour, not an array; it is
                // doubled because updateProgressPaint reads indices 0 and 1.
                if (gradientArcColorsArray.length == 0) {
                    int color = getResources().getColor(gradientArcColors);
                    mGradientColors = new int[2];
                    mGradientColors[0] = color;
                    mGradientColors[1] = color;
                } else if (gradientArcColorsArray.length == 1) {
                    mGradientColors = new int[2];
                    mGradientColors[0] = gradientArcColorsArray[0];
                    mGradientColors[1] = gradientArcColorsArray[0];
                } else {
                    mGradientColors = gradientArcColorsArray;
                }
            } catch (Resources.NotFoundException e) {
                // If the id is not an array resource at all, it is tried as one colour; if that
                // lookup also fails, a new NotFoundException is thrown out of the constructor.
                try {
                    int color = getResources().getColor(gradientArcColors);
                    mGradientColors = new int[]{color, color};
                } catch (Resources.NotFoundException e2) {
                    throw new Resources.NotFoundException("the give resource not found.");
                }
            }
        }
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas){
        //处于action_clear设置
        if (isClearCanvas ){
            // The CLEAR mode zeroes every pixel of the progress bitmap, so the next stroke starts
            // from transparency; the flag is reset so this happens once per cleanCanvas call.
            Paint paint = new Paint();                                //用于清除画布的画笔
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mProgressCanvas.drawPaint(paint);                   //置画布为0
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            isClearCanvas = false;                               //重置信号
        }
        //---------------------------------draw the background--------------------------
        mBgCanvas.drawRoundRect(mBgRectF, mRadius, mRadius, mBgPaint);
        // The background is drawn both into mBgBitmap, which shapes the progress through SRC_ATOP,
        // and onto the view canvas, where it shows outside the filled part.
        canvas.drawRoundRect(mBgRectF, mRadius, mRadius, mBgPaint);
        //---------------------------------draw the progress----------------------------
        if (mPercent > 0) {
            // The stroke runs along the vertical centre from x 0 to width × percent. With width
            // 600 and percent 0.5 it ends at 300, and the SQUARE cap extends it by half the stroke
            // width at each end.
            mProgressCanvas.drawLine(0,mDefaultH/2 ,mDefaultW * mPercent , mDefaultH/2, mPercentPaint);
        }
        //---------------------------------draw the text--------------------------------
        drawText(canvas);
        // The white-caption bitmap is erased each frame, unlike the progress bitmap, so text or
        // alignment changes leave no ghost glyphs.
        mWhiteTextBitmap.eraseColor(Color.TRANSPARENT);
        drawWhiteText(mWhiteTextCanvas);
        //通过canvas的save model mProgressCanvas放到canvas上 保存图层信息 save画布
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mBgBitmap,0,0,mPaint);
        // SRC_ATOP draws the progress only over opaque background pixels, clipping the square
        // stroke to the rounded corners.
        mPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mProgressBitmap,0,0,mPaint);
        mPaint.setXfermode(null);
        // The white caption is drawn over the layer without a mode, so it covers both the filled
        // and empty parts at this point.
        canvas.drawBitmap(mWhiteTextBitmap,0,0,mPaint);
        // Drawing the progress bitmap again with DST_IN keeps only the layer pixels under the
        // stroke. The white caption and gradient therefore survive just inside the fill, and the
        // coloured caption shows elsewhere.
        mPaint.setXfermode(mTextXfermode);
        canvas.drawBitmap(mProgressBitmap,0,0,mPaint);
        mPaint.setXfermode(null);
        // Restoring to the saved count composites the trimmed layer onto the view canvas over the
        // background and coloured caption.
        canvas.restoreToCount(sc);
    }

    public void cleanCanvas(){
        // Only sets the flag; the progress bitmap is cleared at the start of the next onDraw.
        isClearCanvas = true;
        invalidate();
    }
    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        mTextPaint.setColor(mTextColor);
        if (mText ==null){
            mText = getResources().getText(R.string.upgrade_now);
        }
        // ascent is negative, so this sum is the negative of the glyphs' offset from centre. With
        // ascent −40 and descent 10, the sum is −30 and the baseline lands at height/2 + 15, which
        // centres the text vertically.
        float textHeight = mTextPaint.descent() + mTextPaint.ascent();
        if (mTextGrave == 0){
        // Centre gravity relies on the CENTER alignment that initPaint sets, with the x position
        // at half the width.
        canvas.drawText(mText.toString(), mDefaultW/2, (mDefaultH / 2) - textHeight / 2, mTextPaint);
        }else {
            // The alignment is changed on the shared text paint, which drawWhiteText then uses
            // too, so both captions start 20 dp from the left edge.
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mText.toString(),DisplayUtils.dip2px(20), (mDefaultH / 2) - textHeight / 2, mTextPaint);
        }
    }
    /**
     * for rendering the progress  白色文字
     */
    private void drawWhiteText(Canvas canvas) {
        // Uses the same text paint and position as drawText with only the colour changed. The
        // white copy therefore lies exactly over the coloured one and replaces it inside the
        // filled area.
        mTextPaint.setColor(getResources().getColor(R.color.white));
        if (mText ==null){
            mText = getResources().getText(R.string.upgrade_now);
        }
        float textHeight = mTextPaint.descent() + mTextPaint.ascent();
        if (mTextGrave == 0){
            canvas.drawText(mText.toString(), mDefaultW/2, (mDefaultH / 2) - textHeight / 2, mTextPaint);
        }else {
            canvas.drawText(mText.toString(),DisplayUtils.dip2px(20), (mDefaultH / 2) - textHeight / 2, mTextPaint);
        }
    }

    public void setProgress(float progress) {
        // Values above the maximum are clamped, so with max 100 a progress of 150 gives percent
        // 1.0 and 40 gives 0.4. Values at or below zero leave percent ≤ 0, and onDraw then skips
        // the stroke.
        progress = progress > mMaxValue ? mMaxValue : progress;
        // Only the fraction changes here; mValue is not updated by this method.
        mPercent = progress / mMaxValue;
        invalidate();
    }

    private void startAnimator(float start, float end, long animTime) {
        // The animated value is used directly as the fraction, so start and end are 0–1 values; a
        // 0-to-0 request starts no animator.
        if (start != 0 || end != 0) {
            mProgressAnimator = ValueAnimator.ofFloat(start,end);
            mProgressAnimator.setDuration(animTime);
            mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame sets the fraction and derives mValue from it, so with max 100 a
                    // frame value of 0.25 gives mValue 25.
                    mPercent = (float) animation.getAnimatedValue();
                    mValue = mPercent * mMaxValue;
                    invalidate();
                }
            });
            mProgressAnimator.start();
        }
    }

    private void initCanvas(){
        //画布配置
        mBgBitmap = Bitmap.createBitmap(mDefaultW,mDefaultH, Bitmap.Config.ARGB_8888);
        mBgCanvas = new Canvas(mBgBitmap);
        mProgressBitmap = Bitmap.createBitmap(mDefaultW,mDefaultH, Bitmap.Config.ARGB_8888);
        mProgressCanvas = new Canvas(mProgressBitmap);
        mWhiteTextBitmap = Bitmap.createBitmap(mDefaultW,mDefaultH, Bitmap.Config.ARGB_8888);
        mWhiteTextCanvas = new Canvas(mWhiteTextBitmap);
    }

    private void initPaint() {
        // 滤镜，关闭硬件加速，使画笔设置PorterDuffXfermode生效 需要新绘制一个图层出来，将绘制内容覆盖上去
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        /**
         * 百分比画笔
         */
        mPercentPaint = new Paint();//百分比
        mPercentPaint.setAntiAlias(antiAlias);
        mPercentPaint.setStyle(Paint.Style.STROKE); // 描边
        mPercentPaint.setStrokeCap(Paint.Cap.SQUARE); // 笔触的样式
        mPercentPaint.setStrokeWidth(mProgressWidth);// 笔触的宽度

        /**
         * 背景画笔
         */
        mBgPaint = new Paint();//背景
        mBgPaint.setAntiAlias(antiAlias);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);        // 填充

        // The merging paint carries no colour of its own; drawProgress switches its transfer mode
        // before each bitmap and resets it to null afterwards.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 画综合图像操作画笔

        /**
         * 文字画笔
         */
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(antiAlias);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // The gradient built here spans zero width, because mBgRectF is still empty; onSizeChanged
        // replaces it with one matching the real width.
        updateProgressPaint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is cancelled and dropped only if it is still running on detach; a finished
        // animator stays referenced.
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator = null;
        }
    }
    //渲染梯度
    public void updateProgressPaint() {
        // The gradient runs horizontally from entry 1 to entry 0 across the full view width and
        // mirrors beyond it. A partial bar therefore shows only the left share of the colour
        // range.
        mLinearGradient = new LinearGradient(0, 0, mBgRectF.right - mBgRectF.left, 0, mGradientColors[1], mGradientColors[0], Shader.TileMode.MIRROR);  //渐变
        mPercentPaint.setShader(mLinearGradient);
    }
    public float getmValue() {
        return mValue;
    }
    public void setmValue(float mValue) {
        this.mValue = mValue;
    }
    public float getmMaxValue() {
        return mMaxValue;
    }
    public void setmMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
    }
    public void setmText(CharSequence mText) {
        this.mText = mText;
    }
    public DownState getState() {
        return mState;
    }
    public void setState(DownState mState) {
        // The state is only stored and returned; nothing in this view's drawing reads it.
        this.mState = mState;
    }
}
