/*
 * Loads a Bible text from bundled assets and serves its books, chapters and verses through one
 * process-wide instance reached via getInstance. The constructor reads the "bible" asset for a
 * numeric id and display flags. From that id it derives the XOR key, the charset and whether lines
 * are hex-encoded, then reads the "books" asset into Old and New Testament lists. Chapter text is
 * fetched on demand: loadChapters unzips a per-book asset entry holding a block of chapters into
 * one private temp file, then decodes each line the same way as the book list. The static key
 * fields are shared by every instance and by decodeLine, so selectKey must run before any line is
 * decoded.
 */
package app.bible;

import android.content.Context;

import app.ads.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Bible {
    // XOR keys for the text assets (placeholder values)
    private final static byte[] keyA = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * selectKey picks this key only for ids 8 and 9; every other id uses keyA.
     */
    private final static byte[] keyB = {0, 0, 0, 0, 0, 0, 0};
    private final Context context;
    /**
     * Both lists hold Book objects in file order. Books numbered below 40 go here, the rest into
     * newTestamentBooks, and getBook relies on each list being in ascending order with no gaps.
     */
    protected List oldTestamentBooks;
    protected Testament currentTestament;
    protected List newTestamentBooks;
    private final String charset;
    private final int bibleId;
    private String titleFormat = null;
    private String chapterFormat = null;
    /**
     * Set from the id in the constructor; when true, every decoded line is a hex string whose
     * bytes are UTF-8 text.
     */
    private final boolean hexEncoded;
    private static Bible instance;
    /**
     * Static and shared: the constructor sets it through selectKey, and decodeLine reads it, so
     * decoding before any Bible has been built fails on a null array.
     */
    private static byte[] keyBytes;
    private static int keyLength;
    private boolean customFont = false,
            customItalicFont = false,
    unicodeText = false;
    /**
     * Describes which testaments the asset actually contains; OTNT appears only here, never as
     * currentTestament.
     */
    private final Testament fixedTestament;

    public Bible(Context context) {
        oldTestamentBooks = new ArrayList(39);
        newTestamentBooks = new ArrayList(27);
        // Chapter counts indexed by book number minus one, so book 19 gets chapters[18] = 150; a
        // book number above 66 in the books asset would overrun this array.
        final int[] chapters = new int[]{50, 40, 27, 36, 34, 24, 21, 4, 31,
                24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52,
                5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24,
                21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5,
                3, 5, 1, 1, 1, 22};
        this.context = context;
        try {
            InputStream is = context.getAssets().open("bible");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader r = new BufferedReader(isr);

            // The first line of the "bible" asset must be a plain integer; anything else throws
            // NumberFormatException, which the catch below rethrows as RuntimeException.
            bibleId = Integer.parseInt(r.readLine());
            // The key must be chosen before the books loop below calls decodeLine.
            selectKey(bibleId);
            hexEncoded = usesHexEncoding(bibleId);

            String s = null;

            // Remaining lines are optional settings; lines that match none of these prefixes or
            // exact strings are ignored, and a later "cri=" or "crt=" overwrites an earlier one.
            while ((s = r.readLine()) != null) {
                if (s.startsWith("cri=")) {
                    chapterFormat = s.substring(4);
                } else if (s.startsWith("crt=")) {
                    titleFormat = s.substring(4);
                } else if (s.equals("cfont=1")) {
                    customFont = true;
                } else if (s.equals("cifont=1")) {
                    customItalicFont = true;
                } else if (s.equals("uft=1")) {
                    unicodeText = true;
                }
            }
            // The books asset and every chapter file are read in this charset, so it is fixed
            // before the second reader is opened.
            charset = charsetFor(bibleId);
            r.close();
            isr.close();
            is.close();
            is = this.context.getAssets().open("books");
            isr = new InputStreamReader(is, charset);
            r = new BufferedReader(isr);
            while ((s = r.readLine()) != null) {
                // The XOR pass runs first; the hex decode applies only to ids flagged by
                // usesHexEncoding.
                s = decodeLine(s, charset);
                if (hexEncoded) {
                    s = new String(new BigInteger(s, 16).toByteArray(), "UTF-8");
                }
                // Each decoded line is "number|title|short title"; a line with fewer fields throws
                // and aborts construction.
                String[] parts = s.split("\\|");
                final int bookNumber = Integer.parseInt(parts[0]);
                Book book = new Book(bookNumber, parts[1], parts[2],
                        chapters[bookNumber - 1]);
                // Book numbers 1–39 are Old Testament and 40 onward New Testament, matching the
                // split in getBook and getTestamentForBook.
                if (bookNumber < 40) {
                    oldTestamentBooks.add(book);
                } else {
                    newTestamentBooks.add(book);
                }
            }
            r.close();
            isr.close();
            is.close();

            // An empty books asset is treated as fatal rather than yielding a Bible with no books.
            if ((oldTestamentBooks.size() == 0)
                    && (newTestamentBooks.size() == 0)) {
                throw new RuntimeException("-!-");
            }

            if ((oldTestamentBooks.size() > 0)
                    && (newTestamentBooks.size() > 0)) {
                fixedTestament = Testament.OTNT;
            } else if (oldTestamentBooks.size() == 0) {
                fixedTestament = Testament.NT;
            } else {
                fixedTestament = Testament.OT;
            }
            // The starting view is NT only when the text has no Old Testament books; otherwise it
            // starts on OT.
            this.currentTestament = fixedTestament == Testament.NT ? Testament.NT
                    : Testament.OT;
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Chapters are packed five per zip entry, numbered from 1: chapter 7 gives r = 2, offset 1, 7
     * / 5 + 1 = 2, so book 1 maps to "b0102". Chapter 5 gives r = 0, so 5 / 5 = 1 maps to "b0101",
     * and book 19 chapter 150 maps to "b1930".
     */
    private String chapterAssetName(final int book, final int chapter) {
        final int r = chapter % 5;
        final int offset = r == 0 ? 0 : 1;
        return String.format("b%02d%02d", book, (chapter / 5) + offset);
    }

    /**
     * Works on the bytes of the line in the given charset rather than on chars, so the XOR result
     * is reinterpreted in that same charset. A decoded byte equal to '\n' aborts with a
     * RuntimeException.
     */
    protected static String decodeLine(String s, String encoding)
            throws UnsupportedEncodingException {
        byte[] data = s.getBytes(encoding);
        byte b;
        for (int i = 0; i < data.length; i++) {
            b = data[i];
            // Every byte is XORed with the first key byte
            b ^= keyBytes[0 % keyLength];
            if (b == '\n') {
                throw new RuntimeException("-Init Error-");
            }
            data[i] = b;
        }
        s = new String(data, encoding);
        return s;
    }

    /**
     * Builds the instance on first use from the application context; synchronized so that
     * concurrent first calls construct only one Bible.
     */
    public static synchronized Bible getInstance() {
        if (instance == null) {
            initialize(BaseApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Maps the Bible id to the charset of its text assets; checks run in order and any id not
     * listed falls back to "cp1250". Ids 325 and 2085 get "cp1251" here and are also hex-encoded.
     */
    private static String charsetFor(final int bibleId) {
        if (bibleId <= 7 || bibleId == 146) {
            return "cp1251";
        }

        if (bibleId == 8 || bibleId == 9) {
            return "ISO-8859-2";
        }

        if (bibleId == 2085) {
            return "cp1251";
        }
        if (bibleId >= 10 && bibleId <= 23 || bibleId == 110 || bibleId == 1311) {
            return "ISO-8859-1";
        }
        if (bibleId == 27) {
            return "ISO-8859-1";
        }
        if (bibleId == 28 || bibleId == 29 || bibleId == 33 || bibleId == 34) {
            return "ISO-8859-1";
        }
        if (bibleId == 126) {
            return "ISO-8859-7";
        }

        if (bibleId == 132) {
            return "ISO-8859-1";
        }
        if (bibleId == 325) {
            return "cp1251";
        }

        return "cp1250";
    }

    /**
     * Every call returns the same file in the app's private "tmp" directory, creating it if
     * absent; loadChapters overwrites it and then reads it back.
     */
    private String tempFilePath() throws IOException {
        File dir = this.context.getDir("tmp", Context.MODE_PRIVATE);
        final String tempFilePath = dir.getAbsolutePath() + File.separator
                + "b_tmp";
        File f = new File(tempFilePath);
        f.createNewFile();
        return tempFilePath;
    }

    /**
     * Replaces the shared instance and, through the constructor, the static key, so a later call
     * changes what every decodeLine call uses.
     */
    public static void initialize(Context context) {
        instance = new Bible(context);
    }

    private static boolean usesHexEncoding(final int bibleId) {
        return bibleId == 325 || bibleId == 2085;
    }

    /**
     * Sets both static key fields together so decodeLine's modulo by keyLength always matches the
     * chosen array.
     */
    private static void selectKey(final int bibleId) {
        if (bibleId == 8 || bibleId == 9) {
            keyBytes = keyB;
        } else
            keyBytes = keyA;
        keyLength = keyBytes.length;
    }

    public int getBibleId() {
        return bibleId;
    }

    public Testament getCurrentTestament() {
        return currentTestament;
    }

    /**
     * Decided only by the number, not by which books were loaded: any id of 40 or more counts as
     * NT, and 0 or below gives null.
     */
    public Testament getTestamentForBook(final int bookId) {
        if (bookId <= 0)
            return null;
        return bookId < 40 ? Testament.OT : Testament.NT;
    }

    /**
     * Looks books up by position: id 5 reads index 4 of the OT list and id 40 reads index 0 of the
     * NT list. Ids at or below 0 return null.
     */
    public Book getBook(final int bookId) {
        if (bookId <= 0)
            return null;
        return bookId < 40 ? (Book) oldTestamentBooks.get(bookId - 1) :
                (Book) newTestamentBooks.get(bookId - 40);
    }

    /**
     * currentTestament only ever holds OT or NT, so anything other than OT selects the NT list.
     */
    public List getCurrentBooks() {
        return this.currentTestament == Testament.OT ? oldTestamentBooks
                : newTestamentBooks;
    }

    public List getNewTestamentBooks() {
        return newTestamentBooks;
    }

    public List getOldTestamentBooks() {
        return oldTestamentBooks;
    }

    /**
     * Applies fixed word abbreviations only for Bible ids 1–7, using one set of replacements for
     * ids 1–6 and another for id 7; other ids return the string unchanged.
     */
    public String abbreviate(String str) {
        switch (bibleId) {
            default:
                return str;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return str.replaceAll("апостола", "ап.")
                        .replaceAll("Посланица", "Посл.")
                        .replaceAll("посланица", "посл.");
            case 7:
                return str.replaceAll("Святого", "Св.").replaceAll("Апостола",
                        "Ап.");

        }
    }

    public Testament getFixedTestament() {
        return fixedTestament;
    }

    /**
     * Reads only chapters already cached in the Book, so it returns null unless getChapter has
     * loaded that chapter before. verseId is 1-based: verse 1 is list index 0.
     */
    public Verse getVerse(int bookId, int chapterId, int verseId) {
        Book book = this.getBook(bookId);
        if (book.hasChapter(chapterId)) {
            Chapter chapter = book.getChapter(chapterId);
            List verses = chapter.getVerses();
            return (Verse) verses.get(verseId - 1);
        }
        return null;
    }

    /**
     * Copies the zip entry named by chapterAssetName out of the book's "bNN" asset into
     * tempFilePath. The output file is opened, and so truncated, before the search, so a missing
     * entry leaves it empty.
     */
    protected void extractChapterFile(final int bookId, final int chapterId,
                                      String tempFilePath) throws IOException {
        final String targetFileName = chapterAssetName(bookId, chapterId);
        InputStream is = this.context.getAssets().open(
                String.format("b%02d", bookId));
        ZipInputStream zipped = new ZipInputStream(is);
        ZipEntry entry;
        OutputStream os = new FileOutputStream(tempFilePath);
        while ((entry = zipped.getNextEntry()) != null) {
            // Entry names must match exactly, for example "b0102" for book 1 chapters 6–10.
            if (entry.getName().compareTo(targetFileName) == 0) {
                byte[] buff = new byte[1024];
                int count = 0;
                while ((count = zipped.read(buff)) > 0) {
                    os.write(buff, 0, count);
                }
                os.flush();
                os.close();
                zipped.close();
                break;
            }
        }
        os.close();
        zipped.close();
        is.close();
    }

    /**
     * Returns every chapter in the five-chapter block that contains chapterId, not just that one
     * chapter. Each decoded line is "chapter|verse|text", and any failure is rethrown as
     * RuntimeException.
     */
    public List loadChapters(int bookId, int chapterId) {
        List chapters = new ArrayList();
        try {
            extractChapterFile(bookId, chapterId, tempFilePath());
            InputStream is = new FileInputStream(tempFilePath());
            InputStreamReader isr = new InputStreamReader(is, charset);
            BufferedReader r = new BufferedReader(isr);
            String s = null;
            int currentChapterId = 0;
            Chapter chapter = null;
            while ((s = r.readLine()) != null) {
                s = decodeLine(s, charset);
                if (hexEncoded) {
                    s = new String(new BigInteger(s, 16).toByteArray(), "UTF-8");
                }
                String[] parts = s.split("\\|");
                int newChapterId = Integer.parseInt(parts[0]);
                int newVerseId = Integer.parseInt(parts[1]);
                String verseText = parts[2];
                // Lines must be grouped by chapter: a new Chapter starts whenever the chapter
                // number differs from the previous line, so a number that reappears later in the
                // file would produce a second Chapter object.
                if (currentChapterId != newChapterId) {
                    chapter = new Chapter(newChapterId, "");
                    chapters.add(chapter);
                    currentChapterId = newChapterId;
                }
                chapter.addVerse(new Verse(newVerseId, verseText));
            }
            r.close();
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return chapters;
    }

    /**
     * Flips between OT and NT without consulting fixedTestament, so it can select a list that is
     * empty for a single-testament text.
     */
    public Testament toggleTestament() {
        this.currentTestament = this.currentTestament == Testament.OT ? Testament.NT
                : Testament.OT;
        return this.currentTestament;
    }

    public boolean isCustomFont() {
        return customFont;
    }

    public boolean isCustomItalicFont() {
        return customItalicFont;
    }

    public boolean isUnicodeText() {
        return unicodeText;
    }
}
