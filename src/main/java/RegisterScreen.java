import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Replaces the canvas with a Form and handles everything through commands. The GameScreen methods
 * are empty because the canvas is hidden, and so paused, while the form is current.
 */
public final class RegisterScreen implements GameScreen, CommandListener {
    // ///////////////////////////////////////////////////////////////////////////
    // fields
    // ///////////////////////////////////////////////////////////////////////////

    // the game canvas
    MagicCubeCanvas canvas;

    // if this screen is ready
    boolean ready = false;

    Form form;
    StringItem messageItem;
    TextField keyField;
    Command registerCommand;
    Command menuCommand;

    int slotA;
    int slotB;
    String[] storedKeys;

    // ///////////////////////////////////////////////////////////////////////////
    // default constructor
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs this Register
     * 
     * @param cc
     *            the game canvas
     */
    public RegisterScreen(MagicCubeCanvas cc) {
        // On an early return ready stays false and form stays null, so commandAction ignores every
        // command.
        String error = "";

        // check canvas
        if (cc == null) {
            error += "cc is null. ";
        }

        // report errors
        if (error.length() != 0) {
            System.out
                    .println("Error in Register.Register(FwCanvas cc): "
                            + error);
            return;
        }

        // set members
        canvas = cc;

        // create new form
        form = new Form("Register");

        // load saved key
        slotA = 3;
        // The same slotA, slotB and store name are used for load and save, so both reach the same
        // record. storedKeys[0] is what the entered key is checked against; storedKeys[1] receives
        // the accepted key.
        slotB = 2;
        storedKeys = new String[2];
        RecordStore.readRecord("R-S-M-C", slotA, slotB, storedKeys);

        // add key text fields
        keyField = new TextField("Please enter the registration key:", "", 5,
                TextField.NUMERIC);
        // The field accepts at most 5 numeric characters.
        form.append(keyField);

        messageItem = new StringItem(null, null);
        form.append(messageItem);

        // register command
        registerCommand = new Command("Register", Command.CANCEL, 0);

        // menu command
        menuCommand = new Command("Menu", Command.OK, 1);

        // add command
        form.addCommand(registerCommand);
        // Commands are matched by reference in commandAction. Their types only affect where the
        // device places them.
        form.addCommand(menuCommand);

        // set command listener
        form.setCommandListener(this);

        // set current
        cc.midlet.display.setCurrent(form);

        // form is ready
        ready = true;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // command methods
    // ///////////////////////////////////////////////////////////////////////////

    public final void commandAction(Command command, Displayable displayable) {
        // form is null and ready false when the constructor returned early.
        if (ready && form != null) {
            if (command == registerCommand) {
                if (RecordStore.checkKey(storedKeys[0], keyField.getString())) {
                    // save
                    slotA = 3;
                    slotB = 2;
                    storedKeys[1] = keyField.getString();
                    RecordStore.writeRecord("R-S-M-C", slotA, slotB, storedKeys);

                    // Index 0 is keyField, the first item appended, so only messageItem stays on
                    // the form.
                    form.delete(0);
                    messageItem
                            .setText("\nThank you for your registration. Have fun!");

                    form.removeCommand(registerCommand);
                    form.removeCommand(menuCommand);
                    menuCommand = null;
                    // After a successful registration only Menu remains. menuCommand now refers to
                    // the new command, so the Menu branch still matches it.
                    menuCommand = new Command("Menu", Command.CANCEL, 0);
                    form.addCommand(menuCommand);
                } else {
                    // A wrong key clears the field and keeps both commands for another try.
                    keyField.setString("");
                    messageItem
                            .setText("\nSorry, but the registration key is wrong. Please try again.");
                }
            } else if (command == menuCommand) {
                // back to the menu
                form.removeCommand(registerCommand);
                // Removing registerCommand after it was already removed has no effect. The canvas
                // is made current first, then the menu screen replaces this one.
                form.removeCommand(menuCommand);
                canvas.midlet.display.setCurrent(canvas);
                canvas.setScreen(1);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // GameScreen methods
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * the input from the user
     * 
     * @param numberKey
     *            the mapped number pad key (10-19 for keys 0-9, 20 for star,
     *            21 for pound), or 0
     * @param moveDirection
     *            the mapped game action (1 up, 2 down, 3 left, 4 right, 5
     *            fire, 6-9 game keys A-D, 22 any other key), or 0
     * @param pointerX
     *            pointer x
     * @param pointerY
     *            pointer y
     */
    public final void input(int numberKey, int moveDirection, int pointerX,
            int pointerY) {
    }

    /**
     * update this screen
     */
    public final void update() {
    }

    /**
     * draw this screen
     * 
     * @param graphics
     *            Graphics
     */
    public final void draw(Graphics graphics) {
    }

    /**
     * show the screen
     */
    public final void show() {
    }
}
