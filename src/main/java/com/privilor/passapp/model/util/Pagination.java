/*
 * Holds the current page and the total page count of a paged list. Both are 0 until set, and
 * nothing here keeps page within numPages.
 */
package com.privilor.passapp.model.util;

/**
 {
 page: Number,
 numPages: Number
 }
 **/

public class Pagination {

    private int page;
    private int numPages;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNumPages() {
        return numPages;
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
    }
}
