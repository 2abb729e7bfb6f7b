// Stand-in for the app market server's detail query (POST /distapi/updatersdkapi/v1/detail/base/query), listening
// on loopback: reads the request body and answers for the package asked from the market service's apps
// (errorCode "0" with the app, or "1" with no data when the market holds no newer version). The version code goes
// under the key the app reads it from.
package com.hihonor.appmarket;

import com.hihonor.dlinstall.clone.AppInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DetailServer {
    public static final String PATH = "/distapi/updatersdkapi/v1/detail/base/query";
    public final HttpServer server;
    public volatile String lastRequest;

    public DetailServer(MarketService market) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            byte[] answer;
            try {
                lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String pkgName = new JSONObject(lastRequest).getString("packageName");
                AppInfo app = market.newerThanInstalled(pkgName);
                JSONObject result = new JSONObject().put("errorCode", app == null ? "1" : "0")
                        .put("errorMessage", app == null ? "no new version" : "");
                if (app != null) {
                    result.put("data", new JSONObject().put("appName", app.getAppName()).put("packageName", pkgName)
                            .put("", String.valueOf(app.getVersionCode())).put("fileSize", Long.parseLong(app.getAppSize())));
                }
                answer = result.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
            } catch (Exception e) {
                answer = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, answer.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
