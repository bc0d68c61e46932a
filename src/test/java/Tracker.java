import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

/** Runs the tracking server stand-in on a free port with a reply file of the test's own. */
final class Tracker {

    /** The lines the server printed, one a request. */
    static final List<String> requests = new Vector<String>();
    static File folder;
    static int port;
    static HttpServer server;

    static void start() throws IOException {
        folder = Files.createTempDirectory("tracking").toFile();
        // Wraps System.out to keep the server's printed request lines; other output passes
        // through.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line.startsWith("GET ") || line.startsWith("POST ")) {
                    requests.add(line);
                }
                super.println(line);
            }
        });
        // Port 0 lets the system pick a free port; the real one is read back.
        server = TrackingServer.start(0, new File(folder, "reply.txt"));
        port = server.getAddress().getPort();
    }

    static String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    static void reply(String... lines) throws IOException {
        // Lines are joined with \n and have no trailing newline; reply("") writes an empty file.
        Files.write(new File(folder, "reply.txt").toPath(), String.join("\n", lines).getBytes("UTF-8"));
    }
}
