/*
 * Stand-in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage). The served
 * library renders through OpenGL ES, which the Robolectric host does not have. Written from the
 * app's calls: it reads a Photoshop curve file (.acv) and turns its curves into lookup tables that
 * GPUImage applies on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves: a composite RGB curve, then one curve per red, green and blue channel. Each curve
 * is a natural cubic spline through its points, sampled into 256 values. A curve the file does not
 * give is the identity.
 */
public class GPUImageToneCurveFilter {

    private int[] rgbCurve = identity();

    private int[] redCurve = identity();

    private int[] greenCurve = identity();

    private int[] blueCurve = identity();

    /**
     * Reads an .acv file: big-endian shorts giving the version, the number of curves, then for each
     * curve its point count and (output, input) pairs. The stream is not closed.
     *
     * @throws IOException if the stream cannot be read or ends early
     */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort(); // version
        int curveCount = in.readShort();

        int[][] curves = new int[4][];
        for (int i = 0; i < curveCount; i++) {
            int pointCount = in.readShort();
            int[] xs = new int[pointCount];
            int[] ys = new int[pointCount];
            for (int j = 0; j < pointCount; j++) {
                ys[j] = in.readShort();
                xs[j] = in.readShort();
            }
            if (i < curves.length) {
                curves[i] = spline(xs, ys);
            }
        }

        this.rgbCurve = curves[0] != null ? curves[0] : identity();
        this.redCurve = curves[1] != null ? curves[1] : identity();
        this.greenCurve = curves[2] != null ? curves[2] : identity();
        this.blueCurve = curves[3] != null ? curves[3] : identity();
    }

    /**
     * Maps ARGB pixels in place, through the composite curve and then the channel's own curve.
     * Alpha is kept.
     */
    void apply(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = this.redCurve[this.rgbCurve[(p >> 16) & 0xff]];
            int g = this.greenCurve[this.rgbCurve[(p >> 8) & 0xff]];
            int b = this.blueCurve[this.rgbCurve[p & 0xff]];
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    private static int[] identity() {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = i;
        }
        return curve;
    }

    /**
     * Samples the natural cubic spline through the points (xs in increasing order) at 0..255.
     * Before the first point and after the last, the curve is flat. Values are clamped to 0..255.
     */
    private static int[] spline(int[] xs, int[] ys) {
        int n = xs.length;
        if (n == 0) {
            return identity();
        }

        // Second derivatives, natural ends (zero at both), by the tridiagonal algorithm.
        double[] y2 = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (double) (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * y2[i - 1] + 2.0;
            y2[i] = (sig - 1.0) / p;
            double d = (double) (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i])
                    - (double) (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        for (int k = n - 2; k >= 0; k--) {
            y2[k] = y2[k] * y2[k + 1] + u[k];
        }

        int[] curve = new int[256];
        int seg = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (x > xs[seg + 1]) {
                    seg++;
                }
                double h = xs[seg + 1] - xs[seg];
                double a = (xs[seg + 1] - x) / h;
                double b = (x - xs[seg]) / h;
                y = a * ys[seg] + b * ys[seg + 1]
                        + ((a * a * a - a) * y2[seg] + (b * b * b - b) * y2[seg + 1]) * (h * h) / 6.0;
            }
            curve[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
