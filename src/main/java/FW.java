import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It sets up MainCanvas and runs it in a thread of its own, and keeps
 * the last command given in lastCommand for showMenu and showError to poll.
 */
public class FW extends MIDlet implements CommandListener
{
    public static FW fw;    // запущенный мидлет
    public static List menu;    // меню
    public static Form form;
    public static Displayable current;    // экран, показанный сейчас
    public static Object lastCommand;    // последняя команда, обнуляется после обработки

    public FW() {
        super();
        FW.fw = this;
    }

    /**
     * Runs once only: a second call, when the phone resumes the MIDlet, finds the canvas there.
     */
    public void startApp() {
        if (MainCanvas.instance != null) return;
        MainCanvas.instance = new MainCanvas();
        MainCanvas.screenImage = Image.createImage(MainCanvas.instance.getWidth(), MainCanvas.instance.getHeight());
        MainCanvas.graphics = MainCanvas.screenImage.getGraphics();
        Display.getDisplay(this).setCurrent(MainCanvas.instance);
        FW.current = MainCanvas.instance;
        new Thread(MainCanvas.instance).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        FW.lastCommand = c;
    }
}
