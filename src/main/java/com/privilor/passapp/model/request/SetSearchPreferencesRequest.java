/*
 * Mutable holder for search preferences: a distance limit, a date-range type string, selected
 * music style ids and a city id.
 */
package com.privilor.passapp.model.request;

import java.util.ArrayList;

/**
 {
 maxDistance:Number,
 dateRangeType:String,
 musicStylesIds:String[],
 cityId:String
 }
 **/

public class SetSearchPreferencesRequest {

    /**
     * Held as an int, so the payload's numeric distance carries no fractional part.
     */
    private int maxDistance;
    private String dateRangeType;
    private ArrayList<String> musicStylesIds;
    private String cityId;

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getDateRangeType() {
        return dateRangeType;
    }

    public void setDateRangeType(String dateRangeType) {
        this.dateRangeType = dateRangeType;
    }

    public ArrayList<String> getMusicStylesIds() {
        return musicStylesIds;
    }

    /**
     * Keeps the given list reference as is, and a null list stays null.
     */
    public void setMusicStylesIds(ArrayList<String> musicStylesIds) {
        this.musicStylesIds = musicStylesIds;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
