/*
 * A GPUImage filter that ToneShader.of wraps; it gives red and green a contrast curve, flattens
 * blue into a middle band and adds a vignette.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Xp roll: cross-processed, contrasty red/green over flattened blue, with a vignette. */
public class IFXprollFilter extends GPUImageFilter {

    /**
     * Red takes 90% of the curve s and green takes 60%. Blue is squeezed into 0.2..0.8 without the
     * curve. The corners, at distance 0.707, lose about 36%.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 s = c.rgb * c.rgb * (3.0 - 2.0 * c.rgb);\n"
            + "    vec3 col = vec3(mix(c.r, s.r, 0.9), mix(c.g, s.g, 0.6), c.b * 0.6 + 0.2);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.4 * smoothstep(0.35, 0.8, d);\n");

    public IFXprollFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
