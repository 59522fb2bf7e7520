/*
 * Shrinks a TextView's font one pixel at a time during layout until the wrapped text fits both the
 * content height and the max line count, never going below a floor given in sp. Changes to the
 * text, the view size or the floor set a dirty flag. onLayout resizes only when the bounds changed
 * or that flag is set. Each trial size is measured with a StaticLayout built on a copy of the
 * view's paint.
 */
package com.cydero.avikokatalog.common;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Pole tekstowe zmniejszajace czcionke krokami, az tekst zmiesci sie w widoku; nie ponizej
 * minimalnej wielkosci (w sp). Zaczyna zawsze od wielkosci nadanej przy tworzeniu.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Starting size in px for every resize. It is read only in the constructors, so later
     * setTextSize calls do not change it.
     */
    private float maxTextSize;
    /**
     * Floor in px. It stays 0 until setMinTextSize is called.
     */
    private float minTextSize;
    private boolean needsResize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        // Converts sp to px with the display metrics. For example, 12 sp at a scaled density of
        // 2.0 gives 24 px.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Passes the area left for text inside the compound padding, which covers padding plus
            // any compound drawables.
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        // With no text or no area the flag stays set, so a later layout tries again.
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        needsResize = false;

        // Measures with a copy, so trial sizes never touch the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Krok 1 px, dopoki tekst jest wyzszy niz widok albo ma wiecej linii niz wolno.
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            // A size fits only if the wrapped height is within the view and the line count is
            // within getMaxLines.
            if (layout.getHeight() <= height && layout.getLineCount() <= getMaxLines()) {
                break;
            }
            size -= 1;
        }
        // The loop stops once size is at or below the floor, so size can drop under it. For
        // example, with a floor of 12.5 px, trying 13 and then 12 ends at 12, and this raises it
        // back to 12.5.
        size = Math.max(size, minTextSize);
        // Skips setTextSize when nothing changed, which avoids an extra layout request.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
