/*
 * One class for every list answer: whichever key the answer carries fills that list. A key missing
 * from the answer leaves its list null, since none of the fields has an initializer.
 */
package com.cynonia.oldhindisong.dataStructure;

import java.util.List;

/**
 * Any of the backend's and YouTube's list answers; each fills the list under its own key.
 */
public class Webdata {
    /**
     * YouTube search results, the only list that PlaylistSongs reads.
     */
    public List<youtubeApiDs> items;
    public List<PenalDS> Penal;
    public List<NewsDS> News;
    public List<PlaylistDS> PlayList;
}
