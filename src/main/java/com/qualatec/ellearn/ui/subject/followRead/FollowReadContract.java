/*
 * Defines the contract between the follow-read screen and its presenter. The view exposes
 * callbacks for original playback, recording, the volume waveform, scoring and piece progress, and
 * the presenter drives reading, recording and per-piece data.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.FollowReadBean;

import java.util.List;

import rx.Observable;

public interface FollowReadContract {
    interface View extends BaseView{
        /**
         * Two overloads refresh the reading view, one by index and one by a path string.
         */
        void updateReadView(int index);
        void updateReadView(String path);
        void updateRecordView(int index);
        void loadingGrade();
        void toastGrade(float score,String str);
        void stopWave();
        void startWave();
        void playAudioView(int index,int state);
        void updateWave(int Volume);
        void pauseReadView();
        void replayReadView();
        void pauseFollowView();
        void replayFollowView();
        void endReadView();
        void showPlayOrRecord(boolean show);
        void loadNextPiece(int currentStep);
        void setPieceProgress(int max);
        void setPieceCurrentProgress(int progress);
        void startSubmitActivity();
        void noNetworkAlert();
        void cancelToast();
        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<FollowReadContract.View> {
        /**
         * Empty default, so concrete presenters need not react to attachment.
         */
        @Override
        public void onAttached() {

        }
        public abstract int getCurrentStep();
        public abstract boolean getIsFollow();
        public abstract boolean readOriginal();
        public abstract void startFollow();
        public abstract void stopRecord();
        public abstract void pauseFollowRead();
        public abstract void replayFollowRead();
        public abstract void exitRead();
        /**
         * Sets up the data for the piece at index from the given DAO and bean list.
         */
        public abstract void initCurrentPieceData(DaoHelper<FollowReadBean, String> mDataDao, List<FollowReadBean> followRead, int index);
    }
}
