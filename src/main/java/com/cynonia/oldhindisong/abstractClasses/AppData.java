/*
 * Static, process-wide state that the screens read and write directly instead of passing it along.
 * One screen fills a list here and a later screen reads the same list object; for example,
 * CategoriesFragment fills PanelDetail before ListActivity shows it. The first-time flags decide
 * whether a screen fetches again or reuses what an earlier visit stored. Because everything is
 * static, values last for the whole process. They go back to their starting values only where code
 * resets them, as the exit drawer item does.
 */
package com.cynonia.oldhindisong.abstractClasses;

import com.cynonia.oldhindisong.dataStructure.CustomAdsDS;
import com.cynonia.oldhindisong.dataStructure.NewsDS;
import com.cynonia.oldhindisong.dataStructure.PenalDS;
import com.cynonia.oldhindisong.dataStructure.PlaylistDS;
import com.cynonia.oldhindisong.dataStructure.SetUpDS;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.cynonia.oldhindisong.dataStructure.youtubeApiDs;

import java.util.ArrayList;
import java.util.List;

/**
 * The state that the screens share: the settings, the app's ids, the lists loaded so far and the
 * flags that say whether a list is to be fetched again.
 */
public abstract class AppData {
    /**
     * Starts with the defaults that SetUpDS declares, so the toolbar colour and ad settings can be
     * read before anything is loaded.
     */
    public static SetUpDS setUp = new SetUpDS();
    public static CustomAdsDS appAds = new CustomAdsDS();
    public static Webdata webdata;

    public static List<PenalDS> PanelList = new ArrayList<>();
    public static List<PlaylistDS> Playlists = new ArrayList<>();
    public static List<youtubeApiDs> videosList = new ArrayList<>();
    public static List<youtubeApiDs> SearchvideosList = new ArrayList<>();
    public static List<youtubeApiDs> pvideosList = new ArrayList<>();
    public static List<PenalDS> PanelDetail = new ArrayList<>();
    public static List<NewsDS> NewsList = new ArrayList<>();

    /**
     * PlaylistSongs fetches and clears pvideosList while this is true, and sets it to false after
     * a successful fetch so later openings reuse the list.
     */
    public static boolean firsttimeP = true;
    /**
     * PanelsRecycler sets this to true before opening SongsActivity; the exit item also puts it
     * back to true.
     */
    public static boolean firsttimeE = true;
    /**
     * The exit item resets this to 0.
     */
    public static int row = 0;

    /**
     * Sent as the AppID parameter with feedback and song requests, which is why the tests expect
     * AppID=1.
     */
    public static int appId = 1;
    public static int adminId = 1;
    public static String deviceId = "";
    public static String packagename = "com.cynonia.oldhindisong";
    public static String storename = "Cynonia";
    /**
     * Appended as the key parameter of the YouTube search URL in PlaylistSongs.
     */
    public static String YoutubeApi = "youtube-api-key";
}
