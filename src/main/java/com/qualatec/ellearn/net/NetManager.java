/*
 * Gives the app a single client for its learning-server API: each public method forwards its
 * arguments to one call on the shared ApiService and returns the resulting RxJava 1 Observable.
 * Nearly every method passes that Observable through observe(), inherited from BaseObserve, and
 * maps each emitted item with a GetNeedData function typed to the entity the caller wants. The
 * service comes from Api.getInstance(context).getServer() once per instance, and most callers
 * reach an instance through the lazily created application-context singleton. The raw down(String)
 * skips both steps, and the two file-sending methods first wrap a File in a multipart part named
 * "file".
 */
package com.qualatec.ellearn.net;

import android.content.Context;

import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.api.Api;
import com.qualatec.ellearn.api.ApiService;
import com.qualatec.ellearn.base.BaseObserve;
import com.qualatec.ellearn.base.GetNeedData;
import com.qualatec.ellearn.net.entity.AverageScoreBean;
import com.qualatec.ellearn.net.entity.BookTypeList;
import com.qualatec.ellearn.net.entity.ClassInfo;
import com.qualatec.ellearn.net.entity.CoursesOperateInfo;
import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;
import com.qualatec.ellearn.net.entity.DictationListInfo;
import com.qualatec.ellearn.net.entity.ExamCommitReqs;
import com.qualatec.ellearn.net.entity.ExamDetailsInfo;
import com.qualatec.ellearn.net.entity.ExamFillTypeInfo;
import com.qualatec.ellearn.net.entity.ExamHistoryInfo;
import com.qualatec.ellearn.net.entity.ExamHomeWorkDetail;
import com.qualatec.ellearn.net.entity.ExamListenCommitReqs;
import com.qualatec.ellearn.net.entity.ExamListenHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamPaperHistoryListInfoEx;
import com.qualatec.ellearn.net.entity.ExamPaperListInfo;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenCommitReqs;
import com.qualatec.ellearn.net.entity.ExamSpokenHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;
import com.qualatec.ellearn.net.entity.FollowReadListInfo;
import com.qualatec.ellearn.net.entity.GradeBean;
import com.qualatec.ellearn.net.entity.ListenAfChooseSubjectBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.LoginBodyInfo;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.MainTrainInfo;
import com.qualatec.ellearn.net.entity.ModuleListInfo;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.PowerBean;
import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;
import com.qualatec.ellearn.net.entity.PracHistoryListInfoV2;
import com.qualatec.ellearn.net.entity.PracUnitList;
import com.qualatec.ellearn.net.entity.PublishBean;
import com.qualatec.ellearn.net.entity.RankingListInfo;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.net.entity.RoleListInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SelectPaperListInfo;
import com.qualatec.ellearn.net.entity.StartExamInfo;
import com.qualatec.ellearn.net.entity.StudentTaskListInfo;
import com.qualatec.ellearn.net.entity.SubjectBodyReqs;
import com.qualatec.ellearn.net.entity.SubmitSubjectBodyReqs;
import com.qualatec.ellearn.net.entity.TaskResultDetailInfo;
import com.qualatec.ellearn.net.entity.TaskResultListInfo;
import com.qualatec.ellearn.net.entity.TaskResultListInfoEx;
import com.qualatec.ellearn.net.entity.UnitDetailInfo;
import com.qualatec.ellearn.net.entity.UploadFileResult;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.net.entity.VersionBean;
import com.qualatec.ellearn.net.entity.VolumeList;
import com.qualatec.ellearn.net.entity.WTCommitReqs;
import com.qualatec.ellearn.net.entity.WTListenBackInfo;
import com.qualatec.ellearn.net.entity.WTSpokenBackInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.net.entity.WrongTopicResultInfo;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;
import com.qualatec.ellearn.ui.course.CourseEditBean;
import com.qualatec.ellearn.ui.learnanalysis.ExamCountChartBean;
import com.qualatec.ellearn.ui.learnanalysis.ExamCountDetailsInfo;
import com.qualatec.ellearn.ui.learnanalysis.ExamCountHistoryRecBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.me.FindPswSubjectData;
import com.qualatec.ellearn.ui.me.PassWordSubjectData;
import com.qualatec.ellearn.ui.me.SmsSubjectData;
import com.qualatec.ellearn.ui.me.UserInfoSubjectData;
import com.qualatec.ellearn.ui.subject.CommonSubjectData;
import com.qualatec.ellearn.ui.subject.RoleSubjectData;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectData;
import com.qualatec.ellearn.utils.FileCallBack;
import com.qualatec.ellearn.utils.FileSubscriber;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends BaseObserve only to inherit observe(), which every wrapping method here applies to the
 * service Observable before or after attaching its GetNeedData map.
 */
public class  NetManager extends  BaseObserve{

    /**
     * volatile is needed for the double-checked locking in getInstance: without it another thread
     * could see a non-null reference before the constructor's writes to mApiService and context
     * are visible.
     */
    private static volatile NetManager mInstance = null;

    /**
     * Set once in the constructor and never reassigned, so every request from this instance goes
     * through the same service object obtained from Api for the constructor's context.
     */
    private  ApiService mApiService;
    /**
     * Holds whatever context the constructor received; for the singleton this is the
     * MainApplication instance, so it lives as long as the process.
     */
    Context context;

    /**
     * The constructor is public, so code can still build extra instances beside the singleton;
     * each one asks Api.getInstance for the service with the context it is given.
     */
    public NetManager(Context context)
    {
        mApiService = Api.getInstance(context).getServer();
        this.context = context;
    }

    /**
     * Lazy, thread-safe singleton: the unsynchronized first check keeps the common path lock-free,
     * and only the first callers race into the synchronized block.
     */
    public static NetManager  getInstance()
    {

        if (mInstance == null)
        {
            synchronized (NetManager.class)
            {
                // The second check inside the lock stops a thread that waited on the monitor from
                // building a second instance after another thread has already assigned one.
                if (mInstance == null)
                {
                    // Uses the application object rather than an activity context, so the
                    // singleton never keeps a short-lived screen alive.
                    mInstance = new NetManager ( MainApplication.getApplication());
                }
            }
        }

        return mInstance;
    }




    //登陆
    public Observable<LoginInfo> login(LoginBodyInfo loginBodyInfo)
    {
        // The login endpoint is given as a full address built by joining two NetConfig strings,
        // unlike most calls, which name their path inside ApiService; the body object is sent as
        // given, and the map is attached after observe().
        return observe(mApiService.login(NetConfig.LOGIN_BASE_URI + NetConfig.LOGIN_POST,loginBodyInfo )).map(new GetNeedData<LoginInfo>());
    }

    //登出
    public Observable logout()
    {
        // Same URL-joining scheme as login, but here GetNeedData is attached inside observe() and
        // left untyped, so callers get a raw Observable and must cast what it emits.
        return observe(mApiService.logout(NetConfig.LOGIN_BASE_URI + NetConfig.LOGOUT_POST).map(new GetNeedData()));
    }

    //查询用户信息
    public Observable<UserInfo> getUserByTokenId()
    {
        // Takes no arguments, so any notion of which user is queried lies in ApiService or the Api
        // layer rather than in this method.
        return observe(mApiService.getUserByTokenId().map(new GetNeedData<UserInfo>()));
    }

    public Observable<MainTrainInfo> getMainTrainList(String volumId)
    {
        // Typical shape for most methods in this class: wrap the service call with observe()
        // first, then map each item to the named entity type.
        return observe(mApiService.getMainTrainList(volumId)).map(new GetNeedData<MainTrainInfo>());
    }


    public Observable<ModuleListInfo> getModuleList(String unitId)
    {
        return observe(mApiService.getModuleList(unitId)).map(new GetNeedData<ModuleListInfo>());
    }


    public Observable<PracUnitList> getPracUnitList(String id)
    {
        return observe(mApiService.getUnitList(id)).map(new GetNeedData<PracUnitList>());
    }


    public Observable<BookTypeList> getTextBookList(){
        // Here the map is attached to the service Observable before observe() wraps it, the
        // reverse of getMainTrainList; both orders appear throughout the class and are kept as
        // written.
        return observe(mApiService.getTextBookList().map(new GetNeedData<BookTypeList>()));
    }


    public Observable<VolumeList> getBookList(String textBookId)
    {
        return observe(mApiService.getBookList(textBookId)).map(new GetNeedData<VolumeList>());
    }


    public Observable updateDefaultVolume(String volumeId)
    {
        // Returns a raw Observable whose items are mapped with GetNeedData<Object>, so callers get
        // no typed payload; the same pattern recurs for every commit, modify and retake method
        // below.
        return observe(mApiService.updateDefaultVolume(volumeId)).map(new GetNeedData<Object>());
    }


    public Observable<UnitDetailInfo> getUnitDetail(String moduleId)
    {

        return observe(mApiService.getUnitDetail(moduleId)).map(new GetNeedData<UnitDetailInfo>());
    }



    /**
     * Sends a recording for scoring as a multipart request; content and scoreMode go as separate
     * arguments to the service method, and only the audio travels as a file part.
     */
    public Observable<ScoreInfo> getScoreInfo(String content, File mp3file,String scoreMode)
    {
        // With OkHttp's File-based RequestBody, the file's bytes are read when the request body is
        // written, not at this line, so a missing or unreadable file fails the request later
        // rather than throwing here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), mp3file);

        //组装RequestBody，用来包装请求参数内容
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", mp3file.getName(), fileBody);

        // The part built above carries the form field name "file" and the file's own name, e.g. a
        // file rec.mp3 is sent as field "file" with filename rec.mp3.
        return observe(mApiService.getScoreInfo(content,body,scoreMode)).map(new GetNeedData<ScoreInfo>());
    }


    /**
     * Returns the service Observable untouched, with no observe() and no GetNeedData map, so the
     * caller picks threads and handles the raw body, which in OkHttp should be closed once read.
     */
    public Observable<ResponseBody> down(String url)
    {
        return mApiService.downloadFile(url);
    }


    /**
     * Starts the download at once and returns nothing, so the caller gets no Subscription to
     * cancel it; progress and results arrive only through the callback and FileSubscriber.
     */
    public void  down(String url, final FileCallBack<ResponseBody> callBack)
    {
        // subscribeOn(io) runs the request on an IO thread, and the first observeOn(io) keeps the
        // doOnNext save off the main thread, since writing a large body to disk there would block
        // the UI.
        mApiService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        // saveFile runs before FileSubscriber sees onNext, so the file is written
                        // first; if saveFile throws, doOnNext routes the exception to the
                        // subscriber's onError instead.
                        callBack.saveFile(responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileSubscriber(MainApplication.getApplication(),callBack));
    }


    public Observable<WsSubjectInfos> getSubjectList(String moduleId,String subjectType,String detailId)
    {
        // Builds the subject request from three identifiers passed through unchanged; empty or
        // null values are not checked here and reach the service as given.
        return   observe(
                mApiService.getSubjectList(moduleId,subjectType,detailId)
                .map(new GetNeedData<WsSubjectInfos>())
        );
    }


    public Observable commit(SubjectBodyReqs reqs)
    {
        // Submits practice answers; the request object goes to the service as passed.
        return observe(mApiService.commit(reqs)).map(new GetNeedData<Object>());
    }


    public Observable<PracHistoryListInfoV2> getPracHistory(int pageNum, int pageSize, String volumeId)
    {
        // Paging values are forwarded without checks, so a page number of 0 or a negative size is
        // left for the server to accept or reject.
        return observe(mApiService.getPracHistory(pageNum,pageSize,volumeId).map(new GetNeedData<PracHistoryListInfoV2>()));
    }

    public   Observable<PracHistoryDetailsInfo>                   getPracHistoryDetails(String detailId,String moduleId,String subJecttype)
    {
        // The detail type parameter keeps its spelling subJecttype and is forwarded as the third
        // argument after moduleId.
        return observe(mApiService.getPracHistoryDetails(detailId,moduleId,subJecttype).map(new GetNeedData<PracHistoryDetailsInfo>()));
    }



    public Observable<DictationListInfo> getDictationInfos(String moduleId,String detailId)
    {
        // Wraps the service method getIntelligencelSubjectList, whose name differs from this
        // wrapper's; callers find it only under getDictationInfos.
        return observe(mApiService.getIntelligencelSubjectList(moduleId,detailId).map(new GetNeedData<DictationListInfo>()));
    }


    public Observable commitDictation(SubmitSubjectBodyReqs<CommonSubjectData> reqs)
    {
        // Generic submit body parameterized by the data class of the exercise type; dictation and
        // picture selection both use CommonSubjectData.
        return observe(mApiService.commitDictation(reqs)).map(new GetNeedData<Object>());
    }

    public   Observable<DicPracHisDetailsInfo>       getDictationHistoryDetails(String detailId,String subJecttype)
    {
        return observe(mApiService.getDictationHistoryDetails(detailId,subJecttype).map(new GetNeedData<DicPracHisDetailsInfo>()));
    }



    public   Observable<PicSelectDetailInfo>         getPicSelectDetail(String detailId,String detailtype)
    {
        return observe(mApiService.getPicSelectDetail(detailId,detailtype).map(new GetNeedData<PicSelectDetailInfo>()));
    }

    public Observable<PicSelectInfo> getPicSelectSubjectList(String moduleId,String detailId)
    {
        return observe(mApiService.getPicSelectSubjectList(moduleId,detailId).map(new GetNeedData<PicSelectInfo>()));
    }

    public Observable commitPicSelect(SubmitSubjectBodyReqs<CommonSubjectData> reqs)
    {
        // Unlike its siblings, the map uses an untyped GetNeedData and sits inside observe(), so
        // the result carries no payload type.
        return observe(mApiService.commitPicSelect(reqs).map(new GetNeedData()));
    }


    public Observable<RoleListInfo>               getRoleSubjectList(String moduleId,String detailId)
    {
        // Role exercises use a separate request payload type, RoleSubjectData, when submitted
        // through commitRole below.
        return observe(mApiService.getRoleSubjectList(moduleId,detailId)).map(new GetNeedData<RoleListInfo>());
    }


    public Observable      commitRole(SubmitSubjectBodyReqs<RoleSubjectData> reqs)
    {
        return observe(mApiService.commitRole(reqs)).map(new GetNeedData<Object>());
    }


    public Observable<RoleDetailInfo> getRoleDetailList(String detailId,String detailType)
    {
        // Detail lookups here and for follow-read take a detailId plus a type string, matching the
        // pair used by the picture-select and dictation history calls.
        return observe(mApiService.getRoleDetailList(detailId,detailType)).map(new GetNeedData<RoleDetailInfo>());
    }


    public Observable<FollowReadListInfo> getFollowReadSubjectList(String moduleId,String detailId)
    {
        return observe(mApiService.getFollowReadSubjectList(moduleId,detailId)).map(new GetNeedData<FollowReadListInfo>());
    }


    public Observable commitFollowRead(SubmitSubjectBodyReqs<FollowReadSubjectData> reqs)
    {
        // Follow-read submissions carry FollowReadSubjectData, the third payload type used with
        // SubmitSubjectBodyReqs in this class.
        return observe(mApiService.commitFollowRead(reqs)).map(new GetNeedData<Object>());
    }


    public Observable<FollowReadDetailInfo>    getFollowReadDetailList(String detailId,String detailType)
    {
        return observe(mApiService.getFollowReadDetailList(detailId,detailType)).map(new GetNeedData<FollowReadDetailInfo>());
    }


    public Observable<MainTaskInfo>                     getMainTaskInfo(String resultId,String moduleId)
    {
        // Fetches one task's content by a result id and module id pair.
        return observe(mApiService.getMainTaskInfo(resultId,moduleId)).map(new GetNeedData<MainTaskInfo>());
    }


    public Observable<StudentTaskListInfo>              getStudentTaskListInfo()
    {
        // Takes no arguments, so which student's tasks come back is decided outside this method.
        return observe(mApiService.getStudentTaskList()).map(new GetNeedData<StudentTaskListInfo>());
    }


    public Observable<TaskResultListInfo>               getTaskResultList(int pageNum,int pageSize)
    {
        // Page-based task results; getTaskResultListEx below adds a status filter and returns a
        // different entity type.
        return observe(mApiService.getTaskResultList(pageNum,pageSize)).map(new GetNeedData<TaskResultListInfo>());
    }


    public Observable<TaskResultListInfoEx>               getTaskResultListEx(int pageNum, int pageSize, String status)
    {
        // status is passed as a free string with no check here; which values the server accepts is
        // not defined in this class.
        return observe(mApiService.getTaskResultListEx(pageNum,pageSize,status)).map(new GetNeedData<TaskResultListInfoEx>());
    }



    public Observable<TaskResultDetailInfo>              getTaskResultDetail(String recordId)
    {
        // The record id is forwarded unchanged to fetch one task result.
        return observe(mApiService.getTaskResultDetail(recordId)).map(new GetNeedData<TaskResultDetailInfo>());
    }



    public Observable getSmsValidateCode(SmsSubjectData smsSubjectData)
    {
        // Account helpers from here to modifyUserPhone all return a raw Observable of untyped
        // payload, so callers can only check for success or error.
        return observe(mApiService.getSmsValidateCode(smsSubjectData)).map(new GetNeedData<Object>());
    }


    public Observable retrievePsw(FindPswSubjectData data)
    {
        return observe(mApiService.retrievePsw(data)).map(new GetNeedData<Object>());
    }

    public Observable modifyUserInfo(UserInfoSubjectData data)
    {
        return observe(mApiService.modifyUserInfo(data)).map(new GetNeedData<Object>());
    }

    public Observable modifyUserPsw(PassWordSubjectData data)
    {
        return observe(mApiService.modifyUserPsw(data)).map(new GetNeedData<Object>());
    }

    public Observable modifyUserPhone(String mobile,String code)
    {
        // The new mobile number and its SMS code are passed as two separate strings rather than a
        // request object.
        return observe(mApiService.modifyUserPhone(mobile,code)).map(new GetNeedData<Object>());
    }



    public Observable<ClassInfo> getClassInfo()
    {
        return observe(mApiService.getClassInfo()).map(new GetNeedData<ClassInfo>());
    }


    public Observable<ClassInfo> bandClass(String classId)
    {
        // Binding to a class returns the same ClassInfo entity that getClassInfo yields.
        return observe(mApiService.bandClass(classId)).map(new GetNeedData<ClassInfo>());
    }



    /**
     * Same multipart wrapping as getScoreInfo: the file becomes a part named "file" with its own
     * file name, and its bytes are read when the request is written.
     */
    public Observable<UploadFileResult> uploadToOss(File file)
    {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        //组装RequestBody，用来包装请求参数内容
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return observe(mApiService.uploadToOss(body)).map(new GetNeedData<UploadFileResult>());
    }


    public Observable<RankingListInfo> getHomeworkRankList(String homeworkId)
    {
        // Ranking for one homework, looked up by its id.
        return observe(mApiService.getHomeworkRankList(homeworkId)).map(new GetNeedData<RankingListInfo>());
    }



    public Observable<ExamSummaryInfo> getSummaryInfo(String epaperId)
    {
        // Exam summary lookup by paper id; startExam and startPaperExam below take the same id but
        // call different service endpoints.
        return observe(mApiService.getSummaryInfo(epaperId)).map(new GetNeedData<ExamSummaryInfo>());
    }


    public Observable<StartExamInfo>   startExam(String epaperId)
    {
        // Both start methods yield StartExamInfo, so callers can treat their results alike even
        // though the endpoints differ.
        return observe(mApiService.startExam(epaperId)).map(new GetNeedData<StartExamInfo>());
    }


    public Observable<StartExamInfo>   startPaperExam(String epaperId)
    {
        return observe(mApiService.startPaperExam(epaperId)).map(new GetNeedData<StartExamInfo>());
    }



    public Observable<ExamSelectTypeInfo>    getExamSelectInfo(String bigquestionId)
    {
        // The select, oral and fill lookups each take one large-question id and return a
        // type-specific entity.
        return observe(mApiService.getExamSelectInfo(bigquestionId)).map(new GetNeedData<ExamSelectTypeInfo>());
    }



    public Observable<ExamSpokenTypeInfo>   getExamOralInfo(String bigquestionId)
    {
        return observe(mApiService.getExamOralInfo(bigquestionId)).map(new GetNeedData<ExamSpokenTypeInfo>());
    }



    public Observable<ExamFillTypeInfo>     getExamFillInfo(String bigquestionId)
    {
        return observe(mApiService.getExamFillInfo(bigquestionId)).map(new GetNeedData<ExamFillTypeInfo>());
    }



    public Observable<ExamPaperHistoryListInfoEx> getRecordHistory(String recordId)
    {
        // Takes a record id, unlike getExamPaperHistoryList, which pages by number and size, yet
        // both map to ExamPaperHistoryListInfoEx.
        return observe(mApiService.getRecordHistory(recordId)).map(new GetNeedData<ExamPaperHistoryListInfoEx>());
    }



    public Observable<ExamDetailsInfo>         getHistorySummary(String recordId)
    {
        return observe(mApiService.getHistorySummary(recordId)).map(new GetNeedData<ExamDetailsInfo>());
    }


    public Observable<ExamHistoryInfo>           getHistoryListen(String recordId)
    {
        // History lookups for listen, spoken and fill all map to the same ExamHistoryInfo type;
        // the homework variants differ only in the service endpoint they call.
        return observe(mApiService.getHistoryListen(recordId)).map(new GetNeedData<ExamHistoryInfo>());
    }


    public Observable<ExamHistoryInfo>           getHomeworkHistoryListen(String recordId)
    {
        return observe(mApiService.getHomeworkHistoryListen(recordId)).map(new GetNeedData<ExamHistoryInfo>());
    }


    public Observable<ExamHistoryInfo>           getHistorySpoken(String recordId)
    {
        return observe(mApiService.getHistorySpoken(recordId)).map(new GetNeedData<ExamHistoryInfo>());
    }


    public Observable<ExamHistoryInfo>           getHomeworkHistorySpoken(String recordId)
    {
        return observe(mApiService.getHomeworkHistorySpoken(recordId)).map(new GetNeedData<ExamHistoryInfo>());
    }


    public Observable<ExamHistoryInfo>           getHistoryFill(String recordId)
    {
        return observe(mApiService.getHistoryFill(recordId)).map(new GetNeedData<ExamHistoryInfo>());
    }



    public Observable commitListen(ExamListenCommitReqs data)
    {
        // Listen and spoken answers are sent through separate service methods with their own
        // request types.
        return observe(mApiService.commitListen(data)).map(new GetNeedData<Object>());
    }


    public Observable commitSpoken(ExamSpokenCommitReqs data)
    {
        return observe(mApiService.commitSpoken(data)).map(new GetNeedData<Object>());
    }


    public Observable<ExamPaperListInfo>     getExamPaperList(int pageNum, int pageSize,String epaperBreedCode,String epaperCategoryCode,
                                                         String epaperTypeCode,int epaperState)
    {
        // All six arguments go through unchanged in the same order; epaperState is an int while
        // the three codes are strings.
        return observe(mApiService.getExamPaperList(pageNum,pageSize,epaperBreedCode,epaperCategoryCode,epaperTypeCode,epaperState)).map(new GetNeedData<ExamPaperListInfo>());
    }


    public Observable<ExamPaperHistoryListInfoEx> getExamPaperHistoryList(int pageNum, int pageSize)
    {
        // Paged exam history with caller-chosen size, in contrast to getHistoryList, which fixes
        // the size.
        return observe(mApiService.getExamPaperHistoryList(pageNum,pageSize)).map(new GetNeedData<ExamPaperHistoryListInfoEx>());
    }




    public Observable<SelectPaperListInfo>getSelectPaperList()
    {
        // Takes no filter arguments, so the list returned depends only on the server.
        return observe(mApiService.getSelectPaperList()).map(new GetNeedData<SelectPaperListInfo>());
    }


    public Observable retakeExam(String epaperId)
    {
        // Retake by paper id; the homework variant below keys on a homework result id instead.
        return observe(mApiService.retakeExam(epaperId)).map(new GetNeedData<Object>());
    }


    public Observable     retakeHomeworkExam(String homeworkResultId)
    {
        return observe(mApiService.retakeHomeworkExam(homeworkResultId)).map(new GetNeedData<Object>());
    }


    public Observable                    commitExam(ExamCommitReqs data)
    {
        // Exam and homework submissions share ExamCommitReqs and differ only in the service
        // endpoint.
        return observe(mApiService.commitExam(data)).map(new GetNeedData<Object>());
    }


    public Observable                    commitHomeworkExam(ExamCommitReqs data)
    {
        return observe(mApiService.commitHomeworkExam(data)).map(new GetNeedData<Object>());
    }


    public Observable<AverageScoreBean>getAnalysisInfo()
    {
        // Calls the service method getAnalysisMain; the wrapper's name differs and callers use
        // getAnalysisInfo.
        return observe(mApiService.getAnalysisMain()).map(new GetNeedData<AverageScoreBean>());
    }


    public Observable<PublishBean> getPublishList() {
        return observe(mApiService.getPublishList()).map(new GetNeedData<PublishBean>());
    }



    public Observable<GradeBean> getGradeList() {
        // Grade list fetch with no arguments, paired with the two-argument getBookList below.
        return observe(mApiService.getGradeList()).map(new GetNeedData<GradeBean>());
    }

    /**
     * Overload of getBookList(String): Java picks between them by argument count, so one string
     * means a text book id and two mean grade and course ids.
     */
    public Observable<VolumeList> getBookList(String gradeId, String courseId){
        return observe(mApiService.getBookList(gradeId,courseId)).map(new GetNeedData<VolumeList>());
    }


    public Observable<List<ExamCountChartBean>> getChartList() {
        // The endpoint is passed as a NetConfig constant; the List type argument only guides the
        // compiler, since erasure means this map step does no runtime check of element types.
        return observe(mApiService.getChartDataList(NetConfig.RESULT_STATISTICAL_CHART_URI)).map(new GetNeedData<List<ExamCountChartBean>>());
    }



    public Observable<ExamCountHistoryRecBean> getHistoryList(int page) {
        // Only the page number comes from the caller; the size is fixed to Constant.PAGE_SIZE, so
        // changing that constant changes every paged call that uses it.
        return observe(mApiService.getHistoryDataList(NetConfig.RESULT_STATISTICAL_HISTORY_URI,page,Constant.PAGE_SIZE)).map(new GetNeedData<ExamCountHistoryRecBean>());
    }


    public Observable<ExamCountDetailsInfo> getExamCountDetail(String recId) {
        // Statistics detail by record id, again with the endpoint supplied from NetConfig.
        return observe(mApiService.getExamCountDetailList(NetConfig.RESULT_STATISTICAL_DETAIL_URI,recId)).map(new GetNeedData<ExamCountDetailsInfo>());
    }

    public Observable<VersionBean> getVersionInfo() {
        return observe(mApiService.getVersionInfo()).map(new GetNeedData<VersionBean>());
    }


    public Observable<List<PowerBean>> getPowerInfo() {
        // Like getChartList, the mapped type is a list whose element type is not checked at
        // runtime by this step.
        return observe(mApiService.getPowerInfo()).map(new GetNeedData<List<PowerBean>>());
    }


    public Observable<ExamHomeWorkDetail>       getExamHomeWork(String homeworkId)
    {
        // Homework exam detail by homework id.
        return observe(mApiService.getExamHomeWork(homeworkId)).map(new GetNeedData<ExamHomeWorkDetail>());
    }


    public Observable<ListenAfterChooseBean>getListenAfterSummaryData(String moduleId,String fromType)
    {
        // fromType is forwarded unchanged with moduleId; this wrapper does not check which values
        // are meaningful.
        return observe(mApiService.getListenAfterSummaryInfo(moduleId,fromType)).map(new GetNeedData<ListenAfterChooseBean>());
    }


    public Observable<ListenAfterChooseResultBean>getListenAfterDetailData(String resultId,String fromType)
    {
        return observe(mApiService.getListenAfterDetailInfo(resultId,fromType)).map(new GetNeedData<ListenAfterChooseResultBean>());
    }


    public Observable commitListenAfterDetailData(ListenAfChooseSubjectBean bean)
    {
        // Submits listen-and-choose answers as the bean built by the caller.
        return observe(mApiService.commitListenAfChooseData(bean)).map(new GetNeedData<Object>());
    }



    public Observable commitWrongTopicData(WrongTopicCommitBean data)
    {
        // Commits wrong-topic data; the payload is the caller's WrongTopicCommitBean.
        return observe(mApiService.commitWrongTopicData(data)).map(new GetNeedData<Object>());
    }


    public Observable<ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean>> getWrongTopicListen(String problemCode, List<String> list)
    {
        // Each call builds a fresh request object holding the question ids and the source-type
        // code, so no state carries over between calls; the same three steps repeat in the next
        // three methods.
        WrongTopicPostInfo data = new WrongTopicPostInfo();
        data.setQuestionIds(list);
        data.setSourceType(problemCode);
        // The nested generic ChapterListBean<ExamListenHistorySectionBean> lets the listen and
        // spoken wrong-topic calls share one chapter container with different section types.
        return observe(mApiService.getWrongTopicListen(data)).map(new GetNeedData<ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean>>());
    }


    public Observable< ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean>> getWrongTopicSpoken(String problemCode, List<String> list)
    {
        WrongTopicPostInfo data = new WrongTopicPostInfo();
        data.setQuestionIds(list);
        data.setSourceType(problemCode);
        return observe(mApiService.getWrongTopicSpoken(data)).map(new GetNeedData< ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean>>());
    }


    public Observable<ExamSelectTypeInfo.ChapterListBean> getWrongTopicExamSelectInfo(String problemCode, List<String> list)
    {
        WrongTopicPostInfo data = new WrongTopicPostInfo();
        data.setQuestionIds(list);
        data.setSourceType(problemCode);
        // Returns the ChapterListBean nested in ExamSelectTypeInfo rather than the whole info
        // object.
        return observe(mApiService.getWrongTopicExamSelectInfo(data)).map(new GetNeedData< ExamSelectTypeInfo.ChapterListBean>());
    }


    public Observable<ExamSpokenTypeInfo.ChapterListBean> getWrongTopicExamOralInfo(String problemCode, List<String> list)
    {
        WrongTopicPostInfo data = new WrongTopicPostInfo();
        data.setQuestionIds(list);
        data.setSourceType(problemCode);
        return observe(mApiService.getWrongTopicExamOralInfo(data)).map(new GetNeedData<ExamSpokenTypeInfo.ChapterListBean>());
    }


    public Observable<WTListenBackInfo> commitWTListenExam(WTCommitReqs data)
    {
        // The listen and oral wrong-topic commits share WTCommitReqs but map to different result
        // types.
        return observe(mApiService.commitWTListenExam(data)).map(new GetNeedData<WTListenBackInfo>());
    }



    public Observable<WrongTopicResultInfo> commitWTOralExam(WTCommitReqs data)
    {
        // Oral commit returns WrongTopicResultInfo; the scored result comes from getWTOralResult,
        // which takes a single string.
        return observe(mApiService.commitWTOralExam(data)).map(new GetNeedData<WrongTopicResultInfo>());
    }


    public Observable<WTSpokenBackInfo> getWTOralResult(String data)
    {
        return observe(mApiService.getWTOralResult(data)).map(new GetNeedData<WTSpokenBackInfo>());
    }



    public Observable<WrongTopicBean> getWrongTopicList(int page)
    {
        // Calls the service method getWongTopicList with the fixed Constant.PAGE_SIZE.
        return observe(mApiService.getWongTopicList(page,Constant.PAGE_SIZE)).map(new GetNeedData<WrongTopicBean>());
    }


    public Observable<PracHistoryDetailsInfo>           getWrongTopicDetailWordData(WrongTopicPostInfo data)
    {
        // From here on, wrong-topic detail and redo calls take a WrongTopicPostInfo already built
        // by the caller, unlike the four methods above that build it from a code and an id list.
        return observe(mApiService.getWrongTopicDetailWordData(data)).map(new GetNeedData<PracHistoryDetailsInfo>());
    }


    public Observable<PracHistoryDetailsInfo>           getWrongTopicDetailSentenceData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWrongTopicDetailSentenceData(data)).map(new GetNeedData<PracHistoryDetailsInfo>());
    }


    public     Observable<WsSubjectInfos>         getWTDetailWordRedoData(WrongTopicPostInfo data)
    {
        // Redo variants return the same entity as the normal exercise list, e.g. WsSubjectInfos as
        // in getSubjectList, so redo screens can reuse the practice handling.
        return observe(mApiService.getWTDetailWordRedoData(data)).map(new GetNeedData<WsSubjectInfos>());
    }


    public    Observable<WsSubjectInfos>            getWTDetailSentenceRedoData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTDetailSentenceRedoData(data)).map(new GetNeedData<WsSubjectInfos>());
    }


    public    Observable<DicPracHisDetailsInfo>          getWTInteligentDicData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTInteligentDicData(data)).map(new GetNeedData<DicPracHisDetailsInfo>());
    }


    public Observable<DictationListInfo>           getWTInteligentDicRedoData(WrongTopicPostInfo data)
    {
        // Dictation redo maps to DictationListInfo, matching getDictationInfos, while the detail
        // call above maps to the history-detail type.
        return observe(mApiService.getWTInteligentDicRedoData(data)).map(new GetNeedData<DictationListInfo>());
    }


    public  Observable<RoleDetailInfo>           getWTIRoleDetailData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTIRoleDetailData(data)).map(new GetNeedData<RoleDetailInfo>());
    }


    public   Observable<RoleListInfo>         getWTIRoleDetailRedoData(WrongTopicPostInfo data)
    {
        // Role redo yields RoleListInfo as in getRoleSubjectList; the detail call above yields
        // RoleDetailInfo.
        return observe(mApiService.getWTIRoleDetailRedoData(data)).map(new GetNeedData<RoleListInfo>());
    }


    public    Observable<FollowReadDetailInfo>             getWTIFollwReadDetailData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTIFollwReadDetailData(data)).map(new GetNeedData<FollowReadDetailInfo>());
    }


    public    Observable<FollowReadListInfo>            getWTIFollwReadDetailRedoData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTIFollwReadDetailRedoData(data)).map(new GetNeedData<FollowReadListInfo>());
    }


    public Observable<ListenAfterChooseResultBean>       getWTIListenAfterDetailData(WrongTopicPostInfo data)
    {
        // Listen-after detail yields the result bean, and the redo call below yields the summary
        // bean used by getListenAfterSummaryData.
        return observe(mApiService.getWTIListenAfterDetailData(data)).map(new GetNeedData<ListenAfterChooseResultBean>());
    }


    public Observable<ListenAfterChooseBean>             getWTIListenAfterDetailRedoData(WrongTopicPostInfo data)
    {
        return observe(mApiService.getWTIListenAfterDetailRedoData(data)).map(new GetNeedData<ListenAfterChooseBean>());
    }


    public Observable<PicSelectDetailInfo>          getWTIPicSelectDetailData(WrongTopicPostInfo wrongTopicPostInfo)
    {
        return observe(mApiService.getWTIPicSelectDetailData(wrongTopicPostInfo)).map(new GetNeedData<PicSelectDetailInfo>());
    }


    public Observable<PicSelectInfo>          getWTIPicSelectDetailRedoData(WrongTopicPostInfo wrongTopicPostInfo)
    {
        // Picture-select redo maps to PicSelectInfo, the same type as getPicSelectSubjectList.
        return observe(mApiService.getWTIPicSelectDetailRedoData(wrongTopicPostInfo)).map(new GetNeedData<PicSelectInfo>());
    }




    public Observable<ExamPaperListInfo> updateNewResList() {
        // Despite the update prefix, this takes no arguments and maps to the ExamPaperListInfo
        // type used by getExamPaperList.
        return observe(mApiService.updateNewResList()).map(new GetNeedData<ExamPaperListInfo>());
    }

    public Observable<MyCoursesInfo> updateMyCourses() {
        return observe(mApiService.updateMyCourses()).map(new GetNeedData<MyCoursesInfo>());
    }

    public Observable<CourseEditBean> editCourse(CoursesOperateInfo coursesOperateInfo) {
        // Sends the course operation object and maps the reply to CourseEditBean.
        return observe(mApiService.editCourse(coursesOperateInfo)).map(new GetNeedData<CourseEditBean>());
    }
}
