package com.fenrarex.musicroom.ui2.bean;

import java.util.List;

/**
 * One page of a list as the server sends it: the rows and the paging fields (number is 0-based,
 * so 0 is the first page).
 */
public class PageData<T> {

    private List<T> content;
    private int number;
    private int size;
    private int totalPages;
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }
}
