/*
 * Tracks one-dimensional motion with a constant coefficient a, using d = d0 + v0*dt + a*dt^2 and v
 * = v0 + 2*a*dt, with dt measured from the base time t0. update moves the state to a new time and
 * calls optional no-argument callbacks when the velocity or the distance changes sign. For
 * velocity it first rewinds to the exact turning time, so the callback sees v at zero. recalc
 * rebases d0, v0 and t0 on the current state, so a change to a applies from the current time while
 * d and v stay continuous. All state lives on the instance set up by __init__.
 */
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;

public class MotionPhysics {
    static String[] jpy$mainProperties = new String[] { "python.modules.builtin", "exceptions:org.python.core.exceptions" };
    static String[] jpy$proxyProperties = new String[] { "python.options.showJavaExceptions", "true", "python.modules.builtin", "exceptions:org.python.core.exceptions" };
    static String[] jpy$packages = new String[] { "java.awt.image", null, "jgl", null, "java.lang", null, "java.applet", null, "java.awt.event", null, "java.net", null };

    public static void moduleDictInit(PyObject __dict__) {
        __dict__.__setitem__("__name__", new PyString("MotionPhysics"));
        Py.runCode(new _PyInner().getMain(), __dict__, __dict__);
    }

    /**
     * Puts the module name in front of the arguments, then runs the module as a main program.
     */
    public static void main(String args[]) throws java.lang.Exception {
      String[] newargs = new String[args.length+1];
      newargs[0] = "MotionPhysics";
      System.arraycopy(args,0,newargs,1,args.length);
      Py.runMain(_PyInner.class, newargs, jpy$packages, jpy$mainProperties,"", new String[] { "MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw" });
    }

    /**
     * Holds the Python code objects; call_function maps each table index from initConstants to its
     * frame method, and an unknown index returns null.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable {

        private static PyObject ZERO_FLOAT;
        private static PyObject TWO;
        private static PyObject TWO_FLOAT;
        private static PyObject SOURCE_FILE;
        private static PyFunctionTable funcTable;
        private static PyCode codeInit;
        private static PyCode codeUpdateNoCb;
        private static PyCode codeUpdate;
        private static PyCode codeRecalc;
        private static PyCode codeSetVelocZeroCallback;
        private static PyCode codeSetDistZeroCallback;
        private static PyCode codeClass;
        private static PyCode codeMain;

        /**
         * Runs on the first getMain call. codeMain is set last, so a non-null codeMain means every
         * other constant is ready.
         */
        private static void initConstants()
        {
            ZERO_FLOAT = Py.newFloat(0.0D);
            TWO = Py.newInteger(2);
            TWO_FLOAT = Py.newFloat(2D);
            SOURCE_FILE = Py.newString("/mnt/data/devuser/src/babal/src/MotionPhysics.py");
            funcTable = new _PyInner();
            codeInit = Py.newCode(2, new String[] {
                "self", "t"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "__init__", false, false, funcTable, 0, null, null, 0, 1);
            codeUpdateNoCb = Py.newCode(2, new String[] {
                "self", "t"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "_update_no_cb", false, false, funcTable, 1, null, null, 0, 1);
            codeUpdate = Py.newCode(2, new String[] {
                "self", "t", "zt", "old_v", "old_d"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "update", false, false, funcTable, 2, null, null, 0, 1);
            codeRecalc = Py.newCode(1, new String[] {
                "self"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "recalc", false, false, funcTable, 3, null, null, 0, 1);
            codeSetVelocZeroCallback = Py.newCode(2, new String[] {
                "self", "cb"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "set_veloc_zero_callback", false, false, funcTable, 4, null, null, 0, 1);
            codeSetDistZeroCallback = Py.newCode(2, new String[] {
                "self", "cb"
            }, "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "set_dist_zero_callback", false, false, funcTable, 5, null, null, 0, 1);
            codeClass = Py.newCode(0, new String[0], "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "MotionPhysics", false, false, funcTable, 6, null, null, 0, 0);
            codeMain = Py.newCode(0, new String[0], "/mnt/data/devuser/src/babal/src/MotionPhysics.py", "main", false, false, funcTable, 7, null, null, 0, 0);
        }

        public PyCode getMain()
        {
            if(codeMain == null)
                initConstants();
            return codeMain;
        }

        public PyObject call_function(int i, PyFrame frame)
        {
            switch(i)
            {
            case 0:
                return initFrame(frame);

            case 1:
                return updateNoCbFrame(frame);

            case 2:
                return updateFrame(frame);

            case 3:
                return recalcFrame(frame);

            case 4:
                return setVelocZeroCallbackFrame(frame);

            case 5:
                return setDistZeroCallbackFrame(frame);

            case 6:
                return classBodyFrame(frame);

            case 7:
                return mainFrame(frame);
            }
            return null;
        }

        /**
         * Starts at rest at the origin at time t: d, v and a are 0.0, t0 and t both equal t, and
         * both callbacks are None, which update treats as unset.
         */
        private static PyObject initFrame(PyFrame frame)
        {
            frame.getlocal(0).__setattr__("d", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("d0", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("v", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("v0", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("a", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("t0", frame.getlocal(1));
            frame.getlocal(0).__setattr__("t", frame.getlocal(1));
            frame.getlocal(0).__setattr__("dt", ZERO_FLOAT);
            frame.getlocal(0).__setattr__("d_zero_cb", frame.getglobal("None"));
            frame.getlocal(0).__setattr__("v_zero_cb", frame.getglobal("None"));
            return Py.None;
        }

        /**
         * Example: d0=0, v0=4, a=-1, t0=0, t=3 gives dt=3, v=4+2*(-1)*3=-2 and d=0+3*(4+(-1)*3)=3.
         * v is the time derivative of d, so a is half the usual acceleration.
         */
        private static PyObject updateNoCbFrame(PyFrame frame)
        {
            frame.getlocal(0).__setattr__("t", frame.getlocal(1));
            frame.getlocal(0).__setattr__("dt", frame.getlocal(1)._sub(frame.getlocal(0).__getattr__("t0")));
            frame.getlocal(0).__setattr__("v", frame.getlocal(0).__getattr__("v0")._add(TWO._mul(frame.getlocal(0).__getattr__("a"))._mul(frame.getlocal(0).__getattr__("dt"))));
            frame.getlocal(0).__setattr__("d", frame.getlocal(0).__getattr__("d0")._add(frame.getlocal(0).__getattr__("dt")._mul(frame.getlocal(0).__getattr__("v0")._add(frame.getlocal(0).__getattr__("a")._mul(frame.getlocal(0).__getattr__("dt"))))));
            return Py.None;
        }

        private static PyObject updateFrame(PyFrame frame)
        {
            // Saves the values from before the update, so the sign checks below can compare before
            // and after.
            frame.setlocal(4, frame.getlocal(0).__getattr__("d"));
            frame.setlocal(3, frame.getlocal(0).__getattr__("v"));
            frame.getlocal(0).invoke("_update_no_cb", frame.getlocal(1));
            PyObject wasPositive;
            PyObject fellToZero;
            PyObject wasNegative;
            // velocity changed sign: fire the callback at the moment it reached zero
            if(frame.getlocal(0).__getattr__("v_zero_cb").__nonzero__() && ((fellToZero = (wasPositive = frame.getlocal(3)._gt(ZERO_FLOAT)).__nonzero__() ? frame.getlocal(0).__getattr__("v")._le(ZERO_FLOAT) : wasPositive).__nonzero__() ? fellToZero : (wasNegative = frame.getlocal(3)._lt(ZERO_FLOAT)).__nonzero__() ? frame.getlocal(0).__getattr__("v")._ge(ZERO_FLOAT) : wasNegative).__nonzero__())
            {
                // Solving v0 + 2*a*(zt - t0) = 0 gives the turning time; with v0=4, a=-1 and t0=0
                // that is zt=2, where d=4. A crossing counts only from strictly positive to <= 0
                // or from strictly negative to >= 0, so an old v of exactly 0 never fires.
                frame.setlocal(2, frame.getlocal(0).__getattr__("t0")._sub(frame.getlocal(0).__getattr__("v0")._div(TWO_FLOAT._mul(frame.getlocal(0).__getattr__("a")))));
                // Rewinds to zt so the callback sees the state at v=0. A recalc made inside the
                // callback rebases at zt, and the second _update_no_cb carries whatever base
                // results forward to t.
                frame.getlocal(0).invoke("_update_no_cb", frame.getlocal(2));
                // Called with no arguments; the callback is a plain instance attribute, so it
                // receives no self.
                frame.getlocal(0).invoke("v_zero_cb");
                frame.getlocal(0).invoke("_update_no_cb", frame.getlocal(1));
            }
            // Distance uses the same strict-sign test against the d saved before the update. It
            // fires at t without rewinding to the zero time, and after any velocity callback has
            // already run.
            if(frame.getlocal(0).__getattr__("d_zero_cb").__nonzero__() && ((fellToZero = (wasPositive = frame.getlocal(4)._gt(ZERO_FLOAT)).__nonzero__() ? frame.getlocal(0).__getattr__("d")._le(ZERO_FLOAT) : wasPositive).__nonzero__() ? fellToZero : (wasNegative = frame.getlocal(4)._lt(ZERO_FLOAT)).__nonzero__() ? frame.getlocal(0).__getattr__("d")._ge(ZERO_FLOAT) : wasNegative).__nonzero__())
                frame.getlocal(0).invoke("d_zero_cb");
            return Py.None;
        }

        /**
         * After rebasing, update at the same t has dt=0, so d and v stay unchanged and neither
         * callback fires, because no sign changes.
         */
        private static PyObject recalcFrame(PyFrame frame)
        {
            frame.getlocal(0).__setattr__("d0", frame.getlocal(0).__getattr__("d"));
            frame.getlocal(0).__setattr__("v0", frame.getlocal(0).__getattr__("v"));
            frame.getlocal(0).__setattr__("t0", frame.getlocal(0).__getattr__("t"));
            frame.getlocal(0).__setattr__("dt", ZERO_FLOAT);
            frame.getlocal(0).invoke("update", frame.getlocal(0).__getattr__("t"));
            return Py.None;
        }

        /**
         * None, or any other false value, turns the velocity check off; the callback is later
         * called with no arguments. The distance setter below works the same way.
         */
        private static PyObject setVelocZeroCallbackFrame(PyFrame frame)
        {
            frame.getlocal(0).__setattr__("v_zero_cb", frame.getlocal(1));
            return Py.None;
        }

        private static PyObject setDistZeroCallbackFrame(PyFrame frame)
        {
            frame.getlocal(0).__setattr__("d_zero_cb", frame.getlocal(1));
            return Py.None;
        }

        /**
         * Class body: binds the six methods into the class namespace that makeClass receives.
         */
        private static PyObject classBodyFrame(PyFrame frame)
        {
            frame.setlocal("__init__", new PyFunction(frame.f_globals, new PyObject[0], codeInit));
            frame.setlocal("_update_no_cb", new PyFunction(frame.f_globals, new PyObject[0], codeUpdateNoCb));
            frame.setlocal("update", new PyFunction(frame.f_globals, new PyObject[0], codeUpdate));
            frame.setlocal("recalc", new PyFunction(frame.f_globals, new PyObject[0], codeRecalc));
            frame.setlocal("set_veloc_zero_callback", new PyFunction(frame.f_globals, new PyObject[0], codeSetVelocZeroCallback));
            frame.setlocal("set_dist_zero_callback", new PyFunction(frame.f_globals, new PyObject[0], codeSetDistZeroCallback));
            return frame.getf_locals();
        }

        /**
         * Module body: records the source path in __file__ and defines MotionPhysics with no base
         * classes.
         */
        private static PyObject mainFrame(PyFrame frame)
        {
            frame.setglobal("__file__", SOURCE_FILE);
            frame.setlocal("MotionPhysics", Py.makeClass("MotionPhysics", new PyObject[0], codeClass, null));
            return Py.None;
        }
    }

}
