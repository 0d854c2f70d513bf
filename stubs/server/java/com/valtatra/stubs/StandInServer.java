// Stand-in for the app's backend server, which can't be had here: a small HTTP server on loopback
// (JDK only) that answers POST /<endpoint> with that endpoint's JSON and prints each request body it
// gets; an endpoint with no answer gets 404. Run by itself, it answers from a folder of
// <endpoint>.json files (stubs/server/data); tests hand it their own answers.
package com.valtatra.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class StandInServer {
    private final HttpServer http;
    /** Each request as "endpoint body", oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(Function<String, String> answers) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("server: " + exchange.getRequestMethod() + " /" + endpoint + " " + body);
            requests.add(endpoint + " " + body);
            String answer = answers.apply(endpoint);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Answers from dir/<endpoint>.json, read at each request. */
    public static Function<String, String> folder(Path dir) {
        return endpoint -> {
            Path file = dir.resolve(endpoint + ".json");
            try {
                return Files.isRegularFile(file) ? Files.readString(file) : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(folder(Paths.get(args.length > 0 ? args[0] : "stubs/server/data")));
        System.out.println("stand-in server at " + server.url());
    }
}
