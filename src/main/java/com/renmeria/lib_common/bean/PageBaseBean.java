package com.renmeria.lib_common.bean;

import java.util.List;

/**
 * One page of a paged list: the rows of this page and the total count over all pages.
 */
public class PageBaseBean<T> {

    private List<T> rows;
    private int total;

    public List<T> getRows() { return rows; }

    public int getTotal() { return total; }
}
