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
        Phone.waitFor(() -> FW.current == FW.menu);
        // Phone.started is set before the emulator starts, so the time includes start-up as well
        // as the splash.
        long took = System.currentTimeMillis() - Phone.started;
        assertTrue("splash took " + took, took >= 6500 && took < 10000);
        // Phone.drawn() also clears the record. The splash image is recorded by its centre pixel
        // but compared against the resource's top-left pixel, so both pixels must share a colour.
        assertEquals(Arrays.asList("Time Soft", "Time Soft.", "Time Soft..", "Time Soft...",
            Phone.colour("/screen.png")), Phone.drawn());
    }

    @Test
    public void test2Menu() throws Exception {
        // the entries are appended after the list is shown
        Phone.waitFor(() -> Phone.display().getCurrent() == FW.menu && FW.menu.size() == 2);
        assertEquals("Меню", FW.menu.getTitle());
        assertEquals("Термометр", FW.menu.getString(0));
        assertEquals("Выход", FW.menu.getString(1));
        assertNotNull(FW.menu.getImage(0));
        assertNotNull(FW.menu.getImage(1));
        // a press of select gives List.SELECT_COMMAND, which the menu drops
        Phone.display().commandAction(List.SELECT_COMMAND, FW.menu);
        // Gives the MIDlet time to react before checking that the menu is still shown.
        Thread.sleep(500);
        assertSame(FW.menu, Phone.display().getCurrent());
    }

    @Test
    public void test3Exit() throws Exception {
        Phone.choose(1);
        // Waits until the emulator no longer holds a context for FW, that is, until the MIDlet has
        // ended.
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
    }
}
