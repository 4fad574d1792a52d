/*
 * Base class for the Robolectric tests. Before each test it gives every media data source fixed
 * info and resets the Konstante flags, and after the test it cancels the timer of every
 * MainActivity built through kontroler. The static helpers send touches, count particle views and
 * read or write private fields by reflection, which lets a test place objects relative to the
 * fish.
 */
package com.selronix.aleksandar.a2dgamefragments;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// The host's part: Robolectric runs the game, and MediaPlayer has no decoder under it, so a
// media info is registered for the raw files. The static flags start false, as in a new process.
@RunWith(RobolectricTestRunner.class)
public abstract class Domacin {

    private final List<MainActivity> igre = new ArrayList<>();

    @Before
    public void pripremi() {
        // Every data source reports a 1750 ms duration and a 0 ms preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1750, 0));
        Konstante.velicineProcitane = false;
        Konstante.kraj = false;
    }

    @After
    public void ugasiTajmere() {
        for (MainActivity igra : igre) {
            // The timer is null after a death or after the activity stops (see the tests), so it
            // is checked before it is cancelled.
            if (igra.timer != null) {
                igra.timer.cancel();
            }
        }
    }

    ActivityController<MainActivity> kontroler(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the layout is in place
        // before the first touch.
        ActivityController<MainActivity> kontroler = Robolectric.buildActivity(MainActivity.class, intent).setup();
        igre.add(kontroler.get());
        return kontroler;
    }

    MainActivity igra() {
        return kontroler(null).get();
    }

    static void dodir(MainActivity igra, int akcija) {
        igra.dispatchTouchEvent(MotionEvent.obtain(0, 0, akcija, 160, 300, 0));
    }

    // the first touch starts the run
    static void pocni(MainActivity igra) {
        dodir(igra, MotionEvent.ACTION_DOWN);
        dodir(igra, MotionEvent.ACTION_UP);
    }

    // particle views over the game's own layout
    static int cestice(MainActivity igra) {
        // Before any particle is added, the content frame holds the game's layout as its only
        // child, so the minus one leaves just the particle views; for example, 29 children means
        // 28 particles.
        return ((ViewGroup) igra.findViewById(android.R.id.content)).getChildCount() - 1;
    }

    static void postavi(Object objekat, String polje, Object vrednost) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field has to be declared
        // in that class itself, not in a superclass.
        Field f = objekat.getClass().getDeclaredField(polje);
        f.setAccessible(true);
        f.set(objekat, vrednost);
    }

    static Object procitaj(Object objekat, String polje) throws Exception {
        Field f = objekat.getClass().getDeclaredField(polje);
        f.setAccessible(true);
        return f.get(objekat);
    }

    // puts an object at x, dy below the fish's top
    static void kodRibe(MainActivity igra, String ime, int x, int dy) throws Exception {
        postavi(igra, ime + "X", x);
        // The cast unboxes the read igracY, so that field must hold an int; for example, igracY
        // 200 with dy -16 puts the object at y 184.
        postavi(igra, ime + "Y", (int) procitaj(igra, "igracY") + dy);
    }

    // moves the pickups and the octopus far to the right and holds off the next bubbles and ink,
    // so that no tick meets them by chance
    static void skloni(MainActivity igra) throws Exception {
        for (String polje : new String[]{"narandzastaX", "plavaX", "crnaX", "fernX"}) {
            postavi(igra, polje, 100000);
        }
        // As pesakBaloniciITinta shows, bubbles are emitted once more than 1000 ms have passed
        // since emiterTime, and ink once more than 2000 ms have passed since oktopodParticleTime;
        // stamping both with the current time holds them off.
        igra.emiterTime = igra.oktopodParticleTime = System.currentTimeMillis();
    }
}
