/*
 * Wraps one page of results, held in a single list field.
 */
package com.briverex.benefit.hangzhou.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据 {"list":[...]}
 */
public class PageInfo<T> {

    private List<T> list;

    public List<T> getList() {
        // Never returns null, but the empty list is a new one on each call, so adding to it stores
        // nothing.
        return list != null ? list : new ArrayList<T>();
    }
}
