/*
 * Displays one walkthrough page, filling a main title, an image, a title and a description from
 * the arguments that WalkthroughActivity.showFragment puts in the bundle.
 */
package com.privilor.passapp.ui.view.signin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseFragment;

public class WalkthroughFragment extends BaseFragment {

    /**
     * Bundle keys that the activity writes with these same constants; renaming one side without
     * the other leaves the page blank.
     */
    public static final String ARG_MAIN_TITLE = "WalkthroughFragment.ARG_MAIN_TITLE";
    public static final String ARG_DRAWABLE_RES_ID = "WalkthroughFragment.ARG_DRAWABLE_RES_ID";
    public static final String ARG_TITLE = "WalkthroughFragment.ARG_TITLE";
    public static final String ARG_DESCRIPTION = "WalkthroughFragment.ARG_DESCRIPTION";

    @Bind(R.id.fragment_walkthrough_main_title) TextView mainTitleTextView;
    @Bind(R.id.fragment_walkthrough_drawable) ImageView drawable;
    @Bind(R.id.fragment_walkthrough_title) TextView titleTextView;
    @Bind(R.id.fragment_walkthrough_description) TextView descriptionTextView;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The hosting activity is stored as the context once the fragment is created.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_walkthrough, container, false);

        // setUpView writes into the bound views, so it comes after completeView has run on the
        // inflated root.
        completeView(rootView);
        setUpView();

        return rootView;
    }

    private void setUpView() {
        // The fragment relies on being created with arguments. A missing string key yields null
        // text, and a missing drawable key yields 0.
        Bundle data = getArguments();

        String mainTitle = data.getString(ARG_MAIN_TITLE);
        int drawableResId = data.getInt(ARG_DRAWABLE_RES_ID);
        String title = data.getString(ARG_TITLE);
        String description = data.getString(ARG_DESCRIPTION);

        mainTitleTextView.setText(mainTitle);
        drawable.setImageResource(drawableResId);
        titleTextView.setText(title);
        descriptionTextView.setText(description);
    }
}
