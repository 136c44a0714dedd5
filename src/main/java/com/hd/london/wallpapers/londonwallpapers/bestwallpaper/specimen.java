/*
 * Holds the JSON config that Gson fills in park from the "valavan" preference. Fields match JSON
 * keys by name, and the shown code reads only films41.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

public class specimen {

    public String aadesh;

    public long been;

    public long fairness;

    public String films11;

    public String films12;

    public String films21;

    public String films22;

    public String films31;

    public String films32;

    public String films41;

    public String films42;

    public long kings;

    public String minnie;

    public String nutten;

    public long shatrughnashatrughan;

    public String toolkit;

    public long vehicle;
}
