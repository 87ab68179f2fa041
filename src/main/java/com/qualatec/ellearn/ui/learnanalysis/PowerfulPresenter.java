/*
 * Requests per-knowledge-point ability data from NetManager and forwards it to the view. Null or
 * empty lists go to emptyView, others to updateView, and an error's message goes to loadFailed. It
 * uses a plain rx Observer, so errors arrive as a Throwable rather than a ResponseFail.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import com.qualatec.ellearn.net.NetManager;

import java.util.List;

import rx.Observer;

public class PowerfulPresenter extends PowerfulContract.Presenter {

    public void getPowerData() {
        NetManager.getInstance().getPowerInfo().subscribe(new Observer<List<com.qualatec.ellearn.net.entity.PowerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ((PowerfulContract.View) mView).loadFailed(e.getMessage());
            }

            @Override
            public void onNext(List<com.qualatec.ellearn.net.entity.PowerBean> powerBeen) {
                // The null check comes first, so a null list reaches emptyView instead of calling
                // size on null.
                if (powerBeen == null || powerBeen.size() == 0) {
                    ((PowerfulContract.View) mView).emptyView();
                } else {
                    ((PowerfulContract.View) mView).updateView(powerBeen);
                }
            }
        });
    }
}
