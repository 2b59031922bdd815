import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    // Central game class - extends FullCanvas for full screen.

    public static int screenHeight;
    private Image screenImage;
    private boolean firstRun = true;
    public Graphics canvasGraphics;         // Graphics context for drawing
    private Sprite[] sprites;
    private int stage = 1;                  // Current stage
    private Sprite player;                  // Main player sprite (used for movement and collision)
    public static final int MODE_PLAY = 1;
    private Sprite[] ballPool;
    private boolean paused = false;
    private Sprite[] spriteGroup;
    private Sprite bullet;
    private Sprite[] bulletSprites;
    private Sprite[] bombs;
    private Sprite[] gunSprites;
    private Image ballImage;
    private int lives = 3;                  // Player lives
    private Sprite[] bossBullets;
    private Sprite[] pairSprites;
    private Sprite[] debris;
    private Sprite bossSprite;
    private Sprite[] anchorSprites;
    /**
     * Offset table with one row per anchor sprite: column 0 is horizontal, column 1 is vertical.
     * null means a new table is built on the next spawn.
     */
    private int[][] map;
    private boolean bossDefeated = false;   // Boss defeated flag
    private int bonusCount = 0;
    private int countA = 0;
    private int index = 0;
    private int bossHits = 0;
    /**
     * Counts active, unhit anchor sprites across calls; allFired becomes 1 once it equals the
     * pattern length.
     */
    int firedCount = 0;
    int allFired = 0;

    /** Picks a random ball pattern for the current stage and creates its sprites. */
	private void spawnBallPattern() {
	    // Loaded once and shared by every anchor sprite.
	    if (ballImage == null) {
	        ballImage = loadImage("ball");
	    }
	
	    try {
	        Random rand = new Random();
	        if (stage == 1) {
	            int idx = Math.abs(rand.nextInt()) % 3;
	            switch (idx) {
	                case 0:
	                    if (anchorSprites == null) {
	                        // Without a boss nothing is built, and anchorSprites stays null.
	                        if (bossSprite != null) {
	                            if (map == null) {
	                                // The 12 offsets run roughly around a circle of radius 8. For
	                                // example, (7, 4) has length sqrt(65), about 8.06.
	                                map = new int[12][2];
	                                map[0][0] = 8;
	                                map[0][1] = 0;
	                                map[1][0] = 7;
	                                map[1][1] = 4;
	                                map[2][0] = 4;
	                                map[2][1] = 7;
	                                map[3][0] = 0;
	                                map[3][1] = 8;
	                                map[4][0] = -4;
	                                map[4][1] = 7;
	                                map[5][0] = -7;
	                                map[5][1] = 4;
	                                map[6][0] = -8;
	                                map[6][1] = 0;
	                                map[7][0] = -7;
	                                map[7][1] = -4;
	                                map[8][0] = -4;
	                                map[8][1] = -7;
	                                map[9][0] = 0;
	                                map[9][1] = -8;
	                                map[10][0] = 4;
	                                map[10][1] = -7;
	                                map[11][0] = 6;
	                                map[11][1] = -3;
	                            }
	                            // One sprite per offset row; the sprites stay inactive until
	                            // positionFoes places them.
	                            anchorSprites = new Sprite[map.length];
	                            for (int i = 0; i < anchorSprites.length; i++) {
	                                anchorSprites[i] = new Sprite(ballImage, 6);

	                                // Alternate frames: 0 and 4
	                                if (i % 2 == 0) {
	                                	anchorSprites[i].frame = 0;
	                                } else {
	                                	anchorSprites[i].frame = 4;
	                                }

	                                // DO NOT set active true yet!
	                                anchorSprites[i].active = false;
	                            }
	                        }
	                    }
	                    break;
	                case 1:
	                    buildPattern(3);
	                    break;
	                case 2:
	                    buildPattern(4);
	                    break;
	                // Reached only when idx is negative, which happens if nextInt returns
	                // Integer.MIN_VALUE, since Math.abs leaves that value negative. No pattern is
	                // built then.
	                default:
	                    break;
	            }
	        }
	        // Stage 1 offers three choices and stages 2 and 5 offer six. Any other stage builds no
	        // pattern.
	        if (stage == 2 || stage == 5) {
	            int idx = Math.abs(rand.nextInt()) % 6;
	            switch (idx) {
	                case 0:
	                    if (anchorSprites == null) {
	                        if (bossSprite != null) {
	                            if (map == null) {
	                                map = new int[12][2];
	                                map[0][0] = 8;
	                                map[0][1] = 0;
	                                map[1][0] = 7;
	                                map[1][1] = 4;
	                                map[2][0] = 4;
	                                map[2][1] = 7;
	                                map[3][0] = 0;
	                                map[3][1] = 8;
	                                map[4][0] = -4;
	                                map[4][1] = 7;
	                                map[5][0] = -7;
	                                map[5][1] = 4;
	                                map[6][0] = -8;
	                                map[6][1] = 0;
	                                map[7][0] = -7;
	                                map[7][1] = -4;
	                                map[8][0] = -4;
	                                map[8][1] = -7;
	                                map[9][0] = 0;
	                                map[9][1] = -8;
	                                map[10][0] = 4;
	                                map[10][1] = -7;
	                                map[11][0] = 6;
	                                map[11][1] = -3;
	                            }
	                            anchorSprites = new Sprite[map.length];
	                            for (int i = 0; i < anchorSprites.length; i++) {

	                                anchorSprites[i] = new Sprite(ballImage, 6);
	                                // Alternate frames: 0 and 2
	                                if (i % 2 == 0) {
	                                	anchorSprites[i].frame = 0;
	                                } else {
	                                	anchorSprites[i].frame = 2;
	                                }
	                                
	                                // DO NOT set active true yet!
	                                anchorSprites[i].active = false;
	                            }
	                        }
	                    }
	                    break;
	                case 1:
	                    buildPattern(1);
	                    break;
	                case 2:
	                    buildPattern(2);
	                    break;
	                case 3:
	                    buildPattern(3);
	                    break;
	                case 4:
	                    buildPattern(4);
	                    break;
	                case 5:
	                    buildPattern(5);
	                    break;
	                    
	                default:
	                    break;
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	// Builds the offset table for the given pattern number and creates its sprites
	private void buildPattern(int index) {
	    // Same preconditions as case 0 of spawnBallPattern: no pattern may exist yet and the boss
	    // must be present.
	    if (anchorSprites == null && bossSprite != null) {
	        // A table is built only when map is null. A leftover map is reused as it is, whatever
	        // index is asked for.
	        if (map == null && index == 1) {
	            map = new int[24][2];
	            map[0][0] = 10; map[0][1] = 0;
	            map[1][0] = 5; map[1][1] = 5;
	            map[2][0] = 0; map[2][1] = 10;
	            map[3][0] = -5; map[3][1] = 5;
	            map[4][0] = -10; map[4][1] = 7;
	            map[5][0] = -5; map[5][1] = -5;
	            map[6][0] = -10; map[6][1] = 0;
	            map[7][0] = 5; map[7][1] = -5;
	            map[8][0] = 8; map[8][1] = 0;
	            map[9][0] = 0; map[9][1] = 8;
	            map[10][0] = -8; map[10][1] = 0;
	            map[11][0] = 0; map[11][1] = -8;
	            map[12][0] = 8; map[12][1] = 0;
	            map[13][0] = 7; map[13][1] = 4;
	            map[14][0] = 4; map[14][1] = 7;
	            map[15][0] = 0; map[15][1] = 8;
	            map[16][0] = -4; map[16][1] = 7;
	            map[17][0] = -7; map[17][1] = 4;
	            map[18][0] = -8; map[18][1] = 0;
	            map[19][0] = -7; map[19][1] = -4;
	            map[20][0] = -4; map[20][1] = -7;
	            map[21][0] = 0; map[21][1] = -8;
	            map[22][0] = 4; map[22][1] = -7;
	            map[23][0] = 6; map[23][1] = -3;
	            
	        }else if (map == null && index == 2) {
	            map = new int[28][2];
	            map[0][0] = 5; map[0][1] = 0;
	            map[1][0] = 0; map[1][1] = 5;
	            map[2][0] = -5; map[2][1] = 0;
	            map[3][0] = 0; map[3][1] = -5;
	            
	            map[4][0] = 7; map[4][1] = 0;
	            map[5][0] = 0; map[5][1] = 7;
	            map[6][0] = -7; map[6][1] = 0;
	            map[7][0] = 0; map[7][1] = -7;
	            
	            map[8][0] = 9; map[8][1] = 0;
	            map[9][0] = 0; map[9][1] = 9;
	            map[10][0] = -9; map[10][1] = 0;
	            map[11][0] = 0; map[11][1] = -9;
	            
	            map[12][0] = 11; map[12][1] = 0;
	            map[13][0] = 0; map[13][1] = 11;
	            map[14][0] = -11; map[14][1] = 0;
	            map[15][0] = 0; map[15][1] = -11;
	            
	            map[16][0] = 8; map[16][1] = 0;
	            map[17][0] = 7; map[17][1] = 4;
	            map[18][0] = 4; map[18][1] = 7;
	            map[19][0] = 0; map[19][1] = 8;
	            map[20][0] = -4; map[20][1] = 7;
	            map[21][0] = -7; map[21][1] = 4;
	            map[22][0] = -8; map[22][1] = 0;
	            map[23][0] = -7; map[23][1] = -4;
	            map[24][0] = -4; map[24][1] = -7;
	            map[25][0] = 0; map[25][1] = -8;
	            map[26][0] = 4; map[26][1] = -7;
	            map[27][0] = 6; map[27][1] = -3;
	            
	        }else if (map == null && index == 3) {
	            // The two branches cover every case, so index 3 always gets a table. Its shape
	            // depends on which side of the boss the player is on: 15 rows or 19.
	            if (bossSprite.x >= player.x) {
	            	map = new int[15][2];

	            	map[0][0] = -1; map[0][1] = 5;
	            	map[1][0] = -1; map[1][1] = 6;
	            	map[2][0] = -1; map[2][1] = 7;

	            	map[3][0] = 0;  map[3][1] = 6;
	            	map[4][0] = 0;  map[4][1] = 7;
	            	map[5][0] = 0;  map[5][1] = 8;

	            	map[6][0] = -2; map[6][1] = 6;
	            	map[7][0] = -2; map[7][1] = 7;
	            	map[8][0] = -2; map[8][1] = 8;

	            	map[9][0] = -3; map[9][1] = 8;
	            	map[10][0] = -3; map[10][1] = 7;
	            	map[11][0] = -3; map[11][1] = 6;

	            	map[12][0] = 1; map[12][1] = 8;
	            	map[13][0] = 1; map[13][1] = 6;
	            	map[14][0] = 1; map[14][1] = 7;

	            } else if (bossSprite.x  < player.x) {
	            	map = new int[19][2];

	            	map[0][0]  =  4; map[0][1]  =  4;
	            	map[1][0]  =  5; map[1][1]  =  5;
	            	map[2][0]  =  6; map[2][1]  =  6;
	            	map[3][0]  =  7; map[3][1]  =  7;

	            	map[4][0]  = -4; map[4][1]  =  4;
	            	map[5][0]  = -5; map[5][1]  =  5;
	            	map[6][0]  = -6; map[6][1]  =  6;
	            	map[7][0]  = -7; map[7][1]  =  7;

	            	// Straight: (0, n)
	            	map[8][0]  =  0; map[8][1]  =  5;
	            	map[9][0]  =  0; map[9][1]  =  6;
	            	map[10][0] =  0; map[10][1] =  7;

	            	map[11][0] =  5; map[11][1] =  4;
	            	map[12][0] =  6; map[12][1] =  5;
	            	map[13][0] =  7; map[13][1] =  6;
	            	map[14][0] =  8; map[14][1] =  7;

	            	map[15][0] = -5; map[15][1] =  4;
	            	map[16][0] = -6; map[16][1] =  5;
	            	map[17][0] = -7; map[17][1] =  6;
	            	map[18][0] = -8; map[18][1] =  7;
	            }
	        }else if (map == null && index == 4) {
	            map = new int[22][2];
	            map[0][0] = 4; map[0][1] = 0;
	            map[1][0] = 4; map[1][1] = 1;
	            
	            map[2][0] = 3; map[2][1] = 2;
	            map[3][0] = 2; map[3][1] = 3;
	            
	            map[4][0] = 1; map[4][1] = 4;
	            map[5][0] = 0; map[5][1] = 4;
	            map[6][0] = -1; map[6][1] = 4;
	            
	            map[7][0] = -2; map[7][1] = 3;
	            map[8][0] = -3; map[8][1] = 2;
	            
	            map[9][0] = -4; map[9][1] = 1;
	            map[10][0] = -4; map[10][1] = 0;
	            
	            map[11][0] = 3; map[11][1] = 0;
	            map[12][0] = 3; map[12][1] = 1;
	            
	            map[13][0] = 5; map[13][1] = 1;
	            map[14][0] = 5; map[14][1] = 2;
	            
	            map[15][0] = 1; map[15][1] = 3;
	            map[16][0] = -1; map[16][1] = 3;
	            map[17][0] = 0; map[17][1] = 3;
	            
	            map[18][0] = -5; map[18][1] = 2;
	            map[19][0] = -5; map[19][1] = 1;
	            
	            map[20][0] = -3; map[20][1] = 0;
	            map[21][0] = -3; map[21][1] = 1;
	        }else if (map == null && index == 5) {
	            map = new int[11][2];
	            map[0][0] = 8; map[0][1] = 0;
	            map[1][0] = 7; map[1][1] = 4;
	            map[2][0] = 4; map[2][1] = 7;
	            map[3][0] = 0; map[3][1] = 8;
	            map[4][0] = -4; map[4][1] = 7;
	            map[5][0] = -7; map[5][1] = 4;
	            map[6][0] = -8; map[6][1] = 0;

	            map[7][0] = 6; map[7][1] = 6;
	            map[8][0] = 7; map[8][1] = 3;
	            
	            map[9][0] = -6; map[9][1] = 6;
	            map[10][0] = -7; map[10][1] = 3;
	        }

	        // Create anchorSprites array and assign frames
	        try {
	            // One sprite per offset row, so anchorSprites[i] always pairs with map[i]. If map
	            // is still null, map.length throws, the empty catch swallows it, and anchorSprites
	            // stays null.
	            anchorSprites = new Sprite[map.length];
	            for (int i = 0; i < anchorSprites.length; i++) {
	                anchorSprites[i] = new Sprite(ballImage, 6);

	                // Frames are set only for patterns 3 and 4. Patterns 1, 2 and 5 keep the frame
	                // the Sprite constructor gives.
	                if (index == 3) {anchorSprites[i].frame = 0; };
	                if (index == 4) {anchorSprites[i].frame = 2; };

	                anchorSprites[i].active = false;
	            }
	        } catch (Exception e) {}
	    }
	}
		
    /**
    * Positions foe sprites relative to the main boss sprite.
    * Centers each foe on the boss using the frame rectangle dimensions.
    * Only activates sprites when bossSprite is active and below the top.
    */
    private void positionFoes() {
        if (bossSprite != null && anchorSprites != null) {
            for (int i = 0; i < anchorSprites.length; i++) {
                if (anchorSprites[i].active == false) {
                	// The boss must be active and its bottom edge (y plus frame height) must be
                	// below 8 before any anchor is placed.
                	if (bossSprite.active == true && (bossSprite.y + bossSprite.damage[bossSprite.frame][3]) > 8) {
                                // Centers the anchor on the boss. For example, boss x 40 and width
                                // 30 with an anchor width of 6 gives 40 + 15 - 3 = 52. The same is
                                // done on the y axis with heights.
                                placeFoe(i,
                                    bossSprite.x + (bossSprite.damage[bossSprite.frame][2] / 2) - (anchorSprites[i].damage[anchorSprites[i].frame][2] / 2),
                                    bossSprite.y + (bossSprite.damage[bossSprite.frame][3] / 2) - (anchorSprites[i].damage[anchorSprites[i].frame][3] / 2),
                                    map[i][0], map[i][1]);
                                // Once active, a sprite fails the inactive test above, so each
                                // sprite is placed only once per pattern.
                                anchorSprites[i].active = true;
                            
                    }
                }
            }
        }
    }

    /**
	* Sets the position of a single anchor sprite and stores its
	* movement offsets in the sprite's spawnY and spawnX fields.
	*/
    private void placeFoe(int index, int xPos, int yPos, int offsetX, int offsetY) {
        if (bossSprite != null && anchorSprites != null) {
        	anchorSprites[index].x = xPos;
        	anchorSprites[index].y = yPos;
            // The names are crossed: the first column of the offset row (horizontal) goes into
            // spawnY and the second (vertical) into spawnX. updateFoes adds spawnX to y, so keep
            // this pairing.
            anchorSprites[index].spawnY = offsetX;
            anchorSprites[index].spawnX = offsetY;
        }
    }

    private void updateFoes() {
        if (bossSprite != null && anchorSprites != null) {
            if(!bossDefeated) {
                for (int i = 0; i < anchorSprites.length; i++) {
                	// index 0 means not yet hit. A sprite that hit the player is no longer
                	// counted, moved, drawn or tested against the bottom edge.
                	if (anchorSprites[i].active == true && anchorSprites[i].index == 0) {
                		// firedCount grows by one for each active, unhit sprite on every call and
                		// is reset only when the pattern is replaced. With 12 sprites all active,
                		// it reaches 12 on the first pass.
                		firedCount++;
                        checkHit(anchorSprites,  i);
                        if(firedCount == anchorSprites.length) {
                        	allFired=1;
                        }
                        // Until firedCount has reached the pattern length once, sprites are
                        // neither animated nor drawn. allFired is only ever 0 or 1.
                        if(allFired==1) {
                        	anchorSprites[i].animate();
                        	anchorSprites[i].draw(canvasGraphics);
                        }
                        // Remove pieces when they pass the bottom of the screen
                        if (anchorSprites[i].y + anchorSprites[i].spawnX >= screenHeight + 80) {
                            // One sprite past the bottom margin discards the whole pattern, not
                            // just that sprite. For example, screenHeight 208 gives a threshold of
                            // 288 for y plus the vertical offset.
                            anchorSprites =  null;        // destroy the pattern container
                            map = null;
                            spawnBallPattern();         // create a fresh random pattern
                            // Counters are reset after the new pattern is spawned, so its sprites
                            // count from zero.
                            firedCount = 0;
                            allFired = 0;
                        }
                	}
                }
            }
        } 
    }

    /**
	* Checks whether an anchor sprite hits the player and counts the hit.
	* After three hits the player loses a life and the attack state is reset.
	*/
    private void checkHit(Sprite[] sprites, int i) {
        // Counts at most one hit per sprite. The three-hit test below runs on every call, whether
        // or not this sprite collides.
        if (sprites[i].active && sprites[i].collidesWith(player)) {
        	// Hits count only in player state 0. Losing a life sets state 1, so no hits count
        	// until state is 0 again.
        	if(player.state==0) {
        		if (sprites[i].index == 0){
        			player.hits++; 
                	// Mark sprite as hit
                	sprites[i].index = 1;
        		}
        	}
        }
        // Player loses a life after three hits
        if (player.hits >= 3) { 
        	System.out.println("doBigFoeHitHost");
        	player.hits = 0; 
        	lives--;
        	player.state = 1;
        	// Losing a life clears every enemy projectile array and the boss hit count.
        	bossBullets =  null;
        	pairSprites =  null;
        	debris = null;
        	bossHits = 0;
        	bullet = null;
        	bulletSprites = null;
        	bombs = null;
        	gunSprites = null;
        	
        	// The loop below needs ballPool to be non-null after initBallPool.
        	initBallPool();
        	for(int j = 0; j < ballPool.length; j++) {// Reset hit counters of all pool sprites
            	ballPool[j].hits = 0;
            }
        }
    }


}
