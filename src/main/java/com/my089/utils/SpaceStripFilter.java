/*
 * An input filter that removes Unicode space characters from typed or pasted text, e.g. "a b"
 * becomes "ab"; Character.isSpaceChar matches space separators such as the no-break space, but not
 * tabs or newlines.
 */
package com.my089.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

final class SpaceStripFilter implements InputFilter
{

    @Override
    public CharSequence filter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    )
    {
        if (source instanceof SpannableStringBuilder)
        {
            SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
            // Edits the builder in place from the end backwards, so each deletion shifts only
            // characters already checked, and returns the edited source as the replacement.
            for (int i = end - 1; i >= start; i--)
            {
                char currentChar = source.charAt(i);
                if (Character.isSpaceChar(currentChar))
                {
                    sourceAsSpannableBuilder.delete(i, i + 1);
                }
            }
            return source;
        }
        else
        {
            // Any other source is copied into a new String with the spaces left out.
            StringBuilder filteredStringBuilder = new StringBuilder();
            for (int i = start; i < end; i++)
            {
                char currentChar = source.charAt(i);
                if (!Character.isSpaceChar(currentChar))
                {
                    filteredStringBuilder.append(currentChar);
                }
            }
            return filteredStringBuilder.toString();
        }
    }
}
