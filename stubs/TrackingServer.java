import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the outside ad and analytics tracking server, which cannot be had here (Java SE,
 * not part of the MIDlet). On 127.0.0.1 it answers a POST with the lines of its reply file and a
 * session id in X-VSERV-CONTEXT (the one it was sent, else a new one), answers a GET with the
 * file of that path beside the reply file (an empty 200 where there is none, as for a tracking
 * hit), or with a 302 to URL for a query "redirect=URL". It prints a line for every request.
 *
 * Usage: java -cp target/classes TrackingServer [port, 8580] [reply file, stubs/tracking/reply.txt]
 */
public class TrackingServer {

    private static int sessions;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8580;
        File reply = new File(args.length > 1 ? args[1] : "stubs/tracking/reply.txt");
        start(port, reply);
        System.out.println("tracking server on http://127.0.0.1:" + port + "/ replying with " + reply);
    }

    static HttpServer start(int port, File reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, reply));
        server.start();
        return server;
    }

    private static synchronized void answer(HttpExchange exchange, File reply) throws IOException {
        URI uri = exchange.getRequestURI();
        String session = exchange.getRequestHeaders().getFirst("X-VSERV-CONTEXT");
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        System.out.println(exchange.getRequestMethod() + " " + uri + " body=" + body + " X-VSERV-CONTEXT=" + session);
        int status = 200;
        byte[] out = new byte[0];
        String query = uri.getRawQuery();
        if (query != null && query.startsWith("redirect=")) {
            status = 302;
            exchange.getResponseHeaders().set("Location", URLDecoder.decode(query.substring(9), "UTF-8"));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("X-VSERV-CONTEXT", session != null ? session : "session-" + ++sessions);
            out = Files.readAllBytes(reply.toPath());
        } else {
            File file = new File(reply.getAbsoluteFile().getParentFile(), uri.getPath());
            if (file.isFile()) {
                out = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1;) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
