/*
 * Runs a Python-defined applet on the Jython runtime. The Java class is a proxy whose constructor
 * links it to a Python instance, and its init, start and stop hand off to that instance's methods
 * when they exist. The nested function table holds the Python code, and its module body imports
 * the helpers and builds the class. The class's init downloads the map named by the applet's "map"
 * parameter into a StringIO, builds a JGLBabalCanvas sized to the applet, routes the game's status
 * messages to the browser status bar and adds the canvas. start and stop then forward to that
 * canvas, so init must run before either.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.python.core.ClassDictInit;
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyInstance;
import org.python.core.PyObject;
import org.python.core.PyProxy;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.imp;

public class JGLBabalApplet extends Applet implements PyProxy, ClassDictInit {
    /**
     * Differs from the proxy properties below only in lacking the showJavaExceptions option, which
     * is set to true when the class is built as a proxy.
     */
    static String[] jpy$mainProperties = new String[] { "python.modules.builtin", "exceptions:org.python.core.exceptions" };
    static String[] jpy$proxyProperties = new String[] { "python.options.showJavaExceptions", "true", "python.modules.builtin", "exceptions:org.python.core.exceptions" };
    /**
     * Package names each paired with a null entry; the same array is passed to both runMain and
     * initProxy.
     */
    static String[] jpy$packages = new String[] { "java.awt.image", null, "jgl", null, "java.lang", null, "java.applet", null, "java.awt.event", null, "java.net", null };

    /**
     * The Python instance this applet forwards to, stored through _setPyInstance; the system state
     * below is stored the same way.
     */
    private PyInstance __proxy = null;
    private PySystemState __sysstate = null;

    /**
     * Names the module, then runs its body (mainFrame) with this dict as both globals and locals,
     * so the dict ends up holding the imports and the JGLBabalApplet class.
     */
    public static void moduleDictInit(PyObject __dict__) {
        __dict__.__setitem__("__name__", new PyString("JGLBabalApplet"));
        Py.runCode(new _PyInner().getMain(), __dict__, __dict__);
    }

    /**
     * Puts the module name in front of the arguments, so args {"x"} becomes {"JGLBabalApplet",
     * "x"}, then runs the module as a main program.
     */
    public static void main(String args[]) throws java.lang.Exception {
      String[] newargs = new String[args.length+1];
      newargs[0] = "JGLBabalApplet";
      System.arraycopy(args,0,newargs,1,args.length);
      Py.runMain(_PyInner.class, newargs, jpy$packages, jpy$mainProperties,"", new String[] { "MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw" });
    }

    public void addImpl(Component component,Object obj,int param) {
        super.addImpl(component,obj,param);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    
    /**
     * The super__ methods let Python code reach the Applet implementations, which the overriding
     * init, start and stop would otherwise hide.
     */
    public void super__disableEvents(long parm0) {
        super.disableEvents(parm0);
    }

    
    public void super__enableEvents(long parm0) {
        super.enableEvents(parm0);
    }

    public void finalize() throws Throwable {
        super.finalize();
    }

    
    public void super__init() {
        super.init();
    }

    /**
     * Uses a Python init when the instance defines one, otherwise the Applet default; start and
     * stop below follow the same pattern.
     */
    public void init() {
        PyObject __method__ = Py.jfindattr(this, "init");
        if (__method__ != null) {
            __method__._jcall(new Object[] {});
        } else {
            super.init();
        }
    }

    public String paramString() {
        return super.paramString();
    }

    public void processComponentEvent(ComponentEvent event) {
        super.processComponentEvent(event);
    }

    public void processContainerEvent(ContainerEvent event) {
        super.processContainerEvent(event);
    }

    public void processEvent(AWTEvent event) {
        super.processEvent(event);
    }

    public void processFocusEvent(FocusEvent event) {
        super.processFocusEvent(event);
    }

    public void processKeyEvent(KeyEvent event) {
        super.processKeyEvent(event);
    }

    public void processMouseEvent(MouseEvent event) {
        super.processMouseEvent(event);
    }

    public void processMouseMotionEvent(MouseEvent event) {
        super.processMouseMotionEvent(event);
    }

    
    public void super__start() {
        super.start();
    }

    public void start() {
        PyObject __method__ = Py.jfindattr(this, "start");
        if (__method__ != null) {
            __method__._jcall(new Object[] {});
        } else {
            super.start();
        }
    }

    
    public void super__stop() {
        super.stop();
    }

    public void stop() {
        PyObject __method__ = Py.jfindattr(this, "stop");
        if (__method__ != null) {
            __method__._jcall(new Object[] {});
        } else {
            super.stop();
        }
    }

    public void validateTree() {
        super.validateTree();
    }

    /**
     * Creates the Python side here, so the instance exists before the browser calls init.
     */
    public JGLBabalApplet() {
        __initProxy__(new Object[] {});
    }

    public void _setPyInstance(PyInstance inst) {
        __proxy = inst;

    }

    public PyInstance _getPyInstance() {
        return __proxy;

    }

    public void _setPySystemState(PySystemState inst) {
        __sysstate = inst;

    }

    public PySystemState _getPySystemState() {
        return __sysstate;

    }

    public void __initProxy__(Object[] args) {
        Py.initProxy(this, "JGLBabalApplet", "JGLBabalApplet", args, jpy$packages, jpy$proxyProperties,"", new String[] { "MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw" });
    }

    /**
     * Lists the methods Python code may call as superclass implementations: the super__ wrappers
     * and the plain pass-through overrides above.
     */
    public static void classDictInit(PyObject __dict__) {
      __dict__.__setitem__("__supernames__", Py.java2py(new String[] {
      "super__stop","processMouseEvent","processKeyEvent","paramString","processMouseMotionEvent",
      "processFocusEvent","clone","processEvent","super__init","finalize","super__start","addImpl",
      "processComponentEvent","super__enableEvents","validateTree","super__disableEvents",
      "processContainerEvent"}));
    }

    /**
     * Holds the Python code objects; call_function runs code number i, where each number is the
     * table index given to Py.newCode in initConstants.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable {

        private static PyObject MAP_PARAM;
        private static PyObject LOADING_PREFIX;
        private static PyObject EMPTY;
        private static PyObject ONE;
        private static PyObject SOURCE_FILE;
        private static PyFunctionTable funcTable;
        private static PyCode codeGetMapFile;
        private static PyCode codeStatusCallback;
        private static PyCode codeInit;
        private static PyCode codeStart;
        private static PyCode codeStop;
        private static PyCode codeClass;
        private static PyCode codeMain;

        /**
         * Builds the constants and code objects once. Each code object gives its argument count,
         * its local names and its table index, and the order of local names fixes the slots
         * getlocal uses; in _get_map_file, for example, slot 0 is self and slot 5 is i.
         */
        private static void initConstants()
        {
            MAP_PARAM = Py.newString("map");
            LOADING_PREFIX = Py.newString("Loading ");
            EMPTY = Py.newString("");
            ONE = Py.newInteger(1);
            SOURCE_FILE = Py.newString("/mnt/data/devuser/src/babal/src/JGLBabalApplet.py");
            funcTable = new _PyInner();
            codeGetMapFile = Py.newCode(1, new String[] {
                "self", "map_param", "map_buf", "map_is", "map_url", "i"
            }, "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "_get_map_file", false, false, funcTable, 0, null, null, 0, 1);
            // status_callback takes status first and self second, so init can bind self as a
            // default value and callers pass only the status.
            codeStatusCallback = Py.newCode(2, new String[] {
                "status", "self"
            }, "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "status_callback", false, false, funcTable, 1, null, null, 0, 1);
            codeInit = Py.newCode(1, new String[] {
                "self", "map_file", "status_callback", "size"
            }, "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "init", false, false, funcTable, 2, null, null, 0, 1);
            codeStart = Py.newCode(1, new String[] {
                "self"
            }, "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "start", false, false, funcTable, 3, null, null, 0, 1);
            codeStop = Py.newCode(1, new String[] {
                "self"
            }, "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "stop", false, false, funcTable, 4, null, null, 0, 1);
            codeClass = Py.newCode(0, new String[0], "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "JGLBabalApplet", false, false, funcTable, 5, null, null, 0, 0);
            codeMain = Py.newCode(0, new String[0], "/mnt/data/devuser/src/babal/src/JGLBabalApplet.py", "main", false, false, funcTable, 6, null, null, 0, 0);
        }

        /**
         * codeMain is the last field initConstants sets, so a non-null value means every constant
         * is ready.
         */
        public PyCode getMain()
        {
            if(codeMain == null)
                initConstants();
            return codeMain;
        }

        /**
         * An index outside 0 to 6 returns null.
         */
        public PyObject call_function(int i, PyFrame frame)
        {
            switch(i)
            {
            case 0:
                return getMapFileFrame(frame);

            case 1:
                return statusCallbackFrame(frame);

            case 2:
                return initFrame(frame);

            case 3:
                return startFrame(frame);

            case 4:
                return stopFrame(frame);

            case 5:
                return classBodyFrame(frame);

            case 6:
                return mainFrame(frame);
            }
            return null;
        }

        /**
         * Implements _get_map_file. It resolves the "map" applet parameter against the document
         * base URL, shows "Loading " plus the URL in the status bar, opens the stream, and reads
         * it one byte at a time.
         */
        private static PyObject getMapFileFrame(PyFrame frame)
        {
            frame.setlocal(1, frame.getlocal(0).invoke("getParameter", MAP_PARAM));
            frame.setlocal(4, frame.getglobal("URL").__call__(frame.getlocal(0).invoke("getDocumentBase"), frame.getlocal(1)));
            frame.getlocal(0).invoke("showStatus", LOADING_PREFIX._add(frame.getlocal(4).invoke("toString")));
            frame.setlocal(3, frame.getlocal(4).invoke("openStream"));
            frame.setlocal(2, EMPTY);
            // The stream is closed in finally, whether reading ends or raises.
            try {
                // read returns -1 at end of stream; every other value b is appended as chr(b), so
                // the byte 65 adds "A" and the result holds one character per byte.
                frame.setlocal(5, frame.getlocal(3).invoke("read"));
                do {
                    if(!frame.getlocal(5)._ne(ONE.__neg__()).__nonzero__())
                        break;
                    frame.setlocal(2, frame.getlocal(2)._add(frame.getglobal("chr").__call__(frame.getlocal(5))));
                    frame.setlocal(5, frame.getlocal(3).invoke("read"));
                } while(true);
            } finally {
                frame.getlocal(3).invoke("close");
            }
            // Wrapping the text in StringIO hands the caller a file-like object instead of a plain
            // string.
            return frame.getglobal("StringIO").__call__(frame.getlocal(2));
        }

        private static PyObject statusCallbackFrame(PyFrame frame)
        {
            // Slot 0 is the status text and slot 1 is the applet that init bound as the default.
            frame.getlocal(1).invoke("showStatus", frame.getlocal(0));
            return Py.None;
        }

        private static PyObject initFrame(PyFrame frame)
        {
            // The map is loaded first because the canvas constructor takes it as its third
            // argument, after the applet's width and height.
            frame.setlocal(1, frame.getlocal(0).invoke("_get_map_file"));
            frame.setlocal(3, frame.getlocal(0).invoke("getSize"));
            frame.getlocal(0).__setattr__("canvas", frame.getglobal("JGLBabalCanvas").__call__(frame.getlocal(3).__getattr__("width"), frame.getlocal(3).__getattr__("height"), frame.getlocal(1)));
            // Binds this applet as the default for the second parameter, so code calling
            // status_callback(msg) shows msg on this applet's status bar.
            frame.setlocal(2, new PyFunction(frame.f_globals, new PyObject[] {
                frame.getlocal(0)
            }, codeStatusCallback));
            // The callback is stored on the canvas's game object, which must already exist when
            // the JGLBabalCanvas constructor returns.
            frame.getlocal(0).__getattr__("canvas").__getattr__("game").__setattr__("status_callback", frame.getlocal(2));
            frame.getlocal(0).invoke("add", frame.getlocal(0).__getattr__("canvas"));
            return Py.None;
        }

        private static PyObject startFrame(PyFrame frame)
        {
            // self.canvas is set only in init, so start and stop depend on the browser's
            // init-before-start order.
            frame.getlocal(0).__getattr__("canvas").invoke("start");
            return Py.None;
        }

        private static PyObject stopFrame(PyFrame frame)
        {
            frame.getlocal(0).__getattr__("canvas").invoke("stop");
            return Py.None;
        }

        private static PyObject classBodyFrame(PyFrame frame)
        {
            // Class body: binds the four methods into the class namespace that makeClass receives.
            frame.setlocal("_get_map_file", new PyFunction(frame.f_globals, new PyObject[0], codeGetMapFile));
            frame.setlocal("init", new PyFunction(frame.f_globals, new PyObject[0], codeInit));
            frame.setlocal("start", new PyFunction(frame.f_globals, new PyObject[0], codeStart));
            frame.setlocal("stop", new PyFunction(frame.f_globals, new PyObject[0], codeStop));
            return frame.getf_locals();
        }

        /**
         * Module body: imports StringIO, the java awt and applet packages, URL and JGLBabalCanvas.
         * It then builds the Python class on java.applet.Applet and passes this Java class as its
         * proxy class.
         */
        private static PyObject mainFrame(PyFrame frame)
        {
            frame.setglobal("__file__", SOURCE_FILE);
            frame.setlocal("StringIO", imp.importFrom("StringIO", new String[] {
                "StringIO"
            }, frame)[0]);
            PyObject[] javaImports = imp.importFrom("java", new String[] {
                "awt", "applet"
            }, frame);
            frame.setlocal("awt", javaImports[0]);
            frame.setlocal("applet", javaImports[1]);
            frame.setlocal("URL", imp.importFrom("java.net", new String[] {
                "URL"
            }, frame)[0]);
            frame.setlocal("JGLBabalCanvas", imp.importFrom("JGLBabalCanvas", new String[] {
                "JGLBabalCanvas"
            }, frame)[0]);
            frame.setlocal("JGLBabalApplet", Py.makeClass("JGLBabalApplet", new PyObject[] {
                frame.getname("applet").__getattr__("Applet")
            }, codeClass, null, JGLBabalApplet.class));
            return Py.None;
        }
    }

}
