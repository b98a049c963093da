/*
 * Generic holder for a list payload; getList returns null until setList has been called.
 */
package com.zenvirix.model;

import java.util.List;

/**
 * 列表型接口数据：result 为数组时解析成的列表。
 */
public class ListResponse<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
