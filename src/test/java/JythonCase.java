import java.awt.EventQueue;
import java.awt.Image;
import java.awt.image.PixelGrabber;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.python.core.Py;
import org.python.util.PythonInterpreter;

/**
 * Starts Jython once with the program's frozen-module list, as Game.main does, and gives the
 * tests an interpreter that has the game's modules and a few helpers loaded.
 */
public abstract class JythonCase {
    static PythonInterpreter py;

    @BeforeClass
    public static void startJython() throws Exception {
        if (py != null) return;
        Game.main(new String[0]);
        py = new PythonInterpreter();
        py.exec("""
            from Game import Game
            from StringIO import StringIO
            from JGLBabalCanvas import JGLBabalCanvas
            from MotionPhysics import MotionPhysics
            import gl_draw

            def track(rows):
                return StringIO('ball test track...' + ''.join(map(chr, rows)))

            def run(game, seconds, steps=1):
                for i in range(steps):
                    game._prev_update_real_time = game._prev_update_real_time - float(seconds) / steps
                    game.update()

            class Recorder:
                def __init__(self):
                    self.messages = []
                def __call__(self, *args):
                    self.messages.append(args)
            """);
    }

    /** A canvas of 200x150 on a track of the given rows; c and its game g in the interpreter. */
    static JGLBabalCanvas canvasOn(String rows) {
        py.exec("c = JGLBabalCanvas(200, 150, track(" + rows + "))\ng = c.game");
        return (JGLBabalCanvas) py.get("c", JGLBabalCanvas.class);
    }

    static double num(String expression) {
        return Py.py2double(py.eval("float(" + expression + ")"));
    }

    static void exec(String code) {
        py.exec(code);
    }

    /** Lets the AWT event thread deliver what is queued, such as the resize events. */
    static void flushEvents() throws Exception {
        EventQueue.invokeAndWait(() -> {});
    }

    /** The canvas's current image as ARGB pixels, row by row. */
    static int[] pixels(JGLBabalCanvas canvas, int width, int height) throws InterruptedException {
        py.set("canvas", canvas);
        Image image = (Image) py.eval("canvas._image").__tojava__(Image.class);
        int[] argb = new int[width * height];
        new PixelGrabber(image, 0, 0, width, height, argb, 0, width).grabPixels(5000);
        return argb;
    }

    /** The mean column and row of the pure red, green and blue pixels, where the ball is drawn. */
    static double[] ballCentre(int[] argb, int width) {
        double x = 0, y = 0, count = 0;
        for (int i = 0; i < argb.length; i++) {
            int rgb = argb[i] & 0xffffff;
            if (rgb == 0xff0000 || rgb == 0x00ff00 || rgb == 0x0000ff) {
                x += i % width;
                y += i / width;
                count++;
            }
        }
        assertTrue("the ball is drawn", count > 0);
        return new double[] {x / count, y / count};
    }
}
