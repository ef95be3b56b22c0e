/*
 * Checks that an effects holder built for sessions 11 and 22 creates a primary and a secondary set
 * of five effects each (equalizer, virtualizer, bass boost, reverb, loudness enhancer). All start
 * off, each set switches as a whole, and release frees every effect and clears its getters.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioEffect;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectsTest {
    private static void assertGroup(boolean enabled, AudioEffect... effects) {
        for (AudioEffect effect : effects) {
            // The effect's class name labels any failure.
            assertEquals(effect.getClass().getSimpleName(), enabled, effect.getEnabled());
        }
    }

    private static AudioEffect[] primary(AudioEffects fx) {
        return new AudioEffect[]{fx.getPrimaryEqualizer(), fx.getPrimaryVirtualizer(), fx.getPrimaryBassBoost(),
                fx.getPrimaryReverb(), fx.getPrimaryLoudnessEnhancer()};
    }

    private static AudioEffect[] secondary(AudioEffects fx) {
        return new AudioEffect[]{fx.getSecondaryEqualizer(), fx.getSecondaryVirtualizer(), fx.getSecondaryBassBoost(),
                fx.getSecondaryReverb(), fx.getSecondaryLoudnessEnhancer()};
    }

    @Test
    public void groupsSwitchPerSessionAndRelease() {
        AudioEffects fx = new AudioEffects(11, 22, false);
        assertGroup(false, primary(fx));
        assertGroup(false, secondary(fx));

        fx.enablePrimaryGroup(true);
        assertGroup(true, primary(fx));
        assertGroup(false, secondary(fx));

        fx.enablePrimaryGroup(false);
        // With the primary enable flag off, disablePrimaryGroup(true) still leaves the primary set
        // on and the secondary off; the secondary set only comes on once both flags are false.
        fx.disablePrimaryGroup(true);
        assertGroup(true, primary(fx));
        assertGroup(false, secondary(fx));

        fx.enablePrimaryGroup(false);
        fx.disablePrimaryGroup(false);
        assertGroup(false, primary(fx));
        assertGroup(true, secondary(fx));

        fx.release();
        // Robolectric's registry of live effects being empty shows that each effect was released.
        assertTrue(ShadowAudioEffect.getAudioEffects().isEmpty());
        assertNull(fx.getPrimaryEqualizer());
        assertNull(fx.getSecondaryLoudnessEnhancer());
    }
}
