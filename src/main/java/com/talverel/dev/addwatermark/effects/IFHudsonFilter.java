/*
 * A GPUImage filter that ToneShader.of wraps; it shifts colour toward blue, stretches contrast
 * around a raised midpoint and darkens the edges lightly.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Hudson: cool and bright, a blue cast, slightly more contrast. */
public class IFHudsonFilter extends GPUImageFilter {

    /**
     * Contrast pivots at 0.5 but adds 0.55, so mid grey 0.5 ends at 0.55. Blue gets gain 1.12 plus
     * 0.06. The corners, at distance 0.707, lose about 15%.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = c.rgb * vec3(0.92, 1.0, 1.12) + vec3(0.0, 0.02, 0.06);\n"
            + "    col = (col - 0.5) * 1.12 + 0.55;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.25 * smoothstep(0.45, 0.9, d);\n");

    public IFHudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
