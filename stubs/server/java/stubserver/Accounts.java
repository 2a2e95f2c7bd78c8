package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts shared by both parts of the server: one account serves the car-help app and the delivery app.
 * Every login issues a new token; earlier tokens stay valid (both apps may be signed in) until they are
 * older than system property stubserver.tokenHours (default 168 = 7 days): then they are expired.
 */
public final class Accounts {
    public static final class User {
        public int id;
        public String phone, password, token, nickname, avatar;
        public int type;
        public double balance;
    }

    private static final List<User> USERS = new ArrayList<>();
    private static final Map<String, User> TOKENS = new HashMap<>();
    private static final Map<String, Long> ISSUED = new HashMap<>();

    /** null if the phone is already registered */
    public static synchronized User register(String phone, String password, int type) {
        if (phone == null || phone.isEmpty() || byPhone(phone) != null) return null;
        User u = new User();
        u.id = USERS.size() + 1;
        u.phone = phone;
        u.password = password;
        u.type = type;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = "/img/avatar/" + u.id + ".png";
        USERS.add(u);
        return u;
    }

    /** issues a new token; null if the phone is unknown or the password doesn't match */
    public static synchronized User login(String phone, String password) {
        User u = byPhone(phone);
        if (u == null || password == null || !password.equals(u.password)) return null;
        u.token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(u.token, u);
        ISSUED.put(u.token, System.currentTimeMillis());
        return u;
    }

    /** the user of a valid token; null for an unknown or expired one */
    public static synchronized User byToken(String token) {
        if (token == null || expired(token)) return null;
        return TOKENS.get(token);
    }

    /** true for a token that was issued once but is now too old */
    public static synchronized boolean expired(String token) {
        Long at = ISSUED.get(token);
        long hours = Long.getLong("stubserver.tokenHours", 168);
        return at != null && System.currentTimeMillis() - at > hours * 3600_000L;
    }

    public static synchronized User byPhone(String phone) {
        if (phone == null) return null;
        for (User u : USERS) if (phone.equals(u.phone)) return u;
        return null;
    }

    public static synchronized User byId(int id) {
        return id >= 1 && id <= USERS.size() ? USERS.get(id - 1) : null;
    }
}
