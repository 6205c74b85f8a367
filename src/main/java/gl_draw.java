/*
 * Draws a scrolling tile map and a rolling ball through OpenGL-style calls on objects handed in at
 * run time, exposing the drawing routines as Python functions on the Jython runtime. The module
 * body (main$5) imports math and gl_draw_ball, sets TILE_Z and defines draw_map, draw, reshape and
 * init; call_function routes each Python call to its Java body by index. init$4 stores the gl, glu
 * and game objects as module globals and sets the fixed GL state. reshape$3 sets the viewport and
 * projection, and draw$2 clears the frame, places the camera relative to the ball, then draws the
 * map via draw_map$1 and the ball via gl_draw_ball. Every function reads its state from those
 * globals, so the module body must run first and init must run before draw or draw_map.
 */
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.imp;

public class gl_draw {

    /**
     * Key/value pairs of runtime properties passed to Py.runMain when the module is started from
     * main.
     */
    static String[] jpy$mainProperties = new String[] {
        "python.modules.builtin",
        "exceptions:org.python.core.exceptions",
    };
    /**
     * Same key/value layout as jpy$mainProperties, with an extra pair that turns on showing Java
     * exceptions.
     */
    static String[] jpy$proxyProperties = new String[] {
        "python.options.showJavaExceptions",
        "true",
        "python.modules.builtin",
        "exceptions:org.python.core.exceptions",
    };

    /**
     * Package names, each followed by a null entry, passed to Py.runMain.
     */
    static String[] jpy$packages = new String[] {
        "java.awt.image",
        null,
        "jgl",
        null,
        "java.lang",
        null,
        "java.applet",
        null,
        "java.awt.event",
        null,
        "java.net",
        null,
    };

    /**
     * Binds __name__ and runs the module body with dict as both globals and locals, so draw_map,
     * draw, reshape and init end up in dict.
     */
    public static void moduleDictInit(PyObject dict) {
        dict.__setitem__("__name__", new PyString("gl_draw"));
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }

    /**
     * Puts the module name in front of the arguments as argv[0], then runs the module body
     * together with the listed module names.
     */
    public static void main(String[] args) throws Exception {
        String[] newargs = new String[args.length+1];
        newargs[0] = "gl_draw";
        System.arraycopy(args, 0, newargs, 1, args.length);
        Py.runMain(_PyInner.class,
            newargs, jpy$packages, jpy$mainProperties, "",
            new String[] {
                "MotionPhysics","StringIO","JGLBabalApplet","JGLBabalCanvas","gl_draw_ball","Game","gl_draw",
            }
        );
    }

    /**
     * Python constants shared by every function body, created once by initConstants.
     */
    private static PyObject TWO;    private static PyObject FULL_CIRCLE_DEGREES;    private static PyObject TILE_Z_DEFAULT;    private static PyObject ONE;    private static PyObject VIEW_RANGE;    private static PyObject ZERO;    private static PyObject ZERO_F;    private static PyObject ONE_F;    private static PyObject TWO_F;    private static PyObject HALF;    private static PyObject SCALE;    private static PyObject FOV_Y;    private static PyObject FAR_PLANE;    private static PyObject SOURCE_FILE;
    private static PyFunctionTable functionTable;
    /**
     * The int after functionTable in each Py.newCode call is the index call_function switches on:
     * draw_map 0, draw 1, reshape 2, init 3, main 4.
     */
    private static PyCode drawMapCode;
    private static PyCode drawCode;
    private static PyCode reshapeCode;
    private static PyCode initCode;
    private static PyCode mainCode;
    
    /**
     * Called lazily from getMain. The name arrays fix frame slots, e.g. for draw_map slot 0 is
     * rows, 1 end_row, 2 col, 3 start_row, 4 z, 5 x, 6 row; reshape and init take 2 and 3
     * arguments in their first slots.
     */
    private static void initConstants() {
        TWO = Py.newInteger(2);        FULL_CIRCLE_DEGREES = Py.newFloat(360.0);        TILE_Z_DEFAULT = Py.newFloat(4.0);        ONE = Py.newInteger(1);        VIEW_RANGE = Py.newInteger(20);        ZERO = Py.newInteger(0);        ZERO_F = Py.newFloat(0.0);        ONE_F = Py.newFloat(1.0);        TWO_F = Py.newFloat(2.0);        HALF = Py.newFloat(0.5);        SCALE = Py.newFloat(2.3);        FOV_Y = Py.newFloat(60.0);        FAR_PLANE = Py.newFloat(100.0);        SOURCE_FILE = Py.newString("/mnt/share/dev/src/babal/src/gl_draw.py");
        functionTable = new _PyInner();
        drawMapCode = Py.newCode(0, new String[] {"rows", "end_row", "col", "start_row", "z", "x", "row", }, "/mnt/share/dev/src/babal/src/gl_draw.py", "draw_map", false, false, functionTable, 0, null, null, 0, 1);        drawCode = Py.newCode(0, new String[] {}, "/mnt/share/dev/src/babal/src/gl_draw.py", "draw", false, false, functionTable, 1, null, null, 0, 1);        reshapeCode = Py.newCode(2, new String[] {"w", "h", }, "/mnt/share/dev/src/babal/src/gl_draw.py", "reshape", false, false, functionTable, 2, null, null, 0, 1);        initCode = Py.newCode(3, new String[] {"gl_", "glu_", "game_", }, "/mnt/share/dev/src/babal/src/gl_draw.py", "init", false, false, functionTable, 3, null, null, 0, 1);        mainCode = Py.newCode(0, new String[] {}, "/mnt/share/dev/src/babal/src/gl_draw.py", "main", false, false, functionTable, 4, null, null, 0, 0);
    }

    public static class _PyInner extends PyFunctionTable implements PyRunnable {
        public PyCode getMain() {
            if (mainCode == null)
                initConstants();
            return mainCode;
        }

        /**
         * Any index outside 0 to 4 returns null.
         */
        public PyObject call_function(int index, PyFrame frame) {
            switch (index){
                case 0:
                return _PyInner.draw_map$1(frame);
                case 1:
                return _PyInner.draw$2(frame);
                case 2:
                return _PyInner.reshape$3(frame);
                case 3:
                return _PyInner.init$4(frame);
                case 4:
                return _PyInner.main$5(frame);
                default:
                return null;
            }
        }

        private static PyObject draw_map$1(PyFrame frame) {
            // start_row = int(game.ball_z) - 1, so drawing begins one row behind the ball.
            frame.setlocal(3, frame.getglobal("int").__call__(frame.getglobal("game").__getattr__("ball_z"))._sub(ONE));
            // end_row = start_row + 20. Example: ball_z 0.5 gives start_row -1 and end_row 19; the
            // branch below then adds -1 to end_row, giving 18, and sets start_row to 0, so the
            // window shrinks rather than shifts.
            frame.setlocal(1, frame.getlocal(3)._add(VIEW_RANGE));
            if (frame.getlocal(3)._lt(ZERO).__nonzero__()) {
                frame.setlocal(1, frame.getlocal(1).__iadd__(frame.getlocal(3)));
                frame.setlocal(3, ZERO);
            }
            // A still-negative end_row becomes 0, which leaves the slice empty.
            if (frame.getlocal(1)._lt(ZERO).__nonzero__()) {
                frame.setlocal(1, ZERO);
            }
            // rows = game.map[start_row:end_row].
            frame.setlocal(0, frame.getglobal("game").__getattr__("map").__getslice__(frame.getlocal(3), frame.getlocal(1), null));
            // z = -start_row * TILE_Z; with start_row 3 and TILE_Z 4.0, z is -12.0, and each later
            // row moves a further TILE_Z along -z.
            frame.setlocal(4, frame.getglobal("float").__call__(frame.getlocal(3)).__neg__()._mul(frame.getglobal("TILE_Z")));
            frame.getglobal("gl").invoke("glColor3f", new PyObject[] {ZERO_F, ZERO_F, ZERO_F});
            // The try/finally guarantees glEnd matches this glBegin even if drawing a row throws.
            frame.getglobal("gl").invoke("glBegin", frame.getglobal("gl").__getattr__("GL_QUADS"));
            try {
                // __finditem__ returns null past the last element, ending the Python for-loop
                int rowIndex = 0;
                PyObject rows = frame.getlocal(0);
                PyObject row;
                while ((row = rows.__finditem__(rowIndex++)) != null) {
                    frame.setlocal(6, row);
                    // Each row restarts x at 0.0, one unit per column.
                    frame.setlocal(5, ZERO_F);
                    int colIndex = 0;
                    PyObject cols = frame.getlocal(6);
                    PyObject col;
                    while ((col = cols.__finditem__(colIndex++)) != null) {
                        frame.setlocal(2, col);
                        // A truthy cell becomes a flat quad at y 0 from (x, z) to (x+1, z-TILE_Z);
                        // the vertex order sets its winding, which matters because init enables
                        // face culling.
                        if (frame.getlocal(2).__nonzero__()) {
                            frame.getglobal("gl").invoke("glVertex3f", new PyObject[] {frame.getlocal(5), ZERO_F, frame.getlocal(4)});
                            frame.getglobal("gl").invoke("glVertex3f", new PyObject[] {frame.getlocal(5)._add(ONE_F), ZERO_F, frame.getlocal(4)});
                            frame.getglobal("gl").invoke("glVertex3f", new PyObject[] {frame.getlocal(5)._add(ONE_F), ZERO_F, frame.getlocal(4)._sub(frame.getglobal("TILE_Z"))});
                            frame.getglobal("gl").invoke("glVertex3f", new PyObject[] {frame.getlocal(5), ZERO_F, frame.getlocal(4)._sub(frame.getglobal("TILE_Z"))});
                        }
                        // x advances for empty cells too, so columns keep their positions.
                        frame.setlocal(5, frame.getlocal(5).__iadd__(ONE_F));
                    }
                    frame.setlocal(4, frame.getlocal(4).__isub__(frame.getglobal("TILE_Z")));
                }
            }
            finally {
                frame.getglobal("gl").invoke("glEnd");
            }
            return Py.None;
        }

        private static PyObject draw$2(PyFrame frame) {
            // Clears color and depth together; init enabled depth testing.
            frame.getglobal("gl").invoke("glClear", frame.getglobal("gl").__getattr__("GL_COLOR_BUFFER_BIT")._or(frame.getglobal("gl").__getattr__("GL_DEPTH_BUFFER_BIT")));
            frame.getglobal("gl").invoke("glLoadIdentity");
            // Camera: shifts by -ball_x so the ball stays centered sideways, and by -4.0 +
            // ball_z*TILE_Z in z; the -4.0 comes from the TILE_Z_DEFAULT constant, not the TILE_Z
            // global. Example: ball_z 2 with TILE_Z 4.0 gives z 4.0.
            frame.getglobal("gl").invoke("glTranslatef", new PyObject[] {ZERO_F._sub(frame.getglobal("game").__getattr__("ball_x")), ZERO_F.__neg__(), TILE_Z_DEFAULT.__neg__()._add(frame.getglobal("game").__getattr__("ball_z")._mul(frame.getglobal("TILE_Z")))});
            // Push/pop keeps the map offset from reaching the ball transform.
            frame.getglobal("gl").invoke("glPushMatrix");
            try {
                // Map offset x = -(floor((map_width-1)/2) + 0.5); for map_width 5 that is -2.5,
                // centering columns 0 to 5 on x 0. y -2 lowers the map plane, and z moves it by
                // half a tile.
                frame.getglobal("gl").invoke("glTranslatef", new PyObject[] {
                frame.getglobal("math").__getattr__("floor").__call__(frame.getglobal("game").__getattr__("map_width")._sub(ONE)._div(TWO_F))._add(HALF).__neg__(), 
                TWO_F.__neg__(), 
                HALF._mul(frame.getglobal("TILE_Z"))});
                frame.getglobal("draw_map").__call__();
            }
            finally {
                frame.getglobal("gl").invoke("glPopMatrix");
            }
            frame.getglobal("gl").invoke("glPushMatrix");
            try {
                // Ball center at (ball_x, -2 + ball_radius + ball_y, -ball_z*TILE_Z), i.e.
                // ball_radius above the map plane when ball_y is 0, and in step with the row depth
                // used by draw_map.
                frame.getglobal("gl").invoke("glTranslatef", new PyObject[] {
                frame.getglobal("game").__getattr__("ball_x"), 
                TWO_F.__neg__()._add(frame.getglobal("game").__getattr__("ball_radius"))._add(frame.getglobal("game").__getattr__("ball_y")), 
                frame.getglobal("game").__getattr__("ball_z").__neg__()._mul(frame.getglobal("TILE_Z"))});
                // Uniform scale by ball_radius, so gl_draw_ball.draw is sized by the radius.
                frame.getglobal("gl").invoke("glScalef", new PyObject[] {
                frame.getglobal("game").__getattr__("ball_radius"), 
                frame.getglobal("game").__getattr__("ball_radius"), 
                frame.getglobal("game").__getattr__("ball_radius")});
                // Rotates -ball_x_rotate degrees about the x axis to show rolling.
                frame.getglobal("gl").invoke("glRotatef", new PyObject[] {
                frame.getglobal("game").__getattr__("ball_x_rotate").__neg__(), 
                ONE_F, 
                ZERO_F, 
                ZERO_F});
                frame.getglobal("gl_draw_ball").__getattr__("draw").__call__();
            }
            finally {
                frame.getglobal("gl").invoke("glPopMatrix");
            }
            return Py.None;
        }

        private static PyObject reshape$3(PyFrame frame) {
            // A height of 0 becomes 1, so the aspect division below never divides by zero.
            if (frame.getlocal(1)._eq(ZERO).__nonzero__()) {
                frame.setlocal(1, ONE);
            }
            frame.getglobal("gl").invoke("glViewport", new PyObject[] {ZERO, ZERO, frame.getlocal(0), frame.getlocal(1)});
            frame.getglobal("gl").invoke("glMatrixMode", frame.getglobal("gl").__getattr__("GL_PROJECTION"));
            frame.getglobal("gl").invoke("glLoadIdentity");
            // Scale (2.3, 2.3, 1) and a 0.5 y shift are loaded before gluPerspective multiplies
            // in, so they apply after the perspective transform in clip space. Example: 640x480
            // gives aspect 1.333.
            frame.getglobal("gl").invoke("glScalef", new PyObject[] {SCALE, SCALE, ONE_F});
            frame.getglobal("gl").invoke("glTranslatef", new PyObject[] {ZERO_F, HALF, ZERO_F});
            frame.getglobal("glu").invoke("gluPerspective", new PyObject[] {
            FOV_Y, 
            frame.getglobal("float").__call__(frame.getlocal(0))._div(frame.getglobal("float").__call__(frame.getlocal(1))), 
            ONE_F, 
            FAR_PLANE});
            // Returns to modelview so draw's glLoadIdentity resets the camera and not the
            // projection.
            frame.getglobal("gl").invoke("glMatrixMode", frame.getglobal("gl").__getattr__("GL_MODELVIEW"));
            return Py.None;
        }

        private static PyObject init$4(PyFrame frame) {
            // These globals are read by draw, draw_map and reshape on every call.
            frame.setglobal("gl", frame.getlocal(0));
            frame.setglobal("glu", frame.getlocal(1));
            frame.setglobal("game", frame.getlocal(2));
            // White clear color and a clear depth of 1.0, used with GL_LESS so nearer fragments
            // win.
            frame.getglobal("gl").invoke("glClearColor", new PyObject[] {ONE_F, ONE_F, ONE_F, ZERO_F});
            frame.getglobal("gl").invoke("glClearDepth", ONE_F);
            frame.getglobal("gl").invoke("glDepthFunc", frame.getglobal("gl").__getattr__("GL_LESS"));
            frame.getglobal("gl").invoke("glEnable", frame.getglobal("gl").__getattr__("GL_DEPTH_TEST"));
            frame.getglobal("gl").invoke("glShadeModel", frame.getglobal("gl").__getattr__("GL_SMOOTH"));
            frame.getglobal("gl").invoke("glEnable", frame.getglobal("gl").__getattr__("GL_CULL_FACE"));
            // The ball module receives the same gl object for its own setup.
            frame.getglobal("gl_draw_ball").__getattr__("init").__call__(frame.getglobal("gl"));
            return Py.None;
        }

        private static PyObject main$5(PyFrame frame) {
            frame.setglobal("__file__", SOURCE_FILE);
            frame.setlocal("math", imp.importOne("math", frame));
            frame.setlocal("gl_draw_ball", imp.importOne("gl_draw_ball", frame));
            // DEG_TO_RAD_FACTOR = 2*pi/360, about 0.01745.
            frame.setlocal("DEG_TO_RAD_FACTOR", TWO._mul(frame.getname("math").__getattr__("pi"))._div(FULL_CIRCLE_DEGREES));
            // TILE_Z = 4.0 is the depth of one map row; draw and draw_map read it as a global at
            // call time.
            frame.setlocal("TILE_Z", TILE_Z_DEFAULT);
            // Each function gets no defaults and the module globals, which is how it later finds
            // gl, game and TILE_Z.
            frame.setlocal("draw_map", new PyFunction(frame.f_globals, new PyObject[] {}, drawMapCode));
            frame.setlocal("draw", new PyFunction(frame.f_globals, new PyObject[] {}, drawCode));
            frame.setlocal("reshape", new PyFunction(frame.f_globals, new PyObject[] {}, reshapeCode));
            frame.setlocal("init", new PyFunction(frame.f_globals, new PyObject[] {}, initCode));
            return Py.None;
        }

    }
}
