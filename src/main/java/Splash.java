/*
 * Draws the startup splash and blank screens into MainCanvas's shared off-screen image through
 * MainCanvas.graphics, then repaints and services repaints so the canvas copies that image at
 * once. showSplash runs a timed series of centred text frames with a growing row of dots, then a
 * centred picture, and ends on a cleared screen. clearBackground is the wipe used between frames
 * here and by MainCanvas. Both need MainCanvas.graphics, screenImage and instance set before they
 * run.
 */
import javax.microedition.lcdui.Graphics;

public class Splash {
    public static String unknown = new String("");
    public static String asrec = new String("");
    public static String symbolBuffer = new String("");
    public static String symbolBuffer2 = new String("");
    public static String symbolBuffer3 = new String("");

    /**
     * Static initialisation runs when the class loads, so unknown holds this text from first use.
     */
    static
    {
        Splash.unknown = new String(java.lang.String.valueOf("Неизвестно"));
    }

    public static void showSplash()
    throws Exception
    {
        Splash.clearBackground();
        java.lang.Thread.sleep(500);
        MainCanvas.graphics.setColor(0, 0, 0);
        // x is (width − text width) / 2 and y, the text's top edge, is height / 2, so the text
        // sits just below the middle. With width 176 and a text width of 60, x is 58.
        MainCanvas.graphics.drawString("Time Soft", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Time Soft")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        java.lang.Thread.sleep(1000);
        Splash.clearBackground();
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Time Soft.", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Time Soft.")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        java.lang.Thread.sleep(1000);
        Splash.clearBackground();
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Time Soft..", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Time Soft..")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        java.lang.Thread.sleep(1000);
        Splash.clearBackground();
        MainCanvas.graphics.setColor(0, 0, 0);
        MainCanvas.graphics.drawString("Time Soft...", (MainCanvas.screenImage.getWidth() - MainCanvas.graphics.getFont().stringWidth("Time Soft...")) / 2, MainCanvas.screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        java.lang.Thread.sleep(1000);
        Splash.clearBackground();
        MainCanvas.graphics.setColor(0, 0, 0);
        // Each createImage call builds a fresh image from the resource: one is drawn and two only
        // give the width and height that centre it on both axes.
        MainCanvas.graphics.drawImage(javax.microedition.lcdui.Image.createImage("/screen.png"), (MainCanvas.screenImage.getWidth() - javax.microedition.lcdui.Image.createImage("/screen.png").getWidth()) / 2, (MainCanvas.screenImage.getHeight() - javax.microedition.lcdui.Image.createImage("/screen.png").getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
        // Counting the 500 ms pause, the sleeps add up to 6500 ms.
        java.lang.Thread.sleep(2000);
        Splash.clearBackground();
    }

    public static void clearBackground()
    throws Exception
    {
        // This leaves the colour white, so callers set black again before drawing text.
        MainCanvas.graphics.setColor(255, 255, 255);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenImage.getWidth(), MainCanvas.screenImage.getHeight());
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
    }
}
