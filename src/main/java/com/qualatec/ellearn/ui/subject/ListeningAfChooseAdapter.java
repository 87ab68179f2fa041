/*
 * Lists the items of one page of a listen-then-choose exercise, each row holding a nested list of
 * lettered options. In answering mode it reads items from the question beans and records taps into
 * the shared selection-save structure. In detail mode it reads result beans and colours each
 * option by its status. The page index given to the constructor picks both the item list and the
 * matching save entry. Each row's child adapter is pointed at its item with setData before it is
 * refreshed. getCurentPageUndo and getAnswers read the saved selections back.
 */
package com.qualatec.ellearn.ui.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseSelectSave;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 听后选择题
 */
public class ListeningAfChooseAdapter extends RecyclerView.Adapter<ListeningAfChooseAdapter.ListenViewHolder> {

    private Context mContext;
    /**
     * Chooses the mode for every bind: true shows result details, false records answers.
     */
    private boolean  isShowDetail;
    private List<ListenAfterChooseBean.QuestionListBean> mQuestionList;
    private List<ListenAFChooseResultDetailBean> mAnswerDetailLists;
    //数据保存
    private List<ListenAfterChooseSelectSave.QuestionList> mOptionSelectedList;
    //数据
    private List<ListenAfterChooseBean.QuestionListBean.ItemListBean> mItemLists;
    private List<ListenAFChooseResultDetailBean.ItemDetailBean> mItemDetailLists;
    /**
     * Index of the page this adapter shows, used for the question, detail and save lists alike.
     */
    private int mPagePosition;

    public ListeningAfChooseAdapter(Context context, List<ListenAfterChooseBean.QuestionListBean> questionList, List<ListenAfterChooseSelectSave.QuestionList> optionSelectedList, List<ListenAFChooseResultDetailBean> answerDetailLists, boolean isShowDetail, int pagePosition) {
        this.mContext = context;
        this.isShowDetail = isShowDetail;
        this.mQuestionList = questionList;
        this.mAnswerDetailLists = answerDetailLists;
        mOptionSelectedList = optionSelectedList;
        mPagePosition = pagePosition;

        // Only the list for the chosen mode is loaded; the other stays null.
        if (!isShowDetail) {
            mItemLists = mQuestionList.get(mPagePosition).getItemList();
        } else {
            mItemDetailLists = mAnswerDetailLists.get(mPagePosition).getItemList();
        }
    }

    @Override
    public ListenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listen_choose_adapter, parent, false);
        return new ListenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListenViewHolder holder, int position) {
        if (isShowDetail) {
            holder.mQuestionContent.setText(CommonUtils.fromHtml(mItemDetailLists.get(position).getItemContent()));

            // setData must run before the refresh, because the child adapter reads its counts and
            // options through the parent position it stores.
            holder.mChildAdapter.setData(position);
            holder.mChildAdapter.notifyDataSetChanged();

            // Items whose result status is "undo" show the unanswered marker; any other status
            // hides it.
            if ("undo".equals(mItemDetailLists.get(position).getStatus())) {
                holder.imageUndo.setVisibility(View.VISIBLE);
            } else {
                holder.imageUndo.setVisibility(View.GONE);
            }

            // The last row hides its divider, so no line is drawn below the final item.
            if (position == mItemDetailLists.size() - 1) {
                holder.mDividerLine.setVisibility(View.GONE);
            } else {
                holder.mDividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mQuestionContent.setText(CommonUtils.fromHtml(mItemLists.get(position).getItemContent()));

            holder.mChildAdapter.setData(position);
            holder.mChildAdapter.notifyDataSetChanged();

            if (position == mItemLists.size() - 1) {
                holder.mDividerLine.setVisibility(View.GONE);
            } else {
                holder.mDividerLine.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return isShowDetail ? mItemDetailLists.size() : mItemLists.size();
    }

    //得到当前页未答题个数
    public int getCurentPageUndo() {
        List<ListenAfterChooseSelectSave.QuestionList.ItemList> itemLists = mOptionSelectedList.get(mPagePosition).getmItemList();
        int undoCount = 0;
        for (ListenAfterChooseSelectSave.QuestionList.ItemList itemList : itemLists) {
            List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists = itemList.getmOptionList();
            for (ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList : optionLists) {
                if (optionList.isSelected()) {
                    undoCount++;
                    break;
                }
            }
        }
        return itemLists.size() - undoCount;
    }

    /**
     * Returns the saved option ids of one item on this page, in option order. An empty list means
     * nothing is selected; for a multi-select with B and D picked it holds those two ids.
     */
    public List<String> getAnswers(int itemPosition) {
        ListenAfterChooseSelectSave.QuestionList.ItemList itemList = mOptionSelectedList.get(mPagePosition).getmItemList().get(itemPosition);
        List<String> answers = new ArrayList<>();
        List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists = itemList.getmOptionList();
        for (ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList : optionLists) {
            if (optionList.isSelected()) {
                answers.add(optionList.getOptionSelectedId());
            }
        }
        return answers;
    }

    //听选题选项
    class ListenViewHolder extends RecyclerView.ViewHolder {

        private TextView mQuestionContent;
        private TextView mAnswerParse;
        private ImageView imageUndo;
        private TextView mDividerLine;
        private RecyclerView mChildItemRecycler;
        private ListeningAfChooseChildAdapter mChildAdapter;

        public ListenViewHolder(View itemView) {
            super(itemView);
            mQuestionContent = (TextView) itemView.findViewById(R.id.question_content);
            mAnswerParse = (TextView) itemView.findViewById(R.id.answer_parse);
            imageUndo = (ImageView) itemView.findViewById(R.id.img_undo);
            mDividerLine = (TextView) itemView.findViewById(R.id.divider_line);

            mChildItemRecycler = (RecyclerView) itemView.findViewById(R.id.child_item_recycler);
            // The nested list scrolls vertically, and its transparent 15dp divider acts only as
            // spacing between options.
            mChildItemRecycler.setHasFixedSize(true);
            mChildItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            mChildItemRecycler.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp), R.color.transparent));
            // Each row holder owns its own child adapter, rebound to a different item through
            // setData when the holder is recycled.
            mChildAdapter = new ListeningAfChooseChildAdapter();
            mChildItemRecycler.setAdapter(mChildAdapter);
        }
    }

    //听选题内部选项
    class ListeningAfChooseChildAdapter extends RecyclerView.Adapter<ListeningAfChooseChildAdapter.ListenChildViewHolder> {

        //数据
        private List<ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean> mOptionLists;
        /**
         * Index of the parent item whose options this child adapter shows.
         */
        private int mParentPosition;

        //数据保存
        private ListenAfterChooseSelectSave.QuestionList.ItemList childItemSaveList;
        /**
         * Set on each bind in answering mode. The click listener reads this field when the tap
         * happens, not when the row is bound.
         */
        private List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists;
        private ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean optionListBean;

        /**
         * In detail mode only the position is recorded; getItemCount and updateBackground then
         * read options from the detail list directly.
         */
        public void setData(int position) {
            this.mParentPosition = position;
            if (!isShowDetail) {
                mOptionLists = mItemLists.get(mParentPosition).getOptionList();
            }
        }

        @Override
        public ListenChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listen_choose_child_adapter, parent, false);
            return new ListenChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ListenChildViewHolder holder, final int position) {

            // Refreshes the shared fields from the current item and page before the listener and
            // background use them.
            if (!isShowDetail) {
                optionListBean = mItemLists.get(mParentPosition).getOptionList().get(position);
                childItemSaveList = mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition);
                optionLists = childItemSaveList.getmOptionList();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowDetail) {
                        Timber.d("parent click position " + mParentPosition);
                        Timber.d("child click position " + position);
                        String mode = mItemLists.get(mParentPosition).getOptionMode();
                        // "S" rebuilds the item's saved options with only the tapped one selected,
                        // and "M" toggles the tapped option. Any other mode leaves the selection
                        // unchanged.
                        if ("S".equals(mode)) {
                            clearSave(optionLists);
                            optionSave(position, mOptionLists.get(position).getOptionId(), optionLists);
                        } else if ("M".equals(mode)) {
                            optionSaveMore(position, mOptionLists.get(position).getOptionId(), optionLists);
                        }
                    }
                }
            });
            // Called on every bind, so each row's colour and text follow the saved or detail state
            // after notifyItemChanged.
            updateBackground(position, holder.mOptionTv, mContext, optionListBean);
        }

        //多选保存
        @SuppressWarnings("all")
        private void optionSaveMore(int position, String optionId, List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists) {
            ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList = optionLists.get(position);

            if (optionList.isSelected()) {
                //说明此选项之前选中过，现在取消选择
                optionList.setUserSelectPositon(-1);
                optionList.setOptionSelectedId("");
                optionList.setSelected(false);
            } else {
                optionList.setUserSelectPositon(position);
                optionList.setOptionSelectedId(optionId);
                optionList.setSelected(true);
            }

            // Writes the toggled entry back into the caller's save structure at the same index.
            mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition).getmOptionList().set(position, optionList);

            // Rebinds every option row so its background reflects the new selection.
            for (int i = 0; i < optionLists.size(); i++) {
                notifyItemChanged(i);
            }
        }

        //清除保存
        private void clearSave(List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists) {
            List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionListTmp = new ArrayList<>();
            for (int i = 0; i < optionLists.size(); i++) {
                ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList1 = new ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList();
                optionList1.setOptionSelectedId("");
                optionList1.setUserSelectPositon(-1);
                optionList1.setSelected(false);

                optionListTmp.add(optionList1);
            }

            mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition).setmOptionList(optionListTmp);
        }

        //单选保存
        @SuppressWarnings("all")
        private void optionSave(int position, String optionId, List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists) {
            List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionListTmp = new ArrayList<>();

            for (int i = 0; i < optionLists.size(); i++) {
                ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList = new ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList();
                if (i == position) {
                    optionList.setUserSelectPositon(position);
                    optionList.setOptionSelectedId(optionId);
                    optionList.setSelected(true);
                } else {
                    optionList.setOptionSelectedId("");
                    optionList.setUserSelectPositon(-1);
                    optionList.setSelected(false);
                }

                optionListTmp.add(optionList);
            }

            mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition).setmOptionList(optionListTmp);

            for (int i = 0; i < optionLists.size(); i++) {
                notifyItemChanged(i);
            }
        }

        @Override
        public int getItemCount() {
            // Detail mode counts the parent item's detail options; answering mode counts the
            // options loaded by setData.
            return isShowDetail ? mItemDetailLists.get(mParentPosition).getOptionDetailBeanList().size() : mOptionLists.size();
        }

        //监听背景正答颜色显示
        public void updateBackground(int position, TextView view, Context mContext, ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean optionListBean) {
            Drawable background;
            int backgroundId = R.drawable.shape_rectangle_stroke_transparent;
            String indexTitle = "";
            switch (position) {
                case 0:
                    indexTitle = "A";
                    break;
                case 1:
                    indexTitle = "B";
                    break;
                case 2:
                    indexTitle = "C";
                    break;
                case 3:
                    indexTitle = "D";
                    break;
            }
            if (isShowDetail) {
                String state = mItemDetailLists.get(mParentPosition).getOptionDetailBeanList().get(position).getOptionStatus();
                switch (state) {
                    case "common": //为默认状态
                        backgroundId = R.drawable.shape_rectangle_stroke_transparent;
                        view.setTextColor(mContext.getResources().getColor(R.color.color_4C));
                        break;
                    case "correct": //绿色
                        backgroundId = R.drawable.shape_rectangle_stroke_select;
                        view.setTextColor(mContext.getResources().getColor(R.color.color_1ABC9C));
                        break;
                    case "error": //橙色
                        backgroundId = R.drawable.shape_rectangle_stroke_orange;
                        view.setTextColor(mContext.getResources().getColor(R.color.color_ff4c53));
                        break;
                    default:
                        backgroundId = R.drawable.shape_rectangle_stroke_transparent;
                        view.setTextColor(mContext.getResources().getColor(R.color.color_4C));
                        break;
                }
                background = mContext.getResources().getDrawable(backgroundId);
                view.setBackgroundDrawable(background);
                view.setText(indexTitle + "." + mItemDetailLists.get(mParentPosition).getOptionDetailBeanList().get(position).getOptionText());
            } else {
                // Selection is read from the caller's save structure rather than from the shared
                // fields, so it matches the latest clearSave or optionSave replacement.
                String optionSelectedId = mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition).getmOptionList().get(position).getOptionSelectedId();
                boolean isSelected = mOptionSelectedList.get(mPagePosition).getmItemList().get(mParentPosition).getmOptionList().get(position).isSelected();
                if (isSelected) {
                    backgroundId = R.drawable.shape_rectangle_stroke_select_;
                    view.setTextColor(mContext.getResources().getColor(R.color.color_FE5B2C));
                } else {
                    backgroundId = R.drawable.shape_rectangle_stroke_transparent;
                    view.setTextColor(mContext.getResources().getColor(R.color.black));
                }

                background = mContext.getResources().getDrawable(backgroundId);
                view.setBackgroundDrawable(background);
                view.setText(indexTitle + "." + optionListBean.getOptionText());
            }
        }

        class ListenChildViewHolder extends RecyclerView.ViewHolder {
            private TextView mOptionTv;

            public ListenChildViewHolder(View itemView) {
                super(itemView);
                mOptionTv = (TextView) itemView.findViewById(R.id.tv_option);
            }
        }
    }

}
