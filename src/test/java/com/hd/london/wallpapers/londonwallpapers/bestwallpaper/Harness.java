package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the launch, the settings it decoded and the database document. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("ahijit", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    static long number(String key) {
        return Long.parseLong(setting(key));
    }

    /** Starts the launcher screen as the launcher does. */
    static wordpress launch() {
        return Robolectric.buildActivity(wordpress.class).setup().get();
    }

    static specimen cached() {
        return new Gson().fromJson(setting("valavan"), specimen.class);
    }

    static void publish(long version, specimen doc) {
        SpecimenHolder holder = new SpecimenHolder();
        holder.amount = version;
        holder.specimen = doc;
        FirebaseDatabase.getInstance().getReference(setting("tome") + setting("workshop")).setValue(holder);
    }

    /** A first launch caches the default document; a newer one, edited, is published; then the launch. */
    static wordpress launchWith(Consumer<specimen> edit) {
        launch();
        publish(number("broadcasts") + 1, edited(edit));
        return launch();
    }

    /** The cached document, edited. */
    static specimen edited(Consumer<specimen> edit) {
        specimen doc = cached();
        edit.accept(doc);
        return doc;
    }

    /** An ad rule that passes: caps of 5, no skip, every call, a cap above every draw. */
    static String rule(long control, String networkKey, String slot) {
        return "5," + control + ",5,0,1," + (number("broadcasts") + 1) + "," + setting(networkKey) + "," + slot;
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void select(wordpress w, int position) throws Exception {
        ((Gallery) w.findViewById(R.id.taken)).setSelection(position);
        idle(100);
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get();
        idle(100);
    }

    /** The colour of the wallpaper at a gallery position. */
    static int colour(int position) {
        String name = app().getResources().getStringArray(R.array.although)[position];
        int id = app().getResources().getIdentifier(name, setting("sportsbook"), app().getPackageName());
        return BitmapFactory.decodeResource(app().getResources(), id).getPixel(0, 0);
    }

    @After
    public void clearDatabase() {
        FirebaseDatabase.getInstance().getReference(setting("tome") + setting("workshop")).setValue(null);
    }
}
