import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
	private Image backgroundImage2;
	private boolean firstRun = true;
	private byte direction;
	private int level;
	private boolean active = false;
	public Graphics canvasGraphics;
	private int subState = 0;
	private Sprite[] sprites;
	private int stage = 1;
	private Sprite player;

	private int playState = 1;// 游戏状态

	private Sprite bonusF;
	private Sprite alertSprite;
	private Sprite bonusL;
	public static final int MODE_PLAY = 1;
	private boolean dirty;
	private Sprite fireSprite;
	private Sprite hero;
	private Sprite centerLabel;
	private Sprite[] bulletSprites;
	private int endState = 0;
	private int score = 0;
	private int frameDelay = 0;
	private Sprite activeSprite;
	private boolean creditsRunning = false;
	private int bonusCount = 0;
	private int countB = 0;
	private int countA = 0;
	private int counterB1 = 0;
	private int countE = 0;
	private int indexCount = 0;
	private int musicPausedFlag = 0;
	private int comboCount = 0;
	private int bulletTimer;
	private int bulletCooldown;
	private int scrollOffset;
	private int bonusEvents = 0;
	private int countE2 = 0;
	private int index = 0;
	private int keyRepeatCount = 0;
	private int bossTimer = 0;
	private int dropCount = 0;
	private int groundY = 208;
	private int counterA1 = 0;
	private int counterA2 = 0;
	private int counterA3 = 0;
	private int counterB2 = 0;
	private int counterC1 = 0;
	private int blinkPhase = 0;
	private int centerTens = 0;
	private int centerOnes = 0;
	private int centerUnits = 0;
	private int paintTimer = 0;

	/**
	 * Paints one frame of the end-of-game sequence while creditsRunning is set. All progress lives
	 * in fields and advances once per call, so the call rate sets the speed. The phases overlap by
	 * paintTimer: the black panel rises over frames 31-54, zeros show at 30-50, digits count up at
	 * 51-119, and text runs from 101 onward.
	 */
	private void paintCredits() {
		if (creditsRunning) {
			// A player still in state 0 is launched upward once. From then on, state 2 drives the
			// ease-to-centre and the climb below.
			if (player.state == 0) {
				player.state = 2;
				player.speedY = -10;
				player.speedX = 0;
			}
			if (player.state == 2) {
				dirty = false;
				if (dropCount == 0) {
					// Each frame the player moves a tenth of the remaining distance to the bottom
					// centre, with integer division. Speed on an axis hits zero once that axis is
					// within 9 px: 95 px away gives speed 9, leaving 86, then 8, and so on. Only
					// when both axes are zero does dropCount switch to 1, after which the player
					// climbs at 10 px per frame.
					player.speedX = (screenWidth / 2 - player.frames[player.frame][2] / 2 - player.x) / 10;
					player.speedY = (screenHeight - player.frames[0][3] - 10 - player.y) / 10;
					if (player.speedX == 0 && player.speedY == 0) {
						dropCount = 1;
					}
				}
				if (dropCount == 1) {
					player.speedX = 0;
					player.speedY = -10;
				}
			}
			// Digits are split with /10^n % 10, so only the low digits show. A score of 12345
			// gives 2, 3, 4, 5, and a bulletTimer of 1234 gives 2, 3, 4.
			int scoreThousands = score / 1000 % 10;
			int scoreHundreds = score / 100 % 10;
			int scoreTens = score / 10 % 10;
			int scoreOnes = score % 10;
			int bonusEventOnes = bonusEvents % 10;
			int countE2Ones = countE2 % 10;
			int indexOnes = index % 10;
			int bulletTimerHundreds = (bulletTimer / 100 % 10);
			int bulletTimerTens = (bulletTimer / 10 % 10);
			int bulletTimerOnes = (bulletTimer % 10);
			int bulletCooldownHundreds = (bulletCooldown / 100 % 10);
			int bulletCooldownTens = (bulletCooldown / 10 % 10);
			int bulletCooldownOnes = (bulletCooldown % 10);
			int scrollHundreds = (scrollOffset / 100 % 10);
			int scrollTens = (scrollOffset / 10 % 10);
			int scrollOnes = (scrollOffset % 10);

			paintTimer++;
			// groundY starts at 208 and drops 9 px per frame from paintTimer 31. It passes below
			// zero on the 24th step (208 - 23*9 = 1, then -8), at paintTimer 54.
			if (groundY > 0 && paintTimer <= 100) {
				if (paintTimer > 30) {
					groundY -= 9;
					// Clamping to -1 rather than 0 matters because the fill below only runs while
					// groundY != 0, and -1 keeps the whole screen covered. Once groundY is
					// negative, the groundY > 0 guard stops further moves.
					if (groundY < 0)
						groundY = -1;
				}
			}
			// The black panel covers from groundY to the bottom, so as groundY falls the panel
			// grows upward over the scene. Every tally y position adds groundY, so the tally rides
			// up with the panel's top edge.
			if (groundY != 0) {
				canvasGraphics.setColor(0x000000);
				canvasGraphics.fillRect(0, groundY, screenWidth, screenHeight + 2);
			}
			canvasGraphics.setFont(smallFont);
			canvasGraphics.setColor(0xffffff);

			// Frames 30 to 50 load the result sprites on first use and draw every tally cell as
			// zero. On a 176x208 screen the columns fall at x 25 (icons), 70 (single digit), 95
			// (labels), 130/145/160 (three-digit values) and 58/78/98/118 (score). The rows sit at
			// groundY+48, +80 and +112, with the score row at groundY+152.
			if (paintTimer >= 30 && paintTimer <= 50) {
				// Each image is loaded only while its field is still null, so it is read once per
				// canvas. Stages 2 and 4 use f2/f4 and stages 1 and 3 use f1/f3; any other stage
				// leaves fireSprite and hero null. A failed load is swallowed and leaves the field
				// null, so it is retried next frame; this is why every paint below checks for
				// null.
				try {
					if (stage == 2 || stage == 4) {
						if (fireSprite == null)
							fireSprite = new Sprite(loadImage("f2"), 1);
						if (hero == null)
							hero = new Sprite(loadImage("f4"), 1);
					}
					if (stage == 3 || stage == 1) {
						if (fireSprite == null)
							fireSprite = new Sprite(loadImage("f1"), 1);
						if (hero == null)
							hero = new Sprite(loadImage("f3"), 1);
					}
					if (centerLabel == null) {
						centerLabel = new Sprite(loadImage("f7"), 3);
						centerLabel.frame = 1;

					}
				} catch (@SuppressWarnings("unused") Exception e) {
				}

				activeSprite.frame = 0;
				activeSprite.x = screenWidth / 3;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = screenWidth / 3 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = screenWidth / 3 + 40;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = screenWidth / 3 + 60;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				bonusF.visible = true;
				// The three icons toggle between frames 0 and 1 on every painted frame, so they
				// blink at the frame rate.
				bonusF.frame = (bonusF.frame + 1) % 2;
				bonusF.x = screenWidth / 7;
				bonusF.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				bonusF.paint(canvasGraphics);
				alertSprite.visible = true;
				alertSprite.frame = (alertSprite.frame + 1) % 2;
				alertSprite.x = screenWidth / 7;
				alertSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				alertSprite.paint(canvasGraphics);
				bonusL.visible = true;
				bonusL.frame = (bonusL.frame + 1) % 2;
				bonusL.x = screenWidth / 7;
				bonusL.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				bonusL.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 2 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 2 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 2 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				if (fireSprite != null) {
					fireSprite.x = 4 * screenWidth / 7 - 5;
					fireSprite.y = groundY + 3 * screenHeight / 10 - 40 - 5 + screenHeight / 8;
					fireSprite.paint(canvasGraphics);
				}
				if (hero != null) {
					hero.x = 4 * screenWidth / 7 + 2 - 5;
					hero.y = groundY + 3 * screenHeight / 10 + 32 + 3 - 40 - 5 + screenHeight / 8;
					hero.paint(canvasGraphics);
				}
				if (centerLabel != null) {
					centerLabel.x = 4 * screenWidth / 7 - 5;
					centerLabel.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					centerLabel.paint(canvasGraphics);
				}
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 5;
				activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 35;
				activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 5;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 35;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 5;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 20;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
				activeSprite.frame = 0;
				activeSprite.x = 5 * screenWidth / 7 + 35;
				activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				activeSprite.paint(canvasGraphics);
			}

			// Each digit counts up one step per frame until it reaches its target value.
			if (paintTimer > 50 && paintTimer < 120) {
				// The value rows count up in turn. keyRepeatCount 0 counts row one, 1 counts row
				// two, 2 counts row three, and 3 counts the score. A stage advances only when its
				// three-digit counters all match their targets. The single-digit column is counted
				// alongside but does not hold the advance. Each digit needs at most 9 frames, so
				// the four stages take at most 36 frames and fit within frames 51 to 119.
				if (keyRepeatCount == 0) {
					if (bonusEvents >= 0) {
						if (counterB1 < bonusEventOnes) {
							activeSprite.frame = counterB1;
							activeSprite.x = 2 * screenWidth / 7 + 20;
							activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
							activeSprite.paint(canvasGraphics);
							counterB1++;
						}
					}
					if (counterA1 < bulletTimerHundreds) {
						activeSprite.frame = counterA1;
						activeSprite.x = 5 * screenWidth / 7 + 5;
						activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						counterA1++;
					}
					if (counterA2 < bulletTimerTens) {
						activeSprite.frame = counterA2;
						activeSprite.x = 5 * screenWidth / 7 + 20;
						activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						counterA2++;
					}
					if (counterA3 < bulletTimerOnes) {
						activeSprite.frame = counterA3;
						activeSprite.x = 5 * screenWidth / 7 + 35;
						activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						counterA3++;
					}
					// Cells of rows not yet counting are drawn as zero every frame. They are drawn
					// ahead of the final-value draws further down, so a finished digit is painted
					// after its zero.
					activeSprite.frame = 0;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 40;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 60;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					if (counterA3 == bulletTimerOnes && counterA2 == bulletTimerTens && counterA1 == bulletTimerHundreds)
						keyRepeatCount = 1;
				}
				// Row two starts only on the frame after row one's three bulletTimer digits have
				// all been reached. Its single-digit cell counts alongside but does not gate the
				// advance.
				if (keyRepeatCount == 1) {
					if (countE2 >= 0) {
						if (countE < countE2Ones) {
							activeSprite.frame = countE;
							activeSprite.x = 2 * screenWidth / 7 + 20;
							activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
							activeSprite.paint(canvasGraphics);
							countE++;
						}
					}
					if (counterB2 < bulletCooldownHundreds) {
						activeSprite.frame = counterB2;
						activeSprite.x = 5 * screenWidth / 7 + 5;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						counterB2++;
					}
					if (counterC1 < bulletCooldownTens) {
						activeSprite.frame = counterC1;
						activeSprite.x = 5 * screenWidth / 7 + 20;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						counterC1++;
					}
					if (blinkPhase < bulletCooldownOnes) {
						activeSprite.frame = blinkPhase;
						activeSprite.x = 5 * screenWidth / 7 + 35;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						blinkPhase++;
					}
					activeSprite.frame = 0;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 40;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					activeSprite.frame = 0;
					activeSprite.x = screenWidth / 3 + 60;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
					if (blinkPhase == bulletCooldownOnes && counterC1 == bulletCooldownTens
							&& counterB2 == bulletCooldownHundreds)
						keyRepeatCount = 2;
				}
				if (keyRepeatCount == 2) {
					if (index >= 0) {
						if (indexCount < indexOnes) {
							activeSprite.frame = indexCount;
							activeSprite.x = 2 * screenWidth / 7 + 20;
							activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40
									+ screenHeight / 8;
							activeSprite.paint(canvasGraphics);
							indexCount++;
						}
					}
					if (centerTens < scrollHundreds) {
						activeSprite.frame = scrollHundreds;
						activeSprite.x = 5 * screenWidth / 7 + 5;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						centerTens++;
					}
					if (centerOnes < scrollTens) {
						activeSprite.frame = centerOnes;
						activeSprite.x = 5 * screenWidth / 7 + 20;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						centerOnes++;
					}
					if (centerUnits < scrollOnes) {
						activeSprite.frame = scrollOnes;
						activeSprite.x = 5 * screenWidth / 7 + 35;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						centerUnits++;
					}

					if (centerUnits == scrollOnes && centerOnes == scrollTens && centerTens == scrollHundreds)
						keyRepeatCount = 3;
				}
				System.out.println("jiangcnt" + keyRepeatCount);
				// The score stage also requires frameDelay to be non-negative. While it is
				// negative, the score counters stay where they are and only digits already reached
				// are drawn.
				if (keyRepeatCount == 3&&frameDelay>=0) {
					if (countA < scoreThousands) {
						activeSprite.frame = countA;
						activeSprite.x = screenWidth / 3;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						countA++;
					}
					if (countB < scoreHundreds) {
						activeSprite.frame = countB;
						activeSprite.x = screenWidth / 3 + 20;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						countB++;
					}
					if (bonusCount < scoreTens) {
						activeSprite.frame = bonusCount;
						activeSprite.x = screenWidth / 3 + 40;
						activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						activeSprite.paint(canvasGraphics);
						bonusCount++;
					}
				}

				// Once a counter equals its target digit, that digit is drawn at its final value
				// on every frame. Until then, only the count-up block above draws the running
				// value.
				if (counterB1 == bonusEventOnes) {
					activeSprite.frame = bonusEventOnes;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (countE == countE2Ones) {
					activeSprite.frame = countE2Ones;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (indexCount == indexOnes) {
					activeSprite.frame = indexOnes;
					activeSprite.x = 2 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}

				if (counterA1 == bulletTimerHundreds) {
					activeSprite.frame = bulletTimerHundreds;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (counterA2 == bulletTimerTens) {
					activeSprite.frame = bulletTimerTens;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (counterA3 == bulletTimerOnes) {
					activeSprite.frame = bulletTimerOnes;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (counterB2 == bulletCooldownHundreds) {
					activeSprite.frame = bulletCooldownHundreds;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (counterC1 == bulletCooldownTens) {
					activeSprite.frame = bulletCooldownTens;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (blinkPhase == bulletCooldownOnes) {
					activeSprite.frame = bulletCooldownOnes;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}

				if (centerTens == scrollHundreds) {
					activeSprite.frame = scrollHundreds;
					activeSprite.x = 5 * screenWidth / 7 + 5;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (centerOnes == scrollTens) {
					activeSprite.frame = scrollTens;
					activeSprite.x = 5 * screenWidth / 7 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}

				if (centerUnits == scrollOnes) {
					activeSprite.frame = scrollOnes;
					activeSprite.x = 5 * screenWidth / 7 + 35;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}

				if (countA == scoreThousands) {
					activeSprite.frame = scoreThousands;
					activeSprite.x = screenWidth / 3;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (countB == scoreHundreds) {
					activeSprite.frame = scoreHundreds;
					activeSprite.x = screenWidth / 3 + 20;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				if (bonusCount == scoreTens) {
					activeSprite.frame = scoreTens;
					activeSprite.x = screenWidth / 3 + 40;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}

				// The score's ones digit has no counter and shows its final value from the first
				// frame of the count-up.
				if (scoreOnes >= 0) {
					activeSprite.frame = scoreOnes;
					activeSprite.x = screenWidth / 3 + 60;
					activeSprite.y = groundY + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					activeSprite.paint(canvasGraphics);
				}
				bonusF.visible = true;
				bonusF.frame = (bonusF.frame + 1) % 2;
				bonusF.x = screenWidth / 7;
				bonusF.y = groundY + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				bonusF.paint(canvasGraphics);
				alertSprite.visible = true;
				alertSprite.frame = (alertSprite.frame + 1) % 2;
				alertSprite.x = screenWidth / 7;
				alertSprite.y = groundY + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				alertSprite.paint(canvasGraphics);
				bonusL.visible = true;
				bonusL.frame = (bonusL.frame + 1) % 2;
				bonusL.x = screenWidth / 7;
				bonusL.y = groundY + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				bonusL.paint(canvasGraphics);
				if (fireSprite != null) {
					fireSprite.x = 4 * screenWidth / 7 - 5;
					fireSprite.y = groundY + 3 * screenHeight / 10 - 40 - 5 + screenHeight / 8;
					fireSprite.paint(canvasGraphics);
				}
				if (hero != null) {
					hero.x = 4 * screenWidth / 7 + 2 - 5;
					hero.y = groundY + 3 * screenHeight / 10 + 32 - 2 - 40 - 5 + screenHeight / 8;
					hero.paint(canvasGraphics);
				}
				if (centerLabel != null) {
					centerLabel.x = 4 * screenWidth / 7 - 5;
					centerLabel.y = groundY + 3 * screenHeight / 10 + 64 - 5 - 40
							+ screenHeight / 8;
					centerLabel.paint(canvasGraphics);
				}
			}

			// endState starts at paintTimer 101 and then rises one per frame, so endState =
			// paintTimer - 100. Text shows at 1-99, scores are saved at 96 (paintTimer 196), the
			// rank board shows at 99-120, and the reset happens at 120 (paintTimer 220).
			if (paintTimer > 100) {
				endState++;
			}
			// By the time endState starts, groundY has already been clamped to -1. The 30 px step
			// below therefore only moves the panel if groundY is still positive, and the fill
			// keeps the screen black behind the text.
			if (endState < 100 && endState > 0) {

				if (groundY > 0)
					if (endState < 100 && endState > 0) {
						groundY -= 30;
						if (groundY < 0)
							groundY = -1;
					}

				if (groundY != 0) {
					canvasGraphics.setColor(0x000000);
					canvasGraphics.fillRect(0, groundY, screenWidth, screenHeight + 1);
				}

				canvasGraphics.setColor(0xffffff);
				// Each text line gains characters every two frames and stays whole from its last
				// step until endState 100. Lines start at endState 10, 24, 40, 58 and 76, drawn at
				// fixed coordinates 20 px apart from y 40 to 120, not scaled to the screen size.
				if (endState >= 10 && endState < 12)
					canvasGraphics.drawString("硝", 55, 40, 0);
				if (endState >= 12 && endState < 14)
					canvasGraphics.drawString("硝烟", 55, 40, 0);
				if (endState >= 14 && endState < 16)
					canvasGraphics.drawString("硝烟弥", 55, 40, 0);
				if (endState >= 16 && endState < 18)
					canvasGraphics.drawString("硝烟弥漫", 55, 40, 0);
				if (endState >= 18 && endState < 20)
					canvasGraphics.drawString("硝烟弥漫在", 55, 40, 0);
				if (endState >= 20 && endState < 22)
					canvasGraphics.drawString("硝烟弥漫在空", 55, 40, 0);
				if (endState >= 22 && endState < 100)
					canvasGraphics.drawString("硝烟弥漫在空中，", 55, 40, 0);
				if (endState >= 24 && endState < 26)
					canvasGraphics.drawString("慢", 25, 60, 0);
				if (endState >= 26 && endState < 28)
					canvasGraphics.drawString("慢慢", 25, 60, 0);
				if (endState >= 28 && endState < 30)
					canvasGraphics.drawString("慢慢的", 25, 60, 0);
				if (endState >= 30 && endState < 32)
					canvasGraphics.drawString("慢慢的散", 25, 60, 0);
				if (endState >= 30 && endState < 32)
					canvasGraphics.drawString("慢慢的散去，", 25, 60, 0);
				if (endState >= 32 && endState < 34)
					canvasGraphics.drawString("慢慢的散去，人", 25, 60, 0);
				if (endState >= 34 && endState < 36)
					canvasGraphics.drawString("慢慢的散去，人们", 25, 60, 0);
				if (endState >= 36 && endState < 38)
					canvasGraphics.drawString("慢慢的散去，人们终", 25, 60, 0);
				if (endState >= 38 && endState < 100)
					canvasGraphics.drawString("慢慢的散去，人们终于", 25, 60, 0);

				if (endState >= 40 && endState < 42)
					canvasGraphics.drawString("迎", 25, 80, 0);
				if (endState >= 42 && endState < 44)
					canvasGraphics.drawString("迎来", 25, 80, 0);
				if (endState >= 44 && endState < 46)
					canvasGraphics.drawString("迎来了", 25, 80, 0);
				if (endState >= 46 && endState < 48)
					canvasGraphics.drawString("迎来了胜", 25, 80, 0);
				if (endState >= 48 && endState < 50)
					canvasGraphics.drawString("迎来了胜利，", 25, 80, 0);
				if (endState >= 50 && endState < 52)
					canvasGraphics.drawString("迎来了胜利，和", 25, 80, 0);
				if (endState >= 52 && endState < 54)
					canvasGraphics.drawString("迎来了胜利，和平", 25, 80, 0);
				if (endState >= 54 && endState < 56)
					canvasGraphics.drawString("迎来了胜利，和平时", 25, 80, 0);
				if (endState >= 56 && endState < 100)
					canvasGraphics.drawString("迎来了胜利，和平时光", 25, 80, 0);

				if (endState >= 58 && endState < 60)
					canvasGraphics.drawString("总", 25, 100, 0);
				if (endState >= 60 && endState < 62)
					canvasGraphics.drawString("总是", 25, 100, 0);
				if (endState >= 62 && endState < 64)
					canvasGraphics.drawString("总是那", 25, 100, 0);
				if (endState >= 64 && endState < 66)
					canvasGraphics.drawString("总是那么", 25, 100, 0);
				if (endState >= 66 && endState < 68)
					canvasGraphics.drawString("总是那么美", 25, 100, 0);
				if (endState >= 68 && endState < 70)
					canvasGraphics.drawString("总是那么美好，", 25, 100, 0);
				if (endState >= 70 && endState < 72)
					canvasGraphics.drawString("总是那么美好，人", 25, 100, 0);
				if (endState >= 72 && endState < 74)
					canvasGraphics.drawString("总是那么美好，人们", 25, 100, 0);
				if (endState >= 74 && endState < 100)
					canvasGraphics.drawString("总是那么美好，人们期", 25, 100, 0);

				if (endState >= 76 && endState < 78)
					canvasGraphics.drawString("待", 25, 120, 0);
				if (endState >= 78 && endState < 80)
					canvasGraphics.drawString("待永", 25, 120, 0);
				if (endState >= 80 && endState < 82)
					canvasGraphics.drawString("待永远不", 25, 120, 0);
				if (endState >= 82 && endState < 84)
					canvasGraphics.drawString("待永远不要", 25, 120, 0);
				if (endState >= 84 && endState < 86)
					canvasGraphics.drawString("待永远不要再", 25, 120, 0);
				if (endState >= 86 && endState < 88)
					canvasGraphics.drawString("待永远不要再发", 25, 120, 0);
				if (endState >= 88 && endState < 90)
					canvasGraphics.drawString("待永远不要再发生", 25, 120, 0);
				if (endState >= 90 && endState < 92)
					canvasGraphics.drawString("待永远不要再发生战", 25, 120, 0);
				if (endState >= 92 && endState < 100)
					canvasGraphics.drawString("待永远不要再发生战争。", 25, 120, 0);
			}
			// endState equals 96 on exactly one frame per run, so the top scores are updated once.
			if (endState == 96) {
				updateTopScores();
			}
			if (endState >= 99 && endState <= 120) {
				// firstRun is cleared on the first run and never set again here, so
				// musicPausedFlag is set to 1 only at the end of the first run on this canvas.
				if (firstRun) {
					firstRun = false;
					musicPausedFlag = 1;
				}
				drawRankBoard();
			}

			// At endState 120 the rank board has already been drawn for this frame. The reset then
			// zeroes paintTimer, endState, the tallied source values and several count-up
			// counters, so the next run starts its tally over.
			if (endState > 119) {
				bossTimer = 0;
				dropCount = 0;
				paintTimer = 0;
				endState = 0;
				resetLevel();
				endState = 0;
				active = false;
				direction = 1;
				level = 0;
				subState = 0;
				keyRepeatCount = 0;
				comboCount = 0;
				bonusEvents = 0;
				countE2 = 0;
				index = 0;
				bulletTimer = 0;
				bulletCooldown = 0;
				scrollOffset = 0;
				bonusCount = 0;
				countB = 0;
				countA = 0;
				counterB1 = 0;
				countE = 0;
				indexCount = 0;
			}
		}

	}
}
