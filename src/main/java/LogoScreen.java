import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays the logo as a horizontal strip of equal frames, holds the last frame, then switches to the
 * menu. Any input skips to the last frame.
 */
public final class LogoScreen implements GameScreen {
    
    // ///////////////////////////////////////////////////////////////////////////
    // fields
    // ///////////////////////////////////////////////////////////////////////////
    
    // the game canvas
    MagicCubeCanvas canvas;
    
    // if this screen is ready
    boolean ready = false;
    
    // number of total frames and current frame
    int frameCount, currentFrame;
    
    // delay between frames
    int frameDelay;
    
    // screen dimensions
    int screenWidth, screenHeight;
    
    // dimensions of each frame
    int frameWidth, frameHeight;
    
    // increment time
    int tickMillis;
    
    // current time
    int elapsedMillis;
    
    // anchor
    int imageAnchor;
    
    // references to images
    Image logoImage;
    
    // does the screen need a redraw? is this the first frame?
    boolean needsDraw, firstFrame;
    
    
    // ///////////////////////////////////////////////////////////////////////////
    // default constructor
    // ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructs this Logo
     *
     * @param cc the game canvas
     */
    public LogoScreen (MagicCubeCanvas cc) {
        // If the logo image is missing, ready stays false and every method does nothing.
        String error = "";
        
        // check canvas
        if (cc == null) {
            error += "cc is null. ";
        }
        
        // check the logo image
        if (cc.logoImage == null) {
            error += " cc.m_imgLogo == null.";
        }
            
        // report errors
        if (error.length() != 0) {
            System.out.println("Error in Logo.Logo(GameCanvas cc): " + error);
            return;
        }
        
        // set members
        canvas = cc;
        
        // dimensions
        screenWidth = canvas.width;
        screenHeight = canvas.height;
        
        // set logo image
        logoImage = canvas.logoImage;
        
        // number of frames and current frame
        frameCount = canvas.logoFrames;
        
        // Frames sit side by side in one image. For example, a 550 px wide strip with 11 frames
        // gives 50 px frames; any remainder is lost to integer division.
        frameWidth =  logoImage.getWidth() / frameCount;
        frameHeight = logoImage.getHeight();
        
        currentFrame = 0;
        
        // delay and current frame time
        frameDelay = canvas.logoDelay;
        
        // tick duration
        tickMillis = 50;
        elapsedMillis = 0;
        
        // anchor
        imageAnchor = Graphics.TOP | Graphics.LEFT;
        
        firstFrame = true;
        needsDraw = false;
        
        ready = true;
    }
    
    // ///////////////////////////////////////////////////////////////////////////
    // GameScreen methods
    // ///////////////////////////////////////////////////////////////////////////
        
    // stop the logo animation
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
        
        
        if (ready) {
            if (    numberKey != 0 || 
                    moveDirection != 0 || 
                    (pointerX != -1 && pointerY != -1)) {
                
                // Jumps only forward, to the last frame. firstFrame forces a draw on the next
                // update, and the last frame is still held before the menu.
                if (currentFrame < frameCount - 1) {
                    currentFrame = frameCount - 1;
                    firstFrame = true;
                }
            }
        }
    }
    
    public final void update () {
        if (ready) {
            
            // Timing stops while a draw is pending; ticks spent waiting for draw do not count
            // toward the delay.
            if (!needsDraw) {
                // first frame
                if (firstFrame) {
                    needsDraw = true;
                    firstFrame = false;
                    
                    return;
                }
                
                // when the last frame is passed, go to the Menu
                if (currentFrame >= frameCount) {
                    // currentFrame reaches frameCount only after the last frame's delay has
                    // passed.
                    canvas.setScreen(1);
                } else if (currentFrame == frameCount - 1) {
                    // The last frame is held for 1000 ms instead of the normal delay.
                    frameDelay = 1000;
                }
                
                // time for next frame?
                if (elapsedMillis >= frameDelay) {
                    // Time is checked before the tick is added. With a 150 ms delay and a 50 ms
                    // tick, the first advance comes on the fourth update. After that,
                    // elapsedMillis restarts at 50, so each later advance comes three updates
                    // apart. The step past the last frame is not drawn, so that frame stays until
                    // the menu.
                    needsDraw = currentFrame < frameCount - 1;
                    
                    // move one frame forward in the animation
                    currentFrame++;
                    
                    // reset time
                    elapsedMillis = 0;
                }
                
                // update time
                elapsedMillis += tickMillis;
            }
        }
    }
    
    public final void draw (Graphics graphics) {
        if (ready && needsDraw) {
            // draw background (white)
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            
            // draw the logo
            graphics.setClip((screenWidth - frameWidth) / 2, (screenHeight - frameHeight) / 2, frameWidth, frameHeight);
            // The strip is shifted left by one frame width per frame inside a one-frame clip, so
            // only the current frame shows. For example, frame 3 with 50 px frames is drawn 150 px
            // left of the clip.
            graphics.drawImage(logoImage, (screenWidth - frameWidth) / 2 - frameWidth * currentFrame, (screenHeight - frameHeight) / 2, imageAnchor);
            // Restores the full clip for later drawing.
            graphics.setClip(0, 0, screenWidth, screenHeight);
            
            // done...
            needsDraw = false;
        }
    }

    /**
     * show the screen
     */
    public final void show() {
        // The background is painted only when needsDraw is set, so a redraw is forced after the
        // canvas returns to view.
        needsDraw = true;
    }
}
