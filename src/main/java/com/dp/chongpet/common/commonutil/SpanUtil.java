/*
 * Colours every match of a regex in a string and makes each match clickable, returning styled text
 * for display in a TextView.
 */
package com.dp.chongpet.common.commonutil;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtil {

    /**
     * Each match gets its own colour span and clickable span over the same range. The listener
     * receives the regex itself, not the matched text, so every match reports the same keyword.
     * With zero matches, the text is returned unstyled.
     */
    public static SpannableStringBuilder highlightText(final String regex, String inputString,int highlightColor,final OnSpanClickListener listener){
        SpannableStringBuilder spannable=new SpannableStringBuilder(inputString);
        Pattern pattern= Pattern.compile(regex);
        Matcher matcher=pattern.matcher(inputString);
        while (matcher.find()){
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Clickable spans are underlined by default. Turning that off leaves the
                    // colour as the only marker.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    if(listener != null){
                        listener.onSpanClick(regex);
                    }
                }
            };

            // With INCLUSIVE_INCLUSIVE, the colour grows over text inserted at either edge of a
            // match. The clickable span is EXCLUSIVE_EXCLUSIVE and does not grow.
            spannable.setSpan(new ForegroundColorSpan(highlightColor),matcher.start(),matcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannable.setSpan(clickableSpan,matcher.start(),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }



    public interface OnSpanClickListener{
        void onSpanClick(String keyword);
    }
}
