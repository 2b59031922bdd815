import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas. The update and collision methods draw straight into the shared
 * graphics field.
 */
public class GameCanvas extends FullCanvas implements Runnable 
{
	public static int screenWidth;
	public static int screenHeight;
	private  Image backgroundImage2;
	private  Image ballSheet;
	public Graphics graphics;
	private  Sprite[] sprites;
	private  Image overlayImage;
	private  Sprite cursorSprite;
	private  Sprite player;
	private  boolean gameOverFlag = false;
	public static final int MODE_PLAY = 1;
	private  int lives2 = 3;
	private  Sprite[] ballPool;
	private  Sprite[] backSprites;
	private  Sprite[] bullets;
	private  Sprite bullet;
	private  Sprite[] bulletSprites;
	private  Sprite[] bombs;
	private  Sprite[] gunSprites;
	private  Sprite enemy2Sprite;
	private  Image ballImage;
	private  Image bannerImage2;
	private  int lives = 3;
	private  Image mineImage;
	private  Sprite[] shots;
	private  Sprite[] pairSprites;
	private  Sprite[] debris;
	private  Sprite[] boss4Sprites;
	private  Sprite[] boss4Balls;
	private  Sprite bigBoss;
	private  Sprite[] boss3Sprites;
	private  Sprite[] anchorSprites;
	private boolean bossDefeated = false;
	private int centerShown = 0;
	private int effectTimer = 0;
	private int spawnTimer;
	int cameraX;
	private int bonusA;
	private int bonusC;
	private int countE2 = 0;
	private int index = 0;
	private int bossHits = 0;
	private int centerTens = 0;

	private void updateBossAttack() {

	    // Nothing runs until the big boss exists, and nothing runs after it is defeated.
	    if (bigBoss == null||bossDefeated) return;

	    
	    if (boss3Sprites != null) {
	        if (boss4Sprites == null) {
	            try {
	                Random rand = new Random();
	                // The index is in 0..4, so boss3Sprites must hold at least five sprites.
	                int spawnBossIndex = Math.abs(rand.nextInt()) % 5;
	                boss4Sprites = new Sprite[9];
	                for (int i = 0; i < boss4Sprites.length; i++) {
	                    boss4Sprites[i] = new Sprite(ballImage, 6);
	                    boss4Sprites[i].active = false;
	                    // Balls start at the horizontal middle of the chosen sprite; frames[0][2]
	                    // and frames[0][3] are used as width and height throughout. A 20-wide
	                    // sprite at x 50 gives x 60.
	                    boss4Sprites[i].posX = boss3Sprites[spawnBossIndex].posX + boss3Sprites[spawnBossIndex].frames[0][2] / 2;
	                    boss4Sprites[i].posY = boss3Sprites[spawnBossIndex].posY;
	                    boss4Sprites[i].removed = 0;
	                }
	            } catch (Exception e) {}
	        }
	        
	        
	        if (boss4Sprites != null) {

	            // each ball is released once the previous one has dropped below the boss sprite
	            if (boss3Sprites[spawnTimer].active) {
	                // Only balls 0 to 5 are ever driven, even though nine are built. Balls 0 to 2
	                // get spawnY -1 and balls 3 to 5 get spawnY 1.
	                boss4Sprites[0].active = true;

	                if (boss4Sprites[0].active && boss4Sprites[0].removed == 0) {
	                    boss4Sprites[0].spawnY = -1;
	                    boss4Sprites[0].moveMode = 4;
	                    boss4Sprites[0].update();
	                    boss4Sprites[0].draw(graphics);
	                }
	                if (boss4Sprites[0].posY > boss3Sprites[spawnTimer].posY + boss3Sprites[spawnTimer].frames[0][3] && boss4Sprites[0].active) {
	                    boss4Sprites[1].active = true;
	                }

	                if (boss4Sprites[1].active && boss4Sprites[1].removed == 0) {
	                    boss4Sprites[1].spawnY = -1;
	                    boss4Sprites[1].moveMode = 4;
	                    boss4Sprites[1].update();
	                    boss4Sprites[1].draw(graphics);
	                }
	                if (boss4Sprites[1].posY > boss3Sprites[spawnTimer].posY + boss3Sprites[spawnTimer].frames[0][3] && boss4Sprites[1].active) {
	                    boss4Sprites[2].active = true;
	                }

	                if (boss4Sprites[2].active && boss4Sprites[2].removed == 0) {
	                    boss4Sprites[2].spawnY = -1;
	                    boss4Sprites[2].moveMode = 4;
	                    boss4Sprites[2].update();
	                    boss4Sprites[2].draw(graphics);
	                }
	                if (boss4Sprites[2].posY > boss3Sprites[spawnTimer].posY + boss3Sprites[spawnTimer].frames[0][3] && boss4Sprites[2].active) {
	                    boss4Sprites[3].active = true;
	                }

	                if (boss4Sprites[3].active && boss4Sprites[3].removed == 0) {
	                    boss4Sprites[3].spawnY = 1;
	                    boss4Sprites[3].moveMode = 4;
	                    boss4Sprites[3].update();
	                    boss4Sprites[3].draw(graphics);
	                }
	                if (boss4Sprites[3].posY > boss3Sprites[spawnTimer].posY + boss3Sprites[spawnTimer].frames[0][3] && boss4Sprites[3].active) {
	                    boss4Sprites[4].active = true;
	                }

	                if (boss4Sprites[4].active && boss4Sprites[4].removed == 0) {
	                    boss4Sprites[4].spawnY = 1;
	                    boss4Sprites[4].moveMode = 4;
	                    boss4Sprites[4].update();
	                    boss4Sprites[4].draw(graphics);
	                }
	                if (boss4Sprites[4].posY > boss3Sprites[spawnTimer].posY + boss3Sprites[spawnTimer].frames[0][3] && boss4Sprites[4].active) {
	                    boss4Sprites[5].active = true;
	                }

	                if (boss4Sprites[5].active && boss4Sprites[5].removed == 0) {
	                    boss4Sprites[5].spawnY = 1;
	                    boss4Sprites[5].moveMode = 4;
	                    boss4Sprites[5].update();
	                    boss4Sprites[5].draw(graphics);
	                }

	            }
	            checkBossBallHits();


	            // Dropping the array after the last ball lets the next call rebuild the wave. The
	            // rebuilt wave starts under a freshly drawn random boss3 sprite.
	            if (boss4Sprites[5].removed == 1 || boss4Sprites[5].posY > screenWidth) {
	                boss4Sprites = null;
	            }
	        }
	    }
	    // The ball sheet is loaded once and then reused for every anchor rebuild.
	    if (ballSheet == null) {
	    	ballSheet = loadImage("4ball");
	    }
	    if (anchorSprites == null) {
	        try {
	    
	            anchorSprites = new Sprite[9];

	           
	            // The frames cut source rectangles out of the 4ball sheet. Shards 1 and 2 are
	            // 13x5, shards 3 and 4 are 5x13, and shards 5 to 8 are 11x11.
	            anchorSprites[0] = new Sprite(ballSheet, 9);
	            anchorSprites[0].frames[0][0] = 0;
	            anchorSprites[0].frames[0][1] = 0;
	            anchorSprites[0].frames[0][2] = 23;
	            anchorSprites[0].frames[0][3] = 25;
	    		anchorSprites[0].posX = bigBoss.posX;
	    		// The anchor starts flush with the boss's bottom edge. A 40-high boss at y 10 and
	    		// this 25-high frame give y 25.
	    		anchorSprites[0].posY = bigBoss.posY+bigBoss.frames[0][3]-anchorSprites[0].frames[0][3];
	    		anchorSprites[0].moveMode = 5;

	            anchorSprites[1] = new Sprite(ballSheet, 9);
	            anchorSprites[1].frames[0][0] = 24;
	            anchorSprites[1].frames[0][1] = 0;
	            anchorSprites[1].frames[0][2] = 13;
	            anchorSprites[1].frames[0][3] = 5;
	            anchorSprites[1].removed = 0;
	        
	            anchorSprites[2] = new Sprite(ballSheet, 9);
	            anchorSprites[2].frames[0][0] = 26;
	            anchorSprites[2].frames[0][1] = 6;
	            anchorSprites[2].frames[0][2] = 13;
	            anchorSprites[2].frames[0][3] = 5;
	            anchorSprites[2].removed = 0;

	          
	            anchorSprites[3] = new Sprite(ballSheet, 9);
	            anchorSprites[3].frames[0][0] = 24;
	            anchorSprites[3].frames[0][1] = 12;
	            anchorSprites[3].frames[0][2] = 5;
	            anchorSprites[3].frames[0][3] = 13;
	            anchorSprites[3].removed = 0;

	            
	            anchorSprites[4] = new Sprite(ballSheet, 9);
	            anchorSprites[4].frames[0][0] = 30;
	            anchorSprites[4].frames[0][1] = 12;
	            anchorSprites[4].frames[0][2] = 5;
	            anchorSprites[4].frames[0][3] = 13;
	            anchorSprites[4].removed = 0;

	            
	            anchorSprites[5] = new Sprite(ballSheet, 9);
	            anchorSprites[5].frames[0][0] = 42;
	            anchorSprites[5].frames[0][1] = 0;
	            anchorSprites[5].frames[0][2] = 11;
	            anchorSprites[5].frames[0][3] = 11;
	            anchorSprites[5].removed = 0;

	          
	            anchorSprites[6] = new Sprite(ballSheet, 9);
	            anchorSprites[6].frames[0][0] = 38;
	            anchorSprites[6].frames[0][1] = 13;
	            anchorSprites[6].frames[0][2] = 11;
	            anchorSprites[6].frames[0][3] = 11;
	            anchorSprites[6].removed = 0;

	           
	            anchorSprites[7] = new Sprite(ballSheet, 9);
	            anchorSprites[7].frames[0][0] = 54;
	            anchorSprites[7].frames[0][1] = 0;
	            anchorSprites[7].frames[0][2] = 11;
	            anchorSprites[7].frames[0][3] = 11;
	            anchorSprites[7].removed = 0;

	            
	            anchorSprites[8] = new Sprite(ballSheet, 9);
	            anchorSprites[8].frames[0][0] = 55;
	            anchorSprites[8].frames[0][1] = 14;
	            anchorSprites[8].frames[0][2] = 11;
	            anchorSprites[8].frames[0][3] = 11;
	            anchorSprites[8].removed = 0;

	        } catch (Exception e) {
	           
	        }
	    }
	    
	    
	    if (anchorSprites != null&&bigBoss != null) {
	       
	        anchorSprites[0].update();
	        anchorSprites[0].draw(graphics);
	    }
	    
	 
		// Sparkles start three pixels above the burst line. With screenWidth 176 they show once
		// posY passes 85, and the burst happens past 88.
		if (anchorSprites[0].posY > screenWidth / 2 - 3 && anchorSprites[0].active) {
		    drawSparkleEffect();
		}

		// past mid-screen the anchor bursts: the eight shards start from its centre
		if (anchorSprites[0].posY > screenWidth / 2) {

		    if (anchorSprites[0].active) {
		        for (int i = 1; i < anchorSprites.length; i++) {
		            anchorSprites[i].active = false;
		
		            anchorSprites[i].posX = anchorSprites[0].posX + anchorSprites[0].frames[0][2]/2;
		            anchorSprites[i].posY = anchorSprites[0].posY + anchorSprites[0].frames[0][3]/2;
		        }

		    }
		    anchorSprites[0].active = false;
		}
	 
	    // A shard moves while the anchor is inactive and until the shard is removed. It is
	    // re-flagged active every frame.
	    if (!anchorSprites[0].active && anchorSprites[1].removed == 0) {
	        anchorSprites[1].active = true;

	        if (anchorSprites[1].active) {
	        	anchorSprites[1].spawnY = -5;
	        	anchorSprites[1].update();
	        	anchorSprites[1].draw(graphics);
	        	
	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[2].removed == 0) {
	        anchorSprites[2].active = true;

	        if (anchorSprites[2].active) {
	        	anchorSprites[2].spawnY = 5;
	        	anchorSprites[2].update();
	        	anchorSprites[2].draw(graphics);
	        	

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[3].removed == 0) {
	        anchorSprites[3].active = true;

	        if (anchorSprites[3].active) {
	        	anchorSprites[3].moveMode = 5;
	        	anchorSprites[3].update();
	        	anchorSprites[3].draw(graphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[4].removed == 0) {
	        anchorSprites[4].active = true;

	        if (anchorSprites[4].active) {
	        	anchorSprites[4].moveMode = -5;
	        	anchorSprites[4].update();
	        	anchorSprites[4].draw(graphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[5].removed == 0) {
	        anchorSprites[5].active = true;

	        if (anchorSprites[5].active) {
	        	anchorSprites[5].spawnY = 5;
	        	anchorSprites[5].moveMode = -5;
	        	anchorSprites[5].update();
	        	anchorSprites[5].draw(graphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[6].removed == 0) {
	        anchorSprites[6].active = true;

	        if (anchorSprites[6].active) {
	        	anchorSprites[6].spawnY = -5;
	        	anchorSprites[6].moveMode = 5;
	        	anchorSprites[6].update();
	        	anchorSprites[6].draw(graphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[7].removed == 0) {
	        anchorSprites[7].active = true;

	        if (anchorSprites[7].active) {
	        	anchorSprites[7].spawnY = 5;
	        	anchorSprites[7].moveMode = 5;
	        	anchorSprites[7].update();
	        	anchorSprites[7].draw(graphics);

	        }
	    }

	 
	    if (!anchorSprites[0].active && anchorSprites[8].removed == 0) {
	        anchorSprites[8].active = true;

	        if (anchorSprites[8].active) {
	        	anchorSprites[8].spawnY = -5;
	        	anchorSprites[8].moveMode = -5;
	        	anchorSprites[8].update();
	        	anchorSprites[8].draw(graphics);

	        }
	    }

	
		// Each shard is retired at the edge it travels toward. The removal tests pair up with the
		// spawnY/moveMode signs set above.
		if (anchorSprites[1].posX < -10) {
		    anchorSprites[1].removed = 1;
		}

		if (anchorSprites[2].posX > screenWidth) {
		    anchorSprites[2].removed = 1;
		}

		if (anchorSprites[3].posY > screenHeight) {
		    anchorSprites[3].removed = 1;
		}

		if (anchorSprites[4].posY < -10) {
		    anchorSprites[4].removed = 1;
		}

		if (anchorSprites[5].posY < 0 || anchorSprites[5].posX > screenWidth) {
		    anchorSprites[5].removed = 1;
		}

		if (anchorSprites[6].posY > screenHeight || anchorSprites[6].posX < -10) {
		    anchorSprites[6].removed = 1;
		}

		if (anchorSprites[7].posY > screenHeight || anchorSprites[7].posX > screenWidth) {
		    anchorSprites[7].removed = 1;
		}

		if (anchorSprites[8].posY < -10 || anchorSprites[8].posX < 0) {
		    anchorSprites[8].removed = 1;
		}
	    checkAnchorHits();

	    // The set is dropped only when all eight shards are gone and effectTimer is back to 0. The
	    // next call then rebuilds the anchor at the boss's lower edge.
	    if (anchorSprites[1].removed == 1 && anchorSprites[2].removed == 1 &&
	        anchorSprites[3].removed == 1 && anchorSprites[4].removed == 1 &&
	        anchorSprites[5].removed == 1 && anchorSprites[6].removed == 1 &&
	        anchorSprites[7].removed == 1 && anchorSprites[8].removed == 1 && effectTimer == 0) {
	        anchorSprites = null;
	    }

	}


private void updateFoes() {
	    
	    
	    if (backSprites != null) {
	     
	    	for (int i = 0; i < backSprites.length; i++) {
	    		// This loop runs over backSprites.length but indexes bullets, so bullets needs at
	    		// least as many entries.
	    		if(bullets[i].active){
	    			// The hit test runs before the bullet moves, so it uses the previous frame's
	    			// position.
	    			checkFoeHit(i);
	    		// A bullet with no motion set falls back to moveMode 2.
	    		if (bullets[i].spawnY == 0 && bullets[i].moveMode == 0) {
	    			   bullets[i].moveMode = 2;
	    			}
	    			bullets[i].update();
	    			bullets[i].draw(graphics);
	    			
	    			// Bullets are culled a whole screen beyond any edge. With width 176 that means
	    			// x below -176 or above 352.
	    			if (bullets[i].posX < -screenWidth || bullets[i].posX > screenWidth * 2 || bullets[i].posY < -screenHeight || bullets[i].posY > screenHeight * 2) {
	    			   bullets[i].active = false;
	    			}
	    		}
	    	}
	    }
}

	private void checkAnchorHits() {
	    
	    // Each shard can hit only once, because a hit marks it removed and inactive.
	    for (int i = 1; i < anchorSprites.length; i++) {
	        if (anchorSprites[i].active && anchorSprites[i].collidesWith(player) && player.removed == 0) {
				System.out.println("Boss3LeiHitHost");
	            
	            player.hits++;

	        
	            anchorSprites[i].removed = 1;
	            anchorSprites[i].active = false;

	        }
	    }

	    // Three shard hits cost a life. The player is flagged removed, player projectiles and
	    // bossHits are cleared, and the ball pool is rebuilt with zero hits.
	    if (player.hits >= 3) {
	        player.hits = 0;
	        lives--;
	        player.removed = 1;
	        shots = null;
	        pairSprites = null;
	        debris = null;
	        bossHits = 0;
	        bullet = null;
	        enemy2Sprite = null;
		    bulletSprites = null;
		    bombs = null;
		    gunSprites = null;
		    initBallPool();
		    for (int i = 0; i < ballPool.length; i++) {
		        ballPool[i].hits = 0;
		    }
	    }
	}

	private void checkBossBallHits() {
	 
	    // Boss balls count one hit each and then leave play.
	    for (int i = 0; i < boss4Sprites.length; i++) {
	        if (boss4Sprites[i].active && boss4Sprites[i].collidesWith(player) && player.removed == 0) {
	           
	            player.hits++;

		   
	            boss4Sprites[i].removed = 1;
	            boss4Sprites[i].active = false;

	        }
	    }

	    // Boss ball hits take five to cost a life.
	    if (player.hits >= 5) {
			System.out.println("Boss3HitHost");
	        player.hits = 0;
		    lives--;
		    player.removed = 1;
		    shots = null;
		    pairSprites = null;
		    debris = null;
		    bossHits = 0;
		    bullet = null;
		    enemy2Sprite = null;
		    bulletSprites = null;
		    bombs = null;
		    gunSprites = null;
		    initBallPool();
		    for (int i = 0; i < ballPool.length; i++) {
		        ballPool[i].hits = 0;
		    }
	    }
	}

	/**
	 * Prints the running hit count on every call.
	 */
	private void checkBoss4Hits() {
		System.out.println(player.hits);
		
		if(	boss4Balls != null){
			for (int i = 0; i < boss4Balls.length; i++) {
			    if (boss4Balls[i].active && boss4Balls[i].collidesWith(player)&& player.removed == 0) {
			    	System.out.println("Boss4ball");
			        // A hit ball is only deactivated, not marked removed.
			        boss4Balls[i].active = false;
			        player.hits = player.hits + 1;
			    }
			}
			// Ten hits are needed here. This check runs only while boss4Balls exists.
			if (player.hits >= 10) {
				System.out.println("Boss4HitHost");
		        player.hits = 0;
		        lives--;
		        player.removed = 1;
		        shots = null;
		        pairSprites = null;
		        debris = null;
		        bossHits = 0;
		        bullet = null;
		        enemy2Sprite = null;
		        bulletSprites = null;
		        bombs = null;
		        gunSprites = null;
		        initBallPool();
		        for (int i = 0; i < ballPool.length; i++) {
		            ballPool[i].hits = 0;
		        }
		    }
		}
	    
	}


	private void checkFoeHit(int i) {
		    
		    if (bullets[i].active && bullets[i].collidesWith(player) && player.removed == 0) {
		        
		        player.hits++;
		        bullets[i].active = false;
		        
		    }
		    
		    // Three bullet hits cost a life. The check runs once per foe slot, but the count is
		    // reset as soon as the threshold is reached.
		    if (player.hits >= 3) {

				System.out.println("foeHitHost");
		        player.hits = 0;
		        lives--;
			    player.removed = 1;
			    shots = null;
			    pairSprites = null;
			    debris = null;
			    bossHits = 0;
			    bullet = null;
				enemy2Sprite = null;
			    bulletSprites = null;
			    bombs = null;
			    gunSprites = null;
			    initBallPool();
			    for (int i2 = 0; i2 < ballPool.length; i2++) {
			        ballPool[i2].hits = 0;
			    }
		    }

	}

	private void checkFoeCollisions() {
	   
	    if ( backSprites != null) {
	        
	    	for (int i = 0; i < backSprites.length; i++) {

	    		
				// Touching a foe costs a life at once, bypassing the hit counter. After game over
				// no life is taken, but the foe is still removed.
				if ( backSprites[i].active&& backSprites[i].collidesWith(player)&& player.removed == 0) {
			        
					if (!gameOverFlag) {
						   lives--;
						   shots = null;
						   pairSprites = null;
						   debris = null;
						   bossHits = 0;
						   bullet = null;
						   bulletSprites = null;
						   bombs = null;
						   gunSprites = null;
					       for (int i2 = 0; i2 < ballPool.length; i2++) {
					         ballPool[i2].hits = 0;
					       }
					       player.removed = 1;
					 
					}
				    backSprites[i].active = false;
					// updateTail runs for every collided foe, whether or not a life was lost.
					updateTail(i);
					
				}		
			}
	       
	    }
	}

	private void checkHuoHit()
	{
		// The sprite stays active on contact, so a hit is counted on every frame of overlap. Five
		// overlapping frames cost a life.
		if(cursorSprite.active&&cursorSprite.collidesWith(player)&&player.removed == 0)
		{
		   player.hits++;

		}
		
	    if (player.hits >= 5) {
	    	System.out.println("HUOHitHost");
			player.hits = 0;
	        lives--;
		    player.removed = 1;
		    shots = null;
		    pairSprites = null;
		    debris = null;
		    bossHits = 0;
		    bullet = null;
		    bulletSprites = null;
		    bombs = null;
		    gunSprites = null;
		    initBallPool();
		    for (int i = 0; i < ballPool.length; i++) {
		        ballPool[i].hits = 0;
		    }
	    }
	}
	
	

	private void drawLives() {
		if (bannerImage2 == null) {
        	bannerImage2 = loadImage("life");
		}
		int spacing = 1;

		if (bannerImage2 != null) {
		    for (int i = 0; i < lives; i++) {
		       
		        // Icons run right to left from 10 pixels inside the right edge. Each one steps a
		        // full width minus one pixel, so neighbours overlap by one pixel. With 12-wide
		        // icons on a 176 screen they sit at x 166, 155 and 144.
		        int x = screenWidth - i * bannerImage2.getWidth() - 10 + i * spacing;
		        int y = 5;

		        // An anchor of 0 is treated as TOP|LEFT, so x and y give the icon's top-left
		        // corner.
		        graphics.drawImage(bannerImage2, x, y, 0);
		    }
		}
	
		
        // This second row at y 20 appears only once mineImage has been set, since it is not loaded
        // here.
        if (mineImage!= null) {
		    for (int i = 0; i < lives2; i++) {
		       
		        int x = screenWidth - i * mineImage.getWidth() - 10 + i * spacing;
		        int y = 20;

		        graphics.drawImage(mineImage, x, y, 0);
		    }
		}
	}
   
}
