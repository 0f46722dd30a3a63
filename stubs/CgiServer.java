/*
 * STAND-IN, not part of the library: a small working replacement for the web-server (CGI) program
 * that the library's CGI, upload, download, log-file and banner-advert classes talk to.
 * JDK only. It listens on 127.0.0.1 and works from the folder it is given:
 *   command=list             the files of the folder as XML (filename, last modified in seconds)
 *   command=get&filename=F   the bytes of file F
 *   command=listNewAdverts   rows of adverts.txt (tab-separated: number, type, timestamp, data,
 *                            data2, delay) whose timestamp is after the field "since"
 *   action=upload            (multipart) stores the part "userfile" in the sub-folder "directory"
 *   anything else            echoes the fields it received as name/value rows
 *   a request for a path that names a file of the folder gets that file.
 * Rows are sent between "<!-- begin data" and "<!-- end data" lines as
 * <RS><tr><FS><td>v</td><FS><td>v</td><FS></tr></RS>.
 * Run: java stubs/CgiServer.java PORT FOLDER
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CgiServer {
    private final HttpServer server;
    private final File folder;

    public CgiServer(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CgiServer s = new CgiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("CgiServer on http://127.0.0.1:" + s.port() + "/ serving " + s.folder);
    }

    /** A file inside the folder, or null for a name that leaves it. */
    private File inFolder(String name) throws IOException {
        File f = new File(folder, name).getCanonicalFile();
        return f.getPath().startsWith(folder.getPath() + File.separator) ? f : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getPath(), "UTF-8");
            File file = path.length() > 1 ? inFolder(path.substring(1)) : null;
            if (file != null && file.isFile()) {
                reply(ex, 200, Files.readAllBytes(file.toPath()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), fields);
            }
            String command = text(fields, "command");
            if ("upload".equals(text(fields, "action"))) upload(ex, fields);
            else if ("list".equals(command)) list(ex);
            else if ("get".equals(command)) get(ex, text(fields, "filename"));
            else if ("listNewAdverts".equals(command)) adverts(ex, Long.parseLong(text(fields, "since")));
            else {
                List<String[]> rows = new ArrayList<String[]>();
                for (String name : fields.keySet()) rows.add(new String[] {name, text(fields, name)});
                rows(ex, rows);
            }
        } catch (Exception e) {
            reply(ex, 500, ("<html>\n<h1>Error</h1>\n<h3>" + e + "</h3>\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String text(Map<String, byte[]> fields, String name) {
        byte[] v = fields.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, byte[]> fields) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(name, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Each part: headers, a blank line, then its bytes up to the next boundary. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> fields) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length + 2;
            int next = indexOf(body, mark, start);
            int headEnd = next < 0 ? -1 : indexOf(body, blank, start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"") + 6;
            String name = headers.substring(n, headers.indexOf('"', n));
            int f = headers.indexOf("filename=\"") + 10;
            if (f >= 10) {
                String filename = headers.substring(f, headers.indexOf('"', f));
                fields.put(name + ".filename", new File(filename).getName().getBytes(StandardCharsets.UTF_8));
            }
            byte[] value = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            fields.put(name, value);
            pos = next;
        }
    }

    private void upload(HttpExchange ex, Map<String, byte[]> fields) throws IOException {
        File dir = inFolder(text(fields, "directory"));
        String name = text(fields, "userfile.filename");
        if (dir == null || name == null) throw new IOException("bad upload");
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), fields.get("userfile"));
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] {"OK", name});
        rows(ex, rows);
    }

    private void list(HttpExchange ex) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LogFileList>\n");
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (!f.isFile()) continue;
            xml.append("<Logfile><filename>").append(f.getName()).append("</filename><timestamp>")
               .append(f.lastModified() / 1000).append("</timestamp></Logfile>\n");
        }
        reply(ex, 200, xml.append("</LogFileList>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String filename) throws IOException {
        File f = filename == null ? null : inFolder(filename);
        if (f == null || !f.isFile()) {
            reply(ex, 404, ("<html>\n<h1>Error</h1>\n<h3>no file " + filename + "</h3>\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private void adverts(HttpExchange ex, long since) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        File f = new File(folder, "adverts.txt");
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] advert = line.split("\t", -1);
                if (advert.length == 6 && Long.parseLong(advert[2]) > since) rows.add(advert);
            }
        }
        rows(ex, rows);
    }

    private static void rows(HttpExchange ex, List<String[]> rows) throws IOException {
        StringBuilder html = new StringBuilder("<html>\n<!-- begin data -->\n");
        for (String[] row : rows) {
            html.append("<RS><tr>");
            for (String v : row) html.append("<FS><td>").append(v).append("</td>");
            html.append("<FS></tr></RS>\n");
        }
        html.append("<!-- end data -->\n</html>\n");
        reply(ex, 200, html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
