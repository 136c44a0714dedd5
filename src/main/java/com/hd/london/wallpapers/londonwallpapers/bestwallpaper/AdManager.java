/*
 * Loads and shows full-screen interstitial ads from the AdMob, Facebook or Unity Ads SDK. The SDK
 * is chosen by matching the name given to setNetwork against network names that init reads from
 * preferences. loadInterstitialAd fetches an ad into the local* fields and shows it from the SDK's
 * load callback through showOnLoad. preloadInterstitial fills admobAd, facebookAd or the secondary
 * Unity placement for a later isAdReady check and showInterstitial call. Both show paths either
 * call showLoadedAd at once or start TimedMessageActivity and rely on onResult to call it, while
 * per-day counters in the "ahijit" preferences file are read back by getCookCount and
 * getPeaksCount. All state is static and shared, and init and setNetwork must run before any load
 * or show call.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Ad loaded by loadInterstitialAd and shown from its own load callback; showLoadedAd uses it
     * when showFromCallback is true.
     */
    private static InterstitialAd localAdmobAd;
    /**
     * Facebook counterpart of localAdmobAd, filled and shown by the same load-and-show path.
     */
    private static com.facebook.ads.InterstitialAd localFacebookAd;
    /**
     * Request rebuilt on each AdMob load; both load paths overwrite it.
     */
    private static AdRequest adRequest;

    /**
     * Ad loaded by preloadInterstitial; isAdReady checks it and showLoadedAd shows it when
     * showFromCallback is false.
     */
    public static InterstitialAd admobAd;
    private static com.facebook.ads.InterstitialAd facebookAd;

    /**
     * Set by both load paths to their placement argument, so it holds whichever of the two was
     * called last.
     */
    public static String lastPlacement;
    /**
     * Unity ids parsed from the adSlot of loadInterstitialAd; isAdReady clears both.
     */
    public static String unityPlacement = "";
    public static String unityGameId = "";

    private static Activity currentActivity;
    private static Context applicationContext;
    private static Context currentContext;

    /**
     * Chooses which ad showLoadedAd displays. showOnLoad sets it true, selecting the local* ads
     * and unityPlacement, and showInterstitial sets it false, selecting the preloaded ones. It
     * keeps the value from whichever ran last, so a show call made while a countdown screen is
     * open changes which ad that countdown's result shows.
     */
    private static boolean showFromCallback;
    /**
     * Raised by each load or preload call; isAdReady reports false while it is still zero.
     */
    private static int loadCount;
    /**
     * Placement of the latest loadInterstitialAd call; its click and finish callbacks read it when
     * they run, so a later load changes which placement they count.
     */
    public static String placement;

    /**
     * Unity ids parsed by preloadInterstitial; isAdReady and the non-callback branch of
     * showLoadedAd use this placement.
     */
    public static String unityPlacementSecondary = "";

    public static String unityGameIdSecondary = "";

    /**
     * Activity passed to showInterstitial, compared by class name with currentActivity.
     */
    private static Activity targetActivity;

    /**
     * Request code for the countdown activity, parsed in init; onResult acts only on a result
     * carrying this code.
     */
    private static int requestCode;

    /**
     * Text appended to logged and toasted load errors, read in init.
     */
    private static String errorSuffix;

    /**
     * Lowercased name from setNetwork; every branch in this class compares it with the three
     * network names below.
     */
    private static String adNetwork;
    /**
     * Network names read in init and compared unchanged, so only a name stored in lowercase can
     * ever equal adNetwork.
     */
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;


    /**
     * Handle to the "ahijit" preferences file, reassigned by most methods from whatever Activity
     * they receive and read by the SDK listeners and showLoadedAd.
     */
    private static SharedPreferences prefs;


    /**
     * Set in init; used as the default for preference reads and as the replacement for
     * dateSeparator in day keys.
     */
    private static String emptyString;

    private static String bonusValue;

    /**
     * Set in init and removed from the date text in every day key, so init must run before any
     * counter key is built.
     */
    private static String dateSeparator;


    /**
     * Placement of the latest preloadInterstitial call, read by its click and finish callbacks at
     * the time they run.
     */
    public static String placementId;

    /**
     * Placement of the latest show request, set by showInterstitial and showOnLoad.
     */
    public static String eventKey;

    /**
     * Lowercases the name so the equals checks in every branch compare against a lowercase value;
     * a null argument throws here.
     */
    public static void setNetwork(String s){
        adNetwork = s.toLowerCase();
    }

    /**
     * Records the application context on every call and loads the network names and settings from
     * preferences on the first pass.
     */
    public static void init(Activity activity)
    {
        applicationContext = activity.getApplicationContext();
        // The guard makes the preference reads happen once: after them facebookNetwork holds a
        // string, so later calls only refresh applicationContext.
        if (facebookNetwork == null)
        {
            prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
            // The load counter is reset only on this first initialisation.
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("steal", emptyString);
            bonusValue = prefs.getString("bonus", emptyString);
            facebookNetwork = prefs.getString("experiment", emptyString);
            admobNetwork = prefs.getString("widening", emptyString);
            unityNetwork = prefs.getString("webmaster", emptyString);
            // Falls back to the stored "bonus" string when "rehmat" is absent; a value that does
            // not parse as an int throws NumberFormatException out of init.
            requestCode =  Integer.parseInt(prefs.getString("rehmat",bonusValue));
            dateSeparator = "-";
        }
    }


    /**
     * Returns today's "cook" counter for eventKey, which showInterstitial and showOnLoad raise
     * each time a show is requested. The key is "cook", then the java.sql.Date text (yyyy-mm-dd
     * form) with each dateSeparator replaced by emptyString, then eventKey. A missing key reads as
     * 0, so each new day starts from zero.
     */
    public static long getCookCount(Activity activity, String eventKey)
    {
        String key = "cook" + new Date(System.currentTimeMillis())
                .toString()
                .replace(dateSeparator,(emptyString) ) + eventKey;

        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    /**
     * Returns today's "peaks" counter for eventKey, raised by the AdMob left-application, Facebook
     * click and Unity completed or error callbacks; the key is built like the cook key and reads 0
     * when absent.
     */
    public static long getPeaksCount(Activity activity, String eventKey)
    {
        String key = "peaks" + new Date(System.currentTimeMillis())
                .toString()
                .replace(dateSeparator,(emptyString) ) + eventKey;

        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    // Counts this event and tells whether an ad should be shown for it
    public static Boolean shouldShowAd(Activity activity ,String eventKey,Long skipCount,Long skipRecurringEvery,Long limitEvery)
    {
        Boolean success = false;
        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        SharedPreferences.Editor spEditor = prefs.edit();

        // The per-event counter is raised and saved on every call, whether or not an ad is
        // allowed, so each call counts as one occurrence.
        String countKey = "internal" + eventKey;

        Long count = prefs.getLong(countKey,0) + 1;


        spEditor.putLong(countKey, count );

        spEditor.apply();

        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        // Cap value stored under "lisa" plus eventKey, 0 when absent; an ad is allowed only while
        // it is below limitEvery.
        Long cap = prefs.getLong("lisa" + eventKey, 0);

        // sinceSkip is the zero-based position after the skipped calls. Example with skipCount 2
        // and skipRecurringEvery 3: counts 1 and 2 fail the first test, count 3 gives 0 and
        // passes, counts 4 and 5 give 1 and 2 and fail, and count 6 gives 3 and passes, so ads
        // fall on calls 3, 6, 9 and so on.
        Long sinceSkip = count - skipCount  ;

        sinceSkip = sinceSkip - 1 ;

        // Because of the && order, the remainder is taken only once count exceeds skipCount, and
        // skipRecurringEvery must then be nonzero or it throws ArithmeticException. All three Long
        // arguments are unboxed, so none may be null.
        if (count > skipCount && ( sinceSkip % skipRecurringEvery ) == 0 && cap < limitEvery)
        {
            success = true;
        }
        return success;

    }



    /**
     * Loads an interstitial for the current network into the local* fields and shows it from the
     * SDK's load or ready callback through showOnLoad, passing skipCount as the countdown length
     * (0 shows at once). adSlot is an ad unit id for AdMob and Facebook and "gameId#placementId"
     * for Unity. Any exception during setup, including the one from a null adNetwork when
     * setNetwork has not run, is caught, printed and toasted when "nerve" is set.
     */
    public static void loadInterstitialAd(String adSlot, final Activity activity, final Long skipCount, final String placement)
    {

        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
        try
        {
            // Callbacks run later and use these statics rather than the argument, so they act on
            // the activity of the most recent load.
            currentActivity = activity;
            currentContext = activity;

            AdManager.placement = placement;
            lastPlacement = placement;


            loadCount++;
            if (adNetwork.equals(admobNetwork))
            {
                localAdmobAd = new InterstitialAd(activity);
                localAdmobAd.setAdUnitId(adSlot);

                adRequest = (new AdRequest.Builder()).build();

                // set the ad listener

                localAdmobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows through showOnLoad with the activity stored at load time;
                        // skipCount becomes the countdown length.
                        if (localAdmobAd != null)
                        {
                            AdManager.showOnLoad(currentActivity, skipCount, placement );
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + AdManager.errorSuffix);
                        // The "nerve" preference switches on error toasts; the same flag is
                        // checked before every toast in this class.
                        if (prefs.getBoolean("nerve", false))
                        {
                            Toast.makeText(currentContext, errorCode + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Raises two "peaks" counters for today: one for the placement field as it
                        // stands now and one for the name stored under "entered".
                        SharedPreferences.Editor spEditor = prefs.edit();
                        String dot = new Date(System.currentTimeMillis()).toString();

                        String key1 = "peaks" + dot.replace(dateSeparator, (emptyString)) + AdManager.placement;
                        spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                        String key2 = "peaks" + dot.replace(dateSeparator, (emptyString)) + prefs.getString("entered", emptyString);
                        spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                        spEditor.apply();

                        prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                localAdmobAd.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                // Facebook takes the ad unit id in the constructor and needs no request object.
                localFacebookAd = new com.facebook.ads.InterstitialAd(activity, adSlot);

                localFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("nerve", false))
                        {
                            Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows as soon as the ad loads, like the AdMob path.
                        if (null != localFacebookAd) {
                            AdManager.showOnLoad(currentActivity, skipCount, placement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Raises the same two peaks counters as the AdMob left-application
                        // callback, but on a click.
                        SharedPreferences.Editor spEditor = prefs.edit();
                        String dot = new Date(System.currentTimeMillis()).toString();

                        String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placement;
                        spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                        String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                        spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                        spEditor.apply();

                        prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                localFacebookAd.loadAd();

            }
            else if (adNetwork.equals(unityNetwork))
            {
                // Example: "abc#main" gives game id "abc" and placement "main"; a slot with no
                // "#", or with extra parts such as "a#b#c", leaves both ids empty and nothing is
                // loaded or shown.
                String[] unityValues = adSlot.split("#");

                // Cleared first so a malformed slot does not leave ids behind from an earlier
                // load.
                unityGameId = "";
                unityPlacement = "";

                if (unityValues.length == 2)
                {
                    unityGameId = unityValues[0];
                    unityPlacement = unityValues[1];
                    // The SDK is initialized only when the placement is not ready. If it is
                    // already ready, it is shown at once.
                    if (!UnityAds.isReady(unityPlacement))
                    {
                        // The "nerve" flag passed as the last argument is also the SDK's test-mode
                        // switch.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                                // The parameter placementId hides the static field of the same
                                // name; only readiness of unityPlacement triggers a show, and
                                // events for other placements are ignored.
                                if(placementId.equals(unityPlacement)) {
                                    AdManager.showOnLoad(currentActivity, skipCount, placement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                                // Completed and errored plays both raise today's peaks counters;
                                // skipped plays change nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor spEditor = prefs.edit();
                                    String dot = new Date(System.currentTimeMillis()).toString();

                                    String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placement;
                                    spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                                    String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                                    spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                                    spEditor.apply();

                                    prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED )
                                {

                                }
                                else if (finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor spEditor = prefs.edit();
                                    String dot = new Date(System.currentTimeMillis()).toString();

                                    String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placement;
                                    spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                                    String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                                    spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                                    spEditor.apply();

                                    prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("nerve", false))
                                {
                                    Toast.makeText(currentContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean( "nerve", false ));
                    }
                    else
                    {
                        // The placement is already ready, so the ad is shown without initialising
                        // the SDK again.
                        AdManager.showOnLoad(currentActivity, skipCount, placement);
                    }
                }
            }
            else
            {
                // For an unrecognised network the method only shows an optional toast with the
                // stored "ultimate" text.
                if (prefs.getBoolean("nerve", false))
                {
                    Toast.makeText(currentContext,prefs.getString("ultimate", emptyString), Toast.LENGTH_LONG).show();
                }
            }


        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(currentContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Loads an ad into admobAd, facebookAd or the secondary Unity placement without showing it; a
     * later isAdReady check and showInterstitial call display it. It mirrors loadInterstitialAd,
     * except that its load and ready callbacks do nothing and its counters use the static
     * placementId. Exceptions are caught, logged under the "freddie" tag and optionally toasted.
     */
    public static void preloadInterstitial(String adSlot, Activity activity , final String placementId) {
        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
        try
        {

            currentActivity = activity;
            currentContext = activity;

            AdManager.placementId = placementId;
            lastPlacement = placementId;

            loadCount++;

            if (adNetwork.equals(admobNetwork))
            {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(adSlot);

                adRequest = (new AdRequest.Builder()).build();

                // set the ad listener

                admobAd.setAdListener(new AdListener() {
                    // Nothing happens on load; readiness is polled through isAdReady.
                    @Override
                    public void onAdLoaded()
                    {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("freddie", errorCode + AdManager.errorSuffix );
                        if (prefs.getBoolean("nerve", false))
                        {
                            Toast.makeText(currentContext, errorCode + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {


                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor spEditor = prefs.edit();
                        String dot = new Date(System.currentTimeMillis()).toString();

                        // Counts against placementId as it stands when the callback runs, so a
                        // later preload changes the placement counted here.
                        String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placementId;
                        spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                        String key2 = "peaks" + dot.replace(dateSeparator, emptyString)+ prefs.getString("entered", emptyString);
                        spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                        spEditor.apply();

                        prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed()
                    {

                    }
                });
                admobAd.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, adSlot);

                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        Log.e("freddie", adError.getErrorMessage() + AdManager.errorSuffix);

                        if (prefs.getBoolean("nerve", false))
                        {
                            Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor spEditor = prefs.edit();
                        String dot = new Date(System.currentTimeMillis()).toString();

                        String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placementId;
                        spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                        String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                        spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                        spEditor.apply();

                        prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookAd.loadAd();

            }
            else if (adNetwork.equals(unityNetwork))
            {
                // Uses the same "gameId#placementId" format as loadInterstitialAd, but fills the
                // secondary fields that isAdReady and showLoadedAd read.
                String[] unityValues = adSlot.split("#");
                unityGameIdSecondary = "";
                unityPlacementSecondary = "";
                if (unityValues.length == 2)
                {
                    unityGameIdSecondary = unityValues[0];
                    unityPlacementSecondary = unityValues[1];
                    // Initialises only when the placement is not ready yet; unlike the load path,
                    // nothing is shown in either case.
                    if (!UnityAds.isReady(unityPlacementSecondary))
                    {
                        UnityAds.initialize(currentActivity, unityGameIdSecondary, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor spEditor = prefs.edit();
                                    String dot = new Date(System.currentTimeMillis()).toString();

                                    String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placementId;
                                    spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                                    String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                                    spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                                    spEditor.apply();

                                    prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED )
                                {

                                }
                                else if (finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor spEditor = prefs.edit();
                                    String dot = new Date(System.currentTimeMillis()).toString();

                                    String key1 = "peaks" + dot.replace(dateSeparator, emptyString) + AdManager.placementId;
                                    spEditor.putLong(key1, 1 + prefs.getLong(key1, 0));

                                    String key2 = "peaks" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
                                    spEditor.putLong(key2, 1 + prefs.getLong(key2, 0));

                                    spEditor.apply();

                                    prefs = AdManager.currentActivity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("nerve", false))
                                {
                                    Toast.makeText(currentContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean( "nerve", false ));
                    }
                }
            }
            else
            {
                if (prefs.getBoolean("nerve", false))
                {
                    Toast.makeText(currentContext, prefs.getString("ultimate", emptyString), Toast.LENGTH_LONG).show();
                }
            }


        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            Log.e("freddie", e.getMessage() + AdManager.errorSuffix );
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(currentContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }

    }



    /**
     * Reports whether a preloaded ad can be shown in activity. It returns true only after at least
     * one load, when activity has the same local class name as the activity of the latest load or
     * preload, and when the current network's preloaded ad reports loaded. For Unity it asks the
     * SDK about unityPlacementSecondary, and an unknown network or any exception gives false.
     */
    public static boolean isAdReady(Activity activity) {

        if (currentActivity == null)
        { return false; }
        if (activity == null){return false;}

        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        // Ads are tied to the activity class that loaded them, compared by local class name rather
        // than by instance.
        if (!currentActivity.getLocalClassName().equals( activity.getLocalClassName()))
        {
            return false;
        }

        try
        {
            if (loadCount == 0)
            {
                return false;
            }
            if (adNetwork.equals(admobNetwork))
            {
                if (admobAd == null) {
                    return false;
                }
                return  admobAd.isLoaded();
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                if (facebookAd == null) {
                    return false;
                }
               return  facebookAd.isAdLoaded();
            }
            else if (adNetwork.equals(unityNetwork))
            {
                // Also clears the Unity ids set by loadInterstitialAd; readiness is judged only on
                // the secondary placement.
                unityGameId = "";
                unityPlacement = "";
                return UnityAds.isReady(unityPlacementSecondary);
            }
            else
            {
                if (prefs.getBoolean("nerve", false))
                {
                    Toast.makeText(applicationContext, prefs.getString("ultimate",emptyString ), Toast.LENGTH_LONG).show();
                }
            }

        }
        catch (Exception e)
        {
            Log.e("freddie", e.getMessage() + AdManager.errorSuffix );
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(applicationContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return  false;
    }

    /**
     * Shows the preloaded ad in activity, or refuses with an optional "brushes" toast when
     * activity's class differs from that of the latest load or preload. Otherwise it raises
     * today's cook counters and then either shows at once (interval 0) or opens
     * TimedMessageActivity and waits for onResult. currentActivity must already be set by a load
     * or preload; while it is null the class check throws and the catch only logs.
     */
    public static void showInterstitial(Activity activity, final long interval, final String placement)
    {
        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        // Selects the preloaded ads for showLoadedAd.
        showFromCallback = false;
        try
        {
            targetActivity = activity;
            applicationContext = activity.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals( targetActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("nerve", false))
                {
                    Toast.makeText(applicationContext, prefs.getString("brushes", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            eventKey = placement;

            SharedPreferences.Editor spEditor = prefs.edit();
            String dot = new Date(System.currentTimeMillis()).toString();
            String spKey = "cook" + dot.replace(dateSeparator,(emptyString) ) + placement;
            // Counters rise when the show is requested, before any countdown, so they count
            // requests even if the ad never appears.
            spEditor.putLong(spKey, 1 + prefs.getLong(spKey, 0));

            String spKey2 = "cook" + dot.replace(dateSeparator,(emptyString) ) + prefs.getString("entered",emptyString );
            spEditor.putLong(spKey2, 1 + prefs.getLong(spKey2, 0));

            spEditor.apply();

            prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);


            if (interval != 0)
            {
                // The countdown screen receives the interval as "control" and the stored
                // "cornwall" text, and is started for result with requestCode so onResult can
                // recognise its answer.
                Intent countDown = new Intent(applicationContext,TimedMessageActivity.class  );
                countDown.putExtra("control", interval);
                countDown.putExtra("cornwall", prefs.getString("cornwall", emptyString));
                targetActivity.startActivityForResult(countDown, requestCode);
            }
            else
            {
                showLoadedAd();
            }

        }
        catch (Exception e)
        {
            Log.e("freddie", e.getMessage() + AdManager.errorSuffix );
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(applicationContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the load callbacks of loadInterstitialAd to show the ad just loaded. It raises
     * the same two cook counters as showInterstitial, then shows at once when control is 0.
     * Otherwise it stores the "aggregator" value under "estonia" and starts the countdown from
     * currentActivity; the activity argument only supplies preferences.
     */
    public static void showOnLoad(Activity activity, long control, String placementId)
    {
        prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        // Selects the local ads and unityPlacement for showLoadedAd.
        showFromCallback = true;
        try
        {
            eventKey = placementId;

            SharedPreferences.Editor spEditor = prefs.edit();
            String dot = new Date(System.currentTimeMillis()).toString();
            String spKey = "cook" + dot.replace(dateSeparator, emptyString) + placementId;
            spEditor.putLong(spKey, 1 + prefs.getLong(spKey, 0));

            String spKey2 = "cook" + dot.replace(dateSeparator, emptyString) + prefs.getString("entered", emptyString);
            spEditor.putLong(spKey2, 1 + prefs.getLong(spKey2, 0));

            spEditor.apply();

            prefs = activity.getSharedPreferences("ahijit", Context.MODE_PRIVATE);


            if (control != 0)
            {
                // Only this path writes "estonia" before the countdown; showLoadedAd overwrites it
                // with the "taxpayers" value just before the ad appears.
                prefs.edit().putString("estonia", prefs.getString("aggregator", emptyString)).apply();

                Intent countDown = new Intent(currentContext,TimedMessageActivity.class  );
                countDown.putExtra("control", control);
                countDown.putExtra("cornwall", prefs.getString("cornwall", emptyString));
                currentActivity.startActivityForResult(countDown, requestCode);
            }
            else
            {
                showLoadedAd();
            }

        }
        catch (Exception e)
        {
            // Unlike the other catch blocks, this one does not log the exception.
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(currentContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Releases the ad objects of the current network: AdMob references are set to null, Facebook
     * ads have destroy called but stay in their fields, and Unity needs nothing. Does nothing when
     * setNetwork has never run.
     */
    public static void destroyAds(Activity activity) {

        try {


            if (adNetwork != null) {



                if (adNetwork.equals(admobNetwork)) {
                    if (admobAd != null)
                        admobAd = null;
                    if (localAdmobAd != null)
                        localAdmobAd = null;

                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAd != null)
                        facebookAd.destroy();
                    if (localFacebookAd != null)
                        localFacebookAd.destroy();
                }
                else if (adNetwork.equals(unityNetwork))
                {

                }
                else
                {
                    if (prefs.getBoolean("nerve", false))
                    {
                        Toast.makeText(activity, prefs.getString("ultimate", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("freddie", e.getMessage() );
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(activity, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Takes the codes of an activity result; only a RESULT_OK answer to the countdown's
     * requestCode shows the ad, so any other result code shows nothing.
     */
    static void onResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK)
        {
            showLoadedAd();
        }

    }

    /**
     * Shows the ad that showFromCallback selects on the current network, first storing the
     * "taxpayers" value under "estonia". Null ad objects are skipped with nothing shown, and for
     * Unity no readiness check is made before asking the SDK to show the chosen placement in
     * currentActivity. It reads prefs as last assigned, so a load or show call must have run
     * before it.
     */
    static void showLoadedAd() {


        try
        {
            String counterValue = prefs.getString("taxpayers", emptyString);

            if (adNetwork.equals(admobNetwork))
            {
                if (showFromCallback)
                {
                    if (localAdmobAd != null)
                    {
                        prefs.edit().putString("estonia", counterValue).apply();

                        localAdmobAd.show();
                    }
                }
                else
                {
                    if ( admobAd != null)
                    {
                        prefs.edit().putString("estonia", counterValue).apply();

                        admobAd.show();
                    }
                }
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                if (showFromCallback)
                {
                    if (localFacebookAd != null)
                    {
                        prefs.edit().putString("estonia", counterValue).apply();

                        localFacebookAd.show();
                    }
                }
                else
                {
                    if ( facebookAd != null)
                    {
                        prefs.edit().putString("estonia", counterValue).apply();

                        facebookAd.show();
                    }
                }
            }
            else if (adNetwork.equals(unityNetwork))
            {
                if (showFromCallback)
                {
                    prefs.edit().putString("estonia", counterValue).apply();
                    // Primary placement, parsed by loadInterstitialAd, for the show-on-load path.
                    UnityAds.show(currentActivity, unityPlacement);
                }
                else
                {
                    prefs.edit().putString("estonia", counterValue).apply();
                    // Secondary placement, parsed by preloadInterstitial, for the showInterstitial
                    // path.
                    UnityAds.show(currentActivity, unityPlacementSecondary);
                }
            }
            else
            {
                if (prefs.getBoolean("nerve", false))
                {
                    Toast.makeText(applicationContext, prefs.getString("ultimate", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("freddie", e.getMessage());
            if (prefs.getBoolean("nerve", false))
            {
                Toast.makeText(applicationContext, e.getMessage() , Toast.LENGTH_LONG).show();
            }
        }
    }
}
