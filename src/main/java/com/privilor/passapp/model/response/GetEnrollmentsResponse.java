/*
 * Carries one page of enrollments and the paging state for that page; each Enrollment links an
 * event, an offer and a purchase.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Pagination;

import java.util.ArrayList;

/**
 {
 pagination: Pagination,
 enrollments: Enrollment[]
 }
 **/

public class GetEnrollmentsResponse extends Response {

    private Pagination pagination;
    private ArrayList<Enrollment> enrollments;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list itself, which stays null until setEnrollments is called.
     */
    public ArrayList<Enrollment> getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(ArrayList<Enrollment> enrollments) {
        this.enrollments = enrollments;
    }
}
