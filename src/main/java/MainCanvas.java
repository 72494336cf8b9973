import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * All drawing goes into screenImage through graphics, and paint only copies that image. So
 * instance, screenImage and graphics must be set before start runs.
 */
public class MainCanvas extends FullCanvas implements Runnable
{
    public static int[] buffer;
    public static Random random;
    public static Image screenImage;
    public static MainCanvas instance;    // чтобы можно было вызвать repaint() и serviceRepaints() из статического метода
    public static Graphics graphics;    // рисует в screenImage
    public static int lastKeyCode;    // код последнего нажатия, обнуляется после обработки
    public static int heldKey;    // код удерживаемой клавиши, 0 после отпускания

    public MainCanvas() {
         super();
    }

    /**
     * Draws the off-screen image at the origin, and nothing else is drawn here.
     */
    public void paint(Graphics g) {
        g.drawImage(MainCanvas.screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
      try {
        MainCanvas.start();
      }
      catch (Exception e) {
        // A page without the text that showTemperature cuts out throws a RuntimeException. The error
        // screen then shows, and its command goes back to the menu; an InterruptedException, as
        // when the MIDlet is destroyed, ends the thread.
        while (e instanceof RuntimeException) {
          try {
            MainCanvas.showError ();
            e = null;
          }
          catch (Exception e1) {
            e = e1;
          }
        }
      }
    }

    /**
     * lastKeyCode is a one-shot press that a loop clears after reading, while heldKey keeps the
     * key until release.
     */
    public synchronized void keyPressed(int keyCode)
    {
        MainCanvas.lastKeyCode = keyCode;
        MainCanvas.heldKey = keyCode;
        return;
    }

    /**
     * Clears heldKey on any release, so with two keys down, letting go of either one gives 0.
     */
    public void keyReleased(int keyCode)
    {
        MainCanvas.heldKey = 0;
        return;
    }

    /**
     * Shows the menu and blocks, polling every 100 ms, until FW.lastCommand equals the "ОК" command. It
     * then runs the chosen entry.
     */
    public static void showMenu()
    throws Exception
    {
        int thermometerIndex = 0;
        int exitIndex = 0;
        FW.menu = new List("Меню", List.IMPLICIT);
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(FW.menu);
        FW.current=FW.menu;
        FW.menu.setCommandListener(FW.fw);
        // The indices returned by append are what the selection is compared with later, so the
        // entry order can change without touching the checks.
        thermometerIndex = FW.menu.append("Термометр", javax.microedition.lcdui.Image.createImage("/termometr.png"));
        exitIndex = FW.menu.append("Выход", javax.microedition.lcdui.Image.createImage("/exit.png"));
        javax.microedition.lcdui.Command ok = new javax.microedition.lcdui.Command("ОК", javax.microedition.lcdui.Command.SCREEN, 1);
        boolean cond$ = false;
        // Commands are added only when the current screen is not a FullCanvas. Here it is the List
        // just shown, so the command is added.
        cond$ = !(FW.current instanceof FullCanvas);
        if (cond$) {
            FW.current.addCommand(ok);
        }
        cond$ = false;
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        while (true) {
            java.lang.Thread.sleep(100);
            java.lang.Object command = FW.lastCommand;
            // Cleared after each read so one command value is seen by one poll only.
            FW.lastCommand=null;

            // Any other value is dropped, so only the "ОК" command leaves the loop.
            if (command == ok) break;
            command = null;
        }
        cond$ = false;
        cond$ = FW.menu.getSelectedIndex() == thermometerIndex;
        if (cond$) {
            // At this point FW.current is still the menu List, so the command comes off the list.
            FW.current.removeCommand(ok);
            // FW.form is replaced with an empty form before the canvas takes over, because showError
            // later appends to FW.form and shows it.
            FW.form = new Form("");
            FW.form.setCommandListener(FW.fw);
            javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(FW.form);
            FW.current=FW.form;
            javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
            FW.current=MainCanvas.instance;
            cond$ = false;
            showTemperature ();
        }
        cond$ = false;
        cond$ = FW.menu.getSelectedIndex() == exitIndex;
        if (cond$) {
            FW.current.removeCommand(ok);
            FW.form = new Form("");
            FW.form.setCommandListener(FW.fw);
            javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(FW.form);
            FW.current=FW.form;
            javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
            FW.current=MainCanvas.instance;
            cond$ = false;
            FW.fw.destroyApp(true);
            java.lang.Thread.currentThread().join(); // поток ждёт сам себя и дальше не идёт
            java.lang.Thread.sleep(1000);
        }
    }

    /**
     * Shows a status line for each stage, fetches a page, cuts the temperature out of it and keeps
     * it on screen until the fire key is pressed.
     */
    public static void showTemperature ()
    throws Exception
    {
        Http http = new Http();
        Splash.clearBackground();
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
        FW.current=MainCanvas.instance;
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Соединение...", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Соединение...")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        int rs = http.open("http://www.e1.ru/wap/");
        // ошибка, если результат не -1
        rs = ~rs;
        // ~(-1) is 0, so rs is 0 only for a result of -1. A result of 0 gives rs = -1, and 5 gives
        // -6.
        boolean cond$ = false;
        cond$ = rs != 0;
        if (cond$) {
            cond$ = false;
            MainCanvas.showError ();
        }
        http.setRequestMethod("GET");

        http.setRequestProperty("User-agent", "Opera");
        java.lang.String field = java.lang.String.valueOf("Content-Type");
        java.lang.String type = http.getHeaderField(field);
        int rc = http.getResponseCode();
        cond$ = false;
        cond$ = rc == 200;
        if (cond$) {
            cond$ = false;
        }
        else {
            cond$ = false;
            http.close();
            MainCanvas.showError ();
        }
        cond$ = false;
        // Only the type before any ';' is compared, so parameters such as charset after it still
        // match. The comparison is exact and case-sensitive.
        cond$ = (type + ";").substring(0, (type + ";").indexOf(';')).trim().compareTo(java.lang.String.valueOf("text/vnd.wap.wml")) ==
            0;
        if (cond$) {
            cond$ = false;
        }
        else {
            cond$ = false;
            http.close();
            MainCanvas.showError ();
        }
        Splash.clearBackground();
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
        FW.current=MainCanvas.instance;
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Загрузка...", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Загрузка...")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        java.lang.String data = http.readBody();
        http.close();
        cond$ = false;
        int dataLength = data.length();
        // "&nbsp;" has six characters, so +5 starts at its closing ';'. With no "&nbsp;" the start
        // is 4.
        java.lang.String afterSpace = data.substring(data.indexOf("&nbsp;") + 5, dataLength);
        // Keeps text up to the first "<br/>". If there is none, indexOf gives -1 and substring
        // throws StringIndexOutOfBoundsException.
        java.lang.String line = new String(afterSpace.substring(0, afterSpace.indexOf("<br/>")));
        Splash.clearBackground();
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
        FW.current=MainCanvas.instance;
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Обработка...", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Обработка...")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        afterSpace = null;
        data = null;
        // температура стоит между ':' и ')'
        int lineLength = line.length();
        // With no ':' the start is 0. The cut then ends at the first ')' after it, which must
        // exist or substring throws.
        java.lang.String afterColon = line.substring(line.indexOf(String.valueOf(':')) + 1, lineLength);
        java.lang.String temperature = new String(afterColon.substring(0, afterColon.indexOf(String.valueOf(')'))));
        afterColon = null;
        line = null;
        java.lang.String imagePath = null;
        cond$ = false;
        // A '-' anywhere in the cut text picks the snow image, and anything else gives the sun image.
        cond$ = temperature.indexOf(String.valueOf('-')) >= 0;
        if (cond$) {
            imagePath = java.lang.String.valueOf("/sneg.png");
        }
        else {
            imagePath = java.lang.String.valueOf("/sun.png");
        }
        cond$ = false;
        Splash.clearBackground();
        // Loaded once only for its height, and imageHeight sets the vertical spacing below.
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(imagePath);
        int imageHeight = image.getHeight();
        image = null;
        while (true) {
            int keyCode = MainCanvas.heldKey;
            javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
            FW.current=MainCanvas.instance;
            MainCanvas.graphics.setColor(0, 0, 0);
            // The upper image ends 2 px above the middle, the text starts at the middle, and the
            // lower image starts 4 + imageHeight below it. With height 208 and imageHeight 40, the upper image
            // covers rows 62 to 101, the text starts at 104 and the lower image at 148.
            MainCanvas.graphics.drawImage(javax.microedition.lcdui.Image.createImage(imagePath), (MainCanvas.screenImage.getWidth() - javax.microedition.lcdui.Image.createImage(imagePath).getWidth()) / 2, MainCanvas.screenImage.getHeight() / 2 - 2 - imageHeight, Graphics.TOP | Graphics.LEFT);
            java.lang.String reading = java.lang.String.valueOf("Сейчас: ");
            reading += java.lang.String.valueOf(temperature);
            reading += java.lang.String.valueOf(" С");
            MainCanvas.graphics.drawString(reading, (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Сейчас: " + temperature + " С")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            MainCanvas.graphics.drawImage(javax.microedition.lcdui.Image.createImage(imagePath), (MainCanvas.screenImage.getWidth() - javax.microedition.lcdui.Image.createImage(imagePath).getWidth()) / 2, MainCanvas.screenImage.getHeight() / 2 + 4 + imageHeight, Graphics.TOP | Graphics.LEFT);
            MainCanvas.instance.repaint();
            MainCanvas.instance.serviceRepaints();
            // Reading and zeroing lastKeyCode makes each press act once, under the lock that
            // keyPressed takes, so no press is lost between them. The loop runs without a sleep
            // between frames.
            synchronized (MainCanvas.instance) {
                keyCode = MainCanvas.lastKeyCode;
                MainCanvas.lastKeyCode = 0;
            }
            cond$ = false;
            if (keyCode != 0) {
                keyCode =
                    MainCanvas.instance.getGameAction(keyCode);
            }
            else {
                keyCode = 0;
            }
            // Game action 8 is Canvas.FIRE, and only it leaves the loop and reopens the menu.
            cond$ = keyCode == Canvas.FIRE;
            if (cond$) {
                cond$ = false;
                Splash.clearBackground();
                cond$ = false;
                MainCanvas.showMenu ();
                break;
            }
        }
    }

    /**
     * Shows the error form and waits for any command, not only "Назад". It then resets FW.form and
     * returns to the menu.
     */
    public static void showError ()
    throws Exception
    {
        // FW.form must already exist; showMenu sets it before showTemperature runs.
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(FW.form);
        FW.current=FW.form;
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage("/error.png");
        FW.form.append(img);
        FW.form.append("Соединение не установлено, проверьте настройки связи!");
        javax.microedition.lcdui.Command back = new javax.microedition.lcdui.Command("Назад", javax.microedition.lcdui.Command.STOP, 1);
        boolean cond$ = false;
        cond$ = !(FW.current instanceof FullCanvas);
        if (cond$) {
            FW.current.addCommand(back);
        }
        cond$ = false;
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        while (true) {
            java.lang.Thread.sleep(100);
            java.lang.Object command = FW.lastCommand;
            FW.lastCommand=null;

            // Any non-null command ends the wait.
            if (command != null) break;
            command = null;
        }
        FW.current.removeCommand(back);
        // A new form, so the next error does not show this image and text a second time.
        FW.form = new Form("");
        FW.form.setCommandListener(FW.fw);
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(FW.form);
        FW.current=FW.form;
        javax.microedition.lcdui.Display.getDisplay(FW.fw).setCurrent(MainCanvas.instance);
        FW.current=MainCanvas.instance;
        MainCanvas.showMenu ();
    }

    /**
     * Key state is reset before the splash and menu read it, and destroyApp is reached only after
     * showMenu returns.
     */
    public static void start()
    throws Exception
    {
        random = new Random();
        // 100 / 4 gives 25 ints.
        MainCanvas.buffer = new int[100 / 4];
        MainCanvas.lastKeyCode = 0;
        MainCanvas.heldKey = 0;
        Splash.showSplash();
        MainCanvas.showMenu ();
        FW.fw.destroyApp(true);
    }

}
