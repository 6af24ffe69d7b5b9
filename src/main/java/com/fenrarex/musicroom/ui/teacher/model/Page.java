package com.fenrarex.musicroom.ui.teacher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paged list as the requests keep it: the paging fields of the server's last reply (pageIndex
 * stored 1-based) and the rows loaded so far. The requests clear dataList when the server reports
 * the first page and append to it otherwise, so it holds every page loaded.
 */
public class Page<T> {
    private int     pageIndex;
    private int     pageSize;
    private int     totalPages;
    private int     totalRows;
    private boolean first;
    private boolean last;
    private final List<T> dataList = new ArrayList<>();

    public Page() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * The live list, changed in place by later loads.
     */
    public List<T> getDataList() {
        return dataList;
    }
}
