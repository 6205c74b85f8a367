// Stands in for the GL class of jGL, a software OpenGL renderer that no registry serves. It keeps
// real modelview and projection matrices, clips each finished quad or triangle at the near plane
// and fills it in the current colour into an int pixel array shown through a MemoryImageSource,
// and records display lists. There is no depth test, lighting or culling.
package jgl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GL {
    public static final int GL_TRIANGLES = 0x0004, GL_QUADS = 0x0007, GL_DEPTH_BUFFER_BIT = 0x0100;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000, GL_LESS = 0x0201, GL_CULL_FACE = 0x0B44;
    public static final int GL_DEPTH_TEST = 0x0B71, GL_COMPILE = 0x1300, GL_MODELVIEW = 0x1700;
    public static final int GL_PROJECTION = 0x1701, GL_SMOOTH = 0x1D01;

    private static final DirectColorModel RGB = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
    private Component component;
    private int width, height;
    private int[] pixels, viewport;
    private Graphics2D graphics;
    private Color clearColor = Color.BLACK, color = Color.WHITE;
    private final double[][] matrices = {identity(), identity()};
    private final List<ArrayDeque<double[]>> stacks = List.of(new ArrayDeque<>(), new ArrayDeque<>());
    private int mode, primitive, nextList = 1;
    private final List<double[]> vertices = new ArrayList<>();
    private final Map<Integer, List<Runnable>> lists = new HashMap<>();
    private List<Runnable> recording;

    public void glXMakeCurrent(Component component, int display, int drawable) {
        this.component = component;
        resize();
        viewport = new int[] {0, 0, width, height};
    }

    /** The pixel array follows the component's size; later frames draw into the same array. */
    public MemoryImageSource glXGetImageSource() {
        resize();
        return new MemoryImageSource(width, height, RGB, pixels, 0, width);
    }

    private void resize() {
        int w = Math.max(1, component.getWidth()), h = Math.max(1, component.getHeight());
        if (pixels != null && w == width && h == height) return;
        width = w;
        height = h;
        pixels = new int[w * h];
        WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(pixels, pixels.length), w, h, w, RGB.getMasks(), null);
        graphics = new BufferedImage(RGB, raster, false, null).createGraphics();
    }

    public void glViewport(int x, int y, int w, int h) { resize(); viewport = new int[] {x, y, w, h}; }
    public void glClearColor(float r, float g, float b, float a) { clearColor = new Color(r, g, b); }
    public void glClear(int mask) {
        if ((mask & GL_COLOR_BUFFER_BIT) == 0) return;
        graphics.setColor(clearColor);
        graphics.fillRect(0, 0, width, height);
    }
    public void glClearDepth(double depth) {}
    public void glDepthFunc(int func) {}
    public void glEnable(int cap) {}
    /**
     * OpenGL's smooth shading blends per-vertex colours, but this call is ignored here, and each
     * polygon is filled in the one colour current when its last vertex arrives.
     */
    public void glShadeModel(int model) {}
    public void glNormal3fv(float[] v) {}

    /**
     * This takes effect at once even while a list is being compiled, unlike OpenGL, which records
     * glMatrixMode into the list.
     */
    public void glMatrixMode(int m) { mode = m == GL_PROJECTION ? 1 : 0; }
    public void glLoadIdentity() { if (!record(this::glLoadIdentity)) matrices[mode] = identity(); }
    public void glPushMatrix() { if (!record(this::glPushMatrix)) stacks.get(mode).push(matrices[mode].clone()); }
    /**
     * On an empty stack, ArrayDeque.pop throws here, whereas OpenGL raises a stack-underflow error
     * and leaves the matrix unchanged.
     */
    public void glPopMatrix() { if (!record(this::glPopMatrix)) matrices[mode] = stacks.get(mode).pop(); }
    public void glTranslatef(float x, float y, float z) {
        if (!record(() -> glTranslatef(x, y, z))) multMatrix(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1});
    }
    public void glScalef(float x, float y, float z) {
        if (!record(() -> glScalef(x, y, z))) multMatrix(new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }
    public void glRotatef(float angle, float ax, float ay, float az) {
        if (record(() -> glRotatef(angle, ax, ay, az))) return;
        double n = Math.sqrt(ax * ax + ay * ay + az * az), x = ax / n, y = ay / n, z = az / n;
        double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), k = 1 - c;
        multMatrix(new double[] {x * x * k + c, y * x * k + z * s, x * z * k - y * s, 0,
            x * y * k - z * s, y * y * k + c, y * z * k + x * s, 0,
            x * z * k + y * s, y * z * k - x * s, z * z * k + c, 0, 0, 0, 0, 1});
    }

    /** Column-major, as in OpenGL: the current matrix becomes current * m. */
    void multMatrix(double[] m) {
        double[] a = matrices[mode], r = new double[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++) r[col * 4 + row] += a[k * 4 + row] * m[col * 4 + k];
        matrices[mode] = r;
    }

    public void glColor3f(float r, float g, float b) { if (!record(() -> glColor3f(r, g, b))) color = new Color(r, g, b); }
    public void glColor3fv(float[] v) { glColor3f(v[0], v[1], v[2]); }
    public void glBegin(int mode) { if (!record(() -> glBegin(mode))) { primitive = mode; vertices.clear(); } }
    public void glEnd() { if (!record(this::glEnd)) vertices.clear(); }
    public void glVertex3fv(float[] v) { glVertex3f(v[0], v[1], v[2]); }
    public void glVertex3f(float x, float y, float z) {
        if (record(() -> glVertex3f(x, y, z))) return;
        vertices.add(transform(matrices[1], transform(matrices[0], new double[] {x, y, z, 1})));
        if (vertices.size() == (primitive == GL_QUADS ? 4 : 3)) {
            fill();
            vertices.clear();
        }
    }

    /** Clips the polygon to z >= -w (the near plane), then fills it in window coordinates. */
    private void fill() {
        Path2D.Double path = new Path2D.Double();
        int n = vertices.size(), points = 0;
        for (int i = 0; i < n; i++) {
            double[] a = vertices.get(i), b = vertices.get((i + 1) % n);
            // Only the near plane is tested. OpenGL also drops what lies past the far plane, but
            // here that geometry is still filled.
            double da = a[2] + a[3], db = b[2] + b[3];
            if (da >= 0) points = addPoint(path, a, points);
            if ((da >= 0) != (db >= 0)) {
                double t = da / (da - db), p[] = new double[4];
                for (int j = 0; j < 4; j++) p[j] = a[j] + t * (b[j] - a[j]);
                points = addPoint(path, p, points);
            }
        }
        if (points < 3) return;
        path.closePath();
        graphics.setColor(color);
        graphics.fill(path);
    }

    private int addPoint(Path2D.Double path, double[] v, int points) {
        double x = viewport[0] + (v[0] / v[3] + 1) * viewport[2] / 2;
        double y = height - (viewport[1] + (v[1] / v[3] + 1) * viewport[3] / 2);
        if (points == 0) path.moveTo(x, y); else path.lineTo(x, y);
        return points + 1;
    }

    /**
     * A range of 0 still returns a name here, whereas OpenGL returns 0 and reserves nothing.
     */
    public int glGenLists(int range) { nextList += range; return nextList - range; }
    /**
     * The mode is ignored: OpenGL's GL_COMPILE_AND_EXECUTE would also run the commands, but here
     * they are only recorded.
     */
    public void glNewList(int list, int mode) { recording = new ArrayList<>(); lists.put(list, recording); }
    public void glEndList() { recording = null; }
    public void glCallList(int list) { for (Runnable call : lists.getOrDefault(list, List.of())) call.run(); }

    private boolean record(Runnable call) {
        if (recording == null) return false;
        recording.add(call);
        return true;
    }

    private static double[] identity() { return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}; }

    private static double[] transform(double[] m, double[] v) {
        double[] r = new double[4];
        for (int row = 0; row < 4; row++)
            for (int k = 0; k < 4; k++) r[row] += m[k * 4 + row] * v[k];
        return r;
    }
}
