/*
 * Lists the rows of an exam-result listening review, where each TransferredListenBean's type picks
 * one of four rows: an audio chapter with a play button and an original-text toggle (0), an option
 * question (1), HTML content in a WebView (2), or a fill-in answer (3). getView inflates or reuses
 * a view holder for the row's type and then binds the bean. Per-row UI state, such as the
 * original-text toggle and the playing flag, lives on the beans, so recycled rows redraw
 * correctly. Audio goes through the static nested PlayClickListener, whose static fields track the
 * single listener now playing; destroy clears them.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.mockExam.OptionsListAdapter;
import com.qualatec.ellearn.ui.mockExam.result.TransferredListenBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.view.listview.OptionListView;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ExamListenAdapter extends BaseAdapter {
	private Context context;
	private List<TransferredListenBean> mData;
	private LayoutInflater inflater;
	/**
	 * Static so that the static PlayClickListener can build audio paths; each new adapter
	 * overwrites it for all instances.
	 */
	private static String mExamResultFileId;
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The bean's type serves as the view type, so it must lie below getViewTypeCount; getView
		// handles 0 to 3.
		return mData.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return mData.size() + 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// For a given row only the holder that matches its type is assigned; the others stay null.
		int type = getItemViewType(position);
		ViewHolderChapter holderChapter = null;
		ViewHolderOption holderOption = null;
		ViewHolderOption holderHtmlContent = null;
		ViewHolderAnswer holderAnswer = null;
		// A recycled convertView comes from a row of the same view type, so the tag cast below
		// matches the holder created here.
		if (convertView == null) {
			switch (type) {
				case 0:
					convertView = inflater.inflate(R.layout.item_listen_chapter, null);
					holderChapter = new ViewHolderChapter(convertView);
					convertView.setTag(holderChapter);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.exam_section_select_layout, null);
					holderOption = new ViewHolderOption(convertView);
					convertView.setTag(holderOption);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.exam_section_select_layout, null);
					holderHtmlContent = new ViewHolderOption(convertView);
					// Type 2 reuses the option layout but hides the option list and shows the
					// WebView.
					holderHtmlContent.lv_option.setVisibility(View.GONE);
					holderHtmlContent.tv_html.setVisibility(View.VISIBLE);
					convertView.setTag(holderHtmlContent);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.item_exam_fill, null);
					holderAnswer = new ViewHolderAnswer(convertView);
					convertView.setTag(holderAnswer);
					break;
				default:
					break;
			}
		} else {
			switch (type) {
				case 0:
					holderChapter = (ViewHolderChapter) convertView.getTag();
					break;
				case 1:
					holderOption = (ViewHolderOption) convertView.getTag();
					break;
				case 2:
					holderHtmlContent = (ViewHolderOption) convertView.getTag();
					break;
				case 3:
					holderAnswer = (ViewHolderAnswer) convertView.getTag();
					break;
				default:
					break;
			}
		}

		switch (type) {
			case 0:
				//如果original为空就不显示
				if (Check.isEmpty(mData.get(position).getOriginal())) {
					holderChapter.tv_original.setVisibility(View.GONE);
				} else {
					holderChapter.tv_original.setVisibility(View.VISIBLE);
				}
				holderChapter.tv_describe.setText(CommonUtils.fromHtml(mData.get(position).getOriginal()));
				final ViewHolderChapter finalHolderChapter = holderChapter;
				holderChapter.tv_original.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bean's flag is read rather than the holder's, since a recycled
						// holder may have served another row; the new value is written back so the
						// next bind restores it.
						finalHolderChapter.flag_original = !mData.get(position).isShowOriginal();
						int isVisible = finalHolderChapter.flag_original ? View.VISIBLE : View.GONE;
						finalHolderChapter.tv_original.setSelected(finalHolderChapter.flag_original);
						finalHolderChapter.tv_describe.setVisibility(isVisible);
						mData.get(position).setShowOriginal(finalHolderChapter.flag_original);
					}
				});

				final ViewHolderChapter finalHolderChapter1 = holderChapter;
				// A new listener on every bind ties the button to this row's bean, so a recycled
				// view plays the right audio.
				holderChapter.tv_play.setOnClickListener(new PlayClickListener(context, holderChapter.tv_play,mData.get(position)));
				if(mData.get(position).isShowOriginal()){
					holderChapter.tv_describe.setVisibility(View.VISIBLE);
					holderChapter.tv_original.setSelected(true);
				}else{
					holderChapter.tv_describe.setVisibility(View.GONE);
					holderChapter.tv_original.setSelected(false);
				}
				// currentPlayState is kept by PlayClickListener; the play icon shows while a clip
				// runs, the pause icon otherwise.
				if(mData.get(position).isCurrentPlayState()){
					showPlayIcon(finalHolderChapter1);
				}else {
					showPauseIcon(finalHolderChapter1);
				}
				break;
			case 1:
				holderOption.tv_title.setText(CommonUtils.fromHtml(mData.get(position).getQuestionList().getQuestionContent()));
				// Built anew on each bind from this question's options plus its standard and user
				// option ids.
				OptionsListAdapter adapter = new OptionsListAdapter(context,
						mData.get(position).getQuestionList().getOptionList(), holderOption.lv_option,
						mData.get(position).getQuestionList().getStandardOptionIds(),
						mData.get(position).getQuestionList().getUserOptionIds(),
						mData.get(position).getQuestionList().getQuestionType());
				// The option list only displays answers; taps on it do nothing.
				holderOption.lv_option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						//do nothing
					}
				});
				holderOption.lv_option.setAdapter(adapter);
				//做图听力的用户答案界面需要隐藏
				if(!mData.get(position).getQuestionList().getQuestionType().equals("listenpicturesingle")) {
					List<String> userAnswer = mData.get(position).getQuestionList().getUserOptionIds();
					if (Check.isEmpty(userAnswer) || TextUtils.isEmpty(userAnswer.get(0)))
						holderOption.noAnswer.setVisibility(View.VISIBLE);
					else
						holderOption.noAnswer.setVisibility(View.GONE);
				}
				break;
			case 2:
				holderHtmlContent.tv_html.getSettings().setDefaultTextEncodingName("UTF-8");
				holderHtmlContent.tv_html.getSettings().setJavaScriptEnabled(true);
				holderHtmlContent.tv_html.getSettings().setUseWideViewPort(true);
				holderHtmlContent.tv_html.getSettings().setLoadWithOverviewMode(true);
				// getHtmlData wraps the body in a page with a device-width viewport, which the
				// wide-viewport and overview settings above then fit to the screen.
				String HTML = getHtmlData(mData.get(position).getHtmlContent());
				holderHtmlContent.tv_html.loadDataWithBaseURL(null, HTML, "text/html", "utf-8", null);
				break;
			case 3:
				// Only the first user and standard ids are used, and get(0) requires both lists to
				// be non-empty.
				String sMyAnswer = mData.get(position).getQuestionList().getUserOptionIds().get(0);
				String sAnswer = mData.get(position).getQuestionList().getStandardOptionIds().get(0);
				holderAnswer.tv_headline.setText(
						String.format(context.getString(R.string.exam_fill_num),
								mData.get(position).getQuestionList().getQuestionNum()));
				holderAnswer.tv_answer.setText(
						String.format(context.getString(R.string.exam_fill_answer), sAnswer));
				if (Check.isEmpty(sMyAnswer)) {
					holderAnswer.tv_my_answer.setText(
							String.format(context.getString(R.string.exam_fill_my_answer), "未作答"));
					holderAnswer.tv_my_answer.setTextColor(context.getResources().getColor(R.color.color_9c));
					// An unanswered row keeps the grey colour and skips the comparison below.
					break;
				}
				holderAnswer.tv_my_answer.setText(
						String.format(context.getString(R.string.exam_fill_my_answer), sMyAnswer));
				// The compare is exact after trimming: " cat " matches "cat", but "Cat" does not.
				if (isSameAnswer(sMyAnswer, sAnswer)) {
					holderAnswer.tv_my_answer.setTextColor(context.getResources().getColor(R.color.color_excellent));
				} else {
					holderAnswer.tv_my_answer.setTextColor(context.getResources().getColor(R.color.color_score));
				}
			default:
				break;
		}

		return convertView;
	}

	/**
	 * Returns false when either side is empty, so a missing answer never counts as correct.
	 */
	private boolean isSameAnswer(String src, String dst) {
		if (Check.isEmpty(src) || Check.isEmpty(dst)) {
			return false;
		} else {
			return src.trim().equals(dst.trim());
		}
	}

	private void showPlayIcon(ViewHolderChapter finalHolderChapter1) {
		Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_play);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		finalHolderChapter1.tv_play.setCompoundDrawables(leftDrawable, null, null, null);
	}
	private void showPauseIcon(ViewHolderChapter finalHolderChapter1) {
		Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_pause);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		finalHolderChapter1.tv_play.setCompoundDrawables(leftDrawable, null, null, null);
	}

	public ExamListenAdapter(Context context, List<TransferredListenBean> data, String examResultFileId) {
		this.context = context;
		this.mData = data;
		this.inflater = LayoutInflater.from(context);
		mExamResultFileId = examResultFileId;
	}

	class ViewHolderChapter {
		boolean flag_play;
		boolean flag_original;
		boolean flag_describe;
		TextView tv_play;
		TextView tv_original;
		TextView tv_describe;

		ViewHolderChapter(View view) {
			flag_play = false;
			flag_original = false;
			flag_describe = false;
			tv_play = (TextView) view.findViewById(R.id.id_text_play);
			tv_original = (TextView) view.findViewById(R.id.id_text_original);
			tv_describe = (TextView) view.findViewById(R.id.id_text_describe);
		}
	}

	class ViewHolderOption {
		TextView tv_title;
		WebView tv_html;
		OptionListView lv_option;
		TextView noAnswer;

		ViewHolderOption(View view) {
			tv_title = (TextView) view.findViewById(R.id.id_text_section_title);
			tv_html = (WebView) view.findViewById(R.id.id_html_view);
			lv_option = (OptionListView) view.findViewById(R.id.id_list_option);
			noAnswer = (TextView) view.findViewById(R.id.question_no_answer);
		}
	}

	class ViewHolderAnswer {
		TextView tv_headline;
		TextView tv_answer;
		TextView tv_my_answer;

		ViewHolderAnswer(View view) {
			tv_headline = (TextView) view.findViewById(R.id.id_headline);
			tv_answer = (TextView) view.findViewById(R.id.tv_answer);
			tv_my_answer = (TextView) view.findViewById(R.id.tv_my_answer);
		}
	}

	private void playUrlSound(final String sound,   final ViewHolderChapter finalHolderChapter1,  final int position) {
		RxAudioPlayer.getInstance().play(
				PlayConfig.url(sound).build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.doOnSuccess(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						Timber.d("play complete");
						mData.get(position).setCurrentPlayState(false);
						showPauseIcon(finalHolderChapter1);
					}
				})
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				})
				.subscribe(Actions.empty(), Actions.empty());
	}

	/**
	 * Builds the page as html, then a head holding the viewport meta, then the body text
	 * unchanged.
	 */
	private String getHtmlData(String bodyHTML) {
		String meta = "<meta name=\"viewport\" content=\"width=device-width\">";
		String head = "<head>"+meta+"</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}


	//定义播放音频的监听器
         public static class PlayClickListener implements View.OnClickListener {

		/**
		 * These static fields are shared by every adapter, so at most one clip is tracked as
		 * playing at a time.
		 */
		public static Subscription mPlaySingle;
		private TransferredListenBean info;
		Context context;
		TextView mPlayView;
		public static PlayClickListener currentPlayListener = null;
		public static boolean isPlay = false;

		public PlayClickListener(Context context, View playView,  TransferredListenBean info) {
			mPlayView = (TextView) playView;
			this.info = info;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// If a clip is playing and this row is it, the tap only stops it. Otherwise the other
			// clip stops and this one starts; for example, with row A playing, a tap on row B
			// stops A, then flags and plays B.
			if (isPlay) {
				if(this.info.isCurrentPlayState()) {
					currentPlayListener.stopPlay();
					return;
				}
				currentPlayListener.stopPlay();
			}
			this.info.setCurrentPlayState(true);
			play();
		}

		/**
		 * Stops the player, clears this bean's flag and the global isPlay, and shows the pause
		 * icon.
		 */
		void stopPlay() {
			RxAudioPlayer.getInstance().stopPlay();
			this.info.setCurrentPlayState(false);
			isPlay = false;
			showPauseIcon();
		}

		/**
		 * Drops the references kept in the static fields and ends any running playback
		 * subscription.
		 */
		public static void destroy(){
			if(currentPlayListener != null){
				currentPlayListener.info	= null;
				currentPlayListener.mPlayView = null;
				currentPlayListener = null;
				isPlay =false;
				if (mPlaySingle != null && !mPlaySingle.isUnsubscribed()) {
					mPlaySingle.unsubscribe();
				}
				mPlaySingle = null;
			}
		}

		void play() {
			//播放音频文件
			String path = Constant.MOCK_EXAM_RESULT_AUDIO_PATH + mExamResultFileId + File.separator + info.getId()  +".mp3";
			if(FileUtils.isExists(path)) {
				File file = new File(path);
				playLocalitySound(file);
			}else {
				playSound();
			}
			// Marks this listener as current so the next tap on any row can stop it.
			isPlay = true;
			currentPlayListener = this;
		}

        private void playSound() {
               // Subscribes on the io scheduler and observes on the main thread, so icon updates
               // run on the UI thread; success and error both finish through onPlayEnd.
               mPlaySingle =  RxAudioPlayer.getInstance().play(
                     PlayConfig.url(info.getAudio()).build())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .doOnSubscribe(new Action0() {
                          @Override
                          public void call() {
                               showPlayIcon();
                          }
                     })
                     .doOnSuccess(new Action1<Boolean>() {
                          @Override
                          public void call(Boolean aBoolean) {
                               onPlayEnd();
                          }
                     })
                     .doOnError(new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                    onPlayEnd();
                               }
                          }
                     )
                     .subscribe(Actions.empty(), Actions.empty());
        }

        /**
         * Same chain as playSound, but plays the cached local file instead of the URL.
         */
        private void playLocalitySound(File path) {
               mPlaySingle = RxAudioPlayer.getInstance().play(
                     PlayConfig.file(path).build())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .doOnSubscribe(new Action0() {
                          @Override
                          public void call() {
                               showPlayIcon();
                          }
                     })
                     .doOnSuccess(new Action1<Boolean>() {
                          @Override
                          public void call(Boolean aBoolean) {
                              onPlayEnd();
                          }
                     })
                     .doOnError(new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                    onPlayEnd();
                               }
                          }
                     )
                     .subscribe(Actions.empty(), Actions.empty());
        }

        private void showPlayIcon() {
             Drawable leftDrawable= context.getResources().getDrawable(R.drawable.ic_layer_play);
               leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
               	mPlayView.setCompoundDrawables(leftDrawable, null, null, null);
        }

		private void onPlayEnd() {
			info.setCurrentPlayState(false);
			// Only the current listener clears isPlay, so an older clip that ends late cannot
			// clear the flag set by a newer one.
			if (currentPlayListener == this) {
				isPlay = false;
			}
			showPauseIcon();
		}

		private void showPauseIcon() {
			Drawable leftDrawable= context.getResources().getDrawable(R.drawable.ic_layer_pause);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			mPlayView.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}



}
