// Stand-in for the app's API server, which this code does not hold. It keeps members (wallet
// balance, betting status), markets (status) and the admin betting limits, read from a JSON data
// file (stubs/api-data.json), and answers from them:
//   GET  /profileDetails?MemberId=ID  the member's profile, as a list ([] for an unknown member)
//   GET  /adminDetails                the betting limits, as a list
//   POST /openGame                    a bet's JSON: "closed" when its market is closed, otherwise the
//                                     bet's totalAmountGame is taken off the member's wallet: "success"
// Each request is printed with its body and answer. Start it from the project folder (gson from ~/.m2):
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/ApiServer.java [data file] [port]
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {

    private final JsonObject members, markets, admin;
    private final HttpServer server;
    private final PrintStream log;

    /** Serves the data file's members, markets and limits on this machine's loopback at port (0: a free one). */
    public ApiServer(Path dataFile, int port, PrintStream log) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        members = data.getAsJsonObject("members");
        markets = data.getAsJsonObject("markets");
        admin = data.getAsJsonObject("admin");
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/profileDetails", exchange -> answer(exchange, "", profile(exchange.getRequestURI().getQuery())));
        server.createContext("/adminDetails", exchange -> answer(exchange, "", list(admin).toString()));
        server.createContext("/openGame", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, body, openGame(body));
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String profile(String query) {
        String memberId = query == null ? "" : query.replaceFirst("^.*MemberId=([^&]*).*$", "$1");
        synchronized (this) {
            JsonObject member = members.getAsJsonObject(memberId);
            return (member == null ? new JsonArray() : list(member)).toString();
        }
    }

    private synchronized String openGame(String body) {
        JsonObject bet = JsonParser.parseString(body).getAsJsonObject();
        JsonObject member = members.getAsJsonObject(bet.get("MemberId").getAsString());
        String status;
        if (markets.has(bet.get("MarketId").getAsString())
                && markets.get(bet.get("MarketId").getAsString()).getAsString().equalsIgnoreCase("Close")) {
            status = "closed";
        } else if (member == null) {
            status = "unknown member";
        } else {
            int wallet = Integer.parseInt(member.get("member_wallet_balance").getAsString());
            int total = Integer.parseInt(bet.get("totalAmountGame").getAsString());
            member.addProperty("member_wallet_balance", String.valueOf(wallet - total));
            status = "success";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer.toString();
    }

    private static JsonArray list(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private void answer(HttpExchange exchange, String body, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " -> " + json);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/api-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ApiServer server = new ApiServer(data, port, System.out);
        System.out.println("API stand-in on http://localhost:" + server.getPort() + "/ with " + data);
    }
}
