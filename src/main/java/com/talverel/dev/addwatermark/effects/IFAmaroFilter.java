package com.talverel.dev.addwatermark.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Amaro: lifted mid-tones, a light cool cast and a soft vignette. */
public class IFAmaroFilter extends GPUImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = pow(c.rgb, vec3(0.8));\n"
            + "    col = col * vec3(0.98, 1.03, 0.96) + vec3(0.0, 0.02, 0.05);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col *= 1.0 - 0.35 * smoothstep(0.4, 0.85, d);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}\n";

    public IFAmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
