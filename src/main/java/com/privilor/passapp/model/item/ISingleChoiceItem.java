/*
 * Parcelable contract for a list entry with a readable, settable id, display name and selected
 * flag.
 */
package com.privilor.passapp.model.item;

import android.os.Parcelable;

public interface ISingleChoiceItem extends Parcelable {

    boolean isSelected();

    String getId();

    String getName();

    void setSelected(boolean selected);

    void setId(String id);

    void setName(String name);
}
