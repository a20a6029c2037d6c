import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MagicCubeMIDlet extends MIDlet {
    public Display display;
    private MagicCubeCanvas canvas;

    /**
     * MagicCubeMIDlet constructor
     */
    public MagicCubeMIDlet() {
        System.out.println("ROMIDlet.ROMIDlet()1 use menory: "
                + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
                        .freeMemory()) / 1024L));

        // get display
        display = Display.getDisplay(this);

        // create canvas
        canvas = new MagicCubeCanvas(this);

        System.out.println("ROMIDlet.ROMIDlet()2 use menory: "
                + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
                        .freeMemory()) / 1024L));
    }

    protected void startApp() throws MIDletStateChangeException {
        // The canvas constructor leaves paused true, so the first start shows the canvas; later
        // starts after pauseApp show it again. A canvas still current is not set again: the phone
        // would follow its showNotify with a hideNotify and leave it paused.
        if (canvas.paused) {
            canvas.paused = false;
            if (display.getCurrent() == canvas) {
                canvas.showNotify();
            } else {
                display.setCurrent(canvas);
            }
        }
    }

    protected void pauseApp() {
        // While paused the canvas thread keeps ticking but skips input, update and repaint.
        canvas.paused = true;
    }

    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
    }
}
