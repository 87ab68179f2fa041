/*
 * Describes selectable paper conditions as a three-level tree. A list of PaperConditionList
 * entries each has a breed code, a name and a list of PaperCategoryList entries. Each category has
 * a code, a type name and a list of PaperTypeList entries, each holding a code and a name. Each
 * nested class is created through a constructor that takes all its fields at once and has no
 * no-argument constructor, so code building the tree must supply every level's values. All levels
 * implement Serializable, so the whole tree can pass through Java serialization.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class SelectPaperListInfo implements Serializable {


    public  List<PaperConditionList> getPaperCondition() {
        return paperCondition;
    }

    public void setPaperCondition(List<PaperConditionList> paperCondition) {
        this.paperCondition = paperCondition;
    }

    /**
     * The top level has no explicit constructor, so paperCondition is null until setPaperCondition
     * is called.
     */
    private  List<PaperConditionList> paperCondition;

    public static class PaperConditionList implements Serializable{
        private String epaperBreedCode;
        private String epaperBreedName;
        private List<PaperCategoryList> paperCategoryList;

        /**
         * The category list is stored as passed, not copied, so later changes the caller makes to
         * it show up here, and a null argument leaves the field null.
         */
        public PaperConditionList(String epaperBreedCode, String epaperBreedName, List<PaperCategoryList> paperCategoryList) {
            this.epaperBreedCode = epaperBreedCode;
            this.epaperBreedName = epaperBreedName;
            this.paperCategoryList = paperCategoryList;
        }

        public String getEpaperBreedCode() {
            return epaperBreedCode;
        }

        public void setEpaperBreedCode(String epaperBreedCode) {
            this.epaperBreedCode = epaperBreedCode;
        }

        public String getEpaperBreedName() {
            return epaperBreedName;
        }

        public void setEpaperBreedName(String epaperBreedName) {
            this.epaperBreedName = epaperBreedName;
        }

        public List<PaperCategoryList> getPaperCategoryList() {
            return paperCategoryList;
        }

        public void setPaperCategoryList(List<PaperCategoryList> paperCategoryList) {
            this.paperCategoryList = paperCategoryList;
        }

        public static class PaperCategoryList implements Serializable{
            private String paperCategoryCode;
            private String paperTypeName;
            private List<PaperTypeList> paperTypeList;

            /**
             * PaperCategoryList and PaperTypeList each declare their own paperTypeName field, set
             * through separate constructors, so changing one never changes the other.
             */
            public PaperCategoryList(String paperCategoryCode, String paperTypeName, List<PaperTypeList> paperTypeList) {
                this.paperCategoryCode = paperCategoryCode;
                this.paperTypeName = paperTypeName;
                this.paperTypeList = paperTypeList;
            }

            public String getPaperCategoryCode() {
                return paperCategoryCode;
            }

            public void setPaperCategoryCode(String paperCategoryCode) {
                this.paperCategoryCode = paperCategoryCode;
            }

            public String getPaperTypeName() {
                return paperTypeName;
            }

            public void setPaperTypeName(String paperTypeName) {
                this.paperTypeName = paperTypeName;
            }

            public List<PaperTypeList> getPaperTypeList() {
                return paperTypeList;
            }

            public void setPaperTypeList(List<PaperTypeList> paperTypeList) {
                this.paperTypeList = paperTypeList;
            }

            public static class PaperTypeList implements Serializable{
                private String paperTypeCode;
                private String paperTypeName;

                /**
                 * A leaf of the tree: just a code and a name, with no further list beneath it.
                 */
                public PaperTypeList(String paperTypeCode, String paperTypeName) {
                    this.paperTypeCode = paperTypeCode;
                    this.paperTypeName = paperTypeName;
                }

                public String getPaperTypeCode() {
                    return paperTypeCode;
                }

                public void setPaperTypeCode(String paperTypeCode) {
                    this.paperTypeCode = paperTypeCode;
                }

                public String getPaperTypeName() {
                    return paperTypeName;
                }

                public void setPaperTypeName(String paperTypeName) {
                    this.paperTypeName = paperTypeName;
                }
            }

        }

    }
}
