package com.zenrito.photof.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds agreement text part by part; setColor and setClickableSpan apply to the last appended part.
 * A coloured part with no clickable span gets a LinkSpan, so it is styled as a link.
 */
public class ProtocolSpanBuilder {
    private final StringBuilder text = new StringBuilder();
    private final List<Part> parts = new ArrayList<>();

    private static class Part {
        final int start;
        final int end;
        Integer color;
        ClickableSpan clickableSpan;

        Part(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public ProtocolSpanBuilder append(CharSequence part) {
        int start = text.length();
        text.append(part);
        parts.add(new Part(start, text.length()));
        return this;
    }

    public ProtocolSpanBuilder setColor(int color) {
        lastPart().color = color;
        return this;
    }

    public ProtocolSpanBuilder setClickableSpan(ClickableSpan span) {
        lastPart().clickableSpan = span;
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (Part part : parts) {
            ClickableSpan clickable = part.clickableSpan;
            if (clickable == null && part.color != null) {
                clickable = new LinkSpan();
            }
            if (clickable != null) {
                result.setSpan(clickable, part.start, part.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Set after the clickable span so the chosen colour wins over the link colour.
            if (part.color != null) {
                result.setSpan(new ForegroundColorSpan(part.color), part.start, part.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    private Part lastPart() {
        if (parts.isEmpty()) {
            throw new IllegalStateException("append a part first");
        }
        return parts.get(parts.size() - 1);
    }
}
