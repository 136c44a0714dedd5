/*
 * Shows a horizontal gallery of bundled wallpaper images with a full-size preview, and lets the
 * user set the selected image as wallpaper, save it to Downloads or share it. On creation it
 * decodes a bundled raw resource into the "ahijit" preferences, reads many strings from there, and
 * rolls random numbers. It then compares the cached JSON config version ("isolated" and "valavan")
 * with the version stored in Firebase Realtime Database, downloading the config when they differ.
 * applyConfig then decides from that config whether AdManager loads interstitials. Gallery
 * scrolling counts bound views in rainfall and calls showGalleryAd once config thresholds are
 * passed, while onResume reuses the last parsed config in fading.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class wordpress extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Counts ImageAdapter.getView calls since the last gallery ad check fired. It is reset in
     * onCreate, in buildGallery and each time a threshold is crossed.
     */
    int rainfall = 0;

    /**
     * Request code passed to requestPermissions. It is not assigned in this class, so it keeps the
     * int default of 0.
     */
    int eine;
    private Gallery gallery;
    private ImageView preview;
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> imageIds;
    /**
     * Decode task for the current selection. It is replaced on each selection and set to null once
     * its bitmap is shown.
     */
    private WallpaperLoadingTask loadingTask;
    /**
     * Bitmap now shown in the preview. It is recycled before a newer decode replaces it.
     */
    private Bitmap previewBitmap;

    /**
     * Version of the cached config, or 0 when none is cached.
     */
    Long billiards;
    boolean reporter;
    /**
     * Number of gallery ad triggers so far. 0 selects the first-trigger threshold
     * shatrughnashatrughan, and any later value selects been.
     */
    long optic;
    /**
     * Number of onResume calls for this instance, reset in onCreate.
     */
    long comp;
    long united;
    /**
     * Random roll from 1 to measure, compared against the config's kings in applyConfig.
     */
    long rafael;
    long deploy;
    /**
     * Only read in onItemSelected, so it keeps its default false and every selection starts a
     * decode.
     */
    boolean traverse;
    /**
     * Remembers which action waits for the permission result: 1 means save and 2 means share.
     */
    int shikha;
    int measure;

    FirebaseDatabase database;
    DatabaseReference delicate;
    /**
     * Set to true once the first database read answers, whether with data or with a cancellation.
     */
    boolean shouting;
    /**
     * Config version read from the remote "amount" child.
     */
    Long loyal;

    /**
     * Preferences file "ahijit", shared by every method here. beans is its editor and is
     * re-created before several write batches.
     */
    SharedPreferences veterans;
    SharedPreferences.Editor beans;

    /**
     * Filled from preferences in onCreate, each defaulting to the empty servant. They serve as
     * preference-key suffixes, file path pieces, a resource type, MediaStore column names and a
     * chooser title.
     */
    String aditya, alamaalam, alerts, banners, beastality, beauty, bittorrent, bullets, citation, concise,
            duff, flatbed, kashyap, offerings, oppose, panic, pepsi, percussion, peru, poetic, radiant, realise,
            registers, salem, sangupt, sankalpa, serials, servant, shared, sourish, staged, strawberry,
            ultimately, vaginas, warehouses, wesley;

    /**
     * logon holds the cached config and its version. grenadines holds a config downloaded by
     * downloadConfig.
     */
    SpecimenHolder logon, metre, grenadines;
    /**
     * vampires is the default config built locally. fading is the config most recently parsed from
     * "valavan".
     */
    specimen mLocalConfig, vampires, fading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the ad trigger count and the resume count for this instance.
        optic = comp = 0;
        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);
        beans = veterans.edit();
        // Must run first, because every preference read below uses keys that loadSettings writes.
        loadSettings();

        // Empty default, so each getString below returns "" for a missing key.
        servant = "";
        sourish = veterans.getString("bonus", servant);
        beastality = veterans.getString("qutub", servant);
        flatbed = veterans.getString("headaches", servant);
        percussion = veterans.getString("remedies", servant);
        realise = veterans.getString("regardless", servant);
        sankalpa = veterans.getString("shoppe", servant);
        offerings = veterans.getString("ethiopia", servant);
        beauty = veterans.getString("avon", servant);
        registers = veterans.getString("mona", servant);
        bittorrent = veterans.getString("strangers", servant);
        radiant = veterans.getString("zahin", servant);
        alerts = veterans.getString("empty", servant);
        salem = veterans.getString("descriptor", servant);
        peru = veterans.getString("ajit", servant);
        strawberry = veterans.getString("tome", servant);
        concise = veterans.getString("taxpayers", servant);
        citation = veterans.getString("aggregator", servant);
        panic = veterans.getString("disputed", servant);
        alamaalam = veterans.getString("corba", servant);
        duff = veterans.getString("steal", servant);
        oppose = veterans.getString("somnath", servant);
        staged = veterans.getString("paula", servant);
        warehouses = veterans.getString("hastings", servant);
        vaginas = veterans.getString("bulls", servant);
        pepsi = veterans.getString("indicator", servant);
        banners = veterans.getString("armenian", servant);
        sangupt = veterans.getString("cobra", servant);
        wesley = veterans.getString("meetup", servant);
        poetic = veterans.getString("ashton", servant);
        ultimately = veterans.getString("shattesh", servant);
        bullets = veterans.getString("trackback", servant);
        beastality = veterans.getString("qutub", servant);
        aditya = veterans.getString("levy", servant);
        shared = veterans.getString("sportsbook", servant);
        serials = veterans.getString("aspirin", servant);

        // deploy is the default config version. Both "broadcasts" and its fallback "bonus" must
        // hold numeric text, otherwise parseLong throws and onCreate fails.
        deploy = Long.parseLong(veterans.getString("broadcasts", sourish));
        united = Long.parseLong(veterans.getString("holland", sourish));
        // The same "broadcasts" value as an int. It bounds every nextInt roll below and is also
        // passed as the compress quality in shareImage.
        measure = Integer.parseInt(veterans.getString("broadcasts", sourish));
        measure = Integer.parseInt(veterans.getString("broadcasts", sourish));

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rainfall = 0;

        // Initialises AdManager before applyConfig or the gallery can call into it.
        AdManager.init(this);

        // measure must be positive for nextInt; the result lies from 1 to measure inclusive. If it
        // exceeds the config's kings value, applyConfig turns "handset" off.
        rafael = new Random().nextInt(measure) + 1;
        // Launch bookkeeping: "audited" counts launches, while "advertise", "engine" and
        // "cookbook" are per-session counters reset to 0 here.
        beans = veterans.edit();
        beans.putString("estonia", sankalpa);
        beans.putLong("audited", veterans.getLong("audited", 0) + 1);
        beans.putLong("advertise", 0);
        beans.putLong("engine", 0);
        beans.putLong("cookbook", 0);

        // Each "lisa" key, suffixed by one of the loaded strings, gets its own roll. For example,
        // measure 10 stores a value from 1 to 10 under each key.
        long escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + percussion, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + realise, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + offerings, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + beauty, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + bittorrent, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + radiant, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + salem, escort);
        escort = new Random().nextInt(measure) + 1;
        beans.putLong("lisa" + peru, escort);
        // "handset" is re-enabled on every launch and can only be cleared later in the same run by
        // applyConfig. "nerve" starts off, so error toasts stay hidden unless the config turns
        // them on.
        beans.putBoolean("handset", true);
        beans.putBoolean("nerve", false);
        // Copies the "pandemic" value into "cornwall".
        beans.putString("cornwall", veterans.getString("pandemic", servant));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reads below already see these values.
        beans.apply();

        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);

        // The gallery is built before any network work, so it can be used however the config
        // lookup ends.
        buildGallery();

        Gson gson = new Gson();
        String json = veterans.getString("valavan", servant);

        logon = new SpecimenHolder();
        billiards = Long.valueOf(0);

        // A non-empty "valavan" means a config is cached; otherwise logon.specimen stays null and
        // billiards stays 0.
        if (!json.equals(servant)) {
            logon.specimen = gson.fromJson(json, specimen.class);
            billiards = Long.valueOf(veterans.getLong("isolated", 0));
            logon.amount = billiards;
        }

        // With no cached version, the default config is cached under version deploy. For example,
        // with deploy 5 and nothing cached, billiards becomes 5, and a remote value of 5 then
        // applies the cached default.
        if (billiards == 0) {
            cacheDefaultConfig();
            billiards = deploy;
        }

        // Offline, the cached config is applied only if its version is at least deploy.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    loyal = null;
                    database = FirebaseDatabase.getInstance();
                    // Node path is strawberry followed by the "workshop" value. The listener below
                    // reads the "amount" child of that same node once.
                    delicate = database.getReference(strawberry + veterans.getString("workshop", servant)).child("amount");
                    shouting = false;

                    database.getReference(strawberry + veterans.getString("workshop", servant)).child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            shouting = true;
                            // A missing remote "amount" value causes the default config to be
                            // written to the database, and the value is then treated as deploy.
                            loyal = dataSnapshot.getValue(Long.class);
                            if (loyal == null) {
                                publishDefaultConfig();
                                loyal = deploy;
                            }
                            // A matching version uses the cache as it is. Remote 999 also keeps
                            // the cache, as long as the local version is at least deploy. Any
                            // other value triggers a full download through downloadConfig.
                            if (loyal.equals(billiards)) {
                                applyConfig();
                            } else if (loyal == 999 && (billiards >= deploy)) {
                                applyConfig();
                            } else {
                                // Example with deploy 5: a cache at 3 with remote 999 arrives here
                                // because 3 < 5, and so does a cache at 3 with remote 4.
                                downloadConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read still falls back to the cache when its version is
                            // current, and shows the error only when "nerve" is on.
                            shouting = true;
                            SharedPreferences preferences = getSharedPreferences("ahijit", MODE_PRIVATE);
                            if (preferences.getBoolean("nerve", false)) {
                                Toast.makeText(wordpress.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (billiards >= deploy) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    // Google Play services unavailable: the same cached-config fallback applies.
                    SharedPreferences preferences = getSharedPreferences("ahijit", MODE_PRIVATE);
                    if (preferences.getBoolean("nerve", false)) {
                        Toast.makeText(wordpress.this, "exporter", Toast.LENGTH_LONG).show();
                    }
                    if (billiards >= deploy) {
                        applyConfig();
                    }
                }
            } catch (Exception ex) {
                // Any exception while setting up the database read lands here and takes the same
                // fallback.
                SharedPreferences preferences = getSharedPreferences("ahijit", MODE_PRIVATE);
                if (preferences.getBoolean("nerve", false)) {
                    Toast.makeText(wordpress.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (billiards >= deploy) {
                    applyConfig();
                }
            }
        } else if (billiards >= deploy) {
            applyConfig();
        }
    }

    /**
     * The result goes to onRequestPermissionsResult, which looks only at the first entry,
     * WRITE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                eine);
    }

    /**
     * Same default config as cacheDefaultConfig, but written to the database node under version
     * deploy instead of to the local preferences.
     */
    private void publishDefaultConfig() {
        vampires = new specimen();
        // The four numeric fields are parsed from preference strings, so each key must hold
        // numeric text or parseLong throws.
        vampires.kings = Long.parseLong(veterans.getString("dwijaraj", servant));
        vampires.fairness = 0;
        vampires.shatrughnashatrughan = Long.parseLong(veterans.getString("postponed", servant));
        vampires.been = Long.parseLong(veterans.getString("cutlery", servant));
        vampires.vehicle = Long.parseLong(veterans.getString("exciting", servant));
        vampires.toolkit = veterans.getString("muddy", servant);
        vampires.minnie = veterans.getString("satyanarayan", servant);
        vampires.nutten = veterans.getString("tristan", servant);
        vampires.aadesh = alamaalam;
        vampires.films11 = servant;
        vampires.films12 = servant;
        vampires.films21 = servant;
        vampires.films22 = servant;
        vampires.films31 = servant;
        vampires.films32 = servant;
        vampires.films41 = servant;
        vampires.films42 = servant;

        SpecimenHolder metre1 = new SpecimenHolder();
        metre1.amount = deploy;
        metre1.specimen = vampires;
        // setValue replaces the whole node with the holder's amount and specimen children, and the
        // "amount" read in onCreate sees the new version.
        database.getReference(strawberry + veterans.getString("workshop", servant)).setValue(metre1);
    }

    /**
     * Stores the default config JSON and version deploy in the layout that onCreate reads back at
     * the next launch.
     */
    private void cacheDefaultConfig() {
        vampires = new specimen();
        vampires.kings = Long.parseLong(veterans.getString("dwijaraj", servant));
        vampires.fairness = 0;
        vampires.shatrughnashatrughan = Long.parseLong(veterans.getString("postponed", servant));
        vampires.been = Long.parseLong(veterans.getString("cutlery", servant));
        vampires.vehicle = Long.parseLong(veterans.getString("exciting", servant));
        vampires.toolkit = veterans.getString("muddy", servant);
        vampires.minnie = veterans.getString("satyanarayan", servant);
        vampires.nutten = veterans.getString("tristan", servant);
        vampires.aadesh = alamaalam;
        vampires.films11 = servant;
        vampires.films12 = servant;
        vampires.films21 = servant;
        vampires.films22 = servant;
        vampires.films31 = servant;
        vampires.films32 = servant;
        vampires.films41 = servant;
        vampires.films42 = servant;

        Gson gs = new Gson();
        String jsonText = gs.toJson(vampires);
        // "isolated" and "valavan" are written together, so the cached version always describes
        // the cached JSON.
        beans.putLong("isolated", deploy);
        beans.putString("valavan", jsonText);
        beans.apply();
        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);
    }

    /**
     * Reads the whole config node once, as a SpecimenHolder with a version and a config.
     */
    private void downloadConfig() {
        database.getReference(strawberry + veterans.getString("workshop", servant)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                grenadines = null;
                grenadines = dataSnapshot.getValue(SpecimenHolder.class);
                // A missing node yields null: the cache is left unchanged and nothing is applied.
                if (grenadines != null) {
                    beans = veterans.edit();
                    Gson gs = new Gson();
                    // Only the inner config goes into "valavan", with its version stored
                    // separately, matching what onCreate and applyConfig read.
                    String jsonText = gs.toJson(grenadines.specimen);
                    beans.putString("valavan", jsonText);
                    beans.putLong("isolated", grenadines.amount);
                    beans.apply();
                    veterans = getSharedPreferences("ahijit", MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This failure is always shown, unlike the other error toasts, which depend on
                // "nerve".
                Toast.makeText(wordpress.this, "referring", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * "valavan" must hold config JSON; Gson returns null for an empty string, and fading.kings
     * would then throw.
     */
    private void applyConfig() {
        String lally = veterans.getString("valavan", servant);
        fading = new Gson().fromJson(lally, specimen.class);

        // Example: with measure 10, a roll of 8 against kings 5 turns "handset" off, which blocks
        // every gated ad call for the rest of this run. A kings value of 10 or more never turns it
        // off.
        if (rafael > fading.kings) {
            beans.putBoolean("handset", false);
            beans.apply();
            veterans = getSharedPreferences("ahijit", MODE_PRIVATE);
        }

        // When aadesh equals panic, error toasts are enabled and no ad is loaded in this call.
        if (fading.aadesh.equals(panic)) {
            beans.putBoolean("nerve", true);
            beans.apply();
            veterans = getSharedPreferences("ahijit", MODE_PRIVATE);

        } else {
            // The ConfigParser is built from films21 and films22, so null fields become empty strings first.
            if (fading.films21 == null)
                fading.films21 = "";
            ConfigParser rules = new ConfigParser(fading.films21);

            // Every gated call needs the counters from AdManager to be below the config limits,
            // "networked" below 1 and "handset" still on.
            if (AdManager.getCookCount(this, offerings) < rules.limitOne &&
                    AdManager.getPeaksCount(this, offerings) < rules.limitTwo && veterans.getLong("networked", 0) < 1 &&
                    veterans.getBoolean("handset", false) &&
                    AdManager.shouldShowAd(this, offerings,
                            rules.intervalA, rules.intervalB, rules.delay)) {
                // The first rule set drives the offerings placement and loads with an id once
                // shouldShowAd agrees. The second only preloads for beauty.
                AdManager.setNetwork(rules.keyword);
                AdManager.loadInterstitialAd(rules.urlSuffix, this, rules.idValue, offerings);
            }

            if (fading.films22 == null)
                fading.films22 = "";
            // Rules for the beauty placement, rebuilt the same way in showGalleryAd and onResume.
            rules = new ConfigParser(fading.films22);

            if (AdManager.getCookCount(this, beauty) < rules.limitOne &&
                    AdManager.getPeaksCount(this, beauty) < rules.limitTwo && veterans.getLong("networked", 0) < 1 &&
                    veterans.getBoolean("handset", false)) {
                AdManager.setNetwork(rules.keyword);
                AdManager.preloadInterstitial(rules.urlSuffix, this, beauty);
            }
        }
    }

    /**
     * Checks only the write permission, which is also the only result checked after a request.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters let the inner decode task update this activity's fields.
     */
    static void setPreviewBitmap(wordpress wp, Bitmap b) {
        wp.previewBitmap = b;
    }

    static void setLoadingTask(wordpress wp, WallpaperLoadingTask wallpaperloadingtask) {
        wp.loadingTask = wallpaperloadingtask;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // An unfinished decode is cancelled so that only the newest selection reaches the preview.
        if (loadingTask != null && loadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadingTask.cancelDecode();
        }
        if (!traverse) {
            loadingTask = (WallpaperLoadingTask) new WallpaperLoadingTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * The gallery position indexes imageIds. onWallpaperSet runs only when the stream was applied
     * and closed without an IOException.
     */
    private void setWallpaperAt(int i) {
        Resources resources = getResources();
        try {
            InputStream image = resources.openRawResource(imageIds.get(i));
            setWallpaper(image);
            image.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("loading", e.getMessage());
        }
    }

    /**
     * Decodes a full-size image off the UI thread. The Options object is kept so cancelDecode can
     * stop a decode already in progress.
     */
    class WallpaperLoadingTask extends AsyncTask<Integer, Void, Bitmap> {
        wordpress tissues;
        BitmapFactory.Options reason;

        WallpaperLoadingTask(wordpress withes) {
            tissues = withes;
            reason = new BitmapFactory.Options();
            // ARGB_8888 without dithering keeps full colour depth, at 4 bytes per pixel.
            reason.inDither = false;
            reason.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode stops BitmapFactory mid-decode, and cancel(true) marks the task
            // cancelled so isCancelled is true.
            reason.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... i) {
            // Skips the decode when cancellation came before the task started.
            if (isCancelled()) {
                return null;
            }

            try {
                Resources resources = tissues.getResources();
                return BitmapFactory.decodeResource(resources, tissues.imageIds.get(i[0]), reason);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            // mCancel is set by requestCancelDecode. A bitmap finished after a cancel is recycled
            // at once instead of shown.
            if (!isCancelled() && !reason.mCancel) {
                // The old bitmap is recycled only because setImageBitmap replaces it in the same
                // step.
                if (tissues.previewBitmap != null) {
                    tissues.previewBitmap.recycle();
                }
                ImageView i = tissues.preview;
                i.setImageBitmap(b);
                setPreviewBitmap(tissues, b);
                Drawable drawable = i.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                i.postInvalidate();
                // Clearing the task stops the next selection from trying to cancel a finished one.
                setLoadingTask(tissues, null);

            } else {
                b.recycle();
            }

        }
    }

    /**
     * Same gating as the second block of applyConfig, triggered from gallery scrolling and also
     * needing AdManager.isAdReady.
     */
    private void showGalleryAd() {
        // Re-parses the cache each time, so the latest download is used.
        fading = new Gson().fromJson(veterans.getString("valavan", servant), specimen.class);

        if (fading.films22 == null)
            fading.films22 = "";
        ConfigParser rules = new ConfigParser(fading.films22);
        if (AdManager.getCookCount(this, beauty) < rules.limitOne &&
                AdManager.getPeaksCount(this, beauty) < rules.limitTwo && veterans.getLong("networked", 0) < 1 &&
                veterans.getBoolean("handset", false) &&
                AdManager.shouldShowAd(this, beauty,
                        rules.intervalA, rules.intervalB, rules.delay)) {
            // Shows only an interstitial that has already loaded; otherwise nothing is shown, and
            // the caller still resets its counter.
            if (AdManager.isAdReady(this)) {
                AdManager.showInterstitial(this, rules.idValue, beauty);
            }
        }
    }

    /**
     * shared is passed as the resource type for the lookup. Names that do not resolve are skipped.
     * Gallery positions index imageIds while the count comes from thumbnailIds, so both arrays must
     * resolve to the same number of entries in the same order.
     */
    private void addImageIds(Resources resources, String packageName, int imageNamesResId,
                           int imageKeysResId) {
        String[] imageNames = resources.getStringArray(imageNamesResId);
        for (String name : imageNames) {
            // getIdentifier returns 0 for a name that does not resolve.
            int id = resources.getIdentifier(name, shared, packageName);
            if (id != 0) {
                imageIds.add(id);
            }
        }
        String[] imageKeys = resources.getStringArray(imageKeysResId);
        for (String key : imageKeys) {
            int id = resources.getIdentifier(key, shared, packageName);
            if (id != 0) {
                thumbnailIds.add(id);
            }
        }
    }

    /**
     * Must run before the adapter is attached, because getCount reads thumbnailIds.
     */
    private void loadImageIds() {
        // 24 is only an initial capacity; the lists grow to match the arrays.
        thumbnailIds = new ArrayList<Integer>(24);
        imageIds = new ArrayList<Integer>(24);

        addImageIds(getResources(), getApplication().getPackageName(),
                R.array.although, R.array.limiting);
    }

    /**
     * Records a wallpaper set and opens the after-action screen (MainActivity).
     */
    public void onWallpaperSet() {
        // "advertise" counts sets this session, since onCreate resets it, while "divorced" keeps
        // counting across launches.
        beans = veterans.edit();
        beans.putString("kruger", veterans.getString("orient", servant));
        beans.putLong("advertise", veterans.getLong("advertise", 0) + 1);
        beans.putLong("divorced", veterans.getLong("divorced", 0) + 1);
        beans.apply();
        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);

        Intent j = new Intent(this, MainActivity.class);
        startActivity(j);
    }

    /**
     * Records a download, storing the saved file's path pieces in "kruger". It depends on
     * saveImage having set kashyap first.
     */
    public void onImageSaved() {
        beans = veterans.edit();
        beans.putString("kruger", veterans.getString("sandbox", servant) + veterans.getString("benz", servant) + vaginas + kashyap + warehouses + wesley);
        // "engine" counts saves this session and "gamecube" across launches.
        beans.putLong("engine", veterans.getLong("engine", 0) + 1);
        beans.putLong("gamecube", veterans.getLong("gamecube", 0) + 1);
        beans.apply();
        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);

        Intent j = new Intent(this, MainActivity.class);
        startActivity(j);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sesame:
                int clo = gallery.getSelectedItemPosition();
                // Runtime permission is needed only from API 23; older versions grant it at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveImage(clo);
                        onImageSaved();
                    } else {
                        // The pending action is remembered so onRequestPermissionsResult can
                        // repeat it after a grant.
                        shikha = 1;
                        requestStoragePermission();
                    }
                } else {
                    saveImage(clo);
                    onImageSaved();
                }
                break;


            case R.id.requiring:
                int clotp = gallery.getSelectedItemPosition();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(clotp);
                    } else {
                        shikha = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(clotp);
                }
                break;

            case R.id.grooming:
                int curPosition = gallery.getSelectedItemPosition();
                // Setting the wallpaper needs no storage permission, so it runs directly.
                setWallpaperAt(curPosition);
                break;
        }
    }

    private void shareImage(int clo) {

        // Decodes the full image from the raw resource at the selected position.
        Bitmap mBitmap1 = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(clo)));

        try {
            File cachePath = new File(getCacheDir(), staged);
            cachePath.mkdirs(); // don't forget to make the directory
            // The written path is the cache directory followed by banners and the file name. It
            // matches the file that the URI below points to only if banners is a path separator.
            FileOutputStream stream = new FileOutputStream(cachePath + banners + oppose + warehouses + sangupt);
            // PNG is lossless, so the quality value, here measure, has no effect.
            mBitmap1.compress(Bitmap.CompressFormat.PNG, measure, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        File f = new File(getCacheDir(), staged);
        // The authority must match a FileProvider declared for this app, and getUriForFile throws
        // if the file lies outside that provider's configured paths.
        Uri scontenturi = FileProvider.getUriForFile(this, "com.hd.london.wallpapers.londonwallpapers.bestwallpaper", new File(f, oppose + warehouses + sangupt));
        if (scontenturi != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider, which derives it from the file name.
            shareIntent.setDataAndType(scontenturi, getContentResolver().getType(scontenturi));
            shareIntent.putExtra(Intent.EXTRA_STREAM, scontenturi);
            startActivity(Intent.createChooser(shareIntent, serials));
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released first, then any unfinished decode is cancelled so it cannot touch a
        // destroyed activity.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (loadingTask != null && loadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadingTask.cancel(true);
            loadingTask = null;
        }

    }

    /**
     * Supplies thumbnails by position, and also drives gallery ad triggers from its binding calls.
     */
    private class ImageAdapter extends BaseAdapter {
        wordpress tissues;
        private LayoutInflater badminton;

        ImageAdapter(wordpress mads) {
            tissues = mads;
            badminton = mads.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return tissues.thumbnailIds.size();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public Object getItem(int position) {
            // Item and id are both the position, which onItemSelected passes on to the decode
            // task.
            return position;
        }


        @Override
        public View getView(int p, View c, ViewGroup parent) {
            // Counts every binding, including rebinding during scrolling, not distinct images.
            rainfall++;
            fading = new Gson().fromJson(veterans.getString("valavan", servant), specimen.class);
            if (fading != null) {
                if (optic == 0) {
                    // Example: with shatrughnashatrughan 10, the first trigger needs rainfall 16,
                    // since 16 - 5 = 11 > 10. Later triggers use been, so been 20 needs 21
                    // bindings. The counter resets whether or not an ad was shown.
                    if (((tissues.rainfall - 5) > fading.shatrughnashatrughan)) {
                        tissues.showGalleryAd();
                        tissues.rainfall = 0;
                        optic++;
                    }
                } else {
                    if (tissues.rainfall > fading.been) {
                        tissues.showGalleryAd();
                        tissues.rainfall = 0;
                        optic++;
                    }
                }
            }

            ImageView m;
            // Reuses a recycled view when the gallery offers one, and otherwise inflates a new
            // one.
            if (c == null) {
                m = (ImageView) badminton.inflate(R.layout.mario, parent, false);
            } else {
                m = (ImageView) c;
            }

            int picId = tissues.thumbnailIds.get(p);

            m.setImageResource(picId);

            Drawable d = m.getDrawable();
            if (d != null) {
                d.setDither(true);

            } else {
                // The format string has no placeholders, so picId and p do not appear in the
                // logged text.
                Log.e("yellow",
                        String.format("caffeine", picId, p));
            }
            return m;
        }
    }

    /**
     * comp counts resumes; the first comes straight after onCreate and does nothing. From the
     * second on, the gated block runs again, skipped only when AdManager already reports beauty as
     * current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Picks up the preference changes made by other activities before the checks below.
        veterans = getSharedPreferences("ahijit", MODE_PRIVATE);
        comp = comp + 1;
        veterans.getString("estonia", servant).equals(flatbed);

        boolean tBool = false;
        if (comp > 1) {
            if (comp == 2) {
                veterans.getString("estonia", servant).equals(citation);
                tBool = true;
            }
            if (comp > 2) {
                tBool = true;
            }

            // Uses fading from an earlier parse, so applyConfig, showGalleryAd or getView must
            // have set it before the second resume.
            if (tBool) {
                if (fading.films22 == null)
                    fading.films22 = "";
                ConfigParser rules = new ConfigParser(fading.films22);
                if (AdManager.getCookCount(this, beauty) < rules.limitOne &&
                        AdManager.getPeaksCount(this, beauty) < rules.limitTwo && veterans.getLong("networked", 0) < 1 &&
                        veterans.getBoolean("handset", false)) {

                    if (AdManager.isAdReady(this)) {
                        String lastShown = AdManager.lastPlacement;
                        String url = beauty;
                        // If AdManager's last placement is already beauty, the loaded ad is kept.
                        // Otherwise it is destroyed and a beauty interstitial is preloaded.
                        if (lastShown.equals(url)) {
                        } else {
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(rules.keyword);
                            AdManager.preloadInterstitial(rules.urlSuffix, this, beauty);
                        }
                    } else {

                        AdManager.setNetwork(rules.keyword);
                        AdManager.preloadInterstitial(rules.urlSuffix, this, beauty);
                    }
                }
            }
            if (!tBool) {
                this.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and requestCode is not. On denial nothing runs, and
        // shikha keeps its value.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (shikha == 1) {
                int clo = gallery.getSelectedItemPosition();
                saveImage(clo);
                onImageSaved();
            }
            if (shikha == 2) {
                int clo = gallery.getSelectedItemPosition();
                shareImage(clo);
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards results to AdManager, which may have started an activity for them.
        AdManager.onResult(requestCode, resultCode, data);
    }

    /**
     * kashyap is taken from R.array.although at the gallery position. That lines up with imageIds
     * only if every name in the array resolved to a resource.
     */
    private void saveImage(int clo) {
        Resources resources = getResources();
        BitmapFactory.decodeStream(resources.openRawResource(imageIds.get(clo)));
        kashyap = resources.getStringArray(R.array.although)[clo];
        // Destination is Downloads followed by banners, "benz", vaginas, kashyap, warehouses and
        // wesley. onImageSaved stores the same pieces with "sandbox" in place of the Downloads
        // path.
        String paths = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + banners + veterans.getString("benz", servant) + vaginas + kashyap + warehouses + wesley;
        File dir = new File(paths);

        // The source is looked up again by name with type shared, rather than through imageIds.
        InputStream is = getResources().openRawResource(
                getResources().getIdentifier(kashyap, shared, getPackageName()));

        try {
            // A copy failure is only printed, and the caller carries on.
            copyToFile(is, dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyToFile(InputStream inputStream, File filedestination) throws IOException {
        // Read data from provided input stream then store it in provided File destination

        filedestination.getParentFile().mkdirs();

        // createNewFile returns false if the file exists; FileOutputStream then truncates it, so
        // an earlier save is overwritten.
        filedestination.createNewFile();

        OutputStream out = new FileOutputStream(filedestination);
        byte[] buf = new byte[1024];
        int len;
        try {
            // read returns -1 at the end of the stream, which ends the copy.
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even if the copy fails. The MediaStore entry is added only
            // after a successful copy.
            inputStream.close();
            out.close();
        }
        addToMediaStore(filedestination);

    }

    private void addToMediaStore(File file) {

        ContentValues k = new ContentValues();

        k.put(vaginas + poetic, file.getAbsolutePath());
        k.put(bullets, oppose + "/*");
        k.put(ultimately, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, k);
    }

    public static boolean makeFolder(String folder) {
        File f = new File(folder);
        String x = String.format("meaning");
        // Returns true when the folder already exists or mkdirs creates it, and logs and returns
        // false otherwise.
        if (!f.exists()) { // make sure it doesn't already exist
            if (!f.mkdirs()) { // check for errors
                x = String.format("meaning");
                Log.e("alex :: ", x); // I couldn't make the folder
                return false;
            }
        }
        return true;
    }

    public boolean isPlayServicesAvailable(Context c) {
        boolean r = true;
        GoogleApiAvailability gooC = GoogleApiAvailability.getInstance();
        int ce = gooC.isGooglePlayServicesAvailable(c);
        // Any status other than SUCCESS, including one that needs an update, counts as
        // unavailable.
        if (ce != ConnectionResult.SUCCESS) {
            r = false;
        }
        return r;
    }

    // Decodes the bundled config resource and stores its key/value pairs in the preferences
    private String loadSettings() {
        // The result stays "" on every path; callers rely only on the preferences this method
        // writes.
        String result = "";
        BufferedReader reader = null;
        InputStream inputStream = null;
        try {

            inputStream = getResources().openRawResource(R.raw.surge);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // The buffer is sized from available() and filled by one read, so the resource text
            // must arrive in that single read.
            char[] buf = new char[inputStream.available()];
            reader.read(buf);
            reader.close();

            // The decode key is itself produced by mask from the two fixed strings, so both
            // must stay exactly as they are for the stored cipher to decode.
            String obtained = unmask(new String(buf),
                    mask("com.hd.london.wallpapers.londonwallpapers.bestwallpapergoogle",
                            "repapllawtseb.srepapllawnodnol.srepapllaw.nodnol.dh.moc"));

            beans = veterans.edit();
            // Each line must carry a quoted key and a quoted value. For example, "a":"b" splits on
            // quotes into "", a, :, b, so the key is a and the value is b. Lines with fewer than
            // four parts are skipped.
            String[] tks = obtained.split("\n");

            for (int tksindex = 0; tksindex < tks.length; tksindex++) {
                String[] strz = tks[tksindex].split("\"");
                if (strz.length > 3) {
                    String tck = strz[1];
                    String tve = strz[3];
                    beans.putString(tck, tve);
                }

            }
            beans.apply();
            veterans = getSharedPreferences("ahijit", MODE_PRIVATE);

        } catch (IOException e) {
            // On a read failure no keys are stored, so later numeric reads in onCreate see empty
            // strings.
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e2) {
                Log.e("ContentValues", e2.getMessage());
            }
        }
        return result;
    }

    private void buildGallery() {
        rainfall = 0;

        setContentView(R.layout.weighed);
        loadImageIds();
        setContentView(R.layout.weighed);
        gallery = (Gallery) findViewById(R.id.taken);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only after a fling settles, so a decode
        // is not started for every item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.grooming).setOnClickListener(this);
        findViewById(R.id.sesame).setOnClickListener(this);
        findViewById(R.id.requiring).setOnClickListener(this);

        // The preview ImageView that WallpaperLoadingTask draws into.
        preview = (ImageView) findViewById(R.id.ford);
    }

    private static String unmask(String cipher, String key) {
        StringBuilder sb = new StringBuilder();
        int keyIndex;

        // The key is doubled until it covers one character per hex pair. For example, a key of
        // length 3 against a 20-digit cipher grows to 6, then 12, which covers the 10 pairs.
        while (key.length() < cipher.length() / 2) {
            key += key;
        }

        for (int i = 0; i < cipher.length(); i += 2) {
            keyIndex = i / 2;
            // The cipher must have even length; a trailing single digit makes substring throw.
            String hex = cipher.substring(i, i + 2);
            int num = Integer.parseInt(hex, 16);
            // XOR undoes mask. For example, the pair "03" against key character 'b' (98) gives 3 ^
            // 98 = 97, which is 'a'.
            sb.append(Character.toString((char) (num ^ key.charAt(keyIndex))));
        }

        return sb.toString();
    }

    /**
     * Inverse of unmask: XORs each character with the key character at the same index and writes
     * the result as at least two lowercase hex digits. Example: 'a' (97) XOR 'b' (98) is 3,
     * written as "03". A result above 0xFF gives more than two digits and would break unmask's
     * pairing.
     */
    private static String mask(String plain, String key) {
        String cipher = "",
                hex;
        // The key is doubled until it is at least as long as the text, so charAt(i) stays in
        // range.
        while (key.length() < plain.length()) {
            key += key;
        }

        for (int i = 0; i < plain.length(); i++) {
            // toHexString drops leading zeros, which is why single digits are padded below.
            hex = Integer.toHexString(plain.charAt(i) ^ key.charAt(i));
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            if (i == 0) {
                cipher = hex;
            } else {
                cipher += hex;
            }
        }
        return cipher;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        // getActiveNetworkInfo returns null with no default network, which counts as disconnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = (activeNetwork != null && activeNetwork.isConnected());
        return isConnected;
    }
}
