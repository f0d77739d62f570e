/*
 * Single callback, implemented by CityChoiceActivity to copy its adapter's current selection into
 * its own state.
 */
package com.privilor.passapp.ui.view.misc;

public interface ISingleListView {
    void setSelectedItem();
}
