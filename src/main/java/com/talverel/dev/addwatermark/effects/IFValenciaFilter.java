/*
 * A GPUImage filter that ToneShader.of wraps; it lowers contrast and then tints the image warm and
 * yellow.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Valencia: faded and warm, a yellow lift with lower contrast. */
public class IFValenciaFilter extends GPUImageFilter {

    /**
     * Contrast 0.85 maps 0 to 0.075 and 1 to 0.925. Black then gets red 0.075·1.06+0.04 = 0.12,
     * and white gets blue 0.925·0.9 = 0.83.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    vec3 col = (c.rgb - 0.5) * 0.85 + 0.5;\n"
            + "    col = col * vec3(1.06, 1.02, 0.9) + vec3(0.04, 0.03, 0.0);\n");

    public IFValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
