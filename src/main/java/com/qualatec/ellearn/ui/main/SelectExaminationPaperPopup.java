/*
 * Full-screen, half-transparent filter panel, shown in a PopupWindow, where the user picks an exam
 * paper category and an exam time from two tag rows. Construction inflates the layout and starts a
 * network load. The result fills both tag lists, narrowed by the stored "areacode", and preselects
 * the category and time codes saved in preferences under "type" and "time". Clicking a category
 * tag rebuilds the time list from that category and tries to keep the earlier time choice by name.
 * The OK button posts an EventExamPaperRefresh with the chosen codes and saves them back to
 * preferences. Callers must call setPopupWindow before showPopupMenu.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.event.EventExamPaperRefresh;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.SelectPaperListInfo;
import com.qualatec.ellearn.net.entity.SelectPaperListInfo.PaperConditionList;
import com.qualatec.ellearn.net.entity.SelectPaperListInfo.PaperConditionList.PaperCategoryList;
import com.qualatec.ellearn.net.entity.SelectPaperListInfo.PaperConditionList.PaperCategoryList.PaperTypeList;
import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.ellearn.view.FixedPopupWindow;
import com.qualatec.ellearn.view.tab.FlowLayout;
import com.qualatec.ellearn.view.tab.TagAdapter;
import com.qualatec.ellearn.view.tab.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SelectExaminationPaperPopup extends RelativeLayout {

	/**
	 * ARGB colour with alpha 0x80 and black RGB, giving a roughly half-opaque dim behind the
	 * panel.
	 */
	private static final int HALF_TRANSPARENT = 0x80000000;
	private OnItemClickListener mItemClickListener; // 列表项点击事件监听
	private OnDismissListener mDismissListener; // 弹出窗关闭事件监听
	private FixedPopupWindow mPopupWindow; // 弹出窗
	private View touchedView; // 弹出窗显示位置的锚点View

	private TagFlowLayout mSelecteTypesLayout;// 分类Tag
	private TagFlowLayout mSelecteTimeLayout;// 时间Tag

	private String mType;

	private boolean isShow = false;

	private List<PaperConditionList> mPaperConditionList = new ArrayList<>();
	private List<PaperCategoryList> mPaperCategoryList = new ArrayList<>();
	private List<PaperTypeList> mPaperTypeList = new ArrayList<>();
	private List<Integer> mPaperYearIntegerList = new ArrayList<>();

	private int mCurrentSelectAreaPosition = 0;
	/**
	 * Label of the head tag that addHead puts in front of both lists, and the fallback value for
	 * every preference read here.
	 */
	private String ALL = "全部";

	/**
	 * Index of the condition whose breed code equals the stored area code, or -1 when none
	 * matches; set by getTrainTypeDefaultPos.
	 */
	private int TRAIN_TYPE_DEFAULT_POS = -1;
	/**
	 * Index into the category list as built before dedup whose code equals the stored "type", or
	 * -1; set by getPaperClassifyDefaultPos.
	 */
	private int PAPER_CLASSIFY_DEFAULT_POS = -1;
	private Button mSelectOk;
	private LinearLayout mSelectPaperLayout;
	private LinearLayout mNullData;
	private LinearLayout mTypesLayout;
	private LinearLayout mTimeLayout;
	/**
	 * Codes sent with the refresh event and saved to preferences; the type listener writes a name
	 * into mSelectType, but the OK button overwrites both with codes before use.
	 */
	private String mSelectTime = ALL;
	private String mSelectType = ALL;
	/**
	 * Indexes of the selected tags, which the OK button uses to look up codes in mPaperTypeList
	 * and mPaperCategoryList.
	 */
	private int mSelectTimePos = 0;
	private int mSelectTypePos = 0;
	/**
	 * Names of the last chosen category and time; setSelectTime matches mSelectTimeDefault by name
	 * after the time list is rebuilt.
	 */
	private String mSelectTypeDefault;
	private String mSelectTimeDefault;

	public SelectExaminationPaperPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context is assigned before init() because the network callback, the preference calls and
		// both adapters' getView read this field.
		this.context = context;
		init();
	}

	public SelectExaminationPaperPopup(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		LayoutParams rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(rlp);
		this.setBackgroundColor(HALF_TRANSPARENT);
		// Inflating with this as root adds the layout as children of this view, so the
		// findViewById calls below can find them.
		View.inflate(getContext(), R.layout.pop_select_examination_paper,
				this);

		mSelecteTypesLayout = (TagFlowLayout) findViewById(R.id.tab_selecte_type);
		mSelecteTimeLayout = (TagFlowLayout) findViewById(R.id.tab_selecte_time);
		mSelectPaperLayout = (LinearLayout) findViewById(R.id.select_paper_layout);
		mNullData = (LinearLayout) findViewById(R.id.null_msg);
		mTypesLayout = (LinearLayout) findViewById(R.id.layout_selecte_type);
		mTimeLayout = (LinearLayout) findViewById(R.id.layout_selecte_time);

		// The adapters and listeners are field initializers, which run before the constructor
		// body, so they already exist here.
		mSelecteTypesLayout.setAdapter(tagTypesAdapter);
		mSelecteTimeLayout.setAdapter(tagTimeAdapter);
		mSelecteTypesLayout.setOnTagClickListener(onSelectTypesListener);
		mSelecteTimeLayout.setOnTagClickListener(onSelectTimeListener);
		mSelectOk = (Button) findViewById(R.id.selecte_ok);
		mSelectOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Positions come from the tag listeners or showSelectTag and both start at 0, so
				// without any click the first entry of each list is sent.
				mSelectTime = mPaperTypeList.get(mSelectTimePos).getPaperTypeCode();// 考试时间
				mSelectType = mPaperCategoryList.get(mSelectTypePos).getPaperCategoryCode();// 试卷分类

				EventBus.getDefault().post(
						new EventExamPaperRefresh(mSelectTime, mSelectType));
				// The saved codes are what getPaperClassifyDefaultPos and showSelectTag read on
				// the next load, so the choice survives recreating the panel.
				saveSelectPos();

			}
		});
		// Called last because its callback touches the views and adapters assigned above.
		initData();
	}

	/**
	 * mType is only consulted by initData when the stored area code matches no condition; it is
	 * compared against breed codes.
	 */
	public void setExamType(String examType) {
		mType = examType;
	}

	private void saveSelectPos() {
		PreferencesHelper.setParam(context, "time", mSelectTime);
		PreferencesHelper.setParam(context, "type", mSelectType);

	}

	/**
	 * Fetches the paper conditions and builds the lists in a fixed order: categories first,
	 * because times are taken from them, then dedup, then head tags, then preselection. Example:
	 * if the stored areacode matches condition 2, only that condition's categories are used. If it
	 * matches none, categories come from every condition whose breed code equals mType.
	 */
	private void initData() {

		NetManager.getInstance().getSelectPaperList()
				.subscribe(new BaseObserver<SelectPaperListInfo>() {
					@Override
					protected void onError(ResponseFail ex) {
						Timber.e(ex.getMessage());
					}

					@Override
					public void onCompleted() {
						Timber.d("onCompleted");
					}

					@Override
					public void onNext(SelectPaperListInfo selectPaperListInfo) {
						mPaperConditionList = selectPaperListInfo.getPaperCondition();
						// An empty condition list swaps the form for the empty-data view and
						// leaves both tag lists unfilled.
						if(mPaperConditionList.size()==0){
							mSelectPaperLayout.setVisibility(INVISIBLE);
							mNullData.setVisibility(VISIBLE);
						}else {
							mSelectPaperLayout.setVisibility(VISIBLE);
							mNullData.setVisibility(INVISIBLE);
							getTrainTypeDefaultPos();
							if (TRAIN_TYPE_DEFAULT_POS  == -1 ) {
								for (PaperConditionList paperConditionList : mPaperConditionList) {
									if (paperConditionList
											.getEpaperBreedCode().equals(mType)) {
										List<PaperCategoryList> paperCategoryList = paperConditionList
												.getPaperCategoryList();
										for (PaperCategoryList paperCategory : paperCategoryList) {
											mPaperCategoryList.add(paperCategory);
										}
									}

								}
							} else {
								List<PaperCategoryList> paperCategoryList = mPaperConditionList
										.get(TRAIN_TYPE_DEFAULT_POS)
										.getPaperCategoryList();
								if (paperCategoryList != null) {
									for (int j = 0; j < paperCategoryList.size(); j++) {
										mPaperCategoryList.add(paperCategoryList.get(j));
									}
								}
							}
							getPaperClassifyDefaultPos();
							// When the stored type matches no category, times from every category
							// are pooled; otherwise only that category's times are used.
							if (PAPER_CLASSIFY_DEFAULT_POS == -1) {
								for (int j = 0; j < mPaperCategoryList.size(); j++) {
									List<PaperTypeList> mYears = mPaperCategoryList
											.get(j).getPaperTypeList();
									for (int k = 0; k < mYears.size(); k++) {
										mPaperTypeList.add(mYears.get(k));
									}
								}
							} else {
								// Guards the indexed get when no category was collected.
								if(mPaperCategoryList.size()>0){
									List<PaperTypeList> mYears = mPaperCategoryList
											.get(PAPER_CLASSIFY_DEFAULT_POS).getPaperTypeList();
									for (int j = 0; j < mYears.size(); j++) {
										mPaperTypeList.add(mYears.get(j));
									}
								}
							}

							// 删除重复数据
							mPaperCategoryList = removeRepeatData(mPaperCategoryList);
							// Dedup runs before addHead, so the head tag is never compared; both
							// fields now hold new lists, which is why they are handed to the
							// adapters through setData.
							mPaperTypeList = removeRepeatTypeData(mPaperTypeList);

							tagTypesAdapter.setData(mPaperCategoryList);// 试卷分类
							tagTimeAdapter.setData(mPaperTypeList);// 考试时间
							// The head is added after setData and before notify, so both rows
							// redraw once with the head in place.
							addHead();
							tagTypesAdapter.notifyDataChanged();
							tagTimeAdapter.notifyDataChanged();

							// Runs after the lists are final, because it matches stored codes
							// against their current indexes.
							showSelectTag();
							mSelectOk.setVisibility(VISIBLE);
						}

					}


				});

	}

	/**
	 * Linear scan for the first condition whose breed code equals the stored "areacode";
	 * TRAIN_TYPE_DEFAULT_POS keeps its value when nothing matches.
	 */
	private void getTrainTypeDefaultPos() {

		String areaCode = (String) PreferencesHelper.getParam(context, "areacode", ALL);
		for (int i = 0; i < mPaperConditionList.size(); i++) {
			if (mPaperConditionList.get(i).getEpaperBreedCode().equals(areaCode)) {
				TRAIN_TYPE_DEFAULT_POS = i;
				break;
			}
		}
	}

	/**
	 * Scans the category list as built so far, before dedup, so the index found stays valid for
	 * the get in initData.
	 */
	private void getPaperClassifyDefaultPos() {
		String type = (String) PreferencesHelper.getParam(context, "type", ALL);
		for (int i = 0; i < mPaperCategoryList.size(); i++) {
			if (mPaperCategoryList.get(i).getPaperCategoryCode().equals(type)) {
				PAPER_CLASSIFY_DEFAULT_POS = i;
				break;
			}
		}
	}

	/**
	 * Highlights the first category whose code equals the stored "type" and the first time whose
	 * code equals "time". A code with no match leaves that position at its current value, which is
	 * 0 on first load.
	 */
	private void showSelectTag() {
		String areaCode = (String) PreferencesHelper.getParam(context, "areacode", ALL);
		String time = (String) PreferencesHelper.getParam(context, "time", ALL);
		String type = (String) PreferencesHelper.getParam(context, "type", ALL);
		for (int i = 0; i < mPaperConditionList.size(); i++) {
			if (mPaperConditionList.get(i).getEpaperBreedCode().equals(areaCode)) {
				break;
			}
		}
		for (int i = 0; i < mPaperCategoryList.size(); i++) {
			if (mPaperCategoryList.get(i).getPaperCategoryCode().equals(type)) {
				mSelectTypePos = i;
				break;
			}
		}
		for (int i = 0; i < mPaperTypeList.size(); i++) {
			if (mPaperTypeList.get(i).getPaperTypeCode().equals(time)) {
				mSelectTimePos = i;
				break;
			}
		}
		tagTypesAdapter.setSelectedList(mSelectTypePos);
		tagTimeAdapter.setSelectedList(mSelectTimePos);
	}

	/**
	 * Keeps an entry only if no later entry has the same name, so the last occurrence wins.
	 * Example: names [A, B, A] give [B, A].
	 */
	public List<PaperCategoryList> removeRepeatData(
			List<PaperCategoryList> paperCategoryList) {
		List<PaperCategoryList> paperCategoryLists = new ArrayList<>();
		for (int i = 0; i < paperCategoryList.size(); i++) {
			boolean flag = false;
			for (int j = i + 1; j < paperCategoryList.size(); j++) {
				if (paperCategoryList.get(i).getPaperTypeName()
						.equals(paperCategoryList.get(j).getPaperTypeName())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				paperCategoryLists.add(paperCategoryList.get(i));
			}
		}
		return paperCategoryLists;
	}

	/**
	 * Same last-occurrence rule, and entries with a null or empty name are dropped too. Example:
	 * [2019, "", 2020, 2019] gives [2020, 2019].
	 */
	public List<PaperTypeList> removeRepeatTypeData(
			List<PaperTypeList> paperTypeList) {
		List<PaperTypeList> paperTypeLists = new ArrayList<>();
		for (int i = 0; i < paperTypeList.size(); i++) {
			boolean flag = false;
			if (!TextUtils.isEmpty(paperTypeList.get(i).getPaperTypeName())) {
				for (int j = i + 1; j < paperTypeList.size(); j++) {
					if (paperTypeList.get(i).getPaperTypeName()
							.equals(paperTypeList.get(j).getPaperTypeName())) {
						flag = true;
						break;
					}
				}
			} else {
				flag = true;
			}
			if (!flag) {
				paperTypeLists.add(paperTypeList.get(i));
			}
		}
		return paperTypeLists;
	}

	/**
	 * Rebuilds both lists from one condition, or, for position 0, from every condition after the
	 * first. It then resets both selections and remembered names to the head tag. Times are pooled
	 * and deduped, so a time shared by two categories appears once.
	 */
	private void refreshTimeAndTypeData(int position) {
		mPaperCategoryList.clear();
		mPaperTypeList.clear();
		List<PaperTypeList> paperTypeList = new ArrayList<>();
		if (position == 0) {
			for (int i = 1; i < mPaperConditionList.size(); i++) {
				List<PaperCategoryList> paperCategoryList = mPaperConditionList
						.get(i).getPaperCategoryList();
				for (int j = 0; j < paperCategoryList.size(); j++) {
					mPaperCategoryList.add(paperCategoryList.get(j));
					for (int k = 0; k < paperCategoryList.get(j)
							.getPaperTypeList().size(); k++) {
						paperTypeList.add(paperCategoryList.get(j)
								.getPaperTypeList().get(k));
					}
				}
			}

		} else {
			List<PaperCategoryList> paperCategoryList = mPaperConditionList.get(
					position).getPaperCategoryList();
			for (int j = 0; j < paperCategoryList.size(); j++) {
				mPaperCategoryList.add(paperCategoryList.get(j));
				for (int k = 0; k < paperCategoryList.get(j).getPaperTypeList()
						.size(); k++) {
					paperTypeList.add(paperCategoryList.get(j)
							.getPaperTypeList().get(k));

				}
			}
		}
		mPaperCategoryList = removeRepeatData(mPaperCategoryList);
		mPaperTypeList = removeRepeatTypeData(paperTypeList);

		tagTimeAdapter.setData(mPaperTypeList);
		tagTypesAdapter.setData(mPaperCategoryList);
		addHead();
		tagTypesAdapter.notifyDataChanged();
		tagTimeAdapter.notifyDataChanged();
		tagTypesAdapter.setSelectedList(0);
		tagTimeAdapter.setSelectedList(0);
		mSelectTypeDefault = ALL;
		mSelectTimeDefault = ALL;
		mSelectTypePos = 0;
		mSelectTimePos = 0;
	}

	private void refreshTimeData(int position) {
		// Position 0 is the first tag; its loop starts at list index 1 and pools times from every
		// later category, while any other position uses that category's times alone.
		mSelectTypeDefault = mPaperCategoryList.get(position).getPaperTypeName();
		mPaperTypeList.clear();
		if (position == 0) {
			for (int j = 1; j < mPaperCategoryList.size(); j++) {
				List<PaperTypeList> paperTypeLists = mPaperCategoryList.get(j)
						.getPaperTypeList();
				for (int k = 0; k < paperTypeLists.size(); k++) {
					mPaperTypeList.add(paperTypeLists.get(k));
				}
			}
		} else {
			List<PaperTypeList> paperTypeLists = mPaperCategoryList
					.get(position).getPaperTypeList();
			for (int j = 0; j < paperTypeLists.size(); j++) {
				mPaperTypeList.add(paperTypeLists.get(j));
			}
		}
		mPaperTypeList = removeRepeatTypeData(mPaperTypeList);
		tagTimeAdapter.setData(mPaperTypeList);
		// The time list was rebuilt above without a head entry, so it is added again here; the
		// category row is left as it was.
		tagTimeAdapter.addFirstItem(new PaperTypeList("", ALL));
		tagTimeAdapter.notifyDataChanged();
	}

	/**
	 * Reselects the time tag whose name equals mSelectTimeDefault; a null name, an empty list or
	 * no match selects position 0. Example: if 2020 was chosen and the new category also has 2020,
	 * it stays selected; if not, the head is selected.
	 */
	private void setSelectTime() {
		boolean isExist = false;
		for (int i = 0; i < mPaperTypeList.size(); i++) {
			if (mSelectTimeDefault==null){
				mSelectTimePos = 0;
				tagTimeAdapter.setSelectedList(0);
				return;
			}
			if (mPaperTypeList.get(i).getPaperTypeName().equals(mSelectTimeDefault)) {

				mSelectTimePos = i;
				tagTimeAdapter.setSelectedList(i);
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			tagTimeAdapter.setSelectedList(0);
			mSelectTimePos = 0;
		}
	}

	private void addHead() {
		// Head items carry an empty code and the "all" label.
		tagTypesAdapter.addFirstItem(new PaperCategoryList("",ALL,null));
		tagTimeAdapter.addFirstItem(new PaperTypeList("",ALL));
	}



	/**
	 * Assigned in both constructors before init(); used for preference access and tag inflation.
	 */
	Context context;

	/**
	 * Records the position, rebuilds the time tags for that category, then restores the time
	 * choice; the order matters because setSelectTime searches the rebuilt list.
	 */
	private TagFlowLayout.OnTagClickListener onSelectTypesListener = new TagFlowLayout.OnTagClickListener() {

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {

			mSelectTypePos = position;
			mSelectType = mPaperCategoryList.get(position).getPaperTypeName();
			refreshTimeData(position);
			setSelectTime();
			return false;
		}
	};



	private TagFlowLayout.OnTagClickListener onSelectTimeListener = new TagFlowLayout.OnTagClickListener() {

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			mSelectTimePos = position;
			// The name rather than the index is kept, so setSelectTime can find the same time
			// after the list is rebuilt with different indexes.
			mSelectTimeDefault = mPaperTypeList.get(position).getPaperTypeName();
			return false;
		}
	};

	private TagAdapter<PaperCategoryList> tagTypesAdapter = new TagAdapter<PaperCategoryList>(mPaperCategoryList) {

		@Override
		public View getView(FlowLayout parent, int position, PaperCategoryList category) {
			// With attachToRoot false, inflate returns the TextView itself rather than the parent,
			// so the cast holds and the flow layout can add it.
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.pop_select_examination_paper_tag, mSelecteTypesLayout,
					false);
			tv.setText(category.getPaperTypeName());
			return tv;
		}
	};

	private TagAdapter<PaperTypeList> tagTimeAdapter= new TagAdapter<PaperTypeList>(mPaperTypeList) {
		@Override
		public View getView(FlowLayout parent, int position, PaperTypeList time) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.pop_select_examination_paper_tag, mSelecteTimeLayout,
					false);

			tv.setText(time.getPaperTypeName());
			return tv;
		}
	};

	/**
	 * The null check covers calls made before setPopupWindow has created the window; isShow is
	 * cleared either way.
	 */
	public void dismissPopupWindow() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
		isShow = false;
	}

	/**
	 * 判断是否显示
	 */
	public boolean isShowPop() {
		return isShow;
	}

	/**
	 * Variant that lets a touch outside close the window and registers no dismiss callback.
	 */
	public void setPopupWindow(View v,String s) {

		mPopupWindow = new FixedPopupWindow();

		touchedView = v;

		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

		// A non-null background drawable is what lets a PopupWindow react to outside touches and
		// the back key on older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setContentView(SelectExaminationPaperPopup.this);
		mPopupWindow.update();

	}
	/**
	 * Variant where touches outside do not close the window; any dismissal is forwarded to
	 * mDismissListener.
	 */
	public void setPopupWindow(View v) {

		mPopupWindow = new FixedPopupWindow();

		touchedView = v;

		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);

		mPopupWindow.setContentView(SelectExaminationPaperPopup.this);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	/**
	 * 显示弹出菜单
	 */
	public void showPopupMenu() {
		// Requires setPopupWindow first, which creates mPopupWindow and sets the anchor. isShow
		// only follows this method and dismissPopupWindow, not dismissals made by the window
		// itself.
		mPopupWindow.showAsDropDown(touchedView);
		isShow = true;

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	public void setDismissListener(OnDismissListener l) {
		this.mDismissListener = l;
	}
}
