/*
 * Drives the exam summary screen by assembling an ExamPaperContentBean, caching it on the SD card
 * and downloading its audio, then reporting progress and outcomes to mView. A paper's content
 * comes from the serialized file MOCK_EXAM_OBJECT_PATH + paperId + ".out" when it can be read, and
 * otherwise from the network: one request per big question, placed back into summary order, then
 * parsed and saved. The start, retake and wrong-topic flows all end in one of two audio download
 * paths. mBean is the shared state that every flow reads, replaces or fills in, so the init or
 * load methods must run before any method that uses it.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Context;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.download.DownLoadInfo;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.download.DownloadListener;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamSelectExtField;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenBean;
import com.qualatec.ellearn.net.entity.ExamSpokenExtField;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.net.entity.StartExamInfo;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DownLoadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Results are delivered on the main thread for the shown network chains that add observeOn, and
 * the presenter shows and hides one progress dialog around each request.
 */
public class ExamSummaryPresenter extends ExamSummaryContract.Presenter {
  private Context mContext;
  /**
   * Summary whose big question list drives loadExamResource and whose task result id gates entry
   * into the exam.
   */
  private ExamSummaryInfo mInfo;
  /**
   * Paper content shared by every flow; getExamInfo hands out this same reference.
   */
  private ExamPaperContentBean mBean;
  /**
   * One DownLoadInfo, created in the constructor and reused by each downPaperMp3 call, which
   * overwrites its id, path, bean and listener.
   */
  DownLoadInfo info;
  /**
   * Subscriptions kept so cancelLoadExam can stop them; the homework and retake requests are not
   * stored here.
   */
  Subscription mLoadExamObservable;
  Subscription mStartExamObservable;
  Subscription mDownLoadExamObservable;
  /**
   * Progress callbacks for downloads started through DownLoadUtils.startDown, forwarded to the
   * view.
   */
  DownloadListener mDownloadListener=new DownloadListener(){

    // Starts the bar at 0 of info's total, so the total must already be set on the shared info
    // when this runs.
    @Override public void onStart(){
      mView.updateProgress(0,(int)info.getTotal());
    }

    // Success closes the progress dialog and lets the view move past the download step.
    @Override public void onComplete(){
        mView.dismissProgressDialog();
        mView.endDownload();
    }

    @Override public void updateProgress(long current,long total){
        mView.updateProgress((int)current, (int)total);
    }

    // Logs the error, then tells the view the download failed and shows a failure toast; no files
    // are removed on this path.
    @Override public void onError(Throwable e){
        Timber.d("exam:down  fail "+e);
        mView.downloadFail();
        ToastUtils.show("下载试卷失败");
    }
  };
  public ExamSummaryPresenter(Context mContext) {
    this.mContext = mContext;
    info=new DownLoadInfo();
  }
  /**
   * Stores the summary and bean, then resumes the audio download if DownLoadUtils reports this
   * paper's state as START, so the download's info carries this presenter's listener.
   */
  @Override
  public void initExamSummaryPreData(ExamSummaryInfo mInfo,ExamPaperContentBean mBean) {
    this.mInfo=mInfo;
    this.mBean=mBean;
    if(DownLoadUtils.getInstance().getDownloadState(mInfo.getPaperId()).getState() == DownState.START.getState()) {
      downPaperMp3();
    }

  }

  /**
   * 加载考卷资源是否存在
   * @return
   */
  @Override
  public boolean loadExamDataAndCheckRes(String paperId) {
    // Returns true only if the cached file exists, deserializes, casts to ExamPaperContentBean and
    // passes DownLoadUtils.checkAudioRes; mBean is replaced before the audio check, so a cached
    // bean is kept even when its audio is incomplete. A failed cast or any other exception leaves
    // the result false.
    boolean isAllResExist=false;
    String filePath=Constant.MOCK_EXAM_OBJECT_PATH+paperId+".out";
    if(FileUtils.isExists(filePath)) {
      Object obj=FileUtils.readObjectFromSDCard(filePath);
      if(obj!=null) {
        try {
          mBean=(ExamPaperContentBean)obj;
          isAllResExist=DownLoadUtils.checkAudioRes((ExamPaperContentBean)obj);
        }catch(Exception e){}
      }
    }
    return isAllResExist;
  }

  /**
   * A readable cache copies its fields into mBean and starts the audio download; a missing file, a
   * null read or any exception in those steps falls back to fetching every big question with
   * loadExamResource.
   */
  @Override
  public void downloadExamRes(String paperId){
    String filePath=Constant.MOCK_EXAM_OBJECT_PATH+paperId+".out";
    if(FileUtils.isExists(filePath)) {
      Object obj=FileUtils.readObjectFromSDCard(filePath);
      if(obj!=null) {
        try{
          loadData((ExamPaperContentBean)obj);
          downPaperMp3();
        }catch(Exception e){
          loadExamResource();
        }
      }else{
        loadExamResource();
      }
    }else{
      loadExamResource();
    }
  }

  /**
   * Copies fields onto the existing mBean instead of replacing it, so callers already holding the
   * bean from getExamInfo see the cached values; mBean must be non-null first.
   */
  private void loadData(ExamPaperContentBean obj){
    ExamPaperContentBean tmp=obj;
mBean.setExamTypeList(tmp.getExamTypeList());
mBean.setQuestionIds( tmp.getQuestionIds());
mBean.setQuestionType( tmp.getQuestionType());
mBean.setTaskResultId( tmp.getTaskResultId());
mBean.setMaxProgress(tmp.getMaxProgress());
mBean.setPaperId( tmp.getPaperId());
mBean.setPaperName( tmp.getPaperName());
mBean.setSourceType(tmp.getSourceType());
mBean.setTotalScore(tmp.getTotalScore());
mBean.setWrongTopic(tmp.isWrongTopic());
  }
  /**
   * 开始作业考试
   *
   * @param resultId
   */
  @Override
  public void startHomeworkExam(String resultId) {
    // onNext only records the new task result id; onCompleted then saves the bean and opens the
    // exam, and it does so only if an id arrived and mInfo now holds a non-empty one.
    NetManager.getInstance().startPaperExam(resultId)
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            mView.showProgressDialog(R.string.start_exam_loading);
          }
        })
        .compose(mView.bindToLifecycle())
        .subscribe(new BaseObserver<StartExamInfo>() {

          @Override
          protected void onError(ResponseFail ex) {
            mView.dismissProgressDialog();
            ToastUtils.show("开始考试失败");
          }

          @Override
          public void onCompleted() {
            mView.dismissProgressDialog();
            if (mStarted && Check.isNotEmpty(mInfo.getTaskResultId())) {
              updateExamBean2SDCard(mBean);
              mView.startTakeExam();
            }
          }

          // Per-request flag, set only by a usable StartExamInfo, so a completed stream with no
          // valid item does not open the exam.
          private boolean mStarted;

          @Override
          public void onNext(StartExamInfo taskInfo) {
            if (Check.isNotNull(taskInfo) && Check.isNotEmpty(taskInfo.getTaskResultId())) {
              mStarted = true;
              setTaskResultId(taskInfo.getTaskResultId());
            } else {
              ToastUtils.show("开始考试失败");
            }
          }
        });
  }


  /**
   * Writes the id to both the summary and the bean, skipping whichever is null, so that both carry
   * the new id.
   */
  private void setTaskResultId(String taskResultId) {

    if (Check.isNotNull(mInfo)) {
      mInfo.setTaskResultId(taskResultId);
    }
    if (Check.isNotNull(mBean)) {
      mBean.setTaskResultId(taskResultId);
    }
  }
/*开启模考*/
  @Override
  public void startExamForSimulation(String paperId) {
    // Same flow as startHomeworkExam but calls startExam with the paper id, and the subscription
    // is kept so cancelLoadExam can stop it.
    mStartExamObservable = NetManager.getInstance().startExam(paperId)
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            mView.showProgressDialog(R.string.start_exam_loading);
          }
        })
        .compose(mView.bindToLifecycle())
        .subscribe(new BaseObserver<StartExamInfo>() {

          @Override
          protected void onError(ResponseFail ex) {
            mView.dismissProgressDialog();
            ToastUtils.show("开始考试失败");
          }

          @Override
          public void onCompleted() {
            mView.dismissProgressDialog();
            if (mStarted && Check.isNotEmpty(mInfo.getTaskResultId())) {
              updateExamBean2SDCard(mBean);
              mView.startTakeExam();
            }
          }

          private boolean mStarted;

          @Override
          public void onNext(StartExamInfo taskInfo) {
            if (Check.isNotNull(taskInfo) && Check.isNotEmpty(taskInfo.getTaskResultId())) {
              mStarted = true;
              setTaskResultId(taskInfo.getTaskResultId());
            } else {
              ToastUtils.show("开始考试失败");
            }
          }
        });

  }

  /**
   * Unsubscribes each stored subscription that is still active; the download started through
   * DownLoadUtils.startDown is not tied to any of them.
   */
  @Override public void cancelLoadExam(){
    if(mStartExamObservable!=null&&!mStartExamObservable.isUnsubscribed()){
      mStartExamObservable.unsubscribe();
    }
    if(mLoadExamObservable!=null&&!mLoadExamObservable.isUnsubscribed()){
      mLoadExamObservable.unsubscribe();
    }
    if(mDownLoadExamObservable!=null&&!mDownLoadExamObservable.isUnsubscribed()){
      mDownLoadExamObservable.unsubscribe();
    }
  }
  /**
   * Requests type 3 big questions with getExamSelectInfo and type 2 with getExamOralInfo, and
   * other types get no request. The select requests are all emitted before the spoken ones, so
   * each result is placed by the index of its bigQuestionId in mIds to restore summary order.
   * Example: summary [A type 2, B type 3] emits B first into slot 1, then A into slot 0.
   */
  private void loadExamResource() {
    final List<String> mIds=new ArrayList<>();
    mView.showProgressDialog(R.string.loading_exam_data);

    List<Observable<ExamSelectTypeInfo>> observables1=new ArrayList<>();
    List<Observable<ExamSpokenTypeInfo>> observables2=new ArrayList<>();
    List<Observable> observables;
    observables=new ArrayList<>();
    int count=mInfo.getBigQuestionList().size();
    mIds.clear();
    for(ExamSummaryInfo.BigQuestionListBean bigQuestionListBean : mInfo.getBigQuestionList()) {
      mIds.add(bigQuestionListBean.getBigQuestionId() );

      if(bigQuestionListBean.getBigQuestionType() == 3) {
        observables1.add(NetManager.getInstance()
            .getExamSelectInfo(bigQuestionListBean.getBigQuestionId()));
      }else if(bigQuestionListBean.getBigQuestionType() == 2){
        observables2.add(NetManager.getInstance()
            .getExamOralInfo(bigQuestionListBean.getBigQuestionId()));
      }
    }
    // Arrays.asList over a fixed array gives a list of count null slots that allows set but not
    // add; slots with no request stay null, and parseExamData skips them because instanceof fails
    // on null.
    Object[]temp=new Object[count];
    final List<Object> examTypeList=Arrays.asList(temp);
    mLoadExamObservable =Observable.concat(Observable.concat(observables1), Observable.concat(observables2)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<Object>() {

              // When all requests finish, the ordered list becomes the bean's content, which is
              // parsed; only then is the bean saved and the audio download started.
              @Override
              public void onCompleted() {
                if(Check.isNotEmpty(examTypeList)) {
                  mBean.setExamTypeList(examTypeList);
                }
                if(!parseExamData()) {
                  mView.dismissProgressDialog();
                  ToastUtils.show("考卷解析失败");
                }else {
                 updateExamBean2SDCard(mBean);
                  mView.dismissProgressDialog();
                  downPaperMp3();
                  Timber.d("exam:onCompleted ");
                }
              }

              @Override
              public void onNext(Object o) {
                int index=0;
                if(o instanceof ExamSpokenTypeInfo) {
                  index=mIds.indexOf(((ExamSpokenTypeInfo)o).getBigQuestionId());
                }else if(o instanceof ExamSelectTypeInfo) {
                  index=mIds.indexOf(((ExamSelectTypeInfo)o).getBigQuestionId());
                }
                examTypeList.set(index,o);
              }

              // Any failed request ends the whole concat, so no partial paper is saved or parsed.
              @Override
              protected void onError(ResponseFail ex) {
                Timber.d("exam:onError "+ex.getMessage());
                mView.dismissProgressDialog();
                mView.downloadFail();
                ToastUtils.show("加载考卷失败");
              }
            });
  }

  /**
   * 是否更新考卷信息包装类到sdcard
   */
  private boolean updateExamBean2SDCard(ExamPaperContentBean bean) {
    return bean != null ? FileUtils.objectSave2SDCard(bean, Constant.MOCK_EXAM_OBJECT_PATH, bean.getPaperId() + ".out") : false;
  }

  /**
   * 解析考卷
   *
   * @return
   */
  private boolean parseExamData() {
    // Counts one progress step per section across all big questions and stores the total as the
    // bean's max progress. Example: a select question with chapters of 3 and 2 sections and a
    // spoken question with 4 sections give maxProgress 5 + 4 = 9.
    if (mBean != null && Check.isNull(mBean.getExamTypeList())) {
      return false;
    }

    int maxProgress = 0;
    for (Object info : mBean.getExamTypeList()) {
      if (info instanceof ExamSelectTypeInfo) {
        int sum = 0;
        for (ExamSelectTypeInfo.ChapterListBean chapterListBean : ((ExamSelectTypeInfo) info).getChapterList()) {
          for(ExamSelectTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()) {
            sum++;
            for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionBean : bean.getSectionProperties()) {
              // Each section property's extField JSON string is turned into its parsed object
              // here, before the exam screen uses the bean.
              sectionBean.setExtFieldGson(ExamSelectExtField.JsonToObject(sectionBean.getExtField()));
            }
            //parse questions
            for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean questionListBean : bean.getQuestionList()) {
              // For listen-and-fill-blank questions, every "##" marker becomes the question number
              // between underscores; with question number 3, "a ## b" becomes "a _3_ b".
              if(questionListBean.getQuestionType().equals("listenfillblank")){
                String oldText=questionListBean.getQuestionContent();
                String replaceText="_"+questionListBean.getQuestionNum()+"_";
                String newText=oldText.replace("##",replaceText);
                questionListBean.setQuestionContent(newText);
              }
            }
          }

        }
        ((ExamSelectTypeInfo) info).setSumCount(sum);
        maxProgress += sum;
      } else if (info instanceof ExamSpokenTypeInfo) {
        int sum = 0;
        for (ExamSpokenTypeInfo.ChapterListBean chapterListBean : ((ExamSpokenTypeInfo) info).getChapterList()) {
          for (ExamSpokenTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()) {
            sum++;
            for (ExamSpokenBean sectionBean : bean.getSectionProperties()) {
              // Spoken ext fields are parsed with the property name as well as its JSON.
              sectionBean.setExtFieldGson(ExamSpokenExtField.JsonToObject(sectionBean.getExtField(), sectionBean.getName()));
            }
          }

        }
        ((ExamSpokenTypeInfo) info).setSumCount(sum);
        maxProgress += sum;
      }
    }
    mBean.setMaxProgress(maxProgress);
    return true;
  }

  /**
   * Audio for a paper is stored under MOCK_EXAM_AUDIO_PATH + paperId; progress and results come
   * back through mDownloadListener rather than a returned subscription.
   */
  private void downPaperMp3(){
    String paperIdPath=Constant.MOCK_EXAM_AUDIO_PATH+mBean.getPaperId();
    info.setId(mBean.getPaperId());
    info.setDownloadListener( mDownloadListener);
    info.setBean(mBean);
    info.setFilePath(paperIdPath);
    DownLoadUtils.getInstance().startDown(info);

  }
  /**
   * Wrong-topic audio goes through downLoadMp3s as an Observable instead of startDown, and it is
   * kept so cancelLoadExam can stop it.
   */
  private void downWrongTopicPaperMp3(){
    String paperIdPath=Constant.MOCK_EXAM_AUDIO_PATH+mBean.getPaperId();
    mDownLoadExamObservable =   DownLoadUtils.getInstance().downLoadMp3s(mBean)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .doOnCompleted(new Action0() {
          @Override public void call() {
            mView.dismissProgressDialog();
            mView.endDownload();
          }
        })
        .onErrorReturn(new Func1<Throwable, ResponseBody>() {
          // Deletes the paper's audio folder so a failed download leaves no files behind, then
          // returns null so the stream ends normally instead of raising the error.
          @Override public ResponseBody call(Throwable throwable) {
            FileUtils.delete(paperIdPath);
            Timber.d("exam:down  fail "+throwable);
            mView.downloadFail();
            ToastUtils.show("考卷解析失败");
            return null;
          }
        })
        .observeOn(AndroidSchedulers.mainThread()).subscribe();

  }

  /**
   * Unlike the start flows, everything happens in onNext: a valid new id is stored, the current
   * bean is saved and the exam opens without refetching content.
   */
  @Override
  public void retakeExamForSimulation(String paperId) {
    NetManager.getInstance().retakeExam(paperId)
        .doOnSubscribe( new Action0() {
          @Override
          public void call() {
            mView.showProgressDialog(R.string.exam_retake_waiting);
          }
        })
        .compose(mView.bindToLifecycle())
        .subscribe(new BaseObserver<StartExamInfo>() {
          @Override
          protected void onError(ResponseFail ex) {
            mView.dismissProgressDialog();
            ToastUtils.show(mContext.getResources().getString(R.string.exam_retake_error));
          }

          @Override
          public void onCompleted() {}
          @Override
          public void onNext(StartExamInfo info) {
            mView.dismissProgressDialog();
            if(Check.isNotNull(info)&& Check.isNotEmpty(info.getTaskResultId())) {
              setTaskResultId(info.getTaskResultId());
              updateExamBean2SDCard(mBean);
              mView.startTakeExam();
            }else {
              ToastUtils.show("开始考试失败");
            }
          }
        });
  }

    /**
     * 重新考试
     * @param resultId
     */
  public void retakeExamAlert(final String resultId){
    // Asks for confirmation first; only the positive button calls retakeExam, and cancel does
    // nothing.
    DialogUtils.showEllearnDialog(mContext, null, mContext.getString(R.string.exam_retake), null,mContext.getString(R.string.sure),mContext.getString(R.string.cancel), new DialogUtils.IDialogButtonCallback() {
      @Override
      public void onPositiveBtnClick() {
        retakeExam(resultId);
      }

      @Override
      public void onNegativeBtnClick() {}
    }).show();
  }

  /**
   * After a homework retake, the new id is set on both objects and the whole paper is fetched
   * again with loadExamResource, which ends by downloading audio.
   */
  private void retakeExam(String resultId) {
    NetManager.getInstance().retakeHomeworkExam(resultId)
        .doOnSubscribe( new Action0() {
          @Override
          public void call() {
            mView.showProgressDialog(R.string.exam_retake_waiting);
          }
        })
        .subscribe(new BaseObserver<StartExamInfo>() {
          @Override
          protected void onError(ResponseFail ex) {
            mView.dismissProgressDialog();
            ToastUtils.show(mContext.getString(R.string.exam_retake_error));
          }

          @Override
          public void onCompleted() {}
          @Override
          public void onNext(StartExamInfo info) {
            mView.dismissProgressDialog();
            if(Check.isNotNull(info)&& Check.isNotEmpty(info.getTaskResultId())) {
              if(Check.isNotNull(mInfo)){
                mInfo.setTaskResultId(info.getTaskResultId());
              }
              if(Check.isNotNull(mBean)){
                mBean.setTaskResultId(info.getTaskResultId());
              }
              loadExamResource();
            }else {
              ToastUtils.show("开始考试失败");
            }
          }
        });
  }

  /**
   * Builds a fresh wrong-topic bean, then picks the request by question type: "01", "03" and "04"
   * use the select endpoint, "02" the oral endpoint, and any other value sends no request. The
   * one-slot list receives the result, and completion hands it to loadWrongTopicInfo.
   */
  @Override
  public void loadWrongTopic(String sourceType, final List<String> questionIds, String questionType, String taskResultId) {
      initExamPaperContentBean(taskResultId,questionType,questionIds,sourceType);
      Object[] temp=new Object[1];
      final List<Object> examTypeList=Arrays.asList(temp);
    switch (questionType) {
      case "01":
      case "03":
      case "04":
      NetManager.getInstance().getWrongTopicExamSelectInfo(sourceType, questionIds)
          .doOnSubscribe(new Action0() {
            @Override
            public void call() {
              mView.showProgressDialog(R.string.loading);
            }
          })
          .compose(mView.bindToLifecycle())
          .subscribe(new BaseObserver<ExamSelectTypeInfo.ChapterListBean>() {
            @Override protected void onError(ResponseFail ex) {
              mView.dismissProgressDialog();
              ToastUtils.show("加载错题失败");
            }

            @Override public void onCompleted() {
              loadWrongTopicInfo(examTypeList);
            }
            // Wraps the returned sections in a single chapter of a new ExamSelectTypeInfo; a
            // second emission would replace the first in slot 0.
            @Override public void onNext(ExamSelectTypeInfo.ChapterListBean sectionList) {
              ExamSelectTypeInfo info=new ExamSelectTypeInfo();
              List<ExamSelectTypeInfo.ChapterListBean>chapterList=new ArrayList<>();
              ExamSelectTypeInfo.ChapterListBean bean=new ExamSelectTypeInfo.ChapterListBean();
              bean.setSectionList(sectionList.getSectionList());
              chapterList.add(bean);
              info.setChapterList(chapterList);
              examTypeList.set(0,info);
            }
          });
        break;
      case "02":
      NetManager.getInstance().getWrongTopicExamOralInfo(sourceType, questionIds)
          .doOnSubscribe(new Action0() {
            @Override
            public void call() {
              mView.showProgressDialog(R.string.loading);
            }
          })
          .compose(mView.bindToLifecycle())
          .subscribe(new BaseObserver<ExamSpokenTypeInfo.ChapterListBean>() {
            @Override protected void onError(ResponseFail ex) {
              mView.dismissProgressDialog();
              ToastUtils.show("加载错题失败");
            }

            @Override public void onCompleted() {
              loadWrongTopicInfo(examTypeList);
            }
            // Same wrapping as the select branch, using the spoken types.
            @Override public void onNext(ExamSpokenTypeInfo.ChapterListBean sectionList) {
              ExamSpokenTypeInfo info=new ExamSpokenTypeInfo();
              List<ExamSpokenTypeInfo.ChapterListBean>chapterList=new ArrayList<>();
              ExamSpokenTypeInfo.ChapterListBean bean=new ExamSpokenTypeInfo.ChapterListBean();
              bean.setSectionList(sectionList.getSectionList());
              chapterList.add(bean);
              info.setChapterList(chapterList);
              examTypeList.set(0,info);
            }
          });
        break;
    }
  }

    /**
     * Parses the wrong-topic bean the same way as a full paper, then switches the dialog text and
     * starts the Observable-based audio download; this flow does not save the bean to the SD card.
     */
    private void loadWrongTopicInfo(List<Object> examTypeList) {
      mView.showProgressDialog(R.string.exam_parse_waiting);
        if(Check.isNotEmpty(examTypeList)) {
          mBean.setExamTypeList(examTypeList);
        }
        if(!parseExamData()) {
          mView.dismissProgressDialog();
          ToastUtils.show("考卷解析失败");
        }else {
          mView.showProgressDialog(R.string.exam_down_mp3_waiting);
          downWrongTopicPaperMp3();

        }
    }

    /**
     * The task result id also serves as the paper id, so the audio folder used by
     * downWrongTopicPaperMp3 is keyed by the task result id.
     */
    private void initExamPaperContentBean(String taskResultId, String questionType,List<String>questionIds,String sourceType){
      mBean=new ExamPaperContentBean();
      mBean.setPaperId(taskResultId);
      mBean.setTaskResultId(taskResultId);
      mBean.setPaperName("测试");
      mBean.setSourceType(sourceType);
      mBean.setWrongTopic(true);
      mBean.setQuestionType(questionType);
      mBean.setQuestionIds(questionIds);
    }
    /**
     * Returns the live bean, not a copy, so later loads and parses change what the caller holds.
     */
    @Override public ExamPaperContentBean getExamInfo(){
      return mBean;
    }

    /**
     * Fetches the summary first; an empty big question list is turned into a ResponseFail with
     * code 2001 and sent through onError, which reports a download failure. Otherwise a bean is
     * seeded from the summary, stored with initExamSummaryPreData, and filled from the cache or
     * the network by downloadExamRes.
     */
    public void DownloadForPaperId(final String paperId){
      NetManager.getInstance().getSummaryInfo(paperId)
          .doOnSubscribe(new Action0() {
            @Override
            public void call() {
              mView.showProgressDialog(R.string.loading);
            }
          })
          .subscribe(new BaseObserver<ExamSummaryInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
              mView.dismissProgressDialog();
              mView.downloadFail();
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onNext(ExamSummaryInfo  examSummaryInfo) {
              if(Check.isEmpty(examSummaryInfo.getBigQuestionList())){
                ResponseFail ex=new ResponseFail(2001,"数据为空");
                onError(ex);
              }else{
                ExamPaperContentBean bean=new ExamPaperContentBean();
                bean.setPaperId(examSummaryInfo.getPaperId());
                bean.setTaskResultId(examSummaryInfo.getTaskResultId());
                bean.setPaperName(examSummaryInfo.getPaperName());
                bean.setTotalScore( examSummaryInfo.getTotalScore());
                initExamSummaryPreData(examSummaryInfo,bean);
                downloadExamRes(paperId);
              }

            }
          });
    }
}
