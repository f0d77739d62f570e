package com.privilor.passapp.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.util.UIUtils;

import butterknife.ButterKnife;

/**
 * Common screen operations of the activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseViewContract {

    /**
     * Binds the views of the layout. Subclasses call it after setContentView and set up their
     * views after calling through to super.
     */
    protected void completeView() {
        ButterKnife.bind(this);
    }

    protected void loadFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    @Override
    public void showLoader() {
        UIUtils.showProgressDialog(this);
    }

    @Override
    public void hideLoader() {
        UIUtils.dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forgets the login and opens the main screen, logged out, as the only screen.
     */
    @Override
    public void processLogout() {
        PassappApplication.Session.getCache().setLoginResponse(null);
        MainActivity.startWithFlags(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
