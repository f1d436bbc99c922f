// Stand-in for the QuadFlask color picker library (not served by any registry here): a dialog of round colour swatches to pick one from.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {

    private static final int COLUMNS = 5;

    private final Context context;
    private final float density;
    private String title;
    private int initialColor = Color.WHITE;
    private int swatchCount = 12;
    private OnColorSelectedListener onColorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private int selectedColor;
    private final List<TextView> swatches = new ArrayList<TextView>();

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.initialColor = color;
        return this;
    }

    /** Only one look exists: a grid of round swatches. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The type is ignored here. In the QuadFlask library, it chooses the wheel renderer, such
        // as FLOWER or CIRCLE.
        return this;
    }

    /** The number of hues offered, spread evenly around the colour wheel. */
    public ColorPickerDialogBuilder density(int density) {
        // Here this is the number of hue swatches, at least 1. In the library, density sets how
        // finely its colour wheel is drawn.
        this.swatchCount = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Builds a plain dialog of round swatches, five to a row, starting with the initial colour.
     * The library's dialog shows its colour wheel view instead.
     */
    public AlertDialog build() {
        selectedColor = initialColor;

        List<Integer> colors = new ArrayList<Integer>();
        colors.add(initialColor);
        for (int i = 0; i < swatchCount; i++) {
            int swatchColor = Color.HSVToColor(new float[]{360f * i / swatchCount, 1f, 1f});
            if (swatchColor != initialColor) {
                colors.add(swatchColor);
            }
        }

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        grid.setPadding(pad, pad, pad, pad);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            TextView swatch = makeSwatch(colors.get(i));
            swatches.add(swatch);
            row.addView(swatch);
        }
        markSelected();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(grid);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private TextView makeSwatch(final int color) {
        TextView swatch = new TextView(context);
        int size = dp(40);
        int margin = dp(5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        swatch.setGravity(Gravity.CENTER);
        swatch.setTextSize(20);
        swatch.setTag(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                markSelected();
                if (onColorSelectedListener != null) {
                    onColorSelectedListener.onColorSelected(color);
                }
            }
        });
        return swatch;
    }

    /** The selected swatch gets a check mark and a thick dark ring; the others a thin grey edge. */
    private void markSelected() {
        for (TextView swatch : swatches) {
            int color = (Integer) swatch.getTag();
            boolean selected = color == selectedColor;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            circle.setStroke(selected ? dp(3) : dp(1), selected ? Color.DKGRAY : Color.LTGRAY);
            swatch.setBackground(circle);
            swatch.setText(selected ? "\u2713" : "");
            swatch.setTextColor(isLight(color) ? Color.BLACK : Color.WHITE);
        }
    }

    private static boolean isLight(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 150;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }
}
