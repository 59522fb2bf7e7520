/*
 * Builds a CSV table of translations from the Android string resources under app/src/main/res,
 * with one row per key and one column per language, writes it to translations.csv and prints it.
 * The default "values" directory supplies only keys; any directory whose name has a hyphen
 * supplies keys and texts, which are stored in mapLangKeyValue under the language part of its
 * name. Keys and comment markers go into the shared keys list in first-seen order, so rows follow
 * file order. Each cell is escaped by cell, so GenerujXmlZCsv can split the rows back.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerujPlikiJezykowe {

    /**
     * Maps a language code to its key-to-text map; the code is the second hyphen-separated part of
     * the directory name, so "values-de" gives "de" and "values-pt-rBR" gives "pt".
     */
    static Map<String, Map<String, String>> mapLangKeyValue = new HashMap<>();
    /**
     * Row order of the CSV: each key or comment marker once, in the order first read; duplicates
     * are found by a linear contains scan.
     */
    static List<String> keys = new ArrayList<>();

    public static void main(String[] args) throws Exception {

        // The path is relative, so the program must be run from the directory that holds app/.
        File resDir = new File("app/src/main/res");

        System.out.println(resDir.getAbsolutePath());

        for (File f : resDir.listFiles()) {
            if (f.isDirectory()) {
                for (File s : f.listFiles()) {
                    if (s.getName().contains("strings") && !s.getName().startsWith(".")) {

                        // Only keys are taken here and no texts are stored, so the default
                        // language gets no CSV column.
                        if (f.getName().equals("values")) {
                            FileReader fr = new FileReader(s);
                            BufferedReader br = new BufferedReader(fr);

                            String k;
                            db: while (true) {
                                // Reset per line, so a line that is neither a string nor a comment
                                // yields "", which enters keys once and is dropped later by the
                                // length check.
                                k = "";
                                String line = br.readLine();
                                if (line == null)
                                    break db;
                                // The key is the text between the first two double quotes, e.g.
                                // `<string name="ok">OK</string>` gives "ok". string-array lines
                                // and comments that mention string are not string lines.
                                if (line.contains("<string "))
                                    k = line.split("\"")[1];
                                else if (line.contains("--"))
                                    k = line.replace("<!", "").replace(">", "").trim();

                                if (!keys.contains(k))
                                    keys.add(k);

                            }
                            br.close();
                            fr.close();
                        }

                        // "values" has no hyphen, so the base directory never enters this branch;
                        // every hyphenated directory that holds a strings file becomes a language
                        // column.
                        if (f.getName().contains("-")) {
                            FileReader fr = new FileReader(s);
                            BufferedReader br = new BufferedReader(fr);

                            String lang = f.getName().split("-")[1];

                            // The existing map is reused, so several files or directories with the
                            // same code, such as values-pt and values-pt-rBR, merge into one
                            // column and later texts overwrite earlier ones.
                            Map<String, String> mapLang = mapLangKeyValue.get(lang);
                            if (mapLang == null)
                                mapLang = new HashMap<>();
                            mapLangKeyValue.put(lang, mapLang);
                            String k;
                            db: while (true) {
                                k = "";
                                String line = br.readLine();
                                if (line == null)
                                    break db;
                                if (line.contains("<string ")) {
                                    k = line.split("\"")[1];

                                    // The text is all between the opening tag and "</string>", so
                                    // inner tags such as <b> stay in it.
                                    mapLang.put(k, line.replaceFirst(".*?<string[^>]*>", "").replaceFirst("</string>.*", ""));
                                } else if (line.contains("--"))
                                    k = line.replace("<!", "").replace(">", "").trim();

                                // A key found only in a translation still gets a row, with "BRAK!"
                                // in every other language.
                                if (!keys.contains(k))
                                    keys.add(k);
                            }
                            br.close();
                            fr.close();
                        }
                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        // The column order comes once from the HashMap key set; it is unspecified but the same for
        // the header and every row.
        List<String> langs = new ArrayList<>(mapLangKeyValue.keySet());
        // "Nazwa" heads the key column; GenerujXmlZCsv skips that first header cell.
        sb.append("Nazwa").append(";");
        for (String lang : langs)  {
            sb.append(lang).append(";");
        }
        sb.append("\n");

        for (String key : keys) {

            // Drops "" and one-character keys, which come from lines that are neither strings nor
            // comments.
            if (key.length() < 2)
                continue;
            sb.append(cell(key)).append(";");

            for (String lang : langs) {
                String str = mapLangKeyValue.get(lang).get(key);
                // A comment marker such as "-- Menu --" has no text in any language and gets an
                // empty cell, while a real key missing from a language gets "BRAK!".
                if (str == null && key.contains("--")) {
                    str = "";
                } else if (str == null)
                    str = "BRAK!";

                sb.append(cell(str)).append(";");
            }

            sb.append("\n");
        }






       FileWriter fw = new FileWriter(new File("translations.csv"));

        fw.write(sb.toString());
        fw.close();

        System.out.println(sb.toString());

    }

    /** A cell holding ';' or '"' is put in double quotes with inner quotes doubled, as GenerujXmlZCsv reads it. */
    static String cell(String s) {
        // For example, a;b becomes "a;b" and say "hi" becomes "say ""hi""".
        return s.contains(";") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }
}
