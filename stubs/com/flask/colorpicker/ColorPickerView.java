// Stand-in for the QuadFlask color picker library (not served by any registry here): holds the wheel styles; the swatch dialog draws one style only.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
