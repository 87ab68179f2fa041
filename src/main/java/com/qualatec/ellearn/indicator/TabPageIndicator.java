/*
 * A horizontally scrolling tab strip kept in step with a ViewPager: it builds one text tab per
 * adapter page, spreads them evenly when they fit or lets them scroll when they don't, and paints
 * a sliding indicator bar, an underline, dividers and per-tab badges. setViewPager makes this view
 * the pager's page-change listener and calls notifyDataSetChanged, which rebuilds the tabs from
 * adapter titles and optional icons and then calls setCurrentItem. During a swipe, onPageScrolled
 * drives scrollSelf, which moves the indicator and the strip's scroll offset using mSplitScrollX
 * and mMaxScrollX from onMeasure. An optional TabTextStyle overrides tab attributes through
 * TabView's setter overrides, and mIndicatorPaint is shared by the strip and every badge.
 */
package com.qualatec.ellearn.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
  /**
   * Outside listener that gets each page-change callback after this view has handled it, because
   * setViewPager takes the pager's own listener slot.
   */
  private ViewPager.OnPageChangeListener mListener;
  /**
   * Pending centering scroll posted by animateToTab; kept so a newer selection can cancel it and
   * so attach and detach can repost or remove it; it resets itself to null after running.
   */
  private Runnable mTabSelector;
  /**
   * Only child of the scroll view; tab i sits at child index i, so page index and child index are
   * the same.
   */
  private final IcsLinearLayout mTabLayout;

  /**
   * Largest scroll offset, equal to total tab width minus available width; zero when tabs are
   * spread evenly.
   */
  private int mMaxScrollX;
  private int mLastScrollX;

  //tab 是否平均分配宽度
  private boolean isAverage = true;

  private ViewPager mViewPager;
  /**
   * Written by page callbacks, setCurrentItem and checkAndcalculate; notifyDataSetChanged clamps
   * it to the new tab count.
   */
  private int mSelectedTabIndex;
  /**
   * Indicator bar's left edge and width in tab-layout pixels, taken from tab getLeft and getWidth
   * values; onDraw reads them.
   */
  private float mIndicatorLeft;
  private float mIndicatorWidth;
  /**
   * Fraction of the selected tab's width that the indicator's left edge has passed, from 0 up to
   * below 1.
   */
  private float mPositionOffset;
  /**
   * Scroll distance per page step, e.g. mMaxScrollX 300 with 4 tabs gives 100.
   */
  private int mSplitScrollX;
  /**
   * Adapter count cached at the last rebuild; loops use it rather than the layout's child count.
   */
  private int mTabCount;
  private int mDefaultLeftPadding;
  private int mDefaultTopPadding;
  /**
   * 字体大小
   */
  private int mDefaultTextSize;
  /**
   * Default tab text colors built in the constructor; addTab applies it unless a TabTextStyle
   * color is set.
   */
  private ColorStateList mDefaultColorList;
  private int mDefaultGravity;
  private int mDefaultCompoundDrawablePadding;

  /**
   * Shared by the strip's onDraw and every TabView badge; each use sets its own color first, while
   * stroke width, text size, alignment and typeface stay as last set.
   */
  private final Paint mIndicatorPaint;
  private final Paint mDividerPaint;

  /**
   * 是否有指示器，与下面两个字段存在关联
   */
  private boolean mIsIndicatorLine;
  /**
   * 指示器颜色
   */
  private int mIndicatorColor;
  /**
   * 指示器高度
   */
  private int mIndicatorHeight;
  /**
   * 分割线是否有
   */
  private boolean mIsDividerLine;
  /**
   * 分割线颜色
   */
  private int mDividerColor;
  /**
   * 分割线宽度
   */
  private float mDividerWidth;
  /**
   * 分割线边距 上下
   */
  private int mDividerPadding;
  /**
   * 下边是否有线,与下面两个字段存在关联
   */
  private boolean mIsUnderLine;
  private int mUnderlineHeight;
  private int mUnderlineColor;
  /** 角标颜色*/
  private int mBadgeColor;
  /** 红点角标半径*/
  private int mBadgeCircularRadius;
  /** 角标marginTop*/
  private int mBadgeMarginTop;
  /** 角标mBadgeMarginRight*/
  private int mBadgeMarginRight;
  /**
   * Side for tab icons: 0 left, 1 top (the default), 2 right, 3 bottom; any other value falls back
   * to bottom.
   */
  private final int mIconPosition;
  private final ScrollerCompat mScroller;
  /**
   * Null means every tab uses the defaults; set through setTabStyle.
   */
  private TabTextStyle mTabTextStyle;

  public TabPageIndicator(Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    // Attributes are read by position in this styleable array, so the indices below must match the
    // order of its declared attributes.
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator, 0, 0);
    // Indices 0 to 2 configure the indicator bar: on/off flag, height (default 2dp converted to
    // pixels) and color.
    mIsIndicatorLine = typedArray.getBoolean(0, false);
    mIndicatorColor = typedArray.getColor(2, 0xFFFE5721);
    mIndicatorHeight = (int) typedArray.getDimension(1, dipToPixels(2));

    mIsDividerLine = typedArray.getBoolean(3, false);
    mDividerColor = typedArray.getColor(5, 0xFF999999);
    // These defaults are raw pixels, not dp, unlike the indicator height above.
    mDividerWidth = typedArray.getDimension(4, 1.0f);
    mDividerPadding = (int) typedArray.getDimension(6, 12.0f);

    mIsUnderLine = typedArray.getBoolean(7, false);
    mUnderlineHeight = (int) typedArray.getDimension(9, 1.0f);
    mUnderlineColor = typedArray.getColor(8, 0xFF70737C);
    mIconPosition = typedArray.getInt(10, 1);

    // Badge margins default to 10 raw pixels; the dot radius defaults to 4dp in pixels.
    mBadgeMarginTop = (int) typedArray.getDimension(11, 10);
    mBadgeMarginRight = (int) typedArray.getDimension(12, 10);
    mBadgeCircularRadius = (int) typedArray.getDimension(13, dipToPixels(4));
    mBadgeColor = typedArray.getColor(14, 0xFFEE5353);

    mIndicatorPaint = new Paint();
    mIndicatorPaint.setAntiAlias(true);
    mIndicatorPaint.setStyle(Paint.Style.FILL);


    mDividerPaint = new Paint();
    mDividerPaint.setAntiAlias(true);
    mDividerPaint.setStrokeWidth(mDividerWidth);
    mDividerPaint.setColor(mDividerColor);


    mDefaultLeftPadding = dipToPixels(10);
    mDefaultTopPadding = 0;
    // Text size is kept in pixels and applied with COMPLEX_UNIT_PX in addTab.
    mDefaultTextSize =(int) typedArray.getDimension(15, dipToPixels(10));

    //默认下划线上色
    int[] colors = new int[]{mIndicatorColor, mIndicatorColor, mUnderlineColor, mUnderlineColor, };
    // ColorStateList uses the first state set that matches: selected or pressed gives the
    // indicator color, disabled gives the underline color, and the empty set matches everything
    // else, also giving the underline color.
    int[][] states = new int[4][];
    states[0] = new int[]{android.R.attr.state_selected};
    states[1] = new int[]{android.R.attr.state_pressed};
    states[2] = new int[]{-android.R.attr.state_enabled};
    states[3] = new int[]{};
    mDefaultColorList = new ColorStateList(states, colors);

    mDefaultGravity = Gravity.CENTER;
    mDefaultCompoundDrawablePadding = dipToPixels(3);

    typedArray.recycle();

    mScroller = ScrollerCompat.create(getContext());
    // Tab container with wrap-content width so it can grow wider than this view and scroll;
    // onMeasure decides whether it fills the viewport.
    mTabLayout = new IcsLinearLayout(context, 0);
    addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private OnTabReselectedListener mTabReselectedListener;

  public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    mTabReselectedListener = listener;
  }

  /**
   * Jumps the pager straight to the tapped page without animation; tapping the tab that is already
   * current fires the reselect listener instead.
   */
  private final OnClickListener mTabClickListener = new OnClickListener() {
    public void onClick(View view) {
      TabView tabView = (TabView) view;
      // Read before setCurrentItem so the comparison sees the page that was showing at the tap.
      final int oldSelected = mViewPager.getCurrentItem();
      final int newSelected = tabView.getIndex();
      mViewPager.setCurrentItem(newSelected,false);
      if(oldSelected == newSelected && mTabReselectedListener != null){
        mTabReselectedListener.onTabReselected(newSelected);
      }
    }
  };


  //每次测量都会通过这里
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The super call measures every tab first, so getMeasuredWidth below holds each tab's natural
    // width.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // With an exact width the tab layout is stretched to fill the view.
    final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
    setFillViewport(lockedExpanded);
    //可用的内容宽度
    final int contentMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    //所有 tab 的总宽度
    int maxTotalWidth = 0;
    for (int i = 0; i < mTabCount; i++) {
      View child = mTabLayout.getChildAt(i);
      maxTotalWidth += child.getMeasuredWidth();
    }
    // Equal split when everything fits, e.g. 1080px over 4 tabs gives 270 each; 1000px over 3 tabs
    // rounds 333.33 to 333, so the sum can be a few pixels off.
    if (contentMaxWidth >= maxTotalWidth && isAverage) {
      //每个都是相同宽度，但是需要根据屏幕大小来调整
      int splitWidth = (int) (contentMaxWidth / (mTabCount + 0.0f) + 0.5f);

      for (int i = 0; i < mTabCount; i++) {
        View child = mTabLayout.getChildAt(i);
        int widthMeasure = MeasureSpec.makeMeasureSpec(splitWidth, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        child.measure(widthMeasure, heightMeasure);
      }

      // Tabs fit, so the strip never scrolls.
      mMaxScrollX = mSplitScrollX = 0;

    } else {
      //每切换一页需要滚动的距离
      mMaxScrollX = maxTotalWidth - contentMaxWidth;
      mSplitScrollX = (int) (mMaxScrollX / (mTabCount - 1.0f) + 0.5f);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The scroll view's canvas is already shifted by the scroll offset, so the indicator, drawn at
    // the view's bottom from mIndicatorLeft, moves with the tabs.
    super.onDraw(canvas);
    final int height = getHeight();
    if (mIsIndicatorLine) {
      mIndicatorPaint.setColor(mIndicatorColor);
      canvas.drawRect(mIndicatorLeft,
          height - mIndicatorHeight,
          mIndicatorLeft + mIndicatorWidth,
          height,
          mIndicatorPaint);
    }
    //画出下划线
    if (mIsUnderLine) {
      mIndicatorPaint.setStrokeWidth(mUnderlineHeight);
      mIndicatorPaint.setColor(mUnderlineColor);
      // Spans from getScrollX to getScrollX plus width, so the underline covers the visible area
      // at any scroll offset.
      canvas.drawLine(getScrollX(), height, getScrollX() + getWidth(), height, mIndicatorPaint);
    }

    //是否有分割线
    if (mIsDividerLine) {
      // Draws one divider at each tab's right edge except the last, inset by mDividerPadding top
      // and bottom; GONE tabs are skipped.
      for (int i = 0; i < mTabCount - 1; i++) {
        View tab = mTabLayout.getChildAt(i);
        if (tab == null || tab.getVisibility() == View.GONE) continue;
        if (tab != null) {
          canvas.drawLine(tab.getRight(),
              mDividerPadding,
              tab.getRight(),
              height - mDividerPadding,
              mDividerPaint);
        }
      }
    }
  }

  /**
   * 将指示器位置限制在第一个和最后一个 tab 之间，并计算当前所在 tab 及偏移
   */
  private void checkAndcalculate() {
    //只要存在一个坐标值，即表示存在一个View的左边距
    View first = mTabLayout.getChildAt(0);
    // Clamps the indicator between the first and last tab's left edges, taking that tab's width
    // when clamped.
    if (mIndicatorLeft < first.getLeft()) {
      mIndicatorLeft = first.getLeft();
      mIndicatorWidth = first.getWidth();
    }
    View last = mTabLayout.getChildAt(mTabCount - 1);
    //防止左滑，右侧slider还没有设置，所以数据问题可能会有问题
    if (mIndicatorLeft > last.getLeft()) {
      mIndicatorLeft = last.getLeft();
      mIndicatorWidth = last.getWidth();
    }

    // Finds the first tab starting right of the indicator; the one before it is under the
    // indicator. E.g. tabs at 0, 270 and 540 with left 405 give index 1 and offset 135/270 = 0.5.
    // Clamping keeps i above 0; when left equals the last tab's left no tab matches and nothing
    // changes.
    for (int i = 0; i < mTabCount; i++) {
      View tabCurrent = mTabLayout.getChildAt(i);
      if (mIndicatorLeft < tabCurrent.getLeft()) {
        mSelectedTabIndex = i - 1;
        View tabSelected = mTabLayout.getChildAt(mSelectedTabIndex);
        mPositionOffset = (mIndicatorLeft - tabSelected.getLeft()) / (tabSelected.getWidth() + 0.0f);
        break;
      }
    }
  }

  /**
   * Called from onPageScrolled; positions outside the tab count are ignored.
   */
  public void scrollSelf(int position, float positionOffset) {
    if (position < mTabCount) {
      final View selectedTab = mTabLayout.getChildAt(position);
      mIndicatorLeft = (int) (selectedTab.getLeft() + selectedTab.getWidth() * positionOffset + 0.5);

      if (positionOffset > 0.0f && position + 1 < mTabCount) {
        final View nextTab = mTabLayout.getChildAt(position + 1);
        // Width blends the current and next tab, e.g. widths 200 and 300 at offset 0.25 give 150 +
        // 75 = 225.
        mIndicatorWidth = (int) (selectedTab.getWidth() * (1.0f - positionOffset) + nextTab.getWidth() * positionOffset + 0.5);
      } else {
        mIndicatorWidth = selectedTab.getWidth();
      }
      checkAndcalculate();
      // E.g. mSplitScrollX 105, position 2, offset 0.5 gives 210 + 53 = 263, then clamps to 0
      // through mMaxScrollX.
      int scrollX = mSplitScrollX * position + (int) (mSplitScrollX * positionOffset + 0.5);
      if (scrollX < 0) {
        scrollX = 0;
      }
      if (scrollX > mMaxScrollX) {
        scrollX = mMaxScrollX;
      }
      scrollTo(scrollX, 0);
      // Requests an onDraw on the next animation frame so the indicator follows the finger.
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      // After the pager settles, the index follows the pager's current page.
      mSelectedTabIndex = mViewPager.getCurrentItem();
    }
    if (mListener != null) {
      mListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Moves the indicator and scroll first, then forwards the event.
    scrollSelf(position, positionOffset);
    if (mListener != null) {
      mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Updates selected states, which switch tab text colors through the color state list;
    // scrolling comes from scrollSelf, not animateToTab.
    mSelectedTabIndex = position;
    selectTab(position);
    if (mListener != null) {
      mListener.onPageSelected(position);
    }
  }

  private void selectTab(int position) {
    for (int i = 0; i < mTabCount; i++) {
      View view = mTabLayout.getChildAt(i);
      if (view != null) {
        // Null check guards positions beyond the current children.
        view.setSelected(position == i);
      }
    }
  }

  @Override
  public void setViewPager(ViewPager view, int initialPosition) {
    // Binds first so setCurrentItem finds a pager; the initial page is set without animation.
    setViewPager(view);
    setCurrentItem(initialPosition);
  }

  @Override
  public void setViewPager(ViewPager view) {
    // Rebinding the same pager is a no-op, so tabs aren't rebuilt.
    if (mViewPager == view) {
      return;
    }
    if (mViewPager != null) {
      mViewPager.setOnPageChangeListener(null);
    }
    final PagerAdapter adapter = view.getAdapter();
    // The adapter must be set before binding, since the tabs are built from it right away.
    if (adapter == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }

    mViewPager = view;
    view.setOnPageChangeListener(this);
    notifyDataSetChanged();
  }


  @Override
  public void notifyDataSetChanged() {
    if (mViewPager != null) {
      // Builds new TabView objects, so badges and icons set earlier through setRedot or changeDraw
      // are lost.
      mTabLayout.removeAllViews();
      PagerAdapter adapter = mViewPager.getAdapter();
      IconPagerAdapter iconAdapter = null;
      if (adapter instanceof IconPagerAdapter) {
        iconAdapter = (IconPagerAdapter) adapter;
      }
      mTabCount = adapter.getCount();
      for (int i = 0; i < mTabCount; i++) {
        CharSequence title = adapter.getPageTitle(i);
        // Null titles become empty text.
        if (title == null) {
          title = EMPTY_TITLE;
        }
        // 0 means no icon; icons come only from an adapter that implements IconPagerAdapter.
        int iconResId = 0;
        if (iconAdapter != null) {
          iconResId = iconAdapter.getIconResId(i);
        }
        addTab(i, title, iconResId);
      }
      // Clamps the old selection when the page count shrank.
      if (mSelectedTabIndex >= mTabCount) {
        mSelectedTabIndex = (mTabCount - 1);
      }
      setCurrentItem(mSelectedTabIndex);
      // Remeasure so onMeasure recomputes the equal split and scroll steps for the new tabs.
      requestLayout();
    }
  }

  private void addTab(int index, CharSequence text, int iconResId) {
    final TabView tabView = new TabView(getContext());
    tabView.mIndex = index;
    tabView.setFocusable(true);
    tabView.setOnClickListener(mTabClickListener);

    // Each setter below goes through a TabView override, so a TabTextStyle value wins over these
    // defaults.
    tabView.setGravity(mDefaultGravity);
    tabView.setPadding(mDefaultLeftPadding, mDefaultTopPadding, mDefaultLeftPadding, mDefaultTopPadding);
    tabView.setTextColor(mDefaultColorList);
    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
    tabView.setMaxLines(1);
    tabView.setTextBackgroundRes(R.color.transparent);

    tabView.setText(text);
    if (iconResId != 0) {
      switch (mIconPosition) {
        case 0:
          tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
          break;
        case 1:
          tabView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
          break;
        case 2:
          tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
          break;
        case 3:
          tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, iconResId);
          break;
        default:
          tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, iconResId);
          break;
      }
      tabView.setCompoundDrawablePadding(mDefaultCompoundDrawablePadding);
    }
    // Zero width with weight 1 lets the layout share space among tabs.
    mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
  }

  @Override
  public void setCurrentItem(int item) {
    if (mViewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    mSelectedTabIndex = item;
    // Switches without animation; the pager reports the change to onPageSelected.
    mViewPager.setCurrentItem(item,false);

    final int tabCount = mTabLayout.getChildCount();
    for (int i = 0; i < tabCount; i++) {
      final View child = mTabLayout.getChildAt(i);
      final boolean isSelected = (i == item);
      child.setSelected(isSelected);
      if (isSelected) {
        // Only an index matching a child starts a centering scroll; an out-of-range item selects
        // no tab and doesn't scroll.
        animateToTab(item);
      }
    }
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    mListener = listener;
  }


  /**
   * Rebuilds the tabs because the style is read only when tabs are created; before a pager is
   * bound it is just stored.
   */
  public void setTabStyle(TabTextStyle tabTextStyle) {
    mTabTextStyle = tabTextStyle;
    notifyDataSetChanged();
  }
  /**
   * 设置角标，默认为圆点角标
   * @param count 为0时显示圆点角标，否则显示数字角标
   * @param index tab下标
   * @param isVisible 是否显示
   */
  public void setRedot(boolean isVisible,int index, int count) {
    final TabView tab = (TabView) mTabLayout.getChildAt(index);
    // Count 0 gives badge type 1, a plain dot; any other count gives type 2, a pill showing the
    // number.
    int mBadgeType = count == 0 ? 1 : 2;
    // An index with no tab is ignored.
    if(tab != null) {
      tab.showBadge(mBadgeType, count, isVisible);
    }
  }
  public void setRedot(boolean isVisible,int index) {
    setRedot(isVisible,index, 0);
  }
  /**
   * 设置圆点角标半径
   */
  public void setBadgeCircularRadius(int size) {
    // Read when each tab draws, so it shows at the next redraw; nothing is invalidated here.
    mBadgeCircularRadius = size;
  }
  /**
   * 设置原点角标margin,只支持设置距离右端和上端距离
   */
  public void setBadgeMargin(int right, int top) {
    mBadgeMarginRight = right;
    mBadgeMarginTop   = top;
  }
  /**
   * Posted so it runs after layout has given the tab its position; any earlier pending scroll is
   * dropped, so the latest selection wins.
   */
  private void animateToTab(final int position) {
    final View tabView = mTabLayout.getChildAt(position);
    if (mTabSelector != null) {
      removeCallbacks(mTabSelector);
    }
    mTabSelector = new Runnable() {
      public void run() {
        // Centers the tab, e.g. view width 1080 with a tab at left 800 and width 200 gives 800 -
        // 440 = 360.
        final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(scrollPos, 0);
        mTabSelector = null;
      }
    };
    post(mTabSelector);
  }

  public void setIsIndicatorLine(boolean isIndicatorLine) {
    mIsIndicatorLine = isIndicatorLine;
    // Rebuilding the tabs also relayouts and redraws, so the flag change shows.
    notifyDataSetChanged();
  }

  /**
   * Builder for tab overrides, made through build(); -1 marks unset ints, gravity 0 and a null
   * color mean unset, and the background defaults to transparent.
   */
  public static final class TabTextStyle {
    private int gravity;
    private int paddingLeft = -1;
    private int paddingRight = -1;
    private int paddingTop = -1;
    private int paddingBottom = -1;
    /**
     * Applied as sp by TabView, unlike the default size, which is in pixels.
     */
    private int textSize = -1;
    private ColorStateList textColor;
    private int compoundDrawablePadding = -1;
    private int tabTextBackground = R.color.transparent;

    private TabTextStyle() {
    }

    public TabTextStyle setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public TabTextStyle setPaddingLeft(int paddingLeft) {
      this.paddingLeft = paddingLeft;
      return this;
    }

    public TabTextStyle setPaddingRight(int paddingRight) {
      this.paddingRight = paddingRight;
      return this;
    }

    public TabTextStyle setPaddingTop(int paddingTop) {
      this.paddingTop = paddingTop;
      return this;
    }

    public TabTextStyle setPaddingBottom(int paddingBottom) {
      this.paddingBottom = paddingBottom;
      return this;
    }

    public TabTextStyle setTextColor(ColorStateList textColor) {
      this.textColor = textColor;
      return this;
    }

    public TabTextStyle setTextSize(int textSize) {
      this.textSize = textSize;
      return this;
    }

    public TabTextStyle setCompoundDrawablePadding(int compoundDrawablePadding) {
      this.compoundDrawablePadding = compoundDrawablePadding;
      return this;
    }

    public TabTextStyle setTabTextBackgroundRes(@DrawableRes int tabTextBackground) {
      this.tabTextBackground = tabTextBackground;
      return this;
    }

    public static TabTextStyle build() {
      return new TabTextStyle();
    }
  }

  /**
   * Tab that remembers its page index and draws an optional badge at its top-right corner over the
   * text.
   */
  private class TabView extends TextView {
    private int mIndex;
    private int mBadgeType;
    private String mBadgeText;
    private boolean mIsDisplay;

    public TabView(Context context) {
      super(context, null, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Color is reset on every draw because the shared paint may be left white by a number badge.
      mIndicatorPaint.setColor(mBadgeColor);
      if (mIsDisplay) {
        // Number badge: two 7dp circles joined by a rectangle as wide as the text minus 2px, right
        // edge at mBadgeMarginRight from the tab's right.
        if (mBadgeType == 2) {
          mIndicatorPaint.setTextAlign(Paint.Align.CENTER);
          mIndicatorPaint.setTextSize(dipToPixels(10));
          int circularRadius = dipToPixels(7);
          int width = (int) mIndicatorPaint.measureText(mBadgeText) - 2;
          canvas.drawCircle(getMeasuredWidth() - mBadgeMarginRight - circularRadius, mBadgeMarginTop + circularRadius, circularRadius, mIndicatorPaint);
          canvas.drawRect(getMeasuredWidth() - mBadgeMarginRight - circularRadius - width, mBadgeMarginTop, getMeasuredWidth() - mBadgeMarginRight - circularRadius, mBadgeMarginTop + circularRadius * 2, mIndicatorPaint);
          canvas.drawCircle(getMeasuredWidth() - mBadgeMarginRight - circularRadius - width, mBadgeMarginTop + circularRadius, circularRadius, mIndicatorPaint);
          // draw text
          Paint.FontMetricsInt fontMetrics = mIndicatorPaint.getFontMetricsInt();
          // Same as the badge center y (radius + margin) minus half of ascent + descent, which
          // centers the text vertically in the pill.
          int baseline = ((circularRadius + mBadgeMarginTop) * 2 - fontMetrics.ascent - fontMetrics.descent) / 2;
          mIndicatorPaint.setColor(Color.WHITE);
          mIndicatorPaint.setTypeface(Typeface.DEFAULT_BOLD);
          // x is the midpoint between the two circle centers, with center alignment.
          canvas.drawText(mBadgeText, (getMeasuredWidth() - circularRadius - mBadgeMarginRight - width / 2), baseline, mIndicatorPaint);
        } else if (mBadgeType == 1) {
          // Dot badge whose circle touches the top and right margins.
          canvas.drawCircle(getMeasuredWidth() - mBadgeCircularRadius - mBadgeMarginRight,
              mBadgeMarginTop + mBadgeCircularRadius,
              mBadgeCircularRadius,
              mIndicatorPaint);
        }
      }
    }

    public void showBadge(int badgeType, int count, boolean visibility) {
      mIsDisplay = visibility;
      mBadgeType = badgeType;
      // Count is stored as text even for the dot, which doesn't draw it.
      mBadgeText = String.valueOf(count);
      invalidate();
    }

    public int getIndex() {
      return mIndex;
    }

    @Override
    public void setGravity(int gravity) {
      // A style gravity of 0 means unset, so the given gravity is used.
      super.setGravity(mTabTextStyle != null && mTabTextStyle.gravity != 0 ? mTabTextStyle.gravity : gravity);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
      if (mTabTextStyle != null) {
        // Each side is replaced on its own, so a style may override only some of them.
        if (mTabTextStyle.paddingLeft != -1) left = mTabTextStyle.paddingLeft;
        if (mTabTextStyle.paddingRight != -1) right = mTabTextStyle.paddingRight;
        if (mTabTextStyle.paddingTop != -1) top = mTabTextStyle.paddingTop;
        if (mTabTextStyle.paddingBottom != -1) bottom = mTabTextStyle.paddingBottom;
      }
      super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setTextSize(float size) {
      super.setTextSize(mTabTextStyle != null && mTabTextStyle.textSize != -1 ? mTabTextStyle.textSize : size);
    }

    @Override
    public void setTextSize(int unit, float size) {
      if (mTabTextStyle != null && mTabTextStyle.textSize != -1) {
        // The style size is always applied in sp, whatever unit the caller passed.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextStyle.textSize);
      } else {
        super.setTextSize(unit, size);
      }
    }

    @Override
    public void setTextColor(ColorStateList colorList) {
      super.setTextColor(mTabTextStyle != null && mTabTextStyle.textColor != null ? mTabTextStyle.textColor : colorList);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
      super.setCompoundDrawablePadding(mTabTextStyle != null && mTabTextStyle.compoundDrawablePadding != -1 ? mTabTextStyle.compoundDrawablePadding : pad);
    }

    public void setTextBackgroundRes(int resid) {
      if (mTabTextStyle != null) {
        // With a style present, the style's background replaces the argument, and the style starts
        // as transparent.
        resid = mTabTextStyle.tabTextBackground != R.color.transparent ? mTabTextStyle.tabTextBackground : R.color.transparent;
      }
      super.setBackgroundResource(resid);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reposts a scroll removed on detach, so it runs once the view is attached again.
    if (mTabSelector != null) {
      post(mTabSelector);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mTabSelector != null) {
      removeCallbacks(mTabSelector);
    }
  }

  private int dipToPixels(int dip) {
    Resources r = getResources();
    // The result is truncated, e.g. 2dp at density 2.625 gives 5.25 and then 5.
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    return (int) px;
  }

  /**
   * Gives the tab at position its selected icon and every other tab its normal icon, on the
   * configured side. ICONS must be at least as long as ICONSSELECT, and there must be that many
   * tabs.
   */
  public void changeDraw(int position, int[] ICONSSELECT, int[] ICONS) {
    for (int i = 0; i < ICONSSELECT.length; i++) {
      if (i == position) {
        switch (mIconPosition) {
          case 0:
            ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(ICONSSELECT[position], 0, 0, 0);
            break;
          case 1:
            ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, ICONSSELECT[position], 0, 0);
            break;
          case 2:
            ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, ICONSSELECT[position], 0);
            break;
          case 3:
            ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ICONSSELECT[position]);
            break;
          default:
            ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ICONSSELECT[position]);
            break;
        }
      } else {
        switch (mIconPosition) {
          case 0:
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(ICONS[i], 0, 0, 0);
            break;
          case 1:
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            break;
          case 2:
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, ICONS[i], 0);
            break;
          case 3:
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ICONS[i]);
            break;
          default:
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ICONS[i]);
            break;
        }
      }
    }
  }

  /**
   * Called from the tab click listener when the tapped tab is already the pager's current page.
   */
  public interface OnTabReselectedListener {
    void onTabReselected(int position);
  }

  /**
   * Stands in for null adapter titles so tabs always get text.
   */
  private static final CharSequence EMPTY_TITLE = "";
}
