package com.qualatec.ellearn.download;

/**
 * State of a paper download; compared through getState().
 */
public enum DownState {
    NONE(0), START(1), FINISH(2), ERROR(3);

    private int state;

    DownState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
