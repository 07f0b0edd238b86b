// Stand-in for the game's pay server.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    public static final Map<String, String> delivered = new ConcurrentHashMap<String, String>();

    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/deliver", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 400;
                try {
                    JSONObject purchase = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    delivered.putIfAbsent(purchase.getString("purchaseToken"), purchase.getString("inAppPurchaseData"));
                    status = 200;
                } catch (Exception e) {
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/deliver";
    }
}
