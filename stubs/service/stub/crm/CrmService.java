// Stand-in for the CRM web service that model/SoapNetworkManager calls: SOAP 1.1, one action per
// request, JSON in requestJson, answer {"code":..,"result":..}. Data is kept in memory (Store).
package stub.crm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrmService {
    public interface Action { Object run(JsonObject request); }

    /** Thrown by an action to answer with a code other than "1000"; the message is the result. */
    public static class Refusal extends RuntimeException {
        final String code;
        public Refusal(String code, String message) { super(message); this.code = code; }
    }

    static final String NS = "http://webservice.vendor.example", SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    public final Store store = new Store();
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("CRM stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).getUrl());
    }

    /** Port 0 takes a free port. */
    public static CrmService start(int port) throws IOException {
        CrmService s = new CrmService();
        Accounts.register(s);
        Babies.register(s);
        Growth.register(s);
        Social.register(s);
        Points.register(s);
        // Binds to the loopback address only, so only programs on the same machine can reach this
        // stub, unlike the real service, which the app reaches over the network.
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/services/MainService", s::handle);
        s.server.createContext("/review", s::review);
        s.server.start();
        return s;
    }

    public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/MainService"; }

    public void stop() { server.stop(0); }

    void on(String action, Action handler) { actions.put(action, handler); }

    void log(String line) { log.add(line); System.out.println(line); }

    /**
     * No message is sent: the text only goes to the log and standard output, where lastSms reads
     * the code or password back, unlike the real service, which texts it to the phone.
     */
    void sms(String mobile, String text) { log("SMS to " + mobile + ": " + text); }

    /** Last word of the last SMS sent to mobile (a check code or a password), or null. */
    public String lastSms(String mobile) {
        for (int i = log.size() - 1; i >= 0; i--) {
            String l = log.get(i);
            if (l.startsWith("SMS to " + mobile + ": ")) return l.substring(l.lastIndexOf(' ') + 1);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String out;
        int status = 200;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node n = f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0).getFirstChild();
            while (n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
            String action = n.getLocalName();
            NodeList p = ((Element) n).getElementsByTagNameNS("*", "requestJson");
            JsonObject request = p.getLength() == 0 ? new JsonObject() : JsonParser.parseString(p.item(0).getTextContent()).getAsJsonObject();
            Action a = actions.get(action);
            if (a == null) throw new IllegalArgumentException("unknown action " + action);
            String answer = answer(a, request);
            log(action + " -> " + answer);
            out = "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><ns:" + action + "Response xmlns:ns=\"" + NS
                    + "\"><return>" + esc(answer) + "</return></ns:" + action + "Response></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            status = 500;
            log("fault: " + e);
            out = "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** The product review page that queryInternetAddress points at, for the barcode in its query. */
    private void review(HttpExchange ex) throws IOException {
        String q = String.valueOf(ex.getRequestURI().getQuery()), code = q.replaceAll(".*barcode=([^&]*).*", "$1");
        byte[] b = ("<html><body><h3>商品评价</h3><p>条码：" + esc(q.contains("barcode=") ? code : "") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** A request carrying a session id never given out gets "9000"; a JSON result is sent as a JSON string. */
    private String answer(Action a, JsonObject request) {
        JsonObject o = new JsonObject();
        try {
            if (request.has("sessionid") && store.member(request) == null) throw new Refusal("9000", "登录已失效，请重新登录");
            Object r = a.run(request);
            o.addProperty("code", "1000");
            o.addProperty("result", r instanceof JsonElement ? r.toString() : String.valueOf(r));
        } catch (Refusal e) {
            o.addProperty("code", e.code);
            o.addProperty("result", e.getMessage());
        }
        return o.toString();
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
