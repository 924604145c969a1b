package melrilia;

import javax.swing.JApplet;

/**
 * An applet that holds a MelriLiaFrame and can show it.
 */
public class MelriLiaApplet extends JApplet {
    
    MelriLiaFrame gef;
    
    /**
     * Creates the frame.
     */
    public void init() {
        gef = new MelriLiaFrame();
    }
    
    /**
     * Makes the frame visible.
     */
    public void showFrame() {
        // Requires init() to have run first; until then gef is null.
        gef.setVisible(true);
    }
    
}
