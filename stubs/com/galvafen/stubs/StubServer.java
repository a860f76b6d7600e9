// Stand-in for the SDK's server and its data-report endpoints, on this machine (the settings'
// key_server_url). It keeps what it is sent in memory: accounts registered in it can log in, a
// wrong password is refused, codes it sends are kept for the number they were sent to (a test
// reads them with lastCode), and every request is kept for received().
package com.galvafen.stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** an account as the server keeps it */
    public static class User {
        public String uid;
        public String username;
        public String password;
        public String mobile = "";
        public int userType;
        public int isBind;
        public long balance;
        public List<String> withdrawAccounts = new ArrayList<>();
        public String idCard = "";
        public String authPhone = "";
        public final List<JSONObject> withdrawals = new ArrayList<>();
        final List<JSONObject> flows = new ArrayList<>();
        final Set<String> auths = new HashSet<>();
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized User user(String username) {
        for (User user : users.values()) {
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    /** the requests to a path, each its parameters */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> matching = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> request : received) {
                if (path.equals(request.get("_path"))) {
                    matching.add(request);
                }
            }
        }
        return matching;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        params.put("_path", path);
        received.add(params);
        String answer;
        String type = "application/json; charset=utf-8";
        if (path.equals("/sdk/service")) {
            answer = "<html><body><h1>客服中心</h1><p>客服在线时间 9:00-21:00</p></body></html>";
            type = "text/html; charset=utf-8";
        } else {
            synchronized (this) {
                answer = answer(path, params).toJSONString();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        if (path.startsWith("/data/")) {
            return ok(new JSONObject());
        }
        switch (path) {
            case "/sdk/login": {
                User user = user(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return fail(1001, "账号或密码错误");
                }
                return ok(userJson(user));
            }
            case "/sdk/register/username":
            case "/sdk/register/phone": {
                String name = path.endsWith("phone") ? p.get("mobile") : p.get("username");
                if (path.endsWith("phone") && !checkCode(name, p.get("code"))) {
                    return fail(1003, "验证码错误");
                }
                if (user(name) != null) {
                    return fail(1002, "账号已存在");
                }
                User user = new User();
                user.uid = String.valueOf(10001 + users.size());
                user.username = name;
                user.password = p.get("password");
                if (path.endsWith("phone")) {
                    user.mobile = name;
                    user.authPhone = name;
                    user.isBind = 1;
                }
                users.put(user.uid, user);
                return ok(userJson(user));
            }
            case "/sdk/captcha":
            case "/sdk/phone/code": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.containsKey("mobile") ? p.get("mobile") : p.get("phone"), code);
                return ok(new JSONObject());
            }
            case "/sdk/password/reset": {
                if (!checkCode(p.get("mobile"), p.get("code"))) {
                    return fail(1003, "验证码错误");
                }
                for (User user : users.values()) {
                    if (p.get("mobile").equals(user.mobile) || p.get("mobile").equals(user.authPhone)) {
                        user.password = p.get("password");
                        return ok(new JSONObject());
                    }
                }
                return fail(1004, "该手机号未注册");
            }
        }
        User user = users.get(p.containsKey("uid") ? p.get("uid") : p.get("user_id"));
        if (user == null) {
            return fail(1004, "用户不存在");
        }
        switch (path) {
            case "/sdk/phone/bind":
                if (!checkCode(p.get("phone"), p.get("code"))) {
                    return fail(1003, "验证码错误");
                }
                user.authPhone = p.get("phone");
                user.isBind = 1;
                return ok(extendJson(user));
            case "/sdk/addiction":
                user.idCard = p.get("idcard");
                return ok(extendJson(user));
            case "/sdk/account/withdrawal": {
                long amount = Long.parseLong(p.get("amount"));
                if (user.withdrawAccounts.isEmpty()) {
                    return fail(1005, "请绑定支付宝账号后提现！");
                }
                if (amount > user.balance) {
                    return fail(1006, "余额不足");
                }
                user.balance -= amount;
                long now = System.currentTimeMillis() / 1000;
                JSONObject record = new JSONObject();
                record.put("withdrawDescribe", "提现到" + user.withdrawAccounts.get(0));
                record.put("createTime", now);
                record.put("amount", String.format("%.2f", amount / 100.0));
                record.put("state", 0);
                user.withdrawals.add(0, record);
                JSONObject flow = new JSONObject();
                flow.put("describe", "提现");
                flow.put("amount", -amount);
                flow.put("createTime", now);
                user.flows.add(0, flow);
                return ok(extendJson(user));
            }
            case "/sdk/account/withdrawal_record": {
                int from = (Integer.parseInt(p.get("page")) - 1) * 10;
                JSONObject data = new JSONObject();
                data.put("records", user.withdrawals.subList(Math.min(from, user.withdrawals.size()), Math.min(from + 10, user.withdrawals.size())));
                return ok(data);
            }
            case "/sdk/account/water_record": {
                JSONObject data = new JSONObject();
                data.put("records", user.flows);
                return ok(data);
            }
            case "/sdk/pay/order": {
                JSONObject data = new JSONObject();
                String orderId = UUID.randomUUID().toString();
                data.put("orderId", orderId);
                data.put("orderInfo", "order_id=" + orderId + "&product=" + p.get("product_name") + "&price=" + p.get("price"));
                return ok(data);
            }
            case "/sdk/auth/bind":
                user.auths.add(p.get("auth_type"));
                return ok(new JSONObject());
            case "/sdk/auth/query": {
                JSONObject data = new JSONObject();
                data.put("bound", user.auths.contains(p.get("auth_type")));
                return ok(data);
            }
            default:
                return fail(404, "未知接口");
        }
    }

    private boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    private JSONObject userJson(User user) {
        JSONObject json = new JSONObject();
        json.put("sdkUserID", user.uid);
        json.put("token", UUID.randomUUID().toString());
        json.put("userExtend", extendJson(user));
        return json;
    }

    private JSONObject extendJson(User user) {
        JSONObject json = new JSONObject();
        json.put("userName", user.username);
        json.put("userType", user.userType);
        json.put("isBind", user.isBind);
        json.put("balance", user.balance);
        json.put("withdrawAccountList", user.withdrawAccounts);
        json.put("idCard", user.idCard);
        json.put("authPhone", user.authPhone);
        return json;
    }

    private static JSONObject ok(Object data) {
        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", "success");
        json.put("data", data);
        return json;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }
}
