/*
 * Shows notifications in a RecyclerView, one inflated row per item, and turns each notification
 * into a line of text chosen by its type. onBindViewHolder stores the notification on the holder
 * and marks read or unread rows with a background colour and an unread dot. It then builds the
 * detail text from string resources, event names and formatted start dates. A tap on a row hands
 * the stored notification to the contract view's showDetail. The constructor keeps the list
 * reference without copying it, so getItemCount and binding read whatever that list holds at the
 * time.
 */
package com.privilor.passapp.ui.view.navigation.notifications.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.NotificationEvent;
import com.privilor.passapp.ui.view.navigation.notifications.NotificationsContract;
import com.privilor.passapp.util.DateUtils;

import java.util.Date;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    Context mContext;
    NotificationsContract.View notificationsView;
    /**
     * Adapter positions index straight into this list, so any change to it must be followed by the
     * matching notify call.
     */
    List<Notification> mNotifications;

    public NotificationListAdapter(Context context, NotificationsContract.View view, List<Notification> items) {
        mContext = context;
        notificationsView = view;
        mNotifications = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_notifications, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Set on every bind because holders are reused across positions, and onClick reports
        // whatever notification was bound last.
        viewHolder.notification = mNotifications.get(position);

        // Both branches set the colour and the dot, since a recycled row may still show another
        // item's read state.
        if (viewHolder.notification.isRead()) {
            viewHolder.mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            viewHolder.unreadOval.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.whiteThree));
            viewHolder.unreadOval.setVisibility(View.VISIBLE);
        }

        // Stays null for any type not matched below, which leaves the title empty.
        String detail = null;
        String notificationType = mNotifications.get(position).getType();

        // Types are matched ignoring case, so getType must not return null.
        if (notificationType.equalsIgnoreCase("ENROLLMENT")) {

            Enrollment enrollment = viewHolder.notification.getEnrollment();
            Event event = enrollment.getEvent();
            Date date = DateUtils.parseDate(event.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String dateText = DateUtils.getDateString(date, mContext.getString(R.string.adapter_notification_list_date_text));
            // getDateString can return null, so lower-casing is skipped in that case.
            if (dateText != null) dateText = dateText.toLowerCase();

            // Only PURCHASE enrollments get the bought text; every other enrollment type gets the
            // enrolled text.
            if (enrollment.getType().equalsIgnoreCase("PURCHASE")) {
                detail = mContext.getString(R.string.adapter_notification_list_you_have_bought, event.getName(), dateText);
            } else {
                detail = mContext.getString(R.string.adapter_notification_list_you_are_enrolled, event.getName(), dateText);
            }

        } else if (notificationType.equalsIgnoreCase("EVENT_UPDATED")) {
            NotificationEvent event = viewHolder.notification.getEvent();
            Date date = DateUtils.parseDate(event.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Session updates use the second date format, unlike enrollments.
            String dateText = DateUtils.getDateString(date, mContext.getString(R.string.adapter_notification_list_date2_text));
            if (dateText != null) dateText = dateText.toLowerCase();

            detail = mContext.getString(R.string.adapter_notification_list_session_updated, event.getName(), dateText);

        } else if (notificationType.equalsIgnoreCase("PRIZE_PASSAPP")) {

            detail = mContext.getString(R.string.adapter_notification_list_you_have_reached_points);

        } else if (notificationType.equalsIgnoreCase("PRIZE_CLUB")) {

            detail = mContext.getString(R.string.adapter_notification_list_prize_club_text);

        } else if (notificationType.equalsIgnoreCase("ACCESS_POINTS")) {

            detail = mContext.getString(R.string.adapter_notification_list_access_points_text);

        } else if (notificationType.equalsIgnoreCase("COMPANION_POINTS")) {

            detail = mContext.getString(R.string.adapter_notification_list_companion_points_text);

        } else if (notificationType.equalsIgnoreCase("PURCHASE_POINTS")) {

            int clubPoints = viewHolder.notification.getEarnedClubPoints();
            int passappPoints = viewHolder.notification.getEarnedPassAppPoints();
            NotificationEvent event = viewHolder.notification.getEvent();
            Date date = DateUtils.parseDate(event.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String dateText = DateUtils.getDateString(date, mContext.getString(R.string.adapter_notification_list_date2_text));
            if (dateText != null) dateText = dateText.toLowerCase();

            // Club points take priority. For example, club 5 and passapp 10 gives text1 with 5;
            // club 0 and passapp 10 gives text2 with 10; both 0 gives text3 with no points.
            if (clubPoints != 0) {
                detail = mContext.getString(R.string.adapter_notification_list_purchase_points_text1, clubPoints, event.getName(), dateText);
            } else if (clubPoints == 0 && passappPoints != 0) {
                detail = mContext.getString(R.string.adapter_notification_list_purchase_points_text2, passappPoints, event.getName(), dateText);
            } else {
                detail = mContext.getString(R.string.adapter_notification_list_purchase_points_text3, event.getName(), dateText);
            }

        } else if (notificationType.equalsIgnoreCase("PASSAPP")) {

            // PASSAPP and CLUB notifications show their own text unchanged.
            detail = viewHolder.notification.getText();

        } else if (notificationType.equalsIgnoreCase("CLUB")) {

            detail = viewHolder.notification.getText();
        }

        viewHolder.title.setText(detail);
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Inner, not static, so onClick can reach the adapter's notificationsView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.row_notifications_item_text)
        TextView title;
        @Bind(R.id.row_notifications_main_layout)
        View mainLayout;
        @Bind(R.id.row_notifications_unread_oval)
        ImageView unreadOval;
        Notification notification;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated view binder before the click listener
            // is attached.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            notificationsView.showDetail(notification);
        }
    }

}
