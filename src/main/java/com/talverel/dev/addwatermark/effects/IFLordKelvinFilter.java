/*
 * A GPUImage filter that ToneShader.of wraps; it gives each channel its own gamma and then its own
 * gain, warming the image.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Lord Kelvin: strongly warm, reds lifted and blues pulled down. */
public class IFLordKelvinFilter extends GPUImageFilter {

    /**
     * Exponents below 1 lift and above 1 lower. For 0.5, red becomes 0.595 and then 0.654, while
     * blue becomes 0.379 and then 0.303.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = vec3(pow(c.r, 0.75), pow(c.g, 0.95), pow(c.b, 1.4));\n"
            + "    col *= vec3(1.1, 0.98, 0.8);\n");

    public IFLordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
