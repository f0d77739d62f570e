/*
 * Stand-in for the app's own REST backend, not the real server: it answers every call of
 * connection/PassappApi under /api/ on the JDK's HTTP server, with Gson and the app's model
 * classes, from the in-memory BackendStore. Uploaded photos are served under /photos/. It also
 * hands out Braintree's client token and configuration (PayPal in its offline environment).
 * Run: main class com.privilor.passapp.backend.BackendStandIn [port] (default 8080), from the
 * project folder, so that stubs/backend-data.json is found (or set -Dpassapp.backend.data=FILE).
 * Tests: start(0), getPort(), setPurchasesPaid(true), setPageSize(n), stop().
 */
package com.privilor.passapp.backend;

import com.google.gson.Gson;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.request.FacebookLoginRequest;
import com.privilor.passapp.model.request.FacebookSignUpRequest;
import com.privilor.passapp.model.request.InstallationsRequest;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.request.SignUpRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BackendStandIn {

    private final HttpServer server;
    private final BackendStore store;
    private final Gson gson = new Gson();

    private BackendStandIn(HttpServer server, BackendStore store) {
        this.server = server;
        this.store = store;
    }

    public static void main(String[] args) {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.getPort() + "/api/");
    }

    /**
     * Listens on 127.0.0.1; port 0 takes a free port. The catalogue is read from the file named by
     * the system property passapp.backend.data, by default stubs/backend-data.json in the working
     * folder.
     */
    public static BackendStandIn start(int port) {
        try {
            BackendStore store = new BackendStore(Paths.get(System.getProperty("passapp.backend.data", "stubs/backend-data.json")));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackendStandIn backend = new BackendStandIn(server, store);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    backend.handle(exchange);
                }
            });
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * For tests only: with true, purchases count as paid; by default they answer unpaid.
     */
    public void setPurchasesPaid(boolean paid) {
        store.setPurchasesPaid(paid);
    }

    /**
     * For tests only: the number of items per page of every list (10 by default).
     */
    public void setPageSize(int size) {
        BackendStore.pageSize = size;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/photos/") && exchange.getRequestMethod().equals("GET")) {
                sendPhoto(exchange, path.substring("/photos/".length()).replace(".jpg", ""));
            } else if (path.startsWith("/api/")) {
                send(exchange, 200, route(exchange, exchange.getRequestMethod(), path.substring("/api/".length())));
            } else {
                throw new BackendStore.ApiError(404, "NOT_FOUND", "no such path", null);
            }
        } catch (BackendStore.ApiError e) {
            send(exchange, e.status, error(e.status, e.code, e.getMessage(), e.userMessage));
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, "INTERNAL_ERROR", String.valueOf(e), null));
        }
    }

    private Object route(HttpExchange exchange, String method, String path) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String token = query.get("access_token");
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;

        switch (method + " " + path) {
            case "POST users/login":
                return store.login(body(exchange, LoginRequest.class));
            case "POST users/facebook/login":
                return store.facebookLogin(body(exchange, FacebookLoginRequest.class));
            case "POST users/facebook/register":
                return store.facebookRegister(body(exchange, FacebookSignUpRequest.class));
            case "POST users/register":
                return store.register(body(exchange, SignUpRequest.class));
            case "POST users/logout":
                return store.logout(token);
            case "GET users/me":
                return store.getUserProfile(token);
            case "PUT users/me":
                return store.editUserProfile(token, body(exchange, EditUserProfileRequest.class));
            case "DELETE users/me":
                return store.deleteUserAccount(token);
            case "POST users/me/photo":
                return uploadPhoto(exchange, token);
            case "GET users/me/search-preferences":
                return store.getSearchPreferences(token);
            case "PUT users/me/search-preferences":
                return store.setSearchPreferences(token, body(exchange, SetSearchPreferencesRequest.class));
            case "GET users/me/enrollments":
                return store.getEnrollments(token, page);
            case "GET users/me/notifications":
                return store.getNotifications(token, page);
            case "POST installations":
                return store.installations(token, body(exchange, InstallationsRequest.class));
            case "GET cities":
                return store.getCities(token);
            case "GET music-styles":
                return store.getMusicStyles(token);
            case "GET events":
                return store.getEvents(token, page, query.get("dates"), query.get("coordinates"), query.get("search"), query.get("cityId"));
            case "GET clubs":
                return store.getClubs(token, page, query.get("coordinates"), query.get("search"), query.get("cityId"));
            case "GET clubs/prize":
                return store.getClubsForPrize(token, page, query.get("date"));
            case "GET collections":
                return store.getCollections(token, page, query.get("coordinates"), query.get("search"), query.get("cityId"));
            case "GET payments/braintree/client-token":
                return store.getBraintreeClientToken(baseUrl(exchange));
            case "GET payments/braintree/configuration":
                return store.getBraintreeConfiguration(baseUrl(exchange));
            case "POST drinks/claim":
                return store.claimDrink(token, query.get("clubId"), query.get("date"), Boolean.parseBoolean(query.get("isClubPrize")));
            default:
                break;
        }

        // Paths with an id: events/{id}, clubs/{id}, collections/{id}, tickets/{id},
        // notifications/{id}/read, events/{id}/enrollments, events/{id}/offers/{offerId}/purchases.
        String[] parts = path.split("/");
        String[] shape = parts.clone();
        for (int i = 1; i < shape.length; i += 2) {
            shape[i] = "_";
        }
        if (parts.length >= 2) {
            switch (method + " " + String.join("/", shape)) {
                case "GET events/_":
                    return store.getEventDetail(parts[1], token);
                case "GET clubs/_":
                    return store.getClubDetail(parts[1], token);
                case "GET collections/_":
                    return store.getCollectionDetail(parts[1], token);
                case "GET tickets/_":
                    return store.getTicketDetail(parts[1], token);
                case "POST notifications/_/read":
                    return store.markNotificationAsRead(parts[1], token);
                case "POST events/_/enrollments":
                    return store.enrollInEvent(parts[1], token, query.get("offerId"),
                            query.containsKey("companions") ? Integer.parseInt(query.get("companions")) : 0);
                case "DELETE events/_/enrollments":
                    return store.unenrollFromEvent(parts[1], token);
                case "POST events/_/offers/_/purchases":
                    return store.registerSessionOfferPurchase(parts[1], parts[3], token,
                            body(exchange, RegisterSessionOfferPurchaseRequest.class));
                default:
                    break;
            }
        }
        throw new BackendStore.ApiError(404, "NOT_FOUND", "no such call: " + method + " /api/" + path, null);
    }

    /**
     * The picture is the multipart part named "photo". Its URL uses the host the client called.
     */
    private Object uploadPhoto(HttpExchange exchange, String token) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] data = null;
        String type = null;
        if (contentType != null && contentType.contains("boundary=")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"photo\"")) {
                    String content = part.substring(headersEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                    for (String header : part.substring(0, headersEnd).split("\r\n")) {
                        if (header.toLowerCase().startsWith("content-type:")) {
                            type = header.substring("content-type:".length()).trim();
                        }
                    }
                }
            }
        }
        return store.uploadPhoto(token, data, type, baseUrl(exchange));
    }

    /**
     * The URL of this stand-in, with the host the client called.
     */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort());
    }

    /**
     * Served as stored; a wildcard or missing type (the app may send image/*) goes as image/jpeg.
     */
    private void sendPhoto(HttpExchange exchange, String id) throws IOException {
        byte[] data = store.photo(id);
        if (data == null) {
            throw new BackendStore.ApiError(404, "MODEL_NOT_FOUND", "no such photo", null);
        }
        String type = store.photoType(id);
        exchange.getResponseHeaders().set("Content-Type", type == null || type.contains("*") ? "image/jpeg" : type);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private <T> T body(HttpExchange exchange, Class<T> type) throws IOException {
        String json = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        return gson.fromJson(json.trim().isEmpty() ? "{}" : json, type);
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        if (status == 200 && body instanceof Response) {
            ((Response) body).setStatus(200);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static ErrorResponse error(int status, String code, String message, String userMessage) {
        Response response = new Response();
        response.setStatus(status);
        response.setCode(code);
        response.setMessage(message);
        response.setUserMessage(userMessage);
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setError(response);
        return errorResponse;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
