/*
 * Drives each job of the wallpaper app through Robolectric the way a user would: launching the
 * gallery screen, previewing, setting, saving and sharing a wallpaper, refreshing the settings
 * document from the Firebase database, and the ad flow on each screen. Every test begins with
 * launch() or launchWith() from Harness, so the shared preferences hold the decoded settings, and
 * expected strings are read back through setting() rather than written out. Tests that need ads
 * publish an edited copy of the cached document under a version one above broadcasts, so the next
 * launch adopts that copy.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each job of the app, started the way a user starts it. */
public class JobsTest extends Harness {

    @Test
    public void launchDecodesTheSettingsCountsTheLaunchAndShowsTheGallery() {
        // The first launch writes the settings; the counter set to 3 between the two launches must
        // be reset by the second one, and the launch count must reach 2.
        launch();
        prefs().edit().putLong("advertise", 3).apply();
        wordpress w = launch();

        assertEquals(2, prefs().getLong("audited", 0));
        assertEquals(0, prefs().getLong("advertise", -1));
        // The draw is stored under "lisa" plus the ethiopia setting and must fall in the inclusive
        // range 1 to broadcasts.
        long draw = prefs().getLong("lisa" + setting("ethiopia"), 0);
        assertTrue(draw >= 1 && draw <= number("broadcasts"));
        assertEquals(setting("corba"), cached().aadesh);
        // With nothing newer published, the applied version recorded under isolated is broadcasts
        // itself.
        assertEquals(number("broadcasts"), prefs().getLong("isolated", 0));
        assertEquals(3, ((Gallery) w.findViewById(R.id.taken)).getCount());
    }

    @Test
    public void selectingAWallpaperShowsItInThePreview() throws Exception {
        wordpress w = launch();
        // select() idles the looper, waits for the serial AsyncTask queue and idles again, so the
        // preview decoded off the UI thread is in place before the check.
        select(w, 1);

        ImageView preview = w.findViewById(R.id.ford);
        // colour(1) decodes the drawable named at position 1 of the although array, so both sides
        // compare the same top-left pixel.
        assertEquals(colour(1), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setWallpaperSetsTheImageAndOpensTheAfterActionScreen() throws Exception {
        wordpress w = launch();
        select(w, 2);
        w.findViewById(R.id.grooming).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(app());
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so its pixel proves
        // the gallery's third image was used.
        assertEquals(colour(2), shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // One set-wallpaper action leaves the message under kruger equal to orient and moves each
        // of its two counters from 0 to 1.
        assertEquals(setting("orient"), setting("kruger"));
        assertEquals(1, prefs().getLong("advertise", 0));
        assertEquals(1, prefs().getLong("divorced", 0));
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageIntoDownloads() throws Exception {
        wordpress w = launch();
        select(w, 1);
        // With no permission held, the first click only requests it, so the content resolver must
        // not have any inserted rows yet.
        w.findViewById(R.id.sesame).performClick();
        String[] asked = shadowOf(w).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(shadowOf(w.getContentResolver()).getInsertStatements().isEmpty());
        // Pops the activity started by the first click so that the later nextStarted() reads the
        // one started after the grant.
        nextStarted();

        shadowOf(app()).grantPermissions(asked);
        // PERMISSION_GRANTED is 0, so the padding zeros also read as granted; the callback is
        // invoked by hand because Robolectric does not answer the request itself.
        w.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, 0, 0});

        ShadowContentResolver.InsertStatement row = shadowOf(w.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The file path is read from the inserted values under the key formed from bulls and
        // ashton, and it must sit directly in the public Downloads directory.
        File saved = new File(row.getContentValues().getAsString(setting("bulls") + setting("ashton")));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        long taken = row.getContentValues().getAsLong(MediaStore.Images.Media.DATE_TAKEN);
        // DATE_TAKEN must be the current time in milliseconds, checked to within one minute.
        assertTrue(System.currentTimeMillis() - taken < 60_000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setting("kruger").startsWith(setting("sandbox")));
        assertEquals(1, prefs().getLong("engine", 0));

        // Clicked again now that the permission is held; afterwards the file at the recorded path
        // must hold exactly the raw resource's bytes.
        w.findViewById(R.id.sesame).performClick();
        String name = w.getResources().getStringArray(R.array.although)[1];
        try (InputStream image = w.getResources().openRawResource(
                w.getResources().getIdentifier(name, setting("sportsbook"), w.getPackageName()))) {
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void shareOffersAPngThroughTheFileProvider() throws Exception {
        // Granting storage up front lets the share click go straight to the chooser instead of
        // stopping at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wordpress w = launch();
        w.findViewById(R.id.requiring).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("aspirin"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream png = w.getContentResolver().openInputStream(uri)) {
            byte[] bytes = png.readAllBytes();
            // A PNG file starts with a signature whose bytes 1 to 3 are the ASCII letters PNG;
            // byte 0 is not printable, so it is skipped.
            assertEquals("PNG", new String(bytes, 1, 3));
            // No selection was made, so the shared image is the one at gallery position 0.
            assertEquals(colour(0), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0));
        }
    }

    @Test
    public void aNewerSettingsDocumentIsDownloadedCachedAndApplied() {
        // Only aadesh is changed, so finding it in the cache proves the newer remote document
        // replaced the cached one, and nerve turns on.
        launchWith(doc -> doc.aadesh = setting("disputed"));

        assertEquals(setting("disputed"), cached().aadesh);
        assertEquals(number("broadcasts") + 1, prefs().getLong("isolated", 0));
        assertTrue(prefs().getBoolean("nerve", false));
    }

    @Test
    public void applyingTheDocumentLoadsAndShowsOneAdAndPreloadsAnother() {
        // films21 gets a rule for the widening network and films22 one for the experiment network;
        // the slot names are only labels carried in each rule.
        wordpress w = launchWith(doc -> {
            doc.films21 = rule(0, "widening", "slot-show");
            doc.films22 = rule(0, "experiment", "slot-preload");
        });

        // Each placement key gets its own show count, so the shown ad and the preloaded one are
        // counted under separate keys.
        assertEquals(1, AdManager.getCookCount(w, setting("ethiopia")));
        assertEquals(1, AdManager.getCookCount(w, setting("entered")));
        assertEquals(setting("taxpayers"), setting("estonia"));
        assertEquals(setting("avon"), AdManager.lastPlacement);
        assertTrue(AdManager.isAdReady(w));
    }

    @Test
    public void aPreloadedAdShowsLaterAndIsDestroyed() {
        wordpress w = launchWith(doc -> doc.films22 = rule(0, "experiment", "slot"));
        assertTrue(AdManager.isAdReady(w));

        // Showing consumes the preloaded ad, so none is ready afterwards until the next preload.
        AdManager.showInterstitial(w, 0, setting("avon"));
        assertEquals(1, AdManager.getCookCount(w, setting("avon")));
        assertEquals(setting("taxpayers"), setting("estonia"));
        assertFalse(AdManager.isAdReady(w));

        AdManager.preloadInterstitial("slot", w, setting("avon"));
        assertTrue(AdManager.isAdReady(w));
        // destroyAds drops an ad that is ready but not yet shown.
        AdManager.destroyAds(w);
        assertFalse(AdManager.isAdReady(w));
    }

    @Test
    public void theCountdownClosesWithItsResultAndTheAdThenShows() {
        // With 1000 in the rule's second field, the launch starts a countdown screen instead of
        // showing the ad at once.
        wordpress w = launchWith(doc -> doc.films21 = rule(1000, "widening", "slot"));
        Intent countdown = nextStarted();
        assertEquals(TimedMessageActivity.class.getName(), countdown.getComponent().getClassName());
        assertEquals(setting("aggregator"), setting("estonia"));

        // The countdown is built from the captured intent, so it sees the same extras the launcher
        // sent.
        ActivityController<TimedMessageActivity> timed = Robolectric.buildActivity(TimedMessageActivity.class, countdown).setup();
        assertEquals(setting("pandemic"), textIn(timed.get()));
        // After 900 ms the screen is still open and after 100 ms more it is finishing, which pins
        // the close to the 1000 ms in the rule.
        idle(900);
        assertFalse(timed.get().isFinishing());
        idle(100);
        assertTrue(timed.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timed.get()).getResultCode());
        Intent result = shadowOf(timed.get()).getResultIntent();
        assertTrue(result.hasExtra(setting("processors")));

        // Hands the countdown's result back to the launcher as the system would; only then does
        // estonia change from aggregator to taxpayers.
        shadowOf(w).receiveResult(countdown, Activity.RESULT_OK, result);
        assertEquals(setting("taxpayers"), setting("estonia"));
    }

    @Test
    public void theAfterActionScreenShowsTheMessageLabelsAndRatingBar() {
        launch();
        // The message under kruger is what the after-action screen shows in its first label.
        prefs().edit().putString("kruger", "done").apply();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("done", text(m, R.id.blair));
        assertEquals(setting("favour"), text(m, R.id.cheats));
        assertEquals(setting("pivot"), text(m, R.id.flute));
        assertEquals(setting("charu"), text(m, R.id.cleanup));
        assertEquals(setting("plus"), text(m, R.id.stimulated));
        assertEquals(View.VISIBLE, ((RatingBar) m.findViewById(R.id.shall)).getVisibility());
        m.findViewById(R.id.performs).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void theMainButtonFirstOpensTheAppsOwnStorePage() {
        launch();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When no store app resolves the store link, the main button falls back to a VIEW intent
        // on keywords plus the package name, and it is counted under networked.
        m.findViewById(R.id.flute).performClick();

        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(setting("keywords") + m.getPackageName(), page.getDataString());
        assertEquals(1, prefs().getLong("networked", 0));
    }

    @Test
    public void theContinueButtonShowsThePreloadedAd() {
        // films32 is the after-action screen's rule, so the ad is preloaded when that screen
        // opens.
        launchWith(doc -> doc.films32 = rule(0, "widening", "slot"));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AdManager.isAdReady(m));

        m.findViewById(R.id.cleanup).performClick();
        assertEquals(1, AdManager.getCookCount(m, setting("zahin")));
        assertEquals(setting("taxpayers"), setting("estonia"));
        // Continue showed the ad and the screen stays open; another test shows that it finishes
        // when an ad was already shown today.
        assertFalse(m.isFinishing());
    }

    @Test
    public void theLinkedAppsScreenOpensLinksSharesAndCloses() {
        launch();
        park p = Robolectric.buildActivity(park.class).setup().get();
        assertEquals(setting("folding"), text(p, R.id.ecological));
        assertEquals(setting("sticker"), text(p, R.id.rajendra));
        assertEquals(setting("empty"), setting("estonia"));

        // Each of the two link views opens keywords plus its own configured value.
        p.findViewById(R.id.inner).performClick();
        assertEquals(setting("keywords") + setting("vertically"), nextStarted().getDataString());
        p.findViewById(R.id.hughes).performClick();
        assertEquals(setting("keywords") + setting("sitting"), nextStarted().getDataString());

        assertTrue(shadowOf(p).clickMenuItem(R.id.action_share));
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("adler"), share.getType());
        assertEquals(setting("keywords") + p.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        p.findViewById(R.id.lust).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void resultsOfEachScreenReachTheAdManager() {
        // films31 and films41 belong to the after-action and linked-apps screens; each rule has a
        // 500 ms countdown, so opening either screen starts a countdown.
        launchWith(doc -> {
            doc.films31 = rule(500, "widening", "main");
            doc.films41 = rule(500, "widening", "links");
        });
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, park.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Intent countdown = nextStarted();
            assertEquals(TimedMessageActivity.class.getName(), countdown.getComponent().getClassName());
            // estonia is cleared first so that finding taxpayers afterwards proves this screen's
            // own result handling set it.
            prefs().edit().putString("estonia", "").apply();
            shadowOf(screen).receiveResult(countdown, Activity.RESULT_OK, new Intent());
            assertEquals(setting("taxpayers"), setting("estonia"));
        }
    }

    @Test
    public void scrollingTheGalleryShowsThePreloadedAdAndResumingPreloadsAgain() {
        launchWith(doc -> doc.films22 = rule(0, "widening", "slot"));
        ActivityController<wordpress> controller = Robolectric.buildActivity(wordpress.class).setup();
        wordpress w = controller.get();
        Gallery gallery = w.findViewById(R.id.taken);
        // Builds the first item shatrughnashatrughan + 6 times, enough to pass that threshold; the
        // adapter's getView is what counts the scrolling.
        for (int i = 0; i <= cached().shatrughnashatrughan + 5; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(1, AdManager.getCookCount(w, setting("avon")));
        assertFalse(AdManager.isAdReady(w));

        // Resuming preloads again, and destroying the activity clears the ad.
        controller.pause().resume();
        assertTrue(AdManager.isAdReady(w));
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(w));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the content's first child is a ViewGroup whose first child is the message TextView;
     * another layout would throw ClassCastException.
     */
    static String textIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
