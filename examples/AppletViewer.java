// Does the host's part for JGLBabalApplet, since no applet viewer runs here: a Frame holding the
// applet, an AppletStub that answers name=value arguments as a page's <param> tags would, and an
// AppletContext whose showStatus fills a status line under the applet. Run after the build:
//   java -cp "target/classes:target/lib/*" examples/AppletViewer.java map=data/default.map
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The java.applet types are deprecated for removal, and this annotation silences the warnings
 * their uses would raise.
 */
@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
    /**
     * Names are lower-cased both when stored and in getParameter, so MAP=x and a lookup of "map"
     * meet the same entry; a repeated name keeps its last value.
     */
    private final Map<String, String> params = new HashMap<>();
    private final Label status = new Label();
    private final Applet applet = new JGLBabalApplet();

    public static void main(String[] args) throws Exception {
        new AppletViewer(args);
    }

    AppletViewer(String[] args) throws Exception {
        for (String arg : args) {
            // An argument without '=' gives -1 here, and substring(0, -1) then throws, so every
            // argument must be name=value; map=data/default.map stores key map with value
            // data/default.map.
            int eq = arg.indexOf('=');
            params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
        }
        // The window size comes from the same parameters the applet can read, 400 by 300 when
        // absent; a non-integer value throws NumberFormatException before any window opens.
        int width = Integer.parseInt(params.getOrDefault("width", "400"));
        int height = Integer.parseInt(params.getOrDefault("height", "300"));
        Frame frame = new Frame("JGLBabalApplet");
        // The stub must be set before init, because the applet's getParameter, getCodeBase and
        // showStatus all go through it.
        applet.setStub(this);
        applet.setSize(width, height);
        // The preferred size lets pack fit the frame to the applet plus the status label.
        applet.setPreferredSize(new Dimension(width, height));
        frame.add(applet, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window follows a host leaving the page: stop, then destroy, then the
                // JVM exits.
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        // init runs before the frame is shown and start after it, the order the Applet lifecycle
        // defines.
        applet.init();
        frame.pack();
        frame.setVisible(true);
        applet.start();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            // This is the working directory as a file: URL; for an existing directory it ends in
            // '/', so a relative map parameter resolves inside it.
            return Path.of("").toAbsolutePath().toUri().toURL();
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    public void showStatus(String text) { status.setText(text); }
    /**
     * Clips, images, other applets and streams are not provided: these methods return null or do
     * nothing.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
