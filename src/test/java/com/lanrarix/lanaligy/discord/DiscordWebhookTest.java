/*
 * Posts DiscordWebhook messages to a local HTTP server that records each request body and answers
 * with the code held in status. Tests check the exact JSON sent and what a refused post does.
 */
package com.lanrarix.lanaligy.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiscordWebhookTest {

    private final List<String> bodies = new ArrayList<>();
    private HttpServer server;
    private int status = 204;

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the system pick a free port; webhook() reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/webhook", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private DiscordWebhook webhook() {
        DiscordWebhook webhook = new DiscordWebhook("http://127.0.0.1:" + server.getAddress().getPort() + "/webhook");
        webhook.setUsername("Analigy");
        webhook.addEmbed(new DiscordWebhook.EmbedObject()
                .setTitle("Server \"online\"")
                .setColor(Color.GREEN)
                .addField("Version", "1.0", true)
                .setFooter("footer text", "http://icon"));
        return webhook;
    }

    @Test
    void executePostsTheMessageAndItsEmbedsAsJson() throws IOException {
        webhook().execute();

        // Color.GREEN is RGB 0, 255, 0, packed as 0 * 65536 + 255 * 256 + 0 = 65280. Keys come as
        // username then embeds, and title, color, footer, fields inside the embed.
        assertEquals(List.of("{\"username\":\"Analigy\",\"embeds\":[{\"title\":\"Server \\\"online\\\"\",\"color\":65280,"
                + "\"footer\":{\"text\":\"footer text\",\"icon_url\":\"http://icon\"},"
                + "\"fields\":[{\"name\":\"Version\",\"value\":\"1.0\",\"inline\":true}]}]}"), bodies);
    }

    @Test
    void aRefusedPostThrows() {
        // Set before the request, so the handler answers this post with 400.
        status = 400;
        IOException refused = assertThrows(IOException.class, () -> webhook().execute());
        assertTrue(refused.getMessage().contains("400"));
    }
}
