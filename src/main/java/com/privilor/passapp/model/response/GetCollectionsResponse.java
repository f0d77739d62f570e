/*
 * Carries one page of collections and the paging state for that page, with the status fields
 * inherited from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.model.util.Pagination;

import java.util.ArrayList;

/**
 {
 pagination: Pagination,
 collections: Collection[]
 }
 **/

public class GetCollectionsResponse extends Response {

    private Pagination pagination;
    /**
     * Holds Collection objects, which are plain data and, unlike Club, cannot be written to a
     * Parcel.
     */
    private ArrayList<Collection> collections;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public ArrayList<Collection> getCollections() {
        return collections;
    }

    public void setCollections(ArrayList<Collection> collections) {
        this.collections = collections;
    }
}
