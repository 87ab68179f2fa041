package com.qualatec.ellearn.view.swipeback;

/**
 * Receives edge touch, scroll progress and close events from a swipe-back gesture.
 */
public interface SwipeListener {

    /**
     * 间接边缘检测,只在触摸边缘后才被调用
     */
    void onEdgeTouch();

    /**
     * @param percent scroll ratio with range of [0, 1]
     * @param edgeFlag edge the swipe started from
     */
    void onScroll(float percent, int edgeFlag);

    /**
     * Scroll to close
     */
    void onScrollToClose();
}
