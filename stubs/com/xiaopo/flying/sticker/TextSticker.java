// Stand-in for the sticker-view library (not served by any registry here): a sticker that draws text (colour, alignment, typeface, shadow) over a background drawable.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int width;
    private int height;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        textPaint.setColor(0xFF000000);
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        width = 2 * padding;
        height = 2 * padding;
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Sizes the sticker to its text plus padding. */
    public TextSticker resizeText() {
        // Unlike the library's TextSticker, which takes its size from the drawable and shrinks the
        // text size until the text fits inside it, this stub keeps the text size and sizes the
        // sticker to the text plus padding.
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        width = textWidth + 2 * padding;
        height = makeLayout(Math.max(1, textWidth)).getHeight() + 2 * padding;
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private StaticLayout makeLayout(int layoutWidth) {
        return new StaticLayout(text, textPaint, layoutWidth, alignment, 1f, 0f, false);
    }

    @Override
    void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        StaticLayout layout = makeLayout(Math.max(1, width - 2 * padding));
        canvas.save();
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
