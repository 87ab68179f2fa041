/*
 * Requests the average scores and forwards them to the view. Non-null data goes to updateView,
 * emptyView follows on every onNext, and a failure's message goes to loadFailed. No
 * bindToLifecycle transformer is composed here, unlike the home presenter.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.AverageScoreBean;

public class LearnAnalysisPresenter extends LearnAnalysisContract.Presenter {

    public void getAnalysisData() {
        NetManager.getInstance().getAnalysisInfo().subscribe(new BaseObserver<AverageScoreBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(AverageScoreBean averageScoreBean) {
                if (averageScoreBean != null) {
                    mView.updateView(averageScoreBean);
                }
                // emptyView is called after a successful updateView as well, not only when the
                // bean is null.
                mView.emptyView();
            }
            @Override
            protected void onError(ResponseFail ex) {
                mView.loadFailed(ex.getMsg());
            }
        });
    }
}
