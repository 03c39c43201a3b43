/*
 * Stand-in for the app's wallpaper host: a small HTTP server on 127.0.0.1 that serves the files of
 * a folder (stubs/wallpaperhost/files by default). In JSON files "{host}" stands for its own address.
 * Starting it points the app's two address settings at it.
 */
package wallpaperhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WallpaperHost {
    public static final String LIST_URL_SETTING = "wallpapers.list.url";
    public static final String MORE_APPS_URL_SETTING = "wallpapers.moreapps.url";

    private final HttpServer server;
    private final String address;

    private WallpaperHost(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = new byte[0];
                int status = 404;
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().endsWith(".json")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{host}", address).getBytes(StandardCharsets.UTF_8);
                    }
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty(LIST_URL_SETTING, address + "/wallpapers.json");
        System.setProperty(MORE_APPS_URL_SETTING, address + "/more_apps.json");
    }

    public static WallpaperHost start() throws IOException {
        return start(new File("stubs/wallpaperhost/files"));
    }

    public static WallpaperHost start(File folder) throws IOException {
        return new WallpaperHost(folder);
    }

    public String getAddress() {
        return address;
    }

    public void stop() {
        server.stop(0);
    }
}
