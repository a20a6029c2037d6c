/*
 * Shows the level and show-time settings as a form that replaces the canvas on the display, and
 * writes the choice to record 1 of the record store. The constructor reads the stored settings and
 * registration, builds the choices, where unregistered users get only "Easy" and "No", and makes
 * the form current. commandAction handles Set, which stores the settings and moves to screen 3,
 * and Menu, which returns to screen 1. The GameScreen methods are empty because all interaction
 * goes through the form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

// 显示游戏参数设置界面
public final class OptionScreen implements GameScreen, CommandListener {
    MagicCubeCanvas canvas;		// 保存MagicCubeCanvas对象
    ChoiceGroup levelChoice;		// 游戏难度级别选择项
    ChoiceGroup timeChoice;		// 是否显示游戏时间选择项
    Form optionForm;		// 设置界面的Form
    Command setCommand;		// 确定设置项
    Command menuCommand;	// 返回主菜单
    boolean ready;	// 标志此对象是否初始化成功，也就是是否可以使用
    int level;	// 游戏难度级别的值，理论可以是3到无穷大
    int showTime;	// 是否显示游戏时间，1代表是，0代表否
    boolean registered;	// 是否注册
    /**
     * Level bands: Easy is 3 to 7, Difficult 8 to 15 and Professional 25 and up, so levels 16 to
     * 24 fall in no band.
     */
    int easyMin;	// 基本级别的最小值
    int easyMax;	// 基本级别的最大值
    int difficultMin;	// 提高级别的最小值
    int difficultMax;	// 提高级别的最大值
    int professionalMin;	// 高水平级别的最小值
    int maxStoredLevel;		// 未注册时允许的最大级别

    // 显示游戏设置界面
    public OptionScreen(MagicCubeCanvas cCanvas) {
	String errText;					// 错误文本
	int[] nGameSettings;				// 用来读取游戏设置信息的数组
	String[] nGameRegisterInfos;		// 用来读取游戏注册信息的数组

	errText="";
	ready=false;
	if (cCanvas==null) errText+="cc is null. ";
	if (errText.length()!=0) {
	    System.out.println("Error in Option.Option(GameCanvas cc): "+errText);
	    return;
	}
	canvas=cCanvas;
	easyMin=3;
	easyMax=7;
	difficultMin=8;
	difficultMax=15;
	professionalMin=25;
	maxStoredLevel=5;
	setCommand=new Command("Set", Command.CANCEL, 0);
	menuCommand=new Command("Menu", Command.OK, 1);
	level=3;	// 游戏难度级别的值，理论可以是3到无穷大
	showTime=1;
	registered=false;
	nGameSettings=new int[4];
	// If record 1 cannot be read, level 3 and showTime 1 stay in force and registration is not
	// checked.
	if (RecordStore.readRecord("R-S-M-C", 1, 4, nGameSettings)) {
	    level=nGameSettings[1];
	    showTime=nGameSettings[2];
	    nGameRegisterInfos=new String[2];
	    if (RecordStore.readRecord("R-S-M-C", 3, 2, nGameRegisterInfos)) registered=RecordStore.checkKey(nGameRegisterInfos[0], nGameRegisterInfos[1]);
	}
	if (registered) optionForm=new Form("Option");
	else optionForm=new Form("Option - Unregistered");
	levelChoice=new ChoiceGroup("Level", Choice.EXCLUSIVE);
	levelChoice.append("Easy", null);
	timeChoice=new ChoiceGroup("Show Time", Choice.EXCLUSIVE);
	timeChoice.append("No", null);
	if (registered) {
	    levelChoice.append("Difficult", null);
	    levelChoice.append("Professional", null);
	    timeChoice.append("Yes", null);
	} else {
	    // Unregistered: a stored level above 5 falls back to 3 so it lies in the only offered
	    // band, and time display is forced off to match the single "No" choice.
	    if (level>maxStoredLevel) level=easyMin;
	    showTime=0;
	}
	// Maps the level to its band index; e.g. level 10 selects Difficult, while a level from 16 to
	// 24 sets no selection here.
	if (level>=easyMin && level<=easyMax) levelChoice.setSelectedIndex(0, true);
	else if (level>=difficultMin && level<=difficultMax) levelChoice.setSelectedIndex(1, true);
	else if (level>=professionalMin) levelChoice.setSelectedIndex(2, true);
	if (showTime==1) timeChoice.setSelectedIndex(1, true);
	else timeChoice.setSelectedIndex(0, true);
	optionForm.append(levelChoice);
	optionForm.append(timeChoice);
	optionForm.addCommand(menuCommand);
	optionForm.addCommand(setCommand);
	optionForm.setCommandListener(this);
	canvas.midlet.display.setCurrent(optionForm);
	ready=true;
    }

    // 窗口处理过程
    public final void input(int numberKey, int moveDirection, int pressPointerX, int pressPointerY) {}

    // 重绘画面之前处理过程
    public final void update() {}

    // 画面重绘过程
    public final void draw(Graphics nGraphics) {}

    // 显示此画面
    public final void show() {}
	
    public final void commandAction(Command c, Displayable d) {
	int[] nGameSettings;	// 用来写入游戏设置信息的数组

	if (!ready) return;
	if (optionForm==null) return;
	// Set keeps the current level if it already lies in the chosen band, otherwise it takes that
	// band's minimum; e.g. level 10 with Easy becomes 3, while level 6 with Easy stays 6.
	if (c==setCommand) {
	    switch (levelChoice.getSelectedIndex()) {
	    case 0:
		if (level<easyMin || level>easyMax) level=easyMin;
		break;
	    case 1:
		if (level<difficultMin || level>difficultMax) level=difficultMin;
		break;
	    case 2:
		if (level<professionalMin) level=professionalMin;
		break;
	    }
	    if (timeChoice.getSelectedIndex()==0) showTime=0;
	    else showTime=1;
	    nGameSettings=new int[4];
	    // Setting slot 0 to 0 makes the menu offer its resume item. Slot 3, the length of the saved
	    // game in record 2, is reset to 0.
	    nGameSettings[0]=0;
	    nGameSettings[1]=level;
	    nGameSettings[2]=showTime;
	    nGameSettings[3]=0;
	    RecordStore.writeRecord("R-S-M-C", 1, 4, nGameSettings);
	    // Both commands are removed and the canvas takes the display back before the next screen
	    // is chosen.
	    optionForm.removeCommand(setCommand);
	    optionForm.removeCommand(menuCommand);
	    canvas.midlet.display.setCurrent(canvas);
	    canvas.setScreen(3);
	    return;
	}
	if (c==menuCommand) {
	    optionForm.removeCommand(setCommand);
	    optionForm.removeCommand(menuCommand);
	    canvas.midlet.display.setCurrent(canvas);
	    canvas.setScreen(1);
	    return;
	}
    }
}
