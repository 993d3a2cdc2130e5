// Stand-in for the servers the app calls, which can't be reached here: the subscription/content
// service behind ApiUrls (/WebService/...), its web-service mail (/WebService/mail/...), register /
// password reset (/mw/reqsvr, /mw/passwdsvr) with their captcha (/getimage), the address-book
// services (/addrsvr/..., the contact card server at "/"), the calendar API (/calendar/s,
// /mw2/calendar/s, /Login/CalendarLogin.ashx, /GetUserAddrJsonData), the automail key server
// (/automail/...) and the mail session server (/webmail, /mail/service/user); and, on a second port,
// the push server of the app's own socket push client (cn.evledex.push.v2), publishing through
// POST /push/publish.
// It answers by path whatever host a request names, as a plain server or as an HTTP proxy (absolute
// URLs, CONNECT tunnels answered over TLS with the certificate in run/). Content comes from data/;
// what requests change (accounts, sessions, subscriptions, mail, contacts, events, ...) is kept in
// run/state.json. Java 17 (run as a source file from its folder, start.sh) with Gson for JSON; keytool
// for the TLS key.
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.file.*;
import java.security.*;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.IntBinaryOperator;
import java.util.regex.*;
import java.util.stream.Collectors;
import java.util.zip.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
class StandIn {
    static final Path HERE = Paths.get("").toAbsolutePath(); // start.sh runs it from stubs/server
    static final Path DATA = HERE.resolve("data");
    static final Path RUN = Paths.get(Objects.requireNonNullElse(System.getenv("STANDIN_RUN"), HERE.resolve("run").toString()));
    static final int PORT = Integer.parseInt(Objects.requireNonNullElse(System.getenv("STANDIN_PORT"), "18080"));
    static final int PUSH_PORT = Integer.parseInt(Objects.requireNonNullElse(System.getenv("STANDIN_PUSH_PORT"), "18081"));
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    static Map<String, Object> CONTENT, STATE;
    /** The README's account(s), from data/seed.json: the only numbers that sign in. */
    static Set<String> SEED_ACCOUNTS;
    static final Map<Long, Map<String, Object>> COLUMNS = new LinkedHashMap<>(), ARTICLES = new LinkedHashMap<>(),
            JOURNALS = new LinkedHashMap<>();
    static SSLContext TLS;

    static void log(String msg) {
        OUT.println(now("HH:mm:ss ") + msg);
    }

    // ---------------------------------------------------------------- JSON values as Python would hold them

    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    static List<Object> l(Object o) {
        return (List<Object>) o;
    }

    static List<Map<String, Object>> ms(Object o) {
        return (List<Map<String, Object>>) o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    /** dict(base, **kv) */
    static Map<String, Object> with(Map<String, Object> base, Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>(base);
        out.putAll(map(kv));
        return out;
    }

    /** Python truth. */
    static boolean t(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        if (o instanceof Number) return ((Number) o).doubleValue() != 0;
        if (o instanceof String) return !((String) o).isEmpty();
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        if (o instanceof Map) return !((Map<?, ?>) o).isEmpty();
        return o != null;
    }

    static Object or(Object a, Object b) {
        return t(a) ? a : b;
    }

    /** d.get(k, def) */
    static Object g(Map<String, Object> d, String k, Object def) {
        return d.containsKey(k) ? d.get(k) : def;
    }

    /** str() */
    static String s(Object o) {
        if (o == null) return "None";
        if (o instanceof Boolean) return (Boolean) o ? "True" : "False";
        return o.toString();
    }

    /** int() */
    static long n(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        return Long.parseLong(s(o).strip());
    }

    /** int(o or 0) */
    static long ni(Object o) {
        return t(o) ? n(o) : 0;
    }

    static boolean eq(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    static boolean has(Collection<?> c, Object o) {
        return c.stream().anyMatch(e -> eq(e, o));
    }

    /** a[from:to] */
    static <T> List<T> slice(List<T> a, long from, long to) {
        int size = a.size();
        int f = (int) Math.max(0, Math.min(size, from < 0 ? from + size : from));
        int e = (int) Math.max(0, Math.min(size, to < 0 ? to + size : to));
        return f < e ? new ArrayList<>(a.subList(f, e)) : new ArrayList<>();
    }

    static Object parse(String text) throws IOException {
        JsonReader r = new JsonReader(new StringReader(text));
        Object o = GSON.getAdapter(Object.class).read(r);
        if (r.peek() != JsonToken.END_DOCUMENT) throw new IOException("extra data");
        return o;
    }

    static Map<String, Object> load(String name) throws IOException {
        return m(parse(Files.readString(DATA.resolve(name))));
    }

    // ---------------------------------------------------------------- state

    static Map<String, Object> freshState() throws IOException {
        Map<String, Object> seed = load("seed.json");
        return map("accounts", seed.get("accounts"), "contacts", seed.get("contacts"), "groups", seed.get("groups"),
                "mailbox", seed.get("mailbox"), "sessions", map(), "subs", map(), "sub_history", map(), "orders", map(),
                "logs", new ArrayList<>(), "composes", map(), "steps", map(), "calendar", map(), "devices", map(),
                "automail", map(), "seq", 1000L);
    }

    static Map<String, Object> st(String key) {
        return m(STATE.get(key));
    }

    static void save() throws IOException {
        Path tmp = RUN.resolve("state.json.tmp");
        try (JsonWriter w = new JsonWriter(Files.newBufferedWriter(tmp, UTF_8))) {
            w.setIndent(" ");
            GSON.toJson(STATE, Map.class, w);
        }
        Files.move(tmp, RUN.resolve("state.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static long nextId() {
        long seq = n(STATE.get("seq")) + 1;
        STATE.put("seq", seq);
        return seq;
    }

    static String token(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            out.append("0123456789abcdef".charAt(RND.nextInt(16)));
        }
        return out.toString();
    }

    static String now(String fmt) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(fmt));
    }

    /** "yyyy-MM-dd HH:mm" (local time) as epoch milliseconds. */
    static long millis(String date) {
        return LocalDateTime.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    static String plainNumber(Object num) {
        String s = s(or(num, "")).strip();
        if (s.endsWith("@139.com")) s = s.substring(0, s.length() - 8);
        return s.startsWith("86") && s.length() == 13 ? s.substring(2) : s;
    }

    static String sessionAccount(Object sid) {
        Map<String, Object> s = m(st("sessions").get(or(sid, "")));
        return s == null ? null : (String) s.get("number");
    }

    static String[] newSession(String number) {
        String sid = token(32), rmkey = token(24);
        st("sessions").put(sid, map("number", number, "rmkey", rmkey, "time", now()));
        return new String[] {sid, rmkey};
    }

    // ---------------------------------------------------------------- images (PNG, grey scale)

    static final String[] FONT = {"01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static byte[] png(int width, int height, IntBinaryOperator pixel) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            rows.write(0);
            for (int x = 0; x < width; x++) {
                rows.write(pixel.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            rows.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String kind, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(kind.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(kind.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] captchaPng(String code) throws IOException {
        int scale = 4;
        Random rnd = new Random(code.hashCode());
        Set<Integer> noise = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            noise.add(rnd.nextInt(100) * 40 + rnd.nextInt(40));
        }
        int[] offsets = new int[code.length()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = 2 + rnd.nextInt(6);
        }
        return png(100, 40, (x, y) -> {
            int i = Math.floorDiv(x - 6, 24), cx = Math.floorMod(x - 6, 24);
            if (i >= 0 && i < code.length() && cx < 5 * scale) {
                int cy = y - offsets[i];
                if (cy >= 0 && cy < 7 * scale && FONT[code.charAt(i) - '0'].charAt((cy / scale) * 5 + cx / scale) == '1') {
                    return 30;
                }
            }
            return noise.contains(x * 40 + y) ? 150 : 235;
        });
    }

    // ---------------------------------------------------------------- request helpers

    /** JSON body; also the single-quoted form some requests send. */
    static Map<String, Object> jbody(byte[] raw) {
        String text = new String(raw, UTF_8).strip();
        for (String candidate : text.isEmpty() ? new String[0] : new String[] {text, text.replace('\'', '"')}) {
            try {
                return m(parse(candidate));
            } catch (IOException | RuntimeException e) {
                // the next form
            }
        }
        return new LinkedHashMap<>();
    }

    static Element xml(String text) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setCoalescing(true);
            javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            return b.parse(new InputSource(new StringReader(text))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) out.add((Element) c);
        }
        return out;
    }

    /** The element's own text before its first child (ElementTree's text). */
    static String text(Element e) {
        return e.getFirstChild() instanceof Text ? ((Text) e.getFirstChild()).getData() : "";
    }

    /** <object><string name=..>v</string><int ..>..</int><array name=..>..</array></object> as a map. */
    static Object xobj(Element e) {
        switch (e.getTagName()) {
            case "object": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Element c : children(e)) {
                    out.put(c.hasAttribute("name") ? c.getAttribute("name") : "null", xobj(c));
                }
                return out;
            }
            case "array":
                return children(e).stream().map(StandIn::xobj).collect(Collectors.toCollection(ArrayList::new));
            case "int":
                try {
                    String v = text(e).strip();
                    return v.isEmpty() ? 0L : Long.parseLong(v);
                } catch (NumberFormatException x) {
                    return text(e).strip().matches("[0-9]+(,[0-9]+)+") ? text(e).strip() : 0L; // a list of ids
                }
            default:
                return text(e);
        }
    }

    static Map<String, Object> xbody(byte[] raw) {
        String text = new String(raw, UTF_8).strip();
        Element root = xml(text.isEmpty() ? "<object/>" : text);
        if (root == null) return new LinkedHashMap<>();
        if (root.getTagName().equals("object")) return m(xobj(root));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Element c : children(root)) {
            out.put(c.getTagName(), text(c));
        }
        return out;
    }

    static List<Long> ids(Object text) {
        List<Long> out = new ArrayList<>();
        for (String part : s(or(text, "")).split("[|,;]")) {
            part = part.strip();
            if (part.matches("-*[0-9]+")) out.add(Long.parseLong(part));
        }
        return out;
    }

    // ---------------------------------------------------------------- subscription / content service

    static Map<String, Object> columnRecord(Map<String, Object> c) {
        String id = s(c.get("id"));
        long subscribers = st("subs").values().stream().filter(subs -> m(subs).containsKey(id)).count();
        return map("ColumnID", c.get("id"), "NAME", c.get("name"), "ServiceLogo", img(g(c, "logo", "")),
                "CategoryID", s(c.get("category")), "IsPictureContent", g(c, "picture", 0L),
                "LogoURL", img(g(c, "logo", "")), "HotImgUrl", img(g(c, "hot", "")), "ColumnURL", img(g(c, "url", c.get("logo"))),
                "SubscribeUserCount", subscribers, "Description", g(c, "description", ""),
                "CreateDate", g(c, "created", ""), "ModifyDate", g(c, "modified", ""),
                "IsRecommended", g(c, "recommended", 0L), "Rank", g(c, "rank", 0L),
                "ExtendedAttributes", g(c, "kind", ""), "FeeModel", g(c, "fee", 0L), "Charge", g(c, "charge", ""),
                "Pinyin", g(c, "pinyin", ""), "ColumnCat", "service".equals(c.get("kind")) ? "2" : "0",
                "Paycode", g(c, "paycode", ""), "MenuCount", l(g(c, "menus", List.of())).size());
    }

    /** scheme://host as the client named this server in the current request. */
    static final ThreadLocal<String> BASE = new ThreadLocal<>();

    static Object img(Object name) {
        return t(name) && !s(name).contains("://") ? BASE.get() + "/WebService/img/" + name : name;
    }

    /** The update package: data/download/<file> when there, else a small archive made for the version. */
    static byte[] appPackage() throws IOException {
        Map<String, Object> v = m(CONTENT.get("app"));
        Path path = DATA.resolve("download").resolve(s(v.get("file")));
        if (Files.isRegularFile(path)) return Files.readAllBytes(path);
        byte[] filler = new byte[200 * 1024];
        new Random(n(v.get("versionCode"))).nextBytes(filler);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.setMethod(ZipOutputStream.STORED);
            byte[] version = (s(v.get("versionName")) + " (" + n(v.get("versionCode")) + ")\n").getBytes(UTF_8);
            for (Object[] file : new Object[][] {{"version.txt", version}, {"assets/filler.bin", filler}}) {
                byte[] data = (byte[]) file[1];
                ZipEntry entry = new ZipEntry((String) file[0]);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                z.putNextEntry(entry);
                z.write(data);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static Map<String, Object> articleInfo(Map<String, Object> a) {
        return map("SerialID", a.get("id"), "ColumnID", a.get("column"), "Title", a.get("title"),
                "Thumbnail", img(g(a, "thumb", "")), "Summary", g(a, "summary", ""), "ComeFrom", g(a, "from", ""),
                "SourceLink", g(a, "link", ""), "InfoDate", g(a, "date", ""), "CreateDate", g(a, "date", ""),
                "JournalSID", g(a, "journal", 0L), "MultiType", g(a, "media_type", ""),
                "MultiLink", img(g(a, "media", "")), "Content", g(a, "text", ""));
    }

    /** Newest first; cursor 0 gives the newest, else the items older than the cursor id. */
    static List<Map<String, Object>> page(List<Map<String, Object>> items, long cursor, long count, List<Long> old) {
        List<Map<String, Object>> out = items.stream()
                .sorted(Comparator.comparingLong((Map<String, Object> a) -> n(a.get("id"))).reversed())
                .filter(a -> cursor == 0 || n(a.get("id")) < cursor).filter(a -> !has(old, a.get("id")))
                .collect(Collectors.toList());
        return slice(out, 0, count != 0 ? Math.abs(count) : 20);  // a negative count asks for that many older items
    }

    static List<Map<String, Object>> columnArticles(long cid) {
        return ms(CONTENT.get("articles")).stream().filter(a -> n(a.get("column")) == cid).collect(Collectors.toList());
    }

    static List<Object> contentItems(Map<String, Object> a) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> part : ms(g(a, "parts", List.of(map("txt", g(a, "text", "")))))) {
            if (part.containsKey("txt")) {
                items.add(map("ItemContentType", "txt",
                        "ItemContent", Base64.getEncoder().encodeToString(s(part.get("txt")).getBytes(UTF_8))));
            } else {
                items.add(map("ItemContentType", "img", "ItemContent", img(part.get("img"))));
            }
        }
        return items;
    }

    static boolean sealed(Object secret) {
        // The app seals the password with its own embedded RSA key, whose private half the stand-in
        // doesn't have: such a password (128 bytes once decoded) can't be checked.
        try {
            return Base64.getMimeDecoder().decode(s(or(secret, ""))).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The subscription service; name is the path after /WebService/. */
    static Map<String, Object> api(String name, Map<String, Object> b, String account) throws Exception {
        Map<String, Object> ok = map("ReturnCode", "0");
        List<Map<String, Object>> columns = ms(CONTENT.get("columns"));
        if (name.equals("user/login.do")) {
            String number = plainNumber(b.get("LoginName"));
            Map<String, Object> acc = m(st("accounts").get(number));
            Object secret = g(b, "Password", "");
            // a plain sign-in stand-in: registered numbers don't sign in
            if (acc == null || !SEED_ACCOUNTS.contains(number)) {
                return map("ReturnCode", "101", "Summary", "帐号不存在");
            }
            List<Object> known = new ArrayList<>(List.of(acc.get("password")));
            for (Object sess : st("sessions").values()) {
                if (m(sess).get("number").equals(number)) known.add(m(sess).get("rmkey"));
            }
            if (!has(known, secret) && !sealed(secret)) return map("ReturnCode", "102", "Summary", "密码错误");
            if (!has(known, secret)) log("login " + number + ": password sealed with the app key, account accepted by name");
            String[] sid = newSession(number);
            save();
            return with(ok, "UserNumber", "86" + number, "Sid", sid[0], "Rmkey", sid[1], "PartID", "1",
                    "Uin", s(acc.get("uin")), "CMCC", 1);
        }
        if (name.equals("app/checkUpdate.do") || name.equals("subscribe/subscribe.do")) {
            Map<String, Object> v = m(CONTENT.get("app"));
            // an update is offered to a client older than the version in data/content.json
            boolean newer = ni(b.get("avc")) < n(v.get("versionCode"));
            return map("ReturnCode", 0, "url", newer ? BASE.get() + "/WebService/download/" + v.get("file") : "",
                    "lv", v.get("versionName"), "fp", newer ? v.get("force") : 0, "fixLog", newer ? v.get("fixLog") : "",
                    "fileSize", newer ? appPackage().length / 1024 + "KB" : v.get("fileSize"));
        }
        if (name.equals("subscribe/guide.do")) {
            Map<String, Object> guide = m(CONTENT.get("guide"));
            return with(ok, "GuideV", guide.get("version"),
                    "Imgs", l(guide.get("images")).stream().map(p -> map("path", img(p))).collect(Collectors.toList()));
        }
        if (name.equals("column/categoryList.do")) {
            List<Long> wanted = ids(b.get("CategoryIDArry"));
            return map("ReturnCode", 0, "List", ms(CONTENT.get("categories")).stream()
                    .filter(c -> wanted.isEmpty() || has(wanted, c.get("id")))
                    .map(c -> map("CategoryID", s(c.get("id")), "CategoryName", c.get("name"),
                            "CategoryModifyTime", c.get("modified"), "CategoryLogo", img(c.get("logo")),
                            "CategorySummary", c.get("summary"), "CategoryType", c.get("type")))
                    .collect(Collectors.toList()));
        }
        if (name.equals("column/ids.do")) {
            Object kind = g(b, "ColumnIDType", "AA");
            boolean magazine = "AM".equals(kind) || "UM".equals(kind);
            List<Map<String, Object>> cols = columns.stream().filter(c -> "magazine".equals(c.get("kind")) == magazine)
                    .collect(Collectors.toList());
            return with(ok, "ColumnIDArrayAll", cols.stream().filter(c -> !t(c.get("withdrawn")))
                            .map(c -> s(c.get("id"))).collect(Collectors.joining("|")),
                    "ColumnIDArrayUnderCarriage", cols.stream().filter(c -> t(c.get("withdrawn")))
                            .map(c -> s(c.get("id"))).collect(Collectors.joining("|")));
        }
        if (name.equals("column/operation.do")) {
            List<Long> wanted = ids(b.get("ColumnIdArray"));
            boolean magazine = "1".equals(b.get("OperationType"));
            List<Map<String, Object>> cols = columns.stream().filter(c -> !wanted.isEmpty() ? has(wanted, c.get("id"))
                    : "magazine".equals(c.get("kind")) == magazine
                    && s(or(b.get("CategoryId"), c.get("category"))).equals(s(c.get("category"))))
                    .collect(Collectors.toList());
            return map("ReturnCode", 0, "ColumnList", cols.stream().filter(c -> !t(c.get("withdrawn")))
                    .map(StandIn::columnRecord).collect(Collectors.toList()));
        }
        if (name.equals("message/query.do")) {
            String key = s(or(b.get("SearchKey"), "")).toLowerCase(), cat = s(or(b.get("CategoryId"), ""));
            List<Long> wanted = ids(b.get("ColumnIdArray"));
            return map("ReturnCode", 0, "ColumnList", columns.stream()
                    .filter(c -> "service".equals(c.get("kind")) && !t(c.get("withdrawn"))
                            && (wanted.isEmpty() || has(wanted, c.get("id")))
                            && (cat.equals("") || cat.equals("2000000000") || cat.equals(s(c.get("category"))))
                            && (key.isEmpty() || s(c.get("name")).toLowerCase().contains(key)
                            || s(g(c, "pinyin", "")).replace(" ", "").toLowerCase().contains(key)))
                    .map(StandIn::columnRecord).collect(Collectors.toList()));
        }
        if (name.equals("column/checkUpdate.do")) {
            String qt = s(g(b, "QueryType", "0"));
            if (qt.equals("0") || qt.equals("5")) {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> item : ms(g(b, "ColumnList", List.of()))) {
                    long cid = n(g(item, "ColumnID", 0L)), newest = 0;
                    for (Map<String, Object> a : columnArticles(cid)) newest = Math.max(newest, n(a.get("id")));
                    for (Map<String, Object> j : ms(g(COLUMNS.getOrDefault(cid, map()), "journals", List.of()))) {
                        newest = Math.max(newest, n(j.get("id")));
                    }
                    out.add(map("ColumnID", s(cid), "NeedUpdate", newest > n(g(item, "LastItemID", 0L)) ? 1 : 0));
                }
                return with(ok, "ColumnList", out);
            }
            String since = s(or(b.get("LastUpdateTime"), "0"));
            List<Object> out = qt.equals("1")
                    ? columns.stream().filter(c -> s(g(c, "modified", "")).compareTo(since) > 0)
                    .map(c -> map("ColumnID", s(c.get("id")))).collect(Collectors.toList())
                    : ms(CONTENT.get("categories")).stream().filter(c -> s(c.get("modified")).compareTo(since) > 0)
                    .map(c -> map("CategoryID", s(c.get("id")))).collect(Collectors.toList());
            return with(ok, "ColumnList", out, "LastUpdateTime", now());
        }
        if (name.equals("column/itemList.do") || name.equals("magazine/itemList.do")) {
            List<Map<String, Object>> arts, items;
            if (b.containsKey("MagazineId")) {
                long mid = ni(b.get("MagazineId"));
                arts = ms(CONTENT.get("articles")).stream().filter(a -> eq(a.get("journal"), mid)
                        || COLUMNS.containsKey(mid) && n(a.get("column")) == mid).collect(Collectors.toList());
                items = page(arts, ni(b.get("ArticleId")), ni(b.get("Increment")), ids(b.get("ItemOldIdList")));
            } else {
                arts = columnArticles(ni(b.get("ColumnID")));
                items = page(arts, ni(b.get("SerialID")), ni(b.get("ItemCount")), ids(b.get("ItemOldIdList")));
            }
            return with(ok, "SerialID", arts.size(),
                    "ItemInfos", items.stream().map(StandIn::articleInfo).collect(Collectors.toList()));
        }
        if (name.equals("column/itemContent.do") || name.equals("user/serialId.do")) {
            Map<String, Object> a = ARTICLES.get(ni(b.get("SerialID")));
            if (a == null) return map("ReturnCode", "201", "Summary", "文章不存在");
            Map<String, Object> subs = m(st("subs").get(account));
            if (t(COLUMNS.get(n(a.get("column"))).get("fee")) && (subs == null || !subs.containsKey(s(a.get("column"))))) {
                return map("ReturnCode", "302", "Summary", "付费内容，订阅后可读");
            }
            if (name.equals("user/serialId.do")) {
                // a service article's ContentItems is its text as one HTML string, which ServiceContentTask shows as it is
                StringBuilder html = new StringBuilder();
                for (Map<String, Object> part : ms(g(a, "parts", List.of(map("txt", g(a, "text", "")))))) {
                    html.append(part.containsKey("txt") ? s(part.get("txt")) : "<img src=\"" + img(part.get("img")) + "\">");
                }
                return with(ok, "SerialID", a.get("id"), "Suffix", "", "ContentItems", html.toString());
            }
            // Suffix names the size variant of the pictures (img/<name>_320.png), which a reader that shows them asks for
            return with(ok, "SerialID", a.get("id"), "Suffix", "320", "ContentItems", contentItems(a));
        }
        if (name.equals("magazine/img.do")) {
            Map<String, Object> c = COLUMNS.getOrDefault(ni(b.get("ColumnID")), map());
            List<Map<String, Object>> js = ms(g(c, "journals", List.of())).stream().map(j -> with(j, "column", c.get("id")))
                    .collect(Collectors.toList());
            return with(ok, "Jlist", page(js, ni(b.get("PeriodicalCurrentId")), ni(b.get("PeriodicalCount")),
                    ids(b.get("PeriodicalOldIdList"))).stream().map(j -> map("JournalSID", j.get("id"),
                    "ColumnID", j.get("column"), "Title", j.get("title"), "JournalLogo", img(g(j, "logo", "")),
                    "PublishTime", j.get("date"), "ReadModel", g(j, "read_model", 0L))).collect(Collectors.toList()));
        }
        if (name.equals("magazine/html.do") || name.equals("magazine/pic.do")) {
            Map<String, Object> j = JOURNALS.get(ni(b.get("JournalId")));
            if (j == null) return map("ReturnCode", 201, "Summary", "期刊不存在");
            return map("ReturnCode", 0, "html", g(j, "html", ""),
                    "Imgs", l(g(j, "images", List.of())).stream().map(p -> map("path", img(p))).collect(Collectors.toList()));
        }
        if (name.equals("magazine/itemAction.do")) {
            // the magazine's items (of all its issues) newer than the client's last; MItemID is the newest
            Map<String, Object> mag = COLUMNS.getOrDefault(ni(b.get("MagazineId")), map());
            long after = ni(b.get("MagazineItemId"));
            List<Map<String, Object>> items = ms(g(mag, "journals", List.of())).stream()
                    .flatMap(j -> ms(g(j, "items", List.of())).stream()).filter(i -> n(i.get("id")) > after)
                    .collect(Collectors.toList());
            return with(ok, "MItemID", items.stream().mapToLong(i -> n(i.get("id"))).max().orElse(after),
                    "MagazineItems", items.stream()
                    .map(i -> map("MItemID", i.get("id"), "MItemTitle", i.get("title"), "MItemNum", g(i, "num", ""),
                            "MItemSize", g(i, "size", ""), "MItemCharge", g(i, "charge", 0L), "MItemDesc", g(i, "desc", ""),
                            "MItemPT", g(i, "page_type", "0"), "MItemIconURL", img(g(i, "icon", ""))))
                    .collect(Collectors.toList()));
        }
        if (name.equals("biz/menuList.do")) {
            Map<String, Object> c = COLUMNS.getOrDefault(ni(b.get("ColumnId")), map());
            return with(ok, "MenueList", ms(g(c, "menus", List.of())).stream()
                    .map(menu -> with(menu, "columnId", c.get("id"), "wapUrl", img(menu.get("wapUrl")))).collect(Collectors.toList()));
        }
        if (name.equals("biz/itemList.do")) {
            List<Map<String, Object>> items = page(columnArticles(ni(b.get("ColumnID"))), ni(b.get("ItemCurrentId")),
                    ni(b.get("ItemCount")), ids(b.get("ItemOldIdList")));
            // a service account's message group (JournalSID, the client's periodical_id and cursor) is the article id;
            // the client keeps CreateDate as its pubdate in milliseconds
            return with(ok, "ItemList", items.stream().map(a -> with(articleInfo(a), "JournalSID", or(a.get("journal"), a.get("id")),
                    "CreateDate", millis(s(a.get("date"))))).collect(Collectors.toList()));
        }
        if (name.equals("biz/menuContent.do")) {
            long cid = ni(b.get("ColumnId")), rid = ni(b.get("ResourceId"));
            return with(ok, "MenuContent", columnArticles(cid).stream().filter(a -> eq(a.get("resource"), rid))
                    .map(StandIn::articleInfo).collect(Collectors.toList()));
        }
        if (name.equals("postcard/deviceParams.do")) {
            return with(ok, "returnCode", 0, "categorys", urls(CONTENT.get("postcards")));
        }
        if (name.equals("user/version.do")) {
            List<Map<String, Object>> cols = columns.stream().filter(c -> t(c.get("recommended")) && !t(c.get("withdrawn")))
                    .collect(Collectors.toList());
            return with(ok, "Size", cols.size(), "CA", cols.stream().map(c -> map("CID", c.get("id"), "CN", c.get("name"),
                    "CIU", img(g(c, "logo", "")), "CD", g(c, "description", ""), "CT", g(c, "created", ""),
                    "ColumnCat", "service".equals(c.get("kind")) ? 2 : 0)).collect(Collectors.toList()));
        }
        if (name.equals("log/record.do")) {
            l(STATE.get("logs")).add(map("time", now(), "account", account, "body", b));
            save();
            return ok;
        }
        if (account == null) return map("ReturnCode", "106", "Summary", "会话已失效");
        Map<String, Object> subs = m(st("subs").computeIfAbsent(account, k -> map()));
        if (name.equals("subscribe/update.do")) {
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> item : ms(g(b, "ColumnArry", List.of()))) {
                long cid = n(g(item, "ColumnId", 0L));
                Map<String, Object> c = COLUMNS.get(cid);
                if (c == null || t(c.get("withdrawn"))) {
                    results.add(map("ColumnId", cid, "Code", 1));
                } else if (t(c.get("fee"))) {
                    String order = "T" + token(12);
                    st("orders").put(order, map("account", account, "column", cid, "charge", g(c, "charge", ""),
                            "status", "unpaid", "time", now()));
                    results.add(map("ColumnId", cid, "Code", 0,
                            "WabpTransUrl", BASE.get() + "/WebService/pay/page.do?TransactionId=" + order));
                } else {
                    subs.put(s(cid), map("order", g(item, "ColumnOrder", 0L), "date", now("yyyy-MM-dd HH:mm")));
                    List<Object> history = l(st("sub_history").computeIfAbsent(account, k -> new ArrayList<>()));
                    if (!has(history, cid)) history.add(cid);
                    results.add(map("ColumnId", cid, "Code", 0));
                }
            }
            save();
            return with(ok, "ResultList", results);
        }
        if (name.equals("subscribe/disSubscribe.do")) {
            List<Object> results = new ArrayList<>();
            for (long cid : ids(b.get("ColumnIdArry"))) {
                results.add(map("ColumnId", cid, "Code", t(subs.remove(s(cid))) ? 0 : 1));
            }
            save();
            return with(ok, "ResultList", results);
        }
        if (name.equals("subscribe/relationCheck.do")) {
            // a named ColumnId (移至首位) goes in front of the account's others and stays so; the answer is the whole list
            Map<String, Object> first = m(subs.get(s(b.get("ColumnId"))));
            if (first != null) {
                first.put("order", subs.values().stream().mapToLong(sub -> n(m(sub).get("order"))).min().getAsLong() - 1);
                save();
            }
            List<Object> out = new ArrayList<>();
            subs.forEach((cid, sub) -> out.add(map("ColumnID", Long.parseLong(cid), "CategorySortID", m(sub).get("order"),
                    "SubscribeDate", m(sub).get("date"))));
            return with(ok, "ColumnList", out);
        }
        if (name.equals("subscribe/status.do")) {
            List<Object> history = l(st("sub_history").getOrDefault(account, List.of()));
            return with(ok, "Result", ids(b.get("CIdList")).stream()
                    .map(cid -> map("CId", cid, "HaveSubRecord", has(history, cid) ? 1 : 0)).collect(Collectors.toList()));
        }
        if (name.equals("pay/transactionStatus.do")) {
            Map<String, Object> order = m(st("orders").get(g(b, "TransactionId", "")));
            if (order == null || !eq(order.get("account"), account)) return map("ReturnCode", "301", "Summary", "订单不存在");
            return with(ok, "TransactionId", b.get("TransactionId"), "Status", order.get("status"), "Paid", false);
        }
        if (name.equals("user/info.do")) {
            List<Map<String, Object>> box = ms(st("mailbox").getOrDefault(account, List.of()));
            return map("ReturnCode", 0, "content", box.stream().filter(mail -> "bill".equals(mail.get("folder"))).map(mail -> {
                String summary = s(mail.get("content")).replaceAll("<[^>]+>", "");
                return map("mid", mail.get("mid"), "to", mail.get("to"), "subject", mail.get("subject"),
                        "summary", summary.substring(0, Math.min(60, summary.length())), "sendDate", mail.get("date"));
            }).collect(Collectors.toList()));
        }
        if (name.equals("message/detail.do")) {
            Map<String, Object> mail = findMail(account, b.get("mid"));
            return mail != null ? map("ReturnCode", 0, "content", mail.get("content")) : map("ReturnCode", 201, "Summary", "邮件不存在");
        }
        if (name.equals("column/query.do")) {
            List<String> to = new ArrayList<>();
            for (String r : s(g(b, "Recipients", "")).split(";")) {
                if (!r.isEmpty()) to.add(r);
            }
            deliver(account, to, "", g(b, "Subject", ""), g(b, "ShareContent", ""), new ArrayList<>());
            save();
            return ok;
        }
        if (name.startsWith("mail/")) return mailApi(name.substring(5), b, account);
        return null;
    }

    static Object urls(Object o) {
        if (o instanceof List) return l(o).stream().map(StandIn::urls).collect(Collectors.toList());
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            m(o).forEach((k, v) -> out.put(k, List.of("pic", "preview", "background", "frame").contains(k) ? img(v) : urls(v)));
            return out;
        }
        return o;
    }

    // ---------------------------------------------------------------- web-service mail

    static Map<String, Object> findMail(String account, Object mid) {
        return ms(st("mailbox").getOrDefault(account, List.of())).stream().filter(mail -> eq(mail.get("mid"), mid))
                .findFirst().orElse(null);
    }

    static void deliver(String sender, List<String> to, String cc, Object subject, Object content, List<Object> attachments) {
        long stamp = System.currentTimeMillis();
        Map<String, Object> mail = map("from", sender + "@139.com", "to", String.join(";", to), "cc", cc,
                "subject", subject, "content", content, "date", stamp, "attachments", attachments);
        Map<String, Object> box = st("mailbox");
        l(box.computeIfAbsent(sender, k -> new ArrayList<>())).add(with(mail, "mid", token(20), "folder", "sent"));
        List<String> all = new ArrayList<>(to);
        for (String a : cc.split(";")) {
            if (!a.isEmpty()) all.add(a);
        }
        for (String addr : all) {
            String number = plainNumber(addr.replaceAll(".*<(.*)>.*", "$1").strip()); // "name <address>" or a bare address
            if (st("accounts").containsKey(number)) {
                l(box.computeIfAbsent(number, k -> new ArrayList<>())).add(with(mail, "mid", token(20), "folder", "inbox"));
            } else {
                log("mail for " + addr + " (no local mailbox) dropped: " + s(subject));
            }
        }
    }

    static Map<String, Object> mailApi(String name, Map<String, Object> b, String account) throws IOException {
        Map<String, Object> composes = st("composes");
        if (name.equals("getComposeId.do")) {
            String cid = token(16);
            composes.put(cid, map("account", account, "type", b.get("ComposeType"), "mid", b.get("mid"), "files", map()));
            save();
            return map("ReturnCode", 0, "ComposeId", cid);
        }
        if (name.equals("deleteTasks.do")) {
            Map<String, Object> comp = m(composes.get(g(b, "ComposeId", "")));
            Map<String, Object> files = comp == null ? map() : m(g(comp, "files", map()));
            for (String fid : s(g(b, "AttachmentIDsArray", "")).split(",")) {
                files.remove(fid.strip());
            }
            save();
            return map("ReturnCode", 0);
        }
        if (name.equals("compose.do")) {
            Map<String, Object> comp = m(composes.remove(g(b, "ComposeId", "")));
            if (comp == null || !eq(comp.get("account"), account)) return map("ReturnCode", 2, "Summary", "ComposeId 无效");
            List<Object> attachments = new ArrayList<>(m(comp.get("files")).values());
            if (t(comp.get("mid")) && (t(b.get("ActionType")) ? n(b.get("ActionType")) : 1) == 4) {
                Map<String, Object> original = findMail(account, comp.get("mid"));
                if (original != null) attachments.addAll(l(g(original, "attachments", List.of())));
            }
            List<String> to = new ArrayList<>();
            for (String a : ((String) g(b, "To", "")).split("[;,]")) {
                if (!a.strip().isEmpty()) to.add(a);
            }
            deliver(account, to, (String) g(b, "Cc", ""), g(b, "Subject", ""), g(b, "Content", ""), attachments);
            save();
            return map("ReturnCode", 0);
        }
        if (name.equals("readMail.do")) {
            Map<String, Object> mail = findMail(account, b.get("mid"));
            if (mail == null) return map("ReturnCode", "201", "Summary", "邮件不存在");
            return map("ReturnCode", "0", "Mail", map("From", mail.get("from"), "SendDate", mail.get("date"),
                    "To", mail.get("to"), "Cc", mail.get("cc"), "Content", mail.get("content"),
                    "Attachments", g(mail, "attachments", List.of())));
        }
        return null;
    }

    static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static Map<String, Object> attachUpload(String composeId, byte[] raw, String ctype, String account) throws IOException {
        Map<String, Object> comp = m(st("composes").get(composeId));
        if (comp == null || !eq(comp.get("account"), account)) return map("ReturnCode", 2, "RetuenCode", 2);
        String[] split = ctype.split("boundary=", -1);
        byte[] mark = ("--" + split[split.length - 1]).getBytes(UTF_8);
        byte[] part = raw;
        int at = find(raw, mark, 0);
        if (at >= 0) {
            int end = find(raw, mark, at + mark.length);
            part = Arrays.copyOfRange(raw, at + mark.length, end < 0 ? raw.length : end);
        }
        int sep = find(part, "\r\n\r\n".getBytes(ISO_8859_1), 0);
        byte[] head = sep < 0 ? part : Arrays.copyOf(part, sep);
        byte[] data = sep < 0 ? new byte[0] : Arrays.copyOfRange(part, sep + 4, part.length);
        if (data.length >= 2 && data[data.length - 2] == '\r' && data[data.length - 1] == '\n') {
            data = Arrays.copyOf(data, data.length - 2);
        }
        Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(head, ISO_8859_1));
        String fid = token(12);
        Files.createDirectories(RUN.resolve("files"));
        Files.write(RUN.resolve("files").resolve(fid), data);
        m(comp.get("files")).put(fid, map("type", "file",
                "fileName", fname.find() ? new String(fname.group(1).getBytes(ISO_8859_1), UTF_8) : fid,
                "encoding", 0, "fileSize", data.length, "fileOffSet", 0, "fileId", fid));
        save();
        return map("ReturnCode", 0, "RetuenCode", 0, "FileId", fid);
    }

    // ---------------------------------------------------------------- register / password reset / captcha

    static final Map<String, String> CAPTCHAS = new HashMap<>(); // captcha id (the image's cookie) -> code

    static Map<String, Object> stepFor(Object stk) {
        return m(st("steps").get(or(stk, "")));
    }

    static void sendSms(Map<String, Object> step) {
        step.put("sms", String.format("%06d", RND.nextInt(1000000)));
        log("SMS to " + step.get("number") + ": verification code " + step.get("sms"));
    }

    static Map<String, Object> fail(String code, String summary) {
        return map("code", code, "summary", summary);
    }

    /** The answer and, for a new step, its stk. */
    static Object[] mw(String service, String func, Map<String, Object> b) throws IOException {
        String[] parts = func.split(":", -1);
        String qsFunc = parts[parts.length - 1];
        if (qsFunc.equals("defaultInit") || qsFunc.equals("getPwdDefaultInit")) {
            String stk = token(24);
            st("steps").put(stk, map("service", service, "captcha", null, "number", null, "sms", null, "done", false));
            save();
            return new Object[] {map("code", "S_OK", "var", map("stk", stk, "imageUrl", BASE.get() + "/getimage?clientid=1")), stk};
        }
        Map<String, Object> step = stepFor(b.get("_stk"));
        if (step == null || !service.equals(step.get("service"))) return new Object[] {fail("FA_INVALID_STK", "会话已过期，请重新开始"), null};
        String number = plainNumber(or(or(b.get("userNumber"), step.get("number")), ""));
        boolean exists = st("accounts").containsKey(number);
        if (qsFunc.equals("sendValidMsg") || qsFunc.equals("validNum")) {
            if (!t(step.get("captcha")) || !step.get("captcha").equals(s(or(b.get("rndCode"), "")).strip())) {
                step.put("captcha", null);
                save();
                return new Object[] {fail("FA_CAPTCHA", "图片验证码错误"), null};
            }
            step.put("captcha", null);
            if (!number.matches("1\\d{10}")) return new Object[] {fail("FA_NUMBER", "手机号码格式不正确"), null};
            if (service.equals("reg") && exists) return new Object[] {fail("FA_EXISTS", "该号码已注册"), null};
            if (service.equals("passwd") && !exists) return new Object[] {fail("FA_NO_ACCOUNT", "该号码未注册"), null};
            step.put("number", number);
            sendSms(step);
        } else if (qsFunc.equals("sendAgainValidMsg")) {
            if (!t(step.get("number"))) return new Object[] {fail("FA_NO_NUMBER", "请先获取验证码"), null};
            sendSms(step);
        } else if (qsFunc.equals("action") || qsFunc.equals("validIdentity")) {
            if (!t(step.get("sms")) || !number.equals(step.get("number"))
                    || !step.get("sms").equals(s(or(b.get("smsCode"), "")).strip())) {
                return new Object[] {fail("FA_SMSCODE", "短信验证码错误"), null};
            }
            if (qsFunc.equals("action")) {
                if (s(or(b.get("password"), "")).length() < 6) return new Object[] {fail("FA_PASSWORD", "密码至少6位"), null};
                st("accounts").put(number, map("password", b.get("password"), "uin", nextId(), "imsi", ""));
                log("registered " + number);
            }
            step.put("done", true);
            step.put("sms", null);
        } else if (qsFunc.equals("setPassword")) {
            if (!t(step.get("done")) || !t(step.get("number"))) return new Object[] {fail("FA_NOT_VERIFIED", "请先完成身份验证"), null};
            if (s(or(b.get("password"), "")).length() < 6) return new Object[] {fail("FA_PASSWORD", "密码至少6位"), null};
            m(st("accounts").get(step.get("number"))).put("password", b.get("password"));
            log("password reset for " + step.get("number"));
            st("steps").remove(b.get("_stk"));
        } else if (qsFunc.equals("getRegStatus")) {
            save();
            if (t(step.get("done"))) return new Object[] {map("code", "S_OK", "var", map("status", "0")), null};
            return new Object[] {map("code", "S_OK", "var", map("status", "1"), "summary", "注册未完成"), null};
        } else {
            return new Object[] {fail("FA_FUNC", "unknown func " + func), null};
        }
        save();
        return new Object[] {map("code", "S_OK", "var", map()), null};
    }

    // ---------------------------------------------------------------- address book

    static List<Map<String, Object>> contactsOf(String account) {
        return ms(st("contacts").getOrDefault(account, List.of()));
    }

    static Map<String, Object> heContact(Map<String, Object> c) {
        String first = s(g(c, "pinyin", c.get("name")));
        return map("name", c.get("name"), "contactId", c.get("id"),
                "firstnameword", first.substring(0, Math.min(1, first.length())).toUpperCase(),
                "mobile", t(c.get("mobile")) ? List.of(c.get("mobile")) : List.of(),
                "email", t(c.get("email")) ? List.of(c.get("email")) : List.of(),
                "groupId", g(c, "groups", List.of()), "pinyin", g(c, "pinyin", ""));
    }

    static Map<String, Object> addrsvr(String op, Map<String, Object> x, String account) {
        if (account == null) return map("ResultCode", "-1", "ResultMsg", "invalid session");
        List<Map<String, Object>> cs = contactsOf(account);
        if (op.equals("GetHeComboGroupInfo")) {
            Map<Object, Integer> groups = new LinkedHashMap<>();
            for (Map<String, Object> c : cs) {
                for (Object grp : l(g(c, "groups", List.of()))) groups.merge(grp, 1, Integer::sum);
            }
            Map<Object, Object> names = new HashMap<>();
            for (Map<String, Object> grp : ms(st("groups").getOrDefault(account, List.of()))) names.put(grp.get("id"), grp.get("name"));
            List<Object> userGroups = new ArrayList<>(List.of(map("groupId", "-1", "groupName", "全部", "membersNum", cs.size())));
            groups.forEach((grp, count) -> userGroups.add(map("groupId", grp, "groupName", names.getOrDefault(grp, grp), "membersNum", count)));
            return map("BatchId", account + "-" + cs.size(), "ResultCode", "0", "ResultMsg", "ok", "userGroups", userGroups);
        }
        if (op.equals("GetHeComboGroupContacts")) {
            Object gid = g(x, "GroupId", "-1");
            List<Map<String, Object>> sel = cs.stream().filter(c -> "-1".equals(gid) || "".equals(gid)
                    || l(g(c, "groups", List.of())).contains(gid)).collect(Collectors.toList());
            long pg = t(x.get("Page")) ? n(x.get("Page")) : 1, rec = t(x.get("Record")) ? n(x.get("Record")) : 50;
            return map("ResultCode", "0", "ResultMsg", "ok",
                    "Contacts", slice(sel, (pg - 1) * rec, pg * rec).stream().map(StandIn::heContact).collect(Collectors.toList()));
        }
        if (op.equals("GetHeComboContactDetailInfo")) {
            Map<String, Object> c = cs.stream().filter(e -> eq(e.get("id"), x.get("ContactsId")) || eq(e.get("id"), x.get("BatchId")))
                    .findFirst().orElse(null);
            if (c == null) return map("ResultCode", "1", "ResultMsg", "no such contact");
            return map("ResultCode", "0", "ResultMsg", "ok", "Contact", with(heContact(c), "tel", List.of(), "workTel", List.of(),
                    "homeMail", List.of(), "workMail", List.of(), "qq", List.of(), "note", List.of(g(c, "note", "")),
                    "position", List.of(map("company", g(c, "company", ""), "department", "", "position", ""))));
        }
        return null;
    }

    // ---------------------------------------------------------------- calendar

    static Map<String, Object> calOf(String account) {
        return m(st("calendar").computeIfAbsent(account, k -> map("events", map(), "labels", map(), "deleted", new ArrayList<>(),
                "version", 0L, "messages", new ArrayList<>(), "subscribed", new ArrayList<>(), "blackwhite", new ArrayList<>())));
    }

    static long calTouch(Map<String, Object> cal) {
        long v = n(cal.get("version")) + 1;
        cal.put("version", v);
        return v;
    }

    static String zfill(String v) {
        return v.length() >= 4 ? v : "0".repeat(4 - v.length()) + v;
    }

    static Map<String, Object> calEventOut(Map<String, Object> ev, Map<String, Object> cal) {
        Map<String, Object> lab = m(m(cal.get("labels")).getOrDefault(labelOf(ev), sysLabel(labelOf(ev))));
        Map<String, Object> out = with(ev, "labelName", g(lab, "labelName", ""), "color", or(ev.get("color"), g(lab, "color", "")),
                "site", or(ev.get("site"), g(ev, "location", "")), "location", or(ev.get("location"), g(ev, "site", "")));
        // an event added in the list form (dateFlag yyyy-MM-dd, startTime HHmm) is read back by sync as dtStart/dtEnd
        String day = s(g(ev, "dateFlag", "")).replace("-", ""), endDay = s(g(ev, "endDateFlag", "")).replace("-", "");
        // a weekly event carries its weekdays (week, Sunday first) and no date: read back from the first such day since it was made
        String week = s(g(ev, "week", ""));
        if (week.contains("1")) {
            LocalDate d = LocalDate.parse(s(ev.get("createTime")).substring(0, 10));
            while (week.charAt(d.getDayOfWeek().getValue() % 7) != '1') d = d.plusDays(1);
            day = endDay = d.toString().replace("-", "");
        }
        if (!ev.containsKey("dtStart") && day.length() == 8) {
            out.put("dtStart", day + "T" + zfill(s(g(ev, "startTime", 0L))) + "00");
            out.put("dtEnd", (endDay.length() == 8 ? endDay : day) + "T" + zfill(s(g(ev, "endTime", 0L))) + "00");
        }
        // and the list and message forms read startDate yyyy-MM-dd, startTime HHmm (endDate, endTime alike)
        for (String k : List.of("start", "end")) {
            String dt = s(g(out, k.equals("start") ? "dtStart" : "dtEnd", "")).replaceAll("[^0-9]", "");
            if (dt.length() >= 12) {
                out.put(k + "Date", dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6, 8));
                out.put(k + "Time", dt.substring(8, 12));
            }
        }
        return out;
    }

    static String labelOf(Map<String, Object> e) {
        return s(or(or(e.get("labelGid"), e.get("labelId")), ""));
    }

    /** the system labels every account has (calendar.json "sysLabels"; the first is the account's own calendar) */
    static List<Map<String, Object>> sysLabels() {
        try {
            return ms(load("calendar.json").get("sysLabels"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, Object> sysLabel(String seqNo) {
        return sysLabels().stream().filter(lab -> s(lab.get("seqNo")).equals(seqNo)).findFirst().orElse(map());
    }

    static Map<String, Object> calLabelOut(Map<String, Object> lab, Map<String, Object> cal) {
        return with(lab, "calendarCount", ms(new ArrayList<>(m(cal.get("events")).values())).stream()
                .filter(e -> labelOf(e).equals(lab.get("gid"))).count());
    }

    static Map<String, Object> calPutEvent(Map<String, Object> cal, Map<String, Object> x, String keyGid) {
        String gid = t(keyGid) ? keyGid : "";
        Map<String, Object> events = m(cal.get("events")), ev = m(events.get(gid));
        if (ev == null) {
            long seq = nextId();
            gid = t(gid) ? gid : "ev" + seq;
            ev = map("gid", gid, "seqNo", s(seq), "createTime", now());
        }
        for (Map.Entry<String, Object> e : x.entrySet()) {
            if (!List.of("comeFrom", "gid", "seqNo").contains(e.getKey())) ev.put(e.getKey(), e.getValue());
        }
        if (labelOf(ev).isEmpty()) ev.put("labelId", s(sysLabels().get(0).get("seqNo"))); // an event of no label: own calendar
        ev.put("modifyTime", now());
        ev.put("version", calTouch(cal));
        events.put(gid, ev);
        return ev;
    }

    static boolean calDelete(Map<String, Object> cal, Object gid) {
        Map<String, Object> ev = m(m(cal.get("events")).remove(gid));
        if (ev != null) {
            l(cal.get("deleted")).add(map("gid", gid, "seqNo", ev.get("seqNo"), "version", calTouch(cal)));
            return true;
        }
        return false;
    }

    static Object inviteeOf(Map<String, Object> inv) {
        return plainNumber(or(inv.get("recMobile"), inv.get("recEmail")));
    }

    static void calInvite(String account, Map<String, Object> ev, Map<String, Object> cal) {
        // an invitee with an account here gets the invitation in the message box (type 1: a schedule)
        for (Map<String, Object> inv : ms(or(ev.get("inviteInfo"), List.of()))) {
            String to = (String) inviteeOf(inv);
            if (st("accounts").containsKey(to)) {
                l(calOf(to).get("messages")).add(0, map("seqno", s(nextId()), "createTime", now(), "status", 0L, "type", 1L,
                        "message", account + " 邀请您参加“" + s(g(ev, "title", "")) + "”",
                        "calendar", with(calEventOut(ev, cal), "seqno", ev.get("seqNo"), "uin", account, "status", 0L)));
            }
        }
    }

    static void calAnswer(String account, Map<String, Object> cal, String seq, long action) {
        // accept (0) or reject (1): the invitation is read and shows it (status 1 accepted, 2 rejected);
        // the inviter's attendee row shows the answer
        for (Map<String, Object> msg : ms(cal.get("messages"))) {
            Map<String, Object> c = m(g(msg, "calendar", map()));
            if (eq(c.get("seqno"), seq)) {
                msg.put("status", 1L);
                c.put("status", action + 1);
                Map<String, Object> owner = calOf((String) g(c, "uin", ""));
                for (Map<String, Object> ev : ms(new ArrayList<>(m(owner.get("events")).values()))) {
                    if (eq(ev.get("seqNo"), seq)) {
                        for (Map<String, Object> inv : ms(or(ev.get("inviteInfo"), List.of()))) {
                            if (inviteeOf(inv).equals(account)) inv.put("status", action);
                        }
                        ev.put("version", calTouch(owner));
                    }
                }
            }
        }
    }

    static Map<String, Object> calendar(String func, Map<String, Object> x, String account) throws IOException {
        if (account == null) return map("code", "FS_SESSION_ERROR", "summary", "session invalid");
        Map<String, Object> cal = calOf(account), events = m(cal.get("events")), labels = m(cal.get("labels"));
        Map<String, Object> ok = map("code", "S_OK", "summary", "");
        Map<String, Object> square = load("calendar.json");
        List<Map<String, Object>> squareLabels = ms(square.get("labels"));
        Map<String, Map<String, Object>> bySeq = new LinkedHashMap<>();
        for (Object e : events.values()) bySeq.put((String) m(e).get("seqNo"), m(e));
        List<Map<String, Object>> messages = ms(cal.get("messages")), subscribed = ms(cal.get("subscribed"));
        Map<String, Object> notExist = map("code", "FA_NOT_EXIST", "summary", "calendar not exist");
        if (List.of("sync:putCalendar", "calendar:addCalendar", "calendar:updateCalendar").contains(func)) {
            Object key = t(x.get("gid")) ? x.get("gid")
                    : t(x.get("seqNo")) ? g(bySeq.getOrDefault(s(x.get("seqNo")), map()), "gid", null) : "";
            String gid = key == null ? null : s(key);
            if (func.equals("calendar:updateCalendar") && !events.containsKey(gid)) return with(notExist, "errorCode", 115);
            Map<String, Object> old = m(or(events.get(gid), map()));
            if (!x.containsKey("dtStart") && !old.containsKey("dtStart") && !s(x.get("week")).contains("1")
                    && s(or(x.get("dateFlag"), g(old, "dateFlag", ""))).replace("-", "").length() != 8) {
                return map("code", "FA_INVALID_DATE", "summary", "calendar date missing", "errorCode", 101);
            }
            List<Map<String, Object>> answered = ms(or(old.get("inviteInfo"), List.of()));
            Map<String, Object> ev = calPutEvent(cal, x, gid);
            // each invitee's status as the app reads it: the answer given (0 accepted, 1 declined), else 2 (not answered yet)
            for (Map<String, Object> inv : ms(or(ev.get("inviteInfo"), List.of()))) {
                inv.put("status", answered.stream().filter(a -> eq(inviteeOf(a), inviteeOf(inv))).map(a -> g(a, "status", 2L))
                        .findFirst().orElse(2L));
            }
            if (t(x.get("inviteInfo"))) calInvite(account, ev, cal);
            save();
            return with(ok, "var", map("gid", ev.get("gid"), "seqNo", ev.get("seqNo"), "createTime", ev.get("createTime"),
                    "modifyTime", ev.get("modifyTime")));
        }
        if (func.equals("sync:delCalendar") || func.equals("calendar:delCalendar")) {
            List<Object> gids = t(x.get("gids")) ? l(x.get("gids")) : Arrays.stream(s(g(x, "seqNos", "")).split(",", -1))
                    .map(q -> g(bySeq.getOrDefault(q, map()), "gid", null)).collect(Collectors.toList());
            boolean done = false;
            for (Object gid : gids) {
                if (t(gid) && calDelete(cal, gid)) done = true;
            }
            save();
            return done ? ok : with(notExist, "errorCode", 115);
        }
        if (func.equals("calendar:getUpdateCalendars") || func.equals("sync:getUpdateCalendars")) {
            long since = s(or(x.get("syncToken"), "0")).matches("[0-9]+") ? ni(x.get("syncToken")) : 0;
            List<Map<String, Object>> upd = ms(new ArrayList<>(events.values())).stream().filter(e -> n(e.get("version")) > since)
                    .collect(Collectors.toList());
            List<Map<String, Object>> dels = ms(cal.get("deleted")).stream().filter(d -> n(d.get("version")) > since)
                    .collect(Collectors.toList());
            return with(ok, "var", map("serverTime", now(), "syncToken", s(cal.get("version")), "isHasNextPage", 0,
                    "addSumCount", upd.stream().filter(e -> eq(e.get("createTime"), e.get("modifyTime"))).count(),
                    "updateSumCount", upd.size(), "delSumCount", dels.size(),
                    "updateCalendars", upd.stream().map(e -> map("gid", e.get("gid"), "modifyTime", e.get("modifyTime")))
                            .collect(Collectors.toList()),
                    "delCalendars", dels.stream().map(d -> map("gid", d.get("gid"))).collect(Collectors.toList())));
        }
        if (func.equals("calendar:syncMultigetCalendars")) {
            return with(ok, "var", l(g(x, "gids", List.of())).stream().filter(events::containsKey)
                    .map(gid -> calEventOut(m(events.get(gid)), cal)).collect(Collectors.toList()));
        }
        if (func.equals("calendar:getCalendar")) {
            Map<String, Object> ev = bySeq.containsKey(s(x.get("seqNo"))) ? bySeq.get(s(x.get("seqNo"))) : m(events.get(s(x.get("seqNo"))));
            if (ev == null) return with(notExist, "errorCode", 200);
            return with(ok, "var", calEventOut(ev, cal));
        }
        if (func.equals("calendar:getCalendarListView") || func.equals("calendar:getCalendarListViewByInterval")) {
            List<Map<String, Object>> evs = ms(new ArrayList<>(events.values()));
            // by interval: those dated within startDate..endDate (yyyy-MM-dd), and the undated (repeating) ones
            String from = s(g(x, "startDate", "")), to = s(g(x, "endDate", "~"));
            if (func.endsWith("ByInterval")) evs.removeIf(e -> {
                Map<String, Object> o = calEventOut(e, cal);
                return t(o.get("startDate")) && (s(o.get("startDate")).compareTo(to) > 0 || s(o.get("endDate")).compareTo(from) < 0);
            });
            evs.sort(Comparator.comparing((Map<String, Object> e) -> s(or(e.get("dtStart"), g(e, "startDate", ""))))
                    .thenComparing(e -> s(e.get("seqNo"))));
            long size = ni(x.get("pageSize")), index = t(x.get("pageIndex")) ? n(x.get("pageIndex")) : 1;
            List<Map<String, Object>> part = size != 0 ? slice(evs, (index - 1) * size, index * size) : evs;
            return with(ok, "var", map("serverTime", now(), "count", evs.size(),
                    "table", part.stream().map(e -> calEventOut(e, cal)).collect(Collectors.toList())));
        }
        if (func.equals("calendar:getDelCalendarSeqno")) {
            // of the seqNos asked, those deleted here
            List<String> asked = Arrays.asList(s(g(x, "seqNos", "")).split(","));
            return with(ok, "var", map("delSeqNos", ms(cal.get("deleted")).stream().map(d -> s(d.get("seqNo"))).filter(asked::contains)
                    .collect(Collectors.joining(","))));
        }
        if (func.equals("sync:getLabels")) {
            return with(ok, "var", map("var", ms(new ArrayList<>(labels.values())).stream().map(lab -> calLabelOut(lab, cal))
                    .collect(Collectors.toList())));
        }
        if (func.equals("sync:getLabel") || func.equals("calendar:getLabelById")) {
            Map<String, Object> lab = m(labels.get(s(or(or(x.get("gid"), x.get("labelId")), ""))));
            if (lab == null) return map("code", "FA_NOT_EXIST", "summary", "label not exist");
            // its share list: the owner first (shareType -1), then those it was shared with
            List<Object> shares = new ArrayList<>(List.of(map("shareUin", account, "shareType", -1, "status", 1)));
            if (lab.get("labelShareInfo") instanceof List) shares.addAll(l(lab.get("labelShareInfo")));
            return with(ok, "var", with(calLabelOut(lab, cal), "shareInfo", shares));
        }
        if (func.equals("sync:putLabel") || func.equals("calendar:addLabel")) {
            String gid = s(or(or(x.get("gid"), x.get("labelId")), ""));
            Map<String, Object> lab = m(labels.get(gid));
            if (lab == null) {
                long seq = nextId();
                lab = map("labelId", seq, "seqNo", s(seq), "gid", t(gid) ? gid : s(seq), "createTime", now());
            }
            for (Map.Entry<String, Object> e : x.entrySet()) {
                if (!List.of("comeFrom", "gid", "labelId", "seqNo").contains(e.getKey())) lab.put(e.getKey(), e.getValue());
            }
            lab.put("modifyTime", now());
            labels.put((String) lab.get("gid"), lab);
            save();
            return with(ok, "var", map("labelId", lab.get("labelId"), "gid", lab.get("gid"), "seqNo", lab.get("seqNo")));
        }
        if (func.equals("sync:delLabel") || func.equals("calendar:deleteLabel")) {
            String gid = s(or(or(x.get("gid"), x.get("labelId")), l(or(x.get("gids"), List.of(""))).get(0)));
            if (labels.remove(gid) == null) return map("code", "FA_NOT_EXIST", "summary", "label not exist");
            if (ni(x.get("isDelAllCals")) != 0 || func.equals("sync:delLabel")) {
                for (Map<String, Object> e : ms(new ArrayList<>(events.values()))) {
                    if (labelOf(e).equals(gid)) calDelete(cal, e.get("gid"));
                }
            }
            save();
            return ok;
        }
        if (func.equals("calendar:getLabels")) {
            List<Object> mine = ms(new ArrayList<>(labels.values())).stream().map(lab -> calLabelOut(lab, cal))
                    .collect(Collectors.toList());
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> sub : subscribed) {
                for (Map<String, Object> lab : squareLabels) {
                    if (eq(lab.get("seqNo"), sub.get("seqNo"))) subs.add(with(lab, "subscribedTime", sub.get("time")));
                }
            }
            List<Object> sys = sysLabels().stream().map(lab -> calLabelOut(with(lab, "gid", s(lab.get("seqNo"))), cal))
                    .collect(Collectors.toList());
            return with(ok, "var", map("sysLabels", sys, "userLabels", mine, "shareLabels", List.of(), "subscribedLabels", subs));
        }
        if (func.equals("calendar:initCalendar")) return with(ok, "var", square.get("init"));
        if (func.equals("calendar:getMessageCount")) {
            return with(ok, "var", map("count", messages.stream().filter(msg -> eq(msg.get("status"), 0)).count()));
        }
        if (func.equals("calendar:getMessageList")) return with(ok, "var", map("count", messages.size(), "table", messages));
        if (func.equals("calendar:getMessageById")) {
            Map<String, Object> msg = messages.stream().filter(e -> eq(e.get("seqno"), s(g(x, "messageId", "")))).findFirst().orElse(null);
            if (msg == null) return map("code", "FA_NOT_EXIST", "summary", "message not exist");
            msg.put("status", 1L);
            save();
            return with(ok, "var", msg);
        }
        if (func.equals("calendar:delMessage")) {
            List<String> seqNos = Arrays.asList(s(g(x, "seqno", "")).split(",", -1));
            messages.removeIf(msg -> seqNos.contains(msg.get("seqno")));
            save();
            return ok;
        }
        if (func.equals("calendar:addBlackWhiteItem")) {
            l(cal.get("blackwhite")).add(map("uin", g(x, "uin", ""), "type", g(x, "type", 0L)));
            save();
            return ok;
        }
        if (func.equals("calendar:getBlackWhiteItem")) return with(ok, "var", cal.get("blackwhite"));
        if (func.equals("calendar:getAllLabelTypes")) {
            return with(ok, "var", map("count", l(square.get("types")).size(), "table", square.get("types")));
        }
        if (func.equals("calendar:getLabelsByType") || func.equals("calendar:searchPublicLabel")) {
            List<Object> mine = subscribed.stream().map(sub -> sub.get("seqNo")).collect(Collectors.toList());
            String key = s(or(or(x.get("keyword"), x.get("key")), ""));
            List<Object> labs = squareLabels.stream()
                    .filter(lab -> func.endsWith("searchPublicLabel") && s(lab.get("labelName")).contains(key)
                            || s(lab.get("type")).equals(s(g(x, "seqNo", ""))))
                    .map(lab -> with(lab, "isSubscribed", has(mine, lab.get("seqNo")) ? 1 : 0)).collect(Collectors.toList());
            return with(ok, "var", map("count", labs.size(), "table", labs));
        }
        if (func.equals("calendar:subscribeLabel")) {
            long seq = ni(x.get("labelId"));
            if (squareLabels.stream().noneMatch(lab -> eq(lab.get("seqNo"), seq))) {
                return map("code", "FA_NOT_EXIST", "summary", "label not exist");
            }
            if (subscribed.stream().noneMatch(sub -> eq(sub.get("seqNo"), seq))) {
                subscribed.add(map("seqNo", seq, "time", now(), "color", g(x, "color", "")));
            }
            save();
            return ok;
        }
        if (func.equals("calendar:cancelSubscribeLabel")) {
            long seq = ni(x.get("labelId"));
            subscribed.removeIf(sub -> eq(sub.get("seqNo"), seq));
            save();
            return ok;
        }
        if (func.equals("calendar:getCalendarList")) {
            Map<String, Object> lab = squareLabels.stream().filter(e -> eq(e.get("seqNo"), ni(x.get("seqNo")))).findFirst().orElse(map());
            return with(ok, "var", map("count", l(g(lab, "events", List.of())).size(), "table", g(lab, "events", List.of())));
        }
        if (List.of("calendar:setCalendarRemind", "calendar:updateInviteStatus", "calendar:cancelInvitedInfo",
                "calendar:processShareLabelInfo", "calendar:deleteLabelShare").contains(func)) {
            Map<String, Object> ev = bySeq.get(s(g(x, "seqNo", "")));
            if (ev != null && func.equals("calendar:setCalendarRemind")) {
                x.forEach((k, v) -> {
                    if (k.startsWith("before") || k.startsWith("rec") || k.startsWith("enable")) ev.put(k, v);
                });
                ev.put("version", calTouch(cal));
            }
            if (func.equals("calendar:updateInviteStatus")) {
                calAnswer(account, cal, s(g(x, "seqNos", "")), ni(x.get("actionType")));
            }
            save();
            return ok;
        }
        return map("code", "FA_FUNC", "summary", "unknown func " + func);
    }

    // ---------------------------------------------------------------- automail key server

    static KeyPair automailKey() throws Exception {
        Path path = RUN.resolve("automail.key");
        if (!Files.exists(path)) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            Files.writeString(path, "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'})
                    .encodeToString(gen.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        }
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(Files.readString(path).replaceAll("-----[^-]+-----", ""))));
        return new KeyPair(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
    }

    static Map<String, Object> automail(String op, Map<String, Object> b) throws Exception {
        Map<String, Object> am = st("automail"), accounts = st("accounts");
        Map<Object, String> byImsi = new HashMap<>();
        accounts.forEach((number, acc) -> {
            if (t(m(acc).get("imsi"))) byImsi.put(m(acc).get("imsi"), number);
        });
        Map<String, Object> ok = map("code", "0", "desc", "ok");
        if (op.equals("publicKey")) {
            String number = byImsi.get(b.get("imsi"));
            if (number == null) return map("code", "1001", "desc", "no account for this SIM");
            String keyToken = token(20);
            am.put(keyToken, map("number", number, "time", now()));
            save();
            return with(ok, "pubKey", Base64.getEncoder().encodeToString(automailKey().getPublic().getEncoded()),
                    "keyToken", keyToken, "account", number);
        }
        if (op.equals("password")) {
            Map<String, Object> grant = m(am.get(g(b, "keyToken", "")));
            String imsi;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, automailKey().getPrivate());
                imsi = UTF_8.newDecoder().decode(ByteBuffer.wrap(rsa.doFinal(Base64.getMimeDecoder().decode(s(g(b, "imsi", "")))))).toString();
            } catch (Exception e) {
                return map("code", "1002", "desc", "imsi does not decrypt");
            }
            if (grant == null || !eq(byImsi.get(imsi), grant.get("number"))) return map("code", "1003", "desc", "keyToken does not match");
            String number = (String) grant.get("number"), pwdKey = token(16), passId = token(12);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(pwdKey.getBytes(UTF_8)), "AES"));
            String twoPwd = Base64.getEncoder().encodeToString(aes.doFinal(s(m(accounts.get(number)).get("password")).getBytes(UTF_8)));
            am.put(passId, map("number", number, "pwdKey", pwdKey));
            am.remove(b.get("keyToken"));
            save();
            return with(ok, "passId", passId, "mobileNumber", number, "emailAddress", number + "@139.com", "twoPwd", twoPwd, "ks", "1");
        }
        if (op.equals("pwdKey")) {
            for (Map.Entry<String, Object> e : am.entrySet()) {
                Map<String, Object> grant = m(e.getValue());
                if (t(grant.get("pwdKey")) && eq(grant.get("number"), b.get("mobileNumber"))) {
                    return with(ok, "passId", e.getKey(), "mobileNumber", grant.get("number"),
                            "emailAddress", grant.get("number") + "@139.com", "pwdKey", grant.get("pwdKey"));
                }
            }
            return map("code", "1004", "desc", "no password issued for this number");
        }
        if (op.equals("clientCheck")) {
            // hasAccount: the SIM's account is already set up on a client (its password was issued)
            String number = byImsi.get(b.get("imsi"));
            if (number == null) return map("code", "1001", "desc", "no account for this SIM");
            boolean issued = am.values().stream().anyMatch(grant -> t(m(grant).get("pwdKey")) && number.equals(m(grant).get("number")));
            return with(ok, "result", "ok", "hasAccount", issued, "isClientMode", false);
        }
        if (op.equals("loginRecord")) {
            Map<String, Object> acc = m(accounts.get(plainNumber(b.get("mobileNumber"))));
            if (acc == null || !eq(acc.get("password"), b.get("password"))) {
                return map("code", "1005", "desc", "wrong account or password", "hasAccount", false);
            }
            return with(ok, "result", "ok", "hasAccount", true, "isClientMode", false);
        }
        if (op.equals("config")) {
            Map<String, Object> out = new LinkedHashMap<>(ok);
            out.putAll(m(CONTENT.get("automail_config")));
            return out;
        }
        if (List.of("log", "logInfo", "errInfo").contains(op)) {
            l(STATE.get("logs")).add(map("time", now(), "automail", op, "body", b));
            save();
            return ok;
        }
        return null;
    }

    // ---------------------------------------------------------------- push

    static final Map<String, PushConn> PUSH_CLIENTS = new HashMap<>(); // client id -> logged-in connection
    static final Map<String, List<byte[]>> PUSH_QUEUE = new HashMap<>(); // client id -> messages waiting for it
    static final Object PUSH_LOCK = new Object();

    /** Sends message to the client logged in as to, or keeps it until that client logs in. */
    static Resp pushPublish(Object to, Object message) {
        if (!t(to) || !t(message) || s(message).contains("\n")) {
            return new Resp(400, map("code", "FA_PARAM", "summary", "to and a one-line message are needed"));
        }
        String client = s(to);
        byte[] msg = s(message).getBytes(UTF_8);
        synchronized (PUSH_LOCK) {
            PushConn conn = PUSH_CLIENTS.get(client);
            if (conn != null) {
                try {
                    conn.send(4, msg);
                    return new Resp(200, map("code", "S_OK", "delivered", true));
                } catch (IOException e) {
                    PUSH_CLIENTS.remove(client);
                }
            }
            PUSH_QUEUE.computeIfAbsent(client, k -> new ArrayList<>()).add(msg);
        }
        return new Resp(200, map("code", "S_OK", "delivered", false));
    }

    // ---------------------------------------------------------------- HTTP

    static final String PAY_PAGE = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>\n"
            + "<p>订单 %1$s</p><p>资费 %2$s</p><p id=\"status\">状态 %3$s</p>\n"
            + "<button onclick=\"pay.startPay('orderId=%1$s&amp;amount=%2$s')\">支付</button>\n"
            + "<script>var appResultFun = {showData: function (d) {\n"
            + "  document.getElementById('status').innerHTML = '状态 ' + d.Status; }};</script></body></html>";
    static final String ACCOUNT_PAGE = "<html><head><meta charset=\"utf-8\"><title>%s</title></head><body>\n"
            + "<h3>%s</h3><p>请用中国移动手机号码办理，短信验证码发到该号码。</p></body></html>";
    static final Pattern URL = Pattern.compile("^(?:([A-Za-z][A-Za-z0-9+.-]*):)?(?://([^/?#]*))?([^?#]*)(?:\\?([^#]*))?");

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') line.write(c);
        if (c < 0 && line.size() == 0) return null;
        return line.toString(ISO_8859_1).replaceAll("\r$", "");
    }

    static String unquote(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s.replace('+', ' ');
        }
    }

    static String header(Map<String, String> h, String name) {
        return h.getOrDefault(name, "");
    }

    /** One connection: requests until the client closes it; a CONNECT goes on as TLS with the stand-in's key. */
    static void serve(Socket sock, String tunnelHost) {
        String addr = sock.getInetAddress().getHostAddress();
        try (sock) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] words = line.strip().split("\\s+");
                if (words.length != 3 || !words[2].startsWith("HTTP/")) {
                    reply(out, addr, line, new Resp(400, "Bad request syntax", "text/html;charset=utf-8"));
                    return;
                }
                Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String hl = readLine(in); hl != null && !hl.isEmpty(); hl = readLine(in)) {
                    int colon = hl.indexOf(':');
                    if (colon > 0) h.putIfAbsent(hl.substring(0, colon).strip(), hl.substring(colon + 1).strip());
                }
                String connection = header(h, "Connection");
                boolean close = connection.equalsIgnoreCase("close")
                        || words[2].equals("HTTP/1.0") && !connection.equalsIgnoreCase("keep-alive");
                if (words[0].equals("CONNECT")) {
                    String host = words[1].split(":")[0];
                    out.write(("HTTP/1.1 200 Connection established\r\nDate: " + date() + "\r\n\r\n").getBytes(ISO_8859_1));
                    out.flush();
                    log(addr + " \"" + line + "\" 200 -");
                    SSLSocket tls;
                    try {
                        tls = (SSLSocket) TLS.getSocketFactory().createSocket(sock, new ByteArrayInputStream(in.readNBytes(in.available())), true);
                        tls.startHandshake();
                    } catch (IOException e) {
                        log("TLS tunnel to " + host + " failed: " + e);
                        return;
                    }
                    serve(tls, host);
                    return;
                }
                if (header(h, "Expect").equalsIgnoreCase("100-continue") && words[2].equals("HTTP/1.1")) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
                    out.flush();
                }
                byte[] raw = words[0].equals("POST") ? in.readNBytes((int) ni(h.get("Content-Length"))) : new byte[0];
                Resp res = words[0].equals("GET") || words[0].equals("POST") ? handle(words[1], h, raw, tunnelHost)
                        : new Resp(501, "Unsupported method ('" + words[0] + "')", "text/html;charset=utf-8");
                reply(out, addr, line, res);
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static String date() {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    }

    static void reply(OutputStream out, String addr, String requestLine, Resp res) throws IOException {
        byte[] body = res.body() instanceof byte[] ? (byte[]) res.body()
                : (res.body() instanceof String ? (String) res.body() : GSON.toJson(res.body())).getBytes(UTF_8);
        String reason = Map.of(200, "OK", 400, "Bad Request", 401, "Unauthorized", 404, "Not Found",
                500, "Internal Server Error", 501, "Not Implemented").getOrDefault(res.status(), "");
        StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status() + " " + reason + "\r\nDate: " + date()
                + "\r\nContent-Type: " + res.ctype() + "\r\nContent-Length: " + body.length + "\r\n");
        for (int i = 0; i < res.headers().length; i += 2) {
            head.append(res.headers()[i]).append(": ").append(res.headers()[i + 1]).append("\r\n");
        }
        log(addr + " \"" + requestLine + "\" " + res.status() + " -");
        out.write(head.append("\r\n").toString().getBytes(ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static Resp handle(String target, Map<String, String> h, byte[] raw, String tunnelHost) {
        Matcher url = URL.matcher(target);
        url.find();
        String netloc = url.group(2), path = url.group(3);
        if (netloc != null && !netloc.isEmpty()) {
            BASE.set((url.group(1) == null ? "" : url.group(1)) + "://" + netloc);
        } else if (tunnelHost != null) {
            BASE.set("https://" + tunnelHost);
        } else {
            BASE.set("http://" + (h.containsKey("Host") && !h.get("Host").isEmpty() ? h.get("Host") : "127.0.0.1:" + PORT));
        }
        Map<String, String> qs = new LinkedHashMap<>();
        for (String part : url.group(4) == null ? new String[0] : url.group(4).split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) qs.putIfAbsent(unquote(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : unquote(part.substring(eq + 1)));
        }
        Resp out;
        try {
            synchronized (LOCK) {
                out = route(path, qs, raw, h);
            }
        } catch (Exception e) { // a bad request must not stop the server
            log("error on " + target + ": " + e);
            out = new Resp(500, map("ReturnCode", "999", "code", "FA_ERROR", "summary", String.valueOf(e.getMessage())));
        }
        return out != null ? out
                : new Resp(404, map("ReturnCode", "404", "code", "FA_NOT_FOUND", "summary", "no such endpoint: " + path));
    }

    static Resp route(String path, Map<String, String> qs, byte[] raw, Map<String, String> h) throws Exception {
        String account = sessionAccount(h.get("SID"));
        if (path.contains("/WebService/")) {
            String name = path.substring(path.indexOf("/WebService/") + 12);
            if (name.startsWith("img/") || name.startsWith("download/")) return staticFile(name);
            if (name.equals("pay/page.do")) {
                Map<String, Object> order = m(st("orders").get(qs.getOrDefault("TransactionId", "")));
                if (order == null) return null;
                return new Resp(200, String.format(PAY_PAGE, qs.get("TransactionId"), s(order.get("charge")), s(order.get("status"))),
                        "text/html; charset=utf-8");
            }
            if (name.equals("mail/attachUpload.do")) {
                return new Resp(200, attachUpload(qs.getOrDefault("ComposeId", ""), raw, header(h, "Content-Type"), account));
            }
            Map<String, Object> out = api(name, jbody(raw), account);
            return out == null ? null : new Resp(200, out);
        }
        if (path.equals("/mw/reqsvr") || path.equals("/mw/passwdsvr")) {
            String func = t(qs.get("func")) ? qs.get("func") : qs.keySet().stream().filter(k -> k.contains(":")).findFirst().orElse("");
            Map<String, Object> b = xbody(raw);
            b.put("_stk", qs.getOrDefault("stk", ""));
            // the app sends back the cookie that came with the captcha image (ContentStorage.openStreamWithCookie)
            Matcher shown = Pattern.compile("RMCAPTCHAID=(\\w+)").matcher(header(h, "Cookie"));
            String last = null;
            while (shown.find()) last = shown.group(1);
            if (last != null && CAPTCHAS.containsKey(last) && stepFor(b.get("_stk")) != null) {
                stepFor(b.get("_stk")).put("captcha", CAPTCHAS.remove(last));
            }
            Object[] out = mw(path.endsWith("reqsvr") ? "reg" : "passwd", func, b);
            // the captcha is fetched from another host of the same domain, which the cookie must reach
            String domain = BASE.get().endsWith("mail.10086.cn") ? "; Domain=.mail.10086.cn" : "";
            return out[1] != null ? new Resp(200, out[0], "application/json; charset=utf-8",
                    "set-cookie", "RMCAPTCHA=" + out[1] + "; Path=/" + domain) : new Resp(200, out[0]);
        }
        if (path.equals("/s") && "umc:rdirectTo".equals(qs.get("func"))) {
            // the operator's register (optype 2) and password reset (optype 10) pages beside the sign-in
            String title = Map.of("2", "免费注册", "10", "找回密码").get(qs.getOrDefault("optype", ""));
            return title == null ? null : new Resp(200, String.format(ACCOUNT_PAGE, title, title), "text/html; charset=utf-8");
        }
        if (path.equals("/getimage")) {
            Matcher cookie = Pattern.compile("RMCAPTCHA=(\\w+)").matcher(header(h, "Cookie"));
            String stk = cookie.find() ? cookie.group(1) : null;
            Map<String, Object> step = stk != null ? stepFor(stk) : null;
            String code = String.format("%04d", RND.nextInt(10000));
            if (step != null) {
                step.put("captcha", code);
                save();
            }
            log("captcha " + code + " for " + (stk != null ? stk : "a request without the captcha cookie"));
            if (step == null) {
                // no step named: the image's own cookie names the captcha for the next step
                String id = token(12);
                CAPTCHAS.put(id, code);
                return new Resp(200, captchaPng(code), "image/png", "Set-Cookie", "RMCAPTCHAID=" + id + "; Path=/");
            }
            return new Resp(200, captchaPng(code), "image/png");
        }
        if (path.startsWith("/addrsvr/")) {
            Map<String, Object> x = new LinkedHashMap<>();
            Element root = xml(new String(raw, UTF_8));
            if (root != null) {
                NamedNodeMap attrs = root.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) x.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
                for (Element c : children(root)) x.put(c.getTagName(), text(c));
            }
            Map<String, Object> out = addrsvr(path.substring(path.lastIndexOf('/') + 1), x, sessionAccount(qs.get("sid")));
            return out == null ? null : new Resp(200, "result=" + GSON.toJson(out));
        }
        if (path.equals("/") && header(h, "Authorization").startsWith("Basic ")) {
            String cred = new String(Base64.getMimeDecoder().decode(h.get("Authorization").substring(6)), UTF_8);
            int colon = cred.indexOf(':');
            String number = plainNumber(colon < 0 ? cred : cred.substring(0, colon)), rmkey = colon < 0 ? "" : cred.substring(colon + 1);
            // the app sends the stored sign-in password (ContactSyncTask) or a session's rmkey
            Map<String, Object> acc = m(st("accounts").get(number));
            if (!(acc != null && rmkey.equals(acc.get("password"))) && st("sessions").values().stream()
                    .noneMatch(sess -> number.equals(m(sess).get("number")) && rmkey.equals(m(sess).get("rmkey")))) {
                return new Resp(401, "QueryAddOrModContactsResp={\"ResultCode\":\"-1\",\"TotalRecord\":0,\"ContactsInfo\":[]}");
            }
            List<Map<String, Object>> cs = contactsOf(number);
            return new Resp(200, "QueryAddOrModContactsResp=" + GSON.toJson(map("ResultCode", "0", "TotalRecord", cs.size(),
                    "ContactsInfo", cs.stream().map(c -> map("c", c.get("name"), "p", g(c, "mobile", ""), "y", g(c, "email", "")))
                            .collect(Collectors.toList()))));
        }
        if (path.endsWith("/calendar/s")) {
            return new Resp(200, calendar(qs.getOrDefault("func", ""), xbody(raw), sessionAccount(qs.get("sid"))));
        }
        if (path.endsWith("/Login/CalendarLogin.ashx")) {
            String number = plainNumber(qs.get("loginName")), sid = null;
            for (Map.Entry<String, Object> e : st("sessions").entrySet()) {
                if (number.equals(m(e.getValue()).get("number"))) sid = e.getKey();
            }
            if (sid == null) return new Resp(200, map("code", "S002", "summary", "not signed in"));
            return new Resp(200, map("code", "S_OK", "var", map("sid", sid, "userNumber", number, "email", number + "@139.com",
                    "svrInfoURL", BASE.get() + "/calendar/s|" + BASE.get() + "/GetUserAddrJsonData")));
        }
        if (path.endsWith("/GetUserAddrJsonData")) {
            String number = sessionAccount(qs.get("sid"));
            List<Map<String, Object>> cs = t(number) ? contactsOf(number) : List.of();
            return new Resp(200, "UserAddrJsonData=" + GSON.toJson(map("ResultCode", t(number) ? 0 : -1, "ResultMsg", "ok",
                    "TotalRecord", cs.size(), "UserNumber", or(number, ""), "Contacts", cs.stream().map(c -> map("c", c.get("name"),
                            "p", g(c, "mobile", ""), "y", g(c, "email", ""), "company", g(c, "company", ""),
                            "sortKey", g(c, "pinyin", ""))).collect(Collectors.toList()))));
        }
        if (path.equals("/push/publish")) {
            Map<String, Object> b = jbody(raw);
            return pushPublish(or(b.get("to"), qs.get("to")), or(b.get("message"), qs.get("message")));
        }
        if (path.startsWith("/automail/")) {
            Map<String, Object> out = automail(path.substring(path.lastIndexOf('/') + 1), jbody(raw));
            return out == null ? null : new Resp(200, out);
        }
        if (path.equals("/webmail") && "user:login".equals(qs.get("func"))) {
            Map<String, Object> b = jbody(raw);
            String number = plainNumber(b.get("userId"));
            Map<String, Object> acc = m(st("accounts").get(number));
            if (acc == null || !SEED_ACCOUNTS.contains(number) || !eq(acc.get("password"), b.get("password"))) {
                return new Resp(200, map("code", "FA_LOGIN", "summary", "wrong account or password"));
            }
            String[] sid = newSession(number);
            save();
            return new Resp(200, map("code", "S_OK", "var", map("sid", sid[0], "attrs", "RMKEY=" + sid[1])));
        }
        if (path.equals("/mail/service/user") && "app:userDeviceManage".equals(qs.get("func"))) {
            Map<String, Object> b = jbody(raw);
            String number = sessionAccount(qs.get("sid"));
            if (number == null || !number.equals(plainNumber(b.get("userId")))) {
                return new Resp(200, map("code", "FA_INVALID_SESSION", "summary", "session invalid"));
            }
            Map<String, Object> devices = st("devices");
            if (ni(b.get("relogin")) == 0 || !devices.containsKey(number)) devices.put(number, g(b, "deviceId", ""));
            save();
            return new Resp(200, map("code", "S_OK", "var", eq(devices.get(number), g(b, "deviceId", "")) ? 0 : 1));
        }
        return null;
    }

    static Resp staticFile(String name) throws IOException {
        if (name.equals("download/" + m(CONTENT.get("app")).get("file"))) {
            return new Resp(200, appPackage(), "application/vnd.android.package-archive");
        }
        Path path = DATA.resolve(name).normalize();
        if (!path.startsWith(DATA) || !Files.isRegularFile(path)) return null;
        String kind = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/x-wav" : name.endsWith(".mp4") ? "video/mp4"
                : "application/vnd.android.package-archive";
        return new Resp(200, Files.readAllBytes(path), kind);
    }

    static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    /** The TLS key of the tunnels (run/tls.p12), made once with its certificate run/tls.crt and a trust store of it. */
    static SSLContext ensureTls() throws Exception {
        Path store = RUN.resolve("tls.p12");
        char[] pass = "standin".toCharArray();
        boolean made = !Files.exists(store);
        if (made) {
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin", "-ext", "SAN=dns:card.mail.10086.cn,dns:mw.mail.10086.cn,dns:localhost,ip:127.0.0.1",
                    "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "standin");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, pass);
        }
        if (made) {
            java.security.cert.Certificate crt = keys.getCertificate("standin");
            Files.writeString(RUN.resolve("tls.crt"), "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(crt.getEncoded()) + "\n-----END CERTIFICATE-----\n");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", crt);
            try (OutputStream out = Files.newOutputStream(RUN.resolve("truststore.p12"))) {
                trust.store(out, pass);
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    static ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        return server;
    }

    static void accept(ServerSocket server, java.util.function.Consumer<Socket> handler) throws IOException {
        while (true) {
            Socket sock = server.accept();
            Thread th = new Thread(() -> handler.accept(sock));
            th.setDaemon(true);
            th.start();
        }
    }

    public static void main(String[] args) throws Exception {
        Files.createDirectories(RUN);
        CONTENT = load("content.json");
        SEED_ACCOUNTS = m(load("seed.json").get("accounts")).keySet();
        for (Map<String, Object> c : ms(CONTENT.get("columns"))) {
            COLUMNS.put(n(c.get("id")), c);
            for (Map<String, Object> j : ms(g(c, "journals", List.of()))) JOURNALS.put(n(j.get("id")), j);
        }
        for (Map<String, Object> a : ms(CONTENT.get("articles"))) ARTICLES.put(n(a.get("id")), a);
        Path state = RUN.resolve("state.json");
        STATE = Files.exists(state) ? m(parse(Files.readString(state))) : freshState();
        save();
        TLS = ensureTls();
        ServerSocket push = listen(PUSH_PORT);
        Thread pushThread = new Thread(() -> {
            try {
                accept(push, sock -> new PushConn(sock).handle());
            } catch (IOException e) {
                log("push server stopped: " + e);
            }
        });
        pushThread.setDaemon(true);
        pushThread.start();
        ServerSocket server = listen(PORT);
        log("stand-in (pid " + ProcessHandle.current().pid() + ") listening on 127.0.0.1:" + PORT + ", push on 127.0.0.1:"
                + PUSH_PORT + ", state in " + RUN);
        accept(server, sock -> serve(sock, null));
    }
}

/** An answer: status, body (a map or list as JSON, a string, bytes), content type, extra header names and values. */
record Resp(int status, Object body, String ctype, String... headers) {
    Resp(int status, Object body) {
        this(status, body, "application/json; charset=utf-8");
    }
}

/**
 * One push client. Packets: 4 header bytes (type in the high nibble of byte 0), payload, '\n'. The server
 * sends the session in header bytes 1-3 (type 1), the client answers type 1 with its client id, the server
 * answers type 2 (byte 1: 0 logged in, 1 refused); then messages (type 4) that the client echoes back, and
 * heartbeats (type 3, the session bytes) that the server answers.
 */
class PushConn {
    final Socket sock;
    final byte[] session = new byte[3];
    InputStream in;
    OutputStream out;

    PushConn(Socket sock) {
        this.sock = sock;
        StandIn.RND.nextBytes(session);
    }

    /** kind, session, body */
    Object[] readPacket() throws IOException {
        byte[] head = in.readNBytes(4);
        if (head.length < 4) throw new EOFException();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') body.write(c);
        return new Object[] {(head[0] & 0xff) >> 4, Arrays.copyOfRange(head, 1, 4), body.toByteArray()};
    }

    synchronized void send(int kind, byte[] payload) throws IOException {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(kind << 4);
        packet.write(session);
        packet.write(payload);
        packet.write('\n');
        out.write(packet.toByteArray());
        out.flush();
    }

    void handle() {
        String client = null;
        try (sock) {
            in = new BufferedInputStream(sock.getInputStream());
            out = sock.getOutputStream();
            send(1, new byte[0]);
            Object[] p = readPacket();
            String id = new String((byte[]) p[2], UTF_8);
            boolean ok;
            synchronized (StandIn.LOCK) {
                ok = (int) p[0] == 1 && Arrays.equals((byte[]) p[1], session) && StandIn.st("accounts").containsKey(id);
            }
            out.write(new byte[] {0x20, (byte) (ok ? 0 : 1), 0, 0, '\n'});
            out.flush();
            StandIn.log("push: client b'" + id + "' " + (ok ? "logged in" : "refused"));
            if (!ok) return;
            client = id;
            synchronized (StandIn.PUSH_LOCK) {
                StandIn.PUSH_CLIENTS.put(client, this);
                List<byte[]> waiting = StandIn.PUSH_QUEUE.remove(client);
                for (byte[] message : waiting == null ? List.<byte[]>of() : waiting) send(4, message);
            }
            while (true) {
                p = readPacket();
                if (!Arrays.equals((byte[]) p[1], session)) {
                    StandIn.log("push: " + client + " sent a packet of another session, dropped");
                    return;
                }
                if ((int) p[0] == 3) {
                    send(3, new byte[0]);
                } else if ((int) p[0] == 4) {
                    StandIn.log("push: " + client + " acknowledged " + new String((byte[]) p[2], UTF_8));
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (StandIn.PUSH_LOCK) {
                if (client != null && StandIn.PUSH_CLIENTS.get(client) == this) StandIn.PUSH_CLIENTS.remove(client);
            }
            StandIn.log("push: " + (client != null ? client : "a client") + " disconnected");
        }
    }
}
