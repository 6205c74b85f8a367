/*
 * Runs JGLBabalApplet as a host would, with one dynamic proxy serving as both its stub and its
 * context. The proxy answers the map parameter with test.map, written into a temporary directory,
 * and records every showStatus line. One test checks that init loads and reports the map, and that
 * start on a shown frame resets the clock, draws and reports a frame rate. The other test checks
 * that stop ends the drawing thread and start makes a new one.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The applet as a host runs it: stub and context given, then init, start and stop. */
@SuppressWarnings("removal")
public class AppletTest extends JythonCase {
    /**
     * A copy-on-write list, because showStatus may add lines from another thread while awaitStatus
     * streams over the list.
     */
    private final List<String> status = new CopyOnWriteArrayList<>();

    /** A page beside a map of 40 rows; the host answers the map parameter and the status bar. */
    private JGLBabalApplet applet(Path page) throws Exception {
        byte[] map = new byte[18 + 40];
        // The first 18 bytes are the header the game skips, and each of the 40 rows is 0x3c, which
        // sets bits 2 to 5.
        for (int i = 18; i < map.length; i++) map[i] = 0x3c;
        Files.write(page.resolve("test.map"), map);
        URL base = page.toUri().toURL();
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> switch (method.getName()) {
                case "getParameter" -> "map".equals(args[0]) ? "test.map" : null;
                case "getDocumentBase", "getCodeBase" -> base;
                case "isActive" -> true;
                // The proxy implements both interfaces, so the context the stub hands out is the
                // same object.
                case "getAppletContext" -> proxy;
                case "showStatus" -> status.add((String) args[0]);
                default -> null;
            });
        JGLBabalApplet applet = new JGLBabalApplet();
        applet.setStub((AppletStub) host);
        applet.setSize(200, 150);
        return applet;
    }

    private Thread drawingThread(JGLBabalCanvas canvas) {
        py.set("canvas", canvas);
        return (Thread) py.eval("canvas.thread").__tojava__(Thread.class);
    }

    private void awaitStatus(String prefix) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and then asserts with every line
        // seen as the message.
        for (int i = 0; i < 100 && status.stream().noneMatch(s -> s.startsWith(prefix)); i++) Thread.sleep(50);
        assertTrue(status.toString(), status.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    @Test
    public void initLoadsTheMapParameterAndStartShowsTheGame() throws Exception {
        Path page = Files.createTempDirectory("applet");
        JGLBabalApplet applet = applet(page);
        applet.init();
        // The directory's URI ends in '/', so test.map resolves inside it, just as the applet
        // resolves the parameter against its document base.
        assertEquals("Loading " + new URL(page.toUri().toURL(), "test.map"), status.get(0));
        JGLBabalCanvas canvas = (JGLBabalCanvas) applet.getComponent(0);
        py.set("canvas", canvas);
        assertEquals(40, num("len(canvas.game.map)"), 0);
        Frame frame = new Frame();
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        try {
            // Moves the last update time 100 seconds back; if start did not reset the timer, the
            // first update would add about 100 to _cur_time and fail the check below.
            exec("canvas.game._prev_update_real_time = canvas.game._prev_update_real_time - 100");
            applet.start();
            awaitStatus("FPS: ");
            assertTrue("start resets the timer", num("canvas.game._cur_time") < 50);
            int[] argb = pixels(canvas, 200, 150);
            // The top-left pixel is the white background, and the ball sits near column 100, the
            // middle of the 200-pixel width.
            assertEquals(0xffffffff, argb[0]);
            assertEquals(100, ballCentre(argb, 200)[0], 3);
        } finally {
            applet.stop();
            frame.dispose();
        }
    }

    @Test
    public void stopEndsTheDrawingThreadAndStartRunsOneNewThread() throws Exception {
        JGLBabalApplet applet = applet(Files.createTempDirectory("applet"));
        applet.init();
        JGLBabalCanvas canvas = (JGLBabalCanvas) applet.getComponent(0);
        applet.start();
        Thread first = drawingThread(canvas);
        applet.stop();
        // Waits at most five seconds; a thread that is still alive after that fails the test.
        first.join(5000);
        assertFalse(first.isAlive());
        applet.start();
        Thread second = drawingThread(canvas);
        assertNotSame(first, second);
        assertTrue(second.isAlive());
        applet.stop();
        second.join(5000);
        assertFalse(second.isAlive());
    }
}
