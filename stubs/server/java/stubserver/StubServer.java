/*
 * Stub server: stands in for the app's backend (dev.webservice.example / www.webservice.example)
 * and for the outside services the app calls over the network (Twitter's API, the S4M tracking
 * service, the Moodstocks recognition service). This class is its front: one port on the loopback
 * interface that serves plain HTTP, HTTP proxy requests (absolute URIs) and CONNECT tunnels, whose
 * TLS it ends with its own certificate (stubs/data/stub.p12), then routes each request on its host.
 *
 * The app reaches it through the JVM's proxy settings, with no change to its code:
 *   -Dhttp.proxyHost=<loopback> -Dhttp.proxyPort=<port> -Dhttp.nonProxyHosts=
 *   -Dhttps.proxyHost=<loopback> -Dhttps.proxyPort=<port>
 *   -Djavax.net.ssl.trustStore=stubs/data/stub.p12 -Djavax.net.ssl.trustStoreType=PKCS12
 *   -Djavax.net.ssl.trustStorePassword=changeit
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StubServer {

    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private static StubServer instance;

    final State state;
    private final int port;
    private final Backend backend;
    private final Twitter twitter;
    private final S4m s4m;
    private final Recognition recognition;
    private SSLContext sslContext;

    private StubServer(int port, State state) {
        this.port = port;
        this.state = state;
        this.backend = new Backend(state);
        this.twitter = new Twitter(state);
        this.s4m = new S4m(state);
        this.recognition = new Recognition(state);
    }

    /**
     * Starts the server once per JVM on the loopback interface, port from the system property
     * stub.port (default 8089). Later calls return the same server; when the port is already served
     * by a start made from another class loader of this JVM, the returned server shares its state.
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        int port = Integer.getInteger("stub.port", 8089);
        State state = State.shared();
        StubServer server = new StubServer(port, state);
        try {
            server.listen();
        } catch (BindException e) {
            if (!Integer.valueOf(port).equals(state.root.get(State.LISTENING_PORT))) {
                throw new IllegalStateException("Port " + port + " is taken by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
        instance = server;
        return server;
    }

    /** Clears all state made by calls, back to the seeded reference lists. */
    public void reset() {
        state.reset();
    }

    public int port() {
        return port;
    }

    public List<Map<String, Object>> users() {
        return state.list(State.USERS);
    }

    public List<Map<String, Object>> posts() {
        return state.list(State.POSTS);
    }

    public List<Map<String, Object>> comments() {
        return state.list(State.COMMENTS);
    }

    public List<Map<String, Object>> notifications() {
        return state.list(State.NOTIFICATIONS);
    }

    public List<Map<String, Object>> registeredDevices() {
        return state.list(State.DEVICES);
    }

    public List<Map<String, Object>> s4mEvents() {
        return state.list(State.S4M_EVENTS);
    }

    public List<Map<String, Object>> reports() {
        return state.list(State.REPORTS);
    }

    public List<Map<String, Object>> contactMessages() {
        return state.list(State.CONTACT_MESSAGES);
    }

    public List<Map<String, Object>> shares() {
        return state.list(State.SHARES);
    }

    /**
     * Adds a user who has finished signing up (the first expertise chosen) and has no password, so that any
     * password logs them in.
     */
    public Map<String, Object> addUser(String email, String username) {
        synchronized (state.lock()) {
            Map<String, Object> user = UsersApi.newUser(state);
            user.put("email", email);
            user.put("username", username);
            user.put("expertises", new ArrayList<>(state.list(State.EXPERTISES).subList(0, 1)));
            state.list(State.USERS).add(user);
            return user;
        }
    }

    /** Ends every session given out, so that the next call with a token answers code 11 (token invalid). */
    public void expireSessions() {
        synchronized (state.lock()) {
            state.map(State.TOKENS).clear();
        }
    }

    /**
     * Records a notification for the recipient about another user and no post, as the backend does
     * before it pushes it (type 1: a new follower).
     */
    public void addNotification(Object recipient, int type, Object user) {
        synchronized (state.lock()) {
            MiscApi.notify(state, recipient, type, user, null);
        }
    }

    /** Any other list of the state, by its name in State (e.g. "follows", "wines", "venues"). */
    public List<Map<String, Object>> list(String name) {
        return state.list(name);
    }

    /** Starts the server and blocks; for running it alone. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("Stub server listening on " + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.port());
        Thread.currentThread().join();
    }

    private void listen() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        state.root.put(State.LISTENING_PORT, port);
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Thread worker = new Thread(() -> serve(connection), "stub-server-connection");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Http.Request request = Http.readHead(in, null);
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request.method)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) sslContext().getSocketFactory().createSocket(s, request.host, s.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                String authority = request.authority.endsWith(":443") ? request.host : request.authority;
                in = new BufferedInputStream(tls.getInputStream());
                out = new BufferedOutputStream(tls.getOutputStream());
                request = Http.readHead(in, authority);
                if (request == null) {
                    return;
                }
                request.secure = true;
            }
            Http.readBody(request, in, out);
            Http.Response response = route(request);
            if (Boolean.getBoolean("stub.log")) {
                System.err.println("[stub] " + request + " -> " + response.status);
            }
            response.write(out);
        } catch (Exception e) {
            if (Boolean.getBoolean("stub.log")) {
                e.printStackTrace();
            }
        }
    }

    private Http.Response route(Http.Request r) {
        String host = r.host;
        try {
            if (host.endsWith("webservice.example") || host.equals("localhost")
                    || host.equals(InetAddress.getLoopbackAddress().getHostAddress())) {
                return backend.handle(r);
            }
            if (host.equals("twitter.com") || host.endsWith(".twitter.com")) {
                return twitter.handle(r);
            }
            if (host.endsWith(".s4m.example")) {
                return s4m.handle(r);
            }
            if (host.equals("recognition.example")) {
                return recognition.handle(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Http.Response.json(500, "{}");
        }
        // Other services (Facebook, Parse...) fail quietly.
        return Http.Response.notFound();
    }

    private synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(State.dataFile("stub.p12"))) {
                keyStore.load(in, KEYSTORE_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            sslContext = context;
        }
        return sslContext;
    }
}
