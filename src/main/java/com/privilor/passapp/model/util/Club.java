/*
 * Models a club with its address parts, location, distance, open flag, free drink points, points
 * per club, music styles, logo and photos, plus a selected flag for single-choice lists. It
 * travels through a Parcel: writeToParcel writes seventeen values, and the protected constructor
 * reads them back in the same order using the nested types' CREATOR objects or class loaders. A
 * field moved, added or removed on only one side shifts every later read and corrupts the rebuilt
 * object.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;

import com.privilor.passapp.model.item.ISingleChoiceItem;

import java.util.ArrayList;

/**
 {
 id: String,
 name: String,
 address: String,
 addressNumber: String,
 addressAdditional: String,
 addressPopulation: String,
 webPage: String,
 etiquetteRules: String,
 location: Location,
 distance: Number,
 open: Boolean,
 freeDrinkPoints: Number,
 clubPoints: ClubPoint[],
 musicStyles: MusicStyle[],
 logo: Photo,
 photos: Photo[]
 }
 **/

public class Club implements ISingleChoiceItem {

    private String id;
    private String name;
    private String address;
    private String addressNumber;
    private String addressAdditional;
    private String addressPopulation;
    private String webPage;
    private String etiquetteRules;
    /**
     * Written with writeParcelable, so a null location is allowed and reads back as null.
     */
    private Location location;
    /**
     * Kilometres from the user, shown with two decimals.
     */
    private double distance;
    /**
     * Whether the club opens today.
     */
    private boolean open;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int freeDrinkPoints;
    /**
     * Each ClubPoint holds a Club of its own, so parcelling nests; a ClubPoint pointing back at
     * this same Club would make writeToParcel recurse without end.
     */
    private ArrayList<ClubPoint> clubPoints;
    private ArrayList<MusicStyle> musicStyles;
    private Photo logo;
    private ArrayList<Photo> photos;
    /**
     * Selection state in the single-choice lists, not sent by the server.
     */
    private boolean selected;

    /**
     * Used when the object is filled through setters rather than from a Parcel.
     */
    public Club() {
    }

    protected Club(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        addressNumber = in.readString();
        addressAdditional = in.readString();
        addressPopulation = in.readString();
        webPage = in.readString();
        etiquetteRules = in.readString();
        // Location's class loader lets readParcelable find Location.CREATOR, and this read must
        // line up with the writeParcelable call in writeToParcel.
        location = in.readParcelable(Location.class.getClassLoader());
        distance = in.readDouble();
        // A byte of 1 from writeToParcel gives true here, and a byte of 0 gives false.
        open = in.readByte() != 0;
        freeDrinkPoints = in.readInt();
        // Each typed list is rebuilt with its element type's CREATOR, paired with writeTypedList
        // on the writing side; a list written as null reads back as null.
        clubPoints = in.createTypedArrayList(ClubPoint.CREATOR);
        musicStyles = in.createTypedArrayList(MusicStyle.CREATOR);
        logo = in.readParcelable(Photo.class.getClassLoader());
        photos = in.createTypedArrayList(Photo.CREATOR);
        // Read last because writeToParcel writes it last, after the photos list.
        selected = in.readByte() != 0;
    }

    public static final Creator<Club> CREATOR = new Creator<Club>() {
        @Override
        public Club createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor.
            return new Club(in);
        }

        @Override
        public Club[] newArray(int size) {
            return new Club[size];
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(String addressNumber) {
        this.addressNumber = addressNumber;
    }

    public String getAddressAdditional() {
        return addressAdditional;
    }

    public void setAddressAdditional(String addressAdditional) {
        this.addressAdditional = addressAdditional;
    }

    public String getAddressPopulation() {
        return addressPopulation;
    }

    public void setAddressPopulation(String addressPopulation) {
        this.addressPopulation = addressPopulation;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public String getEtiquetteRules() {
        return etiquetteRules;
    }

    public void setEtiquetteRules(String etiquetteRules) {
        this.etiquetteRules = etiquetteRules;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public double getDistance() {
        // Returns the stored value unrounded.
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getFreeDrinkPoints() {
        return freeDrinkPoints;
    }

    public void setFreeDrinkPoints(int freeDrinkPoints) {
        this.freeDrinkPoints = freeDrinkPoints;
    }

    public ArrayList<ClubPoint> getClubPoints() {
        return clubPoints;
    }

    public void setClubPoints(ArrayList<ClubPoint> clubPoints) {
        this.clubPoints = clubPoints;
    }

    public ArrayList<MusicStyle> getMusicStyles() {
        return musicStyles;
    }

    public void setMusicStyles(ArrayList<MusicStyle> musicStyles) {
        this.musicStyles = musicStyles;
    }

    public Photo getLogo() {
        return logo;
    }

    public void setLogo(Photo logo) {
        this.logo = logo;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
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
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(addressNumber);
        dest.writeString(addressAdditional);
        dest.writeString(addressPopulation);
        dest.writeString(webPage);
        dest.writeString(etiquetteRules);
        // The flags are passed down so that nested Parcelables are written with the same flags as
        // this Club.
        dest.writeParcelable(location, flags);
        dest.writeDouble(distance);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeInt(freeDrinkPoints);
        // Each list is written as its element count followed by every element's own writeToParcel,
        // which createTypedArrayList undoes in the reading constructor.
        dest.writeTypedList(clubPoints);
        dest.writeTypedList(musicStyles);
        dest.writeParcelable(logo, flags);
        dest.writeTypedList(photos);
        // Must stay last to match the read order in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
