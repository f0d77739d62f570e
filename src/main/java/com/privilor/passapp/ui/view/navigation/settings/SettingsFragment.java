/*
 * Shows the settings menu as a list of string resource ids and opens the screen each entry stands
 * for. onCreateView registers with SettingsPresenter. With a cached login it first fetches the
 * profile and builds the list in onUserProfileFetched; otherwise it builds the list at once.
 * setUpView adds account entries when a session exists and inserts or removes the payment details
 * entry depending on userCardNumber, then sets a new adapter. Returning from
 * PaymentDetailsActivity with its result code clears the card and rebuilds the list without that
 * entry.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.settings.adapters.SettingsListAdapter;
import com.privilor.passapp.ui.view.navigation.settings.util.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * See {@link SettingsContract.View }
 */

public class SettingsFragment extends BaseFragment implements
        SettingsListAdapter.RecyclerViewListener, SettingsContract.View {

    /**
     * Set in onCreate, which runs before onCreateView, so setUpView and the dialogs can use it.
     */
    Context context;
    @Bind(R.id.fragment_settings_items_recyclerview)
    RecyclerView mRecyclerView;
    SettingsContract.UserActionsListener mUserActionsListener;
    /**
     * The ids double as item keys: onItemClick switches on the id at the tapped position, so each
     * id must appear at most once.
     */
    ArrayList<Integer> mItems = new ArrayList<Integer>() {{
        add(R.string.view_settingslistadapter_help);
        add(R.string.view_settingslistadapter_notifications);
        add(R.string.view_settingslistadapter_contact);
        add(R.string.view_settingslistadapter_terms);
        add(R.string.view_settingslistadapter_version);
    }};

    /**
     * Null or blank hides the payment details entry.
     */
    private String userCardNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        completeView(rootView);
        mUserActionsListener = SettingsPresenter.getInstance().setView(this);
        // A cached login means the profile may hold a card, so the list waits for
        // onUserProfileFetched.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if (loginResponse != null) {
            mUserActionsListener.getUserProfile();
        } else {
            setUpView();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PaymentDetailsActivity.REQUEST_CODE_EDIT_PAYMENT_DETAILS
                && resultCode == PaymentDetailsActivity.RESULT_CODE_EDIT_PAYMENT_DETAILS) {
            // Cleared so setUpView removes the payment details entry.
            userCardNumber = null;
            setUpView();
        }
    }

    private void setUpView() {

        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if (loginResponse != null) {
            // The contains checks keep repeated setUpView calls from adding duplicates.
            if (!mItems.contains(R.string.view_settingslistadapter_deleteaccount))
                mItems.add(R.string.view_settingslistadapter_deleteaccount);
            if (!mItems.contains(R.string.view_settingslistadapter_logout))
                mItems.add(R.string.view_settingslistadapter_logout);
        }

        if (StringUtils.isNotBlank(userCardNumber)) {
            if (!mItems.contains(R.string.view_settingslistadapter_payment_details))
                mItems.add(2, R.string.view_settingslistadapter_payment_details);
        } else {
            if (mItems.contains(R.string.view_settingslistadapter_payment_details)) {
                // Integer.valueOf selects remove(Object); passing the raw int would select
                // remove(int) and treat the id as an index.
                mItems.remove(Integer.valueOf(R.string.view_settingslistadapter_payment_details));
            }
        }

        // A fresh adapter is built over the same mItems list on each call.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        SettingsListAdapter itemListAdapter = new SettingsListAdapter(context, mItems);
        mRecyclerView.setAdapter(itemListAdapter);

        // The list may be built again on the same view, which keeps its one divider.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        // Clicks reach onItemClick only after this listener is set.
        itemListAdapter.setRecyclerViewListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Bundle args = new Bundle();
        switch (mItems.get(position)) {
            case R.string.view_settingslistadapter_contact:
                String title = context.getString(R.string.fragment_setting_contact);
                String url = context.getString(R.string.fragment_setting_contact_url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_URL", url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_TITLE", title);
                // All three web pages use the same request code, which onActivityResult does not
                // act on.
                WebviewActivity.startForResult(this, 916, args);
                break;
            case R.string.view_settingslistadapter_deleteaccount:
                askForAccountDeletion();
                break;
            case R.string.view_settingslistadapter_help:
                title = context.getString(R.string.fragment_setting_help);
                url = context.getString(R.string.fragment_setting_help_url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_URL", url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_TITLE", title);
                WebviewActivity.startForResult(this, 916, args);
                break;
            case R.string.view_settingslistadapter_logout:
                processLogOut();
                break;
            case R.string.view_settingslistadapter_terms:
                title = context.getString(R.string.fragment_setting_terms);
                url = context.getString(R.string.fragment_setting_terms_url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_URL", url);
                args.putString("WebviewActivity.EXTRA_WEBVIEW_TITLE", title);
                WebviewActivity.startForResult(this, 916, args);
                break;
            case R.string.view_settingslistadapter_payment_details:
                if(userCardNumber != null) {
                    args.putString(PaymentDetailsActivity.EXTRA_USER_CARD, userCardNumber);
                    // The request code must match the one onActivityResult checks, or the list is
                    // not refreshed after deletion.
                    PaymentDetailsActivity.startForResult(this, PaymentDetailsActivity.REQUEST_CODE_EDIT_PAYMENT_DETAILS, args);
                }
            default:
                break;
        }
    }

    private void processLogOut() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.view_settings_logout))
                .setMessage(context.getString(R.string.view_settings_endsessiontext))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logging out happens only on confirmation; the negative button just
                        // dismisses the dialog.
                        mUserActionsListener.logOutPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void askForAccountDeletion() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.fragment_setting_delete_account_title))
                .setMessage(context.getString(R.string.fragment_setting_delete_account_text))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserActionsListener.deleteAccount();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public void logOutSuccessful() {
        ((MainActivity) getActivity()).processLogout();
    }

    @Override
    public void accountDeletionSuccessful() {
        ((MainActivity) getActivity()).processLogout();
    }

    @Override
    public void onUserProfileFetched(GetUserProfileResponse getUserProfileResponse) {

        // A null card keeps any earlier value instead of clearing it; the list is rebuilt either
        // way.
        if (getUserProfileResponse.getCardNumber() != null) {
            userCardNumber = getUserProfileResponse.getCardNumber();
        }

        setUpView();
    }
}
