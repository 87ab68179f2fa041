/*
 * Holds the server base addresses, relative endpoint paths and numeric result codes used by the
 * network layer. Full endpoint URLs are built by string concatenation when the class is
 * initialised. Because of that, assigning a new value to a base field later does not change the
 * URLs already derived from it.
 */
package com.qualatec.ellearn.net;

public class NetConfig {
    public static String BASE_URI = "https://student.service.example/service/";

    public static String LOGIN_BASE_URI = "https://sso.service.example/";
    public static String RESULT_BASE_URI = "https://statis.service.example/service/";

    /**
     * Relative paths with no leading slash, meant to be joined to a base ending in '/'.
     */
    public static String LOGIN_POST = "student/login";
    public static String LOGOUT_POST = "student/logout";
    public static String REFRESH_POST = "student/refresh";

    public static String TEST_URI = "http://www.wanandroid.com/tools/mockapi/1742/";

    /**
     * These five codes are final, unlike the mutable static codes further down.
     */
    public static final int UNKNOWN = 2000;
    public static final int PARSE_ERROR = 2001;
    public static final int NETWORD_ERROR = 2002;
    public static final int HTTP_ERROR = 2003;
    public static final int SSL_ERROR = 2004;

    /**
     * 自定义错误码
     */
    //未知
    public static int NET_ERROR_UNKNOWN = 500;
    //未登录
    public static int NET_ERROR_LOGIN = 200;
    //非法参数
    public static int NET_ERROR_ILLEGAL_ARGUMENT = 101;
    //请求正常
    public static int NET_SUCCESS = 0;
    //图表服务
    public static String RESULT_STATISTICAL_CHART_URI = RESULT_BASE_URI
            + "report/student/taskExamByStudentService/lastScore";
    /**
     * Derived once at class initialisation from RESULT_BASE_URI, which must be declared above it,
     * as static fields initialise in textual order.
     */
    public static String RESULT_STATISTICAL_HISTORY_URI = RESULT_BASE_URI +
            "report/student/taskExamByStudentService/taskExamPage";
    public static String RESULT_STATISTICAL_DETAIL_URI = RESULT_BASE_URI +
            "report/student/taskExamByStudentService/taskExamBQuestion";

    /*登陆错误码*/
    public static int NET_LOGIN_ERROR_TOKEN_INVALID = 9003;

    public static int NET_LOGIN_ERROR_SINGLE_POINT_INVALID = 9001;

    /**
     * Login failure codes from 1000 to 1003; their meaning comes only from the field names.
     */
    public static int NET_LOGIN_FAIL = 1000;
    public static int NET_LOGIN_FAIL_OPENID = 1001;
    public static int NET_LOGIN_FAIL_USER = 1002;
    public static int NET_LOGIN_FAIL_PASSWORD = 1003;

    public static int NET_LOGIN_SERVER_FAIL = 9000;

    //测试拼接url
    public static String TEST_URI_AI = TEST_URI + "apptaskgetIntelligencelSubjectList";
    /**
     * Built from TEST_URI, like every TEST_URI_ field below it.
     */
    public static String TEST_URI_PIC = TEST_URI + "apptaskgetPicSelectSubjectList";
    public static String TEST_URI_ROLE = TEST_URI + "apptaskgetRoleSubjectList";
    //练测综合试卷
    public static String TEST_URI_EXAM_SUMMARY = TEST_URI + "summary";
    //听力
    public static String TEST_URI_EXAM_LISTEN = TEST_URI + "listen";
    //朗读
    public static String TEST_URI_EXAM_READ = TEST_URI + "read";
    //看图说话
    public static String TEST_URI_EXAM_SCENE = TEST_URI + "scene";
    //情境简答
    public static String TEST_URI_EXAM_BRIE = TEST_URI + "brie";
    //已评批作业（历史作业）
    public static String TEST_URI_EXAM_HISTORY = TEST_URI + "history";
    //练测试卷历史作业详情
    public static String TEST_URI_EXAM_DETAILS = TEST_URI + "details";
    //听力历史作业详情
    public static String TEST_URI_EXAM_HISTORY_LISTEN = TEST_URI + "historylisten";
    //口头历史作业详情
    public static String TEST_URI_EXAM_HISTORY_SPOKEN = TEST_URI + "historyspoken";
}
