package com.privilor.passapp.ui.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.privilor.passapp.util.UIUtils;

import butterknife.ButterKnife;

/**
 * Common screen operations of the fragments. The fragment's host is a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements BaseViewContract {

    /**
     * Binds the views of the inflated layout. Subclasses call it from onCreateView.
     */
    protected void completeView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void showLoader() {
        UIUtils.showProgressDialog(getActivity());
    }

    @Override
    public void hideLoader() {
        UIUtils.dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs out through the host activity; an answer that arrives after the fragment was replaced
     * has no screen to log out from, and the screen in its place gets its own answer.
     */
    @Override
    public void processLogout() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).processLogout();
        }
    }
}
