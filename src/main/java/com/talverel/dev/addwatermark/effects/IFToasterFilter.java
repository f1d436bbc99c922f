/*
 * A GPUImage filter that ToneShader.of wraps; it warms the colour, adds an orange glow at the
 * centre, darkens the edges and raises contrast last.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Toaster: a burnt orange glow in the middle fading to dark edges. */
public class IFToasterFilter extends GPUImageFilter {

    /**
     * The glow is full at the centre and gone from distance 0.6. Contrast comes after the
     * vignette, so it stretches both. White at the centre reaches 1.34 in red before ToneShader
     * clamps it.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = c.rgb * vec3(1.12, 0.95, 0.78);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col += vec3(0.22, 0.1, 0.0) * (1.0 - smoothstep(0.0, 0.6, d));\n"
            + "    col *= 1.0 - 0.6 * smoothstep(0.35, 0.85, d);\n"
            + "    col = (col - 0.5) * 1.15 + 0.5;\n");

    public IFToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
