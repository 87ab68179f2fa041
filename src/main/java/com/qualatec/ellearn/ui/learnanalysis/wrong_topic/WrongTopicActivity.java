/*
 * Shows a pull-to-refresh list of mistake groups, with header rows that carry a time, and opens a
 * detail screen when an entry is tapped. onInitView wires the PullRecyclerView, the inner adapter
 * and a RecyclerDataHelper around one shared mMistakeList, and the helper drives page loads
 * through the presenter. The presenter reports back through updateView, emptyView and loadFailed,
 * and onResume resets to page 1 and refreshes each time the screen returns. A tap is routed by
 * source type and item type. Two item types first try cached JSON from preferences and otherwise
 * fetch details over the network behind a progress dialog, and onDestroy releases that
 * subscription and dialog.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.WrongTopicListBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTDictionPracActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTFollowReadDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTListenAfterChooseActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTPicSelectActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTPracDetailsActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTRoleDetailActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.view.popupmenu.CommonPopupWindow;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class WrongTopicActivity extends TitleActivity implements WrongTopicContract.View {

    @Bind(R.id.wrong_topic_list)
    PullRecyclerView mWrongTopicRv;
    private WrongTopicAdapter mWTAdapter;
    /**
     * The same list instance is handed to the adapter and to the helper, so both see one set of
     * rows; it is never reassigned.
     */
    private List<WrongTopicListBean> mMistakeList = new ArrayList<>();
    private WrongTopicPresenter mWTPresenter;
    private CommonPopupWindow popupWindow;
    private MaterialDialog mMaterialDialog;
    /**
     * Colour resource ids picked by row position modulo 5 in convert, not by mRand.
     */
    int[] randomColor = new int[]{R.color.color_type_1, R.color.color_type_2,
            R.color.color_type_3, R.color.color_type_4, R.color.color_type_5};
    /**
     * Holds the adapter position of the last tapped entry, read at click time; -1 until an entry
     * is tapped.
     */
    private int mPositionRefresh = -1;
    private RecyclerDataHelper<WrongTopicListBean> helper;
    /**
     * Only the most recent detail request is kept; a new tap overwrites it, and onDestroy
     * unsubscribes whichever one is held then.
     */
    private Subscription mDetailSubscription;
    Random mRand = new Random();

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.wrong_topic));
        setLeftBtn(R.drawable.return_left_b);
        setRightBtn(R.drawable.question_mark);
    }

    @Override
    public int getContentView() {
        return R.layout.wrong_topic_list;
    }

    /**
     * Creates the presenter only once, so every call returns the same instance that onInitView and
     * onResume use through mWTPresenter.
     */
    @Override
    public BasePresenter initPresenter() {
        if (null == mWTPresenter) {
            mWTPresenter = new WrongTopicPresenter();
        }
        return mWTPresenter;
    }

    @Override
    public void onRightClick(View v) {
        //弹出说明popuWindow
        if (null == popupWindow || !popupWindow.isShowing()) {
            // A new popup is built only when none exists or the last one is no longer showing, so
            // tapping again while it is open does nothing.
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.wrong_topic_instruction)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            // Only the instruction layout is handled; its back button is the way
                            // this code closes the popup.
                            switch (layoutResId) {
                                case R.layout.wrong_topic_instruction:
                                    Button backBtn = (Button) view.findViewById(R.id.back);
                                    backBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The null check guards the click against a popup
                                            // reference that was never assigned.
                                            if (null != popupWindow) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    }).create();
            // Anchored to the window's content root and centred, with zero offsets, over the whole
            // screen.
            popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mWrongTopicRv.setLayoutManager(new XLinearLayoutManager(this));
        // Inserts 10dp of transparent space between rows rather than a visible line.
        mWrongTopicRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.dimen_10dp), R.color.transparent));
        mWTAdapter = new WrongTopicAdapter(this, R.layout.wrong_topic_type_content, mMistakeList);
        mWrongTopicRv.setAdapter(mWTAdapter);
        mWrongTopicRv.enablePullRefresh(true);

        // The helper gets the presenter, view, adapter and list together; it must be built after
        // the adapter is set and before onResume, which calls helper without a null check.
        helper = new RecyclerDataHelper<WrongTopicListBean>(mWTPresenter, mWrongTopicRv, mWTAdapter, mMistakeList);
        // Starts the first load as soon as the view is set up.
        helper.autoFresh();
        helper.setIRListener(new RecyclerDataHelper.IRemoveTimeListener<WrongTopicListBean>() {

            @Override
            public void removeTimeRedundancy(List<WrongTopicListBean> mUncheckTargetList) {
                // Whatever list the helper passes is handed to the presenter's replaceOldData
                // unchanged.
                mWTPresenter.replaceOldData(mUncheckTargetList);
            }
        });

    }

    /**
     * 获取服务器数据后显示内容
     */
    @Override
    public void updateView(List<WrongTopicBean.MistakeListBean> mistakeListBeans) {
        // The list argument is ignored; rows come from mMistakeList, so this only switches the
        // screen to its content state.
        showContent();
    }

    @Override
    public void emptyView() {
        showEmpty();
    }

    @Override
    public void loadFailed(String error) {
        // The error text is shown as given, with no fallback message when it is null or empty.
        ToastUtils.show(error);
    }


    @Override
    public int getRecyclerAction() {
        // Returns 0 when the view is not bound yet instead of throwing.
        return mWrongTopicRv != null ? mWrongTopicRv.getmCurrentAction() : 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次返回页面都从第一页重新拉取
        mWTPresenter.setCurrentPage(1);
        // The page is reset to 1 before this refresh, so returning from a detail screen reloads
        // from the start.
        helper.autoFreshNoPull();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending detail request from dismissing the dialog or starting a
        // screen after the activity is gone.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        // Closing a dialog that is still showing prevents it from outliving its window.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Adapter over mMistakeList with two row kinds: header rows (view type 1), which also show a
     * time, and plain rows from the base layout.
     */
    private class WrongTopicAdapter extends BaseRecyclerAdapter<WrongTopicListBean> {


        public WrongTopicAdapter(Context context, int layoutResId, List<WrongTopicListBean> data) {
            super(context, layoutResId, data);
        }

        //创建viewholder时，多布局设定
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            if (viewType == 1) {
                // Header rows use the time-line layout, inflated with no parent; every other view
                // type falls through to the base adapter's layout.
                View timeLineView = LayoutInflater.from(WrongTopicActivity.this).inflate(R.layout.wrong_topic_line_time, null);
                viewHolder = new BaseViewHolder(timeLineView);
            } else {
                viewHolder = super.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        //区分不同的布局：表头条目为1
        @Override
        public int getItemViewType(int position) {
            // Checks the size and bounds before get(position), so a position outside the list
            // falls back to the base type instead of throwing.
            return mMistakeList.size() > 0 && position < mMistakeList.size() && mMistakeList.get(position).isHeader() ? 1 : super.getItemViewType(position);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final WrongTopicListBean item) {
            // Only header rows get the time text; the name, type, count and colour below are set
            // for header rows as well.
            if (getItemViewType(holder.getAdapterPosition()) == 1) {
                holder.setText(R.id.time_line, item.getTime());
            }
            // Empty or zero lists never reach here, since convert runs per bound row.
            holder.setText(R.id.item_name, item.getMistakeListBean().getResourceName());
            holder.setText(R.id.item_type, item.getTypeContent());
            String mistakeStr = "<font color='#FF5711'>" + item.getMistakeListBean().getCount() + "</font>" + "<font color='#888888'>道错题</font>";
            // The count is shown in orange followed by a grey label; for a count of 3 the string
            // starts with <font color='#FF5711'>3</font>.
            holder.setText(R.id.wrong_topic_num, Html.fromHtml(mistakeStr));

            // The colour index follows the holder position, e.g. position 7 gives 7 % 5 = 2, so
            // color_type_3, and the pattern repeats every five rows.
            int iRandomColor = holder.getPosition() % 5;
            ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(randomColor[iRandomColor]);

            // If the marker carries a plain tag, that colour resource is used.
            Integer typeColor = (Integer) holder.getView(R.id.id_type_color).getTag();
            if (typeColor != null) {
                ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(mContext.getResources().getColor(typeColor));
            } else {
                ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(mContext.getResources().getColor(randomColor[iRandomColor]));
                // Otherwise the colour for the index is resolved and also stored under the
                // id_type_color key.
                holder.getView(R.id.id_type_color).setTag(R.id.id_type_color, randomColor[iRandomColor]);
            }

            // The details button and the whole row open the same detail flow.
            holder.getView(R.id.btn_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intoItemDetail(item);
                    // The position is read at click time, so it reflects moves since the row was
                    // bound.
                    mPositionRefresh = holder.getAdapterPosition();
                }
            });

            //点击条目view进入详情
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intoItemDetail(item);
                    mPositionRefresh = holder.getAdapterPosition();
                }
            });

        }

        /**
         * Routes by source type: "CH" and "CP" go to practice detail screens chosen by item type,
         * "PH" and "PP" go to the exam result screen, and any other source type does nothing.
         */
        private void intoItemDetail(final WrongTopicListBean item) {
            switch (item.getMistakeListBean().getSourceType()) {
                case "CH":
                case "CP":
                    final String resultId = item.getMistakeListBean().getTaskResultId();
                    // The intent is final so the network callbacks below can fill it in and start
                    // it later.
                    final Intent intent = new Intent();
                    intent.putExtra("type", item.getType());
                    intent.putExtra("result_id", resultId);
                    intent.putExtra("fromType", item.getFromType());
                    intent.putExtra("wrong_topic_type", "wrong_topic_list");
                    intent.putExtra("sourceType", item.getMistakeListBean().getSourceType());
                    // The cast to Serializable throws at runtime if the question id list does not
                    // implement it.
                    intent.putExtra("questions", (Serializable) item.getMistakeListBean().getQuestionIds());
                    // A null item type throws here; types are matched exactly and
                    // case-sensitively.
                    if (item.getType().equals("rolel")) {
                        intent.setClass(WrongTopicActivity.this, WTRoleDetailActivity.class);
                        startActivity(intent);
                    } else if (item.getType().equals("listenwl")) {
                        intent.setClass(WrongTopicActivity.this, WTDictionPracActivity.class);
                        startActivity(intent);
                    } else if (item.getType().equals("sbsr")) {
                        intent.setClass(WrongTopicActivity.this, WTFollowReadDetailActivity.class);
                        startActivity(intent);
                    } else if (item.getType().equals("listens")) { //行为：提取本地/重新请求
                        // The cache key is the prefix plus the result id, e.g. "wt_ls_select42"
                        // for result id 42; a null result from the parse means no usable cache and
                        // falls through to the network.
                        ListenAfterChooseResultBean lfChooseResultBean = ListenAfterChooseResultBean.JsonToObject(PreferencesModel.getInstance().getWTData("wt_ls_select"+resultId));
                        if (lfChooseResultBean != null) {
                            intent.setClass(WrongTopicActivity.this, WTListenAfterChooseActivity.class);
                            intent.putExtra("isDetails", true);
                            intent.putExtra("Serializables", lfChooseResultBean);
                            startActivity(intent);
                        } else {
                            // The request carries only the question ids and the source type of the
                            // tapped entry.
                            WrongTopicPostInfo questionsIdBean = new WrongTopicPostInfo();
                            questionsIdBean.setQuestionIds(item.getMistakeListBean().getQuestionIds());
                            questionsIdBean.setSourceType(item.getMistakeListBean().getSourceType());
                            mDetailSubscription = NetManager.getInstance().getWTIListenAfterDetailData(questionsIdBean)
                                    .doOnSubscribe(new Action0() {
                                        @Override
                                        public void call() {
                                            // The dialog is stored in the field so the callbacks
                                            // and onDestroy can close it.
                                            mMaterialDialog = DialogHelper.showProgressDialog(WrongTopicActivity.this, "加载中....");
                                        }
                                    })
                                    .subscribe(new Observer<ListenAfterChooseResultBean>() {

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On failure the error is printed, a message is
                                            // shown and no screen opens.
                                            mMaterialDialog.dismiss();
                                            e.printStackTrace();
                                            ToastUtils.show("加载失败");
                                        }

                                        @Override
                                        public void onNext(ListenAfterChooseResultBean listenAfterChooseResultBean) {
                                            // The fetched bean is passed the same way as the
                                            // cached one, so the detail screen gets one shape
                                            // either way.
                                            mMaterialDialog.dismiss();
                                            intent.setClass(WrongTopicActivity.this, WTListenAfterChooseActivity.class);
                                            intent.putExtra("isDetails", true);
                                            intent.putExtra("Serializables", listenAfterChooseResultBean);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    } else if (item.getType().equals("selectPicl")) {
                        // The same cache-then-network pattern, keyed as "wt_ls_pic" plus the
                        // result id.
                        PicSelectDetailInfo picSelectDetailInfo1 = PicSelectDetailInfo.JsonToObject(PreferencesModel.getInstance().getWTData("wt_ls_pic"+resultId));
                        if (picSelectDetailInfo1 != null) {
                            intent.setClass(WrongTopicActivity.this, WTPicSelectActivity.class);
                            intent.putExtra("isDetails", true);
                            // The PicSelectBean table is cleared before it is refilled, so rows
                            // from an earlier entry are not left behind.
                            DataModel.getInstance().clearDB(PicSelectBean.class);
                            DataModel.getInstance().updateDB(PicSelectBean.makeDetailSubjectBeanList(picSelectDetailInfo1), PicSelectBean.class);
                            intent.putExtra("Serializables", (Serializable) PicSelectBean.makeDetailToInfo(picSelectDetailInfo1));
                            startActivity(intent);
                        } else {
                            WrongTopicPostInfo questionsIdBean = new WrongTopicPostInfo();
                            questionsIdBean.setQuestionIds(item.getMistakeListBean().getQuestionIds());
                            questionsIdBean.setSourceType(item.getMistakeListBean().getSourceType());
                            // Unlike the branch above, the network error here is not printed.
                            mDetailSubscription = NetManager.getInstance().getWTIPicSelectDetailData(questionsIdBean)
                                    .doOnSubscribe(new Action0() {
                                        @Override
                                        public void call() {
                                            mMaterialDialog = DialogHelper.showProgressDialog(WrongTopicActivity.this, "加载中....");
                                        }
                                    })
                                    .subscribe(new Action1<PicSelectDetailInfo>() {
                                        @Override
                                        public void call(PicSelectDetailInfo picSelectDetailInfo) {
                                            mMaterialDialog.dismiss();
                                            // The server's result list is copied into a fresh info
                                            // object as its detail list, so the same conversion
                                            // used on the cached path applies.
                                            PicSelectDetailInfo picSelectDetailInfo1 = new PicSelectDetailInfo();
                                            picSelectDetailInfo1.setDetailList(picSelectDetailInfo.getResultList());

                                            intent.setClass(WrongTopicActivity.this, WTPicSelectActivity.class);
                                            intent.putExtra("isDetails", true);
                                            DataModel.getInstance().clearDB(PicSelectBean.class);
                                            DataModel.getInstance().updateDB(PicSelectBean.makeDetailSubjectBeanList(picSelectDetailInfo1), PicSelectBean.class);
                                            intent.putExtra("Serializables", (Serializable) PicSelectBean.makeDetailToInfo(picSelectDetailInfo1));
                                            startActivity(intent);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On failure the dialog is closed, a message is
                                            // shown and nothing is opened.
                                            mMaterialDialog.dismiss();
                                            ToastUtils.show("加载失败");
                                        }
                                    });
                        }

                    } else {
                        // Every other item type under CH or CP opens the generic practice detail
                        // screen.
                        intent.setClass(WrongTopicActivity.this, WTPracDetailsActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "PH":
                case "PP":
                    // A null question id list throws on toArray below.
                    List<String> questionIds = item.getMistakeListBean().getQuestionIds();
                    Intent examIntent = new Intent(WrongTopicActivity.this, ExamResultActivity.class);
                    // The exam screen is opened with state 0, with the task result id, question
                    // ids, source type and question type as extras.
                    examIntent.putExtra("WRONG_TOPIC_STATE", 0);
                    examIntent.putExtra("taskresultid", item.getMistakeListBean().getTaskResultId());
                    // Passing a sized array makes toArray fill that array, giving a String[] of
                    // exactly the list's length.
                    examIntent.putExtra("QUESTION_IDS", questionIds.toArray(new String[questionIds.size()]));
                    examIntent.putExtra("SOURCE_TYPE", item.getMistakeListBean().getSourceType());
                    examIntent.putExtra("QUESTION_TYPE", item.getMistakeListBean().getQuestionType());
                    startActivity(examIntent);
                    break;
            }

        }
    }
}
