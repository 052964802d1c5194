/*
 * Holds Latin-to-Cyrillic tables: multi-letter Latin sequences each mapped to one Cyrillic letter,
 * and single Latin letters mapped one to one. Both tables are filled once in the static
 * initializer and exposed as public mutable collections, and this class performs no conversion
 * itself. All keys are lowercase, so uppercase letters, or letters with no entry, find no mapping
 * here.
 */
package app.bible;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Transliteration {
    public static final List<Transliteration> digraphs;
    public static final HashMap<String, String> cyrillicMap;

    private Transliteration(String latin, String cyrillic) {
        this.latin = latin;
        this.cyrillic = cyrillic;
    }

    public final String latin;
    public final String cyrillic;

    static {
        // "dzh", "dz" and "dž" all map to the same letter. "dzh" comes before "dz", so a caller
        // that replaces in list order converts "dzh" whole instead of leaving a trailing "h" to be
        // mapped as its own letter.
        digraphs = new ArrayList<>(Arrays.asList(new Transliteration[]{new Transliteration("dzh", "џ"), new Transliteration("dz", "џ"),
                new Transliteration("dž", "џ"), new Transliteration("sh", "ш"),
                new Transliteration("ch", "ч"), new Transliteration("zh", "ж"),
                new Transliteration("dj", "ђ"), new Transliteration("lj", "љ"),
                new Transliteration("nj", "њ")}));
        // Single letters only; digraph spellings such as "lj" live in digraphs, and they must be
        // replaced before this map or they would be converted letter by letter.
        cyrillicMap = new HashMap<>();
        cyrillicMap.put("a", "а");
        cyrillicMap.put("b", "б");
        cyrillicMap.put("v", "в");
        cyrillicMap.put("g", "г");
        cyrillicMap.put("d", "д");
        cyrillicMap.put("đ", "ђ");
        cyrillicMap.put("e", "е");
        cyrillicMap.put("ž", "ж");
        cyrillicMap.put("z", "з");
        cyrillicMap.put("i", "и");
        cyrillicMap.put("j", "ј");
        cyrillicMap.put("k", "к");
        cyrillicMap.put("l", "л");
        cyrillicMap.put("m", "м");
        cyrillicMap.put("n", "н");
        cyrillicMap.put("o", "о");
        cyrillicMap.put("p", "п");
        cyrillicMap.put("r", "р");
        cyrillicMap.put("s", "с");
        cyrillicMap.put("t", "т");
        cyrillicMap.put("ć", "\u045b");
        cyrillicMap.put("u", "у");
        cyrillicMap.put("f", "ф");
        cyrillicMap.put("h", "х");
        cyrillicMap.put("c", "ц");
        cyrillicMap.put("č", "ч");
        cyrillicMap.put("š", "ш");
    }
}
