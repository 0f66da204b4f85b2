/*
 * Holds the home page's data. Every field starts as an empty list or an empty string, so reading
 * it before anything is loaded gives empty values instead of null.
 */
package com.cynonia.oldhindisong.dataStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's answer: the panels, the app ads of the slider, and the message and link shown
 * in disabled mode.
 */
public class CustomAdsDS {
    public List<PenalDS> Penal = new ArrayList<>();
    public List<Ad> Ads = new ArrayList<>();
    public String Message = "";
    public String RedirectLink = "";

    /**
     * One ad of the slider: the package it advertises and the image shown for it.
     */
    public static class Ad {
        String PackageName;
        String Image;

        public String getPackageName() {
            return PackageName;
        }

        public String getImage() {
            return Image;
        }
    }
}
