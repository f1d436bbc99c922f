/*
 * A GPUImage filter that ToneShader.of wraps; it applies strong contrast, then extra saturation,
 * then a deep vignette.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Lomo: strong contrast and saturation with dark corners. */
public class IFLomoFilter extends GPUImageFilter {

    /**
     * Contrast 1.45 around 0.5 turns 0.7 into 0.79, and ToneShader's clamp catches values past 0
     * or 1. Saturation factor 1.5 pushes channels away from luma. The corners keep only about 27%.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = (c.rgb - 0.5) * 1.45 + 0.5;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    col = mix(vec3(l), col, 1.5);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.75 * smoothstep(0.25, 0.75, d);\n");

    public IFLomoFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
