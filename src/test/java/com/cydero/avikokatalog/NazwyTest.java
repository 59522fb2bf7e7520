/*
 * Plain JUnit tests, with no Android runtime, of how TimeFrame and the category enums choose
 * display names from a language code. Only the part before an underscore counts, and case is
 * ignored. cz is accepted like cs, TimeFrame maps da to English, and an unknown language yields
 * the enum name wrapped in question marks.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cydero.avikokatalog.model.AvikoInneFiltry;
import com.cydero.avikokatalog.model.AvikoPodSegmentRynku;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.TimeFrame;
import com.cydero.avikokatalog.model.WayOfCooking;

import org.junit.Test;

/** Names shown for filters and shelf life: TimeFrame.getName and the categories' getName. */
public class NazwyTest {

    @Test
    public void timeFrameNameByLanguagePart() {
        assertEquals("miesiące", TimeFrame.MONTHS.getName("pl_PL"));
        // Upper-case CS gives the same word as cs.
        assertEquals("měsíce", TimeFrame.MONTHS.getName("CS"));
        assertEquals("dní", TimeFrame.DAYS.getName("cz"));
        assertEquals("days", TimeFrame.DAYS.getName("en"));
        assertEquals("days", TimeFrame.DAYS.getName("da"));
        assertEquals("?DAYS?", TimeFrame.DAYS.getName("de"));
        assertEquals("月", TimeFrame.MONTHS.getName("zh"));
        assertEquals("天", TimeFrame.DAYS.getName("zh_CN"));
        assertEquals("місяців", TimeFrame.MONTHS.getName("uk"));
    }

    @Test
    public void categoryNamesByLanguagePartWithMarkerForUnknownLanguage() {
        assertEquals("Frytki", AvikoSegment.FRIES.getName("PL"));
        assertEquals("Restaurace", AvikoSegmentRynku.RESTAURACJA.getName("cs_CZ"));
        assertEquals("Main course", AvikoPodSegmentRynku.DANIE_GLOWNE.getName("en"));
        assertEquals("Bez lepku", AvikoInneFiltry.BEZ_GLUTENU.getName("cs"));
        assertEquals("Piec konwekcyjny", WayOfCooking.CONVECTION.getName("pl"));
        // All five category kinds are checked through their common interface, ChoosableCategory.
        ChoosableCategory[][] wszystkie = {AvikoSegment.values(), AvikoSegmentRynku.values(), AvikoPodSegmentRynku.values(),
                AvikoInneFiltry.values(), WayOfCooking.values()};
        for (ChoosableCategory[] rodzaj : wszystkie) {
            for (ChoosableCategory k : rodzaj) {
                // Categories flagged isFakeCategoryForRemoval are skipped, so they need no names.
                if (k.isFakeCategoryForRemoval()) {
                    continue;
                }
                for (String jezyk : new String[]{"pl", "en", "cs"}) {
                    assertFalse(k + " " + jezyk, k.getName(jezyk).isEmpty());
                    // pl and PL_XX must give the same name, which proves that both the case and
                    // the part after the underscore are ignored.
                    assertEquals(k + " " + jezyk, k.getName(jezyk), k.getName(jezyk.toUpperCase() + "_XX"));
                }
                // The marker for an unknown language holds for every real category, not only the
                // ones checked above.
                assertEquals("?" + k + "?", k.getName("de"));
            }
        }
    }
}
