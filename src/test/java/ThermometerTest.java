/*
 * Drives the Термометр entry against a local server. It checks two good readings, then the error
 * screen for a bad code, a wrong content type, a page without a reading, and no server at all.
 * Each test starts its own server, which stop closes. Each later test begins by leaving the screen
 * the one before it left shown.
 */
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ThermometerTest
{
    /**
     * This page should give the text "Сейчас:  -7 С" and the image sneg.png.
     */
    static final String PAGE = "<p>\n&nbsp;Екатеринбург (сейчас: -7)<br/>\n</p>";
    HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void test1Reading() throws Exception {
        server = Phone.serve(200, "text/vnd.wap.wml", PAGE);
        Phone.choose(0);
        // Waits for five distinct entries: three status texts, the image and the reading.
        Phone.waitFor(() -> Phone.drawn.size() == 5);
        assertEquals(Arrays.asList("Соединение...", "Загрузка...", "Обработка...", Phone.colour("/sneg.png"),
            "Сейчас:  -7 С"), Phone.drawn());
        assertEquals("GET http://www.e1.ru/wap/", Phone.request);
        assertEquals("Opera", Phone.userAgent);
        // the image stands above and below the text
        int middle = MainCanvas.screenImage.getHeight() / 2, x = MainCanvas.screenImage.getWidth() / 2;
        assertEquals(Phone.colour("/sneg.png"), "image " + Phone.colour(MainCanvas.screenImage, x, middle - 2 - 20));
        // the lower one is drawn after the text
        Phone.waitFor(() -> Phone.colour("/sneg.png").equals("image " + Phone.colour(MainCanvas.screenImage, x, middle + 4 + 40 + 20)));
    }

    @Test
    public void test2Back() throws Exception {
        // The content type carries a charset, and the page has no <p>; +3 should give sun.png.
        server = Phone.serve(200, "text/vnd.wap.wml; charset=utf-8", "&nbsp;Екатеринбург (сейчас: +3)<br/>");
        // Leaves the reading screen from test1 so that choose can find the menu.
        Phone.fire();
        Phone.choose(0);
        Phone.waitFor(() -> Phone.drawn.size() == 5);
        assertEquals(Arrays.asList("Соединение...", "Загрузка...", "Обработка...", Phone.colour("/sun.png"),
            "Сейчас:  +3 С"), Phone.drawn());
    }

    @Test
    public void test3Error() throws Exception {
        Phone.fire();
        // The four cases are a 404 code, a text/html type, a page with no reading, and a stopped
        // server.
        server = Phone.serve(404, "text/vnd.wap.wml", PAGE);
        showsError();
        server.stop(0);
        server = Phone.serve(200, "text/html", PAGE);
        showsError();
        server.stop(0);
        server = Phone.serve(200, "text/vnd.wap.wml", "<p>нет данных</p>");
        showsError();
        // no server listening
        server.stop(0);
        showsError();
    }

    void showsError() throws Exception {
        Phone.choose(0);
        // The error form holds two items: an image and a message.
        Phone.waitFor(() -> FW.form.size() == 2);
        assertSame(FW.form, Phone.display().getCurrent());
        assertEquals(Phone.colour("/error.png"), "image " + Phone.colour(((ImageItem) FW.form.get(0)).getImage(), 0, 0));
        assertEquals("Соединение не установлено, проверьте настройки связи!", ((StringItem) FW.form.get(1)).getText());
        // Returns to the menu, which the next case's choose waits for.
        Phone.command("Назад");
        Phone.waitFor(() -> Phone.display().getCurrent() == FW.menu);
    }
}
