import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the game's timed effects onto graphics. Each method shown advances its
 * animation by one step per call and keeps its progress in counters, so the order and timing of
 * calls set the animation speed.
 */
public class GameCanvas extends FullCanvas implements Runnable{
	private int effectTimer;
	private Sprite[] bullets;
	public static int screenWidth;
	/**
	 * Number of chances left
	 */
	private int lives2 = 3;
	/**
	 * Number of frames elapsed
	 */
	int frameTick = 0;
	private Image pageImage;
	public Graphics graphics;
	public static int screenHeight;
	private Image backgroundImage2;
	public static final int MODE_PLAY = 1;
	private static int counter;
	private boolean needsRedraw = false;
	private Sprite enemy1;
	private Image bulletImage;
	private Sprite bombSprite;
	private Sprite enemy3;
	private Sprite enemy4;
	private Sprite cursorSprite;
	private Sprite bombSprite2;
	private Sprite fallingItem;
	private Sprite introSprite;
	private Image bombImage2;
	private Image bombImage;
	private Sprite[] boss4Sprites;
	private Sprite[] bossSprites;
	private Sprite bigBoss;
	private Sprite bossSprite;
	private Sprite[] anchorSprites;
	private Image fireImage;

	/**
	 * Despite their names, row1Y, row3Y, mapWidth and mapHeight are only ever used here as x
	 * positions. They are the columns for bombSprite, enemy3, enemy1 and enemy4.
	 */
	private int row1Y;
	private int row3Y;
	private int mapWidth;
	private int mapHeight;
	private int mapOffset;
	int comboN;
	private int bonusC;
	private int index = 0;

	/**
	 * Runs one tick of the wave while needsRedraw is set. effectTimer counts ticks from 1 to 27.
	 * At the end of tick 27 every piece of wave state is cleared, so the next wave starts from
	 * scratch.
	 */
	private void updateWave() {
		if (this.needsRedraw) {
			   this.effectTimer += 1;
			   // effectTimer starts at 0 and goes back to 0 only at the end of a wave. So this
			   // decrement happens exactly once per wave.
			   if (this.effectTimer == 1) {
			    lives2--;
			   } 
			   try
			   {
				 // The four sprites are built only when null and are nulled again when the wave
				 // ends. Each wave therefore gets fresh sprites, all cut from bulletImage with the
				 // same six frames. Any exception here is swallowed, and the drawing below is
				 // gated only on enemy1 existing.
				 if (enemy1 == null) {
				   enemy1 = new Sprite(bulletImage, 6);
				   enemy1.frames[0][0] = 0;
				   enemy1.frames[0][1] = 0;
				   enemy1.frames[0][2] = 39;
				   enemy1.frames[0][3] = 9;
				   enemy1.frames[1][0] = 0;
				   enemy1.frames[1][1] = 9;
				   enemy1.frames[1][2] = 39;
				   enemy1.frames[1][3] = 29;
				   enemy1.frames[2][0] = 0;
				   enemy1.frames[2][1] = 38;
				   enemy1.frames[2][2] = 39;
				   enemy1.frames[2][3] = 63;
				   enemy1.frames[3][0] = 49;
				   enemy1.frames[3][1] = 0;
				   enemy1.frames[3][2] = 34;
				   enemy1.frames[3][3] = 220;
				   enemy1.frames[4][0] = 84;
				   enemy1.frames[4][1] = 0;
				   enemy1.frames[4][2] = 34;
				   enemy1.frames[4][3] = 220;
				   enemy1.frames[5][0] = 117;
				   enemy1.frames[5][1] = 0;
				   enemy1.frames[5][2] = 10;
				   enemy1.frames[5][3] = 220;
				 }
				

				

				if (this.bombSprite == null) {
				   this.bombSprite = new Sprite(this.bulletImage, 6);
				   this.bombSprite.frames[0][0] = 0;
				   this.bombSprite.frames[0][1] = 0;
				   this.bombSprite.frames[0][2] = 39;
				   this.bombSprite.frames[0][3] = 9;
				   this.bombSprite.frames[1][0] = 0;
				   this.bombSprite.frames[1][1] = 9;
				   this.bombSprite.frames[1][2] = 39;
				   this.bombSprite.frames[1][3] = 29;
				   this.bombSprite.frames[2][0] = 0;
				   this.bombSprite.frames[2][1] = 38;
				   this.bombSprite.frames[2][2] = 39;
				   this.bombSprite.frames[2][3] = 63;
				   this.bombSprite.frames[3][0] = 49;
				   this.bombSprite.frames[3][1] = 0;
				   this.bombSprite.frames[3][2] = 34;
				   this.bombSprite.frames[3][3] = 220;
				   this.bombSprite.frames[4][0] = 84;
				   this.bombSprite.frames[4][1] = 0;
				   this.bombSprite.frames[4][2] = 34;
				   this.bombSprite.frames[4][3] = 220;
				   this.bombSprite.frames[5][0] = 117;
				   this.bombSprite.frames[5][1] = 0;
				   this.bombSprite.frames[5][2] = 10;
				   this.bombSprite.frames[5][3] = 220;
				 }

				 if (this.enemy3 == null) {
				   this.enemy3 = new Sprite(this.bulletImage, 6);
				   this.enemy3.frames[0][0] = 0;
				   this.enemy3.frames[0][1] = 0;
				   this.enemy3.frames[0][2] = 39;
				   this.enemy3.frames[0][3] = 9;
				   this.enemy3.frames[1][0] = 0;
				   this.enemy3.frames[1][1] = 9;
				   this.enemy3.frames[1][2] = 39;
				   this.enemy3.frames[1][3] = 29;
				   this.enemy3.frames[2][0] = 0;
				   this.enemy3.frames[2][1] = 38;
				   this.enemy3.frames[2][2] = 39;
				   this.enemy3.frames[2][3] = 63;
				   this.enemy3.frames[3][0] = 49;
				   this.enemy3.frames[3][1] = 0;
				   this.enemy3.frames[3][2] = 34;
				   this.enemy3.frames[3][3] = 220;
				   this.enemy3.frames[4][0] = 84;
				   this.enemy3.frames[4][1] = 0;
				   this.enemy3.frames[4][2] = 34;
				   this.enemy3.frames[4][3] = 220;
				   this.enemy3.frames[5][0] = 117;
				   this.enemy3.frames[5][1] = 0;
				   this.enemy3.frames[5][2] = 10;
				   this.enemy3.frames[5][3] = 220;
				 }

				 if (this.enemy4 == null) {
				   this.enemy4 = new Sprite(this.bulletImage, 6);
				   this.enemy4.frames[0][0] = 0;
				   this.enemy4.frames[0][1] = 0;
				   this.enemy4.frames[0][2] = 39;
				   this.enemy4.frames[0][3] = 9;
				   this.enemy4.frames[1][0] = 0;
				   this.enemy4.frames[1][1] = 9;
				   this.enemy4.frames[1][2] = 39;
				   this.enemy4.frames[1][3] = 29;
				   this.enemy4.frames[2][0] = 0;
				   this.enemy4.frames[2][1] = 38;
				   this.enemy4.frames[2][2] = 39;
				   this.enemy4.frames[2][3] = 63;
				   this.enemy4.frames[3][0] = 49;
				   this.enemy4.frames[3][1] = 0;
				   this.enemy4.frames[3][2] = 34;
				   this.enemy4.frames[3][3] = 220;
				   this.enemy4.frames[4][0] = 84;
				   this.enemy4.frames[4][1] = 0;
				   this.enemy4.frames[4][2] = 34;
				   this.enemy4.frames[4][3] = 220;
				   this.enemy4.frames[5][0] = 117;
				   this.enemy4.frames[5][1] = 0;
				   this.enemy4.frames[5][2] = 10;
				   this.enemy4.frames[5][3] = 220;
				 }

			   }
			   catch (Exception e) {
			   }
			   if (this.enemy1 != null) {
			   // The layout is chosen on tick 2, before any drawing in the same call. The first
			   // painted frame therefore already uses the new columns.
			   if (this.effectTimer == 2) {
			   // pick one of six column layouts at random
			   int i = Math.abs(new Random().nextInt()) % 6;
				if (i == 0) {
				   this.row1Y = 30;
				   this.row3Y = 65;
				   this.mapWidth = 110;
				   this.mapHeight = 150;
				 }
				 if (i == 1) {
				   this.row1Y = 0;
				   this.row3Y = 40;
				   this.mapWidth = 80;
				   this.mapHeight = 120;
				}
				if (i == 2) {
				  this.row1Y = 0;
				  this.row3Y = 50;
				  this.mapWidth = 90;
				  this.mapHeight = 130;
				}
				if (i == 3) {
				  this.row1Y = 10;
				  this.row3Y = 50;
				  this.mapWidth = 90;
				  this.mapHeight = 140;
				}
				if (i == 4) {
				  this.row1Y = 140;
				  this.row3Y = 50;
				  this.mapWidth = 10;
				  this.mapHeight = 90;
				}
				if (i == 5) {
				  this.row1Y = 80;
				  this.row3Y = 40;
				  this.mapWidth = 0;
				  this.mapHeight = 120;
				}
				}
				// Schedule for enemy1: frame 0 on tick 2, frame 1 on ticks 3-5, frame 2 on ticks
				// 6-8. After that it alternates frames 3 and 4 (ticks 9-16) and ends with frame 5
				// on ticks 17-18.
				if ((this.effectTimer < 3) && (this.effectTimer > 1)) {
				   this.enemy1.frame = 0;
				   this.enemy1.x = this.mapWidth;
				   // The ground frames (0-2) take their y from screenHeight minus frame index 3.
				   // This keeps their lower edge on the bottom of the screen as they grow from 9
				   // to 29 to 63.
				   this.enemy1.y = (this.screenHeight - this.enemy1.frames[0][3]);
				   this.enemy1.paint(this.graphics);
				 }
				if ((this.effectTimer >= 3) && (this.effectTimer < 6)) {
				   this.enemy1.frame = 1;
				   this.enemy1.x = this.mapWidth;
				   this.enemy1.y = (this.screenHeight - this.enemy1.frames[1][3]);
				   this.enemy1.paint(this.graphics);
				}
				if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
				   this.enemy1.frame = 2;
				   this.enemy1.x = this.mapWidth;
				   this.enemy1.y = (this.screenHeight - this.enemy1.frames[2][3]);
				   this.enemy1.paint(this.graphics);
				}
				if ((this.effectTimer >= 9) && (this.effectTimer < 11)) {
				   this.enemy1.frame = 3;
				   // The tall frames are centred on the 39-wide ground frame. Worked numbers: 39/2
				   // - 34/2 = 19 - 17, so x = mapWidth + 2.
				   this.enemy1.x = (this.mapWidth + this.enemy1.frames[1][2] / 2 - this.enemy1.frames[4][2] / 2);
				   this.enemy1.y = 0;
				   this.enemy1.paint(this.graphics);
				}
				if ((this.effectTimer >= 11) && (this.effectTimer < 13)) {
				  this.enemy1.frame = 4;
				  this.enemy1.x = (mapWidth + enemy1.frames[1][2] / 2 - this.enemy1.frames[4][2] / 2);
				   this.enemy1.y = 0;
				   this.enemy1.paint(this.graphics);
				}
				if ((this.effectTimer >= 13) && (this.effectTimer < 15)) {
				  this.enemy1.frame = 3;
				  this.enemy1.x = (this.mapWidth + this.enemy1.frames[1][2] / 2 - this.enemy1.frames[4][2] / 2);
				  this.enemy1.y = 0;
				  this.enemy1.paint(this.graphics);
			    }
				if ((this.effectTimer >= 15) && (this.effectTimer < 17)) {
				  this.enemy1.frame = 4;
				  this.enemy1.x = (this.mapWidth + this.enemy1.frames[1][2] / 2 - this.enemy1.frames[4][2] / 2);
				  this.enemy1.y = 0;
				  this.enemy1.paint(this.graphics);
				  }
			    if ((this.effectTimer >= 17) && (this.effectTimer < 19)) {
					  this.enemy1.frame = 5;
					  // Frame 5 is only 10 wide, so the offset is 39/2 - 10/2 = 19 - 5 = 14, and x
					  // = mapWidth + 14.
					  this.enemy1.x = (this.mapWidth + this.enemy1.frames[1][2] / 2 - this.enemy1.frames[5][2] / 2);
					  this.enemy1.y = 0;
					  this.enemy1.paint(this.graphics);

					}
				// The strict > 3 means bombSprite first appears on tick 4. Its schedule runs two
				// ticks behind enemy1 and ends with frame 5 on ticks 20-21.
				if ((this.effectTimer > 3) && (this.effectTimer < 6)) {
					  this.bombSprite.frame = 0;
					  this.bombSprite.x = this.row1Y;
					  this.bombSprite.y = (this.screenHeight - this.bombSprite.frames[0][3]);
					  this.bombSprite.paint(this.graphics);
				}
				if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
					  this.bombSprite.frame = 1;
					  this.bombSprite.x = this.row1Y;
					  this.bombSprite.y = (this.screenHeight - this.bombSprite.frames[1][3]);
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 9) && (this.effectTimer < 12)) {
					  this.bombSprite.frame = 2;
					  this.bombSprite.x = this.row1Y;
					  this.bombSprite.y = (this.screenHeight - this.bombSprite.frames[2][3]);
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 12) && (this.effectTimer < 14)) {
					  this.bombSprite.frame = 3;
					  this.bombSprite.x = (this.row1Y + this.bombSprite.frames[1][2] / 2 - this.bombSprite.frames[4][2] / 2);
					  this.bombSprite.y = 0;
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 14) && (this.effectTimer < 16)) {
					  this.bombSprite.frame = 4;
					  this.bombSprite.x = (this.row1Y + this.bombSprite.frames[1][2] / 2 - this.bombSprite.frames[4][2] / 2);
					  this.bombSprite.y = 0;
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 16) && (this.effectTimer < 18)) {
					  this.bombSprite.frame = 3;
					  this.bombSprite.x = (this.row1Y + this.bombSprite.frames[1][2] / 2 - this.bombSprite.frames[4][2] / 2);
					  this.bombSprite.y = 0;
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
					  this.bombSprite.frame = 4;
					  this.bombSprite.x = (this.row1Y + this.bombSprite.frames[1][2] / 2 - this.bombSprite.frames[4][2] / 2);
					  this.bombSprite.y = 0;
					  this.bombSprite.paint(this.graphics);
					}
				if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
					  this.bombSprite.frame = 5;
					  this.bombSprite.x = (this.row1Y + this.bombSprite.frames[1][2] / 2 - this.bombSprite.frames[5][2] / 2);
					  this.bombSprite.y = 0;
					  this.bombSprite.paint(this.graphics);
					}
				// enemy3 starts on tick 10, also through a strict >. It is the last column to
				// finish: frame 5 on ticks 26-27, which is why the wave lasts until tick 27.
				if ((this.effectTimer > 9) && (this.effectTimer < 12)) {
					  this.enemy3.frame = 0;
					  this.enemy3.x = this.row3Y;
					  this.enemy3.y = (this.screenHeight - this.enemy3.frames[0][3]);
					  this.enemy3.paint(this.graphics);
					}
			    if ((this.effectTimer >= 12) && (this.effectTimer < 15)) {
						  this.enemy3.frame = 1;
						  this.enemy3.x = this.row3Y;
						  this.enemy3.y = (this.screenHeight - this.enemy3.frames[1][3]);
						  this.enemy3.paint(this.graphics);
						}
			    if ((this.effectTimer >= 15) && (this.effectTimer < 18)) {
					  this.enemy3.frame = 2;
					  this.enemy3.x = this.row3Y;
					  this.enemy3.y = (this.screenHeight - this.enemy3.frames[2][3]);
					  this.enemy3.paint(this.graphics);
					}
			    if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
					  this.enemy3.frame = 3;
					  this.enemy3.x = (this.row3Y + this.enemy3.frames[1][2] / 2 - this.enemy3.frames[4][2] / 2);
					  this.enemy3.y = 0;
					  this.enemy3.paint(this.graphics);
					}
			    if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
					  this.enemy3.frame = 4;
					  this.enemy3.x = (this.row3Y + this.enemy3.frames[1][2] / 2 - this.enemy3.frames[4][2] / 2);
					  this.enemy3.y = 0;
					  this.enemy3.paint(this.graphics);
					}
			    if ((this.effectTimer >= 22) && (this.effectTimer < 24)) {
					  this.enemy3.frame = 3;
					  this.enemy3.x = (this.row3Y + this.enemy3.frames[1][2] / 2 - this.enemy3.frames[4][2] / 2);
					  this.enemy3.y = 0;
					  this.enemy3.paint(this.graphics);
			    		}
			    if ((this.effectTimer >= 24) && (this.effectTimer < 26)) {
					  this.enemy3.frame = 4;
					  this.enemy3.x = (this.row3Y + this.enemy3.frames[1][2] / 2 - this.enemy3.frames[4][2] / 2);
					  this.enemy3.y = 0;
					  this.enemy3.paint(this.graphics);
						}
			    if ((this.effectTimer >= 26) && (this.effectTimer < 28)) {
					  this.enemy3.frame = 5;
					  this.enemy3.x = (this.row3Y + this.enemy3.frames[1][2] / 2 - this.enemy3.frames[5][2] / 2);
					  this.enemy3.y = 0;
					  this.enemy3.paint(this.graphics);

					}
			    // enemy4 follows exactly the same tick schedule as bombSprite, ticks 4-21, only at
			    // the mapHeight column.
			    if ((this.effectTimer > 3) && (this.effectTimer < 6)) {
			    	this.enemy4.frame = 0;
				  	this.enemy4.x = this.mapHeight;
				  	this.enemy4.y = (this.screenHeight - this.enemy4.frames[0][3]);
				  	this.enemy4.paint(this.graphics);

				}
			    if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
			    	this.enemy4.frame = 1;
				  	this.enemy4.x = this.mapHeight;
				  	this.enemy4.y = (this.screenHeight - this.enemy4.frames[1][3]);
				  	this.enemy4.paint(this.graphics);
				}
				if ((this.effectTimer >= 9) && (this.effectTimer < 12)) {
					  this.enemy4.frame = 2;
					  this.enemy4.x = this.mapHeight;
					  this.enemy4.y = (this.screenHeight - this.enemy4.frames[2][3]);
					  this.enemy4.paint(this.graphics);
					}
				if ((this.effectTimer >= 12) && (this.effectTimer < 14)) {
					 this.enemy4.frame = 3;
					 this.enemy4.x = (mapHeight + enemy4.frames[1][2] / 2 - this.enemy4.frames[4][2] / 2);
					 this.enemy4.y = 0;
					 this.enemy4.paint(this.graphics);
					}
			    if ((this.effectTimer >= 14) && (this.effectTimer < 16)) {
						 this.enemy4.frame = 4;
						 this.enemy4.x = (this.mapHeight + this.enemy4.frames[1][2] / 2 - this.enemy4.frames[4][2] / 2);
						 this.enemy4.y = 0;
						 this.enemy4.paint(this.graphics);

						}
			    if ((this.effectTimer >= 16) && (this.effectTimer < 18)) {
						 this.enemy4.frame = 3;
						 this.enemy4.x = (this.mapHeight + this.enemy4.frames[1][2] / 2 - this.enemy4.frames[4][2] / 2);
						 this.enemy4.y = 0;
						 this.enemy4.paint(this.graphics);

						}
			    if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
						 this.enemy4.frame = 4;
						 this.enemy4.x = (this.mapHeight + this.enemy4.frames[1][2] / 2 - this.enemy4.frames[4][2] / 2);
						 this.enemy4.y = 0;
						 this.enemy4.paint(this.graphics);
						}
				if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
						 this.enemy4.frame = 5;
						 this.enemy4.x = (this.mapHeight + this.enemy4.frames[1][2] / 2 - this.enemy4.frames[5][2] / 2);
						 this.enemy4.y = 0;
						 this.enemy4.paint(this.graphics);

						}
			   // Collision tests run on every tick of the wave, including ticks when a sprite is
			   // not painted. Such a sprite is tested at the position it was last given. A bullet
			   // only becomes inactive; it is never removed from the array.
			   if (this.bullets != null) {
			    for (int i = 0; i < this.bullets.length; i++) {
				    if ((this.enemy1.collidesWith(this.bullets[i])) && (this.bullets[i].active)) {
				      this.bullets[i].active = false;
				     }
				    if ((this.bombSprite.collidesWith(this.bullets[i])) && (this.bullets[i].active)) {
				      this.bullets[i].active = false;
				     }
				    if ((this.enemy3.collidesWith(this.bullets[i])) && (this.bullets[i].active)) {
				      this.bullets[i].active = false;
				     }
				    if ((this.enemy4.collidesWith(this.bullets[i])) && (this.bullets[i].active)) {
				      this.bullets[i].active = false;
				     }
			      }
			     }
			    // This loop and the bigBoss loop below both walk anchorSprites. When bossSprite
			    // and bigBoss are both set, this loop runs first. Anything it deactivates is then
			    // skipped below and never gets hit = 1.
			    if ((this.bossSprite != null) && (this.anchorSprites != null)) {
				    for (int i = 0; i < this.anchorSprites.length; i++) {
				      if ((this.anchorSprites[i].active) && (this.enemy1.collidesWith(this.anchorSprites[i]))) {
				        this.anchorSprites[i].active = false;
				       }
				      if ((this.anchorSprites[i].active) && (this.bombSprite.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				      if ((this.anchorSprites[i].active) && (this.enemy3.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				      if ((this.anchorSprites[i].active) && (this.enemy4.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				     }
				    }
			     if ((this.boss4Sprites != null) && (this.bossSprites != null)) {
			    for (int i = 0; i < this.bossSprites.length; i++) {
				    if ((this.bossSprites[i].active) && (this.enemy1.collidesWith(this.bossSprites[i]))) {
				      System.out.println("LEI01.collidesWith(Boss4ball[i])");
				    this.bossSprites[i].active = false;
				     }
				    if ((this.bossSprites[i].active) && (this.bombSprite.collidesWith(this.bossSprites[i]))) {
					        this.bossSprites[i].active = false;
					       }
				    if ((this.bossSprites[i].active) && (this.enemy3.collidesWith(this.bossSprites[i]))) {
					        this.bossSprites[i].active = false;
					       }
				    if ((this.bossSprites[i].active) && (this.enemy4.collidesWith(this.bossSprites[i]))) {
					        this.bossSprites[i].active = false;
					       }
				     }
				    }
			   // Only in this branch is a struck anchor marked with hit = 1 before it is
			   // deactivated.
			   if ((this.bigBoss != null) && (this.anchorSprites != null)) {
			    for (int i = 0; i < this.anchorSprites.length; i++) {
				    if ((this.anchorSprites[i].active) && (this.enemy1.collidesWith(this.anchorSprites[i]))) {
				     this.anchorSprites[i].hit = 1;
				     this.anchorSprites[i].active = false;
				     }
				    if ((this.anchorSprites[i].active) && (this.bombSprite.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].hit = 1;
					     this.anchorSprites[i].active = false;
					     }
				    if ((this.anchorSprites[i].active) && (this.enemy3.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].hit = 1;
					     this.anchorSprites[i].active = false;
					     }
				    if ((this.anchorSprites[i].active) && (this.enemy4.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].hit = 1;
					     this.anchorSprites[i].active = false;
					     }
				     }
				    }
			      }
			    // The reset comes after all drawing, so tick 27 still paints enemy3's last frame.
			    // needsRedraw is cleared here, which stops updateWave until something sets it
			    // again.
			    if (this.effectTimer > 26) {
			       this.needsRedraw = false;
			    this.effectTimer = 0;
			    this.enemy1 = null;
			    this.bombSprite = null;
			    this.enemy3 = null;
			    this.enemy4 = null;
			     }
			   }
	}
		
	/**
	 * Draws the ship at the right edge, and its flame and blast, in step with mapOffset. mapOffset
	 * is only updated by drawLeftShip, so this method shows whatever phase that method last
	 * computed.
	 */
	private void drawShots() {
		try {
		    if (this.introSprite == null) {
		      this.introSprite = new Sprite(this.pageImage, 1);
		      // The start position is scaled by screen width, not by image size. For example,
		      // screenWidth 176 gives y = -3*176/4 = -132.
		      this.introSprite.y = (-3 * screenWidth / 4);
		    }
		  }
		catch (Exception e)
		  {
		  }
		  if (this.introSprite != null) {
		    // The x position leaves half the image past the right edge, minus 3 more pixels. For a
		    // 40-wide image on a 176-wide screen, x = 176 - 20 - 3 = 153.
		    this.introSprite.x = (screenWidth - this.introSprite.frames[0][2] / 2  - 3);
		   this.introSprite.mode = 3;
		    this.introSprite.advance();
		    this.introSprite.paint(this.graphics);
		   // Once it has passed below screenHeight it is marked inactive. That stops the flame
		   // drawing below, but this sprite itself is still advanced and painted on every call.
		   if (this.introSprite.y > screenHeight) {
		      this.introSprite.active = false;
		    }
		  }
		  if ((cursorSprite != null) && (introSprite.active) && (introSprite != null)) {
		    // The right-hand flame uses frames 9-11 during phases 8-15 of the 26-step cycle. Each
		    // frame lasts two steps. The flame is placed to the left of the ship by subtracting
		    // the flame's own width.
		    if ((this.mapOffset >= 8) && (this.mapOffset < 10)) {
		      this.cursorSprite.frame = 9;
		      this.cursorSprite.y = (this.introSprite.y + this.introSprite.frames[this.introSprite.frame][3] / 2 - 3);
		      this.cursorSprite.x = (this.introSprite.x - this.cursorSprite.frames[this.cursorSprite.frame][2]);
		     this.cursorSprite.paint(this.graphics);
		    }
		    if ((this.mapOffset >= 10) && (this.mapOffset < 12)) {
		     this.cursorSprite.frame = 10;
		     this.cursorSprite.y = (this.introSprite.y + this.introSprite.frames[this.introSprite.frame][3] / 2 - 4);
		      this.cursorSprite.x = (this.introSprite.x - this.cursorSprite.frames[this.cursorSprite.frame][2] + 1);
		      this.cursorSprite.paint(this.graphics);
		    }
		    if ((this.mapOffset >= 12) && (this.mapOffset < 14)) {
		      this.cursorSprite.frame = 11;
		      this.cursorSprite.y = (this.introSprite.y + this.introSprite.frames[this.introSprite.frame][3] / 2 - 5);
		      this.cursorSprite.x = (this.introSprite.x - this.cursorSprite.frames[this.cursorSprite.frame][2] + 1);
		      this.cursorSprite.paint(this.graphics);
		    }
		    // During phases 14-15 the x position uses the width of cursorSprite's current frame,
		    // which is whichever frame was last assigned to it.
		    if ((this.mapOffset >= 14) && (this.mapOffset < 16)) {
		      this.bombSprite2.y = (this.introSprite.y + this.introSprite.frames[this.introSprite.frame][3] / 2 - 5);
		      this.bombSprite2.x = (this.introSprite.x - this.cursorSprite.frames[this.cursorSprite.frame][2] - 4);
		      this.bombSprite2.frame = 3;
		      this.bombSprite2.paint(this.graphics);
		    }
		    drawBonus();
		  }
		}

	/**
	 * Draws the ship at the left edge and advances the shared 26-step cycle. frameTick is
	 * incremented only here, so if this method is not called, the cycle drawShots relies on stands
	 * still.
	 */
	private void drawLeftShip() {
		try {
		    if (this.fallingItem == null) {
		      this.fallingItem = new Sprite(this.pageImage, 1);
		      // The image starts fully above the screen: y is minus its width, using frame index
		      // 2.
		      this.fallingItem.y = (-this.fallingItem.frames[0][2]);
		    }
		    if (this.cursorSprite == null) {
		      this.cursorSprite = new Sprite(this.fireImage, 12);
		      this.cursorSprite.frames[0][0] = 0;
		      this.cursorSprite.frames[0][1] = 0;
		      this.cursorSprite.frames[0][2] = 7;
		      this.cursorSprite.frames[0][3] = 14;
		      this.cursorSprite.frames[1][0] = 7;
		      this.cursorSprite.frames[1][1] = 0;
		      this.cursorSprite.frames[1][2] = 9;
		      this.cursorSprite.frames[1][3] = 23;
		      this.cursorSprite.frames[2][0] = 16;
		      this.cursorSprite.frames[2][1] = 0;
		      this.cursorSprite.frames[2][2] = 12;
		      this.cursorSprite.frames[2][3] = 33;
		      this.cursorSprite.frames[3][0] = 33;
		      this.cursorSprite.frames[3][1] = 19;
		      this.cursorSprite.frames[3][2] = 7;
		      this.cursorSprite.frames[3][3] = 14;
		      this.cursorSprite.frames[4][0] = 40;
		      this.cursorSprite.frames[4][1] = 10;
		      this.cursorSprite.frames[4][2] = 9;
		      this.cursorSprite.frames[4][3] = 23;
		      this.cursorSprite.frames[5][0] = 49;
		      this.cursorSprite.frames[5][1] = 0;
		      this.cursorSprite.frames[5][2] = 12;
		      this.cursorSprite.frames[5][3] = 33;
		      this.cursorSprite.frames[6][0] = 73;
		      this.cursorSprite.frames[6][1] = 0;
		      this.cursorSprite.frames[6][2] = 14;
		      this.cursorSprite.frames[6][3] = 7;
		      this.cursorSprite.frames[7][0] = 73;
		      this.cursorSprite.frames[7][1] = 7;
		      this.cursorSprite.frames[7][2] = 23;
		      this.cursorSprite.frames[7][3] = 9;
		      this.cursorSprite.frames[8][0] = 73;
		      this.cursorSprite.frames[8][1] = 16;
		      this.cursorSprite.frames[8][2] = 33;
		      this.cursorSprite.frames[8][3] = 12;
		      this.cursorSprite.frames[9][0] = 125;
		      this.cursorSprite.frames[9][1] = 0;
		      this.cursorSprite.frames[9][2] = 14;
		      this.cursorSprite.frames[9][3] = 7;
		      this.cursorSprite.frames[10][0] = 116;
		      this.cursorSprite.frames[10][1] = 7;
		      this.cursorSprite.frames[10][2] = 24;
		      this.cursorSprite.frames[10][3] = 9;
		      this.cursorSprite.frames[11][0] = 106;
		      this.cursorSprite.frames[11][1] = 16;
		      this.cursorSprite.frames[11][2] = 33;
		      this.cursorSprite.frames[11][3] = 12;

		      // bombSprite2 is built in the same block as cursorSprite. Both flame paths assume it
		      // exists whenever cursorSprite does.
		      this.bombSprite2 = new Sprite(this.bombImage, 4);
		      this.bombSprite2.frames[0][0] = 0;
		      this.bombSprite2.frames[0][1] = 0;
		      this.bombSprite2.frames[0][2] = 12;
		      this.bombSprite2.frames[0][3] = 14;
		      this.bombSprite2.frames[1][0] = 13;
		      this.bombSprite2.frames[1][1] = 0;
		      this.bombSprite2.frames[1][2] = 12;
		      this.bombSprite2.frames[1][3] = 14;
		      this.bombSprite2.frames[2][0] = 27;
		      this.bombSprite2.frames[2][1] = 0;
		      this.bombSprite2.frames[2][2] = 14;
		      this.bombSprite2.frames[2][3] = 12;

		      this.bombSprite2.frames[3][0] = 41;
		      this.bombSprite2.frames[3][1] = 1;
		      this.bombSprite2.frames[3][2] = 14;
		      this.bombSprite2.frames[3][3] = 14;
		    }
		  }
		  catch (Exception e)
		  {
		  }
		  if (this.fallingItem != null) {
		    // This mirrors drawShots: half the image hangs off the left edge, plus 3 pixels.
		    this.fallingItem.x = (-this.fallingItem.frames[0][2] / 2 + 3);
		    this.fallingItem.mode = 3;
		    this.fallingItem.advance();
		    this.fallingItem.paint(this.graphics);
		   if (this.fallingItem.y > screenHeight) {
		      this.fallingItem.active = false;
		    }
		  }
		  // mapOffset always lies in 0..25. Phases 8-15 belong to the right ship and 18-25 to the
		  // left ship, so the two flames never show on the same step.
		  this.mapOffset = (this.frameTick++ % 26);
		  if (this.cursorSprite != null)
		  {
		    if ((this.mapOffset >= 18) && (this.mapOffset < 20)) {
		      this.cursorSprite.frame = 6;
		      // The offsets -3, -4 and -5 roughly centre flame frames that are 7, 9 and 12 tall on
		      // the ship's vertical middle. The flame starts one pixel inside the ship's right
		      // edge.
		      this.cursorSprite.y = (this.fallingItem.y + this.fallingItem.frames[this.fallingItem.frame][3] / 2 - 3);
		      this.cursorSprite.x = (this.fallingItem.x + this.fallingItem.frames[this.fallingItem.frame][2] - 1);
		      this.cursorSprite.paint(this.graphics);
		    }
		    if ((this.mapOffset >= 20) && (this.mapOffset < 22)) {
		      this.cursorSprite.frame = 7;
		      this.cursorSprite.y = (this.fallingItem.y + this.fallingItem.frames[this.fallingItem.frame][3] / 2 - 4);
		      this.cursorSprite.x = (this.fallingItem.x + this.fallingItem.frames[this.fallingItem.frame][2] - 1);
		      this.cursorSprite.paint(this.graphics);
		    }
		    if ((this.mapOffset >= 22) && (this.mapOffset < 24)) {
		      this.cursorSprite.frame = 8;
		      this.cursorSprite.y = (this.fallingItem.y + this.fallingItem.frames[this.fallingItem.frame][3] / 2 - 5);
		      this.cursorSprite.x = (this.fallingItem.x + this.fallingItem.frames[this.fallingItem.frame][2] - 1);
		      this.cursorSprite.paint(this.graphics);
		    }
		    if ((this.mapOffset >= 24) && (this.mapOffset < 26)) {
		      this.bombSprite2.frame = 2;
		      this.bombSprite2.y = (this.fallingItem.y + this.fallingItem.frames[this.fallingItem.frame][3] / 2 - 5);
		      // The blast is placed past the longest left-hand flame: the ship's right edge, plus
		      // that flame's width of 33, plus 5.
		      this.bombSprite2.x = (fallingItem.x + this.fallingItem.frames[this.fallingItem.frame][2] + cursorSprite.frames[8][2] + 5);

		     this.bombSprite2.paint(this.graphics);
		    }
		    drawBonus();
		  }
	}
}
