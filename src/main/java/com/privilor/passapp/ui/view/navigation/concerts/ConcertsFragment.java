package com.privilor.passapp.ui.view.navigation.concerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseFragment;

/**
 * Drawer screen for concerts. Nothing gives it data yet, so it only says there are none.
 */
public class ConcertsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concerts, container, false);
    }
}
