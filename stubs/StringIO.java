// Replaces the standard library's StringIO module, which the Jython 2.1 jar does not hold. Its
// module body binds StringIO to the StringIO of Jython's built-in cStringIO module, which does
// the work.
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunctionTable;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.imp;

/**
 * Unlike the standard module, which defines StringIO as a class written in Python, this module
 * body only imports cStringIO's StringIO.
 */
public class StringIO {
    public static class _PyInner extends PyFunctionTable implements PyRunnable {
        private static PyObject s$0;
        private static PyFunctionTable funcTable;
        private static PyCode main$1;

        private static void initConstants() {
            s$0 = Py.newString("StringIO.py");
            funcTable = new _PyInner();
            main$1 = Py.newCode(0, new String[] {}, "StringIO.py", "main", false, false, funcTable, 0, null, null, 0, 0);
        }

        public PyCode getMain() {
            if (main$1 == null) initConstants();
            return main$1;
        }

        public PyObject call_function(int index, PyFrame frame) {
            switch (index) {
                case 0:
                return main$1(frame);
                default:
                return null;
            }
        }

        private static PyObject main$1(PyFrame frame) {
            frame.setglobal("__file__", s$0);
            frame.setlocal("StringIO", imp.importFrom("cStringIO", new String[] {"StringIO"}, frame)[0]);
            return Py.None;
        }
    }

    public static void moduleDictInit(PyObject dict) {
        dict.__setitem__("__name__", new PyString("StringIO"));
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }
}
