/*
 * Stand-in for the app's CMS (servAvikoPRO.qbpage), run on this machine by the start command and
 * by the tests. It answers the actions CmsConnector sends (POST body or query string) from the
 * small data set in stubs/cms/data: regions pointing at the stand-in itself, package dates,
 * gzipped product packages and sellers per region and language, news cards per client type whose
 * dates hold today, articles, registered clients kept in memory, photo dates per resolution and
 * the stored photos, packshots, recipe photos and recipe PDFs; plain GET paths (/res/... and the
 * sellers' photo paths) serve the files under data/www.
 */
package cmsstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

public class CmsStub {

	public static final int DOMYSLNY_PORT = 8089;
	public static final String DOMYSLNE_DANE = "stubs/cms/data";

	/** A client registered with REJESTRUJ_KLIENTA. */
	public static class Klient {
		private final String token;
		private final String userType;

		Klient(String token, String userType) {
			this.token = token;
			this.userType = userType;
		}

		public String getToken() {
			return token;
		}

		public String getUserType() {
			return userType;
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dane;
	private final Gson gson = new Gson();
	private final Map<Long, Klient> klienci = new ConcurrentHashMap<>();
	private final AtomicLong nastepneId = new AtomicLong(1001);

	private CmsStub(int port, File dane) throws IOException {
		this.dane = dane;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "cms-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::obsluz);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1 with the data in stubs/cms/data; port 0 takes a free port. */
	public static CmsStub start(int port) throws IOException {
		return start(port, new File(System.getProperty("cms.data", DOMYSLNE_DANE)));
	}

	public static CmsStub start(int port, File dane) throws IOException {
		return new CmsStub(port, dane);
	}

	/** E.g. "http://127.0.0.1:8089": the value for the cms.address property. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The registered clients by id (a live view). */
	public Map<Long, Klient> getKlienci() {
		return klienci;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cms.port", DOMYSLNY_PORT);
		CmsStub stub = start(port);
		System.out.println("CMS stand-in at " + stub.getAddress() + " (data: " + stub.dane.getAbsolutePath() + ")");
	}

	private void obsluz(HttpExchange ex) throws IOException {
		try {
			String sciezka = ex.getRequestURI().getPath();
			if (sciezka.equals("/servAvikoPRO.qbpage")) {
				Map<String, String> p = parametry(ex.getRequestURI().getRawQuery());
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				ex.getRequestBody().transferTo(body);
				for (Map.Entry<String, String> e : parametry(body.toString(StandardCharsets.UTF_8.name())).entrySet()) {
					p.putIfAbsent(e.getKey(), e.getValue());
				}
				akcja(ex, p);
			} else {
				wyslijPlik(ex, new File(dane, "www"), sciezka.substring(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			wyslij(ex, 500, "text/plain", ("ERROR: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** First value wins, e.g. when a photo query already carries lang and CmsConnector adds it again. */
	private static Map<String, String> parametry(String zapytanie) throws IOException {
		Map<String, String> p = new HashMap<>();
		if (zapytanie == null || zapytanie.isEmpty()) {
			return p;
		}
		for (String para : zapytanie.split("&")) {
			int i = para.indexOf('=');
			String klucz = URLDecoder.decode(i < 0 ? para : para.substring(0, i), "UTF-8");
			String wartosc = i < 0 ? "" : URLDecoder.decode(para.substring(i + 1), "UTF-8");
			p.putIfAbsent(klucz, wartosc);
		}
		return p;
	}

	private void akcja(HttpExchange ex, Map<String, String> p) throws IOException {
		String action = p.getOrDefault("action", "");
		String region = p.getOrDefault("region", "");
		// CmsConnector sends the language upper-cased with "CS" as "CZ"; the data files use "cs".
		String lang = p.getOrDefault("lang", "EN").toLowerCase().replace("cz", "cs");
		switch (action) {
			case "GET_REGIONS": {
				JsonArray regiony = JsonParser.parseString(czytaj("regiony.json")).getAsJsonArray();
				for (JsonElement r : regiony) {
					r.getAsJsonObject().addProperty("serverUrl", getAddress());
				}
				wyslijJson(ex, regiony.toString());
				return;
			}
			case "GET_CREATE_PACKAGE_DATE": {
				JsonElement data = datyPaczek().get(region);
				wyslij(ex, 200, "text/plain; charset=UTF-8", (data == null ? "" : data.getAsString()).getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "GET_PRODUCTS": {
				File plik = new File(dane, "paczki/" + region + "_" + lang + ".json");
				if (!plik.isFile()) {
					wyslij(ex, 404, "text/plain", "ERROR: no package".getBytes(StandardCharsets.UTF_8));
					return;
				}
				byte[] json = Files.readAllBytes(plik.toPath());
				if ("true".equals(p.get("compress"))) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
						gz.write(json);
					}
					wyslij(ex, 200, "application/octet-stream", out.toByteArray());
				} else {
					wyslij(ex, 200, "application/json; charset=UTF-8", json);
				}
				return;
			}
			case "GET_SPRZEDAWCY": {
				File plik = new File(dane, "sprzedawcy/" + region + "_" + lang + ".json");
				if (!plik.isFile()) {
					wyslij(ex, 404, "text/plain", "ERROR: no sellers".getBytes(StandardCharsets.UTF_8));
					return;
				}
				wyslij(ex, 200, "application/json; charset=UTF-8", Files.readAllBytes(plik.toPath()));
				return;
			}
			case "GET_KARTY_AKTUALNOSCI": {
				wyslijJson(ex, kartyAktualnosci(region, p.getOrDefault("userType", "")).toString());
				return;
			}
			case "GET_ARTYKUL": {
				for (JsonElement a : JsonParser.parseString(czytaj("artykuly.json")).getAsJsonArray()) {
					if (a.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
						wyslijJson(ex, a.toString());
						return;
					}
				}
				wyslij(ex, 404, "text/plain", "ERROR: no article".getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "REJESTRUJ_KLIENTA": {
				String userId = p.getOrDefault("userId", "");
				Long id = userId.isEmpty() ? nastepneId.getAndIncrement() : Long.valueOf(userId);
				klienci.put(id, new Klient(p.get("gcm"), p.get("userType")));
				wyslij(ex, 200, "text/plain", id.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "USUN_KLIENTA": {
				String userId = p.getOrDefault("userId", "");
				if (!userId.isEmpty()) {
					klienci.remove(Long.valueOf(userId));
				}
				wyslij(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "GIVE_ME_PHOTO_SIZES": {
				String rozdzielczosc = p.getOrDefault("resolution", "");
				if (!rozdzielczosc.equals("WXGA") && !rozdzielczosc.equals("FHD")) {
					wyslij(ex, 200, "text/plain", "ERROR: unknown resolution".getBytes(StandardCharsets.UTF_8));
					return;
				}
				JsonObject transfer = new JsonObject();
				JsonElement data = datyPaczek().get(region);
				if (data != null) {
					transfer.add("versionDate", data);
				}
				transfer.add("photosDates", datyPlikow(rozdzielczosc + "/f0"));
				transfer.add("packshotsDates", datyPlikow(rozdzielczosc + "/p0"));
				transfer.add("inspirationsPhotoDates", datyPlikow(rozdzielczosc + "/i0"));
				wyslijJson(ex, transfer.toString());
				return;
			}
			case "GET_PHOTO":
				wyslijPlik(ex, new File(dane, "pliki/" + p.get("resolution") + "/f0"), p.get("name"));
				return;
			case "GET_PACKSHOT":
				wyslijPlik(ex, new File(dane, "pliki/" + p.get("resolution") + "/p0"), p.get("name"));
				return;
			case "GET_INSPIRATION_PHOTO":
				wyslijPlik(ex, new File(dane, "pliki/" + p.get("resolution") + "/i0"), p.get("name"));
				return;
			case "GET_INSPIRATION_PDF":
				wyslijPlik(ex, new File(dane, "pliki/pdf"), p.get("name"));
				return;
			default:
				wyslij(ex, 400, "text/plain", ("ERROR: unknown action " + action).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The region's cards shown to the client type (karty/<region>_typy_klientow.json maps card id
	 * to types) whose dataOd..dataDo holds now; a missing date leaves that end open.
	 */
	private JsonArray kartyAktualnosci(String region, String userType) throws IOException {
		JsonArray wynik = new JsonArray();
		File plik = new File(dane, "karty/" + region + ".json");
		if (!plik.isFile()) {
			return wynik;
		}
		JsonObject typy = JsonParser.parseString(czytaj("karty/" + region + "_typy_klientow.json")).getAsJsonObject();
		Calendar teraz = Calendar.getInstance();
		for (JsonElement e : JsonParser.parseString(czytaj("karty/" + region + ".json")).getAsJsonArray()) {
			JsonObject karta = e.getAsJsonObject();
			JsonArray typyKarty = typy.getAsJsonArray(karta.get("id").getAsString());
			if (typyKarty == null || !typyKarty.contains(new JsonPrimitive(userType))) {
				continue;
			}
			Calendar od = karta.has("dataOd") ? gson.fromJson(karta.get("dataOd"), Calendar.class) : null;
			Calendar doKiedy = karta.has("dataDo") ? gson.fromJson(karta.get("dataDo"), Calendar.class) : null;
			if ((od == null || !od.after(teraz)) && (doKiedy == null || !doKiedy.before(teraz))) {
				wynik.add(karta);
			}
		}
		return wynik;
	}

	private JsonObject datyPaczek() throws IOException {
		return JsonParser.parseString(czytaj("daty_paczek.json")).getAsJsonObject();
	}

	private JsonObject datyPlikow(String folder) {
		Map<String, Long> daty = new TreeMap<>();
		File[] pliki = new File(dane, "pliki/" + folder).listFiles();
		if (pliki != null) {
			for (File f : pliki) {
				daty.put(f.getName(), f.lastModified());
			}
		}
		return gson.toJsonTree(daty).getAsJsonObject();
	}

	private String czytaj(String nazwa) throws IOException {
		return new String(Files.readAllBytes(new File(dane, nazwa).toPath()), StandardCharsets.UTF_8);
	}

	private void wyslijPlik(HttpExchange ex, File katalog, String nazwa) throws IOException {
		File plik = nazwa == null ? null : new File(katalog, nazwa);
		if (plik == null || !plik.isFile() || !plik.getCanonicalPath().startsWith(katalog.getCanonicalPath() + File.separator)) {
			wyslij(ex, 404, "text/plain", "ERROR: not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = plik.getName().toLowerCase();
		String typ = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
		wyslij(ex, 200, typ, Files.readAllBytes(plik.toPath()));
	}

	private void wyslijJson(HttpExchange ex, String json) throws IOException {
		wyslij(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void wyslij(HttpExchange ex, int kod, String typ, byte[] tresc) throws IOException {
		ex.getResponseHeaders().set("Content-Type", typ);
		// -1: no body at all (an empty answer, e.g. a region without a package date).
		ex.sendResponseHeaders(kod, tresc.length == 0 ? -1 : tresc.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(tresc);
		}
	}
}
