// Stand-in for the app's backend (Urls.FORMAL_HOST + the paths in App/Urls.java): a small HTTP
// server on 127.0.0.1 that answers every endpoint the app calls, from the in-memory Store.
// Start it in-process, point the app at it, stop it:
//   BackendServer server = BackendServer.start(); Urls.FORMAL_HOST = server.baseUrl(); ... server.stop();
// Every answer is the envelope {code, message, data}; code 1 = success. Bodies posted with
// NetReqUtils.reqPostAsynAes arrive as {"data":"<AesUtils cipher>"}; the endpoints whose callers
// decrypt with NetReqUtils.AesRspTodo get data as an AesUtils cipher string. The seed's files
// (paths under /files/) are served here too: model archives and plain one-colour PNGs.
package server;

import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Utils.AesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class BackendServer {
    private static final int AES_IN = 1, AES_OUT = 2;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Function<Store.Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> flags = new HashMap<>();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        routes();
    }

    /** A new server with a fresh store (catalogue from seed.json) on a free port. */
    public static BackendServer start() {
        return start(Store.fromSeed());
    }

    public static BackendServer start(Store store) {
        try {
            BackendServer server = new BackendServer(store);
            server.http.start();
            store.baseUrl = server.baseUrl();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void on(String path, int flag, Function<Store.Req, Object> handler) {
        routes.put(path, handler);
        flags.put(path, flag);
    }

    private void routes() {
        Store s = store;
        // user
        on(Urls.getCode, AES_IN, r -> s.sendCode(r.s("mobile"), r.i("type", 1), r.s("uuid"), r.s("code")));
        on(Urls.getLogin, AES_IN | AES_OUT, r -> s.login(r.s("mobile"), r.s("captcha")));
        on(Urls.logout, 0, r -> s.logout(r.user(), r.token));
        on(Urls.logoutUser, AES_IN, r -> s.deleteAccount(r.user(), r.s("mobile"), r.s("captcha")));
        on(Urls.USER_AUTH, AES_IN, r -> s.realAuth(r.user(), r.s("realName"), r.s("idNo")));
        on(Urls.USER_AUTH_INFO, AES_IN, r -> s.authInfo(r.user()));
        on(Urls.getCaptcha, AES_OUT, r -> s.captcha());
        on(Urls.SERVER_UPLOAD_AVATAR, AES_IN, r -> s.changeAvatar(r.user(), r.s("headImgUrl")));
        on(Urls.checkState, AES_OUT, r -> s.checkState(r.user()));
        on(Urls.SHARE_QRcode, 0, r -> s.shareUrl(r.user()));
        on(Urls.QUERY_USER_INFO, 0, r -> s.queryUser(r.user(), r.s("mobile")));
        // addresses
        on(Urls.addressList, AES_OUT, r -> s.addressList(r.user()));
        on(Urls.addAddress, AES_IN, r -> s.saveAddress(r.user(), r, false));
        on(Urls.editAddress, AES_IN, r -> s.saveAddress(r.user(), r, true));
        on(Urls.defaultAddress, AES_IN, r -> s.defaultAddress(r.user(), r.s("id")));
        on(Urls.deleteAddress, AES_IN, r -> s.deleteAddress(r.user(), r.s("id")));
        // bank cards
        on(Urls.BANK_CARD_LIST, 0, r -> s.cardList(r.user()));
        on(Urls.ADD_BANK_CARD, 0, r -> s.saveCard(r.user(), null, r.s("bankNo"), r.s("userPhone")));
        on(Urls.UPDATE_BANK_CARD, 0, r -> s.saveCard(r.user(), r.s("id"), r.s("bankNo"), r.s("userPhone")));
        on(Urls.DELETE_BANK_CARD, 0, r -> s.deleteCard(r.user(), r.s("id")));
        on(Urls.DEFALUT_BANK_CARD, 0, r -> s.defaultCard(r.user(), r.s("id")));
        // catalogue (no login needed)
        on(Urls.BANNER_ADS, 0, r -> s.ads(r.s("adPosition"), r.s("device"), r.s("effectStatus")));
        on(Urls.PAY_JSON, 0, r -> s.dict(r.s("type"))); // same path as Urls.OPEN_ERJIPACKET
        on(Urls.SERVER_TIME, 0, r -> s.serverTime());
        on(Urls.PRODUCT_LIST, 0, r -> s.sellings(r.userOrNull(), r.page(), r.size()));
        on(Urls.WillSellings_LIST, 0, r -> s.willSellings(r.userOrNull(), r.page(), r.size()));
        on(Urls.ProductDetail, 0, r -> s.productView(s.product(r.s("_id")), r.userOrNull()));
        on(Urls.Hall_LIST, 0, r -> s.halls(r.page(), r.size()));
        on(Urls.LIST_BLIND, 0, r -> s.blindList(r.page(), r.size()));
        on(Urls.DETAIL_BLIND, 0, r -> s.blindDetail(r.i("blindBoxId", -1)));
        on(Urls.LIST_SYNTHES, 0, r -> s.synthList(r.page(), r.size()));
        on(Urls.DETAIL_SYNTHES, 0, r -> s.synthDetail(r.userOrNull(), r.i("synthesisId", -1)));
        // reminders, orders, payment
        on(Urls.subscribe, 0, r -> s.subscribe(r.user(), r.s("productId")));
        on(Urls.iProductSells, 0, r -> s.subscribed(r.user(), r.i("status", 0), r.page(), r.size()));
        on(Urls.submit_order, 0, r -> s.submitOrder(r.user(), r, false));
        on(Urls.CREATE_ORDER_BLIND, 0, r -> s.submitOrder(r.user(), r, true));
        on(Urls.Orderlist, 0, r -> s.orderList(r.user(), r.i("status", 0), r.page(), r.size()));
        on(Urls.cancelOrder, 0, r -> s.cancelOrder(r.user(), r.s("_id")));
        on(Urls.removeOrder, 0, r -> s.removeOrder(r.user(), r.s("_id")));
        on(Urls.appPrePay, 0, r -> s.prePay(r.user(), r));
        // collections and give-away
        on(Urls.favouriteFold, 0, r -> s.favouriteFold(r.user()));
        on(Urls.favourite, 0, r -> s.favourites(r.user(), r.s("productId"), r.page(), r.size()));
        on(Urls.favouriteDetail, 0, r -> s.favouriteDetail(r.user(), r.s("_id")));
        on(Urls.TRANSFER_CONFIRM, 0, r -> s.transferConfirm(r.user(), r.s("receiverId"), r.s("collectId")));
        on(Urls.PRODUCT_FLOW, 0, r -> s.flow(r.user(), r.s("doneeUserId"), r.s("id")));
        on(Urls.COLLECTION_TRANSFER_BEING, 0, r -> s.transferBeing(r.user(), r.s("id")));
        // halls, messages
        on(Urls.MyHall_LIST, 0, r -> s.myHalls(r.user(), r.page(), r.size()));
        on(Urls.ADD_Hall, 0, r -> s.addHall(r.user(), r.s("hallId"), r.s("title")));
        on(Urls.MsgList, 0, r -> s.messages(r.user(), r.page(), r.size()));
        // blind boxes, synthesis
        on(Urls.MY_BLIND, 0, r -> s.myBlinds(r.user(), r.page(), r.size()));
        on(Urls.OPEN_BLIND, 0, r -> s.openBlind(r.user(), r.i("blindBoxRecordId", -1)));
        on(Urls.MY_SYNTHES, 0, r -> s.mySynths(r.user(), r.page(), r.size()));
        on(Urls.OPEN_SYNTHES, 0, r -> s.synthSubmit(r.user(), r.i("id", -1), r.strings("collectIdList")));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            file(ex, path);
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Function<Store.Req, Object> route = routes.get(path);
            if (route == null) throw new Store.ApiError(404, "接口不存在: " + path);
            int flag = flags.get(path);
            Store.Req req = new Store.Req(params(ex, (flag & AES_IN) != 0), ex.getRequestHeaders().getFirst("token"), store);
            Object data;
            synchronized (store) {
                store.settle();
                data = route.apply(req);
            }
            // the seed names its files by path: the answers carry them as URLs on this server
            String json = GSON.toJson(data).replace("\"/files/", "\"" + baseUrl() + "/files/");
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.add("data", (flag & AES_OUT) != 0 ? new JsonPrimitive(AesUtils.aesEncrypt(json)) : JsonParser.parseString(json));
        } catch (Store.ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (Exception e) {
            answer.addProperty("code", 0);
            answer.addProperty("message", "服务器错误: " + e);
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file the seed names: a product's model archive (.zip) or a placeholder image (.png). */
    private void file(HttpExchange ex, String path) throws IOException {
        byte[] body = path.endsWith(".png") ? Store.png(path) : store.archives.get(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, path.endsWith(".png") ? "image/png" : "application/zip", body);
    }

    /** Query string and JSON body in one object; an AES body {"data": cipher} is decrypted first. */
    private static JsonObject params(HttpExchange ex, boolean aes) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (aes) {
                JsonElement cipher = json.getAsJsonObject().get("data");
                try {
                    json = JsonParser.parseString(AesUtils.aesDecrypt(cipher.getAsString()));
                } catch (Exception e) {
                    throw new Store.ApiError(400, "请求解密失败");
                }
            }
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
