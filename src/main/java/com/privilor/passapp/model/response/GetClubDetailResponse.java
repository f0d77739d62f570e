/*
 * Answer of both getClubDetail and getClubDetailNotLoggedIn, filled by Gson from JSON keys that
 * match the field names. Plain details sit beside a nested location and lists of club points,
 * music styles, photos and events, all parsed in the same pass.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Location;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Photo;

import java.util.ArrayList;

/**
 {
 name: String,
 description: String,
 etiquetteRules: String,
 allowedAudienceType: String,
 minimumAge: Number,
 maximumAge: Number,
 phone: String,
 webPage: String,
 address: String,
 addressNumber: String,
 addressAdditional: String,
 addressPopulation: String,
 location: Location,
 freeDrinkPoints: Number,
 clubPoints: ClubPoint[],
 musicStyles: MusicStyle[],
 photos: Photo[],
 events: Event[]
 }
 **/

public class GetClubDetailResponse extends Response {

    private String name;
    private String description;
    private String etiquetteRules;
    private String allowedAudienceType;
    /**
     * JSON numbers map to int. A missing minimumAge or maximumAge stays 0, which looks the same as
     * an explicit 0, and a fractional value makes Gson throw while parsing.
     */
    private int minimumAge;
    private int maximumAge;
    private String phone;
    private String webPage;
    /**
     * The address is split over four strings: street, number, additional part and population. Each
     * one is null when its key is missing.
     */
    private String address;
    private String addressNumber;
    private String addressAdditional;
    private String addressPopulation;
    /**
     * Parsed as a nested Location object; null when the key is absent.
     */
    private Location location;
    /**
     * An int like the ages, so a missing key reads as 0 points.
     */
    private int freeDrinkPoints;
    /**
     * Gson builds each list as an ArrayList from the matching JSON array. An absent array leaves
     * the field null rather than empty, so callers need a null check before iterating.
     */
    private ArrayList<ClubPoint> clubPoints;
    private ArrayList<MusicStyle> musicStyles;
    private ArrayList<Photo> photos;
    /**
     * The club's events arrive inside this same answer, parsed into Event objects.
     */
    private ArrayList<Event> events;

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

    public String getEtiquetteRules() {
        return etiquetteRules;
    }

    public void setEtiquetteRules(String etiquetteRules) {
        this.etiquetteRules = etiquetteRules;
    }

    public String getAllowedAudienceType() {
        return allowedAudienceType;
    }

    public void setAllowedAudienceType(String allowedAudienceType) {
        this.allowedAudienceType = allowedAudienceType;
    }

    /**
     * Returns the parsed value as is; nothing here keeps it at or below maximumAge.
     */
    public int getMinimumAge() {
        return minimumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public int getMaximumAge() {
        return maximumAge;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }
}
