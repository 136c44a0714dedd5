/*
 * Pins down the rules beneath the jobs: ConfigParser's eight-field ad rule, AdManager's skip,
 * every-nth and cap decision, day-scoped counters, the choice of network by name, countdown result
 * handling, gating by kings and by the disputed value, the version check against the database
 * document, and MainActivity's layout and button choices. Like JobsTest it extends Harness, so
 * each test starts from the settings written by a first launch, and the database is cleared after
 * each test. The private helpers relaunch around a marked cache, read the database document and
 * check the centred-button layout.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.hd.london.wallpapers.londonwallpapers.bestwallpaper.JobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the jobs rest on. */
public class RulesTest extends Harness {

    @Test
    public void configParserReadsEightFieldsAndOtherwiseGivesZerosAndEmptyStrings() {
        // Spaces are trimmed, the keyword is lower-cased (AdMob becomes admob), the ninth field is
        // ignored, and an interval of 0 is read as 1.
        ConfigParser full = new ConfigParser(" 3, 1000 ,4,2,0,7, AdMob ,game#video,extra");
        assertArrayEquals(new long[] {3, 1000, 4, 2, 1, 7},
                new long[] {full.limitOne, full.idValue, full.limitTwo, full.intervalA, full.intervalB, full.delay});
        assertEquals("admob", full.keyword);
        assertEquals("game#video", full.urlSuffix);
        // A negative fifth field, here -5, is also raised to 1.
        assertEquals(1, new ConfigParser("1,2,3,4,-5,6,admob,slot").intervalB);

        // Seven fields, a decimal, a blank, a letter or a blank last number each make the whole
        // parse fail, leaving zeros and empty strings rather than a partial result.
        for (String failing : new String[] {"1,2,3,4,5,6,admob", "1,1.5,3,4,5,6,admob,slot", "1,2,3, ,5,6,admob,slot", "1,2,3,x,5,6,admob,slot", "1,2,3,4,5, ,admob,slot"}) {
            ConfigParser zeros = new ConfigParser(failing);
            assertEquals(0, zeros.limitOne + zeros.idValue + zeros.limitTwo + zeros.intervalA + zeros.intervalB + zeros.delay);
            assertEquals("", zeros.keyword + zeros.urlSuffix);
        }
    }

    @Test
    public void shouldShowAdSkipsThenShowsEveryNthCallWhileTheDrawIsUnderTheCap() {
        wordpress w = launch();
        // The draw for "every" is 2 and the draw for "capped" is 3, stored under "lisa" plus the
        // name.
        prefs().edit().putLong("lisaevery", 2).putLong("lisacapped", 3).apply();
        boolean[] shown = new boolean[7];
        for (int call = 0; call < shown.length; call++) {
            shown[call] = AdManager.shouldShowAd(w, "every", 2L, 3L, 3L);
        }
        // With the 2 and 3 passed in, calls 3 and 6 of 7 show, while internalevery counts every
        // call, shown or not.
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, shown);
        assertEquals(7, prefs().getLong("internalevery", 0));

        // A draw of 3 fails a cap of 3 and passes a cap of 4, so the draw must be strictly below
        // the cap.
        assertFalse(AdManager.shouldShowAd(w, "capped", 0L, 1L, 3L));
        assertTrue(AdManager.shouldShowAd(w, "capped", 0L, 1L, 4L));
    }

    @Test
    public void dayCountsKeepOnlyTodaysShowsAndCompletions() {
        wordpress w = launch();
        // java.sql.Date prints yyyy-MM-dd, so removing the dashes gives the yyyyMMdd part of the
        // day-scoped keys; yesterday's 9s must not reach today's counts.
        String yesterday = new java.sql.Date(System.currentTimeMillis() - 86_400_000L).toString().replace("-", "");
        prefs().edit().putLong("cook" + yesterday + "day", 9).putLong("peaks" + yesterday + "day", 9).apply();

        AdManager.setNetwork(setting("webmaster"));
        // The unity-style placement carries a # between its two parts; preloading then showing it
        // counts one show and one completion under today's date.
        AdManager.preloadInterstitial("game#day-video", w, "day");
        AdManager.showInterstitial(w, 0, "day");

        assertEquals(1, AdManager.getCookCount(w, "day"));
        assertEquals(1, AdManager.getPeaksCount(w, "day"));
        assertEquals(1, AdManager.getPeaksCount(w, setting("entered")));
    }

    @Test
    public void theNetworkIsChosenByNameAndAnUnknownOneLoadsNothing() throws Exception {
        Field shownFrom = AdManager.class.getDeclaredField("applicationContext");
        shownFrom.setAccessible(true);
        shownFrom.set(null, null); // as in a new process, where no ad has been shown yet
        wordpress w = launch();
        // Upper-casing the name shows that the network match ignores case.
        AdManager.setNetwork(setting("widening").toUpperCase());
        AdManager.loadInterstitialAd("slot", w, 0L, "admob-shown");
        assertEquals(1, AdManager.getCookCount(w, "admob-shown"));

        // With a 500 ms delay each network first starts the countdown, and the ad only shows after
        // the countdown's request code returns RESULT_OK.
        for (String[] network : new String[][] {{"experiment", "slot", "facebook-shown"}, {"webmaster", "game#network-video", "unity-shown"}}) {
            AdManager.setNetwork(setting(network[0]));
            AdManager.loadInterstitialAd(network[1], w, 500L, network[2]);
            assertEquals(1, AdManager.getCookCount(w, network[2]));
            assertEquals(setting("aggregator"), setting("estonia"));
            w.onActivityResult((int) number("rehmat"), Activity.RESULT_OK, null);
            assertEquals(setting("taxpayers"), setting("estonia"));
        }
        assertEquals(1, AdManager.getPeaksCount(w, "unity-shown"));
        // A ready preloaded ad is shown by the later load and counted under the load's key.
        AdManager.preloadInterstitial("game#ready-video", w, "unity-preloaded");
        AdManager.loadInterstitialAd("game#ready-video", w, 0L, "unity-ready");
        assertEquals(1, AdManager.getCookCount(w, "unity-ready"));

        // With nerve on, errors are toasted; the placement without a # loads nothing, shows no
        // toast and records no completion.
        prefs().edit().putBoolean("nerve", true).apply();
        AdManager.loadInterstitialAd("no-placement", w, 0L, "unity-unsplit");
        assertEquals(0, ShadowToast.shownToastCount());
        AdManager.setNetwork("elsewhere");
        AdManager.loadInterstitialAd("slot", w, 0L, "unknown");
        // An unknown network loads nothing, so no ad is ready and nothing is counted; the latest
        // toast carries the ultimate text.
        assertFalse(AdManager.isAdReady(w));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(setting("ultimate"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.getCookCount(w, "unknown") + AdManager.getPeaksCount(w, "unity-unsplit"));
    }

    @Test
    public void onlyTheCountdownsRequestCodeWithAnOkResultShowsTheAd() {
        wordpress w = launchWith(doc -> doc.films21 = rule(1000, "widening", "slot"));
        int requestCode = (int) number("rehmat");
        // A different request code and a cancelled result both leave estonia at aggregator; only
        // the matching code with RESULT_OK shows the ad.
        w.onActivityResult(requestCode + 1, Activity.RESULT_OK, null);
        w.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(setting("aggregator"), setting("estonia"));
        w.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertEquals(setting("taxpayers"), setting("estonia"));
    }

    @Test
    public void aDrawAboveKingsTurnsTheGatedAdsOff() {
        wordpress w = launchWith(doc -> {
            // Every draw is at least 1, so with kings 0 any draw is above it; the gate flag turns
            // off and the films21 ad is never counted.
            doc.kings = 0;
            doc.films21 = rule(0, "widening", "slot");
        });
        assertFalse(prefs().getBoolean("handset", true));
        assertEquals(0, AdManager.getCookCount(w, setting("ethiopia")));
    }

    @Test
    public void theDisputedValueTurnsErrorToastsOnAndSkipsTheAds() {
        wordpress w = launchWith(doc -> {
            doc.aadesh = setting("disputed");
            doc.films21 = rule(0, "widening", "slot");
        });
        assertTrue(prefs().getBoolean("nerve", false));
        assertEquals(0, AdManager.getCookCount(w, setting("ethiopia")));
    }

    @Test
    public void withNoRemoteVersionTheDefaultIsWrittenRemotelyAndTheCacheApplied() {
        // Clearing the database between the launches makes the second launch find no remote
        // version; it writes the default document at version broadcasts and applies the marked
        // cache.
        relaunchWithTheCacheMarked(this::clearDatabase);
        assertTrue(prefs().getBoolean("nerve", false));
        SpecimenHolder written = remote();
        assertEquals(number("broadcasts"), written.amount);
        assertEquals(setting("corba"), written.specimen.aadesh);
    }

    @Test
    public void theSameRemoteVersionOr999KeepTheCache() {
        relaunchWithTheCacheMarked(() -> { });
        assertTrue(prefs().getBoolean("nerve", false));
        assertEquals(setting("disputed"), cached().aadesh);

        // Publishing version 999 still leaves the cache in place, and the applied version stays
        // broadcasts.
        publish(999, remote().specimen);
        relaunchWithTheCacheMarked(() -> { });
        assertTrue(prefs().getBoolean("nerve", false));
        assertEquals(number("broadcasts"), prefs().getLong("isolated", 0));
    }

    @Test
    public void withoutANetworkTheCacheIsAppliedAndTheDatabaseLeftAlone() {
        relaunchWithTheCacheMarked(() -> {
            clearDatabase();
            // With no active network the database is not read or written, so it stays empty after
            // the clear.
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        });
        assertTrue(prefs().getBoolean("nerve", false));
        assertNull(remote());
    }

    @Test
    public void anAdShownTodayHidesTheRatingBarAndContinueThenFinishes() {
        launch();
        String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // Counting a show today under the entered placement is what switches the screen to its
        // already-shown state.
        prefs().edit().putLong("cook" + today + setting("entered"), 1).apply();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(setting("taipei"), text(m, R.id.stimulated));
        assertEquals(View.GONE, ((RatingBar) m.findViewById(R.id.shall)).getVisibility());
        m.findViewById(R.id.cleanup).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void condition3HidesContinueCentresTheMainButtonAndIsCounted() {
        launch();
        // The first combination of counters meets condition 3 once; the second reaches it again
        // through a raised advertise count and the levy toolkit value.
        prefs().edit().putLong("divorced", 10).putLong("gamecube", 6).putLong("advertise", 1).putLong("engine", 1).apply();
        assertCondition3(1);

        prefs().edit().putLong("divorced", 0).putLong("advertise", cached().vehicle + 1)
                .putString("valavan", new Gson().toJson(edited(doc -> doc.toolkit = setting("levy")))).apply();
        assertCondition3(2);
    }

    @Test
    public void theMainButtonOpensTheStoreAppThenTheLinkedAppsOrTheConfiguredLink() {
        launch();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.packageName = setting("maybe");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("maybe");
        // Registering an activity for the broke link lets the main button find the store app, so
        // the first click opens that app's component.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(setting("broke") + app().getPackageName())), store);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();

        m.findViewById(R.id.flute).performClick();
        assertEquals(new ComponentName(setting("maybe"), "Store"), nextStarted().getComponent());
        // A second click opens the linked-apps screen instead of the store again.
        m.findViewById(R.id.flute).performClick();
        assertEquals(park.class.getName(), nextStarted().getComponent().getClassName());

        // Setting minnie to the upper-cased typically value switches the button to the configured
        // link, which carries the qutub flags.
        prefs().edit().putString("valavan", new Gson().toJson(edited(doc -> doc.minnie = setting("typically").toUpperCase()))).apply();
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.flute).performClick();
        Intent link = nextStarted();
        assertEquals(setting("prizes") + setting("tristan"), link.getDataString());
        assertEquals(Integer.parseInt(setting("qutub")), link.getFlags() & Integer.parseInt(setting("qutub")));
        assertEquals(setting("enamel"), setting("estonia"));
    }

    @Test
    public void onReturnTheAfterActionScreenStaysOnlyAfterItsCountdownOrMainAd() {
        launch();
        // Each row holds the estonia value, the event key (null for none) and whether the screen
        // finishes on resume; estonia is reset to mona afterwards in every case.
        String[][] returns = {{"enamel", null, "finishes"}, {"aggregator", null, "stays"},
                {"taxpayers", "strangers", "stays"}, {"taxpayers", "zahin", "finishes"}};
        for (String[] from : returns) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            prefs().edit().putString("estonia", setting(from[0])).apply();
            AdManager.eventKey = from[1] == null ? null : setting(from[1]);
            screen.pause().resume();
            assertEquals(from[0], from[2].equals("finishes"), screen.get().isFinishing());
            assertEquals(setting("mona"), setting("estonia"));
        }
    }

    /** A first launch, then the cached document is marked with the disputed value, then another launch. */
    private void relaunchWithTheCacheMarked(Runnable between) {
        launch();
        prefs().edit().putString("valavan", new Gson().toJson(edited(doc -> doc.aadesh = setting("disputed")))).apply();
        // Runs after the cache is marked and before the second launch, so it can alter the
        // database or the network that the second launch sees.
        between.run();
        launch();
    }

    private static SpecimenHolder remote() {
        SpecimenHolder[] found = new SpecimenHolder[1];
        // Returns null when nothing is stored, or when the listener has not run by the time the
        // method returns.
        FirebaseDatabase.getInstance().getReference(setting("tome") + setting("workshop"))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        found[0] = snapshot.getValue(SpecimenHolder.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return found[0];
    }

    private static void assertCondition3(long timesCounted) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, m.findViewById(R.id.cleanup).getVisibility());
        RelativeLayout.LayoutParams main = (RelativeLayout.LayoutParams) m.findViewById(R.id.flute).getLayoutParams();
        // The main button loses its right alignment and is centred instead, while the continue
        // button is hidden and the cookbook counter records each time condition 3 is met.
        assertEquals(0, main.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, main.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(timesCounted, prefs().getLong("cookbook", 0));
    }
}
