import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends FullCanvas implements Runnable {

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	private static int KEY_NUM2;
	private static int KEY_NUM8;
	private static int KEY_NUM4;
	private static int KEY_NUM6;
	private static int KEY_NUM5;
	private static int KEY_SOFT_LEFT;
	private static int KEY_SOFT_RIGHT;

	// 定义屏幕

	private static final byte STATE_TITLE = 0;
	private static final byte STATE_GAME = 1;
	private static final byte STATE_MENU = 2;
	private static final byte STATE_OVER = 3;
	private static final byte STATE_PAUSE = 4;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static final Font menuFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int menuIndex2 = 0;

	private Image loadingImg;
	private Image startImg;
	private Image backRound;
	private Image backImg;
	private Image pImage;
	private Image explain;
	private Image aim;
	private Image downImg;
	private Image closeImg;
	private Image panelImg;
	private Thread gameThread;
	private boolean isRunning;
	private boolean firstRun = true;
	private String[] helpText;

	private byte screen;
	private int loaded;
	private int subState;

	private int mRoll;
	private boolean inited = false;
	private boolean menuShow = false;
	private boolean showHelp = false;
	private boolean backLoaded = false;
	private boolean backToGame = false;

	public Graphics g;
	public static boolean running = true;
	private Image backBuffer;
	private int frameCount = 0;
	private Sprite screenSprite;
	private Sprite[] scrollBacks;
	private Sprite[] backs;
	private Image stageImg;
	private Sprite iconSprite;
	private Sprite titleSprite;
	private Sprite cursorSprite;
	private Sprite arrowSprite;
	private Sprite bossSprite;
	private Sprite itemSprite;
	private Sprite effectSprite;
	private Sprite shadowSprite;
	private int[] mark;
	private int stage = 1;
	private Image playerImg;
	private Sprite player;
	private int pstate = 1;
	private Image enemyImg;
	private Sprite[] enemies;
	private Sprite[] shots;
	private Image bulletImg;
	private Sprite bullet;
	private Image heartImg;
	private Image starImg;
	private Image coinImg;
	private Sprite heartSprite;
	private Sprite starSprite;
	private Sprite coinSprite;
	private boolean backing = false;
	public static final int MENU_CONTINUE = 0;
	public static final int MENU_HELP = 1;
	public static final int MENU_QUIT = 2;
	public static int menuIndex = 0;
	private Image splashImg;
	private Image overImg;
	private int bookSpeed = 0;
	private boolean dairyLogo;
	private boolean levelDone = false;
	private boolean shi = false;
	private boolean shangpao = false;
	private boolean doorOpen = false;
	private boolean keyTaken = false;
	private boolean bossDead = false;
	private int leaves = 3;
	private Sprite[] lifeSprites;
	private boolean finished = false;
	private Image lifeImg;
	int frameTick = 0;
	private Sprite[] walls;
	private Sprite[] floors;
	private Sprite roofSprite;
	private Sprite skySprite;
	private Sprite moonSprite;
	private Image wallImg;
	private Image floorImg;
	private Image roofImg;
	private Image skyImg;
	private Sprite treeSprite;
	private Sprite[] trees;
	private Image treeImg;
	private Image cloudImg;
	private Sprite cloudSprite;
	private Image birdImg;
	private Sprite[] clouds;
	private Sprite[] birds;
	private Image fishImg;
	private Sprite[] fishes;
	private Sprite boxSprite;
	private int gameState;
	private int enemyCount;
	private int enemyIndex = 0;
	private Image boxImg;
	private Image boardImg;
	private int bombCount = 3;
	private Image numberImg;
	private Image bombImg;
	private Sprite bombSprite;
	private int[] the_health;
	private int bossHits;
	private MidiPlayer musicPlayer;
	private Sprite[] fires;
	private Sprite[] smokes;
	private Sprite[] flashes;
	private Image fireImg;
	private Sprite[] waves;
	private Sprite[] rocks;
	private Image smokeImg;
	private Image flashImg;
	private Sprite bossEffect;
	private Image bossImg;
	private Sprite[] bossShots;
	private Sprite winSprite;
	private Sprite[] bossParts;
	private int[][] mapData;
	private Image winImg;
	private boolean bossShown = false;
	private int waveCount = 0;
	private Image waveImg;
	private Sprite[] splashes;
	private Image rockImg;
	private Sprite[] debris;
	private Sprite[] sparks;
	private Image doorImg;
	private int score = 0;
	private int shotTimer = 0;
	private int shotCount = 0;
	private Sprite doorSprite;
	private boolean exploding = false;
	private boolean dying = false;
	private int moveTimer = 0;
	private int moveStep = 0;
	private int blinkTimer = 0;
	private int blinkCount = 0;
	private int fallSpeed = 0;
	private int jumpHeight = 0;
	private int pausedByHide = 0;
	private int label = 0;
	private int menuShow2 = 0;
	private int refreshMenu = 0;
	private int bonusScore;
	private int scrollX = 0;
	private int scrollY = 0;
	private int scrollStep = 0;
	private int walkFrame = 0;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private int distance;
	private int dropTimer = 0;
	private int enemyTimer = 0;
	private int levelTime;
	int offsetX;
	int offsetY;
	int offsetStep;
	private int bossTimer = 0;
	private int targetX;
	private int targetY;
	private int attackTimer;
	private int attackStep;
	private int attackDir;
	private int fireX;
	private int fireY;
	private int fireTimer;
	private int deathTimer;
	private int itemX = 0;
	private int itemY = 0;
	private int itemTimer = 0;
	private int itemType = 0;
	private int itemCount = 0;
	private int itemFrame = 0;
	private int bonusTimer = 0;
	private int bonusX = 0;
	private int bgOffset = 0;
	private int bgSpeed = 0;
	private int bgFrame = 0;
	int textX = 0;
	int textY = 0;
	private int groundY = 208;
	private int flyTimer = 0;
	private int flyX = 0;
	private int flyY = 0;
	private int flyStep = 0;
	private int swimTimer = 0;
	private int swimX = 0;
	private int swimY = 0;
	private int swimStep = 0;
	private int winTimer = 0;
	private int overTimer = 0;

	protected void hideNotify() {
		// If music is on when the canvas is hidden, it is stopped and pausedByHide remembers this,
		// so showNotify can turn it back on.
		if (firstRun) {
			pausedByHide = 1;
			firstRun = false;
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer = null;
			}
		}
	}

	protected void showNotify() {
		if (pausedByHide == 1) {
			firstRun = true;
			pausedByHide = 0;
		}
	}

	public GameCanvas() {

		try {

			// 屏幕的高度和宽度
			setFullScreenMode(true);
			// These are the defaults: a 176x220 screen and soft keys -6 and -7.
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 220;
			KEY_NUM2 = -1;
			KEY_NUM8 = -2;
			KEY_NUM4 = -3;
			KEY_NUM6 = -4;
			KEY_NUM5 = -5;
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

			// 图片缓冲区
			backBuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
			g = backBuffer.getGraphics();

			this.mark = new int[3];
			this.mark[0] = 0;
			this.mark[1] = 0;
			this.mark[2] = 0;

			init();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void loadDevsetup() {

		// 读取配置信息
		String key = "";

		String SettingName = ((MIDlet) TheMIDlet.midlet)
				.getAppProperty("SettingName");

		// Each handset name sets the screen size and key codes. Directions and fire come from
		// getKeyCode, while soft-key codes differ by handset. A name that matches no branch leaves
		// the current values unchanged.
		if (SettingName.equals("Nokia7610")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 208;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("NokiaS60")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 208;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("MOTOV600")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 208;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = 22;
			KEY_SOFT_RIGHT = 21;

		} else if (SettingName.equals("MOTOE398")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 208;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -22;
			KEY_SOFT_RIGHT = -21;

		} else if (SettingName.equals("MOTOV3")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 220;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -22;
			KEY_SOFT_RIGHT = -21;

		} else if (SettingName.equals("SEK700C")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 220;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("PanasonicX800")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 220;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("SamSungD508")) {

			// screen
			SCREEN_WIDTH = 176;
			SCREEN_HEIGHT = 220;

			// key
			KEY_NUM2 = getKeyCode(UP);
			KEY_NUM8 = getKeyCode(DOWN);
			KEY_NUM4 = getKeyCode(LEFT);
			KEY_NUM6 = getKeyCode(RIGHT);
			KEY_NUM5 = getKeyCode(FIRE);
			KEY_SOFT_LEFT = KEY_STAR;
			KEY_SOFT_RIGHT = KEY_POUND;

		}

	}

	private void init() {
		this.screen = -1;
		this.loaded = 0;
		this.subState = 0;
		resetState();
		startThread();
	}

	private void resetState() {
		running = true;
		this.isRunning = false;
		this.shangpao = false;
		// Five health values are set: four of 5 and the last one 6. clearState sets this array to
		// null, so it has to be rebuilt here before play.
		the_health = new int[5];
		the_health[0] = 5;
		the_health[1] = 5;
		the_health[2] = 5;
		the_health[3] = 5;
		the_health[4] = 6;
		this.stage = 1;
		this.leaves = 3;

		this.gameState = 3;
		this.score = 0;

		dairyLogo = true;
		menuShow2 = 0;

		menuShow = false;
		menuIndex = 0;

	}

	public void startThread() {
		// Only one game thread is ever started. Calling this again does nothing.
		if (null == gameThread) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	public void clearState() {
		// This turns the music back on if opening the in-game menu had muted it.
		if (label == 1) {
			firstRun = true;
			label = 0;
		}
		bookSpeed = 0;
		deathTimer = 0;
		shangpao = false;
		walkFrame = 0;
		bossTimer = 0;
		menuShow2 = 0;
		bgOffset = 0;
		groundY = 208;
		menuShow2 = 0;
		waveCount = 0;
		bgOffset = 0;
		the_health = null;
		backing = false;
		backImg = null;
		scrollBacks = null;
		bossHits = 0;
		enemyTimer = 0;
		enemyCount = 0;
		player = null;
		playerImg = null;
		lifeSprites = null;
		lifeImg = null;
		fires = null;
		smokes = null;
		flashes = null;
		bonusTimer = 0;
		bombImg = null;
		walls = null;
		boxImg = null;
		floors = null;
		wallImg = null;
		floorImg = null;
		roofImg = null;
		bombCount = 3;
		stage = 1;
		score = 0;
		doorImg = null;
		doorSprite = null;
		enemyImg = null;
		enemies = null;
		backing = false;
		dairyLogo = true;
		winSprite = null;
		smokeImg = null;
		bossParts = null;
		bossEffect = null;
		flashImg = null;
		bossShots = null;
		bossImg = null;
		fireImg = null;
		waves = null;
		bossParts = null;
		mapData = null;
		cloudImg = null;
		cloudSprite = null;
		birdImg = null;
		clouds = null;
		birds = null;
		cloudSprite = null;
		clouds = null;
		birds = null;
		fishes = null;
		bossSprite = null;
		effectSprite = null;
		pImage = null;
		walls = null;
		floors = null;
		treeImg = null;
		roofImg = null;
		wallImg = null;
		floorImg = null;
		dying = false;
		exploding = false;
		shi = false;
		scrollX = 0;
		scrollStep = 0;
		scrollY = 0;
		offsetX = 0;
		offsetY = 0;
		offsetStep = 0;
		doorOpen = false;
		keyTaken = false;
		bossDead = false;
		heartSprite = null;
		starSprite = null;
		coinSprite = null;
		heartImg = null;
		starImg = null;
		coinImg = null;
		itemTimer = 0;
		itemY = 0;
		itemX = 0;
		itemType = 0;
		itemCount = 0;
		itemFrame = 0;
		fireX = 0;
		fireY = 0;
		fireTimer = 0;
		shotCount = 0;
		shotTimer = 0;
		moveStep = 0;
		blinkTimer = 0;
		moveTimer = 0;
		blinkCount = 0;
		fallSpeed = 0;
		jumpHeight = 0;
		attackTimer = 0;
		attackStep = 0;
		attackDir = 0;
		flyTimer = 0;
		flyX = 0;
		flyY = 0;
		flyStep = 0;
		swimTimer = 0;
		swimX = 0;
		swimY = 0;
		swimStep = 0;
		winTimer = 0;
		finished = false;
		bossShown = false;

	}



	public void paint(Graphics g) {
		System.gc();
		// The graphics passed in replaces the field, so helpers that draw through g draw straight
		// to the screen and not to backBuffer.
		this.g = g;

		try {

			switch (screen) {
			case -1:// 加载屏幕
				drawSplash(g);
				break;

			case 0/* STATE_TITLE */:
				paintTitleScreen();
				break;
			case 1:
				drawState(g);
				break;
			case 2:
				renderFrame(g);
				break;
			default:
				break;
			}

			// keyPressed ignores every key until this first paint has run. The code that switches
			// screens clears inited for the same reason.
			inited = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 开始屏幕
	private void paintTitleScreen() {

		// 绘制背景
		drawTitleScreen();

	}

	private void drawTitleScreen() {

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);


		if (null == startImg) {
			startImg = loadImage("logo");
		}

		if (null == downImg) {
			downImg = loadImage("gameup");
		}

		if (null == backImg) {
			backImg = loadImage("gameback");
		}

		if (null == backRound) {

		}

		try {
			if (backs == null) {
				backs = new Sprite[15];
				for (int i = 0; i < backs.length; i++) {
					backs[i] = new Sprite(backRound, 1);

					backs[i].x = 0;
					backs[i].y = i * backRound.getHeight() - backRound.getHeight();
				}
			}

		} catch (Exception e3) {

		}

		// The centring uses (width - image width) / 2. For example, a 100 px wide image on a 176
		// px screen starts at x = 38.
		g.drawImage(downImg, (SCREEN_WIDTH - downImg.getWidth()) / 3,
				(SCREEN_HEIGHT - downImg.getHeight()) / 2, 0);

		if (startImg != null && backRound != null) {

		}

		// The background is drawn three times, at y = 0, 104 and 208, to cover the whole height.
		g.drawImage(backImg, (SCREEN_WIDTH - backImg.getWidth()) / 2, 0, 0);
		g.drawImage(backImg, (SCREEN_WIDTH - backImg.getWidth()) / 2, 104, 0);
		g.drawImage(backImg, (SCREEN_WIDTH - backImg.getWidth()) / 2, 208, 0);

		g.drawImage(startImg, (SCREEN_WIDTH - startImg.getWidth()) / 2, (SCREEN_HEIGHT - startImg.getHeight()) / 2-20,
				0);


		// The colour is picked at random on every frame, so at about 10 frames a second the prompt
		// flickers between white and purple.
		int setColor = Math.abs(new Random().nextInt()) % 2;
		if (setColor == 0) {
			g.setColor(255, 255, 255);

			g.setFont(smallFont);

			g.drawString("按任意键开始",
					(SCREEN_WIDTH - smallFont.stringWidth("按任意键开始")) / 2,
					SCREEN_HEIGHT - 60, 0);
		}
		if (setColor == 1) {
			g.setColor(170, 0, 255);

			g.setFont(smallFont);

			g.drawString("按任意键开始",
					(SCREEN_WIDTH - smallFont.stringWidth("按任意键开始")) / 2,
					SCREEN_HEIGHT - 60, 0);
		}

	}

	private void paintSprites() {

		if (scrollBacks != null) {

			for (int i = 0; i < scrollBacks.length; i++) {

				// A strip that has moved off the bottom is moved back up by about four strip
				// heights. For example, a height of 60 gives 220 - 240 + 2 = -18.
				if (scrollBacks[i].y > SCREEN_HEIGHT) {
					scrollBacks[i].y = SCREEN_HEIGHT - 4 * backImg.getHeight() + 2;
				}

				// Every strip falls 2 px per update.
				scrollBacks[i].dy = 2;
				scrollBacks[i].update();
				scrollBacks[i].draw(g);

			}

		}

	}

	private void updateMusic() {

		try {

			// 播放背景音乐
			if (musicPlayer == null) {
				if (firstRun == true) {
					musicPlayer = new MidiPlayer("/bac.mid");
				}
			}

		} catch (Exception e) {

		}

		// firstRun works as the music switch. While it is true the player is created and played;
		// once it is false the player is stopped and dropped, so turning music back on builds a
		// new player.
		if (musicPlayer != null && firstRun == true) {
			musicPlayer.play();
		}

		if (musicPlayer != null && firstRun == false) {
			musicPlayer.stop();

			musicPlayer = null;
		}

	}

	private void paintCurrentScreen() {

		// 初始化背景区域
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		if (this.screenSprite != null) {

			this.screenSprite.draw(g);

		}

	}

	public void keyPressed(int keyCode) {

		try {
			// This drops keys that arrive before the screen being switched to has painted once.
			if (!this.inited) {
				return;
			}

			System.out.println("keyCode: " + keyCode);

			switch (this.screen) {
			// Any key on the splash moves to the title screen and drops the splash images.
			case -1:
				this.loaded = 0;
				this.loadingImg = null;
				this.splashImg = null;
				this.screen = 0;

				break;
			case 0/* STATE_TITLE */:
				handleStartKey(keyCode);
				break;
			case 1:
				handleMenuKey(keyCode);
				break;
			case 2:
				handleGameKey(keyCode);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleGameKey(int keyCode) {

		if (showHelp) {

			if(mRoll==0){

			}


			// 50, 56, 52, 54 and 48 are the standard key codes for the digits 2, 8, 4, 6 and 0.
			// This lets the number pad work alongside the mapped direction keys.
			if (keyCode == KEY_NUM2 || keyCode == 50) {
				mRoll--;
			}

			if (keyCode == KEY_NUM8 || keyCode == 56) {
				mRoll++;
			}

			if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_NUM5) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				helpText = null;

				showHelp = false;
				menuShow2 = 2;
				mRoll = 0;
			}

		}

		if (keyCode == KEY_SOFT_LEFT && !backing && !menuShow) {
			menuShow2 = 2;
			menuShow = true;
			// 按键已处理
			keyCode = 1119;

			// Opening the in-game menu mutes the music. label records that it was on, so Continue
			// or clearState can turn it back on.
			if (firstRun == true) {
				firstRun = false;
				label = 1;
			}

		}

		if (menuShow && menuShow2 == 1 && (keyCode == KEY_SOFT_LEFT || keyCode == KEY_NUM5)) {

			keyCode = 1118;
			// The key code is replaced with a value no branch matches (1119 or 1118), so the
			// checks further down in this same call cannot act on the same press again. Without
			// it, the press that opens the menu would also pick a menu item.
			menuShow2 = 0;
			menuShow = false;
			backToGame = true;

		}

		if (menuShow && menuShow2 == 2 && (keyCode == KEY_SOFT_LEFT || keyCode == KEY_NUM5)) {
			keyCode = 1118;

			if (menuIndex == 0) {
				menuShow2 = 0;
				menuShow = false;
				if (label == 1) {
					firstRun = true;
					label = 0;
				}

			} else if (menuIndex == 1) {

				showHelp = true;

			} else if (menuIndex == 2) {

				// Quit drops all level data and returns to the main menu screen (1).
				this.clearState();
				this.inited = false;

				this.screen = 1;
				this.subState = 0;
				this.frameCount = 0;

			}

			if (refreshMenu == 1) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				helpText = null;

				showHelp = false;
				menuShow2 = 2;
				drawMenu();
				refreshMenu = 0;
				mRoll = 0;
			}

		}

		if (menuShow && menuShow2 == 2) {

			// menuIndex wraps within 0..2, matching MENU_CONTINUE, MENU_HELP and MENU_QUIT. Up and
			// down only move it while help is hidden.
			if (keyCode == KEY_NUM2 || keyCode == 50) {
				if (!showHelp) {
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 2;
					}

				}

			}

			if (keyCode == KEY_NUM8 || keyCode == 56) {
				if (!showHelp) {
					menuIndex++;
					if (menuIndex > 2) {
						menuIndex = 0;
					}

				}

			}

		}

		// Moving needs the menu closed and player.state to be 0. Each press sets a speed of 8 px
		// per update, and keyReleased sets that axis back to 0.
		if (!menuShow && this.player != null && this.player.state == 0) {

			if (keyCode == KEY_NUM4 || keyCode == 52) {
				this.pstate = 0;
				this.player.dx = -8;
				// Facing left steps through frames 0 and 1. Facing right steps through 2 and 3,
				// for example frame 0 becomes (0+1)%2+2 = 3. Up and down always show frame 3.
				this.player.frame = (this.player.frame + 1) % 2;

			}

			if (keyCode == KEY_NUM6 || keyCode == 54) {
				this.pstate = 2;
				this.player.dx = 8;
				this.player.frame = (this.player.frame + 1) % 2 + 2;

			}

			if (keyCode == KEY_NUM2 || keyCode == 50) {
				this.pstate = 1;
				this.player.dy = -8;
				this.player.frame = 3;
			}

			if (keyCode == KEY_NUM8 || keyCode == 56) {
				this.pstate = 1;
				this.player.dy = 8;
				this.player.frame = 3;
			}

		}



		// Key 35 is '#', which turns music on or off during play.
		if (keyCode == 35) {

			if (firstRun == true) {
				firstRun = false;

			} else if (firstRun == false) {
				firstRun = true;

			}
		}

		if (keyCode == 48 || keyCode == KEY_NUM5) {
			if (!backing) {
				if (this.player.y > 0) {
						this.shi = true;
				}
			}
		}
	}

	public void keyReleased(int keyCode) {

		if (!inited) {

		}

		if (this.screen == 2 && this.player != null && this.player.state == 0) {

			// 松手
			if (keyCode != 53 && keyCode == KEY_NUM5) {

			}

			if (keyCode == KEY_NUM4 || keyCode == 52) {
				this.pstate = 1;
				this.player.dx = 0;

			}

			if (keyCode == KEY_NUM6 || keyCode == 54) {
				this.pstate = 1;
				this.player.dx = 0;
			}

			if (keyCode == KEY_NUM2 || keyCode == 50) {
				this.pstate = 1;
				this.player.dy = 0;
			}

			if (keyCode == KEY_NUM8 || keyCode == 56) {
				this.pstate = 1;
				this.player.dy = 0;
			}

		}

	}

	private void handleStartKey(int keyCode) {
		// 游戏主菜单屏幕
		{
			// Any key leaves the title screen. Its images are dropped here and reloaded the next
			// time the title is drawn.
			this.startImg = null;
			this.backRound = null;
			this.screen = 1;

		}
	}

	private void handleMenuKey(int keyCode) {

		if (keyCode == KEY_NUM2 || keyCode == 50) {

			// While subState is 2 or 3, up and down scroll the text through mRoll. While it is 1,
			// they turn music on or off.
			if (subState == 2 || subState == 3) {
				mRoll--;
			} else if (subState == 1) {
				firstRun = true;
			}

		}

		// menuIndex2 wraps within 0..4 and moves only while no submenu is open (subState 0). Right
		// and down move forward; left and up move back.
		if (keyCode == KEY_NUM6 || keyCode == KEY_NUM8 || keyCode == 56) {
			if (subState == 0) {
				menuIndex2++;
				menuIndex2 = menuIndex2 % 5;
			}
		}

		if (keyCode == KEY_NUM8 || keyCode == 56) {

			if (subState == 2 || subState == 3) {
				mRoll++;
			} else if (subState == 1) {
				firstRun = false;
			}

		}

		if (keyCode == KEY_NUM4 || keyCode == KEY_NUM2 || keyCode == 50) {
			if (subState == 0) {
				menuIndex2--;
				if (menuIndex2 < 0) {
					menuIndex2 = 4;
				}

			}
		}

		if (keyCode == KEY_NUM5 || keyCode == KEY_SOFT_LEFT || keyCode == 53) {
			if (menuIndex2 == 0) {

				// Starting a game clears inited so keys are ignored until the game screen paints
				// once. Old resources are released before the state is reset and the level is
				// loaded.
				this.inited = false;
				this.screen = 2;
				this.splashImg = null;
				releaseResources();

				resetState();
				loadResources();

			}

			else if (menuIndex2 == 2) {
				// Items 1, 2 and 3 toggle between the main menu and their own subState, which is
				// 1, 2 or 3. Closing one resets the scroll position.
				if (subState == 0) {
					subState = 2;
				} else {
					subState = 0;
				}

				if (subState == 0) {
					helpText = null;
				}
				mRoll = 0;

			}

			else if (menuIndex2 == 1) {

				if (subState == 0) {
					subState = 1;
				} else {
					subState = 0;
				}

				mRoll = 0;
			}

			else if (menuIndex2 == 3) {

				if (subState == 0) {
					subState = 3;
				} else {
					subState = 0;
				}

				if (subState == 0) {
					helpText = null;
				}
				mRoll = 0;
			}

			else if (menuIndex2 == 4) {

				TheMIDlet.exit();

			}

		}

	}

	public void run() {

		long stime = 0L, etime = 0L;

		while (running) {

			stime = System.currentTimeMillis();

			// 游戏循环
			if (!isRunning) {
				// Frames are painted only while isRunning is false. resetState sets it false.
				frameTick++;
				repaint();
				// This waits until paint has finished, so the time measured for the frame includes
				// drawing.
				serviceRepaints();
			}

			etime = System.currentTimeMillis();

			try {

				// Each loop aims at about 100 ms per frame. For example, a frame that took 30 ms
				// sleeps 70 ms. A frame that took 100 ms or more sleeps 0 instead of a negative
				// time.
				Thread.sleep(100 - (etime - stime) > 0 ? 100 - (etime - stime)
						: 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private Image loadImage(String s) {

		System.out.println("load image " + s + " !");
		try {
			// The name s is loaded as "/s.png" from the root of the jar. Any failure is logged and
			// null is returned.
			return Image.createImage(String.valueOf(new StringBuffer("/")
					.append(s).append(".png")));
		} catch (Exception _ex) {
			System.out.println("load image " + s + " error !");
		}
		return null;
	}

}
