/*
 * Drives Game through JGLBabalCanvas's key handlers with synthetic KeyEvents. run advances time by
 * moving the last real update time back, so each update sees the given seconds. Other tests set
 * private state directly to check crash detection, the restart search and rule, braking against
 * the motion, and the MotionPhysics callbacks. The frame-rate tests capture the report from stdout
 * or from a Recorder set as status_callback.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.python.core.Py;
import org.python.core.PyObject;

/** The game's rules, driven through the canvas's key handlers where a player drives them. */
public class GameTest extends JythonCase {
    private JGLBabalCanvas canvas;

    private void play(String rows) {
        canvas = canvasOn(rows);
    }

    /**
     * These events go straight to the canvas's listener methods, not through the AWT queue, so
     * each takes effect before the next line runs.
     */
    private void press(int code) { canvas.keyPressed(new KeyEvent(canvas, KEY_PRESSED, 0, 0, code, CHAR_UNDEFINED)); }
    private void release(int code) { canvas.keyReleased(new KeyEvent(canvas, KEY_RELEASED, 0, 0, code, CHAR_UNDEFINED)); }
    private void type(char c) { canvas.keyTyped(new KeyEvent(canvas, KEY_TYPED, 0, 0, VK_UNDEFINED, c)); }

    @Test
    public void canvasWithoutMapPlaysTheDefaultMap() throws Exception {
        byte[] file = Files.readAllBytes(Path.of("data/default.map"));
        exec("c = JGLBabalCanvas(200, 150)");
        PyObject map = py.eval("c.game.map");
        assertEquals(file.length - 18, map.__len__());
        // After the 18-byte header, each byte is one row and bit j is cell j; 0x7f fills cells 0
        // to 6 and leaves cell 7 empty.
        for (int row = 0; row < file.length - 18; row++)
            for (int j = 0; j < 8; j++)
                assertEquals((file[18 + row] >> j) & 1, Py.py2int(map.__getitem__(row).__getitem__(j)));
        assertEquals(0, num("c.game._detect_crash()"), 0);
    }

    @Test
    public void arrowKeysSteerAndTheBallBrakesToAStopOnRelease() {
        play("[0x7f] * 10");
        press(VK_RIGHT);
        exec("run(g, 0.25)");
        assertTrue(num("g._ball_x_motion.v") > 0);
        release(VK_RIGHT);
        exec("run(g, 1.0)");
        // Releasing the key brakes the sideways motion to exactly zero speed with zero
        // acceleration, and after that ball_x no longer changes.
        assertEquals(0, num("g._ball_x_motion.v"), 1e-9);
        assertEquals(0, num("g._ball_x_motion.a"), 0);
        double x = num("g.ball_x");
        exec("run(g, 1.0)");
        assertEquals(x, num("g.ball_x"), 1e-9);
        assertTrue(x > 0);
    }

    @Test
    public void upSpeedsUpReleaseCoastsAndDownBrakesToZero() {
        play("[0x7f] * 40");
        press(VK_UP);
        exec("run(g, 1.0)");
        release(VK_UP);
        double v = num("g._ball_z_motion.v");
        // One second of holding UP gives a speed of about 2.0; with no key held, the speed then
        // stays unchanged.
        assertEquals(2.0, v, 0.1);
        exec("run(g, 1.0)");
        assertEquals(v, num("g._ball_z_motion.v"), 1e-9);
        press(VK_DOWN);
        exec("run(g, 0.1)");
        assertTrue(num("g._ball_z_motion.v") < v - 1.0);
        assertTrue(num("g._ball_z_motion.v") > 0);
    }

    @Test
    public void spaceJumpsAndTheBallLandsAtHeightZero() {
        play("[0x7f] * 10");
        press(VK_SPACE);
        exec("run(g, 0.25)");
        assertTrue(num("g.ball_y") > 0);
        release(VK_SPACE);
        exec("run(g, 1.0)");
        assertEquals(0, num("g.ball_y"), 0);
        assertEquals(0, num("g._ball_y_motion.v"), 0);
        assertEquals(0, num("g._ball_y_motion.a"), 0);
    }

    @Test
    public void aHeldJumpKeyDoesNotJumpAgainAndNoJumpStartsInTheAir() {
        play("[0x7f] * 10");
        press(VK_SPACE);
        // Fifteen steps of 0.1 s let the jump land within the 1.5 s. Space is still held, so the
        // next press is a repeat that must not jump.
        exec("run(g, 1.5, 15)");
        press(VK_SPACE);
        exec("run(g, 0.25)");
        assertEquals(0, num("g.ball_y"), 0);
        release(VK_SPACE);
        press(VK_SPACE);
        exec("run(g, 0.25)");
        assertTrue(num("g.ball_y") > 0);
        release(VK_SPACE);
        press(VK_SPACE);
        // Pressed 0.25 s into a jump, while still in the air, the key does nothing, and the ball
        // is back down 1.0 s after it left.
        exec("run(g, 0.75, 15)");
        assertEquals(0, num("g.ball_y"), 0);
    }

    @Test
    public void typedPTogglesPauseButTheFrameRateIsStillReported() {
        play("[0x7f] * 40");
        exec("g.status_callback = Recorder()");
        press(VK_UP);
        type('p');
        exec("run(g, 1.0)");
        // While paused, the ball and the game clock stay at 0, yet the elapsed second still yields
        // one frame-rate message; an upper-case 'P' resumes.
        assertEquals(0, num("g.ball_z"), 0);
        assertEquals(0, num("g._cur_time"), 0);
        assertEquals(1, num("len(g.status_callback.messages)"), 0);
        type('P');
        exec("run(g, 1.0)");
        assertTrue(num("g.ball_z") > 0);
    }

    @Test
    public void aCrashOverAGapRestartsTheBall64RowsBackWithItsSpeedsZeroed() {
        // Rows 0 to 69 are full and row 70 is empty. From 69 at speed 2, half a second reaches 70,
        // over the gap, and the ball restarts at 70 - 64 = 6.0 with x 0 and both speeds cleared.
        play("[0x7f] * 70 + [0, 0x7f, 0x7f]");
        exec("""
            g._ball_z_motion.d = 69.0
            g._ball_z_motion.v = 2.0
            g._ball_x_motion.v = 0.1
            g._ball_x_motion.recalc()
            g._ball_z_motion.recalc()
            run(g, 0.5)
            """);
        assertEquals(6.0, num("g.ball_z"), 0);
        assertEquals(0.0, num("g.ball_x"), 0);
        assertEquals(0, num("g._ball_z_motion.v"), 0);
        assertEquals(0, num("g._ball_x_motion.v"), 0);
    }

    @Test
    public void detectCrashRules() {
        play("[0x7f] * 5");
        String[][] cases = {
            {"3.6", "1.0", "2.0", "0"},   // in the air over the gap in column 7
            {"0.0", "0.0", "5.0", "0"},   // past the last row
            {"0.0", "0.0", "-0.6", "1"},  // behind row 0
            {"-3.6", "0.0", "2.0", "1"},  // off the left side
            {"4.6", "0.0", "2.0", "1"},   // off the right side
            {"3.6", "0.0", "2.0", "1"},   // over the gap in column 7
            {"2.4", "0.0", "2.0", "0"},   // on column 6
        };
        for (String[] c : cases) {
            // 'not not' turns whatever _detect_crash returns into a truth value, which float gives
            // as 0 or 1.
            exec("g.ball_x = " + c[0] + "\ng.ball_y = " + c[1] + "\ng.ball_z = " + c[2]);
            assertEquals(String.join(", ", c), Double.parseDouble(c[3]), num("not not g._detect_crash()"), 0);
        }
    }

    @Test
    public void theStartSearchSkipsRunsReachingTheLastColumnAndRowsWithNoRun() {
        play("[0x7f, 0xf0, 0, 0x0c, 0x80]");
        // From row 1: row 1 (0xf0, cells 4 to 7) reaches the last column and row 2 is empty, so
        // row 3 (0x0c) is chosen. From row 4, whose only cell is 7, the search runs past the last
        // row and gives z 5.0.
        assertEquals("(-0.5, 3.0)", py.eval("str(g._find_initial_row_ball_x_z(1))").toString());
        assertEquals("(0.0, 5.0)", py.eval("str(g._find_initial_row_ball_x_z(4))").toString());
    }

    @Test
    public void aCrashRestartsAtMost64RowsBackAndNeverBeforeRow0() {
        play("[0x7f] * 100");
        exec("g.ball_z = 90.0\ng._handle_crash()");
        // 90 - 64 = 26; from 20 the same rule would give -44, so the restart stops at row 0.
        assertEquals(26.0, num("g.ball_z"), 0);
        exec("g.ball_z = 20.0\ng._handle_crash()");
        assertEquals(0.0, num("g.ball_z"), 0);
    }

    @Test
    public void pressingAgainstTheMotionBrakesHarderUntilTheSpeedIsZero() {
        play("[0x7f] * 40");
        exec("g.begin_right()\nrun(g, 0.25)\ng.begin_left()");
        // Steering left while still moving right brakes at -20; within 0.1 s the speed passes zero
        // and the normal -4 applies.
        assertEquals(-20.0, num("g._ball_x_motion.a"), 0);
        exec("run(g, 0.1)");
        assertEquals(-4.0, num("g._ball_x_motion.a"), 0);
        assertTrue(num("g._ball_x_motion.v") < 0);
        exec("g.begin_decel()\nrun(g, 0.5)\ng.begin_accel()");
        assertEquals(7.0, num("g._ball_z_motion.a"), 0);
        exec("run(g, 0.2)");
        assertEquals(1.0, num("g._ball_z_motion.a"), 0);
        assertTrue(num("g._ball_z_motion.v") > 0);
    }

    @Test
    public void theVelocityCallbackSeesTheZeroMomentAndTheStepIsReplayed() {
        exec("""
            m = MotionPhysics(0.0)
            m.v = 3.0
            m.a = -1.0
            m.recalc()
            seen = []
            def stop(m=m, seen=seen):
                seen.append((m.t, m.v, m.d))
                m.a = 0.0
                m.recalc()
            m.set_veloc_zero_callback(stop)
            m.update(2.0)
            """);
        // The numbers fit d = v·t + a·t², with speed v + 2at. It reaches zero at t 1.5, where d =
        // 4.5 - 2.25 = 2.25. The callback sets a to 0, so the rest of the step to t 2.0 leaves d
        // unchanged.
        assertEquals("[(1.5, 0.0, 2.25)]", py.eval("str(seen)").toString());
        assertEquals(2.25, num("m.d"), 0);
        assertEquals(2.0, num("m.t"), 0);
    }

    @Test
    public void theDistanceCallbackFiresOnCrossingZeroWithTheStateAtTheNewTime() {
        exec("""
            m = MotionPhysics(0.0)
            m.d = 1.0
            m.a = -1.0
            m.recalc()
            seen = []
            m.set_dist_zero_callback(lambda m=m, seen=seen: seen.append((m.t, m.d)))
            m.update(0.5)
            m.update(2.0)
            """);
        // Here d = 1 - t². At t 0.5 it is 0.75, still positive, so nothing fires; the step to 2.0
        // crosses zero, and the callback sees t 2.0 and d -3.0, not the crossing at t 1.
        assertEquals("[(2.0, -3.0)]", py.eval("str(seen)").toString());
    }

    @Test
    public void theFrameRateIsPrintedOnceASecond() {
        play("[0x7f] * 10");
        exec("""
            import sys
            out = StringIO()
            saved = sys.stdout
            sys.stdout = out
            try:
                run(g, 1.0, 10)
            finally:
                sys.stdout = saved
            """);
        // With no status_callback set, ten updates across one second print a single line to
        // stdout.
        assertEquals("FPS: 10\n", py.eval("out.getvalue()").toString());
    }

    @Test
    public void aLongStallReportsEachSecondAndKeepsTheRemainder() {
        play("[0x7f] * 10");
        exec("g.status_callback = Recorder()\nrun(g, 2.5)");
        // One update covering 2.5 s reports its one frame for the first second and 0 for the next,
        // and it carries the remaining half second forward.
        assertEquals("[('FPS: 1',), ('FPS: 0',)]", py.eval("str(g.status_callback.messages)").toString());
        assertEquals(0.5, num("g._frame_count_time"), 0.05);
    }
}
