/*
 * Carries search preferences: a maximum distance and the chosen music styles, given both as bare
 * ids and as full MusicStyle objects.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.MusicStyle;

import java.util.ArrayList;

/**
 {
 maxDistance: Number,
 musicStylesIds: String[],
 musicStyles: MusicStyle[]
 }
 **/

public class GetSearchPreferencesResponse extends Response {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int maxDistance;
    /**
     * Kept beside musicStyles, but nothing here keeps the two lists in step, so one can change
     * without the other.
     */
    private ArrayList<String> musicStylesIds;
    private ArrayList<MusicStyle> musicStyles;

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public ArrayList<String> getMusicStylesIds() {
        return musicStylesIds;
    }

    public void setMusicStylesIds(ArrayList<String> musicStylesIds) {
        this.musicStylesIds = musicStylesIds;
    }

    public ArrayList<MusicStyle> getMusicStyles() {
        return musicStyles;
    }

    public void setMusicStyles(ArrayList<MusicStyle> musicStyles) {
        this.musicStyles = musicStyles;
    }
}
