/*
 * Drives MagicCubeMIDlet end to end in the headless phone that Phone starts, one test for each job
 * a player can do. Each test keeps the canvas loop paused and feeds input itself through Phone's
 * key, action and touch. Each of these runs one tick of input, update and paint on the current
 * screen, so a result can be checked right after the tick that causes it. Forms are reached by
 * waiting in form(), and hold() must follow each return to the canvas so that its loop stays
 * paused. Number keys are sent as 10 plus the digit, so 11 is 1 and 10 is 0; only the pause test
 * lets the real loop run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test for each job of JOBS.md, each from MagicCubeMIDlet as the phone starts it. */
public class JobsTest {
    /**
     * Started afresh before each test; the exit test swaps in a second phone, and that one is the
     * phone stop then ends.
     */
    Phone phone;

    @Before
    public void start() throws Exception {
        phone = Phone.start();
    }

    @After
    public void stop() {
        // Clearing running ends this phone's canvas loop once each test is over.
        phone.canvas.running = false;
    }

    /**
     * Key 1 turns slice 7; when the scramble's last turn lies on the axis of slices 7-9, key 4
     * (slice 12). A turn on another axis neither cancels the last one nor, at level 3, completes a
     * whole-cube turn that would count as solved.
     */
    static int uncancelledDigit(RubikCube cube) {
        // Moves above 12 fold back onto slices 0-12 by taking the rest after 13: move 21 gives
        // slice 8, which lies in 7-9, so key 4 (code 14) is used.
        int slice = ((Integer) cube.moveStack.peek()).intValue() % 13;
        return slice >= 7 && slice <= 9 ? 14 : 11;
    }

    @Test
    public void startPlaysTheLogoThenShowsTheMenu() {
        LogoScreen logo = (LogoScreen) phone.canvas.screen;
        // The logo starts before its last frame; action 22 jumps to that frame.
        assertTrue(logo.currentFrame < logo.frameCount - 1);
        phone.action(22);
        assertEquals(logo.frameCount - 1, logo.currentFrame);
        // Ten idle ticks later the logo is still the screen, so leaving it takes another key,
        // which menu() sends.
        phone.idle(10);
        assertSame(logo, phone.canvas.screen);
        assertTrue(phone.menu().ready);
    }

    @Test
    public void mainMenuMovesWrapsAndOpensItsScreens() throws Exception {
        // With no game to continue the menu starts on item 1 and ends at 4: action 1 wraps up from
        // 1 to 4, and digit 8 wraps down back to 1.
        MenuScreen menu = phone.menu();
        assertEquals(1, menu.selectedItem);
        phone.action(1);
        assertEquals(4, menu.selectedItem);
        phone.key(18);
        assertEquals(1, menu.selectedItem);
        // Action 2 selects item 2, which action 5 opens as the instructions; action 5 there
        // returns to the menu.
        phone.action(2);
        phone.action(5);
        assertTrue(phone.canvas.screen instanceof InstructionScreen);
        phone.action(5);
        // touch the Register item, the lowest one
        phone.touch(120, 320 - 30 + 10);
        RegisterScreen register = (RegisterScreen) phone.canvas.screen;
        // form() waits until the register form has replaced the canvas; menuCommand hands the
        // canvas back, and hold() pauses its loop again before the next tick.
        phone.form();
        register.commandAction(register.menuCommand, register.form);
        phone.hold();
        menu = (MenuScreen) phone.canvas.screen;
        phone.key(12);
        assertEquals(4, menu.selectedItem);
        phone.action(2);
        // From item 4, action 2 wraps to item 1, and digit 5 opens it as the Option screen of a
        // new game.
        phone.key(15);
        assertTrue(phone.canvas.screen instanceof OptionScreen);
    }

    @Test
    public void newGameOffersTheUnregisteredOptionsAndStartsAScrambledCube() throws Exception {
        phone.menu();
        phone.action(5);
        OptionScreen option = (OptionScreen) phone.canvas.screen;
        // Unregistered, the form offers only the Easy level and no clock.
        Form form = phone.form();
        assertEquals("Option - Unregistered", form.getTitle());
        assertEquals(1, option.levelChoice.size());
        assertEquals("Easy", option.levelChoice.getString(0));
        assertEquals(1, option.timeChoice.size());
        assertEquals("No", option.timeChoice.getString(0));
        // Back to the menu and into the form again; setCommand then starts the game.
        option.commandAction(option.menuCommand, form);
        phone.hold();
        phone.action(5);
        option = (OptionScreen) phone.canvas.screen;
        option.commandAction(option.setCommand, phone.form());
        phone.hold();

        RubikCube cube = (RubikCube) phone.canvas.screen;
        // Easy plays at level 3, and the fresh scramble is not solved.
        assertEquals(3, cube.level);
        assertFalse(RecordStore.isCubeSolved(cube.cubeState));
        int[] settings = new int[4];
        assertTrue(RecordStore.readRecord("R-S-M-C", 1, 4, settings));
        // Record 1 of R-S-M-C now holds 0 first, the same value that RulesTest.continueAt writes
        // for a game to continue, then the level, 0 for the clock and a last value 4 greater than
        // the scramble's stack size.
        assertArrayEquals(new int[] {0, 3, 0, 4 + cube.moveStack.size()}, settings);
    }

    @Test
    public void playTurnsSlicesAndTheWholeCube() throws Exception {
        RubikCube cube = phone.newGame();
        int[][] start = Phone.copy(cube.cubeState);
        int stacked = cube.moveStack.size();
        int digit = uncancelledDigit(cube);

        // A turn animates first: ten ticks in, the tiles are unchanged, and only when the
        // animation ends does the state change, count one move and push one onto the stack.
        phone.key(digit);
        phone.idle(10);
        assertTrue(cube.animating);
        assertTrue(Arrays.deepEquals(start, cube.cubeState));
        phone.idle(15);
        assertFalse(cube.animating);
        assertFalse(Arrays.deepEquals(start, cube.cubeState));
        assertEquals(1, cube.moveCount);
        assertEquals(stacked + 1, cube.moveStack.size());

        // key 0 flips the direction, so the same digit undoes the turn and counts down
        phone.key(10);
        phone.key(digit);
        // settle() ticks, at most 100 times, until none of animating, frameLocked or dirty is set.
        phone.settle(cube);
        assertEquals(0, cube.moveCount);
        assertEquals(stacked, cube.moveStack.size());
        assertTrue(Arrays.deepEquals(start, cube.cubeState));

        // touching the left arrow turns the whole cube: stacked, not counted
        phone.touch(cube.originX + cube.tilePositions[0][3][0] - cube.face0Frame.getWidth() - cube.left.getWidth() / 2,
                cube.originY + cube.tilePositions[0][3][1] + cube.left.getHeight() / 2);
        phone.settle(cube);
        assertEquals(0, cube.moveCount);
        assertEquals(stacked + 1, cube.moveStack.size());
        assertFalse(Arrays.deepEquals(start, cube.cubeState));
    }

    @Test
    public void pauseMenuResumesUndoesRestartsAndGoesToTheMenu() throws Exception {
        RubikCube cube = phone.newGame();
        // Action 5 both opens and closes the pause menu.
        phone.action(5);
        assertTrue(cube.menuVisible);
        phone.action(5);
        assertFalse(cube.menuVisible);

        int[][] start = Phone.copy(cube.cubeState);
        // A turn that does not cancel the scramble's last move, so that Undo has a move of its own
        // to take back.
        phone.key(uncancelledDigit(cube));
        phone.settle(cube);
        // the small menu button, then Undo
        phone.touch(120, 320 - 10);
        // The pause menu opens on row 0, so action 2 selects row 1, Undo, which action 5 runs.
        phone.action(2);
        assertEquals(1, cube.menuSelection);
        phone.action(5);
        phone.settle(cube);
        assertTrue(Arrays.deepEquals(start, cube.cubeState));

        // touch Restart: a new scramble at the same level
        phone.action(5);
        // y = 320 - 120 + 10 = 210, the middle of the top one of six 20-pixel rows that end at the
        // screen's bottom edge.
        phone.touch(120, 320 - 20 * 6 + 10);
        assertFalse(cube.menuVisible);
        assertEquals(3, cube.level);
        assertEquals(0, cube.moveCount);
        assertFalse(Arrays.deepEquals(start, cube.cubeState));
        assertFalse(RecordStore.isCubeSolved(cube.cubeState));

        // Digit 2 moves up: from row 0 it wraps to row 5 and then reaches row 4, which digit 5
        // opens as the main menu.
        phone.action(5);
        phone.key(12);
        phone.key(12);
        phone.key(15);
        assertTrue(phone.canvas.screen instanceof MenuScreen);
    }

    @Test
    public void demonstrateSolvesTheCubeAndNextRaisesTheLevel() throws Exception {
        RubikCube cube = phone.newGame();
        phone.demonstrate(cube);
        assertTrue(RecordStore.isCubeSolved(cube.cubeState));
        // One more tick paints the solved frame, whose centre is then compared with the centre of
        // the result image.
        phone.idle(1);
        // the complete image lies over the middle of the screen
        int[] complete = new int[1];
        cube.result.getRGB(complete, 0, 1, cube.result.getWidth() / 2, cube.result.getHeight() / 2, 1, 1);
        // Index 160 * 240 + 120 is row 160, column 120 of the 240-pixel-wide screen, which is its
        // centre.
        assertEquals(complete[0], phone.pixels()[160 * 240 + 120]);

        // Demonstrate left row 2 selected, so two steps up reach row 0, which here raises the
        // level to 4 with a fresh, unsolved scramble.
        phone.action(5);
        phone.action(1);
        phone.action(1);
        assertEquals(0, cube.menuSelection);
        phone.action(5);
        assertEquals(4, cube.level);
        assertFalse(cube.solved);
        assertFalse(RecordStore.isCubeSolved(cube.cubeState));
    }

    @Test
    public void continueShowsTheCubeAsLeftAlsoAfterARestart() throws Exception {
        RubikCube cube = phone.newGame();
        phone.key(uncancelledDigit(cube));
        phone.settle(cube);
        int[][] left = Phone.copy(cube.cubeState);
        Object[] stack = cube.moveStack.toArray();
        // From row 0, two presses of action 1 wrap to row 5 and then row 4, the main menu.
        phone.action(5);
        phone.action(1);
        phone.action(1);
        phone.action(5);

        MenuScreen menu = (MenuScreen) phone.canvas.screen;
        // A stored game gives the menu an extra item at 0, Continue, and the menu starts on it.
        assertTrue(menu.hasExtraItem);
        assertEquals(0, menu.selectedItem);
        phone.action(5);
        // Continue builds a new RubikCube from the record store, with the same tiles, the same
        // stack and the move count kept.
        RubikCube again = (RubikCube) phone.canvas.screen;
        assertNotSame(cube, again);
        assertTrue(Arrays.deepEquals(left, again.cubeState));
        assertArrayEquals(stack, again.moveStack.toArray());
        assertEquals(1, again.moveCount);

        // restart() keeps the memory record store, so the game outlives a new start of the MIDlet;
        // digit 5 opens Continue, the item the menu starts on.
        phone.restart();
        phone.menu();
        phone.key(15);
        again = (RubikCube) phone.canvas.screen;
        assertTrue(Arrays.deepEquals(left, again.cubeState));
        assertArrayEquals(stack, again.moveStack.toArray());
    }

    @Test
    public void instructionsPageUpAndDownAndGoBack() {
        phone.menu();
        // Item 2 is the instructions; digit 8 and action 2 page down, digit 1... action 1 and
        // digit 2 page up, each page told apart by its painted pixels, and action 22 leaves for
        // the menu.
        phone.action(2);
        phone.action(5);
        assertTrue(phone.canvas.screen instanceof InstructionScreen);
        int[] first = phone.pixels();
        phone.key(18);
        int[] second = phone.pixels();
        assertFalse(Arrays.equals(first, second));
        phone.action(1);
        assertArrayEquals(first, phone.pixels());
        phone.action(2);
        assertArrayEquals(second, phone.pixels());
        phone.key(12);
        assertArrayEquals(first, phone.pixels());
        phone.action(22);
        assertTrue(phone.canvas.screen instanceof MenuScreen);
    }

    @Test
    public void registerRefusesWrongAndEmptyKeys() throws Exception {
        phone.menu();
        // Action 1 wraps from item 1 to item 4, Register.
        phone.action(1);
        phone.action(5);
        RegisterScreen register = (RegisterScreen) phone.canvas.screen;
        phone.form();
        String sorry = "\nSorry, but the registration key is wrong. Please try again.";
        register.keyField.setString("12345");
        register.commandAction(register.registerCommand, register.form);
        assertEquals(sorry, register.messageItem.getText());
        // A wrong key empties the field, so the second Register tries the empty key, which is
        // refused as well.
        assertEquals("", register.keyField.getString());
        register.messageItem.setText("");
        register.commandAction(register.registerCommand, register.form);
        assertEquals(sorry, register.messageItem.getText());
        String[] registration = new String[2];
        // Record 3 holds the machine code and the stored key, which stays empty after both
        // refusals.
        assertTrue(RecordStore.readRecord("R-S-M-C", 3, 2, registration));
        assertEquals("", registration[1]);

        register.commandAction(register.menuCommand, register.form);
        phone.hold();
        // Leaving by the menu command after only refused keys gives an unregistered menu.
        assertFalse(((MenuScreen) phone.canvas.screen).isRegistered);
    }

    @Test
    public void exitFromTheMenuOrThePauseMenuEndsTheMIDlet() throws Exception {
        phone.menu();
        // Two steps down from item 1 reach item 3, Exit.
        phone.action(2);
        phone.action(2);
        phone.action(5);
        assertFalse(phone.canvas.running);
        // Once Exit has run, the emulator's current MIDlet is no longer this one.
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());

        // A fresh phone for the second path; from pause row 0, action 1 wraps to row 5, Exit.
        phone = Phone.start();
        phone.newGame();
        phone.action(5);
        phone.action(1);
        phone.action(5);
        assertFalse(phone.canvas.running);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void pausedCanvasTakesNoInputAndRedrawsOnResume() throws Exception {
        final MenuScreen menu = phone.menu();
        // input, draw and show calls that reach the menu
        final int[] calls = new int[3];
        // The wrapper counts the calls and passes each one on to the real menu, so the menu still
        // reacts and draws.
        phone.canvas.screen = new GameScreen() {
            public void input(int numberKey, int moveDirection, int pointerX, int pointerY) {
                calls[0]++;
                menu.input(numberKey, moveDirection, pointerX, pointerY);
            }

            public void update() {
                menu.update();
            }

            public void draw(Graphics graphics) {
                calls[1]++;
                menu.draw(graphics);
            }

            public void show() {
                calls[2]++;
                menu.show();
            }
        };
        // as MicroEmulator does when its window is minimized and restored
        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
        // After pauseApp and a short wait for a running tick to end, neither input nor draw may be
        // called again.
        access.pauseApp();
        Thread.sleep(200);
        int inputs = calls[0];
        int draws = calls[1];
        Thread.sleep(300);
        assertEquals(inputs, calls[0]);
        assertEquals(draws, calls[1]);
        // startApp shows the canvas once more, which calls show exactly once and starts drawing
        // again.
        access.startApp();
        Thread.sleep(300);
        assertEquals(1, calls[2]);
        assertTrue(calls[1] > draws);
        // This key press goes through the canvas's own loop, not through Phone, and digit 8 moves
        // the selection from 1 to 2.
        phone.canvas.keyPressed(Canvas.KEY_NUM8);
        Thread.sleep(300);
        assertEquals(2, menu.selectedItem);

        // another screen hides the canvas, then hands it back
        phone.midlet.display.setCurrent(new Form("Call"));
        // form() waits until the Form has hidden the canvas, and hiding it sets paused.
        phone.form();
        assertTrue(phone.canvas.paused);
        draws = calls[1];
        // Handing the canvas back calls show a second time, draws again and clears paused.
        phone.midlet.display.setCurrent(phone.canvas);
        Thread.sleep(300);
        assertEquals(2, calls[2]);
        assertTrue(calls[1] > draws);
        assertFalse(phone.canvas.paused);
    }
}
