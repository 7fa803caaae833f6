/*
 * A TextView that can turn web addresses in its text into tappable coloured spans and can cut its
 * text to a line count, ending it with "...". setWebLinkCommonCustomAction scans a
 * SpannableStringBuilder with the link pattern and adds a click span and a colour span to each
 * match; the caller then sets that builder as the text. LinkTouchMovementMethod tracks the
 * clickable span a finger went down on and fires it only if the gesture ends on that same span.
 * Once it is installed through setLinkTouchMovementMethod, the view reports a touch as handled
 * only while a span is pressed. The two truncation helpers run 500 ms after being called and read
 * the layout at that time.
 */
package com.bravarex.glass.module_home.utilview;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySpannableTextView extends TextView {

    /**
     * Matches http, https or ftp addresses with host, optional port and optional path, or hosts
     * starting with www followed by the same tail.
     */
    private static final String REGEX_WEB_LINK = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    private LinkTouchMovementMethod mLinkTouchMovementMethod;

    public MySpannableTextView(Context context) {
        super(context);
    }

    public MySpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        /**
         * Span under the finger since ACTION_DOWN, or null once the finger leaves it or the
         * gesture ends.
         */
        private ClickableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    // Selecting the span's range highlights it as pressed.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ClickableSpan activeSpan = findClickableSpan(widget, buffer, event);
                // Moving onto other text or another span cancels the press, so a later lift does
                // not click.
                if (pressedSpan != null && activeSpan != pressedSpan) {
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Any other action, such as up or cancel, goes to LinkMovementMethod only while a
                // span is still pressed; on up, that delivers the click. The press is then cleared
                // in every case.
                if (pressedSpan != null)
                    super.onTouchEvent(widget, buffer, event);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Returns true only for down or move events while a span is pressed, and always false
            // after the gesture ends.
            return pressedSpan != null;
        }

        public boolean hasPressedSpan() {
            return pressedSpan != null;
        }


        private ClickableSpan findClickableSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates. For example, a touch at x=50 with
            // 20 px of left padding and scrollX 0 gives 30.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getOffsetForHorizontal returns the nearest character offset, so a touch past the end
            // of a line maps to that line's end. If spans overlap, the first one returned wins.
            ClickableSpan[] spans = spannable.getSpans(off, off, ClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs, so the movement method receives every event.
        boolean res = super.onTouchEvent(event);
        if (mLinkTouchMovementMethod != null) {
            // When the custom method is installed, the view claims the touch only while a link is
            // pressed.
            return mLinkTouchMovementMethod.hasPressedSpan();
        }
        return res;
    }

    public void setLinkTouchMovementMethod(LinkTouchMovementMethod linkTouchMovementMethod) {
        this.mLinkTouchMovementMethod = linkTouchMovementMethod;
        setMovementMethod(linkTouchMovementMethod);
    }

    public static void setWebLinkCommonCustomAction(SpannableStringBuilder ssb, int color) {
        setWebLinkCustomAction(ssb, color, new OnWebLinkCickListener() {
            @Override
            public void onWebLinkClick(View view, String url) {
                // Every link opens the "/app/webViewActivity" route with the URL as the "extra_url"
                // extra.
                ARouter.getInstance().build("/app/webViewActivity").withString("extra_url",url).navigation();
            }
        });
    }

    private static void setWebLinkCustomAction(SpannableStringBuilder ssb, int color, @Nullable final OnWebLinkCickListener onWebLinkCickListener) {

        // Matches are found on a plain-text copy, and the offsets are applied back to the same
        // builder.
        Matcher matcher = Pattern.compile(REGEX_WEB_LINK).matcher(ssb.toString());

        // Every match in the text gets spans.
        while (matcher.find()) {

                // The URL is copied into a final local so each span's click handler keeps its own
                // match.
                final String linkUrl = matcher.group();
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onWebLinkCickListener != null) {
                            onWebLinkCickListener.onWebLinkClick(widget, linkUrl);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ssb.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }

    }

    public interface OnWebLinkCickListener {
        void onWebLinkClick(View view, String url);
    }

    public void convertEllipsizeSubString(final int lineCount) {
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // Nothing changes unless the text is longer than lineCount lines.
                if (getLineCount() <= lineCount) {
                    return;
                }
                // The cut falls at the end of the last kept line, minus three characters to make
                // room for "...". For example, with lineCount 2 and line index 1 ending at offset
                // 80, 77 characters are kept and "..." is added.
                int end = getLayout().getLineEnd(lineCount - 1);

                SpannableStringBuilder ssb = new SpannableStringBuilder(getText().subSequence(0, end - 3));
                ssb.append("...");
                setText(ssb);
            }
        }, 500);
    }

    public void convertEllipsizeSubString(final float lines) {

        postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getLineCount() <= (int) lines) {
                    return;
                }

                int c = (int) (getWidth() * (lines - (int) lines) / getTextSize());

                int start = getLayout().getLineStart((int) lines);
                int end = getLayout().getLineEnd((int) lines);

                // Keeps c characters of line index (int) lines, or the whole line if it is
                // shorter. Continuing the example, if that line spans offsets 100 to 140, off =
                // 33, so 107 characters are kept.
                int off = (end - start) > c ? (end - start - c) : 0;

                SpannableStringBuilder ssb = new SpannableStringBuilder(getText().subSequence(0, end - off));

                ssb.append("...");
                setText(ssb);
            }
        }, 500);

    }
}
