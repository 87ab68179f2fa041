/*
 * Presenter for a practice-unit screen. It fetches unit and module data through NetManager
 * observables and keeps PracUnitInfoBean rows in a local ORMLite table, which the recycler helper
 * pages back out through CountOfDB and getItemsFromDB. getItemsFromNet loads training info for the
 * stored volumeId, hands the built beans to the loader and then updates mView. The grade and
 * publish DAOs are written only by their replace methods. Each replace method deletes every row in
 * its table and then saves the given list.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.GradeDataBean;
import com.qualatec.ellearn.data.bean.PracUnitInfoBean;
import com.qualatec.ellearn.data.bean.PublishDataBean;
import com.qualatec.ellearn.data.bean.TextBookBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.MainTrainInfo;
import com.qualatec.ellearn.net.entity.ModuleListInfo;
import com.qualatec.ellearn.net.entity.PracUnitList;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class PracPresenter extends PracContract.Presenter implements RecyclerDataHelper.ILoadListener<PracUnitInfoBean> {

    /**
     * Backs the paged list: replaceItemsToDB rewrites this table, and CountOfDB and getItemsFromDB
     * read it.
     */
    private DaoHelper<PracUnitInfoBean, Long> mDao = new DaoHelper<>(PracUnitInfoBean.class);
    private DaoHelper<TextBookBean, Long> mTextBookBeanDao = new DaoHelper<>(TextBookBean.class);
    private DaoHelper<GradeDataBean, Long> mGradeBeanDao = new DaoHelper<>(GradeDataBean.class);
    private DaoHelper<PublishDataBean, Long> mPublishBeanDao = new DaoHelper<>(PublishDataBean.class);

    private String gradeName;
    private String publishName;
    private String gradeCode;
    private String publishCode;

    /**
     * Kept in step with mUnitList: entry i of mUnitList is the unit name of entry i here, as
     * filled by getUnitList(String).
     */
    private List<PracUnitList.UnitListBean> mUnit = new ArrayList<>();
    private List<String> mUnitList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so later clears and refills show through to
     * callers that keep the reference.
     */
    public List<String> getUnitList() {
        return mUnitList;
    }


    private Context context;

    public PracPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initTextBookList() {

    }


    @Override
    public void getModuleList(String unitId) {
        // On success the table is replaced with beans built from the response before updateView
        // runs, so the view reads the new rows. Any error shows the empty view with 0.
        NetManager.getInstance().getModuleList(unitId)
                .subscribe(new Action1<ModuleListInfo>() {
                    @Override
                    public void call(ModuleListInfo moduleListInfo) {
                        replaceItemsToDB(PracUnitInfoBean.makeBeanList(moduleListInfo));
                        mView.updateView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.updateEmptyView(true, 0);
                    }
                });
    }

    public List<PracUnitList.UnitListBean> getUnitBean() {
        return mUnit;
    }


    public void getUnitList(String bookId) {
        // Both lists are cleared before the request, so a failed call leaves them empty rather
        // than holding the previous units.
        mUnitList.clear();
        mUnit.clear();
        NetManager.getInstance().getPracUnitList(null)
                .subscribe(new Action1<PracUnitList>() {
                    @Override
                    public void call(PracUnitList pracUnitList) {
                        // For units A and B, mUnitList becomes ["A", "B"] and mUnit becomes [A,
                        // B].
                        for (int i = 0; i < pracUnitList.getUnitList().size(); i++) {
                            mUnitList.add(pracUnitList.getUnitList().get(i).getUnitName());
                        }
                        mUnit.addAll(pracUnitList.getUnitList());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only ResponseFail errors reach the empty view; other throwables are
                        // dropped.
                        if (throwable instanceof ResponseFail) {
                            ResponseFail fail = (ResponseFail) throwable;
                            mView.updateEmptyView(true, 0);
                        }
                    }
                });
    }

    /**
     * Used as the request key by getItemsFromNet. It is reset to empty when that stream completes,
     * so it must be set again before each fetch that needs a specific volume.
     */
    private String volumeId = "";

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            // Counts by loading every row and taking the list size. On SQLException it returns 0.
            count = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<PracUnitInfoBean> getItemsFromDB(long offset, long pageSize) {
        QueryBuilder<PracUnitInfoBean, Long> itemQb = mDao.getDao().queryBuilder();
        List<PracUnitInfoBean> items;
        try {
            // offset 20 with pageSize 10 returns the 21st to 30th rows in query order. On
            // SQLException an empty list is returned.
            itemQb.offset(offset).limit(pageSize);
            items = itemQb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<PracUnitInfoBean> origin, boolean forward) {

        String currentVolumeId = PreferencesModel.getInstance().getCurrentId("volumeid", "");
        selectVolumeId = currentVolumeId;
        // The loading dialog is shown on subscribe; both onError and onNext dismiss it.
        NetManager.getInstance().getMainTrainList(volumeId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoadingDialog();
                    }
                }).subscribe(new BaseObserver<MainTrainInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                mView.dismissLoadingDialog();

                // Error code 2002 shows the load-error view; any other code shows the empty view.
                if (ex.getErrorCode() == 2002) {
                    mView.loadErrorView();
                } else {
                    mView.updateEmptyView(true, 0);
                }
            }

            @Override
            public void onCompleted() {
                // After this, the next getItemsFromNet call sends an empty id unless setVolumeId
                // is called first.
                setVolumeId("");
            }

            @Override
            public void onNext(MainTrainInfo mainTrainInfo) {
                mView.dismissLoadingDialog();
                if (mainTrainInfo == null) {
                    mView.updateEmptyView(true, 0);
                } else {
                    // Beans reach the loader before the unit list is checked. Both unit lists are
                    // then cleared and are not refilled here, so getUnitList() returns an empty
                    // list afterwards.
                    origin.onGetItems(PracUnitInfoBean.makeBeanListEx(mainTrainInfo), false);
                    mUnitList.clear();
                    mUnit.clear();
                    if (mainTrainInfo.getUnitList() == null
                            || mainTrainInfo.getUnitList().size() <= 0) {
                        mView.updateEmptyView(true, 0);
                    } else {
                        mView.refreshView(mainTrainInfo.getVolumeName(), PracUnitInfoBean.getUnitName(mainTrainInfo), mainTrainInfo.getVolumeName(), mainTrainInfo.getVolumeId());
                        // The value that PreferencesModel derives from the unit list goes to
                        // updateEmptyView with false, in place of the 0 used on the empty paths.
                        int unitid = PreferencesModel.getInstance().getUnitIdPoi(mainTrainInfo.getUnitList());

                        mView.updateEmptyView(false, unitid);
                    }
                }
            }
        });
    }

    private String selectUnitId = "";
    private String selectVolumeId = "";

    @Override
    public void replaceItemsToDB(List<PracUnitInfoBean> items) {
        // Every row is deleted before the new items are saved. If saving throws after the delete,
        // the table stays empty, and the exception is only printed.
        DeleteBuilder<PracUnitInfoBean, Long> itemDeleteBuilder = mDao.getDao()
                .deleteBuilder();
        try {
            itemDeleteBuilder.delete();
            mDao.saveOrUpdate(items);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<PracUnitInfoBean> items) {
        // Delegates to DataModel without clearing the table first, unlike replaceItemsToDB.
        DataModel.getInstance().updateDB(items, PracUnitInfoBean.class);
    }

    /**
     * Same delete-then-save pattern as replaceItemsToDB, applied to the grade table.
     */
    public void replacGradeDataBeanToDB(List<GradeDataBean> items) {
        DeleteBuilder<GradeDataBean, Long> itemDeleteBuilder = mGradeBeanDao.getDao()
                .deleteBuilder();
        try {
            itemDeleteBuilder.delete();
            mGradeBeanDao.saveOrUpdate(items);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same delete-then-save pattern, applied to the publish table. A failure is only printed.
     */
    public void replacePublishDataBeanToDB(List<PublishDataBean> items) {
        DeleteBuilder<PublishDataBean, Long> itemDeleteBuilder = mPublishBeanDao.getDao()
                .deleteBuilder();
        try {
            itemDeleteBuilder.delete();
            mPublishBeanDao.saveOrUpdate(items);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

}
