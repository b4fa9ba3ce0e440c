/*
 * Stub server (stands in for the app's backend and the outside services it calls): the in-memory
 * state. Everything is kept in plain JDK collections of JDK values (entities are maps), in one root
 * map registered in the system properties, so that copies of these classes loaded by other class
 * loaders of the same JVM (e.g. Robolectric sandboxes) share one state with the running server.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    private static final String ROOT_KEY = "stubserver.state";

    /** Names of the entity lists kept in the root map. */
    static final String USERS = "users", FOLLOWS = "follows", FOLLOW_REQUESTS = "followRequests",
            POSTS = "posts", LIKES = "likes", COMMENTS = "comments", TAGS = "tags",
            FAVORITES = "favorites", WINES = "wines", VENUES = "venues", NOTIFICATIONS = "notifications",
            INVITATIONS = "invitations", REPORTS = "reports", CONTACT_MESSAGES = "contactMessages",
            DEVICES = "registeredDevices", SHARES = "shares", S4M_EVENTS = "s4mEvents",
            TWITTER_USERS = "twitterUsers", FACEBOOK_USERS = "facebookUsers", COUNTRIES = "countries",
            CURRENCIES = "currencies", VENUE_TYPES = "venue_types", GRAPES = "grapes", EXPERTISES = "expertises";

    private static final String[] LISTS = {USERS, FOLLOWS, FOLLOW_REQUESTS, POSTS, LIKES, COMMENTS,
            TAGS, FAVORITES, WINES, VENUES, NOTIFICATIONS, INVITATIONS, REPORTS, CONTACT_MESSAGES, DEVICES,
            SHARES, S4M_EVENTS, TWITTER_USERS, FACEBOOK_USERS, COUNTRIES, CURRENCIES, VENUE_TYPES, GRAPES,
            EXPERTISES};

    /** Names of the maps kept in the root map. */
    static final String TOKENS = "tokens", PICTURES = "pictures", SEQUENCES = "sequences",
            TW_REQUEST_TOKENS = "twitterRequestTokens", TW_ACCESS_TOKENS = "twitterAccessTokens";

    private static final String[] MAPS = {TOKENS, PICTURES, SEQUENCES, TW_REQUEST_TOKENS, TW_ACCESS_TOKENS};

    /** Root key of the port the listening server of this JVM is bound to. */
    static final String LISTENING_PORT = "listeningPort";

    final Map<String, Object> root;

    private State(Map<String, Object> root) {
        this.root = root;
    }

    /** The one state of this JVM, created and seeded on first use. */
    @SuppressWarnings("unchecked")
    static State shared() {
        Map<Object, Object> properties = System.getProperties();
        synchronized (properties) {
            Map<String, Object> root = (Map<String, Object>) properties.get(ROOT_KEY);
            if (root == null) {
                root = new LinkedHashMap<>();
                properties.put(ROOT_KEY, root);
                new State(root).reset();
            }
            return new State(root);
        }
    }

    /** The lock every handler holds while it reads or changes the state. */
    Object lock() {
        return root;
    }

    /** Clears everything but the listening port, and loads the reference lists again. */
    void reset() {
        synchronized (lock()) {
            // Cleared in place, so that lists a test already holds stay the live ones.
            for (String name : LISTS) {
                root.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
                list(name).clear();
            }
            for (String name : MAPS) {
                root.computeIfAbsent(name, k -> new LinkedHashMap<Object, Object>());
                map(name).clear();
            }
            Map<String, Object> reference = loadReference();
            for (String name : new String[] {COUNTRIES, CURRENCIES, VENUE_TYPES, GRAPES, EXPERTISES}) {
                List<Map<String, Object>> target = list(name);
                Object items = reference.get(name);
                if (items instanceof List) {
                    for (Object item : (List<?>) items) {
                        target.add(Val.map(item));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) root.get(name);
    }

    @SuppressWarnings("unchecked")
    <K, V> Map<K, V> map(String name) {
        return (Map<K, V>) root.get(name);
    }

    /** The next id of a kind, starting at 1. */
    int nextId(String kind) {
        Map<String, Integer> sequences = map(SEQUENCES);
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    /** The entity of a list whose "id" is the given one, or null. */
    Map<String, Object> byId(String listName, Object id) {
        Integer wanted = Val.integer(id);
        if (wanted == null) {
            return null;
        }
        for (Map<String, Object> item : list(listName)) {
            if (wanted.equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    /** Stores picture bytes and returns their id (pictures are never overwritten). */
    int addPicture(byte[] bytes) {
        int id = nextId("picture");
        this.<Integer, byte[]>map(PICTURES).put(id, bytes);
        return id;
    }

    byte[] picture(int id) {
        return this.<Integer, byte[]>map(PICTURES).get(id);
    }

    private static Map<String, Object> loadReference() {
        File file = dataFile("reference.json");
        try {
            return Val.map(Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the stub server's reference data " + file, e);
        }
    }

    /**
     * A file of stubs/data: under the folder named by the system property stub.data, else beside the
     * trust store when it is the stub's own, else under ./stubs/data.
     */
    static File dataFile(String name) {
        String dir = System.getProperty("stub.data");
        if (dir == null) {
            String trustStore = System.getProperty("javax.net.ssl.trustStore");
            if (trustStore != null && trustStore.endsWith("stub.p12")) {
                dir = new File(trustStore).getAbsoluteFile().getParent();
            }
        }
        if (dir == null) {
            dir = "stubs/data";
        }
        return new File(dir, name);
    }
}
