/*
 * Checks what each frame draws through the jgl GL into the canvas's image. The ball stays at the
 * horizontal centre while the track shifts under it, a jump lifts it and rolling turns it. A
 * resize sets _resized, and the next _draw rebuilds the image at the new size. Two tests swap in a
 * recording GL to count the rows that draw_map emits and to check that reshape treats a height of
 * 0 as 1.
 */
import static org.junit.Assert.*;

import java.awt.Image;

import org.junit.Test;

/** What gl_draw puts on the canvas each frame, and how it follows a resize. */
public class DrawTest extends JythonCase {
    private static final int WHITE = 0xffffffff, BLACK = 0xff000000;

    /** A canvas laid out at its size, on a narrow track of cells 3 and 4. */
    private JGLBabalCanvas canvas() throws Exception {
        JGLBabalCanvas canvas = canvasOn("[0x18] * 30");
        canvas.setSize(200, 150);
        // setSize only queues the component events; waiting on the event thread lets the canvas
        // learn its new size before it draws.
        flushEvents();
        return canvas;
    }

    private static int leftmostBlack(int[] argb, int width, int row) {
        for (int x = 0; x < width; x++) if (argb[row * width + x] == BLACK) return x;
        return -1;
    }

    @Test
    public void eachFrameShowsTheTrackAndTheBallThatTheCameraFollows() throws Exception {
        JGLBabalCanvas canvas = canvas();
        exec("c._draw()");
        int[] first = pixels(canvas, 200, 150);
        assertEquals(WHITE, first[0]);
        double[] ball = ballCentre(first, 200);
        assertEquals(100, ball[0], 3);
        // The bottom row is nearest the camera, and its first black pixel marks where the track
        // begins there.
        int edge = leftmostBlack(first, 200, 149);
        assertTrue(edge > 0);

        exec("""
            g._ball_x_motion.d = -0.4
            g._ball_x_motion.recalc()
            g._ball_z_motion.d = 3.0
            g._ball_z_motion.recalc()
            g._ball_y_motion.d = 0.5
            g._ball_y_motion.recalc()
            c._draw()
            """);
        int[] moved = pixels(canvas, 200, 150);
        double[] after = ballCentre(moved, 200);
        assertEquals(100, after[0], 3);
        // Image rows grow downward, so a higher ball has a smaller mean row.
        assertTrue("the ball rises when it jumps", after[1] < ball[1] - 3);
        // The camera follows the ball to x -0.4, so the track's edge moves right on screen.
        assertTrue("the track moves under the ball", leftmostBlack(moved, 200, 149) > edge);
        // Rolling turns the ball by distance over circumference: 3.0·360/(2π·0.2) ≈ 859.44
        // degrees, which the modulo reduces to about 139.44.
        assertEquals(3.0 * 360 / (2 * Math.PI * 0.2) % 360, num("g.ball_x_rotate"), 1e-9);
    }

    @Test
    public void aResizeReshapesAndTheNextFrameRebuildsTheImage() throws Exception {
        JGLBabalCanvas canvas = canvas();
        exec("c._draw()");
        canvas.setSize(300, 100);
        flushEvents();
        // The resize event sets the flag, and the next _draw clears it and makes a 300-wide image,
        // where the ball's centre moves to column 150.
        assertEquals(1, num("c._resized"), 0);
        exec("c._draw()");
        assertEquals(0, num("c._resized"), 0);
        Image image = (Image) py.eval("c._image").__tojava__(Image.class);
        assertEquals(300, image.getWidth(null));
        assertEquals(150, ballCentre(pixels(canvas, 300, 100), 300)[0], 3);
    }

    /**
     * Every attribute lookup on RecordingGL returns a Call that appends (name, args...) to the
     * list, so any GL function is accepted and logged in order. The class constants only need to
     * exist. The same object is passed as both arguments of gl_draw.init, with a 40-row track.
     */
    private static final String RECORDING_GL = """
        class Call:
            def __init__(self, calls, name):
                self.calls = calls
                self.name = name
            def __call__(self, *args):
                self.calls.append((self.name,) + args)

        class RecordingGL:
            GL_QUADS, GL_TRIANGLES, GL_COLOR_BUFFER_BIT, GL_DEPTH_BUFFER_BIT = 7, 4, 0x4000, 0x100
            GL_PROJECTION, GL_MODELVIEW, GL_LESS, GL_DEPTH_TEST = 0x1701, 0x1700, 0x201, 0xb71
            GL_SMOOTH, GL_CULL_FACE, GL_COMPILE = 0x1d01, 0xb44, 0x1300
            def __init__(self):
                self.calls = []
            def __getattr__(self, name):
                return Call(self.calls, name)

        gl = RecordingGL()
        g = Game(track([0x7f] * 40))
        gl_draw.init(gl, gl, g)
        """;

    @Test
    public void drawMapDrawsTwentyRowsFromOneBehindTheBallShortenedNearTheEnds() {
        // window counts glVertex3f calls at 28 per row and returns that count with the z of the
        // first vertex. Under Jython 2.1, filter returns a list and / on two ints floors.
        exec(RECORDING_GL + """
            def window(z):
                g.ball_z = z
                del gl.calls[:]
                gl_draw.draw_map()
                vertices = filter(lambda call: call[0] == 'glVertex3f', gl.calls)
                return len(vertices) / 28, vertices[0][3]
            """);
        // At z 5.7 the first row drawn is row 4, one behind the ball's row 5, at z -4·4 = -16, and
        // 20 rows are drawn. At 35.0 the first row is 34 at -136, and only rows 34 to 39 of the 40
        // remain.
        assertEquals("(20, -16.0)", py.eval("str(window(5.7))").toString());
        assertEquals("(18, -0.0)", py.eval("str(window(0.4))").toString());
        assertEquals("(6, -136.0)", py.eval("str(window(35.0))").toString());
    }

    @Test
    public void reshapeTreatsHeightZeroAsOne() {
        exec(RECORDING_GL + "del gl.calls[:]\ngl_draw.reshape(200, 0)");
        // A height of 0 is taken as 1: the viewport is 200 by 1, and the perspective has aspect
        // 200/1 = 200.0, a 60-degree field, and near and far at 1 and 100.
        assertEquals(1, num("gl.calls.count(('glViewport', 0, 0, 200, 1))"), 0);
        assertEquals("('gluPerspective', 60.0, 200.0, 1.0, 100.0)",
            py.eval("str(filter(lambda call: call[0] == 'gluPerspective', gl.calls)[0])").toString());
    }
}
