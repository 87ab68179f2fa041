/*
 * Builds a popup panel where the user picks a grade from a grid and a publisher from a list, then
 * broadcasts the choice. Construction starts a grade request. When that request completes or
 * fails, a publisher request follows, and each reply fills its list with a leading "全部" entry
 * followed by the server's names. Once publishers arrive, showSelectData() restores the stored
 * selections from PreferencesModel. The confirm button maps the two selected positions back to
 * codes, saves them, posts an EventSelectTextBook on the default EventBus and dismisses the window
 * created by one of the setPopupWindow overloads.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.GradeBean;
import com.qualatec.ellearn.net.entity.PublishBean;
import com.qualatec.ellearn.ui.SelectTextBook.ItemsAdapter;
import com.qualatec.ellearn.view.FixedPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTextBookPopup extends RelativeLayout {

    private OnItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;
    private FixedPopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Anchor view recorded by setPopupWindow and used by showPopupMenu for showAsDropDown.
     */
    private View touchedView;
    private String gradeCode;
    private String gradeName;
    private String publishCode;
    private String publishName;
    /**
     * Grade label from the last grid click; it stays null until a grid item is clicked, and the
     * confirm button stores whatever it holds.
     */
    private String setTextBooks;
    /**
     * Replaced by the server reply only when its grade list is non-empty; the confirm button reads
     * grade codes from it.
     */
    private GradeBean mGradeBean = new GradeBean();
    private PublishBean mPublishBean = new PublishBean();


    /**
     * Row 0 of each list is the "全部" entry, so list position p corresponds to server entry p - 1.
     */
    private List<String> mListType;
    private List<String> mListTextBook;
    /**
     * Selected grid position and selected list position; 0 means the "全部" entry in either list.
     */
    private int typePoi = 0;
    private int mPublishSelectPos = 0;
    private ItemsAdapter mTypeAdapter;
    private ItemsAdapter mTextBookAdapter;

    public SelectTextBookPopup(Context context) {
        super(context);
        // initData must run first because it creates the two lists that initView passes to the
        // adapters, which would otherwise receive null.
        initData();
        initView(context);
    }

    public SelectTextBookPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView(context);
    }

    public SelectTextBookPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View.inflate(getContext(), R.layout.activity_textbook_pop, this);
        Button sureBtn = (Button) findViewById(R.id.selectBtn);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        ListView listView = (ListView) findViewById(R.id.textbook_list);

        mTypeAdapter = new ItemsAdapter(mListType, context, true);
        mTextBookAdapter = new ItemsAdapter(mListTextBook, context);

        gridView.setAdapter(mTypeAdapter);
        listView.setAdapter(mTextBookAdapter);

        // Grid clicks record the position and its label and move the highlight, but nothing is
        // sent until the confirm button is pressed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typePoi = position;
                setTextBooks = mListType.get(position);
                showSelectData(position);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so the confirm button can map it to a publisher; the highlight is redrawn
                // immediately.
                mPublishSelectPos = position;
                mTextBookAdapter.setSelectPosition(position);
                mTextBookAdapter.notifyDataSetChanged();
            }
        });

        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGradeBean == null || mPublishBean == null) {
                    return;
                }
                // Saves the grade label from the last grid click before the codes are worked out.
                PreferencesModel.getInstance().setTypeInfo(setTextBooks);
                String gradeCode = "";
                String publishCode = "";
                String publishName = "";
                // Position 0 maps to an empty grade code; otherwise the "全部" offset is removed,
                // e.g. typePoi 3 reads gradelist index 2.
                if (typePoi == 0) {
                    gradeCode = "";
                } else
                    gradeCode = mGradeBean.getGradelist().get(typePoi - 1).getCode();

                // Position 0 leaves publishCode empty and sends "全部" as the name; position 4 reads
                // presslist index 3 for both code and name.
                if (mPublishSelectPos == 0) {
                    publishName = "全部";
                } else {
                    publishCode = mPublishBean.getPresslist().get(mPublishSelectPos - 1).getCode();
                    publishName = mPublishBean.getPresslist().get(mPublishSelectPos - 1).getDictName();
                }
                EventSelectTextBook eventSelectTextBook = new EventSelectTextBook(gradeCode, publishCode, publishName);
                PreferencesModel.getInstance().setTextBookInfo(eventSelectTextBook);
                EventBus.getDefault().post(eventSelectTextBook);
                dismissPopupWindow();
            }
        });
    }

    /**
     * Only moves the grid highlight to the given position; the list selection and the stored
     * preferences are untouched.
     */
    public void showSelectData(int typePoi) {
        mTypeAdapter.setSelectPosition(typePoi);
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Restores both highlights from positions PreferencesModel looks up in the current lists, and
     * keeps typePoi and mPublishSelectPos in step so the confirm button sends what is shown.
     */
    public void showSelectData() {
        // The requests start in initData ahead of initView, so this guards a call made before the
        // adapters exist.
        if (mTypeAdapter == null || mTextBookAdapter == null)
            return;
        int poi = PreferencesModel.getInstance().getTypePoi(mListType);
        typePoi = poi;
        mTypeAdapter.setSelectPosition(poi);

        int TextBookPoi = PreferencesModel.getInstance().getTextBookPoi(mListTextBook);
        mPublishSelectPos = TextBookPoi;
        mTextBookAdapter.setSelectPosition(TextBookPoi);

        mTypeAdapter.notifyDataSetChanged();
        mTextBookAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mListType = new ArrayList<>();
        mListTextBook = new ArrayList<>();
        // Only the grade request starts here; the publisher request is chained from its completion
        // or error.
        getGradeData();
    }

    private void getPublishData() {
        NetManager.getInstance().getPublishList()
                .subscribe(new BaseObserver<PublishBean>() {
                    @Override
                    protected void onError(ResponseFail ex) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PublishBean publishBean) {
                        // An empty press list leaves mListTextBook and mPublishBean unchanged, but
                        // the saved selections are still reapplied below.
                        if (publishBean.getPresslist().size() > 0) {
                            publishCode = publishBean.getPresslist().get(0).getCode();
                            publishName = publishBean.getPresslist().get(0).getDictName();
                            mListTextBook.add("全部");
                            for (PublishBean.PresslistBean info : publishBean.getPresslist()) {
                                mListTextBook.add(info.getDictName());
                            }
                            mPublishBean = publishBean;

                        }
                        showSelectData();
                    }
                });
    }

    private void getGradeData() {
        NetManager.getInstance().getGradeList()
                .subscribe(new BaseObserver<GradeBean>() {
                    @Override
                    public void onCompleted() {
                        // The publish list is requested only once the grade request completes.
                        // After a grade error it is fetched from onError instead.
                        getPublishData();
                    }

                    @Override
                    public void onNext(GradeBean gradeBean) {
                        // An empty grade list leaves mListType and mGradeBean as they were.
                        if (gradeBean.getGradelist().size() > 0) {
                            gradeCode = gradeBean.getGradelist().get(0).getCode();
                            gradeName = gradeBean.getGradelist().get(0).getDictName();

                            mListType.add("全部");
                            for (GradeBean.GradelistBean info : gradeBean.getGradelist()) {
                                mListType.add(info.getDictName());
                            }
                            mGradeBean = gradeBean;

                        }
                    }

                    @Override
                    protected void onError(ResponseFail ex) {
                        getPublishData();
                    }
                });
    }

    /**
     * Does nothing when no window has been created yet.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Full-screen, focusable window that closes on an outside touch; unlike the other overload, it
     * does not forward dismissals to mDismissListener.
     */
    public void setPopupWindow(View parent, String menuName) {
        mPopupWindow = new FixedPopupWindow();
        touchedView = parent;
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that PopupWindow's outside-touch and back-key dismissal
        // take effect.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();
    }

    /**
     * Same full-screen window, but outside touches do not close it, and each dismissal is
     * forwarded to the listener set through setDismissListener.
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
     * Needs a prior setPopupWindow call, which creates mPopupWindow and records the anchor view;
     * otherwise mPopupWindow is null here.
     */
    public void showPopupMenu() {
        mPopupWindow.showAsDropDown(touchedView);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }

    /**
     * The listener interface for receiving onDismiss events, registered
     * with setDismissListener.
     */
    public interface OnDismissListener {

        /**
         * 菜单被关 .
         */
        void onDismiss();
    }

    /**
     * 单个按钮被点击的接口.
     */
    public interface OnItemClickListener {
        /**
         * 单个按钮被点击.
         *
         * @param view     the view
         * @param position the position
         */
        public void onItemClick(View view, int position);
    }
}
