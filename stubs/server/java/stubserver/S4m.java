/*
 * Stub server: stands in for the S4M tracking service ({env}.s4m.example, over http or https) as
 * com.dorvarix.api.S4MAnalyticApi calls it: GET /status answers that the service is alive and when
 * to ask again; POST /event and POST /user (form bodies) are recorded in the s4mEvents list.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class S4m {

    private final State state;

    S4m(State state) {
        this.state = state;
    }

    Http.Response handle(Http.Request r) {
        if ("/status".equals(r.path)) {
            record(r, "status", r.query());
            // The SDK's date format (Utils.getDatetime): UTC, "yyyy-MM-dd HH:mm:ss".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", "OK");
            status.put("service_status", true);
            status.put("next_date_value", format.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
            return Http.Response.json(200, status);
        }
        if ("POST".equals(r.method) && ("/event".equals(r.path) || "/user".equals(r.path))) {
            record(r, r.path.substring(1), r.form());
            return Http.Response.text(200, "text/plain; charset=utf-8", "OK");
        }
        return Http.Response.notFound();
    }

    private void record(Http.Request r, String kind, Map<String, String> params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("kind", kind);
        event.put("host", r.host);
        event.put("secure", r.secure);
        event.put("params", params);
        event.put("date", System.currentTimeMillis());
        synchronized (state.lock()) {
            state.list(State.S4M_EVENTS).add(event);
        }
    }
}
