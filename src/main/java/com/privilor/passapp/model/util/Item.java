/*
 * Pairs a type string with an integer amount and can be sent through a Parcel; the constructor
 * reads type and then amount, the same order writeToParcel writes them.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 {
 type: String,
 amount: Number
 }
 **/

public class Item implements Parcelable {

    private String type;
    private int amount;

    public Item() {
    }

    protected Item(Parcel in) {
        type = in.readString();
        // readInt must come after readString here; swapping the two reads would take the wrong
        // bytes for each field.
        amount = in.readInt();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(amount);
    }
}
