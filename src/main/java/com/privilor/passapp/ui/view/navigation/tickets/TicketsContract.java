/*
 * Declares what passes between the tickets screens and their presenter. The list view receives
 * enrollment pages, a no-connection notice and detail requests. The listener takes list, page,
 * detail and unenroll requests, and the detail view receives the loaded detail and the end of an
 * unenroll.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import com.privilor.passapp.model.response.GetTicketDetailResponse;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseViewContract;

import java.util.ArrayList;

public interface TicketsContract {

  interface View extends BaseViewContract {
    void loadTickets(Pagination pagination, ArrayList<Enrollment> enrollments);
    void showNoConnection();
    /**
     * TicketAdapter always passes the enrollment id, but any of the other four arguments may be
     * null.
     */
    void showDetail(String id, String offerName, String eventId, String eventName, String clubName);
  }

  interface UserActionsListener {
    void getEnrollments();
    void getEnrollments(int page);
    void getTicketDetail(String id);
    void unenrollFromEvent(String id);
  }

  interface DetailView extends BaseViewContract {
    void onUnenrollFromEventFinished();
    void setUpDetail(GetTicketDetailResponse getTicketDetailResponse);
  }

}
