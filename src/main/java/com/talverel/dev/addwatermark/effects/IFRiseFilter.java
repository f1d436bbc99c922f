package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Rise: a soft warm glow, brighter with gentler contrast. */
public class IFRiseFilter extends GPUImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = 1.0 - (1.0 - c.rgb) * (1.0 - 0.35 * c.rgb);\n"
            + "    col = (col - 0.5) * 0.88 + 0.5;\n"
            + "    col *= vec3(1.05, 1.0, 0.9);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}\n";

    public IFRiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
