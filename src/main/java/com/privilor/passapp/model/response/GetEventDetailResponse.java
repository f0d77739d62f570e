/*
 * Holds the full detail of one event: the same fields as Event plus description and the
 * specialEvent flag, with the club, music styles, offers and photos nested inside. Dates arrive as
 * Strings and stay that way; nothing here parses them or checks that endDate comes after
 * startDate. Each field is set on its own through its setter, and the getters return the stored
 * objects, not copies.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.Photo;

import java.util.ArrayList;

/**
 {
 id: String,
 name: String,
 description: String,
 startDate: String,
 endDate: String,
 specialEvent: Boolean,
 club: Club,
 musicStyles: MusicStyle[],
 offers: Offer[],
 photos: Photo[]
 }
 **/

public class GetEventDetailResponse extends Response {

    private String id;
    private String name;
    private String description;
    private String startDate;
    private String endDate;
    /**
     * A primitive, so an unset flag reads false rather than null.
     */
    private boolean specialEvent;
    /**
     * The Club here implements Parcelable, so it can be written to a Parcel on its own, while this
     * response cannot.
     */
    private Club club;
    private ArrayList<MusicStyle> musicStyles;
    private ArrayList<Offer> offers;
    private ArrayList<Photo> photos;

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

    /**
     * Returns the date text exactly as stored, with no parsing or time zone handling.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isSpecialEvent() {
        return specialEvent;
    }

    public void setSpecialEvent(boolean specialEvent) {
        this.specialEvent = specialEvent;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }

    public ArrayList<MusicStyle> getMusicStyles() {
        return musicStyles;
    }

    public void setMusicStyles(ArrayList<MusicStyle> musicStyles) {
        this.musicStyles = musicStyles;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Offer> offers) {
        this.offers = offers;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }
}
