import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	// Ekranýn geniþliði
	public static int screenWidth;
	// Ekranýn yüksekliði
	public static int screenHeight;
	// Arkaplan resmi
	private Image backgroundImage2;
	private Image arrowImage;
	// Grafik nesnesi
	public Graphics graphics;
	private Sprite[] sprites;	
	// Suan ki seviyeyi tutar
	private int stage=1;
	// Oyuncuyu refere ediyor.
	private Sprite player;	
	// Oyunun oynandýðý mod
	public static final int MODE_PLAY = 1;	
	/**
	 * When true, runPhase runs the bonusStage branches instead of the gameState ones.
	 */
	private boolean allowSpawn=false;	
	// Ekranda görülecek bazý nesneleri tutan dizi.
	private Sprite[] backSprites;	
	// Mermileri doðarken ve dururken gruplamaya yarar.
	private Sprite[] bullets;	
	private Image bonusImage;	
	// Bulunduðum alt seviyeyi saklýyor. Formasyonlarý ve bullet shooting deðiþiklikleri için bu deðiþkene che ediyorum.
	private int gameState;	
	private int bonusStage;	
	// Number of sprites in the current wave that have gone inactive.
	private int blockCount=0;	
	private Image ballImage;	
	// Formasyon deðiþmeliyken faz seviýesiný tutuyor.
	private int[] damageTable;	
	private int enemyFrame;	
	private Sprite[] boss4Sprites;	
	// Boss 4 Elektrik top.
	private Sprite[] boss4Balls;	
	private boolean bossDefeated=false;	
	private int centerShown=0;	
	private int effectTimer=0;
	/**
	 * Waves finished in bonus stage 1; reset when bonus stage 5 ends.
	 */
	private int counter=0;	
	/**
	 * Wave started when bonus stage 5 ends.
	 */
	private int nextPhase;	
	private int index=0;
	private int indexY=0;
	
	// Moves and draws the current wave, and starts the next one once all of it is gone.
	private void runPhase(){
		
		if(!allowSpawn && backSprites!=null){
			if(gameState==1){
				// Formation that moves straight down.
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						
						backSprites[j].dy=4;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][2]){
							backSprites[j].active=false;
						}
					}
					// A sprite's index becomes a done flag here. It must start at 0 for the sum of
					// flags to count the finished sprites.
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				// Ekranda tüm gemilerin kapalý olduðunu kontrol eder.
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index;
				// The sum above reads exactly five slots, so this wave must hold exactly five
				// sprites. With more, the count never reaches the length and the wave never ends;
				// with fewer, the sum throws. Every branch below follows the same rule with its
				// own count.
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					spawnWave(10);
					// Returning keeps the allowSpawn block below from touching the new wave in
					// this call.
					return;
				}
			}else if(gameState==2){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dx=-3;
						backSprites[j].dy=3;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]||
						backSprites[j].x+backSprites[j].dx<-backSprites[j].damage[backSprites[j].frame][2]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					spawnWave(3);
					return;
				}
				//Formation that moves diagonally down and to the right.
			}else if(gameState==3){
				for(int j=0;j<backSprites.length;j++){
					
					if(backSprites[j].active){
						backSprites[j].dx=3;
						backSprites[j].dy=3;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]||
						backSprites[j].x+backSprites[j].dx>screenWidth+backSprites[j].damage[backSprites[j].frame][2]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					if(enemyFrame==0||enemyFrame==2||enemyFrame==5){
						spawnWave(4);
					}else{
						spawnWave(1);
					}
					return;
				}
				
			}else if(gameState==4){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dx=3;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].x+backSprites[j].dx>=screenWidth){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					// MODE_PLAY is 1, so this starts wave 1.
					spawnWave(MODE_PLAY);
					return;
				}
			}
			else if(gameState==6){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						// Sprites 0, 1, 2 and 7 move left until the first three pass screenWidth/2
						// minus sprite 0's width. Then they also fall with frame 2. Their dx is
						// never reset, so they go on diagonally. Example: screenWidth 176 and
						// width 20 put the turn line at 68.
						if(backSprites[0].x>screenWidth/2-backSprites[0].damage[0][2]||backSprites[1].x>screenWidth/2-backSprites[0].damage[0][2]||
						backSprites[2].x>screenWidth/2-backSprites[0].damage[0][2]){
							backSprites[0].dx=-6;
							backSprites[1].dx=-6;
							backSprites[2].dx=-6;
							backSprites[7].dx=-6;
						}
						if(backSprites[0].x<=screenWidth/2-backSprites[0].damage[0][2]||backSprites[1].x<=screenWidth/2-backSprites[0].damage[0][2]||
						backSprites[2].x<=screenWidth/2-backSprites[0].damage[0][2]){
							backSprites[0].dy=6;
							backSprites[1].dy=6;
							backSprites[2].dy=6;
							backSprites[7].dy=6;
							backSprites[0].frame=2;
							backSprites[1].frame=2;
							backSprites[2].frame=2;
							backSprites[7].frame=2;
						}
						// Sprites 3 to 6 mirror this: they move right until the middle, then fall
						// with frame 0.
						if(backSprites[3].x<screenWidth/2||backSprites[4].x<screenWidth/2||backSprites[5].x<screenWidth/2){
							backSprites[3].dx=6;
							backSprites[4].dx=6;
							backSprites[5].dx=6;
							backSprites[6].dx=6;
						}
						if(backSprites[3].x>=screenWidth/2||backSprites[4].x>=screenWidth/2||backSprites[5].x>=screenWidth/2){
							backSprites[3].dy=6;
							backSprites[4].dy=6;
							backSprites[5].dy=6;
							backSprites[6].dy=6;
							backSprites[3].frame=0;
							backSprites[4].frame=0;
							backSprites[5].frame=0;
							backSprites[6].frame=0;
						}
						
						backSprites[j].move();
						backSprites[j].draw(graphics);
						// Only x is tested here, so these sprites leave the wave by crossing a
						// side edge, not the bottom.
						if(backSprites[j].x+backSprites[j].dx>=screenWidth+backSprites[j].damage[backSprites[j].frame][3]||
						backSprites[j].x+backSprites[j].dx<=-2*backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					spawnWave(8);
					return;
				}
				
			}else if(gameState==7){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dy=6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index+backSprites[8].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					enemyFrame++;
					System.out.println(enemyFrame);
					// enemyFrame counts finished waves of this kind, and damageTable is indexed by
					// the 1-based stage. Once the limit is reached, no wave starts here and
					// backSprites stays null.
					if(enemyFrame<damageTable[stage-1]){
						spawnWave(2);
					}
					return;
				}

			}else if(gameState==8){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dy=6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					if(enemyFrame==1||enemyFrame==5){
						spawnWave(9);
					}else{
						spawnWave(7);
					}
					return;
				}
			}else if(gameState==9){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dy=6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					spawnWave(7);
					return;
				}
			}else if(gameState==10){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dy=4;
						
						for(int i=0;i<4;i++){
							// Once past a third of the screen height, sprites 0 to 3 veer right
							// and sprites 4 to 7 veer left.
							if(backSprites[i].y>screenHeight/3){
								backSprites[i].frame=0;
								backSprites[i].dx=4;
							}
						}
						for(int i=4;i<8;i++){
							if(backSprites[i].y>screenHeight/3){
								backSprites[i].frame=0;
								backSprites[i].dx=-4;
							}
						}
						
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					spawnWave(6);
					return;
				}
			}else if(gameState==12){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dy=6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					// No wave follows this one; backSprites stays null.
					return;
				}

			}
		}
		
		if(allowSpawn){
			if(bonusStage==1){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						// Wallin soluna saðýna giden enemyler.
						for(int i=0;i<4;i++){
							if(backSprites[i].x<0){
								backSprites[i].frame=2;
								backSprites[i].dx=6;
							}
							if(backSprites[i].x>screenWidth-backSprites[i].damage[backSprites[i].frame][2]){
								backSprites[i].frame=0;
								backSprites[i].dx=-6;
							}
						}
						// 4-9 arasýndaki düþmanlar saða sola hareket.
						for(int i=4;i<9;i++){
							if(backSprites[i].x<0){
								backSprites[i].dx=6;
								backSprites[i].frame=2;
							}
							if(backSprites[i].x>screenWidth-backSprites[i].damage[backSprites[i].frame][2]){
								backSprites[i].frame=0;
								backSprites[i].dx=-6;
							}
						}
						backSprites[j].dy=5;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index+backSprites[8].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					counter++;
					// counter counts finished waves of this bonus stage. Waves one to four are
					// followed by wave 2, and the fifth by wave 5.
					if(counter>=5){
						spawnWave(5);
					}
					if(counter<5){
						spawnWave(2);
					}
					return;
				}
				
			}else if(bonusStage==2){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].frame=1;
						backSprites[j].dy=6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].y+backSprites[j].dy>=screenHeight+backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index+backSprites[6].index+backSprites[7].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					if(counter<5){
						spawnWave(MODE_PLAY);
					}
					return;
				}
			}else if(bonusStage==5){
				for(int j=0;j<backSprites.length;j++){
					if(backSprites[j].active){
						backSprites[j].dx=-6;
						backSprites[j].move();
						backSprites[j].draw(graphics);
						if(backSprites[j].x+backSprites[j].dx<=-backSprites[j].damage[backSprites[j].frame][3]){
							backSprites[j].active=false;
						}
					}
					if(backSprites[j].active==false){
						backSprites[j].index=1;
					}
				}
				blockCount=backSprites[0].index+backSprites[1].index+backSprites[2].index+backSprites[3].index+backSprites[4].index+backSprites[5].index;
				if(blockCount==backSprites.length){
					backSprites=null;
					blockCount=0;
					// Clearing allowSpawn hands the next calls back to the gameState branches.
					// counter, bonusStage and bonusImage are reset only after the next wave is
					// spawned.
					allowSpawn=false;
					spawnWave(nextPhase);
					System.out.println(nextPhase);
					bonusImage=null;
					bonusStage=0;
					counter=0;
					return;
				}
			}
			
			
		}
		
		
		
	}
	// Fires a bullet from each on-screen sprite whose bullet is free.
	private void updateChasers(){
		if(bullets!=null){}
		if(backSprites!=null && bullets!=null){
			for(int j=0;j<backSprites.length;j++){
				if(backSprites[j].active && !bullets[j].active&& backSprites[j].x>=0 && backSprites[j].x<=screenWidth-backSprites[j].damage[backSprites[j].frame][2] && backSprites[j].y>=0 &&backSprites[j].y<=screenHeight-backSprites[j].damage[backSprites[j].frame][3]){
					// Bullet j belongs to sprite j, so bullets needs at least as many slots as
					// backSprites. A sprite fires only when it is fully on screen and its bullet
					// is idle.
					centerChaser(j,backSprites[j].x+backSprites[j].damage[backSprites[j].frame][2]/2,backSprites[j].y+backSprites[j].damage[backSprites[j].frame][3]/2,
					backSprites[j].type);
					if(gameState==9 || gameState==1 || bonusStage==1 ||bonusStage==2 || gameState==7){
						bullets[j].dy=8;
						bullets[j].dx=0;
					}else if(gameState==2 || gameState==5){
						bullets[j].dy=5;
						// The slot number sets the sideways speed, so slot 0 fires straight down
						// and higher slots spread wider.
						bullets[j].dx=-j;
					}else if(gameState==3 || gameState==4){
						bullets[j].dy=5;
						bullets[j].dx=j;
					}else{
						// Aimed shot: the gap is divided by 18 and truncated. Example: player.y
						// 200, sprite y 20 and height 16 give (200-20+16)/18 = 10.
						bullets[j].dy=(player.y-backSprites[j].y+backSprites[j].damage[backSprites[j].frame][3])/18;
						bullets[j].dx=(player.x-backSprites[j].x+backSprites[j].damage[backSprites[j].frame][2])/18;
					}
					bullets[j].active=true;
				}
			}
		}
	}
	
	// Centers bullet i on the given point.
	private void centerChaser(int i,int x,int y,int frame){
		if(backSprites!=null && bullets!=null){
			// Centering uses the size of the bullet's current frame, before that frame is replaced
			// below. A new frame of another size leaves the bullet off center.
			bullets[i].x=x-bullets[i].damage[bullets[i].frame][2]/2;
			bullets[i].y=y-bullets[i].damage[bullets[i].frame][3]/2;
			bullets[i].frame=frame;
		}
	}
	
	// Boss 4 electric balls.
	private void updateEffects(){
		
		// Runs only on stage 4, while the first boss sprite is active and not yet defeated.
		if(stage==4 && boss4Sprites!=null && boss4Sprites[0].active && !bossDefeated){
			// Balls are built lazily at the boss's lower right corner, x plus width and y plus
			// height. Dropping the array below makes the next call rebuild them there.
			if(boss4Balls==null){
				try{
					boss4Balls=new Sprite[9];
					for(int j=0;j<boss4Balls.length;j++){
						boss4Balls[j]=new Sprite(ballImage,6);
						boss4Balls[j].active=false;
						boss4Balls[j].x=boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2];
						boss4Balls[j].y=boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3];
						boss4Balls[j].type=0;
					}
				}catch(Exception e){}
			}
			// Elektrik topu frame çizimi
			if(boss4Balls!=null){
				if(boss4Sprites[0].active){
					for(int j=0; j<boss4Balls.length; j++){
						boss4Balls[0].active=true;
						boss4Balls[0].dx=8;
						boss4Balls[0].dy=5;
						
						// Every ball starts on the boss corner, so on the first pass each check
						// succeeds in turn and all nine launch together, fanning from dx 8 to dx
						// -8.
						if(boss4Balls[0].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[0].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[1].active=true;
							boss4Balls[1].dx=6;
							boss4Balls[1].dy=6;
						}
						if(boss4Balls[1].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[1].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[2].active=true;
							boss4Balls[2].dx=4;
							boss4Balls[2].dy=7;
						}
						if(boss4Balls[2].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[2].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[3].active=true;
							boss4Balls[3].dx=2;
							boss4Balls[3].dy=8;
						}
						if(boss4Balls[3].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[3].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[4].active=true;
							boss4Balls[4].dx=0;
							boss4Balls[4].dy=9;
						}
						if(boss4Balls[4].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[4].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[5].active=true;
							boss4Balls[5].dx=-2;
							boss4Balls[5].dy=8;
						}
						if(boss4Balls[5].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[5].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[6].active=true;
							boss4Balls[6].dx=-4;
							boss4Balls[6].dy=7;
						}
						if(boss4Balls[6].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[6].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[7].active=true;
							boss4Balls[7].dx=-6;
							boss4Balls[7].dy=6;
						}
						if(boss4Balls[7].x==boss4Sprites[0].x+boss4Sprites[0].damage[boss4Sprites[0].frame][2]||boss4Balls[7].y==boss4Sprites[0].y+boss4Sprites[0].damage[boss4Sprites[0].frame][3]){
							boss4Balls[8].active=true;
							boss4Balls[8].dx=-8;
							boss4Balls[8].dy=5;
						}
						
						boss4Balls[j].move();
						boss4Balls[j].draw(graphics);
					}
					// Once ball 1 falls past twice the screen width and effectTimer is 0, the
					// whole set is dropped and rebuilt on the next call.
					if(boss4Balls[1].y>2*screenWidth){
						boss4Balls[1].active=false;;
					}
					
					if(!boss4Balls[1].active && effectTimer==0){
						boss4Balls=null;
					}
					updateBossEffects();
				}
			}
		}
	}
}
