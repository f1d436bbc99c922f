/*
 * Gives the Brannan look: each pixel is 40% desaturated toward its luminance, its contrast is
 * raised around mid-grey, and a yellow tint is added by cutting blue.
 */
package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Brannan: high contrast, muted colour, a yellow metallic tint. */
public class IFBrannanFilter extends GPUImageFilter {

    /**
     * The luminance uses the 0.299, 0.587, 0.114 weights. The contrast step maps 0.7 to 0.77 and
     * 0.3 to 0.23, and the last line then multiplies blue by 0.88.
     */
    private static final String FRAGMENT_SHADER = ToneShader.of(""
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 col = mix(vec3(l), c.rgb, 0.6);\n"
            + "    col = (col - 0.5) * 1.35 + 0.5;\n"
            + "    col *= vec3(1.04, 1.02, 0.88);\n");

    public IFBrannanFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
