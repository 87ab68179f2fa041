/*
 * Defines the view and presenter of a role-play screen that plays roles, records the learner's
 * speech and asks for scores. The view side offers loading and resubmit dialogs, the recording
 * time, total time and volume with their animation, list position and scrolling, and an Rx
 * transformer that ties streams to its lifecycle. The presenter side drives playback and
 * recording: start, replay, pause, next, stop and score again.
 */
package com.qualatec.ellearn.ui.subject;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.RoleBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface RoleContract{

    interface View extends BaseView{

        void showResubmitDialog();

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        void startSubmitActivity();

        void setRecordingTime(int time);

        void setRecorderTotalTime(int totalTime);

        void setRecorderVolume(int db);

        void stopRecorderAnim();

        void startRecorderAnim();

        void showSpeakRecording(boolean show, boolean show1);

        void showRolePlayView();

        int getFirstVisiblePosition();

        void startShowNextSection(int position);

        void startShowCurrent(int position);

        void scrollToPosition(int position);

        void showTextEnable(int visibility);


        boolean getCurrentPlayState();

        <T> Observable.Transformer<T, T> bindToLifecycle();

        void showReadView();
    }

    abstract class Presenter extends BasePresenter<View>{
        /**
         * Attaching needs no setup at this level; subclasses may override it.
         */
        @Override
        public void onAttached(){

        }

        public abstract void stopRecordRole();

        /**
         * Starts playback and is given the DAO, the role beans and the list of role names.
         */
        public abstract void startPlayRole(DaoHelper<RoleBean, Long> daoHelper, List<RoleBean> roleBean, ArrayList<String> role);

        public abstract void rePlayRole();

        public abstract void pausePlayRole();

        public abstract void nextPlayRole();

        public abstract void reGetScore();
    }
}
