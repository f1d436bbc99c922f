/*
 * A GPUImage filter that ToneShader.of wraps; it remaps each channel between a dark tint and a
 * light tint, then warms the result.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Nashville: peachy highlights over faded, purple-tinted shadows. */
public class IFNashvilleFilter extends GPUImageFilter {

    /**
     * Each channel's own value is the mix weight, so input 0 becomes (0.22, 0.12, 0.26) and input
     * 1 becomes (1.0, 0.92, 0.8). This lifts blacks and caps whites.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = mix(vec3(0.22, 0.12, 0.26), vec3(1.0, 0.92, 0.8), c.rgb);\n"
            + "    col *= vec3(1.05, 0.97, 0.92);\n");

    public IFNashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
