/*
 * Turns role-play dialogue data into flat list rows that can be saved. makeRoleBeanList walks each
 * RoleInfo's dialog entries. It marks the first entry as a header row and the rest as item rows,
 * and tags every row with its section index and the total section count. The speaker names of one
 * RoleInfo are first trimmed and de-duplicated by removeData, and getCurrentRoleIcon maps a
 * speaker's position in that list to a colour icon. The dialog entry and score are kept as
 * serialized columns, while the selection and expansion flags have no column and live only in
 * memory.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.RoleInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分章节回顾，角色列表item bean
 */
@DatabaseTable(tableName = "RoleBean")
public class RoleBean {
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;//数据id
    @DatabaseField(columnName = "roleIcon")
    public int roleIcon;//角色图标
    /**
     * Stored as a serialized column, so RoleInfo.DialogListBean must stay serializable for saved
     * rows to load.
     */
    @DatabaseField(columnName = "RoleBean", dataType = DataType.SERIALIZABLE)
    public RoleInfo.DialogListBean info;//角色列表问题内容
    @DatabaseField(columnName = "titleId")
    public String titleId;//小节id

    @DatabaseField(columnName = "wrongQuestionId")
    public String wrongQuestionId;//错题id
    @DatabaseField(columnName = "localSound")
    public String localSound;//本地录音文件
    @DatabaseField(columnName = "type")
    public int type;//默认为0的话就是item里的标题，1代表的就是item

    @DatabaseField(columnName = "titleNum")
    public int titleNum;

    /**
     * Has no column, so it is not persisted and reads back as false after loading; the same holds
     * for isSelect.
     */
    public boolean itemShow;

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public boolean isItemShow() {
        return itemShow;
    }

    public void setItemShow(boolean itemShow) {
        this.itemShow = itemShow;
    }

    public int getTitleNum() {
        return titleNum;
    }

    public void setTitleNum(int titleNum) {
        this.titleNum = titleNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public boolean isSelect;//是否选中

    @DatabaseField(columnName = "section")
    public int section;//小节的序号

    @DatabaseField(columnName = "sumCount")
    public int sumCount;//小节总数

    public long getId() {
        return id;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public RoleInfo.DialogListBean getInfo() {
        return info;
    }

    public int getRoleIcon() {
        return roleIcon;
    }

    public void setRoleIcon(int roleIcon) {
        this.roleIcon = roleIcon;
    }

    public void setInfo(RoleInfo.DialogListBean info) {
        this.info = info;
    }

    public String getLocalSound() {
        return localSound;
    }

    public void setLocalSound(String localSound) {
        this.localSound = localSound;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    @DatabaseField(columnName = "scoreInfo", dataType = DataType.SERIALIZABLE)
    public ScoreInfo scoreInfo;
    @DatabaseField(columnName = "result")
    public String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    /**
     * Builds one row per non-null dialog entry. The counter i advances for every list position,
     * null RoleInfo included, so section and titleNum follow the input index. For example, [r0,
     * null, r2] gives r2's rows section 2 and titleNum 3, and every row gets sumCount 3.
     */
    public static List<RoleBean> makeRoleBeanList(List<RoleInfo> list) {
        List<RoleBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(list)) {
            int i = 0;
            for (RoleInfo info : list) {
                if (info != null) {
                    List<String> collectRole = new ArrayList<>();
                    for (int j = 0; j < info.getDialogList().size(); j++) {
                        RoleInfo.DialogListBean dataBean = info.getDialogList().get(j);
                        if (dataBean != null) {
                            collectRole.add(dataBean.getCharactar());
                        }
                    }
                    // Unique trimmed speaker names in order of first appearance; this order fixes
                    // which colour each speaker gets within this RoleInfo.
                    List<String> removeDataReult = removeData(collectRole);
                    for (int j = 0; j < info.getDialogList().size(); j++) {
                        RoleInfo.DialogListBean dataBean = info.getDialogList().get(j);
                        if (dataBean != null) {
                            RoleBean bean = new RoleBean();
                            // Only index 0 becomes the header, so a section whose first entry is
                            // null gets no header row.
                            if (j == 0) {
                                bean.setType(0);
                                bean.setTitleNum(i + 1);
                            } else {
                                bean.setType(1);
                            }
                            bean.info = dataBean;
                            bean.titleId = info.getCharactarId();
                            bean.wrongQuestionId=info.getWrongQuestionId();
                            bean.section = i;
                            bean.sumCount = list.size();
                            bean.setSelect(false);
                            bean.setItemShow(false);
                            // The icon is resolved against this section's own speaker list, so the
                            // same name can get different colours in different sections.
                            bean.setRoleIcon(getCurrentRoleIcon(dataBean.getCharactar(), removeDataReult));
                            beanList.add(bean);
                        }

                    }
                }
                i++;
            }
        }
        return beanList;
    }

    /**
     * Returns the icon for roleName's position in roleList: 0 pink, 1 yellow, 2 green, 3 blue. A
     * position of 4 or more, or a name not in the list, keeps the pink default. For example,
     * speakers A, B, A, C give the list [A, B, C], so C gets green. roleName is trimmed before
     * matching because removeData stored trimmed names.
     */
    private static int getCurrentRoleIcon(String roleName, List<String> roleList) {

        int icon = R.drawable.role_pink_icon;
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).equals(roleName.trim())) {
                switch (i) {
                    case 0:
                        icon = R.drawable.role_pink_icon;
                        break;
                    case 1:
                        icon = R.drawable.role_yellow_icon;
                        break;
                    case 2:
                        icon = R.drawable.role_green_icon;
                        break;
                    case 3:
                        icon = R.drawable.role_blue_icon;
                        break;
                }
            }
        }
        return icon;
    }

    /**
     * Trims each name and keeps only its first occurrence, preserving order; a null name would
     * throw on trim.
     */
    private static List<String> removeData(List<String> list) {
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!dataList.contains(list.get(i).trim().toString())) {
                dataList.add(list.get(i).trim().toString());
            }
        }
        return dataList;
    }
}
