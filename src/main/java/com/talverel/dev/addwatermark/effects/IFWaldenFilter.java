/*
 * A GPUImage filter that ToneShader.of wraps; it remaps tones between a bluish dark and a
 * yellowish white, then brightens them.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Walden: bright, washed-out yellow with blue-tinted shadows. */
public class IFWaldenFilter extends GPUImageFilter {

    /**
     * Black becomes (0.08, 0.1, 0.2) and white becomes (1.0, 1.0, 0.82). Gamma 0.85 then raises
     * 0.5 to 0.555.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = mix(vec3(0.08, 0.1, 0.2), vec3(1.0, 1.0, 0.82), c.rgb);\n"
            + "    col = pow(col, vec3(0.85));\n");

    public IFWaldenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
