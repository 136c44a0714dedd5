/*
 * Runs a screen with three buttons whose labels, texts and comparison keys all come from the
 * "ahijit" shared preferences. onCreate reads those values and counters, decodes the JSON stored
 * under "valavan", and parses its films31 and films32 strings with ConfigParser. From the results
 * it decides whether to show the RatingBar, recentre the main button, and ask AdManager to load or
 * preload interstitials. The button listeners either launch a view intent, open a URI, start park,
 * show an interstitial or finish. The "estonia" preference records what was launched last, and
 * onResume reads it on every resume after the first to decide whether the activity stays open or
 * finishes.
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class MainActivity extends Activity {

    SharedPreferences.Editor editor;

    SharedPreferences prefs;
    /**
     * These counters are read from preferences in onCreate. networkedCount and cookbookCount are
     * also increased in memory whenever their stored values are increased, so later checks in the
     * same instance see the new values.
     */
    long cookbookCount;
    long networkedCount;
    long auditedCount;
    long gamecubeCount;
    long divorcedCount;
    long engineCount;
    long advertiseCount;
    String brightnessValue;
    String toolkitId;
    String tailedPackage;
    String viewUriPrefix;
    String keywordsUriPrefix;
    String uriPrefix;
    int flags;
    String defaultFlags;
    String hastingsValue;
    String typicallyValue;
    specimen specimenState;
    String armenianValue;
    String indicatorValue;
    String enteredFlag;
    String stealValue;
    String emptyValue;
    String enamelValue;
    String cobraValue;
    String meetupValue;
    String katzValue;
    String aggregatorValue;
    private InterstitialAd interstitialAd;
    Button fluteButton, cleanupButton;
    String monaValue;
    String strangersValue;
    String zahinValue;
    String taxpayersValue;
    String somnathValue;
    /**
     * Counts onResume calls since onCreate set it to 0. The first resume always follows onCreate,
     * so it is skipped by the checks in onResume.
     */
    long resumeCount;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumeCount = 0;

        specimenState = new specimen();

        prefs = getSharedPreferences("ahijit", Context.MODE_PRIVATE);

        monaValue = prefs.getString("mona", "");
        strangersValue = prefs.getString("strangers", "");
        zahinValue = prefs.getString("zahin", "");
        aggregatorValue = prefs.getString("aggregator", "");
        taxpayersValue = prefs.getString("taxpayers", "");
        enamelValue = prefs.getString("enamel", "");
        enteredFlag = prefs.getString("entered", "");
        katzValue = prefs.getString("katz", "");
        typicallyValue = prefs.getString("typically", "");
        tailedPackage = prefs.getString("maybe", "");
        emptyValue = "";
        stealValue = prefs.getString("steal", "");
        somnathValue  = prefs.getString("somnath", "");
        hastingsValue = prefs.getString("hastings", "");
        indicatorValue = prefs.getString("indicator", "");
        armenianValue = prefs.getString("armenian", "");
        cobraValue = prefs.getString("cobra", "");
        meetupValue = prefs.getString("meetup", "");
        viewUriPrefix = prefs.getString("broke", "");
        keywordsUriPrefix = prefs.getString("keywords", "");
        uriPrefix = prefs.getString("prizes", "");
        brightnessValue = prefs.getString("brightness", "");
        defaultFlags = prefs.getString("qutub", "");
        toolkitId = prefs.getString("levy", "");
        // Precondition: "board", or "qutub" when "board" is absent, must hold a decimal int.
        // Otherwise parseInt throws NumberFormatException and onCreate fails.
        flags = Integer.parseInt(prefs.getString("board", defaultFlags));
        // Starts with "estonia" set to the "mona" value, which onResume treats as a reason to stay
        // open.
        getSharedPreferences("ahijit", Context.MODE_PRIVATE).edit().putString("estonia", monaValue).apply();
        Gson gson = new Gson();
        String json = prefs.getString("valavan", "");
        // The "valavan" JSON must decode to a non-null object. Gson returns null for empty input,
        // and the films31 access below would then throw.
        final specimen deployableSpecimen = gson.fromJson(json, specimen.class);

        advertiseCount = prefs.getLong("advertise", 0);
        engineCount = prefs.getLong("engine", 0);
        divorcedCount = prefs.getLong("divorced", 0);
        gamecubeCount = prefs.getLong("gamecube", 0);
        auditedCount = prefs.getLong("audited", 0);
        networkedCount = prefs.getLong("networked", 0);
        cookbookCount = prefs.getLong("cookbook", 0);

        //Show main user interface
        super.setContentView(R.layout.sudden);

        fluteButton = ((Button)findViewById(R.id.flute));
        // Labels come from preferences, so an absent key leaves the button blank.
        fluteButton.setText(prefs.getString("pivot", ""));
        cleanupButton = ((Button)findViewById(R.id.cleanup));
        cleanupButton.setText(prefs.getString("charu", ""));
        fluteButton.setOnClickListener(new MainButtonListener(this));
        cleanupButton.setOnClickListener(new ContinueListener(this));
        ((Button)findViewById(R.id.performs)).setOnClickListener(new FinishListener(this));
        ((RatingBar)findViewById(R.id.shall)).setVisibility(View.GONE);

        /* SHOW ADS */
        if (deployableSpecimen.films31 == null){
            // A null films31 becomes "", which ConfigParser turns into all-zero limits and empty
            // strings.
            deployableSpecimen.films31 = "";
        }

        AdManager.init(this);

        ConfigParser cp = new ConfigParser(deployableSpecimen.films31);

        // All terms must hold. Because && short-circuits, AdManager.shouldShowAd is only called once
        // every earlier check has passed.
        boolean relocatingAd = (AdManager.getCookCount(this, strangersValue) < cp.limitOne) &&
                (AdManager.getPeaksCount(this, strangersValue) < cp.limitTwo) &&
                (prefs.getLong("networked", 0) < 1) &&
                (prefs.getBoolean("handset", false)) &&
                (AdManager.shouldShowAd(this, strangersValue, cp.intervalA, cp.intervalB, cp.delay));

        // When this is false, the RatingBar and the "plus" text are shown; otherwise the "taipei"
        // text is shown. For example, cookbookCount 5 alone makes it true, whatever the other
        // terms are.
        boolean showAdCond = (AdManager.getCookCount(this, enteredFlag) != 0) ||
                (relocatingAd) || (networkedCount >= 1) ||
                (cookbookCount > 4);

        if (!showAdCond)
        {
            TextView tv = (TextView)findViewById(R.id.stimulated);
            tv.setText(prefs.getString("plus", ""));
            RatingBar rb = ((RatingBar)findViewById(R.id.shall));
            rb.setVisibility(View.VISIBLE);

            gson = new Gson();
            json = prefs.getString("valavan", "");
            final specimen deployableSpecimenTemp = gson.fromJson(json, specimen.class);

            if (deployableSpecimenTemp.films32 == null)
            {
                deployableSpecimenTemp.films32 = "";
            }
            new ConfigParser(deployableSpecimenTemp.films32);

            // This holds when "handset" is false or the "entered" count is 0.
            boolean specialCond = (!prefs.getBoolean("handset", false) || AdManager.getCookCount(this, enteredFlag) == 0);

            // vehicle and toolkit come from the decoded object, and toolkit must be non-null for
            // equals. For example, advertise 3 plus engine 2 gives 5, which passes when vehicle is
            // 4 and toolkit equals the "levy" value.
            boolean specialCond2 = specialCond &&
                    (advertiseCount + engineCount) > deployableSpecimenTemp.vehicle &&
                    deployableSpecimenTemp.toolkit.equals(toolkitId);
            // This does not depend on the JSON. For example, divorced 10 plus gamecube 6 gives 16,
            // which is more than 15, and advertise 1 plus engine 1 gives 2, which is more than 1,
            // so it is true.
            boolean specialCond3 = (divorcedCount + gamecubeCount) > 15 &&
                    (advertiseCount + engineCount) > 1;

            boolean condition3 = specialCond2 || specialCond3;

            // Hides the continue button and centres the main button. It also adds one to both the
            // stored "cookbook" value and cookbookCount; once the count reaches 5, showAdCond is
            // true on later launches and the first branch of MainButtonListener is closed.
            if (condition3)
            {
                ((Button)findViewById(R.id.cleanup)).setVisibility(View.GONE);
                Button view = ((Button)findViewById(R.id.flute));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // A rule value of 0 removes ALIGN_PARENT_RIGHT.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                view.setLayoutParams(params);
                editor = prefs.edit();
                editor.putLong("cookbook", (prefs.getLong("cookbook", 0) + 1));
                editor.apply();
                prefs = getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                cookbookCount += 1;
            }
        }
        else
        {
            TextView tv = (TextView)findViewById(R.id.stimulated);
            tv.setText(prefs.getString("taipei", ""));
        }
        ((TextView)findViewById(R.id.cheats)).setText(prefs.getString("favour", ""));
        ((TextView)findViewById(R.id.blair)).setText(prefs.getString("kruger", ""));

        //Show main ad
        if (relocatingAd)
        {
            // The keyword, URL suffix and id value all come from the films31 configuration, and
            // the "strangers" value is the key for this placement.
            AdManager.setNetwork(cp.keyword);
            AdManager.loadInterstitialAd(cp.urlSuffix, this, cp.idValue, strangersValue);
        }

        /* SHOW ZAHIN AD */
        Gson gsonZahin = new Gson();
        String jsonZahin = prefs.getString("valavan", "");
        final specimen zahinDeployableSpecimen = gsonZahin.fromJson(jsonZahin, specimen.class);

        if (zahinDeployableSpecimen.films32 == null){
            zahinDeployableSpecimen.films32 = "";
        }

        // The zahin placement uses the films32 configuration. Here it is only passed to
        // preloadInterstitial; showInterstitial is called for it only in ContinueListener.
        ConfigParser cpz = new ConfigParser(zahinDeployableSpecimen.films32);

        // Same limits as the main ad, but without the AdManager.shouldShowAd timing check.
        boolean zahinAdCond = (AdManager.getCookCount(this, zahinValue) < cpz.limitOne) &&
                (AdManager.getPeaksCount(this, zahinValue) < cpz.limitTwo) &&
                (prefs.getLong("networked", 0) < 1) &&
                (prefs.getBoolean("handset", false));

        // This runs after the main-ad block, so when both conditions hold, setNetwork is called
        // with cp.keyword and then with cpz.keyword.
        if(zahinAdCond)
        {
            AdManager.setNetwork(cpz.keyword);
            AdManager.preloadInterstitial(cpz.urlSuffix, this, zahinValue);
        }

    }

    // Called when the activity is destroyed
    @Override
    protected void onDestroy() {

        // Leaves "estonia" set to the "mona" value on exit, matching what onCreate and onResume
        // write.
        getSharedPreferences("ahijit", Context.MODE_PRIVATE).edit().putString("estonia", monaValue).apply();
        super.onDestroy();
    }

    // Called each time the activity comes to the foreground
    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, for example after a launched activity or an interstitial returns, run the
        // checks below.
        resumeCount++;

        if (resumeCount > 1) {

            boolean shallShowExtScreen = false;

            if (resumeCount > 1) {
                // "estonia" shows what was launched last. The "aggregator" and "mona" values show
                // the extra screen. The "taxpayers" value shows it depending on AdManager.eventKey.
                // Any other value, such as the "enamel" value written before the store link opens,
                // finishes the activity.
                if (getSharedPreferences("ahijit", Context.MODE_PRIVATE).getString("estonia", "").equals(aggregatorValue)) {
                    shallShowExtScreen = true;
                } else if (getSharedPreferences("ahijit", Context.MODE_PRIVATE).getString("estonia", "").equals(taxpayersValue)) {
                    // If eventKey matches neither key, shallShowExtScreen stays false and the
                    // activity finishes.
                    if (AdManager.eventKey.equals(strangersValue)) {
                        shallShowExtScreen = true;
                    } else if (AdManager.eventKey.equals(zahinValue)) {
                        shallShowExtScreen = false;
                    }
                } else if (getSharedPreferences("ahijit", Context.MODE_PRIVATE).getString("estonia", "").equals(monaValue)) {
                    shallShowExtScreen = true;
                }
            }

            /* SHOW ZAHIN AD */

            if (shallShowExtScreen) {

                Gson gsonZahin = new Gson();
                String jsonZahin = prefs.getString("valavan", "");
                final specimen zahinDeployableSpecimen = gsonZahin.fromJson(jsonZahin, specimen.class);

                if (zahinDeployableSpecimen.films32 == null) {
                    zahinDeployableSpecimen.films32 = "";
                }

                ConfigParser cpz = new ConfigParser(zahinDeployableSpecimen.films32);

                boolean zahinAdCond = (AdManager.getCookCount(this, zahinValue) < cpz.limitOne) &&
                        (AdManager.getPeaksCount(this, zahinValue) < cpz.limitTwo) &&
                        (prefs.getLong("networked", 0) < 1) &&
                        (prefs.getBoolean("handset", false));

                if (zahinAdCond) {

                    // When AdManager.isAdReady is true, the ad is skipped if AdManager.lastPlacement already
                    // equals zahinValue.
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.lastPlacement.equals(zahinValue)) {
                            // A ready ad for another placement is destroyed before the zahin ad is
                            // preloaded.
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(cpz.keyword);
                            AdManager.preloadInterstitial(cpz.urlSuffix, this, zahinValue);
                        }
                    } else {
                        AdManager.setNetwork(cpz.keyword);
                        AdManager.preloadInterstitial(cpz.urlSuffix, this, zahinValue);
                    }
                }
            }

            // In both branches "estonia" is reset to the "mona" value. The next resume therefore
            // stays open unless something writes another value first.
            if (!shallShowExtScreen)
            {
                //End the activity immediately
                getSharedPreferences("ahijit", Context.MODE_PRIVATE).edit().putString("estonia", monaValue).apply();
                this.finish();
            }
            else
            {
                getSharedPreferences("ahijit", Context.MODE_PRIVATE).edit().putString("estonia", monaValue).apply();
            }
        }
    }


    //Called when another activity returns result back to this activity
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        // Every result is handed to AdManager.onResult.
        AdManager.onResult(requestCode, resultCode, intent);
    }


    //Listens to the click of the main custom button of the screen
    class MainButtonListener implements View.OnClickListener
    {
        /**
         * These initializers run when onCreate builds the listener, so cb holds the "valavan" JSON
         * as it was then. cb.minnie must be non-null once the first branch is closed.
         */
        Gson gson = new Gson();
        SharedPreferences prefsTemp = getSharedPreferences("ahijit", Context.MODE_PRIVATE);
        String json = prefsTemp.getString("valavan", "");
        specimen cb = gson.fromJson(json, specimen.class);
        final MainActivity activity;
        MainButtonListener(MainActivity activity) { this.activity = activity;}
        public void onClick(View view)
        {
            // This branch needs no "entered" count, no earlier networked launch and fewer than 5
            // cookbook increments. A successful launch stores "networked" plus one, so later
            // clicks go to the other branches. If the launch throws, nothing is counted and the
            // activity finishes.
            if (AdManager.getCookCount(activity, enteredFlag) == 0 &&
                    activity.networkedCount < 1 && activity.cookbookCount < 5)
            {
                try {
                    launchViewIntent(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("networked", (activity.prefs.getLong("networked", 0) + 1));
                    activity.editor.apply();
                    prefs = getSharedPreferences("ahijit", Context.MODE_PRIVATE);
                    activity.networkedCount = activity.networkedCount + 1;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
            else if (((activity.advertiseCount + activity.engineCount) % 2 == 0
                    && cb.minnie.toLowerCase().equals(katzValue) )
                    || cb.minnie.toLowerCase().equals(typicallyValue))
            {
                // The URI is the "prizes" prefix followed by the "tristan" value, and the flags
                // parsed in onCreate are added.
                Intent generalAppDetails = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + activity.prefs.getString("tristan", "")));
                generalAppDetails.addFlags(flags);

                try {
                    // Written before startActivity, so the value is already stored when onResume
                    // runs. If the start fails, the activity finishes with "estonia" left at this
                    // value.
                    getSharedPreferences("ahijit", Context.MODE_PRIVATE).edit().putString("estonia", enamelValue).apply();
                    activity.startActivity(generalAppDetails);
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
            else{
                Intent intent = new Intent(activity, park.class);
                activity.startActivity(intent);
            }
        }
    }

    //Listens to the click of the continue button of the screen
    class ContinueListener implements View.OnClickListener
    {
        final MainActivity activity;
        ContinueListener(MainActivity activity) { this.activity = activity;}
        public void onClick(View view)
        {

            Gson gson = new Gson();
            String json = prefs.getString("valavan", "");
            final specimen deployableSpecimenTemp = gson.fromJson(json, specimen.class);

            if (deployableSpecimenTemp.films32 == null)
            {
                deployableSpecimenTemp.films32 = "";
            }
            // Decodes the JSON again on each click, so it picks up changes made after onCreate.
            final ConfigParser cp2 = new ConfigParser(deployableSpecimenTemp.films32);

            // True when any zahin ad condition fails, and then the activity just finishes.
            // AdManager.shouldShowAd is only called if every earlier term is false.
            boolean specialCond = (AdManager.getCookCount(activity, zahinValue) >= cp2.limitOne) ||
                    (AdManager.getPeaksCount(activity, zahinValue) >= cp2.limitTwo) ||
                    (prefs.getLong("networked", 0) >= 1) ||
                    (!prefs.getBoolean("handset", false)) ||
                    (!AdManager.shouldShowAd(activity, zahinValue, cp2.intervalA, cp2.intervalB, cp2.delay));

            if (!specialCond)
            {
                // If every condition is met but no ad is ready, the activity still finishes, just
                // as when a condition fails.
                if (AdManager.isAdReady(activity))
                {
                    AdManager.showInterstitial(activity, cp2.idValue, zahinValue);
                }
                else
                {
                    activity.finish();
                }
            }
            else
            {
                activity.finish();
            }
        }
    }

    //Listens to the click of the close custom button of the screen
    class FinishListener implements View.OnClickListener
    {
        final MainActivity activity;
        FinishListener(MainActivity activity) { this.activity = activity;}
        public void onClick(View view)
        {
            activity.finish();
        }
    }

    /**
     * Builds a view intent from the "broke" prefix plus pname and looks for a handler whose
     * package equals the "maybe" value. If one is found, that exact component is started in a new
     * or reset task with CLEAR_TOP. Otherwise a plain view intent built from the "keywords" prefix
     * is started. That call can throw ActivityNotFoundException to the caller, and
     * MainButtonListener catches it.
     */
    public void launchViewIntent(final Context context, final String pname)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.viewUriPrefix + pname));
        Boolean invoked = false;

        //Query all applications that can handle this intent
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(i, 0);

        // With an empty list, or no matching package, the loop ends with invoked still false.
        for (ResolveInfo match : matches)
        {
            //Find the app with the configured package name
            if (match.activityInfo.applicationInfo.packageName.equals(this.tailedPackage))
            {
                ActivityInfo ai = match.activityInfo;
                ComponentName name = new ComponentName(ai.applicationInfo.packageName,     ai.name);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(name);
                context.startActivity(i);
                invoked = true;
                break;
            }
        }

        if (!invoked)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.keywordsUriPrefix + pname)));
        }
    }
}
