/*
 * Runs a Python module through the Jython runtime that draws a sphere with OpenGL, either as a
 * subdivided icosahedron or as a latitude/longitude grid of quads. The module body (main) puts the
 * helper functions and the SLICES, STACKS and STACK_COLOURS settings into the module dict. init
 * takes a GL object, keeps it as the global gl, and records the parametric ball into a display
 * list whose id is kept in _ball_list; draw replays that list. Each Python-level function is a
 * PyCode whose index routes calls back into call_function, which dispatches to the matching static
 * method. init must run before draw, since draw reads globals that init creates.
 */
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.imp;

/**
 * moduleDictInit runs the module body into a dict supplied by the runtime, and main launches the
 * same body as a program.
 */
public class gl_draw_ball {
    /**
     * Read as alternating keys and values; the one pair maps the builtin exceptions module to the
     * org.python.core.exceptions class.
     */
    static String[] MAIN_PROPERTIES = {"python.modules.builtin", "exceptions:org.python.core.exceptions"};
    static String[] PROXY_PROPERTIES = {"python.options.showJavaExceptions", "true", "python.modules.builtin", "exceptions:org.python.core.exceptions"};
    /**
     * Package names alternate with null entries; the array is handed to Py.runMain unchanged.
     */
    static String[] PACKAGES = {"java.awt.image", null, "jgl", null, "java.lang", null, "java.applet", null, "java.awt.event", null, "java.net", null};

    public static void moduleDictInit(PyObject dict) {
        // __name__ is set before the body runs, so code in the body sees its module name.
        dict.__setitem__("__name__", new PyString("gl_draw_ball"));
        // Passing dict as both globals and locals makes every setlocal in main land in dict, where
        // the function bodies later find those names through getglobal.
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }

    public static void main(String[] args) throws Exception {
        // One extra slot so that the module name comes first, ahead of the command-line arguments;
        // with no arguments entries is just {"gl_draw_ball"}.
        String[] entries = new String[args.length + 1];
        entries[0] = "gl_draw_ball";
        System.arraycopy(args, 0, entries,  1, args.length);
        Py.runMain(_PyInner.class, entries, PACKAGES, MAIN_PROPERTIES, "", new String[] {"MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw"});
    }

    /**
     * Holds one static method per Python function and the code objects that point at them; the int
     * passed to each Py.newCode is the case that call_function uses to reach that body.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable {
        /**
         * Shared boxed constants, created once by initConstants and reused by every call to the
         * function bodies.
         */
        private static PyObject ZERO;
        private static PyObject ONE;
        private static PyObject TWO;
        private static PyObject THREE;
        /**
         * The pair x = 0.5257…, z = 0.8506… gives x² + z² ≈ 0.2764 + 0.7236 = 1, so each
         * icosahedron vertex built from them lies on the unit sphere.
         */
        private static PyObject ICOSA_X;
        private static PyObject ICOSA_Z;
        private static PyObject ZERO_F;
        private static PyObject FOUR;
        private static PyObject NINE;
        private static PyObject FIVE;
        private static PyObject EIGHT;
        private static PyObject TEN;
        private static PyObject SEVEN;
        private static PyObject SIX;
        private static PyObject ELEVEN;
        private static PyObject ONE_F;
        private static PyObject TWELVE;
        private static PyObject ANGLE_90;
        private static PyObject FILE_NAME;
        /**
         * Single instance that every code object routes through; its call_function picks the body
         * by index.
         */
        private static PyFunctionTable funcTable;
        /**
         * Code objects for the Python functions; each stays null until initConstants runs.
         */
        private static PyCode NORMALIZE_CODE;
        private static PyCode DRAWTRIANGLE_CODE;
        private static PyCode SUBDIVIDE_CODE;
        private static PyCode IIF_CODE;
        private static PyCode DRAW_BALL_TRIANGLES_CODE;
        private static PyCode PARM_VERTEX_CODE;
        private static PyCode DRAW_BALL_PARAMETRIC_CODE;
        private static PyCode INIT_CODE;
        private static PyCode DRAW_CODE;
        private static PyCode MAIN_CODE;

        /**
         * Filled lazily by getMain on first use; the function bodies can only be reached through
         * code objects created here, so nothing runs before getMain has been called once.
         */
        private static void initConstants() {
            ZERO = Py.newInteger(0);
            ONE = Py.newInteger(1);
            TWO = Py.newInteger(2);
            THREE = Py.newInteger(3);
            ICOSA_X = Py.newFloat(0.5257311121191336);
            ICOSA_Z = Py.newFloat(0.8506508083520399);
            ZERO_F = Py.newFloat(0.0);
            FOUR = Py.newInteger(4);
            NINE = Py.newInteger(9);
            FIVE = Py.newInteger(5);
            EIGHT = Py.newInteger(8);
            TEN = Py.newInteger(10);
            SEVEN = Py.newInteger(7);
            SIX = Py.newInteger(6);
            ELEVEN = Py.newInteger(11);
            ONE_F = Py.newFloat(1.0);
            TWELVE = Py.newInteger(12);
            ANGLE_90 = Py.newFloat(90.0);
            // Value that the module body stores as __file__.
            FILE_NAME = Py.newString("/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py");
            funcTable = new _PyInner();
            // The first argument is the count of positional parameters, and the name array lists
            // every local in slot order, so here getlocal(0) is v and getlocal(1) is d.
            NORMALIZE_CODE = Py.newCode(1, new String[]{"v", "d"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_normalize", false, false, funcTable, 0, null, null, 0, 1);
            DRAWTRIANGLE_CODE = Py.newCode(3, new String[]{"v1", "v2", "v3"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_drawtriangle", false, false, funcTable, 1, null, null, 0, 1);
            // With three parameters, the remaining names become plain locals: slot 3 is v12, slot
            // 4 is v31, slot 5 is v23 and slot 6 is the loop variable i. This is why v23 uses slot
            // 5 and v31 uses slot 4 below.
            SUBDIVIDE_CODE = Py.newCode(3, new String[]{"v1", "v2", "v3", "v12", "v31", "v23", "i"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_subdivide", false, false, funcTable, 2, null, null, 0, 1);
            IIF_CODE = Py.newCode(3, new String[]{"b", "t", "f"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "iif", false, false, funcTable, 3, null, null, 0, 1);
            // No parameters; the slots are tindices 0, vdata 1, z 2, x 3 and i 4.
            DRAW_BALL_TRIANGLES_CODE = Py.newCode(0, new String[]{"tindices", "vdata", "z", "x", "i"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_draw_ball_triangles", false, false, funcTable, 4, null, null, 0, 1);
            PARM_VERTEX_CODE = Py.newCode(2, new String[]{"a", "b"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_parm_vertex", false, false, funcTable, 5, null, null, 0, 1);
            // Slots: slice 0, stack 1, b1 2, b0 3, a1 4, a0 5.
            DRAW_BALL_PARAMETRIC_CODE = Py.newCode(0, new String[]{"slice", "stack", "b1", "b0", "a1", "a0"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "_draw_ball_parametric", false, false, funcTable, 6, null, null, 0, 1);
            INIT_CODE = Py.newCode(1, new String[]{"gl_"}, "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "init", false, false, funcTable, 7, null, null, 0, 1);
            DRAW_CODE = Py.newCode(0, new String[0], "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "draw", false, false, funcTable, 8, null, null, 0, 1);
            // MAIN_CODE is assigned last, so getMain's null check sees initialisation as finished
            // only after every other field is set.
            MAIN_CODE = Py.newCode(0, new String[0], "/mnt/workhost/devuser/src/babal/src/gl_draw_ball.py", "main", false, false, funcTable, 9, null, null, 0, 0);
        }

        public PyCode getMain() {
            // Null means initConstants has not run yet.
            if (MAIN_CODE == null) {
                initConstants();
            }
            return MAIN_CODE;
        }

        /**
         * Called by the runtime with the index stored in the code object and a frame that holds
         * the arguments in its locals.
         */
        public PyObject call_function(final int index, final PyFrame frame) {
            switch (index) {
                case 0:
                    return normalize(frame);
                case 1:
                    return drawtriangle(frame);
                case 2:
                    return subdivide(frame);
                case 3:
                    return iif(frame);
                case 4:
                    return drawBallTriangles(frame);
                case 5:
                    return parmVertex(frame);
                case 6:
                    return drawBallParametric(frame);
                case 7:
                    return init(frame);
                case 8:
                    return draw(frame);
                case 9:
                    return main(frame);
                // Only indexes 0 to 9 exist; any other index yields null.
                default:
                    return null;
            }
        }

        /**
         * Scales the three-element list v in place to unit length. For example, [3.0, 0.0, 4.0]
         * gives d = 5.0 and becomes [0.6, 0.0, 0.8]. A zero vector makes d zero, and the division
         * then raises.
         */
        private static PyObject normalize(final PyFrame frame) {
            // d = math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2])
            frame.setlocal(1, frame.getglobal("math").__getattr__("sqrt").__call__(frame.getlocal(0).__getitem__(ZERO)._mul(frame.getlocal(0).__getitem__(ZERO))._add(frame.getlocal(0).__getitem__(ONE)._mul(frame.getlocal(0).__getitem__(ONE)))._add(frame.getlocal(0).__getitem__(TWO)._mul(frame.getlocal(0).__getitem__(TWO)))));
            // v[0] /= d
            frame.getlocal(0).__setitem__(ZERO, frame.getlocal(0).__getitem__(ZERO).__idiv__(frame.getlocal(1)));
            // v[1] /= d
            frame.getlocal(0).__setitem__(ONE, frame.getlocal(0).__getitem__(ONE).__idiv__(frame.getlocal(1)));
            // v[2] /= d
            frame.getlocal(0).__setitem__(TWO, frame.getlocal(0).__getitem__(TWO).__idiv__(frame.getlocal(1)));
            // Callers rely on the change made to v, not on this return value.
            return Py.None;
        }

        /**
         * Emits three vertices, each preceded by a normal equal to its position. That normal
         * points outward only because every vertex passed in lies on the unit sphere. No glBegin
         * is issued here, so it must run inside an open GL_TRIANGLES block.
         */
        private static PyObject drawtriangle(final PyFrame frame) {
            // gl.glNormal3fv(v1)
            frame.getglobal("gl").invoke("glNormal3fv", frame.getlocal(0));
            // gl.glVertex3fv(v1)
            frame.getglobal("gl").invoke("glVertex3fv", frame.getlocal(0));
            // gl.glNormal3fv(v2)
            frame.getglobal("gl").invoke("glNormal3fv", frame.getlocal(1));
            // gl.glVertex3fv(v2)
            frame.getglobal("gl").invoke("glVertex3fv", frame.getlocal(1));
            // gl.glNormal3fv(v3)
            frame.getglobal("gl").invoke("glNormal3fv", frame.getlocal(2));
            // gl.glVertex3fv(v3)
            frame.getglobal("gl").invoke("glVertex3fv", frame.getlocal(2));
            return Py.None;
        }

        /**
         * Splits one spherical triangle into four, once. Each edge midpoint is the sum of the
         * edge's two end vertices, pushed out to the unit sphere by _normalize, so the sum never
         * needs halving. The three corner triangles and the middle one keep the same rotational
         * order as v1, v2, v3.
         */
        private static PyObject subdivide(PyFrame frame) {
            // p holds each value produced by range in turn.
            PyObject p = null;

            // v12 = [0, 0, 0]
            frame.setlocal(3, new PyList(new PyObject[] {ZERO, ZERO, ZERO}));
            // v23 = [0, 0, 0]
            frame.setlocal(5, new PyList(new PyObject[] {ZERO, ZERO, ZERO}));
            // v31 = [0, 0, 0]
            frame.setlocal(4, new PyList(new PyObject[] {ZERO, ZERO, ZERO}));
            // for i in range(0, 3):
            PyObject items = frame.getglobal("range").__call__(ZERO, THREE);
            // __finditem__ returns null past the end of the sequence, which ends the loop; here
            // the loop runs for i = 0, 1, 2.
            int index = 0;
            while ((p = items.__finditem__(index++)) != null) {
                // The loop value goes into slot 6 (i) before it is used as a list index.
                frame.setlocal(6, p);
                // v12[i] = v1[i] + v2[i]
                frame.getlocal(3).__setitem__(frame.getlocal(6), frame.getlocal(0).__getitem__(frame.getlocal(6))._add(frame.getlocal(1).__getitem__(frame.getlocal(6))));
                // v23[i] = v2[i] + v3[i]
                frame.getlocal(5).__setitem__(frame.getlocal(6), frame.getlocal(1).__getitem__(frame.getlocal(6))._add(frame.getlocal(2).__getitem__(frame.getlocal(6))));
                // v31[i] = v3[i] + v1[i]
                frame.getlocal(4).__setitem__(frame.getlocal(6), frame.getlocal(2).__getitem__(frame.getlocal(6))._add(frame.getlocal(0).__getitem__(frame.getlocal(6))));
            }
            // _normalize(v12)
            frame.getglobal("_normalize").__call__(frame.getlocal(3));
            // _normalize(v23)
            frame.getglobal("_normalize").__call__(frame.getlocal(5));
            // _normalize(v31)
            frame.getglobal("_normalize").__call__(frame.getlocal(4));
            // _drawtriangle(v1, v12, v31)
            frame.getglobal("_drawtriangle").__call__(frame.getlocal(0), frame.getlocal(3), frame.getlocal(4));
            // _drawtriangle(v2, v23, v12)
            frame.getglobal("_drawtriangle").__call__(frame.getlocal(1), frame.getlocal(5), frame.getlocal(3));
            // _drawtriangle(v3, v31, v23)
            frame.getglobal("_drawtriangle").__call__(frame.getlocal(2), frame.getlocal(4), frame.getlocal(5));
            // _drawtriangle(v12, v23, v31)
            frame.getglobal("_drawtriangle").__call__(frame.getlocal(3), frame.getlocal(5), frame.getlocal(4));
            // The midpoint lists are not returned; the only output is the GL calls.
            return Py.None;
        }

        /**
         * Returns t when b is truthy and f otherwise; unlike a conditional expression, both t and
         * f have already been evaluated by the caller.
         */
        private static PyObject iif(PyFrame frame) {
            // if b: return t
            if (frame.getlocal(0).__nonzero__()) {
                return frame.getlocal(1);
            }
            // else: return f
            return frame.getlocal(2);
        }

        /**
         * Draws the ball as the 20 icosahedron faces, each subdivided once, giving 80 triangles
         * inside a single GL_TRIANGLES block.
         */
        private static PyObject drawBallTriangles(PyFrame frame) {
            PyObject p = null;

            // x = 0.5257311121191336
            frame.setlocal(3, ICOSA_X);
            // z = 0.8506508083520399
            frame.setlocal(2, ICOSA_Z);
            // vdata: the 12 vertices of an icosahedron
            frame.setlocal(1, new PyList(new PyObject[] {new PyList(new PyObject[] {frame.getlocal(3).__neg__(), ZERO_F, frame.getlocal(2)}), new PyList(new PyObject[] {frame.getlocal(3), ZERO_F, frame.getlocal(2)}), new PyList(new PyObject[] {frame.getlocal(3).__neg__(), ZERO_F, frame.getlocal(2).__neg__()}), new PyList(new PyObject[] {frame.getlocal(3), ZERO_F, frame.getlocal(2).__neg__()}), new PyList(new PyObject[] {ZERO_F, frame.getlocal(2), frame.getlocal(3)}), new PyList(new PyObject[] {ZERO_F, frame.getlocal(2), frame.getlocal(3).__neg__()}), new PyList(new PyObject[] {ZERO_F, frame.getlocal(2).__neg__(), frame.getlocal(3)}), new PyList(new PyObject[] {ZERO_F, frame.getlocal(2).__neg__(), frame.getlocal(3).__neg__()}), new PyList(new PyObject[] {frame.getlocal(2), frame.getlocal(3), ZERO_F}), new PyList(new PyObject[] {frame.getlocal(2).__neg__(), frame.getlocal(3), ZERO_F}), new PyList(new PyObject[] {frame.getlocal(2), frame.getlocal(3).__neg__(), ZERO_F}), new PyList(new PyObject[] {frame.getlocal(2).__neg__(), frame.getlocal(3).__neg__(), ZERO_F})}));
            // tindices: the 20 faces as triples of vertex indices
            frame.setlocal(0, new PyList(new PyObject[] {new PyList(new PyObject[] {ZERO, FOUR, ONE}), new PyList(new PyObject[] {ZERO, NINE, FOUR}), new PyList(new PyObject[] {NINE, FIVE, FOUR}), new PyList(new PyObject[] {FOUR, FIVE, EIGHT}), new PyList(new PyObject[] {FOUR, EIGHT, ONE}), new PyList(new PyObject[] {EIGHT, TEN, ONE}), new PyList(new PyObject[] {EIGHT, THREE, TEN}), new PyList(new PyObject[] {FIVE, THREE, EIGHT}), new PyList(new PyObject[] {FIVE, TWO, THREE}), new PyList(new PyObject[] {TWO, SEVEN, THREE}), new PyList(new PyObject[] {SEVEN, TEN, THREE}), new PyList(new PyObject[] {SEVEN, SIX, TEN}), new PyList(new PyObject[] {SEVEN, ELEVEN, SIX}), new PyList(new PyObject[] {ELEVEN, ZERO, SIX}), new PyList(new PyObject[] {ZERO, ONE, SIX}), new PyList(new PyObject[] {SIX, ONE, TEN}), new PyList(new PyObject[] {NINE, ZERO, ELEVEN}), new PyList(new PyObject[] {NINE, ELEVEN, TWO}), new PyList(new PyObject[] {NINE, TWO, FIVE}), new PyList(new PyObject[] {SEVEN, TWO, ELEVEN})}));
            // gl.glBegin(gl.GL_TRIANGLES)
            frame.getglobal("gl").invoke("glBegin", frame.getglobal("gl").__getattr__("GL_TRIANGLES"));
            // The finally makes glEnd run even when a call in the loop raises, so GL is not left
            // inside glBegin.
            try {
                // for i in range(0, len(tindices)):
                PyObject items = frame.getglobal("range").__call__(ZERO, frame.getglobal("len").__call__(frame.getlocal(0)));
                int index = 0;
                // Each pass takes the next face. Its vertices are passed to _subdivide in reverse
                // of their order in tindices, index 2 first, so the triangles come out with the
                // opposite winding to the stored triples.
                while ((p = items.__finditem__(index++)) != null) {
                    // i runs from 0 to 19. Its low three bits pick red, green and blue: face 5
                    // (binary 101) gets (1.0, 0.0, 1.0) and face 0 is black, while faces 8 to 15
                    // repeat the colours of faces 0 to 7.
                    frame.setlocal(4, p);
                    // gl.glColor3f(iif(i & 1, 1.0, 0.0), iif(i & 2, 1.0, 0.0), iif(i & 4, 1.0, 0.0))
                    frame.getglobal("gl").invoke("glColor3f", new PyObject[] {frame.getglobal("iif").__call__(frame.getlocal(4)._and(ONE), ONE_F, ZERO_F), frame.getglobal("iif").__call__(frame.getlocal(4)._and(TWO), ONE_F, ZERO_F), frame.getglobal("iif").__call__(frame.getlocal(4)._and(FOUR), ONE_F, ZERO_F)});
                    // _subdivide(vdata[tindices[i][2]], vdata[tindices[i][1]], vdata[tindices[i][0]])
                    frame.getglobal("_subdivide").__call__(frame.getlocal(1).__getitem__(frame.getlocal(0).__getitem__(frame.getlocal(4)).__getitem__(TWO)), frame.getlocal(1).__getitem__(frame.getlocal(0).__getitem__(frame.getlocal(4)).__getitem__(ONE)), frame.getlocal(1).__getitem__(frame.getlocal(0).__getitem__(frame.getlocal(4)).__getitem__(ZERO)));
                }
            } finally {
                // gl.glEnd()
                frame.getglobal("gl").invoke("glEnd");
            }
            return Py.None;
        }

        /**
         * Maps azimuth a and polar angle b onto the unit sphere as (cos a·sin b, sin a·sin b, cos
         * b). For a = b = π/2 that is about (0, 1, 0), and b = 0 gives the pole (0, 0, 1) for any
         * a. No normal is set here.
         */
        private static PyObject parmVertex(PyFrame frame) {
            // gl.glVertex3f(math.cos(a)*math.sin(b), math.sin(a)*math.sin(b), math.cos(b))
            frame.getglobal("gl").invoke("glVertex3f", new PyObject[] {frame.getglobal("math").__getattr__("cos").__call__(frame.getlocal(0))._mul(frame.getglobal("math").__getattr__("sin").__call__(frame.getlocal(1))), frame.getglobal("math").__getattr__("sin").__call__(frame.getlocal(0))._mul(frame.getglobal("math").__getattr__("sin").__call__(frame.getlocal(1))), frame.getglobal("math").__getattr__("cos").__call__(frame.getlocal(1))});
            return Py.None;
        }

        /**
         * Draws the sphere as SLICES × STACKS quads; with 10 and 12 that is 120 quads and 480
         * vertices. glRotatef comes before glBegin because matrix changes are not accepted inside
         * a begin/end block. When recorded in a display list, the rotation is applied again on
         * every replay and adds to the caller's current matrix.
         */
        private static PyObject drawBallParametric(PyFrame frame) {
            PyObject p = null;

            // gl.glRotatef(90.0, 0.0, 1.0, 0.0)
            frame.getglobal("gl").invoke("glRotatef", new PyObject[] {ANGLE_90, ZERO_F, ONE_F, ZERO_F});
            // gl.glBegin(gl.GL_QUADS)
            frame.getglobal("gl").invoke("glBegin", frame.getglobal("gl").__getattr__("GL_QUADS"));
            // The finally closes the quad block even if a lookup such as SLICES, STACKS or
            // STACK_COLOURS fails.
            try {
                // for slice in range(0, SLICES):
                PyObject slices = frame.getglobal("range").__call__(ZERO, frame.getglobal("SLICES"));
                int sliceIndex = 0;
                // Each slice bounds a band of polar angle from b0 to b1. With SLICES = 10, slice 0
                // covers b from 0 to π/10 (about 0.314), and slice 9 ends at π.
                while ((p = slices.__finditem__(sliceIndex++)) != null) {
                    frame.setlocal(0, p);
                    // b0 = slice * math.pi / float(SLICES)
                    frame.setlocal(3, frame.getlocal(0)._mul(frame.getglobal("math").__getattr__("pi"))._div(frame.getglobal("float").__call__(frame.getglobal("SLICES"))));
                    // b1 = (slice + 1) * math.pi / float(SLICES)
                    frame.setlocal(2, frame.getlocal(0)._add(ONE)._mul(frame.getglobal("math").__getattr__("pi"))._div(frame.getglobal("float").__call__(frame.getglobal("SLICES"))));
                    // for stack in range(0, STACKS):
                    PyObject stacks = frame.getglobal("range").__call__(ZERO, frame.getglobal("STACKS"));
                    int stackIndex = 0;
                    // Each stack bounds a wedge of azimuth 2π/STACKS wide; for stack 3 with STACKS
                    // = 12, a0 = π/2 and a1 = 2π/3. The colour index stack / 4 is integer
                    // division, so stacks 0–3 are red, 4–7 green and 8–11 blue. STACK_COLOURS
                    // needs at least STACKS/4 entries, rounded up.
                    while ((p = stacks.__finditem__(stackIndex++)) != null) {
                        // The four _parm_vertex calls walk (a0,b0), (a0,b1), (a1,b1), (a1,b0)
                        // around one quad, so every quad keeps the same winding.
                        frame.setlocal(1, p);
                        // gl.glColor3fv(STACK_COLOURS[stack / 4])
                        frame.getglobal("gl").invoke("glColor3fv", frame.getglobal("STACK_COLOURS").__getitem__(frame.getlocal(1)._div(FOUR)));
                        // a0 = stack * 2 * math.pi / float(STACKS)
                        frame.setlocal(5, frame.getlocal(1)._mul(TWO)._mul(frame.getglobal("math").__getattr__("pi"))._div(frame.getglobal("float").__call__(frame.getglobal("STACKS"))));
                        // a1 = (stack + 1) * 2 * math.pi / float(STACKS)
                        frame.setlocal(4, frame.getlocal(1)._add(ONE)._mul(TWO)._mul(frame.getglobal("math").__getattr__("pi"))._div(frame.getglobal("float").__call__(frame.getglobal("STACKS"))));
                        // _parm_vertex(a0, b0)
                        frame.getglobal("_parm_vertex").__call__(frame.getlocal(5), frame.getlocal(3));
                        // _parm_vertex(a0, b1)
                        frame.getglobal("_parm_vertex").__call__(frame.getlocal(5), frame.getlocal(2));
                        // _parm_vertex(a1, b1)
                        frame.getglobal("_parm_vertex").__call__(frame.getlocal(4), frame.getlocal(2));
                        // _parm_vertex(a1, b0)
                        frame.getglobal("_parm_vertex").__call__(frame.getlocal(4), frame.getlocal(3));
                    }
                }
            } finally {
                // gl.glEnd()
                frame.getglobal("gl").invoke("glEnd");
            }
            // Any drawing done here goes into whatever display list is open at the time.
            return Py.None;
        }

        /**
         * Stores the GL object passed in as the module global gl, which every drawing helper looks
         * up. It then allocates one display-list id and records the parametric ball into it with
         * GL_COMPILE, so nothing is drawn at this point. Calling init again allocates a new list
         * and overwrites _ball_list.
         */
        private static PyObject init(PyFrame frame) {
            // global gl; gl = gl_
            frame.setglobal("gl", frame.getlocal(0));
            // global _ball_list
            // _ball_list = gl.glGenLists(1)
            frame.setglobal("_ball_list", frame.getglobal("gl").invoke("glGenLists", ONE));
            // gl.glNewList(_ball_list, gl.GL_COMPILE)
            frame.getglobal("gl").invoke("glNewList", frame.getglobal("_ball_list"), frame.getglobal("gl").__getattr__("GL_COMPILE"));
            // The finally pairs glNewList with glEndList even if drawing fails, so later GL calls
            // are not captured into the list.
            try {
                // _draw_ball_parametric()
                frame.getglobal("_draw_ball_parametric").__call__();
            } finally {
                // gl.glEndList()
                frame.getglobal("gl").invoke("glEndList");
            }
            return Py.None;
        }

        /**
         * Replays the list built by init. Before init has run, gl and _ball_list do not exist, and
         * the global lookup raises NameError.
         */
        private static PyObject draw(PyFrame frame) {
            // gl.glCallList(_ball_list)
            frame.getglobal("gl").invoke("glCallList", frame.getglobal("_ball_list"));
            return Py.None;
        }

        /**
         * Because this body runs with the module dict as both globals and locals, each setlocal
         * here creates a module-level name. It only defines functions and settings; gl stays unset
         * until init is called.
         */
        private static PyObject main(PyFrame frame) {
            // __file__ = FILE_NAME
            frame.setglobal("__file__", FILE_NAME);
            // import math
            frame.setlocal("math", imp.importOne("math", frame));
            // def _normalize(v):
            // Each function is bound to f_globals so that its global lookups see this module's
            // dict.
            frame.setlocal("_normalize", new PyFunction(frame.f_globals, new PyObject[0], NORMALIZE_CODE));
            // def _drawtriangle(v1, v2, v3):
            frame.setlocal("_drawtriangle", new PyFunction(frame.f_globals, new PyObject[0], DRAWTRIANGLE_CODE));
            // def _subdivide(v1, v2, v3):
            frame.setlocal("_subdivide", new PyFunction(frame.f_globals, new PyObject[0], SUBDIVIDE_CODE));
            // def iif(b, t, f):
            frame.setlocal("iif", new PyFunction(frame.f_globals, new PyObject[0], IIF_CODE));
            // def _draw_ball_triangles():
            frame.setlocal("_draw_ball_triangles", new PyFunction(frame.f_globals, new PyObject[0], DRAW_BALL_TRIANGLES_CODE));
            // SLICES = 10
            frame.setlocal("SLICES", TEN);
            // STACKS = 12
            frame.setlocal("STACKS", TWELVE);
            // STACK_COLOURS = [[1.0, 0.0, 0.0], [0.0, 1.0, 0.0], [0.0, 0.0, 1.0]]
            frame.setlocal("STACK_COLOURS", new PyList(new PyObject[] {new PyList(new PyObject[] {ONE_F, ZERO_F, ZERO_F}), new PyList(new PyObject[] {ZERO_F, ONE_F, ZERO_F}), new PyList(new PyObject[] {ZERO_F, ZERO_F, ONE_F})}));
            // def _parm_vertex(a, b):
            frame.setlocal("_parm_vertex", new PyFunction(frame.f_globals, new PyObject[0], PARM_VERTEX_CODE));
            // def _draw_ball_parametric():
            frame.setlocal("_draw_ball_parametric", new PyFunction(frame.f_globals, new PyObject[0], DRAW_BALL_PARAMETRIC_CODE));
            // def init(gl_):
            frame.setlocal("init", new PyFunction(frame.f_globals, new PyObject[0], INIT_CODE));
            // def draw():
            frame.setlocal("draw", new PyFunction(frame.f_globals, new PyObject[0], DRAW_CODE));
            // At import, nothing runs beyond these definitions and the math import.
            return Py.None;
        }
    }
}
