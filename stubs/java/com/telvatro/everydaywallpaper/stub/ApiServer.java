/*
 * Stands in for the two remote APIs the app calls, which can't be reached here: the Flickr REST API
 * (https://api.flickr.com/services/rest/, methods flickr.galleries.getList and
 * flickr.galleries.getPhotos, format=json&nojsoncallback=1) and the Unsplash API
 * (https://api.unsplash.com: /photos/random, /photos, /collections/{id}/photos, /search/photos and
 * each photo's download_location). It answers from catalogue.json beside it, in the shape the real
 * APIs use, and a call without the key parameter (api_key for Flickr, client_id for Unsplash) gets
 * the API's error answer. Every image URL in its answers points back at this server and returns a
 * small JPEG filled with the catalogue colour of the photo. A Flickr gallery's "url" is its cover
 * image (the app shows it when no primary_photo_server is given).
 *
 * Start: ApiServer.start() (any free loopback port) returns the base URL; set the system property
 * "everyday.api.base" to it and AppController.rewriteApiUrl sends the app's API calls here. From a
 * shell: java -cp <classes>:<gson jar> com.telvatro.everydaywallpaper.stub.ApiServer [port]
 */
package com.telvatro.everydaywallpaper.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {
    public static final String API_BASE_PROPERTY = "everyday.api.base";

    private static HttpServer server;
    private static String baseUrl;

    private final Catalogue catalogue;
    private final String base;
    private final Random random = new Random();

    private ApiServer(Catalogue catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
    }

    /** Starts the server once on a free loopback port and returns its base URL. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        System.setProperty("java.awt.headless", "true");
        Catalogue catalogue;
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        final ApiServer api = new ApiServer(catalogue, url);
        http.createContext("/", exchange -> {
            try {
                api.handle(exchange);
            } catch (RuntimeException e) {
                api.send(exchange, 500, "application/json", error("Internal server error"));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-api");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        server = http;
        baseUrl = url;
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in API server at " + url + " (run the app with -D" + API_BASE_PROPERTY + "=" + url + ")");
    }

    // ---- catalogue ----

    static class Catalogue {
        FlickrUser flickrUser;
        List<Album> flickrGalleries;
        List<Album> unsplashCollections;
    }

    static class FlickrUser {
        String id;
        String username;
    }

    static class Album {
        String id;
        String title;
        String description;
        List<Item> photos;
    }

    static class Item {
        String id;
        String title;
        String owner;
        String user;
        String color;
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/img/")) {
            image(exchange, path);
        } else if (path.equals("/services/rest") || path.equals("/services/rest/")) {
            flickr(exchange, query);
        } else {
            unsplash(exchange, path, query);
        }
    }

    private void flickr(HttpExchange exchange, Map<String, String> query) throws IOException {
        String method = query.get("method");
        JsonObject answer;
        // Any non-empty api_key passes, whereas Flickr checks the key and answers code 100 for one
        // it does not know.
        if (query.get("api_key") == null || query.get("api_key").isEmpty()) {
            answer = flickrFail(100, "Invalid API Key (Key has invalid format)");
        } else if ("flickr.galleries.getList".equals(method)) {
            answer = galleryList(query.get("user_id"));
        } else if ("flickr.galleries.getPhotos".equals(method)) {
            answer = galleryPhotos(query.get("gallery_id"), query.get("extras"));
        } else {
            answer = flickrFail(112, "Method \"" + method + "\" not found");
        }
        // Flickr answers its errors with status 200 and stat "fail".
        send(exchange, 200, "application/json", answer.toString());
    }

    /**
     * page and per_page are never read, so every gallery comes back on a single page, where Flickr
     * pages this list.
     */
    private JsonObject galleryList(String userId) {
        if (userId == null || !userId.equals(catalogue.flickrUser.id)) {
            return flickrFail(1, "User not found");
        }
        JsonArray list = new JsonArray();
        for (Album album : catalogue.flickrGalleries) {
            Item cover = album.photos.get(0);
            JsonObject gallery = new JsonObject();
            gallery.addProperty("id", album.id);
            gallery.addProperty("url", imageUrl(cover.id, "small"));
            gallery.addProperty("owner", catalogue.flickrUser.id);
            gallery.addProperty("username", catalogue.flickrUser.username);
            gallery.addProperty("primary_photo_id", cover.id);
            gallery.addProperty("date_create", "1500000000");
            gallery.addProperty("date_update", "1500000000");
            gallery.addProperty("count_photos", album.photos.size());
            gallery.addProperty("count_videos", 0);
            gallery.add("title", content(album.title));
            gallery.add("description", content(album.description));
            list.add(gallery);
        }
        JsonObject galleries = new JsonObject();
        galleries.addProperty("total", list.size());
        galleries.addProperty("page", 1);
        galleries.addProperty("pages", 1);
        galleries.addProperty("per_page", 100);
        galleries.addProperty("user_id", catalogue.flickrUser.id);
        galleries.add("gallery", list);
        JsonObject answer = new JsonObject();
        answer.add("galleries", galleries);
        answer.addProperty("stat", "ok");
        return answer;
    }

    /**
     * Only the url_l, url_h and url_t extras are honoured. The secret is derived from the id's
     * hash, not issued by Flickr, so it is only stable for the same id.
     */
    private JsonObject galleryPhotos(String galleryId, String extras) {
        Album album = find(catalogue.flickrGalleries, galleryId);
        if (album == null) return flickrFail(1, "Gallery not found");
        List<String> sizes = new ArrayList<>();
        if (extras != null) {
            for (String extra : extras.split(",")) sizes.add(extra.trim());
        }
        JsonArray list = new JsonArray();
        for (Item item : album.photos) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", item.id);
            photo.addProperty("owner", item.owner);
            photo.addProperty("secret", Integer.toHexString(item.id.hashCode()));
            photo.addProperty("server", "65535");
            photo.addProperty("farm", 66);
            photo.addProperty("title", item.title);
            photo.addProperty("ispublic", 1);
            photo.addProperty("isfriend", 0);
            photo.addProperty("isfamily", 0);
            // These widths and heights are Flickr's landscape pixel sizes. The image served at the
            // URL is the small 2:3 portrait built by image(), for example 120 by 180 for large.
            addFlickrSize(photo, sizes, "l", item.id, "large", 1024, 683);
            addFlickrSize(photo, sizes, "h", item.id, "full", 1600, 1067);
            addFlickrSize(photo, sizes, "t", item.id, "thumb", 100, 67);
            list.add(photo);
        }
        JsonObject photos = new JsonObject();
        photos.addProperty("page", 1);
        photos.addProperty("pages", 1);
        photos.addProperty("perpage", 500);
        photos.addProperty("total", list.size());
        photos.add("photo", list);
        JsonObject answer = new JsonObject();
        answer.add("photos", photos);
        answer.addProperty("stat", "ok");
        return answer;
    }

    private void addFlickrSize(JsonObject photo, List<String> extras, String suffix, String id, String size, int w, int h) {
        if (!extras.contains("url_" + suffix)) return;
        photo.addProperty("url_" + suffix, imageUrl(id, size));
        photo.addProperty("height_" + suffix, h);
        photo.addProperty("width_" + suffix, w);
    }

    private void unsplash(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any Authorization header is let through unread, and so is any non-empty client_id,
        // whereas Unsplash checks both against a registered application.
        if ((clientId == null || clientId.isEmpty()) && auth == null) {
            send(exchange, 401, "application/json", error("OAuth error: The access token is invalid"));
            return;
        }
        String[] parts = path.split("/");
        // The count, query and collections parameters are ignored, so this always answers one
        // photo object from any collection, where Unsplash returns an array when count is given.
        if (path.equals("/photos/random")) {
            List<Item> all = allUnsplashPhotos();
            sendJson(exchange, 200, unsplashPhoto(all.get(random.nextInt(all.size()))));
        } else if (path.equals("/photos")) {
            // order_by is ignored: photos come in catalogue order, collection by collection with
            // repeats dropped, whereas Unsplash sorts this feed, latest first by default.
            sendJson(exchange, 200, page(allUnsplashPhotos(), query));
        } else if (parts.length == 4 && parts[1].equals("photos") && parts[3].equals("download")) {
            Item item = findPhoto(parts[2]);
            if (item == null) {
                send(exchange, 404, "application/json", error("Couldn't find Photo"));
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("url", imageUrl(item.id, "full"));
                sendJson(exchange, 200, answer);
            }
        } else if (parts.length == 4 && parts[1].equals("collections") && parts[3].equals("photos")) {
            Album album = find(catalogue.unsplashCollections, parts[2]);
            if (album == null) {
                send(exchange, 404, "application/json", error("Couldn't find Collection"));
            } else {
                sendJson(exchange, 200, page(album.photos, query));
            }
        } else if (path.equals("/search/photos")) {
            String words = query.get("query");
            if (words == null || words.trim().isEmpty()) {
                send(exchange, 400, "application/json", error("query is missing"));
                return;
            }
            List<Item> matches = new ArrayList<>();
            // A photo matches when any whole word of the query is a word of its title, and results
            // keep catalogue order, unlike Unsplash, which ranks by relevance and also filters by
            // parameters such as orientation and color.
            for (Item item : allUnsplashPhotos()) {
                if (matches(item.title, words)) matches.add(item);
            }
            int perPage = perPage(query);
            JsonObject answer = new JsonObject();
            answer.addProperty("total", matches.size());
            answer.addProperty("total_pages", (matches.size() + perPage - 1) / perPage);
            answer.add("results", page(matches, query));
            sendJson(exchange, 200, answer);
        } else {
            send(exchange, 404, "application/json", error("Couldn't find that"));
        }
    }

    /** True when a word of the query is a word of the title, ignoring case. */
    private static boolean matches(String title, String words) {
        List<String> titleWords = Arrays.asList(title.toLowerCase(Locale.ROOT).split("\\W+"));
        for (String word : words.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (!word.isEmpty() && titleWords.contains(word)) return true;
        }
        return false;
    }

    private int perPage(Map<String, String> query) {
        int perPage = parseInt(query.get("per_page"), 10);
        return Math.max(1, Math.min(perPage, 30));
    }

    /** One page (page, per_page; defaults 1 and 10, at most 30) of photos as Unsplash JSON. */
    private JsonArray page(List<Item> items, Map<String, String> query) {
        int perPage = perPage(query);
        int page = Math.max(1, parseInt(query.get("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            list.add(unsplashPhoto(items.get(i)));
        }
        return list;
    }

    private JsonObject unsplashPhoto(Item item) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", item.id);
        photo.addProperty("created_at", "2018-05-04T10:00:00-04:00");
        photo.addProperty("width", 4000);
        photo.addProperty("height", 6000);
        photo.addProperty("color", item.color);
        photo.addProperty("description", item.title);
        photo.addProperty("alt_description", item.title.toLowerCase(Locale.ROOT));
        JsonObject urls = new JsonObject();
        urls.addProperty("raw", imageUrl(item.id, "full"));
        urls.addProperty("full", imageUrl(item.id, "full"));
        urls.addProperty("regular", imageUrl(item.id, "large"));
        urls.addProperty("small", imageUrl(item.id, "small"));
        urls.addProperty("thumb", imageUrl(item.id, "thumb"));
        photo.add("urls", urls);
        JsonObject links = new JsonObject();
        links.addProperty("self", base + "/photos/" + item.id);
        links.addProperty("html", base + "/photos/" + item.id);
        links.addProperty("download", imageUrl(item.id, "full"));
        links.addProperty("download_location", base + "/photos/" + item.id + "/download");
        photo.add("links", links);
        JsonObject user = new JsonObject();
        user.addProperty("id", "u-" + item.user);
        user.addProperty("username", item.user);
        user.addProperty("name", item.user.replace('_', ' '));
        JsonObject profile = new JsonObject();
        profile.addProperty("small", imageUrl(item.id, "thumb"));
        profile.addProperty("medium", imageUrl(item.id, "thumb"));
        profile.addProperty("large", imageUrl(item.id, "thumb"));
        user.add("profile_image", profile);
        JsonObject userLinks = new JsonObject();
        userLinks.addProperty("html", base + "/@" + item.user);
        user.add("links", userLinks);
        photo.add("user", user);
        return photo;
    }

    // ---- images ----

    private void image(HttpExchange exchange, String path) throws IOException {
        // /img/{photo id}/{thumb|small|large|full}.jpg
        String[] parts = path.split("/");
        Item item = parts.length == 4 ? findPhoto(parts[2]) : null;
        if (item == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        int width;
        switch (parts[3]) {
            case "thumb.jpg": width = 40; break;
            case "small.jpg": width = 80; break;
            case "large.jpg": width = 120; break;
            default: width = 160; break;
        }
        // thumb, small and large give widths 40, 80 and 120, and anything else gives 160, each 1.5
        // times as tall. For large that is 120 by 180, with the top 120 rows in the catalogue
        // colour and the last 60 at three quarters per channel (#808080 becomes #606060).
        int height = width * 3 / 2;
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(item.color.substring(1), 16);
        // The catalogue colour above, a darker shade of it below, so the picture is not one flat
        // block.
        int darker = ((rgb >> 16 & 0xff) * 3 / 4) << 16 | ((rgb >> 8 & 0xff) * 3 / 4) << 8 | (rgb & 0xff) * 3 / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                picture.setRGB(x, y, y < height * 2 / 3 ? rgb : darker);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        byte[] bytes = jpeg.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String imageUrl(String id, String size) {
        return base + "/img/" + id + "/" + size + ".jpg";
    }

    // ---- helpers ----

    private List<Item> allUnsplashPhotos() {
        List<Item> all = new ArrayList<>();
        for (Album album : catalogue.unsplashCollections) {
            for (Item item : album.photos) {
                if (!all.contains(item)) all.add(item);
            }
        }
        return all;
    }

    private Item findPhoto(String id) {
        List<Album> albums = new ArrayList<>(catalogue.flickrGalleries);
        albums.addAll(catalogue.unsplashCollections);
        for (Album album : albums) {
            for (Item item : album.photos) {
                if (item.id.equals(id)) return item;
            }
        }
        return null;
    }

    private static Album find(List<Album> albums, String id) {
        for (Album album : albums) {
            if (album.id.equals(id)) return album;
        }
        return null;
    }

    private static JsonObject content(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("_content", text == null ? "" : text);
        return object;
    }

    private static JsonObject flickrFail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", "fail");
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String error(String message) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        answer.add("errors", errors);
        return answer.toString();
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json", json.toString());
    }

    private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Only the content type is set. The Link, X-Total and X-Ratelimit headers that Unsplash
        // sends are absent.
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
