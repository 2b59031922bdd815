import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is a full-screen canvas. renderFrame draws the result screen, and draws it only while
 * debugMode is set.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Every result-screen position is derived from screenWidth and screenHeight, so they must hold
     * the screen size before renderFrame draws.
     */
    public static int screenWidth;

    public static int screenHeight;
    /**
     * Font.getFont(0, 0, 8) gives the system face, plain style, small size. The same font measures
     * the prompt for centering.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private Image backgroundImage2;
    private Image backgroundImage3;
    private Image arrowImage;
    private int level;
    /**
     * continuePrompt is set on tick 119 once counting is done. It keeps the final layout and the
     * prompt drawn on every tick.
     */
    private boolean continuePrompt = false;
    /**
     * When musicRequested is set, the next renderFrame call clears the result-screen state and
     * calls loadResources.
     */
    private boolean musicRequested = false;
    public Graphics canvasGraphics;
    private Sprite[] sprites;
    private int[] scores;
    /**
     * stage is advanced once per result screen, up to 5. It chooses between the f1/f3 and f2/f4
     * images.
     */
    private int stage = 1;
    private Sprite player;
    private Sprite bonusF;
    private Sprite alertSprite;
    private Sprite bonusL;
    public static final int MODE_PLAY = 1;
    private boolean dirty;
    private boolean needsRedraw = false;
    private boolean allowSpawn = false;
    private boolean paused = false;
    private Sprite[] backSprites;
    private Sprite fireSprite;
    private Sprite hero;
    private Sprite centerLabel;
    private Sprite[] bossSprites;
    private Sprite bossSprite;
    private Sprite[] anchorSprites;
    private Image effectImage;
    private boolean bossDefeated = false;
    /**
     * textTimer counts the ticks of the current result screen and is reset to 0 when the screen is
     * left.
     */
    private int textTimer = 0;
    private Sprite[] bigZhaEffects;
    private int score = 0;
    private int lastScore = 0;
    /**
     * frameDelay is the score gained between two result screens, set at tick 51. It is shown as
     * four digits in the bottom row.
     */
    private int frameDelay = 0;
    private Sprite activeSprite;
    private boolean active = false;
    private boolean debugMode = false;
    /**
     * bonusCount, countB and countA count up to frameDelay's tens, hundreds and thousands digits.
     * bonusCounter, countE and centerShown count up to the ones digits of bossPhase, bossHealth
     * and comboBonus.
     */
    private int bonusCount = 0;
    private int countB = 0;
    private int countA = 0;
    private int bonusCounter = 0;
    private int countE = 0;
    private int centerShown = 0;
    int cameraX;
    int cameraY;
    private int deathCount = 0;
    private int spawnX;
    private int bonusB;
    private int spawnY;
    private int elapsed;
    private int bossPhase = 0;
    private int bossHealth = 0;
    private int comboBonus = 0;
    private int bonusEvents = 0;
    private int index = 0;
    /**
     * keyRepeatCount is the row of digits being counted, 0 to 3. It becomes 4 once the prompt is
     * raised.
     */
    private int keyRepeatCount = 0;
    private int bossTimer = 0;
    private int dropCount = 0;
    /**
     * groundY is the top of the black panel. It starts at 208 and slides up during the result
     * screen, and the reset below restores the same value.
     */
    private int groundY = 208;
    /**
     * counterA1 to counterA3 count up to spawnX's hundreds, tens and ones. counterB1, counterB2
     * and blinkPhase do the same for bonusB, and counterC1, centerTens and centerOnes for spawnY.
     * Each starts at 0 and is reset with the screen.
     */
    private int counterA1 = 0;
    private int counterA2 = 0;
    private int counterA3 = 0;
    private int counterB1 = 0;
    private int counterB2 = 0;
    private int blinkPhase = 0;
    private int counterC1 = 0;
    private int centerTens = 0;
    private int centerOnes = 0;

    private void renderFrame() {
        if (debugMode) {
            // decimal digits of the values that the result screen counts up to
            int frameThousands = (frameDelay / 1000) % 10;
            int frameHundreds = (frameDelay / 100) % 10;
            int frameTens = (frameDelay / 10) % 10;
            int frameOnes = frameDelay % 10;
            int phaseOnes = bossPhase % 10;
            int healthOnes = bossHealth % 10;
            int comboOnes = comboBonus % 10;
            int spawnXHundreds = (spawnX / 100) % 10;
            int spawnXTens = (spawnX / 10) % 10;
            int spawnXOnes = spawnX % 10;
            int bonusBHundreds = (bonusB / 100) % 10;
            int bonusBTens = (bonusB / 10) % 10;
            int bonusBOnes = bonusB % 10;
            int spawnYHundreds = (spawnY / 100) % 10;
            int spawnYTens = (spawnY / 10) % 10;
            int spawnYOnes = spawnY % 10;
            // player is dereferenced on every call, so it must be non-null whenever debugMode is
            // set. State 0 is moved to 2 on the first call.
            if (player.state == 0) {
                player.state = 2;
            }
            if (player.state == 2) {
                dirty = false;
                System.out.println("zhuang" + dropCount);
                if (dropCount == 0) {
                    // spawnY and speedY each get a tenth of the remaining gap between a target and
                    // foes or boss4Balls. Integer division truncates toward zero, so each becomes
                    // 0 once its gap is under 10 either way. A gap of 95 gives 9, and a gap of -9
                    // gives 0.
                    player.spawnY = ((screenWidth / 2 - player.damage[player.frame][2] / 2) - player.foes) / 10;
                    player.speedY = ((screenHeight - player.damage[0][3] - 10) - player.boss4Balls) / 10;
                    // When both reach 0, dropCount switches to 1. The check just below runs in the
                    // same call, so speedY is -10 from this tick on.
                    if (player.spawnY == 0 && player.speedY == 0) {
                        dropCount = 1;
                    }
                }
                if (dropCount == 1) {
                    player.spawnY = 0;
                    player.speedY = -10;
                }
            }
            if (player.boss4Balls > screenHeight - 10) {
                player.boss4Balls = -300;
            }
            drawPlayfield();
            // groundY slides up 9 per tick from 208 while textTimer, read before this call's
            // increment, is 31 to 100. It is clamped at screenHeight / 8. For a screen 208 high
            // the target is 26, reached after 21 ticks, since 182 / 9 rounds up to 21.
            if (groundY > screenHeight / 8 && textTimer <= 100 && textTimer > 30) {
                groundY -= 9;
                if (groundY < screenHeight / 8) {
                    groundY = screenHeight / 8;
                }
            }
            // The black panel starts at groundY and is three quarters of the screen high, so it
            // moves up with the slide. It is drawn after drawPlayfield, so it paints over whatever
            // that drew in its area. It is skipped only when groundY is 0.
            if (groundY != 0) {
                canvasGraphics.setColor(0, 0, 0);
                canvasGraphics.fillRect(0, groundY, screenWidth, (3 * screenHeight) / 4);
            }
            canvasGraphics.setFont(smallFont);
            canvasGraphics.setColor(255, 255, 255);
            // textTimer counts calls and drives every step of this screen. Tick 1 advances stage,
            // ticks 30 to 50 draw the zeroed layout, 51 to 119 count the digits up, and tick 119
            // may raise the prompt.
            textTimer++;
            // textTimer is reset to 0 below, so this runs once per result screen. stage stops at
            // 5, and at 5 neither image branch matches.
            if (textTimer == 1 && (stage == 1 || stage == 2 || stage == 3 || stage == 4)) {
                stage++;
            }
            if (textTimer >= 30 && textTimer <= 50) {
                // Image loads are retried every tick from 30 to 50 while a sprite is still null. A
                // failing load is swallowed, which is why every draw of these three is guarded by
                // a null check. The reset below does not clear them, so the images loaded first
                // are kept.
                try {
                    if (stage == 2 || stage == 4) {
                        if (fireSprite == null) {
                            fireSprite = new Sprite(loadImage("f2"), 1);
                        }
                        if (hero == null) {
                            hero = new Sprite(loadImage("f4"), 1);
                        }
                    }
                    if (stage == 3 || stage == 1) {
                        if (fireSprite == null) {
                            fireSprite = new Sprite(loadImage("f1"), 1);
                        }
                        if (hero == null) {
                            hero = new Sprite(loadImage("f3"), 1);
                        }
                    }
                    if (centerLabel == null) {
                        centerLabel = new Sprite(loadImage("f7"), 3);
                        centerLabel.frame = 1;
                    }
                } catch (Exception e) {
                }
                // activeSprite is one shared sprite drawn many times per tick. Each draw must set
                // frame, foes and boss4Balls first, or the values left by the previous draw carry
                // over. Frame 0 fills every digit slot with 0 before counting starts.
                activeSprite.frame = 0;
                // The bottom row holds four slots at screenWidth / 3 plus 0, 20, 40 and 60, at
                // groundY + 3 * screenHeight / 10 + 64. Three rows sit at that base minus 40,
                // minus 8 and plus 24. With a 176 by 208 screen and groundY settled at 26, 3 * 208
                // / 10 is 62, so the rows lie at 48, 80 and 112 and the bottom row at 152. The
                // columns fall at 25, 70, 95 and 130, 145, 160, and the bottom slots at 58, 78, 98
                // and 118.
                activeSprite.foes = screenWidth / 3;
                activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = (screenWidth / 3) + 20;
                activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = (screenWidth / 3) + 40;
                activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = (screenWidth / 3) + 60;
                activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                activeSprite.draw(canvasGraphics);
                bonusF.needsRedraw = true;
                // bonusF, alertSprite and bonusL alternate between frames 0 and 1 on every tick
                // they are drawn.
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.foes = screenWidth / 7;
                bonusF.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                alertSprite.needsRedraw = true;
                alertSprite.frame = (alertSprite.frame + 1) % 2;
                alertSprite.foes = screenWidth / 7;
                alertSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                alertSprite.draw(canvasGraphics);
                bonusL.needsRedraw = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.foes = screenWidth / 7;
                bonusL.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                activeSprite.draw(canvasGraphics);
                if (fireSprite != null) {
                    fireSprite.foes = ((4 * screenWidth) / 7) - 5;
                    fireSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) - 40) - 5;
                    fireSprite.draw(canvasGraphics);
                }
                if (hero != null) {
                    hero.foes = (((4 * screenWidth) / 7) + 2) - 5;
                    hero.boss4Balls = ((((groundY + ((3 * screenHeight) / 10)) + 32) + 3) - 40) - 5;
                    hero.draw(canvasGraphics);
                }
                if (centerLabel != null) {
                    centerLabel.foes = ((4 * screenWidth) / 7) - 5;
                    centerLabel.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    centerLabel.draw(canvasGraphics);
                }
                activeSprite.frame = 0;
                activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 5;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 20;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 35;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 5;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 20;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                activeSprite.draw(canvasGraphics);
                activeSprite.frame = 0;
                activeSprite.foes = ((5 * screenWidth) / 7) + 35;
                activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                activeSprite.draw(canvasGraphics);
            }
            if (textTimer > 50 && textTimer < 120) {
                if (textTimer == 51) {
                    // This runs once, on the first tick of the count-up. frameDelay becomes the
                    // score gained since the previous result screen, and lastScore moves up so the
                    // next screen counts from here. For score 1250 and lastScore 900, frameDelay
                    // is 350 and the bottom row shows 0, 3, 5, 0.
                    frameDelay = score - lastScore;
                    lastScore = score;
                }
                // keyRepeatCount names the row being counted. 0 is the first row (bossPhase and
                // spawnX), 1 the second (bossHealth and bonusB), 2 the third (comboBonus and
                // spawnY) and 3 the bottom row (frameDelay). Each counter steps by one per tick
                // and is drawn as the sprite frame, so a digit rolls up from 0. For spawnX 347 the
                // counters finish at 3, 4 and 7, and this row ends on its seventh tick.
                if (keyRepeatCount == 0) {
                    if (bossPhase >= 0 && bonusCounter < phaseOnes) {
                        activeSprite.frame = bonusCounter;
                        activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                        activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                        activeSprite.draw(canvasGraphics);
                        bonusCounter++;
                    }
                    if (counterA1 < spawnXHundreds) {
                        activeSprite.frame = counterA1;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                        activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterA1++;
                    }
                    if (counterA2 < spawnXTens) {
                        activeSprite.frame = counterA2;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                        activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterA2++;
                    }
                    if (counterA3 < spawnXOnes) {
                        activeSprite.frame = counterA3;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                        activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterA3++;
                    }
                    activeSprite.frame = 0;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 5;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 35;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 5;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 35;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = screenWidth / 3;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 20;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 40;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 60;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    // Only the three spawnX counters are compared here. bonusCounter advances only
                    // while keyRepeatCount is 0.
                    if (counterA3 == spawnXOnes && counterA2 == spawnXTens && counterA1 == spawnXHundreds) {
                        keyRepeatCount = 1;
                    }
                }
                // This is the second row, holding bossHealth's ones digit and bonusB's three
                // digits. It ends when the three bonusB counters match.
                if (keyRepeatCount == 1) {
                    if (bossHealth >= 0 && countE < healthOnes) {
                        activeSprite.frame = countE;
                        activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                        activeSprite.draw(canvasGraphics);
                        countE++;
                    }
                    if (counterB1 < bonusBHundreds) {
                        activeSprite.frame = counterB1;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterB1++;
                    }
                    if (counterB2 < bonusBTens) {
                        activeSprite.frame = counterB2;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterB2++;
                    }
                    if (blinkPhase < bonusBOnes) {
                        activeSprite.frame = blinkPhase;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                        activeSprite.draw(canvasGraphics);
                        blinkPhase++;
                    }
                    activeSprite.frame = 0;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 5;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = ((5 * screenWidth) / 7) + 35;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = screenWidth / 3;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 20;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 40;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    activeSprite.frame = 0;
                    activeSprite.foes = (screenWidth / 3) + 60;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                    if (blinkPhase == bonusBOnes && counterB2 == bonusBTens && counterB1 == bonusBHundreds) {
                        keyRepeatCount = 2;
                    }
                }
                // This is the third row, holding comboBonus's ones digit and spawnY's three
                // digits. It ends when the three spawnY counters match.
                if (keyRepeatCount == 2) {
                    if (comboBonus >= 0 && centerShown < comboOnes) {
                        activeSprite.frame = centerShown;
                        activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                        activeSprite.draw(canvasGraphics);
                        centerShown++;
                    }
                    if (counterC1 < spawnYHundreds) {
                        activeSprite.frame = spawnYHundreds;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                        activeSprite.draw(canvasGraphics);
                        counterC1++;
                    }
                    if (centerTens < spawnYTens) {
                        activeSprite.frame = centerTens;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                        activeSprite.draw(canvasGraphics);
                        centerTens++;
                    }
                    if (centerOnes < spawnYOnes) {
                        activeSprite.frame = spawnYOnes;
                        activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                        activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                        activeSprite.draw(canvasGraphics);
                        centerOnes++;
                    }
                    if (centerOnes == spawnYOnes && centerTens == spawnYTens && counterC1 == spawnYHundreds) {
                        keyRepeatCount = 3;
                    }
                }
                System.out.println("jiangcnt" + keyRepeatCount);
                // The bottom row counts only when frameDelay is not negative. Its ones digit is
                // never counted and is drawn directly further down.
                if (keyRepeatCount == 3 && frameDelay >= 0) {
                    if (countA < frameThousands) {
                        activeSprite.frame = countA;
                        activeSprite.foes = screenWidth / 3;
                        activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                        activeSprite.draw(canvasGraphics);
                        countA++;
                    }
                    if (countB < frameHundreds) {
                        activeSprite.frame = countB;
                        activeSprite.foes = (screenWidth / 3) + 20;
                        activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                        activeSprite.draw(canvasGraphics);
                        countB++;
                    }
                    if (bonusCount < frameTens) {
                        activeSprite.frame = bonusCount;
                        activeSprite.foes = (screenWidth / 3) + 40;
                        activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                        activeSprite.draw(canvasGraphics);
                        bonusCount++;
                    }
                }
                // A slot whose counter equals its digit shows the final digit on every tick. A 0
                // digit therefore appears at once, before its row is counted.
                if (bonusCounter == phaseOnes) {
                    activeSprite.frame = phaseOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (countE == healthOnes) {
                    activeSprite.frame = healthOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerShown == comboOnes) {
                    activeSprite.frame = comboOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA1 == spawnXHundreds) {
                    activeSprite.frame = spawnXHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA2 == spawnXTens) {
                    activeSprite.frame = spawnXTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA3 == spawnXOnes) {
                    activeSprite.frame = spawnXOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterB1 == bonusBHundreds) {
                    activeSprite.frame = bonusBHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterB2 == bonusBTens) {
                    activeSprite.frame = bonusBTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (blinkPhase == bonusBOnes) {
                    activeSprite.frame = bonusBOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterC1 == spawnYHundreds) {
                    activeSprite.frame = spawnYHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerTens == spawnYTens) {
                    activeSprite.frame = spawnYTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerOnes == spawnYOnes) {
                    activeSprite.frame = spawnYOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (countA == frameThousands) {
                    activeSprite.frame = frameThousands;
                    activeSprite.foes = screenWidth / 3;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                if (countB == frameHundreds) {
                    activeSprite.frame = frameHundreds;
                    activeSprite.foes = (screenWidth / 3) + 20;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                if (bonusCount == frameTens) {
                    activeSprite.frame = frameTens;
                    activeSprite.foes = (screenWidth / 3) + 40;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                // frameOnes is drawn at once rather than rolled up. The check passes for any
                // non-negative digit.
                if (frameOnes >= 0) {
                    activeSprite.frame = frameOnes;
                    activeSprite.foes = (screenWidth / 3) + 60;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                bonusF.needsRedraw = true;
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.foes = screenWidth / 7;
                bonusF.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                alertSprite.needsRedraw = true;
                alertSprite.frame = (alertSprite.frame + 1) % 2;
                alertSprite.foes = screenWidth / 7;
                alertSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                alertSprite.draw(canvasGraphics);
                bonusL.needsRedraw = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.foes = screenWidth / 7;
                bonusL.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                if (fireSprite != null) {
                    fireSprite.foes = ((4 * screenWidth) / 7) - 5;
                    fireSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) - 40) - 5;
                    fireSprite.draw(canvasGraphics);
                }
                if (hero != null) {
                    hero.foes = (((4 * screenWidth) / 7) + 2) - 5;
                    hero.boss4Balls = ((((groundY + ((3 * screenHeight) / 10)) + 32) - 2) - 40) - 5;
                    hero.draw(canvasGraphics);
                }
                if (centerLabel != null) {
                    centerLabel.foes = ((4 * screenWidth) / 7) - 5;
                    centerLabel.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 5 - 40;
                    centerLabel.draw(canvasGraphics);
                }
                // The prompt can only be raised on tick 119, the one tick where textTimer is both
                // above 118 and below 120. It also needs the bottom row to have finished counting.
                // The increment moves keyRepeatCount past 3, so no row counts again on this
                // screen.
                if (bonusCount == frameTens && countB == frameHundreds && countA == frameThousands && textTimer > 118) {
                    keyRepeatCount++;
                    canvasGraphics.setColor(255, 255, 255);
                    // The text is centered by its width in smallFont. Anchor 0 is treated as TOP |
                    // LEFT, so y is the top of the text.
                    canvasGraphics.drawString("按左键继续", (screenWidth - smallFont.stringWidth("按左键继续")) / 2, (screenHeight / 2) + 30, 0);
                    continuePrompt = true;
                }
            }
            // After tick 119 the count-up window no longer runs. This block repeats its
            // final-digit draws and the prompt on every tick until the reset below clears
            // continuePrompt.
            if (continuePrompt) {
                if (bonusCounter == phaseOnes) {
                    activeSprite.frame = phaseOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (countE == healthOnes) {
                    activeSprite.frame = healthOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerShown == comboOnes) {
                    activeSprite.frame = comboOnes;
                    activeSprite.foes = ((2 * screenWidth) / 7) + 20;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA1 == spawnXHundreds) {
                    activeSprite.frame = spawnXHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA2 == spawnXTens) {
                    activeSprite.frame = spawnXTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterA3 == spawnXOnes) {
                    activeSprite.frame = spawnXOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterB1 == bonusBHundreds) {
                    activeSprite.frame = bonusBHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterB2 == bonusBTens) {
                    activeSprite.frame = bonusBTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (blinkPhase == bonusBOnes) {
                    activeSprite.frame = bonusBOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (counterC1 == spawnYHundreds) {
                    activeSprite.frame = spawnYHundreds;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 5) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerTens == spawnYTens) {
                    activeSprite.frame = spawnYTens;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 20) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (centerOnes == spawnYOnes) {
                    activeSprite.frame = spawnYOnes;
                    activeSprite.foes = (((5 * screenWidth) / 7) + 35) - 0;
                    activeSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                    activeSprite.draw(canvasGraphics);
                }
                if (countA == frameThousands) {
                    activeSprite.frame = frameThousands;
                    activeSprite.foes = screenWidth / 3;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                if (countB == frameHundreds) {
                    activeSprite.frame = frameHundreds;
                    activeSprite.foes = (screenWidth / 3) + 20;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                if (bonusCount == frameTens) {
                    activeSprite.frame = frameTens;
                    activeSprite.foes = (screenWidth / 3) + 40;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                if (frameOnes >= 0) {
                    activeSprite.frame = frameOnes;
                    activeSprite.foes = (screenWidth / 3) + 60;
                    activeSprite.boss4Balls = groundY + ((3 * screenHeight) / 10) + 64;
                    activeSprite.draw(canvasGraphics);
                }
                bonusF.needsRedraw = true;
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.foes = screenWidth / 7;
                bonusF.boss4Balls = (groundY + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                alertSprite.needsRedraw = true;
                alertSprite.frame = (alertSprite.frame + 1) % 2;
                alertSprite.foes = screenWidth / 7;
                alertSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 32) - 40;
                alertSprite.draw(canvasGraphics);
                bonusL.needsRedraw = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.foes = screenWidth / 7;
                bonusL.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                if (fireSprite != null) {
                    fireSprite.foes = ((4 * screenWidth) / 7) - 5;
                    fireSprite.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) - 40) - 5;
                    fireSprite.draw(canvasGraphics);
                }
                if (hero != null) {
                    hero.foes = (((4 * screenWidth) / 7) + 2) - 5;
                    hero.boss4Balls = ((((groundY + ((3 * screenHeight) / 10)) + 32) - 2) - 40) - 5;
                    hero.draw(canvasGraphics);
                }
                if (centerLabel != null) {
                    centerLabel.foes = ((4 * screenWidth) / 7) - 5;
                    centerLabel.boss4Balls = ((groundY + ((3 * screenHeight) / 10)) + 64) - 5 - 40;
                    centerLabel.draw(canvasGraphics);
                }
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawString("按左键继续", (screenWidth - smallFont.stringWidth("按左键继续")) / 2, (screenHeight / 2) + 30, 0);
            }
            // leave the result screen: clear the round state and load the next one
            if (musicRequested) {
                cameraY = 0;
                elapsed = 0;
                deathCount = 0;
                allowSpawn = false;
                bossTimer = 0;
                dropCount = 0;
                musicRequested = false;
                continuePrompt = false;
                // player is null after this. The first call with debugMode set dereferences it
                // straight away, so player has to be assigned before debugMode is set again.
                player = null;
                keyRepeatCount = 0;
                // This must match the field's start value, so the slide runs from the same place
                // on the next screen.
                groundY = 208;
                // textTimer goes back to 0 so the next screen advances stage again at tick 1.
                textTimer = 0;
                bossPhase = 0;
                bossHealth = 0;
                comboBonus = 0;
                active = false;
                debugMode = false;
                bigZhaEffects = null;
                effectImage = null;
                bossSprite = null;
                bossDefeated = false;
                anchorSprites = null;
                this.paused = false;
                backgroundImage3 = null;
                sprites = null;
                spawnX = 0;
                bonusB = 0;
                spawnY = 0;
                // Every counter must be back at 0. A counter left above the next screen's digit
                // never equals it, so its row would never finish.
                counterA1 = 0;
                counterA2 = 0;
                counterA3 = 0;
                counterB1 = 0;
                counterB2 = 0;
                blinkPhase = 0;
                counterC1 = 0;
                centerTens = 0;
                centerOnes = 0;
                bonusCount = 0;
                countB = 0;
                countA = 0;
                bonusCounter = 0;
                countE = 0;
                centerShown = 0;
                // frameDelay and lastScore are kept, so the next screen's frameDelay is the score
                // gained after this one.
                loadResources();
            }
        }
    }
}
