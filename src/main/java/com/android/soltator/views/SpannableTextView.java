package com.android.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.android.soltator.callbacks.ViewClickCallback;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view in the app's font that styles tagged parts of its text: &lt;b&gt; and
 * &lt;semibold&gt; parts are bold, a &lt;link&gt; part is clickable and calls the
 * text-clicked listener. With a listener but no &lt;link&gt; part, a click anywhere on the view
 * calls it. E.g. "Free with &lt;link&gt;Premium&lt;/link&gt;".
 */
public class SpannableTextView extends WhitneyTextView {

    private static final Pattern TAG = Pattern.compile("<(/?)(b|semibold|link)>");

    private ViewClickCallback onTextClickedListener;
    private boolean hasLink;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextClickedListener(ViewClickCallback listener) {
        this.onTextClickedListener = listener;
    }

    /**
     * Shows text with value in bold in place of its first placeholder (%s or %1$s), or after the
     * text when it has none.
     */
    public void setText(String text, String value) {
        String bold = "<semibold>" + value + "</semibold>";
        String result;
        if (text.contains("%")) {
            try {
                result = String.format(Locale.getDefault(), text, bold);
            } catch (IllegalFormatException e) {
                result = text + " " + bold;
            }
        } else {
            result = text + " " + bold;
        }
        setText(result);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text that already carries spans is shown as it is.
        boolean plain = text != null && (!(text instanceof Spanned)
                || ((Spanned) text).getSpans(0, text.length(), Object.class).length == 0);
        if (plain && text.toString().indexOf('<') >= 0) {
            SpannableStringBuilder styled = parseTags(findAndFixTags(text.toString()));
            hasLink = styled.getSpans(0, styled.length(), LinkSpan.class).length > 0;
            if (hasLink && !(getMovementMethod() instanceof LinkMovementMethod)) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
            super.setText(styled, BufferType.SPANNABLE);
        } else {
            hasLink = false;
            super.setText(text, type);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!hasLink && onTextClickedListener != null) {
            onTextClickedListener.onViewClicked(this);
            handled = true;
        }
        return handled;
    }

    /**
     * Makes the tags of a text well formed: a closing tag without its opening tag is dropped, tags
     * still open at the end are closed, and a tag pair around nothing is removed. E.g.
     * "a &lt;b&gt;b&lt;/semibold&gt;" becomes "a &lt;b&gt;b&lt;/b&gt;". Null gives null.
     */
    public static String findAndFixTags(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length() + 16);
        Deque<String> open = new ArrayDeque<>();
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start());
            last = matcher.end();
            String name = matcher.group(2);
            if (matcher.group(1).isEmpty()) {
                open.push(name);
                out.append('<').append(name).append('>');
            } else if (open.contains(name)) {
                // Tags opened inside this one and still open are closed first.
                while (!open.isEmpty()) {
                    String inner = open.pop();
                    out.append("</").append(inner).append('>');
                    if (inner.equals(name)) {
                        break;
                    }
                }
            }
        }
        out.append(text, last, text.length());
        while (!open.isEmpty()) {
            out.append("</").append(open.pop()).append('>');
        }
        return out.toString().replaceAll("<(b|semibold|link)></\\1>", "");
    }

    /**
     * Replaces well-formed tags by spans.
     */
    private SpannableStringBuilder parseTags(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Deque<Object[]> open = new ArrayDeque<>();
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            last = matcher.end();
            String name = matcher.group(2);
            if (matcher.group(1).isEmpty()) {
                open.push(new Object[]{name, builder.length()});
            } else if (!open.isEmpty()) {
                Object[] start = open.pop();
                Object span = "link".equals(name) ? new LinkSpan() : new StyleSpan(Typeface.BOLD);
                builder.setSpan(span, (Integer) start[1], builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(text, last, text.length());
        return builder;
    }

    /**
     * A clickable part: shown in the link color, without underline.
     */
    private final class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (onTextClickedListener != null) {
                onTextClickedListener.onViewClicked(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
        }
    }
}
