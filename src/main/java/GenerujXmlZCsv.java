import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerujXmlZCsv {
    private static Collection<StringBuilder> values;

    public static void main(String[] args) throws Exception {

        FileReader fr = null;
        try {
            fr = new FileReader("translations.csv");
            BufferedReader br = new BufferedReader(fr);

            List<String> langs = new ArrayList<>();
            Map<String, StringBuilder> langStringBuilder = new HashMap<>();

            String line;
            int numberOfLine = 0;
            while ((line = br.readLine()) != null) {

                System.out.println("Linia " + line);

                // The header row is read first and sets the languages and their order for every
                // later row.
                if (numberOfLine == 0) {
                    int c = 0;
                    for (String l : line.split(";")) {
                        c++;
                        // Skips the key column header "Nazwa".
                        if (c == 1)
                            continue;
                        if (l.trim().length() == 0)
                            continue;
                        langs.add(l);
                    }

                    for (String lang : langs) {
                        // Each document starts with the XML declaration and the opening tag; the
                        // closing tag is added only after the last row.
                        langStringBuilder.put(lang, new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>"));
                    }

                } else {
                    // A ';' inside a quoted cell does not split; the cell loses its quotes and
                    // doubled inner quotes become one, as GenerujPlikiJezykowe writes them.
                    String[] valuesOfLine = line.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                    // For example, the cell "a;""b""" becomes a;"b".
                    for (int i = 0; i < valuesOfLine.length; i++)
                        if (valuesOfLine[i].startsWith("\""))
                            valuesOfLine[i] = valuesOfLine[i].substring(1, valuesOfLine[i].length() - 1).replace("\"\"", "\"");

                    System.out.println("Split " + valuesOfLine.length + " -> " + valuesOfLine);

                    String key = valuesOfLine[0];

                    for (int j = 0; j < langs.size(); j++) {

                        StringBuilder currentLangStringBuilder = langStringBuilder.get(langs.get(j));

                        // A marker such as "-- Menu --" loses its dashes and becomes "<!-- Menu
                        // -->", written after two blank lines in every language.
                        if (key.startsWith("--") || key.startsWith("/*")) {
                            currentLangStringBuilder.append("\n\n<!--").append(key.replace("/*", "").replace("*/", "").replace("--", "")).append("-->");
                        } else {
                            // String.split drops trailing empty cells, so a shorter row skips the
                            // later languages instead of indexing past the array.
                            if (valuesOfLine.length > j + 1)
                                currentLangStringBuilder.append("\n<string name=\"").append(key).append("\">").append(valuesOfLine[j + 1]).append("</string>");
                        }

                    }

                }

                numberOfLine++;
            }

            for (String lang : langStringBuilder.keySet()) {
                System.out.println("Jezyk: " + lang);
                StringBuilder sb = langStringBuilder.get(lang);
                sb.append("\n</resources>");

                System.out.println(sb.toString());

                // The code is lower-cased, so a column "DE" goes to res/values-de/strings.xml
                // under the working directory, not under app/src/main/res.
                File f = new File("res/values-" + lang.toLowerCase() + "/strings.xml");
                new File("res/values-" + lang.toLowerCase()).mkdirs();
                if(!f.exists())
                {
                    f.createNewFile();
                }
                // FileWriter truncates an existing file, so each run fully replaces it.
                FileWriter fw = new FileWriter(f);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(sb.toString());
                bw.close();
                fw.close();
            }

        } catch (Exception e) {
            // Files written before the failure stay on disk.
            e.printStackTrace();
        } finally {
            if (fr != null)
                fr.close();
        }
    }
}
