/*
 * Gives the Earlybird look: each pixel is mixed half and half with a warm sepia version of its
 * luminance, remapped between a dark brown and a cream colour, and darkened toward the edges.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Earlybird: half sepia, warm and faded, with a vignette. */
public class IFEarlybirdFilter extends GPUImageFilter {

    /**
     * The vignette leaves d below 0.35 untouched. At a corner d is about 0.707, smoothstep gives
     * about 0.89, and the colour is multiplied by about 0.6, which is stronger than Amaro's 0.35
     * factor.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 col = mix(c.rgb, vec3(l) * vec3(1.12, 0.96, 0.74), 0.5);\n"
            + "    col = mix(vec3(0.1, 0.07, 0.04), vec3(1.0, 0.96, 0.88), col);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.45 * smoothstep(0.35, 0.8, d);\n");

    public IFEarlybirdFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
