/*
 * Declares the Retrofit HTTP endpoints the app calls, one abstract method per request, with paths,
 * query parameters, multipart parts and JSON bodies set by annotations. Every method except
 * refresh returns an rx Observable, so a request is only sent once that Observable is subscribed.
 * refresh returns a Call that can be executed synchronously, and downloadFile yields the raw
 * ResponseBody with no BaseResponse wrapper. Relative paths resolve against the base URL of the
 * Retrofit instance that builds this interface, while methods taking an @Url argument go to the
 * address given at each call. Exercise flows fetch a subject list by moduleId and fromType, post
 * answers as JSON, then read a saved result back by resultId, and the wrong-topic endpoints repeat
 * this with WrongTopicPostInfo bodies.
 */
package com.qualatec.ellearn.api;

import com.qualatec.ellearn.net.BaseResponse;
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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 网络请求相关的接口
 */
public interface ApiService {
    //用户登录
    @POST
    Observable<BaseResponse<LoginInfo>> login(@Url String url, @Body LoginBodyInfo loginBody);

    //用户退出
    @POST
    Observable<BaseResponse> logout(@Url String url);

    //刷新token  同步API
    @POST
    Call<BaseResponse<LoginInfo>> refresh(@Url String url, @Header("token") String token);

    /**
     * 以下是Ellearn的网络请求
     */
    //Post文本到服务器，获取分值
    @Multipart
    @POST("app/train/score")
    Observable<BaseResponse<ScoreInfo>> getScoreInfo(@Query("content") String content,
                                                     @Part MultipartBody.Part file,
                                                     @Query("scoreMode") String scoreMode);
    //查询主页资讯
    @GET("app/course/newestResource")
    Observable<BaseResponse<ExamPaperListInfo>> updateNewResList();
    //查询我的课程
    @GET("app/course/myCourseList")
    Observable<BaseResponse<MyCoursesInfo>> updateMyCourses();
    /**
     * Posts a CoursesOperateInfo to the addCourse path and yields a CourseEditBean inside
     * BaseResponse, so the path, not the method name, decides which server action runs. The static
     * Content-Type header marks the body as JSON, and the object is turned into bytes by the
     * converter the Retrofit instance was built with. Every path string in this interface starts
     * with app and has no leading slash, so it is appended to the base URL's path instead of
     * replacing it.
     */
    @Headers("Content-Type: application/json")
    @POST("app/course/addCourse")
    Observable<BaseResponse<CourseEditBean>> editCourse(@Body CoursesOperateInfo info);




    //查询课程中的具体练习列表
    @GET("app/paper/list")
    Observable<BaseResponse<ExamPaperListInfo>> getExamPaperList(@Query("curPage") int curPage,
                                                                 @Query("bpageSize") int bpageSize,
                                                                 @Query("epaperBreedCode") String epaperBreedCode,
                                                                 @Query("paperCategoryCode") String paperCategoryCode,
                                                                 @Query("paperTypeCode") String paperTypeCode,
                                                                 @Query("statue") int state);

    //查询学生作业列表
    @GET("app/task/getTaskResultListApp")
    Observable<BaseResponse<TaskResultListInfo>> getTaskResultList(@Query("curPage") int curPage,
                                                                 @Query("pageSize") int pageSize);

    //查询学生作业详情
    @GET("app/task/getTaskResultDetail")
    Observable<BaseResponse<TaskResultDetailInfo>> getTaskResultDetail(@Query("homeworkResultId") String homeworkResultId);

    //查询学生作业列表 Ex
    @GET("app/task/getTaskResultList")
    Observable<BaseResponse<TaskResultListInfoEx>> getTaskResultListEx(
            @Query("curPage") int curPage,
            @Query("pageSize") int pageSize,
            @Query("homeworkType") String homeworkType);

    //***************************历史记录回显********************************************

    //练习历史列表回显
    @GET("app/train/getTrainRecordList2V")
    Observable<BaseResponse<PracHistoryListInfoV2>> getPracHistory(
            @Query("curPage") int curPage,
            @Query("pageSize") int pageSize,
            @Query("volumeId") String volumeId);

    //练习提交结果详情获取
    @GET("app/train/detail")
    Observable<BaseResponse<PracHistoryDetailsInfo>> getPracHistoryDetails(@Query("resultId") String resultId,
                                                                           @Query("type") String type,
                                                                           @Query("fromType") String fromType);
    //练习答案获取
    @GET("app/train/unitDetail")
    Observable<BaseResponse<UnitDetailInfo>> getUnitDetail(@Query("moduleId") String moduleId);

    //mainTrain主界面信息
    @GET("app/train/mainTrain")
    Observable<BaseResponse<MainTrainInfo>> getMainTrainList(@Query("volumeId") String volumeId);

    //课本目录
    @GET("app/train/getBookVolumeList")
    Observable<BaseResponse<VolumeList>> getBookList(@Query("textbookId") String textbookId);

    //课本目录
    @GET("app/train/getCourseList")
    Observable<BaseResponse<VolumeList>> getBookList(@Query("grade") String grade,@Query("press") String press);

    //获取版本信息
    @GET("app/version/getNewVersion")
    Observable<BaseResponse<VersionBean>> getVersionInfo();

    //获取历史记录试卷练 习列表
    @GET("app/paper/record/history")
    Observable<BaseResponse<ExamPaperHistoryListInfoEx>> getRecordHistory(@Query("paperId") String paperId);

    //获取历史记录试卷练 习列表
    @GET("app/paper/record/historylist")
    Observable<BaseResponse<ExamPaperHistoryListInfoEx>> getExamPaperHistoryList(@Query("curPage") int curPage,
            @Query("pageSize") int pageSize);

    /**
     * 学生端中心任务
     */
    //获取学生端的任务
    @GET("app/task/taskList")
    Observable<BaseResponse<StudentTaskListInfo>> getStudentTaskList();

    //获取教材列表
    @GET("app/train/textbookList")
    Observable<BaseResponse<BookTypeList>> getTextBookList();

    //获取单元列表
    @GET("app/train/getUnitList")
    Observable<BaseResponse<PracUnitList>> getUnitList(@Query("volumeId") String volumeId);

    //获取当前作业
    @GET("app/task/mainTask")
    Observable<BaseResponse<MainTaskInfo>> getMainTaskInfo(@Query("homeworkResultId") String homeworkResultId, @Query("homeworkType") String homeworkType);

    //获取模块列表
    @GET("app/train/getModuleList")
    Observable<BaseResponse<ModuleListInfo>> getModuleList(@Query("unitId") String unitId);

    //获取习题列表
    @GET("app/train/getSubjectList")
    Observable<BaseResponse<WsSubjectInfos>> getSubjectList(@Query("moduleId") String moduleId, @Query("type") String type, @Query("fromType") String fromType);

    //提交习题答案
    @Headers("Content-Type: application/json")
    @POST("app/train/commit")
    Observable<BaseResponse> commit(@Body SubjectBodyReqs subjectBody);

    /**
     * 获取提交听写题答案的Observable
     */
    @Headers("Content-Type: application/json")
    @POST("app/train/IntelligencelCommit")
    Observable<BaseResponse> commitDictation(@Body SubmitSubjectBodyReqs<CommonSubjectData> subjectBody);

    /**
     * Fetches the dictation subject list for one module as DictationListInfo. It lives under
     * app/task, while the matching commitDictation posts to app/train, so the two paths have to be
     * changed separately. The saved answer is read back with getDictationHistoryDetails by
     * resultId. The wrong-topic redo list from getWTInteligentDicRedoData comes back as this same
     * DictationListInfo type, so both replies fit one model. moduleId and fromType are sent as
     * query parameters, and Retrofit drops a parameter from the URL when its argument is null, so
     * a null fromType sends only moduleId.
     */
    @GET("app/task/getIntelligencelSubjectList")
    Observable<BaseResponse<DictationListInfo>> getIntelligencelSubjectList(@Query("moduleId") String moduleId, @Query("fromType") String fromType);

    //查询听写结果
    @GET("app/task/intelligencelDetail")
    Observable<BaseResponse<DicPracHisDetailsInfo>> getDictationHistoryDetails(@Query("resultId") String resultId, @Query("fromType") String fromType);

     //查询口头作文题目
    @GET("app/task/sbs")
    Observable<BaseResponse<FollowReadListInfo>> getFollowReadSubjectList(@Query("moduleId") String moduleId, @Query("fromType") String fromType);

    //查询口头作文结果
    @GET("app/task/sbsDetail")
    Observable<BaseResponse<FollowReadDetailInfo>> getFollowReadDetailList(@Query("resultId") String resultId, @Query("fromType") String fromType);



    //查询看图写话题目
    @GET("app/task/getPicSelectSubjectList")
    Observable<BaseResponse<PicSelectInfo>> getPicSelectSubjectList(@Query("moduleId") String moduleId, @Query("fromType") String fromType);
    //获取看图写话结果数据
    @GET("app/task/picSelectDetail")
    Observable<BaseResponse<PicSelectDetailInfo>> getPicSelectDetail(@Query("resultId") String resultId, @Query("fromType") String fromType);

    //获取提交看图写话答案的Observable
    @Headers("Content-Type: application/json")
    @POST("app/train/selectPicCommit")
    Observable<BaseResponse> commitPicSelect(@Body SubmitSubjectBodyReqs<CommonSubjectData> subjectBody);

    /**
     * Fetches the role subject list for a module as RoleListInfo. It uses the same moduleId and
     * fromType query pair as the dictation, PicSelect, follow-read and listen-choice lists.
     * Answers go back through commitRole, whose body is SubmitSubjectBodyReqs typed with
     * RoleSubjectData. Dictation and PicSelect commits use CommonSubjectData and follow-read uses
     * FollowReadSubjectData, so the generic argument fixes, at compile time, which item class each
     * commit accepts. The stored answer is read back through getRoleDetailList by resultId, and
     * the wrong-topic redo list from getWTIRoleDetailRedoData also arrives as RoleListInfo.
     */
    @GET("app/task/getRoleSubjectList")
    Observable<BaseResponse<RoleListInfo>> getRoleSubjectList(@Query("moduleId") String moduleId, @Query("fromType") String fromType);

    //获取提交日记答案的Observable
    @Headers("Content-Type: application/json")
    @POST("app/train/roleCommit")
    Observable<BaseResponse> commitRole(@Body SubmitSubjectBodyReqs<RoleSubjectData> subjectBody);

    // 获取日记答案Observable
    @GET("app/task/roleDetail")
    Observable<BaseResponse<RoleDetailInfo>> getRoleDetailList(@Query("resultId") String resultId, @Query("fromType") String fromType);

    //提交口头作文答案的Observable
    @Headers("Content-Type: application/json")
    @POST("app/task/sbsCommit")
    Observable<BaseResponse> commitFollowRead(@Body SubmitSubjectBodyReqs<FollowReadSubjectData> subjectBody);

    //查询听后选择题目
    @GET("app/task/listenChoice")
    Observable<BaseResponse<ListenAfterChooseBean>> getListenAfterSummaryInfo(@Query("moduleId") String moduleId, @Query("fromType") String fromType);

    //获取听后选择试卷数据
    @GET("app/task/listenChoiceDetail")
    Observable<BaseResponse<ListenAfterChooseResultBean>> getListenAfterDetailInfo(@Query("resultId") String resultId, @Query("fromType") String fromType);

    //提交听后选择答案的Observable
    @Headers("Content-Type: application/json")
    @POST("app/task/listenChoiceCommit")
    Observable<BaseResponse> commitListenAfChooseData(@Body ListenAfChooseSubjectBean subjectBody);


















    /**
     * 练习里的新需求
     */
    @GET("app/paper/paperCondition")
    Observable<BaseResponse<SelectPaperListInfo>> getSelectPaperList();

    //查询年级
    @GET("app/train/getGrade")
    Observable<BaseResponse<GradeBean>> getGradeList();

    //查询教材出版社
    @GET("app/train/getPress")
    Observable<BaseResponse<PublishBean>> getPublishList();



    //更新默认当前册
    @GET("app/train/updateDefaultVolume")
    Observable<BaseResponse> updateDefaultVolume(@Query("volumeId") String volumeId);

    /////////////////////考试的相关网络请求////////////////////////////////////
    //查询选择题数据
    @GET("app/paper/listen")
    Observable<BaseResponse<ExamSelectTypeInfo>> getExamSelectInfo(@Query("bigQuestionId") String bigQuestionId);

    //查询口语题数据
    @GET("app/paper/oral")
    Observable<BaseResponse<ExamSpokenTypeInfo>> getExamOralInfo(@Query("bigQuestionId") String bigQuestionId);

    //查询填空题数据
    @GET("app/paper/fill")
    Observable<BaseResponse<ExamFillTypeInfo>> getExamFillInfo(@Query("bigQuestionId") String bigQuestionId);

    //提交听力答题结果
    @Headers("Content-Type: application/json")
    @POST("app/paper/exam/listen")
    Observable<BaseResponse> commitListen(@Body ExamListenCommitReqs body);

    //发布开始答题命令
    @GET("app/paper/summary/start")
    Observable<BaseResponse<StartExamInfo>> startExam(@Query("paperId") String paperId);

    //重做试卷命令
    @DELETE("app/paper/exam/renew")
    Observable<BaseResponse<StartExamInfo>> retakeExam(@Query("paperId") String paperId);

    //查询试卷摘要Info
    @GET("app/paper/summary")
    Observable<BaseResponse<ExamSummaryInfo>> getSummaryInfo(@Query("paperId") String paperId);

    //提交试卷答案
    @Headers("Content-Type: application/json")
    @POST("app/paper/practice/commit/app")
    Observable<BaseResponse> commitExam(@Body ExamCommitReqs body);

    //发布开始答题命令--作业
    @GET("app/homeworkpaper/start")
    Observable<BaseResponse<StartExamInfo>> startPaperExam(@Query("taskResultId") String taskResultId);

    //查询作业结果
    @GET("app/homeworkpaper/record/summary")
    Observable<BaseResponse<ExamHomeWorkDetail>> getExamHomeWork(@Query("homeworkResultId") String homeworkResultId);

    //重做作业
    @DELETE("app/homeworkpaper/renew")
    Observable<BaseResponse<StartExamInfo>> retakeHomeworkExam(@Query("taskResultId") String taskResultId);

    //提交试卷（作业）答案
    @Headers("Content-Type: application/json")
    @POST("app/homeworkpaper/commit/app")
    Observable<BaseResponse> commitHomeworkExam(@Body ExamCommitReqs body);

    //提交口语答题结果
    @Headers("Content-Type: application/json")
    @POST("app/paper/exam/oral")
    Observable<BaseResponse> commitSpoken(@Body ExamSpokenCommitReqs body);

    //答题历史查询填空
    @GET("app/paper/record/history/fill")
    Observable<BaseResponse<ExamHistoryInfo>> getHistoryFill(@Query("bigQuestionId") String bigQuestionId);

    //答题历史听力查询
    @GET("app/paper/record/history/listen")
    Observable<BaseResponse<ExamHistoryInfo>> getHistoryListen(@Query("bigQuestionId") String bigQuestionId);

    //答题历史摘要查询
    @GET("app/paper/record/history/summary")
    Observable<BaseResponse<ExamDetailsInfo>> getHistorySummary(@Query("examId") String examId);

    //答题历史口语查询
    @GET("app/paper/record/history/oral")
    Observable<BaseResponse<ExamHistoryInfo>> getHistorySpoken(@Query("bigQuestionId") String bigQuestionId);

    //答题历史听力查询--作业
    @GET("app/homeworkpaper/history/listen")
    Observable<BaseResponse<ExamHistoryInfo>> getHomeworkHistoryListen(@Query("taskResultSubjectId") String taskResultSubjectId);

    //答题历史口语查询--作业
    @GET("app/homeworkpaper/history/oral")
    Observable<BaseResponse<ExamHistoryInfo>> getHomeworkHistorySpoken(@Query("taskResultSubjectId") String taskResultSubjectId);

    //查询学生作业排名
    @GET("app/task/homeworkRankList")
    Observable<BaseResponse<RankingListInfo>> getHomeworkRankList(@Query("homeworkId") String homeworkId);

    ///////////////////////////////////////个人中心/////////////////////////////////////

    //找回密码
    @Headers("Content-Type: application/json")
    @POST("app/user/forgetPassword")
    Observable<BaseResponse> retrievePsw(@Body FindPswSubjectData subjectBody);

    //获取用户信息
    @GET("app/user/getUserByToken")
    Observable<BaseResponse<UserInfo>> getUserByTokenId();

    @POST("app/upload/uploadToOss")
    @Multipart
    Observable<BaseResponse<UploadFileResult>> uploadToOss(@Part MultipartBody.Part file);

    //modifyUserInfo
    @Headers("Content-Type: application/json")
    @POST("app/user/modifyUserInfo")
    Observable<BaseResponse> modifyUserInfo(@Body UserInfoSubjectData subjectBody);

    //更改用户手机号
    @GET("app/user/modifyStuMobile")
    Observable<BaseResponse> modifyUserPhone(@Query("mobilePhoneNum") String mobilePhoneNum, @Query("smsCode") String smsCode);

    //修改用户密码
    @Headers("Content-Type: application/json")
    @POST("app/user/modifyPassword")
    Observable<BaseResponse> modifyUserPsw(@Body PassWordSubjectData subjectBody);

    //短信验证码获取
    @Headers("Content-Type: application/json")
    @POST("app/sms/getSmsValidateCode")
    Observable<BaseResponse> getSmsValidateCode(@Body SmsSubjectData subjectBody);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

///////////////////////////班级相关////////////////////////////////////

    @GET("app/class/getStuClassInfo")
    Observable<BaseResponse<ClassInfo>> getClassInfo();

    /**
     * Sends classNum as a query string on a GET to app/class/bandClass and returns ClassInfo, the
     * same type getClassInfo returns, so one piece of code can handle both replies. If classNum is
     * null, Retrofit drops the parameter and the request goes out with no class number at all. As
     * with the other Observable-returning methods, nothing reaches the server until the returned
     * Observable is subscribed, so an unsubscribed call has no effect.
     */
    @GET("app/class/bandClass")
    Observable<BaseResponse<ClassInfo>> bandClass(@Query("classNum") String classNum);

    //*****************************************学习分析********************************************
    @GET("app/student/weekscore/analysis")
    Observable<BaseResponse<AverageScoreBean>> getAnalysisMain();

    //获取考试次数分布数据
    @GET
    Observable<BaseResponse<List<ExamCountChartBean>>> getChartDataList(@Url String chartUrl);

    //获取考试历史记录数据
    @GET
    Observable<BaseResponse<ExamCountHistoryRecBean>>
    getHistoryDataList(@Url String historyUrl, @Query("curPage") int curPage, @Query("pageSize") int pageSize);

    //获取详细的考试记录数据
    @GET
    Observable<BaseResponse<ExamCountDetailsInfo>> getExamCountDetailList(@Url String detailUrl, @Query("taskId") String taskId);

    //获取所有的能力数据
    @GET("app/ability")
    Observable<BaseResponse<List<PowerBean>>> getPowerInfo();

    //*****************************************错题本********************************************

    //获取错题列表
    @GET("app/wrong/wrongList")
    Observable<BaseResponse<WrongTopicBean>> getWongTopicList(@Query("curPage") int curPage,
                                                              @Query("pageSize") int pageSize);

    //获取错题词汇练习
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongWord")
    Observable<BaseResponse<WsSubjectInfos>> getWTDetailWordRedoData(@Body WrongTopicPostInfo subjectBody);

    //查询口语题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPaperOral")
    Observable<BaseResponse<ExamSpokenTypeInfo.ChapterListBean>> getWrongTopicExamOralInfo(@Body WrongTopicPostInfo subjectBody);

    //查询选择题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPaperListen")
    Observable<BaseResponse<ExamSelectTypeInfo.ChapterListBean>> getWrongTopicExamSelectInfo(@Body WrongTopicPostInfo subjectBody);

    //查询听力数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPaperListenDetail")
    Observable<BaseResponse<ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean>>> getWrongTopicListen(@Body WrongTopicPostInfo subjectBody);

    //查询口语数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPaperOralDetail")
    Observable<BaseResponse<ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean>>> getWrongTopicSpoken(@Body WrongTopicPostInfo subjectBody);

    //提交列表答题结果
    @Headers("Content-Type: application/json")
    @POST("app/wrong/commit/course")
    Observable<BaseResponse> commitWrongTopicData(@Body WrongTopicCommitBean body);

    //获取错题词汇结果
    @Headers("Content-Type: application/json")
    @POST("app//wrong/wrongWordDeatil")
    Observable<BaseResponse<PracHistoryDetailsInfo>> getWrongTopicDetailWordData(@Body WrongTopicPostInfo subjectBody);

    //获取错题句子练习
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongSentence")
    Observable<BaseResponse<WsSubjectInfos>> getWTDetailSentenceRedoData(@Body WrongTopicPostInfo subjectBody);

    //获取错题句子结果
    @Headers("Content-Type: application/json")
    @POST("app//wrong/wrongSentenceDeatil")
    Observable<BaseResponse<PracHistoryDetailsInfo>> getWrongTopicDetailSentenceData(@Body WrongTopicPostInfo subjectBody);

    //提交听力答题结果
    @Headers("Content-Type: application/json")
    @POST("app/wrong/commit/paperListen")
    Observable<BaseResponse<WTListenBackInfo>> commitWTListenExam(@Body WTCommitReqs subjectBody);

    //*****************************************错题本********************************************

    //听写
    //获取听写错题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongIntelligence")
    Observable<BaseResponse<DictationListInfo>> getWTInteligentDicRedoData(@Body WrongTopicPostInfo subjectBody);

    /**
     * Returns dictation detail data as DicPracHisDetailsInfo, the same type
     * getDictationHistoryDetails yields. That regular endpoint takes resultId and fromType as
     * query parameters on a GET, while this wrong-topic variant posts a WrongTopicPostInfo JSON
     * body instead. Each wrong-topic POST that fetches data rather than committing uses that same
     * body type, so on the client side these requests differ only by path and by the model they
     * are parsed into.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongIntelligencelDeatil")
    Observable<BaseResponse<DicPracHisDetailsInfo>> getWTInteligentDicData(@Body WrongTopicPostInfo subjectBody);

    //看图写话
    //获取看图写话错题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPicSelect")
    Observable<BaseResponse<PicSelectInfo>> getWTIPicSelectDetailRedoData(@Body WrongTopicPostInfo subjectBody);

    /**
     * Pairs with getWTIPicSelectDetailRedoData just above. That call returns PicSelectInfo, the
     * same type as the regular getPicSelectSubjectList, and this one returns PicSelectDetailInfo,
     * the same type as getPicSelectDetail. Both take the WrongTopicPostInfo body in place of the
     * moduleId or resultId query parameters the regular endpoints use. A caller moving a PicSelect
     * screen between its normal and wrong-topic data therefore changes the request but keeps the
     * model classes. The Content-Type header is fixed by annotation, so it does not vary with what
     * the body holds.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongPicSelectlDeatil")
    Observable<BaseResponse<PicSelectDetailInfo>> getWTIPicSelectDetailData(@Body WrongTopicPostInfo subjectBody);

    //角色日记
    //获取角色日记错题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongRole")
    Observable<BaseResponse<RoleListInfo>> getWTIRoleDetailRedoData(@Body WrongTopicPostInfo subjectBody);

    /**
     * Returns RoleDetailInfo, the type getRoleDetailList gives for a resultId, but chooses the
     * data through a posted WrongTopicPostInfo. The redo list just above comes back as
     * RoleListInfo, matching getRoleSubjectList. With the RxJava call adapter and a plain body
     * type, a non-2xx HTTP status or a reply the converter cannot map to RoleDetailInfo reaches
     * the subscriber as an error instead of a value. Callers must therefore handle onError, not
     * only a failing BaseResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongRoleDeatil")
    Observable<BaseResponse<RoleDetailInfo>> getWTIRoleDetailData(@Body WrongTopicPostInfo subjectBody);

    //听后选择
    //获取听后选择错题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongListenChoice")
    Observable<BaseResponse<ListenAfterChooseBean>> getWTIListenAfterDetailRedoData(@Body WrongTopicPostInfo subjectBody);

    /**
     * Returns ListenAfterChooseResultBean, the type getListenAfterDetailInfo yields, for
     * listen-choice data selected by the WrongTopicPostInfo body. The redo list above returns
     * ListenAfterChooseBean, matching getListenAfterSummaryInfo. The regular commit for this kind,
     * commitListenAfChooseData, takes a ListenAfChooseSubjectBean rather than the
     * SubmitSubjectBodyReqs wrapper used by the dictation, PicSelect, role and follow-read
     * commits. Code that builds commit bodies therefore cannot treat listen-choice like those
     * four.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongListenChoiceDetail")
    Observable<BaseResponse<ListenAfterChooseResultBean>> getWTIListenAfterDetailData(@Body WrongTopicPostInfo subjectBody);

    //口头作文
    //获取口头作文错题数据
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongSbs")
    Observable<BaseResponse<FollowReadListInfo>> getWTIFollwReadDetailRedoData(@Body WrongTopicPostInfo subjectBody);

    /**
     * Returns FollowReadDetailInfo, matching getFollowReadDetailList, while the redo list above
     * returns FollowReadListInfo, matching getFollowReadSubjectList. In each of the five
     * wrong-topic pairs, from wrongIntelligence through wrongSbs, the redo call reuses the regular
     * list type and the detail call reuses the regular result type. The two oral endpoints below
     * break this pattern. getWTOralResult reads a WTSpokenBackInfo by recordId as a query
     * parameter. commitWTOralExam returns WrongTopicResultInfo, whereas the listen commit returns
     * WTListenBackInfo, so the two commit replies need different handling.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wrong/wrongSbsDetail")
    Observable<BaseResponse<FollowReadDetailInfo>> getWTIFollwReadDetailData(@Body WrongTopicPostInfo subjectBody);

    //查询口语的结果
    @GET("app/wrong/commit/oralResultInfo")
    Observable<BaseResponse<WTSpokenBackInfo>> getWTOralResult(@Query("recordId") String recordId);

    //提交口语录音答案的Observable
    @Headers("Content-Type: application/json")
    @POST("app/wrong/commit/paperOral")
    Observable<BaseResponse<WrongTopicResultInfo>> commitWTOralExam(@Body WTCommitReqs body);

}
