package backend;

import payment.BillingService;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The routes of the backend stand-in: each reads the request's string parameters, works on the
 * Store and answers the envelope the app's MainResponse reads (every value a string).
 */
final class Api {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("H:m");
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store db;
    private final String host;
    private Map<String, String> p;

    Api(Store db, String host) {
        this.db = db;
        this.host = host;
    }

    /** The answer of the route, or null for a path that is not one. */
    Map<String, Object> call(String path, Map<String, String> params) {
        p = params;
        switch (path) {
            case "SignUp": return signUp();
            case "Login": return login();
            case "SendOTP": return withOtp(answer(true, "A verification code was sent to " + v("mobile")));
            case "ForgotPassword": return forgotPassword();
            case "ResetPassword": return resetPassword();
            case "ChagenPassword": return changePassword();
            case "Logout": return logout();
            case "CMSPage": return cmsPage();
            case "Home": return home();
            case "TrendingProduct": return toolList("Trending", trending());
            case "TopRentalProduct": return toolList("TopRental", topRental());
            case "Search": return search();
            case "ProductDetails": return productDetails();
            case "ProductReview": return productReview();
            case "SaveFavorite": return saveFavorite();
            case "FavoriteList": return favoriteList();
            case "FindToolsNearBy": return nearBy();
            case "AddToCart": return addToCart();
            case "CartListing": return user() == null ? expired() : cart(user(), "Your cart");
            case "DeleteCart": return deleteCart();
            case "ApplyCoupon": return applyCoupon();
            case "RemoveCoupon": return removeCoupon();
            case "AddAddress": return saveAddress(true);
            case "EditAddress": return saveAddress(false);
            case "DeleteAddress": return deleteAddress();
            case "DeliveryAddress": return addresses();
            case "SetDefaultAddress": return setDefaultAddress();
            case "GetInsurance": return rows(answer(true, "Protection plans"), "InsuranceList", new ArrayList<>(db.table("insurance")));
            case "PlaceOrder": return placeOrder();
            case "CategoryList": return categoryList();
            case "AddProduct": return addProduct();
            case "ProductList": return productList();
            case "DeleteProduct": return deleteProduct();
            case "OrderHistory": return orders(false);
            case "HireHistory": return orders(true);
            case "UpdateOrder": return updateOrder();
            case "CountTotalData": return countTotalData();
            case "UpdateUserProfile": return updateUserProfile();
            case "Notification": return notifications();
            default: return null;
        }
    }

    // ---- accounts

    private Map<String, Object> signUp() {
        if (byEmail(v("email")) != null) return answer(false, "This email is already registered");
        Map<String, String> u = new HashMap<>();
        for (String key : List.of("name", "email", "mobile", "password")) u.put(key, v(key));
        for (String key : List.of("gender", "address", "dob", "image", "latitude", "longitude", "fcm_id", "promo_code")) u.put(key, "");
        u.put("verify", "1");
        return signIn(db.insert("users", u), "Your account has been created");
    }

    private Map<String, Object> login() {
        Map<String, String> u = byEmail(v("email"));
        if (u == null || !u.get("password").equals(v("password"))) return answer(false, "Invalid email or password");
        u.put("fcm_id", v("fcm_id"));
        return signIn(u, "Logged in successfully");
    }

    private Map<String, Object> signIn(Map<String, String> u, String message) {
        Map<String, String> token = new HashMap<>();
        token.put("token", UUID.randomUUID().toString());
        token.put("user_id", u.get("id"));
        db.insert("tokens", token);
        Map<String, Object> r = answer(true, message);
        r.put("UserDetails", userDetails(u, token.get("token")));
        return r;
    }

    private Map<String, Object> forgotPassword() {
        Map<String, String> u = db.table("users").stream()
                .filter(row -> row.get("email").equalsIgnoreCase(v("mobile")) || row.get("mobile").equals(v("mobile"))).findFirst().orElse(null);
        if (u == null) return answer(false, "No account found for " + v("mobile"));
        Map<String, Object> r = withOtp(answer(true, "A verification code was sent to you"));
        r.put("User_id", u.get("id"));
        return r;
    }

    private Map<String, Object> resetPassword() {
        Map<String, String> u = db.find("users", "id", v("user_id"));
        if (u == null) return answer(false, "Account not found");
        u.put("password", v("password"));
        return answer(true, "Your password has been reset");
    }

    private Map<String, Object> changePassword() {
        Map<String, String> u = user();
        if (u == null) return expired();
        if (!u.get("password").equals(v("old_password"))) return answer(false, "Your old password is incorrect");
        u.put("password", v("password"));
        return answer(true, "Your password has been changed");
    }

    private Map<String, Object> logout() {
        if (user() == null) return expired();
        db.table("tokens").remove(db.find("tokens", "token", v("token")));
        return answer(true, "Logged out successfully");
    }

    private Map<String, Object> cmsPage() {
        Map<String, String> page = db.find("cms", "id", v("id"));
        if (page == null) return answer(false, "Page not found");
        Map<String, Object> r = answer(true, page.get("title"));
        r.put("CMS", pick(page, "title", "description"));
        return r;
    }

    private Map<String, Object> updateUserProfile() {
        Map<String, String> u = user();
        if (u == null) return expired();
        for (String key : List.of("name", "dob", "address", "gender")) u.put(key, v(key));
        u.put("latitude", coord("latitude"));
        u.put("longitude", coord("longitude"));
        if (!v("image").isEmpty()) u.put("image", v("image"));
        Map<String, Object> r = answer(true, "Your profile has been updated");
        r.put("UserDetails", userDetails(u, v("token")));
        return r;
    }

    private Map<String, Object> countTotalData() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, Object> r = answer(true, "Counts");
        r.put("MyTools", String.valueOf(tools().stream().filter(t -> t.get("user_id").equals(u.get("id"))).count()));
        r.put("Orders", String.valueOf(db.all("orders", "user_id", u.get("id")).size()));
        r.put("Notifications", String.valueOf(db.all("notifications", "user_id", u.get("id")).size()));
        return r;
    }

    private Map<String, Object> notifications() {
        Map<String, String> u = user();
        if (u == null) return expired();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : db.all("notifications", "user_id", u.get("id"))) {
            Map<String, String> row = pick(n, "date", "notification_type", "status");
            row.put("image", url(n.get("image")));
            rows.add(0, row);
        }
        return rows(answer(true, rows.isEmpty() ? "No notifications yet" : "Notifications"), "Notification", rows);
    }

    // ---- browsing

    private Map<String, Object> home() {
        if (session() == null) return expired();
        List<Map<String, String>> sliders = new ArrayList<>();
        for (Map<String, String> s : db.table("sliders")) sliders.add(Map.of("image", url(s.get("image"))));
        Map<String, Object> r = answer(true, "Welcome");
        r.put("Slider", sliders);
        r.put("Trending", trending().stream().limit(5).map(this::toolRow).collect(Collectors.toList()));
        r.put("TopRental", topRental().stream().limit(5).map(this::toolRow).collect(Collectors.toList()));
        return r;
    }

    private Map<String, Object> toolList(String key, List<Map<String, String>> tools) {
        if (session() == null) return expired();
        return rows(answer(true, "Tools"), key, tools.stream().map(this::toolRow).collect(Collectors.toList()));
    }

    private Map<String, Object> search() {
        String keyword = v("keyword").toLowerCase(Locale.ROOT);
        List<Map<String, String>> rows = tools().stream().filter(t -> t.get("name").toLowerCase(Locale.ROOT).contains(keyword))
                .map(this::toolRow).collect(Collectors.toList());
        return rows(answer(true, rows.isEmpty() ? "No tools found" : "Tools found"), "ProductList", rows);
    }

    private Map<String, Object> productDetails() {
        Map<String, String> u = session();
        if (u == null) return expired();
        Map<String, String> t = tool(v("product_id"));
        if (t == null) return answer(false, "This tool is no longer available");
        Map<String, Object> details = new LinkedHashMap<>(toolRow(t));
        details.putAll(pick(t, "description", "operator_included", "training_included", "contact_free_delivery", "rental_protection_included"));
        details.put("manufacturer", name("manufacturers", t.get("manufactur_id"), "manufacturer"));
        details.put("category", name("categories", t.get("cat_id"), "category"));
        details.put("rating", num(rating(t.get("id"))));
        details.put("favirate", favorite(u.get("id"), t.get("id")) == null ? "0" : "1");
        List<Map<String, String>> gallery = new ArrayList<>();
        for (String image : t.get("images").split(",")) gallery.add(Map.of("Image", url(image)));
        details.put("Gallery", gallery);
        Map<String, Object> r = answer(true, t.get("name"));
        r.put("Details", details);
        r.put("Reviews", reviews(t.get("id")).stream().limit(3).collect(Collectors.toList()));
        return r;
    }

    private Map<String, Object> productReview() {
        if (session() == null) return expired();
        return rows(answer(true, "Reviews"), "Reviews", reviews(v("product_id")));
    }

    private Map<String, Object> saveFavorite() {
        Map<String, String> u = user();
        if (u == null) return expired();
        if (tool(v("product_id")) == null) return answer(false, "This tool is no longer available");
        Map<String, String> favorite = favorite(u.get("id"), v("product_id"));
        Map<String, Object> r = answer(true, favorite == null ? "Added to your favourites" : "Removed from your favourites");
        if (favorite == null) {
            db.insert("favorites", new HashMap<>(Map.of("user_id", u.get("id"), "pro_id", v("product_id"))));
        } else {
            db.table("favorites").remove(favorite);
        }
        r.put("Favirate", favorite == null ? "1" : "0");
        return r;
    }

    private Map<String, Object> favoriteList() {
        Map<String, String> u = user();
        if (u == null) return expired();
        List<Map<String, String>> rows = db.all("favorites", "user_id", u.get("id")).stream().map(f -> tool(f.get("pro_id")))
                .filter(t -> t != null).map(this::toolRow).collect(Collectors.toList());
        return rows(answer(true, rows.isEmpty() ? "No favourites yet" : "Your favourites"), "FavouriteTools", rows);
    }

    private Map<String, Object> nearBy() {
        if (session() == null) return expired();
        double lat = d(v("latitude"));
        double lng = d(v("longitude"));
        Comparator<Map<String, String>> nearest = Comparator.comparingDouble(t -> km(lat, lng, d(t.get("latitude")), d(t.get("longitude"))));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : tools().stream().sorted(nearest).collect(Collectors.toList())) {
            Map<String, String> row = toolRow(t);
            row.put("distance", String.format(Locale.US, "%.1f km", km(lat, lng, d(t.get("latitude")), d(t.get("longitude")))));
            rows.add(row);
        }
        return rows(answer(true, "Tools near you"), "TopRental", rows);
    }

    private Map<String, Object> categoryList() {
        if (session() == null) return expired();
        Map<String, Object> r = rows(answer(true, "Categories"), "Category", new ArrayList<>(db.table("categories")));
        return rows(r, "Manufacturer", new ArrayList<>(db.table("manufacturers")));
    }

    // ---- cart and orders

    private Map<String, Object> addToCart() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> t = tool(v("pro_id"));
        if (t == null) return answer(false, "This tool is no longer available");
        long days;
        long hours;
        try {
            LocalDate from = LocalDate.parse(v("from_date"), DAY);
            LocalDate to = LocalDate.parse(v("to_date"), DAY);
            days = ChronoUnit.DAYS.between(from, to) + 1;
            hours = days * 24;
            if (!v("from_time").isEmpty() && !v("to_time").isEmpty()) {
                long minutes = Duration.between(from.atTime(LocalTime.parse(v("from_time"), TIME)), to.atTime(LocalTime.parse(v("to_time"), TIME))).toMinutes();
                hours = Math.max(1, (minutes + 59) / 60);
            }
        } catch (DateTimeParseException e) {
            return answer(false, "Please choose valid rental dates");
        }
        if (days < 1) return answer(false, "The completion date is before the commencement date");
        Map<String, String> row = pick(p, "pro_id", "from_date", "to_date", "from_time", "to_time");
        row.put("user_id", u.get("id"));
        row.put("qty", v("qty").isEmpty() ? "1" : v("qty"));
        row.put("total_days", String.valueOf(days));
        row.put("total_hrs", String.valueOf(hours));
        db.insert("carts", row);
        return answer(true, t.get("name") + " was added to your cart");
    }

    /** The user's cart rows and totals: each row costs price x days x qty; a coupon takes its percent off the sum. */
    private Map<String, Object> cart(Map<String, String> u, String message) {
        List<Map<String, String>> rows = new ArrayList<>();
        double sum = 0;
        long days = 0;
        long hours = 0;
        for (Map<String, String> c : db.all("carts", "user_id", u.get("id"))) {
            Map<String, String> t = db.find("tools", "id", c.get("pro_id"));
            double units = d(c.get("total_days")) * d(c.get("qty"));
            Map<String, String> row = pick(c, "id", "from_date", "to_date", "total_days");
            row.putAll(pick(t, "name", "address", "discount"));
            row.put("mrp_price", num(d(t.get("mrp_price")) * units));
            row.put("price", num(price(t) * units));
            row.put("image", url(t.get("images").split(",")[0]));
            rows.add(row);
            sum += price(t) * units;
            days += Long.parseLong(c.get("total_days"));
            hours += Long.parseLong(c.get("total_hrs"));
        }
        Map<String, String> coupon = db.find("coupons", "code", u.get("promo_code"));
        Map<String, String> details = new LinkedHashMap<>();
        details.put("PromoCode", coupon == null ? "" : coupon.get("code"));
        details.put("TotalHrs", String.valueOf(hours));
        details.put("TotalAmt", num(coupon == null ? sum : sum * (100 - d(coupon.get("percent"))) / 100));
        details.put("HrsFees", num(sum));
        details.put("TotalDays", String.valueOf(days));
        Map<String, Object> r = rows(answer(true, rows.isEmpty() ? "Your cart is empty" : message), "CartList", rows);
        r.put("CartDetails", details);
        return r;
    }

    private Map<String, Object> deleteCart() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> row = db.find("carts", "id", v("id"));
        if (row == null || !row.get("user_id").equals(u.get("id"))) return answer(false, "This item is not in your cart");
        db.table("carts").remove(row);
        return cart(u, "Removed from your cart");
    }

    private Map<String, Object> applyCoupon() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> coupon = db.table("coupons").stream().filter(c -> c.get("code").equalsIgnoreCase(v("coupon_code"))).findFirst().orElse(null);
        if (coupon == null) return answer(false, "Invalid coupon code");
        u.put("promo_code", coupon.get("code"));
        return cart(u, "Coupon " + coupon.get("code") + " applied");
    }

    private Map<String, Object> removeCoupon() {
        Map<String, String> u = user();
        if (u == null) return expired();
        u.put("promo_code", "");
        return cart(u, "Coupon removed");
    }

    /** Charges the cart's total plus the chosen protection plan's percent; only a paid charge turns the cart into an order. */
    private Map<String, Object> placeOrder() {
        Map<String, String> u = user();
        if (u == null) return expired();
        List<Map<String, String>> carts = db.all("carts", "user_id", u.get("id"));
        if (carts.isEmpty()) return answer(false, "Your cart is empty");
        @SuppressWarnings("unchecked")
        Map<String, String> totals = (Map<String, String>) cart(u, "").get("CartDetails");
        Map<String, String> plan = db.find("insurance", "id", v("insurance_id"));
        double amount = d(totals.get("TotalAmt")) * (100 + (plan == null ? 0 : d(plan.get("percent")))) / 100;
        String refusal = BillingService.charge(v("card_number"), v("exp_month"), v("exp_year"), v("cvc"), num(amount));
        if (refusal != null) return answer(false, refusal);
        String orderId = String.valueOf(db.next("orders", "order_id"));
        for (Map<String, String> c : carts) {
            Map<String, String> t = db.find("tools", "id", c.get("pro_id"));
            double units = d(c.get("total_days")) * d(c.get("qty"));
            Map<String, String> order = pick(c, "user_id", "pro_id", "from_date", "to_date", "from_time", "to_time", "total_days", "total_hrs");
            order.putAll(pick(p, "address_id", "insurance_id"));
            order.put("order_id", orderId);
            order.put("discount", t.get("discount"));
            order.put("mrp_price", num(d(t.get("mrp_price")) * units));
            order.put("price", num(price(t) * units));
            order.put("add_date", LocalDate.now().toString());
            order.put("order_status", "Pending");
            db.insert("orders", order);
            notify(t.get("user_id"), "New hire request", u.get("name") + " asked to rent your " + t.get("name") + " (order #" + orderId + ")", t);
        }
        db.table("carts").removeAll(carts);
        u.put("promo_code", "");
        notify(u.get("id"), "Order placed", "Your order #" + orderId + " of $" + num(amount) + " has been placed", db.find("tools", "id", carts.get(0).get("pro_id")));
        Map<String, String> status = new LinkedHashMap<>();
        status.put("order_id", orderId);
        status.put("date", LocalDate.now().toString());
        status.put("price_hrs", num(amount));
        status.put("TotalDays", totals.get("TotalDays"));
        Map<String, Object> r = answer(true, "Your order has been placed");
        r.put("OrderStaus", status);
        return r;
    }

    /** The renter's orders (OrderHistory) or the requests on the user's tools (HireHistory), filtered by order_type. */
    private Map<String, Object> orders(boolean hires) {
        Map<String, String> u = user();
        if (u == null) return expired();
        String type = v("order_type");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : db.table("orders")) {
            Map<String, String> t = db.find("tools", "id", o.get("pro_id"));
            boolean mine = (hires ? t.get("user_id") : o.get("user_id")).equals(u.get("id"));
            String status = o.get("order_status");
            if (!mine || !(type.equalsIgnoreCase("All") || status.equalsIgnoreCase(type.equalsIgnoreCase("New") ? "Pending" : type))) continue;
            Map<String, String> row = pick(o, "id", "order_id", "add_date", "from_date", "to_date", "total_days", "total_hrs", "discount", "mrp_price", "price", "order_status");
            row.put("pro_name", t.get("name"));
            row.put("image", url(t.get("images").split(",")[0]));
            row.put("category", name("categories", t.get("cat_id"), "category"));
            row.put("manufacturer", name("manufacturers", t.get("manufactur_id"), "manufacturer"));
            Map<String, String> address = db.find("addresses", "id", o.get("address_id"));
            row.put("address", address == null ? t.get("address") : address.get("address1") + ", " + address.get("city"));
            rows.add(0, row);
        }
        return rows(answer(true, rows.isEmpty() ? "No orders found" : "Orders"), hires ? "Hire" : "Order", rows);
    }

    /** The tool's owner accepts (New to Active) or rejects (New to Cancelled) a hire; the renter is notified. */
    private Map<String, Object> updateOrder() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> order = db.find("orders", "id", v("id"));
        Map<String, String> t = order == null ? null : db.find("tools", "id", order.get("pro_id"));
        if (t == null || !t.get("user_id").equals(u.get("id"))) return answer(false, "Order not found");
        boolean accept = v("order_status").equalsIgnoreCase("Accept");
        if (!accept && !v("order_status").equalsIgnoreCase("Reject")) return answer(false, "Unknown order status " + v("order_status"));
        order.put("order_status", accept ? "Active" : "Cancelled");
        String result = accept ? "accepted" : "rejected";
        notify(order.get("user_id"), accept ? "Order accepted" : "Order rejected",
                "Your order #" + order.get("order_id") + " for " + t.get("name") + " was " + result + " by the owner", t);
        return answer(true, "Order " + result);
    }

    // ---- addresses

    private Map<String, Object> saveAddress(boolean add) {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> address = add ? new HashMap<>() : address(u);
        if (address == null) return answer(false, "Address not found");
        address.putAll(pick(p, "name", "email", "mobile", "address1", "address2", "state", "city", "zipcode"));
        address.put("latitude", coord("latitude"));
        address.put("longitude", coord("longitude"));
        if (add) {
            address.put("user_id", u.get("id"));
            address.put("is_default", db.all("addresses", "user_id", u.get("id")).isEmpty() ? "1" : "0");
            db.insert("addresses", address);
        }
        return answer(true, add ? "Address added" : "Address updated");
    }

    private Map<String, Object> deleteAddress() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> address = address(u);
        if (address == null) return answer(false, "Address not found");
        db.table("addresses").remove(address);
        return answer(true, "Address deleted");
    }

    private Map<String, Object> addresses() {
        Map<String, String> u = user();
        if (u == null) return expired();
        List<Map<String, String>> rows = db.all("addresses", "user_id", u.get("id"));
        return rows(answer(true, rows.isEmpty() ? "No address yet" : "Your addresses"), "AddressList", rows);
    }

    private Map<String, Object> setDefaultAddress() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> chosen = address(u);
        if (chosen == null) return answer(false, "Address not found");
        for (Map<String, String> a : db.all("addresses", "user_id", u.get("id"))) a.put("is_default", a == chosen ? "1" : "0");
        return answer(true, "Delivery address selected");
    }

    private Map<String, String> address(Map<String, String> u) {
        Map<String, String> address = db.find("addresses", "id", v("id"));
        return address == null || !address.get("user_id").equals(u.get("id")) ? null : address;
    }

    // ---- owner's tools

    private Map<String, Object> addProduct() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> t = pick(p, "cat_id", "manufactur_id", "name", "day_price", "long_price", "availability", "conditions", "description",
                "operator_included", "training_included", "contact_free_delivery", "rental_protection_included", "address");
        t.put("user_id", u.get("id"));
        t.put("mrp_price", v("hourly_rate"));
        t.put("discount", v("discount").isEmpty() ? "0" : v("discount"));
        t.put("latitude", coord("latitude"));
        t.put("longitude", coord("longitude"));
        t.put("images", v("image[]"));
        t.put("add_date", LocalDate.now().toString());
        t.put("deleted", "0");
        db.insert("tools", t);
        return answer(true, "Your tool has been uploaded");
    }

    private Map<String, Object> productList() {
        Map<String, String> u = user();
        if (u == null) return expired();
        List<Map<String, String>> rows = tools().stream().filter(t -> t.get("user_id").equals(u.get("id"))).map(this::toolRow).collect(Collectors.toList());
        return rows(answer(true, rows.isEmpty() ? "You have no tools yet" : "Your tools"), "ProductList", rows);
    }

    /** Marks the tool deleted (it leaves every list; past orders keep it) and drops it from carts. */
    private Map<String, Object> deleteProduct() {
        Map<String, String> u = user();
        if (u == null) return expired();
        Map<String, String> t = tool(v("pro_id"));
        if (t == null || !t.get("user_id").equals(u.get("id"))) return answer(false, "Tool not found");
        t.put("deleted", "1");
        db.table("carts").removeIf(c -> c.get("pro_id").equals(t.get("id")));
        return answer(true, "Your tool has been deleted");
    }

    // ---- helpers

    private String v(String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, Object> answer(boolean success, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", String.valueOf(success));
        r.put("error", message);
        r.put("TokenStatus", "true");
        return r;
    }

    private static Map<String, Object> expired() {
        Map<String, Object> r = answer(false, "Your session has expired, please log in again");
        r.put("TokenStatus", "false");
        return r;
    }

    private static Map<String, Object> rows(Map<String, Object> r, String key, List<Map<String, String>> rows) {
        r.put(key, rows);
        return r;
    }

    private static Map<String, Object> withOtp(Map<String, Object> r) {
        r.put("otp", String.valueOf(1000 + RANDOM.nextInt(9000)));
        return r;
    }

    /** The user of the request's token; an empty map (a guest) when it sends none; null when the token is unknown. */
    private Map<String, String> session() {
        if (v("token").isEmpty()) return Map.of();
        Map<String, String> token = db.find("tokens", "token", v("token"));
        if (token == null || !(v("user_id").isEmpty() || v("user_id").equals(token.get("user_id")))) return null;
        return db.find("users", "id", token.get("user_id"));
    }

    /** The signed-in user, or null for a guest or an unknown token. */
    private Map<String, String> user() {
        Map<String, String> u = session();
        return u == null || u.isEmpty() ? null : u;
    }

    private Map<String, String> byEmail(String email) {
        return db.table("users").stream().filter(u -> u.get("email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Map<String, String> userDetails(Map<String, String> u, String token) {
        Map<String, String> details = pick(u, "id", "name", "email", "mobile", "gender", "address", "dob", "latitude", "longitude", "verify");
        details.put("image", url(u.get("image")));
        details.put("token", token);
        return details;
    }

    private List<Map<String, String>> tools() {
        return db.table("tools").stream().filter(t -> !t.get("deleted").equals("1")).collect(Collectors.toList());
    }

    private Map<String, String> tool(String id) {
        Map<String, String> t = db.find("tools", "id", id);
        return t == null || t.get("deleted").equals("1") ? null : t;
    }

    /** Most rented first. */
    private List<Map<String, String>> trending() {
        return tools().stream().sorted(Comparator.comparingLong(t -> -db.all("orders", "pro_id", t.get("id")).size())).collect(Collectors.toList());
    }

    /** Best rated first. */
    private List<Map<String, String>> topRental() {
        return tools().stream().sorted(Comparator.comparingDouble(t -> -rating(t.get("id")))).collect(Collectors.toList());
    }

    private Map<String, String> toolRow(Map<String, String> t) {
        Map<String, String> row = pick(t, "id", "name", "address", "discount", "mrp_price", "latitude", "longitude", "add_date", "conditions", "availability");
        row.put("pro_id", t.get("id"));
        row.put("price", num(price(t)));
        row.put("image", url(t.get("images").split(",")[0]));
        row.put("uniqueID", String.format(Locale.US, "TL-%04d", Long.parseLong(t.get("id"))));
        return row;
    }

    /** Newest first. */
    private List<Map<String, String>> reviews(String proId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> review : db.all("reviews", "pro_id", proId)) {
            Map<String, String> u = db.find("users", "id", review.get("user_id"));
            Map<String, String> row = pick(review, "add_date", "review", "rating");
            row.put("user_name", u.get("name"));
            row.put("user_image", url(u.get("image")));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> LocalDate.parse(r.get("add_date"), DAY)).reversed());
        return rows;
    }

    private double rating(String proId) {
        return db.all("reviews", "pro_id", proId).stream().mapToDouble(r -> d(r.get("rating"))).average().orElse(0);
    }

    private Map<String, String> favorite(String userId, String proId) {
        return db.all("favorites", "user_id", userId).stream().filter(f -> f.get("pro_id").equals(proId)).findFirst().orElse(null);
    }

    private String name(String table, String id, String key) {
        Map<String, String> row = db.find(table, "id", id);
        return row == null ? "" : row.get(key);
    }

    private void notify(String userId, String type, String status, Map<String, String> tool) {
        Map<String, String> n = new HashMap<>();
        n.put("user_id", userId);
        n.put("notification_type", type);
        n.put("status", status);
        n.put("image", tool.get("images").split(",")[0]);
        n.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        db.insert("notifications", n);
    }

    /** A coordinate as sent, or "0" when it is not a number (the app can send "null"). */
    private String coord(String key) {
        try {
            Double.parseDouble(v(key));
            return v(key);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private String url(String image) {
        return image == null || image.isEmpty() ? "" : "http://" + host + "/images/" + image;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys) picked.put(key, row.get(key) == null ? "" : row.get(key));
        return picked;
    }

    private static double price(Map<String, String> t) {
        return d(t.get("mrp_price")) * (100 - d(t.get("discount"))) / 100;
    }

    private static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String num(double value) {
        double cents = Math.round(value * 100) / 100.0;
        return cents == Math.rint(cents) ? String.valueOf((long) cents) : String.format(Locale.US, "%.2f", cents);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
