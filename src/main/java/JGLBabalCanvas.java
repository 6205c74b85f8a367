/*
 * Puts a Jython class behind an AWT Canvas that renders a game through the jgl OpenGL library and
 * shows each frame as an image. The nested _PyInner table holds the Python-level methods, and
 * call_function dispatches to them by index. The outer Java class is a proxy: its listener,
 * Runnable and painting overrides forward to the Python instance set through _setPyInstance. A
 * background thread started by start calls _draw roughly every millisecond, which advances the
 * game and refreshes the image. Key events become begin_/end_ calls on the game, and resize events
 * reshape the GL view and flag the image for rebuilding.
 */
import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import org.python.core.ClassDictInit;
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyException;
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

public class JGLBabalCanvas extends Canvas implements Runnable, KeyListener, ComponentListener, PyProxy, ClassDictInit 
{
    /**
     * Key/value property pairs handed to Py.runMain when the class is run as a program.
     */
    static String[] jpy$mainProperties = new String[] {"python.modules.builtin", "exceptions:org.python.core.exceptions"};
    /**
     * Key/value property pairs used by __initProxy__; unlike the main set, it turns on
     * python.options.showJavaExceptions.
     */
    static String[] jpy$proxyProperties = new String[] {"python.options.showJavaExceptions", "true", "python.modules.builtin", "exceptions:org.python.core.exceptions"};
    /**
     * Package names, each followed by a null entry, passed both to runMain and to initProxy.
     */
    static String[] jpy$packages = new String[] {"java.awt.image", null, "jgl", null, "java.lang", null, "java.applet", null, "java.awt.event", null, "java.net", null};
    /**
     * Python instance backing this Canvas; every forwarding method below looks its attributes up
     * through it.
     */
    private PyInstance __proxy;
    private PySystemState __sysstate;
    /**
     * Holds the constants and code objects of the Python class and module, and runs each one by
     * its table index.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable 
    {
        private static PyObject i$0;
        private static PyObject i$1;
        private static PyObject s$2;
        private static PyObject s$3;
        private static PyObject s$4;
        private static PyFunctionTable funcTable;
        private static PyCode c$0___init__;
        private static PyCode c$1_start;
        private static PyCode c$2_stop;
        private static PyCode c$3_preferredSize;
        private static PyCode c$4_minimumSize;
        private static PyCode c$5_update;
        private static PyCode c$6_paint;
        private static PyCode c$7__draw;
        private static PyCode c$8_run;
        private static PyCode c$9_keyPressed;
        private static PyCode c$10_keyReleased;
        private static PyCode c$11_keyTyped;
        private static PyCode c$12_componentResized;
        private static PyCode c$13_componentMoved;
        private static PyCode c$14_componentHidden;
        private static PyCode c$15_componentShown;
        private static PyCode c$16_JGLBabalCanvas;
        private static PyCode c$17_main;
        /**
         * Builds the shared integer and string constants and the 18 code objects, each tied to
         * funcTable with the index that call_function switches on.
         */
        private static void initConstants() {
            i$0 = Py.newInteger(0);
            i$1 = Py.newInteger(1);
            s$2 = Py.newString("p");
            s$3 = Py.newString("P");
            s$4 = Py.newString("/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py");
            funcTable = new _PyInner();
            // Declares four arguments; the class body gives map_file a default of None, so callers
            // may pass only w and h.
            c$0___init__ = Py.newCode(4, new String[] {"self", "w", "h", "map_file", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "__init__", false, false, funcTable, 0, null, null, 0, 1);
            c$1_start = Py.newCode(1, new String[] {"self", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "start", false, false, funcTable, 1, null, null, 0, 1);
            c$2_stop = Py.newCode(1, new String[] {"self", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "stop", false, false, funcTable, 2, null, null, 0, 1);
            c$3_preferredSize = Py.newCode(1, new String[] {"self", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "preferredSize", false, false, funcTable, 3, null, null, 0, 1);
            c$4_minimumSize = Py.newCode(1, new String[] {"self", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "minimumSize", false, false, funcTable, 4, null, null, 0, 1);
            c$5_update = Py.newCode(2, new String[] {"self", "g", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "update", false, false, funcTable, 5, null, null, 0, 1);
            c$6_paint = Py.newCode(2, new String[] {"self", "g", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "paint", false, false, funcTable, 6, null, null, 0, 1);
            c$7__draw = Py.newCode(1, new String[] {"self", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "_draw", false, false, funcTable, 7, null, null, 0, 1);
            c$8_run = Py.newCode(1, new String[] {"self", "me", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "run", false, false, funcTable, 8, null, null, 0, 1);
            c$9_keyPressed = Py.newCode(2, new String[] {"self", "e", "code", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "keyPressed", false, false, funcTable, 9, null, null, 0, 1);
            c$10_keyReleased = Py.newCode(2, new String[] {"self", "e", "code", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "keyReleased", false, false, funcTable, 10, null, null, 0, 1);
            c$11_keyTyped = Py.newCode(2, new String[] {"self", "e", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "keyTyped", false, false, funcTable, 11, null, null, 0, 1);
            c$12_componentResized = Py.newCode(2, new String[] {"self", "e", "size", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "componentResized", false, false, funcTable, 12, null, null, 0, 1);
            c$13_componentMoved = Py.newCode(2, new String[] {"self", "e", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "componentMoved", false, false, funcTable, 13, null, null, 0, 1);
            c$14_componentHidden = Py.newCode(2, new String[] {"self", "e", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "componentHidden", false, false, funcTable, 14, null, null, 0, 1);
            c$15_componentShown = Py.newCode(2, new String[] {"self", "e", }, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "componentShown", false, false, funcTable, 15, null, null, 0, 1);
            c$16_JGLBabalCanvas = Py.newCode(0, new String[] {}, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "JGLBabalCanvas", false, false, funcTable, 16, null, null, 0, 0);
            c$17_main = Py.newCode(0, new String[] {}, "/mnt/devhost/builder/src/babal/src/JGLBabalCanvas.py", "main", false, false, funcTable, 17, null, null, 0, 0);
        }

        /**
         * Builds the constants lazily on first use; the null check on c$17_main guards against
         * building them more than once from this path.
         */
        public PyCode getMain() {
            if (c$17_main == null) _PyInner.initConstants();
            return c$17_main;
        }

        /**
         * Index N here must match the index given to the code object in initConstants, otherwise a
         * call would run the wrong body; unknown indices return null.
         */
        public PyObject call_function(int index, PyFrame frame) {
            switch (index){
                case 0: return _PyInner.__init___15$(frame);
                case 1: return _PyInner.start_21$(frame);
                case 2: return _PyInner.stop_26$(frame);
                case 3: return _PyInner.preferredSize_29$(frame);
                case 4: return _PyInner.minimumSize_32$(frame);
                case 5: return _PyInner.update_35$(frame);
                case 6: return _PyInner.paint_38$(frame);
                case 7: return _PyInner._draw_44$(frame);
                case 8: return _PyInner.run_52$(frame);
                case 9: return _PyInner.keyPressed_60$(frame);
                case 10: return _PyInner.keyReleased_78$(frame);
                case 11: return _PyInner.keyTyped_96$(frame);
                case 12: return _PyInner.componentResized_101$(frame);
                case 13: return _PyInner.componentMoved_109$(frame);
                case 14: return _PyInner.componentHidden_112$(frame);
                case 15: return _PyInner.componentShown_115$(frame);
                case 16: return _PyInner.JGLBabalCanvas_118$(frame);
                case 17: return _PyInner.main_118$(frame);
                default: return null;
            }
        }

        /**
         * Order matters: GLU is built from the GL object, and glXMakeCurrent binds GL to this
         * canvas before gl_draw.init receives GL, GLU and the game. _resized starts at 0 and the
         * image fields at None, so nothing is shown until the first resize event and the _draw
         * that follows it.
         */
        private static PyObject __init___15$(PyFrame frame) {
            frame.getlocal(0).__setattr__("initSize", frame.getglobal("Dimension").__call__(frame.getlocal(1), frame.getlocal(2)));
            frame.getlocal(0).__setattr__("GL", frame.getglobal("jgl").invoke("GL"));
            frame.getlocal(0).__setattr__("GLU", frame.getglobal("jgl").invoke("GLU", frame.getlocal(0).__getattr__("GL")));
            frame.getlocal(0).__getattr__("GL").invoke("glXMakeCurrent", new PyObject[] {frame.getlocal(0), _PyInner.i$0, _PyInner.i$0});
            frame.getlocal(0).__setattr__("game", frame.getglobal("Game").__call__(frame.getlocal(3)));
            frame.getlocal(0).__setattr__("_resized", _PyInner.i$0);
            frame.getlocal(0).__setattr__("_image", frame.getglobal("None"));
            frame.getlocal(0).__setattr__("_image_source", frame.getglobal("None"));
            // The canvas listens to its own key and component events, so the handlers below
            // receive them.
            frame.getlocal(0).invoke("addKeyListener", frame.getlocal(0));
            frame.getlocal(0).invoke("addComponentListener", frame.getlocal(0));
            frame.getglobal("gl_draw").__getattr__("init").__call__(frame.getlocal(0).__getattr__("GL"), frame.getlocal(0).__getattr__("GLU"), frame.getlocal(0).__getattr__("game"));
            return Py.None;
        }

        /**
         * Resets the game timer, then wraps self in a new Thread, so that thread's run calls back
         * into run below; the stored thread is what run's loop compares against.
         */
        private static PyObject start_21$(PyFrame frame) {
            frame.getlocal(0).__getattr__("game").invoke("reset_timer");
            frame.getlocal(0).__setattr__("thread", frame.getglobal("Thread").__call__(frame.getlocal(0)));
            frame.getlocal(0).__getattr__("thread").invoke("start");
            return Py.None;
        }

        /**
         * Clearing self.thread makes run's loop condition fail, so the render thread exits after
         * its current pass instead of being interrupted.
         */
        private static PyObject stop_26$(PyFrame frame) {
            frame.getlocal(0).__setattr__("thread", frame.getglobal("None"));
            return Py.None;
        }

        /**
         * Both size queries return the same Dimension built from the w and h given to __init__.
         */
        private static PyObject preferredSize_29$(PyFrame frame) {
            return frame.getlocal(0).__getattr__("initSize");
        }

        private static PyObject minimumSize_32$(PyFrame frame) {
            return frame.getlocal(0).__getattr__("initSize");
        }

        /**
         * Paints directly, skipping the background clear that the default AWT update performs
         * before painting.
         */
        private static PyObject update_35$(PyFrame frame) {
            frame.getlocal(0).invoke("paint", frame.getlocal(1));
            return Py.None;
        }

        /**
         * Draws the current frame image at the top-left corner with the canvas as image observer,
         * and draws nothing while no image exists yet.
         */
        private static PyObject paint_38$(PyFrame frame) {
            if (frame.getlocal(0).__getattr__("_image").__nonzero__())
                frame.getlocal(1).invoke("drawImage", new PyObject[] {frame.getlocal(0).__getattr__("_image"), 
                        _PyInner.i$0, 
                        _PyInner.i$0, 
                        frame.getlocal(0)});
            return Py.None;
        }

        /**
         * Advances the game and renders one frame through gl_draw, then either rebuilds the
         * displayed image after a resize or pushes the new pixels into the existing image source.
         */
        private static PyObject _draw_44$(PyFrame frame) {
            frame.getlocal(0).__getattr__("game").invoke("update");
            frame.getglobal("gl_draw").__getattr__("draw").__call__();
            // After a resize the old image source no longer matches the canvas size, so a new
            // source is taken from GL, marked animated so later newPixels calls update it, wrapped
            // in an image and shown with repaint; clearing _resized keeps this to one rebuild per
            // resize.
            if (frame.getlocal(0).__getattr__("_resized").__nonzero__()) {
                frame.getlocal(0).__setattr__("_image_source", frame.getlocal(0).__getattr__("GL").invoke("glXGetImageSource"));
                frame.getlocal(0).__getattr__("_image_source").invoke("setAnimated", _PyInner.i$1);
                frame.getlocal(0).__setattr__("_image", frame.getlocal(0).invoke("createImage", frame.getlocal(0).__getattr__("_image_source")));
                frame.getlocal(0).__setattr__("_resized", _PyInner.i$0);
                frame.getlocal(0).invoke("repaint");
            }
            else  {
                // Before the first resize the source is still None, so the frame is rendered but
                // not shown.
                if (frame.getlocal(0).__getattr__("_image_source").__nonzero__())
                    frame.getlocal(0).__getattr__("_image_source").invoke("newPixels");
            }
            return Py.None;
        }

        /**
         * Render loop run on the thread created by start; it lowers its own priority so event
         * handling stays responsive.
         */
        private static PyObject run_52$(PyFrame frame) {
            frame.setlocal(1, frame.getglobal("Thread").__getattr__("currentThread").__call__());
            frame.getlocal(1).invoke("setPriority", frame.getglobal("Thread").__getattr__("MIN_PRIORITY"));
            // Keeps running only while self.thread is this very thread, so stop, or a later start
            // that replaces self.thread, ends this loop.
            while (frame.getlocal(0).__getattr__("thread")._eq(frame.getglobal("Thread").__getattr__("currentThread").__call__()).__nonzero__()) {
                try {
                    // One-millisecond pause between frames.
                    frame.getglobal("Thread").__getattr__("sleep").__call__(_PyInner.i$1);
                } catch (Throwable thrown) {
                    PyException exception = Py.setException(thrown, frame);
                    // An InterruptedException ends the loop quietly; any other exception
                    // propagates out of run.
                    if (!Py.matchException(exception, frame.getglobal("InterruptedException"))) throw exception;
                    return Py.None;
                }
                frame.getlocal(0).invoke("_draw");
            }
            return Py.None;
        }

        /**
         * Maps the arrow keys and space to the matching begin_ call on the game; other keys are
         * ignored.
         */
        private static PyObject keyPressed_60$(PyFrame frame) {
            frame.setlocal(2, frame.getlocal(1).invoke("getKeyCode"));
            if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_LEFT")).__nonzero__())
                frame.getlocal(0).__getattr__("game").invoke("begin_left");
            else  {
                if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_RIGHT")).__nonzero__())
                    frame.getlocal(0).__getattr__("game").invoke("begin_right");
                else  {
                    if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_UP")).__nonzero__())
                        frame.getlocal(0).__getattr__("game").invoke("begin_accel");
                    else  {
                        if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_DOWN")).__nonzero__())
                            frame.getlocal(0).__getattr__("game").invoke("begin_decel");
                        else  {
                            if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_SPACE")).__nonzero__())
                                frame.getlocal(0).__getattr__("game").invoke("begin_jump");
                        }
                    }
                }
            }
            return Py.None;
        }

        /**
         * Mirror of keyPressed: releasing the same keys sends the matching end_ call, so each held
         * key produces one begin and one end.
         */
        private static PyObject keyReleased_78$(PyFrame frame) {
            frame.setlocal(2, frame.getlocal(1).invoke("getKeyCode"));
            if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_LEFT")).__nonzero__())
                frame.getlocal(0).__getattr__("game").invoke("end_left");
            else  {
                if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_RIGHT")).__nonzero__())
                    frame.getlocal(0).__getattr__("game").invoke("end_right");
                else  {
                    if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_UP")).__nonzero__())
                        frame.getlocal(0).__getattr__("game").invoke("end_accel");
                    else  {
                        if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_DOWN")).__nonzero__())
                            frame.getlocal(0).__getattr__("game").invoke("end_decel");
                        else  {
                            if (frame.getlocal(2)._eq(frame.getglobal("KeyEvent").__getattr__("VK_SPACE")).__nonzero__())
                                frame.getlocal(0).__getattr__("game").invoke("end_jump");
                        }
                    }
                }
            }
            return Py.None;
        }

        /**
         * Evaluates Python's or: the first comparison result is reused when true, otherwise the
         * uppercase comparison decides, so both p and P toggle the pause.
         */
        private static PyObject keyTyped_96$(PyFrame frame) {
            PyObject isLower;
            if (((isLower=frame.getlocal(1).invoke("getKeyChar")._eq(_PyInner.s$2)).__nonzero__() ? isLower : frame.getlocal(1).invoke("getKeyChar")._eq(_PyInner.s$3)).__nonzero__())
                frame.getlocal(0).__getattr__("game").invoke("toggle_pause");
            return Py.None;
        }

        /**
         * Passes the new size to gl_draw.reshape and flags the image for rebuilding. For example,
         * a resize to 640 by 480 calls reshape(640, 480) and sets _resized to 1; the next _draw
         * then creates a fresh image source and repaints.
         */
        private static PyObject componentResized_101$(PyFrame frame) {
            frame.setlocal(2, frame.getlocal(0).invoke("getSize"));
            frame.getglobal("gl_draw").__getattr__("reshape").__call__(frame.getlocal(2).__getattr__("width"), frame.getlocal(2).__getattr__("height"));
            frame.getlocal(0).__setattr__("_resized", _PyInner.i$1);
            return Py.None;
        }

        /**
         * Move, hide and show events are received but do nothing.
         */
        private static PyObject componentMoved_109$(PyFrame frame) {
            return Py.None;
        }

        private static PyObject componentHidden_112$(PyFrame frame) {
            return Py.None;
        }

        private static PyObject componentShown_115$(PyFrame frame) {
            return Py.None;
        }

        /**
         * Runs the class body: creates a function for each method and returns the local namespace
         * as the class dictionary.
         */
        private static PyObject JGLBabalCanvas_118$(PyFrame frame) {
            // The single default, None, belongs to the last parameter, map_file.
            frame.setlocal("__init__", new PyFunction(frame.f_globals, new PyObject[] {frame.getname("None")}, c$0___init__));
            frame.setlocal("start", new PyFunction(frame.f_globals, new PyObject[] {}, c$1_start));
            frame.setlocal("stop", new PyFunction(frame.f_globals, new PyObject[] {}, c$2_stop));
            frame.setlocal("preferredSize", new PyFunction(frame.f_globals, new PyObject[] {}, c$3_preferredSize));
            frame.setlocal("minimumSize", new PyFunction(frame.f_globals, new PyObject[] {}, c$4_minimumSize));
            frame.setlocal("update", new PyFunction(frame.f_globals, new PyObject[] {}, c$5_update));
            frame.setlocal("paint", new PyFunction(frame.f_globals, new PyObject[] {}, c$6_paint));
            // paint, _draw, the key handlers and componentResized are rebound to their
            // make_synchronized wrappers; these are the methods that touch the game and the image
            // fields from either the render thread or the AWT event thread.
            frame.setlocal("paint", frame.getname("make_synchronized").__call__(frame.getname("paint")));
            frame.setlocal("_draw", new PyFunction(frame.f_globals, new PyObject[] {}, c$7__draw));
            frame.setlocal("_draw", frame.getname("make_synchronized").__call__(frame.getname("_draw")));
            frame.setlocal("run", new PyFunction(frame.f_globals, new PyObject[] {}, c$8_run));
            frame.setlocal("keyPressed", new PyFunction(frame.f_globals, new PyObject[] {}, c$9_keyPressed));
            frame.setlocal("keyPressed", frame.getname("make_synchronized").__call__(frame.getname("keyPressed")));
            frame.setlocal("keyReleased", new PyFunction(frame.f_globals, new PyObject[] {}, c$10_keyReleased));
            frame.setlocal("keyReleased", frame.getname("make_synchronized").__call__(frame.getname("keyReleased")));
            frame.setlocal("keyTyped", new PyFunction(frame.f_globals, new PyObject[] {}, c$11_keyTyped));
            frame.setlocal("keyTyped", frame.getname("make_synchronized").__call__(frame.getname("keyTyped")));
            frame.setlocal("componentResized", new PyFunction(frame.f_globals, new PyObject[] {}, c$12_componentResized));
            frame.setlocal("componentResized", frame.getname("make_synchronized").__call__(frame.getname("componentResized")));
            frame.setlocal("componentMoved", new PyFunction(frame.f_globals, new PyObject[] {}, c$13_componentMoved));
            frame.setlocal("componentHidden", new PyFunction(frame.f_globals, new PyObject[] {}, c$14_componentHidden));
            frame.setlocal("componentShown", new PyFunction(frame.f_globals, new PyObject[] {}, c$15_componentShown));
            return frame.getf_locals();
        }

        /**
         * Runs the module body: records __file__, imports the Java, jgl and game modules the
         * methods look up as globals, then creates the class.
         */
        private static PyObject main_118$(PyFrame frame) {
            frame.setglobal("__file__", _PyInner.s$4);
            frame.setlocal("time", imp.importOne("time", frame));
            PyObject[] langImports = imp.importFrom("java.lang", new String[] {"Thread", "Runnable", "InterruptedException"}, frame);
            frame.setlocal("Thread", langImports[0]);
            frame.setlocal("Runnable", langImports[1]);
            frame.setlocal("InterruptedException", langImports[2]);
            PyObject[] awtImports = imp.importFrom("java.awt", new String[] {"Canvas", "Dimension"}, frame);
            frame.setlocal("Canvas", awtImports[0]);
            frame.setlocal("Dimension", awtImports[1]);
            PyObject[] eventImports = imp.importFrom("java.awt.event", new String[] {"KeyListener", "KeyEvent", "ComponentListener"}, frame);
            frame.setlocal("KeyListener", eventImports[0]);
            frame.setlocal("KeyEvent", eventImports[1]);
            frame.setlocal("ComponentListener", eventImports[2]);
            frame.setlocal("MemoryImageSource", imp.importFrom("java.awt.image", new String[] {"MemoryImageSource"}, frame)[0]);
            frame.setlocal("make_synchronized", imp.importFrom("synchronize", new String[] {"make_synchronized"}, frame)[0]);
            // Each import of a jgl submodule binds the name jgl, which the methods then use as
            // jgl.GL and jgl.GLU.
            frame.setlocal("jgl", imp.importOne("jgl.GL", frame));
            frame.setlocal("jgl", imp.importOne("jgl.GLU", frame));
            frame.setlocal("jgl", imp.importOne("jgl.GLUT", frame));
            frame.setlocal("Game", imp.importFrom("Game", new String[] {"Game"}, frame)[0]);
            frame.setlocal("gl_draw", imp.importOne("gl_draw", frame));
            // Builds the Python class from Canvas and the three interfaces, backing its instances
            // with this Java proxy class.
            frame.setlocal("JGLBabalCanvas", Py.makeClass("JGLBabalCanvas", new PyObject[] {frame.getname("Canvas"), frame.getname("Runnable"), frame.getname("KeyListener"), frame.getname("ComponentListener")}, c$16_JGLBabalCanvas, null, JGLBabalCanvas.class));
            return Py.None;
        }

    }

    /**
     * Names the module and runs the module body into the given dictionary, which defines the class
     * in it.
     */
    public static void moduleDictInit(PyObject dict) {
        dict.__setitem__("__name__", new PyString("JGLBabalCanvas"));
        Py.runCode(new JGLBabalCanvas._PyInner().getMain(), dict, dict);
    }

    /**
     * Shifts the arguments right by one so the module name becomes the first argument, then runs
     * the module as a program.
     */
    public static void main(String[] args) throws Exception {
        String[] newargs = new String[args.length+1];
        newargs[0] = "JGLBabalCanvas";
        System.arraycopy(args, 0, newargs, 1, args.length);
        Py.runMain(_PyInner.class
        , newargs, jpy$packages, jpy$mainProperties, "", new String[] {"MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw"
        });
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Each listener call is forwarded to the attribute of the same name on the Python instance;
     * jgetattr is used, so the attribute is expected to exist.
     */
    public void componentHidden(ComponentEvent arg0) {
        Py.jgetattr(this, "componentHidden")._jcall(new Object[] {arg0});
    }

    public void componentMoved(ComponentEvent arg0) {
        Py.jgetattr(this, "componentMoved")._jcall(new Object[] {arg0});
    }

    public void componentResized(ComponentEvent arg0) {
        Py.jgetattr(this, "componentResized")._jcall(new Object[] {arg0});
    }

    public void componentShown(ComponentEvent arg0) {
        Py.jgetattr(this, "componentShown")._jcall(new Object[] {arg0});
    }

    /**
     * The super__ methods let Python code reach the Canvas versions of methods that this class
     * overrides or that are protected.
     */
    public void super__disableEvents(long arg0) {
        super.disableEvents(arg0);
    }

    public void super__enableEvents(long arg0) {
        super.enableEvents(arg0);
    }

    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Binds a new Python instance to this object on construction, with no arguments passed to it.
     */
    public JGLBabalCanvas() {
        __initProxy__(new Object[] {});
    }

    public void keyPressed(KeyEvent arg0) {
        Py.jgetattr(this, "keyPressed")._jcall(new Object[] {arg0});
    }

    public void keyReleased(KeyEvent arg0) {
        Py.jgetattr(this, "keyReleased")._jcall(new Object[] {arg0});
    }

    public void keyTyped(KeyEvent arg0) {
        Py.jgetattr(this, "keyTyped")._jcall(new Object[] {arg0});
    }

    public Dimension super__minimumSize() {
        return super.minimumSize();
    }

    /**
     * Uses the Python minimumSize when the instance defines one and converts its result to a
     * Dimension, otherwise falls back to Canvas.
     */
    public Dimension minimumSize() {
        PyObject __method__ = Py.jfindattr(this, "minimumSize");
        if (__method__ != null) return (Dimension) Py.tojava(__method__._jcall(new Object[] {}), Dimension.class);
        return super.minimumSize();
    }

    public void super__paint(Graphics arg0) {
        super.paint(arg0);
    }

    /**
     * Forwards to the Python paint when found, and only otherwise runs the Canvas paint.
     */
    public void paint(Graphics arg0) {
        PyObject __method__ = Py.jfindattr(this, "paint");
        if (__method__ != null) {
            __method__._jcall(new Object[] {arg0});
            return;
        }
        super.paint(arg0);
    }

    public String paramString() {
        return super.paramString();
    }

    public Dimension super__preferredSize() {
        return super.preferredSize();
    }

    public Dimension preferredSize() {
        PyObject __method__ = Py.jfindattr(this, "preferredSize");
        if (__method__ != null) return (Dimension) Py.tojava(__method__._jcall(new Object[] {}), Dimension.class);
        return super.preferredSize();
    }

    public void processComponentEvent(ComponentEvent arg0) {
        super.processComponentEvent(arg0);
    }

    public void processEvent(AWTEvent arg0) {
        super.processEvent(arg0);
    }

    public void processFocusEvent(FocusEvent arg0) {
        super.processFocusEvent(arg0);
    }

    public void processKeyEvent(KeyEvent arg0) {
        super.processKeyEvent(arg0);
    }

    public void processMouseEvent(MouseEvent arg0) {
        super.processMouseEvent(arg0);
    }

    public void processMouseMotionEvent(MouseEvent arg0) {
        super.processMouseMotionEvent(arg0);
    }

    /**
     * Entry point for the render thread created in start; it hands control to the Python run loop.
     */
    public void run() {
        Py.jgetattr(this, "run")._jcall(new Object[] {});
    }

    public void super__update(Graphics arg0) {
        super.update(arg0);
    }

    /**
     * Same lookup-then-fallback pattern as paint.
     */
    public void update(Graphics arg0) {
        PyObject __method__ = Py.jfindattr(this, "update");
        if (__method__ != null) {
            __method__._jcall(new Object[] {arg0});
            return;
        }
        super.update(arg0);
    }

    /**
     * Stores the Python instance that all forwarded calls go through.
     */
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

    /**
     * Creates and links the Python instance, using the proxy property set rather than the main
     * one.
     */
    public void __initProxy__(Object[] args) {
        Py.initProxy(this, "JGLBabalCanvas", "JGLBabalCanvas", args, jpy$packages, jpy$proxyProperties, "", new String[] {"MotionPhysics", "StringIO", "JGLBabalApplet", "JGLBabalCanvas", "gl_draw_ball", "Game", "gl_draw"});
    }

    /**
     * Lists the super__ helpers and inherited methods exposed to Python under __supernames__ in
     * the class dictionary.
     */
    public static void classDictInit(PyObject dict) {
        dict.__setitem__("__supernames__", Py.java2py(new String[] {"super__minimumSize", "processMouseEvent", "processKeyEvent", "paramString", "super__update", "processMouseMotionEvent", "processFocusEvent", "super__preferredSize", "clone", "processEvent", "finalize", "super__paint", "processComponentEvent", "super__enableEvents", "super__disableEvents", }));
    }
}
