/*
 * Screen contract the canvas drives: input then update each tick, draw on repaint.
 */
import javax.microedition.lcdui.Graphics;

public interface GameScreen {
	public abstract void input(int numberKey, int moveDirection, int pointerX,
			int pointerY);
	public abstract void update();
	public abstract void draw(Graphics graphics);
	public abstract void show();
}
