/*
 * Builds two parallel sets of Android audio effects (equalizer, virtualizer, bass boost, preset
 * reverb and loudness enhancer), one attached to each of two audio session ids, and switches which
 * set is active. The constructor creates all ten effects and sets each to the same enabled state.
 * Calling enablePrimaryGroup and then disablePrimaryGroup with the same flag leaves that flag's
 * group on and the other off. The getters hand out the live effect objects for tuning, and release
 * must come last, because it frees the native engines and nulls every field.
 */
package com.rentavik.SnapappPlayVideo;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

public class AudioEffects {
    /**
     * Primary fields belong to audioSessionId1 and secondary fields to audioSessionId2; all are
     * non-null from construction until release.
     */
    private Equalizer primaryEqualizer;
    private Equalizer secondaryEqualizer;
    private Virtualizer primaryVirtualizer;
    private Virtualizer secondaryVirtualizer;
    private BassBoost primaryBassBoost;
    private BassBoost secondaryBassBoost;
    private PresetReverb primaryReverb;
    private PresetReverb secondaryReverb;
    private LoudnessEnhancer primaryLoudnessEnhancer;
    private LoudnessEnhancer secondaryLoudnessEnhancer;

    /**
     * Each effect is created at priority 0; if the platform cannot create one (invalid session or
     * unsupported effect), its constructor throws and no AudioEffects object is returned.
     */
    public AudioEffects(int audioSessionId1, int audioSessionId2, boolean isEnabled) {
        // Initialize Equalizer, Virtualizer, BassBoost, Reverb, and LoudnessEnhancer for both sessions
        primaryEqualizer = new Equalizer(0, audioSessionId1);
        primaryEqualizer.setEnabled(isEnabled);
        secondaryEqualizer = new Equalizer(0, audioSessionId2);
        secondaryEqualizer.setEnabled(isEnabled);

        primaryVirtualizer = new Virtualizer(0, audioSessionId1);
        primaryVirtualizer.setEnabled(isEnabled);
        secondaryVirtualizer = new Virtualizer(0, audioSessionId2);
        secondaryVirtualizer.setEnabled(isEnabled);

        primaryBassBoost = new BassBoost(0, audioSessionId1);
        primaryBassBoost.setEnabled(isEnabled);
        secondaryBassBoost = new BassBoost(0, audioSessionId2);
        secondaryBassBoost.setEnabled(isEnabled);

        primaryReverb = new PresetReverb(0, audioSessionId1);
        primaryReverb.setEnabled(isEnabled);
        secondaryReverb = new PresetReverb(0, audioSessionId2);
        secondaryReverb.setEnabled(isEnabled);

        // LoudnessEnhancer takes only a session id, with no priority argument, unlike the other
        // four effect types.
        primaryLoudnessEnhancer = new LoudnessEnhancer(audioSessionId1);
        primaryLoudnessEnhancer.setEnabled(isEnabled);
        secondaryLoudnessEnhancer = new LoudnessEnhancer(audioSessionId2);
        secondaryLoudnessEnhancer.setEnabled(isEnabled);
    }

    /*
     * Enables the primary group when isPrimary is true, otherwise the secondary group
     */
    public void enablePrimaryGroup(boolean isPrimary) {
        // This turns on only the named group; the other group keeps its state. For example,
        // enablePrimaryGroup(false) followed by disablePrimaryGroup(false) leaves only the
        // secondary group enabled.
        if (isPrimary) {
            // Enable primary Equalizer, Virtualizer, BassBoost, Reverb, and LoudnessEnhancer
            primaryEqualizer.setEnabled(true);
            primaryVirtualizer.setEnabled(true);
            primaryBassBoost.setEnabled(true);
            primaryReverb.setEnabled(true);
            primaryLoudnessEnhancer.setEnabled(true);
        } else {
            // Enable secondary Equalizer, Virtualizer, BassBoost, Reverb, and LoudnessEnhancer
            secondaryEqualizer.setEnabled(true);
            secondaryVirtualizer.setEnabled(true);
            secondaryBassBoost.setEnabled(true);
            secondaryReverb.setEnabled(true);
            secondaryLoudnessEnhancer.setEnabled(true);
        }
    }

    /*
     * Disables the secondary group when isPrimary is true, otherwise the primary group
     */
    public void disablePrimaryGroup(boolean isPrimary) {
        // The flag names the group to keep, as in enablePrimaryGroup, so pairing the two calls
        // with one flag value leaves exactly that group enabled.
        if (isPrimary) {
            // Disable secondary Equalizer, Virtualizer, BassBoost, Reverb, and LoudnessEnhancer
            secondaryEqualizer.setEnabled(false);
            secondaryBassBoost.setEnabled(false);
            secondaryVirtualizer.setEnabled(false);
            secondaryReverb.setEnabled(false);
            secondaryLoudnessEnhancer.setEnabled(false);
        } else {
            // Disable primary Equalizer, Virtualizer, BassBoost, Reverb, and LoudnessEnhancer
            primaryEqualizer.setEnabled(false);
            primaryBassBoost.setEnabled(false);
            primaryVirtualizer.setEnabled(false);
            primaryReverb.setEnabled(false);
            primaryLoudnessEnhancer.setEnabled(false);
        }
    }

    /*
     * Getter methods for the effects of both audio groups
     */
    public BassBoost getPrimaryBassBoost() {
        // Each getter returns the live effect object, so changes made by callers apply directly to
        // the session; after release each one returns null.
        return primaryBassBoost;
    }

    public BassBoost getSecondaryBassBoost() {
        return secondaryBassBoost;
    }

    public Equalizer getPrimaryEqualizer() {
        return primaryEqualizer;
    }

    public Equalizer getSecondaryEqualizer() {
        return secondaryEqualizer;
    }

    public LoudnessEnhancer getPrimaryLoudnessEnhancer() {
        return primaryLoudnessEnhancer;
    }

    public LoudnessEnhancer getSecondaryLoudnessEnhancer() {
        return secondaryLoudnessEnhancer;
    }

    public PresetReverb getPrimaryReverb() {
        return primaryReverb;
    }

    public PresetReverb getSecondaryReverb() {
        return secondaryReverb;
    }

    public Virtualizer getPrimaryVirtualizer() {
        return primaryVirtualizer;
    }

    public Virtualizer getSecondaryVirtualizer() {
        return secondaryVirtualizer;
    }

    /*
     * Release all audio effects and set them to null
     */
    public void release() {
        // Frees the native effect engines; none of these objects may be used afterwards.
        primaryEqualizer.release();
        secondaryEqualizer.release();
        primaryVirtualizer.release();
        secondaryVirtualizer.release();
        primaryBassBoost.release();
        secondaryBassBoost.release();
        primaryReverb.release();
        secondaryReverb.release();
        primaryLoudnessEnhancer.release();
        secondaryLoudnessEnhancer.release();

        // With every field null, any later method call on this object, including a second release,
        // throws NullPointerException.
        primaryEqualizer = null;
        secondaryEqualizer = null;
        primaryVirtualizer = null;
        secondaryVirtualizer = null;
        primaryBassBoost = null;
        secondaryBassBoost = null;
        primaryReverb = null;
        secondaryReverb = null;
        secondaryLoudnessEnhancer = null;
        primaryLoudnessEnhancer = null;
    }
}
