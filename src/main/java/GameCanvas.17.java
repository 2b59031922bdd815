import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas. Every draw method writes through canvasGraphics, so it must be
 * assigned before drawMenu or drawMessage runs.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * System face, plain style, small size (MIDP constants 0, 0, 8).
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);

    private boolean isRunning;
    public Graphics canvasGraphics;

    private int[][] map;
    public static final int MODE_PLAY = 1;
    public static int menuIndex = 0;
    private boolean paused = false;

    private Image backgroundImage; // 背景图片
    private Image bannerImage; // 旗子
    private Image bossImage; // Boss1
    private Image bossImage2; // Boss1动态图
    private Image lifeImage; // 红色小圈圈
    private Image boss3xImage;// Boss3x 乱飞
    private Sprite bossSprite;
    private Sprite[] bossBody;
    private Image boss3Image;// Boss3攻击
    private Sprite bigBoss;// Boss3攻击的boss
    private Sprite bossSprite2; // Boss2攻击
    private Image boss4Image;// Boss4攻击
    private Sprite[] boss4Sprites;// Boss4攻击的boss
    private Image cloudImage2; // 云
    private Sprite[] sprites;
    private Sprite[] anchorSprites; // 加血锚点
    private Sprite[] foeSprites; //敌人类型
    private Sprite[] foes; // 敌机数组
    private Sprite[] bigZhaEffects; // 大爆炸
    private int counter = 0;
    private int bonusEvents = 0;
    private int enemyFrame;
    private int flyerAHits = 0;
    private int flyerBHits = 0;
    private int flyerCHits = 0;
    private int bonusStage = 0;
    private boolean bossDead = false;
    /**
     * Drops image and sprite references and zeroes the counters. menuIndex, isRunning and the
     * screen size are kept.
     */
    private void resetState() {
        this.bossDead = false;
        this.paused = false;
        this.bigZhaEffects = null;
        this.foes = null;
        this.foeSprites = null;
        this.bannerImage = null;
        this.bossImage = null;
        this.backgroundImage = null;
        this.cloudImage2 = null;
        this.bossSprite = null;
        this.bossImage2 = null;
        this.anchorSprites = null;
        this.enemyFrame = 0;
        this.counter = 0;
        this.bonusStage = 0;
        this.bossSprite2 = null;
        this.bannerImage = null;
        this.bigBoss = null;
        this.boss3Image = null;
        this.bossBody = null;
        this.boss3xImage = null;
        this.boss4Image = null;
        this.boss4Sprites = null;
        this.anchorSprites = null;
        this.map = null;
        this.flyerAHits = 0;
        this.flyerBHits = 0;
        this.flyerCHits = 0;
    }
    /**
     * menuIndex 0, 1 or 2 draws that row in red with lifeImage as a cursor 15 px to its left. Any
     * other value leaves only the black background.
     */
    public void drawMenu() {
        canvasGraphics.setColor(0, 0, 0);
        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);


        // Every label takes its x from the width of one fixed string, so the rows share a left
        // edge rather than each being centred.
        if (this.menuIndex == 0) {
            canvasGraphics.setColor(246, 16, 33);
            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 - 20 + 5, 0);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont
                    .stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始"))
                    / 2, screenHeight / 2 + 20, 0);
        } else if (this.menuIndex == 1) {
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.setColor(246, 16, 33);
            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 + 5, 0);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont.stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 + 20, 0);
        } else if (this.menuIndex == 2) {
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont.stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.setColor(246, 16, 33);

            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 + 20 + 5, 0);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 + 20, 0);
        }
    }

    /**
     * Fixed pixel layout: a 3 px bar at y 84, a panel from y 87 to the bottom, and two lines 15 px
     * apart at y 90 and 105.
     */
    private void drawMessage(String str1, String str2) {
        canvasGraphics.setFont(smallFont);
        canvasGraphics.setColor(0xBBAB5D);
        canvasGraphics.fillRect(0, 84, screenWidth, 3);
        canvasGraphics.setColor(0x676664);
        canvasGraphics.fillRect(0, 87, screenWidth, screenHeight - 87);
        canvasGraphics.setColor(255, 255, 255);
        canvasGraphics.drawString(str1, 2, 90, 0);
        canvasGraphics.drawString(str2, 2, 105, 0);

    }


    //文字自动换行
    public String[] wrapText(String text, int width, Font font) {
        int c_width = 0;
        String[] rStr = null;
        Vector vRetval = new Vector();

        int iNbrChars = text.length();
        int i = 0;
        int iLastWrap = 0;

        do {
            c_width = 0;
            boolean bCRwrap = false;

            iLastWrap = i;

            // the character that overflows the width starts the next line
            for (; i < iNbrChars; i++) {
                if (text.charAt(i) == '\n') {
                    // Steps past the newline so the next line starts after it.
                    i++;
                    bCRwrap = true;
                    break;
                }
                c_width += font.stringWidth("" + text.charAt(i));
                if (c_width > width) {
                    break;
                }
            }
            // After a '\n' break, i is one past the newline, so i - 1 keeps the newline out of the
            // line.
            vRetval.addElement(bCRwrap ? text.substring(iLastWrap, i - 1) : text.substring(iLastWrap, i));

        } while (i < iNbrChars);

        rStr = new String[vRetval.size()];
        vRetval.copyInto(rStr);

        return (rStr);
    }
}
