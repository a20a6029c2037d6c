import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts MagicCubeMIDlet in MicroEmulator's headless 240x320 phone, holds the canvas
 * loop (paused, as pauseApp does) and steps the current screen as one tick of the loop does.
 */
final class Phone {
    MagicCubeMIDlet midlet;
    MagicCubeCanvas canvas;
    Image image;

    static Phone start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "MagicCubeMIDlet"});
        Phone phone = new Phone();
        phone.attach();
        return phone;
    }

    /** Starts the MIDlet anew on the same phone, so the record store is kept. */
    void restart() throws Exception {
        canvas.running = false;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
    }

    private void attach() throws Exception {
        for (int i = 0; i < 500 && (MIDletBridge.getCurrentMIDlet() == midlet
                || !(MIDletBridge.getCurrentMIDlet() instanceof MagicCubeMIDlet)); i++) {
            Thread.sleep(10);
        }
        midlet = (MagicCubeMIDlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 500 && midlet.display.getCurrent() == null; i++) {
            Thread.sleep(10);
        }
        canvas = (MagicCubeCanvas) midlet.display.getCurrent();
        image = Image.createImage(canvas.width, canvas.height);
        hold();
    }

    /** Waits until the canvas is shown (showNotify clears paused), then pauses its loop. */
    void hold() throws Exception {
        for (int i = 0; i < 500 && !(midlet.display.getCurrent() == canvas && canvas.isShown()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        canvas.paused = true;
        // lets a tick in progress and its paint end
        Thread.sleep(100);
    }

    /** Waits until a form has replaced the canvas. */
    Form form() throws Exception {
        for (int i = 0; i < 500 && (canvas.isShown() || !(midlet.display.getCurrent() instanceof Form)); i++) {
            Thread.sleep(10);
        }
        return (Form) midlet.display.getCurrent();
    }

    /** One tick of the canvas loop: the screen takes the keys, updates, and is painted. */
    void tick(int numberKey, int action, int x, int y) {
        canvas.screen.input(numberKey, action, x, y);
        canvas.screen.update();
        canvas.paint(image.getGraphics());
    }

    void key(int numberKey) {
        tick(numberKey, 0, -1, -1);
    }

    void action(int action) {
        tick(0, action, -1, -1);
    }

    void touch(int x, int y) {
        tick(0, 0, x, y);
    }

    void idle(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick(0, 0, -1, -1);
        }
    }

    /** Skips the logo with any key and waits for the main menu. */
    MenuScreen menu() {
        action(22);
        for (int i = 0; i < 100 && !(canvas.screen instanceof MenuScreen); i++) {
            idle(1);
        }
        return (MenuScreen) canvas.screen;
    }

    /** Menu New, then Set on the Option form. */
    RubikCube newGame() throws Exception {
        menu();
        action(5);
        OptionScreen option = (OptionScreen) canvas.screen;
        form();
        option.commandAction(option.setCommand, option.optionForm);
        hold();
        return (RubikCube) canvas.screen;
    }

    /** Pause menu Demonstrate (from row 0), then ticks until the cube is solved. */
    void demonstrate(RubikCube cube) {
        action(5);
        action(2);
        action(2);
        action(5);
        for (int i = 0; i < 1000 && !cube.solved; i++) {
            idle(1);
        }
    }

    /** Waits for a turn or demonstration move to end. */
    void settle(RubikCube cube) {
        for (int i = 0; i < 100 && (cube.animating || cube.frameLocked || cube.dirty); i++) {
            idle(1);
        }
    }

    int[] pixels() {
        int[] rgb = new int[canvas.width * canvas.height];
        image.getRGB(rgb, 0, canvas.width, 0, 0, canvas.width, canvas.height);
        return rgb;
    }

    static int[][] copy(int[][] cube) {
        int[][] copy = new int[cube.length][];
        for (int i = 0; i < cube.length; i++) {
            copy[i] = Arrays.copyOf(cube[i], cube[i].length);
        }
        return copy;
    }
}
