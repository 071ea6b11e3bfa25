/*
 * Navigation target pair: the int type chooses the destination kind, and param is a string whose
 * meaning depends on that type; both fields are freely settable.
 */
package com.lorsavel.meizhuang.protocol.bean;

import java.io.Serializable;

/**
 * 跳转信息
 */
public class JumpInfo implements Serializable {

    private int type;// 跳转类型 0:网页 1:商品 2/3:商品搜索(关键字/分类) 4:商家 5/6:商家搜索(关键字/分类)
    private String param;// 跳转参数

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
