package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

/**
 * Holds one answer option whose optionState is its only mutable part, so it can be marked
 * chosen-wrong or correct after loading. An absent key gives 0, the normal state.
 */
public class OptionListBean implements Serializable {
    private String optionId;
    private String optionContent;
    private int optionState; // 0 normal, -1 chosen wrong, 1 correct

    public String getOptionId() {
        return optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public int getOptionState() {
        return optionState;
    }

    public void setOptionState(int optionState) {
        this.optionState = optionState;
    }
}
