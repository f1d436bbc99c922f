/*
 * A GPUImage filter whose fragment shader, wrapped by ToneShader.of, curves contrast, raises
 * saturation, warms the colour and darkens toward the corners; ToneShader clamps the result and
 * keeps the pixel's alpha.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Hefe: S-curve contrast, richer warm colour, a vignette. */
public class IFHefeFilter extends GPUImageFilter {

    /**
     * The curve c²(3−2c) keeps 0, 0.5 and 1 but maps 0.25 to 0.156. Mixing past 1.0 (1.3) pushes
     * each channel 30% away from its luma. The corners, at distance 0.707, lose about 49%.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = c.rgb * c.rgb * (3.0 - 2.0 * c.rgb);\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    col = mix(vec3(l), col, 1.3) * vec3(1.08, 1.0, 0.86);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.5 * smoothstep(0.3, 0.75, d);\n");

    public IFHefeFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
