import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that owns the one current GameScreen and drives it from its own thread in 50
 * ms ticks. Key and pointer callbacks only store values; the loop reads and clears them on the
 * next tick.
 */
public final class MagicCubeCanvas extends Canvas implements Runnable {
    // ///////////////////////////////////////////////////////////////////////////
    // fields
    // ///////////////////////////////////////////////////////////////////////////

    MagicCubeMIDlet midlet;

    // last received key code
    int keyCode;

    // mapped number pad key (10-19 for keys 0-9, 20 star, 21 pound), or 0
    int numberKey;

    // mapped game action (1 up, 2 down, 3 left, 4 right, 5 fire,
    // 6-9 game keys A-D, 22 any other key), or 0
    int moveDirection;
    /**
     * -1 in both means no pointer press is pending; dispatchInput takes them and puts them back to
     * -1 on every tick.
     */
    int pointerX;
    int pointerY;

    // can use pointer?
    boolean hasPointer;

    // is the thread running?
    boolean running;

    // is the midlet paused?
    boolean paused;

    // the current screen
    GameScreen screen;

    // canvas dimensions
    int width, height;

    // logo image
    Image logoImage;
    int logoFrames;
    int logoDelay;

    // main menu images
    Image mainImage;
    Image continueImage;
    Image newImage;
    Image instructionImage;
    Image exitImage;
    Image registerImage;

    // instruction images
    Image instructionTitleImage;
    Image upDownImage;
    TextPager textPager;

    // magic cube images
    Image backgroundImage;
    Image numberImage;
    Image leftArrowImage;
    Image rightArrowImage;
    Image upArrowImage;
    Image downArrowImage;
    Image completeImage;
    Image resumeImage;
    Image nextImage;
    Image undoImage;
    Image restartImage;
    Image menuImage;
    Image demonstrateImage;

    // magic cube grid images
    Image downGridImage;
    Image leftGridImage;
    Image backGridImage;
    Image blueImage;
    Image greenImage;
    Image orangeImage;
    Image redImage;
    Image whiteImage;
    Image yellowImage;

    // select grid images
    Image xFrontGridImage;
    Image xRightGridImage;
    Image yFrontGridImage;
    Image yUpGridImage;
    Image zRightGridImage;
    Image zUpGridImage;

    // option images
    Image levelImage;
    Image shortcutImage;
    Image timeImage;
    Image turnImage;
    Image smallMenuImage;
    Image easyImage;
    Image difficultyImage;
    Image proImage;

    // ///////////////////////////////////////////////////////////////////////////
    // default constructor
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs this canvas
     * 
     * @param midlet
     *            the MIDlet that constructed this canvas
     */
    public MagicCubeCanvas(MagicCubeMIDlet midlet) {
        // set members
        this.midlet = midlet;
        this.keyCode = 0;
        this.numberKey = 0;
        this.moveDirection = 0;
        this.hasPointer = this.hasPointerEvents();
        this.pointerX = -1;
        this.pointerY = -1;

        // use full screen
        this.setFullScreenMode(true);

        // get dimensions
        width = this.getWidth();
        height = this.getHeight();

        // load images
        try {
            logoImage = Image.createImage("/logo.png");
            logoFrames = 11;
            logoDelay = 150;

            // Paused is set before the thread starts, so the loop does nothing until showNotify or
            // startApp clears it.
            paused = true;
            // logo screen
            setScreen(0);

            // start main loop
            running = true;
            // The thread starts before the images below are loaded. The logo screen needs only
            // logoImage, loaded above, so the rest load while the logo plays. A screen built
            // before loading ends sees null in the later image fields.
            new Thread(this).start();

            // load main menu images
            mainImage = Image.createImage("/main.png");
            demonstrateImage = Image.createImage("/demonstrate.png");
            continueImage = Image.createImage("/continue.png");
            newImage = Image.createImage("/new.png");
            instructionImage = Image.createImage("/instruction.png");
            instructionTitleImage = Image.createImage("/instruction-title.png");
            upDownImage = Image.createImage("/up-down.png");
            exitImage = Image.createImage("/exit.png");
            registerImage = Image.createImage("/register.png");

            // Stays null until the first paint creates it; InstructionScreen reads this field.
            textPager = null;
            // load magic cube images
            backgroundImage = Image.createImage("/background.png");
            numberImage = Image.createImage("/number.png");
            leftArrowImage = Image.createImage("/left.png");
            rightArrowImage = Image.createImage("/right.png");
            upArrowImage = Image.createImage("/up.png");
            downArrowImage = Image.createImage("/down.png");
            completeImage = Image.createImage("/complete.png");
            resumeImage = Image.createImage("/resume.png");
            nextImage = Image.createImage("/next.png");
            undoImage = Image.createImage("/undo.png");
            restartImage = Image.createImage("/restart.png");
            menuImage = Image.createImage("/menu.png");

            // load magic cube grid images
            downGridImage = Image.createImage("/down-grid.png");
            leftGridImage = Image.createImage("/left-grid.png");
            backGridImage = Image.createImage("/back-grid.png");
            blueImage = Image.createImage("/blue.png");
            greenImage = Image.createImage("/green.png");
            orangeImage = Image.createImage("/orange.png");
            redImage = Image.createImage("/red.png");
            whiteImage = Image.createImage("/white.png");
            yellowImage = Image.createImage("/yellow.png");

            // select grid images
            xFrontGridImage = Image.createImage("/xFrontGrid.png");
            xRightGridImage = Image.createImage("/xRightGrid.png");
            yFrontGridImage = Image.createImage("/yFrontGrid.png");
            yUpGridImage = Image.createImage("/yUpGrid.png");
            zRightGridImage = Image.createImage("/zRightGrid.png");
            zUpGridImage = Image.createImage("/zUpGrid.png");

            // option images
            levelImage = Image.createImage("/level.png");
            shortcutImage = Image.createImage("/shortcut.png");
            timeImage = Image.createImage("/time.png");
            turnImage = Image.createImage("/turn.png");
            smallMenuImage = Image.createImage("/menu-small.png");
            easyImage = Image.createImage("/easy.png");
            difficultyImage = Image.createImage("/dif.png");
            proImage = Image.createImage("/pro.png");
        } catch (Exception e) {
            // A failed load stops at that image, so every image field after it stays null; this
            // message is the only report.
            System.out.println("Error: GameCanvas.GameCanvas(): "
                    + e.getMessage());
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Canvas methods
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Called when a key has been pressed
     * 
     * @param keyCode
     *            key which was pressed
     */
    public final synchronized void keyPressed(int keyCode) {
        // Runs on the UI thread and keeps only the latest code, so a second press before the next
        // tick replaces the first. It waits while mapKeys reads and clears the code.
        this.keyCode = keyCode;
    }

    /**
     * pointer pressed event
     * 
     * @param x
     *            pointer x
     * @param y
     *            pointer y
     */
    protected final synchronized void pointerPressed(int x, int y) {
        // Only the last press per tick is kept, as with keys. It waits while dispatchInput takes
        // the press.
        pointerX = x;
        pointerY = y;
    }

    /**
     * Main loop
     */
    public final void run() {
        long startTime;
        long duration;

        // Each tick runs input, update and repaint in that order. The loop ends when running is
        // cleared by setScreen(7).
        while (running) {
            // get current time
            startTime = System.currentTimeMillis();

            if (!paused) {
                // user input
                mapKeys();
                dispatchInput();

                // update
                updateScreen();

                // draw
                this.repaint();
            }

            // sleep for the rest of the 50 ms tick
            duration = System.currentTimeMillis() - startTime;

            // Sleeps only for what is left of the tick. For example, 30 ms of work sleeps 20 ms. A
            // tick over 50 ms is followed at once, with no catch-up.
            if (duration < 50L) {
                try {
                    Thread.sleep(50L - duration);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * map the keys into separate integers
     */
    private synchronized void mapKeys() {
        // default values
        numberKey = 0;
        moveDirection = 0;

        // keyCode 0 means no key is pending; it is cleared below so each press is mapped once.
        if (keyCode != 0) {
            // map number pad keys
            switch (keyCode) {
            case KEY_NUM0:
                numberKey = 10;
                break;

            case KEY_NUM1:
                numberKey = 11;
                break;

            case KEY_NUM2:
                numberKey = 12;
                break;

            case KEY_NUM3:
                numberKey = 13;
                break;

            case KEY_NUM4:
                numberKey = 14;
                break;

            case KEY_NUM5:
                numberKey = 15;
                break;

            case KEY_NUM6:
                numberKey = 16;
                break;

            case KEY_NUM7:
                numberKey = 17;
                break;

            case KEY_NUM8:
                numberKey = 18;
                break;

            case KEY_NUM9:
                numberKey = 19;
                break;

            case KEY_STAR:
                numberKey = 20;
                break;

            case KEY_POUND:
                numberKey = 21;
                break;

            default:
                // nothing
                break;
            }

            // map direction pad keys, only if no number pad key was pressed
            if (numberKey == 0) {
                // Game actions are checked only when no number key matched. getGameAction can also
                // map number keys, such as 2 to UP, and this order keeps such a key as a number
                // key.
                switch (this.getGameAction(keyCode)) {
                case UP:
                    moveDirection = 1;
                    break;

                case DOWN:
                    moveDirection = 2;
                    break;

                case LEFT:
                    moveDirection = 3;
                    break;

                case RIGHT:
                    moveDirection = 4;
                    break;

                case FIRE:
                    moveDirection = 5;
                    break;

                case GAME_A:
                    moveDirection = 6;
                    break;

                case GAME_B:
                    moveDirection = 7;
                    break;

                case GAME_C:
                    moveDirection = 8;
                    break;

                case GAME_D:
                    moveDirection = 9;
                    break;

                default:
                    // nothing
                    break;
                }
            }

            // map any other key press
            if (numberKey == 0 && moveDirection == 0) {
                // 22 lets screens react to any key that is neither a number key nor a game action.
                moveDirection = 22;
            }

            // reset
            keyCode = 0;
        }
    }

    /**
     * dispatch input
     */
    private void dispatchInput() {
        int x, y;
        // The press is taken and cleared at once, before the screen runs, so a press made
        // meanwhile waits for the next tick.
        synchronized (this) {
            x = pointerX;
            y = pointerY;
            pointerX = -1;
            pointerY = -1;
        }
        // Values are delivered once and then cleared, so on idle ticks screens see 0 and -1.
        screen.input(numberKey, moveDirection, x, y);

        // reset
        numberKey = 0;
        moveDirection = 0;
    }

    /**
     * update current screent
     */
    private void updateScreen() {
        screen.update();
    }

    /**
     * paint graphics
     * 
     * @param graphics
     *            Graphics
     */
    protected final void paint(Graphics graphics) {
        screen.draw(graphics);

        // Built here because the constructor of TextPager takes a Graphics; until the first paint
        // the field stays null.
        if (textPager == null) {
            textPager = new TextPager(graphics);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // other methods
    // ///////////////////////////////////////////////////////////////////////////

    public final void setScreen(int screen) {
        // Each switch builds a fresh screen, so no screen state survives leaving and coming back.
        // Value 6 and any unlisted value keep the current screen. Value 7 stops the loop and ends
        // the MIDlet.
        switch (screen) {
        case 0: // logo
            this.screen = new LogoScreen(this);
            break;

        case 1: // menu
            this.screen = new MenuScreen(this);
            break;

        case 2: // register
            this.screen = new RegisterScreen(this);
            break;

        case 3: // play
            this.screen = new RubikCube(this);
            break;

        case 4: // instruction
            this.screen = new InstructionScreen(this);
            break;

        case 5: // option
            this.screen = new OptionScreen(this);
            break;

        case 7: // exit
            running = false;
            midlet.notifyDestroyed();
            break;

        default:
            // nothing
            break;
        }
        
        // Asks for collection so the dropped screen and its data can be reclaimed.
        System.gc();
    }

    /**
     * Called when another displayable, such as the register form, replaces the canvas; the loop
     * stops driving screens.
     */
    public final void hideNotify() {
        paused = true;
    }

    /**
     * Screens draw only when they have marked a redraw, so show() must mark one before the loop
     * resumes, or the canvas would stay stale after returning.
     */
    public final void showNotify() {
        // request a repaint
        screen.show();
        this.repaint();

        paused = false;
    }
}
