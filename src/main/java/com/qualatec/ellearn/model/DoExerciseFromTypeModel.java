/*
 * Walks a user through the unfinished question types of one homework task, one type at a time.
 * startTodoHomework collects the pending types from a MainTaskInfo. startToActivity then picks one
 * of five loaders by the type string. Each loader shows a loading dialog and fetches questions
 * through NetManager; most also store them through DataModel and run DownLoadUtils.downLoadMp3s,
 * and then the loader starts the matching screen with the questions as an extra, finishing the
 * calling activity if it is one of a listed set. doneNextHomework and doNextHomework move on to
 * the next type, and the score getters average per-type scores weighted by question count. All
 * progress lives in one lazily created instance plus a static activity reference that every
 * getInstance call replaces.
 */
package com.qualatec.ellearn.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DictationListInfo;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.RoleListInfo;
import com.qualatec.ellearn.net.entity.TaskQuestionTypeBean;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;
import com.qualatec.ellearn.ui.history.HomeworkDetailActivity;
import com.qualatec.ellearn.ui.result.BaseSubjectResultActivity;
import com.qualatec.ellearn.ui.result.ListenAfterChooseResultActivity;
import com.qualatec.ellearn.ui.result.PicSelectSubjectResultActivity;
import com.qualatec.ellearn.ui.result.RoleSubjectResultActivity;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;
import com.qualatec.ellearn.ui.subject.Dictation.DictationActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 做作业模块
 */

public class DoExerciseFromTypeModel {
    /**
     * Single shared instance; volatile so the double-checked locking in getInstance sees a fully
     * built object.
     */
    private static volatile DoExerciseFromTypeModel instance;

    /**
     * Types still to do: set by startTodoHomework to the number of entries marked "N", and lowered
     * by one on each doneNextHomework call.
     */
    int homeworkCount = 0;  //总共需要做的作业
    String mHomeworkId = ""; //作业id
    /**
     * Index into types of the type now being worked on; doNextHomework only launches when it is
     * below types.size().
     */
    int currentHomework = 0; //当前作业下标
    /**
     * Type strings of the pending entries, in the order they appear in the task's question type
     * list.
     */
    List<String> types = new ArrayList<>();  //题目类型
    /**
     * Task being worked on; setHomeworkScore writes into its question type list and getScore reads
     * from it.
     */
    MainTaskInfo mInfo;  //数据
    /**
     * Sent to every loader and, as the "fromType" extra, to every launched screen; initData resets
     * it to "task" and nothing else here changes it.
     */
    String mFromType = "task";
    /**
     * Last average computed by getScore; 0 until the first calculation or after initData.
     */
    int mScore = 0;

    /**
     * Dialog from the most recent loader, created in doOnSubscribe and dismissed by that loader's
     * success or error callback.
     */
    private MaterialDialog mMaterialDialog;

    Context context;

    /**
     * Static and replaced on every getInstance call, so dialogs, launches and activityFinish
     * always act on the activity that called getInstance most recently.
     */
    public static Activity mActivity;

    /**
     * Starts with an empty MainTaskInfo so that mInfo is non-null before the first
     * startTodoHomework.
     */
    public DoExerciseFromTypeModel(Context context) {
        this.context = context;
        mInfo = new MainTaskInfo();
    }

    /**
     * The activity is stored before the null check, so it is updated even when the instance
     * already exists; the instance itself is built with the application context, not the activity.
     */
    public static DoExerciseFromTypeModel getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            synchronized (DoExerciseFromTypeModel.class) {
                if (instance == null) {
                    instance = new DoExerciseFromTypeModel(MainApplication.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Resets progress and score but leaves mInfo and the dialog as they are; startTodoHomework
     * replaces mInfo right after.
     */
    private void initData() {
        types.clear();
        mFromType = "task";
        currentHomework = 0;
        homeworkCount = 0;
        mScore = 0;
        mHomeworkId = "";

    }

    /**
     * Example: entries A(isCompeted "Y"), B("N"), C("N") give homeworkCount 2 and types [B, C],
     * and B is launched at index 0. Only the exact string "N" counts as pending, so if nothing is
     * pending no screen is opened.
     */
    public void startTodoHomework(MainTaskInfo info) {
        initData();

        mHomeworkId = info.getHomeworkId();
        mInfo = info;
        for (TaskQuestionTypeBean bean : info.getQuestionTypeList()) {
            if (bean.getIsCompeted().equals("N")) {
                homeworkCount++;
                types.add(bean.getType());
            }
        }

        if (homeworkCount > 0 && types.size() > 0) {
            startToActivity(mHomeworkId, types.get(currentHomework), mFromType);
        }
    }




    /**
     * Weighted mean of per-type scores. Example: 80 over 10 questions and 60 over 30 questions
     * gives (800 + 1800) / 40 = 65 before ScoreParseUtils.getScore turns it into an int. With an
     * empty list it returns 0 and leaves mScore as it was.
     */
    private int getScore(){
        int scores=0;
        if(mInfo!=null&&mInfo.getQuestionTypeList().size()>0){
            double score=0L;  //分数
            int count=0;  //做过题的数量
            for(TaskQuestionTypeBean bean :mInfo.getQuestionTypeList()){
                score+=bean.getScore()*bean.getQuestionCount();
                count+=bean.getQuestionCount();
            }
            // When every question count is 0 each product is also 0, so the division is skipped
            // and the unscaled sum goes on to ScoreParseUtils.
            if(count!=0){  //分母为0
                score=score/(double)count;
            }
            mScore= ScoreParseUtils.getScore(score);
            scores=mScore;
        }
        return scores;
    }


    /**
     * 判断完成
     * @return true 没有完成
     */
    public boolean doneNextHomework() {
        // Call once per finished type before doNextHomework. Example with 2 pending: the first
        // call gives count 1, index 1 and true; the second gives count 0, index reset to 0, stored
        // homework info cleared, and false.
        boolean haveNext=false;
        homeworkCount--;
        if (homeworkCount > 0) {
            currentHomework++;
            haveNext=true;
        } else { //完成清空信息
            currentHomework=0;
            PreferencesModel.getInstance().clearCurrentHomeworkInfo();
            haveNext=false;
        }
        return haveNext;
    }


    /**
     * true 完成   false  没有完成
     * @return
     */
    public boolean isDoneHomeWork(String taskId){
        // True only when the task's homeworkResultId (not mHomeworkId) equals taskId and no
        // pending types remain; a null mInfo or result id gives false.
        boolean isFinish=false;
        if(Check.isNotNull(mInfo) && Check.isNotNull(mInfo.getHomeworkResultId()) && (mInfo.getHomeworkResultId().equals(taskId) && homeworkCount==0)){
               isFinish=true;
        }
        return isFinish;
    }

    /**
     * Opens the type at currentHomework without moving the index; after the last doneNextHomework
     * the count is 0, so nothing opens.
     */
    public void doNextHomework() {
        if (homeworkCount > 0 && types.size() > 0) {
            if (currentHomework < types.size()) {
                startToActivity(mHomeworkId, types.get(currentHomework), mFromType);
            }
        }
    }

    /**
     * Exact string match chooses the loader; "wordr" and "sentencer" share one loader that
     * forwards the type. Any other string opens nothing, shows no dialog and leaves the counters
     * unchanged.
     */
    private void startToActivity(String id, String type, String fromType) {
        if (type.equals("wordr") || type.equals("sentencer")) {
            doWSHomework(id, type, fromType);
        } else if (type.equals("listenwl")) {
            doIntelligenceHomework(id, type, fromType);
        } else if (type.equals("selectPicl")) {
            doSelectpicHomework(id, type, fromType);
        } else if (type.equals("rolel")) {
            doRoleHomework(id, type, fromType);
        } else if (type.equals("listens")) {
            doListenChooseHomeWork(id, type, fromType);
        }
    }

    /**
     * Dialog from the most recent loader, or null before any load has started.
     */
    public MaterialDialog getMaterialDialog() {
        return mMaterialDialog;
    }

    /**
     * Fetches role questions, runs the download step and only then opens RoleSubjectActivity. This
     * outer chain sets no schedulers of its own.
     */
    private void doRoleHomework(String id, final String type, final String fromType) {

        NetManager.getInstance()
                .getRoleSubjectList(id, fromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs when subscribe is called, so the dialog exists before
                        // any callback below dismisses it.
                        mMaterialDialog = DialogHelper.showProgressDialog(mActivity, "加载中....");
                    }
                })
                .subscribe(new Action1<RoleListInfo>() {
                    @Override
                    public void call(final RoleListInfo roleInfos) {
                        // An empty question list ends the flow with a toast; no screen opens and
                        // the counters stay as they are.
                        if (Check.isEmpty(roleInfos.getQuestionList())) {
                            mMaterialDialog.dismiss();
                            showFail("加载数据失败");
                        } else {
                            DownLoadUtils<RoleListInfo> downLoadUtils = new DownLoadUtils<>();
                            // The launch sits in doOnCompleted, so RoleSubjectActivity opens only
                            // after the download stream finishes without error.
                            downLoadUtils.downLoadMp3s(roleInfos)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            mMaterialDialog.dismiss();
                                            Intent inent = new Intent(mActivity, RoleSubjectActivity.class);
                                            inent.putExtra("type", type);
                                            inent.putExtra("moduleId", id);
                                            inent.putExtra("fromType",fromType);
                                            // The question list is put in the intent as a
                                            // Serializable, so the list object itself must
                                            // implement Serializable or the cast throws.
                                            inent.putExtra("Serializables", (Serializable) roleInfos.getQuestionList());
                                            mActivity.startActivity(inent);
                                            // Runs after startActivity, so the new screen is
                                            // already requested when a listed caller closes.
                                            activityFinish();
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            mMaterialDialog.dismiss();
                                            showFail("加载数据失败");
                                            return null;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure of the question request itself gets the same dismiss and toast
                        // as an empty list.
                        mMaterialDialog.dismiss();
                        showFail("加载数据失败");
                    }
                });
    }

    /**
     * Same flow as doRoleHomework, ending in PicSelectActivity. The questions are also written to
     * the PicSelectBean table, without clearing that table first.
     */
    private void doSelectpicHomework(String id, final String type, final String fromType) {

        NetManager.getInstance().getPicSelectSubjectList(id, fromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMaterialDialog = DialogHelper.showProgressDialog(mActivity, "加载中....");
                    }
                })
                .subscribe(new Action1<PicSelectInfo>() {
                    @Override
                    public void call(final PicSelectInfo picSelectInfos) {
                        if (Check.isEmpty(picSelectInfos.getQuestionList())) {
                            mMaterialDialog.dismiss();
                            showFail("加载数据失败");
                        } else {
                            DownLoadUtils<PicSelectInfo> downLoadUtils = new DownLoadUtils<>();
                            // The write happens before the download starts, so the stored
                            // questions stay even if the download later fails.
                            DataModel.getInstance().updateDB(PicSelectBean.makeSubjectBeanList(picSelectInfos.getQuestionList()), PicSelectBean.class);
                            downLoadUtils.downLoadMp3s(picSelectInfos)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            mMaterialDialog.dismiss();
                                            Intent inent = new Intent(mActivity, PicSelectActivity.class);
                                            inent.putExtra("type", type);
                                            inent.putExtra("moduleId", id);
                                            inent.putExtra("fromType",fromType);
                                            inent.putExtra("Serializables", (Serializable) picSelectInfos.getQuestionList());
                                            mActivity.startActivity(inent);
                                            activityFinish();
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            mMaterialDialog.dismiss();
                                            showFail("加载数据失败");
                                            return null;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mMaterialDialog.dismiss();
                        showFail("加载数据失败");
                    }
                });
    }

    /**
     * Differs from the other loaders: it shows an icon dialog with a string resource, skips
     * storage and downloads, and opens ListeningAfterChoose with an extra "isDetails" set to
     * false.
     */
    private void doListenChooseHomeWork(final String id, final String type, final String fromType) {
        NetManager.getInstance().getListenAfterSummaryData(id, fromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMaterialDialog = DialogHelper.showIconSnowCommonDialog(mActivity, R.string.prac_loading);
                    }
                })
                .subscribe(new Observer<ListenAfterChooseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; unlike the other loaders no toast is shown.
                        mMaterialDialog.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ListenAfterChooseBean listenAfterChooseBean) {
                        // The dialog is dismissed on the first item, before the list is checked.
                        mMaterialDialog.dismiss();
                        List<ListenAfterChooseBean.QuestionListBean> questionListBeans = listenAfterChooseBean.getQuestionList();
                        // An empty list only writes a debug log; the user sees no message and no
                        // screen opens.
                        if (questionListBeans.size() == 0) {
                            Timber.d("pic resource null");
                        } else {
                            Intent intent = new Intent(mActivity, ListeningAfterChoose.class);
                            intent.putExtra("type", type);
                            intent.putExtra("moduleId", id);
                            intent.putExtra("isDetails", false);
                            intent.putExtra("fromType",fromType);
                            intent.putExtra("Serializables", (Serializable) questionListBeans);
                            mActivity.startActivity(intent);
                            activityFinish();
                        }
                    }
                });
    }

    /**
     * Same flow as doRoleHomework, ending in DictationActivity, with the dictation data stored
     * first.
     */
    private void doIntelligenceHomework(String id, final String type, final String fromType) {

        NetManager.getInstance().getDictationInfos(id, fromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMaterialDialog = DialogHelper.showProgressDialog(mActivity, "加载中....");
                    }
                })
                .subscribe(new Action1<DictationListInfo>() {
                               @Override
                               public void call(final DictationListInfo dictationInfos) {
                                   if (Check.isEmpty(dictationInfos.getQuestionList())) {
                                       mMaterialDialog.dismiss();
                                       showFail("加载数据失败");
                                   } else {
                                       DownLoadUtils<DictationListInfo> downLoadUtils = new DownLoadUtils<>();
                                       // The DictationBean table is cleared before it is refilled
                                       // from the whole response, so it only holds this task's
                                       // dictation questions.
                                       DataModel.getInstance().clearDB(DictationBean.class);
                                       DataModel.getInstance().updateDB(DictationBean.makeSubjectBeanList(dictationInfos), DictationBean.class);
                                       downLoadUtils.downLoadMp3s(dictationInfos)
                                               .subscribeOn(Schedulers.io())
                                               .unsubscribeOn(Schedulers.io())
                                               .doOnCompleted(new Action0() {
                                                   @Override
                                                   public void call() {
                                                       mMaterialDialog.dismiss();
                                                       Intent inent = new Intent(mActivity, DictationActivity.class);
                                                       inent.putExtra("type", type);
                                                       inent.putExtra("moduleId", id);
                                                       inent.putExtra("fromType",fromType);
                                                       inent.putExtra("Serializables", (Serializable) dictationInfos.getQuestionList());
                                                       mActivity.startActivity(inent);
                                                       activityFinish();
                                                   }
                                               })
                                               .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                                   @Override
                                                   public ResponseBody call(Throwable throwable) {
                                                       mMaterialDialog.dismiss();
                                                       showFail("加载数据失败");
                                                       return null;
                                                   }
                                               })
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribe();
                                   }
                               }
                           }

                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mMaterialDialog.dismiss();
                                showFail("加载数据失败");
                            }
                        });
    }

    /**
     * Serves both "wordr" and "sentencer", so type is also sent to getSubjectList; the flow ends
     * in BaseSubjectActivity.
     */
    private void doWSHomework(String id, final String type, final String fromType) {

        NetManager.getInstance().getSubjectList(id, type, fromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMaterialDialog = DialogHelper.showProgressDialog(mActivity, "加载中....");
                    }
                })
                .subscribe(new Action1<WsSubjectInfos>() {
                    @Override
                    public void call(final WsSubjectInfos infos) {
                        if (Check.isEmpty(infos.getQuestionList())) {
                            mMaterialDialog.dismiss();
                            // Calls ToastUtils directly instead of showFail; the message shown is
                            // the same.
                            ToastUtils.show("加载数据失败");
                        } else {
                            DownLoadUtils<WsSubjectInfos> downLoadUtils = new DownLoadUtils<>();
                            // Clears and refills the SubjectBean table, so it only holds the
                            // questions of the current fetch.
                            DataModel.getInstance().clearDB(SubjectBean.class);
                            DataModel.getInstance().updateDB(SubjectBean.makeSubjectBeanList(infos), SubjectBean.class);
                            downLoadUtils.downLoadMp3s(infos)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            mMaterialDialog.dismiss();
                                            Intent inent = new Intent(mActivity, BaseSubjectActivity.class);
                                            inent.putExtra("type", type);
                                            inent.putExtra("moduleId", id);
                                            inent.putExtra("fromType",fromType);
                                            inent.putExtra("Serializables", (Serializable) infos.getQuestionList());
                                            mActivity.startActivity(inent);
                                            activityFinish();
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            // Here the toast comes before the dismiss, the reverse
                                            // of the other loaders; the visible result is the
                                            // same.
                                            showFail("加载数据失败");
                                            mMaterialDialog.dismiss();
                                            return null;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mMaterialDialog.dismiss();
                        showFail("加载数据失败");
                    }
                });
    }


    /**
     * Closes the caller only if it is an instance of one of these activity classes or a subclass;
     * any other caller stays open under the new screen.
     */
    private void activityFinish() {
        if (mActivity instanceof HomeworkDetailActivity) {
            mActivity.finish();
        } else if (mActivity instanceof RoleSubjectResultActivity) {
            mActivity.finish();
        } else if (mActivity instanceof PicSelectSubjectResultActivity) {
            mActivity.finish();
        } else if (mActivity instanceof BaseSubjectResultActivity) {
            mActivity.finish();
        } else if (mActivity instanceof BaseSubjectResultActivity) {
            mActivity.finish();
        } else if (mActivity instanceof ListenAfterChooseResultActivity) {
            mActivity.finish();
        }
    }

    /**
     * Every failure path here shows the same fixed message through this toast.
     */
    private void showFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Recomputes the average on each call, which also overwrites mScore.
     */
    public String getHomeworkScore() {
        return getScore() + "";
    }

    /**
     * Sets the score on every entry whose type matches and does nothing if none match; getScore
     * reads these values, so they feed the next average.
     */
    public void setHomeworkScore(String type, double score) {
        for (int i = 0; i < mInfo.getQuestionTypeList().size(); i++) {
            if (type.equals(mInfo.getQuestionTypeList().get(i).getType())) {
                mInfo.getQuestionTypeList().get(i).setScore(score);
            }
        }
    }

    /**
     * Maps score levels 1, 2 and 3 to three drawables; any other level keeps the first one.
     * getScore runs again on each call.
     */
    public int getHomeworkDrawable() {
        int id= R.drawable.ic_layer_excellent;

        int level=ScoreParseUtils.getScoreLevel(getScore());
        switch (level){
            case 1:
                id= R.drawable.ic_layer_excellent;
                break;
            case 2:
                id= R.drawable.ic_layer_common;
                break;
            case 3:
                id= R.drawable.ic_layer_bad;
                break;
        }
        return id;
    }




    /**
     * Color comes from the freshly computed average via ScoreParseUtils.
     */
    public int getHomeworkColor() {
        return  ScoreParseUtils.getColorForScore(getScore());
    }

    /**
     * Same level mapping as getHomeworkDrawable, giving three message strings; any other level
     * keeps the first message.
     */
    public int getHomeworkDescribe() {
        int id=R.string.dialog_homework_msg1;
        int level=ScoreParseUtils.getScoreLevel(getScore());
        switch (level){
            case 1:
                id=R.string.dialog_homework_msg1;
                break;
            case 2:
                id= R.string.dialog_homework_msg2;
                break;
            case 3:
                id= R.string.dialog_homework_msg3;
                break;
        }
        return id;
    }
}
