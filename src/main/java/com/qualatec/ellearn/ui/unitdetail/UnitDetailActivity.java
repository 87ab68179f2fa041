/*
 * Shows the practice question types of one learning module as a list and, when one is picked,
 * fetches that type's questions, downloads their audio and opens the matching practice screen. The
 * module comes from the launching Intent in onInitData, onInitView builds the adapter and the
 * click handlers, and onResume reloads the type list every time the screen comes back to the
 * front. loadSubjectInfo picks a request by type string, shows a progress dialog while it runs and
 * keeps the running subscription in mRequestSub, so cancelling the dialog or destroying the screen
 * can unsubscribe it. A ten-tick timer, restarted with every load, replaces the progress dialog
 * with a different loading dialog if that dialog is still showing after about nine seconds.
 */
package com.qualatec.ellearn.ui.unitdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DictationListInfo;
import com.qualatec.ellearn.net.entity.FollowReadListInfo;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.RoleListInfo;
import com.qualatec.ellearn.net.entity.UnitDetailInfo;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;
import com.qualatec.ellearn.ui.subject.Dictation.DictationActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 单页面详情
 */
public class UnitDetailActivity extends TitleActivity implements DialogInterface.OnCancelListener {
    private static final String ARGS_DATA = "data.args";
    @Bind(R.id.xlv_listview)
    XListView mXListView;
    @Bind(R.id.id_unit)
    TextView mUnit;
    /**
     * The default instance is replaced in onInitData by the one from the Intent. Every request
     * built here reads its module id from this object.
     */
    ModuleInfo mInfo = new ModuleInfo();
    /**
     * Kept from onInitData and written into mUnit only after the type list has loaded
     * successfully, so the header stays empty while loading or after a failure.
     */
    String mUnitModuleName;
    private QuickAdapter<UnitDetailInfo.QuestionTypeListBean> adapter;
    /**
     * Holds only the most recently started request or download. Each new load overwrites it, and a
     * successful fetch replaces it with its download subscription, so onCancel and onDestroy can
     * unsubscribe only the latest one.
     */
    Subscription mRequestSub;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than reassigned. A new list would leave the adapter showing the old rows.
     */
    private List<UnitDetailInfo.QuestionTypeListBean> mCommentLists;
    /**
     * dismissLoadDialog keeps this reference after dismissing, so the timer handler checks
     * isShowing, not null, to decide whether a load is still pending. onCancel sets it to null
     * instead.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onInitTitle() {
        // The title text and a back-arrow image for the left button of the title bar.
        setTitleID(R.string.auto_exercise);
        setLeftBtn(R.drawable.return_left_b);
    }

    /**
     * 初始化参数
     */
    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Requires the launching Intent to carry a ModuleInfo under the key "ModuleInfo". Its
        // module name and module id are read right away and again on every request.
        mInfo = (ModuleInfo) getIntent().getSerializableExtra("ModuleInfo");
        mUnitModuleName = mInfo.getModuleName();
        // Created here, before onInitView passes it to the adapter, so the adapter and getNetData
        // share the same list.
        mCommentLists = new ArrayList<>();
    }

    /**
     * Loads the question types of the current module and refreshes the list. It runs on every
     * onResume, so scores and train flags change once the user comes back from a practice screen.
     * The progress dialog opens when the subscription starts, and bindToLifecycle ties the request
     * to this activity's lifecycle.
     */
    private void getNetData() {
        mRequestSub = NetManager.getInstance().getUnitDetail(mInfo.getModuleId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoadDialog(R.string.loading);

            }
        }).compose(this.<UnitDetailInfo>bindToLifecycle()).subscribe(new Action1<UnitDetailInfo>() {
            @Override
            public void call(UnitDetailInfo unitDetailInfo) {
                dismissLoadDialog();
                mUnit.setText(mUnitModuleName);
                // Clearing before adding keeps repeated resumes from stacking the same rows twice.
                mCommentLists.clear();
                // The response has to carry a non-null list here, because ArrayList.addAll does
                // not accept null.
                mCommentLists.addAll(unitDetailInfo.getQuestionTypeList());
                adapter.notifyDataSetChanged();


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the list keeps whatever it showed before, and showEmpty adds the
                // empty-state display.
                dismissLoadDialog();
                showEmpty();

            }
        });
    }

    /**
     * 初始化View
     */
    @Override
    public void onInitView() {
        // Each row uses the item_unit layout. The type string decides the label and count text,
        // and the train flag decides whether the start button or the score badge is visible.
        adapter = new QuickAdapter<UnitDetailInfo.QuestionTypeListBean>(BaseApplication.getContext(), R.layout.item_unit, mCommentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UnitDetailInfo.QuestionTypeListBean item) {
                // Picks one of the five entries in ItemColors by row position, repeating every
                // five rows. For example, position 7 gives 7 % 5 = 2, which is color_type_3.
                int itemColorPos = helper.getPosition() % 5;
                ((GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground()).setColor(getResources().getColor(R.color.color_fa));
                ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(ItemColors[itemColorPos]));
                // The type strings must match the server values exactly, because equals is
                // case-sensitive. A type that matches no branch leaves id_type and id_count
                // untouched in this call. Several types share the same count suffix string,
                // count_type3.
                if (item.getType().equals("wordr")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type1));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type1));
                } else if (item.getType().equals("sentencer")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type2));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type2));
                } else if (item.getType().equals("listenwl")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_dictation));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type3));
                } else if (item.getType().equals("selectPicl")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_selectpic));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type3));
                } else if (item.getType().equals("rolel")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_role));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type4));
                } else if (item.getType().equals("sbsr")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_to_read));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type6));
                } else if (item.getType().equals("listens")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_listen_select));
                    helper.setText(R.id.id_count, item.getCount() + getResources().getString(R.string.count_type3));
                }
                // "N" in either case means the type has not been practised yet, so a start button
                // is shown. Any other value, null excepted, shows the best score with a redo
                // label.
                if (item.getTrain().equalsIgnoreCase("N")) {
                    helper.showView(R.id.id_btn);
                    helper.hideView(R.id.id_score_image);
                    helper.setText(R.id.id_btn, getResources().getString(R.string.start_train));
                } else {
                    helper.hideView(R.id.id_btn);
                    helper.showView(R.id.id_score_image);
                    ScoreImage scoreImage = helper.getView(R.id.id_score_image);
                    // ScoreParseUtils turns the hightestScore value from the response into the
                    // number the ScoreImage displays.
                    scoreImage.setValue(ScoreParseUtils.getScore(item.getHightestScore()), getResources().getString(R.string.score_redo));
                }
                // The start button and the score badge start the same "train" load for this row's
                // type. The only difference is which of the two is visible.
                helper.setOnClickListener(R.id.id_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSubjectInfo(mInfo.getModuleId(), item.getType(), "train");
                    }
                });

                // Same action as the start button, so tapping the score redoes the practice.
                helper.setOnClickListener(R.id.id_score_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSubjectInfo(mInfo.getModuleId(), item.getType(), "train");
                    }
                });

            }
        };
        // Pull-to-refresh and load-more are turned off. The list only refreshes through getNetData
        // in onResume.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadEnable(false);
        mXListView.setAdapter(adapter);
        mXListView.setSelector(R.drawable.selector_list_item_bg);
        mXListView.setSelected(false);
        // Created here, on the main thread, so the handler is bound to the main looper. The
        // TimerTask, which runs on the Timer's own thread, therefore hands its UI work to the main
        // thread through this handler. It must exist before the first startTimer, which a row
        // click can only trigger after onInitView.
        mTimerHandler = new TimerHandler();


        // The list positions passed here are one higher than the indexes in mCommentLists, so
        // position 1 maps to the first type. The row click starts the same "train" load as the
        // buttons.
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadSubjectInfo(mInfo.getModuleId(), mCommentLists.get(position - 1).getType(), "train");

            }
        });

    }

    /**
     * Five colours, which matches the "% 5" in convert. Adding or removing an entry without
     * changing that modulus would either skip colours or index past the end.
     */
    private int[] ItemColors = {R.color.color_type_1, R.color.color_type_2, R.color.color_type_3,
            R.color.color_type_4, R.color.color_type_5};

    @Override
    protected void onResume() {
        // The reload is started before the superclass's onResume, on every resume, including the
        // first one after onInitView.
        getNetData();

        super.onResume();
    }

    /**
     * The number of timer ticks before the slow-load dialog appears. With DELAY_TIME 100 and
     * INTERVAL_TIME 1000, tick k happens at about 100 + (k-1)*1000 ms. The tenth tick, at about
     * 9.1 s, takes time from 1 to 0.
     */
    private int TOTAL_COUNT = 10; // 时长 s

    // 延迟时间
    private int DELAY_TIME = 100; // 时间毫秒

    // 固定间隔时间
    private int INTERVAL_TIME = 1000;
    /**
     * Counts down from TOTAL_COUNT. It is written by the timer thread and read by the handler on
     * the main thread.
     */
    private int time = TOTAL_COUNT;


    /*
     *定时器相关代码
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TimerHandler mTimerHandler;

    /**
     * Resets the countdown and schedules a repeating tick. A cancelled java.util.Timer cannot be
     * scheduled again, and one TimerTask cannot be scheduled twice, which is why loadSubjectInfo
     * calls stopTimer first: it clears both fields so fresh ones are created here.
     */
    private void startTimer() {
        time = TOTAL_COUNT;
        if (mTimer == null)
            mTimer = new Timer();

        // Reused only while the field is non-null. After stopTimer both fields are null, so a new
        // Timer and a new task are built.
        if (mTimerTask == null)
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The guard stops the count at 0, so later ticks before cancellation send no
                    // more messages.
                    if (time > 0) {
                        time--;
                        // The UI work is not done on this thread. A what value of 1 is the only
                        // case the handler acts on.
                        Message msg = mTimerHandler.obtainMessage();
                        msg.what = 1;
                        mTimerHandler.sendMessage(msg);
                    }
                }
            };
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, DELAY_TIME, INTERVAL_TIME);
    }

    /**
     * Runs on the main thread. When the countdown has reached 0 and the progress dialog is still
     * up, it replaces that dialog with an icon dialog showing prac_loading.
     */
    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the message that observes 0 does any work. It resets the count and
                    // cancels the timer, so the swap happens at most once per load.
                    if (time == 0) {
                        Timber.d("show lazy loading");
                        time = TOTAL_COUNT;
                        stopTimer();
                        // Once the load has finished, dismissLoadDialog has closed the dialog, and
                        // once the user has cancelled, onCancel has cleared it, so both cases skip
                        // the swap. The new dialog gets no cancel listener here.
                        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                            mMaterialDialog.dismiss();
                            mMaterialDialog = DialogHelper.showIconSnowDialog(UnitDetailActivity.this, R.string.prac_loading);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancels both the Timer and its task and clears both fields, so the next startTimer builds
     * new ones. Calling it when nothing is scheduled does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Stops the timer so no tick posts to a destroyed screen, then unsubscribes the latest request
     * or download if it is still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
        mRequestSub = null;
    }

    String followReadJson = "{\n" +
            "\t\t\"questionList\": [{\n" +
            "\t\t\t\"questionId\": \"2eeebb35-79c9-4c26-9526-10cb509dc420\",\n" +
            "\t\t\t\"sound\": \"http://10.253.1.120:9202/res/fb40c65a75ae41a3aa477d8858474610.mp3\",\n" +
            "\t\t\t\"ratio\": 1.5,\n" +
            "\t\t\t\"sentenceList\": [{\n" +
            "\t\t\t\t\"sentenceId\": \"1eb7ae04-1bc8-4efb-9b80-0451fa1423fa\",\n" +
            "\t\t\t\t\"sort\": 1,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://10.253.1.120:9202/res/a826e268884248878a4d019849382bca.mp3\",\n" +
            "\t\t\t\t\"content\": \"Do you love me?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"sentenceId\": \"717bb2c8-7849-4ea3-a2af-03b164a4a76e\",\n" +
            "\t\t\t\t\"sort\": 2,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://10.253.1.120:9202/res/ff3e54a2049344db9ff8239d71bf8bab.mp3\",\n" +
            "\t\t\t\t\"content\": \"where are you from?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}]\n" +
            "\t\t},{\n" +
            "\t\t\t\"questionId\": \"2eeebb35-79c9-4c26-9526-10cb509dc4201\",\n" +
            "\t\t\t\"sound\": \"http://10.253.1.120:9202/res/fb40c65a75ae41a3aa477d8858474610.mp3\",\n" +
            "\t\t\t\"ratio\": 1.5,\n" +
            "\t\t\t\"sentenceList\": [{\n" +
            "\t\t\t\t\"sentenceId\": \"1eb7ae04-1bc8-4efb-9b80-0451fa1423fa1\",\n" +
            "\t\t\t\t\"sort\": 1,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://10.253.1.120:9202/res/a826e268884248878a4d019849382bca.mp3\",\n" +
            "\t\t\t\t\"content\": \"Do you love me22222?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"sentenceId\": \"717bb2c8-7849-4ea3-a2af-03b164a4a76e1\",\n" +
            "\t\t\t\t\"sort\": 2,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://10.253.1.120:9202/res/ff3e54a2049344db9ff8239d71bf8bab.mp3\",\n" +
            "\t\t\t\t\"content\": \"where are you from222222?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}]\n" +
            "\t\t}]\n" +
            "\t}";
    String followReadJson26 = "{\n" +
            "\t\t\"questionList\": [{\n" +
            "\t\t\t\"questionId\": \"2eeebb35-79c9-4c26-9526-10cb509dc420\",\n" +
            "\t\t\t\"sound\": \"http://media.example/upload/2018102514/01025f852b9f3408fcbf0cc39391d1e6a2ffcd10.mp3\",\n" +
            "\t\t\t\"ratio\": 1.5,\n" +
            "\t\t\t\"sentenceList\": [{\n" +
            "\t\t\t\t\"sentenceId\": \"1eb7ae04-1bc8-4efb-9b80-0451fa1423fa\",\n" +
            "\t\t\t\t\"sort\": 1,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://media.example/upload/2018102514/f81eaeeab5039efab22f673b0e1d33beab4b4e99.mp3\",\n" +
            "\t\t\t\t\"content\": \"I’m Frank Brown. I have a 1._________ and a sister. My brother’s name is Jack. My sister’s name is Anna. I love 2.________, but I don’t play basketball. I play soccer. Jack has a basketball. He and his friends play 3.__________ after class. Anna likes sports, too. She has a white ping-pong ball and two blue ping-pong balls. She and I play 4.__________ after dinner. I think it’s very ?I’m Frank Brown. I have a 1._________ and a sister. My brother’s name is Jack. My sister’s name is Anna. I love 2.________, but I don’t play basketball. I play soccer. Jack has a basketball. He and his friends play 3.__________ after class. Anna likes sports, too. She has a white ping-pong ball and two blue ping-pong balls. She and I play 4.__________ after dinner. I think it’s very I’m Frank Brown. I have a 1._________ and a sister. My brother’s name is Jack. My sister’s name is Anna. I love 2.________, but I don’t play basketball. I play soccer. Jack has a basketball. He and his friends play 3.__________ after class. Anna likes sports, too. She has a white ping-pong ball and two blue ping-pong balls. She and I play 4.__________ after dinner. I think it’s very I’m Frank Brown. I have a 1._________ and a sister. My brother’s name is Jack. My sister’s name is Anna. I love 2.________, but I don’t play basketball. I play soccer. Jack has a basketball. He and his friends play 3.__________ after class. Anna likes sports, too. She has a white ping-pong ball and two blue ping-pong balls. She and I play 4.__________ after dinner. I think it’s very I’m Frank Brown. I have a 1._________ and a sister. My brother’s name is Jack. My sister’s name is Anna. I love 2.________, but I don’t play basketball. I play soccer. Jack has a basketball. He and his friends play 3.__________ after class. Anna likes sports, too. She has a white ping-pong ball and two blue ping-pong balls. She and I play 4.__________ after dinner. I think it’s very \",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"sentenceId\": \"717bb2c8-7849-4ea3-a2af-03b164a4a76e\",\n" +
            "\t\t\t\t\"sort\": 2,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://media.example/upload/2018102514/f81eaeeab5039efab22f673b0e1d33beab4b4e99.mp3\",\n" +
            "\t\t\t\t\"content\": \"It's more than twenty thousand\n" +
            "\n" +
            "kilometres long.\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}]\n" +
            "\t\t},{\n" +
            "\t\t\t\"questionId\": \"2eeebb35-79c9-4c26-9526-10cb509dc4201\",\n" +
            "\t\t\t\"sound\": \"http://media.example/upload/2018102514/01025f852b9f3408fcbf0cc39391d1e6a2ffcd10.mp3\",\n" +
            "\t\t\t\"ratio\": 1.5,\n" +
            "\t\t\t\"sentenceList\": [{\n" +
            "\t\t\t\t\"sentenceId\": \"1eb7ae04-1bc8-4efb-9b80-0451fa1423fa1\",\n" +
            "\t\t\t\t\"sort\": 1,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://media.example/upload/2018102514/f81eaeeab5039efab22f673b0e1d33beab4b4e99.mp3\",\n" +
            "\t\t\t\t\"content\": \"Do you love me22222?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"sentenceId\": \"717bb2c8-7849-4ea3-a2af-03b164a4a76e1\",\n" +
            "\t\t\t\t\"sort\": 2,\n" +
            "\t\t\t\t\"sentenceSound\": \"http://media.example/upload/2018102514/f81eaeeab5039efab22f673b0e1d33beab4b4e99.mp3\",\n" +
            "\t\t\t\t\"content\": \"where are you from222222?\",\n" +
            "\t\t\t\t\"sentenceTime\": 15\n" +
            "\t\t\t}]\n" +
            "\t\t}]\n" +
            "\t}";
    String detail = "{\n" +
            "\t\t\"questionTypeList\": [{\n" +
            "\t\t\t\"type\": \"sentencer\",\n" +
            "\t\t\t\"count\": 1,\n" +
            "\t\t\t\"hightestScore\": null,\n" +
            "\t\t\t\"train\": \"N\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"type\": \"rolel\",\n" +
            "\t\t\t\"count\": 4,\n" +
            "\t\t\t\"hightestScore\": null,\n" +
            "\t\t\t\"train\": \"N\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"type\": \"sbsr\",\n" +
            "\t\t\t\"count\": 1,\n" +
            "\t\t\t\"hightestScore\": null,\n" +
            "\t\t\t\"train\": \"N\"\n" +
            "\t\t}],\n" +
            "\t\t\"moduleName\": \"modal1\",\n" +
            "\t\t\"moduleId\": \"48626079-d8c3-11e8-86a2-f6b27e6f43b3\"\n" +
            "\t}\n";

    /**
     * Loads the questions for one type, downloads their audio and then opens the matching practice
     * screen. Every branch follows the same steps: show the progress dialog on subscribe, fetch,
     * optionally store beans in the local database, download the MP3s on the io scheduler, and on
     * completion stop the timer, dismiss the dialog and start the screen with the extras type,
     * moduleId, fromType "train" and the question list under "Serializables". An unknown type
     * starts the timer but no request.
     */
    public void loadSubjectInfo(final String moduleId, final String type, final String fromType) {
        // Stopping first cancels any timer left from an earlier load, so startTimer can schedule a
        // new one from a full count of ten.
        stopTimer();
        startTimer();
        if (type.equals("wordr") || type.equals("sentencer")) {
            // Both "wordr" and "sentencer" use the same request, and only this branch and the
            // "listenwl" one pass the fromType argument on to the server call.
            mRequestSub = NetManager.getInstance().getSubjectList(moduleId, type, fromType).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).subscribe(new Action1<WsSubjectInfos>() {
                @Override
                public void call(final WsSubjectInfos infos) {
                    DownLoadUtils<WsSubjectInfos> downLoadUtils = new DownLoadUtils<>();
                    // The old SubjectBean rows are cleared before the new ones are written, so the
                    // table holds only this load's questions.
                    DataModel.getInstance().clearDB(SubjectBean.class);
                    DataModel.getInstance().updateDB(SubjectBean.makeSubjectBeanList(infos), SubjectBean.class);
                    // Replaces the fetch subscription in mRequestSub with the download, so
                    // cancelling the dialog from now on stops the download.
                    mRequestSub = downLoadUtils.downLoadMp3s(infos)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    // This runs only if every download finishes without error.
                                    // Because doOnCompleted sits before onErrorReturn, a download
                                    // error never reaches it, so the dialog closes without opening
                                    // the practice screen.
                                    stopTimer();
                                    dismissLoadDialog();
                                    Intent intent = new Intent(UnitDetailActivity.this, BaseSubjectActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("moduleId", moduleId);
                                    intent.putExtra("fromType", "train");
                                    // The list is passed through the Intent as a Serializable, so
                                    // its element type must be serializable for the extra to work.
                                    intent.putExtra("Serializables", (Serializable) infos.getQuestionList());
                                    startActivity(intent);
                                }
                            })
                            .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                // Turns a download error into a single null item followed by
                                // normal completion. The bare subscribe() below then never
                                // receives an error, and only the dialog is dismissed.
                                @Override
                                public ResponseBody call(Throwable throwable) {
                                    dismissLoadDialog();
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed question fetch only closes the dialog and does not stop the timer
                    // started above.
                    dismissLoadDialog();
                }
            });
        } else if (type.equals("listenwl")) {
            // Dictation questions go to DictationBean, cleared first like SubjectBean, and then to
            // DictationActivity.
            mRequestSub = NetManager.getInstance().getDictationInfos(moduleId, fromType).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).subscribe(new Action1<DictationListInfo>() {
                @Override
                public void call(final DictationListInfo dictationInfos) {
                    DownLoadUtils<DictationListInfo> downLoadUtils = new DownLoadUtils<DictationListInfo>();
                    DataModel.getInstance().clearDB(DictationBean.class);
                    DataModel.getInstance().updateDB(DictationBean.makeSubjectBeanList(dictationInfos), DictationBean.class);
                    mRequestSub = downLoadUtils.downLoadMp3s(dictationInfos)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    stopTimer();
                                    dismissLoadDialog();
                                    Intent intent = new Intent(UnitDetailActivity.this, DictationActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("moduleId", moduleId);
                                    intent.putExtra("fromType", "train");
                                    intent.putExtra("Serializables", (Serializable) dictationInfos.getQuestionList());
                                    startActivity(intent);
                                }
                            }).
                                    onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            dismissLoadDialog();
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    stopTimer();
                    dismissLoadDialog();
                }
            });
        } else if (type.equals("selectPicl")) {
            // This request passes the literal "train" rather than fromType.
            mRequestSub = NetManager.getInstance().getPicSelectSubjectList(moduleId, "train").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).subscribe(new Action1<PicSelectInfo>() {
                @Override
                public void call(final PicSelectInfo picSelectInfos) {
                    DownLoadUtils<PicSelectInfo> downLoadUtils = new DownLoadUtils<PicSelectInfo>();
                    // The rows are written without clearing the table first.
                    DataModel.getInstance().updateDB(PicSelectBean.makeSubjectBeanList(picSelectInfos.getQuestionList()), PicSelectBean.class);//keep picSelect in db
                    mRequestSub = downLoadUtils.downLoadMp3s(picSelectInfos)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    stopTimer();
                                    dismissLoadDialog();
                                    // With no questions, the screen stays where it is and only a
                                    // log line is written. The dialog and timer have already been
                                    // stopped, so the user sees nothing happen.
                                    if (picSelectInfos.getQuestionList().size() == 0) {
                                        Timber.d("pic resource null");
                                    } else {
                                        Intent intent = new Intent(UnitDetailActivity.this, PicSelectActivity.class);
                                        intent.putExtra("type", type);
                                        intent.putExtra("moduleId", moduleId);
                                        intent.putExtra("fromType", "train");
                                        intent.putExtra("Serializables", (Serializable) picSelectInfos.getQuestionList());
                                        startActivity(intent);
                                    }

                                }
                            }).
                                    onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            dismissLoadDialog();
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    stopTimer();
                    dismissLoadDialog();
                }
            });
        } else if (type.equals("rolel")) {
            // Role-play questions are not stored in the database. This branch's download error
            // handler also stops the timer.
            mRequestSub = NetManager.getInstance().getRoleSubjectList(moduleId, "train").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).subscribe(new Action1<RoleListInfo>() {
                @Override
                public void call(final RoleListInfo roleInfos) {
                    DownLoadUtils<RoleListInfo> downLoadUtils = new DownLoadUtils<RoleListInfo>();
                    mRequestSub = downLoadUtils.downLoadMp3s(roleInfos)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    stopTimer();
                                    dismissLoadDialog();
                                    Intent intent = new Intent(UnitDetailActivity.this, RoleSubjectActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("moduleId", moduleId);
                                    intent.putExtra("fromType", "train");
                                    intent.putExtra("Serializables", (Serializable) roleInfos.getQuestionList());
                                    startActivity(intent);
                                }
                            }).
                                    onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            stopTimer();
                                            dismissLoadDialog();
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissLoadDialog();
                }
            });
        } else if (type.equals("listens")) {
            // "listens" loads a listen-and-choose set. Like the picture branch, it opens the
            // practice screen only when the question list is not empty.
            mRequestSub = NetManager.getInstance().getListenAfterSummaryData(moduleId, "train").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).subscribe(new Action1<ListenAfterChooseBean>() {
                @Override
                public void call(final ListenAfterChooseBean listenAfterChooseBean) {

                    DownLoadUtils<ListenAfterChooseBean> downLoadUtils = new DownLoadUtils<ListenAfterChooseBean>();
                    mRequestSub = downLoadUtils.downLoadMp3s(listenAfterChooseBean)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    stopTimer();
                                    dismissLoadDialog();
                                    List<ListenAfterChooseBean.QuestionListBean> questionListBeans = listenAfterChooseBean.getQuestionList();
                                    if (questionListBeans.size() == 0) {
                                        Timber.d("listen resource null");
                                    } else {
                                        Intent intent = new Intent(UnitDetailActivity.this, ListeningAfterChoose.class);
                                        intent.putExtra("type", type);
                                        intent.putExtra("moduleId", moduleId);
                                        // false here signals ListeningAfterChoose that this is a
                                        // practice run rather than a detail view.
                                        intent.putExtra("isDetails", false);
                                        intent.putExtra("fromType", "train");
                                        intent.putExtra("Serializables", (Serializable) questionListBeans);
                                        startActivity(intent);
                                    }


                                }
                            }).
                                    onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            dismissLoadDialog();
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    stopTimer();
                    dismissLoadDialog();
                }
            });
        } else if (type.equals("sbsr")) {
            // Only this branch's fetch is tied to the activity lifecycle through bindToLifecycle.
            // The download that follows is not.
            mRequestSub = NetManager.getInstance().getFollowReadSubjectList(moduleId, "train").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoadDialog(R.string.prac_loading);
                }
            }).compose(this.<FollowReadListInfo>bindToLifecycle()).subscribe(new Action1<FollowReadListInfo>() {
                @Override
                public void call(final FollowReadListInfo followReadListInfo) {
                    DownLoadUtils<FollowReadListInfo> downLoadUtils = new DownLoadUtils<FollowReadListInfo>();

                    mRequestSub = downLoadUtils.downLoadMp3s(followReadListInfo)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    stopTimer();
                                    // Called after the download finishes and before the Intent is
                                    // built, so the question list passed along has already been
                                    // through acquireAllAudioDuring.
                                    FollowReadListInfo.acquireAllAudioDuring(followReadListInfo);
                                    dismissLoadDialog();
                                    Intent intent = new Intent(UnitDetailActivity.this, FollowReadSubjectActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("moduleId", moduleId);
                                    intent.putExtra("fromType", "train");
                                    intent.putExtra("Serializables", (Serializable) followReadListInfo.getQuestionList());
                                    startActivity(intent);
                                }
                            }).
                                    onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
                                            stopTimer();
                                            dismissLoadDialog();
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    stopTimer();
                    dismissLoadDialog();
                }
            });
        }

    }



    @Override
    public int getContentView() {
        // The layout must contain xlv_listview and id_unit, which the generated binder looks up as
        // required views.
        return R.layout.fragment_unit_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }
    /**
     * Removing the cancel listener means a later cancel of this dialog no longer unsubscribes
     * mRequestSub. The field keeps pointing at the dismissed dialog.
     */
    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    /**
     * Each call asks DialogHelper for a new progress dialog and overwrites mMaterialDialog with
     * it. This activity is set as the cancel listener so that the user can abort the running
     * request.
     */
    private void showLoadDialog(int contentID) {
        mMaterialDialog = DialogHelper.showProgressDialog(this, contentID, this);
        mMaterialDialog.setContent(contentID);
        if (!mMaterialDialog.isShowing()) {
            mMaterialDialog.show();
        }
        mMaterialDialog.setOnCancelListener(this);
    }
    /**
     * Runs when the user cancels the progress dialog. It stops the latest request or download and
     * clears the dialog reference, so the timer handler will not replace a dialog the user has
     * dismissed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
        if (mMaterialDialog != null) {
            mMaterialDialog = null;
        }
    }
}
