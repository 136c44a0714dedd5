/*
 * Plain holder pairing a specimen with a long amount.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

public class SpecimenHolder {

    public specimen specimen;
    public long amount;
}
