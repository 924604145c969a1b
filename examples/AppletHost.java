/*
 * Stands in for the web browser's Java plug-in, which hosted MelriLiaApplet: it creates the
 * applet and calls init(), then showFrame() as the page did. Run it against the built classes:
 *   java -cp target/classes examples/AppletHost.java
 */
import melrilia.MelriLiaApplet;

public class AppletHost {
    public static void main(String[] args) {
        MelriLiaApplet applet = new MelriLiaApplet();
        applet.init();
        applet.showFrame();
    }
}
