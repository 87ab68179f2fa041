/*
 * A bottom-anchored popup where the user picks a grade from a grid and a publisher from a list,
 * then sends the choice. onInitData loads both from local database tables into name lists and
 * matching bean lists. onInitView must run after it, because its adapters wrap the name lists that
 * onInitData creates. Taps only move selection indices. The select button turns the two indices
 * into an EventSelectTextBook, saves it to preferences, posts it on EventBus and closes the popup.
 * getDefaultData refills the lists from the network instead, and hands off to the presenter when a
 * saved type is not the first.
 */
package com.qualatec.ellearn.ui.SelectTextBook;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.GradeDataBean;
import com.qualatec.ellearn.data.bean.PublishDataBean;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.BookTypeList;
import com.qualatec.ellearn.net.entity.GradeBean;
import com.qualatec.ellearn.net.entity.PublishBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SelectTextBookPopActivity extends BaseActivity implements SelectTextBookPopContract.View {
    /**
     * Adapter for the grade grid, backed by mListType.
     */
    ItemsAdapter mTypeAdapter;
    /**
     * Adapter for the publisher list, backed by mListTextBook.
     */
    ItemsAdapter mTextBookAdapter;
    @Bind(R.id.grid_view)
    GridView mGridView;
    @Bind(R.id.textbook_list)
    ListView mTextBookList;
    /**
     * Grade names in database order, index-aligned with mGradeBean's gradelist.
     */
    List<String> mListType;
    /**
     * Publisher names in database order, index-aligned with mPublishBean's presslist.
     */
    List<String> mListTextBook;
    SelectTextBookPopPresenter mPresenter;
    int textBookId = 0;
    /**
     * Selected grade index. select reads it to pick a grade code.
     */
    private int typePoi = 0;
    private GradeBean mGradeBean = new GradeBean();
    private PublishBean mPublishBean = new PublishBean();
    private DaoHelper<GradeDataBean,Long> mDaoGradeDataHelper;
    private DaoHelper<PublishDataBean,Long> mDaoPublishDataHelper;
    List<GradeDataBean> mGradeData;
    List<PublishDataBean> mPublishData;
    /**
     * Selected publisher index. select reads it to pick a publisher code and name.
     */
    private int mPublishSelectPos = 0;


    @Override
    public void onInitData(Bundle savedInstanceState) {
        mListType = new ArrayList<>();
        mListTextBook = new ArrayList<>();
        mDaoGradeDataHelper = new DaoHelper<>(GradeDataBean.class);
        mDaoPublishDataHelper = new DaoHelper<>(PublishDataBean.class);
        setLeftData();
        setRightData();
    }

    /**
     * Reads every publisher row and appends each row's name and bean in the same order. Rows [A,
     * B] give names [A, B] and presslist [A, B], so list position 1 maps to B's code.
     */
    private void setRightData(){
        if (null != mDaoPublishDataHelper) {
            try {
                mPublishData = mDaoPublishDataHelper.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        PublishBean.PresslistBean bean;
        List<PublishBean.PresslistBean> publishList = new ArrayList<>();
        for (PublishDataBean info : mPublishData) {
            mListTextBook.add(info.publishBean.getDictName());
            bean = info.publishBean;
            publishList.add(bean);
        }
        mPublishBean.setPresslist(publishList);
    }

    /**
     * Same as setRightData, but for grade rows: names go to the grid and beans to gradelist,
     * keeping the indices aligned.
     */
    private void setLeftData(){
        if (null != mDaoGradeDataHelper) {
            try {
                mGradeData = mDaoGradeDataHelper.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        GradeBean.GradelistBean bean;
        List<GradeBean.GradelistBean> gradelist = new ArrayList<>();
        for (GradeDataBean info : mGradeData) {
            bean = info.gradeBean;
            mListType.add(bean.getDictName());
            gradelist.add(bean);
        }
        mGradeBean.setGradelist(gradelist);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets a tap outside the window close the popup.
        setFinishOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // Zero decor padding, full width, wrapped height and bottom gravity together make the
        // window a full-width sheet at the bottom of the screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

    }


    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void onInitView() {
        // The adapters hold the same list objects this class later clears and refills, so
        // notifyDataSetChanged is enough to show new contents.
        mTypeAdapter = new ItemsAdapter(this.mListType, this, true);
        mTextBookAdapter = new ItemsAdapter(this.mListTextBook, this);
        mGridView.setAdapter(mTypeAdapter);
        mTextBookList.setAdapter(mTextBookAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid tap only records the index and the grade name for select to save; it does
                // not reload the publisher list.
                typePoi = position;
                showSelectData(position);
                setTextBooks = mListType.get(position);
            }
        });
        mTextBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list tap only moves the highlighted publisher.
                mPublishSelectPos = position;
                mTextBookAdapter.setSelectPosition(position);
                mTextBookAdapter.notifyDataSetChanged();
            }
        });

        // Restores the saved grade and publisher selections.
        showSelectData();
    }
    public void showSelectData(int typePoi){
        mTypeAdapter.setSelectPosition(typePoi);
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Asks PreferencesModel where the saved type and textbook sit in the current name lists. It
     * stores those indices, so select works without any tap, and highlights both.
     */
    public void showSelectData(){
        int  typePoi = PreferencesModel.getInstance().getTypePoi(mListType);
        this.typePoi = typePoi;
        mTypeAdapter.setSelectPosition(typePoi);
        int  TextBookPoi = PreferencesModel.getInstance().getTextBookPoi(mListTextBook);
        this.mPublishSelectPos = TextBookPoi;
        mTextBookAdapter.setSelectPosition(mPublishSelectPos);
        mTypeAdapter.notifyDataSetChanged();
        mTextBookAdapter.notifyDataSetChanged();

    }

    /**
     * Clears both name lists and fetches the catalog. Type names come from every book type, and
     * textbook names from the first type only. If the saved type is not at index 0, that type is
     * highlighted and the textbook list is cleared again so the presenter can fill it for that
     * type.
     */
    public void getDefaultData() {

        mListType.clear();
        mListTextBook.clear();
        NetManager.getInstance().getTextBookList().subscribe(new Action1<BookTypeList>() {
            @Override
            public void call(BookTypeList bookTypeList) {

                for (int i = 0; i < bookTypeList.getBookTypeList().size(); i++) {
                    mListType.add(bookTypeList.getBookTypeList().get(i).getTypeName());
                }

                for (int j = 0; j < bookTypeList.getBookTypeList().get(0).getTextbookList().size(); j++) {
                    mListTextBook.add(bookTypeList.getBookTypeList().get(0).getTextbookList().get(j).getTextbookName());
                }
                int typePoi = PreferencesModel.getInstance().getTypePoi(mListType);
                if (typePoi != 0) {
                    mTypeAdapter.setSelectPosition(typePoi);
                    mListTextBook.clear();
                    // The presenter appends into mListTextBook and refreshes both adapters itself
                    // after its own fetch.
                    mPresenter.getTextBookList(typePoi, mTypeAdapter, mTextBookAdapter, mListType, mListTextBook);
                }
                mTypeAdapter.notifyDataSetChanged();
                mTextBookAdapter.notifyDataSetChanged();


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_textbook_pop;
    }

    @Override
    public SelectTextBookPopPresenter initPresenter() {
        // The presenter is created once and reused on later calls.
        if (mPresenter == null) {
            mPresenter = new SelectTextBookPopPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    String setTextBooks;
    /**
     * Saves the grade name, then builds the event from gradelist[typePoi].code and
     * presslist[mPublishSelectPos] code and name. With typePoi 2 and mPublishSelectPos 0, it sends
     * grade 2's code and the first publisher's code and name. The indices stay in range when they
     * come from the database-loaded name lists, since those lists match the bean lists in length.
     */
    @OnClick(R.id.selectBtn)
    public void select(View view) {
        PreferencesModel.getInstance().setTypeInfo(setTextBooks);
        EventSelectTextBook eventSelectTextBook = new EventSelectTextBook(mGradeBean.getGradelist().get(typePoi).getCode(),mPublishBean.getPresslist().get(mPublishSelectPos).getCode(),mPublishBean.getPresslist().get(mPublishSelectPos).getDictName());
        PreferencesModel.getInstance().setTextBookInfo(eventSelectTextBook);
        EventBus.getDefault().post(eventSelectTextBook);
        finish();
    }
}
