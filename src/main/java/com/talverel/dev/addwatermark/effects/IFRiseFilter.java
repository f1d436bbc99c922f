/*
 * A GPUImage filter that ToneShader.of wraps; it brightens with a screen-like curve, softens
 * contrast and warms the colour.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Rise: a soft warm glow, brighter with gentler contrast. */
public class IFRiseFilter extends GPUImageFilter {

    /**
     * The screen curve turns 0.5 into 1 − 0.5·0.825 = 0.5875. Contrast 0.88 around 0.5 then lowers
     * it to 0.577, before the red and blue tints.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = 1.0 - (1.0 - c.rgb) * (1.0 - 0.35 * c.rgb);\n"
            + "    col = (col - 0.5) * 0.88 + 0.5;\n"
            + "    col *= vec3(1.05, 1.0, 0.9);\n");

    public IFRiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
