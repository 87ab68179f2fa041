/*
 * A full-size popup panel that lists textbook volumes in a two-column grid and lets the user pick
 * one after a confirmation dialog. init inflates the layout and reads the saved textbook's grade
 * and publisher codes. It then hands this view, as load listener, to a RecyclerDataHelper, which
 * drives the network and database callbacks below. Network results mark as checked the volume
 * whose id matches the saved practice unit id, or the value given to setCurrentSelectPrac. Callers
 * must call a setPopupWindow overload before showPopupMenu, and freshPop switches the codes and
 * reloads.
 */
package com.qualatec.ellearn.ui.selectmaterial;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.BookInfoBean;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.event.EventUnitInfo;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.VolumeList;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.FixedPopupWindow;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XGridLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class PopupMenuViewRecycler extends RelativeLayout implements RecyclerDataHelper.ILoadListener<BookInfoBean> {
    /**
     * Kept for the dialog, string lookups, preferences and the activity launch inside the
     * anonymous listeners.
     */
    Context context;

    private static final int HALF_TRANSPARENT = R.dimen.abc_action_bar_default_height_material;
    private static final int MENU_SELECTED = 0xfff0f0f0;

    private FixedPopupWindow mPopupWindow;
    private int mPosition;
    private List<String> mItems;
    private TextView mMenuName;
    /**
     * Anchor view that showAsDropDown positions the popup under; set by either setPopupWindow
     * overload.
     */
    private View touchedView;
    private OnItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    /**
     * One list shared by the adapter and the helper. The click handler indexes it by adapter
     * position, so it must always hold exactly what is displayed.
     */
    private List<BookInfoBean> mData = new ArrayList<BookInfoBean>();
    private DaoHelper<BookInfoBean, Long> mDao;
    private BaseRecyclerAdapter mAdapter;
    private RelativeLayout mTitleLayout;
    TextView mBookName;
    private PullRecyclerView pullRecyclerView;

    /**
     * The grade and publisher codes are the query parameters for getBookList. They stay empty
     * until the saved textbook or freshPop supplies them.
     */
    private String mGradeCode = "";
    private String mPublishCode = "";
    private LinearLayout mEmptyLayout;
    EventSelectTextBook info;
    private RecyclerDataHelper<BookInfoBean> helper;
    private String mSelectPracType;
    public PopupMenuViewRecycler(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PopupMenuViewRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Only consulted when preferences hold no practice unit id, and only for loads that finish
     * after this call.
     */
    public void setCurrentSelectPrac(String mSelectPracType){

       this.mSelectPracType = mSelectPracType;
    }
    private String refreshTextBookId = "";

    private void init() {
        mDao = new DaoHelper<BookInfoBean, Long>(BookInfoBean.class);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundResource(R.color.white);
        // Clicks on the panel background that no child consumes close the popup, if one is
        // attached.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Attaches the layout into this view; the findViewById calls below depend on it having run
        // first.
        inflate(getContext(), R.layout.pop_select_textbook, this);
        mTitleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        pullRecyclerView = (PullRecyclerView) findViewById(R.id.recycle_book);
        mBookName = (TextView) findViewById(R.id.textbookName);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_show);
        // The title row opens the textbook selection screen; the popup itself stays open.
        mTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSelectTextBookActivity(context);
            }
        });

        info = PreferencesModel.getInstance().getCurrentTextBookInfo();


        mAdapter = new BookInfoAdapter(context, R.layout.item_book, mData);
        pullRecyclerView.setLayoutManager(new XGridLayoutManager(context, 2, XGridLayoutManager.VERTICAL, false));
        int topSpacingInPixels = getResources().getDimensionPixelSize(R.dimen.topSpace);
        int bottomSpacingInPixels = getResources().getDimensionPixelSize(R.dimen.bottomSpace);
        int rightSpacingInPixels = getResources().getDimensionPixelSize(R.dimen.rightSpace);
        // Splits the width left over after two 150dp columns. For example, at 1080px wide with
        // dip2px(150) returning 450, (1080 - 900) * 2 / 5 = 72px, and half of that is 36px.
        // Multiplying before dividing limits the integer truncation.
        int lefSpacingInPixels = (DisplayUtils.getWidthPx() - DisplayUtils.dip2px(150) * 2) * 2 / 5;
        int lefSpacingInPixels2 = lefSpacingInPixels / 2;
        pullRecyclerView.addItemDecoration(new SpaceItemDecoration(topSpacingInPixels, bottomSpacingInPixels, lefSpacingInPixels, 0, lefSpacingInPixels2));

        // With no saved textbook, both codes stay empty and the title keeps its layout text.
        if (info != null) {
            mGradeCode = info.getGradeCode();
            mPublishCode = info.getPublishCode();
            mBookName.setText(info.getTextbookName());
        }
        pullRecyclerView.setAdapter(mAdapter);
        // This block must follow the code assignment above, because autoFresh starts the first
        // load with whatever codes are set at that moment.
        helper = new RecyclerDataHelper<>(this, pullRecyclerView, mAdapter, mData);
        helper.autoFresh();
        mAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {

                // The volume's name is formatted into the confirmation text; the list entry is
                // looked up again when the user confirms.
                DialogUtils.showEllearnDialog(context, null, String.format(context.getString(R.string.textbook_show_context), mData.get(position).getInfo().getName()), null,
                        getResources().getString(R.string.use),
                        getResources().getString(R.string.cancel),
                        new DialogUtils.IDialogButtonCallback() {
                            @Override
                            public void onPositiveBtnClick() {
                                // On confirm, the selection is broadcast and its id is stored
                                // twice. The practice unit id is what getItemsFromNet later reads
                                // back to decide which volume shows as checked.
                                EventBus.getDefault().post(new EventUnitInfo(mData.get(position)));
                                PreferencesModel.getInstance().saveCurrentId("volumeid", mData.get(position).getInfo().getId());
                                PreferencesModel.getInstance().setPracUnitId(mData.get(position).getInfo().getId(), context);
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemClick(view, position);
                                }
                                // Dismissal comes last, so the listener above runs while the popup
                                // is still showing.
                                if (mPopupWindow != null)
                                    mPopupWindow.dismiss();
                            }

                            @Override
                            public void onNegativeBtnClick() {
                            }
                        }).show();

            }
        });
    }


    /**
     * Safe to call before any setPopupWindow call, because of the null check.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Unlike the one-argument overload, this one lets outside touches close the window and does
     * not forward dismissal to mDismissListener. Each call builds a new window and replaces the
     * stored reference.
     */
    public void setPopupWindow(View parent, String name) {
        mPopupWindow = new FixedPopupWindow();
        touchedView = parent;
        if (mMenuName != null) {
            mMenuName.setText(name);
        }
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();
    }


    /**
     * Outside touches are ignored here, so the window closes through dismissPopupWindow, a
     * background click or a confirmed selection. Each close is forwarded to mDismissListener.
     */
    public void setPopupWindow(View parent) {

        mPopupWindow = new FixedPopupWindow();
        touchedView = parent;
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }


    /**
     * Requires a prior setPopupWindow call; otherwise mPopupWindow is null and this throws.
     */
    public void showPopupMenu() {
        mPopupWindow.showAsDropDown(touchedView);
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            count = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<BookInfoBean> getItemsFromDB(long page, long size) {
        QueryBuilder<BookInfoBean, Long> builder = mDao.getDao().queryBuilder();

        List<BookInfoBean> list;
        try {
            builder.offset(page).limit(size);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<BookInfoBean>();
        }
        return list;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<BookInfoBean> listener, boolean freshed) {
        NetManager.getInstance().getBookList(mGradeCode, mPublishCode).subscribe(new Action1<VolumeList>() {
            @Override
            public void call(VolumeList volumeList) {
                List<BookInfoBean> bookInfoBeanList = BookInfoBean.makeBeanList(volumeList.getCourses());
                String pracTypeId = PreferencesModel.getInstance().getPracUnitId(context);
                // The value passed to setCurrentSelectPrac is the fallback when no practice unit
                // id has been saved.
                if (TextUtils.isEmpty(pracTypeId)) {
                    pracTypeId = mSelectPracType;
                }

                // Every volume whose id matches is checked; if none match, none is.
                for (BookInfoBean infoBean : bookInfoBeanList) {
                    if (infoBean.getInfo().getId().equals(pracTypeId)) {
                        infoBean.setChecked(true);
                    }
                }
                // The empty placeholder is toggled on each successful response, so a later
                // non-empty result hides it again.
                if (bookInfoBeanList.size() == 0) {
                    mEmptyLayout.setVisibility(VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(GONE);
                }
                listener.onGetItems(bookInfoBeanList, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pullRecyclerView.setEmptyView(R.layout.recyle_empty_view);
            }
        });
    }


    @Override
    public void replaceItemsToDB(List<BookInfoBean> newFeeds) {
        DeleteBuilder<BookInfoBean, Long> builder = mDao.getDao().deleteBuilder();
        try {
            builder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<BookInfoBean> moreFeeds) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * The codes must be updated before autoFresh, since the reload reads them when it queries the
     * network.
     */
    public void freshPop(String gradeCode, String publishCode, String textbookName) {
        mBookName.setText(textbookName);
        mGradeCode = gradeCode;
        mPublishCode = publishCode;
        helper.autoFresh();
    }

    /**
     * Every item gets the same top and bottom space, while the left inset alternates by column.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpace;
        private int bottomSpace;
        private int leftSpace;
        private int rightSpace;
        private int leftOffset;

        public SpaceItemDecoration(int topSpace, int bottomSpace, int leftSpace, int rightSpace, int leftOffset) {
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
            this.leftSpace = leftSpace;
            this.rightSpace = rightSpace;
            this.leftOffset = leftOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = topSpace;
            outRect.bottom = bottomSpace;
            // This assumes the two-column grid set up in init. With the example above, positions
            // 0, 2 and 4 get 72px on the left and positions 1 and 3 get 36px.
            switch (parent.getChildLayoutPosition(view) % 2) {
                case 0:
                    outRect.left = leftSpace;
                    outRect.right = 0;
                    break;
                case 1:
                    outRect.left = leftOffset;
                    outRect.right = 0;
                    break;
            }
        }

    }
}
