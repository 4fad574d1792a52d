// Part of the small particle system in stubs/ that stands in for the Leonids library:
// moves a particle's alpha from one value (0 to 255) to another between two of its ages.
package com.plattysoft.leonids.modifiers;

public class AlphaModifier {

    private final int initialValue, finalValue;
    private final long startMillis, endMillis;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    // alpha (0 to 1) of a particle at this age; before the start it is left as it is
    public float alpha(float alpha, long millis) {
        if (millis < startMillis) {
            return alpha;
        }
        float udeo = millis >= endMillis ? 1f : (millis - startMillis) / (float) (endMillis - startMillis);
        return (initialValue + (finalValue - initialValue) * udeo) / 255f;
    }
}
