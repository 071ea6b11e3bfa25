/*
 * Two-level category node: a named group holding a list of Sort subcategories, exposed by getters
 * only.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城分类
 */
public class Category implements Serializable {

    private String name;// 分类名称
    private List<Sort> sortList;// 分类下的小类

    public String getName() {
        return name;
    }

    public List<Sort> getSortList() {
        return sortList;
    }
}
