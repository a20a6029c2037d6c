/*
 * Shows the instruction text as pages of the canvas's shared TextPager, with a title image above
 * and an up-down image and a small menu image below. The constructor sizes the pager to the area
 * between those images and loads the text into it. input turns taps on the images into up, down or
 * fire, pages with up, down, key 2 or key 8, and hands off to screen 1 on fire, key 5 or any
 * unmapped key. Any accepted input sets inputReceived, update turns it into needsDraw, and draw
 * repaints everything once and clears it. canvas.textPager is only created in the canvas's paint,
 * so this screen must be built after the first paint.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InstructionScreen implements GameScreen {
    
    // ///////////////////////////////////////////////////////////////////////////
    // fields
    // ///////////////////////////////////////////////////////////////////////////
    
    // the game canvas
    MagicCubeCanvas canvas;
    
    // can use pointer?
    boolean hasPointer;
    
    // canvas dimensions
    int width, height;
    
    // anchor and images
    int anchor;
    /**
     * References to the canvas's images; upDownImage is used as two stacked halves, the top half
     * paging up and the bottom half paging down.
     */
    Image titleImage, upDownImage, smallMenuImage;
    
    // if this screen is ready
    boolean active;
    
    // does the screen need a redraw?
    boolean needsDraw;
    
    // if an input has been received
    boolean inputReceived;
    
    /**
     * Monospace medium font, used both to size the pager bounds and to wrap and draw the text.
     */
    Font font;
    
    /**
     * Shared with the canvas, so setBounds and setText here replace earlier settings; setText
     * keeps the current page unless it lies past the new page count.
     */
    TextPager textPager;
    
    // ///////////////////////////////////////////////////////////////////////////
    // default constructor
    // ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructs this Instruction
     *
     * @param cc the game canvas
     */
    public InstructionScreen (MagicCubeCanvas cc) {
        // Collects check messages; if any are found the constructor returns early, leaving active
        // false so every method does nothing.
        String error = "";
        
        // Cleared before the checks so an early return leaves the screen inert.
        active = false;
        
        // check canvas
        if (cc == null) {
            error += "cc is null. ";
        }
        
        // check the title image
        if (cc.instructionTitleImage == null) {
            error += " cc.m_imgInstructionTitle == null.";
        }
            
        // report errors
        if (error.length() != 0) {
            System.out.println("Error in Instruction.Instruction(GameCanvas cc): " + error);
            return;
        }
        
        // set members
        canvas = cc;
        hasPointer = canvas.hasPointer;
        
        titleImage = canvas.instructionTitleImage;
        upDownImage = canvas.upDownImage;
        smallMenuImage = canvas.smallMenuImage;
        
        // dimensions
        width = canvas.width;
        height = canvas.height;
        
        // Top-left anchor makes every drawImage position the image's upper-left corner, which is
        // what the hit rectangles in input assume.
        anchor = Graphics.TOP | Graphics.LEFT;
        
        // get font
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        
        // The embedded newlines force line breaks in TextPager.setText; elsewhere it wraps at
        // spaces, or mid-word when a word is too long.
        String instruction = "Magic Cube is the classical cube puzzle.  The object of the game is to recover the cube to its original status with only one color in every side.\nUse key 1-9 to turn different layers.  Use key 0 to change the turn direction. Use left, right, up, or down keys to rotate the cube. \nYou may ask for demonstration, to back-track all the steps to completion.\nThere are 3 difficulty levels.  Easy level shuffles 3-7 times, Difficult level shuffles 8-15 times, and Professional level shuffles 25 times.";
        
        textPager = canvas.textPager;
        // Margin is the width of "iw" on both sides; the top sits one font line below the title,
        // and the height leaves out the title, the up-down image and two font lines. E.g. width
        // 240, height 320, "iw" 16, title 40, font 20, up-down 60 gives x 16, y 60, width 208,
        // height 180.
        textPager.setBounds(font.stringWidth("iw"), titleImage.getHeight() + font.getHeight(), width - font.stringWidth("iw") * 2, height - titleImage.getHeight() - font.getHeight() - upDownImage.getHeight() - font.getHeight());
        textPager.setText(instruction, font);
        
        // Starts as if input came in, so the first update sets needsDraw and the first draw
        // happens without a key press.
        inputReceived = true;
        needsDraw = false;
        active = true;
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
    public final void input (int numberKey, int moveDirection, int pointerX, int pointerY) {
        int ulX, ulY;
        int imageWidth, imageHeight;
        
        if (active) {
            // The canvas passes -1 for both coordinates when no press is pending, so only a real
            // tap counts as input here.
            if (    numberKey != 0 || 
                    moveDirection != 0 || 
                    (pointerX != -1 && pointerY != -1)) {
                
                // Input is dropped while a redraw is pending, so each page change is drawn before
                // the next is accepted.
                if (!needsDraw) {
                    if (hasPointer) {
                        if (pointerX != -1 && pointerY != -1) {
                            // upper half of the up-down image: up
                            imageWidth = upDownImage.getWidth();
                            // Half height, because the image holds the up and down halves stacked.
                            imageHeight = upDownImage.getHeight() / 2;
                            // Same horizontal placement as draw: the up-down and menu images
                            // centred together. E.g. width 240, up-down 40 wide, menu 30 wide
                            // gives ulX (240-40-30)/2 = 85.
                            ulX = (width - imageWidth - smallMenuImage.getWidth()) / 2;
                            
                            ulY = height - imageHeight * 2;
                            
                            if (    pointerX >= ulX &&
                                    pointerX <= ulX + imageWidth &&
                                    pointerY >= ulY &&
                                    pointerY <= ulY + imageHeight) {
                                // A tap overrides whatever game action the key mapping gave.
                                moveDirection = 1;
                            }
                            
                            // lower half: down
                            ulY = height - imageHeight;
                            
                            if (    pointerX >= ulX &&
                                    pointerX <= ulX + imageWidth &&
                                    pointerY >= ulY &&
                                    pointerY <= ulY + imageHeight) {
                                moveDirection = 2;
                            }
                            
                            // menu image: fire
                            imageWidth = smallMenuImage.getWidth();
                            imageHeight = smallMenuImage.getHeight();
                            // Matches draw: the menu image sits 3 pixels right of the up-down
                            // image and is centred on its height. With the numbers above, height
                            // 320, up-down 60 high and menu 20 high, the menu box starts at x 128,
                            // y 280.
                            ulX = (width - upDownImage.getWidth() - smallMenuImage.getWidth()) / 2 + upDownImage.getWidth() + 3;
                            ulY = height - upDownImage.getHeight() + (upDownImage.getHeight() - smallMenuImage.getHeight()) / 2;
                            if (    pointerX >= ulX &&
                                    pointerX <= ulX + imageWidth &&
                                    pointerY >= ulY &&
                                    pointerY <= ulY + imageHeight) {
                                moveDirection = 5;
                            }
                        }
                    }
                    
                    // up or key 2, down or key 8, fire, key 5 or any other key
                    if (moveDirection == 1 || numberKey == 12) {
                        // Number key 12 is key 2 and 18 is key 8; previousPage and nextPage stop
                        // at the first and last page.
                        textPager.previousPage();
                    } else if (moveDirection == 2 || numberKey == 18) {
                        textPager.nextPage();
                    } else if (moveDirection == 5 || numberKey == 15 || moveDirection == 22) {
                        // Replaces this screen with a new one in the canvas, so this object no
                        // longer gets calls.
                        canvas.setScreen(1);
                    }
                    
                    // Set for any non-empty input, even one that changed no page, so the screen
                    // redraws anyway.
                    inputReceived = true;
                }
            }
        }
    }
    
    /**
     * In the canvas loop update runs after input and before repaint in the same tick, so a page
     * change is drawn in that tick.
     */
    public final void update () {
        if (active) {
            if (!needsDraw) {
                if (inputReceived) {
                    // redraw after input
                    needsDraw = true;
                    inputReceived = false;
                }
            }
        }
    }
    
    public final void draw (Graphics graphics) {
        if (active && needsDraw) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, width, height);
            
            // Title centred horizontally, its top a third of its own height below the edge.
            graphics.drawImage(titleImage, (width - titleImage.getWidth()) / 2, titleImage.getHeight() / 3, anchor);
            
            graphics.drawImage(upDownImage, (width - upDownImage.getWidth() - smallMenuImage.getWidth()) / 2, height - upDownImage.getHeight(), anchor);
            
            graphics.drawImage(smallMenuImage, (width - upDownImage.getWidth() - smallMenuImage.getWidth()) / 2 + upDownImage.getWidth() + 3, height - upDownImage.getHeight() + (upDownImage.getHeight() - smallMenuImage.getHeight()) / 2, anchor);
            
            // drawPage sets white and the pager's font itself, over the black fill.
            textPager.drawPage(graphics);
            
            // done...
            needsDraw = false;
        }
    }

    /**
     * show the screen
     */
    public final void show() {
        // Forces a redraw when the canvas becomes visible again; otherwise draw would skip until
        // the next input.
        needsDraw = true;
    }
}
