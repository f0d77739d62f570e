/*
 * Models a city that can be shown in a single-choice list and sent through a Parcel. The Parcel
 * constructor reads id, name, active and selected in exactly the order writeToParcel writes them,
 * and CREATOR builds instances through that constructor. A new field has to go into both places at
 * the same position.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;

import com.privilor.passapp.model.item.ISingleChoiceItem;

/**
 {
 id: String,
 name: String,
 active: Boolean
 }
 **/

public class City implements ISingleChoiceItem {

    private String id;
    private String name;
    private boolean active;
    /**
     * Selection state in the single-choice lists, not sent by the server.
     */
    private boolean selected;

    /**
     * No-argument constructor for building a City field by field through its setters.
     */
    public City() {
    }

    protected City(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        active = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Zero, as none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
