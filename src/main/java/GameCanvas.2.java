import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {
	public static int screenWidth, screenHeight;
	public static final int DIRECTION_LEFT = 0;
	public static final int MODE_PLAY = 1;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Thread gameThread;
	private Image cachedImage, backgroundImage2;
	private Image logoImage, flashImage;
	private Image downArrow,shadowImage;
	private String[] helpLines;
	private int menuScroll;
	private byte direction;
	private int drawCount;
	private int level;
	public Graphics graphics;
	private boolean firstRun = true;
	private Sprite[] sprites;
	private Sprite[] enemyPool;
	private Sprite[] bossBullets;
	private int secondaryLives = 3;
	private boolean paused = false;
	private int index = 0;
	private int controlsShown = 0;
    private int[] scores;
	
	/**
	 * Frame counter: paints 1-9 show the flash image and 10-19 show the logo. Paint 20 draws
	 * nothing, frees both images and advances direction.
	 */
	private void drawSplash(Graphics g) {
		 
		if (null == flashImage) {
			flashImage=loadImage("flash");
		}
		if(null==logoImage){
			logoImage = loadImage("m");
		}
		System.out.println("drawCount_"+(++drawCount));
		if(drawCount<10){
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(
					flashImage,
					(screenWidth - flashImage.getWidth()) / 2,
					(screenHeight - flashImage.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}else if(drawCount<20){
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(
					logoImage,
					(screenWidth - logoImage.getWidth()) / 2,
					(screenHeight - logoImage.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}else{
			drawCount = 0;
			flashImage=null;
			logoImage=null;
			direction++;
		}
		
	}

	 
	/**
	 * Only levels 0-3 draw anything; any other value leaves a black screen.
	 */
	private void drawState(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (level == 0) {
			drawMenu(g);
		}else if (level == 1) {
			drawSound(g);
		}else if (level == 2) {
			drawHelp(g);
		}else if (level == 3) {
			drawScoreboard(g);
		}
		
	}
	 
	private void drawHelp(Graphics g) {
		try {
			// helpLines is shared with drawControls, so whichever screen builds it first fixes the
			// text until releaseResources clears it.
			if (helpLines == null) {
				String str = "示例工作室制作\n[网址]\n";
				str += "www.studio.example";
				str += "\n客服电话:000-00000000\n客服邮箱:support@studio.example\n";
				str += "[游戏名称]\n天际传说\n";
				str += "[游戏介绍]\n作为一个伟大的太空冒险家，太空中大大小小的星球总是吸引着我，开始一次次的冒险之旅，也许这一生都没有办法停止我的脚步。因为有太多没有解开的谜团充斥着我！这个星光奕奕的神秘空间，究竟还有多少所不为人知的秘密呢？ ";
				str += "\n[基本规则]\n";
				str += "1.通过方向键移动主人公飞行.\n2.打掉敌人飞机后主机吃到爆出的东西后会增加相应的生命值或换子弹,加雷";
				str += "\n[操作指南]\n1.数字键4(左):向左移动\n2.数字键6(右):向右移动\n3.数字键2(上):向上移动\n4.数字键8(下):向下移动\n5.数字键0:发雷";
				// Wrapped to the screen width minus 18 pixels.
				helpLines = drawMessage(str,
						screenWidth - 18, smallFont);				 
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		//重画背景
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setFont(smallFont);
		graphics.setColor(100, 100, 255);
		graphics.drawString("帮助信息", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		graphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		// Help shows 9 lines per page; the controls screen shows 8.
		menuScroll = drawScrollList(helpLines, 30, 9, menuScroll, smallFont,
				true);	
	}
	
	/**
	 * controlsShown is set on every paint, not only the first.
	 */
	private void drawControls(){
		controlsShown= 1;
		try {
			if (helpLines == null) {
				String str = "示例工作室制作\n";
				str += "1.通过方向键移动主人公飞行.\n2.红色和绿色为火力，紫色为雷";
				str += "\n[操作指南]\n";
				str += "1.数字键4(左):向左移动\n";
				str += "2.数字键6(右):向右移动\n";
				str += "3.数字键2(上):向上移动\n";
				str += "4.数字键8(下):向下移动\n";
				str += "5.数字键0:发雷";
				helpLines = drawMessage(str,
						screenWidth - 18, smallFont);				 
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		//重画背景
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setFont(smallFont);
		graphics.setColor(100, 100, 255);
		graphics.drawString("帮助信息", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		graphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		menuScroll = drawScrollList(helpLines, 30, 8, menuScroll, smallFont,
				true);	
	}
	
	private void drawSound(Graphics g) {
		graphics.setColor(0x010101);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setFont(smallFont);
		graphics.setColor(100, 100, 255);
		graphics.drawString("声音设置", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		graphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		// firstRun picks which row is white and marked with "*".
		if(firstRun){
			graphics.setColor(0xFFffff);
			 
			// Both rows use the width of "打开声音" for x so they line up.
			graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 -15,
					Graphics.LEFT | Graphics.TOP);
			graphics.drawString("*", (screenWidth - smallFont.stringWidth("打开声音") ) / 2-8, screenHeight / 2 -15+2,
					Graphics.LEFT | Graphics.TOP);
			graphics.setColor(0xC8C8C8);
			graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 +5,
					Graphics.LEFT | Graphics.TOP);
			graphics.drawString("#键开/关", (screenWidth - smallFont.stringWidth("#键开/关") ) / 2, screenHeight / 2 +25,
					Graphics.LEFT | Graphics.TOP);
		}else{
			graphics.setColor(0xC8C8C8);
			graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 -15,
					Graphics.LEFT | Graphics.TOP);
			
			graphics.setColor(0xFFFFFF);
			graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 +5,
					Graphics.LEFT | Graphics.TOP);
			graphics.drawString("*", (screenWidth - smallFont.stringWidth("打开声音") ) / 2-8, screenHeight / 2 +5+2,
					Graphics.LEFT | Graphics.TOP);
			graphics.drawString("#键开/关", (screenWidth - smallFont.stringWidth("#键开/关") ) / 2, screenHeight / 2 +25,
					Graphics.LEFT | Graphics.TOP);
		}
	}
	
	private void drawScoreboard (Graphics g) {
		loadScores ();
		Font font = Font.getDefaultFont();
		graphics.setColor(0xFFFFFF);		
		graphics.drawString("积 分 排 行 榜", screenWidth / 2
				- font.stringWidth("积 分 排 行 榜") / 2, screenHeight / 2-3*font.getHeight() ,Graphics.LEFT | Graphics.TOP);
		
		// Ranks sit one font height above, at, and below the vertical centre.
		graphics.drawString("(1)", screenWidth / 4+10, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString("(2)", screenWidth / 4+10, screenHeight / 2  ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString("(3)", screenWidth / 4+10, screenHeight / 2 +font.getHeight() ,Graphics.LEFT | Graphics.TOP);
		
		// The score column is offset from the centre by half the width of "30秒".
		graphics.drawString(String.valueOf(scores[0]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString(String.valueOf(scores[1]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2  ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString(String.valueOf(scores[2]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2+ font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		
		graphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2 ,Graphics.LEFT | Graphics.TOP);
		graphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2+font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
	}
	
    /**
     * Opened on every scoreboard paint. An empty store gets three zero records and leaves scores
     * as they were, and any exception is swallowed, so the previous values are drawn.
     */
    private void loadScores() {
        try {
            RecordStore rs = RecordStore.openRecordStore( "winner1", true );
            if ( rs.getNumRecords() == 0 ) {
                for ( int i = 0; i < 3; i++ ) {
                    rs.addRecord( intToBytes( 0 ), 0, 4 );
                }
            } else {
                for ( int i=0; i<3; i++) {
                    scores[i] = bytesToInt( rs.getRecord( i + 1 ) ) ;//getRecord(int) 函数中i索引从1开始即第一个记录索引就是1 
                }
            }
        } catch ( Exception e ) {
            System.out.println( "get winner-paihang" );
        }
    }
    
    /**
     * Reads the 4-byte big-endian form written by intToBytes, so {0,0,1,0} gives 256. Any other
     * length gives 0.
     */
    public int bytesToInt( byte[] byteArray ) {
        if ( byteArray.length != 4 ) return 0;
        DataInputStream dis = new DataInputStream( new ByteArrayInputStream( byteArray, 0, byteArray.length ) );
        int i = 0;
        try {
        	i = dis.readInt();
        } catch ( Exception e ) {
            System.out.println( "int转换成byte[]出错！" );
        }
        return i;
    }
    //将int转换成byte[]
    public byte[] intToBytes( int in ) {
        byte[] data = new byte[4];
        ByteArrayOutputStream out = new ByteArrayOutputStream( 4 );
        DataOutputStream dos = new DataOutputStream( out );
        try {
            dos.writeInt( in );
            data = out.toByteArray();
        } catch ( Exception e ) {
        	System.out.println( "int转换成byte[]出错！" );
        }
        return data;
    }
	 
	
	/**
	 * Clamps startAt to 0..text.length-1 and returns it, so callers must store the result as the
	 * new scroll position.
	 */
	private int drawScrollList(String[] text, int yPos, int maxItems,
			int startAt, Font font, boolean littleFont) {
		int numberItems = maxItems; //每页显示多少行
		int lineSpacing = 2;
		int fontType = Graphics.LEFT | Graphics.TOP;
		graphics.setFont(font);
		int listEnd = text.length - 1;
		// The up arrow appears only when scrolled past the first line, and only when littleFont is
		// set.
		if (startAt <= 0) {
			startAt = 0;
		} else if (littleFont) {
			if(null==shadowImage){
				shadowImage = loadImage("up");
			}			
			graphics.drawImage(shadowImage, screenWidth - 15, 40,
					Graphics.LEFT | Graphics.TOP);
		}
		// The top line can reach the last entry, so the final page may show a single line.
		if (startAt >= listEnd) {
			startAt = listEnd;
		} else if (littleFont) {
			if(null==downArrow){
				downArrow = loadImage("down");
			}			
			graphics.drawImage(downArrow, screenWidth - 15, screenHeight - 40,
					Graphics.LEFT | Graphics.TOP);
		}
		
		graphics.setColor(255, 255, 255);
		
		for (int i = 0; i < numberItems; i++) {			
			if ((i + startAt) >= text.length)
				break;
			// Spacing always uses smallFont's height, whatever font is passed.
			graphics.drawString(text[i + startAt], 5, yPos + i
					* (smallFont.getHeight() + lineSpacing), fontType);
		}
		return startAt;
	}
	 
	/**
	 * The images dropped here reload through their null checks, and clearing helpLines makes the
	 * help text rebuild on the next draw.
	 */
	public void releaseResources() {
		helpLines = null;
		downArrow=null;
		shadowImage=null;
		cachedImage = null;
		backgroundImage2 = null;
		enemyPool = null;
	}
}
