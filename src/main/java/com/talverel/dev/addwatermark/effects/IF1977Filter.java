/*
 * Gives the 1977 look: each pixel is tinted toward red, then its colour is remapped between a dark
 * and a light end colour, so black is lifted to about (0.17, 0.06, 0.12).
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** 1977: faded, lifted blacks with a pink-red cast. */
public class IF1977Filter extends GPUImageFilter {

    /**
     * In mix, each channel at 0 takes the dark end colour and at 1 the light one. For black, col
     * is (0.06, 0, 0.04) before the mix, and 0.12 + 0.88 × 0.06 ≈ 0.17 red after it.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = c.rgb * vec3(1.08, 0.92, 0.96) + vec3(0.06, 0.0, 0.04);\n"
            + "    col = mix(vec3(0.12, 0.06, 0.09), vec3(1.0, 0.94, 0.92), col);\n");

    public IF1977Filter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
