import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas. This part drives boss entry, movement and drawing for each stage.
 */
public class GameCanvas extends FullCanvas implements Runnable{
		public static int screenWidth;
		public static int screenHeight;
		private Image mainImage;
		public Graphics canvasGraphics;
        private Sprite[] sprites;
        private int stage = 1;
        
		private byte direction;
		public static final int MODE_PLAY = 1;
		private boolean paused = false;
		
		private int[] damageTable;
	    private int enemyFrame;
		private Image boss4Image;//BOSS
		private Sprite[] boss4Sprites;
		private Image boss3Image;
		private Image boss3xImage;
		private Sprite bigBoss;
		private Sprite[] boss3Sprites;
		private Image bossImage;
		private Sprite bossSprite;
		
		private boolean debugMode = false;

		private int formation;
		private int index = 0;

	    private int hitCount = 0;
	    private int bossTimer = 0;

	    
	    
	    /**
	     * Runs once per call, presumably each frame. Only the block for the current stage runs.
	     * Images and sprites are created on first use and kept on later calls.
	     */
	    private void updateBosses() {
	    	// stage is 1-based, so it must lie in 1..damageTable.length. The entry holds the
	    	// enemyFrame value at which the boss phase begins.
	    	if(enemyFrame == this.damageTable[this.stage-1])
			{
				// Nothing in this method clears paused. bossTimer grows only on calls where
				// enemyFrame equals the entry.
				this.paused = true;
				this.bossTimer++;
			}
			// bossTimer > 50 means the entry must have matched on 51 calls before any boss is
			// drawn.
			if (this.paused && this.stage == 4 && bossTimer > 50) {
				if (boss4Image == null)
					boss4Image = loadImage("boss4");
				// If construction throws, the exception is swallowed and the array is left with
				// null slots. The null check below skips the boss in that case.
				if (boss4Sprites == null) {
					try {
						boss4Sprites = new Sprite[4];
						boss4Sprites[0] = new Sprite(boss4Image, 3);
						boss4Sprites[0].frameIndex=0;
						// Starts fully off the left edge, one damages[0][2] to the left of x = 0,
						// moving right at 5 per call.
						boss4Sprites[0].x=-(boss4Sprites[0].damages[0][2]);
						boss4Sprites[0].y=(boss4Sprites[0].damages[0][3]);
						boss4Sprites[0].speedX=5;
						
	                } catch (Exception ex) {

	                }
				}
				if(boss4Sprites[0] != null)
				{
					// Counts a pass when the next x lands within ±2 of screenWidth/2 -
					// damages[0][2]. The window holds 5 values and the step is 5, so each
					// horizontal pass counts exactly once. Example: screenWidth 176, damages[0][2]
					// 40 gives a window of 46..50.
					if ((boss4Sprites[0].x+boss4Sprites[0].speedX) >=(screenWidth/2-boss4Sprites[0].damages[0][2]-2)&&
	                		(boss4Sprites[0].x+boss4Sprites[0].speedX)<=(screenWidth/2-boss4Sprites[0].damages[0][2]+2)){
	                	hitCount++;
	                }
					// Turns back when the next x would reach screenWidth - damages[0][2], so the
					// right edge stays on screen.
					if ((boss4Sprites[0].x+boss4Sprites[0].speedX) >=(screenWidth-boss4Sprites[0].damages[0][2])) {
	                		boss4Sprites[0].frameIndex=2;
	                		boss4Sprites[0].speedX=-5;   
	                		boss4Sprites[0].speedY=0;   
	                }
					// The hitCount != 0 guard stops an immediate bounce at the start, where x
					// begins negative and hitCount is 0.
					if (boss4Sprites[0].x<=0&& hitCount !=0) {
	                		boss4Sprites[0].frameIndex=0;
	                		boss4Sprites[0].speedX=5;
	                		boss4Sprites[0].speedY=0;
	                }
					// After 5 counted passes, once the boss is within ±10 of centred
					// (screenWidth/2 - damages[0][2]/2), it stops sideways, climbs at 5 per call
					// and the count restarts. Example: 176 and 40 give 58..78.
					if ((boss4Sprites[0].x+boss4Sprites[0].speedX) >=(screenWidth/2-boss4Sprites[0].damages[0][2]/2-10)&&
	                		(boss4Sprites[0].x+boss4Sprites[0].speedX)<=(screenWidth/2-boss4Sprites[0].damages[0][2]/2+10)&&hitCount >=5){
	                	    hitCount=0;
	                		boss4Sprites[0].frameIndex=1;
	                		boss4Sprites[0].speedX=0;
	                		boss4Sprites[0].speedY=-5;
	                		
	                }
					
					// One draw per call picks the re-entry side. Both checks below use it, so at
					// most one of them fires.
					int MobHunter2l =Math.abs(new Random().nextInt())%2;
					
					//左边A
					if ((boss4Sprites[0].y + boss4Sprites[0].speedY) <= (0-boss4Sprites[0].damages[0][3]) && MobHunter2l==0) {
		                boss4Sprites[0].frameIndex=0;
		                boss4Sprites[0].x=-(boss4Sprites[0].damages[0][2]);
		                boss4Sprites[0].y=(boss4Sprites[0].damages[0][3]);
		                boss4Sprites[0].speedX=5;
		                boss4Sprites[0].speedY=0;
		            }
					//右边A
					if ((boss4Sprites[0].y + boss4Sprites[0].speedY) <= (0-boss4Sprites[0].damages[0][3]) && MobHunter2l==1) {
						// The count restarts so passes are counted fresh from the right-side
						// entry.
						hitCount=0;
		                boss4Sprites[0].frameIndex=1;
		                boss4Sprites[0].x=screenWidth;
		                boss4Sprites[0].y=(boss4Sprites[0].damages[0][3]);
		                boss4Sprites[0].speedX=-5;
		                boss4Sprites[0].speedY=0;
		            }
					
				    boss4Sprites[0].update();
		            boss4Sprites[0].draw(canvasGraphics);
				}
				
			}
			if (this.paused && this.stage == 3 && bossTimer > 50) {
				if (boss3Image == null)
					boss3Image = loadImage("boss3");
				if(boss3xImage == null)
					boss3xImage = loadImage("boss3x");
				// Five minions in a V, centred at screenWidth/2 - w/2 with x offsets -2w, -w, 0,
				// +w, +2w, where w is damages[0][2]. The staggered start y values let the middle
				// one arrive first. Example: screenWidth 176, w 20 gives x 38, 58, 78, 98, 118.
				if (boss3Sprites == null) {
					try {
						boss3Sprites = new Sprite[5];
						boss3Sprites[0] = new Sprite(boss3xImage, 1);
						boss3Sprites[0].x =(screenWidth/2-boss3Sprites[0].damages[0][2]/2-2*boss3Sprites[0].damages[0][2]);
						boss3Sprites[0].y = -90;
						boss3Sprites[0].speedY =5;
						boss3Sprites[0].state =0;
						boss3Sprites[1] = new Sprite(boss3xImage, 1);
						boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
						boss3Sprites[1].y = -60;
						boss3Sprites[1].speedY =5;
						boss3Sprites[1].state =0;
						boss3Sprites[2] = new Sprite(boss3xImage, 1);
						boss3Sprites[2].x =(screenWidth/2-boss3Sprites[2].damages[0][2]/2);
						boss3Sprites[2].y = -30;
						boss3Sprites[2].speedY =5;
						boss3Sprites[2].state =0;
						boss3Sprites[3] = new Sprite(boss3xImage, 1);
						boss3Sprites[3].x =(screenWidth/2-boss3Sprites[3].damages[0][2]/2+boss3Sprites[3].damages[0][2]);
						boss3Sprites[3].y = -60;
						boss3Sprites[3].speedY =5;
						boss3Sprites[3].state =0;
						boss3Sprites[4] = new Sprite(boss3xImage, 1);
						boss3Sprites[4].x =(screenWidth/2-boss3Sprites[4].damages[0][2]/2+2*boss3Sprites[4].damages[0][2]);
						boss3Sprites[4].y = -90;
						boss3Sprites[4].speedY =5;
						boss3Sprites[4].state =0;
	                } catch (Exception ex) {

	                }
				}
				if(bigBoss == null)
				{
					try
	                {
						// Centring uses the width of boss3Sprites[2], not its own, so the minion
						// block above must run first.
						bigBoss = new Sprite(boss3Image, 1);
						bigBoss.x =(screenWidth)/2-boss3Sprites[2].damages[0][2]/2;
						bigBoss.y = -120;
						bigBoss.speedY =5;
	                }
					catch (Exception ex){}
				}
				if (this.formation == 0) 
				{
					if (boss3Sprites[0] != null) {
						// Each minion falls at 5 until the next y would reach 40. It then stops
						// one step short of 40.
						if ((boss3Sprites[0].y + boss3Sprites[0].speedY) >= 40) {
							boss3Sprites[0].speedY =0;
						}
						
						boss3Sprites[0].update();
						boss3Sprites[0].draw(canvasGraphics);
					}
					if (boss3Sprites[1] != null) {
						if ((boss3Sprites[1].y + boss3Sprites[1].speedY) >= 40) {
							boss3Sprites[1].speedY =0;
						}
						
						boss3Sprites[1].update();
						boss3Sprites[1].draw(canvasGraphics);
					}
					if (boss3Sprites[2] != null) {
						if ((boss3Sprites[2].y + boss3Sprites[2].speedY) >= 40) {
							boss3Sprites[2].speedY =0;
						}
						
						boss3Sprites[2].update();
						boss3Sprites[2].draw(canvasGraphics);
					}
					if (boss3Sprites[3] != null) {
						if ((boss3Sprites[3].y + boss3Sprites[3].speedY) >= 40) {
							boss3Sprites[3].speedY =0;
						}
						
						boss3Sprites[3].update();
						boss3Sprites[3].draw(canvasGraphics);
					}
					if (boss3Sprites[4] != null) {
						if ((boss3Sprites[4].y + boss3Sprites[4].speedY) >= 40) {
							boss3Sprites[4].speedY =0;
						}
						
						boss3Sprites[4].update();
						boss3Sprites[4].draw(canvasGraphics);
					}
					if (bigBoss != null) {
						// Stops falling once the next y would reach 55 minus half its height, then
						// starts drifting right at 3.
						if ((bigBoss.y + bigBoss.speedY) >= 55-bigBoss.damages[0][3]/2) {
							bigBoss.speedY =0;
							bigBoss.speedX=3;
						}
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					// Bounces between the left edge of the minion row, (screenWidth - 5w)/2, and
					// screenWidth - w. Example: 176 and w 20 give 38..156.
					if (bigBoss.x > (screenWidth-boss3Sprites[4].damages[0][2]))
					{
						bigBoss.speedX = -5;
					}
					if (bigBoss.x < (screenWidth -5*boss3Sprites[4].damages[0][2])/2)
					{
						bigBoss.speedX = 5;
					}

				}
				if (this.formation == 1) 
				{
					
				
				 {
					// In formation 1 the flags of minions 0 and 1 are cleared on every call, and
					// those of 3 and 4 after the block at the state check.
					boss3Sprites[0].visible = false;
				}
					if (false != false) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-2*boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;	
							boss3Sprites[1].draw(canvasGraphics);
						}
						
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].damages[0][2]-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth-2*boss3Sprites[4].damages[0][2]))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
				 
				 
				 {
					boss3Sprites[1].visible = false;
				}	
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].damages[0][2]-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].damages[0][2]))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					// When the middle minion's state is 1, the other four are redrawn in one row
					// at y 40, from screenWidth/2 - 2w in steps of w. bigBoss then bounces between
					// screenWidth/2 - 2w and screenWidth/2 + 2w minus its own width.
					if (boss3Sprites[2].state == 1) {
						
						
						 {
							if(boss3Sprites[0] != null)
							{
								boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].damages[0][2]);
								boss3Sprites[0].y = 40;
								boss3Sprites[0].visible = true;	
								boss3Sprites[0].draw(canvasGraphics);
							}
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].damages[0][2]-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].damages[0][2]))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					
					
							boss3Sprites[3].visible = false;
					
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].damages[0][2]-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].damages[0][2]))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					
					 {
						boss3Sprites[4].visible = false;
					}
					
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2+boss3Sprites[3].damages[0][2]);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].damages[0][2]-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].damages[0][2]))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					
					
				}
				  
				}
				// In formation 2, whenever a listed pair of minions has state 1, the remaining
				// three are laid out in a centred row at y 40. The row x values are screenWidth/2
				// - w/2 - w, then + w and + 2w. Example: 176 and w 20 give 58, 78, 98.
				if (this.formation == 2) {
					if (boss3Sprites[0].state == 1 && boss3Sprites[1].state == 1) {
						
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						// bigBoss bounces between screenWidth/2 - 3w/2 and screenWidth/2 + 3w/2
						// minus its own width, so it spans the three-minion row.
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					// These pair checks are independent. If several pairs hold, each matching
					// block redraws the row and calls bigBoss.update() again in the same call.
					if (boss3Sprites[0].state == 1 && boss3Sprites[2].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[0].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[0].state == 1 && boss3Sprites[4].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[1].state == 1 && boss3Sprites[2].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].visible = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[1].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].visible = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[2].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2-boss3Sprites[1].damages[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].visible = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].visible = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].damages[0][2]/2+boss3Sprites[1].damages[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].visible = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].damages[0][2]+boss3Sprites[4].damages[0][2]/2-bigBoss.damages[0][2]))
						{
							bigBoss.speedX = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].damages[0][2]/2))
						{
							bigBoss.speedX = 5;
						}
						bigBoss.visible = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
				}
			}
			if (this.paused && this.stage == 1 && bossTimer > 50) {
				// bossImage and bossSprite are shared with stage 2. They are only loaded here when
				// null, so whichever stage first sets them keeps them.
				if (bossImage == null)
					bossImage = loadImage("boss1");
				if (bossSprite == null) {
					try {
		                bossSprite = new Sprite(bossImage,2);
	                } catch (Exception ex) {

	                }
				}
				Random z = new Random();
	            int roundup = (Math.abs(z.nextInt()) % 3) - 1;// 得到-1~1之间的某个数字
	            // Vertical bounce: moves down at 1 once at or above y -23 and up at 1 once the
	            // next y reaches a third of the screen height. Each bounce picks a new random
	            // sideways drift.
	            if (bossSprite.y <= (-23)) {
	                bossSprite.speedY = 1;
	                bossSprite.speedX=roundup;
	            }
	            if ((bossSprite.y + bossSprite.speedY) >= screenHeight/3) {
	                bossSprite.speedY = -1;
	                bossSprite.speedX=roundup;
	            }
	            // A random drift of 0 at a vertical bounce would not stall the boss, since speedY
	            // is ±1 there. This check covers the case where a sideways bounce has set speedY
	            // to 0 as well.
	            if(bossSprite.speedY==0&&bossSprite.speedX==0){
	            	bossSprite.speedX =1;
	            }
	            // The boss may overhang 20 pixels on either side. The width is read for the frame
	            // currently shown, before the frame toggles below.
	            if ((bossSprite.x + bossSprite.damages[bossSprite.frameIndex][2]-20) >=screenWidth) {
	            	bossSprite.speedX =-1;
	            	bossSprite.speedY=roundup ;
	            }
	            if (bossSprite.x <=-20) {
	            	bossSprite.speedX =1;
	            	bossSprite.speedY=roundup ;
	            }
	            // Alternates between frames 0 and 1 of the two-frame sprite on every call.
	            bossSprite.frameIndex = (bossSprite.frameIndex + 1) % 2;
	            bossSprite.update();
	            bossSprite.draw(canvasGraphics);
			}
			if (this.paused && this.stage == 2 && bossTimer > 50) {
				if (bossImage == null)
					bossImage = loadImage("boss2");
				if (bossSprite == null) {
					try {
		                // Single-frame sprite, so frameIndex is not toggled in this block.
		                bossSprite = new Sprite(bossImage,1);
	                } catch (Exception ex) {

	                }
				}
				Random z = new Random();
	            int roundup = (Math.abs(z.nextInt()) % 3) - 1;// 得到-1~1之间的某个数字
	            if (bossSprite.y <= (-23)) {
	                bossSprite.speedY = 1;
	                bossSprite.speedX=roundup;
	            }
	            if ((bossSprite.y + bossSprite.speedY) >= screenHeight/3) {
	                bossSprite.speedY = -1;
	                bossSprite.speedX=roundup;
	            }

	            if(bossSprite.speedY==0&&bossSprite.speedX==0){
	            	bossSprite.speedX =1;
	            }
	            if ((bossSprite.x + bossSprite.damages[bossSprite.frameIndex][2]-20) >=screenWidth) {
	            	bossSprite.speedX =-1;
	            	bossSprite.speedY=roundup ;
	            	
	            }
	             if (bossSprite.x <=-20) {
	            	bossSprite.speedX =1;
	            	bossSprite.speedY=roundup ;
	            }
	            bossSprite.update();
	            bossSprite.draw(canvasGraphics);
	            bossSprite.draw(canvasGraphics);
			}
			if (debugMode)
				System.out.println("passguan" + stage);
			
			}

    
}
