import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas is the Nokia UI canvas that draws over the whole screen, so w and h cover the full
 * display area used by the layout below.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public static int w;
    public static int h;
    /**
     * Face 0, style 0 and size 8 are the MIDP system face, plain style and small size.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private Image image;
    private boolean isFirstTime = true;
    private byte forwardBack;
    private int subState;
    private boolean canvasReFouc = false;
    public Graphics onetime;
    private int stateIndex = 0;
    private Sprite[] sprites;
    private int level = 1;
    private int subLevel = 1;
    private Sprite bonusT;
    private Sprite BT;
    private Sprite bLT1;
    private boolean GameOver = false;
    public static final int UNIT = 1;
    private Sprite rowOneIcon;
    private Sprite rowTwoIcon;
    private Sprite rowThreeIcon;
    private Sprite[] spriteGroup;
    private int lives = 3;
    /**
     * Frames since counter passed 100. It drives the closing text, the score store and the rank
     * board.
     */
    private int counter2 = 0;
    private int score = 0;
    private Sprite heart1;
    private int totalTensStep = 0;
    private int totalHundredsStep = 0;
    private int totalThousandsStep = 0;
    /**
     * Animation steps: each one counts up by one per frame to its matching digit and is then left
     * there.
     */
    private int rowOneCountStep = 0;
    private int rowTwoCountStep = 0;
    private int rowThreeCountStep = 0;
    private int musicFlag = 0;
    int mark;
    private int rowOneScore;
    private int rowTwoScore;
    private int rowThreeScore;
    private int rowTwoFlag = 0;
    private int rowThreeFlag = 0;
    private int rowOneCount = 0;
    private int rowTwoCount = 0;
    private int rowThreeCount = 0;
    /**
     * Which row is tallying: 0, 1, 2 for the three rows and 3 once all are done and the total may
     * count.
     */
    private int tallyRow = 0;
    /**
     * Top edge of the black curtain in pixels. Everything on the score table is drawn relative to
     * it, so the table moves with the curtain.
     */
    private int zuo = 208;
    private int rowOneHundredsStep = 0;
    private int rowOneTensStep = 0;
    private int rowOneOnesStep = 0;
    private int rowTwoHundredsStep = 0;
    private int rowTwoTensStep = 0;
    private int rowTwoOnesStep = 0;
    private int rowThreeHundredsStep = 0;
    private int rowThreeTensStep = 0;
    private int rowThreeOnesStep = 0;
    /**
     * Frames since the end sequence began. It is only reset at the end of the rank board.
     */
    private int counter = 0;

    /**
     * Draws the end-of-game sequence, one call per frame. It does nothing unless lives is
     * negative. Phases by frame count: counter 1..11 fire ring, 30..50 the empty score table,
     * 51..119 the digit tally, and from counter 101 a second counter (counter2) drives the closing
     * text, score store and rank board. onetime and heart1, bonusT, BT and bLT1 must be non-null
     * in the phases that paint them. Only the three row icons are null-checked.
     */
    private void drawIntro() {
        if (lives < 0) {
            GameOver = true;
            // Each value is split into decimal digits for the digit sprite. For example, score
            // 1234 gives 1, 2, 3, 4. Only the low four digits of the score, the low three of each
            // row score and the last digit of each row count are shown: 12345 shows as 2345 and a
            // count of 12 shows as 2. Java's % keeps the sign, so a negative score gives negative
            // digits.
            int scoreThousands = score / 1000 % 10;
            int scoreHundreds = score / 100 % 10;
            int scoreTens = score / 10 % 10;
            int scoreOnes = score % 10;
            int rowOneCountDigit = rowOneCount % 10;
            int rowTwoCountDigit = rowTwoCount % 10;
            int rowThreeCountDigit = rowThreeCount % 10;
            int rowOneHundreds = rowOneScore / 100 % 10;
            int rowOneTens = rowOneScore / 10 % 10;
            int rowOneOnes = rowOneScore % 10;
            int rowTwoHundreds = rowTwoScore / 100 % 10;
            int rowTwoTens = rowTwoScore / 10 % 10;
            int rowTwoOnes = rowTwoScore % 10;
            int rowThreeHundreds = rowThreeScore / 100 % 10;
            int rowThreeTens = rowThreeScore / 10 % 10;
            int rowThreeOnes = rowThreeScore % 10;
            counter++;
            if (counter < 12) {
                drawFireRing();
            }

            // black curtain slides up
            if (zuo > 0 && counter <= 100 && counter > 30) {
                // From 208 the curtain rises 9 pixels per frame: 208, 199, … 1 after 23 steps,
                // then 1-9 = -8 is clamped to -1. It starts moving at counter 31 and is fully up
                // by counter 54.
                zuo -= 9;
                if (zuo < 0) {
                    zuo = -1;
                }
            }

            // At -1 this fill spans the whole screen, with height h+2 starting one row above the
            // top, so it works as a black background for everything drawn after it. zuo never
            // lands on exactly 0 in the first slide, so this branch keeps running every frame.
            if (zuo != 0) {
                onetime.setColor(0, 0, 0);
                onetime.fillRect(0, zuo, w, h + 2);
            }

            onetime.setFont(smallFont);
            onetime.setColor(255, 255, 255);
            if (counter >= 30 && counter <= 50) {
                try {
                    if (level == 2 || level == 4) {
                        // Icons are loaded once and kept. Levels 2 and 4 use one pair and levels 1
                        // and 3 the other. Any other level gets only the row-three icon. A failed
                        // load is swallowed and leaves the icon null, which the painting code
                        // skips.
                        if (rowOneIcon == null) {
                            rowOneIcon = new Sprite(loadImage("f2"), 1);
                        }
                        if (rowTwoIcon == null) {
                            rowTwoIcon = new Sprite(loadImage("f4"), 1);
                        }
                    }
                    if (level == 3 || level == 1) {
                        if (rowOneIcon == null) {
                            rowOneIcon = new Sprite(loadImage("f1"), 1);
                        }
                        if (rowTwoIcon == null) {
                            rowTwoIcon = new Sprite(loadImage("f3"), 1);
                        }
                    }
                    if (rowThreeIcon == null) {
                        // This sprite is built with three frames and pinned to frame 1.
                        rowThreeIcon = new Sprite(loadImage("f7"), 3);
                        rowThreeIcon.frame = 1;
                    }
                } catch (Exception x) {
                }
                // total score digits
                heart1.frame = 0;
                // Layout: row one sits at zuo + h*3/10 + h/8 - 40, and rows two and three are 32
                // and 64 pixels lower. The total sits at zuo + h*3/10 + h/8 + 64, 104 below row
                // one. For h = 208: 62 + 26 - 40 = 48, so row one is at zuo + 48 and the total at
                // zuo + 152. Everything is offset by zuo so the table rides up with the curtain.
                heart1.x = w / 3;
                heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = w / 3 + 20;
                heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = w / 3 + 40;
                heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = w / 3 + 60;
                heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                heart1.paint(onetime);
                bonusT.needsRedraw = true;
                // Toggling between frames 0 and 1 every call makes these labels blink at half the
                // frame rate.
                bonusT.frame = (bonusT.frame + 1) % 2;
                bonusT.x = w / 7;
                bonusT.y = zuo + h * 3 / 10 - 40 + h / 8;
                bonusT.paint(onetime);
                BT.needsRedraw = true;
                BT.frame = (BT.frame + 1) % 2;
                BT.x = w / 7;
                BT.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                BT.paint(onetime);
                bLT1.needsRedraw = true;
                bLT1.frame = (bLT1.frame + 1) % 2;
                bLT1.x = w / 7;
                bLT1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                bLT1.paint(onetime);
                heart1.frame = 0;
                // Column x positions: the count digit is at 2w/7+20. Score digits are 15 pixels
                // apart from 5w/7+5, and total digits 20 pixels apart from w/3. Multiplying before
                // dividing keeps precision: for w = 176, 5*176/7 = 125, giving 130, 145, 160.
                heart1.x = 2 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 2 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 2 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                heart1.paint(onetime);
                if (rowOneIcon != null) {
                    rowOneIcon.x = 4 * w / 7 - 5;
                    rowOneIcon.y = zuo + h * 3 / 10 - 40 - 5 + h / 8;
                    rowOneIcon.paint(onetime);
                }
                if (rowTwoIcon != null) {
                    rowTwoIcon.x = 4 * w / 7 + 2 - 5;
                    rowTwoIcon.y = zuo + h * 3 / 10 + 32 + 3 - 40 - 5 + h / 8;
                    rowTwoIcon.paint(onetime);
                }
                if (rowThreeIcon != null) {
                    rowThreeIcon.x = 4 * w / 7 - 5;
                    rowThreeIcon.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    rowThreeIcon.paint(onetime);
                }
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 5;
                heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 35;
                heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 5;
                heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 35;
                heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 5;
                heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 20;
                heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                heart1.paint(onetime);
                heart1.frame = 0;
                heart1.x = 5 * w / 7 + 35;
                heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                heart1.paint(onetime);
            }

            if (counter > 50 && counter < 120) {
                // rows are tallied one after another, one digit step per frame
                if (tallyRow == 0) {
                    if (rowOneCount >= 0 && rowOneCountStep < rowOneCountDigit) {
                        // heart1's frame index is the digit that gets shown. Stepping the frame by
                        // one per frame makes each digit count up from 0 to its final value.
                        heart1.frame = rowOneCountStep;
                        heart1.x = 2 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowOneCountStep++;
                    }
                    if (rowOneHundredsStep < rowOneHundreds) {
                        heart1.frame = rowOneHundredsStep;
                        heart1.x = 5 * w / 7 + 5;
                        heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowOneHundredsStep++;
                    }
                    if (rowOneTensStep < rowOneTens) {
                        heart1.frame = rowOneTensStep;
                        heart1.x = 5 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowOneTensStep++;
                    }
                    if (rowOneOnesStep < rowOneOnes) {
                        heart1.frame = rowOneOnesStep;
                        heart1.x = 5 * w / 7 + 35;
                        heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowOneOnesStep++;
                    }
                    // Rows not yet tallied, and the total, show 0 in every slot so the table is
                    // never blank while an earlier row counts.
                    heart1.frame = 0;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 40;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 60;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    // The row is done when its three score digits reach their targets; the count
                    // digit is not part of this test. tallyRow is checked again by the next if,
                    // not an else-if, so the next row starts tallying in the same frame.
                    if (rowOneOnesStep == rowOneOnes && rowOneTensStep == rowOneTens && rowOneHundredsStep == rowOneHundreds) {
                        tallyRow = 1;
                    }
                }
                if (tallyRow == 1) {
                    if (rowTwoFlag >= 0 && rowTwoCountStep < rowTwoCountDigit) {
                        heart1.frame = rowTwoCountStep;
                        heart1.x = 2 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowTwoCountStep++;
                    }
                    if (rowTwoHundredsStep < rowTwoHundreds) {
                        heart1.frame = rowTwoHundredsStep;
                        heart1.x = 5 * w / 7 + 5;
                        heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowTwoHundredsStep++;
                    }
                    if (rowTwoTensStep < rowTwoTens) {
                        heart1.frame = rowTwoTensStep;
                        heart1.x = 5 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowTwoTensStep++;
                    }
                    if (rowTwoOnesStep < rowTwoOnes) {
                        heart1.frame = rowTwoOnesStep;
                        heart1.x = 5 * w / 7 + 35;
                        heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowTwoOnesStep++;
                    }
                    heart1.frame = 0;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 40;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    heart1.frame = 0;
                    heart1.x = w / 3 + 60;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                    if (rowTwoOnesStep == rowTwoOnes && rowTwoTensStep == rowTwoTens && rowTwoHundredsStep == rowTwoHundreds) {
                        tallyRow = 2;
                    }
                }
                if (tallyRow == 2) {
                    if (rowThreeFlag >= 0 && rowThreeCountStep < rowThreeCountDigit) {
                        heart1.frame = rowThreeCountStep;
                        heart1.x = 2 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowThreeCountStep++;
                    }
                    if (rowThreeHundredsStep < rowThreeHundreds) {
                        heart1.frame = rowThreeHundredsStep;
                        heart1.x = 5 * w / 7 + 5;
                        heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowThreeHundredsStep++;
                    }
                    if (rowThreeTensStep < rowThreeTens) {
                        heart1.frame = rowThreeTensStep;
                        heart1.x = 5 * w / 7 + 20;
                        heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowThreeTensStep++;
                    }
                    if (rowThreeOnesStep < rowThreeOnes) {
                        heart1.frame = rowThreeOnesStep;
                        heart1.x = 5 * w / 7 + 35;
                        heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                        heart1.paint(onetime);
                        rowThreeOnesStep++;
                    }
                    if (rowThreeOnesStep == rowThreeOnes && rowThreeTensStep == rowThreeTens && rowThreeHundredsStep == rowThreeHundreds) {
                        tallyRow = 3;
                    }
                }
                System.out.println(new StringBuffer().append("jiangcnt").append(tallyRow).toString());
                // The total only animates after all three rows finish, and never for a negative
                // score. Its ones digit is not animated at all: it is drawn at its final value
                // below.
                if (tallyRow == 3 && score >= 0) {
                    if (totalThousandsStep < scoreThousands) {
                        heart1.frame = totalThousandsStep;
                        heart1.x = w / 3;
                        heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                        heart1.paint(onetime);
                        totalThousandsStep++;
                    }
                    if (totalHundredsStep < scoreHundreds) {
                        heart1.frame = totalHundredsStep;
                        heart1.x = w / 3 + 20;
                        heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                        heart1.paint(onetime);
                        totalHundredsStep++;
                    }
                    if (totalTensStep < scoreTens) {
                        heart1.frame = totalTensStep;
                        heart1.x = w / 3 + 40;
                        heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                        heart1.paint(onetime);
                        totalTensStep++;
                    }
                }
                // digits that finished counting stay at their final value
                if (rowOneCountStep == rowOneCountDigit) {
                    heart1.frame = rowOneCountDigit;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowTwoCountStep == rowTwoCountDigit) {
                    heart1.frame = rowTwoCountDigit;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowThreeCountStep == rowThreeCountDigit) {
                    heart1.frame = rowThreeCountDigit;
                    heart1.x = 2 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowOneHundredsStep == rowOneHundreds) {
                    heart1.frame = rowOneHundreds;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowOneTensStep == rowOneTens) {
                    heart1.frame = rowOneTens;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowOneOnesStep == rowOneOnes) {
                    heart1.frame = rowOneOnes;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowTwoHundredsStep == rowTwoHundreds) {
                    heart1.frame = rowTwoHundreds;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowTwoTensStep == rowTwoTens) {
                    heart1.frame = rowTwoTens;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowTwoOnesStep == rowTwoOnes) {
                    heart1.frame = rowTwoOnes;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowThreeHundredsStep == rowThreeHundreds) {
                    heart1.frame = rowThreeHundreds;
                    heart1.x = 5 * w / 7 + 5;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowThreeTensStep == rowThreeTens) {
                    heart1.frame = rowThreeTens;
                    heart1.x = 5 * w / 7 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (rowThreeOnesStep == rowThreeOnes) {
                    heart1.frame = rowThreeOnes;
                    heart1.x = 5 * w / 7 + 35;
                    heart1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                    heart1.paint(onetime);
                }
                if (totalThousandsStep == scoreThousands) {
                    heart1.frame = scoreThousands;
                    heart1.x = w / 3;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                }
                if (totalHundredsStep == scoreHundreds) {
                    heart1.frame = scoreHundreds;
                    heart1.x = w / 3 + 20;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                }
                if (totalTensStep == scoreTens) {
                    heart1.frame = scoreTens;
                    heart1.x = w / 3 + 40;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                }
                // This is false only for a negative score, since % keeps the sign. Then the ones
                // digit is not drawn at all.
                if (scoreOnes >= 0) {
                    heart1.frame = scoreOnes;
                    heart1.x = w / 3 + 60;
                    heart1.y = zuo + h * 3 / 10 + 64 + h / 8;
                    heart1.paint(onetime);
                }
                bonusT.needsRedraw = true;
                bonusT.frame = (bonusT.frame + 1) % 2;
                bonusT.x = w / 7;
                bonusT.y = zuo + h * 3 / 10 - 40 + h / 8;
                bonusT.paint(onetime);
                BT.needsRedraw = true;
                BT.frame = (BT.frame + 1) % 2;
                BT.x = w / 7;
                BT.y = zuo + h * 3 / 10 + 32 - 40 + h / 8;
                BT.paint(onetime);
                bLT1.needsRedraw = true;
                bLT1.frame = (bLT1.frame + 1) % 2;
                bLT1.x = w / 7;
                bLT1.y = zuo + h * 3 / 10 + 64 - 40 + h / 8;
                bLT1.paint(onetime);
                if (rowOneIcon != null) {
                    rowOneIcon.x = 4 * w / 7 - 5;
                    rowOneIcon.y = zuo + h * 3 / 10 - 40 - 5 + h / 8;
                    rowOneIcon.paint(onetime);
                }
                if (rowTwoIcon != null) {
                    rowTwoIcon.x = 4 * w / 7 + 2 - 5;
                    rowTwoIcon.y = zuo + h * 3 / 10 + 32 - 2 - 40 - 5 + h / 8;
                    rowTwoIcon.paint(onetime);
                }
                if (rowThreeIcon != null) {
                    rowThreeIcon.x = 4 * w / 7 - 5;
                    rowThreeIcon.y = zuo + h * 3 / 10 + 64 - 5 - 40 + h / 8;
                    rowThreeIcon.paint(onetime);
                }
            }

            // counter2 starts counting on the frame after counter passes 100 and rises by one per
            // frame from then on.
            if (counter > 100) {
                counter2++;
            }
            // The first condition already limits counter2 to 1..99, so the same test inside only
            // repeats it.
            if (counter2 > 0 && counter2 < 100) {
                // zuo > 0 is false once the first slide has clamped it to -1, so this faster
                // 30-pixel step only moves a curtain that has not finished rising.
                if (zuo > 0 && counter2 < 100 && counter2 > 0) {
                    zuo -= 30;
                    if (zuo < 0) {
                        zuo = -1;
                    }
                }

                // By the time counter2 starts (counter 101), zuo is already -1 from the first
                // slide, so this fills the full screen. Because it runs after the score table is
                // drawn (counter is still 101..119 here), the table is hidden behind black while
                // the closing text appears.
                if (zuo != 0) {
                    onetime.setColor(0, 0, 0);
                    onetime.fillRect(0, zuo, w, h + 1);
                }
                // The total-digit steps are held at zero for the whole closing-text phase.
                totalThousandsStep = 0;
                totalHundredsStep = 0;
                totalTensStep = 0;
            }
            // closing text typed out character by character
            if (counter2 <= 100 && counter2 > 0) {
                onetime.setColor(255, 255, 255);
                if (counter2 >= 8 && counter2 < 10) {
                    onetime.drawString("\u785d", 55, 40, 0);
                }
                if (counter2 >= 10 && counter2 < 12) {
                    onetime.drawString("\u785d\u70df", 55, 40, 0);
                }
                if (counter2 >= 12 && counter2 < 14) {
                    onetime.drawString("\u785d\u70df\u4f34", 55, 40, 0);
                }
                if (counter2 >= 14 && counter2 < 16) {
                    onetime.drawString("\u785d\u70df\u4f34\u968f", 55, 40, 0);
                }
                if (counter2 >= 16 && counter2 < 18) {
                    onetime.drawString("\u785d\u70df\u4f34\u968f\u4e00", 55, 40, 0);
                }
                if (counter2 >= 18 && counter2 < 20) {
                    onetime.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a", 55, 40, 0);
                }
                if (counter2 >= 20 && counter2 < 22) {
                    onetime.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a\u82f1", 55, 40, 0);
                }
                if (counter2 >= 22 && counter2 < 100) {
                    onetime.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a\u82f1\u96c4", 55, 40, 0);
                }
                if (counter2 >= 24 && counter2 < 26) {
                    onetime.drawString("\u6563", 25, 60, 0);
                }
                if (counter2 >= 26 && counter2 < 28) {
                    onetime.drawString("\u6563\u843d", 25, 60, 0);
                }
                if (counter2 >= 28 && counter2 < 30) {
                    onetime.drawString("\u6563\u843d\u5728", 25, 60, 0);
                }
                if (counter2 >= 30 && counter2 < 32) {
                    onetime.drawString("\u6563\u843d\u5728\u5b87", 25, 60, 0);
                }
                // This shares its window with the previous block, so both strings are drawn and
                // the longer one covers the shorter.
                if (counter2 >= 30 && counter2 < 32) {
                    onetime.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c", 25, 60, 0);
                }
                if (counter2 >= 32 && counter2 < 34) {
                    onetime.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a", 25, 60, 0);
                }
                if (counter2 >= 34 && counter2 < 36) {
                    onetime.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a\u7272\uff0c", 25, 60, 0);
                }
                if (counter2 >= 36 && counter2 < 100) {
                    onetime.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a\u7272\uff0c\u4e3a", 25, 60, 0);
                }
                if (counter2 >= 38 && counter2 < 40) {
                    onetime.drawString("\u4e86", 25, 80, 0);
                }
                if (counter2 >= 40 && counter2 < 42) {
                    onetime.drawString("\u4e86\u548c", 25, 80, 0);
                }
                if (counter2 >= 42 && counter2 < 44) {
                    onetime.drawString("\u4e86\u548c\u5e73", 25, 80, 0);
                }
                if (counter2 >= 44 && counter2 < 46) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06", 25, 80, 0);
                }
                if (counter2 >= 46 && counter2 < 48) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a", 25, 80, 0);
                }
                if (counter2 >= 48 && counter2 < 50) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709", 25, 80, 0);
                }
                if (counter2 >= 50 && counter2 < 52) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4", 25, 80, 0);
                }
                if (counter2 >= 52 && counter2 < 54) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a", 25, 80, 0);
                }
                if (counter2 >= 54 && counter2 < 56) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a\u7684", 25, 80, 0);
                }
                if (counter2 >= 56 && counter2 < 100) {
                    onetime.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a\u7684\u4eba", 25, 80, 0);
                }
                if (counter2 >= 58 && counter2 < 60) {
                    onetime.drawString("\u6295", 25, 100, 0);
                }
                if (counter2 >= 60 && counter2 < 100) {
                    onetime.drawString("\u6295\u5165", 25, 100, 0);
                }
                if (counter2 >= 62 && counter2 < 64) {
                    onetime.drawString("\u6295\u5165\u5230", 25, 100, 0);
                }
                if (counter2 >= 64 && counter2 < 66) {
                    onetime.drawString("\u6295\u5165\u5230\u6218", 25, 100, 0);
                }
                if (counter2 >= 66 && counter2 < 68) {
                    onetime.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c", 25, 100, 0);
                }
                if (counter2 >= 68 && counter2 < 70) {
                    onetime.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0", 25, 100, 0);
                }
                if (counter2 >= 70 && counter2 < 72) {
                    onetime.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a", 25, 100, 0);
                }
                if (counter2 >= 72 && counter2 < 74) {
                    onetime.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a\u4eba", 25, 100, 0);
                }
                if (counter2 >= 74 && counter2 < 100) {
                    onetime.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a\u4eba\u4eec", 25, 100, 0);
                }
                if (counter2 >= 76 && counter2 < 78) {
                    onetime.drawString("\u671f", 25, 120, 0);
                }
                if (counter2 >= 78 && counter2 < 80) {
                    onetime.drawString("\u671f\u5f85", 25, 120, 0);
                }
                if (counter2 >= 80 && counter2 < 82) {
                    onetime.drawString("\u671f\u5f85\u548c", 25, 120, 0);
                }
                if (counter2 >= 82 && counter2 < 100) {
                    onetime.drawString("\u671f\u5f85\u548c\u5e73\u3002", 25, 120, 0);
                }
            }

            // counter2 only rises, so the score is stored exactly once per run of the sequence,
            // while the closing text is still on screen.
            if (counter2 == 84) {
                StoreScoreS();
            } else if (counter2 >= 100 && counter2 <= 120) {
                drawRankBoard();
                // isFirstTime is never set back to true in this method, so musicFlag is raised
                // only on the first rank board this canvas shows.
                if (isFirstTime) {
                    isFirstTime = false;
                    musicFlag = 1;
                }
            } else if (counter2 > 120) {
                // Runs once the rank board has shown for counter2 100..120 (21 frames). It
                // releases resources and clears the frame counters, row counts and scores, and the
                // count and total-digit steps. forwardBack, subState and stateIndex are set to 1,
                // 0 and 0. zuo, tallyRow, lives and the per-row score-digit steps are not changed
                // here.
                releaseResources();
                counter = 0;
                totalThousandsStep = 0;
                totalHundredsStep = 0;
                totalTensStep = 0;
                counter2 = 0;
                canvasReFouc = false;
                forwardBack = 1;
                subState = 0;
                stateIndex = 0;
                rowOneCount = 0;
                rowTwoCount = 0;
                rowThreeCount = 0;
                rowOneScore = 0;
                rowTwoScore = 0;
                rowThreeScore = 0;
                totalTensStep = 0;
                totalHundredsStep = 0;
                totalThousandsStep = 0;
                rowOneCountStep = 0;
                rowTwoCountStep = 0;
                rowThreeCountStep = 0;
            }
        }
    }
}
