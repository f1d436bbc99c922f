// Stand-in for the MDToast library (not served by any registry here): a Toast whose background colour tells its type apart.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class MDToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Unlike the library's MDToast, which extends Toast and shows a type icon beside the text,
     * this stub wraps a plain Toast and shows only the text on a coloured, rounded background.
     */
    public static MDToast makeText(Context context, String text, int duration, int type) {
        Toast toast = Toast.makeText(context, text, duration);

        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(16 * density);
        int padV = Math.round(10 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor(type));
        background.setCornerRadius(8 * density);

        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(type == TYPE_WARNING ? Color.BLACK : Color.WHITE);
        view.setPadding(padH, padV, padH, padV);
        view.setBackground(background);
        toast.setView(view);
        return new MDToast(toast);
    }

    /** Info blue, success green, warning amber, error red. */
    private static int backgroundColor(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return Color.rgb(0x38, 0x8E, 0x3C);
            case TYPE_WARNING:
                return Color.rgb(0xFF, 0xC1, 0x07);
            case TYPE_ERROR:
                return Color.rgb(0xD3, 0x2F, 0x2F);
            default:
                return Color.rgb(0x19, 0x76, 0xD2);
        }
    }

    public void show() {
        toast.show();
    }
}
