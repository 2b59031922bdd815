import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that loads the game's images and sprites and, on each frame, moves and draws
 * the player, boss, shots and the hit and respawn effects onto graphics.
 */
public class GameCanvas extends FullCanvas implements Runnable
{
  public static int screenWidth;
  public static int screenHeight;
  private Image backgroundImage;
  private Image backgroundImage3;
  private Image fireImage;
  private Image ballImage2;
  private Image arrowImage;
  public Graphics graphics;
  private Image backBuffer;
  private Sprite currentScreen;
  private Sprite[] sprites;
  private Image bulletImage;
  private int[] scores;
  private int stage = 1;
  private Image playerImage;
  private Sprite player;
  /**
   * MODE_PLAY while the player has control. The hit sequence sets this to -1.
   */
  private int playState = MODE_PLAY;
  private Image bombImage2;
  private Sprite[] bombSprites;
  private Image grassImage;
  private Sprite cannon;
  private Image flyerImageA;
  private Image flyerImageB;
  private Image bottomImage;
  private Sprite bonusF;
  private Sprite alertSprite;
  private Sprite bonusL;
  public static final int DIRECTION_LEFT = 0;
  public static final int MODE_PLAY = 1;
  private Image bombImage;
  private int phaseCounter = 0;
  private boolean dirty;
  private boolean invincible = false;
  private boolean needsRedraw = false;
  private boolean allowSpawn = false;
  private Sprite[] ballPool;
  private boolean paused = false;
  private Image ballImage1;
  int frameTick = 0;
  private Sprite[] bossSprites;
  private Sprite[] bullets;
  private Sprite bossSprite;
  private Sprite fireSprite;
  private Sprite bossSprite2;
  private Sprite[] blockSprites;
  private Image bannerImage;
  private Sprite bullet;
  private Sprite[] bulletSprites;
  private Sprite[] bombs;
  private Sprite[] gunSprites;
  private Sprite enemy2Sprite;
  private Image ballImage;
  private int lives = 3;
  private Image mineImage;
  private Image explosionImage;
  private Sprite explosionSprite;
  private Sprite[] bossBullets;
  private Sprite[] pairSprites;
  private Sprite[] debris;
  private Sprite[] pageSprites;
  private Image pageImage;
  private Image cloudImage;
  private Image backImage;
  private int angle;
  private int invincibleFrames = 0;
  private int bonusB;
  private int index = 0;
  private int groundY = 208;
  private int centerOnes = 0;
  
  public void loadResources()
  {
    // Every load is null-guarded, so repeated calls reuse images already loaded.
    if (pageImage == null)
      pageImage = loadImage("di");
    if (ballImage2 == null)
      ballImage2 = loadImage("iball2");
    if (bulletImage == null)
      bulletImage = loadImage("leib");
    if (fireImage == null)
      fireImage = loadImage("huo");
    if (bombImage == null)
      bombImage = loadImage("111");
    if (backImage == null)
      backImage = loadImage("num");
    if (mineImage == null)
      mineImage = loadImage("lei");
    if (bombImage2 == null)
      bombImage2 = loadImage("zha");
    if (ballImage == null)
      ballImage = loadImage("ball");
    if (flyerImageA == null)
      flyerImageA = loadImage("food1");
    if (flyerImageB == null)
      flyerImageB = loadImage("food2");
    if (bottomImage == null)
      bottomImage = loadImage("food3");
    if (playerImage == null)
      playerImage = loadImage("i");
    if (ballImage1 == null)
      ballImage1 = loadImage("iball1");
    if (cloudImage == null)
      cloudImage = loadImage("yun");
    
    // An exception here is swallowed. The later null checks in the update methods then skip the
    // sprites that were not built.
    try
    {
      if (explosionImage == null)
        explosionImage = loadImage("zha");
      
      if (explosionSprite == null)
        explosionSprite = new Sprite(explosionImage, 5);
      
      if (ballPool == null) 
      {
        ballPool = new Sprite[5];
        
        for (int i = 0; i < ballPool.length; i++)
        {
          ballPool[i] = new Sprite(ballImage1, 1);
          ballPool[i].active = false;
        }
      }    
    }
    catch (Exception e)
    {
    } 
    
    if (bombSprites == null) 
    {
      try 
      {
        bombSprites = new Sprite[5];
        bombSprites[0] = new Sprite(bombImage2, 5);
        bombSprites[1] = new Sprite(bombImage2, 5);
        bombSprites[2] = new Sprite(bombImage2, 5);
        bombSprites[3] = new Sprite(bombImage2, 5);
        bombSprites[4] = new Sprite(bombImage2, 5);
      }
      catch (Exception e) 
      {
      }
    }
    
    try
    {
      if (arrowImage == null)
        arrowImage = loadImage("gameup");
      
      if (currentScreen == null)
        currentScreen = new Sprite(arrowImage, 1);
        
        // playerImage must be loaded above before the player sprite is built from it.
        if (player == null)
        {
        player = new Sprite(playerImage, 5);
        player.frame = 2;
        player.foes = 88;
        player.boss4Balls = screenHeight - 40;
        player.shots = 2;
        player.hitLeft = 8;
        player.hitTop = 16;
        player.hitBottom = 22;
      }
           
      // Stages 1 and 2 use wave 2. Stages 3 and 4 use wave 7.
      if (stage == 1 || stage == 2)
      {
        // Position is reset only while lives is 0 or more.
        if (lives > -1)
        {
          player.state = 0; 
          dirty = true;
          player.foes = 88;
          player.boss4Balls = screenHeight - 40;
        }
        
        if (backgroundImage3 == null)
          backgroundImage3 = loadImage("gameback");
                    
        if (sprites == null) 
        { 
          sprites = new Sprite[4];
          
          for (int i = 0; i < sprites.length; i++)
          {
            sprites[i] = new Sprite(backgroundImage3, 1);
            sprites[i].foes = 0;
            // Tiles are stacked one image height apart, starting one height above the top. With
            // height 100 they sit at -100, 0, 100 and 200.
            sprites[i].boss4Balls = i * backgroundImage3.getHeight() - backgroundImage3.getHeight();
          }  
        } 
       
        spawnWave(2);       
      }
      if (stage == 3 || stage == 4)
      {

        if (lives > -1)
        {
          player.state = 0; 
          player.foes = 88;
          player.boss4Balls = screenHeight - 40;
          dirty = true;
        }
        
        if (backgroundImage3 == null)
          backgroundImage3 = loadImage("gameback2");
                    
        if (sprites == null) 
        { 
          sprites = new Sprite[4];
          
          for (int i = 0; i < sprites.length; i++)
          {
            sprites[i] = new Sprite(backgroundImage3, 1);
            sprites[i].foes = 0;
            // These start one height higher than in stages 1 and 2. With height 100 they sit at
            // -200, -100, 0 and 100.
            sprites[i].boss4Balls = i * backgroundImage3.getHeight() - 2 * backgroundImage3.getHeight();
          }  
        } 
        
        spawnWave(7);       
      }
      
      if (bullets == null) 
      {
      
        // Sixteen pooled sprites with 6 frames each. All start inactive and show frame 2.
        bullets = new Sprite[16];
        bullets[0] = new Sprite(ballImage,6);
        bullets[0].active = false;
        bullets[0].frame = 2;
        
        bullets[1] = new Sprite( ballImage,6);
        bullets[1].frame = 2;
        bullets[1].active = false;
        bullets[2] = new Sprite(ballImage,6);
        bullets[2].frame = 2;
        bullets[2].active = false;
        bullets[3] = new Sprite(ballImage,6);
        bullets[3].frame = 2;
        bullets[3].active = false;
        bullets[4] = new Sprite(ballImage,6);
        bullets[4].frame = 2;
        bullets[4].active = false;
        bullets[5] = new Sprite(ballImage,6);
        bullets[5].frame = 2;
        bullets[5].active = false;
        bullets[6] = new Sprite(ballImage,6);
        bullets[6].frame = 2;
        bullets[6].active = false;
        bullets[7] = new Sprite(ballImage,6);
        bullets[7].frame = 2;
        bullets[7].active = false;
        bullets[8] = new Sprite(ballImage,6);
        bullets[8].frame = 2;
        bullets[8].active = false;
        bullets[9] = new Sprite(ballImage,6);
        bullets[9].frame = 2;
        bullets[9].active = false;
        bullets[10] = new Sprite(ballImage,6);
        bullets[10].frame = 2;
        bullets[10].active = false;
        bullets[11] = new Sprite(ballImage,6);
        bullets[11].frame = 2;
        bullets[11].active = false;
        bullets[12] = new Sprite(ballImage,6);
        bullets[12].frame = 2;
        bullets[12].active = false;
        bullets[13] = new Sprite(ballImage,6);
        bullets[13].frame = 2;
        bullets[13].active = false;
        bullets[14] = new Sprite(ballImage,6);
        bullets[14].frame = 2;
        bullets[14].active = false;
        bullets[15] = new Sprite(ballImage,6);
        bullets[15].active = false;
        bullets[15].frame = 2;
      }
    if (bonusF == null) 
      {
        bonusF = new Sprite(flyerImageA, 2);
        bonusF.foes = 20;
        bonusF.boss4Balls = 0;
      }
      
      if (alertSprite == null) 
    {
        alertSprite = new Sprite(flyerImageB, 2);
      }
    if (bonusL == null) 
      {
        bonusL = new Sprite(bottomImage, 2);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
 }
  
  private void clampPlayer()
  {
    if (player != null)
    {
      if (player.state == 0) 
      {
        // Frame 2 is forced only in MODE_PLAY. The hit sequence sets playState to -1, which leaves
        // the frame alone.
        if (playState == MODE_PLAY)
          player.frame = 2;
        
        // The test uses the position plus the pending step, so the step is cancelled before
        // update() applies it. With screenHeight 208 the top limit is 208 / 100 = 2.
        if ((player.boss4Balls + player.velocityY) <= (screenHeight / 100))
          player.velocityY = 0;
        
        // damage[frame][3] is compared against screen height and damage[frame][2] against screen
        // width. The bottom and right stops keep a 5 pixel margin.
        if ((player.boss4Balls + player.damage[player.frame][3] + player.velocityY) >= 
            (screenHeight - 5))
          player.velocityY = 0;
        
        if ((player.foes + player.spawnY) <= 0)
          player.spawnY = 0;
        
        if ((player.foes + player.damage[player.frame][2] + player.spawnY) >= 
            (screenWidth - 5))
          player.spawnY = 0;      
      }        
      
      player.update();
      
      player.draw(graphics);
    }  
  } 
  
  private void updateBoss()
  {
    if (allowSpawn)
    {
      if (bannerImage == null)    
        bannerImage = loadImage("f8");
      
      if (bossSprite2 == null)
      {
        try
        {
          bossSprite2 = new Sprite(bannerImage, 3);
          bossSprite2.velocityY = 3;
          bossSprite2.spawnY = 5;       
        }
        catch (Exception e)
        {
        }
      }
      
     // Cycles 0, 1, 2 to match the 3 frames the sprite was built with.
     bossSprite2.frame = (bossSprite2.frame + 1) % 3;
      
      // The boss turns around at the left edge, the right edge less one frame width, the top, and
      // one third of screen height. Leaving that third also sends it up faster, at -5.
      if (bossSprite2.foes < 0)
      {
        bossSprite2.spawnY = 2; 
        bossSprite2.velocityY = -2;
      }
      
      if (bossSprite2.foes > (screenWidth - bossSprite2.damage[bossSprite2.frame][2]))
      {
        bossSprite2.spawnY = -2; 
            bossSprite2.velocityY = -2;
      }
      
      if (bossSprite2.boss4Balls < 0)
      {
        bossSprite2.velocityY = 2;
        bossSprite2.spawnY = 2;
      }
      
      if (bossSprite2.boss4Balls > (screenHeight / 3))
      {
        bossSprite2.velocityY = -5;
        bossSprite2.spawnY = -3;
      }
      
      bossSprite2.update();
      bossSprite2.draw(graphics);      
      // For frameTick from 0 to 359 this gives -180 to 179. For example, 0 gives -180 and 359
      // gives 179.
      angle = (frameTick++ % 360) - 180;
      
      // initialize targeting balls
      if (blockSprites == null)
      {
        try
        {
          blockSprites = new Sprite[8];
        
          for (int i = 0; i < blockSprites.length; i++)
          {
            blockSprites[i] = new Sprite(ballImage, 6);
            blockSprites[i].active = false;
            blockSprites[i].foes = (bossSprite2.foes + (bossSprite2.damage[0][2] / 2));
            blockSprites[i].boss4Balls = (bossSprite2.boss4Balls + (bossSprite2.damage[0][3] / 2));
            blockSprites[i].state = 0;
          }
        } 
        catch (Exception e)
        {
        }
      }
      // draw targeting balls
      if (blockSprites != null)
      {
        // activate the balls
        for (int i = 0; i < blockSprites.length; i++)
          blockSprites[i].active = true;
            
        if (blockSprites[0].active && blockSprites[0].state == 0)
        {
          // Directions over balls 0 to 7 as (spawnY, velocityY): (0,-1), (1,-1), (1,0), (1,1),
          // (0,2), (-1,1), (-1,0), (-1,-1).
          blockSprites[0].spawnY = 0;
          blockSprites[0].velocityY = -1;
          blockSprites[0].update();
          blockSprites[0].draw(graphics);
        }
        
        // Each ball only moves once the one before it has left the boss rectangle (taken from
        // frame 0), so the eight balls fan out one after another rather than all at once.
        if ((blockSprites[0].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[0].foes < bossSprite2.foes
            || blockSprites[0].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[0].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[1].active 
            && blockSprites[1].state == 0)
        {
          blockSprites[1].spawnY = 1;
          blockSprites[1].velocityY = -1;
          blockSprites[1].update();
          blockSprites[1].draw(graphics);        
        }
        
        if ((blockSprites[1].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[1].foes < bossSprite2.foes
            || blockSprites[1].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[1].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[2].active 
            && blockSprites[2].state == 0)
        {
          blockSprites[2].spawnY = 1;
          blockSprites[2].velocityY = 0;
          blockSprites[2].update();
          blockSprites[2].draw(graphics);        
        }
        if ((blockSprites[2].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[2].foes < bossSprite2.foes
            || blockSprites[2].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[2].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[3].active 
            && blockSprites[3].state == 0)
        {
          blockSprites[3].spawnY = 1;
          blockSprites[3].velocityY = 1;
          blockSprites[3].update();
          blockSprites[3].draw(graphics);        
        }
        
        if ((blockSprites[3].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[3].foes < bossSprite2.foes
            || blockSprites[3].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[3].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[4].active 
            && blockSprites[4].state == 0)
        {
          blockSprites[4].spawnY = 0;
          blockSprites[4].velocityY = 2;
          blockSprites[4].update();
          blockSprites[4].draw(graphics);        
        }
        
        if ((blockSprites[4].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[4].foes < bossSprite2.foes
            || blockSprites[4].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[4].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[5].active 
            && blockSprites[5].state == 0)
        {
          blockSprites[5].spawnY = -1;
          blockSprites[5].velocityY = 1;
          blockSprites[5].update();
          blockSprites[5].draw(graphics);        
        }
        
        if ((blockSprites[5].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[5].foes < bossSprite2.foes
            || blockSprites[5].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[5].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[6].active 
            && blockSprites[6].state == 0)
        {
          blockSprites[6].spawnY = -1;
          blockSprites[6].velocityY = 0;
          blockSprites[6].update();
          blockSprites[6].draw(graphics);        
        }
        if ((blockSprites[6].foes > (bossSprite2.foes + bossSprite2.damage[0][2])
            || blockSprites[6].foes < bossSprite2.foes
            || blockSprites[6].boss4Balls > (bossSprite2.boss4Balls + bossSprite2.damage[0][3])
            || blockSprites[6].boss4Balls < bossSprite2.boss4Balls)
            && blockSprites[7].active 
            && blockSprites[7].state == 0)
        {
          blockSprites[7].spawnY = -1;
          blockSprites[7].velocityY = -1;
          blockSprites[7].update();
          blockSprites[7].draw(graphics);        
        }
        // Dropping the pool once ball 6 passes the left edge makes the next frame rebuild all
        // eight balls at the boss's current centre.
        if (blockSprites[6].foes < 0)
          blockSprites = null;
        
      }
    }
  }
  
  private void updateBullets()
  {
    if (bullet != null && bulletSprites != null)
    {
      // initialize bullets
      for (int i = 0; i < bulletSprites.length; i++)
      {
        // At most one sprite is launched per frame because of the break. It is centred on bullet
        // and starts 5 above it.
        if (!bulletSprites[i].active)
        {
          bulletSprites[i].foes = bullet.foes + (bullet.damage[bullet.frame][2] / 2) - 
              (bulletSprites[i].damage[0][2] / 2);
          bulletSprites[i].boss4Balls = bullet.boss4Balls - 5;
          // The upward speed is the sprite's frame height plus 5.
          bulletSprites[i].velocityY = -(bulletSprites[i].damage[bulletSprites[i].frame][3]) - 5;
          bulletSprites[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < bulletSprites.length; i++)
      {
        if (bulletSprites[i].active)
        {
          bulletSprites[i].update();
          bulletSprites[i].draw(graphics);
          
          // The left margin of -10 lets a sprite slide fully off before it is recycled.
          if (bulletSprites[i].foes < -10 || bulletSprites[i].foes > screenWidth
              || bulletSprites[i].boss4Balls < 0 || bulletSprites[i].boss4Balls > screenHeight)
            bulletSprites[i].active = false;        
        }
      }    
    }
    
    if (bullet != null && gunSprites != null)
    {
      // Alternates frames 0 and 1, centred horizontally and placed one frame height above its
      // owner.
      gunSprites[0].frame = (gunSprites[0].frame + 1) % 2;    
      gunSprites[0].foes = (bullet.foes + (bullet.damage[bullet.frame][2] / 2) -
          (gunSprites[0].damage[gunSprites[0].frame][2] / 2));
      gunSprites[0].boss4Balls = bullet.boss4Balls - gunSprites[0].damage[gunSprites[0].frame][3];
      gunSprites[0].draw(graphics);
    }  
    
    if (enemy2Sprite != null && gunSprites != null)
    {
      gunSprites[1].frame = (gunSprites[1].frame + 1) % 2;    
      gunSprites[1].foes = (enemy2Sprite.foes + (bullet.damage[bullet.frame][2] / 2) -
          (gunSprites[1].damage[gunSprites[1].frame][2] / 2));
      gunSprites[1].boss4Balls = enemy2Sprite.boss4Balls - gunSprites[1].damage[gunSprites[1].frame][3];
      gunSprites[1].draw(graphics);
    }  
    
    if (enemy2Sprite != null  && bombs != null)
    {
      // initialize bullets
      for (int i = 0; i < bombs.length; i++)
      {
        if (!bombs[i].active)
        {
          bombs[i].foes = enemy2Sprite.foes + (enemy2Sprite.damage[enemy2Sprite.frame][2] / 2) - 
              (bombs[i].damage[0][2] / 2);
          bombs[i].boss4Balls = enemy2Sprite.boss4Balls - 5;
          bombs[i].velocityY = -(bombs[i].damage[bombs[i].frame][3]) - 5;
          bombs[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < bombs.length; i++)
      {
        if (bombs[i].active)
        {
          bombs[i].update();
          bombs[i].draw(graphics);
          
          if (bombs[i].foes < -10 || bombs[i].foes > (screenWidth + 10)
              || bombs[i].boss4Balls < 0 || bombs[i].boss4Balls > screenHeight)
            bombs[i].active = false;        
        }
      }    
    }
  }
  
  private void updateEnemies()
  {
    if (player != null && ballPool != null)
    {
      // initialize spheres
      for (int i = 0; i < ballPool.length; i++)
      {
        // Launching needs dirty and type 0. One sphere starts per frame, 15 below the player,
        // moving at -15.
        if (!ballPool[i].active && dirty && ballPool[i].type == 0)
        {
          ballPool[i].foes = player.foes + (player.damage[0][2] / 2) - 
              (ballPool[i].damage[0][2] / 2);
          ballPool[i].boss4Balls = player.boss4Balls + 15;
          ballPool[i].velocityY = -15;
          ballPool[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < ballPool.length; i++)
      {
        if (ballPool[i].active)
        {
          ballPool[i].update();
          ballPool[i].draw(graphics);
          
          if (ballPool[i].foes < 0 || ballPool[i].foes > screenWidth
              || ballPool[i].boss4Balls < 0 || ballPool[i].boss4Balls > screenHeight)
            ballPool[i].active = false;        
        }
      }    
    }
    
    if (player != null  && bossBullets != null)
    {
      // initialize bullets
      for (int i = 0; i < bossBullets.length-1; i += 7)
      {
        if (!bossBullets[i].active && dirty)
        {
          bossBullets[i].foes = player.foes + (player.damage[player.frame][2] / 2) - 
              (bossBullets[i].damage[bossBullets[i].frame][2] / 2) - 10;
          bossBullets[i].boss4Balls = player.boss4Balls - (bossBullets[i].damage[bossBullets[i].frame][3] / 2) + 10;
          bossBullets[i].active = true;
          bossBullets[i].velocityY = -15;
          
          // All three shots are sized from slot i's frame. Slot i sits 10 left and 10 lower than
          // the centre shot, and slot i+2 sits 10 right and 10 lower.
          bossBullets[i+1].foes = player.foes + (player.damage[player.frame][2] / 2) - 
              (bossBullets[i].damage[bossBullets[i].frame][2] / 2);
          bossBullets[i+1].boss4Balls = player.boss4Balls - (bossBullets[i].damage[bossBullets[i].frame][3] / 2);
          bossBullets[i+1].active = true;
          bossBullets[i+1].velocityY = -15;
          
          bossBullets[i+2].foes = player.foes + (player.damage[player.frame][2] / 2) - 
              (bossBullets[i].damage[bossBullets[i].frame][2] / 2) + 10;
          bossBullets[i+2].boss4Balls = player.boss4Balls - (bossBullets[i].damage[bossBullets[i].frame][3] / 2) + 10;
          bossBullets[i+2].active = true;
          bossBullets[i+2].velocityY = -15;
          break;
        }
      }
      
      for (int i = 0; i < bossBullets.length; i++)
      {
        if (bossBullets[i].active)
        {
          bossBullets[i].update();
          bossBullets[i].draw(graphics);
          
          if (bossBullets[i].foes > screenWidth
              || bossBullets[i].boss4Balls < 0 || bossBullets[i].boss4Balls > screenHeight)
          {
            // Clearing a slot also clears the two after it, whichever slot left the screen.
            bossBullets[i].active = false;      
            bossBullets[i+1].active = false;      
            bossBullets[i+2].active = false;      
          } 
        }
      }    
    }
    
    if (player != null  && pairSprites != null)
    {
      // initialize missiles
      for (int i = 0; i < pairSprites.length-1; i += 7)
      {
        if (!pairSprites[i].active && dirty)
        {
          // left
          pairSprites[i].foes = player.foes + (player.damage[player.frame][2] / 2) - 
              (pairSprites[i].damage[pairSprites[i].frame][2] / 2) - 5;
          pairSprites[i].boss4Balls = player.boss4Balls - (pairSprites[i].damage[pairSprites[i].frame][3] / 2);
          pairSprites[i].active = true;
          pairSprites[i].velocityY = -15;
          
          // right
          pairSprites[i+1].foes = player.foes + (player.damage[player.frame][2] / 2) - 
              (pairSprites[i].damage[pairSprites[i].frame][2] / 2) + 5;
          pairSprites[i+1].boss4Balls = player.boss4Balls - (pairSprites[i].damage[pairSprites[i].frame][3] / 2);
          pairSprites[i+1].active = true;
          pairSprites[i+1].velocityY = -15;
          break;
        }
      }
      
      for (int i = 0; i < pairSprites.length; i++)
      {
        if (pairSprites[i].active)
        {
          pairSprites[i].update();
          pairSprites[i].draw(graphics);
          
          if (pairSprites[i].foes < -5 || pairSprites[i].foes > screenWidth + 5
              || pairSprites[i].boss4Balls < 0 || pairSprites[i].boss4Balls > screenHeight)
          {
            // The pair goes out together, so when either leaves the screen the next slot is
            // cleared too.
            pairSprites[i].active = false;      
            pairSprites[i+1].active = false;      
          } 
        }
      }    
    }
    
    if (player != null && debris != null)
    {
      // initialize debris
      for (int i = 0; i < debris.length; i++)
      {
        // One debris piece per frame starts 15 below the player, moving at -10.
        if (!debris[i].active && dirty)
        {
          debris[i].foes = player.foes + (player.damage[0][2] / 2) - 
              (debris[i].damage[0][2] / 2);
          debris[i].boss4Balls = player.boss4Balls + 15;
          debris[i].velocityY = -10;
          debris[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < debris.length; i++)
      {
        if (debris[i].active)
        {
          debris[i].update();
          debris[i].draw(graphics);
          
          if (debris[i].foes < -5 || debris[i].foes > screenWidth + 5
              || debris[i].boss4Balls < 0 || debris[i].boss4Balls > screenHeight)
            debris[i].active = false;        
        }
      }    
    }
  }
  
  private void updateInvincibility()
  {
    if (player != null)
    {
      // player was hit
      if (player.state == 1)
      {
        // phaseCounter only advances while the player is in state 1.
        phaseCounter++;
        playState = -1;
        
        // continue drawing fire ring while hit
        if (phaseCounter < 6)
        {
          drawFireRing();
          // Clearing dirty stops every launch in updateEnemies during frames 1 to 5 of the hit.
          dirty = false;
        }
      }
      // respawn the player at the bottom of the screen, invincible
      if (phaseCounter >= 6 && phaseCounter < 8)
      {
        invincible = true;
        playState = -1;
        player.frame = 2;
        player.foes = (screenWidth - player.damage[player.frame][3]) / 2;
        player.boss4Balls = screenHeight;
        player.spawnY = 0;
        player.velocityY = -3;
      }
      else if (phaseCounter >= 7 && phaseCounter < 10 && player.state == 1)
      {
        // check perimeter
        if ((player.boss4Balls + player.damage[player.frame][3]) <= (screenHeight - 5))
        {
          player.velocityY = 0;
          dirty = true;
        }
      }
      // recovery finished: restore control
      if (phaseCounter >= 20 && player.state == 1)
      {
        dirty = true;
        player.velocityY = 0;
        playState = MODE_PLAY;
        phaseCounter = 0;  
        player.state = 0;
      }
      
      // if invincible - draw effect
      if (invincible)
      {
        invincibleFrames++;
        
        // draw shield
        if (invincibleFrames < 50)
        {
          if (grassImage == null)
            grassImage = loadImage("wudi");
          
          if (cannon == null)
          {
            try
            {
              cannon = new Sprite(grassImage, 2);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          
          if (invincibleFrames < 50)
          {
            // The shield is drawn 5 pixels up and left of the player and alternates its two
            // frames.
            cannon.foes = player.foes - 5; 
            cannon.boss4Balls = player.boss4Balls - 5;
            cannon.frame = (cannon.frame + 1) % 2;
            cannon.draw(graphics);
          }
        }  
        // finish out invincibility
        if (invincibleFrames >= 50) 
        {
          invincibleFrames = 0;
          cannon = null;
          invincible = false;
        }
        
      }      
    }
  }
  
  // explosion sprites around the hit player
  private void drawFireRing()
  {
    if (phaseCounter < 6)
    {
      // Sprite 0 starts at count 1 and sprite 1 at count 2. Sprites 2 to 4 are drawn on every
      // call.
      if (phaseCounter > 0 && phaseCounter < 6)
      {
        // Frames cycle 0 to 4, matching the 5 frames bombSprites are built with in loadResources,
        // which must run first.
        bombSprites[0].frame = (bombSprites[0].frame + 1) % 5;    
        bombSprites[0].foes = player.foes + 
            ((player.damage[player.frame][2] / 2)) -
            (bombSprites[0].damage[bombSprites[0].frame][2] /2);
        bombSprites[0].boss4Balls = player.boss4Balls + (player.damage[player.frame][3] / 2) -
            (bombSprites[0].damage[bombSprites[0].frame][3] /2);
        bombSprites[0].draw(graphics);
      }   
      if (phaseCounter > 1 && phaseCounter < 6)
      {
        bombSprites[1].frame = (bombSprites[1].frame + 1) % 5;    
        // Offsets grow by phaseCounter on each call, so the ring spreads diagonally. At count 3,
        // sprite 1 is at +3,+3, sprite 2 at -3,-3, sprite 3 at -3,+3 and sprite 4 at +3,-3 from
        // centre.
        bombSprites[1].foes = player.foes + 
            ((player.damage[player.frame][2] / 2)) -
            (bombSprites[1].damage[bombSprites[1].frame][2] /2) + (phaseCounter);
        bombSprites[1].boss4Balls = player.boss4Balls + (player.damage[player.frame][3] / 2) -
            (bombSprites[1].damage[bombSprites[1].frame][3] /2) + (phaseCounter);
        bombSprites[1].draw(graphics);
      }   
      
      bombSprites[2].frame = (bombSprites[2].frame + 1) % 5;    
      bombSprites[2].foes = player.foes + 
          ((player.damage[player.frame][2] / 2)) -
          (bombSprites[2].damage[bombSprites[2].frame][2] /2) - (phaseCounter);
      bombSprites[2].boss4Balls = player.boss4Balls + (player.damage[player.frame][3] / 2) -
          (bombSprites[2].damage[bombSprites[2].frame][3] /2) - (phaseCounter);
      bombSprites[2].draw(graphics);
      
      bombSprites[3].frame = (bombSprites[3].frame + 1) % 5;    
      bombSprites[3].foes = player.foes + 
          ((player.damage[player.frame][2] / 2)) -
          (bombSprites[3].damage[bombSprites[3].frame][2] /2) - (phaseCounter);
      bombSprites[3].boss4Balls = player.boss4Balls + (player.damage[player.frame][3] / 2) -
          (bombSprites[3].damage[bombSprites[3].frame][3] /2) + (phaseCounter);
      bombSprites[3].draw(graphics);
      
      bombSprites[4].frame = (bombSprites[4].frame + 1) % 5;    
      bombSprites[4].foes = player.foes + 
          ((player.damage[player.frame][2] / 2)) -
          (bombSprites[4].damage[bombSprites[4].frame][2] /2) + (phaseCounter);
      bombSprites[4].boss4Balls = player.boss4Balls + (player.damage[player.frame][3] / 2) -
          (bombSprites[4].damage[bombSprites[4].frame][3] /2) - (phaseCounter);
      bombSprites[4].draw(graphics);
    }
  }
}
