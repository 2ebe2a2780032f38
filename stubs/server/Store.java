// Stand-in for the app's backend: the in-memory state and rules behind server.BackendServer.
// The catalogue (products, blind boxes, synthesis events, halls, ads, dicts) comes from seed.json;
// everything else (users, codes, tokens, orders, collections, ...) is made by requests.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Store {

    /** An answer other than success: {code, message}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- catalogue (seed.json)
    static class Merchant { String name, desc, photo; }
    static class Entity { String _id, title; double price; }
    static class Chance { String productId; double percentage; }
    static class Need { String productId; int total; }
    static class Hall { String _id, name; List<Map<String, String>> images; }
    static class Ad { int advertiseId, effectStatus; String adPosition, device, imgUrl, linkUrl, showFrequency; }
    static class Notice { String category, text; long offsetMinutes; }

    static class Product {
        String _id, title, thumbs, desc, story, creater, images, publisher, share, sellingOutTips, notes;
        Merchant merchant;
        Map<String, String> md;
        List<Entity> entities = new ArrayList<>();
        double price;
        int issueCount, limitBuyCount, force, flag = 1, flowLockHours;
        boolean flow = true;
        long publishedOffsetMinutes, willSaleOffsetMinutes;
        transient String created, published, willSale;
        transient long saleAt;
        transient int sold, minted;
    }

    static class Blind {
        int id, issueCount, limitNum;
        String title, subTitle, coverImage, detailsImage, introductionImage, buyInstructions, sellingOutTips, publisher;
        Merchant merchant;
        double price;
        long willSaleOffsetMinutes, publishOffsetMinutes;
        List<Chance> contents;
        transient String willSale, publishTime;
        transient long saleAt;
        transient int sold;
    }

    static class Synth {
        int id, issueCount, materialsNum;
        String title, subTitle, coverImage, detailsImage, introductionImage, description, introduction, materialsType;
        long willSaleOffsetMinutes;
        List<Need> materialsList = new ArrayList<>();
        List<Chance> resultList;
        transient String willSale;
        transient long startAt;
        transient int done;
    }

    static class Seed {
        List<Product> products;
        List<Blind> blindBoxes;
        List<Synth> synthesis;
        List<Hall> halls;
        List<Ad> ads;
        Map<String, JsonObject> dicts;
        Map<String, String> bankBins;
        List<String> cardChannels;
        Map<String, String> pay;
        List<Notice> messages;
        int orderPayMinutes;
    }

    // ---------------------------------------------------------------- state
    static class User { String id, mobile, nickName, portrait, headImgUrl, idNo, realName, txHash, inviteCode; boolean realAuth; }
    static class Session { String userId; long expiresAt; }
    static class Code { String mobile, code; int type; long at; boolean used; }
    static class Address { String id, userId, username, mobile, province, city, district, address; int isDefault; }
    static class Card { String id, userId, bankNo, bankName, userPhone; int isDefault; }
    static class Collect { String id, productId, ownerId, orderId, txHash, status = "HOLD"; int num; long at; }
    static class Order {
        String id, userId, productId;
        Integer blindBoxId;
        int quan, status = 1;
        double total;
        long created, payBefore;
        boolean removed;
    }
    static class Transfer { String id, collectId, fromId, toId, txHash; long at, settleAt; boolean done; }
    static class BlindRecord { int id, blindBoxId; String userId, collectId, productId; long created, openedAt; }
    static class SynthRecord { String userId, collectId, productId; int synthId; long at; }
    static class MyHall { String id, userId, hallId, title; long created; }
    static class Msg { String userId, category, text; long at; }

    private static final Gson GSON = new Gson();

    static {
        System.setProperty("java.awt.headless", "true"); // the captcha is drawn off screen
    }
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    final Seed seed;
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<Integer, Blind> blinds = new LinkedHashMap<>();
    final Map<Integer, Synth> synths = new LinkedHashMap<>();
    String baseUrl = "";
    /** The products' model archives by their path on this server (seed md.url). */
    final Map<String, byte[]> archives = new HashMap<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    final List<Code> codes = new ArrayList<>();
    final Map<String, String> captchas = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final Map<String, Collect> collects = new LinkedHashMap<>();
    final Set<String> subscriptions = new LinkedHashSet<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<BlindRecord> blindRecords = new ArrayList<>();
    final List<SynthRecord> synthRecords = new ArrayList<>();
    final List<MyHall> myHalls = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    private final String paySecret = UUID.randomUUID().toString();
    private final long transferDelayMillis = 30_000L;
    private final long tokenTtlMillis = 7 * DAY;
    private Random random = new Random();
    private int seq;
    private static volatile long clockAheadMillis;

    Store(Seed seed) {
        this.seed = seed;
        clockAheadMillis = 0;
        long now = now();
        for (Product p : seed.products) {
            p.created = fmt(now + p.publishedOffsetMinutes * MINUTE);
            p.published = p.created;
            p.saleAt = now + p.willSaleOffsetMinutes * MINUTE;
            p.willSale = fmt(p.saleAt);
            products.put(p._id, p);
            if (p.md != null) {
                byte[] zip = modelArchive(p.md.get("name"));
                archives.put(p.md.get("url"), zip);
                p.md.put("md5", hex(digest("MD5", zip)).toUpperCase());
            }
        }
        for (Blind b : seed.blindBoxes) {
            b.saleAt = now + b.willSaleOffsetMinutes * MINUTE;
            b.willSale = fmt(b.saleAt);
            b.publishTime = fmt(now + b.publishOffsetMinutes * MINUTE);
            blinds.put(b.id, b);
        }
        for (Synth s : seed.synthesis) {
            s.startAt = now + s.willSaleOffsetMinutes * MINUTE;
            s.willSale = fmt(s.startAt);
            synths.put(s.id, s);
        }
        for (Notice n : seed.messages) {
            Msg m = new Msg();
            m.category = n.category;
            m.text = n.text;
            m.at = now + n.offsetMinutes * MINUTE;
            msgs.add(m);
        }
    }

    /** A fresh store holding the catalogue of seed.json (read from the class path). */
    public static Store fromSeed() {
        try (InputStreamReader in = new InputStreamReader(
                Objects.requireNonNull(Store.class.getResourceAsStream("seed.json"), "server/seed.json"),
                StandardCharsets.UTF_8)) {
            return new Store(GSON.fromJson(in, Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ for tests
    /** The last SMS code sent to this phone (any type), as the user reads it from the SMS; null if none. */
    public synchronized String lastSmsCode(String mobile) {
        for (int i = codes.size() - 1; i >= 0; i--) if (codes.get(i).mobile.equals(mobile)) return codes.get(i).code;
        return null;
    }

    /** The text of the image captcha issued under this uuid. */
    public synchronized String captchaCode(String uuid) {
        return captchas.get(uuid);
    }

    /** Moves the SMS codes sent to this phone back in time, as if the user had waited that long. */
    public synchronized void ageSmsCodes(String mobile, long millis) {
        for (Code c : codes) if (c.mobile.equals(mobile)) c.at -= millis;
    }

    /** Registers the phone if new and hands out a session token, as a login does. */
    public synchronized String signIn(String mobile) {
        return newToken(userFor(mobile));
    }

    public synchronized void verifyRealName(String mobile, String realName, String idNo) {
        User u = userFor(mobile);
        u.realName = realName;
        u.idNo = idNo;
        u.realAuth = true;
    }

    /** Mints one copy of a catalogue product into the user's collection; returns its id. */
    public synchronized String giveCollection(String mobile, String productId) {
        return mint(product(productId), userFor(mobile).id, null).id;
    }

    /** Puts one unopened blind box into the user's "my blind boxes"; returns its record id. */
    public synchronized int giveBlindBox(String mobile, int blindBoxId) {
        return addBlindRecord(userFor(mobile).id, blindBoxId).id;
    }

    /**
     * What the payment channel's notify does when the payer has really paid: the unpaid order
     * becomes paid and its goods are delivered. No endpoint of the app does this.
     */
    public synchronized boolean completePayment(String orderId) {
        settle();
        Order o = orders.get(orderId);
        if (o == null || o.status != 1) return false;
        o.status = 4;
        if (o.blindBoxId != null) {
            blinds.get(o.blindBoxId).sold += o.quan;
            for (int i = 0; i < o.quan; i++) addBlindRecord(o.userId, o.blindBoxId);
        } else {
            Product p = products.get(o.productId);
            p.sold += o.quan;
            for (int i = 0; i < o.quan; i++) mint(p, o.userId, o.id);
        }
        message(o.userId, "交易通知", "订单" + o.id + "支付成功");
        return true;
    }

    public synchronized int orderStatus(String orderId) {
        settle();
        return orders.get(orderId).status;
    }

    /** Ids of the collections the user owns now. */
    public synchronized List<String> collectionIds(String mobile) {
        settle();
        User u = byMobile(mobile);
        return u == null ? List.of() : owned(u).stream().map(c -> c.id).collect(Collectors.toList());
    }

    /** Phone of the owner of a collection; null once it was used up (synthesis). */
    public synchronized String ownerMobile(String collectId) {
        settle();
        Collect c = collects.get(collectId);
        return c == null || users.get(c.ownerId) == null ? null : users.get(c.ownerId).mobile;
    }

    /** Makes the token unknown, as when a session expires on the server. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** Ends every give-away in progress now (ownership moves to the receivers). */
    public synchronized void settleTransfers() {
        for (Transfer t : transfers) t.settleAt = Math.min(t.settleAt, now());
        settle();
    }

    public synchronized void setRandom(Random random) {
        this.random = random;
    }

    /** Runs the server's clock ahead of the device's by millis (undone by the next new store). */
    public synchronized void setClockAheadMillis(long millis) {
        clockAheadMillis = millis;
    }

    /** Gives the hall template these image URLs (none: an empty list). */
    public synchronized void setHallImages(String hallId, String... urls) {
        for (Hall h : seed.halls) {
            if (h._id.equals(hallId)) h.images = Arrays.stream(urls).map(u -> Map.of("url", u)).collect(Collectors.toList());
        }
    }

    // ================================================================ sessions
    User byToken(String token) {
        Session s = token == null ? null : tokens.get(token);
        if (s != null && s.expiresAt < now()) tokens.remove(token);
        return s == null || s.expiresAt < now() ? null : users.get(s.userId);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User userFor(String mobile) {
        User u = byMobile(mobile);
        if (u != null) return u;
        u = new User();
        u.id = nextId("U");
        u.mobile = mobile;
        u.nickName = "藏家" + mobile.substring(mobile.length() - 4);
        // No chain account is made here: the user's txHash is just the first 40 hex digits of a
        // SHA-256 digest of the id and phone.
        u.txHash = "0x" + hex(sha256(u.id + mobile)).substring(0, 40);
        u.inviteCode = Integer.toString(100000 + seq * 7919, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        String token = hex(sha256(UUID.randomUUID().toString()));
        Session s = new Session();
        s.userId = u.id;
        s.expiresAt = now() + tokenTtlMillis;
        tokens.put(token, s);
        return token;
    }

    /** Runs before every request: unpaid orders past their deadline close, due give-aways finish. */
    void settle() {
        long now = now();
        for (Order o : orders.values()) if (o.status == 1 && o.payBefore < now) o.status = 9;
        for (Transfer t : transfers) {
            if (t.done || t.settleAt > now) continue;
            Collect c = collects.get(t.collectId);
            t.done = true;
            if (c == null) continue;
            c.ownerId = t.toId;
            c.status = "HOLD";
            c.at = now;
            c.orderId = null;
            c.txHash = t.txHash;
            Product p = products.get(c.productId);
            message(t.fromId, "转赠通知", "您转赠的《" + p.title + "》已完成转赠");
            message(t.toId, "转赠通知", "您收到转赠的藏品《" + p.title + "》");
        }
    }

    // ================================================================ user
    /** A phone's second and later login codes of a day need the image captcha (uuid + code from captcha()). */
    Object sendCode(String mobile, int type, String uuid, String imageCode) {
        check(mobile != null && mobile.matches("1\\d{10}"), "手机号格式错误");
        if (type == 3) check(byMobile(mobile) != null, "用户不存在");
        long now = now();
        List<Code> sent = codes.stream().filter(c -> c.mobile.equals(mobile) && c.at > now - DAY).collect(Collectors.toList());
        boolean recent = sent.stream().anyMatch(c -> c.type == type && c.at > now - MINUTE);
        if (recent || sent.size() >= 10) throw new ApiError(103, "获取验证码次数过多");
        if (type == 1 && sent.stream().anyMatch(c -> c.type == 1)) {
            String expected = uuid == null ? null : captchas.remove(uuid);
            check(imageCode != null && !imageCode.isEmpty(), "请输入图形验证码");
            check(imageCode.equals(expected), "图形验证码错误");
        }
        // No SMS goes out. The code is only kept in codes, where lastSmsCode reads it back as the
        // text a user would have received.
        Code c = new Code();
        c.mobile = mobile;
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.at = now;
        codes.add(c);
        return null;
    }

    /** Only the newest code of that phone and type counts, once, within 5 minutes. */
    private void useCode(String mobile, int type, String code) {
        Code last = null;
        for (Code c : codes) if (c.mobile.equals(mobile) && c.type == type) last = c;
        if (last == null || last.used || last.at < now() - 5 * MINUTE || !last.code.equals(code)) {
            throw new ApiError(4, "验证码错误");
        }
        last.used = true;
    }

    Object login(String mobile, String captcha) {
        check(mobile != null && mobile.matches("1\\d{10}"), "手机号格式错误");
        useCode(mobile, 1, captcha);
        User u = userFor(mobile);
        Map<String, Object> m = map("token", newToken(u), "nickName", u.nickName, "mobile", u.mobile,
                "portrait", u.portrait, "headImgUrl", u.headImgUrl, "idNo", u.idNo, "realName", u.realName,
                "txHash", u.txHash, "realAuth", u.realAuth, "bindCard", !cardsOf(u).isEmpty());
        cardsOf(u).stream().filter(c -> c.isDefault == 1).findFirst().ifPresent(c -> m.put("bankCard", cardView(c)));
        return m;
    }

    Object logout(User u, String token) {
        tokens.remove(token);
        return null;
    }

    Object deleteAccount(User u, String mobile, String captcha) {
        check(u.mobile.equals(mobile), "手机号与当前账号不符");
        useCode(mobile, 3, captcha);
        users.remove(u.id);
        tokens.values().removeIf(s -> s.userId.equals(u.id));
        return null;
    }

    Object realAuth(User u, String realName, String idNo) {
        check(!u.realAuth, "已完成实名认证");
        check(realName != null && realName.trim().length() >= 2, "请输入真实姓名");
        check(validIdNo(idNo), "身份证号码格式错误");
        check(users.values().stream().noneMatch(o -> idNo.equalsIgnoreCase(o.idNo)), "该身份证号已被认证");
        u.realName = realName.trim();
        u.idNo = idNo.toUpperCase();
        u.realAuth = true;
        return null;
    }

    /** Mainland resident ID: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNo(String id) {
        // Only the 18-character pattern and the check character are tested. The national ID
        // standard also gives the region and birth-date digits a meaning, but this code does not
        // check them, so any 17 digits followed by the right check character pass.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    Object authInfo(User u) {
        return map("idNo", u.idNo, "realName", u.realName);
    }

    Object changeAvatar(User u, String url) {
        check(url != null && !url.isEmpty(), "图片地址不能为空");
        u.headImgUrl = url;
        u.portrait = url;
        return authInfo(u);
    }

    Object checkState(User u) {
        return map("bindCard", !cardsOf(u).isEmpty(), "realAuth", u.realAuth);
    }

    Object shareUrl(User u) {
        return baseUrl + "/store/public/share.html?inviteCode=" + u.inviteCode;
    }

    Object queryUser(User u, String mobile) {
        User t = byMobile(mobile);
        if (t == null) throw new ApiError(107, "该用户不存在");
        check(t != u, "不能转赠给自己");
        return map("userId", t.id, "imgHead", t.portrait, "nickName", t.nickName);
    }

    /** Captcha: 4 digits drawn as a JPEG, answered as {uuid, img(base64)}. */
    Object captcha() {
        String uuid = UUID.randomUUID().toString(), code = String.format("%04d", random.nextInt(10_000));
        captchas.put(uuid, code);
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(245, 240, 230));
        g.fillRect(0, 0, 100, 36);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < 4; i++) {
            int s = segments[code.charAt(i) - '0'], x = 12 + i * 22, y = 6, w = 12, h = 12, t = 3;
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            if ((s & 1) != 0) g.fillRect(x, y, w, t);
            if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
            if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
            if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
            if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
            if ((s & 32) != 0) g.fillRect(x, y, t, h);
            if ((s & 64) != 0) g.fillRect(x, y + h - 1, w, t);
        }
        for (int i = 0; i < 4; i++) g.drawLine(random.nextInt(100), random.nextInt(36), random.nextInt(100), random.nextInt(36));
        g.dispose();
        return map("uuid", uuid, "img", Base64.getEncoder().encodeToString(encode(img, "jpg")));
    }

    // ================================================================ addresses
    Object addressList(User u) {
        return addresses.stream().filter(a -> a.userId.equals(u.id)).map(a -> map("id", a.id, "username", a.username,
                "mobile", a.mobile, "province", a.province, "city", a.city, "district", a.district,
                "address", a.address, "isDefault", a.isDefault)).collect(Collectors.toList());
    }

    Object saveAddress(User u, Req r, boolean edit) {
        Address a = edit ? address(u, r.s("id")) : new Address();
        String[] keys = {"username", "mobile", "province", "city", "district", "address"};
        for (String k : keys) check(r.s(k) != null && !r.s(k).trim().isEmpty(), "请填写完整的地址信息");
        check(r.s("mobile").matches("1\\d{10}"), "手机号格式错误");
        a.username = r.s("username");
        a.mobile = r.s("mobile");
        a.province = r.s("province");
        a.city = r.s("city");
        a.district = r.s("district");
        a.address = r.s("address");
        if (!edit) {
            a.id = nextId("A");
            a.userId = u.id;
            a.isDefault = addresses.stream().anyMatch(o -> o.userId.equals(u.id)) ? 0 : 1;
            addresses.add(a);
        }
        return null;
    }

    Object defaultAddress(User u, String id) {
        Address a = address(u, id);
        addresses.stream().filter(o -> o.userId.equals(u.id)).forEach(o -> o.isDefault = 0);
        a.isDefault = 1;
        return null;
    }

    /** Deleting the default address makes the oldest remaining one the default. */
    Object deleteAddress(User u, String id) {
        Address a = address(u, id);
        addresses.remove(a);
        if (a.isDefault == 1) addresses.stream().filter(o -> o.userId.equals(u.id)).findFirst().ifPresent(o -> o.isDefault = 1);
        return null;
    }

    private Address address(User u, String id) {
        return addresses.stream().filter(a -> a.userId.equals(u.id) && a.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(400, "地址不存在"));
    }

    // ================================================================ bank cards
    List<Card> cardsOf(User u) {
        return cards.stream().filter(c -> c.userId.equals(u.id)).collect(Collectors.toList());
    }

    /** Card numbers go out masked (the edit screen refuses a number with "*"). */
    Map<String, Object> cardView(Card c) {
        String no = c.bankNo.substring(0, 4) + "*".repeat(c.bankNo.length() - 8) + c.bankNo.substring(c.bankNo.length() - 4);
        List<Object> channels = seed.cardChannels.stream().map(ch -> map("channel", ch, "contractNo", ""))
                .collect(Collectors.toList());
        return map("id", c.id, "bankName", c.bankName, "bankNo", no, "userPhone", c.userPhone, "contractNo", "",
                "isDefault", c.isDefault, "protocolChannelList", channels);
    }

    Object cardList(User u) {
        return cardsOf(u).stream().map(this::cardView).collect(Collectors.toList());
    }

    Object saveCard(User u, String id, String bankNo, String userPhone) {
        check(u.realAuth, "请先完成实名认证");
        check(bankNo != null && bankNo.matches("\\d{16,19}"), "银行卡号格式错误");
        check(userPhone != null && userPhone.matches("1\\d{10}"), "预留手机号格式错误");
        Card c = id == null ? new Card() : card(u, id);
        check(cardsOf(u).stream().noneMatch(o -> o != c && o.bankNo.equals(bankNo)), "该银行卡已绑定");
        c.bankNo = bankNo;
        c.userPhone = userPhone;
        c.bankName = seed.bankBins.entrySet().stream().filter(e -> bankNo.startsWith(e.getKey()))
                .map(Map.Entry::getValue).findFirst().orElse("银行卡");
        if (id == null) {
            c.id = nextId("B");
            c.userId = u.id;
            c.isDefault = cardsOf(u).isEmpty() ? 1 : 0;
            cards.add(c);
        }
        return cardView(c);
    }

    /** Deleting leaves the default choice to the client (BankCardListViewModel sets a new one). */
    Object deleteCard(User u, String id) {
        cards.remove(card(u, id));
        return null;
    }

    Object defaultCard(User u, String id) {
        Card c = card(u, id);
        cardsOf(u).forEach(o -> o.isDefault = 0);
        c.isDefault = 1;
        return null;
    }

    private Card card(User u, String id) {
        return cardsOf(u).stream().filter(c -> c.id.equals(id)).findFirst().orElseThrow(() -> new ApiError(400, "银行卡不存在"));
    }

    // ================================================================ catalogue
    Object ads(String position, String device, String effectStatus) {
        return seed.ads.stream().filter(a -> a.adPosition.equals(position)
                        && (device == null || a.device.equals("ALL") || a.device.equals(device))
                        && (effectStatus == null || String.valueOf(a.effectStatus).equals(effectStatus)))
                .map(a -> map("advertiseId", a.advertiseId, "adPosition", a.adPosition, "imgUrl", a.imgUrl,
                        "linkUrl", a.linkUrl, "showFrequency", a.showFrequency))
                .collect(Collectors.toList());
    }

    Object dict(String type) {
        JsonObject d = seed.dicts.get(type);
        check(d != null, "字典不存在");
        return d;
    }

    Object serverTime() {
        return String.valueOf(now() / 1000);
    }

    /** Units still for sale: issued minus paid minus held by unpaid orders. */
    int stock(Product p) {
        return p.issueCount - p.sold - orders.values().stream().filter(o -> o.status == 1 && p._id.equals(o.productId)).mapToInt(o -> o.quan).sum();
    }

    int stock(Blind b) {
        return b.issueCount - b.sold - orders.values().stream().filter(o -> o.status == 1 && Integer.valueOf(b.id).equals(o.blindBoxId)).mapToInt(o -> o.quan).sum();
    }

    Map<String, Object> productView(Product p, User u) {
        double shown = p.price + (p.force == 1 && !p.entities.isEmpty() ? p.entities.get(0).price : 0);
        return map("_id", p._id, "title", p.title, "thumbs", p.thumbs, "desc", p.desc, "story", p.story,
                "created", p.created, "creater", p.creater, "images", p.images, "publisher", p.publisher,
                "published", p.published, "willSale", p.willSale, "price", p.price, "totalPrice", amount(shown),
                "total", Math.max(0, stock(p)), "issueCount", p.issueCount, "soldCount", p.sold,
                "limitBuyCount", p.limitBuyCount, "force", p.force, "flag", p.flag,
                "subscribed", u != null && subscriptions.contains(u.id + "|" + p._id) ? 1 : 0,
                "sellingOutTips", p.sellingOutTips, "share", p.share, "merchant", p.merchant, "md", p.md,
                "notes", map("desc", p.notes), "entities", p.entities);
    }

    Product product(String id) {
        Product p = id == null ? null : products.get(id);
        check(p != null, "商品不存在");
        return p;
    }

    /** Listed products (flag 1), the newest sale first. */
    Object sellings(User u, int page, int size) {
        List<Product> list = products.values().stream().filter(p -> p.flag == 1)
                .sorted(Comparator.comparingLong((Product p) -> p.saleAt).reversed()).collect(Collectors.toList());
        return page(list, page, size).stream().map(p -> productView(p, u)).collect(Collectors.toList());
    }

    /** Listed products not on sale yet, soonest first, grouped by sale day. */
    Object willSellings(User u, int page, int size) {
        long now = now();
        List<Product> list = products.values().stream().filter(p -> p.flag == 1 && p.saleAt > now)
                .sorted(Comparator.comparingLong(p -> p.saleAt)).collect(Collectors.toList());
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Product p : page(list, page, size)) days.computeIfAbsent(p.willSale.substring(0, 10), d -> new ArrayList<>()).add(productView(p, u));
        return days.entrySet().stream().map(e -> map("willSale", e.getKey(), "products", e.getValue())).collect(Collectors.toList());
    }

    /** A purchase reminder: the same call sets it and takes it away. */
    Object subscribe(User u, String productId) {
        String key = u.id + "|" + product(productId)._id;
        if (!subscriptions.remove(key)) subscriptions.add(key);
        return null;
    }

    /** My reminders; status 1 = sale not started, 2 = sale time passed, else all. */
    Object subscribed(User u, int status, int page, int size) {
        long now = now();
        List<Product> list = subscriptions.stream().filter(k -> k.startsWith(u.id + "|"))
                .map(k -> products.get(k.substring(k.indexOf('|') + 1)))
                .filter(p -> status == 1 ? p.saleAt > now : status != 2 || p.saleAt <= now).collect(Collectors.toList());
        return page(list, page, size).stream().map(p -> productView(p, u)).collect(Collectors.toList());
    }

    // ================================================================ orders and payment
    Object submitOrder(User u, Req r, boolean blindBox) {
        check(u.realAuth, "请先完成实名认证");
        JsonArray items = r.arr("products");
        JsonObject item = items != null && items.size() > 0 ? items.get(0).getAsJsonObject() : new JsonObject();
        Order o = new Order();
        int stock, limit;
        long saleAt;
        double price;
        if (blindBox) {
            Req box = r.obj("blindBoxReq");
            Blind b = box == null ? null : blinds.get(box.i("blindBoxId", -1));
            check(b != null, "盲盒不存在");
            o.blindBoxId = b.id;
            o.quan = box.i("num", 0);
            stock = stock(b);
            limit = b.limitNum;
            saleAt = b.saleAt;
            price = b.price;
        } else {
            Req it = new Req(item);
            Product p = product(it.s("product"));
            check(p.flag == 1, "商品已下架");
            o.productId = p._id;
            o.quan = it.i("quan", 0);
            stock = stock(p);
            limit = p.limitBuyCount;
            saleAt = p.saleAt;
            price = p.price;
            JsonArray ents = it.arr("entities");
            if (ents != null && ents.size() > 0) {
                String eid = new Req(ents.get(0).getAsJsonObject()).s("product");
                Entity e = p.entities.stream().filter(x -> x._id.equals(eid)).findFirst().orElseThrow(() -> new ApiError(400, "实物不存在"));
                Req rec = r.obj("receiver");
                check(rec != null && rec.s("title") != null && rec.s("mobile") != null && rec.s("detail") != null, "请填写收货地址");
                price += e.price;
            }
        }
        check(saleAt <= now(), "尚未开售");
        check(o.quan >= 1, "购买数量错误");
        check(limit <= 0 || o.quan <= limit, "超出限购数量");
        if (stock <= 0) throw new ApiError(401018, "藏品已售罄");
        if (o.quan > stock) {
            if (r.i("onceBuy", 0) != 1) throw new ApiError(401019, "可购买数量不足");
            o.quan = stock;
        }
        o.id = nextId("O");
        o.userId = u.id;
        o.total = money(price * o.quan);
        o.created = now();
        o.payBefore = o.created + seed.orderPayMinutes * MINUTE;
        orders.put(o.id, o);
        return map("_id", o.id, "totalMoney", o.total);
    }

    /** status 0 = all; 6 = every closed order (6..9); else that status. */
    Object orderList(User u, int status, int page, int size) {
        List<Order> list = orders.values().stream().filter(o -> o.userId.equals(u.id) && !o.removed)
                .filter(o -> status == 0 || o.status == status || status == 6 && o.status >= 6 && o.status <= 9)
                .sorted(Comparator.comparingLong((Order o) -> o.created).reversed()).collect(Collectors.toList());
        return page(list, page, size).stream().map(o -> {
            Map<String, Object> m = map("_id", o.id, "status", o.status, "totalMoney", o.total, "quan", o.quan,
                    "created", fmt(o.created), "payOverTime", fmt(o.payBefore));
            if (o.blindBoxId != null) {
                Blind b = blinds.get(o.blindBoxId);
                m.put("blindBoxList", List.of(map("blindBoxId", b.id, "coverImage", b.coverImage, "title", b.title)));
                m.put("products", List.of(map("merchant", b.merchant))); // MyOrderAdapter2 binds rows with products only
            } else {
                Product p = products.get(o.productId);
                m.put("products", List.of(map("_id", p._id, "thumbs", p.thumbs, "title", p.title, "merchant", p.merchant)));
            }
            return m;
        }).collect(Collectors.toList());
    }

    private Order order(User u, String id) {
        Order o = id == null ? null : orders.get(id);
        check(o != null && o.userId.equals(u.id) && !o.removed, "订单不存在");
        return o;
    }

    Object cancelOrder(User u, String id) {
        Order o = order(u, id);
        check(o.status == 1, "订单当前状态不能取消");
        o.status = 6;
        return null;
    }

    Object removeOrder(User u, String id) {
        Order o = order(u, id);
        check(o.status >= 6 && o.status <= 9, "订单当前状态不能删除");
        o.removed = true;
        return null;
    }

    /**
     * Starts a payment; the order stays unpaid until the channel reports the payment
     * (completePayment). provider 1 Alipay → order string, 2 WeChat → app-pay fields,
     * 4 bank card → gateway address.
     */
    Object prePay(User u, Req r) {
        Order o = order(u, r.s("_id"));
        check(o.status == 1, "订单状态已变更");
        int provider = r.i("provider", 0);
        String way = provider == 1 ? "alipay" : provider == 2 ? "wxpay" : provider == 4 ? "bankpay" : null;
        JsonObject ways = seed.dicts.get("PAY_LIST");
        check(way != null && ways.has(way) && ways.get(way).getAsInt() == 1, "不支持的支付方式");
        if (provider == 4) card(u, r.s("bankId"));
        String payNo = nextId("P");
        String ts = String.valueOf(now() / 1000);
        if (provider == 1) {
            String subject = o.blindBoxId != null ? blinds.get(o.blindBoxId).title : products.get(o.productId).title;
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", payNo);
            biz.addProperty("total_amount", amount(o.total));
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // The fields and their alphabetical order match an Alipay app-pay order string. The
            // out_trade_no is this store's own payment number, and Alipay is never contacted.
            String body = "app_id=" + enc(seed.pay.get("alipayAppId")) + "&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(fmt(now()))
                    + "&version=1.0";
            // The sign is a Base64 SHA-256 digest of the string plus paySecret. It is not the
            // SHA256withRSA signature that sign_type RSA2 names, so only this store can make or
            // recognise it.
            return body + "&sign=" + enc(Base64.getEncoder().encodeToString(sha256(body + paySecret)));
        }
        if (provider == 2) {
            // The prepayid is built from the payment number rather than returned by WeChat Pay's
            // unified order. The MD5 sign below follows WeChat Pay's app-payment field order and
            // uppercase hex, but its key is this store's paySecret.
            String appid = seed.pay.get("wxAppId"), partnerid = seed.pay.get("wxMchId"), prepayid = "wx" + payNo,
                    noncestr = hex(sha256(payNo + paySecret)).substring(0, 32);
            String sign = hex(md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                    + "&prepayid=" + prepayid + "&timestamp=" + ts + "&key=" + paySecret)).toUpperCase();
            return map("appid", appid, "partnerid", partnerid, "prepayid", prepayid, "noncestr", noncestr,
                    "timestamp", ts, "sign", sign);
        }
        return map("gateway_url", baseUrl + "/store/iPay/gateway?payNo=" + payNo);
    }

    // ================================================================ collections
    private Collect mint(Product p, String ownerId, String orderId) {
        Collect c = new Collect();
        c.id = nextId("C");
        c.productId = p._id;
        c.ownerId = ownerId;
        c.orderId = orderId;
        c.num = ++p.minted;
        c.at = now();
        // No transaction reaches any chain. The copy's txHash is a SHA-256 digest of its id and
        // paySecret, so it is unique per copy and per store.
        c.txHash = "0x" + hex(sha256(c.id + paySecret));
        collects.put(c.id, c);
        return c;
    }

    private List<Collect> owned(User u) {
        List<Collect> list = collects.values().stream().filter(c -> c.ownerId.equals(u.id)).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private boolean flowTime(Collect c) {
        return now() >= c.at + products.get(c.productId).flowLockHours * 60 * MINUTE;
    }

    Map<String, Object> collectView(Collect c) {
        Product p = products.get(c.productId);
        return map("_id", c.id, "productId", p._id, "title", p.title, "thumbs", p.thumbs, "share", p.share,
                "collectNo", "#" + c.num + "/" + p.issueCount, "collectNum", c.num, "collectStatus", c.status,
                "foldNum", 1, "flow", p.flow, "flowTime", flowTime(c), "select", false, "merchant", p.merchant,
                "md", p.md, "txHash", c.txHash);
    }

    Object favourites(User u, String productId, int page, int size) {
        List<Collect> list = owned(u).stream().filter(c -> productId == null || c.productId.equals(productId)).collect(Collectors.toList());
        return map("records", page(list, page, size).stream().map(this::collectView).collect(Collectors.toList()));
    }

    /** One row per product; a row of several copies shows a copy that is not being given away. */
    Object favouriteFold(User u) {
        Map<String, List<Collect>> byProduct = owned(u).stream().collect(Collectors.groupingBy(c -> c.productId, LinkedHashMap::new, Collectors.toList()));
        return byProduct.values().stream().map(list -> {
            Collect shown = list.stream().filter(c -> c.status.equals("HOLD")).findFirst().orElse(list.get(0));
            Map<String, Object> m = collectView(shown);
            m.put("foldNum", list.size());
            return m;
        }).collect(Collectors.toList());
    }

    private Collect ownedCollect(User u, String id) {
        Collect c = id == null ? null : collects.get(id);
        check(c != null && c.ownerId.equals(u.id), "藏品不存在");
        return c;
    }

    Object favouriteDetail(User u, String id) {
        Collect c = ownedCollect(u, id);
        Product p = products.get(c.productId);
        Map<String, Object> m = collectView(c);
        m.putAll(map("orderId", c.orderId != null ? c.orderId : c.id, "payAt", fmt(c.at), "story2", p.story, "publisher", p.publisher));
        return m;
    }

    private User giveCheck(User u, Collect c, String receiverId) {
        check(c.status.equals("HOLD"), "藏品正在转赠中");
        check(products.get(c.productId).flow, "该藏品不可转赠");
        check(flowTime(c), "未到可转赠时间");
        User to = receiverId == null ? null : users.get(receiverId);
        check(to != null, "受赠人不存在");
        check(to != u, "不能转赠给自己");
        return to;
    }

    Object transferConfirm(User u, String receiverId, String collectId) {
        Collect c = ownedCollect(u, collectId);
        User to = giveCheck(u, c, receiverId);
        Product p = products.get(c.productId);
        return map("collectImg", p.thumbs, "collectName", p.title, "collectNo", "#" + c.num + "/" + p.issueCount,
                "publisher", p.publisher, "currentUser", u.nickName, "receiver", to.nickName);
    }

    /** Gives the copy away: it shows as TRANSFERRING until the chain settles, then moves to the receiver. */
    Object flow(User u, String doneeUserId, String collectId) {
        Collect c = ownedCollect(u, collectId);
        User to = giveCheck(u, c, doneeUserId);
        Transfer t = new Transfer();
        t.id = nextId("T");
        t.collectId = c.id;
        t.fromId = u.id;
        t.toId = to.id;
        t.at = now();
        // A fixed 30-second delay takes the place of waiting for a chain transaction to confirm.
        // The next settle() after settleAt, or a call to settleTransfers, moves the copy to the
        // receiver.
        t.settleAt = t.at + transferDelayMillis;
        t.txHash = "0x" + hex(sha256(t.id + paySecret));
        transfers.add(t);
        c.status = "TRANSFERRING";
        return giveView(t);
    }

    /** The give-away in progress for this copy; 10001 when none is (any more). */
    Object transferBeing(User u, String collectId) {
        for (Transfer t : transfers) {
            if (!t.done && t.collectId.equals(collectId) && t.fromId.equals(u.id)) return giveView(t);
        }
        throw new ApiError(10001, "该藏品不在转赠中");
    }

    private Object giveView(Transfer t) {
        Collect c = collects.get(t.collectId);
        Product p = products.get(c.productId);
        String m = users.get(t.toId).mobile;
        return map("id", t.id, "thumbs", p.thumbs, "productName", p.title, "collectNo", "#" + c.num + "/" + p.issueCount,
                "publisher", p.publisher, "doneeMobile", m.substring(0, 3) + "****" + m.substring(7),
                "flowTime", fmt(t.at), "txHash", t.txHash);
    }

    // ================================================================ halls, messages
    Object halls(int page, int size) {
        return page(seed.halls, page, size);
    }

    Object myHalls(User u, int page, int size) {
        List<MyHall> list = myHalls.stream().filter(h -> h.userId.equals(u.id)).collect(Collectors.toList());
        return page(list, page, size).stream().map(h -> map("_id", h.id, "hallId", h.hallId, "title", h.title, "created", fmt(h.created)))
                .collect(Collectors.toList());
    }

    Object addHall(User u, String hallId, String title) {
        check(seed.halls.stream().anyMatch(h -> h._id.equals(hallId)), "展馆不存在");
        check(title != null && !title.isEmpty(), "请输入展馆名称");
        if (myHalls.stream().anyMatch(h -> h.userId.equals(u.id) && h.hallId.equals(hallId))) throw new ApiError(500, "您已经创建该藏馆");
        MyHall h = new MyHall();
        h.id = nextId("H");
        h.userId = u.id;
        h.hallId = hallId;
        h.title = title;
        h.created = now();
        myHalls.add(h);
        return null;
    }

    private void message(String userId, String category, String text) {
        Msg m = new Msg();
        m.userId = userId;
        m.category = category;
        m.text = text;
        m.at = now();
        msgs.add(m);
    }

    /** Notices for everyone (seed) and the user's own, newest first. */
    Object messages(User u, int page, int size) {
        List<Msg> list = msgs.stream().filter(m -> m.userId == null || m.userId.equals(u.id))
                .sorted(Comparator.comparingLong((Msg m) -> m.at).reversed()).collect(Collectors.toList());
        return page(list, page, size).stream().map(m -> map("text", m.text, "category", m.category, "sendAt", fmt(m.at)))
                .collect(Collectors.toList());
    }

    // ================================================================ blind boxes
    private BlindRecord addBlindRecord(String userId, int blindBoxId) {
        check(blinds.containsKey(blindBoxId), "盲盒不存在");
        BlindRecord r = new BlindRecord();
        r.id = ++seq;
        r.userId = userId;
        r.blindBoxId = blindBoxId;
        r.created = now();
        blindRecords.add(r);
        return r;
    }

    Object blindList(int page, int size) {
        return map("records", page(new ArrayList<>(blinds.values()), page, size).stream().map(b -> map("id", b.id,
                "title", b.title, "subTitle", b.subTitle, "coverImage", b.coverImage, "price", b.price,
                "total", Math.max(0, stock(b)), "willSale", b.willSale)).collect(Collectors.toList()));
    }

    Object blindDetail(int id) {
        Blind b = blinds.get(id);
        check(b != null, "盲盒不存在");
        List<Object> contents = b.contents.stream().map(ch -> {
            Product p = products.get(ch.productId);
            return map("productId", p._id, "thumbs", p.thumbs, "productName", p.title, "percentage", num(ch.percentage));
        }).collect(Collectors.toList());
        return map("id", b.id, "title", b.title, "subTitle", b.subTitle, "coverImage", b.coverImage,
                "detailsImage", b.detailsImage, "introductionImage", b.introductionImage,
                "buyInstructions", b.buyInstructions, "sellingOutTips", b.sellingOutTips, "total", Math.max(0, stock(b)),
                "issueCount", b.issueCount, "soldCount", b.sold, "willSale", b.willSale, "publishTime", b.publishTime,
                "publisher", b.publisher, "price", b.price, "limitNum", b.limitNum, "merchant", b.merchant,
                "subVOList", contents);
    }

    Object myBlinds(User u, int page, int size) {
        List<BlindRecord> list = blindRecords.stream().filter(r -> r.userId.equals(u.id))
                .sorted(Comparator.comparingInt((BlindRecord r) -> r.id).reversed()).collect(Collectors.toList());
        return map("records", page(list, page, size).stream().map(r -> {
            Blind b = blinds.get(r.blindBoxId);
            Map<String, Object> m = map("id", r.id, "blindBoxId", b.id, "title", b.title, "subTitle", b.subTitle,
                    "coverImage", b.coverImage, "price", b.price, "createTime", fmt(r.created), "openStatus", r.collectId != null);
            if (r.collectId != null) {
                Product p = products.get(r.productId);
                m.put("openTime", fmt(r.openedAt));
                m.put("product", map("title", p.title, "thumbs", p.thumbs, "collectId", r.collectId));
            }
            return m;
        }).collect(Collectors.toList()));
    }

    /** Opens one of the user's boxes: one of its contents, drawn by its chances, becomes the user's. */
    Object openBlind(User u, int recordId) {
        BlindRecord r = blindRecords.stream().filter(x -> x.id == recordId && x.userId.equals(u.id)).findFirst()
                .orElseThrow(() -> new ApiError(400, "盲盒不存在"));
        check(r.collectId == null, "盲盒已开启");
        Product p = products.get(draw(blinds.get(r.blindBoxId).contents));
        Collect c = mint(p, u.id, null);
        r.collectId = c.id;
        r.productId = p._id;
        r.openedAt = now();
        return map("title", p.title, "thumbs", p.thumbs, "collectId", c.id);
    }

    private String draw(List<Chance> chances) {
        double all = chances.stream().mapToDouble(c -> c.percentage).sum(), x = random.nextDouble() * all;
        for (Chance c : chances) if ((x -= c.percentage) < 0) return c.productId;
        return chances.get(chances.size() - 1).productId;
    }

    // ================================================================ synthesis
    Object synthList(int page, int size) {
        return map("records", page(new ArrayList<>(synths.values()), page, size).stream().map(s -> map("id", s.id,
                "title", s.title, "subTitle", s.subTitle, "coverImage", s.coverImage, "total", s.issueCount - s.done,
                "willSale", s.willSale)).collect(Collectors.toList()));
    }

    private int have(User u, String productId) {
        return u == null ? 0 : (int) owned(u).stream().filter(c -> c.productId.equals(productId) && c.status.equals("HOLD")).count();
    }

    Object synthDetail(User u, int id) {
        Synth s = synths.get(id);
        check(s != null, "合成活动不存在");
        List<Object> results = s.resultList.stream().map(ch -> {
            Product p = products.get(ch.productId);
            return map("productId", p._id, "thumbs", p.thumbs, "productName", p.title, "percentage", num(ch.percentage));
        }).collect(Collectors.toList());
        List<Object> materials = s.materialsList.stream().map(n -> {
            Product p = products.get(n.productId);
            return map("productId", p._id, "thumbs", p.thumbs, "productName", p.title, "total", n.total, "haveTotal", have(u, p._id));
        }).collect(Collectors.toList());
        return map("id", s.id, "title", s.title, "subTitle", s.subTitle, "coverImage", s.coverImage,
                "issueCount", s.issueCount, "total", s.issueCount - s.done, "willSale", s.willSale,
                "description", s.description, "introduction", s.introduction, "detailsImage", s.detailsImage,
                "introductionImage", s.introductionImage, "materialsType", s.materialsType,
                "materialsNum", s.materialsNum, "resultList", results, "materialsList", materials);
    }

    Object mySynths(User u, int page, int size) {
        List<SynthRecord> list = synthRecords.stream().filter(r -> r.userId.equals(u.id)).collect(Collectors.toList());
        Collections.reverse(list);
        return map("records", page(list, page, size).stream().map(r -> {
            Product p = products.get(r.productId);
            return map("title", synths.get(r.synthId).title, "productName", p.title, "thumbs", p.thumbs,
                    "createTime", fmt(r.at), "collectId", r.collectId);
        }).collect(Collectors.toList()));
    }

    /**
     * Uses up the chosen copies (ASSIGN: exactly the listed number of each material; ANY: exactly
     * materialsNum copies of anything) and gives the user one result, drawn by its chances.
     */
    Object synthSubmit(User u, int id, List<String> collectIds) {
        Synth s = synths.get(id);
        check(s != null, "合成活动不存在");
        check(s.startAt <= now(), "活动未开始");
        check(s.issueCount - s.done > 0, "活动已结束");
        check(collectIds != null && !collectIds.isEmpty() && new HashSet<>(collectIds).size() == collectIds.size(), "请选择合成材料");
        List<Collect> used = new ArrayList<>();
        for (String cid : collectIds) {
            Collect c = collects.get(cid);
            check(c != null && c.ownerId.equals(u.id) && c.status.equals("HOLD"), "材料不可用");
            used.add(c);
        }
        if ("ANY".equals(s.materialsType)) {
            check(used.size() == s.materialsNum, "材料数量不符");
        } else {
            Map<String, Long> counts = used.stream().collect(Collectors.groupingBy(c -> c.productId, Collectors.counting()));
            check(counts.size() == s.materialsList.size() && s.materialsList.stream()
                    .allMatch(n -> counts.getOrDefault(n.productId, 0L) == n.total), "材料不符合合成要求");
        }
        used.forEach(c -> collects.remove(c.id));
        Product p = products.get(draw(s.resultList));
        Collect c = mint(p, u.id, null);
        s.done++;
        SynthRecord r = new SynthRecord();
        r.userId = u.id;
        r.synthId = s.id;
        r.collectId = c.id;
        r.productId = p._id;
        r.at = now();
        synthRecords.add(r);
        return map("title", p.title, "thumbs", p.thumbs, "collectId", c.id);
    }

    // ================================================================ files (seed paths under /files/)
    /** A placeholder model as a zip: name (an .obj cube) and its .mtl, one solid colour. */
    static byte[] modelArchive(String name) {
        String mtl = name.replace(".obj", ".mtl");
        StringBuilder obj = new StringBuilder("mtllib " + mtl + "\nusemtl solid\n");
        for (String v : "-1 -1 -1,1 -1 -1,1 1 -1,-1 1 -1,-1 -1 1,1 -1 1,1 1 1,-1 1 1".split(",")) obj.append("v ").append(v).append('\n');
        for (String f : "1 3 2,1 4 3,5 6 7,5 7 8,1 2 6,1 6 5,4 8 7,4 7 3,1 5 8,1 8 4,2 3 7,2 7 6".split(",")) obj.append("f ").append(f).append('\n');
        float[] rgb = colour(name).getRGBColorComponents(null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(obj.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(mtl));
            zip.write(String.format(Locale.ROOT, "newmtl solid\nKd %.3f %.3f %.3f\n", rgb[0], rgb[1], rgb[2]).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A small PNG of one solid colour, the colour taken from the file name. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(path.substring(path.lastIndexOf('/') + 1)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return encode(img, "png");
    }

    private static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Color colour(String name) {
        return Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f);
    }

    // ================================================================ helpers
    static void check(boolean ok, String message) {
        if (!ok) throw new ApiError(400, message);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        long from = Math.max(0L, (long) (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    /** 60 goes out as 60, 12.5 as 12.5. */
    static Number num(double v) {
        return v == Math.rint(v) ? (Number) (long) v : (Number) v;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String amount(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String fmt(long millis) {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(millis));
    }

    static long now() {
        return System.currentTimeMillis() + clockAheadMillis;
    }

    private String nextId(String prefix) {
        return prefix + (100000 + ++seq);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] sha256(String s) {
        return digest("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] md5(String s) {
        return digest("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The parameters of one request: query string and JSON body (decrypted when sent with AES). */
    static class Req {
        final JsonObject json;
        final String token;
        private final Store store;

        Req(JsonObject json) {
            this(json, null, null);
        }

        Req(JsonObject json, String token, Store store) {
            this.json = json;
            this.token = token;
            this.store = store;
        }

        String s(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return i("page", i("pageNum", 1));
        }

        int size() {
            return i("size", i("pageSize", Integer.MAX_VALUE));
        }

        JsonArray arr(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        }

        Req obj(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonObject() ? new Req(e.getAsJsonObject()) : null;
        }

        List<String> strings(String key) {
            JsonArray a = arr(key);
            List<String> list = new ArrayList<>();
            if (a != null) a.forEach(e -> list.add(e.getAsString()));
            return list;
        }

        /** The signed-in user; code 10 (the app logs out) when the token is unknown or expired. */
        User user() {
            User u = store.byToken(token);
            if (u == null) throw new ApiError(10, "登录已失效，请重新登录");
            return u;
        }

        User userOrNull() {
            return store.byToken(token);
        }
    }
}
