import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {

    /** Width and height of the canvas */
    public static int screenWidth, screenHeight;

    /** Canvas graphics */
    public Graphics canvasGraphics;

    private Image backgroundImage2;

    /** Array of sprite objects */
    private Sprite[] sprites;

    private Sprite[] bulletSprites;

    /** Highest scores */
    private int[] scores;

    /** Numeric value of the score */
    private int score = 0;

    private int index = 0;

    public static final int MODE_PLAY = 1;

    /**
     * Update the highest scores
     */
    private void updateTopScores() {
        try {
            // Opens or creates the store; it holds the top three scores as 4-byte records, best
            // first.
            RecordStore rs = RecordStore.openRecordStore("winner1", true);
            // A new store gets three zero records so the setRecord calls on ids 1 to 3 below have
            // records to overwrite.
            if (rs.getNumRecords() == 0) {
                for (int i = 0; i < 3; i++) {
                    rs.addRecord(intToBytes(0), 0, 4);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    // Record ids start at 1, so slot i is record i + 1. scores must hold at least
                    // three entries.
                    scores[i] = bytesToInt(rs.getRecord(i + 1));
                }
            }
            // Inserts the score into the descending list and shifts lower ones down; a tie does
            // not displace an entry. Example: {50, 30, 10} with 40 becomes {50, 40, 30}.
            if (scores[0] < score) {
                scores[2] = scores[1];
                scores[1] = scores[0];
                scores[0] = score;
            } else if (scores[1] < score) {
                scores[2] = scores[1];
                scores[1] = score;
            } else if (scores[2] < score) {
                scores[2] = score;
            }
            for (int i = 0; i < 3; i++) {
                rs.setRecord(i + 1, intToBytes(scores[i]), 0, 4);
            }
        } catch (Exception e) {
            System.out.println("get winner");
        }
    }

    /**
     * Draw ranking board
     */
    private void drawRankBoard() {
        canvasGraphics.setColor(0, 0, 0);
        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
        Font font = Font.getDefaultFont();
        canvasGraphics.setColor(255, 255, 255);
        // The title is centred horizontally, three rows above the vertical centre.
        canvasGraphics.drawString("积分排行榜", (screenWidth / 2) - (font.stringWidth("积分排行榜") / 2), (screenHeight / 2) - (3 * font.getHeight()), 0);
        canvasGraphics.drawString("(1)", (screenWidth / 4) + 10, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString("(2)", (screenWidth / 4) + 10, (screenHeight / 2), 0);
        canvasGraphics.drawString("(3)", (screenWidth / 4) + 10, (screenHeight / 2) + (font.getHeight()), 0);
        // Score values start just left of centre, offset by half the width of this sample text.
        canvasGraphics.drawString(String.valueOf(scores[0]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString(String.valueOf(scores[1]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2), 0);
        canvasGraphics.drawString(String.valueOf(scores[2]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2) + (font.getHeight()), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2) + (font.getHeight()), 0);
    }
}
