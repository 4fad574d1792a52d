// A small particle system in place of the Leonids library, which no registry here serves.
// Written from this game's calls: oneShot puts particle views over the activity's content at
// the centre of the emitter, moves, turns, scales and fades each one, and takes them away when
// their time to live is over. Speeds are pixels per millisecond, angles degrees, rotation
// speeds degrees per second, times milliseconds.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles, drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<AlphaModifier> modifiers = new ArrayList<>();

    private float minScale = 1f, maxScale = 1f;
    private boolean poKomponentama;
    private float minSpeed, maxSpeed, minAngle, maxAngle;
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float minRotationSpeed, maxRotationSpeed, minRotation, maxRotation;
    private float accelerationX, accelerationY;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        poKomponentama = false;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    public void setSpeedRange(float minSpeed, float maxSpeed) {
        setSpeedModuleAndAngleRange(minSpeed, maxSpeed, 0, 360);
    }

    public void setSpeedByComponentsRange(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
        poKomponentama = true;
        this.minSpeedX = minSpeedX;
        this.maxSpeedX = maxSpeedX;
        this.minSpeedY = minSpeedY;
        this.maxSpeedY = maxSpeedY;
    }

    public void setRotationSpeed(float rotationSpeed) {
        setRotationSpeedRange(rotationSpeed, rotationSpeed);
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
    }

    public void setInitialRotationRange(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }

    public void setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
    }

    public void setFadeOut(long millis, Interpolator interpolator) {
        fadeOutMillis = millis;
        fadeOutInterpolator = interpolator;
    }

    public void addModifier(AlphaModifier modifier) {
        modifiers.add(modifier);
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] mestoParent = new int[2], mestoEmitera = new int[2];
        parent.getLocationInWindow(mestoParent);
        emitter.getLocationInWindow(mestoEmitera);
        float centarX = mestoEmitera[0] - mestoParent[0] + emitter.getWidth() / 2f;
        float centarY = mestoEmitera[1] - mestoParent[1] + emitter.getHeight() / 2f;

        final List<Cestica> cestice = new ArrayList<>();
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            // Each particle here is its own ImageView added to the content frame, which
            // Domacin.cestice counts; Leonids instead adds one view per emission and draws all of
            // its particles on that view.
            ImageView view = new ImageView(activity);
            view.setImageResource(drawableResId);
            Drawable slika = view.getDrawable();
            if (slika instanceof Animatable) {
                ((Animatable) slika).start();
            }
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cestice.add(new Cestica(view, centarX - slika.getIntrinsicWidth() / 2f, centarY - slika.getIntrinsicHeight() / 2f));
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (Cestica cestica : cestice) {
                    cestica.pomeri((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Cestica cestica : cestice) {
                    parent.removeView(cestica.view);
                }
            }
        });
        animator.start();
    }

    private float izmedju(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class Cestica {
        final View view;
        final float pocetakX, pocetakY, brzinaX, brzinaY, rotacija, brzinaRotacije;

        Cestica(View view, float pocetakX, float pocetakY) {
            this.view = view;
            this.pocetakX = pocetakX;
            this.pocetakY = pocetakY;
            if (poKomponentama) {
                brzinaX = izmedju(minSpeedX, maxSpeedX);
                brzinaY = izmedju(minSpeedY, maxSpeedY);
            } else {
                float brzina = izmedju(minSpeed, maxSpeed);
                double ugao = Math.toRadians(izmedju(minAngle, maxAngle));
                brzinaX = (float) (brzina * Math.cos(ugao));
                brzinaY = (float) (brzina * Math.sin(ugao));
            }
            rotacija = izmedju(minRotation, maxRotation);
            brzinaRotacije = izmedju(minRotationSpeed, maxRotationSpeed);
            float skala = izmedju(minScale, maxScale);
            view.setScaleX(skala);
            view.setScaleY(skala);
            pomeri(0);
        }

        void pomeri(float t) {
            view.setX(pocetakX + brzinaX * t + accelerationX * t * t / 2);
            view.setY(pocetakY + brzinaY * t + accelerationY * t * t / 2);
            view.setRotation(rotacija + brzinaRotacije * t / 1000);
            float alpha = 1f;
            for (AlphaModifier modifier : modifiers) {
                alpha = modifier.alpha(alpha, (long) t);
            }
            long pocetakNestajanja = timeToLive - fadeOutMillis;
            if (fadeOutInterpolator != null && t > pocetakNestajanja) {
                alpha *= 1 - fadeOutInterpolator.getInterpolation((t - pocetakNestajanja) / fadeOutMillis);
            }
            view.setAlpha(alpha);
        }
    }
}
