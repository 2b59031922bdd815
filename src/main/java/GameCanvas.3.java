import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int menuIndex2;
	private Image backgroundImage2;
	private Image fireImage;
	private Image arrowImage;
	private boolean isRunning;
	private boolean firstRun = true;
	private byte direction;
	private int level;
	private boolean gameOver;
	private boolean isSubMenuOpen;
	private boolean continuePrompt;
	public Graphics graphics;
	private Image backBuffer;
	private int frameCount;
	private Sprite[] sprites;
	private Image bulletImage2;
	private Sprite cursorSprite;
	private Sprite fallingItem;
	private Sprite introSprite;
	private int stage = 1;
	private Sprite player;
	private Image bombImage2;
	private Image flyerImageA;
	private Image flyerImageB;
	private Image bottomImage;
	private Sprite bonusF;
	private Sprite alertSprite;
	private Sprite bonusL;
	private boolean gameOverFlag;
	public static final int MODE_PLAY = 1;
	private boolean allowSpawn;
	private boolean bonusActive;
	private boolean bonusNActive;
	private boolean bonusLActive;
	private boolean paused;
	int frameTick;
	private Sprite hero;
	private Sprite centerLabel;
	private Sprite[] blockSprites;
	private Sprite bullet;
	private Sprite enemy2Sprite;
	private Image lifeImage;
	private int lives = 3;
	private Sprite[] bossBullets;
	private Sprite[] bossSprites;
	private Image cloudImage;
	private Sprite[] bonusGroup;
	private Sprite[] stageBullets;
	private Image backImage;
	private boolean active;
	private boolean debugMode;
	private int bonusCount;
	private int countA;
	private int bonusCounter;
	private int endState;
	private int angle;
	private int flyerBHits;
	private int flyerAHits;
	private int flyerCHits;
	private int spawnTimer;
	int cameraY;
	private int spawnX;
	private int bonusB;
	private int elapsed;
	private int countE2;
	private int keyRepeatCount;
	private int groundY = 208;
	private int timerR;
	private int counterB2;
	private int blinkPhase;
	private int sequence;
	private int centerOnes;
	private static int counter2;

	// Main menu: the selected entry is drawn in yellow with the life icon beside it.
	private void drawMainMenu(Graphics g) {
		this.graphics.setFont(smallFont);
		// The icon is loaded on the first menu draw and reused after that.
		if (this.lifeImage == null) {
			this.lifeImage = this.loadImage("life");
		}

		this.graphics.setColor(0, 0, 0);
		// Only indexes 0 to 4 have a case; any other value draws no entries at all.
		switch (this.menuIndex2) {
		case 0:
			this.graphics.setColor(255, 206, 51);
			// Every entry's x is centred on the width of one shared string, so all rows share a
			// left edge. The icon sits 15 px left of the selected row and 5 px below its text y.
			// Rows are 20 px apart, from screenHeight/2 - 40 to screenHeight/2 + 40.
			this.graphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 - 40 + 5, 0);
			this.graphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.graphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.graphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.graphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 1:
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.graphics.setColor(255, 206, 51);
			this.graphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 - 20 + 5, 0);
			this.graphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.graphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.graphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 2:
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.graphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.graphics.setColor(255, 206, 51);
			this.graphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 5, 0);
			this.graphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.graphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 3:
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.graphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.graphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.graphics.setColor(255, 206, 51);
			this.graphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 20 + 5, 0);
			this.graphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 4:
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.graphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u58f0\u97f3\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.graphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.graphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6218\u7ee9\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.graphics.setColor(255, 206, 51);
			this.graphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 40 + 5, 0);
			this.graphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		default:
			break;
		}

	}

	private void renderFrame(Graphics g) {
		// Bookkeeping runs first, then the play update, then the overlays. The overlays are drawn
		// last, so they land on top of the play field.
		this.advanceFrame();
		if (!this.gameOver) {
			this.frameCount++;
		}

		// While either game-over flag is set, nothing moves: the whole play update is skipped, not
		// just the drawing.
		if (!this.gameOver && !this.gameOverFlag) {
			this.updateMotion();
			this.updateTimers();
			// Stages 1 and 2 and stages 3 and 4 each run their own falling background group. Any
			// other stage value gets neither.
			if (this.stage == 1 || this.stage == 2) {
				this.drawStarSprites();
			}

			if (this.stage == 3 || this.stage == 4) {
				this.drawBonusSprites();
			}

			this.updatePositions();
			this.updateChasers();
			this.runPhase();
			this.logStatus();
			this.updateEnemies();
			// While allowSpawn is true, these four calls are skipped, including the checks that
			// release off-screen items.
			if (!allowSpawn) {
				this.drawLeftShip();
				this.removeOffscreenItem();
				this.drawShots();
				this.checkTargetOffscreen();
			}

			this.drawAnimatedBubbles();
			this.updateBullets();
			this.updateBoss();
			this.clampPlayer();
			this.updateItems();
			this.updateCounters();
			this.drawScore();
			this.updateInvincibility();
			this.updateFlyers();
			this.updateLevel();
			this.updateEffects();
			this.updateFoes();
			this.spawnPattern();
			this.positionFoes();
			this.updateBosses();
			this.updateGame();
		}

		if (this.active) {
			this.paintCredits();
		}

		if (this.debugMode) {
			this.drawDialog();
		}

		if (!this.gameOver) {
			this.drawIntro();
		}

		// Reaching 4 ends the game with endState 1. The check sits before the endState tests, so
		// the continue dialog appears in this same frame.
		if (this.keyRepeatCount == 4) {
			this.endState = 1;
			this.gameOver = true;
		}

		// endState 1 shows the continue dialog and endState 2 shows the menu. Any other endState
		// with gameOver set draws neither.
		if (this.gameOver && this.endState == 1) {
			this.continuePrompt = true;
			this.drawDialog();
		}

		if (this.gameOver && this.endState == 2) {
			this.drawMenu();
		}

		if (this.isSubMenuOpen) {
			this.drawControls();
		}

	}

	private void removeOffscreenItem() {
		// The item is only released when it is fully below the screen and not inUse. drawLeftShip
		// then runs a second time this frame, now with fallingItem null.
		if (this.fallingItem != null && this.fallingItem.y > screenHeight
				&& !this.fallingItem.inUse) {
			this.fallingItem = null;
			this.drawLeftShip();
		}

	}

	// Two sprites beside the player cycle through 8 frames, two ticks per frame.
	private void drawAnimatedBubbles() {
		if (this.bullet != null) {
			// frameTick only advances while bullet exists. The frame is angle / 2; for example,
			// frameTick 13 gives angle 13 and frame 6. enemy2Sprite must be non-null whenever
			// bullet is.
			this.angle = this.frameTick++ % 16;
			if (this.angle < 2) {
				this.bullet.frame = 0;
				this.enemy2Sprite.frame = 0;
			}

			if (this.angle < 4 && this.angle >= 2) {
				this.bullet.frame = 1;
				this.enemy2Sprite.frame = 1;
			}

			if (this.angle < 6 && this.angle >= 4) {
				this.bullet.frame = 2;
				this.enemy2Sprite.frame = 2;
			}

			if (this.angle < 8 && this.angle >= 6) {
				this.bullet.frame = 3;
				this.enemy2Sprite.frame = 3;
			}

			if (this.angle < 10 && this.angle >= 8) {
				this.bullet.frame = 4;
				this.enemy2Sprite.frame = 4;
			}

			if (this.angle < 12 && this.angle >= 10) {
				this.bullet.frame = 5;
				this.enemy2Sprite.frame = 5;
			}

			if (this.angle < 14 && this.angle >= 12) {
				this.bullet.frame = 6;
				this.enemy2Sprite.frame = 6;
			}

			if (this.angle < 16 && this.angle >= 14) {
				this.bullet.frame = 7;
				this.enemy2Sprite.frame = 7;
			}

			// Index 2 of a frame is its width, as the edge tests below treat it. The left sprite
			// is centred 8 px left of player.x. The right one is centred 8 px right of the
			// player's right edge. Both sit 15 px below player.y.
			this.bullet.x = this.player.x - this.bullet.frames[this.bullet.frame][2] / 2 - 14 + 6;
			this.bullet.y = this.player.y + 6 + 9;
			this.bullet.draw(this.graphics);
			this.enemy2Sprite.x = this.player.x + 14 - this.enemy2Sprite.frames[this.enemy2Sprite.frame][2] / 2
					+ this.player.frames[0][2] - 6;
			this.enemy2Sprite.y = this.player.y + 6 + 9;
			this.enemy2Sprite.draw(this.graphics);
		}

	}

	private void checkTargetOffscreen() {
		if (this.introSprite == null) {
			System.out.println("DI1==null");
		}

		// This uses the same release rule as removeOffscreenItem, followed by a second drawShots
		// call with introSprite null.
		if (this.introSprite != null && this.introSprite.y > screenHeight
				&& !this.introSprite.inUse) {
			this.introSprite = null;
			this.drawShots();
		}

	}

	private void drawBonusSprites() {
		// The three sprites start 100 px apart above the screen. If construction throws, the group
		// may be left partly built.
		if (this.bonusGroup == null) {
			try {
				this.bonusGroup = new Sprite[3];
				this.bonusGroup[0] = new Sprite(this.cloudImage, 1);
				this.bonusGroup[0].x = -20;
				this.bonusGroup[0].y = -100;
				this.bonusGroup[1] = new Sprite(this.cloudImage, 1);
				this.bonusGroup[1].x = 60;
				this.bonusGroup[1].y = -200;
				this.bonusGroup[2] = new Sprite(this.cloudImage, 1);
				this.bonusGroup[2].x = -60;
				this.bonusGroup[2].y = -300;
			} catch (Exception e) {
				;
			}
		}

		// dy is reassigned every frame, so a change made elsewhere lasts only until this line.
		if (this.bonusGroup != null) {
			this.bonusGroup[0].dy = 5;
			this.bonusGroup[0].move();
			this.bonusGroup[0].draw(this.graphics);
			this.bonusGroup[1].dy = 5;
			this.bonusGroup[1].move();
			this.bonusGroup[1].draw(this.graphics);
			this.bonusGroup[2].dy = 5;
			this.bonusGroup[2].move();
			this.bonusGroup[2].draw(this.graphics);
			// The group is dropped once its highest sprite has passed the bottom, and it is
			// rebuilt on the next frame, so the pattern repeats. If move adds dy once per call and
			// screenHeight is 208, that takes 102 frames: -300 + 5 * 102 = 210.
			if (this.bonusGroup[2].y > screenHeight) {
				this.bonusGroup = null;
			}
		}

	}

	private void drawStarSprites() {
		// This builds the same three-sprite pattern as drawBonusSprites, kept in a separate array
		// for stages 1 and 2.
		if (this.stageBullets == null) {
			try {
				this.stageBullets = new Sprite[3];
				this.stageBullets[0] = new Sprite(this.cloudImage, 1);
				this.stageBullets[0].x = -20;
				this.stageBullets[0].y = -100;
				this.stageBullets[1] = new Sprite(this.cloudImage, 1);
				this.stageBullets[1].x = 60;
				this.stageBullets[1].y = -200;
				this.stageBullets[2] = new Sprite(this.cloudImage, 1);
				this.stageBullets[2].x = -60;
				this.stageBullets[2].y = -300;
			} catch (Exception e) {
				;
			}
		}

		if (this.stageBullets != null) {
			this.stageBullets[0].dy = 5;
			this.stageBullets[0].move();
			this.stageBullets[0].draw(this.graphics);
			this.stageBullets[1].dy = 5;
			this.stageBullets[1].move();
			this.stageBullets[1].draw(this.graphics);
			this.stageBullets[2].dy = 5;
			this.stageBullets[2].move();
			this.stageBullets[2].draw(this.graphics);
			if (this.stageBullets[2].y > screenHeight) {
				this.stageBullets = null;
			}
		}

	}

	// Each flyer bounces off the screen edges until it has hit the bottom three times, then leaves upwards.
	private void updateFlyers() {
		if (this.bonusActive) {
			if (this.bonusF == null) {
				try {
					this.bonusF = new Sprite(this.flyerImageA, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Alternates between frames 0 and 1 every tick.
			bonusF.frame = (bonusF.frame + 1) % 2;
			// The starting fall speed only applies until the first bottom bounce. Flyer A falls at
			// 2 px and the other two at 4 px.
			if (this.flyerAHits == 0) {
				bonusF.dy = 2;
			}

			if (this.flyerAHits < 3) {
				// The edge tests run in order, and a later match overrides an earlier one in the
				// same tick. Only the bottom test counts a hit.
				if (bonusF.y + bonusF.frames[0][3] >= screenHeight) {
					bonusF.dx = -3;
					bonusF.dy = -4;
					++this.flyerAHits;
				}

				if (bonusF.x < 0) {
					bonusF.dx = 3;
					bonusF.dy = -4;
				}

				if (bonusF.y <= 0) {
					bonusF.dx = 3;
					bonusF.dy = 4;
				}

				if (bonusF.x + bonusF.frames[0][2] >= screenWidth) {
					bonusF.dx = -3;
					bonusF.dy = 4;
				}
			}

			// After the third bottom hit, the flyer keeps its last dx and rises at 4 px per tick
			// until it leaves the screen.
			if (this.flyerAHits >= 3) {
				bonusF.dy = -4;
			}

			// The flyer is deactivated once fully past the top or either side. Its hit count
			// resets so the next activation bounces three times again. It still moves and draws
			// for the rest of this tick.
			if (bonusF.y < -bonusF.frames[0][3] || bonusF.x > screenWidth + bonusF.frames[0][2]
					|| bonusF.x < -bonusF.frames[0][2]) {
				this.bonusActive = false;
				this.flyerAHits = 0;
			}

			// The pickup check runs before move, so it sees the position from before this tick's
			// step.
			this.handleBonusEat();
			bonusF.move();
			bonusF.draw(this.graphics);
		}

		if (this.bonusNActive) {
			if (this.alertSprite == null) {
				try {
					this.alertSprite = new Sprite(this.flyerImageB, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			alertSprite.frame = (alertSprite.frame + 1) % 2;
			if (this.flyerBHits == 0) {
				alertSprite.dy = 4;
			}

			if (this.flyerBHits < 3) {
				if (alertSprite.y + alertSprite.frames[0][3] >= screenHeight) {
					alertSprite.dx = -3;
					alertSprite.dy = -4;
					++this.flyerBHits;
				}

				if (alertSprite.x < 0) {
					alertSprite.dx = 3;
					alertSprite.dy = -4;
				}

				if (alertSprite.y <= 0) {
					alertSprite.dx = 3;
					alertSprite.dy = 4;
				}

				if (alertSprite.x + alertSprite.frames[0][2] >= screenWidth) {
					alertSprite.dx = -3;
					alertSprite.dy = 4;
				}
			}

			if (this.flyerBHits >= 3) {
				alertSprite.dy = -4;
			}

			if (alertSprite.y < -alertSprite.frames[0][3]
					|| alertSprite.x > screenWidth + alertSprite.frames[0][2]
					|| alertSprite.x < -alertSprite.frames[0][2]) {
				this.bonusNActive = false;
				this.flyerBHits = 0;
			}

			this.updateAlerts();
			alertSprite.move();
			alertSprite.draw(this.graphics);
		}

		if (this.bonusLActive) {
			if (this.bonusL == null) {
				try {
					this.bonusL = new Sprite(this.bottomImage, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			bonusL.frame = (bonusL.frame + 1) % 2;
			if (this.flyerCHits == 0) {
				bonusL.dy = 4;
			}

			if (this.flyerCHits < 3) {
				if (bonusL.y + bonusL.frames[0][3] >= screenHeight) {
					bonusL.dx = -3;
					bonusL.dy = -4;
					++this.flyerCHits;
				}

				if (bonusL.x < 0) {
					bonusL.dx = 3;
					bonusL.dy = -4;
				}

				if (bonusL.y <= 0) {
					bonusL.dx = 3;
					bonusL.dy = 4;
				}

				if (bonusL.x + bonusL.frames[0][2] >= screenWidth) {
					bonusL.dx = -3;
					bonusL.dy = 4;
				}
			}

			if (this.flyerCHits >= 3) {
				bonusL.dy = -4;
			}

			if (bonusL.y < -bonusL.frames[0][3] || bonusL.x > screenWidth + bonusL.frames[0][2]
					|| bonusL.x < -bonusL.frames[0][2]) {
				this.bonusLActive = false;
				this.flyerCHits = 0;
			}

			this.handleBonusLEat();
			bonusL.move();
			bonusL.draw(this.graphics);
		}

	}
}
