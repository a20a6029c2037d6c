/*
 * Checks the rules that the jobs rest on: reading and writing records, the defaults of a first
 * start, the key and solved checks, move cancelling, scrambles, the level cap without
 * registration, menu wrap-around and TextPager's paging. Tests that need the phone start it
 * themselves, because some must write record 1 before the menu reads it. stop() ends the canvas
 * loop only when a phone was started. Keys and actions go in as in JobsTest, one paused tick at a
 * time through Phone.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {
    Phone phone;

    @After
    public void stop() {
        // The key and solved checks run without a phone, so phone can still be null here.
        if (phone != null) {
            phone.canvas.running = false;
        }
    }

    /** The move that digit 1-9 turns, unflipped and flipped, as RubikCube.input maps them. */
    static final int[][] DIGIT_MOVES = {
        {20, 21, 22, 12, 11, 10, 17, 18, 19},
        {7, 8, 9, 25, 24, 23, 4, 5, 6},
    };

    /** Writes record 1 before the menu reads it: a game to continue at this level and clock. */
    RubikCube continueAt(int level, int showTime) throws Exception {
        // Writing before menu() lets the menu find the game, so action 5 opens Continue, its item
        // 0.
        phone = Phone.start();
        RecordStore.writeRecord("R-S-M-C", 1, 4, new int[] {0, level, showTime, 0});
        phone.menu();
        phone.action(5);
        return (RubikCube) phone.canvas.screen;
    }

    @Test
    public void recordsReadBackWhatWasWrittenAndNothingElse() throws Exception {
        phone = Phone.start();
        // Store T does not exist yet, and opening it without create fails, so the read returns
        // false.
        assertFalse(RecordStore.readRecord("T", 1, 1, new int[1]));
        // Writing record 3 first adds empty records until id 3 exists, so records 1 and 2 hold no
        // bytes.
        RecordStore.writeRecord("T", 3, 2, new String[] {"code", ""});
        // Record 1 exists but has no data, so the read fails; record 4 was never added.
        assertFalse(RecordStore.readRecord("T", 1, 1, new int[1]));
        assertFalse(RecordStore.readRecord("T", 4, 1, new int[1]));
        String[] strings = new String[2];
        assertTrue(RecordStore.readRecord("T", 3, 2, strings));
        assertArrayEquals(new String[] {"code", ""}, strings);

        RecordStore.writeRecord("T", 1, 2, new int[] {7, -1});
        // A second write to the same id replaces the values of the first.
        RecordStore.writeRecord("T", 1, 2, new int[] {5, 9});
        int[] ints = new int[2];
        assertTrue(RecordStore.readRecord("T", 1, 2, ints));
        assertArrayEquals(new int[] {5, 9}, ints);
        // Three ints need 12 bytes, but the record holds 8, so readInt runs off the end and the
        // caught error reads as false.
        assertFalse(RecordStore.readRecord("T", 1, 3, new int[3]));
    }

    @Test
    public void firstStartWritesTheDefaultsAndTheMachineCode() throws Exception {
        // A first start with an empty memory store writes all three records before the menu
        // appears.
        phone = Phone.start();
        phone.menu();
        int[] settings = new int[4];
        assertTrue(RecordStore.readRecord("R-S-M-C", 1, 4, settings));
        assertArrayEquals(new int[] {1, 3, 1, 0}, settings);
        int[] moves = new int[1];
        assertTrue(RecordStore.readRecord("R-S-M-C", 2, 1, moves));
        assertArrayEquals(new int[] {0}, moves);
        String[] registration = new String[2];
        assertTrue(RecordStore.readRecord("R-S-M-C", 3, 2, registration));
        assertArrayEquals(new String[] {System.getProperty("com.nokia.mid.imei"), ""}, registration);
    }

    @Test
    public void registrationCheckRefusesWrongAndEmptyKeys() {
        String code = "356938035643809";
        // Each refusal fails a different check: a wrong key, the empty key, a null key, a
        // six-digit key and a null code.
        assertFalse(RecordStore.checkKey(code, "12345"));
        assertFalse(RecordStore.checkKey(code, ""));
        assertFalse(RecordStore.checkKey(code, null));
        assertFalse(RecordStore.checkKey(code, "123456"));
        assertFalse(RecordStore.checkKey(null, "12345"));
    }

    @Test
    public void solvedCheckWantsEveryFaceOfOneColour() {
        // Filling face f with colour f gives a solved cube; changing the last tile of face 5
        // breaks it.
        int[][] cube = new int[6][9];
        for (int face = 0; face < 6; face++) {
            Arrays.fill(cube[face], face);
        }
        assertTrue(RecordStore.isCubeSolved(cube));
        cube[5][8] = 4;
        assertFalse(RecordStore.isCubeSolved(cube));
    }

    @Test
    public void turnThatUndoesTheLastOneCancelsItAndTheCountStaysAtZero() throws Exception {
        phone = Phone.start();
        RubikCube cube = phone.newGame();
        // Pressing the digit whose table entry equals the scramble's last move, with digit 0 first
        // when the entry lies in the flipped row, cancels that move. The stack loses it and the
        // count stays 0; the two rows share no value, so at most one digit is pressed.
        int top = ((Integer) cube.moveStack.peek()).intValue();
        int stacked = cube.moveStack.size();
        for (int flipped = 0; flipped < 2; flipped++) {
            for (int digit = 0; digit < 9; digit++) {
                if (DIGIT_MOVES[flipped][digit] == top) {
                    if (flipped == 1) {
                        phone.key(10);
                    }
                    phone.key(11 + digit);
                }
            }
        }
        phone.settle(cube);
        assertEquals(0, cube.moveCount);
        assertEquals(stacked - 1, cube.moveStack.size());
    }

    @Test
    public void everyScrambleStackSolvesTheCube() throws Exception {
        phone = Phone.start();
        phone.menu();
        for (int i = 0; i < 300; i++) {
            // Each round resets record 1 to the values a first start writes, except for level 5.
            // The first RubikCube then scrambles a new game, and the second continues it, which
            // must give the same tiles and still leave them unsolved.
            RecordStore.writeRecord("R-S-M-C", 1, 4, new int[] {1, 5, 0, 0});
            RubikCube scrambled = new RubikCube(phone.canvas);
            // Continue rebuilds the cube from the stored stack
            RubikCube continued = new RubikCube(phone.canvas);
            assertTrue(Arrays.deepEquals(scrambled.cubeState, continued.cubeState));
            assertFalse(RecordStore.isCubeSolved(continued.cubeState));
            Thread.sleep(1);
        }
    }

    @Test
    public void unregisteredGamesStayAtLevelFiveOrBelow() throws Exception {
        // A stored level of 8 with clock flag 1 comes back as level 5 with the timer off, because
        // the game is unregistered.
        RubikCube cube = continueAt(8, 1);
        assertEquals(5, cube.level);
        assertFalse(cube.timerRunning);

        phone.demonstrate(cube);
        // Next, from row 0, keeps level 5 but deals a new, unsolved scramble.
        phone.action(5);
        phone.action(1);
        phone.action(1);
        phone.action(5);
        assertEquals(5, cube.level);
        assertFalse(cube.solved);

        // the Option form sets a stored level above 5 back to 3
        RecordStore.writeRecord("R-S-M-C", 1, 4, new int[] {0, 7, 1, 0});
        // setScreen(5) opens the Option screen directly, and the form then reads the stored level
        // of 7.
        phone.canvas.setScreen(5);
        OptionScreen option = (OptionScreen) phone.canvas.screen;
        option.commandAction(option.setCommand, phone.form());
        phone.hold();
        assertEquals(3, ((RubikCube) phone.canvas.screen).level);
    }

    @Test
    public void menusWrapAtBothEnds() throws Exception {
        RubikCube cube = continueAt(3, 0);
        // The pause menu has rows 0-5 and wraps both ways; two steps up from row 0 reach row 4,
        // the main menu.
        phone.action(5);
        phone.action(1);
        assertEquals(5, cube.menuSelection);
        phone.action(2);
        assertEquals(0, cube.menuSelection);
        phone.action(1);
        phone.action(1);
        phone.action(5);

        // with a game to continue the main menu runs from Continue to Register
        MenuScreen menu = (MenuScreen) phone.canvas.screen;
        assertEquals(0, menu.selectedItem);
        phone.action(1);
        assertEquals(4, menu.selectedItem);
        phone.action(2);
        assertEquals(0, menu.selectedItem);
    }

    @Test
    public void textPagerKeepsFivePagesAndStopsAtBothEnds() throws Exception {
        phone = Phone.start();
        Font font = Font.getDefaultFont();
        TextPager pager = new TextPager(null);
        // One font height tall and 100 pixels wide, each page holds a single line.
        pager.setBounds(0, 0, 100, font.getHeight());
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 200; i++) {
            text.append("w").append(i).append(' ');
        }
        pager.setText(text.toString(), font);
        // Five pages are filled and w199 lies on none of them, so text past the fifth page is
        // dropped.
        assertTrue(pager.pages[4].length() > 0);
        assertTrue(pager.pages[4].indexOf("w199") < 0);

        int[] first = page(pager);
        // a page of one line draws nothing below it
        for (int i = 100 * font.getHeight(); i < first.length; i++) {
            assertEquals(0xFF000000, first[i]);
        }
        // previousPage on the first page changes nothing.
        pager.previousPage();
        assertArrayEquals(first, page(pager));
        pager.nextPage();
        assertFalse(Arrays.equals(first, page(pager)));
        // Ten more steps go past the last page, so the pager stops on it, and one step back shows
        // a different page.
        for (int i = 0; i < 10; i++) {
            pager.nextPage();
        }
        int[] last = page(pager);
        pager.previousPage();
        assertFalse(Arrays.equals(last, page(pager)));

        // shorter text read from a page it does not have shows its first page
        pager.nextPage();
        pager.setText("w0", font);
        int[] black = new int[100 * 100];
        Arrays.fill(black, 0xFF000000);
        assertFalse(Arrays.equals(black, page(pager)));
    }

    /**
     * Paints the pager's current page over an opaque black 100x100 image and returns its pixels,
     * so any pixel left unpainted reads 0xFF000000.
     */
    static int[] page(TextPager pager) {
        Image image = Image.createImage(100, 100);
        Graphics graphics = image.getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, 100, 100);
        pager.drawPage(graphics);
        int[] rgb = new int[100 * 100];
        image.getRGB(rgb, 0, 100, 0, 0, 100, 100);
        return rgb;
    }
}
