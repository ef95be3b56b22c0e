package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.visualizer.core.GlEffectBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisualizerEffectsTest {
    // Robolectric has no GL renderer: each effect loads its raw shaders, builds its program and
    // draws a frame through the GL calls, which run as no-ops.
    @Test
    public void everyEffectBuildsAndDraws() {
        Context context = RuntimeEnvironment.getApplication();
        // Only that building each effect and drawing one frame throws nothing is checked, with no
        // assertion on output, so an effect missing from this array goes untested.
        GlEffectBase[] effects = {
                new BasicSpectrumEffect(context, 256, 3), new ChlastEffect(context, 256, 3),
                new CircSpectrumEffect(context, 256, 3), new EnhancedSpectrumEffect(context, 256, 3),
                new InputSoundEffect(context, 256, 3), new OriginEffect(context, 256, 3),
                new RainbowSpectrumEffect(context, 256, 3), new Sa2WaveEffect(context, 256, 3),
                new WavesRemixEffect(context, 256, 3)};
        for (GlEffectBase effect : effects) {
            effect.drawFrame(1, 2);
        }
    }
}
