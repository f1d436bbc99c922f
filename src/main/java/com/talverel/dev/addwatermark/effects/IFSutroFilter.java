/*
 * A GPUImage filter that ToneShader.of wraps; it strongly desaturates, darkens with a gamma curve,
 * tints toward magenta and darkens the corners heavily.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Sutro: dark, muted purple-brown with heavy corners. */
public class IFSutroFilter extends GPUImageFilter {

    /**
     * Only 45% of the saturation stays. Gamma 1.25 turns 0.5 into 0.42, and green is cut to 0.86.
     * The vignette takes about 69% from the corners, at distance 0.707.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 col = mix(vec3(l), c.rgb, 0.45);\n"
            + "    col = pow(col, vec3(1.25)) * vec3(1.0, 0.86, 0.92);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.7 * smoothstep(0.2, 0.75, d);\n");

    public IFSutroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
