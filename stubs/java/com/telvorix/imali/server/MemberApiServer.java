// Stand-in for the member API server, for local runs and tests: answers the paths the app calls on 127.0.0.1 and keeps members, balances and transactions in memory.
package com.telvorix.imali.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MemberApiServer {

    public static final String MEMBER_PHONE = "48500100200";
    public static final String MEMBER_PASSWORD = "Passw0rd!";
    public static final String INACTIVE_PHONE = "48500100300";
    public static final String INACTIVE_PASSWORD = "Passw0rd2";
    public static final String ACTIVATION_KEY = "7QK2-M9XD";
    public static final String SECOND_ACTIVATION_KEY = "3HV8-P4WT";
    public static final String CASHBACK_CODE = "CB-5F21-0001";
    public static final long CASHBACK_AMOUNT = 2500;
    public static final String BILL_TOKEN = "BILL-7F3A91";
    public static final long BILL_AMOUNT = 12550;
    public static final String POINT_TOKEN = "SHOP-42C7D0";
    public static final String DEV_API_USER = "API_USER";
    public static final String DEV_API_PASSWORD = "API_PASSWORD";
    public static final String CURRENCY = "PLN";

    private static final String[][] CURRENCIES = {{"PLN", "Polish zloty", "z\u0142", ""}, {"EUR", "Euro", "\u20ac", ""}, {"USD", "US dollar", "$", ""}};
    private static final String[][] LANGUAGES = {{"en", "English"}, {"pl", "Polski"}};
    private static final String[][] SECTORS = {{"1", "Food & drink"}, {"2", "Shopping"}, {"3", "Services"}};
    // id, sector, title, "lat,lng", address, info, cashback, cashback description
    private static final String[][] POINTS = {
        {"1", "1", "Cafe Vistula", "52.2297,21.0122", "Krakowskie Przedmiescie 5, Warsaw", "Open 8-20", "5%", "5% back on every payment"},
        {"2", "1", "Bistro Nowy Swiat", "52.2301,21.0180", "Nowy Swiat 22, Warsaw", "Open 11-23", "3%", "3% back on lunch menus"},
        {"3", "1", "Bakery Krucza", "52.2290,21.0150", "Krucza 12, Warsaw", "Open 6-18", "2%", "2% back on bread and cakes"},
        {"4", "2", "Green Grocer", "52.2305,21.0135", "Chmielna 8, Warsaw", "Open 7-21", "4%", "4% back on fruit and vegetables"},
        {"5", "2", "Book Corner", "52.2400,21.0300", "Targowa 14, Warsaw", "Open 10-19", "6%", "6% back on books"},
        {"6", "3", "Quick Repair", "52.2100,20.9800", "Grojecka 40, Warsaw", "Open 9-17", "10%", "10% back on phone repairs"},
        {"7", "3", "Laundry Mokotow", "52.1950,21.0250", "Pulawska 101, Warsaw", "Open 7-22", "5%", "5% back on every wash"}};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Member {
        String phone, password, email = "", firstname, lastname, bankAccount, currency = CURRENCY;
        boolean confirmed, active;
        long balance;
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<String> pushTokens = new ArrayList<>();
        final Set<String> wiredAccounts = new HashSet<>(); // accounts a wire transfer has gone to
    }

    private static final class Bill {
        String point, address;
        long amount;
        boolean paid;
    }

    private static final class Pending {
        String kind;
        Member from, to;
        long amount;
    }

    private static final class Req {
        String method, path, base;
        Map<String, String> params = new HashMap<>();
        HttpExchange exchange;

        String p(String name) {
            return params.get(name);
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private interface Handler {
        Reply handle(Req r);
    }

    private interface MemberHandler {
        Reply handle(Req r, Member m);
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Boolean> activationKeys = new LinkedHashMap<>();
    private final Map<String, Long> cashbackCodes = new LinkedHashMap<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final Map<String, String[]> shops = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private int nextTransactionId = 1;
    private HttpServer http;
    private volatile String lastAuthorization;

    public static void main(String[] args) throws IOException {
        MemberApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Member API stand-in listening on " + server.getUrl());
    }

    public static MemberApiServer start(int port) throws IOException {
        MemberApiServer server = new MemberApiServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String getIssuedCode(String phone) {
        return codes.get(digits(phone));
    }

    /** The Authorization header of the latest request, null when it came without one. */
    public String getLastAuthorization() {
        return lastAuthorization;
    }

    private MemberApiServer() {
        routes.put("POST /api/members/register", this::register);
        routes.put("POST /api/members/confirm", this::confirm);
        routes.put("POST /api/members/resend", this::resend);
        routes.put("POST /api/members/authenticate", this::authenticate);
        routes.put("POST /api/members/logout", authed(this::logout));
        routes.put("GET /api/members/me", authed(this::me));
        routes.put("POST /api/members/update", authed(this::update));
        routes.put("POST /api/members/activate", authed(this::activate));
        routes.put("POST /api/members/cashback/code", authed(this::cashback));
        routes.put("POST /api/members/payment/info", authed(this::paymentInfo));
        routes.put("POST /api/members/payment", authed(this::payment));
        routes.put("PUT /api/members/payment/confirm", authed(this::paymentConfirm));
        routes.put("POST /api/members/payment/point", authed(this::paymentPoint));
        routes.put("POST /api/members/wiretransfer", authed(this::wireTransfer));
        routes.put("PUT /api/members/wiretransfer/confirm", authed(this::wireTransferConfirm));
        routes.put("POST /api/members/transfer", authed(this::transfer));
        routes.put("PUT /api/members/transfer/confirm", authed(this::transferConfirm));
        routes.put("POST /api/members/token", authed(this::pushToken));
        routes.put("GET /api/members/history", authed(this::history));
        routes.put("GET /api/members/links", r -> ok(map("terms", r.base + "/pages/terms", "help", r.base + "/pages/help")));
        routes.put("GET /api/currencies", r -> ok(rows(CURRENCIES, "symbol", "name", "prefix", "suffix")));
        routes.put("GET /api/languages", r -> ok(rows(LANGUAGES, "code", "name")));
        routes.put("GET /api/sectors", r -> ok(rows(SECTORS, "id", "name")));
        routes.put("GET /landing/api/map", this::mapPoints);
        routes.put("GET /pages/terms", r -> page("Terms of use", "Payments are charged to the member's balance once confirmed with the password."));
        routes.put("GET /pages/help", r -> page("Help", "Scan a bill or a shop's QR code to pay; redeem cashback codes from the menu."));
        seed();
    }

    // ---- seed data, printed since the SMS and paper codes cannot be delivered

    private void seed() {
        Member m = addMember(MEMBER_PHONE, MEMBER_PASSWORD, true, true);
        m.email = "jan.kowalski@example.com";
        m.firstname = "Jan";
        m.lastname = "Kowalski";
        m.bankAccount = "PL61109010140000071219812874";
        Member inactive = addMember(INACTIVE_PHONE, INACTIVE_PASSWORD, true, false);
        inactive.firstname = "Anna";
        inactive.lastname = "Nowak";
        book(m, "transfer", 259500, "Transfer from " + INACTIVE_PHONE, "2024-03-01 10:15:00");
        book(m, "payment", -12000, "Payment at Bistro Nowy Swiat", "2024-03-04 13:02:00");
        book(m, "cashback", 2500, "Cashback code", "2024-03-05 18:40:00");
        activationKeys.put(ACTIVATION_KEY, false);
        activationKeys.put(SECOND_ACTIVATION_KEY, false);
        cashbackCodes.put(CASHBACK_CODE, CASHBACK_AMOUNT);
        cashbackCodes.put("CB-5F21-0002", 5000L);
        Bill bill = new Bill();
        bill.amount = BILL_AMOUNT;
        bill.point = POINTS[0][2];
        bill.address = POINTS[0][4];
        bills.put(BILL_TOKEN, bill);
        shops.put(POINT_TOKEN, new String[] {POINTS[3][2], POINTS[3][4]});

        for (String[] c : CURRENCIES) System.out.println("[seed] currency " + c[0] + " " + c[1] + " prefix " + c[2]);
        for (String[] l : LANGUAGES) System.out.println("[seed] language " + l[0] + " " + l[1]);
        for (String[] s : SECTORS) System.out.println("[seed] sector " + s[0] + " " + s[1]);
        for (String[] p : POINTS) System.out.println("[seed] point " + p[0] + " sector " + p[1] + " " + p[2] + " at " + p[3]);
        System.out.println("[seed] active member phone " + MEMBER_PHONE + " password " + MEMBER_PASSWORD + " balance " + m.balance);
        System.out.println("[seed] inactive member phone " + INACTIVE_PHONE + " password " + INACTIVE_PASSWORD);
        for (String k : activationKeys.keySet()) System.out.println("[seed] activation key " + k);
        for (Map.Entry<String, Long> c : cashbackCodes.entrySet()) System.out.println("[seed] cashback code " + c.getKey() + " amount " + c.getValue());
        System.out.println("[seed] bill QR token " + BILL_TOKEN + " amount " + BILL_AMOUNT + " at " + bill.point);
        System.out.println("[seed] shop point QR token " + POINT_TOKEN + " at " + POINTS[3][2]);
    }

    private Member addMember(String phone, String password, boolean confirmed, boolean active) {
        Member m = new Member();
        m.phone = phone;
        m.password = password;
        m.confirmed = confirmed;
        m.active = active;
        members.put(phone, m);
        return m;
    }

    /** Adds a history row (newest first) and moves the balance by the signed amount. */
    private void book(Member m, String type, long amount, String message, String date) {
        m.balance += amount;
        m.history.add(0, map("id", String.valueOf(nextTransactionId++), "type", type, "amount", String.valueOf(amount),
                "currency", m.currency, "date", date, "prefix", prefix(m.currency), "message", message));
    }

    private void book(Member m, String type, long amount, String message) {
        book(m, type, amount, message, LocalDateTime.now().format(DATE));
    }

    // ---- registration and login

    private Reply register(Req r) {
        String phone = digits(r.p("phone"));
        String password = r.p("password");
        if (phone.length() < 6 || password == null || password.isEmpty()) return error(400, "Phone and password are required");
        if (members.containsKey(phone)) return error(409, "This phone number is already registered");
        addMember(phone, password, false, false);
        issueCode(phone);
        return ok(null);
    }

    private Reply confirm(Req r) {
        String phone = digits(r.p("phone"));
        String code = codes.get(phone);
        Member m = members.get(phone);
        if (m == null || m.confirmed || code == null || !code.equals(r.p("code"))) return error(400, "Wrong confirmation code");
        m.confirmed = true;
        codes.remove(phone);
        return ok(null);
    }

    private Reply resend(Req r) {
        Member m = members.get(digits(r.p("phone")));
        if (m == null) return error(400, "Unknown phone number");
        if (m.confirmed) return error(400, "This account is already confirmed");
        issueCode(m.phone);
        return ok(null);
    }

    private void issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] registration code for " + phone + ": " + code);
    }

    private Reply authenticate(Req r) {
        Member m = members.get(digits(r.p("phone")));
        if (m == null || !m.password.equals(r.p("password"))) return error(400, "Wrong phone number or password");
        if (!m.confirmed) return error(401, "The account is not confirmed yet");
        String token = newToken();
        tokens.put(token, m);
        return ok(map("token", token));
    }

    private Reply logout(Req r, Member m) {
        tokens.remove(r.exchange.getRequestHeaders().getFirst("X-Api-Token"));
        return ok(null);
    }

    // ---- profile

    private Reply me(Req r, Member m) {
        return ok(map("active", m.active ? "1" : "0", "phone", m.phone, "email", m.email, "balance", String.valueOf(m.balance),
                "bank_account", m.bankAccount, "currency", m.currency, "firstname", m.firstname, "lastname", m.lastname));
    }

    private Reply update(Req r, Member m) {
        Map<String, Object> errors = new LinkedHashMap<>();
        String account = r.p("account") == null ? null : r.p("account").replace(" ", "").toUpperCase();
        String newPassword = r.p("new_password");
        if (!m.password.equals(r.p("password"))) errors.put("password", "The current password is wrong");
        else if (newPassword != null && !newPassword.isEmpty() && newPassword.length() < 6) errors.put("password", "The new password needs at least 6 characters");
        if (account != null && !account.isEmpty() && !validAccount(account)) errors.put("account", List.of("The bank account must be an IBAN or a 26-digit account number"));
        if (!errors.isEmpty()) return reply(400, map("status", "error", "message", "The settings were not saved", "errors", errors));
        // A field that comes empty keeps what is stored.
        if (account != null && !account.isEmpty()) m.bankAccount = account;
        if (newPassword != null && !newPassword.isEmpty()) m.password = newPassword;
        if (r.p("firstname") != null && !r.p("firstname").isEmpty()) m.firstname = r.p("firstname");
        if (r.p("lastname") != null && !r.p("lastname").isEmpty()) m.lastname = r.p("lastname");
        return ok(null);
    }

    private Reply activate(Req r, Member m) {
        String key = r.p("activation_key") == null ? "" : r.p("activation_key").trim();
        if (!Boolean.FALSE.equals(activationKeys.get(key))) return error(400, "Unknown or already used activation key");
        activationKeys.put(key, true);
        m.active = true;
        return ok(null);
    }

    private Reply pushToken(Req r, Member m) {
        if (r.p("token") == null || r.p("token").isEmpty()) return error(400, "A push token is required");
        m.pushTokens.remove(r.p("token"));
        m.pushTokens.add(r.p("token"));
        System.out.println("[push] " + r.p("type") + " token stored for " + m.phone);
        return ok(null);
    }

    private Reply history(Req r, Member m) {
        return ok(m.history);
    }

    // ---- money

    private Reply cashback(Req r, Member m) {
        String code = r.p("code") == null ? "" : r.p("code").trim();
        Long amount = cashbackCodes.remove(code);
        if (amount == null) return error(400, "Unknown or already redeemed cashback code");
        book(m, "cashback", amount, "Cashback code " + code);
        return ok(map("amount", String.valueOf(amount)));
    }

    private Reply paymentInfo(Req r, Member m) {
        String token = r.p("token") == null ? "" : r.p("token").trim();
        Bill bill = bills.get(token);
        String[] shop = shops.get(token);
        if (bill != null && bill.paid) return error(400, "This bill is already paid");
        if (bill != null) return ok(map("token", token, "amount", String.valueOf(bill.amount), "currency", m.currency, "point", bill.point, "point_address", bill.address));
        if (shop != null) return reply(201, map("status", "ok", "data", map("token", token, "currency", m.currency, "point", shop[0], "point_address", shop[1])));
        return error(404, "Unknown payment code");
    }

    private Reply payment(Req r, Member m) {
        String token = r.p("token") == null ? "" : r.p("token").trim();
        Bill bill = bills.get(token);
        Reply refused = bill == null ? error(404, "Unknown payment code") : bill.paid ? error(400, "This bill is already paid") : refuse(m, bill.amount);
        return refused != null ? refused : reply(201, map("status", "ok", "token", token));
    }

    private Reply paymentConfirm(Req r, Member m) {
        String token = r.p("token") == null ? "" : r.p("token").trim();
        Bill bill = bills.get(token);
        if (bill == null) return error(404, "Unknown payment code");
        if (!m.password.equals(r.p("password"))) return error(402, "Wrong password");
        Reply refused = bill.paid ? error(400, "This bill is already paid") : refuse(m, bill.amount);
        if (refused != null) return refused;
        bill.paid = true;
        book(m, "payment", -bill.amount, "Payment at " + bill.point);
        return ok(null);
    }

    private Reply paymentPoint(Req r, Member m) {
        String[] shop = shops.get(r.p("token") == null ? "" : r.p("token").trim());
        if (shop == null) return error(404, "Unknown payment point");
        if (!m.password.equals(r.p("password"))) return error(401, "Wrong password");
        // The app sends this amount as its field shows it, with the decimal point ("42.50").
        long amount = amount(r.p("amount") == null ? null : r.p("amount").trim().replaceFirst("^(\\d+)\\.(\\d\\d)$", "$1$2"));
        Reply refused = amount <= 0 ? error(400, "Enter an amount") : refuse(m, amount);
        if (refused != null) return refused;
        book(m, "payment", -amount, "Payment at " + shop[0]);
        return ok(null);
    }

    private Reply wireTransfer(Req r, Member m) {
        long amount = amount(r.p("amount"));
        Reply refused = amount <= 0 ? error(400, "Enter an amount") : refuse(m, amount);
        if (refused != null) return refused;
        String token = hold("wiretransfer", m, null, amount);
        // The first transfer to an account asks for it with the password (202); later ones only for the password.
        return reply(m.wiredAccounts.contains(m.bankAccount) ? 201 : 202, map("status", "ok", "token", token));
    }

    private Reply wireTransferConfirm(Req r, Member m) {
        Pending p = pending.get(r.p("token"));
        if (p == null || p.from != m || !p.kind.equals("wiretransfer")) return error(404, "Unknown transfer");
        if (!m.password.equals(r.p("password"))) return error(402, "Wrong password");
        String account = r.p("account") == null ? "" : r.p("account").replace(" ", "").toUpperCase();
        if (account.isEmpty() && !m.wiredAccounts.contains(m.bankAccount)) return error(400, "A bank account is required");
        if (!account.isEmpty() && !validAccount(account)) return error(400, "The bank account must be an IBAN or a 26-digit account number");
        pending.remove(r.p("token"));
        Reply refused = refuse(m, p.amount);
        if (refused != null) return refused;
        if (!account.isEmpty()) m.bankAccount = account;
        m.wiredAccounts.add(m.bankAccount);
        book(m, "wiretransfer", -p.amount, "Wire transfer to " + m.bankAccount);
        return reply(200, map("status", "ok", "token", r.p("token")));
    }

    private Reply transfer(Req r, Member m) {
        // A contact picked from the list is sent as its last 9 digits: the national number, without the country code 48
        Member to = members.get(digits(r.p("to")).length() == 9 ? "48" + digits(r.p("to")) : digits(r.p("to")));
        long amount = amount(r.p("amount"));
        if (to == null || !to.confirmed) return error(404, "No member with this phone number");
        if (to == m) return error(400, "You cannot transfer money to yourself");
        Reply refused = amount <= 0 ? error(400, "Enter an amount") : refuse(m, amount);
        return refused != null ? refused : reply(201, map("status", "ok", "token", hold("transfer", m, to, amount)));
    }

    private Reply transferConfirm(Req r, Member m) {
        Pending p = pending.get(r.p("token"));
        if (p == null || p.from != m || !p.kind.equals("transfer")) return error(404, "Unknown transfer");
        if (!m.password.equals(r.p("password"))) return error(402, "Wrong password");
        pending.remove(r.p("token"));
        Reply refused = refuse(m, p.amount);
        if (refused != null) return refused;
        book(m, "transfer", -p.amount, "Transfer to " + p.to.phone);
        book(p.to, "transfer", p.amount, "Transfer from " + m.phone);
        return reply(200, map("status", "ok", "token", r.p("token")));
    }

    /** The refusal for a payment out of the member's balance, or null when it may go ahead. */
    private Reply refuse(Member m, long amount) {
        if (!m.active) return error(400, "The account is not active");
        return amount > m.balance ? error(400, "Insufficient funds") : null;
    }

    private String hold(String kind, Member from, Member to, long amount) {
        Pending p = new Pending();
        p.kind = kind;
        p.from = from;
        p.to = to;
        p.amount = amount;
        String token = newToken();
        pending.put(token, p);
        return token;
    }

    // ---- map and pages

    private Reply mapPoints(Req r) {
        String sector = r.p("sector");
        List<String> wanted = sector == null ? null : Arrays.asList(sector.split(","));
        List<Object> out = new ArrayList<>();
        for (String[] p : POINTS) {
            if (wanted != null && !wanted.contains(p[1])) continue;
            out.add(map("id", p[0], "title", p[2], "position", p[3],
                    "icon", map("url", r.base + "/pages/icon/" + p[1] + ".svg", "size", "32,32", "anchor", "16,32"),
                    "address", p[4], "info", p[5], "cashback", p[6], "cashback_description", p[7], "url", r.base + "/pages/point/" + p[0]));
        }
        return reply(200, out);
    }

    private Reply pages(Req r) {
        for (String[] p : POINTS) {
            if (r.path.equals("/pages/point/" + p[0])) return page(p[2], html(p[4]) + "<br>" + html(p[5]) + "<br>Cashback: " + html(p[7]));
        }
        return error(404, "Not found");
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head><body><h1>" + html(title) + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- dispatch

    private Handler authed(MemberHandler handler) {
        return r -> {
            Member m = tokens.get(r.exchange.getRequestHeaders().getFirst("X-Api-Token"));
            return m == null ? error(403, "Your session has expired, please log in again") : handler.handle(r, m);
        };
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.exchange = exchange;
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            String host = exchange.getRequestHeaders().getFirst("Host");
            r.base = host != null ? "http://" + host : getUrl();
            parseForm(exchange.getRequestURI().getRawQuery(), r.params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            lastAuthorization = authorization;
            String expected = "Basic " + Base64.getEncoder().encodeToString((DEV_API_USER + ":" + DEV_API_PASSWORD).getBytes(StandardCharsets.UTF_8));
            Handler handler = routes.get(r.method + " " + r.path);
            synchronized (this) {
                if (authorization != null && !authorization.equals(expected)) reply = error(401, "Wrong developer API credentials");
                else if (handler != null) reply = handler.handle(r);
                else if (r.path.startsWith("/pages/") && r.method.equals("GET")) reply = pages(r);
                else if (routes.containsKey("GET " + r.path) || routes.containsKey("POST " + r.path) || routes.containsKey("PUT " + r.path)) reply = error(405, "Method not allowed");
                else reply = error(404, "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        System.out.println("[api] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- small helpers

    private static Reply ok(Object data) {
        return data == null ? reply(200, map("status", "ok")) : reply(200, map("status", "ok", "data", data));
    }

    private static Reply error(int code, String message) {
        return reply(code, map("status", "error", "message", message));
    }

    private static Reply reply(int code, Object json) {
        return new Reply(code, "application/json; charset=utf-8", json(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static List<Object> rows(String[][] table, String... keys) {
        List<Object> out = new ArrayList<>();
        for (String[] row : table) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) m.put(keys[i], row[i]);
            out.add(m);
        }
        return out;
    }

    private static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof String) return quote((String) v);
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) sb.append(sb.length() == 0 ? "" : ",").append(quote((String) e.getKey())).append(':').append(json(e.getValue()));
            return "{" + sb + "}";
        }
        for (Object item : (List<?>) v) sb.append(sb.length() == 0 ? "" : ",").append(json(item));
        return "[" + sb + "]";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Minor units from a digits-only string; -1 when it is not one. */
    private static long amount(String s) {
        return s != null && s.trim().matches("\\d{1,15}") ? Long.parseLong(s.trim()) : -1;
    }

    private static boolean validAccount(String account) {
        return account.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}|\\d{26}");
    }

    private static String prefix(String currency) {
        for (String[] c : CURRENCIES) if (c[0].equals(currency)) return c[2];
        return "";
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
