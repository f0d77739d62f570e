package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.MusicStyle;

import java.util.ArrayList;

/**

 A successful response returns an object like the following:

 ```
 {
 musicStyles: MusicStyle[]
 }
 ```

 **/

public class GetMusicStylesResponse extends Response {

    /**
     * Holds the styles from the musicStyles key, in the order received.
     */
    private ArrayList<MusicStyle> musicStyles;

    public ArrayList<MusicStyle> getMusicStyles() {
        return musicStyles;
    }

    public void setMusicStyles(ArrayList<MusicStyle> musicStyles) {
        this.musicStyles = musicStyles;
    }
}
