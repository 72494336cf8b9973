// Stand-in for the weather site's WAP server, which can't be reached here: an HTTP server on
// 127.0.0.1 that answers each request with the WML page in the file named on its command line, read
// anew at each request. The MIDlet reaches it through the JVM's proxy settings, -Dhttp.proxyHost
// and -Dhttp.proxyPort, with no change to its URL.
// java stubs/WapServer.java stubs/wap.wml [port, 8080 if not given]

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WapServer
{
    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] page = Files.readAllBytes(Paths.get(args[0]));
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.out.println("WAP page " + args[0] + " on 127.0.0.1:" + port);
    }
}
