// Stand-in for the app's account and config server, NOT the real service: a small local program
// that keeps accounts in memory, for running the app's account screens on this machine.
package com.brarefen.xiaoxiongnote.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the paths of MainNetService and KeyNetService on 127.0.0.1. Accounts are keyed by the
 * account string as the app sends it (AES-encrypted phone); passwords are compared encrypted.
 */
public class AccountServer {

    /** One signed-up account. */
    private static class Account {
        int id;
        String password;
        String phone;
        String shareId;
        boolean phoneActive;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new AccountServer().start(port);
        System.out.println("Account stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to a phone, keyed as the app sends it (encrypted). */
    public String getCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app/keys")) {
                reply = ok(new JsonObject());
            } else {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8), JsonObject.class);
                reply = answer(path, body, exchange.getRequestHeaders().getFirst("token"));
            }
        } catch (RuntimeException e) {
            reply = fail(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject body, String token) {
        switch (path) {
            case "/user/register": {
                String account = str(body, "phone");
                if (accounts.containsKey(account)) {
                    return fail(1001, "该手机号已注册");
                }
                Account a = new Account();
                a.id = accounts.size() + 1;
                a.password = str(body, "password");
                a.phone = decrypt(account, str(body, "app_id"));
                a.shareId = UUID.randomUUID().toString().substring(0, 8);
                accounts.put(account, a);
                return ok(session(a));
            }
            case "/user/login": {
                Account a = accounts.get(String.valueOf(str(body, "account")));
                if (a == null || !a.password.equals(str(body, "password"))) {
                    return fail(1002, "账号或密码错误");
                }
                return ok(session(a));
            }
            case "/sms/send": {
                String phone = str(body, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + decrypt(phone, str(body, "app_id"))
                        + ": 您的验证码是" + code + "，请勿泄露给他人。");
                return ok(new JsonObject());
            }
            case "/user/active_phone": {
                Account a = token == null ? null : tokens.get(token);
                if (a == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (!takeCode(body)) {
                    return fail(1003, "验证码错误");
                }
                a.phoneActive = true;
                return ok(new JsonObject());
            }
            case "/user/reset_password": {
                Account a = accounts.get(String.valueOf(str(body, "phone")));
                if (a == null) {
                    return fail(1004, "该手机号未注册");
                }
                if (!takeCode(body)) {
                    return fail(1003, "验证码错误");
                }
                a.password = str(body, "password");
                return ok(new JsonObject());
            }
            default:
                return null;
        }
    }

    /** Uses up the code kept for the body's phone when it matches the body's code. */
    private boolean takeCode(JsonObject body) {
        String phone = str(body, "phone");
        String code = str(body, "code");
        return phone != null && code != null && codes.remove(phone, code);
    }

    /** Issues a new token and builds data with token and userInfo. */
    private JsonObject session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", a.id);
        user.addProperty("phone", a.phone);
        user.addProperty("user_name", a.phone);
        user.addProperty("share_id", a.shareId);
        user.addProperty("phone_active", a.phoneActive);
        JsonObject vip = new JsonObject();
        vip.addProperty("vip_type", 0);
        vip.addProperty("status", 0);
        vip.addProperty("days", 0);
        user.add("vip_info", vip);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userInfo", user);
        return data;
    }

    private static String str(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull()
                ? body.get(name).getAsString() : null;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * Undoes the app's AesUtils: AES/ECB/PKCS5, key padded or cut to 16 bytes with '0', Base64.
     */
    private static String decrypt(String content, String key) {
        try {
            StringBuilder k = new StringBuilder(key == null ? "" : key);
            while (k.length() < 16) {
                k.append('0');
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    k.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(content)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt " + content, e);
        }
    }
}
