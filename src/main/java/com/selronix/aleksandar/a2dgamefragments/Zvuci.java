/*
 * Loads two raw clips into one SoundPool of at most two streams when it is built. Each play method
 * then starts its clip once, at full volume on both sides, normal rate and no loop.
 */
package com.selronix.aleksandar.a2dgamefragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

// Kratki zvucni efekti: pogodak pikice i kraj igre.
public class Zvuci {

    SoundPool soundPool;
    private int pogodak, kraj;

    public Zvuci(Context context) {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        pogodak = soundPool.load(context, R.raw.pogodak, 1);
        kraj = soundPool.load(context, R.raw.kraj, 1);
    }

    public void pustiPogodak() {
        soundPool.play(pogodak, 1f, 1f, 1, 0, 1f);
    }

    public void pustiKraj() {
        soundPool.play(kraj, 1f, 1f, 1, 0, 1f);
    }
}
