/*
 * Exercises ConsentManager the way separate app runs would. start sets the default locale's
 * country, makes a new manager on the same application, records every ConsentInfo its listener
 * hears in heard, and returns the initialised manager. Stored state outlives each manager, so each
 * test resets it first, and the locale saved at construction is put back after every test.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent state rules: unknown until known, automatic outside the EEA, kept across restarts, reset. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private final Locale locale = Locale.getDefault();
    private final List<ConsentInfo> heard = new ArrayList<>();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** A new process's manager in the given country, reading the kept state. */
    private ConsentManager start(String country) {
        Locale.setDefault(new Locale("es", country));
        ConsentManager manager = new ConsentManager();
        // The reset flag is ignored; only the info is recorded, in arrival order, across all
        // managers made in a test.
        manager.addListener((info, reset) -> heard.add(info));
        return manager.init(RuntimeEnvironment.getApplication(), ConsentType.ES);
    }

    @Test
    public void unknownInTheEeaUntilGivenThenKeptUntilReset() {
        // Clears stored state before the default state is checked.
        start("ES").reset();
        ConsentManager manager = start("ES");
        assertEquals(ConsentState.UNKNOWN, manager.getConsentInfo().getState());
        assertFalse(manager.getConsentInfo().getState().isPersonalizedAllowed());

        manager.update(ConsentState.PERSONAL_CONSENT);
        // The timestamp set by update must come back unchanged after a restart, not be set anew.
        long given = manager.getConsentInfo().getTimestamp();
        ConsentInfo kept = start("ES").getConsentInfo();
        assertEquals(ConsentState.PERSONAL_CONSENT, kept.getState());
        assertEquals(given, kept.getTimestamp());
        assertTrue(kept.getState().isPersonalizedAllowed());

        heard.clear();
        // Reset notifies listeners with UNKNOWN and clears the stored state, so the next start in
        // ES is UNKNOWN again.
        manager.reset();
        assertEquals(ConsentState.UNKNOWN, heard.get(0).getState());
        assertEquals(ConsentState.UNKNOWN, start("ES").getConsentInfo().getState());
    }

    @Test
    public void automaticConsentOutsideTheEeaIsKept() {
        start("ES").reset();
        heard.clear();
        long before = System.currentTimeMillis();
        // Outside the EEA, init alone sets the state, with a timestamp taken then and a listener
        // call.
        ConsentInfo auto = start("MX").getConsentInfo();
        assertEquals(ConsentState.AUTOMATIC_PERSONAL_CONSENT, auto.getState());
        assertTrue(auto.getTimestamp() >= before);
        assertEquals(ConsentState.AUTOMATIC_PERSONAL_CONSENT, heard.get(0).getState());
        assertTrue(auto.getState().isPersonalizedAllowed());
        // Stored automatic consent still holds when the next start is in ES.
        assertEquals(ConsentState.AUTOMATIC_PERSONAL_CONSENT, start("ES").getConsentInfo().getState());
        assertFalse(ConsentState.NON_PERSONAL_CONSENT_ONLY.isPersonalizedAllowed());
    }
}
