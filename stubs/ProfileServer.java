// Stand-in for the purchase/profile server (a billing service), for trying the demo's upgrade flow
// on this machine. It answers every request with "1", which the game reads as "not paid".
// Start: java stubs/ProfileServer.java [port]   (default port 8089)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ProfileServer implements HttpHandler {

    public void handle(HttpExchange exchange) throws IOException {
        System.out.println("request: " + exchange.getRequestURI());
        byte[] reply = "1".getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ProfileServer());
        server.start();
        System.out.println("profile stand-in on http://127.0.0.1:" + port + "/ answers 1 (not paid)");
    }
}
