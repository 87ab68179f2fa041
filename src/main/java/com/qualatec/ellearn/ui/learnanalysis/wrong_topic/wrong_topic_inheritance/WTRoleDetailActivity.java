/*
 * Shows the scored role-play detail for a set of wrong questions and adds a bottom bar that lets
 * the learner redo them. onInitData reads the question ids, source type and result id from the
 * intent and packs them into a WrongTopicPostInfo before the parent's init runs. getData then
 * fills the list from the per-result preference cache, or from the network when nothing is cached.
 * The redo button fetches the redo question set, downloads its audio and then starts
 * RoleSubjectActivity. When a WrongTopicRoleBean is posted on EventBus, onEventMessage rebuilds
 * the list, switches the bar into its result mode and replaces the question ids that the next redo
 * will send.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.net.entity.RoleListInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.history.RoleDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicRoleBean;
import com.qualatec.ellearn.ui.result.RoleDetailBean;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnCancelListener so that cancelling the progress dialog from showLoadDialog
 * unsubscribes whatever request mRequestSub currently holds.
 */
public class WTRoleDetailActivity extends RoleDetailActivity implements DialogInterface.OnCancelListener {

    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;

    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;

    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;

    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;

    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;

    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;

    /**
     * Inflated from wrong_topic_header. mCorrect and mNotCorrect are looked up inside it and
     * toggled by showWrongTopicLayout.
     */
    private View headerView;

    private TextView mCorrect;
    private TextView mNotCorrect;

    /**
     * Set only from an event. True when the last submission left no failing section, and it picks
     * which half of the result-mode bar is shown.
     */
    private boolean mWrongTopicDoState = false;
    /**
     * Number of failing sections taken from the event and inserted into the not-correct banner.
     */
    private int mWrongTitleNum = 0;
    /**
     * In "wrong_topic_list" mode the redo button is wired up. In "wrong_topic_list_state" mode the
     * result bar is shown. When this is empty or null, showWrongTopicLayout leaves the bottom
     * layout untouched.
     */
    private String mWrongTopicType;
    private String mSourceType = "";
    /**
     * Request body for both the list load and the redo. onEventMessage replaces it so that a later
     * redo posts the ids carried by the event.
     */
    private WrongTopicPostInfo questionsIdBean;
    /**
     * One handle reused for the list load, the redo request and the audio download. Each
     * assignment replaces the previous one, so onCancel and onDestroy can stop only the latest.
     */
    Subscription mRequestSub;
    /**
     * Shared by getRoleData's progress dialog and showLoadDialog, so a dialog created by either
     * one may be reused by the other.
     */
    private MaterialDialog mMaterialDialog;

    private List<String> mQuestions = new ArrayList<>();
    private int mPosition;
    private String mResultId;

    @Override
    public void onInitView() {
        // Runs first so that mRoleDetailList and mRoleDetailAdapter exist before the header is
        // inflated against the list and the adapter is notified.
        super.onInitView();

        // Inflating with the list as parent and attach set to false gives the header the list's
        // layout params without adding it to the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.wrong_topic_header, mRoleDetailList, false);
        mCorrect = (TextView) headerView.findViewById(R.id.correct_right);
        mNotCorrect = (TextView) headerView.findViewById(R.id.not_correct_right);
        // mWrongTopicDoState is still false at this point, so result mode shows the not-correct
        // banner until an event arrives.
        showWrongTopicLayout();
        // Registered here and unregistered in onDestroy, so events are only received between those
        // two calls.
        EventBus.getDefault().register(this);
        mRoleDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mSourceType = getIntent().getStringExtra("sourceType");
        // Unchecked cast of the serialized extra. It is null if the caller did not put
        // "questions".
        mQuestions = (List<String>) getIntent().getSerializableExtra("questions");
        mPosition = getIntent().getIntExtra("wtposition", 0);
        mResultId = getIntent().getStringExtra("result_id");
        // Built before super.onInitData so the body that getData posts is ready whenever the
        // parent triggers loading.
        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);
        super.onInitData(savedInstanceState);
    }

    @Override
    public void getData() {
        getRoleData();
    }

    private void getRoleData() {
        // Locally cached wrong-topic data takes precedence over a network request
        final RoleDetailInfo roleDetailInfo = RoleDetailInfo
                .JsonToObject(PreferencesModel.getInstance().getWTData("wt_role" + mResultId));
        // The cache key "wt_role"+mResultId is written by WTRoleSubjectActivity only after a
        // submission that left failing sections. Each detail entry i is expanded into beans with i
        // as its section index.
        if (roleDetailInfo != null) {
            mData.clear();
            for (int i = 0; i < roleDetailInfo.getDetailList().size(); i++) {
                mData.addAll(RoleDetailBean.makeListInfoToBean(roleDetailInfo.getDetailList().get(i), i));
            }
            showContent();
        } else {
            // doOnSubscribe creates the progress dialog before the request starts, which is why
            // both the success and the error callback can dismiss mMaterialDialog.
            mRequestSub = NetManager.getInstance().getWTIRoleDetailData(questionsIdBean).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mMaterialDialog = DialogHelper.showProgressDialog(WTRoleDetailActivity.this, "加载中....");
                }
            }).subscribe(new Action1<RoleDetailInfo>() {
                @Override
                public void call(RoleDetailInfo roleDetailInfo) {
                    mMaterialDialog.dismiss();
                    mData.clear();
                    // The network reply carries its entries in resultList. Copying them into
                    // detailList lets the same expansion loop as the cache path read them.
                    roleDetailInfo.setDetailList(roleDetailInfo.getResultList());
                    for (int i = 0; i < roleDetailInfo.getDetailList().size(); i++) {
                        mData.addAll(RoleDetailBean.makeListInfoToBean(roleDetailInfo.getDetailList().get(i), i));
                    }
                    if (mRoleDetailAdapter != null) {
                        mRoleDetailAdapter.notifyDataSetChanged();
                    }
                    showContent();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mMaterialDialog.dismiss();
                    showEmpty();
                }
            });
        }
    }

    /**
     * Called both from onInitView and from every event. It sets visibilities and re-attaches click
     * listeners each time, so repeated calls simply overwrite the earlier listeners.
     */
    private void showWrongTopicLayout() {
        if (!TextUtils.isEmpty(mWrongTopicType)) {
            mWongTopicBottomLayout.setVisibility(View.VISIBLE);
            if (mWrongTopicType.equals("wrong_topic_list")) {
                mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrongTopicReDo();
                    }
                });
            } else if (mWrongTopicType.equals("wrong_topic_list_state")) {
                mReDoWrongTitle.setVisibility(View.GONE);
                // Every section passed: the correct text and a single finish button are shown, and
                // the two-button row is hidden.
                if (mWrongTopicDoState) {
                    mCorrect.setVisibility(View.VISIBLE);
                    mNotCorrect.setVisibility(View.GONE);
                    mDoFinishBack.setVisibility(View.VISIBLE);
                    mWrongTopicBottomTwoLayout.setVisibility(View.GONE);
                    mDoFinishBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // Builds HTML with the count in #FF5711 between two white segments.
                    // Html.fromHtml turns the font tags into colored spans, so with mWrongTitleNum
                    // 2 only the middle "2" is orange.
                    String value = "<font color='#ffffff'>" + "还有" + "</font>" +
                            "<font color='#FF5711'>" + mWrongTitleNum + "</font>" + "<font color='#ffffff'>" + "道错题未达标!" + "</font>";
                    mNotCorrect.setText(Html.fromHtml(value));

                    mCorrect.setVisibility(View.GONE);
                    mNotCorrect.setVisibility(View.VISIBLE);
                    mDoFinishBack.setVisibility(View.GONE);
                    mWrongTopicBottomTwoLayout.setVisibility(View.VISIBLE);

                    mWrongTopicBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    mContinueDoTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrongTopicReDo();
                        }
                    });
                }
            }
        }
    }

    /**
     * A two-step chain. The first request returns a RoleListInfo, and its audio is then downloaded
     * on the io scheduler. Only when that download completes is the dialog dismissed and
     * RoleSubjectActivity started with the question list, "wrong_topic_list" mode and the result
     * id.
     */
    private void wrongTopicReDo() {
        mRequestSub = NetManager.getInstance().getWTIRoleDetailRedoData(questionsIdBean)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadDialog(R.string.prac_loading);
                    }
                })
                .subscribe(new Action1<RoleListInfo>() {
                    @Override
                    public void call(final RoleListInfo roleInfos) {
                        final DownLoadUtils<RoleListInfo> downLoadUtils = new DownLoadUtils<>();
                        // Reassigning mRequestSub to the download subscription means that
                        // cancelling the dialog during the download stops the download rather than
                        // the finished first request.
                        mRequestSub = downLoadUtils.downLoadMp3s(roleInfos).subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io()).doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        dismissLoadDialog();
                                        Intent intent = new Intent(WTRoleDetailActivity.this, RoleSubjectActivity.class);
                                        intent.putExtra("type", "rolel");
                                        // Checked in this order, so a source type containing both
                                        // letters maps to "train". When it contains neither, no
                                        // fromType extra is added.
                                        if (mSourceType.contains("P")) {
                                            intent.putExtra("fromType", "train");
                                        } else if (mSourceType.contains("H")) {
                                            intent.putExtra("fromType", "task");
                                        }
                                        intent.putExtra("wrong_topic_type", "wrong_topic_list");
                                        intent.putExtra("Serializables", (Serializable) roleInfos.getQuestionList());
                                        intent.putExtra("resultId", mResultId);
                                        startActivity(intent);
                                    }
                                }).onErrorReturn(new Func1<Throwable, ResponseBody>() {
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
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * The dialog is created once and reused afterwards. Its content is updated, it is shown again
     * if hidden, and the cancel listener is re-attached because dismissLoadDialog clears it.
     */
    private void showLoadDialog(int contentID) {
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, contentID, this);
        } else {
            mMaterialDialog.setContent(contentID);
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
            mMaterialDialog.setOnCancelListener(this);
        }
    }

    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            // Clearing the listener keeps a later dismissal or cancel from unsubscribing a request
            // that has nothing to do with this dialog.
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The isUnsubscribed check makes cancelling a no-op when no request is running or the last
        // one has already ended.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending callbacks from touching the dialog or starting activities
        // after destruction.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views and the adapter can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(WrongTopicRoleBean wrongTopicRoleBean) {
        if (wrongTopicRoleBean != null) {
            mWrongTopicDoState = wrongTopicRoleBean.isCorrect();
            mWrongTitleNum = wrongTopicRoleBean.getWrongTitleNum();
            mWrongTopicType = wrongTopicRoleBean.getWrongTopicType();
            showWrongTopicLayout();
            RoleDetailInfo roleDetailInfo = wrongTopicRoleBean.getRoleDetailInfo();
            // mData is rebuilt from scratch, with the header bean of type -1 first and then every
            // section from the event's detail info in index order.
            mData.clear();
            // Header entry showing the number of remaining wrong topics
            RoleDetailBean roleDetailBean = new RoleDetailBean();
            roleDetailBean.setType(-1);
            roleDetailBean.setTitleNum(mWrongTitleNum);
            mData.add(roleDetailBean);
            for (int i = 0; i < roleDetailInfo.getDetailList().size(); i++) {
                mData.addAll(RoleDetailBean.makeListInfoToBean(roleDetailInfo.getDetailList().get(i), i));
            }
            mRoleDetailAdapter.notifyDataSetChanged();
            showContent();
            // A fresh body carrying the event's question ids. In this flow these are the ids of
            // the sections that failed, so a further redo covers only those.
            questionsIdBean = new WrongTopicPostInfo();
            questionsIdBean.setQuestionIds(wrongTopicRoleBean.getQuestions());
            questionsIdBean.setSourceType(mSourceType);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
