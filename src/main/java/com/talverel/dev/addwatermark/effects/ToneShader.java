package com.talverel.dev.addwatermark.effects;

/**
 * The fragment shader every filter here shares: it reads the pixel into c, runs the filter's own
 * lines, which leave the new colour in col, and writes col clamped, keeping the pixel's alpha.
 */
final class ToneShader {

    static String of(String body) {
        return "precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + body
                + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
