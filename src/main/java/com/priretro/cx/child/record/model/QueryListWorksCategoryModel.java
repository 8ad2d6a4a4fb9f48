package com.priretro.cx.child.record.model;

/**
 * One copyright category of a work (/app/worksCategory/queryList).
 */
public class QueryListWorksCategoryModel {

    private int id;
    /**
     * Other values of isReg and isShow are not interpreted in this class.
     */
    private int isReg;//0 未报名
    private int isShow;//1 显示

    public int getId() {
        return id;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getIsShow() {
        return isShow;
    }
}
