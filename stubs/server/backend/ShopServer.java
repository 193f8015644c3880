/*
 * Stands in for the shop's backend: the REST service that the app's ApiService reaches at
 * PREF_API_URL, the update file it offers, and the push-token endpoint that InstanceIdService posts
 * to. It answers on 127.0.0.1 only. The catalog and reference data come from shop.json beside this
 * file; carts, clients, saved cards, orders, schedules, notifications, tokens and callback requests
 * live in memory until it stops. In a test: new ShopServer(0).start() takes a free port (getPort()
 * tells which) and stop() ends it; on its own: main(port).
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShopServer {
    // JSON keys of the app's newer models and request bodies, all kept here.
    static final String PI_ID = "id", PI_NAME = "name", PI_PRICE = "price", PI_IMAGE = "image",
            PI_INGREDIENT = "ingredient", PI_DESCRIPTION = "description",
            PI_TESTIMONIALS = "testimonials", PI_DOSES = "doses", PI_CURRENCY = "currency";
    static final String DOSE_NAME = "name", DOSE_PACKAGES = "packages";
    static final String PKG_ID = "id", PKG_NAME = "package", PKG_PRICE = "price",
            PKG_HITSALE = "hitsale";
    static final String TM_NAME = "reviewer_name", TM_TEXT = "text";
    static final String SHIP_ID = "id", SHIP_NAME = "name", SHIP_PRICE = "price";
    static final String EV_ID = "schedule_id", EV_GROUP = "group_id", EV_TITLE = "title",
            EV_START = "start_time", EV_INTERVAL = "interval", EV_DOSE = "dose";
    static final String CART_ID = "cart_id", CART_SHIPPING = "shipping_method_id", CART_PRODUCTS = "products",
            CART_PACKAGE = "package_id", CART_PRICE = "package_price", CART_QUANTITY = "package_quantity";
    // BillingDataBody: its cart id, then each ADDRESS key after one of the two prefixes.
    static final String BD_CART = "cart_id", BILLING = "billing_", SHIPPING = "shipping_";
    static final String CO_CART = "cart_id", CO_COUPON = "discount_coupon", CO_HASH = "payment_hash",
            CO_CARD = "card_number", CO_CVC = "card_cvc", CO_YEAR = "card_expire_year",
            CO_MONTH = "card_expire_month", CO_TYPE = "payment_type",
            CO_ACH_ROUTING = "ach_routing";
    // ScheduleBody, and the form fields of a schedule update.
    static final String SB_START = "start_time", SB_TITLE = "title", SB_INTERVAL = "interval", SB_DOSE = "dose";

    // Also the keys of an order's addresses and the suffixes of the client info keys.
    private static final String[] ADDRESS = {"first_name", "last_name", "address", "country", "city", "zip", "state"};
    private static final String MASK = "**** **** **** ";
    private static final String PHONE = "\\+?[0-9 ()-]{7,20}";
    private static final long DAY = 86400000L;

    private final SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final HttpServer http;
    private final Map<Integer, Pack> packs = new HashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Client> clients = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Event> events = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    // Coupons given with approved orders: code -> used.
    private final Map<String, Boolean> issued = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<String> callbacks = new ArrayList<>();
    private int lastOrder = 100000;
    private int lastEvent = 1000;
    private int lastNote;

    public ShopServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("shop.json"), StandardCharsets.UTF_8)) {
            data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(in, Data.class);
        }
        for (Prod p : data.products) {
            for (Dose d : p.doses) {
                for (Pack k : d.packages) {
                    k.prod = p;
                    k.dose = d;
                    packs.put(k.id, k);
                }
            }
        }
        for (Note n : data.notifications) {
            notes.add(n);
            lastNote = Math.max(lastNote, n.id);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * The last registration posted to token/refresh/ for the installation id, or null.
     */
    public JsonObject getToken(String installationId) {
        return tokens.get(installationId);
    }

    /**
     * The phone numbers of the callback requests, oldest first.
     */
    public List<String> getCallbacks() {
        return callbacks;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Shop server at http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object reply = route(new Req(exchange));
            if (reply instanceof byte[]) {
                type = "application/vnd.android.package-archive";
                out = (byte[]) reply;
            } else {
                out = gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            out = gson.toJson(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = gson.toJson(errors(e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object route(Req r) throws IOException {
        if (r.is("GET", "categories")) return gson.toJsonTree(data.categories);
        if (r.is("GET", "categories", "*", "products")) return products(r);
        if (r.is("GET", "products", "search")) return search(r);
        if (r.is("GET", "products", "*")) return productInfo(product(r.seg[1]), r.cur, false);
        if (r.is("GET", "shipping")) return shippingItems(number(r.query.get("total"), "total") / r.cur.rate, r.cur);
        if (r.is("GET", "shipping", "availability")) return availability(r);
        if (r.is("POST", "cart", "bonuses")) return bonuses(r);
        if (r.is("POST", "cart")) return createCart(r);
        if (r.is("POST", "cart", "contacts")) return contacts(r);
        if (r.is("POST", "cart", "billing")) return billing(r);
        if (r.is("GET", "payment", "systems")) return obj("result", "ok", "data", data.paymentSystems);
        if (r.is("GET", "client", "payment")) return savedCard(r);
        if (r.is("POST", "checkout")) return checkout(r);
        if (r.is("GET", "coupon")) return obj("data", obj("coupon", coupon(r)));
        if (r.is("GET", "coupon", "discount")) return obj("discount", discount(coupon(r)));
        if (r.is("POST", "login")) return login(r);
        if (r.is("GET", "client", "info")) return clientInfo(r);
        if (r.is("POST", "callback")) return callback(r);
        if (r.is("GET", "orders")) return history(r, Integer.MAX_VALUE);
        if (r.is("GET", "orders", "last")) return history(r, 3);
        if (r.is("GET", "orders", "*")) return orderJson(order(r.seg[1]));
        if (r.is("GET", "orders", "*", "track")) return track(r);
        if (r.is("GET", "orders", "*", "reorder")) return reorder(order(r.seg[1]));
        if (r.is("GET", "schedules")) return schedules(r);
        if (r.is("POST", "schedules")) return saveEvent(r, null, r.json());
        if (r.is("PUT", "schedules", "*")) return saveEvent(r, event(r), r.form());
        if (r.is("DELETE", "schedules", "*")) return deleteEvent(r);
        if (r.is("GET", "notifications")) return notifications(r);
        if (r.is("GET", "countries")) return countries();
        if (r.is("GET", "countries", "*", "states")) return states(r.seg[1]);
        if (r.is("GET", "contacts")) return gson.toJsonTree(data.contacts);
        if (r.is("GET", "content", "*")) return content(r);
        if (r.is("GET", "geoip")) return geoip(r);
        if (r.is("GET", "app", "update")) return update(r);
        if (r.is("GET", "app", "update.apk")) return apk();
        if (r.is("POST", "token", "refresh")) return token(r);
        throw new Failure(404, errors("No such endpoint: " + r.method + " " + r.path));
    }

    // Catalog

    private JsonObject products(Req r) {
        int id = (int) number(r.seg[1], "category");
        if (data.categories.stream().noneMatch(c -> c.id == id)) throw new Failure(404, errors("Category not found"));
        JsonArray list = new JsonArray();
        for (Prod p : data.products) {
            if (p.categories.contains(id)) list.add(listItem(p, r.cur));
        }
        return obj("products", list, "currency", r.cur.sign);
    }

    private JsonObject search(Req r) {
        String phrase = r.query.containsKey("q") ? r.query.get("q").trim() : "";
        JsonArray list = new JsonArray();
        for (Prod p : data.products) {
            String text = (p.name + " " + p.ingredient).replaceAll("<[^>]*>", " ").toLowerCase(Locale.US);
            if (!phrase.isEmpty() && text.contains(phrase.toLowerCase(Locale.US))) {
                list.add(listItem(p, r.cur));
            }
        }
        return obj("products", list, "currency", r.cur.sign, "searchPhrase", phrase);
    }

    /**
     * A list row takes the ingredient as plain text (ProductsAdapter sets it as it is); only the
     * product page reads it as HTML.
     */
    private JsonObject listItem(Prod p, Cur cur) {
        JsonArray doses = new JsonArray();
        for (Dose d : p.doses) {
            JsonArray names = new JsonArray();
            for (Pack k : d.packages) names.add(k.name);
            doses.add(obj("name", d.name, "packages", names));
        }
        return obj("id", p.id, "name", p.name,
                "ingredient", p.ingredient.replaceAll("<[^>]*>", "").trim(), "price", lowestPrice(p, cur), "image", p.image, "doses", doses);
    }

    /**
     * A bonus offer holds the smallest package of each dose, free.
     */
    private JsonObject productInfo(Prod p, Cur cur, boolean bonus) {
        JsonArray testimonials = new JsonArray();
        for (Map<String, String> t : p.testimonials) testimonials.add(obj(TM_NAME, t.get("name"), TM_TEXT, t.get("text")));
        JsonArray doses = new JsonArray();
        for (Dose d : p.doses) {
            JsonArray packages = new JsonArray();
            for (Pack k : bonus ? d.packages.subList(0, 1) : d.packages) {
                double price = bonus ? 0 : money(k.usd, cur);
                packages.add(obj(PKG_ID, k.id, PKG_NAME, k.name, PKG_PRICE, price, PKG_HITSALE, k.hitsale));
            }
            doses.add(obj(DOSE_NAME, d.name, DOSE_PACKAGES, packages));
        }
        return obj(PI_ID, p.id, PI_NAME, p.name, PI_PRICE, bonus ? 0 : lowestPrice(p, cur), PI_IMAGE, p.image,
                PI_INGREDIENT, p.ingredient, PI_DESCRIPTION, p.description,
                PI_TESTIMONIALS, testimonials, PI_DOSES, doses, PI_CURRENCY, cur.sign);
    }

    private Prod product(String id) {
        for (Prod p : data.products) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        throw new Failure(404, errors("Product not found"));
    }

    private double lowestPrice(Prod p, Cur cur) {
        double usd = Double.MAX_VALUE;
        for (Dose d : p.doses) {
            for (Pack k : d.packages) usd = Math.min(usd, k.usd);
        }
        return money(usd, cur);
    }

    // Cart

    private JsonArray shippingItems(double totalUsd, Cur cur) {
        JsonArray list = new JsonArray();
        for (Ship s : data.shipping) list.add(obj(SHIP_ID, s.id, SHIP_NAME, s.name, SHIP_PRICE, shippingPrice(s, totalUsd, cur)));
        return list;
    }

    private double shippingPrice(Ship s, double totalUsd, Cur cur) {
        return totalUsd >= s.freeFrom ? 0 : money(s.usd, cur);
    }

    private JsonObject availability(Req r) {
        String why = carts.containsKey(r.query.get("cart_id"))
                ? unavailable(r.query.get("country"), ship((int) number(r.query.get("shipping_method"), "shipping_method")))
                : "Your cart has expired, please open it again";
        return obj("data", obj("is_available", why == null, "message", why));
    }

    private String unavailable(String code, Ship ship) {
        Country country = data.countries.get(code);
        if (country == null) return "We do not ship to " + code;
        if (country.shipping != null && !country.shipping.contains(ship.id)) {
            return ship.name + " does not reach " + country.name + ", please choose another shipping method";
        }
        return null;
    }

    private JsonObject bonuses(Req r) {
        double usd = paid(lines(r.json()));
        JsonArray list = new JsonArray();
        for (Prod p : data.products) {
            if (p.bonusFrom > 0 && usd >= p.bonusFrom) list.add(productInfo(p, r.cur, true));
        }
        return obj("currency", r.cur.sign, "products", list);
    }

    private JsonObject createCart(Req r) {
        JsonObject body = r.json();
        List<Line> lines = lines(body);
        if (lines.isEmpty()) throw new Failure(422, errors("The cart is empty"));
        Ship ship = ship((int) number(str(body, CART_SHIPPING), CART_SHIPPING));
        Cart cart = carts.get(str(body, CART_ID));
        if (cart == null) {
            cart = new Cart();
            cart.id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            carts.put(cart.id, cart);
        }
        cart.lines = lines;
        cart.ship = ship;
        return obj(CART_ID, cart.id);
    }

    private List<Line> lines(JsonObject body) {
        List<Line> lines = new ArrayList<>();
        if (!body.has(CART_PRODUCTS) || !body.get(CART_PRODUCTS).isJsonArray()) return lines;
        for (JsonElement e : body.getAsJsonArray(CART_PRODUCTS)) {
            JsonObject o = e.getAsJsonObject();
            Line l = new Line();
            l.pack = packs.get((int) number(str(o, CART_PACKAGE), CART_PACKAGE));
            l.qty = (int) number(str(o, CART_QUANTITY), CART_QUANTITY);
            if (l.pack == null) throw new Failure(422, errors("Product " + str(o, CART_PACKAGE) + " is not sold any more"));
            if (l.qty < 1) throw new Failure(422, field(CART_QUANTITY, "Quantity must be at least 1"));
            l.free = l.sentFree = o.has(CART_PRICE) && number(str(o, CART_PRICE), CART_PRICE) == 0;
            lines.add(l);
        }
        // A line sent at no price is the free bonus only while the paid lines earn it.
        double paid = paid(lines);
        for (Line l : lines) {
            l.free &= l.pack.prod.bonusFrom > 0 && paid >= l.pack.prod.bonusFrom && l.pack == l.pack.dose.packages.get(0);
        }
        return lines;
    }

    /** The worth in USD of the lines sent with a price; the bonus line sent at none never counts. */
    private static double paid(List<Line> lines) {
        double paid = 0;
        for (Line l : lines) if (!l.sentFree) paid += l.pack.usd * l.qty;
        return paid;
    }

    private JsonObject contacts(Req r) {
        JsonObject form = r.form();
        Cart cart = cart(str(form, "cart_id"));
        JsonObject errors = new JsonObject();
        if (!str(form, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.addProperty("email", "Please enter a valid e-mail");
        if (!str(form, "phone").matches(PHONE)) errors.addProperty("phoneNumber", "Please enter a valid phone number");
        if (errors.size() > 0) throw new Failure(422, obj("errors", errors, "cart_id", cart.id));
        cart.email = str(form, "email").trim();
        cart.phone = str(form, "phone");
        return obj("cart_id", cart.id);
    }

    private JsonObject billing(Req r) {
        JsonObject body = r.json();
        Cart cart = cart(str(body, BD_CART));
        cart.billing = body;
        return obj("cart_id", cart.id);
    }

    private Cart cart(String id) {
        Cart cart = carts.get(id);
        if (cart == null) throw new Failure(404, errors("Your cart has expired, please open it again"));
        return cart;
    }

    private Ship ship(int id) {
        for (Ship s : data.shipping) {
            if (s.id == id) return s;
        }
        throw new Failure(422, field(CART_SHIPPING, "Unknown shipping method " + id));
    }

    // Checkout

    private JsonObject savedCard(Req r) {
        Card c = r.user == null || r.user.card == null ? new Card() : r.user.card;
        return obj("result", "ok", "errors", new JsonArray(), "data", obj("payment_method", c.brand,
                "payment_card_number", c.last4.isEmpty() ? "" : MASK + c.last4, "exp_month", c.month,
                "exp_year", c.year, "payment_hash", c.hash));
    }

    private JsonObject checkout(Req r) {
        JsonObject body = r.json();
        Cart cart = cart(str(body, CO_CART));
        String why = unavailable(str(cart.billing, SHIPPING + "country"), cart.ship);
        if (why != null) throw new Failure(422, errors(why));
        String coupon = str(body, CO_COUPON).trim().toUpperCase(Locale.US);
        int discount = coupon.isEmpty() ? 0 : discount(coupon);

        Order o = new Order();
        o.id = String.valueOf(lastOrder + 1);
        o.email = cart.email;
        o.date = dates.format(new Date());
        o.cur = r.cur;
        o.discount = discount;
        o.ship = cart.ship;
        o.address = cart.billing;
        double subtotal = 0;
        for (Line l : cart.lines) {
            Line line = new Line();
            line.pack = l.pack;
            line.qty = l.qty;
            line.price = l.free ? 0 : round(money(l.pack.usd, r.cur) * l.qty * (100 - discount) / 100);
            subtotal += line.price;
            o.lines.add(line);
        }
        o.shipPrice = shippingPrice(cart.ship, subtotal / r.cur.rate, r.cur);
        o.total = round(subtotal + o.shipPrice);
        o.payment = pay(body, o);

        Client client = null;
        for (Client c : clients.values()) {
            if (c.email.equalsIgnoreCase(cart.email)) client = c;
        }
        if (client == null) {
            client = new Client();
            client.id = UUID.randomUUID().toString().replace("-", "");
            client.email = cart.email;
            clients.put(client.id, client);
        }
        client.phone = cart.phone;
        client.billing = cart.billing;
        if (o.card != null) client.card = o.card;
        o.client = client.id;
        lastOrder++;
        orders.put(o.id, o);

        if (!o.state.equals("decline")) {
            carts.remove(cart.id);
            if (issued.containsKey(coupon)) issued.put(coupon, true);
        }
        if (o.state.equals("approved")) {
            o.statement = data.statement;
            o.coupon = "THANKS" + o.id;
            issued.put(o.coupon, false);
        }
        String status = o.state.equals("decline") ? "declined" : o.state;
        notes.add(new Note(++lastNote, client.id, o.date, "Order " + o.id,
                String.format(Locale.US, "Your order %s of %s%.2f is %s.", o.id, o.cur.sign, o.total, status)));
        JsonObject info = orderJson(o);
        info.addProperty("status", status);
        return obj("result", "ok", "info", info);
    }

    /** The percent off that a shop coupon, or an unused issued one, gives; any other code is refused. */
    private int discount(String coupon) {
        if (data.coupons.containsKey(coupon)) return data.coupons.get(coupon);
        if (Boolean.FALSE.equals(issued.get(coupon))) return data.issuedCouponDiscount;
        throw new Failure(422, field(CO_COUPON, "The coupon " + coupon + " is not valid"));
    }

    /** The code asked for, refused unless discount takes it. */
    private String coupon(Req r) {
        String coupon = r.query.getOrDefault("code", "").trim().toUpperCase(Locale.US);
        discount(coupon);
        return coupon;
    }

    /**
     * Sets the order's state (the app has checked the number and the date): a card is approved
     * when it has a known brand and a CVC, and is then saved for the client; an eCheck with a
     * valid routing number and crypto payments wait as pending.
     */
    private JsonObject pay(JsonObject body, Order o) {
        JsonObject payment = new JsonObject();
        String type = str(body, CO_TYPE);
        boolean cvc = str(body, CO_CVC).matches("\\d{3,4}");
        Card card = null;
        if (!str(body, CO_HASH).isEmpty()) {
            card = cards.get(str(body, CO_HASH));
            if (card == null) throw new Failure(422, field(CO_HASH, "The saved card is not valid any more, please enter it again"));
            o.state = cvc ? "approved" : "decline";
            o.card = cvc ? card : null;
        } else if (type.equals("card")) {
            String number = str(body, CO_CARD).replaceAll("\\D", "");
            String year = str(body, CO_YEAR);
            card = new Card();
            card.brand = brand(number);
            card.last4 = number.substring(Math.max(0, number.length() - 4));
            card.month = str(body, CO_MONTH);
            card.year = year.substring(Math.max(0, year.length() - 2));
            boolean valid = card.brand != null && cvc;
            o.state = valid ? "approved" : "decline";
            if (valid) {
                card.hash = UUID.randomUUID().toString();
                cards.put(card.hash, card);
                o.card = card;
            }
        } else if (type.equals("ach")) {
            String routing = str(body, CO_ACH_ROUTING);
            int sum = 0;
            for (int i = 0; i < 9; i++) sum += (routing.charAt(i) - '0') * new int[]{3, 7, 1}[i % 3];
            o.state = sum % 10 == 0 ? "pending" : "decline";
        } else {
            Crypto c = data.crypto.get(type);
            String sum = String.format(Locale.US, "%.6f", o.total / o.cur.rate / c.usd);
            o.state = "pending";
            payment = obj("cryptocurrency_code", c.code, "cryptocurrency_sum", sum, "cryptocurrency_address", c.address,
                    "cryptocurrency_payment_link", c.uri + ":" + c.address + "?amount=" + sum);
        }
        payment.addProperty("method", title(card != null ? card.brand : type));
        payment.addProperty("card_number", MASK + (card != null ? card.last4 : ""));
        return payment;
    }

    private String brand(String number) {
        for (int n = Math.min(2, number.length()); n > 0; n--) {
            String brand = data.cardBrands.get(number.substring(0, n));
            if (brand != null) return brand;
        }
        return null;
    }

    private String title(String code) {
        for (Map<String, String> s : data.paymentSystems) {
            if (s.get("code").equals(code)) return s.get("title");
        }
        return "Card";
    }

    // Account and orders

    /**
     * A refusal is the bare status: the app words it itself from the status code.
     */
    private JsonObject login(Req r) {
        JsonObject form = r.form();
        Order o = orders.get(str(form, "order_id").trim());
        if (o == null || !o.email.equalsIgnoreCase(str(form, "email").trim())) {
            throw new Failure(401, obj("result", "error"));
        }
        return obj("user_id", o.client);
    }

    private JsonObject clientInfo(Req r) {
        Client c = user(r);
        JsonObject billing = new JsonObject();
        JsonObject shipping = new JsonObject();
        for (String key : ADDRESS) {
            billing.addProperty("billing_" + key, str(c.billing, BILLING + key));
            shipping.addProperty("shipping_" + key, str(c.billing, SHIPPING + key));
        }
        return obj("result", "ok", "errors", new JsonArray(), "data", obj("billing_info", billing,
                "shipping_info", shipping, "contact_info", obj("email", c.email, "phone", c.phone)));
    }

    private JsonObject callback(Req r) {
        String phone = str(r.form(), "phone");
        if (!phone.matches(PHONE)) throw new Failure(422, field("phone", "Please enter a valid phone number"));
        callbacks.add(phone);
        return new JsonObject();
    }

    /**
     * Newest first; a caller without a User-Id has no orders.
     */
    private JsonObject history(Req r, int limit) {
        List<Order> list = new ArrayList<>(orders.values());
        JsonArray items = new JsonArray();
        for (int i = list.size() - 1; i >= 0 && items.size() < limit; i--) {
            Order o = list.get(i);
            if (r.user != null && o.client.equals(r.user.id)) {
                items.add(obj("order_id", o.id, "state", o.state, "date", o.date, "products", orderLines(o)));
            }
        }
        return obj("result", "ok", "data", items);
    }

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new Failure(404, errors("Order not found"));
        return o;
    }

    private JsonObject orderJson(Order o) {
        JsonArray steps = steps(o);
        JsonObject shipping = obj("shipping_method", o.ship.id,
                "status", steps.get(steps.size() - 1).getAsJsonObject().get("status"),
                "tracking_number", trackingNumber(o), "price", o.shipPrice);
        JsonObject coupon = o.coupon == null ? null : obj("status", issued.get(o.coupon) ? "used" : "unused", "code", o.coupon);
        return obj("statement", o.statement, "order_id", o.id, "total_price", o.total, "discount", o.discount,
                "currency", o.cur.sign, "shipping_address", address(o.address, SHIPPING),
                "billing_address", address(o.address, BILLING), "payment", o.payment, "shipping", shipping,
                "issued_coupon", coupon, "products", orderLines(o));
    }

    private JsonArray orderLines(Order o) {
        JsonArray list = new JsonArray();
        for (Line l : o.lines) {
            list.add(obj("product_name", l.pack.prod.name + " " + l.pack.dose.name, "package", l.pack.name,
                    "price", l.price));
        }
        return list;
    }

    private JsonObject address(JsonObject body, String prefix) {
        Country country = data.countries.get(str(body, prefix + "country"));
        String state = str(body, prefix + "state");
        JsonObject o = new JsonObject();
        for (String key : ADDRESS) o.addProperty(key, str(body, prefix + key));
        o.addProperty("country", country.name);
        o.addProperty("state", state.equals("xx") ? "" : state);
        return o;
    }

    private String trackingNumber(Order o) {
        return o.ship.site != null && o.state.equals("approved") ? "TR" + o.id + "EE" : null;
    }

    /**
     * The steps reached by now: the order's own, then for an approved order those of the data
     * file and the delivery after the shipping method's days.
     */
    private JsonArray steps(Order o) {
        JsonArray list = new JsonArray();
        long start = parseDate(o.date, "date");
        long now = System.currentTimeMillis();
        boolean approved = o.state.equals("approved");
        for (Step s : data.trackSteps) {
            if (start + s.day * DAY > now || (s.day > 0 && !approved)) break;
            list.add(step(start + s.day * DAY, s.status, data.warehouse));
        }
        if (!approved) {
            list.add(step(start, o.state.equals("pending") ? "Awaiting payment" : "Payment declined", data.warehouse));
        } else if (start + o.ship.days * DAY <= now) {
            JsonObject to = address(o.address, SHIPPING);
            list.add(step(start + o.ship.days * DAY, "Delivered", to.get("city").getAsString() + ", " + to.get("country").getAsString()));
        }
        return list;
    }

    private JsonObject step(long time, String status, String address) {
        return obj("address", address, "status", status, "date", dates.format(new Date(time)));
    }

    private JsonObject track(Req r) {
        Order o = orders.get(r.seg[1]);
        if (o == null) throw new Failure(404, obj("result", "error", "errors", "Order not found"));
        String number = trackingNumber(o);
        return obj("result", "ok", "data", obj("trackingSite", number == null ? null : o.ship.site + number,
                "trackingNumber", number, "destinations", steps(o)));
    }

    /**
     * Each line's package carries the line's price as charged, in the order's currency.
     */
    private JsonObject reorder(Order o) {
        JsonArray list = new JsonArray();
        for (Line l : o.lines) {
            Prod p = l.pack.prod;
            JsonArray packages = new JsonArray();
            packages.add(obj("id", l.pack.id, "package", l.pack.name, "price", l.price));
            list.add(obj("id", p.id, "name", p.name, "image", p.image, "selected_quantity", l.qty,
                    "doses", obj("name", l.pack.dose.name, "packages", packages)));
        }
        return obj("currency", o.cur.sign, "products", list);
    }

    private Client user(Req r) {
        if (r.user == null) throw new Failure(401, errors("Please log in"));
        return r.user;
    }

    // Schedules

    private JsonArray schedules(Req r) {
        Client c = user(r);
        JsonArray list = new JsonArray();
        for (Event e : events.values()) {
            if (e.client.equals(c.id)) list.add(eventJson(e));
        }
        return list;
    }

    /**
     * A new event joins the group of the caller's events with the same title.
     */
    private JsonObject saveEvent(Req r, Event e, JsonObject fields) {
        Client c = user(r);
        String title = str(fields, SB_TITLE).trim();
        int interval = (int) number(str(fields, SB_INTERVAL), SB_INTERVAL);
        float dose = (float) number(str(fields, SB_DOSE), SB_DOSE);
        if (e == null) {
            e = new Event();
            e.id = ++lastEvent;
            e.group = e.id;
            e.client = c.id;
            for (Event other : events.values()) {
                if (other.client.equals(c.id) && other.title.equals(title)) e.group = other.group;
            }
            events.put(e.id, e);
        }
        e.title = title;
        e.start = str(fields, SB_START);
        e.interval = interval;
        e.dose = dose;
        return eventJson(e);
    }

    private JsonObject deleteEvent(Req r) {
        events.remove(event(r).id);
        return obj("result", "ok");
    }

    private Event event(Req r) {
        Event e = events.get((int) number(r.seg[1], "id"));
        if (e == null || !e.client.equals(user(r).id)) throw new Failure(404, errors("Schedule not found"));
        return e;
    }

    private JsonObject eventJson(Event e) {
        return obj(EV_ID, e.id, EV_GROUP, e.group, EV_TITLE, e.title, EV_START, e.start, EV_INTERVAL, e.interval, EV_DOSE, e.dose);
    }

    // Notifications, reference data, content

    private JsonArray notifications(Req r) {
        String from = r.query.get("from");
        JsonArray list = new JsonArray();
        for (Note n : notes) {
            boolean mine = n.client == null || (r.user != null && n.client.equals(r.user.id));
            if (mine && (from == null || n.date.compareTo(from) > 0)) {
                list.add(obj("notification_id", n.id, "subject", n.subject, "date", n.date, "isRead", false, "text", n.text));
            }
        }
        return list;
    }

    private JsonObject countries() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Country> e : data.countries.entrySet()) o.addProperty(e.getKey(), e.getValue().name);
        return o;
    }

    private JsonElement states(String code) {
        Country country = data.countries.get(code);
        if (country == null) throw new Failure(404, errors("Unknown country " + code));
        return country.states == null ? new JsonObject() : gson.toJsonTree(country.states);
    }

    private JsonObject content(Req r) {
        Map<String, String> pages = data.content.get(r.language);
        String html = pages != null && pages.containsKey(r.seg[1]) ? pages.get(r.seg[1]) : data.content.get("en").get(r.seg[1]);
        if (html == null) throw new Failure(404, errors("Page not found"));
        return obj("content", html);
    }

    private JsonObject geoip(Req r) {
        long address = ipv4(r.caller);
        for (Geo g : data.geoip) {
            String[] net = g.net.split("/");
            long mask = (0xFFFFFFFFL << (32 - Integer.parseInt(net[1]))) & 0xFFFFFFFFL;
            if (mask == 0 || address >= 0 && (address & mask) == (ipv4(net[0]) & mask)) {
                return obj("country", g.country, "currency", g.currency);
            }
        }
        throw new Failure(404, errors("No country known for " + r.caller));
    }

    private static long ipv4(String text) {
        String[] parts = text.split("\\.");
        if (parts.length != 4) return -1;
        long value = 0;
        for (String p : parts) value = value * 256 + Integer.parseInt(p);
        return value;
    }

    private JsonObject update(Req r) throws IOException {
        JsonObject update = null;
        if (number(r.query.get("version_code"), "version_code") < data.app.versionCode) {
            update = obj("version", data.app.version, "downloadUrl", "http://" + r.host + "/app/update.apk");
        }
        return obj("result", "ok", "data", update);
    }

    /**
     * The update file: an archive that names the version it brings.
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.properties"));
            zip.write(("version=" + data.app.version + "\nversion_code=" + data.app.versionCode + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private JsonObject token(Req r) {
        JsonObject body = r.json();
        tokens.put(str(body, "installation_id"), body);
        return obj("result", "ok");
    }

    // Helpers

    /**
     * An object of the given key and value pairs; null values are left out of the reply.
     */
    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        return o;
    }

    private JsonObject errors(String message) {
        return obj("errors", Collections.singletonList(message));
    }

    private JsonObject field(String key, String message) {
        return obj("errors", obj(key, message));
    }

    private static double money(double usd, Cur cur) {
        return round(usd * cur.rate);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private double number(String text, String key) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Failure(422, field(key, key + " must be a number"));
        }
    }

    private long parseDate(String text, String key) {
        try {
            return dates.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Failure(422, field(key, key + " must be a date like 2026-01-31 08:00:00"));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request: its path split into segments, its query, body and the app's headers.
     */
    private class Req {
        final String method;
        final String path;
        final String[] seg;
        final Map<String, String> query;
        final String body;
        final String language;
        final String host;
        final String caller;
        final Cur cur;
        final Client user;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            List<String> parts = new ArrayList<>();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) parts.add(part);
            }
            seg = parts.toArray(new String[0]);
            query = params(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String header = exchange.getRequestHeaders().getFirst("Language");
            language = header == null ? "en" : header;
            host = exchange.getRequestHeaders().getFirst("Host");
            // A proxy in front names the original caller first.
            header = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
            caller = header != null ? header.split(",")[0].trim() : exchange.getRemoteAddress().getAddress().getHostAddress();
            header = exchange.getRequestHeaders().getFirst("Currency");
            cur = data.currencies.get(header != null && data.currencies.containsKey(header) ? header : "USD");
            header = exchange.getRequestHeaders().getFirst("User-Id");
            user = header == null ? null : clients.get(header);
        }

        boolean is(String method, String... parts) {
            if (!this.method.equals(method) || seg.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals("*") && !parts[i].equals(seg[i])) return false;
            }
            return true;
        }

        JsonObject json() {
            try {
                JsonObject o = gson.fromJson(body, JsonObject.class);
                if (o == null) throw new Failure(400, errors("A JSON body is required"));
                return o;
            } catch (JsonSyntaxException e) {
                throw new Failure(400, errors("The body is not JSON: " + e.getMessage()));
            }
        }

        JsonObject form() {
            return gson.toJsonTree(params(body)).getAsJsonObject();
        }
    }

    private static class Failure extends RuntimeException {
        final int status;
        final JsonObject body;

        Failure(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    // The data file, read with snake_case keys.

    private static class Data {
        Version app;
        Map<String, Cur> currencies;
        List<Geo> geoip;
        Map<String, String> contacts;
        Map<String, Map<String, String>> content;
        Map<String, Country> countries;
        List<Ship> shipping;
        List<Step> trackSteps;
        String warehouse, statement;
        List<Map<String, String>> paymentSystems;
        Map<String, String> cardBrands;
        Map<String, Crypto> crypto;
        Map<String, Integer> coupons;
        int issuedCouponDiscount;
        List<Note> notifications;
        List<Category> categories;
        List<Prod> products;
    }

    private static class Version {
        int versionCode;
        String version;
    }

    private static class Cur {
        String sign;
        double rate;
    }

    private static class Geo {
        String net, country, currency;
    }

    private static class Country {
        String name;
        Map<String, String> states;
        List<Integer> shipping;
    }

    private static class Ship {
        int id, days;
        String name, site;
        double usd, freeFrom;
    }

    private static class Step {
        int day;
        String status;
    }

    private static class Crypto {
        String code, uri, address;
        double usd;
    }

    private static class Category {
        int id;
        String name, image;
    }

    private static class Prod {
        long id;
        List<Integer> categories;
        String name, image, ingredient, description;
        double bonusFrom;
        List<Map<String, String>> testimonials;
        List<Dose> doses;
    }

    private static class Dose {
        String name;
        List<Pack> packages;
    }

    private static class Pack {
        int id, hitsale;
        String name;
        double usd;
        transient Prod prod;
        transient Dose dose;
    }

    private static class Note {
        int id;
        String client, date, subject, text;

        Note(int id, String client, String date, String subject, String text) {
            this.id = id;
            this.client = client;
            this.date = date;
            this.subject = subject;
            this.text = text;
        }
    }

    // What the server keeps in memory.

    private static class Line {
        Pack pack;
        int qty;
        double price;
        boolean free, sentFree;
    }

    private static class Cart {
        String id, email, phone;
        List<Line> lines;
        Ship ship;
        JsonObject billing;
    }

    private static class Client {
        String id, email, phone;
        JsonObject billing;
        Card card;
    }

    private static class Card {
        String brand = "", last4 = "", month = "", year = "", hash = "";
    }

    private static class Order {
        String id, client, email, date, state, statement, coupon;
        Card card;
        Cur cur;
        int discount;
        Ship ship;
        double shipPrice, total;
        JsonObject address, payment;
        List<Line> lines = new ArrayList<>();
    }

    private static class Event {
        int id, group, interval;
        String client, title, start;
        float dose;
    }
}
