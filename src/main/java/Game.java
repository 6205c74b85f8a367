/*
 * Runs a ball-rolling game model as a Jython module: the module body builds a Python class Game
 * whose instances load a bit-packed grid map, move a ball along x, y and z through three
 * MotionPhysics objects, and put it back on the track when it leaves solid ground. _PyInner keeps
 * every constant and code object in static fields, built once by initConstants, and call_function
 * turns each code object's numeric id into a call to the static method holding that function's
 * body. The module body stores imports and tuning constants as module globals, which the methods
 * later read with getglobal. On each instance, update advances a game clock by measured wall-clock
 * time, calls _move_ball, then _detect_crash and, on a crash, _handle_crash, while the begin_ and
 * end_ key handlers change the motion accelerations between updates. The Java main runs the module
 * as a script, and moduleDictInit runs it into a given dictionary.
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
import org.python.core.PyTuple;
import org.python.core.imp;

/**
 * Holds the interpreter settings and the two Java entry points; all Python-level behaviour lives
 * in the nested _PyInner.
 */
public class Game {
    /**
     * Alternating property names and values, handed to Py.runMain by the Java main below.
     */
    static String[] mainProperties = {"python.modules.builtin","exceptions:org.python.core.exceptions"};
    static String[] proxyProperties = {"python.options.showJavaExceptions","true","python.modules.builtin","exceptions:org.python.core.exceptions"};
    /**
     * Pairs of package name and null, passed to Py.runMain as the package list.
     */
    static String[] packages = {"java.awt.image",null,"jgl",null,"java.lang",null,"java.applet",null,"java.awt.event",null,"java.net",null};
    /**
     * One instance of this class is the function table for every code object built in
     * initConstants, so call_function on it is the single entry point through which the
     * interpreter runs each Python function body defined here.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable {
        /**
         * Boxed Python constants shared by all calls; they are created once in initConstants and
         * must never be mutated, since every method reuses the same objects.
         */
        private static PyObject f$0;
        private static PyObject f$1;
        private static PyObject f$2;
        private static PyObject f$3;
        private static PyObject f$4;
        private static PyObject f$5;
        private static PyObject f$6;
        private static PyObject i$7;
        private static PyObject f$8;
        private static PyObject i$9;
        private static PyObject s$10;
        private static PyObject i$11;
        private static PyObject i$12;
        private static PyObject i$13;
        private static PyObject f$14;
        private static PyObject i$15;
        private static PyObject s$17;
        private static PyObject s$18;
        private static PyObject s$19;
        /**
         * The _PyInner instance that every code object refers to; it must exist before any
         * Py.newCode call uses it.
         */
        private static PyFunctionTable funcTable;
        /**
         * Code objects, one per Python function; each carries the id that call_function switches
         * on, so the field, its id and its case must stay in step.
         */
        private static PyCode x_v_zero_cb$20;
        private static PyCode y_d_zero_cb$21;
        private static PyCode z_v_zero_cb$22;
        private static PyCode status_callback$23;
        private static PyCode __init__$24;
        private static PyCode reset_timer$25;
        private static PyCode _load_map$26;
        private static PyCode _move_ball$27;
        private static PyCode _get_ball_col_idx$28;
        private static PyCode _get_ball_row_idx$29;
        private static PyCode _col_idx_to_ball_x$30;
        private static PyCode _row_idx_to_ball_z$31;
        private static PyCode _detect_crash$32;
        private static PyCode _find_initial_row_ball_x_z$33;
        private static PyCode _handle_crash$34;
        private static PyCode update$35;
        private static PyCode begin_accel$36;
        private static PyCode end_accel$37;
        private static PyCode begin_decel$38;
        private static PyCode end_decel$39;
        private static PyCode begin_left$40;
        private static PyCode end_left$41;
        private static PyCode begin_right$42;
        private static PyCode end_right$43;
        private static PyCode begin_jump$44;
        private static PyCode end_jump$45;
        private static PyCode toggle_pause$46;
        private static PyCode Game$47;
        private static PyCode main$48;

        /**
         * Builds every constant and then every code object. In each Py.newCode call the first
         * number is how many leading names are parameters, the name array gives the frame slot of
         * each parameter and local in order (getlocal(0) is the first name), and the number after
         * funcTable is the id dispatched by call_function.
         */
        private static void initConstants() {
            f$0 = Py.newFloat(4.0000000000000000);
            f$1 = Py.newFloat(5.0000000000000000);
            f$2 = Py.newFloat(1.0000000000000000);
            f$3 = Py.newFloat(7.0000000000000000);
            f$4 = Py.newFloat(2.0000000000000000);
            f$5 = Py.newFloat(0.20000000000000001);
            f$6 = Py.newFloat(360.00000000000000);
            i$7 = Py.newInteger(2);
            f$8 = Py.newFloat(0.00000000000000000);
            i$9 = Py.newInteger(0);
            s$10 = Py.newString("data/default.map");
            i$11 = Py.newInteger(18);
            i$12 = Py.newInteger(1);
            i$13 = Py.newInteger(8);
            f$14 = Py.newFloat(0.50000000000000000);
            i$15 = Py.newInteger(64);
            s$17 = Py.newString("FPS: ");
            s$18 = Py.newString("/mnt/share/developer/src/babal/src/Game.py");
            s$19 = Py.newString("rb");
            // Must come before the Py.newCode calls below, since each stores this table and would
            // otherwise capture null.
            funcTable = new _PyInner();
            // Two parameters: slot 0 is self and slot 1 is xm, the x motion object the callback
            // writes to.
            x_v_zero_cb$20 = Py.newCode(2, new String[] {"self", "xm"}, "/mnt/share/developer/src/babal/src/Game.py", "x_v_zero_cb", false, false, funcTable, 0, null, null, 0, 1);
            y_d_zero_cb$21 = Py.newCode(1, new String[] {"ym"}, "/mnt/share/developer/src/babal/src/Game.py", "y_d_zero_cb", false, false, funcTable, 1, null, null, 0, 1);
            z_v_zero_cb$22 = Py.newCode(2, new String[] {"self", "zm"}, "/mnt/share/developer/src/babal/src/Game.py", "z_v_zero_cb", false, false, funcTable, 2, null, null, 0, 1);
            status_callback$23 = Py.newCode(1, new String[] {"status"}, "/mnt/share/developer/src/babal/src/Game.py", "status_callback", false, false, funcTable, 3, null, null, 0, 1);
            // Only self and map_file are parameters; slots 2 to 5 are locals that hold the
            // callback functions built in __init__, which is why __init__ uses setlocal with those
            // numbers.
            __init__$24 = Py.newCode(2, new String[] {"self", "map_file", "z_v_zero_cb", "status_callback", "x_v_zero_cb", "y_d_zero_cb"}, "/mnt/share/developer/src/babal/src/Game.py", "__init__", false, false, funcTable, 4, null, null, 0, 1);
            reset_timer$25 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "reset_timer", false, false, funcTable, 5, null, null, 0, 1);
            // Slot 1 is the map file, 2 the byte just read, 3 its numeric value, 4 the row being
            // built, 5 the list of rows, 6 the bit number and 7 a row counter.
            _load_map$26 = Py.newCode(2, new String[] {"self", "f", "b", "x", "r", "map", "j", "i"}, "/mnt/share/developer/src/babal/src/Game.py", "_load_map", false, false, funcTable, 6, null, null, 0, 1);
            _move_ball$27 = Py.newCode(1, new String[] {"self", "old_z"}, "/mnt/share/developer/src/babal/src/Game.py", "_move_ball", false, false, funcTable, 7, null, null, 0, 1);
            _get_ball_col_idx$28 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "_get_ball_col_idx", false, false, funcTable, 8, null, null, 0, 1);
            _get_ball_row_idx$29 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "_get_ball_row_idx", false, false, funcTable, 9, null, null, 0, 1);
            _col_idx_to_ball_x$30 = Py.newCode(2, new String[] {"self", "col_idx"}, "/mnt/share/developer/src/babal/src/Game.py", "_col_idx_to_ball_x", false, false, funcTable, 10, null, null, 0, 1);
            _row_idx_to_ball_z$31 = Py.newCode(2, new String[] {"self", "row_idx"}, "/mnt/share/developer/src/babal/src/Game.py", "_row_idx_to_ball_z", false, false, funcTable, 11, null, null, 0, 1);
            _detect_crash$32 = Py.newCode(1, new String[] {"self", "col_i", "col", "row_i", "crash"}, "/mnt/share/developer/src/babal/src/Game.py", "_detect_crash", false, false, funcTable, 12, null, null, 0, 1);
            // Slot 1 is the row index being searched, 2 the current cell, 3 the found-start flag,
            // 4 and 5 the run's end and start x, 6 the row and 7 the column index.
            _find_initial_row_ball_x_z$33 = Py.newCode(2, new String[] {"self", "row_idx", "c", "found_start", "end", "start", "row", "i"}, "/mnt/share/developer/src/babal/src/Game.py", "_find_initial_row_ball_x_z", false, false, funcTable, 13, null, null, 0, 1);
            _handle_crash$34 = Py.newCode(1, new String[] {"self", "row_idx"}, "/mnt/share/developer/src/babal/src/Game.py", "_handle_crash", false, false, funcTable, 14, null, null, 0, 1);
            update$35 = Py.newCode(1, new String[] {"self", "elapsed_time", "real_time"}, "/mnt/share/developer/src/babal/src/Game.py", "update", false, false, funcTable, 15, null, null, 0, 1);
            begin_accel$36 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "begin_accel", false, false, funcTable, 16, null, null, 0, 1);
            end_accel$37 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "end_accel", false, false, funcTable, 17, null, null, 0, 1);
            begin_decel$38 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "begin_decel", false, false, funcTable, 18, null, null, 0, 1);
            end_decel$39 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "end_decel", false, false, funcTable, 19, null, null, 0, 1);
            begin_left$40 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "begin_left", false, false, funcTable, 20, null, null, 0, 1);
            end_left$41 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "end_left", false, false, funcTable, 21, null, null, 0, 1);
            begin_right$42 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "begin_right", false, false, funcTable, 22, null, null, 0, 1);
            end_right$43 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "end_right", false, false, funcTable, 23, null, null, 0, 1);
            begin_jump$44 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "begin_jump", false, false, funcTable, 24, null, null, 0, 1);
            end_jump$45 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "end_jump", false, false, funcTable, 25, null, null, 0, 1);
            toggle_pause$46 = Py.newCode(1, new String[] {"self"}, "/mnt/share/developer/src/babal/src/Game.py", "toggle_pause", false, false, funcTable, 26, null, null, 0, 1);
            // The class body and the module body take no parameters; their locals live in a name
            // dictionary, read by name with getname and setlocal(String) instead of numbered
            // slots.
            Game$47 = Py.newCode(0, new String[] {}, "/mnt/share/developer/src/babal/src/Game.py", "Game", false, false, funcTable, 27, null, null, 0, 0);
            main$48 = Py.newCode(0, new String[] {}, "/mnt/share/developer/src/babal/src/Game.py", "main", false, false, funcTable, 28, null, null, 0, 0);
        }

        /**
         * main$48 is the last field assigned in initConstants, so a non-null value means all
         * constants and code objects already exist and the second call skips rebuilding them.
         */
        public PyCode getMain() {
            if (main$48 == null) initConstants();
            return main$48;
        }

        /**
         * Maps the id stored in a code object to the static method holding its body; the cases
         * must match the ids passed to Py.newCode, and an unknown id yields null rather than an
         * exception.
         */
        public PyObject call_function(int func_id, PyFrame frame) {
            switch (func_id) {
                case 0:
                return x_v_zero_cb(frame);
                case 1:
                return y_d_zero_cb(frame);
                case 2:
                return z_v_zero_cb(frame);
                case 3:
                return status_callback(frame);
                case 4:
                return __init__(frame);
                case 5:
                return reset_timer(frame);
                case 6:
                return _load_map(frame);
                case 7:
                return _move_ball(frame);
                case 8:
                return _get_ball_col_idx(frame);
                case 9:
                return _get_ball_row_idx(frame);
                case 10:
                return _col_idx_to_ball_x(frame);
                case 11:
                return _row_idx_to_ball_z(frame);
                case 12:
                return _detect_crash(frame);
                case 13:
                return _find_initial_row_ball_x_z(frame);
                case 14:
                return _handle_crash(frame);
                case 15:
                return update(frame);
                case 16:
                return begin_accel(frame);
                case 17:
                return end_accel(frame);
                case 18:
                return begin_decel(frame);
                case 19:
                return end_decel(frame);
                case 20:
                return begin_left(frame);
                case 21:
                return end_left(frame);
                case 22:
                return begin_right(frame);
                case 23:
                return end_right(frame);
                case 24:
                return begin_jump(frame);
                case 25:
                return end_jump(frame);
                case 26:
                return toggle_pause(frame);
                case 27:
                return Game(frame);
                case 28:
                return main(frame);
                default:
                return null;
            }
        }

        /**
         * Set up in __init__ with self and the x motion as default arguments, so it needs no
         * arguments when called. It replaces the x acceleration with the plain value for the held
         * key: right gives 4.0, left -4.0, neither 0.0. A braking value set by begin_left or
         * begin_right, for example -4.0 * 5.0 = -20.0, is thus dropped for plain -4.0 once the
         * motion object calls this back.
         */
        private static PyObject x_v_zero_cb(PyFrame frame) {
            // Right is tested first, but begin_left and begin_right each clear the other flag, so
            // both are rarely set at once.
            if (frame.getlocal(0).__getattr__("_right_pressed").__nonzero__()) {
                frame.getlocal(1).__setattr__("a", frame.getglobal("_BALL_X_ACCEL"));
            } else if (frame.getlocal(0).__getattr__("_left_pressed").__nonzero__()) {
                frame.getlocal(1).__setattr__("a", frame.getglobal("_BALL_X_ACCEL").__neg__());
            } else {
                frame.getlocal(1).__setattr__("a", f$8);
            }
            // recalc runs after a is changed so the motion object works from the new acceleration.
            frame.getlocal(1).invoke("recalc");
            return Py.None;
        }

        /**
         * Bound in __init__ with the y motion as its only default and registered through
         * set_dist_zero_callback; it clears acceleration, velocity and height together, which ends
         * a jump with the ball at rest on the ground.
         */
        private static PyObject y_d_zero_cb(PyFrame frame) {
            frame.getlocal(0).__setattr__("a", f$8);
            frame.getlocal(0).__setattr__("v", f$8);
            frame.getlocal(0).__setattr__("d", f$8);
            frame.getlocal(0).invoke("recalc");
            return Py.None;
        }

        /**
         * Works like x_v_zero_cb for the z axis with 1.0 as the plain acceleration, but it also
         * forces velocity to exactly 0.0 before recalc, so the new acceleration starts from rest.
         */
        private static PyObject z_v_zero_cb(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_accel_pressed").__nonzero__()) {
                frame.getlocal(1).__setattr__("a", frame.getglobal("_BALL_Z_ACCEL"));
            } else if (frame.getlocal(0).__getattr__("_decel_pressed").__nonzero__()) {
                frame.getlocal(1).__setattr__("a", frame.getglobal("_BALL_Z_ACCEL").__neg__());
            } else {
                frame.getlocal(1).__setattr__("a", f$8);
            }
            frame.getlocal(1).__setattr__("v", f$8);
            frame.getlocal(1).invoke("recalc");
            return Py.None;
        }

        /**
         * Default status sink. It is stored on the instance, not the class, so update's
         * self.status_callback(...) calls it without self, which is why it takes only the status
         * text.
         */
        private static PyObject status_callback(PyFrame frame) {
            Py.println(frame.getlocal(0));
            return Py.None;
        }

        /**
         * Sets up one game; the order matters. The map must load first because
         * _find_initial_row_ball_x_z reads self.map, and _cur_time must exist before each
         * MotionPhysics is built from it. Each callback is a new function whose defaults bind self
         * and the relevant motion object.
         */
        private static PyObject __init__(PyFrame frame) {
            // map_file defaults to None, and _load_map then opens its default map.
            frame.getlocal(0).invoke("_load_map", frame.getlocal(1));
            frame.getlocal(0).__setattr__("_cur_time", f$8);
            frame.getlocal(0).__setattr__("ball_radius", frame.getglobal("_BALL_RADIUS"));
            frame.getlocal(0).__setattr__("_paused", i$9);
            frame.getlocal(0).__setattr__("_left_pressed", i$9);
            frame.getlocal(0).__setattr__("_right_pressed", i$9);
            frame.getlocal(0).__setattr__("_ball_x_motion", frame.getglobal("MotionPhysics").__call__(frame.getlocal(0).__getattr__("_cur_time")));
            frame.setlocal(4, new PyFunction(frame.f_globals, new PyObject[] {frame.getlocal(0), frame.getlocal(0).__getattr__("_ball_x_motion")}, x_v_zero_cb$20));
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("set_veloc_zero_callback", frame.getlocal(4));
            // Only the x element of the start position is used here; ball_z and the z motion's
            // distance are left at their initial values.
            frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("d", frame.getlocal(0).invoke("_find_initial_row_ball_x_z", i$9).__getitem__(i$9));
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            // ball_x and the others are copies of the motion distances that _move_ball refreshes
            // each update; readers use these fields rather than the motion objects.
            frame.getlocal(0).__setattr__("ball_x", frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("d"));
            frame.getlocal(0).__setattr__("_jump_pressed", i$9);
            frame.getlocal(0).__setattr__("_ball_y_motion", frame.getglobal("MotionPhysics").__call__(frame.getlocal(0).__getattr__("_cur_time")));
            frame.setlocal(5, new PyFunction(frame.f_globals, new PyObject[] {frame.getlocal(0).__getattr__("_ball_y_motion")}, y_d_zero_cb$21));
            frame.getlocal(0).__getattr__("_ball_y_motion").invoke("set_dist_zero_callback", frame.getlocal(5));
            frame.getlocal(0).__setattr__("ball_y", f$8);
            frame.getlocal(0).__setattr__("_accel_pressed", i$9);
            frame.getlocal(0).__setattr__("_decel_pressed", i$9);
            frame.getlocal(0).__setattr__("_ball_z_motion", frame.getglobal("MotionPhysics").__call__(frame.getlocal(0).__getattr__("_cur_time")));
            frame.setlocal(2, new PyFunction(frame.f_globals, new PyObject[] {frame.getlocal(0), frame.getlocal(0).__getattr__("_ball_z_motion")}, z_v_zero_cb$22));
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("set_veloc_zero_callback", frame.getlocal(2));
            frame.getlocal(0).__setattr__("ball_z", f$8);
            frame.getlocal(0).__setattr__("ball_x_rotate", f$8);
            frame.getlocal(0).__setattr__("_frame_count", i$9);
            frame.getlocal(0).__setattr__("_frame_count_time", f$8);
            // An empty defaults array: this function takes its one argument from the caller.
            frame.setlocal(3, new PyFunction(frame.f_globals, new PyObject[] {}, status_callback$23));
            frame.getlocal(0).__setattr__("status_callback", frame.getlocal(3));
            // Called last so the time spent loading the map is not counted as elapsed time by the
            // first update.
            frame.getlocal(0).invoke("reset_timer");
            return Py.None;
        }

        /**
         * Stores wall-clock seconds from time.time(); update measures each frame's elapsed time
         * from this value and then replaces it.
         */
        private static PyObject reset_timer(PyFrame frame) {
            frame.getlocal(0).__setattr__("_prev_update_real_time", frame.getglobal("time").__getattr__("time").__call__());
            return Py.None;
        }

        private static PyObject _load_map(PyFrame frame) {
            // Any falsy map_file, including the default None, falls back to "data/default.map"
            // relative to the working directory, opened in binary mode so that each byte is read as
            // one character whatever the JVM's charset. Otherwise map_file must offer read and
            // close, and it is closed here.
            if (frame.getlocal(1).__not__().__nonzero__()) {
                frame.setlocal(1, frame.getglobal("open").__call__(s$10, s$19));
            }
            // skip the map header
            frame.getlocal(1).invoke("read", i$11);
            // The rows list; each entry is one list of 8 cells, and map[row][col] is 1 for solid
            // ground and 0 for a gap.
            frame.setlocal(5, new PyList(new PyObject[] {}));
            frame.setlocal(2, frame.getlocal(1).invoke("read", i$12));
            frame.setlocal(7, i$9);
            // read returns an empty string at end of file, so len 0 ends the loop; a file with
            // only the header gives an empty map.
            while (frame.getglobal("len").__call__(frame.getlocal(2))._gt(i$9).__nonzero__()) {
                // ord turns the one-byte string into its value from 0 to 255.
                frame.setlocal(3, frame.getglobal("ord").__call__(frame.getlocal(2)));
                frame.setlocal(4, new PyList(new PyObject[] {}));
                // each byte holds one map row, one cell per bit
                PyObject rangeSeq = frame.getglobal("range").__call__(i$9, i$13);
                PyObject bit;
                int index = 0;
                while((bit=rangeSeq.__finditem__(index++)) != null) {
                    frame.setlocal(6, bit);
                    // Cell j is bit j, the least significant first: for byte value 5, binary
                    // 00000101, the row becomes [1, 0, 1, 0, 0, 0, 0, 0].
                    frame.getlocal(4).invoke("append", frame.getlocal(3)._and(i$12._lshift(frame.getlocal(6)))._rshift(frame.getlocal(6)));
                }
                frame.getlocal(5).invoke("append", frame.getlocal(4));
                frame.setlocal(2, frame.getlocal(1).invoke("read", i$12));
                frame.setlocal(7, frame.getlocal(7).__iadd__(i$12));
            }
            frame.getlocal(1).invoke("close");
            // Fixed at 8 because each row comes from one 8-bit byte; the column maths in
            // _get_ball_col_idx and _col_idx_to_ball_x depend on it.
            frame.getlocal(0).__setattr__("map_width", i$13);
            frame.getlocal(0).__setattr__("map", frame.getlocal(5));
            return Py.None;
        }

        /**
         * Advances all three motions to the same _cur_time and copies each distance into ball_x,
         * ball_y and ball_z.
         */
        private static PyObject _move_ball(PyFrame frame) {
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("update", frame.getlocal(0).__getattr__("_cur_time"));
            frame.getlocal(0).__setattr__("ball_x", frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("d"));
            frame.getlocal(0).__getattr__("_ball_y_motion").invoke("update", frame.getlocal(0).__getattr__("_cur_time"));
            frame.getlocal(0).__setattr__("ball_y", frame.getlocal(0).__getattr__("_ball_y_motion").__getattr__("d"));
            // The old z is saved before the z update so the rotation below uses the distance moved
            // this frame.
            frame.setlocal(1, frame.getlocal(0).__getattr__("ball_z"));
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("update", frame.getlocal(0).__getattr__("_cur_time"));
            frame.getlocal(0).__setattr__("ball_z", frame.getlocal(0).__getattr__("_ball_z_motion").__getattr__("d"));
            // Rolling rotation in degrees: the z distance moved times 360 / (2 * pi * 0.2), about
            // 286.5, so moving 0.1 along z turns the ball about 28.6 degrees. Python's % keeps the
            // result in [0, 360) even when z decreases.
            frame.getlocal(0).__setattr__("ball_x_rotate", frame.getlocal(0).__getattr__("ball_x_rotate")._add(frame.getlocal(0).__getattr__("ball_z")._sub(frame.getlocal(1))._mul(frame.getglobal("_BALL_ROTATE_FACTOR")))._mod(f$6));
            return Py.None;
        }

        /**
         * Turns ball_x into a map column. With map_width 8, floor(7 / 2.0) is 3.0, so x = 0.0
         * gives floor(3.5) = 3, x = -3.5 gives column 0 and x = 4.4 gives floor(7.9) = 7; column c
         * covers x from c - 3.5 up to c - 2.5.
         */
        private static PyObject _get_ball_col_idx(PyFrame frame) {
            return frame.getglobal("int").__call__(frame.getglobal("math").__getattr__("floor").__call__(frame.getlocal(0).__getattr__("ball_x")._add(f$14)._add(frame.getglobal("math").__getattr__("floor").__call__(frame.getlocal(0).__getattr__("map_width")._sub(i$12)._div(f$4)))));
        }

        /**
         * Row r covers z from r - 0.5 up to r + 0.5, so z = 0.0 is the centre of row 0 and z = 0.6
         * is already row 1.
         */
        private static PyObject _get_ball_row_idx(PyFrame frame) {
            return frame.getglobal("int").__call__(frame.getglobal("math").__getattr__("floor").__call__(frame.getlocal(0).__getattr__("ball_z")._add(f$14)));
        }

        /**
         * Returns the left edge of a column, the inverse of _get_ball_col_idx's boundaries: column
         * 0 gives 0 - 3.0 - 0.5 = -3.5, which maps back to column 0.
         */
        private static PyObject _col_idx_to_ball_x(PyFrame frame) {
            return frame.getlocal(1)._sub(frame.getglobal("math").__getattr__("floor").__call__(frame.getlocal(0).__getattr__("map_width")._sub(i$12)._div(f$4)))._sub(f$14);
        }

        /**
         * Returns the row's centre z as a float, matching the half-cell offset in
         * _get_ball_row_idx.
         */
        private static PyObject _row_idx_to_ball_z(PyFrame frame) {
            return frame.getglobal("float").__call__(frame.getlocal(1));
        }

        /**
         * Returns a truthy value when the ball should be reset. While the ball is in the air
         * (ball_y above 0.0) nothing crashes, so a jump can clear gaps.
         */
        private static PyObject _detect_crash(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("ball_y")._gt(f$8).__nonzero__()) {
                return i$9;
            }
            frame.setlocal(1, frame.getlocal(0).invoke("_get_ball_col_idx"));
            frame.setlocal(3, frame.getlocal(0).invoke("_get_ball_row_idx"));
            frame.setlocal(4, i$9);
            // A row past the last one is not a crash, and this test also keeps the map indexing
            // below in range.
            if (frame.getlocal(3)._ge(frame.getglobal("len").__call__(frame.getlocal(0).__getattr__("map"))).__nonzero__()) {
                return i$9;
            }
            // Behind the first row counts as a crash.
            if (frame.getlocal(3)._lt(i$9).__nonzero__()) {
                return i$12;
            }
            frame.setlocal(2, frame.getlocal(0).__getattr__("map").__getitem__(frame.getlocal(3)));
            PyObject outOfRange;
            // Off either side of the map, column below 0 or at least the row length, counts as a
            // crash before the row is indexed.
            if (((outOfRange = frame.getlocal(1)._lt(i$9)).__nonzero__() ? outOfRange : frame.getlocal(1)._ge(frame.getglobal("len").__call__(frame.getlocal(2)))).__nonzero__()) {
                return i$12;
            }
            // On the map, a cell of 0 is a gap, so not 0 reports a crash and a solid cell of 1
            // reports none.
            return frame.getlocal(2).__getitem__(frame.getlocal(1)).__not__();
        }

        /**
         * Searches rows from row_idx upward and returns (x, z) for the centre of the first run of
         * solid cells that ends before the row's end. A run reaching the last column has no empty
         * cell after it, so that row is skipped; only the first run in a row is considered.
         */
        private static PyObject _find_initial_row_ball_x_z(PyFrame frame) {
            while (frame.getlocal(1)._lt(frame.getglobal("len").__call__(frame.getlocal(0).__getattr__("map"))).__nonzero__()) {
                frame.setlocal(6, frame.getlocal(0).__getattr__("map").__getitem__(frame.getlocal(1)));
                frame.setlocal(7, i$9);
                // found_start is reset for each row, so a run never spans two rows.
                frame.setlocal(3, i$9);
                // the ball starts centred on the first run of solid cells that has an end in this row
                PyObject row = frame.getlocal(6);
                PyObject cell;
                int index = 0;
                while((cell=row.__finditem__(index++)) != null) {
                    frame.setlocal(2, cell);
                    if (frame.getlocal(3).__not__().__nonzero__()) {
                        if (frame.getlocal(2).__nonzero__()) {
                            // start is the left edge of the run's first solid cell.
                            frame.setlocal(5, frame.getlocal(0).invoke("_col_idx_to_ball_x", frame.getlocal(7)));
                            frame.setlocal(3, i$12);
                        }
                    } else {
                        if (frame.getlocal(2).__not__().__nonzero__()) {
                            // end is the left edge of the first gap after the run, which is the
                            // run's right edge.
                            frame.setlocal(4, frame.getlocal(0).invoke("_col_idx_to_ball_x", frame.getlocal(7)));
                            // For row [0, 1, 1, 0, ...] the start is -2.5 and the end -0.5, so x
                            // is -1.5, the boundary between columns 1 and 2, and z is the row
                            // index as a float.
                            return new PyTuple(new PyObject[] {frame.getlocal(5)._add(frame.getlocal(4))._div(f$4), frame.getlocal(0).invoke("_row_idx_to_ball_z", frame.getlocal(1))});
                        }
                    }
                    frame.setlocal(7, frame.getlocal(7).__iadd__(i$12));
                }
                frame.setlocal(1, frame.getlocal(1).__iadd__(i$12));
            }
            // When no row from row_idx on qualifies, x falls back to 0.0 and z is len(map) as a
            // float, one past the last row, where _detect_crash reports no crash.
            return new PyTuple(new PyObject[] {f$8, frame.getlocal(0).invoke("_row_idx_to_ball_z", frame.getlocal(1))});
        }

        /**
         * Puts the ball back on the track after a crash, searching from 64 rows behind it: a crash
         * at row 100 searches from row 36, one at row 10 searches from row 0. Velocity and
         * acceleration on x and z are cleared, and ball_x and ball_z are set at once so they match
         * the motions before the next update.
         */
        private static PyObject _handle_crash(PyFrame frame) {
            frame.setlocal(1, frame.getlocal(0).invoke("_get_ball_row_idx")._sub(i$15));
            if (frame.getlocal(1)._lt(i$9).__nonzero__()) {
                // Clamped so the search never starts before the first row.
                frame.setlocal(1, i$9);
            }
            // The search always returns a 2-tuple, so unpacking into two values cannot fail on
            // length.
            PyObject[] position = Py.unpackSequence(frame.getlocal(0).invoke("_find_initial_row_ball_x_z", frame.getlocal(1)), 2);
            frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("d", position[0]);
            frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("d", position[1]);
            // Key flags are left unchanged, so a key still held keeps its flag while its
            // acceleration is now 0.0, and its begin_ handler returns early until end_ clears the
            // flag.
            frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("v", f$8);
            frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", f$8);
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("recalc");
            frame.getlocal(0).__setattr__("ball_z", frame.getlocal(0).__getattr__("_ball_z_motion").__getattr__("d"));
            frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("v", f$8);
            frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", f$8);
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            frame.getlocal(0).__setattr__("ball_x", frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("d"));
            return Py.None;
        }

        /**
         * Called once per frame. Wall-clock time drives frame counting even while paused, but only
         * unpaused frames move the game clock and the ball.
         */
        private static PyObject update(PyFrame frame) {
            frame.setlocal(2, frame.getglobal("time").__getattr__("time").__call__());
            frame.setlocal(1, frame.getlocal(2)._sub(frame.getlocal(0).__getattr__("_prev_update_real_time")));
            // Stored before the pause test, so while paused each call still consumes its elapsed
            // time and resuming does not add the paused span to _cur_time, as long as update keeps
            // being called.
            frame.getlocal(0).__setattr__("_prev_update_real_time", frame.getlocal(2));
            frame.getlocal(0).__setattr__("_frame_count_time", frame.getlocal(0).__getattr__("_frame_count_time").__iadd__(frame.getlocal(1)));
            frame.getlocal(0).__setattr__("_frame_count", frame.getlocal(0).__getattr__("_frame_count").__iadd__(i$12));

            // report the frame rate once per second
            while (frame.getlocal(0).__getattr__("_frame_count_time")._ge(f$2).__nonzero__()) {
                // Each pass reports and removes one second, so a 2.5 s stall after one frame
                // reports FPS: 1, then FPS: 0, and keeps 0.5 s for the next count.
                frame.getlocal(0).invoke("status_callback", s$17._add(frame.getglobal("str").__call__(frame.getlocal(0).__getattr__("_frame_count"))));
                frame.getlocal(0).__setattr__("_frame_count", i$9);
                frame.getlocal(0).__setattr__("_frame_count_time", frame.getlocal(0).__getattr__("_frame_count_time").__isub__(f$2));
            }
            // Paused frames stop here with the game clock frozen, so MotionPhysics sees no time
            // pass.
            if (frame.getlocal(0).__getattr__("_paused").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_cur_time", frame.getlocal(0).__getattr__("_cur_time").__iadd__(frame.getlocal(1)));
            frame.getlocal(0).invoke("_move_ball");
            // The crash test comes after the move so it checks the ball's new position.
            if (frame.getlocal(0).invoke("_detect_crash").__nonzero__()) {
                frame.getlocal(0).invoke("_handle_crash");
            }
            return Py.None;
        }

        /**
         * Key repeat is ignored by the flag test. Forward acceleration is 1.0, but while the ball
         * still rolls backward (v below 0.0) it is 1.0 * 7.0 = 7.0, braking harder until the z
         * callback swaps it for the plain value.
         */
        private static PyObject begin_accel(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_accel_pressed").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_accel_pressed", i$12);
            // Clearing the opposite flag keeps at most one z direction flag set.
            frame.getlocal(0).__setattr__("_decel_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_z_motion").__getattr__("v")._lt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", frame.getglobal("_BALL_Z_ACCEL")._mul(frame.getglobal("_BALL_Z_BRAKE_FACTOR")));
            } else {
                frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", frame.getglobal("_BALL_Z_ACCEL"));
            }
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("recalc");
            return Py.None;
        }

        /**
         * Releasing the key sets z acceleration to 0.0, so the ball keeps its current z velocity.
         */
        private static PyObject end_accel(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_accel_pressed").__not__().__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_accel_pressed", i$9);
            frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", f$8);
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("recalc");
            return Py.None;
        }

        /**
         * Mirror of begin_accel: -1.0 normally, or -7.0 while the ball still moves forward, and
         * the ball may roll backward once stopped.
         */
        private static PyObject begin_decel(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_decel_pressed").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_decel_pressed", i$12);
            frame.getlocal(0).__setattr__("_accel_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_z_motion").__getattr__("v")._gt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", frame.getglobal("_BALL_Z_ACCEL").__neg__()._mul(frame.getglobal("_BALL_Z_BRAKE_FACTOR")));
            } else {
                frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", frame.getglobal("_BALL_Z_ACCEL").__neg__());
            }
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("recalc");
            return Py.None;
        }

        private static PyObject end_decel(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_decel_pressed").__not__().__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_decel_pressed", i$9);
            frame.getlocal(0).__getattr__("_ball_z_motion").__setattr__("a", f$8);
            frame.getlocal(0).__getattr__("_ball_z_motion").invoke("recalc");
            return Py.None;
        }

        /**
         * Left acceleration is -4.0, or -4.0 * 5.0 = -20.0 while the ball still moves right, so
         * reversing brakes harder than speeding up.
         */
        private static PyObject begin_left(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_left_pressed").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_left_pressed", i$12);
            frame.getlocal(0).__setattr__("_right_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("v")._gt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL").__neg__()._mul(frame.getglobal("_BALL_X_BRAKE_FACTOR")));
            } else {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL").__neg__());
            }
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            return Py.None;
        }

        /**
         * If the ball is still moving left on release, a plain +4.0 slows it; if not, the
         * acceleration is left as set, and the x callback later chooses from the key flags.
         */
        private static PyObject end_left(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_left_pressed").__not__().__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_left_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("v")._lt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL"));
                frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            }
            return Py.None;
        }

        /**
         * Mirror of begin_left: 4.0 normally, or 20.0 while the ball still moves left.
         */
        private static PyObject begin_right(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_right_pressed").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_right_pressed", i$12);
            frame.getlocal(0).__setattr__("_left_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("v")._lt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL")._mul(frame.getglobal("_BALL_X_BRAKE_FACTOR")));
            } else {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL"));
            }
            frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            return Py.None;
        }

        /**
         * Mirror of end_left: a ball still moving right is slowed at -4.0.
         */
        private static PyObject end_right(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_right_pressed").__not__().__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_right_pressed", i$9);
            if (frame.getlocal(0).__getattr__("_ball_x_motion").__getattr__("v")._gt(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_x_motion").__setattr__("a", frame.getglobal("_BALL_X_ACCEL").__neg__());
                frame.getlocal(0).__getattr__("_ball_x_motion").invoke("recalc");
            }
            return Py.None;
        }

        /**
         * A jump starts only with the ball on or below the ground (height 0.0 or less), so a
         * second press mid-air does nothing. The flag also stops a held key from jumping again on
         * landing until end_jump clears it.
         */
        private static PyObject begin_jump(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_jump_pressed").__nonzero__()) {
                return Py.None;
            }
            frame.getlocal(0).__setattr__("_jump_pressed", i$12);
            if (frame.getlocal(0).__getattr__("_ball_y_motion").__getattr__("d")._le(f$8).__nonzero__()) {
                frame.getlocal(0).__getattr__("_ball_y_motion").__setattr__("v", frame.getglobal("_BALL_JUMP_VELOC"));
                frame.getlocal(0).__getattr__("_ball_y_motion").__setattr__("a", frame.getglobal("_BALL_JUMP_GRAVITY"));
                frame.getlocal(0).__getattr__("_ball_y_motion").invoke("recalc");
            }
            return Py.None;
        }

        /**
         * Only the flag is cleared; the jump's height is not cut short when the key is released.
         */
        private static PyObject end_jump(PyFrame frame) {
            frame.getlocal(0).__setattr__("_jump_pressed", i$9);
            return Py.None;
        }

        /**
         * The first toggle turns the integer 0 into a Python boolean; update only tests
         * truthiness, so both forms work.
         */
        private static PyObject toggle_pause(PyFrame frame) {
            frame.getlocal(0).__setattr__("_paused", frame.getlocal(0).__getattr__("_paused").__not__());
            return Py.None;
        }

        /**
         * The class body: each method is bound by name into the locals dictionary, which becomes
         * the class namespace passed to Py.makeClass.
         */
        private static PyObject Game(PyFrame frame) {
            // The [None] default makes map_file optional for __init__ and _load_map.
            frame.setlocal("__init__", new PyFunction(frame.f_globals, new PyObject[] {frame.getname("None")}, __init__$24));
            frame.setlocal("reset_timer", new PyFunction(frame.f_globals, new PyObject[] {}, reset_timer$25));
            frame.setlocal("_load_map", new PyFunction(frame.f_globals, new PyObject[] {frame.getname("None")}, _load_map$26));
            frame.setlocal("_move_ball", new PyFunction(frame.f_globals, new PyObject[] {}, _move_ball$27));
            frame.setlocal("_get_ball_col_idx", new PyFunction(frame.f_globals, new PyObject[] {}, _get_ball_col_idx$28));
            frame.setlocal("_get_ball_row_idx", new PyFunction(frame.f_globals, new PyObject[] {}, _get_ball_row_idx$29));
            frame.setlocal("_col_idx_to_ball_x", new PyFunction(frame.f_globals, new PyObject[] {}, _col_idx_to_ball_x$30));
            frame.setlocal("_row_idx_to_ball_z", new PyFunction(frame.f_globals, new PyObject[] {}, _row_idx_to_ball_z$31));
            frame.setlocal("_detect_crash", new PyFunction(frame.f_globals, new PyObject[] {}, _detect_crash$32));
            frame.setlocal("_find_initial_row_ball_x_z", new PyFunction(frame.f_globals, new PyObject[] {}, _find_initial_row_ball_x_z$33));
            frame.setlocal("_handle_crash", new PyFunction(frame.f_globals, new PyObject[] {}, _handle_crash$34));
            frame.setlocal("update", new PyFunction(frame.f_globals, new PyObject[] {}, update$35));
            frame.setlocal("begin_accel", new PyFunction(frame.f_globals, new PyObject[] {}, begin_accel$36));
            frame.setlocal("end_accel", new PyFunction(frame.f_globals, new PyObject[] {}, end_accel$37));
            frame.setlocal("begin_decel", new PyFunction(frame.f_globals, new PyObject[] {}, begin_decel$38));
            frame.setlocal("end_decel", new PyFunction(frame.f_globals, new PyObject[] {}, end_decel$39));
            frame.setlocal("begin_left", new PyFunction(frame.f_globals, new PyObject[] {}, begin_left$40));
            frame.setlocal("end_left", new PyFunction(frame.f_globals, new PyObject[] {}, end_left$41));
            frame.setlocal("begin_right", new PyFunction(frame.f_globals, new PyObject[] {}, begin_right$42));
            frame.setlocal("end_right", new PyFunction(frame.f_globals, new PyObject[] {}, end_right$43));
            frame.setlocal("begin_jump", new PyFunction(frame.f_globals, new PyObject[] {}, begin_jump$44));
            frame.setlocal("end_jump", new PyFunction(frame.f_globals, new PyObject[] {}, end_jump$45));
            frame.setlocal("toggle_pause", new PyFunction(frame.f_globals, new PyObject[] {}, toggle_pause$46));
            return frame.getf_locals();
        }

        /**
         * Module body. It runs with one dictionary as both globals and locals, so each setlocal
         * here creates a module global that the methods read with getglobal.
         */
        private static PyObject main(PyFrame frame) {
            frame.setglobal("__file__", s$18);
            frame.setlocal("time", imp.importOne("time", frame));
            frame.setlocal("math", imp.importOne("math", frame));
            // Only the MotionPhysics name is taken from the MotionPhysics module.
            frame.setlocal("MotionPhysics", imp.importFrom("MotionPhysics", new String[] {"MotionPhysics"}, frame)[0]);
            // Sideways acceleration 4.0 with a 5.0 braking factor, and forward acceleration 1.0
            // with a 7.0 braking factor, used by the key handlers and the velocity callbacks.
            frame.setlocal("_BALL_X_ACCEL", f$0);
            frame.setlocal("_BALL_X_BRAKE_FACTOR", f$1);
            frame.setlocal("_BALL_Z_ACCEL", f$2);
            frame.setlocal("_BALL_Z_BRAKE_FACTOR", f$3);
            // MotionPhysics takes a as half the acceleration, so with v 2.0 and a -2.0 a jump peaks
            // after 0.5 s at height 2.0 * 2.0 / (4 * 2.0) = 0.5 and lands after 1 s.
            frame.setlocal("_BALL_JUMP_VELOC", f$4);
            frame.setlocal("_BALL_JUMP_GRAVITY", f$4.__neg__());
            // Ball radius 0.2, copied to each instance as ball_radius and used by the rotation
            // factor below.
            frame.setlocal("_BALL_RADIUS", f$5);
            // 360 / (2 * pi * 0.2) is about 286.5 degrees per unit of z, so one full turn covers
            // one circumference, about 1.257 units.
            frame.setlocal("_BALL_ROTATE_FACTOR", f$6._div(i$7._mul(frame.getname("math").__getattr__("pi"))._mul(frame.getname("_BALL_RADIUS"))));

            // The class is built only after all constants above exist, though its methods read
            // them only when called.
            frame.setlocal("Game", Py.makeClass("Game", new PyObject[0], Game$47, null));

            return Py.None;
        }

    }
    /**
     * Sets __name__ to Game before running the module body into dict, so the body's globals and
     * the Game class land in that dictionary.
     */
    public static void moduleDictInit(PyObject dict) {
        dict.__setitem__("__name__", new PyString("Game"));
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }
    /**
     * argv[0] becomes "Game".
     */
    public static void main(String[] args) throws java.lang.Exception {
        // The user's arguments follow the script name unchanged; an empty args gives a one-element
        // array.
        String[] newargs =  new String[args.length+1];
        newargs[0] = "Game";
        System.arraycopy(args, 0, newargs, 1, args.length);
        // Runs _PyInner's module body as the main script with the package list and mainProperties
        // above; the final array names the program's Python modules.
        Py.runMain(_PyInner.class,
                       newargs, packages, mainProperties, "", 
                       new String[] { "MotionPhysics", "StringIO","JGLBabalApplet","JGLBabalCanvas","gl_draw_ball","Game","gl_draw"});
    }
}
