/*
 * Opens a web page in an embedded WebView. Each static starter copies the caller's bundle into the
 * intent and starts the screen for a result, either from an activity or from a fragment. onCreate
 * inflates the layout, binds the views, sets up the toolbar and then loads the URL, so the extras
 * must hold the URL and title keys read below.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.UIUtils;

/**
 * Shows a web page inside the app. The page's url and the toolbar title come in the extras.
 */
public class WebviewActivity extends BaseActivity {

    @Bind(R.id.activity_webview_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_webview_web_view)
    WebView webView;

    public static void startForResult(Activity activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        // The caller's bundle must carry the URL and title under the keys read in setUpView and
        // completeView.
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, Bundle extras) {
        // The fragment must be attached, since its host activity is used as the intent's context.
        Context context = fragment.getActivity();
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtras(extras);
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The views have to be bound before setUpView uses webView.
        completeView();
        setUpView();
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);

        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is cleared so that only the custom title text view in the toolbar
        // shows one.
        getSupportActionBar().setTitle(null);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        // A missing title extra gives null, which leaves the title blank.
        titleTextView.setText(getIntent().getStringExtra("WebviewActivity.EXTRA_WEBVIEW_TITLE"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like back, and since setResult is never called, the caller
                // receives RESULT_CANCELED.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setUpView() {
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WebviewActivity.EXTRA_WEBVIEW_URL"));
    }
}
