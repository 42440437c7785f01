package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * EditText that drops emoji from typed or pasted text. Filters set in XML, such as maxLength, are
 * kept.
 */
public class ForbidEmojiEditText extends AppCompatEditText {

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    int n = Character.charCount(cp);
                    if (isEmoji(cp)) {
                        dropped = true;
                    } else {
                        kept.append(source, i, i + n);
                    }
                    i += n;
                }
                return dropped ? kept : null;
            }
        };
        setFilters(filters);
    }

    /**
     * Code points outside the basic plane (where emoji and lone surrogates fall), the symbol,
     * dingbat and arrow blocks, and the joiner, selector and keycap marks that build emoji.
     */
    private static boolean isEmoji(int cp) {
        return cp >= 0x10000 || Character.isSurrogate((char) cp)
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0x200D || cp == 0x20E3 || cp == 0xFE0F;
    }
}
