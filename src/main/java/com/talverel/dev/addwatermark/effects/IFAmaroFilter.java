/*
 * Gives the Amaro look: the mid-tones are brightened, a slight green-blue tint is added, and the
 * edges are darkened by their distance from the centre of the image.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Amaro: lifted mid-tones, a light cool cast and a soft vignette. */
public class IFAmaroFilter extends GPUImageFilter {

    /**
     * pow with 0.8 lifts mid-tones: 0.5 becomes about 0.57. The vignette does nothing when d is
     * below 0.4; at a corner d is about 0.707, smoothstep gives about 0.76, and the colour is
     * multiplied by about 0.73.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = pow(c.rgb, vec3(0.8));\n"
            + "    col = col * vec3(0.98, 1.03, 0.96) + vec3(0.0, 0.02, 0.05);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.35 * smoothstep(0.4, 0.85, d);\n");

    public IFAmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
