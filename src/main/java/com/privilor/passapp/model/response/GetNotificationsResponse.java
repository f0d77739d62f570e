/*
 * Carries one page of notifications and the paging state for that page, plus the status fields
 * inherited from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.Pagination;

import java.util.ArrayList;

/**
 {
 pagination: Pagination,
 notifications: Notification[]
 }
 **/

public class GetNotificationsResponse extends Response {

    private Pagination pagination;
    private ArrayList<Notification> notifications;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this
     * response; it is null until setNotifications runs.
     */
    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }
}
