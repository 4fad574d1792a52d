/*
 * Opens Rezulata with a score extra and both Konstante flags set, as a death leaves them. It then
 * checks that the play-again button and the back key each finish the screen, clear both flags and
 * start MainActivity with CLEAR_TOP. The first test also runs the started game, to see that it
 * begins fresh.
 */
package com.selronix.aleksandar.a2dgamefragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RezulataTest extends Domacin {

    private Rezulata rezulata(int rezultat) {
        // Both flags start true so that the test sees novaIgra clear them.
        Konstante.kraj = true;
        Konstante.velicineProcitane = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rezulata.class).putExtra("REZULTAT", rezultat);
        return Robolectric.buildActivity(Rezulata.class, intent).setup().get();
    }

    // the result screen is gone and a fresh game is started over the ended one
    private Intent novaIgra(Rezulata rezulata) {
        assertTrue(rezulata.isFinishing());
        assertFalse(Konstante.kraj);
        assertFalse(Konstante.velicineProcitane);
        Intent intent = shadowOf(rezulata).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return intent;
    }

    @Test
    public void igrajPonovoPokreceNovuIgru() {
        Rezulata rezulata = rezulata(42);
        assertEquals("Score: 42", ((TextView) rezulata.findViewById(R.id.konacanRezultat)).getText().toString());
        rezulata.findViewById(R.id.igrajPonovo).performClick();
        // The intent Rezulata started goes to kontroler, so the new game is built from it and its
        // timer is cancelled after the test.
        MainActivity igra = kontroler(novaIgra(rezulata)).get();
        // the new game reads its sizes again, so the fish sinks from where it stands
        pocni(igra);
        float y = igra.findViewById(R.id.zelena).getY();
        igra.promenaPozicije();
        assertTrue(igra.findViewById(R.id.zelena).getY() > y);
    }

    @Test
    public void nazadPokreceNovuIgru() {
        Rezulata rezulata = rezulata(7);
        // Activity calls onBackPressed when the back key is released, so both the down and the up
        // events are sent.
        rezulata.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rezulata.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        novaIgra(rezulata);
    }
}
