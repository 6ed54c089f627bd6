package com.wt.beltanex.worker.redpackage;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other characters outside the basic plane or in the symbol blocks) from typed text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            i += Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                kept.appendCodePoint(codePoint);
            }
        }
        return changed ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
