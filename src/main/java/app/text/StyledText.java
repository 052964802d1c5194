/*
 * Turns bracket-marked verse text into plain text and lists of italic offsets.
 */
package app.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Verse text whose italic runs are marked with square brackets: parse drops the brackets and keeps
 * each run as [start, end) offsets into text. An unclosed run ends with the text.
 */
public class StyledText {
    public String text = "";
    public List<Integer> italicStarts = new ArrayList<>();
    public List<Integer> italicEnds = new ArrayList<>();

    public void parse(String source) {
        StringBuilder out = new StringBuilder();
        for (char c : source.toCharArray()) {
            // Brackets are paired by counting. A '[' opens a run only when none is open, and a ']'
            // closes one only when one is open; any other bracket stays in the text. Example: "a
            // [b] c" gives "a b c" with one run from 2 to 3.
            if (c == '[' && italicEnds.size() == italicStarts.size()) italicStarts.add(out.length());
            else if (c == ']' && italicEnds.size() < italicStarts.size()) italicEnds.add(out.length());
            else out.append(c);
        }
        if (italicEnds.size() < italicStarts.size()) italicEnds.add(out.length());
        text = out.toString();
    }
}
