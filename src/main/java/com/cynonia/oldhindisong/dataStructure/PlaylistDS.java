/*
 * A playlist with an id, a display name and a search keyword.
 */
package com.cynonia.oldhindisong.dataStructure;

/**
 * A playlist; Playlist is the keyword that its songs are searched by.
 */
public class PlaylistDS {
    int ID;
    String Name;
    /**
     * The keyword that the playlist's songs are searched by.
     */
    String Playlist;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPlaylist() {
        return Playlist;
    }
}
