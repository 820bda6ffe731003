package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's server, which can't be had here. It answers the app's requests
 * ({@code GET /api/app/?Params=command~key\u0152value~...}) from the rows of school-data.txt beside
 * it and from what it is sent, and serves the files below its folder (images/, file/, staff/,
 * tutorial/). Run from the project's folder: {@code java stubs/SchoolServer.java [port]}; the
 * default port, 8080, is the one the app's Common.Url names.
 */
public class SchoolServer {
    /** Each row: "kind" and its columns, in the order the data file gives them. */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Path dir;
    private final HttpServer server;

    public SchoolServer(int port, Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("school-data.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                add(line);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs"));
        System.out.println("School server stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds one row, written as in the data file: kind|Column=value|Column=value... */
    public synchronized void add(String line) {
        String[] parts = line.split("\\|");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("kind", parts[0].trim());
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            row.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
        }
        rows.add(row);
    }

    /** The rows of a kind whose columns agree with every request value they have a column for. */
    private synchronized List<Map<String, String>> select(String kind, Map<String, String> params) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = row.get("kind").equals(kind);
            for (Map.Entry<String, String> column : row.entrySet()) {
                String wanted = params.get(column.getKey().toLowerCase());
                match &= wanted == null || wanted.equals(column.getValue());
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("/api/app/") || path.startsWith("/file/reportCard/")) {
                String request = URLDecoder.decode(query.replaceFirst("^Params=", ""), StandardCharsets.UTF_8);
                String[] pairs = request.split("~");
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 1; i < pairs.length; i++) {
                    String[] kv = pairs[i].split("\u0152", 2);
                    params.put(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
                }
                if (pairs[0].equals("reportcard")) {
                    reportCard(ex, params);
                } else {
                    reply(ex, 200, "text/xml", "###" + answer(pairs[0], params) + "###");
                }
            } else if (path.equals("/staff/login")) {
                staffLogin(ex, query);
            } else {
                Path file = dir.resolve(path.substring(1) + (path.endsWith("/") ? "index.html" : "")).normalize();
                if (!file.startsWith(dir.normalize()) || !Files.isRegularFile(file)) {
                    reply(ex, 404, "text/plain", "Not found");
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                String type = Files.probeContentType(file);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The DataSet reply to one command. */
    private String answer(String command, Map<String, String> p) {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        switch (command) {
            case "getlogin":
                for (Map<String, String> pupil : select("pupil", p)) {
                    if (pupil.get("pwd").equals(p.get("password"))) {
                        table(xml, "Table", pupil);
                        for (Map<String, String> slide : select("slide", p)) {
                            table(xml, "Table1", slide);
                        }
                        for (Map<String, String> school : select("school", p)) {
                            table(xml, "Table2", school);
                        }
                    }
                }
                break;
            case "gsibling":
                Map<String, String> byId = new LinkedHashMap<>();
                byId.put("studentid", p.get("studentid"));
                for (Map<String, String> pupil : select("pupil", byId)) {
                    Map<String, String> family = new LinkedHashMap<>(p);
                    family.remove("studentid");
                    family.put("familyid", pupil.getOrDefault("FamilyID", ""));
                    for (Map<String, String> s : select("pupil", family)) {
                        if (!s.get("StudentID").equals(pupil.get("StudentID"))) {
                            table(xml, "Table", columns(s, "StudentID", "StudentID", "Name", "StudentName",
                                    "RollNo", "RollNo", "UserName", "Username", "Password", "pwd"));
                        }
                    }
                }
                break;
            case "searchbook":
                String title = p.remove("title").toLowerCase();
                for (Map<String, String> book : select("book", p)) {
                    if (book.get("Title").toLowerCase().contains(title)) {
                        table(xml, "Table", book);
                    }
                }
                break;
            case "applyleave":
                long days = ChronoUnit.DAYS.between(LocalDate.parse(p.get("fromdate")), LocalDate.parse(p.get("todate"))) + 1;
                if (days < 1) {
                    message(xml, "Leave refused: the to date is before the from date.");
                } else {
                    add("leave|" + joined(p));
                    message(xml, "Leave applied for " + days + " day(s).");
                }
                break;
            case "addfeedback":
                add("feedback|" + joined(p));
                message(xml, "Thank you for your feedback.");
                break;
            default:
                for (Map<String, String> row : select(command, p)) {
                    table(xml, "Table", row);
                }
        }
        return xml.append("</NewDataSet>").toString();
    }

    private static Map<String, String> columns(Map<String, String> row, String... namesAndSources) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < namesAndSources.length; i += 2) {
            out.put(namesAndSources[i], row.get(namesAndSources[i + 1]));
        }
        return out;
    }

    private static String joined(Map<String, String> p) {
        StringBuilder s = new StringBuilder();
        p.forEach((k, v) -> s.append(s.length() == 0 ? "" : "|").append(k).append('=').append(v.replace('|', '/')));
        return s.toString();
    }

    private static void message(StringBuilder xml, String text) {
        table(xml, "Table", Map.of("Message", text));
    }

    private static void table(StringBuilder xml, String name, Map<String, String> row) {
        xml.append('<').append(name).append('>');
        row.forEach((k, v) -> {
            if (!k.equals("kind")) {
                xml.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;")
                        .replace(">", "&gt;")).append("</").append(k).append('>');
            }
        });
        xml.append("</").append(name).append('>');
    }

    /** A pupil's report card for one term, from the marks rows. */
    private void reportCard(HttpExchange ex, Map<String, String> p) throws IOException {
        List<Map<String, String>> marks = select("marks", p);
        if (marks.isEmpty()) {
            reply(ex, 404, "text/plain", "No report card");
            return;
        }
        StringBuilder card = new StringBuilder("Report card, term " + p.get("termid") + ", pupil " + p.get("studentid") + "\n");
        for (Map<String, String> m : marks) {
            card.append(m.get("Subject")).append(": ").append(m.get("Marks")).append('\n');
        }
        reply(ex, 200, "text/plain", card.toString());
    }

    /** The staff sign-in form's answer: the staff member's name, or a refusal. */
    private void staffLogin(HttpExchange ex, String query) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        for (Map<String, String> staff : select("staff", Map.of())) {
            if (staff.get("Username").equals(form.get("username")) && staff.get("pwd").equals(form.get("password"))) {
                reply(ex, 200, "text/html", "<html><body><h1>Welcome, " + staff.get("Name") + "</h1></body></html>");
                return;
            }
        }
        reply(ex, 403, "text/html", "<html><body><h1>Invalid username or password</h1></body></html>");
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
