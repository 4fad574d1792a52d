/*
 * Runs a scrolling touch game in one screen: a Timer posts promenaPozicije to the main thread
 * every 20 ms, and each tick first runs pogodakProvera and then moves every object left, sending
 * any that leave the screen back to the right. pogodakProvera tests object centres against a
 * square of side visinaIgraca at x 40 and y igracY, adds to rez for pickups, and calls poginuo for
 * hazards. The first touch reads the layout sizes and starts the timer; later touches only set
 * akcionaZastavica, which makes igrac rise while a finger is down and sink otherwise. poginuo
 * stops the timer and sends rez to Rezulata, either at once or after the interstitial ad closes.
 * The music and bubble switches are saved in the MainData preferences.
 */
package com.selronix.aleksandar.a2dgamefragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Game state lives in fields shared by the touch, key and lifecycle callbacks and the timer task;
 * because the task posts through handler, all of these fields are read and written on the main
 * thread.
 */
public class MainActivity extends AppCompatActivity {

    AnimationDrawable anim,fishAnimation,crabAnimation,ljubicastaAnimation,octopusAnimation,fernAnimation,jellyAnimation,deadFishAnimation,oktodadAnimation;
    /**
     * Each particle burst replaces the object in these fields, so they only ever refer to the
     * latest burst.
     */
    ParticleSystem ps,coinPs;
    private ImageView pesak1,pesak2,pesak3;
    private TextView rezultat;
    private TextView pocetak;
    private Space boubbles;
    private ImageView igrac,crna, plava, narandzasta,ljubicasta,fern,crab,jelly,deadfish,oktodad;
    private FrameLayout frameLayout;
    private Space emit;
    // seting timer i handler za promenu pozicije slika
    Timer timer = new Timer();
    /**
     * timer is set to null by onPause and poginuo and made again in onResume; poginuo treats null
     * as meaning the run has already ended. handler is built while the activity is being
     * constructed, so it posts to the main thread.
     */
    Handler handler = new Handler();
    /**
     * The X/Y fields are pixel positions kept as ints and copied into the views every tick; the
     * brzina fields are pixels moved per 20 ms tick.
     */
    private int frameVisina, frameSirina, visinaIgraca, visinaEkrana, sirinaEkrana, igracY, crnaX, crnaY,ljubicastaX,ljubicastaY, plavaX, plavaY, brzinaIgraca, brzinaNarandzaste, brzinaPlave, brzinaCrne, brzinaLjubicaste, brzinaJelly;
    private int brzinaBust,brzinadeadfish,brzinaOktodad,oktodadX,oktodadY,pesak1X,pesak2X,pesak3X,deadfishX,deadfishY,jellyX,jellyY,fernX,narandzastaX,narandzastaY,crabX;
    /**
     * rez gates which hazards move: crab above 50, jelly above 100, deadfish above 150, ljubicasta
     * above 200 and oktodad above 300.
     */
    int rez = 0;
    private int usporavajuca;
    /**
     * akcionaZastavica is true while a finger is down; startZastavica is true once the first touch
     * has started the timer, and onPause clears it.
     */
    private boolean akcionaZastavica = false, startZastavica = false;
    /**
     * cestice turns on at the first touch; while it is true, promenaPozicije fires the timed
     * bubble and ink bursts.
     */
    boolean cestice = false;
    private ImageButton muzikaButton,balonciciButton;

    Zvuci zvuci;

    private InterstitialAd mInterstitialAd;

    private boolean muzika,baloncici,pauza;

    MediaPlayer mediaPlayer;
    SharedPreferences podesavanja;

    /**
     * Millisecond timestamps that limit how often things happen: bubble bursts every 1000 ms, ink
     * every 2000 ms, and the player animation stops 450 ms after it starts.
     */
    long emiterTime,fishAnimationTime,oktopodParticleTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the window rejects the
        // change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

       // Both switches default to true when nothing has been saved yet.
       podesavanja = getSharedPreferences("MainData", Context.MODE_PRIVATE);

        muzika = podesavanja.getBoolean("muzika",true);
        baloncici = podesavanja.getBoolean("baloncici",true);

       // Seeding this timestamp delays the first ink burst until 2000 ms after creation.
       oktopodParticleTime = System.currentTimeMillis();

        // The player is prepared here but not started; the first touch starts it if muzika is
        // true.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.happy);
        mediaPlayer.setLooping(true);

        frameLayout = findViewById(R.id.frame);
        pesak1 = findViewById(R.id.pesak1);
        pesak2 = findViewById(R.id.pesak2);
        pesak3 = findViewById(R.id.pesak3);
        rezultat = findViewById(R.id.rezultat);
        pocetak = findViewById(R.id.startLabela);
        igrac = findViewById(R.id.zelena);
        crna = findViewById(R.id.crna);
        plava = findViewById(R.id.plava);
        narandzasta = findViewById(R.id.narandzasta);
        ljubicasta = findViewById(R.id.ljubicasta);
        fern = findViewById(R.id.fern);
        crab = findViewById(R.id.crab);
        jelly = findViewById(R.id.jelly);
        emit = findViewById(R.id.emit);
        boubbles = findViewById(R.id.bubbles);
        deadfish = findViewById(R.id.deadfish);
        oktodad = findViewById(R.id.oktodad);
        balonciciButton = findViewById(R.id.imageButtonBaloncici);
        muzikaButton = findViewById(R.id.imageButtonMuzika);
        zvuci = new Zvuci(this); //instance klas Zvuci


        rezultat.setText("Score: 0"); // upisivanje teksta za rezultat

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        visinaEkrana = size.y; // visina ekrana
        sirinaEkrana = size.x; // sirina ekarana

        // rez is 0 here, so rez / 100 adds nothing and each speed is a screen size over a
        // constant. For example, a height of 1920 gives 1920 / 60 = 32 px per tick, and a width of
        // 1080 gives brzinaPlave = 1080 / 36 = 30. These values are set only here and stay fixed
        // for the life of the activity.
        brzinaIgraca = Math.round(visinaEkrana / (rez / 100 + 60f));
        brzinaNarandzaste = Math.round(sirinaEkrana / (rez / 100 + 60f));
        brzinaCrne = Math.round(sirinaEkrana / (rez / 100 + 45f));
        brzinaPlave = Math.round(sirinaEkrana / (rez / 100 + 36f));
        brzinaLjubicaste = Math.round(visinaEkrana / (rez / 100 + 80f));
        brzinaJelly = Math.round(visinaEkrana / (rez / 100 + 150f));
        brzinadeadfish = Math.round(sirinaEkrana / (rez / 100 + 60f));
        brzinaOktodad = Math.round(sirinaEkrana / (rez / 100 + 80f));

        // The views are parked at (1000, 1000) until promenaPozicije copies their position fields
        // into them.
        plava.setX(1000);
        plava.setY(1000);
        crna.setX(1000);
        crna.setY(1000);
        ljubicasta.setX(1000);
        ljubicasta.setY(1000);
        narandzasta.setX(1000);
        narandzasta.setY(1000);
        jelly.setX(1000);
        jelly.setY(1000);
        deadfish.setX(1000);
        deadfish.setY(1000);
        oktodad.setX(1000);
        oktodad.setY(1000);

        //animacija za narandzastu pikicu  retardiran animator kartica :)
        narandzasta.setBackgroundResource(R.drawable.animation_cristal);
        // The cast needs the background resource to be an animation list; any other drawable type
        // throws ClassCastException.
        anim = (AnimationDrawable) narandzasta.getBackground();
        anim.start();

        //animacija za zelenu ribicu
        igrac.setBackgroundResource(R.drawable.fishanimation);
         // Unlike the other animations, this one is not started here. Pickup hits start it, and
         // promenaPozicije stops it after 450 ms.
         fishAnimation = (AnimationDrawable) igrac.getBackground();

        //animacija crne pikice oktopod
        crna.setBackgroundResource(R.drawable.octopus);
        octopusAnimation = (AnimationDrawable) crna.getBackground();
        octopusAnimation.start();

        //animacija za firu
        fern.setBackgroundResource(R.drawable.animationfern);
         fernAnimation = (AnimationDrawable) fern.getBackground();
        fernAnimation.start();

        //animacija ljubicaste pikice
        ljubicasta.setBackgroundResource(R.drawable.animationsidro);
        ljubicastaAnimation = (AnimationDrawable) ljubicasta.getBackground();
        ljubicastaAnimation.start();

        //accimacija rakova
        crab. setBackgroundResource(R.drawable.animationcrab);
        crabAnimation = (AnimationDrawable) crab.getBackground();
               crabAnimation.start();

        //animacija meduze
        jelly.setBackgroundResource(R.drawable.animationjelly);
        jellyAnimation = (AnimationDrawable) jelly.getBackground();
        jellyAnimation.start();

        // animacija mrtve ribe
        deadfish.setBackgroundResource(R.drawable.animationdeadfish);
        deadFishAnimation = (AnimationDrawable) deadfish.getBackground();
        deadFishAnimation.start();

        // animacija oktopoda
        oktodad.setBackgroundResource(R.drawable.animationoktodad);
        oktodadAnimation = (AnimationDrawable) oktodad.getBackground();
        oktodadAnimation.start();

        balonciciButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // emiter reads baloncici on each call, so the change applies from the next bubble
                // burst on.
                if (baloncici){
                    baloncici = false; }else { baloncici = true; }
                SharedPreferences.Editor editor = podesavanja.edit();
                editor.putBoolean("baloncici",baloncici);
                // commit writes the change synchronously, so it is saved before the click handler
                // returns.
                editor.commit();
            }
        });

        muzikaButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A released MediaPlayer cannot be started again, so
                                                // it is dropped and turning music back on creates a
                                                // new one. The muzika flag also mutes the hit and end
                                                // sound effects.
                                                if (muzika) {
                                                    mediaPlayer.stop();
                                                    mediaPlayer.release();
                                                    mediaPlayer = null;
                                                    muzika = false;
                                                }else{
                                                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.happy);
                                                    mediaPlayer.setLooping(true);
                                                    mediaPlayer.start();
                                                    muzika = true;

                                                }
                                                // The new state is saved so that onCreate restores
                                                // it the next time the screen opens.
                                                SharedPreferences.Editor editor = podesavanja.edit();
                                                editor.putBoolean("muzika",muzika);
                                                editor.commit();
                                            }
                                        }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new interstitial is made and loaded on every onStart, so it has time to load before
        // poginuo checks isLoaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                 .build();
        mInterstitialAd.loadAd(adRequest);
        // When an ad is shown, poginuo does not open the result screen itself; closing the ad does
        // that here, passing the score as the REZULTAT extra.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(), Rezulata.class);
                intent.putExtra("REZULTAT", rez);
                startActivity(intent);
            }
        });

    }

    // provera pogodaka //
    public void pogodakProvera() {
        // Pickups and most hazards share one hit test: the object's centre must fall inside a
        // square of side visinaIgraca whose left edge is at x 40 and whose top is igracY. For
        // example, with visinaIgraca 120 and igracY 500, centres with x from 40 to 160 and y from
        // 500 to 620 count as hits.
        try {

            //provera pogotka narandzaste pikice
            int centarNarandzasteX = narandzastaX + narandzasta.getWidth() / 2;
            int centarNarandzasteY = narandzastaY + narandzasta.getHeight() / 2;
            if (centarNarandzasteX >= 40 && centarNarandzasteX <= visinaIgraca + 40 && igracY <= centarNarandzasteY && centarNarandzasteY <= igracY + visinaIgraca){
                // Moving the pickup the hit square's width plus 100 px further left takes its
                // centre out of the hit square, so one pickup is not scored many times.
                narandzastaX = narandzastaX - 100 - visinaIgraca;
                // An orange pickup is worth 10 points.
                rez = rez + 10;
                if (muzika) {zvuci.pustiPogodak();} // metoda za lupanje mehura
                fishAnimation.start();
                // promenaPozicije stops the animation once 450 ms have passed since this
                // timestamp.
                fishAnimationTime = System.currentTimeMillis();

                // The 10 particles burst from the emit view, which promenaPozicije keeps level
                // with igracY.
                coinPs = new ParticleSystem(this, 10, R.drawable.orange, 100);
                coinPs.setScaleRange(0.7f, 1.3f);
                coinPs.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 360);
                coinPs.setRotationSpeedRange(90, 180);
                coinPs.setAcceleration(0.00023f, 90);
                coinPs.setFadeOut(100, new AccelerateInterpolator());
                coinPs.oneShot(findViewById(R.id.emit), 10);
            }

            //provera pogotka plave pikice
            int centarPlavaX = plavaX + plava.getWidth() / 2;
            int centarPlavaY = plavaY + plava.getHeight() / 2;
            if (centarPlavaX >= 40 && centarPlavaX <= visinaIgraca + 40 && igracY <= centarPlavaY && centarPlavaY <= igracY + visinaIgraca) {
                // A blue pickup is worth 30 points and sets brzinaBust, which speeds up everything
                // that scrolls until it decays.
                plavaX = plavaX - 100 - visinaIgraca;
                rez = rez + 30;
                if (muzika) {zvuci.pustiPogodak();}
                fishAnimation.start(); //start animacije riiibeice
                fishAnimationTime = System.currentTimeMillis();
                brzinaBust = 50; // brzina bista plave pikice

                coinPs = new ParticleSystem(this, 10, R.drawable.orange, 100);
                coinPs.setScaleRange(0.7f, 1.3f);
                coinPs.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 360);
                coinPs.setRotationSpeedRange(90, 180);
                coinPs.setAcceleration(0.00023f, 90);
                coinPs.setFadeOut(100, new AccelerateInterpolator());
                coinPs.oneShot(findViewById(R.id.emit), 10);
            }

            // provera pogotka  zeleni boosters /fenr
            int centarFernX = fernX + fern.getWidth()/2;
            // The fern only moves along x, so its y is taken as visinaEkrana minus its height
            // instead of from a stored position.
            int centarFernY = visinaEkrana - fern.getHeight();
         if (centarFernX >= 40 && centarFernX <= visinaIgraca + 40 && igracY <= centarFernY && centarFernY <= igracY + visinaIgraca) {
                // fernX is not shifted on a hit, so rez grows by 1 on each tick the fern's centre
                // stays in the square.
                rez++;
                if (muzika) {zvuci.pustiPogodak();}
                // Restarting only when stopped means the 450 ms window starts at the first tick of
                // the overlap.
                if (!fishAnimation.isRunning()) //animacija ribeice
                { fishAnimation.start();
                    fishAnimationTime = System.currentTimeMillis(); }

                // particles efekat
                ParticleSystem zeleni = new ParticleSystem(this, 5, R.drawable.animationkonjic, 1000);
                zeleni.setSpeedRange(0.1f, 0.25f);
                zeleni.setRotationSpeedRange(90, 180);
                zeleni.setInitialRotationRange(0, 600);
                zeleni.oneShot(fern, 5);
            }

            //provera pogotka crne pikice oktopod / crna pikica
            int centarCrnaX = crnaX + crna.getWidth() / 2;
            int centarCrnaY = crnaY + crna.getHeight() / 2;
            // Touching crna ends the run.
            if (centarCrnaX >= 40 && centarCrnaX <= visinaIgraca + 40 && igracY <= centarCrnaY && centarCrnaY <= igracY + visinaIgraca) {
                poginuo();  }

            //provera pogotke mrtve ribe / deadfish
            if (5 > deadfishX + 10 && 5 < deadfishX + deadfish.getWidth() && igracY > deadfishY && igracY < deadfishY + 50)
                poginuo();
            else if ((deadfishX + 10 > 5 && deadfishX < igrac.getWidth() + 5) && deadfishY > igracY && deadfishY < igracY + 40)
                poginuo();

            // provera pogotka oktodada
            if (5 > oktodadX + 5 && 5 < oktodadX + oktodad.getWidth() && igracY > oktodadY && igracY < oktodadY + oktodad.getHeight())
                poginuo();
            else if ((oktodadX + 10 > 5 && oktodadX < igrac.getWidth() + 5) && oktodadY > igracY && oktodadY < igracY + 40)
                poginuo();

            //provera pogotka ljubicaste pikice /sidro
            int centarLjubicastaX = ljubicastaX + ljubicasta.getWidth()/2;
            int centarLjubicastaY = ljubicastaY + ljubicasta.getHeight()/2;
            // Touching ljubicasta ends the run.
            if (centarLjubicastaX >= 40 && centarLjubicastaX <= visinaIgraca + 40 && igracY <= centarLjubicastaY && centarLjubicastaY <= igracY + visinaIgraca)
                poginuo();

            // provera pogotka meduze / jelly
            int centarJellyX = jellyX + jelly.getWidth()/2;
            int centarJellyY = jellyY + jelly.getHeight()/2;
            // Touching jelly ends the run.
            if (centarJellyX >= 40 && centarJellyX <= visinaIgraca + 40 && igracY <= centarJellyY && centarJellyY <= igracY + visinaIgraca)
                poginuo();

            // provera pogotka raka / crab
            int centarCrabX = crabX + crab.getWidth() / 2;
            // The crab only moves along x, so its centre y is taken as half its height above the
            // bottom of the frame.
            int centarCrabY = frameVisina - crab.getHeight()/2;
            if (centarCrabX >= 40 && centarCrabX <= visinaIgraca + 40 && igracY <= centarCrabY && centarCrabY <= igracY + visinaIgraca)
                poginuo();

            }catch (Exception h){}
    }

    /**
     * Each tick first tests hits with the positions set on the previous tick, then moves every
     * object and writes the new coordinates into the views.
     */
    public void promenaPozicije() {
        pogodakProvera(); //metoda provera pogotka

        // provera vremena kada treba da se zaustave animacije ribe jer je breme permanet
        if (System.currentTimeMillis() - fishAnimationTime > 450) { fishAnimation.stop();}

        // provera bust timea
        if (brzinaBust > 0) {
            // The bust loses 5 percent per tick and is truncated to an int, so 50 becomes 47, then
            // 44, then 41, and so on until it reaches 0.
            brzinaBust = (int) ((brzinaBust - (brzinaBust * 0.05))); //oslabljivanje busta
        } else if (brzinaBust > 5 && rez > 100) {
            brzinaBust = (int) (brzinaBust - ((brzinaBust - (0.125)))); // ovo ubrzava tezacju :)
        } else if (brzinaBust > 10 && rez > 300) {
            brzinaBust = (int) (brzinaBust - ((brzinaBust - (0.1))));// a ovo jogunski nastavlja
        }

        // uzimamo x koordinatu narandzaste i smanjujemo brzinu narandzaste i narandzaste pikice exc
        narandzastaX = narandzastaX - (brzinaNarandzaste + brzinaBust);
        if (narandzastaX < 0) // da li je u zaklonu sa ivicom ekrana
        {
            // Math.random() is below 1, so the new y stays between 0 and frameVisina minus the
            // view height, keeping the view inside the frame.
            narandzastaX = sirinaEkrana + 20; //prebacivanje narandzastepikice na diontalni kraj ekrana dodavanjen dva broja eveluirajuci veliinu slike
            narandzastaY = (int) Math.floor(Math.random() * (frameVisina - narandzasta.getHeight()));
        }
        narandzasta.setX(narandzastaX);
        narandzasta.setY(narandzastaY);

        //postavljanje pozicije firi(trava) koja je rasteruzen sa ostalim objektima
        fernX = fernX - (brzinaNarandzaste + brzinaBust);
        if (fernX < -90)
            fernX = sirinaEkrana + (int) Math.floor(Math.random() * sirinaEkrana);
         fern.setX(fernX);

        //postavljanje pozicije crabu
        if (crab.getVisibility() == View.INVISIBLE){
            // While the crab is invisible, its x is drawn again each tick, between sirinaEkrana
            // and three times that. Once rez is over 50 it is made visible, and this branch stops
            // running.
            crabX = sirinaEkrana + (int) Math.floor(Math.random()*(sirinaEkrana*2));
            crab.setX(crabX); }
        if (rez > 50) {
            crabX = crabX - (brzinaNarandzaste + brzinaBust);
            if (crabX < -90)
               crabX = sirinaEkrana + (int) Math.floor(Math.random()*(sirinaEkrana*2));
            crab.setX(crabX);
            crab.setVisibility(View.VISIBLE);

        }

        // postavljanje pozicije crne pikice.oktopod. 99 da ome oktopodu rep pri isklu iz igraice...steta graceijoznog izpada iz ekrana
        crnaX = crnaX - (brzinaCrne + brzinaBust);
        if (crnaX < -99) {
            crnaX = sirinaEkrana+100;
            crnaY = (int) Math.floor(Math.random() * (frameVisina - crna.getHeight()));
        }
        crna.setX(crnaX);
        crna.setY(crnaY);

        // postavljanje pozicije dead fish
        if (deadfish.getVisibility() == View.INVISIBLE){
            // For example, with sirinaEkrana 1080 and rez 100, the start x falls between 980 and
            // 5980, so the fish can take many ticks to arrive.
            deadfishX = (int) Math.floor(Math.random()* 5000+(sirinaEkrana-rez));
            deadfishY = (int) Math.floor(Math.random() * (frameVisina - deadfish.getHeight()));
            deadfish.setX(deadfishX);
            deadfish.setY(deadfishY);
        }
        // Above 150 points the fish moves left and bobs: floor(sin(deadfishX) * 10) adds about -10
        // to 10 px to its y each tick.
        if (rez > 150) {
            deadfishX = deadfishX - (brzinadeadfish + brzinaBust);
            // Above 400 points the bob is shifted 5 px toward igracY. A fish below the player gets
            // -15 to 5 px per tick, so it drifts upward toward the player.
            if (rez > 400) {
                if (deadfishY > igracY) {
                    deadfishY = (int) (deadfishY + (Math.floor(Math.sin(deadfishX) * 10) - 5));
                } else if (deadfishY < igracY) {
                    deadfishY = (int) (deadfishY + (Math.floor(Math.sin(deadfishX) * 10) + 5));
                }
            } else {
                deadfishY = (int) (deadfishY + Math.floor(Math.sin(deadfishX) * 10));
            }
            // Past x -100, the fish respawns with the same random offset as its first placement.
            if (deadfishX < -100) {
                deadfishX = (int) Math.floor(Math.random() * 5000 + (sirinaEkrana-rez));
                deadfishY = (int) Math.floor(Math.random() * (frameVisina - deadfish.getHeight()));
            }
            deadfish.setX(deadfishX);
            deadfish.setY(deadfishY);
            deadfish.setVisibility(View.VISIBLE);
        }

        // postavljanje pozicije oktodadu
        if (oktodad.getVisibility()==View.INVISIBLE) {
            oktodadX = (int) Math.floor(Math.random()*5000 + (sirinaEkrana-rez));
            oktodadY = (int) Math.floor(Math.random() * (frameVisina - oktodad.getHeight()));
            oktodad.setX(oktodadX);
            oktodad.setY(oktodadY);
        }
        // Above 300 points oktodad scrolls; above 500 it also moves 5 px per tick toward igracY.
        if (rez>300){
            oktodadX = oktodadX - (brzinaOktodad + brzinaBust);
            if (rez>500){
                if (oktodadY > igracY)
                    oktodadY = oktodadY-5;
                else if(oktodadY<igracY)
                    oktodadY = oktodadY+5;
            }
            if (oktodadX<-100){
                // This respawn uses the full screen width with no rez term, unlike the first
                // placement.
                oktodadX = (int) Math.floor(Math.random()*5000+(sirinaEkrana));
                oktodadY = (int) Math.floor(Math.random() * (frameVisina - oktodad.getHeight()));
            }
            oktodad.setX(oktodadX);
            oktodad.setY(oktodadY);
            oktodad.setVisibility(View.VISIBLE);
        }

        //    postavljanje pozicija ljubicaste pikice 'sidro...prica se da je tkolutha pikica
       if (ljubicasta.getVisibility() == View.INVISIBLE)
        {
        // While invisible, ljubicasta is placed on the top edge, at least one screen width to the
        // right.
        ljubicastaX = (int) Math.floor(Math.random() * (frameSirina - ljubicasta.getWidth())+sirinaEkrana);
        ljubicastaY = 0;
        ljubicasta.setX(ljubicastaX);
        ljubicasta.setY(ljubicastaY);   }
        // Above 200 points it moves diagonally down and to the left; brzinaBust only speeds up the
        // fall.
        if (rez > 200) {
            ljubicastaY = ljubicastaY + (brzinaLjubicaste + brzinaBust);
            ljubicastaX = ljubicastaX - brzinaLjubicaste;
            if (ljubicastaY > frameVisina) {
                // Once below the frame, it starts again at the top, this time at least half a
                // screen width to the right.
                ljubicastaX = (int) Math.floor(Math.random() * (frameSirina - ljubicasta.getWidth())+(sirinaEkrana/2));
                ljubicastaY = 0;
            }
            ljubicasta.setX(ljubicastaX);
            ljubicasta.setY(ljubicastaY);
            ljubicasta.setVisibility(View.VISIBLE);}

//            postavljanje pozicija jelly evil strongest
        if (jelly.getVisibility() == View.INVISIBLE){
              // While invisible, jelly is placed just below the frame and at least two screen
              // widths to the right.
              jellyX = (int) Math.floor(Math.random()*(frameSirina - jelly.getWidth())+(sirinaEkrana*2));
              jellyY = frameVisina+jelly.getHeight();
              jelly.setX(jellyX);
              jelly.setY(jellyY);
        }
        // Above 100 points jelly moves up and to the left; here brzinaBust only speeds up the
        // horizontal motion.
        if (rez > 100){
            jellyX = jellyX - ((brzinaJelly + brzinaBust));
            jellyY = jellyY - brzinaJelly;
            // Once above the top edge, jelly goes back below the frame, at least half a screen
            // width to the right.
            if (jellyY<0){
                jellyX = (int) Math.floor(Math.random()*(frameSirina - jelly.getWidth())+(sirinaEkrana/2));
                jellyY = frameVisina+jelly.getHeight();
            }
            jelly.setX(jellyX);
            jelly.setY(jellyY);
            jelly.setVisibility(View.VISIBLE);
        }

         // postavljanje pozicije plave pikice //
        plavaX = plavaX - (brzinaPlave + brzinaBust);
        if (plavaX < 0) {
            // The extra 5000 px spaces out blue pickups. With brzinaPlave 30 and no bust, (1080 +
            // 5000) / 30 is about 203 ticks, or roughly 4 s, before it comes back.
            plavaX = sirinaEkrana+5000;
            plavaY = (int) Math.floor(Math.random() * (frameVisina - plava.getHeight()));
        }
        plava.setX(plavaX);
        plava.setY(plavaY);

        // ubrzavanej i usporavanje ribice; i niz za sprecavanje izlasaka iz ekrana
        if (akcionaZastavica) {
            // While a finger is down, the player moves up by brzinaIgraca each tick; otherwise it
            // moves down by the same amount.
            igracY = igracY - brzinaIgraca;
        }
        else if (!akcionaZastavica) {
            igracY = igracY + brzinaIgraca;
            usporavajuca = 5;
        }
        // Clamping keeps igrac between the top of the frame and frameVisina minus its height.
        // frameVisina is read on the first touch.
        if (igracY < 0)
            igracY = 0;
        if (igracY > frameVisina - visinaIgraca)
            igracY = frameVisina - visinaIgraca;

        igrac.setY(igracY);
        // Moving emit with the player makes the bubble and pickup particles start at the player's
        // height.
        emit.setY(igracY);
        if (cestice){
            // This limits the bubble bursts to one per 1000 ms, even though ticks come every 20
            // ms.
            if ((System.currentTimeMillis() - emiterTime > 1000)){
                emiterTime = System.currentTimeMillis();
                    emiter();  // emiter efekat u pregledu (oceana gore)
            }
             }
        if (cestice){
            // Ink bursts from crna come at most once every 2000 ms.
            if ((System.currentTimeMillis() - oktopodParticleTime > 2000)){
                oktopodParticleTime = System.currentTimeMillis();
                oktopodEmiter();  // emiter efekat u pregledu (ispljucak boje pikica!daj na kocku dobices!)
            }
        }

        rezultat.setText("Score: " + rez);


        //pomerenje pozicija peska na donjoj ivici
        if (pesak2.getVisibility() == View.INVISIBLE) {
           // The second and third sand strips become visible on the first tick.
           pesak2.setVisibility(View.VISIBLE);
        }
        if (pesak3.getVisibility() == View.INVISIBLE){
            pesak3.setVisibility(View.VISIBLE);
        }
        // The sand scrolls a fixed 10 px per tick, unaffected by speeds or bust.
        pesak1X = pesak1X -10;
        pesak2X = pesak2X -10;
        pesak3X = pesak3X -10;

        // A strip that has gone more than its width plus 50 px past the left edge is moved to just
        // after the strip behind it, overlapping it by 2 px. For example, with width 1000 and
        // pesak3X at 900, pesak1X becomes 1898, so the three strips keep cycling.
        if (pesak1X < (0 - pesak1.getWidth()-50)){
            pesak1X = (pesak3X + pesak1.getWidth())-2;
        }
        if (pesak2X < (0 - pesak1.getWidth()-50)){
            pesak2X = (pesak1X + pesak2.getWidth())-2;
        }
        if (pesak3X < (0 - pesak1.getWidth()-50)){
            pesak3X = (pesak2X + pesak3.getWidth())-2;
        }

        pesak1.setX(pesak1X);
        pesak2.setX(pesak2X);
        pesak3.setX(pesak3X);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // The first touch event of a run starts play no matter what its action is; only events
        // after that steer the player.
        if (!startZastavica) {
            startZastavica = true;
            // cestice is false only before the first run and after onPause, so the bubble burst
            // and the music start once per run.
            if (!cestice) {
                emiter();
                cestice = true;
                if (muzika){
                mediaPlayer.start();}
            }
            pocetak.setVisibility(View.INVISIBLE);

            // Frame and player sizes are read on the first touch rather than in onCreate, because
            // views have no size until laid out. Konstante.velicineProcitane keeps them from being
            // read again while it stays true.
            if (Konstante.velicineProcitane == false) {
                // The sizes and the sand layout are kept after an onPause, so a resumed run
                // continues from the same positions.
                frameVisina = frameLayout.getHeight();
                frameSirina = frameLayout.getWidth();
                igracY = (int) igrac.getY();
                visinaIgraca = igrac.getHeight();
                Konstante.velicineProcitane = true;

                // The three sand strips are laid end to end, each overlapping the one before it by
                // 2 px.
                pesak1X = 0;
                pesak2X = pesak1.getWidth()-2;
                pesak3X =pesak1.getWidth() *2 -4;

               }

            // TimerTask runs on the Timer's own thread, so it posts each tick to handler so that
            // views are changed on the main thread. With a 0 delay and a 20 ms period, this gives
            // about 50 ticks per second, and each delay is counted from the previous run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            promenaPozicije(); //promena pozicije
                        }
                    });
                }
            }, 0, 20);

        } else {
            // Only down and up change the flag, so moving a finger keeps the current direction.
            if (me.getAction() == MotionEvent.ACTION_DOWN) { //dodir
                akcionaZastavica = true;
            } else if ((me.getAction() == MotionEvent.ACTION_UP)) //odizanje prsta
            {
                akcionaZastavica = false;
            }
        }
        // Returning true consumes every touch event.
        return true;
    }

    public void emiter(){
        // Three fading bubbles rise from the emit view, which follows the player.
        ps = new ParticleSystem(this, 3, R.drawable.buuble, 1000);
        ps.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f);
        ps.setAcceleration(0.00001f, 30);
        ps.setInitialRotationRange(0, 360);
        ps.addModifier(new AlphaModifier(255, 0, 1000, 3000));
        ps.oneShot(findViewById(R.id.emit), 3);

        // Five longer-lived bubbles come from the ljubicasta view.
        ParticleSystem sidrops = new ParticleSystem(this, 5, R.drawable.buuble, 2000);
        sidrops.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f);
        sidrops.setAcceleration(0.00001f, 30);
        sidrops.setInitialRotationRange(0, 360);
        sidrops.addModifier(new AlphaModifier(255, 0, 1000, 3000));
        sidrops.oneShot(findViewById(R.id.ljubicasta), 5);

        // boubble emitters
        ParticleSystem boubbles1,boubbles2;
        if (baloncici){
            // Math.random() is below 1, so broj is 0 to 4 and picks the same bubble colour for
            // both emitters.
            int broj = (int) Math.floor(Math.random()*5);
        if (broj ==0){
            boubbles1 = new ParticleSystem(this, 10, R.drawable.buuble, 10000);
            boubbles2 = new ParticleSystem(this, 10, R.drawable.buuble, 10000);
        }else if (broj == 1){
            boubbles1 = new ParticleSystem(this, 10, R.drawable.buubleblue, 10000);
            boubbles2 = new ParticleSystem(this, 10, R.drawable.buubleblue, 10000);
        }else if (broj ==2){
            boubbles1 = new ParticleSystem(this, 10, R.drawable.buublegreen, 10000);
            boubbles2 = new ParticleSystem(this, 10, R.drawable.buublegreen, 10000);
        }else if (broj==3){
            boubbles1 = new ParticleSystem(this, 10, R.drawable.buublepurpol, 10000);
            boubbles2 = new ParticleSystem(this, 10, R.drawable.buublepurpol, 10000);
        }else if (broj==4){
            boubbles1 = new ParticleSystem(this, 10, R.drawable.buubleblack, 10000);
            boubbles2 = new ParticleSystem(this, 10, R.drawable.buubleblack, 10000);
        }else {boubbles1 = new ParticleSystem(this, 10, R.drawable.buublered, 10000);
        boubbles2 = new ParticleSystem(this, 10, R.drawable.buublered, 10000);}

        // Ten bubbles burst from each of the bubbles and bubbles1 views; the -90 acceleration
        // angle pulls them up the screen.
        boubbles1.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180);
        boubbles1.setRotationSpeed(144);
        boubbles1.setAcceleration(0.000017f, -90);
        boubbles1.oneShot(findViewById(R.id.bubbles), 10);

        boubbles2.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180);
        boubbles2.setRotationSpeed(144);
        boubbles2.setAcceleration(0.000017f, -90);
        boubbles2.oneShot(findViewById(R.id.bubbles1), 10);}
    }

    public void oktopodEmiter (){
        // Three ink particles leave crna at angle 270, moving up, while the acceleration at 90
        // pulls them back down as they fade.
        ParticleSystem ops = new ParticleSystem(this, 3,R.drawable.ink, 1000);
        ops.setScaleRange(0.7f, 1.3f);
        ops.setSpeedModuleAndAngleRange(0.07f, 0.16f, 270,270);
        ops.setRotationSpeedRange(90, 180);
        ops.setAcceleration(0.00023f, 90);
        ops.setFadeOut(1000, new AccelerateInterpolator());
        ops.oneShot(findViewById(R.id.crna),  3);
    }

    @Override
    protected void onResume () {
        super.onResume();

        // mediaPlayer is null after onPause, poginuo or turning music off. The new player is not
        // started here; the next first touch starts it if muzika is true.
        if (mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.happy);
            mediaPlayer.setLooping(true);
        }

        // A cancelled Timer cannot take new tasks, so a new one must exist before the next first
        // touch calls schedule.
        if (timer == null) {
            timer = new Timer();
        }

    }
    @Override
    protected void onPause () {
        super.onPause();
        // The reset only runs for a pause while a run is under way, not when the activity is
        // finishing or after poginuo has set Konstante.kraj.
        if (!isFinishing()) {
            if (!Konstante.kraj) {
                timer.cancel();
                timer = null;
                if (mediaPlayer != null) {
               mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                }
                // Showing the start label and clearing startZastavica and cestice means the next
                // touch goes through the start branch again.
                pocetak.setVisibility(View.VISIBLE);
                cestice=false;
                startZastavica = false;
            }}
    }

    // poginuo
    public void poginuo ()
    {
        // The timer is null once the run has ended, so a second hit or a back press before the
        // result screen comes up does nothing.
        if (timer == null) return;
        // Setting Konstante.kraj stops onPause from resetting the game when the ad or the result
        // screen covers this one.
        Konstante.kraj = true;
        timer.cancel(); // zaustavljanje tajmera da se ne save b gase pozadina
        timer = null;
        if (muzika){zvuci.pustiKraj();}
        // pokrecem ad i salje rezultat da bih ga iscrtao/prikazao korisniku
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), Rezulata.class);
            intent.putExtra("REZULTAT", rez); //saljem promenljiju kojatruna rezultat za prikaz
           startActivity(intent);
        }


        // The player is stopped and released unless music off already did that, and dropped, so
        // that onResume creates a new one if this screen comes back.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Pressing back ends the run through poginuo and consumes the event, so the default back
        // handling never runs; every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // dugme nazad zavrsava igru
                case KeyEvent.KEYCODE_BACK:
                    poginuo();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }
}
