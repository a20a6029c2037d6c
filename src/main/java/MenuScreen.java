/*
 * Runs the main menu: the constructor loads settings and registration state from the record store,
 * or writes defaults and a digit code derived from the device on first run; input() moves or fires
 * the selected item from keys, directions or taps; and draw() paints the logo, the items and the
 * version string. input() sets inputPending, update() turns it into needsRedraw, and draw() clears
 * needsRedraw, so the menu repaints only after input or show(). Input is ignored while a redraw is
 * outstanding. The tap areas in input() and the painted areas in draw() use the same geometry and
 * must be changed together.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 显示主菜单画面界面
public final class MenuScreen implements GameScreen {
    MagicCubeCanvas canvas;		// 保存MagicCubeCanvas对象
    boolean touchEnabled;		// 是否是有触摸屏的手机
    int screenWidth;			// 屏幕宽度
    int screenHeight;			// 屏幕高度
    int selectedItem;			// 当前选中的菜单项：0恢复游戏 1新开始游戏 2游戏说明 3退出游戏 4注册
    int anchorFlags;			// 显示图片等对象的锚点用的标志，Top和Left，用于显示主菜单等对象
    int level;					// 游戏难度级别的值，理论可以是3到无穷大
    int showTime;				// 是否显示游戏时间，1代表是，0代表否
    int savedGameLength;		// 第2条记录（保存的游戏）的长度，0表示没有保存的游戏
    Font previousFont;			// 保存以前的字体
    Font versionFont;			// 版本号的字体
    String version="V2.1.03";	// 版本号数据
    Image logoImage;			// LOGO图片
    Image item0Image;			// 主菜单中“恢复游戏”选项的图片
    Image item1Image;			// 主菜单中“新开始游戏”选项的图片
    Image item2Image;			// 主菜单中“游戏说明”选项的图片
    Image item3Image;			// 主菜单中“退出游戏”选项的图片
    Image item4Image;			// 主菜单中“注册”选项的图片
    boolean ready;				// 标志此对象是否初始化成功，也就是是否可以使用
    boolean needsRedraw;		// 标志是否需要重新绘图，对于非动画游戏来说，画面改变时才重画
    boolean inputPending;	    // 标志是否从上次重新绘图退出后用户在此输入，如果用户没有在此输入则不需要重绘
    /**
     * Set only when slot 0 of record 1 reads as 0; while false, item 0 is not drawn, not
     * hit-tested and not reachable with up or down.
     */
    boolean hasExtraItem;		// 主菜单中是否有“恢复游戏”选项，也就是当前是否可以接着继续玩游戏
    /**
     * Comes from RecordStore.checkKey on record 3; while true, item 4 is not drawn and up/down
     * wraps at item 3.
     */
    boolean isRegistered;		// 是否注册，不注册时显示未注册版本的菜单
		
    // 初始化画面显示
    public MenuScreen(MagicCubeCanvas cCanvas) {
	String errText="";		// 错误文本
	int[] nGameSettings;		// 用来读取游戏设置信息的数组
	String[] nGameRegisterInfos;	// 用来读取游戏注册信息的数组
	String[] nIMEISource;		// IMEI号，这里的IMEI号包括手机上的IMEI，也包括手机的ESN等
	char[] nIMEIYuanShi;		// IMEI号原始数据
		
	// ready stays false on the early return below, and every other method returns at once while it
	// is false.
	ready=false;
	// 如果出错则显示错误信息并退出初始化过程
	if (cCanvas==null) errText+="cc is null. ";
	if (cCanvas.mainImage==null) errText+=" cc.m_imgMain == null.";
	if (errText.length()!=0) {
	    System.out.println("Error in Menu.Menu(GameCanvas cc): "+errText);
	    return;
	}
	// 一些静态数据的初始化
	canvas=cCanvas;			// 主MagicCubeCanvas对象的引用
	touchEnabled=canvas.hasPointer;		// 是否是有触摸屏的手机
	logoImage=canvas.mainImage;		// LOGO图片
	item0Image=canvas.continueImage;	// 主菜单中“恢复游戏”选项的图片
	item1Image=canvas.newImage;		// 主菜单中“新开始游戏”选项的图片
	item2Image=canvas.instructionImage;	// 主菜单中“游戏说明”选项的图片
	item3Image=canvas.exitImage;		// 主菜单中“退出游戏”选项的图片
	item4Image=canvas.registerImage;	// 主菜单中“注册”选项的图片
	screenWidth=canvas.width;		// 屏幕宽度
	screenHeight=canvas.height;		// 屏幕高度
	anchorFlags=Graphics.TOP|Graphics.LEFT;	// 显示图片等对象的锚点用的标志，Top和Left，用于显示主菜单等对象
	versionFont=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);	// 版本号的字体
	// 其他数据的初始化
	selectedItem=1;			// 当前选中的菜单项，初始为选中“新开始游戏”
	level=3;			// 游戏难度级别的值，理论可以是3到无穷大
	showTime=1;			// 是否显示游戏时间，1代表是，0代表否
	savedGameLength=0;		// 第2条记录（保存的游戏）的长度，0表示没有保存的游戏
	hasExtraItem=false;		// 主菜单中是否有“恢复游戏”选项，也就是当前是否可以接着继续玩游戏
	isRegistered=false;		// 是否注册，不注册时显示未注册版本的菜单
		
	// 读取游戏设置数据，如果没有则写入设置默认值
 	nGameSettings=new int[4];	// 用来读取游戏设置信息的数组
	// Record 1 holds four ints: the resume flag, the level, the show-time flag and the length of
	// the saved game in record 2. If the read fails, this is taken as a first run, and records 1,
	// 2 and 3 are all written with defaults.
	if (!RecordStore.readRecord("R-S-M-C", 1, 4, nGameSettings)) {
	    // 初始化时没有读取到游戏设置信息，此时认为游戏是第一次被运行，所以写入游戏设置默认值
	    nGameSettings[0]=1;				// 是否有继续游戏选项，0有 1没有
	    nGameSettings[1]=level;			// 当前设置的游戏级别
	    nGameSettings[2]=showTime;			// 是否显示游戏时间
	    nGameSettings[3]=0;				// 第2条记录的长度，初始时没有保存的游戏
	    RecordStore.writeRecord("R-S-M-C", 1, 4, nGameSettings);
	    // 写入已有游戏记录条数，初始时为0
	    nGameSettings=new int[1];
	    nGameSettings[0]=0;
	    RecordStore.writeRecord("R-S-M-C", 2, 1, nGameSettings);

	    // Record 3 holds two strings: slot 0 receives the 15-digit code built below, and slot 1 is
	    // written as the empty string here.
	    nGameRegisterInfos=new String[2];
	    nGameRegisterInfos[0]="";
	    nGameRegisterInfos[1]="";
	    nIMEISource=new String[11];
	    nIMEISource[0]="";
	    nIMEISource[1]="";
	    nIMEISource[2]="";
	    nIMEISource[3]="";
	    nIMEISource[4]="";
	    nIMEISource[5]="";
	    nIMEISource[6]="";
	    nIMEISource[7]="";
	    nIMEISource[8]="";
	    nIMEISource[9]="";
	    nIMEISource[10]="";
	    // Each property is read in its own try so an exception on one device leaves that slot
	    // empty and the later reads still run; an undefined property gives null, which the loops
	    // below skip.
	    try {
		nIMEISource[0]=System.getProperty("com.nokia.mid.imei");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[1]=System.getProperty("phone.imei");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[2]=System.getProperty("com.nokia.IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[3]=System.getProperty("IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[4]=System.getProperty("com.motorola.IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[5]=System.getProperty("imei");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[6]=System.getProperty("phone.IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[7]=System.getProperty("com.siemens.IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[8]=System.getProperty("com.sonyericsson.imei");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[9]=System.getProperty("com.sonyericsson.IMEI");
	    } catch (Exception ex) {}
	    try {
		nIMEISource[10]=System.getProperty("com.samsung.imei");
	    } catch (Exception ex) {}
     
	    // Each non-empty candidate is reduced to its digits, copied in order into a zero-filled
	    // 15-char buffer, so the rebuilt string always has length 15; e.g. "35-12" becomes "3512"
	    // followed by eleven zero chars.
	    nIMEIYuanShi=new char[15];
	    for (int i=0; i<nIMEISource.length; i++) {
		if (nIMEISource[i]!=null && nIMEISource[i].length()!=0) {
		    // z is the next free position in the buffer and counts the digits copied so far.
		    int z=0;
		    for (int j=0; j<nIMEIYuanShi.length; j++)
			nIMEIYuanShi[j]=0;
		    for (int j=0; j<nIMEISource[i].length(); j++) {
			if (Character.isDigit(nIMEISource[i].charAt(j))) {
			    nIMEIYuanShi[z]=nIMEISource[i].charAt(j);
			    z++;
			}
		    }
		    nIMEISource[i]=String.valueOf(nIMEIYuanShi);
		}
	    }
	    int i;		// 第一个可用的IMEI号的序号
	    // Takes the first non-empty candidate in property order; when none exists, i ends equal to
	    // nIMEISource.length and the fallback below runs.
	    for (i=0; i<nIMEISource.length; i++) {
		if (nIMEISource[i]!=null && nIMEISource[i].length()!=0) {
		    for (int y=nIMEISource[i].length(); y<15; y++)
			nIMEISource[i]+='9';
		    break;
		}
	    }
	    if (i==nIMEISource.length) {
		// 没有可用的IMEI号时，用其他系统属性中的数字生成一个15位的号码
		nIMEISource=new String[4];
		nIMEISource[0]=System.getProperty("wireless.messaging.sms.smsc");
		nIMEISource[1]=System.getProperty("microedition.encoding");
		nIMEISource[2]=System.getProperty("microedition.locale");
		nIMEISource[3]=System.getProperty("microedition.commports");
		// Two passes over the four fallback properties: the first counts their digits to size the
		// buffer exactly, the second copies the digits in order.
		int z=0;
		for (int q=0; q<nIMEISource.length; q++) {
		    if (nIMEISource[q]!=null && nIMEISource[q].length()!=0) {
			for (int j=0; j<nIMEISource[q].length(); j++) {
			    if (Character.isDigit(nIMEISource[q].charAt(j)))
				z++;
			}
		    }
		}
		nIMEIYuanShi=new char[z];
		for (int j=0; j<nIMEIYuanShi.length; j++)
		    nIMEIYuanShi[j]=0;
		z=0;
		for (int q=0; q<nIMEISource.length; q++) {
		    if (nIMEISource[q]!=null && nIMEISource[q].length()!=0) {
			for (int j=0; j<nIMEISource[q].length(); j++) {
			    if (Character.isDigit(nIMEISource[q].charAt(j))) {
				nIMEIYuanShi[z]=nIMEISource[q].charAt(j);
				z++;
			    }
			}
		    }
		}
		nIMEISource[0]=String.valueOf(nIMEIYuanShi);
		// Each of the 15 output digits is the sum modulo 10 of the digits at positions 2j and 3j,
		// both taken modulo length-1; e.g. for "4915" the modulus is 3, and j=1 reads positions 2
		// and 0, so 1+4 gives '5'.
		nIMEIYuanShi=new char[15];
		for (int j=0; j<nIMEIYuanShi.length; j++)
		    nIMEIYuanShi[j]=(char)((nIMEISource[0].charAt((2*j)%(nIMEISource[0].length()-1))-'0'+nIMEISource[0].charAt(
								      (3*j)%(nIMEISource[0].length()-1))-'0')%10+'0');
		nGameRegisterInfos[0]=String.valueOf(nIMEIYuanShi);
	    } else nGameRegisterInfos[0]=String.valueOf(nIMEISource[i]);
	    // Stores the chosen code together with the empty key as record 3.
	    RecordStore.writeRecord("R-S-M-C", 3, 2, nGameRegisterInfos);
	} else {
 	    // 初始化时读取到游戏设置信息，获取读取到的数据
	    if (nGameSettings[0]==1) hasExtraItem=false;
	    else if (nGameSettings[0]==0) {
		hasExtraItem=true;
		// With a resume item on offer the cursor starts on it instead of on the new-game item.
		selectedItem=0;
	    }
	    level=nGameSettings[1];
	    showTime=nGameSettings[2];
	    savedGameLength=nGameSettings[3];
	    nGameRegisterInfos=new String[2];
	    // If record 3 cannot be read, isRegistered stays false and the unregistered menu is shown.
	    if (RecordStore.readRecord("R-S-M-C", 3, 2, nGameRegisterInfos)) isRegistered=RecordStore.checkKey(nGameRegisterInfos[0], nGameRegisterInfos[1]);
	}
		
	// 设置inputPending和needsRedraw，重绘一次界面
	inputPending=true;
	needsRedraw=false;
		
	ready=true;
    }
	
    // 窗口处理过程
    public final void input(int numberKey, int moveDirection, int pressPointerX, int pressPointerY) {
	int action;			// 处理哪个按键操作

	if (!ready) return;
	// A pointer coordinate of -1 means no tap; with no key and no direction either, there is
	// nothing to handle.
	if (numberKey==0 && moveDirection==0 && (pressPointerX==-1 || pressPointerY==-1)) return;	// 如果不是任何有意义的按键操作，就直接退出
	// 如果正在重绘，则忽略这个操作，直到绘图完成
	if (needsRedraw) return;
		
	// 如果是有触摸屏的手机，则对触摸屏事件进行处理
	action=0;	// 当前被模拟的操作
	// Bounds for up/down wrapping: e.g. unregistered with no resume item gives items 1 to 4,
	// registered with a resume item gives 0 to 3.
	int min;	// 主菜单中可用菜单项的最小值，此值随着游戏设置参数的不同而改变
	int max;	// 主菜单中可用菜单项的最大值，此值随着游戏设置参数的不同而改变
	if (hasExtraItem) min=0;
	else min=1;
	if (isRegistered) max=3;
	else max=4;
	// Each item's tap cell is half its image width, centred horizontally, with its top at 15/2, 6,
	// 9/2, 3 or 3/2 item heights above the screen bottom; e.g. with screenHeight 320 and 20-pixel
	// items, item 1 spans y 200 to 220. A hit selects the item and sets action 5 to fire it.
	if (touchEnabled && pressPointerX!=-1 && pressPointerY!=-1) {
	    int itemWidth;		// 菜单项图片宽度
	    int itemHeight;		// 菜单项图片高度
	    int itemX;			// 菜单项位置X坐标
	    int itemY;			// 菜单项位置Y坐标

	    if (hasExtraItem) {
		itemWidth=item0Image.getWidth()/2;		// 菜单项图片宽度
		itemHeight=item0Image.getHeight();			// 菜单项图片高度
		itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
		itemY=screenHeight-itemHeight*15/2;	// 菜单项位置Y坐标
		if (pressPointerX>=itemX && pressPointerX<=itemX+itemWidth && pressPointerY>=itemY && pressPointerY<=itemY+itemHeight) {
		    selectedItem=0;
		    action=5;
		}
	    }
	    // Later items are tested only while action is still 0, so where cells overlap the earlier
	    // item wins.
	    if (action==0) {
		itemWidth=item1Image.getWidth()/2;		// 菜单项图片宽度
		itemHeight=item1Image.getHeight();			// 菜单项图片高度
		itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
		itemY=screenHeight-itemHeight*6;		// 菜单项位置Y坐标
		if (pressPointerX>=itemX && pressPointerX<=itemX+itemWidth && pressPointerY>=itemY && pressPointerY<=itemY+itemHeight) {
		    selectedItem=1;
		    action=5;
		}
	    }
	    if (action==0) {
		itemWidth=item2Image.getWidth()/2;		// 菜单项图片宽度
		itemHeight=item2Image.getHeight();			// 菜单项图片高度
		itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
		itemY=screenHeight-itemHeight*9/2;	// 菜单项位置Y坐标
		if (pressPointerX>=itemX && pressPointerX<=itemX+itemWidth && pressPointerY>=itemY && pressPointerY<=itemY+itemHeight) {
		    selectedItem=2;
		    action=5;
		}
	    }
	    if (action==0) {
		itemWidth=item3Image.getWidth()/2;		// 菜单项图片宽度
		itemHeight=item3Image.getHeight();			// 菜单项图片高度
		itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
		itemY=screenHeight-itemHeight*3;	// 菜单项位置Y坐标
		if (pressPointerX>=itemX && pressPointerX<=itemX+itemWidth && pressPointerY>=itemY && pressPointerY<=itemY+itemHeight) {
		    selectedItem=3;
		    action=5;
		}
	    }
	    if (action==0) {
		itemWidth=item4Image.getWidth()/2;		// 菜单项图片宽度
		itemHeight=item4Image.getHeight();			// 菜单项图片高度
		itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
		itemY=screenHeight-itemHeight*3/2;	// 菜单项位置Y坐标
		if (pressPointerX>=itemX && pressPointerX<=itemX+itemWidth && pressPointerY>=itemY && pressPointerY<=itemY+itemHeight) {
		    selectedItem=4;
		    action=5;
		}
	    }
	}

	// 实际操作代码
	if (action==0) action=moveDirection;
	// Actions 1, 2 and 5 come from a tap or from moveDirection, and numberKey 12, 18 and 15 are
	// further codes for up, down and select; up from min wraps to max and down past max wraps to
	// min.
	if (action==1 || numberKey==12) {	// 当前选中项目向上移动
	    selectedItem=selectedItem-1;
	    if (selectedItem<min) selectedItem=max;
	} else if (action==2 || numberKey==18) {	// 当前选中项目向下移动
	    selectedItem=selectedItem+1;
	    if (selectedItem>max) selectedItem=min;
	} else if (action==5 || numberKey==15) {	// 确定键，执行当前选中项
	    // Each item passes control to the canvas by screen number; the resume item first rewrites
	    // record 1 with slot 0 set to 0, keeping the current level, showTime and savedGameLength.
	    switch (selectedItem) {
	    case 0:
		int[] nGameSettings;		// 用来写入游戏设置信息的数组
		nGameSettings=new int[4];
		nGameSettings[0]=0;
		nGameSettings[1]=level;
		nGameSettings[2]=showTime;
		nGameSettings[3]=savedGameLength;
		RecordStore.writeRecord("R-S-M-C", 1, 4, nGameSettings);
		canvas.setScreen(3);
		break;
	    case 1:
		canvas.setScreen(5);
		break;
	    case 2:
		canvas.setScreen(4);
		break;
	    case 3:
		canvas.setScreen(7);
		break;
	    case 4:
		canvas.setScreen(2);
		break;
	    }
	}
	// Set after any meaningful input, changed or not, so each one leads to exactly one repaint.
	inputPending=true;
    }

    // 重绘画面之前处理过程
    public final void update() {
	if (!ready) return;
	if (needsRedraw) return;
	if (!inputPending) return;
	// Turns pending input into a single redraw request; while a request is still outstanding it
	// returns early and the input stays pending.
	needsRedraw=true;
	inputPending=false;
    }

    // 画面重绘过程
    public final void draw(Graphics nGraphics) {
	int logoWidth;			// LOGO图片的宽度
	int logoHeight;			// LOGO图片的高度
	int logoX;			// LOGO图片起始X坐标
	int logoY;			// LOGO图片起始Y坐标
	int itemWidth;			// 菜单项图片的宽度
	int itemHeight;			// 菜单项图片的高度
	int itemX;			// 菜单项图片的起始X坐标
	int itemY;			// 菜单项图片的起始Y坐标

	if (!ready) return;
	if (!needsRedraw) return;
	logoWidth=logoImage.getWidth();		// LOGO图片的宽度
	logoHeight=logoImage.getHeight();	// LOGO图片的高度
	logoX=(screenWidth-logoWidth)/2;	// LOGO图片起始X坐标
	logoY=(screenHeight-logoHeight)/2;	// LOGO图片起始Y坐标
	// The logo is centred on the screen and drawn first, so the items and the version string paint
	// over it.
	nGraphics.drawImage(logoImage, logoX, logoY, anchorFlags);
	if (!isRegistered) {
	    itemWidth=item4Image.getWidth()/2;
	    itemHeight=item4Image.getHeight();
	    itemX=(screenWidth-itemWidth)/2;
	    itemY=screenHeight-itemHeight*3/2;
	    // Each item image holds two frames side by side; the clip exposes one frame-width cell,
	    // and drawing at itemX-itemWidth shifts the right-hand frame into that cell for the
	    // selected item.
	    nGraphics.setClip(itemX, itemY, itemWidth, itemHeight);
	    if (selectedItem==4) nGraphics.drawImage(item4Image, itemX-itemWidth, itemY, anchorFlags);
	    else nGraphics.drawImage(item4Image, itemX, itemY, anchorFlags);
	}
	itemWidth=item3Image.getWidth()/2;
	itemHeight=item3Image.getHeight();
	itemX=(screenWidth-itemWidth)/2;
	itemY=screenHeight-itemHeight*3;		// 菜单项位置Y坐标
	nGraphics.setClip(itemX, itemY, itemWidth, itemHeight);
	if (selectedItem==3) nGraphics.drawImage(item3Image, itemX-itemWidth, itemY, anchorFlags);
	else nGraphics.drawImage(item3Image, itemX, itemY, anchorFlags);
	itemWidth=item2Image.getWidth()/2;		// 菜单项图片宽度
	itemHeight=item2Image.getHeight();			// 菜单项图片高度
	itemX=(screenWidth-itemWidth)/2;		// 菜单项位置X坐标
	itemY=screenHeight-itemHeight*9/2;	// 菜单项位置Y坐标
	nGraphics.setClip(itemX, itemY, itemWidth, itemHeight);
	if (selectedItem==2) nGraphics.drawImage(item2Image, itemX-itemWidth, itemY, anchorFlags);
	else nGraphics.drawImage(item2Image, itemX, itemY, anchorFlags);
	itemWidth=item1Image.getWidth()/2;
	itemHeight=item1Image.getHeight();
	itemX=(screenWidth-itemWidth)/2;
	itemY=screenHeight-itemHeight*6;
	nGraphics.setClip(itemX, itemY, itemWidth, itemHeight);
	if (selectedItem==1) nGraphics.drawImage(item1Image, itemX-itemWidth, itemY, anchorFlags);
	else nGraphics.drawImage(item1Image, itemX, itemY, anchorFlags);
	if (hasExtraItem) {
	    itemWidth=item0Image.getWidth()/2;
	    itemHeight=item0Image.getHeight();
	    itemX=(screenWidth-itemWidth)/2;
	    itemY=screenHeight-itemHeight*15/2;
	    nGraphics.setClip(itemX, itemY, itemWidth, itemHeight);
	    if (selectedItem==0) nGraphics.drawImage(item0Image, itemX-itemWidth, itemY, anchorFlags);
	    else nGraphics.drawImage(item0Image, itemX, itemY, anchorFlags);
	}
	// The clip is widened back to the full screen before text, or the version string would be cut
	// to the last item's cell.
	nGraphics.setClip(0, 0, screenWidth, screenHeight);
	previousFont=nGraphics.getFont();
	nGraphics.setFont(versionFont);
	nGraphics.setColor(255, 255, 255);
	// The version string is inset by the width of one "W" and sits on the bottom line; the
	// previous font is put back afterwards so later drawing keeps its font.
	nGraphics.drawString(version, versionFont.stringWidth("W"), screenHeight-versionFont.getHeight(), anchorFlags);
	nGraphics.setFont(previousFont);
	needsRedraw=false;
    }

    // 显示此画面，进入此画面后为了防止出现以前画面残留数据或其他原因引起的无法显示当前屏幕的情况，这里让需要重绘界面，这样可以及时刷新画面
    public final void show() { needsRedraw=true; }
}
