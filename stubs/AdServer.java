// Stand-in for the ad server that ADNet calls (api.adserver.example), which can't be had here.
// Run as: java stubs/AdServer.java PORT DIR
// It answers each POST to /apporder/NAME with the content of DIR/NAME.json, or an empty body when
// that file is absent, and prints each request's path and form fields.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AdServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path dir = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/apporder/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			List<String> fields = new ArrayList<>();
			for (String pair : form.split("&")) {
				if (!pair.isEmpty()) {
					fields.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
				}
			}
			System.out.println(exchange.getRequestMethod() + " " + path + " " + fields);
			Path file = dir.resolve(path.substring("/apporder/".length()) + ".json");
			byte[] body = "POST".equals(exchange.getRequestMethod()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("AdServer listening on http://127.0.0.1:" + server.getAddress().getPort() + ", answering from " + dir);
	}
}
