import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * This class implements the main game canvas.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * spawnWave reads these for every formation, so they must hold the real screen size before the
     * first wave is built. They are static and shared by all instances.
     */
    public static int screenWidth, screenHeight;

    private Image backgroundImage2;
    private Sprite[] sprites;

    private int stage = 1;
    
    public static final int MODE_PLAY = 1;

    /**
     * This selects the bonus wave table in spawnWave instead of the regular one.
     */
    private boolean allowSpawn = false;

    private boolean paused = false;

    /**
     * A null value means no formation is active, and only then does spawnWave build a new one. The
     * array length changes per wave, from 5 to 9.
     */
    private Sprite[] backSprites;

    private Image backgroundImage;
    private Image cloudImage2;
    private Image bossImage;
    private Image bonusImage;
    
    private int gameState;

    private int bonusStage;
    
    /**
     * spawnWave sets this to the wave number for regular waves 1 to 10, but not for wave 12 or the
     * bonus waves.
     */
    private int nextPhase;

    // Builds the sprite formation for the given wave, unless a formation is still active.
    private void spawnWave(int nextWave) {
        try {
            // allowSpawn is not changed in this method, so exactly one of the two tables runs: the
            // regular waves here, or the bonus waves below. A wave number with no branch in the
            // chosen table changes nothing.
            if (!allowSpawn) {
                if (nextWave == 1) {
                    // Unlike the other waves, wave 1 sets nextPhase before the null check, so
                    // nextPhase becomes 1 even when a formation is already active.
                    nextPhase = 1;
                    // A formation is built only when backSprites is null. While one is active,
                    // every later call with the same or another wave number leaves it untouched.
                    if (backSprites == null) {
                        gameState = 1;
                        // Each image field is loaded only while it is still null, so the first
                        // file loaded into it is kept for every later wave. For a stage outside 1
                        // to 4 neither condition matches, and the field keeps its current value,
                        // which may be null.
                        if ((stage == 1 || stage == 3) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f1");
                        }
                        // Stages 2 and 4 use the second file, and stages 1 and 3 the first. This
                        // split repeats in every stage-dependent wave.
                        if ((stage == 2 || stage == 4) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f2");
                        }
                        backSprites = new Sprite[5];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // All offsets use integer division. With screenWidth 176 and damage[0][2]
                        // 24, the five foes are 76, 52, 28, 100 and 124, and boss4Balls run -30,
                        // -60, -90, -60, -90.
                        backSprites[0].foes = screenWidth / 2 - backSprites[0].damage[0][2] / 2;
                        backSprites[0].boss4Balls = -30;
                        backSprites[0].kind = 0;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        // Slots 1 to 4 take damage[0][2] from backSprites[1] rather than their own
                        // sprite; every slot is built from the same backgroundImage.
                        backSprites[1].foes = screenWidth / 2 - backSprites[1].damage[0][2] / 2 - backSprites[1].damage[0][2];
                        backSprites[1].boss4Balls = -60;
                        backSprites[1].kind = 0;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = screenWidth / 2 - backSprites[1].damage[0][2] / 2 - 2 * backSprites[1].damage[0][2];
                        backSprites[2].boss4Balls = -90;
                        backSprites[2].kind = 0;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = screenWidth / 2 - backSprites[1].damage[0][2] / 2 + backSprites[1].damage[0][2];
                        backSprites[3].boss4Balls = -60;
                        backSprites[3].kind = 0;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        backSprites[4].foes = screenWidth / 2 - backSprites[1].damage[0][2] / 2 + 2 * backSprites[1].damage[0][2];
                        backSprites[4].boss4Balls = -90;
                        backSprites[4].kind = 0;
                    }
                } else if (nextWave == 2) {
                	System.out.println("2222222222222222222");
                     if (backSprites == null) {
                        gameState = 2;
                        nextPhase = 2;
                        if ((stage == 1 || stage == 3) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f3");
                        }
                        if ((stage == 2 || stage == 4) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f4");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // frame is not set in waves 2 and 3, so damage[frame] uses the frame the
                        // Sprite constructor assigns.
                        backSprites[0].foes = screenWidth + backSprites[0].damage[backSprites[0].frame][2];
                        backSprites[0].boss4Balls = -backSprites[0].damage[backSprites[0].frame][3];
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        // Sprite k (k = 1 to 6) is placed at screenWidth + k * damage[frame][2]
                        // and -k * damage[frame][3], forming a diagonal. With screenWidth 176,
                        // damage[frame][2] 24 and damage[frame][3] 20, sprite 3 gets 248 and -60.
                        backSprites[1].foes = screenWidth + 2 * backSprites[1].damage[backSprites[1].frame][2];
                        backSprites[1].boss4Balls = -2 * backSprites[1].damage[backSprites[1].frame][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = screenWidth + 3 * backSprites[2].damage[backSprites[2].frame][2];
                        backSprites[2].boss4Balls = -3 * backSprites[2].damage[backSprites[2].frame][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = screenWidth + 4 * backSprites[3].damage[backSprites[3].frame][2];
                        backSprites[3].boss4Balls = -4 * backSprites[3].damage[backSprites[3].frame][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        backSprites[4].foes = screenWidth + 5 * backSprites[4].damage[backSprites[4].frame][2];
                        backSprites[4].boss4Balls = -5 * backSprites[4].damage[backSprites[4].frame][3];
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(backgroundImage, 1);
                        backSprites[5].foes = screenWidth + 6 * backSprites[5].damage[backSprites[5].frame][2];
                        backSprites[5].boss4Balls = -6 * backSprites[5].damage[backSprites[5].frame][3];
                        backSprites[5].kind = 2;
                    }
                } else if(nextWave == 3){
                	System.out.println("3333333");
                	if (backSprites == null) {
                        gameState = 3;
                        nextPhase = 3;
                        if ((stage == 1 || stage == 3) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f3");
                        }
                        if ((stage == 2 || stage == 4) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f4");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // This mirrors wave 2 on the other side: foes are -k * damage[frame][2],
                        // with the same boss4Balls steps.
                        backSprites[0].foes = -backSprites[0].damage[backSprites[0].frame][2];
                        backSprites[0].boss4Balls = -backSprites[0].damage[backSprites[0].frame][3];
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        backSprites[1].foes = -2 * backSprites[1].damage[backSprites[1].frame][2];
                        backSprites[1].boss4Balls = -2 * backSprites[1].damage[backSprites[1].frame][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = -3 * backSprites[2].damage[backSprites[2].frame][2];
                        backSprites[2].boss4Balls = -3 * backSprites[2].damage[backSprites[2].frame][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = -4 * backSprites[3].damage[backSprites[3].frame][2];
                        backSprites[3].boss4Balls = -4 * backSprites[3].damage[backSprites[3].frame][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        backSprites[4].foes = -5 * backSprites[4].damage[backSprites[4].frame][2];
                        backSprites[4].boss4Balls = -5 * backSprites[4].damage[backSprites[4].frame][3];
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(backgroundImage, 1);
                        backSprites[5].foes = -6 * backSprites[5].damage[backSprites[5].frame][2];
                        backSprites[5].boss4Balls = -6 * backSprites[5].damage[backSprites[5].frame][3];
                        backSprites[5].kind = 2;
                    }
                } else if(nextWave == 4){
                	System.out.println("444444");
                	 if (backSprites == null) {
                        gameState = 4;
                        nextPhase = 4;
                        // Waves 4 and 9 share cloudImage2, and the first file loaded into it is
                        // kept, so the stage test has effect only while the field is null.
                        if ((stage == 1 || stage == 3) && cloudImage2 == null) {
                            cloudImage2 = this.loadImage("f1");
                        }
                        if ((stage == 4 || stage == 2) && cloudImage2 == null) {
                            cloudImage2 = this.loadImage("f2");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(cloudImage2, 1);
                        backSprites[0].foes = -backSprites[0].damage[0][2];
                        backSprites[0].boss4Balls = 30;
                        backSprites[0].kind = 0;

                        backSprites[1] = new Sprite(cloudImage2, 1);
                        // Each further sprite is one more damage[0][2] out, plus 5 more. With
                        // damage[0][2] 24, foes run -24, -53, -82, -111, -140 and -169. boss4Balls
                        // stays 30 for the whole row.
                        backSprites[1].foes = -2 * backSprites[0].damage[0][2] - 5;
                        backSprites[1].boss4Balls = 30;
                        backSprites[1].kind = 0;

                        backSprites[2] = new Sprite(cloudImage2, 1);
                        backSprites[2].foes = -3 * backSprites[0].damage[0][2] - 10;
                        backSprites[2].boss4Balls = 30;
                        backSprites[2].kind = 0;

                        backSprites[3] = new Sprite(cloudImage2, 1);
                        backSprites[3].foes = -4 * backSprites[0].damage[0][2] - 15;
                        backSprites[3].boss4Balls = 30;
                        backSprites[3].kind = 0;

                        backSprites[4] = new Sprite(cloudImage2, 1);
                        backSprites[4].foes = -5 * backSprites[0].damage[0][2] - 20;
                        backSprites[4].boss4Balls = 30;
                        backSprites[4].kind = 0;

                        backSprites[5] = new Sprite(cloudImage2, 1);
                        backSprites[5].foes = -6 * backSprites[0].damage[0][2] - 25;
                        backSprites[5].boss4Balls = 30;
                        backSprites[5].kind = 0;
                    }
                } else if (nextWave == 6) {
                	System.out.println("6666666");
                    if (backSprites == null) {
                        gameState = 6;
                        nextPhase = 6;
                        if (bossImage == null) {
                            bossImage = this.loadImage("f7");
                        }
                        backSprites = new Sprite[8];
                        backSprites[0] = new Sprite(bossImage, 3);
                        backSprites[0].foes = screenWidth + backSprites[0].damage[0][2];
                        // The rows step up from screenHeight / 2 by damage[0][3] + 5 each. With
                        // screenHeight 208 and damage[0][3] 16, slots 2, 1, 0 and 7 get 104, 83,
                        // 62 and 41.
                        backSprites[0].boss4Balls = screenHeight / 2 - 2 * backSprites[0].damage[0][3] - 10;
                        backSprites[0].kind = 3;
                        backSprites[0].frame = 0;

                        backSprites[1] = new Sprite(bossImage, 3);
                        backSprites[1].foes = screenWidth + backSprites[0].damage[0][2];
                        backSprites[1].boss4Balls = screenHeight / 2 - backSprites[0].damage[0][3] - 5;
                        backSprites[1].kind = 3;
                        backSprites[1].frame = 0;

                        backSprites[2] = new Sprite(bossImage, 3);
                        backSprites[2].foes = screenWidth + backSprites[0].damage[0][2];
                        backSprites[2].boss4Balls = screenHeight / 2;
                        backSprites[2].kind = 3;
                        backSprites[2].frame = 0;

                        // Slot 7 is filled before slot 3. Slots 0, 1, 2 and 7 hold the frame-0
                        // group and slots 3 to 6 the frame-2 group, so array order does not match
                        // row order. All eight slots are filled.
                        backSprites[7] = new Sprite(bossImage, 3);
                        backSprites[7].foes = screenWidth + backSprites[0].damage[0][2];
                        backSprites[7].boss4Balls = screenHeight / 2 - 3 * backSprites[0].damage[0][3] - 15;
                        backSprites[7].kind = 3;
                        backSprites[7].frame = 0;


                        backSprites[3] = new Sprite(bossImage, 3);
                        // The second group uses the same four rows as the first but starts at -2 *
                        // damage[0][2] with frame 2, on the opposite side from screenWidth +
                        // damage[0][2].
                        backSprites[3].foes = -2 * backSprites[0].damage[0][2];
                        backSprites[3].boss4Balls =  screenHeight / 2 - 2 * backSprites[0].damage[0][3] - 10;
                        backSprites[3].kind = 3;
                        backSprites[3].frame = 2;

                        backSprites[4] = new Sprite(bossImage, 3);
                        backSprites[4].foes = -2 * backSprites[0].damage[0][2];
                        backSprites[4].boss4Balls = screenHeight / 2 - backSprites[0].damage[0][3] - 5;
                        backSprites[4].kind = 3;
                        backSprites[4].frame = 2;

                        backSprites[5] = new Sprite(bossImage, 3);
                        backSprites[5].foes = -2 * backSprites[0].damage[0][2];
                        backSprites[5].boss4Balls = screenHeight / 2;
                        backSprites[5].kind = 3;
                        backSprites[5].frame = 2;

                        backSprites[6] = new Sprite(bossImage, 3);
                        backSprites[6].foes = -2 * backSprites[0].damage[0][2];
                        backSprites[6].boss4Balls = screenHeight / 2 - 3 * backSprites[0].damage[0][3] - 15;
                        backSprites[6].kind = 3;
                        backSprites[6].frame = 2;

                    }
                } else if (nextWave == 7) {
                	System.out.println("777777777777777");
                    if (backSprites == null) {
                        gameState = 7;
                        nextPhase = 7;
                        if ((stage == 1 || stage == 3) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f3");
                        }
                        if ((stage == 4 || stage == 2) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f4");
                        }
                        backSprites = new Sprite[9];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // The base is screenWidth / 2 + damage[0][2] / 2, and columns sit at base
                        // + n * damage[0][2] for n from -3 to 1. With screenWidth 176 and
                        // damage[0][2] 24, the base is 100 and the columns are 28, 52, 76, 100 and
                        // 124.
                        backSprites[0].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 - backSprites[0].damage[0][2];
                        backSprites[0].boss4Balls = -3 * backSprites[0].damage[0][3];
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        backSprites[1].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2;
                        backSprites[1].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 - 2 * backSprites[0].damage[0][2];
                        backSprites[2].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[3].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        backSprites[4].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 - 3 * backSprites[0].damage[0][2];
                        backSprites[4].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(backgroundImage, 1);
                        backSprites[5].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2;
                        backSprites[5].boss4Balls = -4 * backSprites[0].damage[0][3];
                        backSprites[5].kind = 2;

                        backSprites[6] = new Sprite(backgroundImage, 1);
                        backSprites[6].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 - 2 * backSprites[0].damage[0][2];
                        backSprites[6].boss4Balls = -4 * backSprites[0].damage[0][3];
                        backSprites[6].kind = 2;

                        backSprites[7] = new Sprite(backgroundImage, 1);
                        backSprites[7].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[7].boss4Balls = -5 * backSprites[0].damage[0][3];
                        backSprites[7].kind = 2;

                        backSprites[8] = new Sprite(backgroundImage, 1);
                        backSprites[8].foes = screenWidth / 2 + backSprites[0].damage[0][2] / 2 - 3 * backSprites[0].damage[0][2];
                        backSprites[8].boss4Balls = -5 * backSprites[0].damage[0][3];
                        backSprites[8].kind = 2;
                    }
                } else if (nextWave == 8) {
                	System.out.println("8888888888888888888");
                    if (backSprites == null) {
                        gameState = 8;
                        nextPhase = 8;
                        if ((stage == 1 || stage == 3) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f3");
                        }
                        if ((stage == 4 || stage == 2) && backgroundImage == null) {
                            backgroundImage = this.loadImage("f4");
                        }
                        backSprites = new Sprite[8];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // These are two diamonds of four, centred on screenWidth / 4 and 3 *
                        // screenWidth / 4. With screenWidth 176 and damage[0][2] 24, the left one
                        // uses foes 32, 56, 8 and 32.
                        backSprites[0].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[0].boss4Balls = 0;
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        backSprites[1].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[1].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2 - backSprites[0].damage[0][2];
                        backSprites[2].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[3].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        // 3 * screenWidth is multiplied before dividing. With screenWidth 178 this
                        // gives 133, where 3 * (178 / 4) would give 132. With 176 the right
                        // diamond uses 120, 144, 96 and 120.
                        backSprites[4].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[4].boss4Balls = 0;
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(backgroundImage, 1);
                        backSprites[5].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[5].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[5].kind = 2;

                        backSprites[6] = new Sprite(backgroundImage, 1);
                        backSprites[6].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2 - backSprites[0].damage[0][2];
                        backSprites[6].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[6].kind = 2;

                        backSprites[7] = new Sprite(backgroundImage, 1);
                        backSprites[7].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[7].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[7].kind = 2;
                    }
                } else if(nextWave == 9){
                	System.out.println("9999999999999999999");
	            	if(backSprites == null){
						gameState = 9;
						nextPhase = 9;
						if ((stage == 1 || stage == 3) && cloudImage2 == null) {
                            cloudImage2 = this.loadImage("f1");
                        }
                        if ((stage == 4 || stage == 2) && cloudImage2 == null) {
                            cloudImage2 = this.loadImage("f2");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(cloudImage2, 1);
                        // Column k is k * screenWidth / 6 minus damage[0][3], with the
                        // multiplication done first. With screenWidth 176 and damage[0][3] 20, the
                        // columns are 9, 38, 68, 97, 126 and 156. All six share boss4Balls
                        // -damage[0][3].
                        backSprites[0].foes = screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[0].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(cloudImage2, 1);
                        backSprites[1].foes = 2 * screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[1].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(cloudImage2, 1);
                        backSprites[2].foes = 3 * screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[2].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(cloudImage2, 1);
                        backSprites[3].foes = 4 * screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[3].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(cloudImage2, 1);
                        backSprites[4].foes = 5 * screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[4].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(cloudImage2, 1);
                        backSprites[5].foes = 6 * screenWidth / 6 - backSprites[0].damage[0][3];
                        backSprites[5].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[5].kind = 2;
	            	}
	            }else if(nextWave == 10){
                	System.out.println("1000000000");
	            	if(backSprites == null){
						gameState = 10;
						nextPhase = 10;
						if(bossImage == null){
							// Waves 6 and 10 share bossImage and never test stage, so both always
							// use "f7".
							bossImage = loadImage("f7");
						}
						backSprites = new Sprite[8];
						backSprites[0] = new Sprite(bossImage, 3);
						// The left column sits at screenWidth / 4 with no width subtracted. Its
						// four sprites step up by damage[0][3] from -damage[0][3] to -4 *
						// damage[0][3].
						backSprites[0].foes = screenWidth/4;
						backSprites[0].boss4Balls = -backSprites[0].damage[0][3];
						backSprites[0].kind = 2;
						backSprites[0].frame = 1;

						backSprites[1] = new Sprite(bossImage, 3);
						backSprites[1].foes = screenWidth/4;
						backSprites[1].boss4Balls = -2*backSprites[0].damage[0][3];
						backSprites[1].kind = 2;
						backSprites[1].frame = 1;

						backSprites[2] = new Sprite(bossImage, 3);
						backSprites[2].foes = screenWidth/4;
						backSprites[2].boss4Balls = -3*backSprites[0].damage[0][3];
						backSprites[2].kind = 2;
						backSprites[2].frame = 1;

						backSprites[3] = new Sprite(bossImage, 3);
						backSprites[3].foes = screenWidth/4;
						backSprites[3].boss4Balls = -4*backSprites[0].damage[0][3];
						backSprites[3].kind = 2;
						backSprites[3].frame = 1;

						backSprites[4] = new Sprite(bossImage, 3);
						// Sprite 4's own frame is read here before line 449 sets it to 1, so this
						// uses whatever frame the Sprite constructor left. Sprites 5 to 7 read it
						// after line 449, so they use row 1 of sprite 4's damage table.
						backSprites[4].foes = 3*screenWidth/4-backSprites[4].damage[backSprites[4].frame][3];
						backSprites[4].boss4Balls = -backSprites[0].damage[0][3];
						backSprites[4].kind = 2;
						backSprites[4].frame = 1;

						backSprites[5] = new Sprite(bossImage, 3);
						backSprites[5].foes = 3*screenWidth/4-backSprites[4].damage[backSprites[4].frame][3];
						backSprites[5].boss4Balls = -2*backSprites[0].damage[0][3];
						backSprites[5].kind = 2;
						backSprites[5].frame = 1;

						backSprites[6] = new Sprite(bossImage, 3);
						backSprites[6].foes = 3*screenWidth/4-backSprites[4].damage[backSprites[4].frame][3];
						backSprites[6].boss4Balls = -3*backSprites[0].damage[0][3];
						backSprites[6].kind = 2;
						backSprites[6].frame = 1;

						backSprites[7] = new Sprite(bossImage, 3);
						backSprites[7].foes = 3*screenWidth/4-backSprites[4].damage[backSprites[4].frame][3];
						backSprites[7].boss4Balls = -4*backSprites[0].damage[0][3];
						backSprites[7].kind = 2;
						backSprites[7].frame = 1;
	            	}
	            }else if (nextWave == 12) {
                    if (backSprites == null) {
                        gameState = 12;
                        // Wave 12 loads "f3" whatever the stage, but only if backgroundImage is
                        // still null. It sets gameState but leaves nextPhase unchanged.
                        if (backgroundImage == null) {
                            backgroundImage = this.loadImage("f3");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(backgroundImage, 1);
                        // foes grow by damage[0][2] per slot, but slot 5 reuses 3 * damage[0][2]
                        // and is set apart only by its boss4Balls.
                        backSprites[0].foes = backSprites[0].damage[0][2];
                        backSprites[0].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(backgroundImage, 1);
                        backSprites[1].foes = 2 * backSprites[1].damage[0][2];
                        backSprites[1].boss4Balls = -2 * backSprites[1].damage[0][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(backgroundImage, 1);
                        backSprites[2].foes = 3 * backSprites[2].damage[0][2];
                        backSprites[2].boss4Balls = -backSprites[2].damage[0][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(backgroundImage, 1);
                        backSprites[3].foes = 4 * backSprites[3].damage[0][2];
                        backSprites[3].boss4Balls = -backSprites[3].damage[0][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(backgroundImage, 1);
                        backSprites[4].foes = 5 * backSprites[4].damage[0][2];
                        backSprites[4].boss4Balls = -2 * backSprites[4].damage[0][3];
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(backgroundImage, 1);
                        backSprites[5].foes = 3 * backSprites[5].damage[0][2];
                        backSprites[5].boss4Balls = -7 * backSprites[5].damage[0][2];
                        backSprites[5].kind = 2;
                    }
                }
            }

            if (allowSpawn) {
                if (nextWave == 1) {
                    if (backSprites == null) {
                        // Bonus waves record their number in bonusStage and leave gameState and
                        // nextPhase unchanged.
                        bonusStage = 1;
                        if (bonusImage == null) {
                            bonusImage = loadImage("f6");
                        }
                        backSprites = new Sprite[9];
                        backSprites[0] = new Sprite(bonusImage, 3);
                        backSprites[0].foes = screenWidth / 2;
                        backSprites[0].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[0].kind = 2;
                        // All nine sprites start at screenWidth / 2. Slots 0 to 3 get spawnY -6
                        // and are stacked from -damage[0][3] to -4 * damage[0][3]. Slots 4 to 8
                        // get spawnY 6 and are stacked one step higher, down to -5 * damage[0][3].
                        backSprites[0].spawnY = -6;

                        backSprites[1] = new Sprite(bonusImage, 3);
                        backSprites[1].foes = screenWidth / 2;
                        backSprites[1].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[1].kind = 2;
                        backSprites[1].spawnY = -6;

                        backSprites[2] = new Sprite(bonusImage, 3);
                        backSprites[2].foes = screenWidth / 2;
                        backSprites[2].boss4Balls = -3 * backSprites[0].damage[0][3];
                        backSprites[2].kind = 2;
                        backSprites[2].spawnY = -6;

                        backSprites[3] = new Sprite(bonusImage, 3);
                        backSprites[3].foes = screenWidth / 2;
                        backSprites[3].boss4Balls = -4 * backSprites[0].damage[0][3];
                        backSprites[3].kind = 2;
                        backSprites[3].spawnY = -6;

                        backSprites[4] = new Sprite(bonusImage, 3);
                        backSprites[4].foes = screenWidth / 2;
                        backSprites[4].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[4].kind = 2;
                        backSprites[4].spawnY = 6;

                        backSprites[5] = new Sprite(bonusImage, 3);
                        backSprites[5].foes = screenWidth / 2;
                        backSprites[5].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[5].kind = 2;
                        backSprites[5].spawnY = 6;

                        backSprites[6] = new Sprite(bonusImage, 3);
                        backSprites[6].foes = screenWidth / 2;
                        backSprites[6].boss4Balls = -3 * backSprites[0].damage[0][3];
                        backSprites[6].kind = 2;
                        backSprites[6].spawnY = 6;

                        backSprites[7] = new Sprite(bonusImage, 3);
                        backSprites[7].foes = screenWidth / 2;
                        backSprites[7].boss4Balls = -4 * backSprites[0].damage[0][3];
                        backSprites[7].spawnY = 6;
                        backSprites[7].kind = 2;


                        backSprites[8] = new Sprite(bonusImage, 3);
                        backSprites[8].foes = screenWidth / 2;
                        backSprites[8].boss4Balls = -5 * backSprites[0].damage[0][3];
                        backSprites[8].kind = 2;
                        backSprites[8].spawnY = 6;
                    }
                } else if (nextWave == 2) {
                    if (backSprites == null) {
                        bonusStage = 2;
                        if (bonusImage == null) {
                            bonusImage = loadImage("f6");
                        }
                        backSprites = new Sprite[8];
                        backSprites[0] = new Sprite(bonusImage, 3);
                        // This uses the same two-diamond layout and arithmetic as regular wave 8,
                        // but is built from bonusImage with 3 in place of 1.
                        backSprites[0].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[0].boss4Balls = 0;
                        backSprites[0].kind = 2;

                        backSprites[1] = new Sprite(bonusImage, 3);
                        backSprites[1].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[1].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[1].kind = 2;

                        backSprites[2] = new Sprite(bonusImage, 3);
                        backSprites[2].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2 - backSprites[0].damage[0][2];
                        backSprites[2].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[2].kind = 2;

                        backSprites[3] = new Sprite(bonusImage, 3);
                        backSprites[3].foes = screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[3].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[3].kind = 2;

                        backSprites[4] = new Sprite(bonusImage, 3);
                        backSprites[4].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[4].boss4Balls = 0;
                        backSprites[4].kind = 2;

                        backSprites[5] = new Sprite(bonusImage, 3);
                        backSprites[5].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2 + backSprites[0].damage[0][2];
                        backSprites[5].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[5].kind = 2;

                        backSprites[6] = new Sprite(bonusImage, 3);
                        backSprites[6].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2 - backSprites[0].damage[0][2];
                        backSprites[6].boss4Balls = -backSprites[0].damage[0][3];
                        backSprites[6].kind = 2;

                        backSprites[7] = new Sprite(bonusImage, 3);
                        backSprites[7].foes = 3 * screenWidth / 4 - backSprites[0].damage[0][2] / 2;
                        backSprites[7].boss4Balls = -2 * backSprites[0].damage[0][3];
                        backSprites[7].kind = 2;
                    }
                } else if (nextWave == 5) {
                	System.out.println("555555");
                    if (backSprites == null) {
                        bonusStage = 5;
                        // Bonus wave 5 loads "f1" whatever the stage, and only if cloudImage2 is
                        // still null. Otherwise it reuses whatever image waves 4 or 9 left there.
                        if (cloudImage2 == null) {
                            cloudImage2 = loadImage("f1");
                        }
                        backSprites = new Sprite[6];
                        backSprites[0] = new Sprite(cloudImage2, 1);
                        // This mirrors wave 4 past the right edge. Each sprite is one more
                        // damage[frame][2] out plus 5 more. With screenWidth 176 and
                        // damage[frame][2] 24, foes run 200, 229, 258, 287, 316 and 345.
                        backSprites[0].foes = screenWidth + backSprites[0].damage[backSprites[0].frame][2];
                        backSprites[0].boss4Balls = 30;
                        backSprites[0].kind = 0;

                        backSprites[1] = new Sprite(cloudImage2, 1);
                        backSprites[1].foes = screenWidth + 2 * backSprites[0].damage[backSprites[0].frame][2] + 5;
                        backSprites[1].boss4Balls = 30;
                        backSprites[1].kind = 0;

                        backSprites[2] = new Sprite(cloudImage2, 1);
                        backSprites[2].foes = screenWidth + 3 * backSprites[0].damage[backSprites[0].frame][2] + 10;
                        backSprites[2].boss4Balls = 30;
                        backSprites[2].kind = 0;

                        backSprites[3] = new Sprite(cloudImage2, 1);
                        backSprites[3].foes = screenWidth + 4 * backSprites[0].damage[backSprites[0].frame][2] + 15;
                        backSprites[3].boss4Balls = 30;
                        backSprites[3].kind = 0;

                        backSprites[4] = new Sprite(cloudImage2, 1);
                        backSprites[4].foes = screenWidth + 5 * backSprites[0].damage[backSprites[0].frame][2] + 20;
                        backSprites[4].boss4Balls = 30;
                        backSprites[4].kind = 0;

                        backSprites[5] = new Sprite(cloudImage2, 1);
                        backSprites[5].foes = screenWidth + 6 * backSprites[0].damage[backSprites[0].frame][2] + 25;
                        backSprites[5].boss4Balls = 30;
                        backSprites[5].kind = 0;

                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and the method returns normally. If it comes
            // after backSprites has been assigned a new array, the partly filled array stays in
            // place, and the null checks will skip rebuilding it on later calls.
            ex.printStackTrace();
        }
    }
}
