package melrilia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start from a web page: the host calls init(), then showFrame().
 */
public class MelriLiaAppletTest {

    @Test
    public void showFrameShowsTheProgramWindow() {
        MelriLiaApplet applet = new MelriLiaApplet();
        applet.init();
        applet.showFrame();
        assertTrue(applet.gef.isVisible());
        applet.gef.dispose();
    }
}
