/*
 * Defines the two sides of the notifications screen: a view that shows pages, details and a
 * no-connection state, and a listener that loads pages and marks notifications read.
 */
package com.privilor.passapp.ui.view.navigation.notifications;

import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseViewContract;

import java.util.List;

public interface NotificationsContract {

    interface View extends BaseViewContract {

        void showDetail(Notification notification);
        void showNoConnection();
        void notificationsRetrieved(Pagination pagination, List<Notification> notifications);

    }

    interface UserActionsListener {

        /**
         * currentPage is the number of pages already shown, starting at 0; the presenter asks the
         * server for currentPage + 1.
         */
        void getNotifications(int currentPage);
        void markNotificationAsRead(String notificationID);

    }
}
