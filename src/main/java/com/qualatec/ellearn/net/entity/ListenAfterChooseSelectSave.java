/*
 * Holds a three-level tree of a user's choices. It is a list of QuestionList entries, each with a
 * bigQuestionPosition and a list of ItemList entries. Each ItemList carries a
 * smallQuestionPosition, an optionMode string and a list of OptionList entries with per-option
 * selection state. The classes only store and return values, and every list field is null until a
 * setter assigns it. Getters and setters hand list references straight through without copying, so
 * a change made through a returned list shows up in the owning object.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class ListenAfterChooseSelectSave {
    public List<QuestionList> getmQuestionList() {
        return mQuestionList;
    }

    public void setmQuestionList(List<QuestionList> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    /**
     * Positions are plain ints with no range check, and an unset position reads 0, the same as a
     * real first position, so callers must set both positions explicitly.
     */
    public static class QuestionList{
        private List<ItemList> mItemList;
        private int bigQuestionPosition;

        public int getBigQuestionPosition() {
            return bigQuestionPosition;
        }

        public void setBigQuestionPosition(int bigQuestionPosition) {
            this.bigQuestionPosition = bigQuestionPosition;
        }

        public List<ItemList> getmItemList() {
            return mItemList;
        }

        public void setmItemList(List<ItemList> mItemList) {
            this.mItemList = mItemList;
        }

        /**
         * optionMode is free text that nothing here checks against mOptionList, so one entry can
         * pair any mode with any number of options.
         */
        public static class ItemList{
            public String getOptionMode() {
                return optionMode;
            }



            public void setOptionMode(String optionMode) {
                this.optionMode = optionMode;
            }

            public int getSmallQuestionPosition() {
                return smallQuestionPosition;
            }

            public void setSmallQuestionPosition(int smallQuestionPosition) {
                this.smallQuestionPosition = smallQuestionPosition;
            }

            public List<OptionList> getmOptionList() {
                return mOptionList;
            }

            public void setmOptionList(List<OptionList> mOptionList) {
                this.mOptionList = mOptionList;
            }

            private String optionMode;
            private int smallQuestionPosition;
            private List<OptionList> mOptionList;

            /**
             * The isSelected flag, the userSelectPositon index and the optionSelectedId string are
             * set independently, so a caller that changes one must update the others itself to
             * keep them consistent.
             */
            public static class OptionList{
                public boolean isSelected() {
                    return isSelected;
                }

                private boolean isSelected;

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public int getUserSelectPositon() {
                    return userSelectPositon;
                }

                public void setUserSelectPositon(int userSelectPositon) {
                    this.userSelectPositon = userSelectPositon;
                }

                public String getOptionSelectedId() {
                    return optionSelectedId;
                }

                /** * 选择用户选中的那个选项*/
                private int userSelectPositon ;

                public void setOptionSelectedId(String optionSelectedId) {
                    this.optionSelectedId = optionSelectedId;
                }

                    /**
                     * Stays null until setOptionSelectedId is called, even when isSelected is
                     * true.
                     */
                    private String optionSelectedId;
            }
        }
    }


    private List<QuestionList> mQuestionList;
}
