/*
 * Stub server: stands in for the Moodstocks recognition service as the Moodstocks stand-in
 * (stubs/java/com/moodstocks/android/advanced/ApiSearcher) calls it: POST /search with the photo as
 * PNG bytes. The photo is compared with the pictures of the wines the server holds (a wine's own
 * picture, and the photos of the posts made with a wine) by an average hash of an 8x8 grey copy;
 * the closest within a small Hamming distance answers {"value": "<wine id>--<title>--<colour>--<vintage>"}
 * ("_" for an unknown field, as PictureFilterFragment reads it), no match answers {}.
 */
package stubserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

final class Recognition {

    /** Largest Hamming distance between two 64-bit hashes still taken as the same picture. */
    private static final int MAX_DISTANCE = 5;

    private final State state;

    Recognition(State state) {
        this.state = state;
    }

    Http.Response handle(Http.Request r) {
        if (!"/search".equals(r.path) || !"POST".equals(r.method)) {
            return Http.Response.notFound();
        }
        Long photo = hash(r.body);
        if (photo == null) {
            return Http.Response.json(200, "{}");
        }
        String best = null;
        int bestDistance = MAX_DISTANCE + 1;
        synchronized (state.lock()) {
            for (Map<String, Object> wine : state.list(State.WINES)) {
                Map<String, Object> post = latestPost(wine.get("id"));
                int d = distance(photo, (Integer) wine.get("picture"));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = value(wine, post);
                }
            }
            for (Map<String, Object> post : state.list(State.POSTS)) {
                Map<String, Object> wine = state.byId(State.WINES, post.get("wine"));
                int d = wine != null ? distance(photo, (Integer) post.get("picture")) : Integer.MAX_VALUE;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = value(wine, post);
                }
            }
        }
        if (best == null) {
            return Http.Response.json(200, "{}");
        }
        return Http.Response.json(200, "{\"value\":" + Json.write(best) + "}");
    }

    private Map<String, Object> latestPost(Object wineId) {
        Map<String, Object> latest = null;
        for (Map<String, Object> post : state.list(State.POSTS)) {
            if (wineId.equals(post.get("wine"))) {
                latest = post;
            }
        }
        return latest;
    }

    /** "<wine id>--<title>--<colour ordinal>--<vintage>", "_" for an unknown field. */
    private static String value(Map<String, Object> wine, Map<String, Object> post) {
        String title = wine.get("title") != null ? ((String) wine.get("title")).replace("--", "-") : "_";
        int color = post != null ? Val.integer(post.get("color"), 0) : 0;
        Integer vintage = post != null ? Val.integer(post.get("vintage")) : null;
        return wine.get("id") + "--" + (title.isEmpty() ? "_" : title) + "--" + (color != 0 ? String.valueOf(color) : "_")
                + "--" + (vintage != null && vintage > 0 ? String.valueOf(vintage) : "_");
    }

    private int distance(long photo, Integer pictureId) {
        byte[] bytes = pictureId != null ? state.picture(pictureId) : null;
        Long other = bytes != null ? hash(bytes) : null;
        return other != null ? Long.bitCount(photo ^ other) : Integer.MAX_VALUE;
    }

    /** Average hash: 8x8 grey copy, one bit per pixel brighter than the mean; null when unreadable. */
    static Long hash(byte[] image) {
        BufferedImage source;
        try {
            source = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(source, 0, 0, 8, 8, null);
        g.dispose();
        double[] grey = new double[64];
        double sum = 0;
        for (int i = 0; i < 64; i++) {
            int rgb = small.getRGB(i % 8, i / 8);
            grey[i] = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
            sum += grey[i];
        }
        double mean = sum / 64;
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
