/*
 * Tests GetInfoLandingPage against a loopback HTTP server that answers with fixed HTML strings
 * keyed by request path, and with 404 for any other path. The server starts once before all tests,
 * and its base URL is kept in static fields that every test shares. Tests that read console output
 * swap System.out or System.err and restore them in finally blocks.
 */
package crawlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GetInfoLandingPageTest {

	private static final Map<String, String> PAGES = Map.of(
			"/10-best-countries-entrepreneurs", "<title>T</title><meta name=description content=D><meta name=keywords content=K>",
			"/exact", "<meta name=twitter:title content=Sub><meta property=og:title content=Exact>",
			"/substring", "<title>T</title><meta name=twitter:title content=Sub>",
			"/element", "<title>Element</title><meta name=keywords content=k>",
			"/no-description", "<meta name=title content=A><meta name=keywords content=k>",
			"/none", "<p>nothing</p>");

	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String page = PAGES.get(exchange.getRequestURI().getPath());
			if (page != null) {
				byte[] body = page.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void mainPrintsTheLandingPageLineThroughTheProxy() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		// With this server as the HTTP proxy, any absolute URL main requests arrives here and only
		// its path is looked up; the expected "T D K" matches the entry for the countries page.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			GetInfoLandingPage.main(new String[0]);
		} finally {
			System.setOut(out);
			// Clearing the properties keeps later requests in the JVM from going through the
			// proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("T D K" + System.lineSeparator(), captured.toString());
	}

	@Test
	public void titleTakesExactTagsFirstThenSubstringTagsThenTheTitleElement() {
		// The three parts are joined by single spaces, so empty ones still leave their spaces:
		// "Exact" + " " + "" + " " + "" gives "Exact  ".
		assertEquals("Exact  ", GetInfoLandingPage.extractMetadata(base + "/exact"));
		assertEquals("Sub  ", GetInfoLandingPage.extractMetadata(base + "/substring"));
		assertEquals("Element  k", GetInfoLandingPage.extractMetadata(base + "/element"));
	}

	@Test
	public void missingDescriptionHasNoFallbackAndLeavesAGap() {
		assertEquals("A  k", GetInfoLandingPage.extractMetadata(base + "/no-description"));
	}

	@Test
	public void pageWithoutMetadataAndFailedFetchAreReported() {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			// A page with no tags yields two spaces and logs a message starting with "Failed",
			// while a 404 yields an empty string.
			assertEquals("  ", GetInfoLandingPage.extractMetadata(base + "/none"));
			assertTrue(captured.toString().startsWith("Failed"));
			assertEquals("", GetInfoLandingPage.extractMetadata(base + "/missing"));
			assertTrue(captured.toString().contains("Cannot connect to url"));
		} finally {
			System.setErr(err);
		}
	}
}
