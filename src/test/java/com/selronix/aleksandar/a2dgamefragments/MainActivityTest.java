/*
 * Drives MainActivity under Robolectric from its first screen to the death screen. Each test
 * builds a game, starts it with one touch and then calls promenaPozicije by hand, one call per
 * tick. Objects are placed next to the fish by reflection. The tests check the score text, view
 * visibility, the count of particle views, the "MainData" preferences and the next started
 * activity. skloni keeps pickups, hazards and timed emissions out of the ticks being measured.
 */
package com.selronix.aleksandar.a2dgamefragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

public class MainActivityTest extends Domacin {

    private static String tekst(MainActivity igra, int id) {
        return ((TextView) igra.findViewById(id)).getText().toString();
    }

    private static int vidljivost(MainActivity igra, int id) {
        return igra.findViewById(id).getVisibility();
    }

    private static float ribaY(MainActivity igra) {
        return igra.findViewById(R.id.zelena).getY();
    }

    /**
     * A missing key reads as true, the same as the defaults a new game starts with in
     * otvaranjeIgre.
     */
    private static boolean podesavanje(MainActivity igra, String kljuc) {
        return igra.getSharedPreferences("MainData", Context.MODE_PRIVATE).getBoolean(kljuc, true);
    }

    private static void smrtIde(MainActivity igra, int rezultat) {
        // getNextStartedActivity removes the oldest unread intent and returns it, so two calls in
        // a row check two separate starts.
        Intent intent = shadowOf(igra).getNextStartedActivity();
        assertEquals(Rezulata.class.getName(), intent.getComponent().getClassName());
        assertEquals(rezultat, intent.getIntExtra("REZULTAT", -1));
    }

    // calls on a released player throw IllegalStateException, as on a device
    private static void dosledanPlejer(MainActivity igra) {
        shadowOf(igra.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private static void pritisniNazad(MainActivity igra) {
        igra.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void otvaranjeIgre() throws Exception {
        MainActivity igra = igra();
        assertTrue((igra.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Score: 0", tekst(igra, R.id.rezultat));
        assertEquals("Touch to start", tekst(igra, R.id.startLabela));
        for (int id : new int[]{R.id.startLabela, R.id.zelena, R.id.narandzasta, R.id.plava, R.id.crna, R.id.fern,
                R.id.pesak1, R.id.imageButtonMuzika, R.id.imageButtonBaloncici}) {
            assertTrue(igra.findViewById(id).isShown());
        }
        assertTrue(igra.anim.isRunning() && igra.octopusAnimation.isRunning() && igra.fernAnimation.isRunning());
        // The player is only prepared at this point; it starts playing on the first touch, as
        // prviDodirPokrece checks.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(igra.mediaPlayer).getState());
        assertTrue(igra.mediaPlayer.isLooping());
        assertEquals(true, procitaj(igra, "muzika"));
        assertEquals(true, procitaj(igra, "baloncici"));
    }

    @Test
    public void prviDodirPokrece() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        assertEquals(View.INVISIBLE, vidljivost(igra, R.id.startLabela));
        assertTrue(igra.mediaPlayer.isPlaying());
        // 28 = 3 + 5 + 20, the same number of views dugmeBalonica counts for one emission with
        // bubbles on.
        assertEquals(28, cestice(igra));
        assertTrue(Konstante.velicineProcitane);
        // The sizes are read on the first touch; 470 and 50 give the fish a lowest top of 470 - 50
        // = 420, which the tests below use.
        assertEquals(470, procitaj(igra, "frameVisina"));
        assertEquals(50, procitaj(igra, "visinaIgraca"));
        // The real timer runs for about 100 ms and is then cancelled; idling the main looper then
        // runs what it queued, after which the second sand tile is visible and no particle view
        // remains.
        Thread.sleep(100);
        igra.timer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, vidljivost(igra, R.id.pesak2));
        assertEquals(0, cestice(igra));
    }

    @Test
    public void pritisakDizeRibuAPustanjeJeSpusta() {
        MainActivity igra = igra();
        pocni(igra);
        float y = ribaY(igra);
        dodir(igra, MotionEvent.ACTION_DOWN);
        igra.promenaPozicije();
        assertTrue(ribaY(igra) < y);
        y = ribaY(igra);
        dodir(igra, MotionEvent.ACTION_UP);
        igra.promenaPozicije();
        assertTrue(ribaY(igra) > y);
    }

    @Test
    public void ribaOstajeUOkviruNaObeIvice() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        dodir(igra, MotionEvent.ACTION_DOWN);
        // 40 ticks up are enough to reach the top and 80 ticks down to reach the bottom; exact
        // equality shows that y is held at 0 and at 420 instead of overshooting them.
        for (int i = 0; i < 40; i++) igra.promenaPozicije();
        assertEquals(0f, ribaY(igra), 0f);
        dodir(igra, MotionEvent.ACTION_UP);
        for (int i = 0; i < 80; i++) igra.promenaPozicije();
        assertEquals(470f - 50f, ribaY(igra), 0f);
    }

    @Test
    public void pikiceDonoseBodove() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        int cestice = cestice(igra);
        // x 40 at the fish's own top puts the orange pickup on the fish: 10 points, the hit sound,
        // the fish animation and 10 particle views.
        kodRibe(igra, "narandzasta", 40, 0);
        igra.promenaPozicije();
        assertEquals("Score: 10", tekst(igra, R.id.rezultat));
        assertTrue(shadowOf(igra.zvuci.soundPool).wasResourcePlayed(R.raw.pogodak));
        assertTrue(igra.fishAnimation.isRunning());
        assertEquals(cestice + 10, cestice(igra));

        // the fern, on the bottom: 1 for each tick of contact
        postavi(igra, "igracY", 470 - 50);
        // With the fish at its lowest top, 420, and the fern at x 40, two ticks raise the score
        // from 10 to 12.
        postavi(igra, "fernX", 40);
        igra.promenaPozicije();
        igra.promenaPozicije();
        assertEquals(12, igra.rez);
        postavi(igra, "fernX", 100000);

        // The blue pickup adds 30, taking the score from 12 to 42, and starts a speed boost.
        kodRibe(igra, "plava", 40, 0);
        igra.promenaPozicije();
        assertEquals("Score: 42", tekst(igra, R.id.rezultat));
        assertTrue((int) procitaj(igra, "brzinaBust") > 0);
        // The views are 10 from the orange hit, 5 for each of the two fern ticks, and 10 from the
        // blue hit.
        assertEquals(cestice + 10 + 5 + 5 + 10, cestice(igra));
    }

    @Test
    public void pikicaVanKutijeRibeSeNeBroji() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        // the orange crystal is 30 px wide: at x 24 its centre is at 39, one left of the box
        kodRibe(igra, "narandzasta", 24, 0);
        igra.promenaPozicije();
        // x 25 brings the centre to 40, inside the box, but dy -16 lifts the pickup out of it
        // vertically, so this tick scores nothing either.
        kodRibe(igra, "narandzasta", 25, -16);
        igra.promenaPozicije();
        assertEquals(0, igra.rez);
        // Inside on both axes it counts: the score goes from 0 to 10.
        kodRibe(igra, "narandzasta", 25, 0);
        igra.promenaPozicije();
        assertEquals(10, igra.rez);
    }

    @Test
    public void bustSlabiDoNule() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        kodRibe(igra, "plava", 40, 0);
        igra.promenaPozicije();
        // With the pickup moved away the boost cannot be renewed while it decays.
        postavi(igra, "plavaX", 100000);
        int bust = (int) procitaj(igra, "brzinaBust");
        // brzinaBust has to fall strictly on every tick; if it dropped below 0 the loop would end
        // and the assertion after it would fail, so it must land exactly on 0.
        while (bust > 0) {
            igra.promenaPozicije();
            int sledeci = (int) procitaj(igra, "brzinaBust");
            assertTrue(sledeci < bust);
            bust = sledeci;
        }
        assertEquals(0, bust);
    }

    @Test
    public void opasnostiDolazePremaRezultatu() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        // Each hazard stays hidden at exactly its threshold score and shows at one point more:
        // crab after 50, jelly after 100, deadfish after 150, ljubicasta after 200, oktodad after
        // 300.
        int[] pragovi = {50, 100, 150, 200, 300};
        int[] opasnosti = {R.id.crab, R.id.jelly, R.id.deadfish, R.id.ljubicasta, R.id.oktodad};
        for (int i = 0; i < pragovi.length; i++) {
            igra.rez = pragovi[i];
            igra.promenaPozicije();
            assertEquals(View.INVISIBLE, vidljivost(igra, opasnosti[i]));
            igra.rez = pragovi[i] + 1;
            igra.promenaPozicije();
            assertEquals(View.VISIBLE, vidljivost(igra, opasnosti[i]));
        }
    }

    @Test
    public void dodirOpasnostiZavrsavaIgru() throws Exception {
        // each hazard's x, then its y (or null: it stays on the bottom, where the fish goes)
        Object[][] opasnosti = {{"crnaX", 30, "crnaY", 0}, {"crabX", 40, null, 0}, {"jellyX", 45, "jellyY", 0},
                {"deadfishX", 20, "deadfishY", 10}, {"oktodadX", 20, "oktodadY", 10}, {"ljubicastaX", 45, "ljubicastaY", 0}};
        for (Object[] opasnost : opasnosti) {
            // @Before runs once per test, not once per loop round, so pripremi is called here to
            // reset the flags for each new game.
            pripremi();
            MainActivity igra = igra();
            pocni(igra);
            skloni(igra);
            // 301 is above every threshold, so every hazard is in play, and the death screen must
            // carry this score.
            igra.rez = 301;
            if (opasnost[2] == null) {
                // 470 - 50 = 420 puts the fish on the bottom, where the crab stays.
                postavi(igra, "igracY", 470 - 50);
            } else {
                postavi(igra, (String) opasnost[2], (int) procitaj(igra, "igracY") + (int) opasnost[3]);
            }
            postavi(igra, (String) opasnost[0], opasnost[1]);
            igra.promenaPozicije();
            assertTrue(Arrays.toString(opasnost), Konstante.kraj);
            smrtIde(igra, 301);
        }
    }

    @Test
    public void smrtOtvaraRezultatPrekoReklame() {
        MainActivity igra = igra();
        pocni(igra);
        igra.rez = 70;
        igra.poginuo();
        // poginuo drops the timer and plays the end sound; the stub ad closes as soon as it is
        // shown, which opens Rezulata with score 70.
        assertNull(igra.timer);
        assertTrue(shadowOf(igra.zvuci.soundPool).wasResourcePlayed(R.raw.kraj));
        smrtIde(igra, 70);
    }

    @Test
    public void bezReklameRezultatOdmah() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        // A new stub ad has never had loadAd called, so isLoaded is false and the result screen
        // must still open with score 5.
        postavi(igra, "mInterstitialAd", new InterstitialAd(igra));
        igra.rez = 5;
        igra.poginuo();
        smrtIde(igra, 5);
    }

    @Test
    public void nazadZavrsavaIgru() {
        MainActivity igra = igra();
        pocni(igra);
        igra.rez = 20;
        // The back key ends the run as a death does: the timer is cleared and Rezulata gets the
        // score.
        pritisniNazad(igra);
        assertNull(igra.timer);
        smrtIde(igra, 20);
    }

    @Test
    public void nazadPrePrvogDodira() {
        MainActivity igra = igra();
        // Back before the first touch still opens Rezulata, with score 0.
        pritisniNazad(igra);
        smrtIde(igra, 0);
    }

    @Test
    public void dugmeMuzike() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        // The old player is kept so the test can check that it was released.
        MediaPlayer stari = igra.mediaPlayer;
        igra.findViewById(R.id.imageButtonMuzika).performClick();
        // END is the shadow state after release(), so switching music off releases the player and
        // stores muzika as false.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stari).getState());
        assertFalse(podesavanje(igra, "muzika"));
        kodRibe(igra, "narandzasta", 40, 0);
        igra.promenaPozicije();
        assertEquals(10, igra.rez);
        // With music off a pickup still scores, but no hit sound plays; the one button governs
        // both.
        assertFalse(shadowOf(igra.zvuci.soundPool).wasResourcePlayed(R.raw.pogodak));

        igra.findViewById(R.id.imageButtonMuzika).performClick();
        // Switching music back on builds a new player that is started and looping.
        assertNotSame(stari, igra.mediaPlayer);
        assertTrue(igra.mediaPlayer.isPlaying() && igra.mediaPlayer.isLooping());
        assertTrue(podesavanje(igra, "muzika"));
    }

    // music off, then leaving and coming back, then music on and off again and a death; a
    // released player throws here as on a device
    @Test
    public void bezMuzikeIzlazakISmrt() {
        ActivityController<MainActivity> kontroler = kontroler(null);
        MainActivity igra = kontroler.get();
        pocni(igra);
        dosledanPlejer(igra);
        igra.findViewById(R.id.imageButtonMuzika).performClick();
        // The pause and resume happen with music off; after them a new touch starts the run again.
        kontroler.pause().resume();
        pocni(igra);
        igra.findViewById(R.id.imageButtonMuzika).performClick();
        // dosledanPlejer is called again because the second click built a new player, which the
        // first call did not cover.
        dosledanPlejer(igra);
        igra.findViewById(R.id.imageButtonMuzika).performClick();
        igra.poginuo();
        smrtIde(igra, 0);
    }

    @Test
    public void dugmeBalonica() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        igra.findViewById(R.id.imageButtonBaloncici).performClick();
        assertFalse(podesavanje(igra, "baloncici"));
        int pre = cestice(igra);
        // emiterTime 0 makes the next tick emit at once: with bubbles off that adds 3 + 5 views,
        // with them on 3 + 5 + 20.
        igra.emiterTime = 0;
        igra.promenaPozicije();
        assertEquals(pre + 3 + 5, cestice(igra));

        igra.findViewById(R.id.imageButtonBaloncici).performClick();
        assertTrue(podesavanje(igra, "baloncici"));
        pre = cestice(igra);
        igra.emiterTime = 0;
        igra.promenaPozicije();
        assertEquals(pre + 3 + 5 + 20, cestice(igra));
    }

    @Test
    public void podesavanjaSeCitajuPriSledecemPokretanju() {
        MainActivity prva = igra();
        // The first game saves both settings as off in "MainData"; the second game reads them when
        // it starts, so the music stays silent and the first touch makes 8 views instead of 28.
        prva.findViewById(R.id.imageButtonMuzika).performClick();
        prva.findViewById(R.id.imageButtonBaloncici).performClick();
        MainActivity igra = igra();
        pocni(igra);
        assertFalse(igra.mediaPlayer.isPlaying());
        assertEquals(3 + 5, cestice(igra));
    }

    @Test
    public void izlazakIPovratak() {
        ActivityController<MainActivity> kontroler = kontroler(null);
        MainActivity igra = kontroler.get();
        pocni(igra);
        igra.rez = 40;
        // Pausing and stopping cancels and drops the timer, releases the player and shows the
        // start label again.
        kontroler.pause().stop();
        assertNull(igra.timer);
        assertNull(igra.mediaPlayer);
        assertEquals(View.VISIBLE, vidljivost(igra, R.id.startLabela));

        // After coming back, a new touch restarts the music; the score of 40 is kept and shows on
        // the next tick.
        kontroler.restart().start().resume();
        pocni(igra);
        assertEquals(View.INVISIBLE, vidljivost(igra, R.id.startLabela));
        assertTrue(igra.mediaPlayer.isPlaying());
        igra.promenaPozicije();
        assertEquals("Score: 40", tekst(igra, R.id.rezultat));
    }

    @Test
    public void pauzaPosleSmrtiNeVracaPocetak() {
        ActivityController<MainActivity> kontroler = kontroler(null);
        MainActivity igra = kontroler.get();
        pocni(igra);
        dosledanPlejer(igra);
        igra.poginuo();
        // Because dosledanPlejer was set before poginuo, any call on the released player would
        // throw here, so the pause must leave that player alone.
        kontroler.pause();
        assertEquals(View.INVISIBLE, vidljivost(igra, R.id.startLabela));

        // the screen comes back before the result screen, and the back key ends the run again
        kontroler.resume();
        pritisniNazad(igra);
        // Two starts are queued, one from poginuo and one from the back key, both with score 0;
        // each smrtIde takes one of them.
        smrtIde(igra, 0);
        smrtIde(igra, 0);
    }

    @Test
    public void pesakBaloniciITinta() throws Exception {
        MainActivity igra = igra();
        pocni(igra);
        skloni(igra);
        View[] pesak = {igra.findViewById(R.id.pesak1), igra.findViewById(R.id.pesak2), igra.findViewById(R.id.pesak3)};
        // The loop treats all three tiles as this width and checks that after every tick the
        // tiles, sorted by x, cover from x ≤ 0 to at least one width, with no gap between
        // neighbours.
        int sirina = pesak[0].getWidth();
        for (int i = 0; i < 100; i++) {
            igra.promenaPozicije();
            float[] x = {pesak[0].getX(), pesak[1].getX(), pesak[2].getX()};
            Arrays.sort(x);
            assertTrue(x[0] <= 0 && x[2] + sirina >= sirina);
            assertTrue(x[1] <= x[0] + sirina && x[2] <= x[1] + sirina);
        }
        // after 100 ticks of 10 px each tile has wrapped at least once
        assertTrue(pesak[0].getX() > -sirina - 60);

        long sada = System.currentTimeMillis();
        // 1001 ms and 2001 ms are just past the two intervals, so one tick adds 28 bubble views
        // and 3 ink views; resetting only emiterTime adds 28 more, so ink does not come again
        // within 2000 ms.
        igra.emiterTime = sada - 1001;
        igra.oktopodParticleTime = sada - 2001;
        int pre = cestice(igra);
        igra.promenaPozicije();
        assertEquals(pre + 28 + 3, cestice(igra));
        igra.emiterTime = sada - 1001;
        igra.promenaPozicije();
        assertEquals(pre + 28 + 3 + 28, cestice(igra));
    }
}
