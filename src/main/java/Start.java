/*
 * The MIDlet entry point creates the GameCanvas during construction and shows it when started. It
 * keeps the display, canvas and MIDlet in static fields so other code can reach them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Start extends MIDlet{
    public static Display display;
    public static Canvas canvas;
    public static MIDlet midlet;
    
    public Start() {
        midlet=this;
        display = Display.getDisplay(this);
        try{
            // If construction throws, the MIDlet fails to start and the host reports the error.
            canvas = new GameCanvas(this);
        } catch(Exception e) {
            throw new RuntimeException(e.toString());
        }
    }
    
    public void startApp() {
        Start.display.setCurrent(canvas);
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
        Start.display.setCurrent(null);
    }
    
    /**
     * Clears the screen through destroyApp before telling the platform the MIDlet has ended.
     */
    public void quit() {
        destroyApp(false);
        this.notifyDestroyed();
    }
}
