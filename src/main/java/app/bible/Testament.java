/*
 * Testament selector; OTNT marks a text that contains both testaments.
 */
package app.bible;

public enum Testament {
    OT, NT, OTNT;
}
