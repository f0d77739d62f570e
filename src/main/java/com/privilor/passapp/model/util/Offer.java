/*
 * Holds one offer, with its prices, its limits and its items, and passes it between screens as a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so any new field needs a matching line in both, at the same position. Besides the server's data
 * it carries two fields that are set on the device, discount and offerResDrawable, and these are
 * parcelled as well.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 {
 id: String,
 name: String,
 description: String,
 type: String,
 prePaid: Boolean,
 enrolled: Boolean,
 maxTime: String,
 hoursBeforeEvent: Number,
 normalPrice: Number,
 offerPrice: Number,
 remainingUnits: Number,
 items: Item[]
 }
 **/

public class Offer implements Parcelable {

    private String id;
    private String name;
    private String description;
    private String type;
    private boolean prePaid;
    private boolean enrolled;
    /**
     * Kept as the text received; no time format is parsed or checked here.
     */
    private String maxTime;
    /**
     * A primitive, so it reads 0 when never set.
     */
    private int hoursBeforeEvent;
    /**
     * Both prices are doubles and are written with writeDouble and read back with readDouble.
     */
    private double normalPrice;
    private double offerPrice;
    /**
     * Null when the offer has no unit limit.
     */
    private Integer remainingUnits;
    private ArrayList<Item> items;
    /**
     * Computed by SessionOfferAdapter from the two prices; not sent by the server.
     */
    private int discount;
    /**
     * Icon chosen by SessionOfferAdapter, carried on to BuyTicketsActivity.
     */
    private int offerResDrawable;

    public Offer() {
    }

    protected Offer(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        type = in.readString();
        // Each boolean takes one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        prePaid = in.readByte() != 0;
        enrolled = in.readByte() != 0;
        maxTime = in.readString();
        hoursBeforeEvent = in.readInt();
        normalPrice = in.readDouble();
        offerPrice = in.readDouble();
        // readValue pairs with writeValue, which stores a type tag, so a null remainingUnits comes
        // back as null instead of 0.
        remainingUnits = (Integer) in.readValue(Integer.class.getClassLoader());
        // Pairs with writeTypedList and needs Item's CREATOR; a list written as null is read back
        // as null.
        items = in.createTypedArrayList(Item.CREATOR);
        // The two fields set on the device are read last, matching their place at the end of
        // writeToParcel.
        discount = in.readInt();
        offerResDrawable = in.readInt();
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPrePaid() {
        return prePaid;
    }

    public void setPrePaid(boolean prePaid) {
        this.prePaid = prePaid;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public int getHoursBeforeEvent() {
        return hoursBeforeEvent;
    }

    public void setHoursBeforeEvent(int hoursBeforeEvent) {
        this.hoursBeforeEvent = hoursBeforeEvent;
    }

    public double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public Integer getRemainingUnits() {
        return remainingUnits;
    }

    public void setRemainingUnits(Integer remainingUnits) {
        this.remainingUnits = remainingUnits;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getOfferResDrawable() {
        return offerResDrawable;
    }

    public void setOfferResDrawable(int offerResDrawable) {
        this.offerResDrawable = offerResDrawable;
    }

    @Override
    public int describeContents() {
        // 0 means the offer holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeByte((byte) (prePaid ? 1 : 0));
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeString(maxTime);
        dest.writeInt(hoursBeforeEvent);
        dest.writeDouble(normalPrice);
        dest.writeDouble(offerPrice);
        // Must stay writeValue, not writeInt, to keep null, which means the offer has no unit
        // limit.
        dest.writeValue(remainingUnits);
        dest.writeTypedList(items);
        dest.writeInt(discount);
        dest.writeInt(offerResDrawable);
    }
}
