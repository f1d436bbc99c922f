package com.talverel.dev.addwatermark;

/**
 * Ad unit ids and the start flag of the consent flow. Ads are switched off in the screens, so
 * the ids are never used to load an ad.
 */
public class eu_consent_Helper {
    public static String admob_banner_ad_unit = "";
    public static String admob_interstial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static boolean is_come_from_start = true;
}
