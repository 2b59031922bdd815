import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布类，负责绘制精灵和界面元素。
 */
public class GameCanvas extends FullCanvas implements Runnable{
	public static final int MODE_PLAY  = 1;

	//全局画笔
	public Graphics canvasGraphics;

	private static int keyDown;

	//循环线程
	private Thread gameThread;

	private Sprite player;
	private Image ballImage1;
	private Image ballImage2;
	private Image backImage;
	
	private Image bombImage2;
	
	private Image  itemImage;
	
	private Sprite cursorSprite;
	
	private Sprite enemy2Sprite;
	private Sprite alertSprite;
	private Sprite bonusL;
	private Sprite bonusF;

	/** 当前游戏状态 */
	private int gameState;
	private int lives = 3 ;
	private int lives2 = 3;

	private int score = 0;

	private Image explosionImage;

    private int cursorX = 0;
	
	private Sprite activeSprite;
	
	private Sprite bullet;

	private Sprite[] stars;
	
	private Sprite[] bossBullets;
	
	private Sprite[] pairSprites;
	
	private Sprite[] debris;
	
	private Sprite[] anchorSprites;
	
	private Sprite[] rockPool;
	
	private Image itemDrops;
	
	private int bulletCooldown;

	private Sprite[] bulletSprites;
	
	private Sprite[] bombSprites;
	
	private int bulletTimer;
	private Sprite[] ballPool;
    private Sprite[] gunSprites;
	
	private Sprite[] backSprites;
	private Sprite[] blockSprites;
	
	private int scrollOffset;
	private int effectTimer = 0;
	
	private int index = 0;

	private boolean needsRedraw = false;
	
	private int bossHealth = 0;
	
	private int frameCount = 0;
	
	private int bossHits = 0;

	private int comboBonus = 0;
	private int bonusEvents = 0;

	private Image keyImage;
	
	private Sprite[] bombs;
	
	private int bossPhase = 0;

	private int cooldown = 0;

	private boolean paused = false;

	private boolean bonusNActive = false;

	private boolean bonusLActive = false;
    
	private int bonusA;	
	private int bonusB;	
	private int bonusC;
   private int bonusActiveCount;
	private Image backgroundImage;

 	int elapsed;

	private boolean bonusFActive = false;


	/**
	 * Adds one tick to the counter for the current state group, then animates the bombs over
	 * backSprites[wg]; wg must be a valid index into backSprites.
	 */
	private void updateTail(int wg) {
		if((gameState == 4)||(gameState == 5)||(gameState == 9) ){
			bonusA++;
			bulletTimer++;
			bonusActiveCount++;
		}
		
		if((gameState == 1)||(gameState == 2)||(gameState == 3) ||(gameState == 7)||(gameState == 8)){
			bonusB ++;
			bulletCooldown++;
			bonusActiveCount++;
		}
		
		if((gameState == 10)||(gameState == 6)){
			bonusC++;
		    scrollOffset++;
		    bonusActiveCount++;
		}
		// A frame of -1 means the bombs are not shown, and the animation is not advanced.
		if (bombSprites[0].frame != -1) {
			// The first two ticks move the frame forward; after that it counts down and jumps from
			// 0 back to 2, so the cycle repeats over frames 0 to 2.
			if (bombSprites[0].step < 2) {
				bombSprites[0].frame++;
				bombSprites[0].step++;
			} else {
				if (bombSprites[0].frame == 0) {
					bombSprites[0].frame = 2;
				} else {
					bombSprites[0].frame--;
				}
			}
			// Centres the first bomb on backSprites[wg] using the frame widths; for example a back
			// x of 100, back width 20 and bomb width 8 gives 100 + 10 - 4 = 106.
			bombSprites[0].x = backSprites[wg].x + backSprites[wg].frames[backSprites[wg].frame][2]/2 - bombSprites[0].frames[bombSprites[0].frame][2]/2;
			bombSprites[0].y = backSprites[wg].y + backSprites[wg].frames[backSprites[wg].frame][3]/2 - bombSprites[0].frames[bombSprites[0].frame][3]/2;
			bombSprites[0].draw(canvasGraphics);
			
			// The second and third bombs reuse the first bomb's frame size and sit 3 pixels
			// further down-right and up-left, so all three share one centre.
			bombSprites[1].x = backSprites[wg].x + backSprites[wg].frames[backSprites[wg].frame][2]/2 - bombSprites[0].frames[bombSprites[0].frame][2]/2 + 3;
			bombSprites[1].y = backSprites[wg].y + backSprites[wg].frames[backSprites[wg].frame][3]/2 - bombSprites[0].frames[bombSprites[0].frame][3]/2 + 3;
			bombSprites[1].draw(canvasGraphics);
			
			bombSprites[2].x = backSprites[wg].x + backSprites[wg].frames[backSprites[wg].frame][2]/2 - bombSprites[0].frames[bombSprites[0].frame][2]/2 - 3;
			bombSprites[2].y = backSprites[wg].y + backSprites[wg].frames[backSprites[wg].frame][3]/2 - bombSprites[0].frames[bombSprites[0].frame][3]/2 - 3;
			bombSprites[2].draw(canvasGraphics);
		}
		}


	//更新闪光效果
	private void drawSparkleEffect() {
		
        // The three sprites are created on the first call only.
        if (rockPool == null) {
			
			try {

				rockPool = new Sprite[3];
				
				rockPool[0] = new Sprite(bombImage2,5);
				rockPool[1] = new Sprite(bombImage2,5);
				rockPool[2] = new Sprite(bombImage2,5);

			} catch (Exception e) {
				
			}
	
		}

		if (rockPool[0].frame != -1) {

			if (rockPool[0].step < 2) {
				rockPool[0].frame++;
				rockPool[0].step++;
			} else {
				if (rockPool[0].frame == 0) {
					rockPool[0].frame = 2;
				} else {
					rockPool[0].frame--;
				}
			}

			// The three sprites sit at fixed offsets from anchorSprites[0]: (6, 6), (3, 3) and (3,
			// 6).
			rockPool[0].x = anchorSprites[0].x + 6;
			rockPool[0].y = anchorSprites[0].y + 6;
			rockPool[0].draw(canvasGraphics);
			
			rockPool[1].x = anchorSprites[0].x + 3;
			rockPool[1].y = anchorSprites[0].y + 3;
			rockPool[1].draw(canvasGraphics);
			
			rockPool[2].x = anchorSprites[0].x + 3;
			rockPool[2].y = anchorSprites[0].y + 6;
			rockPool[2].draw(canvasGraphics);

		}
    }


   private void handleBonusEat() {
	   		
	   if(bonusF.collidesWith(player)) {
      	
       	 bonusF.visible = false;
       	 bonusFActive = false;
           bonusF.step ++;
           
           bossPhase++;
           bonusEvents ++;
           // The reward only runs when step has just reached 1, and step is then set back to 0.
           if(bonusF.step ==1){
           if(lives2 < 3){
        	   if(lives2 >= 0){
           lives2 ++;   }
        	   
        	   else if ( lives2 == -1){
        		   lives2 = 1;
                   needsRedraw = false;
                   effectTimer = 0;
        	   } 
           } 
           
           else if(lives2 >=3){
        	   lives2 = 3 ;
        	   score += 30 ; }
           
           bonusF.step = 0 ;
           }    

        }
   }

   
   private void advanceStage() {
	   
	   // Each collision whose step is 1 installs the next sprite group, sets every ballPool step
	   // back to 1 and drops the other groups; ballPool must already exist.
	   if(alertSprite.collidesWith(player)) {
	       	 alertSprite.visible = false;
	       	 bonusNActive = false;
	       bossHealth++;
	       frameCount++;
	       if(alertSprite.step ==1){
	    	  
	      if(bossHits == 0){
		
		initParticleSprites();

        for (int i = 0; i < ballPool.length; i++) {

			ballPool[i].step = 1;

        }

		bossBullets = null; // 移除旧的粒子精灵
	    debris = null;
	    alertSprite.step = 0;
		  bossHits = 1;
		
		   }else if(bossHits == 1){
				  
				  initSmallBallSprites();

				  for (int i = 0; i < ballPool.length; i++) {

					  ballPool[i].step = 1;

				  }
				  
				bossBullets = null; // 移除旧的粒子精灵
			    pairSprites = null;

				alertSprite.step = 0;

				 bossHits = 2;
			 
		   }else if(bossHits == 2){
			   
			   initDebrisSprites();
			   
			   for (int i = 0; i < ballPool.length; i++) {

			 	  ballPool[i].step = 1;

			    }
			   
			   debris = null;
			   
			   pairSprites = null;
				
				alertSprite.step = 0;
 
		   }
		   
	       }	   
	    
	   }
   }
 
   private void updateBonusL() {
	   if(bonusL.collidesWith(player)) {
       	 bonusL.visible = false;
       	 bonusLActive = false;
       bonusL.step ++;
       comboBonus ++;
       index++;
         // While bullet is still null, the first pickup loads the weapon sprites; later pickups
         // add a life up to 3, or 50 points at the cap.
         if(bonusL.step ==1 && bullet == null ){
           
         	   loadSprites();
            
        	 	   }
           else if(bonusL.step ==1 && bullet != null ){
               
           if(lives < 3){
        	   lives ++; 
           }
        	   
           else if(lives >=3){
        	   score += 50 ;}

           }
         bonusL.step = 0 ;
         }

   }
   
   
    private void initBallPool() {

		// Created once with 5 hidden sprites; later calls keep the existing pool.
		if (ballPool == null) {

			try {

				ballPool = new Sprite[5];

				for (int i = 0; i < ballPool.length; i++) {

					ballPool[i] = new Sprite(ballImage2, 1);

					ballPool[i].visible = false;
				}

			}

			catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	

   private void initDebrisSprites() {

		try {

			// This fills bossBullets, not debris, with 20 hidden sprites.
			bossBullets = new Sprite[20];
			
			for (int i = 0; i < bossBullets.length; i++) {
				
				bossBullets[i] = new Sprite(ballImage1, 1);
				
				bossBullets[i].visible = false;
			}


		} catch (Exception e) {

			e.printStackTrace();

		}

	}
   
   private void initParticleSprites() {

		try {

			pairSprites = new Sprite[20];
			
			for (int i = 0; i < pairSprites.length; i++) {
				
				pairSprites[i] = new Sprite(ballImage1, 1);
				
				pairSprites[i].visible = false;
			}


		} catch (Exception e) {

			e.printStackTrace();

		}

	}
   
   
   private void initSmallBallSprites() {
         

		  try {

			  // This fills debris with 10 hidden sprites.
			  debris = new Sprite[10];

			  for (int i = 0; i < debris.length; i++) {

				  debris[i] = new Sprite(ballImage2, 1);


				  debris[i].visible = false;
			  }


		  } catch (Exception e) {

			  e.printStackTrace();

		  }

	   
   }
   

    private void loadSprites() {

    	
		// Each image is loaded only when still null, so repeated calls reuse it.
		if (itemDrops == null) {

			itemDrops = loadImage("waigua");

		}
		
		if (itemImage == null) {

			itemImage = loadImage("waiball");

		}
		
		if (keyImage == null) {

			keyImage = loadImage("waik");
		}


		if (bullet == null) {

			try {

				bullet = new Sprite(itemDrops,8);

				// Each frame is x, y, width, height within itemDrops; each x is the previous x
				// plus the previous width, for example 0 + 10 = 10 and 10 + 6 = 16.
				bullet.frames[0][0] = 0;
				bullet.frames[0][1] = 0;
				bullet.frames[0][2] = 10;
				bullet.frames[0][3] = 16;

				bullet.frames[1][0] = 10;
				bullet.frames[1][1] = 0;
				bullet.frames[1][2] = 6;
				bullet.frames[1][3] = 16;

				bullet.frames[2][0] = 16;
				bullet.frames[2][1] = 0;
				bullet.frames[2][2] = 12;
				bullet.frames[2][3] = 16;

				bullet.frames[3][0] = 28;
				bullet.frames[3][1] = 0;
				bullet.frames[3][2] = 8;
				bullet.frames[3][3] = 16;

				bullet.frames[4][0] = 36;
				bullet.frames[4][1] = 0;
				bullet.frames[4][2] = 8;
				bullet.frames[4][3] = 16;

				bullet.frames[5][0] = 44;
				bullet.frames[5][1] = 0;
				bullet.frames[5][2] = 12;
				bullet.frames[5][3] = 16;

				bullet.frames[6][0] = 56;
				bullet.frames[6][1] = 0;
				bullet.frames[6][2] = 6;
				bullet.frames[6][3] = 16;

				bullet.frames[7][0] = 62;
				bullet.frames[7][1] = 0;
				bullet.frames[7][2] = 10;
				bullet.frames[7][3] = 16;
				
				// enemy2Sprite uses the same strip layout as bullet, and is only created in the
				// same pass as bullet.
				enemy2Sprite = new Sprite(itemDrops,8);

				enemy2Sprite.frames[0][0] = 0;
				enemy2Sprite.frames[0][1] = 0;
				enemy2Sprite.frames[0][2] = 10;
				enemy2Sprite.frames[0][3] = 16;

				enemy2Sprite.frames[1][0] = 10;
				enemy2Sprite.frames[1][1] = 0;
				enemy2Sprite.frames[1][2] = 6;
				enemy2Sprite.frames[1][3] = 16;

				enemy2Sprite.frames[2][0] = 16;
				enemy2Sprite.frames[2][1] = 0;
				enemy2Sprite.frames[2][2] = 12;
				enemy2Sprite.frames[2][3] = 16;

				enemy2Sprite.frames[3][0] = 28;
				enemy2Sprite.frames[3][1] = 0;
				enemy2Sprite.frames[3][2] = 8;
				enemy2Sprite.frames[3][3] = 16;

				enemy2Sprite.frames[4][0] = 36;
				enemy2Sprite.frames[4][1] = 0;
				enemy2Sprite.frames[4][2] = 8;
				enemy2Sprite.frames[4][3] = 16;

				enemy2Sprite.frames[5][0] = 44;
				enemy2Sprite.frames[5][1] = 0;
				enemy2Sprite.frames[5][2] = 12;
				enemy2Sprite.frames[5][3] = 16;

				enemy2Sprite.frames[6][0] = 56;
				enemy2Sprite.frames[6][1] = 0;
				enemy2Sprite.frames[6][2] = 6;
				enemy2Sprite.frames[6][3] = 16;

				enemy2Sprite.frames[7][0] = 62;
				enemy2Sprite.frames[7][1] = 0;
				enemy2Sprite.frames[7][2] = 10;
				enemy2Sprite.frames[7][3] = 16;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		try {

			if (gunSprites == null) {

				gunSprites = new Sprite[2];

				gunSprites[0] = new Sprite(keyImage, 2);

				gunSprites[0].frames[0][0] = 0;
				gunSprites[0].frames[0][1] = 0;
				gunSprites[0].frames[0][2] = 14;
				gunSprites[0].frames[0][3] = 22;

				gunSprites[0].frames[1][0] = 14;
				gunSprites[0].frames[1][1] = 0;
				gunSprites[0].frames[1][2] = 24;
				gunSprites[0].frames[1][3] = 22;

				gunSprites[1] = new Sprite(keyImage, 2);

				gunSprites[1].frames[0][0] = 0;
				gunSprites[1].frames[0][1] = 0;
				gunSprites[1].frames[0][2] = 14;
				gunSprites[1].frames[0][3] = 22;

				gunSprites[1].frames[1][0] = 14;
				gunSprites[1].frames[1][1] = 0;
				gunSprites[1].frames[1][2] = 24;
				gunSprites[1].frames[1][3] = 22;
			}
			
			if (bulletSprites == null) {

				bulletSprites = new Sprite[5];

				for (int i = 0; i < bulletSprites.length; i++) {

					bulletSprites[i] = new Sprite(itemImage, 1);

					bulletSprites[i].visible = false;
				}

			}
			
			if (bombs == null) {

				bombs = new Sprite[5];

				for (int i = 0; i < bombs.length; i++) {

					bombs[i] = new Sprite(itemImage, 1);

					bombs[i].visible = false;
				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
    
    private void drawScore() {
        if (activeSprite == null) {
  			try {
  				
  				activeSprite = new Sprite(backImage,10);

  				activeSprite.frames[0][0] = 0;
  				activeSprite.frames[0][1] = 0;
  				activeSprite.frames[0][2] = 10;
  				activeSprite.frames[0][3] = 12;

  				activeSprite.frames[1][0] = 10;
  				activeSprite.frames[1][1] = 0;
  				activeSprite.frames[1][2] = 6;
  				activeSprite.frames[1][3] = 12;

  				activeSprite.frames[2][0] = 16;
  				activeSprite.frames[2][1] = 0;
  				activeSprite.frames[2][2] = 10;
  				activeSprite.frames[2][3] = 12;

  				activeSprite.frames[3][0] = 26;
  				activeSprite.frames[3][1] = 0;
  				activeSprite.frames[3][2] = 10;
  				activeSprite.frames[3][3] = 12;

  				activeSprite.frames[4][0] = 36;
  				activeSprite.frames[4][1] = 0;
  				activeSprite.frames[4][2] = 10;
  				activeSprite.frames[4][3] = 12;

  				activeSprite.frames[5][0] = 48;
  				activeSprite.frames[5][1] = 0;
  				activeSprite.frames[5][2] = 10;
  				activeSprite.frames[5][3] = 12;

  				activeSprite.frames[6][0] = 58;
  				activeSprite.frames[6][1] = 0;
  				activeSprite.frames[6][2] = 10;
  				activeSprite.frames[6][3] = 12;

  				activeSprite.frames[7][0] = 68;
  				activeSprite.frames[7][1] = 0;
  				activeSprite.frames[7][2] = 10;
  				activeSprite.frames[7][3] = 12;

  				activeSprite.frames[8][0] = 78;
  				activeSprite.frames[8][1] = 0;
  				activeSprite.frames[8][2] = 10;
  				activeSprite.frames[8][3] = 12;

  				activeSprite.frames[9][0] = 90;
  				activeSprite.frames[9][1] = 0;
  				activeSprite.frames[9][2] = 10;
  				activeSprite.frames[9][3] = 12;

  			} catch (Exception e) {
  				e.printStackTrace();
  			}

  		}

		
		if (activeSprite != null) {
			
            if (score >= 0) {

				// Only four digits are taken, so a score of 12345 shows as 2345, and 1234 gives
				// digits 1, 2, 3 and 4.
				int d5 = score / 1000 % 10;

				int d4 = score / 100 % 10;

				int d3 = score / 10 % 10;

				int d2 = score % 10;

				// A digit is never negative once score is at least 0, so all four places are drawn
				// and leading zeros show; for example 57 appears as 0057.
				if (d5 >= 0) {

					// The digit value is used as the frame index, so frame n of the strip must be
					// the glyph for n.
					activeSprite.frame = d5;

					// Digits are 12 pixels apart, at x = 3, 15, 27 and 39.
					activeSprite.x = 3;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}
	
				if (d5 > 0&&d4 >= 0) {

					activeSprite.frame = d4;

					activeSprite.x = 15;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}else if(d4 >= 0){
					
					activeSprite.frame = d4;

					activeSprite.x = 15;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}

				
				if (d4 > 0&&d3 >= 0) {

					activeSprite.frame = d3;

					activeSprite.x = 27;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}
				
				else if(d5 > 0&&d4 == 0&&d3 == 0){
					activeSprite.frame = d3;

					activeSprite.x = 27;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}
				
				if (d3 >= 0) {

					activeSprite.frame = d3;

					activeSprite.x = 27;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}
				
				if (d3 > 0&&d2 >= 0) {

					activeSprite.frame = d2;

					activeSprite.x = 39;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}else if(d2 >= 0){
					
					activeSprite.frame = d2;

					activeSprite.x = 39;
					activeSprite.y = 1;

					activeSprite.draw(canvasGraphics);
				}


			}	
		}

    }


    private void logStatus() {
        System.out.println("leiNUM" + lives2 );
       
        System.out.println("leiTime" + effectTimer );
        
        // Waves only advance while lives2 is not the -1 value and a redraw is pending.
        if(lives2 > -1 && needsRedraw){
             updateWave();
        }
        // With lives2 at -1, the effect timer is held at 0.
        if(lives2 == -1){
        	effectTimer = 0;
        }
        
    }

}
