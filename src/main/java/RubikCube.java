/*
 * Runs a 3x3 puzzle cube game screen. It keeps nine colour values for each of six faces, takes key
 * and touch input, animates quarter turns of slices, counts moves and play time, and stores
 * progress through the RecordStore helper. The canvas drives it through input, update, draw and
 * show. input picks a move and starts an animation; update moves timers forward and, after 20
 * steps, applies the move to cubeState; draw paints either the live cube or the animation copies
 * savedCubeState and savedTilePositions. The frameLocked and dirty flags form a handshake. update
 * turns a pending change into a locked frame, input and update do nothing while the frame is
 * locked, and draw paints only a locked frame and then unlocks it. Each move made pushes its
 * inverse on moveStack, so undo, the demonstrate mode and a restored game all work by popping or
 * replaying those inverses.
 */
import java.util.Date;
import java.util.Random;
import java.util.Stack;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * input, update and draw return at once while initialized is false. The object stays in that state
 * when the constructor receives a null canvas. show does not check the flag.
 */
public final class RubikCube implements GameScreen {

    /* ===============================
         MEMBERS VARIABLES
       =============================== */
    // Simple value types
    boolean initialized = false;
    /**
     * Copied from the canvas. When it is false, touch coordinates are ignored and the control
     * arrows are not drawn.
     */
    boolean hasPointer;
    /**
     * update (when dirty) or show sets frameLocked, and the end of draw clears it. dirty marks a
     * change that has not been painted yet. solved holds the result of the last solved check, and
     * while it is true no moves are taken, the clock stops and the labels are hidden.
     */
    boolean frameLocked, dirty, solved;
    /**
     * autoSolving replays moveStack one move at a time. timerRunning both shows and advances the
     * clock. menuVisible means the pause or result menu is open. animating lasts while a turn is
     * drawn. flipped picks one of two label and arrow layouts, and with it the move numbers that
     * keys 11-19 and the up and down arrows produce.
     */
    boolean autoSolving, timerRunning, menuVisible, animating, flipped;
    /**
     * Set only from RecordStore.checkKey on the two strings of record 3. While it is false, level
     * is capped at maxFreeLevel and the clock is turned off.
     */
    boolean hasSavedRecord;
    int anchor;
    /**
     * Store name shared by record 1 (flags and level), record 2 (counters and moves) and record 3
     * (the two key strings, which are read under the same literal).
     */
    String recordStoreName;
    String difficultyName;
    /**
     * Values written to slot 0 of record 1. When loadState reads stateSolved it scrambles a fresh
     * cube instead of restoring stored moves.
     */
    int stateSolved, stateUnsolved;
    /**
     * Inclusive level bands that choose the difficulty label: 3-7, 8-15 and 25 up. Levels outside
     * them, such as 16-24, get no label. Solving at easyMaxLevel moves to difficultMinLevel, and
     * solving at difficultMaxLevel moves to professionalMinLevel, so level 15 is followed by 25.
     */
    int easyMinLevel, easyMaxLevel, difficultMinLevel, difficultMaxLevel;
    int professionalMinLevel;
    /**
     * Highest level allowed while hasSavedRecord is false.
     */
    int maxFreeLevel;
    /**
     * animationStep is the number of milliseconds added per update to animationTime,
     * autoSolveTimer and tickMillis. level is also the number of random turns scramble makes.
     * moveCount counts player slice turns and leaves out whole-cube turns.
     */
    int animationStep, level, moveCount, hours, minutes, seconds, tickMillis;
    /**
     * Move number 0-25 being animated, or 0 when there is none. It indexes moveSlices,
     * reverseMoveSlices and animatedSlices, and it chooses drawLayer's tile order.
     */
    int selectedMove;
    int screenWidth;
    int screenHeight;
    /**
     * selectedMove % 13, so a move and its inverse give the same value. Values 1-3 are whole-cube
     * turns and 4-12 are single slices.
     */
    int selectedLayer;
    /**
     * Size of one glyph cell in the numbers strip. The label hit boxes, the label padding and the
     * clock and counter layout are all built from it.
     */
    int digitWidth, digitHeight;
    /**
     * animationTime and autoSolveTimer count milliseconds in steps of animationStep. spacing is
     * the pixel gap that margin is derived from. menuSelection 0-5 is the highlighted button, from
     * the top (Next or Resume) to the bottom (Exit). recordType, recordLength and stateData are
     * scratch values for the last record read or written.
     */
    int animationTime, autoSolveTimer, spacing, menuSelection, recordType, recordLength;
    int[] stateData;

    // Objects variables
    MagicCubeCanvas canvas;
    // Images
    Image background, menu, exit, numbers,
        left, right, up, down, result, next,
        undo, demonstrate, restart, resume,
        face1Frame, face3Frame, face5Frame, face0Frame, face4Frame, face2Frame,
        blueUnit, greenUnit, orangeUnit, redUnit, whiteUnit, yellowUnit,
        xFrontGrid, yFrontGrid, zRightGrid, xRightGrid,
        yUpGrid, zUpGrid,
        levelLabel, gameLevel, gameTime, gameTurn, smallMenu, easy, difficulty, pro;
    /**
     * Holds Integer inverses of the moves made, oldest at the bottom, so popping gives the move
     * that undoes the latest turn. scramble fills it, player moves add to it or cancel its top,
     * and saveState writes it as record 2.
     */
    Stack moveStack;
    /**
     * cubeState holds one 24-bit colour per sticker, 9 stickers for each of 6 faces.
     * savedCubeState is the copy shown while a turn is animating.
     */
    int[][] cubeState, savedCubeState;
    /**
     * tilePositions holds screen offsets from (originX, originY) for all 54 stickers.
     * savedTilePositions covers only faces 0-2 and holds the positions used during a turn, where
     * (0, 0) marks a sticker that is not drawn.
     */
    int[][][] tilePositions, savedTilePositions;

    // Arrays
    public static final int[][] moveSlices = {
        { 0 },
        { 6, 5, 4 },
        { 9, 8, 7 },
        { 12, 11, 10 },
        { 4 },
        { 5 },
        { 6 },
        { 7 },
        { 8 },
        { 9 },
        { 10 },
        { 11 },
        { 12 },
        { 0 },
        { 6, 6, 6, 5, 5, 5, 4, 4, 4 },
        { 9, 9, 9, 8, 8, 8, 7, 7, 7 },
        { 12, 12, 12, 11, 11, 11, 10, 10, 10 },
        { 4, 4, 4 },
        { 5, 5, 5 },
        { 6, 6, 6 },
        { 7, 7, 7 },
        { 8, 8, 8 },
        { 9, 9, 9 },
        { 10, 10, 10 },
        { 11, 11, 11 },
        { 12, 12, 12 },
    };

    /**
     * moveSlices (above) and this table are indexed by move number 0-25. Each lists the slices
     * (4-12) that rotateSlice turns, in order. A move below 13 turns its slices once. Move m + 13
     * lists each slice three times, and three quarter turns one way equal one turn back, so 4
     * turns {4} and 17 turns {4, 4, 4}. Whole-cube moves list all three slices of their axis, e.g.
     * move 1 turns {6, 5, 4}. Slot 0 in rows 0 and 13 reaches rotateSlice's default branch and
     * changes nothing. This table matches moveSlices from 13 up but is empty for 1-12, so
     * applyMove with reverseOnly true leaves the cube as it is for moves below 13.
     */
    public static final int[][] reverseMoveSlices = {
        { 0 },
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        new int[0],
        { 0 },
        { 6, 6, 6, 5, 5, 5, 4, 4, 4 },
        { 9, 9, 9, 8, 8, 8, 7, 7, 7 },
        { 12, 12, 12, 11, 11, 11, 10, 10, 10 },
        { 4, 4, 4 },
        { 5, 5, 5 },
        { 6, 6, 6 },
        { 7, 7, 7 },
        { 8, 8, 8 },
        { 9, 9, 9 },
        { 10, 10, 10 },
        { 11, 11, 11 },
        { 12, 12, 12 },
    };

    /**
     * Slices whose sticker positions rotateSlicePositions moves for the animation of each move
     * 0-25. Whole-cube moves 1-3 and 14-16 list none, so their stickers stay at tilePositions
     * while animating. Moves 17-25 list their slice twice. This gives the same positions as
     * listing it once, because each pass copies the same entries from baseTilePositions.
     */
    public static final int[][] animatedSlices = {
        { 0 },
        new int[0],
        new int[0],
        new int[0],
        { 4 },
        { 5 },
        { 6 },
        { 7 },
        { 8 },
        { 9 },
        { 10 },
        { 11 },
        { 12 },
        { 0 },
        new int[0],
        new int[0],
        new int[0],
        { 4, 4 },
        { 5, 5 },
        { 6, 6 },
        { 7, 7 },
        { 8, 8 },
        { 9, 9 },
        { 10, 10 },
        { 11, 11 },
        { 12, 12 },
    };
    
    /**
     * Index maps that turn a face's own nine stickers: rotateSlice sets new sticker j to old
     * sticker map[j]. Row 0 fills the new top row from the old left column bottom-up (6, 3, 0),
     * and row 1 fills it from the old right column top-down (2, 5, 8). The two rows turn in
     * opposite directions, and applying either one four times leaves a face unchanged.
     */
    public static final int[][] faceRotationMap = {
        { 6, 3, 0, 7, 4, 1, 8, 5, 2 },
        { 2, 5, 8, 1, 4, 7, 0, 3, 6 },
    };

    /**
     * Fixed pixel offsets that do not depend on image sizes. rotateSlicePositions copies them into
     * savedTilePositions for the animation. Entries 0-8 of group g replace all of face g when
     * slice 4, 7 or 10 turns. Entries 9-17 are written into a neighbouring face for the stickers
     * that move with the slice. drawTile compares positions against entries 0-8 to choose between
     * two tilted grid images.
     */
    public static int[][][] baseTilePositions = {
        {
                {31, 114}, {46, 103}, {61, 91}, {43, 137}, {60, 128},
                {76, 118}, {56, 159}, {74, 152}, {91, 143},
                {77, 79}, {99, 67}, {121, 55}, {92, 105}, {114, 93},
                {136, 81}, {107, 131}, {129, 119}, {151, 107}
        },
        {
                {67, 59}, {95, 59}, {123, 59}, {66, 77}, {95, 77}, {124, 77},
                {65, 95}, {95, 95}, {125, 95}, {65, 113}, {95, 113},
                {125, 113}, {66, 137}, {95, 137}, {124, 137}, {67, 161}, {95, 161},
                {123, 161}
        },
        {
                {99, 143}, {113, 118}, {127, 91}, {115, 152}, {129,
                    128}, {143, 103}, {132, 161}, {145, 137}, {158, 114},
                {63, 55}, {85, 67}, {107, 79}, {48, 81}, {70, 93},
                {92, 105}, {33, 107}, {55, 119}, {77, 131},
        },
    };

   
    /**
     * Top-left of the cube drawing. Every sticker, label, arrow and label hit box is offset from
     * this point.
     */
    int originX, originY;
    /**
     * Gap between face groups in the origin calculation, set to spacing * 5.
     */
    int margin;

    /*============Constructor===========*/
    public RubikCube(MagicCubeCanvas cc) {
        // Collects argument problems. Only the canvas is checked. A null canvas prints one line
        // and returns before any field is set, so initialized stays false and the screen does
        // nothing.
        String errorMessage = "";
        if (cc == null) {
            errorMessage += "cc is null. ";
        }

        if (errorMessage.length() != 0) {
            System.out.println("Error in Rubik.Rubik(GameCanvas cc): " + errorMessage);
            return;
        }

        // Canvas and pointer support
        canvas = cc;
        hasPointer = canvas.hasPointer;

        // Initialize Graphics
        background = canvas.backgroundImage;
        // Images are taken from the canvas as they are. numbers is the digit strip, and each menu
        // button image holds two frames side by side, which draw shows one at a time.
        numbers = canvas.numberImage;
        left = canvas.leftArrowImage;
        right = canvas.rightArrowImage;
        up = canvas.upArrowImage;
        down = canvas.downArrowImage;
        result = canvas.completeImage;
        resume = canvas.resumeImage;
        next = canvas.nextImage;
        undo = canvas.undoImage;
        demonstrate = canvas.demonstrateImage;
        restart = canvas.restartImage;
        menu = canvas.menuImage;
        exit = canvas.exitImage;
        // Several frame fields share one image: face1Frame and face3Frame, face4Frame and
        // face2Frame, face0Frame and face5Frame. Faces drawn with the same image therefore have
        // the same tile size.
        face1Frame = canvas.downGridImage;
        face3Frame = canvas.downGridImage;
        face4Frame = canvas.leftGridImage;
        face2Frame = canvas.leftGridImage;
        face0Frame = canvas.backGridImage;
        face5Frame = canvas.backGridImage;
        blueUnit = canvas.blueImage;
        redUnit = canvas.redImage;
        greenUnit = canvas.greenImage;
        orangeUnit = canvas.orangeImage;
        whiteUnit = canvas.whiteImage;
        yellowUnit = canvas.yellowImage;
        // Tilted frames that drawTile uses for stickers of faces 0-2 while they belong to a
        // turning layer.
        xFrontGrid = canvas.xFrontGridImage;
        xRightGrid = canvas.xRightGridImage;
        yFrontGrid = canvas.yFrontGridImage;
        yUpGrid = canvas.yUpGridImage;
        zRightGrid = canvas.zRightGridImage;
        zUpGrid = canvas.zUpGridImage;
        levelLabel = canvas.levelImage;
        gameLevel = canvas.shortcutImage;
        gameTime = canvas.timeImage;
        gameTurn = canvas.turnImage;
        smallMenu = canvas.smallMenuImage;
        easy = canvas.easyImage;
        difficulty = canvas.difficultyImage;
        pro = canvas.proImage;
        
        anchor = Graphics.TOP | Graphics.LEFT;
        recordStoreName = "R-S-M-C";
        stateSolved = 1;
        stateUnsolved = 0;
        // easyMinLevel is also the level loadState starts from before any record is read, and the
        // level used when record 1 cannot be read.
        easyMinLevel = 3;
        easyMaxLevel = 7;
        difficultMinLevel = 8;
        difficultMaxLevel = 15;
        professionalMinLevel = 25;
        // 5 lies inside the easy band, so a game without a valid key never reaches the Difficult
        // band.
        maxFreeLevel = 5;
        // At 50 per update, a turn animates in 20 updates, a clock second takes 20 updates, and
        // demonstrate waits 40 updates between moves.
        animationStep = 50;

        /* Cube Variables Initialize */
        // Initialize Screen
        screenWidth = canvas.width;
        screenHeight = canvas.height;

        // the digit strip holds 11 glyphs: 0-9 and ':'
        digitWidth = numbers.getWidth() / 11;
        digitHeight = numbers.getHeight();

        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        // Base gap. Both margin and the spacing passed to computeTilePositions are five times this
        // value, i.e. 10 pixels.
        spacing = 2;

        // Initialize Game
        moveStack = new Stack();
        // Both cube arrays are 6 faces by 9 stickers. initCubeColors fills them before any record
        // is read.
        cubeState = new int[6][9];
        savedCubeState = new int[6][9];

        /* Create Tile Positions */
        margin = spacing * 5;

        // Centres the cube horizontally. With a 240-pixel screen, face4Frame and face5Frame 20
        // wide, face1Frame 30 wide and margin 10: (240 - 40 - 10 - 90 - 10 - 40) / 2 = 25.
        originX = (screenWidth
                - (2 * face4Frame.getWidth())
                - margin
                - (3 * face1Frame.getWidth())
                - margin
                - (2 * face5Frame.getWidth())) / 2;

        // Vertical centring stacks 4/3 of a face4Frame height, margin, 3/2 of a face1Frame height,
        // three face0Frame heights, margin and two face3Frame heights. Each fraction is floored by
        // integer division, e.g. a face4Frame height of 20 contributes 80 / 3 = 26.
        originY = (screenHeight
                - ((4 * face4Frame.getHeight()) / 3)
                - margin
                - ((3 * face1Frame.getHeight()) / 2)
                - (3 * face0Frame.getHeight())
                - margin
                - (2 * face3Frame.getHeight()))
                / 2;

        // tilePositions needs all six faces. savedTilePositions needs only faces 0-2, the faces
        // rotateSlicePositions changes and drawLayer draws.
        tilePositions = new int[6][9][2];
        savedTilePositions = new int[3][9][2];

        // computeTilePositions receives spacing * 5 = 10, the same value as margin, as its own
        // spacing argument. The gaps inside the layout therefore match the gaps in the origin
        // calculation.
        computeTilePositions(tilePositions, spacing * 5, face1Frame, face3Frame, face4Frame, face2Frame, face0Frame, face5Frame);

        // resetGame restores or scrambles the cube and sets dirty. frameLocked is cleared
        // afterwards, so the first update turns that dirty flag into a locked frame.
        resetGame();
        frameLocked = false;
        initialized = true;
    }

    /* ================ Custom Methods ================ */
    private void resetGame() {
        /* Game variables Initialize */
        selectedLayer = 0;
        // Clears all per-game input and animation state. loadState then rebuilds the cube, level
        // and counters, and saveState writes them straight back. resetGame runs at construction,
        // on Restart and after Next.
        tickMillis = 0;
        solved = false;
        menuVisible = false;
        animating = false;
        animationTime = 0;
        autoSolveTimer = 0;
        selectedMove = 0;
        flipped = false;
        menuSelection = 0;

        loadState();

        // After a fresh scramble, solved is false and the stack is full, so this stores an
        // unsolved flag and the new scramble as record 2. Reopening the game then restores the
        // same scramble.
        saveState();

        // The label follows the level bands. A level outside every band leaves difficultyName
        // empty, and draw then shows no difficulty image.
        difficultyName = "";
        if (level >= easyMinLevel && level <= easyMaxLevel) {
            difficultyName = "Easy";
        } else if (level >= difficultMinLevel && level <= difficultMaxLevel) {
            difficultyName = "Difficult";
        } else if (level >= professionalMinLevel) {
            difficultyName = "Professional";
        }

        dirty = true;
    }

    /* ===============Input Control Method================= */
    public final void input(int numberKey, int moveDirection, int x, int y) {
        // Handles one input event. numberKey 10-19 are the digit labels. moveDirection is the
        // action: 1-4 are the arrows, 5 and 22 the menu. (x, y) is a touch point, or (-1, -1) for
        // none. Whatever a touch hits overrides numberKey and moveDirection.
        if (!initialized) {
            return;
        }

        // Nothing is done unless a key, an action or a touch point arrived. While frameLocked is
        // set the event is dropped, not queued, so input counts only after draw has painted the
        // last change.
        if (numberKey != 0 || moveDirection != 0 || (x != -1 && y != -1)) {
            if (frameLocked) {
                return;
            }

            // pressedKey and action collect what the touch hits. Zero means the touch hit nothing
            // of that kind, and the keypad arguments are used instead.
            int pressedKey = 0;
            int action = 0;

            /* Pressed on touch screen, (x, y) are the touch coordinates */
            if (hasPointer && x != -1 && y != -1) {
                // Menu buttons are stacked at multiples of their own height up from the bottom: 12
                // (Next or Resume), 10, 8, 6, 4 and 2. Each box is half the image wide and
                // centred, e.g. a 100-wide Undo image on a 240-wide screen answers from x 95 to
                // 145. The first hit wins and sets menuSelection and action 5, which the select
                // branch below carries out.
                if (menuVisible) {
                    // Game Completed
                    if (solved) {
                        // Next button
                        int widthNext = next.getWidth() / 2;
                        int heightNext = next.getHeight();
                        int xPositionNext = (screenWidth - widthNext) / 2;
                        int yPositionNext = screenHeight - (heightNext * 12);

                        if (x >= xPositionNext
                                && x <= xPositionNext + widthNext
                                && y >= yPositionNext
                                && y <= yPositionNext + heightNext) {
                            menuSelection = 0;
                            action = 5;
                        }
                    } else {
                        // Resume Button
                        int widthResume = resume.getWidth() / 2;
                        int heightResume = resume.getHeight();
                        int xPositionResume = (screenWidth - widthResume) / 2;
                        int yPositionResume = screenHeight - (heightResume * 12);

                        if (x >= xPositionResume
                                && x <= xPositionResume + widthResume
                                && y >= yPositionResume
                                && y <= yPositionResume + heightResume) {
                            menuSelection = 0;
                            action = 5;
                        }
                    }

                    // Undo button
                    if (action == 0) {
                        int widthUndo = undo.getWidth() / 2;
                        int heightUndo = undo.getHeight();
                        int xPositionUndo = (screenWidth - widthUndo) / 2;
                        int yPositionUndo = screenHeight - (heightUndo * 10);

                        if (x >= xPositionUndo
                                && x <= xPositionUndo + widthUndo
                                && y >= yPositionUndo
                                && y <= yPositionUndo + heightUndo) {
                            menuSelection = 1;
                            action = 5;
                        }
                    }

                    // Demonstrate button
                    if (action == 0) {
                        int widthDemonstrate = demonstrate.getWidth() / 2;
                        int heightDemonstrate = demonstrate.getHeight();
                        int xPositionDemonstrate = (screenWidth - widthDemonstrate) / 2;
                        int yPositionDemonstrate = screenHeight - (heightDemonstrate * 8);

                        if (x >= xPositionDemonstrate
                                && x <= xPositionDemonstrate + widthDemonstrate
                                && y >= yPositionDemonstrate
                                && y <= yPositionDemonstrate + heightDemonstrate) {
                            menuSelection = 2;
                            action = 5;
                        }
                    }

                    // Restart button
                    if (action == 0) {
                        int widthRestart = restart.getWidth() / 2;
                        int heightRestart = restart.getHeight();
                        int xPositionRestart = (screenWidth - widthRestart) / 2;
                        int yPositionRestart = screenHeight - (heightRestart * 6);

                        if (x >= xPositionRestart
                                && x <= xPositionRestart + widthRestart
                                && y >= yPositionRestart
                                && y <= yPositionRestart + heightRestart) {
                            menuSelection = 3;
                            action = 5;
                        }
                    }

                    // Menu button
                    if (action == 0) {
                        int widthMenu = menu.getWidth() / 2;
                        int heightMenu = menu.getHeight();
                        int xPositionMenu = (screenWidth - widthMenu) / 2;
                        int yPositionMenu = screenHeight - (heightMenu * 4);

                        if (x >= xPositionMenu
                                && x <= xPositionMenu + widthMenu
                                && y >= yPositionMenu
                                && y <= yPositionMenu + heightMenu) {
                            menuSelection = 4;
                            action = 5;
                        }
                    }

                    // Exit button
                    if (action == 0) {
                        int widthExit = exit.getWidth() / 2;
                        int heightExit = exit.getHeight();
                        int xPositionExit = (screenWidth - widthExit) / 2;
                        int yPositionExit = screenHeight - (heightExit * 2);

                        if (x >= xPositionExit
                                && x <= xPositionExit + widthExit
                                && y >= yPositionExit
                                && y <= yPositionExit + heightExit) {
                            menuSelection = 5;
                            action = 5;
                        }
                    }
                } else {
                    // Menu Image
                    int widthSmallMenu = smallMenu.getWidth();
                    int heightSmallMenu = smallMenu.getHeight();
                    int xPositionSmallMenu = (screenWidth - widthSmallMenu) / 2;
                    int yPositionSmallMenu = screenHeight - heightSmallMenu;

                    // A hit sets action 5, which opens the pause menu further down.
                    if (x >= xPositionSmallMenu
                            && x <= xPositionSmallMenu + widthSmallMenu
                            && y >= yPositionSmallMenu
                            && y <= yPositionSmallMenu + heightSmallMenu) {
                        action = 5;
                    }

                    // Labels and arrows respond only while the player may turn the cube. When the
                    // cube is solved, animating or auto-solving, a touch can still open the menu
                    // through the box above.
                    if (!solved && !animating && !autoSolving) {
                        // touching digit label 0-9 selects layer key 10-19
                        if (flipped) {
                            // Flipped layout. Each label box pads its glyph cell by digitWidth / 2
                            // on every side, e.g. with 10 by 14 glyphs a label drawn at (60, 80)
                            // answers from (55, 75) to (75, 99). Each later test runs only while
                            // pressedKey is still 0, so the first match wins.
                            int xPositionFirst = originX + tilePositions[0][6][0] - digitWidth;
                            int yPositionFirst = originY + tilePositions[0][6][1] + face0Frame.getHeight() / 2;
                            if (x >= xPositionFirst - digitWidth / 2 && x <= xPositionFirst + digitWidth + digitWidth / 2 && y >= yPositionFirst - digitWidth / 2 && y <= yPositionFirst + digitHeight + digitWidth / 2) {
                                pressedKey = 10;
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][2][0] + face0Frame.getWidth();
                                int yPositionLabel = originY + tilePositions[2][2][1] + face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 11;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][5][0] + face0Frame.getWidth();
                                int yPositionLabel = originY + tilePositions[2][5][1] + face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 12;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][8][0] + face0Frame.getWidth();
                                int yPositionLabel = originY + tilePositions[2][8][1] + face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 13;
                                }
                            }

                            // Labels 4-6 (keys 14-16) sit above face 1 tiles 0, 1 and 2, moved
                            // right by two thirds of a face1Frame width.
                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][0][0] + 2 * face1Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[1][0][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 14;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][1][0] + 2 * face1Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[1][1][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 15;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][2][0] + 2 * face1Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[1][2][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 16;
                                }
                            }

                            // Labels 7-9 (keys 17-19) sit above face 1 tiles 6, 3 and 0, in that
                            // order, with no sideways shift.
                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][6][0];
                                int yPositionLabel = originY + tilePositions[1][6][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 17;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][3][0];
                                int yPositionLabel = originY + tilePositions[1][3][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 18;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[1][0][0];
                                int yPositionLabel = originY + tilePositions[1][0][1] - face1Frame.getHeight() / 3;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 19;
                                }
                            }

                            // Up arrow
                            if (action == 0) {
                                // The arrow tests check only action, so a point inside both a
                                // label box and an arrow box records a key and an action. The
                                // key's move wins later, because the arrow switch runs only when
                                // no key chose a move.
                                int widthUp = up.getWidth();
                                int heightUp = up.getHeight();
                                // In this layout the up arrow sits one face0Frame height below
                                // face 0 tile 6, and the down arrow sits above face 1 tile 3.
                                int xPositionUp = originX + tilePositions[0][6][0];
                                int yPositionUp = originY + tilePositions[0][6][1] + face0Frame.getHeight();
                                if (x >= xPositionUp && x <= xPositionUp + widthUp && y >= yPositionUp && y <= yPositionUp + heightUp) {
                                    action = 1;
                                }
                            }

                            // Down arrow
                            if (action == 0) {
                                int widthDown = down.getWidth();
                                int heightDown = down.getHeight();
                                int xPositionDown = originX + tilePositions[1][3][0];
                                int yPositionDown = originY + tilePositions[1][3][1] - face1Frame.getHeight() / 2 - down.getHeight();
                                if (x >= xPositionDown && x <= xPositionDown + widthDown && y >= yPositionDown && y <= yPositionDown + heightDown) {
                                    action = 2;
                                }
                            }
                        } else {
                            // Unflipped layout. Labels 1-3 sit left of face 0's left column,
                            // labels 4-6 below face 0's bottom row, labels 7-9 below face 2's
                            // bottom row, and label 0 beside face 2 tile 2.
                            int xPositionFirst = originX + tilePositions[2][2][0] + face0Frame.getWidth();
                            int yPositionFirst = originY + tilePositions[2][2][1] - face0Frame.getHeight() / 4;
                            if (x >= xPositionFirst - digitWidth / 2 && x <= xPositionFirst + digitWidth + digitWidth / 2 && y >= yPositionFirst - digitWidth / 2 && y <= yPositionFirst + digitHeight + digitWidth / 2) {
                                pressedKey = 10;
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][0][0] - 2 * face0Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[0][0][1] + face0Frame.getHeight() / 4;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 11;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][3][0] - 2 * face0Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[0][3][1] + face0Frame.getHeight() / 4;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 12;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][6][0] - 2 * face0Frame.getWidth() / 3;
                                int yPositionLabel = originY + tilePositions[0][6][1] + face0Frame.getHeight() / 4;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 13;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][6][0];
                                int yPositionLabel = originY + tilePositions[0][6][1] + 5 * face0Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 14;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][7][0];
                                int yPositionLabel = originY + tilePositions[0][7][1] + 5 * face0Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 15;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[0][8][0];
                                int yPositionLabel = originY + tilePositions[0][8][1] + 5 * face0Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 16;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][6][0] + face2Frame.getWidth() - digitWidth;
                                int yPositionLabel = originY + tilePositions[2][6][1] + 5 * face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 17;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][7][0] + face2Frame.getWidth() - digitWidth;
                                int yPositionLabel = originY + tilePositions[2][7][1] + 5 * face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 18;
                                }
                            }

                            if (pressedKey == 0) {
                                int xPositionLabel = originX + tilePositions[2][8][0] + face2Frame.getWidth() - digitWidth;
                                int yPositionLabel = originY + tilePositions[2][8][1] + 5 * face2Frame.getHeight() / 6;
                                if (x >= xPositionLabel - digitWidth / 2 && x <= xPositionLabel + digitWidth + digitWidth / 2 && y >= yPositionLabel - digitWidth / 2 && y <= yPositionLabel + digitHeight + digitWidth / 2) {
                                    pressedKey = 19;
                                }
                            }

                            // Up arrow
                            if (action == 0) {
                                int widthUp = up.getWidth();
                                int heightUp = up.getHeight();
                                // In this layout the up arrow sits above face 1 and the down arrow
                                // below face 0 tile 6, the reverse of the flipped layout.
                                int xPositionUp = originX + tilePositions[1][2][0];
                                int yPositionUp = originY + tilePositions[1][1][1] - face1Frame.getHeight() / 2 - up.getHeight();
                                if (x >= xPositionUp && x <= xPositionUp + widthUp && y >= yPositionUp && y <= yPositionUp + heightUp) {
                                    action = 1;
                                }
                            }

                            // Down arrow
                            if (action == 0) {
                                int widthDown = down.getWidth();
                                int heightDown = down.getHeight();
                                int xPositionDown = originX + tilePositions[0][6][0];
                                int yPositionDown = originY + tilePositions[0][6][1] + 5 * face0Frame.getHeight() / 3;
                                if (x >= xPositionDown && x <= xPositionDown + widthDown && y >= yPositionDown && y <= yPositionDown + heightDown) {
                                    action = 2;
                                }
                            }
                        }

                        // Left arrow
                        if (action == 0) {
                            // The left and right arrows sit at the same places in both layouts:
                            // left of face 0 tile 3 and right of face 2 tile 5.
                            int widthLeft = left.getWidth();
                            int heightLeft = left.getHeight();
                            int xPositionLeft = originX + tilePositions[0][3][0] - face0Frame.getWidth() - left.getWidth();
                            int yPositionLeft = originY + tilePositions[0][3][1];
                            if (x >= xPositionLeft && x <= xPositionLeft + widthLeft && y >= yPositionLeft && y <= yPositionLeft + heightLeft) {
                                action = 3;
                            }
                        }

                        // Right arrow
                        if (action == 0) {
                            int widthRight = right.getWidth();
                            int heightRight = right.getHeight();
                            int xPositionRight = originX + tilePositions[2][5][0] + 2 * face2Frame.getWidth();
                            int yPositionRight = originY + tilePositions[2][5][1];
                            if (x >= xPositionRight && x <= xPositionRight + widthRight && y >= yPositionRight && y <= yPositionRight + heightRight) {
                                action = 4;
                            }
                        }
                    }
                }
            }

            // if no touch screen coordinates, check to see if a button was pushed
            if (pressedKey == 0) {
                // The two values fall back separately, so a touch that hit only an arrow can still
                // be combined with a keypad digit from the same call.
                pressedKey = numberKey;
            }
            if (action == 0) {
                action = moveDirection;
            }

            /* Game Paused */
            if (menuVisible) {
                // Menu up
                if (action == 1 || pressedKey == 12) {
                    menuSelection--;
                    if (menuSelection < 0) {
                        menuSelection = 5;
                    }
                } // Menu down
                else if (action == 2 || pressedKey == 18) {
                    menuSelection++;
                    if (menuSelection > 5) {
                        menuSelection = 0;
                    }
                } // Select
                else if (action == 5 || pressedKey == 15) {
                    boolean readSuccess = false;
                    switch (menuSelection) {
                        // While the cube is unsolved this slot is Resume and only closes the menu.
                        // Once the cube is solved it is Next, which moves on to a new level.
                        case 0:
                            menuVisible = false;
                            if (solved) {
                                // Level advance: 7 goes to 8, 15 jumps to 25, and any other level
                                // adds one, e.g. 25 becomes 26.
                                if (level == easyMaxLevel) {
                                    level = difficultMinLevel;
                                } else if (level == difficultMaxLevel) {
                                    level = professionalMinLevel;
                                } else {
                                    level += 1;
                                }

                                // Read Key Record
                                int i = 0;
                                int j = 0;
                                String s[] = new String[2];

                                // Reads the two strings of record 3 and asks RecordStore.checkKey
                                // about them. If the read fails, hasSavedRecord keeps its earlier
                                // value.
                                readSuccess = RecordStore.readRecord("R-S-M-C", 3, 2, s);
                                if (readSuccess) {
                                    hasSavedRecord = RecordStore.checkKey(s[0], s[1]);
                                }

                                // An unkeyed game stays at maxFreeLevel, so solving level 5 leads
                                // to level 5 again (6 is capped back), and its clock is stopped.
                                if (!hasSavedRecord) {
                                    // without a key, level should be <= maxFreeLevel
                                    if (level > maxFreeLevel) {
                                        level = maxFreeLevel;
                                    }

                                    timerRunning = false;
                                }

                                // Writing the solved flag with the new level makes loadState,
                                // called through resetGame, scramble a fresh cube at that level
                                // instead of restoring moves.
                                recordType = 1;
                                recordLength = 4;
                                stateData = new int[recordLength];
                                stateData[0] = stateSolved;// save game solved or not solved flag
                                stateData[1] = level;
                                stateData[2] = timerRunning ? 1 : 0;
                                stateData[3] = 0;// moveStack is empty
                                RecordStore.writeRecord(recordStoreName, recordType, recordLength, stateData);

                                resetGame();
                            }
                            break;

                        // Undo pops the stored inverse of the latest move and animates it through
                        // the same steps as a player move, without changing moveCount. saveState
                        // runs after the pop, so the saved game no longer contains the undone
                        // move. With an empty stack the menu just closes.
                        case 1:
                            if (!moveStack.empty()) {
                                selectedMove = Integer.parseInt(moveStack.pop().toString());
                                selectedLayer = selectedMove % 13;
                                saveState();
                                copyCubeState(cubeState, savedCubeState);
                                applyMove(selectedMove, true, savedCubeState);
                                copyTilePositions(tilePositions, savedTilePositions);
                                rotateLayerPositions(selectedMove, savedTilePositions, baseTilePositions);
                                animating = true;

                            }
                            menuVisible = false;
                            break;
                        case 2:
                            // autoSolveTimer starts at 2000, so the first update that reaches the
                            // auto-solve step plays a stored inverse at once. Later moves wait for
                            // the timer to build up again.
                            if (!autoSolving) {
                                autoSolving = true;
                                autoSolveTimer = 2000;
                            }
                            menuVisible = false;
                            break;

                        // Restart writes the solved flag with the current level, so resetGame
                        // scrambles a fresh cube at the same level. loadState resets the clock and
                        // move count to zero.
                        case 3:
                            recordType = 1;
                            recordLength = 4;
                            stateData = new int[recordLength];
                            stateData[0] = stateSolved; //  save game solved or not solved flag
                            stateData[1] = level;
                            stateData[2] = timerRunning ? 1 : 0;
                            stateData[3] = 0; // moveStack is empty
                            RecordStore.writeRecord(recordStoreName, recordType, recordLength, stateData);
                            resetGame();
                            break;

                        // Cases 4 and 5 hand control to the canvas with screen numbers 1 and 7.
                        // Nothing is saved here beyond what the last saveState wrote.
                        case 4:
                            canvas.setScreen(1);
                            break;

                        case 5:
                            canvas.setScreen(7);
                            break;
                        default:
                            break;
                    }
                }
                dirty = true;
                return;
            }

            // Menu Pressed
            if (action == 5 || action == 22) {
                // Processing goes on after the menu opens, so a key that arrived in the same call
                // can still start a move.
                menuVisible = true;
                dirty = true;
            }

            // The selection is cleared first. A key that maps to nothing, or an action with no
            // case, leaves move 0, which returns below.
            if (!solved && !animating && !autoSolving) {
                selectedLayer = 0;
                selectedMove = 0;

                // layer selection on touch screen / keypad
                switch (pressedKey) {
                    // Keys 11-19 map to slice moves 4-12 or their inverses 17-25, and flipped
                    // swaps which of the two each key uses. Key 10 only switches the layout; it
                    // leaves selectedMove at 0, so the call ends below without a move unless an
                    // arrow also matched.
                    case 10:
                        flipped = !flipped;
                        dirty = true;
                        break;
                    // E.g. unflipped key 11 gives move 20 (slice 7 turned three times), while
                    // flipped key 11 gives move 7.
                    case 11:
                        if (flipped) {
                            selectedMove = 7;
                        } else {
                            selectedMove = 20;
                        }
                        break;
                    case 12:
                        if (flipped) {
                            selectedMove = 8;
                        } else {
                            selectedMove = 21;
                        }
                        break;
                    case 13:
                        if (flipped) {
                            selectedMove = 9;
                        } else {
                            selectedMove = 22;
                        }
                        break;
                    case 14:
                        if (flipped) {
                            selectedMove = 25;
                        } else {
                            selectedMove = 12;
                        }
                        break;
                    case 15:
                        if (flipped) {
                            selectedMove = 24;
                        } else {
                            selectedMove = 11;
                        }
                        break;
                    case 16:
                        if (flipped) {
                            selectedMove = 23;
                        } else {
                            selectedMove = 10;
                        }
                        break;
                    case 17:
                        if (flipped) {
                            selectedMove = 4;
                        } else {
                            selectedMove = 17;
                        }
                        break;
                    case 18:
                        if (flipped) {
                            selectedMove = 5;
                        } else {
                            selectedMove = 18;
                        }
                        break;
                    case 19:
                        if (flipped) {
                            selectedMove = 6;
                        } else {
                            selectedMove = 19;
                        }
                        break;
                }

                // whole cube turn from the arrows
                if (selectedMove == 0) {
                    // Arrows give whole-cube turns only when no key chose a move. Up gives 3 or 16
                    // and down gives 14 or 1, depending on the layout; left always gives 15 and
                    // right always gives 2.
                    switch (action) {
                        case 1:
                            if (flipped) {
                                selectedMove = 16;
                            } else {
                                selectedMove = 3;
                            }
                            break;
                        case 2:
                            if (flipped) {
                                selectedMove = 1;
                            } else {
                                selectedMove = 14;
                            }
                            break;
                        case 3:
                            selectedMove = 15;
                            break;
                        case 4:
                            selectedMove = 2;
                            break;
                    }
                }

                // rotation for selected layer
                selectedLayer = selectedMove % 13;
                // selectedLayer keeps the slice number for a move and its inverse alike (4 and 17
                // both give 4). The inverse of a move m below 13 is m + 13, otherwise m - 13.
                int moveInverse = 0;
                if (selectedMove < 13) {
                    moveInverse = selectedMove + 13;
                } else {
                    moveInverse = selectedMove - 13;
                }

                // Move 0, meaning no key or arrow matched, gives inverse 13 and ends the call with
                // nothing pushed or animated.
                if (moveInverse == 0 || moveInverse == 13) {
                    return; // no move selected
                }

                // Check if the move undoes the previous one
                if (!moveStack.empty()) {
                    // The top of the stack is the inverse of the last move. If it equals
                    // selectedMove, the new move reverses that one: the popped entry is dropped,
                    // nothing is pushed, and moveCount drops by one but not below 0. Otherwise the
                    // entry goes back and the new inverse goes on top. E.g. move 17 pushes 4, and
                    // move 4 pressed next finds 4 on top and cancels it.
                    int previousMove = Integer.parseInt(moveStack.pop().toString());
                    if (previousMove == selectedMove) {
                        moveCount -= 1;
                        if (moveCount < 0) {
                            moveCount = 0;
                        }
                    } else {
                        // Only slice turns (layers 4-12) add to moveCount. Whole-cube turns
                        // (layers 1-3) do not.
                        if (selectedLayer > 3) {
                            moveCount += 1;
                        }
                        moveStack.push(new Integer(previousMove));
                        moveStack.push(new Integer(moveInverse));
                    }
                } else {
                    if (selectedLayer > 3) {
                        moveCount += 1;
                    }
                    moveStack.push(new Integer(moveInverse));
                }

                // saveState runs while cubeState still shows the state before the move, with the
                // new inverse already stacked. savedCubeState is built through reverseMoveSlices,
                // so for moves 1-12 it equals cubeState, and for 14-25 it already shows the turned
                // result. savedTilePositions comes from animatedSlices. cubeState itself changes
                // only when update finishes the animation.
                saveState();
                copyCubeState(cubeState, savedCubeState);
                applyMove(selectedMove, true, savedCubeState);
                copyTilePositions(tilePositions, savedTilePositions);
                rotateLayerPositions(selectedMove, savedTilePositions, baseTilePositions);
                animating = true;
                // Resetting animationTime gives the turn its full 20 updates. dirty makes the next
                // update lock a frame before the animation moves on.
                animationTime = 0;
                dirty = true;
            }
        }
    }

    /* ==============Game Update Method=================*/
    public final void update() {
        // Each call moves game time forward by animationStep, in this order: auto-solve
        // scheduling, then the turn animation, then the clock, then the solved check. Nothing
        // happens while frameLocked is set.
        if (!initialized) {
            return;
        }
        if (frameLocked) {
            return;
        }
        // A pending change becomes a locked frame, and the rest of this update is skipped. The
        // state that draw paints is therefore exactly the state that set dirty.
        if (dirty) {
            frameLocked = true;
            dirty = false;
            return;
        }
        // While the menu is open nothing advances: no auto-solve, animation, clock or solved
        // check.
        if (!menuVisible) {
            // auto solve
            if (autoSolving) {
                // The timer keeps counting while a turn animates, but a new move starts only once
                // 2000 is reached and the animation is over. A turn takes 1000, so moves start 40
                // counted updates apart.
                autoSolveTimer += animationStep;
                if (autoSolveTimer >= 2000 && !animating) {
                    if (!moveStack.empty()) {
                        selectedMove = Integer.parseInt(moveStack.pop().toString());
                        selectedLayer = selectedMove % 13;
                        saveState();
                        copyCubeState(cubeState, savedCubeState);
                        applyMove(selectedMove, true, savedCubeState);
                        copyTilePositions(tilePositions, savedTilePositions);
                        rotateLayerPositions(selectedMove, savedTilePositions, baseTilePositions);
                        animating = true;
                        animationTime = 0;

                    } else {
                        // An empty stack ends auto-solve. dirty is still set below so the change
                        // is painted.
                        autoSolving = false;
                    }
                    dirty = true;
                    autoSolveTimer = 0;
                }
            }

            // layer turn animation
            if (!dirty) {
                // This is skipped on the update that has just started an auto move. That move's
                // animation begins on a later update, after its first frame is drawn.
                if (animating) {
                    animationTime += animationStep;
                    // The turn is finished once animationTime reaches 1000, i.e. after 20 updates
                    // of 50.
                    if (animationTime >= 1000) {
                        animating = false;
                        animationTime = 0;
                        // Applies the move to the real cube with reverseOnly false, i.e. through
                        // moveSlices.
                        applyMove(selectedMove, false, cubeState);
                        // Clearing the selection makes draw use cubeState with drawLayer's default
                        // order again.
                        selectedMove = 0;
                        selectedLayer = 0;
                        dirty = true;
                    }
                }
            }

            // play timer
            if (timerRunning && !solved && !animating && !autoSolving) {
                // The clock counts update calls: one second per 20 updates of animationStep. It
                // runs only during free play, not while solved, animating or auto-solving.
                tickMillis += animationStep;
                if (tickMillis >= 1000) {
                    seconds++;
                    tickMillis = 0;
                    dirty = true;
                }

                // Convert the seconds
                if (seconds >= 60) {
                    // Carry: 60 seconds make a minute and 60 minutes make an hour. Hours have no
                    // upper limit here.
                    minutes++;
                    seconds = 0;
                }

                // Convert minutes to Hours
                if (minutes >= 60) {
                    hours++;
                    minutes = 0;
                }
            }

            // Check if rubik is solved
            if (!solved) {
                // Checked on every update until the cube is solved. On success the game is stored
                // as solved with an empty move list, so a later start scrambles fresh at this
                // level.
                solved = RecordStore.isCubeSolved(cubeState);

                if (solved) {
                    recordType = 1;
                    recordLength = 4;
                    stateData = new int[recordLength];
                    stateData[0] = stateSolved; //  save game solved or not solved flag
                    stateData[1] = level;
                    stateData[2] = timerRunning ? 1 : 0;
                    stateData[3] = 0; // moveStack is empty
                    RecordStore.writeRecord(recordStoreName, recordType, recordLength, stateData);

                    // Emptying the stack leaves undo and demonstrate nothing to replay for the
                    // solved cube.
                    while (!moveStack.empty()) {
                        moveStack.pop();
                    }

                    // Auto-solve and any animation stop, and the menu closes. draw then shows the
                    // result image. Next appears only after the menu is opened again.
                    autoSolving = false;
                    animating = false;
                    menuVisible = false;
                    dirty = true;
                }
            }
        }
    }

    /* ===================Draw Method========================*/
    public final void draw(Graphics g) {
        // Paints only frames that update or show have locked, and clears frameLocked at the end.
        // That is what lets input and update act again.
        if (!initialized) {
            return;
        }

        if (!frameLocked) {
            return;
        }

        // Cube Image Background
        g.drawImage(background, (screenWidth - background.getWidth()) / 2, (screenHeight - background.getHeight()) / 2, anchor);

        // Cube animation frame
        if (animating) {
            // During a turn, faces 0-2 come from savedCubeState at savedTilePositions in the order
            // selectedMove picks. Faces 3-5 are drawn from savedCubeState at their normal places.
            drawLayer(g, selectedMove, savedCubeState, savedTilePositions);
            drawCube(g, savedCubeState, tilePositions);
        } else {
            // With no turn in progress, both calls use cubeState and tilePositions.
            drawLayer(g, selectedMove, cubeState, tilePositions);
            drawCube(g, cubeState, tilePositions);

            // Labels and arrows appear only while the player can move. They are drawn after the
            // cube so they lie on top of it.
            if (!solved && !autoSolving) {
                if (flipped) {

                    // These positions must match the hit boxes in input for the same view; the
                    // label for digit k answers as key 10 + k.
                    if (numbers != null) {
                        //draw numbers
                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][6][0] - digitWidth,
                                originY + tilePositions[0][6][1] + face0Frame.getHeight() / 2,
                                digitWidth,
                                digitHeight,
                                0);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][2][0] + face0Frame.getWidth(),
                                originY + tilePositions[2][2][1] + face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                1);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][5][0] + face0Frame.getWidth(),
                                originY + tilePositions[2][5][1] + face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                2);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][8][0] + face0Frame.getWidth(),
                                originY + tilePositions[2][8][1] + face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                3);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][0][0] + 2 * face1Frame.getWidth() / 3,
                                originY + tilePositions[1][0][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                4);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][1][0] + 2 * face1Frame.getWidth() / 3,
                                originY + tilePositions[1][1][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                5);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][2][0] + 2 * face1Frame.getWidth() / 3,
                                originY + tilePositions[1][2][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                6);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][6][0],
                                originY + tilePositions[1][6][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                7);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][3][0],
                                originY + tilePositions[1][3][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                8);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[1][0][0],
                                originY + tilePositions[1][0][1] - face1Frame.getHeight() / 3,
                                digitWidth,
                                digitHeight,
                                9);
                    }

                    // Arrow for control pad
                    if (hasPointer) {
                        // Up arrow
                        g.drawImage(up, originX + tilePositions[0][6][0], originY + tilePositions[0][6][1] + face0Frame.getHeight(), anchor);

                        // Down arrow
                        g.drawImage(down,
                                originX + tilePositions[1][3][0],
                                originY + tilePositions[1][3][1] - face1Frame.getHeight() / 2 - down.getHeight(),
                                anchor);

                        // Left arrow
                        g.drawImage(left,
                                originX + tilePositions[0][3][0] - face0Frame.getWidth() - left.getWidth(),
                                originY + tilePositions[0][3][1],
                                anchor);

                        // Right arrow
                        g.drawImage(right,
                                originX + tilePositions[2][5][0] + 2 * face2Frame.getWidth(),
                                originY + tilePositions[2][5][1],
                                anchor);
                    }
                } else {
                    if (numbers != null) {
                        //draw numbers
                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][2][0] + face0Frame.getWidth(),
                                originY + tilePositions[2][2][1] - face0Frame.getHeight() / 4,
                                digitWidth,
                                digitHeight,
                                0);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][0][0] - 2 * face0Frame.getWidth() / 3,
                                originY + tilePositions[0][0][1] + face0Frame.getHeight() / 4,
                                digitWidth,
                                digitHeight,
                                1);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][3][0] - 2 * face0Frame.getWidth() / 3,
                                originY + tilePositions[0][3][1] + face0Frame.getHeight() / 4,
                                digitWidth,
                                digitHeight,
                                2);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][6][0] - 2 * face0Frame.getWidth() / 3,
                                originY + tilePositions[0][6][1] + face0Frame.getHeight() / 4,
                                digitWidth,
                                digitHeight,
                                3);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][6][0],
                                originY + tilePositions[0][6][1] + 5 * face0Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                4);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][7][0],
                                originY + tilePositions[0][7][1] + 5 * face0Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                5);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[0][8][0],
                                originY + tilePositions[0][8][1] + 5 * face0Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                6);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][6][0] + face2Frame.getWidth() - digitWidth,
                                originY + tilePositions[2][6][1] + 5 * face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                7);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][7][0] + face2Frame.getWidth() - digitWidth,
                                originY + tilePositions[2][7][1] + 5 * face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                8);

                        drawDigit(g,
                                numbers,
                                originX + tilePositions[2][8][0] + face2Frame.getWidth() - digitWidth,
                                originY + tilePositions[2][8][1] + 5 * face2Frame.getHeight() / 6,
                                digitWidth,
                                digitHeight,
                                9);
                    }

                    // Arrow for control pad
                    if (hasPointer) {
                        // Up arrow
                        g.drawImage(up,
                                originX + tilePositions[1][2][0],
                                originY + tilePositions[1][1][1] - face1Frame.getHeight() / 2 - up.getHeight(),
                                anchor);

                        // Down arrow
                        g.drawImage(down,
                                originX + tilePositions[0][6][0],
                                originY + tilePositions[0][6][1] + 5 * face0Frame.getHeight() / 3,
                                anchor);


                        // Left arrow
                        g.drawImage(left,
                                originX + tilePositions[0][3][0] - face0Frame.getWidth() - left.getWidth(),
                                originY + tilePositions[0][3][1],
                                anchor);

                        // Right arrow
                        g.drawImage(right,
                                originX + tilePositions[2][5][0] + 2 * face2Frame.getWidth(),
                                originY + tilePositions[2][5][1],
                                anchor);
                    }
                }
            }
        }

        // draw level
        g.drawImage(levelLabel, 3, 3 + levelLabel.getHeight() / 2, anchor);
        // The difficulty image sits 3 pixels right of the level label on the same row. An empty
        // difficultyName draws none.
        if (difficultyName.equals("Easy")) {
            g.drawImage(easy, 3 + levelLabel.getWidth() + 3, 3 + levelLabel.getHeight() / 2, anchor);
        } else if (difficultyName.equals("Difficult")) {
            g.drawImage(difficulty, 3 + levelLabel.getWidth() + 3, 3 + levelLabel.getHeight() / 2, anchor);
        } else if (difficultyName.equals("Professional")) {
            g.drawImage(pro, 3 + levelLabel.getWidth() + 3, 3 + levelLabel.getHeight() / 2, anchor);
        }

        // The level number is right-aligned in two glyph cells, 3 pixels from the right edge, with
        // the shortcut image just left of them.
        g.drawImage(gameLevel, screenWidth - gameLevel.getWidth() - 2 * digitWidth - 3, 3 + gameLevel.getHeight() / 2, anchor);
        // The field itself is reduced modulo 100, so the value kept matches the value drawn. 26
        // draws as 2 and 6; 9 draws as one digit in the rightmost cell.
        level %= 100;
        if (level >= 10) {
            drawDigit(g, numbers, screenWidth - 2 * digitWidth - 3, 3 + gameLevel.getHeight() / 2, digitWidth, digitHeight, level / 10);
            drawDigit(g, numbers, screenWidth - digitWidth - 3, 3 + gameLevel.getHeight() / 2, digitWidth, digitHeight, level % 10);
        } else if (level >= 0) {
            drawDigit(g, numbers, screenWidth - digitWidth - 3, 3 + gameLevel.getHeight() / 2, digitWidth, digitHeight, level);
        }

        // draw Turn
        g.drawImage(gameTurn, screenWidth - gameTurn.getWidth() - 3 * digitWidth - 3, screenHeight - 3 * gameTurn.getHeight() / 2 - 3, anchor);
        // The turn count is right-aligned in up to three cells. From 1000 up only the last three
        // digits show, e.g. 1234 draws 2, 3 and 4.
        if (moveCount >= 100) {
            drawDigit(g, numbers, screenWidth - 3 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount % 1000 / 100);
            drawDigit(g, numbers, screenWidth - 2 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount % 100 / 10);
            drawDigit(g, numbers, screenWidth - 1 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount % 10);
        } else if (moveCount >= 10) {
            drawDigit(g, numbers, screenWidth - 2 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount / 10);
            drawDigit(g, numbers, screenWidth - 1 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount % 10);
        } else if (moveCount >= 0) {
            drawDigit(g, numbers, screenWidth - 1 * digitWidth - 3, screenHeight - numbers.getHeight() - gameTurn.getHeight() / 2 - 3, digitWidth, digitHeight, moveCount);
        }

        // Timer On
        if (timerRunning) {
            // The clock is drawn as hh:mm:ss in eight glyph cells from x = 3, with glyph 10 as the
            // colon, above the time label. It is shown only while timerRunning is set.
            g.drawImage(gameTime, 3, screenHeight - 2 * gameTime.getHeight() - digitHeight, anchor);
            drawDigit(g,
                    numbers,
                    3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    hours / 10 // Hours
            );
            drawDigit(g,
                    numbers,
                    digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    hours % 10 // Hours
            );
            drawDigit(g,
                    numbers,
                    2 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    10 // ':' Symbol
            );
            drawDigit(g,
                    numbers,
                    3 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    minutes / 10 // Minutes
            );
            drawDigit(g,
                    numbers,
                    4 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    minutes % 10 // Minutes
            );
            drawDigit(g,
                    numbers,
                    5 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    10 // ':' Symbol
            );
            drawDigit(g,
                    numbers,
                    6 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    seconds / 10 // Seconds
            );
            drawDigit(g,
                    numbers,
                    7 * digitWidth + 3, // X POSITION
                    screenHeight - digitHeight - gameTime.getHeight() / 2 - 3, // Y POSITION
                    digitWidth, // WIDTH OF DIGIT
                    digitHeight, // HEIGHT OF DIGIT
                    seconds % 10 // Seconds
            );
        }

        // Game Paused
        if (menuVisible) {
            // Menu background image
            g.drawImage(background,
                    (screenWidth - background.getWidth()) / 2,
                    (screenHeight - background.getHeight()) / 2,
                    anchor);

            // Exit button
            int widthExit = exit.getWidth() / 2;
            // The menu first repaints the background over the cube view, then draws each button
            // half the image wide and clipped to that half. The positions use the same multiples
            // of the button height as the hit tests in input.
            int heightExit = exit.getHeight();
            int xPositionExit = (screenWidth - widthExit) / 2;
            int yPositionExit = screenHeight - (heightExit * 2);
            // Each button sets its own clip before drawing, so only one frame of the two-frame
            // image shows.
            g.setClip(xPositionExit, yPositionExit, widthExit, heightExit);
            // When highlighted, the image is drawn widthExit further left, so the clip shows its
            // right half. Otherwise the clip shows the left half.
            if (menuSelection == 5) {
                g.drawImage(exit,
                        xPositionExit - widthExit,
                        yPositionExit,
                        anchor);
            } else {
                g.drawImage(exit,
                        xPositionExit,
                        yPositionExit, anchor);
            }

            // Menu button
            int widthMenu = menu.getWidth() / 2;
            int heightMenu = menu.getHeight();
            int xPositionMenu = (screenWidth - widthMenu) / 2;
            int yPositionMenu = screenHeight - (heightMenu * 4);
            g.setClip(xPositionMenu, yPositionMenu, widthMenu, heightMenu);
            if (menuSelection == 4) {
                g.drawImage(menu, xPositionMenu - widthMenu, yPositionMenu, anchor);
            } else {
                g.drawImage(menu, xPositionMenu, yPositionMenu, anchor);
            }

            // Restart button
            int widthRestart = restart.getWidth() / 2;
            int heightRestart = restart.getHeight();
            int xPositionRestart = (screenWidth - widthRestart) / 2;
            int yPositionRestart = screenHeight - (heightRestart * 6);
            g.setClip(xPositionRestart, yPositionRestart, widthRestart, heightRestart);
            if (menuSelection == 3) {
                g.drawImage(restart, xPositionRestart - widthRestart, yPositionRestart, anchor);
            } else {
                g.drawImage(restart, xPositionRestart, yPositionRestart, anchor);
            }

            // Demonstrate button
            int widthDemonstrate = demonstrate.getWidth() / 2;
            int heightDemonstrate = demonstrate.getHeight();
            int xPositionDemonstrate = (screenWidth - widthDemonstrate) / 2;
            int yPositionDemonstrate = screenHeight - (heightDemonstrate * 8);
            g.setClip(xPositionDemonstrate, yPositionDemonstrate, widthDemonstrate, heightDemonstrate);
            if (menuSelection == 2) {
                g.drawImage(demonstrate, xPositionDemonstrate - widthDemonstrate, yPositionDemonstrate, anchor);
            } else {
                g.drawImage(demonstrate, xPositionDemonstrate, yPositionDemonstrate, anchor);
            }

            // Undo button
            int widthUndo = undo.getWidth() / 2;
            int heightUndo = undo.getHeight();
            int xPositionUndo = (screenWidth - widthUndo) / 2;
            int yPositionUndo = screenHeight - (heightUndo * 10);
            g.setClip(xPositionUndo, yPositionUndo, widthUndo, heightUndo);
            if (menuSelection == 1) {
                g.drawImage(undo, xPositionUndo - widthUndo, yPositionUndo, anchor);
            } else {
                g.drawImage(undo, xPositionUndo, yPositionUndo, anchor);
            }

            // Game Completed
            if (solved) {
                // Next button
                int widthNext = next.getWidth() / 2;
                // Next and Resume share the top slot and selection 0. Which one shows depends on
                // solved.
                int heightNext = next.getHeight();
                int xPositionNext = (screenWidth - widthNext) / 2;
                int yPositionNext = screenHeight - (heightNext * 12);
                g.setClip(xPositionNext, yPositionNext, widthNext, heightNext);
                if (menuSelection == 0) {
                    g.drawImage(next, xPositionNext - widthNext, yPositionNext, anchor);
                } else {
                    g.drawImage(next, xPositionNext, yPositionNext, anchor);
                }
            } else {
                // Resume Button
                int widthResume = resume.getWidth() / 2;
                int heightResume = resume.getHeight();
                int xPositionResume = (screenWidth - widthResume) / 2;
                int yPositionResume = screenHeight - (heightResume * 12);

                g.setClip(xPositionResume, yPositionResume, widthResume, heightResume);
                if (menuSelection == 0) {
                    g.drawImage(resume, xPositionResume - widthResume, yPositionResume, anchor);
                } else {
                    g.drawImage(resume, xPositionResume, yPositionResume, anchor);
                }
            }
        } else {
            // Menu button
            g.drawImage(smallMenu, (screenWidth - smallMenu.getWidth()) / 2, screenHeight - smallMenu.getHeight(), anchor);
        }

        // Result of cube
        if (solved && result != null) {
            // The result image is centred and drawn last, so it covers the cube and any menu.
            g.drawImage(result, (screenWidth - result.getWidth()) / 2, (screenHeight - result.getHeight()) / 2, anchor);
        }

        // Releasing the frame lets input and update act again.
        frameLocked = false;
    }

    /* ==================Custom Methods=====================*/
    // Saving of cube state
    private void saveState() {
        // Writes two records. Record 1 holds the solved flag, level, timer flag and, in slot 3,
        // the length record 2 will have, or 0 when the game is solved or the stack is empty.
        recordType = 1;
        recordLength = 4;
        stateData = new int[recordLength];
        if (solved) {
            stateData[0] = stateSolved; //  save game solved or not solved flag
        } else {
            stateData[0] = stateUnsolved; //  save game solved or not solved flag
        }

        stateData[1] = level;
        stateData[2] = timerRunning ? 1 : 0;
        stateData[3] = 0;

        // Four counters plus one entry per stacked move, e.g. 3 moves give 7. loadState treats any
        // value below 5 as having no moves.
        if (!solved && !moveStack.empty()) {
            stateData[3] = 4 + moveStack.size();
        }
        RecordStore.writeRecord(recordStoreName, recordType, recordLength, stateData);

        recordType = 2;
        // With no moves, record 2 is written as a single 0.
        if (stateData[3] == 0) // no saved moves
        {
            recordLength = 1;
            stateData = new int[recordLength];
            stateData[0] = 0;

        } else {
            // Layout: moveCount, hours, minutes and seconds, then the stack from bottom to top.
            recordLength = 4 + moveStack.size();
            stateData = new int[recordLength];
            stateData[0] = moveCount;
            stateData[1] = hours;
            stateData[2] = minutes;
            stateData[3] = seconds;

            // Draining fills the array from its last slot down, so the top of the stack lands at
            // the end. Pushing slots 4 onward back rebuilds the same stack. E.g. a stack of [17,
            // 5] from bottom to top gives slots 4 and 5 = 17 and 5, and the stack is again [17,
            // 5].
            int i = recordLength - 1;
            while (!moveStack.empty()) {
                stateData[i--] = Integer.parseInt(moveStack.pop().toString());
            }

            for (i = 4; i < recordLength; i++) {
                moveStack.push(new Integer(stateData[i]));
            }

        }
        RecordStore.writeRecord(recordStoreName, recordType, recordLength, stateData);
    }

    // Load cube previous state
    private void loadState() {
        // Starts from a solved cube at easyMinLevel with the timer on and zero counters. Record 1
        // then decides between restoring the stored moves and setting scrambleState, which builds
        // a new scramble at the loaded level. Any failed read also ends in a scramble.
        boolean scrambleState = false;
        level = easyMinLevel;
        timerRunning = true;
        moveCount = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;

        while (!moveStack.empty()) {
            moveStack.pop();
        }

        menuVisible = false;
        solved = false;
        animating = false;
        autoSolving = false;
        hasSavedRecord = false;

        initCubeColors();
        // Copies faces 0-2 of tilePositions into savedTilePositions, so the animation copy starts
        // from the normal layout.
        copyTilePositions(tilePositions, savedTilePositions);

        recordType = 1;
        recordLength = 4;
        stateData = new int[recordLength];
        boolean readSucess = RecordStore.readRecord(recordStoreName, recordType, recordLength, stateData);

        // Level and timer come from record 1 even when the key check below then overrides them.
        if (readSucess) {
            // For level
            level = stateData[1];

            // For timer variable
            if (stateData[2] == 1) {
                timerRunning = true;
            } else {
                timerRunning = false;
            }

            // Read Key Record
            String s[] = new String[2];

            readSucess = RecordStore.readRecord("R-S-M-C", 3, 2, s);
            if (readSucess) {
                hasSavedRecord = RecordStore.checkKey(s[0], s[1]);
            }

            if (!hasSavedRecord) {
                // without a key, level should be <= maxFreeLevel
                if (level > maxFreeLevel)
                {
                    // Marking the loaded flag as solved discards the stored moves, which were made
                    // at the higher level, and leads to a fresh scramble at maxFreeLevel.
                    stateData[0] = stateSolved;
                    level = maxFreeLevel;
                }

                // Unkeyed games load with the clock off, whatever record 1 held.
                timerRunning = false;
            }

            // For solved cube
            if (stateData[0] == stateSolved) {
                scrambleState = true;
            } else {
                // Slot 3 is the length of record 2. Any value below 5 means no move was stored.
                if (stateData[3] < 5) {
                    scrambleState = true;
                } else {
                    // Record 2 is read with exactly the length record 1 gave.
                    recordType = 2;
                    recordLength = stateData[3];
                    stateData = new int[recordLength];

                    readSucess = RecordStore.readRecord(recordStoreName, recordType, recordLength, stateData);
                    if (readSucess) {
                        moveCount = stateData[0];
                        hours = stateData[1];
                        minutes = stateData[2];
                        seconds = stateData[3];

                        // replay the inverse of every stored undo move
                        for (int i = 4; i < recordLength; i++) {
                            // Stored entries are inverses, so each is inverted again before it is
                            // applied: stored 17 applies 4 and stored 4 applies 17. Entries run
                            // from bottom to top, the order the moves were first made, and each is
                            // pushed back so the stack matches the save.
                            if (stateData[i] > 13) {
                                applyMove(stateData[i] - 13, false, cubeState);
                            } else {
                                applyMove(stateData[i] + 13, false, cubeState);
                            }

                            moveStack.push(new Integer(stateData[i]));
                        }

                        // A restored cube that is already solved is handled like a solved record:
                        // the stack is cleared and a new scramble follows.
                        if (RecordStore.isCubeSolved(cubeState)) {
                            scrambleState = true;
                            while (!moveStack.empty()) {
                                moveStack.pop();
                            }

                        }
                    } else {
                        scrambleState = true;
                    }
                }
            }
        } else {
            scrambleState = true;
        }

        // scramble turns random slices on top of the current colours and pushes their inverses.
        if (scrambleState) {
            scramble(level);
        }
    }

    // Copy of Tile position
    private static void copyTilePositions(int[][][] src, int[][][] dst) {
        // clear the destination
        for (int i = 0; i < dst.length; i++) {
            for (int j = 0; j < dst[i].length; j++) {
                for (int k = 0; k < dst[i][j].length; k++) {
                    dst[i][j][k] = 0; // a (0, 0) position is not drawn
                }
            }
        }

        // Only the overlap of the two arrays is copied. Copying tilePositions (6 faces) into
        // savedTilePositions (3 faces) takes faces 0-2; anything outside the overlap stays at (0,
        // 0) from the clearing pass.
        int m = src.length < dst.length ? src.length : dst.length;
        for (int i = 0; i < m; i++) {
            int n = src[i].length < dst[i].length ? src[i].length : dst[i].length;
            for (int j = 0; j < n; j++) {
                int p = src[i][j].length < dst[i][j].length ? src[i][j].length : dst[i][j].length;
                for (int k = 0; k < p; k++) {
                    dst[i][j][k] = src[i][j][k];
                }
            }
        }
    }

    // Group of layer position
    private void rotateLayerPositions(int move, int[][][] dst, int[][][] src) {
        // move must be 0-25. A move with an empty animatedSlices entry leaves dst untouched.
        for (int i = 0; i < animatedSlices[move].length; i++) {
            rotateSlicePositions(animatedSlices[move][i], dst, src);
        }
    }

    // Moves the tile positions of one slice to their turned places; tiles that leave view get (0, 0)
    private static void rotateSlicePositions(int slice, int[][][] dst, int[][][] src) {
        // Slices 4-6 take their new places from group 0 of src, 7-9 from group 1 and 10-12 from
        // group 2. The first slice of each group also resets its whole face from src entries 0-8.
        // Every slice moves three stickers of one face to src entries 9-17 and hides three
        // stickers of another face. Any other number changes nothing.
        switch (slice) {
            // Slice 4: face 0 is reset, face 2's left column (0, 3, 6) takes src[0] entries 9, 12
            // and 15, and face 1 tiles 6-8 are hidden.
            case 4:
            for (int j = 0; j < dst[0].length; j++) {
                for (int k = 0; k < dst[0][j].length; k++) {
                    dst[0][j][k] = src[0][j][k];
                }
            }

            for (int k = 0; k < dst[2][0].length; k++) {
                dst[2][0][k] = src[0][9][k];
            }

            for (int k = 0; k < dst[2][3].length; k++) {
                dst[2][3][k] = src[0][12][k];
            }

            for (int k = 0; k < dst[2][6].length; k++) {
                dst[2][6][k] = src[0][15][k];
            }

            for (int k = 0; k < dst[1][6].length; k++) {
                dst[1][6][k] = 0;
            }

            for (int k = 0; k < dst[1][7].length; k++) {
                dst[1][7][k] = 0;
            }

            for (int k = 0; k < dst[1][8].length; k++) {
                dst[1][8][k] = 0;
            }
            break;

            // Slice 5: face 2's middle column (1, 4, 7) takes entries 10, 13 and 16, and face 1
            // tiles 3-5 are hidden. Face 0 keeps the positions dst already had.
            case 5:
            for (int k = 0; k < dst[2][1].length; k++) {
                dst[2][1][k] = src[0][10][k];
            }

            for (int k = 0; k < dst[2][4].length; k++) {
                dst[2][4][k] = src[0][13][k];
            }

            for (int k = 0; k < dst[2][7].length; k++) {
                dst[2][7][k] = src[0][16][k];
            }

            for (int k = 0; k < dst[1][3].length; k++) {
                dst[1][3][k] = 0;
            }

            for (int k = 0; k < dst[1][4].length; k++) {
                dst[1][4][k] = 0;
            }

            for (int k = 0; k < dst[1][5].length; k++) {
                dst[1][5][k] = 0;
            }
            break;

            // Slice 6: face 2's right column (2, 5, 8) takes entries 11, 14 and 17, and face 1
            // tiles 0-2 are hidden.
            case 6:
            for (int k = 0; k < dst[2][2].length; k++) {
                dst[2][2][k] = src[0][11][k];
            }

            for (int k = 0; k < dst[2][5].length; k++) {
                dst[2][5][k] = src[0][14][k];
            }

            for (int k = 0; k < dst[2][8].length; k++) {
                dst[2][8][k] = src[0][17][k];
            }

            for (int k = 0; k < dst[1][0].length; k++) {
                dst[1][0][k] = 0;
            }

            for (int k = 0; k < dst[1][1].length; k++) {
                dst[1][1][k] = 0;
            }

            for (int k = 0; k < dst[1][2].length; k++) {
                dst[1][2][k] = 0;
            }
            break;

            // Slice 7: face 1 is reset from src[1] entries 0-8, face 0's top row takes entries
            // 9-11, and face 2's top row is hidden.
            case 7:
            for (int j = 0; j < dst[1].length; j++) {
                for (int k = 0; k < dst[1][j].length; k++) {
                    dst[1][j][k] = src[1][j][k];
                }
            }

            for (int k = 0; k < dst[0][0].length; k++) {
                dst[0][0][k] = src[1][9][k];
            }

            for (int k = 0; k < dst[0][1].length; k++) {
                dst[0][1][k] = src[1][10][k];
            }

            for (int k = 0; k < dst[0][2].length; k++) {
                dst[0][2][k] = src[1][11][k];
            }

            for (int k = 0; k < dst[2][0].length; k++) {
                dst[2][0][k] = 0;
            }

            for (int k = 0; k < dst[2][1].length; k++) {
                dst[2][1][k] = 0;
            }

            for (int k = 0; k < dst[2][2].length; k++) {
                dst[2][2][k] = 0;
            }

            break;

            // Slice 8: face 0's middle row takes src[1] entries 12-14, and face 2's middle row is
            // hidden.
            case 8:
            for (int k = 0; k < dst[0][3].length; k++) {
                dst[0][3][k] = src[1][12][k];
            }

            for (int k = 0; k < dst[0][4].length; k++) {
                dst[0][4][k] = src[1][13][k];
            }

            for (int k = 0; k < dst[0][5].length; k++) {
                dst[0][5][k] = src[1][14][k];
            }

            for (int k = 0; k < dst[2][3].length; k++) {
                dst[2][3][k] = 0;
            }

            for (int k = 0; k < dst[2][4].length; k++) {
                dst[2][4][k] = 0;
            }

            for (int k = 0; k < dst[2][5].length; k++) {
                dst[2][5][k] = 0;
            }

            break;

            // Slice 9: face 0's bottom row takes src[1] entries 15-17, and face 2's bottom row is
            // hidden.
            case 9:
            for (int k = 0; k < dst[0][6].length; k++) {
                dst[0][6][k] = src[1][15][k];
            }

            for (int k = 0; k < dst[0][7].length; k++) {
                dst[0][7][k] = src[1][16][k];
            }

            for (int k = 0; k < dst[0][8].length; k++) {
                dst[0][8][k] = src[1][17][k];
            }

            for (int k = 0; k < dst[2][6].length; k++) {
                dst[2][6][k] = 0;
            }

            for (int k = 0; k < dst[2][7].length; k++) {
                dst[2][7][k] = 0;
            }

            for (int k = 0; k < dst[2][8].length; k++) {
                dst[2][8][k] = 0;
            }

            break;

            // Slice 10: face 2 is reset from src[2] entries 0-8, face 1's right column takes
            // entries 11, 14 and 17, and face 0's right column is hidden.
            case 10:
            for (int j = 0; j < dst[2].length; j++) {
                for (int k = 0; k < dst[2][j].length; k++) {
                    dst[2][j][k] = src[2][j][k];
                }
            }

            for (int k = 0; k < dst[1][2].length; k++) {
                dst[1][2][k] = src[2][11][k];
            }

            for (int k = 0; k < dst[1][5].length; k++) {
                dst[1][5][k] = src[2][14][k];
            }

            for (int k = 0; k < dst[1][8].length; k++) {
                dst[1][8][k] = src[2][17][k];
            }

            for (int k = 0; k < dst[0][2].length; k++) {
                dst[0][2][k] = 0;
            }

            for (int k = 0; k < dst[0][5].length; k++) {
                dst[0][5][k] = 0;
            }

            for (int k = 0; k < dst[0][8].length; k++) {
                dst[0][8][k] = 0;
            }

            break;

            // Slice 11: face 1's middle column takes src[2] entries 10, 13 and 16, and face 0's
            // middle column is hidden.
            case 11:
            for (int k = 0; k < dst[1][1].length; k++) {
                dst[1][1][k] = src[2][10][k];
            }

            for (int k = 0; k < dst[1][4].length; k++) {
                dst[1][4][k] = src[2][13][k];
            }

            for (int k = 0; k < dst[1][7].length; k++) {
                dst[1][7][k] = src[2][16][k];
            }

            for (int k = 0; k < dst[0][1].length; k++) {
                dst[0][1][k] = 0;
            }

            for (int k = 0; k < dst[0][4].length; k++) {
                dst[0][4][k] = 0;
            }

            for (int k = 0; k < dst[0][7].length; k++) {
                dst[0][7][k] = 0;
            }

            break;

            // Slice 12: face 1's left column takes src[2] entries 9, 12 and 15, and face 0's left
            // column is hidden.
            case 12:
            for (int k = 0; k < dst[1][0].length; k++) {
                dst[1][0][k] = src[2][9][k];
            }

            for (int k = 0; k < dst[1][3].length; k++) {
                dst[1][3][k] = src[2][12][k];
            }

            for (int k = 0; k < dst[1][6].length; k++) {
                dst[1][6][k] = src[2][15][k];
            }

            for (int k = 0; k < dst[0][0].length; k++) {
                dst[0][0][k] = 0;
            }

            for (int k = 0; k < dst[0][3].length; k++) {
                dst[0][3][k] = 0;
            }

            for (int k = 0; k < dst[0][6].length; k++) {
                dst[0][6][k] = 0;
            }

            break;

            default:

            break;

        }
    }

    // Init new colors arrays
    private void initCubeColors() {
        // Paints both cube copies solved, with one 24-bit RGB value on all nine stickers of each
        // face. drawTile maps exactly these six values to sticker images.
        for (int j = 0; j < 9; j++) {
            cubeState[0][j] = 0xffffff;	// white
            cubeState[1][j] = 0xff0000;	// red
            cubeState[4][j] = 0x00ff00;	// green
            cubeState[5][j] = 0x0000ff;	// blue
            cubeState[3][j] = 0xffff00;	// yellow
            cubeState[2][j] = 0xff9900;	// orange

            savedCubeState[0][j] = 0xffffff;	// white
            savedCubeState[1][j] = 0xff0000;	// red
            savedCubeState[4][j] = 0x00ff00;	// green
            savedCubeState[5][j] = 0x0000ff;	// blue
            savedCubeState[3][j] = 0xffff00;	// yellow
            savedCubeState[2][j] = 0xff9900;	// orange
        }
    }

    // Copy of cube info
    private static void copyCubeState(int[][] srcCube, int[][] dstCube) {
        // Fixed 6 by 9 copy. An array smaller than that in either dimension raises an index
        // exception.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 9; j++) {
                dstCube[i][j] = srcCube[i][j];
            }
        }
    }

    // Combined information movement
    private void applyMove(int move, boolean reverseOnly, int[][] cube) {
        // reverseOnly true uses reverseMoveSlices, which is empty for moves 1-12; false uses
        // moveSlices. move must be 0-25.
        if (reverseOnly) {
            for (int i = 0; i < reverseMoveSlices[move].length; i++) {
                rotateSlice(reverseMoveSlices[move][i], cube);
            }
        } else {
            for (int i = 0; i < moveSlices[move].length; i++) {
                rotateSlice(moveSlices[move][i], cube);
            }
        }
    }

    // Rotate one slice
    private void rotateSlice(int slice, int[][] cube) {
        // Works from a full copy taken first, so every assignment reads values from before the
        // turn, and the order of the assignments inside a case does not matter.
        int[][] originalCube = new int[6][9];
        copyCubeState(cube, originalCube);

        // Slices 4-6 cycle faces 1, 2, 3 and 4. Slices 7-9 cycle faces 0, 4, 5 and 2. Slices 10-12
        // cycle faces 0, 1, 5 and 3. Each case is one quarter turn; the other direction is three
        // calls (see moveSlices). Any other number falls to default and leaves the cube unchanged.
        switch (slice) {
            // Turns face 0's own stickers through map row 1 and moves stickers along faces 1, 4,
            // 3, 2 and back to 1. Face 1's 6-8 go to face 4's 8, 5 and 2; those go to face 3's 2,
            // 1 and 0; those go to face 2's 0, 3 and 6; and those return to face 1's 6-8.
            case 4:
                for (int j = 0; j < 9; j++) {
                    cube[0][j] = originalCube[0][faceRotationMap[1][j]];
                }

                cube[1][6] = originalCube[2][0];
                cube[1][7] = originalCube[2][3];
                cube[1][8] = originalCube[2][6];

                cube[2][0] = originalCube[3][2];
                cube[2][3] = originalCube[3][1];
                cube[2][6] = originalCube[3][0];

                cube[3][2] = originalCube[4][8];
                cube[3][1] = originalCube[4][5];
                cube[3][0] = originalCube[4][2];

                cube[4][8] = originalCube[1][6];
                cube[4][5] = originalCube[1][7];
                cube[4][2] = originalCube[1][8];
                break;

            // Middle slice of the same axis. No face turns on its own, and the middle stickers
            // follow the same cycle 1 to 4 to 3 to 2 to 1.
            case 5:
                cube[1][3] = originalCube[2][1];
                cube[1][4] = originalCube[2][4];
                cube[1][5] = originalCube[2][7];

                cube[2][1] = originalCube[3][5];
                cube[2][4] = originalCube[3][4];
                cube[2][7] = originalCube[3][3];

                cube[3][5] = originalCube[4][7];
                cube[3][4] = originalCube[4][4];
                cube[3][3] = originalCube[4][1];

                cube[4][7] = originalCube[1][3];
                cube[4][4] = originalCube[1][4];
                cube[4][1] = originalCube[1][5];
                break;

            // Turns face 5's own stickers through map row 0, the direction opposite to row 1 used
            // for face 0, and moves face 1's top row along the same cycle 1 to 4 to 3 to 2.
            case 6:
                for (int j = 0; j < 9; j++) {
                    cube[5][j] = originalCube[5][faceRotationMap[0][j]];
                }

                cube[1][0] = originalCube[2][2];
                cube[1][1] = originalCube[2][5];
                cube[1][2] = originalCube[2][8];

                cube[2][2] = originalCube[3][8];
                cube[2][5] = originalCube[3][7];
                cube[2][8] = originalCube[3][6];

                cube[3][8] = originalCube[4][6];
                cube[3][7] = originalCube[4][3];
                cube[3][6] = originalCube[4][0];

                cube[4][6] = originalCube[1][0];
                cube[4][3] = originalCube[1][1];
                cube[4][0] = originalCube[1][2];
                break;

            // Turns face 1 through map row 1 and moves top rows from face 0 to 2 to 5 to 4 and
            // back to 0. Face 5's bottom row is used in reverse order, both when stickers arrive
            // and when they leave.
            case 7:
                for (int j = 0; j < 9; j++) {
                    cube[1][j] = originalCube[1][faceRotationMap[1][j]];
                }

                cube[0][0] = originalCube[4][0];
                cube[0][1] = originalCube[4][1];
                cube[0][2] = originalCube[4][2];

                cube[4][0] = originalCube[5][8];
                cube[4][1] = originalCube[5][7];
                cube[4][2] = originalCube[5][6];

                cube[5][8] = originalCube[2][0];
                cube[5][7] = originalCube[2][1];
                cube[5][6] = originalCube[2][2];

                cube[2][0] = originalCube[0][0];
                cube[2][1] = originalCube[0][1];
                cube[2][2] = originalCube[0][2];
                break;

            // Middle rows follow the same cycle 0 to 2 to 5 to 4 to 0, with face 5's middle row
            // reversed. No face turns on its own.
            case 8:
                cube[0][3] = originalCube[4][3];
                cube[0][4] = originalCube[4][4];
                cube[0][5] = originalCube[4][5];

                cube[4][3] = originalCube[5][5];
                cube[4][4] = originalCube[5][4];
                cube[4][5] = originalCube[5][3];

                cube[5][5] = originalCube[2][3];
                cube[5][4] = originalCube[2][4];
                cube[5][3] = originalCube[2][5];

                cube[2][3] = originalCube[0][3];
                cube[2][4] = originalCube[0][4];
                cube[2][5] = originalCube[0][5];
                break;

            // Turns face 3 through map row 0 and moves bottom rows from face 0 to 2 to 5 to 4 and
            // back. Face 5 uses its top row, 0-2, in reverse order.
            case 9:
                for (int j = 0; j < 9; j++) {
                    cube[3][j] = originalCube[3][faceRotationMap[0][j]];
                }

                cube[0][6] = originalCube[4][6];
                cube[0][7] = originalCube[4][7];
                cube[0][8] = originalCube[4][8];

                cube[4][6] = originalCube[5][2];
                cube[4][7] = originalCube[5][1];
                cube[4][8] = originalCube[5][0];

                cube[5][2] = originalCube[2][6];
                cube[5][1] = originalCube[2][7];
                cube[5][0] = originalCube[2][8];

                cube[2][6] = originalCube[0][6];
                cube[2][7] = originalCube[0][7];
                cube[2][8] = originalCube[0][8];
                break;

            // Turns face 2 through map row 1 and moves right columns from face 0 to 3 to 5 to 1
            // and back to 0, without reordering.
            case 10:
                for (int j = 0; j < 9; j++) {
                    cube[2][j] = originalCube[2][faceRotationMap[1][j]];
                }

                cube[0][2] = originalCube[1][2];
                cube[0][5] = originalCube[1][5];
                cube[0][8] = originalCube[1][8];

                cube[1][2] = originalCube[5][2];
                cube[1][5] = originalCube[5][5];
                cube[1][8] = originalCube[5][8];

                cube[5][2] = originalCube[3][2];
                cube[5][5] = originalCube[3][5];
                cube[5][8] = originalCube[3][8];

                cube[3][2] = originalCube[0][2];
                cube[3][5] = originalCube[0][5];
                cube[3][8] = originalCube[0][8];
                break;

            // Middle columns follow the same cycle 0 to 3 to 5 to 1 to 0. No face turns on its
            // own.
            case 11:
                cube[0][1] = originalCube[1][1];
                cube[0][4] = originalCube[1][4];
                cube[0][7] = originalCube[1][7];

                cube[1][1] = originalCube[5][1];
                cube[1][4] = originalCube[5][4];
                cube[1][7] = originalCube[5][7];

                cube[5][1] = originalCube[3][1];
                cube[5][4] = originalCube[3][4];
                cube[5][7] = originalCube[3][7];

                cube[3][1] = originalCube[0][1];
                cube[3][4] = originalCube[0][4];
                cube[3][7] = originalCube[0][7];
                break;

            // Turns face 4 through map row 0 and moves left columns from face 0 to 3 to 5 to 1 and
            // back to 0.
            case 12:
                for (int j = 0; j < 9; j++) {
                    cube[4][j] = originalCube[4][faceRotationMap[0][j]];
                }

                cube[0][0] = originalCube[1][0];
                cube[0][3] = originalCube[1][3];
                cube[0][6] = originalCube[1][6];

                cube[1][0] = originalCube[5][0];
                cube[1][3] = originalCube[5][3];
                cube[1][6] = originalCube[5][6];

                cube[5][0] = originalCube[3][0];
                cube[5][3] = originalCube[3][3];
                cube[5][6] = originalCube[3][6];

                cube[3][0] = originalCube[0][0];
                cube[3][3] = originalCube[0][3];
                cube[3][6] = originalCube[0][6];

                break;

            default:
            break;
        }

    }

    private void scramble(int level) {
        // Seeded from the current time, so each scramble differs. It keeps turning random slices
        // of cubeState until level counted turns have been made, and pushes the inverse of each,
        // so popping the stack back solves the cube.
        Random random = new Random(new Date().getTime());
        for (int i = 0; i < level; i++) {
            // The absolute value modulo 25 gives 0-24, so move 25 is never drawn. E.g. a draw of
            // -53 gives 53 % 25 = 3, a whole-cube turn, which is retried.
            int move = Math.abs(random.nextInt()) % 25;

            // skip empty moves (0, 13) and whole-cube turns
            if (move == 0
                    || move == 13
                    || move == 1
                    || move == 2
                    || move == 3
                    || move == 14
                    || move == 15
                    || move == 16
                    ) {
                i--; //redo the i
            } else {
                int moveInverse = 0;
                if (move < 13) {
                    moveInverse = move + 13;
                } else {
                    moveInverse = move - 13;
                }

                if (!moveStack.empty()) {
                    int previousMove = Integer.parseInt(moveStack.pop().toString());
                    if (previousMove == move) {
                        // the move undoes the previous one: turn it back and drop both
                        applyMove(move, false, cubeState);
                        // Two steps are taken back: the cancelled earlier turn and this one. At i
                        // = 1 this gives -1, and the loop's i++ starts again at 0.
                        i -= 2;
                    } // otherwise push to the stack AND rotate
                    else {
                        moveStack.push(new Integer(previousMove));
                        moveStack.push(new Integer(moveInverse));
                        applyMove(move, false, cubeState);
                    }
                } // here, if the stack is empty, push first AND rotate this layer
                else {
                    moveStack.push(new Integer(moveInverse));
                    applyMove(move, false, cubeState);
                }
            }

            // If the turns so far have brought the cube back to solved, i is reset to 0. After i++
            // the loop needs level - 1 further counted turns, and the stack keeps its entries.
            if (RecordStore.isCubeSolved(cubeState)) {
                i = 0;
            }

        }//end for
    }

    // Tile positions for the six faces
    private static void computeTilePositions(
            int[][][] tilePositions,
            int spacing,
            Image face1Frame,
            Image face3Frame,
            Image face4Frame,
            Image face2Frame,
            Image face0Frame,
            Image face5Frame) {

        // face 4
        int face4Width = face4Frame.getWidth();
        // Positions are offsets from the origin, stored row by row as index row * 3 + col. Face
        // 4's columns step one frame width left and a third of its height down, and its rows step
        // two thirds of a height down. E.g. with a 20 by 30 frame, tile 0 is at (40, 0), tile 1 at
        // (20, 10) and tile 3 at (40, 20).
        int face4Height = face4Frame.getHeight();
        int face4StartX = 2 * face4Width;
        int face4StartY = 0;
        for (int row = 0; row < 3; row++) {
            int startX = face4StartX;
            int startY = face4StartY + row * face4Height * 2 / 3;
            for (int col = 0; col < 3; col++) {
                int x = startX - col * face4Width;
                int y = startY + col * face4Height / 3;

                tilePositions[4][row * 3 + col][0] = x;
                tilePositions[4][row * 3 + col][1] = y;
            }
        }

        // face 2
        int face2Width = face2Frame.getWidth();
        // Face 2 starts right of face 0's three columns and below face 1. Its columns step one
        // width right and a third of a height up, and each row shifts one pixel left.
        int face2Height = face2Frame.getHeight();
        int face2StartX = 2 * face4Frame.getWidth() + spacing + 3 * face0Frame.getWidth();
        int face2StartY = (4 * face4Frame.getHeight() / 3) + spacing + (5 * face1Frame.getHeight() / 2);
        for (int row = 0; row < 3; row++) {
            int startX = face2StartX;
            int startY = face2StartY + row * face2Height * 2 / 3;
            for (int col = 0; col < 3; col++) {
                int x = startX + col * face2Width - row;
                int y = startY - col * face2Height / 3;

                tilePositions[2][row * 3 + col][0] = x;
                tilePositions[2][row * 3 + col][1] = y;
            }
        }

        // face 1
        int face1Width = face1Frame.getWidth();
        // Face 1 is laid out as a diamond. Each column moves half a width right and half a height
        // down, and each row starts half a width further left and half a height lower.
        int face1StartX = 2 * face4Frame.getWidth() + face1Width + spacing;
        int face1StartY = (4 * face4Frame.getHeight() / 3) + spacing;
        for (int row = 0; row < 3; row++) {
            int startX = face1StartX - row * face1Width / 2;
            int startY = face1StartY + row * face1Frame.getHeight() / 2;
            for (int col = 0; col < 3; col++) {
                int x = startX + col * face1Width / 2;
                int y = startY + col * face1Frame.getHeight() / 2;

                tilePositions[1][row * 3 + col][0] = x;
                tilePositions[1][row * 3 + col][1] = y;
            }
        }

        // face 3
        int face3Width = face3Frame.getWidth();
        int face3Height = face3Frame.getHeight();
        // Face 3 uses face 1's half steps, but each row starts half a width further right and half
        // a height higher. Its start is shifted by 3/2 of the width difference between face1Frame
        // and face3Frame, which is 0 when both are the same image, as the constructor sets.
        int face3StartX = 2 * face4Frame.getWidth() + spacing + 3 * (face1Frame.getWidth() - face3Frame.getWidth()) / 2;
        int face3StartY = (4 * face4Frame.getHeight() / 3) + spacing + (3 * face1Frame.getHeight() / 2) + (3 * face0Frame.getHeight())
                + spacing + (3 * face3Height / 2);
        for (int row = 0; row < 3; row++) {
            int startX = face3StartX + row * face3Width / 2;
            int startY = face3StartY - row * face3Height / 2;
            for (int col = 0; col < 3; col++) {
                int x = startX + col * face3Width / 2;
                int y = startY + col * face3Height / 2;

                tilePositions[3][row * 3 + col][0] = x;
                tilePositions[3][row * 3 + col][1] = y;
            }
        }

        // face 0
        int face0Width = face0Frame.getWidth();
        int face0Height = face0Frame.getHeight();
        // Face 0's columns step one width right and a third of a height down. Its rows step two
        // thirds of a height down and one pixel right per row.
        int face0StartX = 2 * face4Frame.getWidth() + spacing;
        int face0StartY = (4 * face4Frame.getHeight() / 3) + spacing + (3 * face1Frame.getHeight() / 2);
        for (int row = 0; row < 3; row++) {
            int startX = face0StartX + row;
            int startY = face0StartY + row * face0Height * 2 / 3;
            for (int col = 0; col < 3; col++) {
                int x = startX + col * face0Width;
                int y = startY + col * face0Height / 3;

                tilePositions[0][row * 3 + col][0] = x;
                tilePositions[0][row * 3 + col][1] = y;
            }
        }

        // face 5
        int face5Width = face5Frame.getWidth();
        int face5Height = face5Frame.getHeight();
        // Face 5 starts to the right at 4/3 of its own height. Its rows climb two thirds of a
        // height each, so row 2 starts at y = 0.
        int face5StartX = 2 * face4Frame.getWidth() + spacing + (5 * face1Frame.getWidth() / 2) + spacing;
        int face5StartY = (4 * face5Height / 3);
        for (int row = 0; row < 3; row++) {
            int startX = face5StartX;
            int startY = face5StartY - row * face5Height * 2 / 3;
            for (int col = 0; col < 3; col++) {
                int x = startX + col * face5Width;
                int y = startY + col * face5Height / 3;

                tilePositions[5][row * 3 + col][0] = x;
                tilePositions[5][row * 3 + col][1] = y;
            }
        }
    }

    /* ===============Draw Sub Controls===================*/
    private void drawLayer(Graphics g, int move, int[][] cube, int[][][] tilePositions) {
        // Draws faces 0-2 in an order chosen by move, and later tiles cover earlier ones where
        // they overlap. Moves 4-6 and 17-19 draw faces 1 and 2 row by row, then all of face 0.
        // Moves 7-9 and 20-22 walk tiles 8 down to 0, drawing faces 2, 0 and 1 for each. Every
        // other move, including 0, alternates face 0 and face 1 by columns and ends with face 2
        // from tile 8 down.
        int startX = originX;
        int startY = originY;
        switch (move) {
            case 17:

            case 18:

            case 19:

            case 4:

            case 5:

            case 6:
                drawTile(g, cube, tilePositions, 1, 0, startX, startY);
                drawTile(g, cube, tilePositions, 1, 1, startX, startY);
                drawTile(g, cube, tilePositions, 1, 2, startX, startY);
                drawTile(g, cube, tilePositions, 2, 8, startX, startY);
                drawTile(g, cube, tilePositions, 2, 5, startX, startY);
                drawTile(g, cube, tilePositions, 2, 2, startX, startY);
                drawTile(g, cube, tilePositions, 1, 3, startX, startY);
                drawTile(g, cube, tilePositions, 1, 4, startX, startY);
                drawTile(g, cube, tilePositions, 1, 5, startX, startY);
                drawTile(g, cube, tilePositions, 2, 7, startX, startY);
                drawTile(g, cube, tilePositions, 2, 4, startX, startY);
                drawTile(g, cube, tilePositions, 2, 1, startX, startY);
                drawTile(g, cube, tilePositions, 1, 6, startX, startY);
                drawTile(g, cube, tilePositions, 1, 7, startX, startY);
                drawTile(g, cube, tilePositions, 1, 8, startX, startY);
                drawTile(g, cube, tilePositions, 2, 6, startX, startY);
                drawTile(g, cube, tilePositions, 2, 3, startX, startY);
                drawTile(g, cube, tilePositions, 2, 0, startX, startY);
                for (int i = 0; i < tilePositions[1].length; i++) {
                    drawTile(g, cube, tilePositions, 0, i, startX, startY);
                }
                break;

            case 7:
            case 8:
            case 9:
            case 20:
            case 21:
            case 22:
                for (int i = tilePositions[1].length - 1; i >= 0; i--) {
                    drawTile(g, cube, tilePositions, 2, i, startX, startY);
                    drawTile(g, cube, tilePositions, 0, i, startX, startY);
                    drawTile(g, cube, tilePositions, 1, i, startX, startY);
                }
                break;

            default:
                drawTile(g, cube, tilePositions, 0, 6, startX, startY);
                drawTile(g, cube, tilePositions, 0, 3, startX, startY);
                drawTile(g, cube, tilePositions, 0, 0, startX, startY);
                drawTile(g, cube, tilePositions, 1, 0, startX, startY);
                drawTile(g, cube, tilePositions, 1, 3, startX, startY);
                drawTile(g, cube, tilePositions, 1, 6, startX, startY);
                drawTile(g, cube, tilePositions, 0, 7, startX, startY);
                drawTile(g, cube, tilePositions, 0, 4, startX, startY);
                drawTile(g, cube, tilePositions, 0, 1, startX, startY);
                drawTile(g, cube, tilePositions, 1, 1, startX, startY);
                drawTile(g, cube, tilePositions, 1, 4, startX, startY);
                drawTile(g, cube, tilePositions, 1, 7, startX, startY);
                drawTile(g, cube, tilePositions, 0, 8, startX, startY);
                drawTile(g, cube, tilePositions, 0, 5, startX, startY);
                drawTile(g, cube, tilePositions, 0, 2, startX, startY);
                drawTile(g, cube, tilePositions, 1, 2, startX, startY);
                drawTile(g, cube, tilePositions, 1, 5, startX, startY);
                drawTile(g, cube, tilePositions, 1, 8, startX, startY);
                for (int i = tilePositions[1].length - 1; i >= 0; i--) {
                    drawTile(g, cube, tilePositions, 2, i, startX, startY);
                }
                break;
        }
    }

    private void drawCube(Graphics g, int[][] cube, int[][][] tilePositions) {
        // Faces 3-5 use their fixed positions and are drawn after drawLayer, so they cover faces
        // 0-2 where they overlap.
        for (int i = 0; i < tilePositions[3].length; i++) {
            drawTile(g, cube, tilePositions, 3, i, originX, originY);
            drawTile(g, cube, tilePositions, 4, i, originX, originY);
            drawTile(g, cube, tilePositions, 5, i, originX, originY);
        }
    }

    // Draw digit
    private static void drawDigit(Graphics g,
            Image img,
            int x,
            int y,
            int width,
            int height,
            int digit) {

        // Draws one glyph from a horizontal strip of equal cells by clipping to one cell and
        // shifting the strip left. With an 11-cell strip 110 wide and cells 10 wide, digit 3 at x
        // = 50 draws the strip from x = 20, and the clip shows its pixels 30-39.
        if (img == null) {
            return;
        }

        // An index whose cell would pass the strip's right edge only logs. With 11 cells, index 10
        // (the colon) is the last that draws, and 11 logs.
        if ((digit + 1) * width > img.getWidth()) {
            System.out.println("error 1: index " + digit);
        } else {
            int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
            g.setClip(x, y, width, height);
            g.drawImage(img, x - digit * width, y, Graphics.TOP | Graphics.LEFT);
            // Puts back the caller's clip.
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    // Tile of each side
    private void drawTile(Graphics g, int[][] cube, int[][][] newTilePositions, int face, int tile,
            int originX, int originY) {
        // originX and originY here are parameters that shadow the fields. The face1Frame image and
        // orange sticker are kept for any face number or color not listed below.
        Image frameImg = face1Frame;
        Image unitImg = orangeUnit;

        // A sticker whose position equals its normal tilePositions entry gets its face's own
        // frame. Otherwise it belongs to a turning layer: a sticker on faces 0-2 gets one of two
        // tilted grid images, depending on whether it sits at its face's baseTilePositions entry.
        if (newTilePositions[face][tile][0] == tilePositions[face][tile][0] && newTilePositions[face][tile][1] == tilePositions[face][tile][1]) {
            switch (face) {
                case 0:
                    frameImg = face0Frame;
                    break;

                case 1:

                    frameImg = face1Frame;
                    break;

                case 2:
                    frameImg = face2Frame;
                    break;

                case 3:
                    frameImg = face3Frame;
                    break;

                case 4:
                    frameImg = face4Frame;
                    break;

                case 5:
                    frameImg = face5Frame;
                    break;

                default:

                    break;

            }
        } else {
            // tile is in a turned layer
            switch (face) {
                case 0:
                    if (newTilePositions[0][tile][0] == baseTilePositions[0][tile][0] && newTilePositions[0][tile][1] == baseTilePositions[0][tile][1]) {
                        frameImg = xFrontGrid;
                    } else {
                        frameImg = yFrontGrid;
                    }

                    break;

                case 1:
                    if (newTilePositions[1][tile][0] == baseTilePositions[1][tile][0] && newTilePositions[1][tile][1] == baseTilePositions[1][tile][1]) {
                        frameImg = yUpGrid;
                    } else {
                        frameImg = zUpGrid;
                    }

                    break;

                case 2:
                    if (newTilePositions[2][tile][0] == baseTilePositions[2][tile][0] && newTilePositions[2][tile][1] == baseTilePositions[2][tile][1]) {
                        frameImg = zRightGrid;
                    } else {
                        frameImg = xRightGrid;
                    }

                    break;

                default:

                    break;

            }
        }

        // Stickers are matched by exact RGB value. Any other value keeps the orange default.
        switch (cube[face][tile]) {
            case 0x0000ff: //blue
                unitImg = blueUnit;
                break;

            case 0x00ff00: //green
                unitImg = greenUnit;
                break;

            case 0xff0000: //red
                unitImg = redUnit;
                break;

            case 0xff9900: //orange
                unitImg = orangeUnit;
                break;

            case 0xffff00: //yellow
                unitImg = yellowUnit;
                break;

            case 0xffffff: //white
                unitImg = whiteUnit;
                break;

            default:

                break;
        }
        // (0, 0) marks a sticker hidden during a turn, and nothing is drawn for it. The sticker is
        // centred in the frame's box with the frame drawn on top, e.g. a 30 by 20 frame and a 24
        // by 14 sticker put the sticker 3 pixels right and 3 down.
        if (newTilePositions[face][tile][0] != 0 || newTilePositions[face][tile][1] != 0) {
          
            g.drawImage(unitImg, originX + newTilePositions[face][tile][0] + (frameImg.getWidth() - unitImg.getWidth()) / 2,
                    originY + newTilePositions[face][tile][1] + (frameImg.getHeight() - unitImg.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameImg, originX + newTilePositions[face][tile][0],
                    originY + newTilePositions[face][tile][1],
                    Graphics.TOP | Graphics.LEFT);
          
        }
    }

    // Show Cube
    public final void show() {
        // Locks a frame so the next draw paints even when nothing changed. Until then input and
        // update do nothing.
        frameLocked = true;
    }
}
