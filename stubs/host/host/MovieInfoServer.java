/*
 * Stand-in for the OMDB (www.omdbapi.com) and TMDB (api.themoviedb.org, image.tmdb.org) web
 * services, which cannot be reached here: a local HTTP server that answers IMDBIDFinder's requests
 * by searching the films of a data file (stubs/host/films.json), and answers each film's poster and
 * backdrop link with the placeholder image beside that file (poster.png). A run points the app at
 * it with the system property IMDBIDFinder.SERVER_SETTING.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MovieInfoServer implements HttpHandler {
    private final HttpServer server;
    private final JSONArray films;
    private final byte[] poster;

    public MovieInfoServer(final String dataFile) throws IOException, JSONException {
        films = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        poster = Files.readAllBytes(Paths.get(dataFile).resolveSibling("poster.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getAddress() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/t/p/")) {
            final int afterSize = path.indexOf('/', "/t/p/".length());
            sendImage(exchange, afterSize < 0 ? "" : path.substring(afterSize));
            return;
        }
        // All query parameters are collected, but the API key is never checked, while OMDb and
        // TMDB refuse a request without a valid key.
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JSONObject reply;
        try {
            if (path.startsWith("/3/movie/")) {
                final JSONObject film = findById(path.substring("/3/movie/".length()));
                if (film == null) {
                    status = 404;
                    reply = new JSONObject().put("status_message", "The resource you requested could not be found.");
                } else {
                    reply = new JSONObject().put("poster_path", film.get("poster_path")).put("backdrop_path", film.get("backdrop_path"));
                }
            } else if (query.containsKey("i")) {
                final JSONObject film = findById(query.get("i"));
                reply = film == null ? notFound("Incorrect IMDb ID.") : details(film);
            } else {
                reply = search(query.get("s"), query.get("y"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        final byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The placeholder image for a film's poster or backdrop path, or a 404 for a path that no film has.
     */
    private void sendImage(final HttpExchange exchange, final String imagePath) throws IOException {
        boolean known = false;
        for (int i = 0; i < films.length(); i++) {
            known |= imagePath.equals(films.optJSONObject(i).optString("poster_path"))
                    || imagePath.equals(films.optJSONObject(i).optString("backdrop_path"));
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? poster.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (known) {
                out.write(poster);
            }
        }
    }

    /**
     * Films whose title holds the words of the query, of the given start year when there is one.
     */
    private JSONObject search(final String words, final String year) throws JSONException {
        final JSONArray found = new JSONArray();
        for (int i = 0; words != null && i < films.length(); i++) {
            final JSONObject film = films.getJSONObject(i);
            if (film.getString("Title").toLowerCase().contains(words.toLowerCase())
                    && (year == null || film.getString("Year").startsWith(year))) {
                found.put(new JSONObject().put("Title", film.get("Title")).put("Year", film.get("Year"))
                        .put("imdbID", film.get("imdbID")).put("Type", film.get("Type")));
            }
        }
        if (found.length() == 0) {
            return notFound("Movie not found!");
        }
        // Every match goes into one reply and any page parameter is ignored, whereas OMDb returns
        // search results ten to a page, with totalResults counting all pages.
        return new JSONObject().put("Search", found).put("totalResults", String.valueOf(found.length())).put("Response", "True");
    }

    private JSONObject details(final JSONObject film) throws JSONException {
        final JSONObject reply = new JSONObject(film.toString());
        reply.remove("poster_path");
        reply.remove("backdrop_path");
        return reply.put("Response", "True");
    }

    private JSONObject findById(final String id) throws JSONException {
        for (int i = 0; i < films.length(); i++) {
            if (films.getJSONObject(i).getString("imdbID").equals(id)) {
                return films.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject notFound(final String error) throws JSONException {
        return new JSONObject().put("Response", "False").put("Error", error);
    }

    private static Map<String, String> parseQuery(final String rawQuery) throws IOException {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
