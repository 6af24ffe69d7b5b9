package com.fenrarex.musicroom.ui2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list as the screens keep it: the paging fields of the last page loaded and the rows
 * loaded so far, in one live list.
 */
public class JavaPage<T> {

    private final List<T> content = new ArrayList<>();
    private int number;
    private int size;
    private int totalPages;
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
