/*
 * Holds an integer type and a text cut from the given result string, keeping the part after a
 * colon and before a question mark when both occur.
 */
package com.bravarex.pwallet.event;

import com.bravarex.pwallet.base.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureEvent {
    private int type;
    private String text;

    public CaptureEvent(int type, String result){
        this.type = type;
        this.text = extractContent(result);
        // A schemaVersion of 2 in the shared static Constants is reset to 1 here, and the text is
        // extracted again from the same input.
        if (Constants.schemaVersion == 2) {
            Constants.schemaVersion = 1;
            this.text = extractContent(result);
        }
    }

    private String extractContent(String content){
        // The lookbehind and lookahead keep both delimiters out, and .* is greedy, so "a:b:c?d?e"
        // gives "b:c?d".
        String regex = "(?<=:).*(?=\\?)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // When nothing matches, such as a string with no colon, the input comes back
            // unchanged.
            return content;
        }
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
