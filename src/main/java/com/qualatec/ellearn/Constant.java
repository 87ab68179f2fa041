/*
 * Gathers the app's shared values in one place: intent extra keys, preference keys, broadcast
 * actions, request and result codes, exam and wrong-topic type strings, drawing defaults and cache
 * directory paths. Most fields are compile-time constants, which Java copies into each caller, so
 * reading one of them does not load this class. The path fields and the fields read from string
 * resources are not constant. They run FileUtils.getAppCacheDir or the application context during
 * class initialization, the first time one of them is touched. Senders and receivers must use the
 * same field for each key, so changing a string value orphans data already stored or sent under
 * the old one.
 */
package com.qualatec.ellearn;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.FileUtils;

import java.io.File;

/**
 * Every member is static. The string values act as keys or wire values that other code compares
 * against, so two fields with equal values count as the same key wherever they are used.
 */
public class Constant {

    /** 命令获取的时间间隔 */
    public static final int ADDRESS_BOOK_CONFIG_TIME_OUT = 30000;
    /** 界面跳转参数 */
    public static final String INTENT_EXAM_RESULT_FILE_ID = "intent_exam_result_file_id";
    /**
     * The key for a notification's id when the notification builds an intent; the receiving screen
     * reads the same key back.
     */
    public static final String NOTIFY_INTENT_ID = "notify_intent_id";
    /**
     * The login screen's four keys carry user name, password, token and refresh token as separate
     * extras, so a caller may fill only the ones it has.
     */
    public static final String INTENT_LOGINACTIVITY_USERNAME = "userName";
    public static final String INTENT_LOGINACTIVITY_PWD = "pwd";
    public static final String INTENT_LOGINACTIVITY_TOKEN = "token";
    public static final String INTENT_LOGINACTIVITY_REFRESH_TOKEN = "refreshToken";
    /**
     * The main screen reads a URI and a tab index under these keys; the index selects a tab by
     * position.
     */
    public static final String INTENT_MAINACTIVITY_URI = "uri";
    public static final String INTENT_MAINACTIVITY_INDEX_BY_TABNAME = "index";

    /**
     * These three are only key names; the stored values and their defaults are decided where the
     * keys are read or written.
     */
    public static final String IS_RRT = "isRRT";

    public static final String IS_CZCS = "isCZCS";

    public static final String IS_FIRST_OPEN_APP = "isFirstOpen";

    /** 帐户类型 */
    public static final int ACCOUNT_TYPE = 6260;

    /*********************************** 存放各种路径 *************************************************/
    // APP_DIR -|
    // |-- crash
    // |
    // |-- audio
    // |-- record
    // |-- exercise
    // |-- word_sentence(audio)
    // |-- picselect(audio)
    /** 崩溃日志保存路径 */
    public static final String CRASHPATH = FileUtils.getAppCacheDir("crash")
            + File.separator;
    /** 口语录音文件保存路径 */
    public static final String RECORDPATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "record") + File.separator;
    /** 角色扮演语音存储地址 */
    public static final String ROLERECORDPATH = FileUtils
            .getAppCacheDir("audio" + File.separator + "exercise"
                    + File.separator + "roles" + File.separator + "record")
            + File.separator;
    /** 单词听句子语音文件保存路径 */
    public static final String WS_AUDIO_PATH = FileUtils
            .getAppCacheDir(
                    "audio" + File.separator + "exercise" + File.separator
                            + "word_sentence" + File.separator + "audio")
            + File.separator;
    /** 听力图片选择语音文件保存路径 */
    public static final String PIC_SELECT_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "picselect" + File.separator
            + "audio") + File.separator;
    /** 听写、听词句写及听短文软笔答题音频地址**/
    public static final String DICTATION_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "dictation" + File.separator
            + "audio") + File.separator;
    /** 角色扮演音频地址 */
    public static final String ROLES_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "roles" + File.separator
            + "audio") + File.separator;
    /** 跟读音频地址 */
    public static final String FOLLOW_READ_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "followread" + File.separator
            + "audio") + File.separator;
    /** 跟读录音地址 */
    public static final String FOLLOW_READ_RECORD_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "followread" + File.separator
            + "record") + File.separator;

    /** 模拟考音频地址 */
    public static final String MOCK_EXAM_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exam" + File.separator
            + "audio") + File.separator;
    /** 模拟考口语录音地址 */
    public static final String MOCK_EXAM_RECORD_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exam" + File.separator
            + "record") + File.separator;
    /** 模拟考口语带评分提交录音地址 */
    public static final String MOCK_EXAM_RESULT_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exam" + File.separator
            + "result") + File.separator;

    /** 听力做选择语音文件保存路径 */
    public static final String LISTEN_CHOOSE_AUDIO_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exercise" + File.separator
            + "listenchoose" + File.separator
            + "audio") + File.separator;

    /**
     * This resolves to the same audio/exam/object directory as MOCK_EXAM_HAVE_DOWNLOAD_PATH, so
     * files written through either field land in one folder.
     */
    public static final String MOCK_EXAM_OBJECT_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exam" + File.separator
            + "object") + File.separator;
    /**
     * Combined with MOCK_EXAM_HAVE_DOWNLOAD_FILE, this gives the full path
     * audio/exam/object/paperDate.out under the cache dir. Both names build the identical string.
     */
    public static final String MOCK_EXAM_HAVE_DOWNLOAD_PATH = FileUtils.getAppCacheDir("audio"
            + File.separator + "exam" + File.separator
            + "object") + File.separator;

    /** 模拟考相关 */
    // 模拟考册所在父节点
    public static final String MOCK_EXAM_TYPE_SPECIAL = "SPEC";
    /**
     * Paper categories are compared as plain strings, so they are case-sensitive. "SYNC" does not
     * match "sync".
     */
    public static final String MOCK_EXAM_TYPE_SYNC = "SYNC";
    /**
     * STAGE, SYNC and SPEC are the only paper categories defined here.
     */
    public static final String MOCK_EXAM_TYPE_STAGE = "STAGE";
    // 模拟考试一个对象保存的文件的文件名
    public static final String MOCK_EXAM_HAVE_DOWNLOAD_FILE = "paperDate.out";
    // 模拟考下载好后拼装文件的后缀名
    public static final String MOCK_EXAM_SUFFIX = ".out";

    // 模拟考状态
    public static final int STATE_START_EXAM = 0;
    /**
     * Exam states run 0 to 3: start, continue, download and downloading. Code switching on them
     * can treat any other number as unknown.
     */
    public static final int STATE_CONTINUE_EXAM = 1;
    /**
     * A state of 2 means the paper still has to be fetched.
     */
    public static final int STATE_DOWNLOAD_EXAM = 2;
    /**
     * A state of 3 means the fetch is in progress.
     */
    public static final int STATE_DOWNLOADING_EXAM = 3;

    // 模拟考完成标识 T/F
    public static final String SYNC_HOMEWORK = "T";
    /**
     * The two homework flags are "T" and "P", so a check against "F" matches neither of them.
     */
    public static final String EXAM_HOMEWORK = "P";

    /** 班级日志提示(我是家长团时，该条日志是否只读) */
    public static final String CLASS_FEED_TIP = "class_feed_tip";

    /** 版本提示 */
    public static final String VERSION_CHECK = "version_check";

    /** 我的消息提示 */
    public static final String MY_MESSAGE_TIP = "my_message_tip";

    /**
     * These three are not final, so any code may reassign them. Wrapping text as header + text +
     * html_end, for example "abc", gives "<font color='#4C4C4C'>abc</font>".
     */
    public static String html_focus_header = "<font color='#4C4C4C'>";
    /**
     * This header differs from the focused one only in its lighter colour value, so focus and
     * lost-focus text share html_end.
     */
    public static String html_lose_focus_header = "<font color='#B2B2B2'>";
    /**
     * The closing tag pairs with either header, and it must follow the text for the markup to be
     * balanced.
     */
    public static String html_end = "</font>";

    /** Bugly AppId **/
    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";

    // 微信支付 APPID
    public static final String APP_ID = MainApplication.getContext().getString(R.string.wx_pay_app_id);

    // 微信支付商户号
    public static final String MCH_ID = MainApplication.getContext().getString(R.string.mch_id);

    /**
     * The update download is saved under this fixed name, so a new download replaces an older file
     * that has the same name in the same folder.
     */
    public static final String apkTargetName = "Ellearn.apk";// 升级软件的名称

    /**
     * Unlike the audio paths above, getAbsolutePath leaves off the trailing separator, so callers
     * must add File.separator before a file name.
     */
    public static final String APP_TEMP_CACHE_PATH = FileUtils.getAppCacheDir("temp").getAbsolutePath();

    /**
     * This path also has no trailing separator, and it is computed once at class load like the
     * other directory fields.
     */
    public static final String APP_CAPTURE_CACHE_PATH = FileUtils.getAppCacheDir("capture").getAbsolutePath();

    /** 云课堂列表状态 */
    public static final int HAVE_FREE_CARD_OUT_SERVICE_STATE = 1;
    /**
     * Cloud course states are chained by +1, which gives 2 here. With
     * NO_FREE_CARD_OUT_SERVICE_STATE = 0 the full range is 0 to 4.
     */
    public static final int IN_SERVICE_STATE = HAVE_FREE_CARD_OUT_SERVICE_STATE + 1;
    /**
     * Derived as IN_SERVICE_STATE + 1, which is 3. Renumbering the first state shifts every state
     * that follows it.
     */
    public static final int OUT_SERVICE_STATE = IN_SERVICE_STATE + 1;
    /**
     * Derived as 4. This is the highest cloud course state.
     */
    public static final int NEAR_OUT_SERVICE_STATE = OUT_SERVICE_STATE+1;

    /**
     * This preference or extra key happens to have a value equal to its own field name.
     */
    public static final String NEAR_SERVICE_TIME = "NEAR_SERVICE_TIME";

    /** SharePreferences Key */
    public static final String TW_EDU_ACCOUNT_ID = "tw_edu_account_id";
    /**
     * This preference key pairs with TW_EDU_ACCOUNT_ID. The two are stored independently, so one
     * can be present while the other is missing.
     */
    public static final String TW_EDU_USER_ID = "tw_edu_user_id";
    /**
     * The remaining preference keys are plain names. Their stored types are decided by the code
     * that writes them.
     */
    public static final String PREFERENCESKEY_IM_LINE = "IMLine";
    public static final String PREFERENCESKEY_IM_SIGNATURE = "im_signature";
    /**
     * This key stores whether the plugin red dot has been checked. A missing entry falls back to
     * whatever default the reader supplies.
     */
    public static final String PREFERENCESKEY_CHECK_REDSPOT = "plugin_check_redSpot";


    /** Intent Key */
    public static final String EXTRA_FORGET_PSW_PHONENUM = "forget_psw_phonenum";
    /**
     * The SMS login screen takes a phone number and a time difference as two separate extras.
     */
    public static final String EXTRA_SMS_LOGIN_PHONENUM = "sms_login_phonenum";
    /**
     * Only the key name is fixed here. The unit of the time difference is set by the code that
     * writes it.
     */
    public static final String EXTRA_SMS_LOGIN_TIME_DIFF = "sms_login_time_diff";
    /**
     * This is a flag extra for switching user; its type is chosen by the sender.
     */
    public static final String EXTRA_SWITCH_USER = "switch_user";
    // 最大选择张数
    public static final int PIC_COUNT = 9;
    /**
     * This key carries the crop options bundle to the crop screen.
     */
    public static final String EXTRA_CROPACTIVITY_OPTION = "crop_options";
    /**
     * The value "feedId" equals AMUSEMENT_VOTE_FEED_ID, so both fields address the same extra in
     * an intent.
     */
    public static final String EXTRA_REPORTACT_FEEDID = "feedId";
    /** 举报类型 */
    public static final String REPORT_FEED = "feed";
    /**
     * Report types are sent as these strings. REPORT_ANSWER's value is "imageId", and it is that
     * string, not the field name, that the receiver sees.
     */
    public static final String REPORT_QUESTION = "question";
    /**
     * Receivers have to compare against this field's value, not against the word "answer".
     */
    public static final String REPORT_ANSWER = "imageId";
    /**
     * The group chat info screen is given both an id and a name so that it can show the name
     * before anything else loads.
     */
    public static final String EXTRA_GROUPCHATINFOACT_GROUPID = "groupId";
    /**
     * Passing the name with the id avoids a lookup before the title can be shown.
     */
    public static final String EXTRA_GROUPCHATINFOACT_GROUPNAME = "groupName";

    /**
     * This key carries the conversation identifier for the chat screens.
     */
    public static final String EXTRA_CONVERSATIONS_IDENTIFY = "conversations_identify";

    /**
     * The photo grid keys share one prefix. The selected index, count and pictures travel as
     * separate extras.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_OPTION = "gallery_options";
    /**
     * This holds the file path of a picture just taken with the camera.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_CAMERA_FILE_PATH = "selected_camera_pic_path";
    /**
     * The position of the picture chosen in the grid.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_SELECTED_INDEX = "selected_pic_index";
    /**
     * How many pictures have been selected so far; it is bounded by PIC_COUNT = 9.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_SELECTEDCOUNT = "selected_pic_count";
    /**
     * The selected pictures themselves.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_SELECTED_PIC = "selected_pic";
    // 来源
    public static final String PHOTOSELECTEDGRIDACT_FILE = "captureFile";
    /**
     * This source value hides part of the grid. It is compared with PHOTOSELECTEDGRIDACT_FILE as
     * one of the source strings.
     */
    public static final String PHOTOSELECTEDGRIDACT_HIDE = "hide";
    /**
     * This key carries every image path, not only the selected ones.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_ALL_IMAGE_PATH = "all_pic_path";
    /**
     * A flag asking for the chosen picture to be cropped.
     */
    public static final String EXTRA_PHOTOSELECTEDGRIDACT_CROP = "crop";// 是否裁剪
    /**
     * Request codes 16 and 19 must stay distinct from other codes that the same screen handles in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CROPACT = 16;
    /**
     * Gallery request code 19, which sits next to the crop request code 16.
     */
    public static final int REQUEST_CODE_PHOTOSELECTEDGRIDACT_OPEN_GALLREY = 19;

    /**
     * A generic key telling the opened screen which entry point launched it.
     */
    public static final String ENTER_TYPE = "enter_type";

    /** 从html页面进入相关activity */
    public static final int REQUEST_CODE_FROM_HTML = 3;
    /**
     * The splash screen request code 2 sits beside REQUEST_CODE_FROM_HTML = 3.
     */
    public static final int REQUEST_CODE_SPLASHSCREENACT = 2;
    /** 本地收到的命令ID */
    public static final int UPLOADER_IMAGE_CMD_ID = 10000;
    /** 本地收到的命令ID */
    public static final int DISPLAY_IMAGE_CMD_ID = 10002;
    /** 本地收到的命令ID */
    public static final int HX_LOGIN_CMD_ID = 10001;
    /**
     * This is declared long, 1000L, so it compares directly with long type fields.
     */
    public static final long ACTION_COMMENT_TYPE = 1000L;
    /** 评论最大长度 */
    public static final int COMMENT_MAX_LENGTH = 500;

    //缓存
    public static final String COMMUNITY_CACHE = "community_cache";
    /**
     * The label list is cached under its own key, separate from COMMUNITY_CACHE, so each can be
     * cleared without the other.
     */
    public static final String COMMUNITY_CACHE_LABEL_LIST = "community_cache_labels";
    //学校门户网站地址
    public static final String SCHOOL_PORTAL_WEBSITE = "school_portal_website";
    //服务窗用户的id
    public static final String SERVICE_USER_ID = "service_user_id";

    /**
     * Class selection passes the id, the display name and a group flag under these keys.
     */
    public static final String CLASSID = "classId";
    /**
     * The class's display name.
     */
    public static final String SELECT_CLASS_NAME = "select_class_name";
    /**
     * Whether a group was chosen.
     */
    public static final String SELECT_GROUP = "select_group";

    /**
     * The news list keys cover the network-load flag, the cache, and the label index, expand state
     * and id.
     */
    public static final String NEWS_COLUMN_LIST_LOAD_NET = "newslist_loadnet";
    /**
     * Key for the cached news list.
     */
    public static final String NEWS_COLUMN_LIST_CACHE = "newslist_cache";
    /**
     * Position of the selected label.
     */
    public static final String NEWS_COLUMN_LABEL_INDEX = "label_index";
    /**
     * Whether the label row is expanded.
     */
    public static final String NEWS_COLUMN_LABEL_EXPAND = "label_expand";
    /**
     * Id of the selected label.
     */
    public static final String NEWS_COLUMN_LABEL_ID = "label_id";
    /**
     * The category id and title are sent together to a news category screen.
     */
    public static final String NEWS_CATEGORY_ID = "categoryId";
    /**
     * The bare key "title" is generic, so any other extra named "title" in the same intent would
     * overwrite this one.
     */
    public static final String NEWS_CATEGORY_TITLE = "title";
    /**
     * This carries one news item's id.
     */
    public static final String NEWS_ID_KEY = "newsId";
    /**
     * A flag marking a news item as published.
     */
    public static final String NEWS_PUBLISH = "isPublish";
    /** 用来记录 已读的未读消息 ID **/
    public static final String READED_NOTICE_ID = "readedNoticeID";
    /**
     * Lists load 10 items per page. A page with fewer than 10 can mark the end of the data.
     */
    public final static int PAGE_SIZE = 10;

    /**
     * 0x1234 is 4660 in decimal. It is a result code and is distinct from the request codes 5 and
     * 6.
     */
    public final static int CHOOSE_CLASS_RESULT_CODE = 0x1234;
    /**
     * Request code 5 opens class selection.
     */
    public final static int CHOOSE_CLASS_CODE = 5;
    /**
     * Request code 6 opens teacher selection.
     */
    public final static int CHOOSE_TEACHER_CODE = 6;

    /** 角色列表项类型 */
    public static final int ROLE_ITEM_HEADER = -1;
    /**
     * The role list uses item types -1 header, 0 head and 1 body. An adapter's view-type mapping
     * has to accept the negative value.
     */
    public static final int ROLE_ITEM_HEAD = 0;
    /**
     * Body rows use type 1.
     */
    public static final int ROLE_ITEM_BODY = 1;

    /** 通知进度 */
    public final static int NOTIFY_DOWNLOAD = 54;
    /** 升级通知 */
    public static final int UPDATE_NOTIFY_ID = 52;
    /**
     * The update code 300 is separate from the notification ids 52 and 54.
     */
    public static final int UPDATE_CODE = 300;

    /**
     * Download broadcast actions share the package name as a prefix. Each listener filters on the
     * exact action string.
     */
    public static final String DOWN_LOAD_FAIL = "com.qualatec.ellearn.download.fail";
    /**
     * Sent when a download starts.
     */
    public static final String DOWN_LOAD_START = "com.qualatec.ellearn.download.start";
    /**
     * Sent while a download is in progress.
     */
    public static final String DOWN_LOAD_LOADING = "com.qualatec.ellearn.download.loading";
    /**
     * Sent when a download has finished.
     */
    public static final String DOWN_LOAD_OVER = "com.qualatec.ellearn.download.over";
    /**
     * Sent when a download is not authorized.
     */
    public static final String DOWN_LOAD_UNAUTHOR = "com.qualatec.ellearn.download.unauth";

    /** 发送日志成功的广播 */
    public static final String SEND_FEED_BROADCAST_ACTION = "com.qualatec.sendfeed.SUCCESS";

    /** AmusementDetailActivity */
    public static final String AMUSEMENT_ID = "activityId";
    /**
     * The amusement detail screen reads its vote flag, QA flag and feed id under these keys.
     */
    public static final String AMUSEMENT_IS_VOTE = "amusement_election";
    /**
     * The QA flag uses the key "isQA".
     */
    public static final String AMUSEMENT_IS_ANSWER = "isQA";
    /**
     * This key equals EXTRA_REPORTACT_FEEDID ("feedId"), so one put sets both.
     */
    public static final String AMUSEMENT_VOTE_FEED_ID = "feedId";

    /** just for unified feed */
    public static final String KEY_FRAGMENT_FEED_TYPE = "key_fragment_page";
    /**
     * The page value 30 is stored under KEY_FRAGMENT_FEED_TYPE to select the class feed page.
     */
    public static final int PUBLISH_CLASS_FEED = 30;

    // 附加绑定图标的extra name
    public static final String ICON_CACHE_INDEX = "iconIndex";

    // 发布作业 ui state
    public static final int EXAM_STATE_BROADCAST = 1;// 广播
    /**
     * UI states run 1 to 10. Both WAIT (2) and NONE (10) are labelled default, so code has to pick
     * one of them explicitly.
     */
    public static final int EXAM_STATE_WAIT = 2;// 等待下一阶段(缺省状态)
    /**
     * State 3: recording.
     */
    public static final int EXAM_STATE_RECORD = 3;// 录音
    /**
     * State 4: showing text.
     */
    public static final int EXAM_STATE_TEXT = 4;// 文字
    /**
     * State 5: playing audio.
     */
    public static final int EXAM_STATE_AUDIO = 5;// 播放音频
    /**
     * State 6: getting ready for the next audio clip.
     */
    public static final int EXAM_STATE_NEXT_AUDIO = 6;// 准备播放下一条音频
    /**
     * State 7: answering.
     */
    public static final int EXAM_STATE_ANSWER = 7;// 回答
    /**
     * State 8: showing a prompt.
     */
    public static final int EXAM_STATE_PROMPT = 8;// 提示
    /**
     * State 9: asking a question.
     */
    public static final int EXAM_STATE_QUESTION = 9;// 提问
    /**
     * State 10: the default state, alongside state 2.
     */
    public static final int EXAM_STATE_NONE = 10;// 缺省状态

    // 听力种类
    public static final String EXAM_LISTEN_SINGLE = "listensingle";//  现在用 EXAM_LISTEN_SINGLE_COMPOSITE
    /**
     * This string stands for multiple-choice listening questions.
     */
    public static final String EXAM_LISTEN_MULTIPLE = "listenmultiple";
    /**
     * EXAM_LISTEN_COMPOSITE and EXAM_LISTEN_SINGLE_COMPOSITE are both "listencomposite", so a
     * string switch cannot use both as case labels; that is a duplicate-label compile error.
     */
    public static final String EXAM_LISTEN_COMPOSITE = "listencomposite";
    /**
     * Equal to EXAM_LISTEN_COMPOSITE, so checking either one matches the same data.
     */
    public static final String EXAM_LISTEN_SINGLE_COMPOSITE = "listencomposite";//  现在用单个的了，当然图片除外
    /**
     * Picture questions keep their own value, "listenpicturesingle".
     */
    public static final String EXAM_LISTEN_SINGLE_IMAGE = "listenpicturesingle";
    /**
     * "single" is a separate value, so "listensingle" data does not match it.
     */
    public static final String EXAM_LISTEN_SINGLE_EX = "single"; // 放视听说是拓展题配置（应该和听力题一样）
    /**
     * The fill-in-the-blank value equals EXAM_SECTION_TYPE_LISTEN_FILL.
     */
    public static final String EXAM_LISTEN_FILL = "listenfillblank";

    // 口语种类
    public static final String EXAM_SPOKEN_SHORT_READ = "shortRead";
    /**
     * These four spoken-type values are identical to the EXAM_SECTION_TYPE_SPOKEN_* fields further
     * down, so the two sets can be used interchangeably.
     */
    public static final String EXAM_SPOKEN_FOLLOW = "followASentenceBySentence";
    /**
     * Same value as EXAM_SECTION_TYPE_SPOKEN_ANSWER_QUESTION.
     */
    public static final String EXAM_SPOKEN_ANSWER_QUESTION = "answerQuestionAfterListen";
    /**
     * Same value as EXAM_SECTION_TYPE_SPOKEN_REPORT_AFTER_LISTEN.
     */
    public static final String EXAM_SPOKEN_REPORT_AFTER_LISTEN = "reportAfterListen";

    //考试界面的序列化常量
    public static final String EXAM_SECTION_TYPE_LISTEN_SINGLE = "listensingle";//听力单选分音频与图片两种
    /**
     * Same value as EXAM_LISTEN_SINGLE_IMAGE.
     */
    public static final String EXAM_SECTION_TYPE_LISTEN_PICTURE = "listenpicturesingle";//听力图片同义选择
    /**
     * Same value as EXAM_LISTEN_COMPOSITE.
     */
    public static final String EXAM_SECTION_TYPE_LISTEN_COMPOSITE = "listencomposite";//听力闭包
    /**
     * One "spoken" section covers every spoken sub-type. The sub-type is told apart by the
     * EXAM_SECTION_TYPE_SPOKEN_* values.
     */
    public static final String EXAM_SECTION_TYPE_SPOKEN = "spoken";//口语题（包含短文朗读，跟读句子，回答问题，听后独白）
    /**
     * This marks listening fill-in-the-blank sections.
     */
    public static final String EXAM_SECTION_TYPE_LISTEN_FILL = "listenfillblank";//听力填空


    // 听力判断正确错误
    public static final String LISTEN_CHOOSE_CORRECT = "correct";
    /**
     * "correct" and "error" are shared by the listen-choice and picture-select fields, so a result
     * string cannot tell which exercise produced it.
     */
    public static final String LISTEN_CHOOSE_ERROR = "error";
    /**
     * "M" and "S" select multiple or single choice mode.
     */
    public static final String LISTEN_CHOOSE_MORE_MODE = "M";
    /**
     * "S" is single choice mode.
     */
    public static final String LISTEN_CHOOSE_SINGLE_MODE = "S";
    // 听力选择选否选对选错
    public static final String LISTEN_CHOOSE_SELECT_COMMON = "common";

    // 听力图片选择对错
    public static final String PIC_SELECT_CORRECT = "correct";
    /**
     * Same strings as LISTEN_CHOOSE_CORRECT and LISTEN_CHOOSE_ERROR.
     */
    public static final String PIC_SELECT_ERROR = "error";

    // 听力图片选择模式--选择/预览
    public static final String PIC_SELECT_COMMON = "common";
    /**
     * "preview" is the other picture-select mode besides "common".
     */
    public static final String PIC_SELECT_PREVIEW = "preview";

    // 设置一个tab时显示我哟咩有班级HTML相关
    public static final String CHAT_POINT = "chat";
    /**
     * These relative-time labels are display text, kept as literal Chinese strings.
     */
    public static final String WEEK_DAYS_AGO = "一周前";
    /**
     * The one-month label.
     */
    public static final String MONTH_DAYS_AGO = "一个月前";
    /**
     * The three-days label.
     */
    public static final String THREE_DAYS_AGO  = "3天前";

    /**
     * With SimpleDateFormat, the quoted 'T' and 'Z' are literal characters, not zone fields. The
     * formatter's time zone must be set to UTC separately, or local time will be written with a Z
     * suffix.
     */
    public static final String STANDARD_DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    // 互动SDK
    public static final int SDK_APPID = 1400011984;

    /**
     * These config extras travel together when moving to the next homework: type, result id and
     * source type.
     */
    public static final String CONFIG_EXTRA_NEXT = "next_homework";
    /**
     * Type of the configuration.
     */
    public static final  String CONFIG_EXTRA_TYPE = "type";
    /**
     * The result id.
     */
    public static final  String CONFIG_EXTRA_RESULT_ID = "result_id";
    /**
     * Where the request came from.
     */
    public static final String CONFIG_EXTRA_FROM_TYPE= "fromType";

    /** 各种考试内容类型 [注意：考试类型以下参数并不对应内容类型] **/
    public static final String EXAM_PROPERTIES_TYPE_BROADCAST = "broadcast";
    /**
     * Key for the audio property.
     */
    public static final String EXAM_PROPERTIES_TYPE_AUDIO = "audio";
    /**
     * Key for the prompt type.
     */
    public static final String EXAM_PROPERTIES_TYPE_PROMPT_TYPE = "promptType";
    /**
     * Key for the interval time; its unit comes from the exam data.
     */
    public static final String EXAM_PROPERTIES_TYPE_INTERVAL_TIME = "intervalTime";
    /**
     * Key for the text property.
     */
    public static final String EXAM_PROPERTIES_TYPE_TEXT = "text";
    /**
     * Key for the item content.
     */
    public static final String EXAM_PROPERTIES_TYPE_ITEM_CONTENT = "itemContent";
    /**
     * Key for the stem audio.
     */
    public static final String EXAM_PROPERTIES_TYPE_STEMAUDIO = "stemAudio";
    /**
     * Key for the question audio.
     */
    public static final String EXAM_PROPERTIES_TYPE_QUESTIONAUDIO = "questionAudio";
    /**
     * Key for the pause time.
     */
    public static final String EXAM_PROPERTIES_TYPE_PAUSE_TIME = "pauseTime";
    /**
     * Key for the answer time.
     */
    public static final String EXAM_PROPERTIES_TYPE_ANSWER_TIME = "answerTime";
    /**
     * Key for the question time.
     */
    public static final String EXAM_PROPERTIES_TYPE_QUESTION_TIME = "questionTime";
    /**
     * Key for the countdown value.
     */
    public static final String EXAM_PROPERTIES_TYPE_COUNTDOWN= "countDown";
    /**
     * Key for a monologue or retelling part.
     */
    public static final String EXAM_PROPERTIES_TYPE_SINGLE_TALK= "singleTalk";//听后独白/复述
    /**
     * Key for a dialogue part.
     */
    public static final String EXAM_PROPERTIES_TYPE_DOUBLE_TALK= "doubleTalk";//情景对话
    /**
     * Key for a picture.
     */
    public static final String EXAM_PROPERTIES_TYPE_PICTURE= "picture";//图片
    /**
     * Key for the start signal sound.
     */
    public static final String EXAM_PROPERTIES_TYPE_BEGIN_SOUND = "beginSound";//开始信号音
    /**
     * Key for the end signal sound.
     */
    public static final String EXAM_PROPERTIES_TYPE_END_SOUND = "endSound";//结束信号音
    /**
     * Key for the play time.
     */
    public static final String EXAM_PROPERTIES_TYPE_PLAY_TIME = "playTime";
    /**
     * Audio, article, picture and video each come with their own answer and summarize keys.
     */
    public static final String EXAM_PROPERTIES_TYPE_AUDIO_ANSWER= "audioAnswer";
    /**
     * Summarize key for audio.
     */
    public static final String EXAM_PROPERTIES_TYPE_AUDIO_SUMMARIZE= "audioSummarize";
    /**
     * Read key for articles.
     */
    public static final String EXAM_PROPERTIES_TYPE_ARTICLE_READ= "articleRead";
    /**
     * The key's spelling "articleAnwser" has to match the data exactly, so it cannot be respelled
     * here alone.
     */
    public static final String EXAM_PROPERTIES_TYPE_ARTICLE_ANWSER= "articleAnwser";
    /**
     * Summarize key for articles.
     */
    public static final String EXAM_PROPERTIES_TYPE_ARTICLE_SUMMARIZE= "articleSummarize";
    /**
     * Answer key for pictures.
     */
    public static final String EXAM_PROPERTIES_TYPE_PICTURE_ANSWER= "pictureAnswer";
    /**
     * Summarize key for pictures.
     */
    public static final String EXAM_PROPERTIES_TYPE_PICTURE_SUMMARIZE= "pictureSummarize";
    /**
     * Read key for videos.
     */
    public static final String EXAM_PROPERTIES_TYPE_VIDEO_READ= "videoRead";
    /**
     * Answer key for videos.
     */
    public static final String EXAM_PROPERTIES_TYPE_VIDEO_ANSWER= "videoAnswer";
    /**
     * Summarize key for videos.
     */
    public static final String EXAM_PROPERTIES_TYPE_VIDEO_SUMMARIZE= "videoSummarize";
    /**
     * Key for a video.
     */
    public static final String EXAM_PROPERTIES_TYPE_VIDEO= "video";//视频
    /**
     * Key for the welcome signal sound.
     */
    public static final String EXAM_PROPERTIES_TYPE_WELCOME = "welcome";//欢迎信号音

    // 口语种类
    public static final String EXAM_SECTION_TYPE_SPOKEN_SHORT_READ = "shortRead";
    /**
     * Duplicates EXAM_SPOKEN_FOLLOW's value.
     */
    public static final String EXAM_SECTION_TYPE_SPOKEN_FOLLOW = "followASentenceBySentence";
    /**
     * Duplicates EXAM_SPOKEN_ANSWER_QUESTION's value.
     */
    public static final String EXAM_SECTION_TYPE_SPOKEN_ANSWER_QUESTION = "answerQuestionAfterListen";
    /**
     * Duplicates EXAM_SPOKEN_REPORT_AFTER_LISTEN's value.
     */
    public static final String EXAM_SECTION_TYPE_SPOKEN_REPORT_AFTER_LISTEN = "reportAfterListen";

    /**
     * 囊括听读写的类型
     */
    public static final String WRONG_TOPIC_ENTRANCE = "wrong_topic_list";
    /**
     * 进入错题本的状态 我的错题（1）或者联系本专项(2）： 全局变量  默认值（0）
     */
    public static final String WRONG_TOPIC_ENTRANCE_STATE = "wrong_topic_list_state";

    //题型（数字）
    public static final String WRONG_TOPIC_TYPE = "wrong_topic_type";
    //（C）粗选
    public static final String TYPE_SELECTPIC = "selectPicl";//选图题型
    /**
     * The coarse (C) type codes are short strings such as "listens". Matching is exact and
     * case-sensitive.
     */
    public static final String TYPE_ALTC = "listens";//听选题型
    /**
     * Code for the smart question type.
     */
    public static final String TYPE_INTELLIGENCE = "listenwl";//智能题型
    /**
     * Code for word dictation.
     */
    public static final String TYPE_WORD = "wordr";//单词听写
    /**
     * Code for sentence dictation.
     */
    public static final String TYPE_SENTENCE = "sentencer";//句子听写
    /**
     * Code for role play.
     */
    public static final String TYPE_ROLE = "rolel";//角色扮演
    /**
     * Code for short passage listening and reading.
     */
    public static final String TYPE_SBSR = "sbsr";//短文听读
    //(P）精选
    public static final String WRONG_TOPIC_TYPE_P_01="01";//听后记录
    /**
     * Listen and relay.
     */
    public static final String WRONG_TOPIC_TYPE_P_02="02";//听后转述
    /**
     * Listen and retell.
     */
    public static final String WRONG_TOPIC_TYPE_P_03="03";//听后复述
    /**
     * Listen and describe.
     */
    public static final String WRONG_TOPIC_TYPE_P_04="04";//听后描述
    /**
     * The fifth P code.
     */
    public static final String WRONG_TOPIC_TYPE_P_05="05";

    //来源类型
    public static final String WRONG_TOPIC_SOURCE_TYPE_CH ="CH";
    /**
     * Source type PH.
     */
    public static final String WRONG_TOPIC_SOURCE_TYPE_PH ="PH";
    /**
     * Source type CP.
     */
    public static final String WRONG_TOPIC_SOURCE_TYPE_CP ="CP";
    /**
     * Source type PP.
     */
    public static final String WRONG_TOPIC_SOURCE_TYPE_PP ="PP";

    /**
     * 错题本类型为"C":粗选
     */
    //选图同义选择：
    public static final String WRONG_TOPIC_TYPE_C_01="01";
    //听选对错判断
    public static final String WRONG_TOPIC_TYPE_C_02="02";
    //智能题型
    public static final String WRONG_TOPIC_TYPE_C_03="03";
    //s/sk单词复诵
    public static final String WRONG_TOPIC_TYPE_C_04="04";
    //s/sk单词分类拼写
    public static final String WRONG_TOPIC_TYPE_C_05="05";
    //听短文选词填空
    public static final String WRONG_TOPIC_TYPE_C_06="06";
    //跟读句子
    public static final String WRONG_TOPIC_TYPE_C_07="07";
    /**
     * 我的错题()
     */
    public static final String WRONG_TOPIC_ZERO = "0";
    /**
     * 高频错题本()
     */
    public static final String WRONG_TOPIC_ONE= "1";
    //第一阶段完成之后用来传递对象的值（ 是否为V2，是否为外研版本，总共错题数量）
    public static final String WRONG_TOPIC_SERIALIZABLE = "SERIALIZABLE";

    /**
     * This key sits alongside WRONG_TOPIC_ENTRANCE_STATE, but they are separate keys, so setting
     * one does not set the other.
     */
    public static final String WRONG_TOPIC_STATE = "WRONG_TOPIC_STATE";

    //wrong数量
    public static final String WRONG_TOPIC_WRONG_COUNT = "WRONG_COUNT";

    /**
     * Payment channels are 1 for Alipay and 0 for WeChat, so an unset int field (default 0) reads
     * as WeChat.
     */
    public static final int ALI_PAY = 1;//支付宝
    /**
     * 0 is WeChat Pay.
     */
    public static final int WX_PAY = 0;//微信

    /**
     * 错题本错题问题ids
     */
    public static final String WRONG_TOPIC_QUESTION_IDS = "QUESTION_IDS";
    /**
     * Used together with WRONG_TOPIC_QUESTION_IDS to open the wrong questions of one task result.
     */
    public static final String WRONG_TOPIC_TASK_RESULT_ID = "TASK_RESULT_ID";
    /**
     * 错题本错题题型
     */
    public static final String WRONG_TOPIC_QUESTION_TYPE = "QUESTION_TYPE";
    /**
     * 错题本跳转指定题库（CH：基班体系 CP：扩展体系 PH：强化体系PP：新英语方案）
     */
    public static final String WRONG_TOPIC_SOURCE_TYPE = "SOURCE_TYPE";
    /**
     * 班级圈（我要学习）
     */
    public static final String TAG_CIRCLE = "circle";
    /**
     * 返回成功
     */
    public static final int RET_CODE_SUCCESS = 0;

    /**
     * 返回失败
     */
    public static final int RET_CODE_FAILURE = -1;
    /**
     * This tag is added to the app's user agent, so pages can detect the app by looking for it.
     */
    public static final String APP_USER_AGENT_TAG = "yunxiaoyuan";
    /**
     * Key for choosing a class when staff publish an activity.
     */
    public static final String STAFF_PUBLISH_AMUSEMENT_CHOOSE_CLASS = "amusement_choose_class";
    /** 高级用法 */
    public final static String ARGS_DATA = "data.args";
    /**
     * The data and position args keys share the "data." prefix.
     */
    public final static String ARGS_POSITION = "data.position";
    /**
     * Layout types: 1 is the circle style and 2 is the seekbar style.
     */
    public static final int LAYOUT_CIRCLE_TYPE = 1;
    /**
     * The seekbar layout type.
     */
    public static final int LAYOUT_SEEKBAR_TYPE = 2;
    /**
     * 语音采样计划
     */
    public static final int SAMPLERATE = 16000;

    /** 圆的半径 */
    public static final int DEFAULT_ARC_RADIUS = 250;
    /** 头部曲线半径 */
    public static final int DEFAULT_HEARD_ARC_RADIUS = 18;
    /** 语音动画线条的宽度 */
    public static final int DEFAULT_ARC_WIDTH = 14;
    /** 语音动画背景线条的宽度 */
    public static final int DEFAULT_BG_ARC_WIDTH = 1;
    /** 获取声音大小时间间隔 */
    public static final int DEFAULT_UPDATE_TIME = 100;
    /** 一个单元的大小 */
    public static final int DEFAULT_UNIT_SIZE = 30;
    /** 弧形起始角度 */
    public static final int DEFAULT_START_ANGLE = 270;
    /** SweepUIState */
    public static final int DEFAULT_SWEEP_ANGLE = 360;
    /** 显示字体的大小 */
    public static final int DEFAULT_SIZE = 150;
    /**
     * These size defaults are plain ints. Their units depend on how the drawing code converts
     * them.
     */
    public static final int DEFAULT_BOOK_SIZE = 150;
    /**
     * Spacing used for books.
     */
    public static final int DEFAULT_BOOK_SPACE_SIZE = 15;
    /**
     * Spacing used for homework.
     */
    public static final int DEFAULT_HOMEWORK_SPACE_SIZE = 20;
    /** 圆圈每次变化区间大小 */
    public static final int DEFAULT_HINT_SIZE = 15;
    /** 圆圈每次变化的偏移量 */
    public static final int DEFAULT_OFFSET_SIZE = 13;
    /** 分数 */
    public static final int DEFAULT_SCORE_SIZE = 12;
    /** 默认提交分数 */
    public static final int DEFAULT_COMMIT_SCORE = 200;
    /** 单词或句子显示字体宽度 */
    public static final int DEFAULT_WORD_SUBJECT_WIDTH_SIZE = 270;
    /**
     * The sentence width 320 is wider than the word width 270, leaving room for longer text.
     */
    public static final int DEFAULT_SENTENCE_SUBJECT_WIDTH_SIZE = 320;
    /** 显示字体的高度 */
    public static final int DEFAULT_SUBJECT_HEIGHT_SIZE = 60;
    /** 默认显示数字的大小 */
    public static final int DEFAULT_VALUE_SIZE = 15;
    /** 默认最大值 */
    public static final int DEFAULT_MAX_VALUE = 100;
    /** 默认的当前值 */
    public static final int DEFAULT_VALUE = 0;
    /** 默认的进度条宽度 */
    public static final int DEFAULT_PROGRESS_WIDTH = 10;
    /** 延迟设置百分比 */
    public static final int DEFAULT_DELAY = 400;
    /** 补涨画线动画时间 */
    public static final int DEFAULT_ANIM_TIME = 1000;
    /** 反锯齿 */
    public static final boolean ANTI_ALIAS = true;
    /** wave高度 */
    public static final int DEFAULT_WAVE_HEIGHT = 40;
    /**
     * The number of colours used by the drawing code.
     */
    public static final int COLOR_COUNT = 5;
    /** 界面传递唯一标识 */
    public static final int EMOJI_STATE = 20;
    /**
     * Derived as EMOJI_STATE + 10, which is 30. The two states stay 10 apart.
     */
    public static final int INPUT_STATE = EMOJI_STATE + 10;
    /**
     * The number of hidden items, 3.
     */
    public static final int HIDDEN_NUMBER = 3;
    /**
     * 101 differs from Android's Activity.RESULT_OK, which is -1. Code checking this result has to
     * compare against this field, not the platform one.
     */
    public static final int RESULT_OK = 101;// activityResult OK
    /**
     * 选择相册对应请求码
     */
    public static final int SELECTE_PHOTOALBUM = 0x02;
    /**
     * 相机获取对应请求码
     */
    public static final int TAKE_PHOTO = 0x01;
    // 分享链接的一个标识
    public static final String H5_SHARE = "h5_share";
    // 分享的一个标识
    public static final String SHARE = "share";
    // 版本号
    public static final String VERSION_CODE = "v2";
    // 系统
    public static final String SYSTEM = "andriod";
    /**
     * Sent as the device identifier, alongside VERSION_CODE "v2" and SYSTEM.
     */
    public static final String DEVICE = "APP";
    //错题本跳过来传递的值
    public static final String TYPE_FORM_TRAIN="train";
    /**
     * Wrong-topic jumps say their source as "train" or "task".
     */
    public static final String TYPE_FORM_TASK="task";
    /**
     * "Y" and "N" mark whether training has been done.
     */
    public static final String TRAIN_DO="Y";
    /**
     * "N" means the training has not been done.
     */
    public static final String TRAIN_NOTDO="N";

    //获取活动堆栈的标记
    public static final int PUBLISH_WORK_TYPE = 10;

    /**
     * Publish types 10 for work and 20 for notices mark which activity stack to use.
     */
    public static final int PUBLISH_NOTICE_TYPE = 20;

    // 微信APPID 申请的appid
    public static final String WX_APP_ID_Key = "appid";
    // 商户号 商户号
    public static final String WX_PARTNER_ID_KEY = "partnerid";

    /** 通知类型:1为班级通知,2为学校通知 */
    public static final int NOTICE_TYPE_CLASS = 1;
    /**
     * Derived as NOTICE_TYPE_CLASS + 1, which is 2, matching the documented 1 class and 2 school.
     */
    public static final int NOTICE_TYPE_SCHOOL = NOTICE_TYPE_CLASS + 1;

    /** 从相机跳转到CropActivity */
    public static final int REQUEST_FROM_CAPTURE = 202;
    /** 从相册跳转到CropActivity */
    public static final int REQUEST_FROM_GALLERY = 201;
    /**
     * 从登录页面跳转设置界面设置学校信息
     */
    public static final int REQUEST_CODE_SET_CITY = 205;
    /** 使用的是一个图片id，就是使用UI08的时候需要，前面固定是“ASC_bg” */
    public static final String TYPE_PIC_UNDO = "undo";
    /**
     * Picture states are undo, error and right. The heading says they are used after the "ASC_bg"
     * prefix.
     */
    public static final String TYPE_PIC_ERROR = "error";
    /**
     * The "right" picture state.
     */
    public static final String TYPE_PIC_RIGHT = "right";

    /**
     * The tab flag keys pair with the DEFAULT_HAS_* values below. Only the SNS tab defaults to
     * shown.
     */
    public static final String HAS_SNS_TAB = "hasSnsTab";
    /**
     * The circle tab flag.
     */
    public static final String HAS_CIRCLE_TAB = "hasCircleTab";
    /**
     * The live tab flag.
     */
    public static final String HAS_LIVE_TAB = "hasLiveTab";
    /**
     * The SNS tab is on by default.
     */
    public static final boolean DEFAULT_HAS_SNS = true;
    /**
     * The circle tab is off by default.
     */
    public static final boolean DEFAULT_HAS_CIRCLE = false;
    /**
     * The live tab is off by default.
     */
    public static final boolean DEFAULT_HAS_LIVE = false;

    /**
     * State 0 completes the cloud course range 0 to 4 that starts at
     * HAVE_FREE_CARD_OUT_SERVICE_STATE.
     */
    public static final int NO_FREE_CARD_OUT_SERVICE_STATE = 0;

    /**
     * This is read through BaseApplication.getContext, while APP_ID uses MainApplication. It is
     * still resolved during class initialization, with the same precondition.
     */
    public static final String TW_LOGIN_APP_ID = BaseApplication.getContext().getString(R.string.tw_login_app_id);
    /**
     * Activity types run 0 to 3: normal, photo vote, audio vote and question.
     */
    public final static int AMUSEMENT_TYPE_NORMAL = 0;
    /**
     * Type 1: photo vote.
     */
    public final static int AMUSEMENT_TYPE_VOTE_PHOTO = 1;// 投票类型
    /**
     * Type 2: audio vote.
     */
    public final static int AMUSEMENT_TYPE_VOTE_AUDIO = 2;
    /**
     * Type 3: question.
     */
    public final static int AMUSEMENT_TYPE_QUESTION = 3;
    /**
     * The class id passed to the activity detail screen.
     */
    public final static String AMUSEMENT_DETAIL_CLASS_ID = "amusement_detail_class_id";
    /**
     * 发布公告后刷新
     */
    public static final int REFRESH_ACTIVTY = 2018411;

    /**
     * Feed scope uses request 18 and result 213.
     */
    public static final int REQUEST_CODE_FEED_SCOPE = 18;

    /**
     * Result code for the feed scope screen.
     */
    public static final int RESULT_FOR_FEED_SCOPE = 213;

    /**
     * Request code for the feed detail screen.
     */
    public static final int  REQUEST_FOR_FEED_DETAIL = 204;

    /**
     * Publishing a feed uses request 102 and result 20.
     */
    public static final int REQUEST_CODE_PUBLISH_FEED = 102;
    /**
     * Result code 20 returned after posting a feed.
     */
    public static final int POST_FEED_RESULT_CODE = 20;

    /**
     * Request code for preview.
     */
    public static final int REQUEST_PREVIEW_CODE = 4;

    /**
     * Album preview is 100, and the folder code below is derived from it.
     */
    public static final int REQUEST_CODE_ALBUM_PREVIEW = 100;
    /**
     * Derived as 100 + 1, which is 101.
     */
    public static final int REQUEST_CODE_ALBUM_FOLDER = REQUEST_CODE_ALBUM_PREVIEW + 1;

    /** 1-7级考试类型 */
    public static final int BIG_QUESTION_TYPE_FILL = 1;//填空
    /**
     * Big question types are chained from 1: fill 1, oral 2, listening 3, reading 4, writing 5.
     */
    public static final int BIG_QUESTION_TYPE_ORAL = BIG_QUESTION_TYPE_FILL + 1;//口语
    /**
     * Works out to 3.
     */
    public static final int BIG_QUESTION_TYPE_LISTEN = BIG_QUESTION_TYPE_ORAL + 1;//听力
    /**
     * Works out to 4.
     */
    public static final int BIG_QUESTION_TYPE_READ = BIG_QUESTION_TYPE_LISTEN + 1;//阅读
    /**
     * Works out to 5. This is the last type.
     */
    public static final int BIG_QUESTION_TYPE_WRITING = BIG_QUESTION_TYPE_READ + 1;//书面表达

    /**
     * Wrong-question states run -1 to 2. -1 means none is set.
     */
    public static final int ERROR_SUBJECT_STATE_NONE = -1;
    /**
     * State 0: redo.
     */
    public static final int ERROR_SUBJECT_STATE_REDO = 0;
    /**
     * State 1: back.
     */
    public static final int ERROR_SUBJECT_STATE_BACK = 1;
    /**
     * State 2: continue.
     */
    public static final int ERROR_SUBJECT_STATE_CONTINUE = 2;

    /**
     * The activity screen request code is 1, and publishing is derived from it.
     */
    public static final int REQUEST_CODE_AMUSEMENTACT = 1;
    /**
     * Derived as 1 + 8, which is 9.
     */
    public static final int REQUEST_CODE_AMUSEMENTPUBLISHACT = REQUEST_CODE_AMUSEMENTACT + 8; // 活动

    /**
     * Course list types: 1 is my courses and 2 is add course.
     */
    public static final int TYPE_MINE_COURSE=1;
    /**
     * Type 2: add course.
     */
    public static final int TYPE_ADD_COURSE=2;

    /**
     * The notice list request code 17 is the base for the result codes below.
     */
    public static final int REQUEST_CODE_UNIFIEDNOTICELISTACT = 17;
    /**
     * 17 << 19 equals 17 × 524288, which is 8912896. The next two result codes follow it by +1.
     */
    public static final int RESULT_CODE_UNIFIEDNOTICELISTACT = REQUEST_CODE_UNIFIEDNOTICELISTACT << 19;
    /**
     * Works out to 8912897.
     */
    public static final int RESULT_CODE_PRENOTICEACT = RESULT_CODE_UNIFIEDNOTICELISTACT + 1;
    /**
     * Works out to 8912898.
     */
    public static final int RESULT_CODE_GROUPRECORDEACT = RESULT_CODE_PRENOTICEACT + 1;
    /**
     * Key for the cloud course tip.
     */
    public static final String CLOUD_COURSE_TIP = "cloud_course_tip";

    /**
     * This shares the value 1 with REQUEST_CODE_AMUSEMENTACT. A screen that launches both cannot
     * tell their results apart by code.
     */
    public static final int HOMEWORK_PUBLISH_REQUEST_CODE = 1;

    /**
     * A fixed int used to close the exam summary menu. Matching code compares against this exact
     * value.
     */
    public static final int CLOSE_EXAM_SUMMARY_MENU = 2018531;

}
