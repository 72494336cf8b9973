import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void test1SplashThenMenu() throws Exception {
        Phone.waitFor(() -> FW.CD == FW.L);
        long took = System.currentTimeMillis() - Phone.started;
        assertTrue("splash took " + took, took >= 6500 && took < 10000);
        assertEquals(Arrays.asList("Time Soft", "Time Soft.", "Time Soft..", "Time Soft...",
            Phone.colour("/screen.png")), Phone.drawn());
    }

    @Test
    public void test2Menu() throws Exception {
        // the entries are appended after the list is shown
        Phone.waitFor(() -> Phone.display().getCurrent() == FW.L && FW.L.size() == 2);
        assertEquals("Меню", FW.L.getTitle());
        assertEquals("Термометр", FW.L.getString(0));
        assertEquals("Выход", FW.L.getString(1));
        assertNotNull(FW.L.getImage(0));
        assertNotNull(FW.L.getImage(1));
        // a press of select gives List.SELECT_COMMAND, which the menu drops
        Phone.display().commandAction(List.SELECT_COMMAND, FW.L);
        Thread.sleep(500);
        assertSame(FW.L, Phone.display().getCurrent());
    }

    @Test
    public void test3Exit() throws Exception {
        Phone.choose(1);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
    }
}
