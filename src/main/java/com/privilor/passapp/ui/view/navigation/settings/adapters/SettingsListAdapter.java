/*
 * Fills a settings list whose rows are string resource ids, each id serving both as the row's
 * label and as the key that picks its decorator. The notifications row gets a switch bound to a
 * stored preference, the version row gets the app's version name, delete-account and logout get
 * nothing, and every other row gets an arrow. Taps are forwarded by position to a listener set
 * from outside.
 */
package com.privilor.passapp.ui.view.navigation.settings.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.util.SettingsConstants;

import java.util.ArrayList;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    Context mContext;
    /**
     * String resource ids in display order. The caller's list is kept rather than copied, so
     * changing it requires notifying the adapter.
     */
    ArrayList<Integer> mItems;
    /**
     * Must be set through setRecyclerViewListener before rows are tapped, since the click handler
     * calls it directly.
     */
    RecyclerViewListener mRecyclerViewListener;

    public SettingsListAdapter(Context context, ArrayList<Integer> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public SettingsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only to supply layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_settings, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final int itemResId = mItems.get(position);
        // A recycled holder may still show another row's decorator.
        holder.rowSwitch.setVisibility(View.GONE);
        holder.version.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.GONE);

        if (itemResId == R.string.view_settingslistadapter_notifications) {
            /** Update Switch */
            holder.rowSwitch.setVisibility(View.VISIBLE);
            // The preference is read and written under the same key, so the switch reflects the
            // stored value.
            boolean notificationsOn = PassappApplication.Settings.getPreferences(mContext).getBoolean(SettingsConstants.KEY_USER_NOTIFICATIONS_ON);
            // The switch is checked before this bind attaches its listener, so loading the stored
            // value does not write it back.
            holder.rowSwitch.setChecked(notificationsOn);
            holder.rowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PassappApplication.Settings.getPreferences(mContext).putBoolean(SettingsConstants.KEY_USER_NOTIFICATIONS_ON, isChecked);
                }
            });
        } else if (itemResId == R.string.view_settingslistadapter_version) {
            /** Update Version Number */
            holder.version.setVisibility(View.VISIBLE);

            PackageInfo pInfo = null;
            try {
                // Flags 0 ask only for basic package info, which is enough to read versionName.
                pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

                holder.version.setText(pInfo.versionName);

            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package is not found, the stack trace is printed and binding
                // continues with the title and click handler.
                e.printStackTrace();
            }

        } else if (itemResId == R.string.view_settingslistadapter_deleteaccount || itemResId == R.string.view_settingslistadapter_logout) {
            /**** Don't do anything ****/
        } else {
            /** Update Arrow */
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The same resource id that picked the decorator supplies the visible label.
        holder.title.setText(mContext.getString(itemResId));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which the listener maps back to a
                // row through its own copy of the item order.
                mRecyclerViewListener.onItemClick(position);
            }
        });
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        mRecyclerViewListener = recyclerViewListener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * One reusable row holding the label and its three mutually exclusive decorators.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.row_settings_item_text)
        TextView title;

        @Bind(R.id.row_settings_item_decorator_arrow)
        ImageView arrow;

        @Bind(R.id.row_settings_item_decorator_switch)
        SwitchCompat rowSwitch;

        @Bind(R.id.row_settings_item_decorator_text)
        TextView version;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the four annotated fields from this row's view through the matching binder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's adapter position and decides what each settings entry does.
     */
    public interface RecyclerViewListener {
        public void onItemClick(int position);
    }
}
