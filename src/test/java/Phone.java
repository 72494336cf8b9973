/*
 * Starts FW headless in MicroEmulator and swaps the canvas's Graphics for a wrapper that records
 * each string and image before drawing it. The tests read and clear that record through drawn(),
 * poll with waitFor, and act as the user through choose, command and fire. serve puts a local HTTP
 * server behind the proxy port. All the state is static, so tests in one JVM share it.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/**
 * Starts FW in MicroEmulator with no window, as the phone starts it, gives commands and keys the
 * way the phone's keys do, and serves the weather page from this machine.
 */
public class Phone
{
    /** Text and images drawn on the canvas, each once, in the order first drawn. */
    public static final List<String> drawn = Collections.synchronizedList(new ArrayList<String>());
    public static long started;
    public static String request, userAgent;

    public static void start() throws Exception {
        started = System.currentTimeMillis();
        // "--appclassloader system" loads FW from the test class path, so the tests see the same
        // static fields the MIDlet sets.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
        // startApp sets graphics after building the canvas, so waiting here keeps startApp from
        // overwriting the wrapper below.
        waitFor(() -> MainCanvas.graphics != null);
        final Graphics g = MainCanvas.graphics;
        // From here on, MainCanvas draws through this object. Only these five methods forward to
        // the screen image's Graphics.
        MainCanvas.graphics = new Graphics() {
            public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
            public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
            public Font getFont() { return g.getFont(); }
            public void drawString(String s, int x, int y, int a) { record(s); g.drawString(s, x, y, a); }
            public void drawImage(Image i, int x, int y, int a) {
                // For example, a centre pixel of 0xFF3366CC is masked to 0x3366CC and recorded as
                // "image 3366cc". toHexString drops leading zeros, so 0x0000FF gives "ff".
                record("image " + colour(i, i.getWidth() / 2, i.getHeight() / 2));
                g.drawImage(i, x, y, a);
            }
        };
    }

    static void record(String s) {
        synchronized (drawn) {
            // Skips duplicates, so a frame redrawn many times counts once. The tests' size checks
            // rely on this.
            if (!drawn.contains(s)) drawn.add(s);
        }
    }

    public static List<String> drawn() {
        synchronized (drawn) {
            // Copies and clears under the same lock, so nothing recorded in between is lost.
            List<String> copy = new ArrayList<String>(drawn);
            drawn.clear();
            return copy;
        }
    }

    public static String colour(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return Integer.toHexString(rgb[0] & 0xffffff);
    }

    public static String colour(String resource) throws Exception {
        // Uses the top-left pixel, unlike the centre pixel used in start.
        return "image " + colour(Image.createImage(resource), 0, 0);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 15 s. The condition is checked before any sleep, so one that
        // already holds returns at once.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out on " + display().getCurrent() + ", drawn " + drawn);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess();
    }

    /** Gives the command of the current screen that the soft key with this label gives. */
    public static void command(String label) throws Exception {
        // A one-element array lets the lambda hand the command back out.
        final Command[] found = new Command[1];
        waitFor(() -> {
            // Re-reads the commands on each poll, since they may be added after the screen shows.
            for (Object ui : display().getCurrentUI().getCommandsUI()) {
                found[0] = ((CommandUI) ui).getCommand();
                if (found[0].getLabel().equals(label)) return true;
            }
            return false;
        });
        display().commandAction(found[0], display().getCurrent());
    }

    public static void choose(int index) throws Exception {
        // The entries are appended after the list shows, so this waits for both.
        waitFor(() -> display().getCurrent() == FW.menu && FW.menu.size() == 2);
        // Clears the record so the caller sees only what the chosen entry draws.
        drawn();
        FW.menu.setSelectedIndex(index, true);
        command("ОК");
    }

    public static void fire() {
        // Maps the FIRE game action to this canvas's key code, then sends a press and a release.
        int key = MainCanvas.instance.getKeyCode(Canvas.FIRE);
        display().keyPressed(key);
        display().keyReleased(key);
    }

    /**
     * Answers the proxy request for the weather page with this code, type and body, and keeps the
     * request line and User-agent.
     */
    public static HttpServer serve(int code, String type, String body) throws Exception {
        // Port 0 takes a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request overwrites request and userAgent, so they hold the last one. Through a
            // proxy, the URI is the full URL the MIDlet opened.
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            userAgent = exchange.getRequestHeaders().getFirst("User-agent");
            byte[] page = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // The port stays set after the server stops, so a later connection reaches nothing until
        // serve runs again.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }
}
