package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Jobs 17 and 18: the translation tools, each run as the README says (a JVM started in the folder
 * they work in) on a folder made here.
 */
public class TlumaczeniaTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The child JVM's classpath is only the directory or jar the tool class was loaded from, and
     * its working directory is the temporary folder. Its combined output goes to <class>.log
     * there, and only exit code 0 passes.
     */
    private void uruchom(String klasa) throws Exception {
        String cp = new File(Class.forName(klasa).getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process p = new ProcessBuilder(java, "-cp", cp, klasa).directory(tmp.getRoot())
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), klasa + ".log")).start();
        assertEquals(0, p.waitFor());
    }

    /**
     * Creates missing parent folders and writes each line followed by a line separator, in UTF-8.
     */
    private void zapisz(String sciezka, String... linie) throws Exception {
        File f = new File(tmp.getRoot(), sciezka);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Arrays.asList(linie), StandardCharsets.UTF_8);
    }

    /**
     * Maps each string element's name attribute to its text; string-array items are not string
     * elements and so are skipped, and a repeated name keeps its last value.
     */
    private Map<String, String> teksty(String folder) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(tmp.getRoot(), "res/" + folder + "/strings.xml"));
        Map<String, String> wynik = new HashMap<>();
        NodeList s = d.getElementsByTagName("string");
        for (int i = 0; i < s.getLength(); i++) {
            wynik.put(((Element) s.item(i)).getAttribute("name"), s.item(i).getTextContent());
        }
        return wynik;
    }

    @Test
    public void exportToCsvThenImportToValuesFolders() throws Exception {
        String naglowek = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        zapisz("app/src/main/res/values/strings.xml", naglowek, "<resources>", "    <!-- Menu -->",
                "    <string name=\"ok\">OK</string>", "    <string name=\"zobacz\">See</string>", "    <!-- Lists: string-array -->",
                "    <string-array name=\"kraje\">", "        <item>Poland</item>", "    </string-array>", "</resources>");
        // The Polish file adds wiecej, whose semicolon and quotes must survive the
        // semicolon-separated CSV.
        zapisz("app/src/main/res/values-pl/strings.xml", naglowek, "<resources>", "    <!-- Menu -->",
                "    <string name=\"ok\">OK</string>", "    <string name=\"zobacz\">Zobacz</string>", "    <!-- Lists: string-array -->",
                "    <string-array name=\"kraje\">", "        <item>Polska</item>", "    </string-array>",
                "    <string name=\"wiecej\">Więcej; \"dalej\"</string>", "</resources>");
        // The Czech file lacks zobacz, so its CSV cell must be filled with BRAK!.
        zapisz("app/src/main/res/values-cs/strings.xml", naglowek, "<resources>",
                "    <string name=\"ok\">Dobře</string>", "    <string name=\"wiecej\">Více</string>", "</resources>");

        uruchom("GenerujPlikiJezykowe");
        List<String> csv = Files.readAllLines(new File(tmp.getRoot(), "translations.csv").toPath(), StandardCharsets.UTF_8);
        // The header row is Nazwa followed by language codes, so indexOf gives each language's
        // column.
        List<String> jezyki = Arrays.asList(csv.get(0).split(";"));
        assertEquals("Nazwa", jezyki.get(0));
        int pl = jezyki.indexOf("pl");
        int cs = jezyki.indexOf("cs");
        Map<String, String[]> wiersze = new HashMap<>();
        // Rows are keyed by their first field; a plain split is enough because only the ok and
        // zobacz rows are read by column.
        for (String wiersz : csv.subList(1, csv.size())) {
            wiersze.put(wiersz.split(";")[0], wiersz.split(";"));
        }
        // XML comments become rows wrapped in dashes, string-array entries do not appear, and
        // wiecej gets a row although English lacks it.
        assertEquals(new HashSet<>(Arrays.asList("-- Menu --", "ok", "zobacz", "-- Lists: string-array --", "wiecej")), wiersze.keySet());
        assertEquals("Dobře", wiersze.get("ok")[cs]);
        assertEquals("Zobacz", wiersze.get("zobacz")[pl]);
        assertEquals("BRAK!", wiersze.get("zobacz")[cs]);

        uruchom("GenerujXmlZCsv");
        assertEquals("Zobacz", teksty("values-pl").get("zobacz"));
        assertEquals("Dobře", teksty("values-cs").get("ok"));
        assertEquals("Więcej; \"dalej\"", teksty("values-pl").get("wiecej"));
        assertEquals("Více", teksty("values-cs").get("wiecej"));
        // The comment comes back as an XML comment in the regenerated file.
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "res/values-pl/strings.xml").toPath()), StandardCharsets.UTF_8).contains("<!-- Menu -->"));
    }
}
