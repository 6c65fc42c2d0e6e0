package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in OPDS catalog server: on 127.0.0.1 it serves a folder of books as OPDS feeds, one for
 * each folder (/feed/PATH), and the books themselves (/book/PATH).
 * Run: java -cp target/test-classes stubs.OpdsServer FOLDER PORT
 */
public final class OpdsServer {

    public static HttpServer start(final File root, final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            final File file = new File(root, path.replaceFirst("^/(feed|book)/?", ""));
            if (path.startsWith("/book/") && file.isFile()) {
                send(exchange, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else if (path.startsWith("/feed") && file.isDirectory()) {
                send(exchange, "application/atom+xml;profile=opds-catalog", feed(root, file).getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String feed(final File root, final File folder) {
        // The feed carries only a title, and each entry only a title and one link, while Atom,
        // which OPDS builds on, also requires id and updated elements.
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>")
                .append(folder.getName()).append("</title>");
        for (final File f : folder.listFiles()) {
            final String rel = root.toURI().relativize(f.toURI()).getPath();
            xml.append("<entry><title>").append(f.getName()).append("</title><link ").append(f.isDirectory()
                    ? "rel=\"subsection\" type=\"application/atom+xml;profile=opds-catalog\" href=\"/feed/"
                    : "rel=\"http://opds-spec.org/acquisition\" type=\"application/octet-stream\" href=\"/book/")
                    .append(rel).append("\"/></entry>");
        }
        return xml.append("</feed>").toString();
    }

    private static void send(final HttpExchange exchange, final String type, final byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(final String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
