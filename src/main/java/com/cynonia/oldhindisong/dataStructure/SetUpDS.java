/*
 * Settings for the toolbar colour, for which ad formats show and from which network, and for
 * whether the app is disabled. Every field has a default, so AppData.setUp can be read before
 * anything else runs. The fields are public and also have getters.
 */
package com.cynonia.oldhindisong.dataStructure;

/**
 * The app's settings: the toolbar colour, which ads show and from which network, and whether the
 * app is disabled. The values ship with the app.
 */
public class SetUpDS {
    /**
     * Passed to Color.parseColor by the activities, so it must stay a colour string that
     * parseColor accepts.
     */
    public String ToolBarColor = "#3F51B5";
    public String AdsType = "Admob";
    /**
     * Separate switches for banner, full-page and video ads; by default the first two are on and
     * video is off.
     */
    public boolean BannerAd = true;
    public boolean FullPageAd = true;
    public boolean VideoAd = false;
    /**
     * When true, the app is in disabled mode, which shows CustomAdsDS's Message and RedirectLink.
     */
    public boolean Disable = false;
    /**
     * The network registration id, followed by one unit id per ad slot.
     */
    public String AdRegisterationID = "ads-registration-id";
    public String BannerUnitOne = "banner-unit-one";
    public String BannerUnitTwo = "banner-unit-two";
    public String FullPageUnit = "full-page-unit";
    public String VideoUnit = "video-unit";

    public String getToolBarColor() {
        return ToolBarColor;
    }

    public String getAdsType() {
        return AdsType;
    }

    public boolean getBannerAd() {
        return BannerAd;
    }

    public boolean getFullPageAd() {
        return FullPageAd;
    }

    public boolean getVideoAd() {
        return VideoAd;
    }

    public boolean getDisable() {
        return Disable;
    }

    public String getAdRegisterationID() {
        return AdRegisterationID;
    }

    public String getBannerUnitOne() {
        return BannerUnitOne;
    }

    public String getBannerUnitTwo() {
        return BannerUnitTwo;
    }

    public String getFullPageUnit() {
        return FullPageUnit;
    }

    public String getVideoUnit() {
        return VideoUnit;
    }
}
