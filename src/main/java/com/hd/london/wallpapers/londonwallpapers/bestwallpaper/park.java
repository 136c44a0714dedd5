/*
 * Shows a screen of eight tappable image tiles with caption text, all read from the "ahijit"
 * shared preferences, and opens a store or web link when a tile is tapped. onCreate loads string
 * settings into fields first, and modified and onOptionsItemSelected read those fields later, so
 * both depend on onCreate having run. onCreate also parses a JSON config from preferences into
 * specimen, builds launch rules from one of its fields, and may load an interstitial ad through
 * AdManager when counters and flags allow. Activity results are passed on to AdManager.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class park extends Activity{

    /**
     * Package name of the app that modified tries first, read from the "maybe" key.
     */
    String storePackage;
    /**
     * Key passed to every AdManager call in this class, read from the "descriptor" key.
     */
    String appPackage;
    SharedPreferences prefs;
    String emptyValue ;
    String emptyString ;
    /**
     * Prepended to a tile's link to build the first view intent in modified.
     */
    String storeUriPrefix ;
    /**
     * Used twice: as the start of the shared text and as the prefix of the fallback link in
     * modified.
     */
    String shareTextPrefix ;
    /**
     * MIME type set on the share intent, read from the "adler" key.
     */
    String shareMimeType ;
    String bullsValue ;
    String prizesValue ;
    String brightnessValue ;
    SharedPreferences.Editor editor;

    /**
     * Closes the screen. It is public, returns void and takes a View so a layout can bind it as a
     * click handler.
     */
    public void exits(View view){

        finish();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.linked);



        // The back button only finishes the activity and saves nothing.
        Button laugh = (Button) findViewById(R.id.lust);
        laugh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });



        // Every key defaults to "" when absent, so each of these fields is non-null after this
        // block.
        prefs = getSharedPreferences("ahijit", MODE_PRIVATE);
        emptyString = "";
        emptyValue = prefs.getString("empty", emptyString);
        appPackage = prefs.getString("descriptor", emptyString);
        storeUriPrefix = prefs.getString("broke", emptyString);
        shareTextPrefix = prefs.getString("keywords", emptyString);
        prizesValue = prefs.getString("prizes", emptyString);
        brightnessValue = prefs.getString("brightness", emptyString);
        storePackage = prefs.getString("maybe", emptyString);
        shareMimeType = prefs.getString("adler", emptyString);
        bullsValue = prefs.getString("bulls", emptyString);

        // Copies the "empty" value into "estonia" on every creation. apply writes in the
        // background, so the value is not on disk yet when the next lines run.
        SharedPreferences.Editor editor = getSharedPreferences("ahijit", MODE_PRIVATE).edit();
        editor.putString("estonia", emptyValue);
        editor.apply();

        String gameText = prefs.getString("folding", emptyString);

        // Each tile repeats one pattern: a title TextView filled from its own key, an ImageView, a
        // second TextView always filled from "correlated", and a click listener that passes the
        // tile's own link key to modified.
        TextView text =(TextView) findViewById(R.id.ecological);
        text.setText(gameText);




        text =(TextView) findViewById(R.id.amogh);

        gameText = prefs.getString("astronomy", emptyString);
        text.setText(gameText);



        ImageView i = (ImageView) findViewById(R.id.inner);

        text =(TextView) findViewById(R.id.tight);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is read when the tile is clicked, not at creation, so preference
                // changes made after onCreate are picked up.
                modified(park.this, prefs.getString("vertically", emptyString));
            }
        });




        text =(TextView) findViewById(R.id.killers);
        gameText = prefs.getString("duty", emptyString);
        text.setText(gameText);



        i = (ImageView) findViewById(R.id.aroma);

        text =(TextView) findViewById(R.id.american);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("buster", emptyString));
            }
        });








        text =(TextView) findViewById(R.id.rajendra);

        gameText = prefs.getString("sticker", emptyString);
        text.setText(gameText);



        i = (ImageView) findViewById(R.id.presumably);

        text =(TextView) findViewById(R.id.welcomes);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("antique", emptyString));
            }
        });




        text =(TextView) findViewById(R.id.used);

        gameText = prefs.getString("ibrahim", emptyString);
        text.setText(gameText);


        i = (ImageView) findViewById(R.id.spice);

        text =(TextView) findViewById(R.id.colleges);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("dave", emptyString));
            }
        });



        text =(TextView) findViewById(R.id.clare);

        gameText = prefs.getString("disk", emptyString);
        text.setText(gameText);



        i = (ImageView) findViewById(R.id.reflector);

        text =(TextView) findViewById(R.id.hand);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("card", emptyString));
            }
        });





        text =(TextView) findViewById(R.id.herald);

        gameText = prefs.getString("spaces", emptyString);
        text.setText(gameText);




        i = (ImageView) findViewById(R.id.franchise);

        text =(TextView) findViewById(R.id.newsgroup);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("faroe", emptyString));
            }
        });




        text =(TextView) findViewById(R.id.highly);

        gameText = prefs.getString("ortho", emptyString);
        text.setText(gameText);


        i = (ImageView) findViewById(R.id.sharan);

        text =(TextView) findViewById(R.id.bulldogs);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("westin", emptyString));
            }
        });



        text =(TextView) findViewById(R.id.harm);

        gameText = prefs.getString("received", emptyString);
        text.setText(gameText);

        i = (ImageView) findViewById(R.id.hughes);

        text =(TextView) findViewById(R.id.garages);
        gameText = prefs.getString("correlated", emptyString);
        text.setText(gameText);


        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modified(park.this, prefs.getString("sitting", emptyString));
            }
        });


        // The background colour is set in code, so it overrides whatever the layout declares for
        // mainLL.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.mainLL);

        rl.setBackgroundColor(Color.BLACK);



        Gson gsonObj = new Gson();
        // The JSON text comes from the "valavan" key, and an absent key gives "".
        String configStr = prefs.getString("valavan", emptyString);

        //Converting Json to Object
        specimen config = gsonObj.fromJson(configStr, specimen.class);
        // A missing films41 becomes "", so the ConfigParser is always built from a non-null string.
        if(config.films41==null)
            config.films41="";


        // AdManager.init runs on every creation, whether or not the checks below pass.
        AdManager.init(park.this);
        // launchRules supplies the two count limits, the interval and delay values, the network
        // keyword, the URL suffix and the id used below.
        ConfigParser launchRules = new ConfigParser(config.films41);

        // The launch step runs only when all five conditions hold. The two AdManager checks must be
        // under the rule limits, "networked" must still be below 1 (absent counts as 0), "handset"
        // must be set (absent counts as false), and diffusion must return true. Evaluation stops
        // at the first failing condition.
        if (AdManager.getCookCount(park.this, appPackage) < launchRules.limitOne) {
            if (AdManager.getPeaksCount(park.this, appPackage) < launchRules.limitTwo ) {
                if (prefs.getLong("networked", 0) < 1) {
                    if (prefs.getBoolean("handset", false)) {

                        if(AdManager.shouldShowAd(park.this, appPackage,launchRules.intervalA, launchRules.intervalB, launchRules.delay)){
                            // The network keyword is set just before the interstitial load, using
                            // values from the same rules object.
                            AdManager.setNetwork(launchRules.keyword);
                            AdManager.loadInterstitialAd(launchRules.urlSuffix, park.this, launchRules.idValue, appPackage);
                        }

                    }

                }
            }
        }


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pleasing, menu);
        // Calling super keeps the default menu result once the items are inflated.
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The shared text is shareTextPrefix followed directly by this app's package name,
            // with no separator added, so any space or link part must be inside the prefix.
            case R.id.action_share:

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTextPrefix + getPackageName());
                sharingIntent.setType(shareMimeType);
                // The intent is started directly with no chooser. startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                startActivity(sharingIntent);

                // Returning true marks the item as handled, so other handlers do not see it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Plain pass-through. It keeps only the required super call, which Android enforces for
     * lifecycle methods.
     */
    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // Opens the link in the configured store app if present, otherwise through the fallback prefix.
    public void modified(Context context, String url) {
        // The link is the prefix and url joined with no separator. For example, prefix "a/" and
        // url "b" give "a/b", so the prefix must carry any scheme and separator.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(storeUriPrefix + url));
        boolean success = false;

        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for every installed activity that can handle this view intent, not only
        // default ones.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(i, 0);

        for(ResolveInfo info: infos) {
            // Only the first resolved activity from storePackage is used, and break stops the
            // search. Package names are never empty, so when storePackage is "" nothing matches
            // and the fallback runs.
            if(info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // FLAG_ACTIVITY_NEW_TASK lets the intent start even when context is not an
                // Activity. setComponent then pins the intent to that one store activity instead
                // of letting the system choose.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(name);
                context.startActivity(i);
                success = true;
                break;
            }
        }

        // The fallback builds a new intent from shareTextPrefix, not storeUriPrefix. No handler is
        // checked first, so startActivity can throw if nothing opens the link.
        if(!success) {
            Intent browser = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(shareTextPrefix + url));
            context.startActivity(browser);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to AdManager.onResult; the request code is not filtered here.
        AdManager.onResult(requestCode, resultCode, data) ;
    }
}
