package com.brinera.wanre.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Search-result text helpers.
 */
public class TextViewSpanUtils {

    /**
     * Shows text with every occurrence of keyword in the accent colour.
     */
    public static void setColorSpan(TextView textView, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        // An empty keyword would be found at the same index forever, so the search is skipped for
        // it.
        if (!TextUtils.isEmpty(keyword)) {
            int index = text.indexOf(keyword);
            while (index != -1) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3000")), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the match, so matches never overlap: "aa" in "aaa"
                // is coloured once, at index 0.
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        textView.setText(span);
    }

    /**
     * The profile line followed by the distance, leaving out an empty part.
     */
    public static String getProfileDistance(String profileInfo, String distance) {
        if (TextUtils.isEmpty(profileInfo)) {
            // With both parts empty or null the result is "", never null.
            return distance == null ? "" : distance;
        }
        return TextUtils.isEmpty(distance) ? profileInfo : profileInfo + " · " + distance;
    }
}
