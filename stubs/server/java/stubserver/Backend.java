/*
 * Stub server (stands in for the app's backend, dev.webservice.example / www.webservice.example):
 * routing of the web-service paths the app calls, the {"code": ..., "result": ...} envelope
 * (always HTTP 200), the token check, request parameters (query string, JSON or form body) and the uploaded pictures,
 * served back at /pictures/<n>.jpg. The handlers are in UsersApi, PostsApi, PlacesApi and MiscApi.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Backend {

    /** Result codes the app handles (ResultCode). */
    static final int OK = 0, UNKNOWN_ERROR = 1, MALFORMED_EMAIL = 2, UNKNOWN_EMAIL = 3, FB_TOKEN_INVALID = 4,
            TW_TOKEN_INVALID = 5, WRONG_EMAIL_OR_PASSWORD = 6, FORBIDDEN_ACCESS = 7, USERNAME_NOT_AVAILABLE = 8,
            INPUT_ERROR = 10, TOKEN_INVALID = 11, EMAIL_NOT_AVAILABLE = 12, TW_ACCOUNT_ALREADY_EXIST = 14,
            ACCOUNT_NOT_FOUND = 20;

    interface Handler {
        /** @return the "result" payload, or null for none */
        Object handle(Call c);
    }

    /** Ends a call with a non-zero result code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code) {
            super("code " + code, null, false, false);
            this.code = code;
        }
    }

    /** One call: its parameters, its caller and the state. */
    static final class Call {
        final State s;
        final Http.Request r;
        final Map<String, Object> p;
        /** The caller, when a known token came with the call. */
        Map<String, Object> me;
        String token;

        Call(State s, Http.Request r, Map<String, Object> p) {
            this.s = s;
            this.r = r;
            this.p = p;
        }

        Object get(String key) {
            return p.get(key);
        }

        Integer i(String key) {
            return Val.integer(p.get(key));
        }

        String str(String key) {
            return Val.str(p.get(key));
        }

        Boolean bool(String key) {
            return Val.bool(p.get(key));
        }

        Map<String, Object> map(String key) {
            return Val.map(p.get(key));
        }

        List<Object> list(String key) {
            return Val.list(p.get(key));
        }

        /** The entity of a list named by the id parameter, or an input error. */
        Map<String, Object> require(String listName, String idKey) {
            Map<String, Object> item = s.byId(listName, p.get(idKey));
            if (item == null) {
                throw new ApiError(INPUT_ERROR);
            }
            return item;
        }

        /** The page that offset and limit ask for. */
        <T> List<T> page(List<T> all) {
            int offset = Math.max(0, Val.integer(p.get("offset"), 0));
            Integer limit = Val.integer(p.get("limit"));
            int end = limit == null || limit < 0 ? all.size() : (int) Math.min((long) offset + limit, all.size());
            return offset >= end ? new ArrayList<>() : new ArrayList<>(all.subList(offset, end));
        }

        /** Absolute URL of a stored picture, on the host the call came to; 0 or null is the placeholder. */
        String pictureUrl(Integer pictureId) {
            return r.baseUrl() + "/pictures/" + (pictureId != null ? pictureId : 0) + ".jpg";
        }
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private static byte[] placeholder;

    Backend(State state) {
        this.state = state;
        UsersApi.register(this);
        PostsApi.register(this);
        PlacesApi.register(this);
        MiscApi.register(this);
    }

    /** Registers a path; auth: the call needs a known token (else code 11). */
    void on(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    Http.Response handle(Http.Request r) {
        if (r.path.startsWith("/pictures/")) {
            return picture(r);
        }
        Route route = routes.get(r.path);
        if (route == null) {
            return Http.Response.notFound();
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        synchronized (state.lock()) {
            try {
                Call c = new Call(state, r, params(r));
                c.token = c.str("token");
                Integer userId = c.token != null ? state.<String, Integer>map(State.TOKENS).get(c.token) : null;
                c.me = state.byId(State.USERS, userId);
                if (route.auth && c.me == null) {
                    throw new ApiError(TOKEN_INVALID);
                }
                Object result = route.handler.handle(c);
                envelope.put("code", OK);
                envelope.put("result", result);
            } catch (ApiError e) {
                envelope.put("code", e.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", UNKNOWN_ERROR);
            }
        }
        return Http.Response.json(200, envelope);
    }

    /** Query parameters, then the JSON or form body on top. */
    private static Map<String, Object> params(Http.Request r) {
        Map<String, Object> p = Val.unflatten(r.query());
        String type = r.header("content-type");
        if (r.body.length > 0 && type != null) {
            if (type.contains("json")) {
                Object body;
                try {
                    body = Json.parse(r.bodyText());
                } catch (RuntimeException e) {
                    throw new ApiError(INPUT_ERROR);
                }
                if (body instanceof Map) {
                    p.putAll(Val.map(body));
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                p.putAll(Val.unflatten(r.form()));
            }
        }
        return p;
    }

    private Http.Response picture(Http.Request r) {
        String name = r.path.substring("/pictures/".length());
        Integer id = Val.integer(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
        byte[] bytes = null;
        if (id != null && id == 0) {
            bytes = placeholder();
        } else if (id != null) {
            synchronized (state.lock()) {
                bytes = state.picture(id);
            }
        }
        if (bytes == null) {
            return Http.Response.notFound();
        }
        Http.Response response = new Http.Response(200, "image/jpeg", bytes);
        response.headers.put("Cache-Control", "max-age=604800");
        return response;
    }

    /** A plain grey JPEG, for users and places with no picture of their own. */
    static synchronized byte[] placeholder() {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x8a8a8a));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    /** Decodes an uploaded Base64 picture (the app's Base64Utils: standard alphabet, no line breaks) and stores it. */
    static Integer storePicture(Call c, Object base64) {
        String text = Val.str(base64);
        if (text == null) {
            return null;
        }
        try {
            return c.s.addPicture(Base64.getDecoder().decode(text));
        } catch (IllegalArgumentException e) {
            throw new ApiError(INPUT_ERROR);
        }
    }

    //----------------------------
    // Dates: the device's local time zone, as the app formats and parses them
    //----------------------------

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Parses "yyyy-MM-dd"; null when missing or unreadable. */
    static Long parseDay(Object value) {
        String text = Val.str(value);
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
