// Stand-in for the outside landing page site, which can't be reached here: serves the files of
// stubs/site as text/html, the request path naming the file, and 404 for a path with no file.
// Start it from the project's root with `java stubs/LandingSite.java PORT` and reach it through -Dhttp.proxyHost/-Dhttp.proxyPort.

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class LandingSite {

	public static void main(String[] args) throws Exception {
		File site = new File("stubs/site");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			File page = new File(site, exchange.getRequestURI().getPath());
			if (page.isFile()) {
				byte[] body = Files.readAllBytes(page.toPath());
				exchange.getResponseHeaders().set("Content-Type", "text/html");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}
}
