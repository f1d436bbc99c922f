// Stand-in for the QuadFlask color picker library (not served by any registry here): told each time a colour is tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
