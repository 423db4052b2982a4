package com.brinera.wanre.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EditText with @mentions: addAtSpan inserts "@name " as one coloured mark tied to a user id,
 * backspace right after a mark deletes it whole, and getUser() maps the ids of the marks still in
 * the text to their shown text (callers swap that text for the id before sending).
 */
public class MsgEditText extends AppCompatEditText {

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inserts mask + name + " " at the cursor as a mention of userId. */
    public void addAtSpan(String mask, String name, String userId) {
        String text = mask + name + " ";
        Editable editable = getText();
        // getSelectionStart is -1 with no selection, so it is clamped to 0; the end is kept from
        // falling before the start.
        int start = Math.max(getSelectionStart(), 0);
        editable.replace(start, Math.max(getSelectionEnd(), start), text);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention, so the span
        // stays exactly the inserted text.
        editable.setSpan(new AtSpan(userId, text), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cursor goes after the trailing space, ready for the next word.
        setSelection(start + text.length());
    }

    /** user id → shown text of every mention still intact in the text, in text order. */
    public Map<String, String> getUser() {
        Map<String, String> users = new LinkedHashMap<>();
        Editable editable = getText();
        AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
        // getSpans does not promise text order, so the spans are sorted by start; a user mentioned
        // twice keeps one entry, at the first mention.
        Arrays.sort(spans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
        for (AtSpan span : spans) {
            // A mention edited inside no longer matches its text and is left out, though its span
            // remains.
            if (span.text.equals(editable.subSequence(editable.getSpanStart(span), editable.getSpanEnd(span)).toString())) {
                users.put(span.userId, span.text);
            }
        }
        return users;
    }

    /** Deletes the mention ending at the cursor, if any; true when one was deleted. */
    private boolean deleteAt() {
        Editable editable = getText();
        int cursor = getSelectionStart();
        // Only with a collapsed cursor; backspace over a selection deletes the selection as usual.
        if (cursor <= 0 || cursor != getSelectionEnd()) return false;
        // getSpans at the cursor also returns spans that start at or cover it; only one ending
        // exactly at the cursor is deleted.
        for (AtSpan span : editable.getSpans(cursor, cursor, AtSpan.class)) {
            int start = editable.getSpanStart(span);
            if (editable.getSpanEnd(span) == cursor) {
                editable.removeSpan(span);
                editable.delete(start, cursor);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware keys arrive here; soft keyboards may delete through the input connection
        // instead, handled below.
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteAt()) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) return null;
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a one-character backspace from the soft keyboard; larger deletions pass
                // through unchanged.
                if (beforeLength == 1 && afterLength == 0 && deleteAt()) return true;
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    private static class AtSpan extends ForegroundColorSpan {
        final String userId;
        final String text;

        AtSpan(String userId, String text) {
            // The same accent colour as the search keyword highlight and the title bar's right
            // text.
            super(Color.parseColor("#FF3000"));
            this.userId = userId;
            this.text = text;
        }
    }
}
