/*
 * A GPUImage filter that ToneShader.of wraps; it partly desaturates, squeezes the tones between a
 * dark and a light warm grey, and adds a mild vignette.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Sierra: faded and soft, slightly muted, with a light vignette. */
public class IFSierraFilter extends GPUImageFilter {

    /**
     * The image keeps 75% of its saturation. Red is then remapped from 0..1 into 0.16..0.96, so
     * black and white both fade. The corners, at distance 0.707, lose about 23%.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 col = mix(vec3(l), c.rgb, 0.75);\n"
            + "    col = mix(vec3(0.16, 0.14, 0.12), vec3(0.96, 0.94, 0.9), col);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.3 * smoothstep(0.4, 0.85, d);\n");

    public IFSierraFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
