/*
 * Carries one page of clubs and the paging state for that page, on top of the status fields
 * inherited from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.Pagination;

import java.util.ArrayList;

/**
 {
 pagination: Pagination,
 clubs: Club[]
 }
 **/

public class GetClubsResponse extends Response {

    private Pagination pagination;
    private ArrayList<Club> clubs;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list, not a copy, so edits made by a caller change this response; it is
     * null until setClubs runs.
     */
    public ArrayList<Club> getClubs() {
        return clubs;
    }

    public void setClubs(ArrayList<Club> clubs) {
        this.clubs = clubs;
    }
}
