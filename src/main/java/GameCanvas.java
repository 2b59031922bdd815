import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * 游戏画布类，负责绘制精灵和界面元素。
 *
 * Full-screen canvas that loads the game's images and sprites and, on each frame, moves and draws
 * the player, boss, shots and the hit and respawn effects onto canvasGraphics. It holds every
 * sprite pool and runs the per-frame collision checks, the menus and the result screens.
 *
 * Each method advances its animation by one step per call and keeps its progress in counters, so
 * the order and timing of calls set the animation speed.
 *
 * Full-screen Nokia canvas. Every draw method writes through canvasGraphics, so it must be
 * assigned before drawMenu or drawMessage runs.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	/**
	 * Width and height of the canvas. Layouts and formations are derived from them, so they must
	 * hold the screen size before anything is built or drawn.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static int KEY_UP;
	private static int KEY_DOWN;
	private static int KEY_LEFT;
	private static int KEY_RIGHT;
	private static int KEY_FIRE;
	private static int KEY_SOFT_LEFT;
	private static int KEY_SOFT_RIGHT;
	// 定义屏幕
	private static final byte STATE_TITLE = 0;
	private static final byte STATE_MENU = 1;
	private static final byte STATE_GAME = 2;
	private static final byte STATE_OVER = 3;
	private static final byte STATE_PAUSE = 4;
	/**
	 * The same font measures the texts for centering.
	 */
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int mainMenuIndex = 0;
	private Image flashImage;
	private Image startImg;
	// Arkaplan resmi
	private Image backRound;
	private Image backStripImage;
	private Image fireImage;
	private Image ballImage2;
	private Image ballSheet;
	private Image backdropImage;
	private Image downArrow;
	private Image upArrow;
	//循环线程
	private Thread gameThread;
	private boolean framesStopped;
	private boolean musicOn = true;
	private String[] helpLines;
	private byte screen;
	private int drawCount;
	private int subState;
	private int helpScroll;
	private boolean inited = false;
	private boolean menuShow = false;
	private boolean showHelp = false;
	/**
	 * continuePrompt is set on tick 119 once counting is done. It keeps the final layout and the
	 * prompt drawn on every tick.
	 */
	private boolean continuePrompt = false;
	/**
	 * When nextStageRequested is set, the next runStageClear call clears the result-screen state and
	 * calls loadResources.
	 */
	private boolean nextStageRequested = false;
	//全局画笔
	public Graphics canvasGraphics;
	public static boolean running = true;
	private Image backBuffer;
	private int frameCount = 0;
	private Sprite backdropSprite;
	private Sprite[] backStrips;
	private Sprite[] backs;
	private Image bombBeamImage;
	private Sprite bombBeam1;
	private Sprite bombBeam2;
	private Sprite bombBeam3;
	private Sprite bombBeam4;
	private Sprite flameSprite;
	private Sprite flameBlastSprite;
	private Sprite leftShip;
	private Sprite rightShip;
	/** Highest scores */
	private int[] scores;
	// 当前关卡
	/**
	 * stage is advanced once per result screen, up to 5. It chooses between the f1/f3 and f2/f4
	 * images.
	 */
	private int stage = 1;
	private Image playerImage;
	// 玩家和精灵相关
	private Sprite player;
	/**
	 * 0 while moving left, 2 while moving right, MODE_PLAY otherwise. The hit sequence sets this
	 * to -1.
	 */
	private int pstate = MODE_PLAY;
	private Image blastImage;
	private Sprite[] blastSprites;
	private Sprite[] anchorSparks;
	private Image shieldImage;
	private Sprite shieldSprite;
	private Image flyerImageA;
	private Image flyerImageB;
	private Image flyerImageC;
	// 道具相关
	private Sprite bonusF;
	private Sprite bonusN;
	private Sprite bonusL;
	private boolean gameOver = false;
	public static final int MENU_CONTINUE = 0;
	public static final int MODE_PLAY = 1;
	public static final int MENU_QUIT = 2;
	public static int menuIndex = MENU_CONTINUE;
	private Image logoImage;
	private Image flameBlastImage;
	private int respawnTimer = 0;
	private boolean firingEnabled;
	private boolean invincible = false;
	/**
	 * Must be true, together with bombBeam1 being set, for the bombBeam1..bombBeam4 contact kills.
	 */
	private boolean bombActive = false;
	/**
	 * This selects the bonus wave table in spawnWave instead of the regular one, and makes
	 * moveFormation run the bonusWave branches instead of the currentWave ones.
	 */
	private boolean bonusPhase = false;
	private boolean bonusFActive = false;
	private boolean bonusNActive = false;
	private boolean bonusLActive = false;
	/**
	 * Bombs left. Contact kills are checked only while this is above -1.
	 */
	private int bombsLeft = 3;
	private Sprite[] basicShots;
	private boolean bossFight = false;
	private Image playerShotImage;
	/**
	 * Number of frames elapsed; drawWingPods, drawLeftShip and updateBonusBoss also advance it.
	 */
	int frameTick = 0;
	/**
	 * A null value means no formation is active, and only then does spawnWave build a new one. The
	 * array length changes per wave, from 5 to 9.
	 */
	// Sprite数组，用于管理敌人等精灵
	private Sprite[] waveEnemies;
	private Sprite[] enemyShots;
	private Sprite oneHitEnemyIcon;
	private Sprite enemyIcon;
	private Sprite turningEnemyIcon;
	private Image enemyImage;
	private Image oneHitEnemyImage;
	private Image turningEnemyImage;
	private Image bonusImage;
	private Sprite bonusBoss;
	private Sprite[] bonusBossBalls;
	private Image bonusBossImage;
	private Image podImage;
	private Sprite leftPod;
	private Image podShotImage;
	private Sprite[] leftPodShots;
	private Sprite[] rightPodShots;
	private Image podGunImage;
	private Sprite[] gunSprites;
	private Sprite rightPod;
	// Bulunduðum alt seviyeyi saklýyor. Formasyonlarý ve bullet shooting deðiþiklikleri için bu deðiþkene che ediyorum.
	/** 当前游戏状态 */
	private int currentWave;
	private int bonusWave;
	// Number of sprites in the current wave that have gone inactive.
	private int enemiesGone = 0;
	private Image ballImage;
	private Image lifeImage;
	private int lives = 3;
	private Image bombIconImage;
	private Image explosionImage;
	/**
	 * One spark sprite reused for every projectile hit.
	 */
	private Sprite explosionSprite;
	// Formasyon deðiþmeliyken faz seviýesiný tutuyor.
	private int[] roundsBeforeBoss;
	/**
	 * Set back to 0 each time a boss explosion finishes.
	 */
	private int roundCount;
	private MidiPlayer musicPlayer;
	private Sprite[] tripleShots;
	private Sprite[] pairSprites;
	private Sprite[] singleShots;
	private Image boss4Image;
	//BOSS
	// Boss4攻击
	private Sprite[] boss4Sprites;
	// Boss 4 Elektrik top.
	private Sprite[] boss4Balls;
	private Image earlyBossImage;
	private Image boss3Image;
	// Boss3攻击
	private Sprite bigBoss;
	// 红色小圈圈
	private Image boss3xImage;
	private Sprite[] boss3Sprites;
	private Sprite bossSprite;
	private Sprite[] anchorSprites;
	/**
	 * Offset table with one row per anchor sprite: column 0 is horizontal, column 1 is vertical.
	 * null means a new table is built on the next spawn.
	 */
	private int[][] patternOffsets;
	private Image bigZhaImage;
	// Boss相关
	private boolean bossDefeated = false;
	/**
	 * Step counter for the boss explosion. It is 0 when none is playing and is reset once it
	 * passes 30. It also counts the ticks of the current result screen and is reset to 0 when the
	 * screen is left. In the end sequences it counts the frames since overTimer passed 100, and
	 * drives the closing text, the score store and the rank board.
	 */
	private int sequenceTimer = 0;
	private Image edgeShipImage;
	/**
	 * Six explosion pieces, built on first need and dropped when the explosion ends.
	 */
	private Sprite[] bigZhaEffects;
	private Image cloudImage;
	private Sprite[] lateStageClouds;
	private Sprite[] earlyStageClouds;
	private Image digitImage;
	/** Numeric value of the score */
	private int score = 0;
	private int lastScore = 0;
	/**
	 * stageScore is the score gained between two result screens, set at tick 51. It is shown as
	 * four digits in the bottom row.
	 */
	private int stageScore = 0;
	private Sprite digitSprite;
	/**
	 * Set when the boss4 explosion finishes.
	 */
	private boolean creditsRunning = false;
	/**
	 * Set when the bigBoss or bossSprite explosion finishes.
	 */
	private boolean stageClearRunning = false;
	/**
	 * Animation steps: each one counts up by one per frame to its matching digit and is then left
	 * there. The score ones count up to the tens, hundreds and thousands digits of stageScore (the
	 * game's score in the end sequences), the pickup ones to the ones digits of stagePickupsF,
	 * stagePickupsN and stagePickupsL (gamePickupsF, gamePickupsN and gamePickupsL).
	 */
	private int scoreTensShown = 0;
	private int scoreHundredsShown = 0;
	private int scoreThousandsShown = 0;
	private int pickupsFShown = 0;
	private int pickupsNShown = 0;
	private int pickupsLShown = 0;
	private int pausedByHide = 0;
	private int musicToRestore = 0;
	private int overlayMode = 0;
	private int refreshMenu = 0;
	private int podAnimStep;
	private int bonusNBounces = 0;
	private int bonusFBounces = 0;
	private int bonusLBounces = 0;
	private int effectTimer = 0;
	/**
	 * The x columns of bombBeam2, bombBeam3, bombBeam1 and bombBeam4.
	 */
	private int bombBeam2X;
	private int bombBeam3X;
	private int bombBeam1X;
	private int bombBeam4X;
	private int flamePhase;
	private int invincibleFrames = 0;
	/**
	 * Waves finished in bonus stage 1; reset when bonus stage 5 ends.
	 */
	private int bonusWavesDone = 0;
	private int releaseMinionIndex;
	/**
	 * Kill streak in currentWave 9; at 6 it drops bonusF and restarts.
	 */
	int comboF;
	/**
	 * Kill streak in currentWave 4; at 6 it drops bonusN and restarts.
	 */
	int comboN;
	/**
	 * Kill streak while bonusWave is 5; at 6 it drops bonusL and restarts.
	 */
	int comboL;
	/**
	 * Counts calls once stageKills is over 150; the wave reset fires when it reaches 2.
	 */
	private int bonusTriggerTicks = 0;
	// 已进入 dying 状态的 boss3 个数
	private int boss3MinionsDown;
	/**
	 * spawnWave sets this to the wave number for regular waves 1 to 10, but not for wave 12 or the
	 * bonus waves. It is the wave started when bonus stage 5 ends.
	 */
	private int resumeWave;
	// Kills by tally row: one for waves 4 and 9, two for waves 1, 2, 3, 7 and 8, three for 6 and 10.
	private int gameKillsRowOne;
	private int gameKillsRowTwo;
	private int gameKillsRowThree;
	private int stageKillsRowOne;
	private int stageKillsRowTwo;
	private int stageKillsRowThree;
	private int stageKills;
	private int stagePickupsF = 0;
	private int stagePickupsN = 0;
	private int stagePickupsL = 0;
	private int gamePickupsF = 0;
	private int gamePickupsN = 0;
	private int gamePickupsL = 0;
	private int weaponLevel = 0;
	private int boss4Passes = 0;
	/**
	 * Which row is tallying: 0, 1, 2 for the three rows and 3 once all are done and the total may
	 * count. It becomes 4 once the prompt is raised.
	 */
	private int tallyRow = 0;
	private int bossTimer = 0;
	private int flyOutPhase = 0;
	/**
	 * Counts active, unhit anchor sprites across calls; allFired becomes 1 once it equals the
	 * pattern length.
	 */
	int firedCount = 0;
	int allFired = 0;
	/**
	 * Top edge of the black curtain in pixels. It starts at 208 and slides up during the result
	 * screen and the end sequences; clearState and runStageClear restore the same value.
	 * Everything on the score table is drawn relative to it, so the table moves with the curtain.
	 */
	private int panelTop = 208;
	/**
	 * The hundreds, tens and ones shown for each tally row: they count up to the digits of
	 * stageKillsRowOne, stageKillsRowTwo and stageKillsRowThree (the game's kills in the end
	 * sequences). Each starts at 0 and is reset with the screen.
	 */
	private int rowOneHundredsShown = 0;
	private int rowOneTensShown = 0;
	private int rowOneOnesShown = 0;
	private int rowTwoHundredsShown = 0;
	private int rowTwoTensShown = 0;
	private int rowTwoOnesShown = 0;
	private int rowThreeHundredsShown = 0;
	private int rowThreeTensShown = 0;
	private int rowThreeOnesShown = 0;
	/**
	 * Frames since the end sequence began. It is reset at the end of the rank board and when a
	 * game is quit.
	 */
	private int overTimer = 0;

	protected void hideNotify() {
		// If music is on when the canvas is hidden, it is stopped and pausedByHide remembers this,
		// so showNotify can turn it back on.
		if (musicOn) {
			pausedByHide = 1;
			musicOn = false;
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer = null;
			}
		}
	}

	protected void showNotify() {
		if (pausedByHide == 1) {
			musicOn = true;
			pausedByHide = 0;
		}
	}

	public GameCanvas() {

		try {

			// 屏幕的高度和宽度
			setFullScreenMode(true);
			// These are the defaults: a 176x220 screen and soft keys -6 and -7.
			screenWidth = 176;
			screenHeight = 220;
			KEY_UP = -1;
			KEY_DOWN = -2;
			KEY_LEFT = -3;
			KEY_RIGHT = -4;
			KEY_FIRE = -5;
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;
			// The suite's SettingName picks the handset's screen size and keys.
			loadDevsetup();

			// 图片缓冲区
			backBuffer = Image.createImage(screenWidth, screenHeight);
			canvasGraphics = backBuffer.getGraphics();

			this.scores = new int[3];
			this.scores[0] = 0;
			this.scores[1] = 0;
			this.scores[2] = 0;

			init();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void loadDevsetup() {

		// 读取配置信息
		String SettingName = TheMIDlet.midlet
				.getAppProperty("SettingName");

		// Each handset name sets the screen size and key codes. Directions and fire come from
		// getKeyCode, while soft-key codes differ by handset. A name that matches no branch leaves
		// the current values unchanged.
		if (SettingName.equals("Nokia7610")) {

			// screen
			screenWidth = 176;
			screenHeight = 208;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("NokiaS60")) {

			// screen
			screenWidth = 176;
			screenHeight = 208;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("MOTOV600")) {

			// screen
			screenWidth = 176;
			screenHeight = 208;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = 22;
			KEY_SOFT_RIGHT = 21;

		} else if (SettingName.equals("MOTOE398")) {

			// screen
			screenWidth = 176;
			screenHeight = 208;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -22;
			KEY_SOFT_RIGHT = -21;

		} else if (SettingName.equals("MOTOV3")) {

			// screen
			screenWidth = 176;
			screenHeight = 220;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -22;
			KEY_SOFT_RIGHT = -21;

		} else if (SettingName.equals("SEK700C")) {

			// screen
			screenWidth = 176;
			screenHeight = 220;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("PanasonicX800")) {

			// screen
			screenWidth = 176;
			screenHeight = 220;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;

		} else if (SettingName.equals("SamSungD508")) {

			// screen
			screenWidth = 176;
			screenHeight = 220;

			// key
			KEY_UP = getKeyCode(UP);
			KEY_DOWN = getKeyCode(DOWN);
			KEY_LEFT = getKeyCode(LEFT);
			KEY_RIGHT = getKeyCode(RIGHT);
			KEY_FIRE = getKeyCode(FIRE);
			KEY_SOFT_LEFT = KEY_STAR;
			KEY_SOFT_RIGHT = KEY_POUND;

		}

	}

	private void init() {
		this.screen = -1;
		this.drawCount = 0;
		this.subState = 0;
		resetState();
		startThread();
	}

	private void resetState() {
		running = true;
		this.framesStopped = false;
		this.bonusPhase = false;
		// Five health values are set: four of 5 and the last one 6. clearState sets this array to
		// null, so it has to be rebuilt here before play.
		roundsBeforeBoss = new int[5];
		roundsBeforeBoss[0] = 5;
		roundsBeforeBoss[1] = 5;
		roundsBeforeBoss[2] = 5;
		roundsBeforeBoss[3] = 5;
		roundsBeforeBoss[4] = 6;
		this.stage = 1;
		this.bombsLeft = 3;

		this.currentWave = 3;
		this.score = 0;

		firingEnabled = true;
		overlayMode = 0;

		menuShow = false;
		menuIndex = MENU_CONTINUE;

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
		if (musicToRestore == 1) {
			musicOn = true;
			musicToRestore = 0;
		}
		respawnTimer = 0;
		stageKills = 0;
		bonusPhase = false;
		effectTimer = 0;
		bonusTriggerTicks = 0;
		overlayMode = 0;
		tallyRow = 0;
		panelTop = 208;
		overlayMode = 0;
		sequenceTimer = 0;
		bossTimer = 0;
		overTimer = 0;
		tallyRow = 0;
		roundsBeforeBoss = null;
		gameOver = false;
		backStripImage = null;
		backStrips = null;
		roundCount = 0;
		bonusWavesDone = 0;
		bonusWave = 0;
		player = null;
		playerImage = null;
		basicShots = null;
		playerShotImage = null;
		tripleShots = null;
		pairSprites = null;
		singleShots = null;
		weaponLevel = 0;
		explosionImage = null;
		waveEnemies = null;
		ballImage = null;
		enemyShots = null;
		enemyImage = null;
		oneHitEnemyImage = null;
		turningEnemyImage = null;
		lives = 3;
		stage = 1;
		score = 0;
		digitImage = null;
		digitSprite = null;
		blastImage = null;
		blastSprites = null;
		gameOver = false;
		firingEnabled = true;
		bossSprite = null;
		earlyBossImage = null;
		anchorSprites = null;
		bigBoss = null;
		boss3Image = null;
		boss3Sprites = null;
		boss3xImage = null;
		boss4Image = null;
		boss4Sprites = null;
		anchorSprites = null;
		patternOffsets = null;
		podImage = null;
		leftPod = null;
		podShotImage = null;
		leftPodShots = null;
		rightPodShots = null;
		leftPod = null;
		leftPodShots = null;
		rightPodShots = null;
		gunSprites = null;
		flameSprite = null;
		leftShip = null;
		fireImage = null;
		waveEnemies = null;
		enemyShots = null;
		bonusBossImage = null;
		turningEnemyImage = null;
		enemyImage = null;
		oneHitEnemyImage = null;
		stageClearRunning = false;
		creditsRunning = false;
		bombActive = false;
		bonusNBounces = 0;
		bonusLBounces = 0;
		bonusFBounces = 0;
		comboF = 0;
		comboN = 0;
		comboL = 0;
		bonusFActive = false;
		bonusNActive = false;
		bonusLActive = false;
		bonusF = null;
		bonusN = null;
		bonusL = null;
		flyerImageA = null;
		flyerImageB = null;
		flyerImageC = null;
		stagePickupsL = 0;
		stagePickupsN = 0;
		stagePickupsF = 0;
		gamePickupsF = 0;
		gamePickupsN = 0;
		gamePickupsL = 0;
		stageKillsRowOne = 0;
		stageKillsRowTwo = 0;
		stageKillsRowThree = 0;
		stageScore = 0;
		lastScore = 0;
		scoreHundredsShown = 0;
		scoreThousandsShown = 0;
		scoreTensShown = 0;
		pickupsFShown = 0;
		pickupsNShown = 0;
		pickupsLShown = 0;
		gameKillsRowOne = 0;
		gameKillsRowTwo = 0;
		gameKillsRowThree = 0;
		rowOneHundredsShown = 0;
		rowOneTensShown = 0;
		rowOneOnesShown = 0;
		rowTwoHundredsShown = 0;
		rowTwoTensShown = 0;
		rowTwoOnesShown = 0;
		rowThreeHundredsShown = 0;
		rowThreeTensShown = 0;
		rowThreeOnesShown = 0;
		bossFight = false;
		bossDefeated = false;
		boss3MinionsDown = 0;

	}

	public void paint(Graphics g) {
		System.gc();
		// The graphics passed in replaces the field, so helpers that draw through canvasGraphics draw straight
		// to the screen and not to backBuffer.
		this.canvasGraphics = g;

		try {

			switch (screen) {
			case -1:// 加载屏幕
				drawSplash(g);
				break;

			case STATE_TITLE:
				paintTitleScreen();
				break;
			case STATE_MENU:
				drawMenuScreen(g);
				break;
			case STATE_GAME:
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

		canvasGraphics.setColor(0, 0, 0);
		canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);


		if (null == startImg) {
			startImg = loadImage("logo");
		}

		if (null == backdropImage) {
			backdropImage = loadImage("gameup");
		}

		if (null == backStripImage) {
			backStripImage = loadImage("gameback");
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
		canvasGraphics.drawImage(backdropImage, (screenWidth - backdropImage.getWidth()) / 2,
				(screenHeight - backdropImage.getHeight()) / 2, 0);

		if (startImg != null && backRound != null) {

		}

		// The background is drawn three times, at y = 0, 104 and 208, to cover the whole height.
		canvasGraphics.drawImage(backStripImage, (screenWidth - backStripImage.getWidth()) / 2, 0, 0);
		canvasGraphics.drawImage(backStripImage, (screenWidth - backStripImage.getWidth()) / 2, 104, 0);
		canvasGraphics.drawImage(backStripImage, (screenWidth - backStripImage.getWidth()) / 2, 208, 0);

		canvasGraphics.drawImage(startImg, (screenWidth - startImg.getWidth()) / 2, (screenHeight - startImg.getHeight()) / 2-20,
				0);


		// The colour is picked at random on every frame, so at about 10 frames a second the prompt
		// flickers between white and purple.
		int setColor = Math.abs(new Random().nextInt()) % 2;
		if (setColor == 0) {
			canvasGraphics.setColor(255, 255, 255);

			canvasGraphics.setFont(smallFont);

			canvasGraphics.drawString("按任意键开始",
					(screenWidth - smallFont.stringWidth("按任意键开始")) / 2,
					screenHeight - 60, 0);
		}
		if (setColor == 1) {
			canvasGraphics.setColor(170, 0, 255);

			canvasGraphics.setFont(smallFont);

			canvasGraphics.drawString("按任意键开始",
					(screenWidth - smallFont.stringWidth("按任意键开始")) / 2,
					screenHeight - 60, 0);
		}

	}

	private void scrollBackground() {

		if (backStrips != null) {

			for (int i = 0; i < backStrips.length; i++) {

				// A strip that has moved off the bottom is moved back up by about four strip
				// heights. For example, a height of 60 gives 220 - 240 + 2 = -18.
				if (backStrips[i].y > screenHeight) {
					backStrips[i].y = screenHeight - 4 * backStripImage.getHeight() + 2;
				}

				// Every strip falls 2 px per update.
				backStrips[i].dy = 2;
				backStrips[i].update();
				backStrips[i].draw(canvasGraphics);

			}

		}

	}

	private void updateMusic() {

		try {

			// 播放背景音乐
			if (musicPlayer == null) {
				if (musicOn == true) {
					musicPlayer = new MidiPlayer("/bac.mid");
				}
			}

		} catch (Exception e) {

		}

		// musicOn works as the music switch. While it is true the player is created and played;
		// once it is false the player is stopped and dropped, so turning music back on builds a
		// new player.
		if (musicPlayer != null && musicOn == true) {
			musicPlayer.play();
		}

		if (musicPlayer != null && musicOn == false) {
			musicPlayer.stop();

			musicPlayer = null;
		}

	}

	private void drawBackdrop() {

		// 初始化背景区域
		canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);

		if (this.backdropSprite != null) {

			this.backdropSprite.draw(canvasGraphics);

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
				this.drawCount = 0;
				this.flashImage = null;
				this.logoImage = null;
				this.screen = STATE_TITLE;

				break;
			case STATE_TITLE:
				handleStartKey(keyCode);
				break;
			case STATE_MENU:
				handleMenuKey(keyCode);
				break;
			case STATE_GAME:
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

			if(helpScroll==0){

			}


			// The number pad works alongside the mapped direction keys.
			if (keyCode == KEY_UP || keyCode == KEY_NUM2) {
				helpScroll--;
			}

			if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
				helpScroll++;
			}

			if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE) {
				canvasGraphics.setColor(0, 0, 0);
				canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);

				helpLines = null;

				showHelp = false;
				overlayMode = 2;
				helpScroll = 0;
			}

		}

		if (keyCode == KEY_SOFT_LEFT && !gameOver && !menuShow) {
			overlayMode = 2;
			menuShow = true;
			// 按键已处理
			keyCode = 1119;

			// Opening the in-game menu mutes the music. musicToRestore records that it was on, so Continue
			// or clearState can turn it back on.
			if (musicOn == true) {
				musicOn = false;
				musicToRestore = 1;
			}

		}

		if (menuShow && overlayMode == 1 && (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE)) {

			keyCode = 1118;
			// The key code is replaced with a value no branch matches (1119 or 1118), so the
			// checks further down in this same call cannot act on the same press again. Without
			// it, the press that opens the menu would also pick a menu item.
			overlayMode = 0;
			menuShow = false;
			nextStageRequested = true;

		}

		if (menuShow && overlayMode == 2 && (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE)) {
			keyCode = 1118;

			if (menuIndex == MENU_CONTINUE) {
				overlayMode = 0;
				menuShow = false;
				if (musicToRestore == 1) {
					musicOn = true;
					musicToRestore = 0;
				}

			} else if (menuIndex == 1) {

				showHelp = true;

			} else if (menuIndex == MENU_QUIT) {

				// Quit drops all level data and returns to the main menu screen (1).
				this.clearState();
				this.inited = false;

				this.screen = STATE_MENU;
				this.subState = 0;
				this.frameCount = 0;

			}

			if (refreshMenu == 1) {
				canvasGraphics.setColor(0, 0, 0);
				canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);

				helpLines = null;

				showHelp = false;
				overlayMode = 2;
				drawMenu();
				refreshMenu = 0;
				helpScroll = 0;
			}

		}

		if (menuShow && overlayMode == 2) {

			// menuIndex wraps within 0..2: Continue, Help and Quit. Up and
			// down only move it while help is hidden.
			if (keyCode == KEY_UP || keyCode == KEY_NUM2) {
				if (!showHelp) {
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = MENU_QUIT;
					}

				}

			}

			if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
				if (!showHelp) {
					menuIndex++;
					if (menuIndex > MENU_QUIT) {
						menuIndex = MENU_CONTINUE;
					}

				}

			}

		}

		// Moving needs the menu closed and player.state to be 0. Each press sets a speed of 8 px
		// per update, and keyReleased sets that axis back to 0.
		if (!menuShow && this.player != null && this.player.state == 0) {

			if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
				this.pstate = 0;
				this.player.dx = -8;
				// Facing left steps through frames 0 and 1. Facing right steps through 2 and 3,
				// for example frame 0 becomes (0+1)%2+2 = 3. Up and down always show frame 3.
				this.player.frame = (this.player.frame + 1) % 2;

			}

			if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
				this.pstate = 2;
				this.player.dx = 8;
				this.player.frame = (this.player.frame + 1) % 2 + 2;

			}

			if (keyCode == KEY_UP || keyCode == KEY_NUM2) {
				this.pstate = MODE_PLAY;
				this.player.dy = -8;
				this.player.frame = 3;
			}

			if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
				this.pstate = MODE_PLAY;
				this.player.dy = 8;
				this.player.frame = 3;
			}

		}



		// '#' turns music on or off during play.
		if (keyCode == KEY_POUND) {

			if (musicOn == true) {
				musicOn = false;

			} else if (musicOn == false) {
				musicOn = true;

			}
		}

		if (keyCode == KEY_NUM0 || keyCode == KEY_FIRE) {
			if (!gameOver) {
				if (this.player.y > 0) {
						this.bombActive = true;
				}
			}
		}
	}

	public void keyReleased(int keyCode) {

		if (!inited) {

		}

		if (this.screen == STATE_GAME && this.player != null && this.player.state == 0) {

			// 松手
			if (keyCode != KEY_NUM5 && keyCode == KEY_FIRE) {

			}

			if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
				this.pstate = MODE_PLAY;
				this.player.dx = 0;

			}

			if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
				this.pstate = MODE_PLAY;
				this.player.dx = 0;
			}

			if (keyCode == KEY_UP || keyCode == KEY_NUM2) {
				this.pstate = MODE_PLAY;
				this.player.dy = 0;
			}

			if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
				this.pstate = MODE_PLAY;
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
			this.screen = STATE_MENU;

		}
	}

	private void handleMenuKey(int keyCode) {

		if (keyCode == KEY_UP || keyCode == KEY_NUM2) {

			// While subState is 2 or 3, up and down scroll the text through helpScroll. While it is 1,
			// they turn music on or off.
			if (subState == 2 || subState == 3) {
				helpScroll--;
			} else if (subState == 1) {
				musicOn = true;
			}

		}

		// mainMenuIndex wraps within 0..4 and moves only while no submenu is open (subState 0). Right
		// and down move forward; left and up move back.
		if (keyCode == KEY_RIGHT || keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
			if (subState == 0) {
				mainMenuIndex++;
				mainMenuIndex = mainMenuIndex % 5;
			}
		}

		if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {

			if (subState == 2 || subState == 3) {
				helpScroll++;
			} else if (subState == 1) {
				musicOn = false;
			}

		}

		if (keyCode == KEY_LEFT || keyCode == KEY_UP || keyCode == KEY_NUM2) {
			if (subState == 0) {
				mainMenuIndex--;
				if (mainMenuIndex < 0) {
					mainMenuIndex = 4;
				}

			}
		}

		if (keyCode == KEY_FIRE || keyCode == KEY_SOFT_LEFT || keyCode == KEY_NUM5) {
			if (mainMenuIndex == 0) {

				// Starting a game clears inited so keys are ignored until the game screen paints
				// once. Old resources are released before the state is reset and the level is
				// loaded.
				this.inited = false;
				this.screen = STATE_GAME;
				this.logoImage = null;
				releaseResources();

				resetState();
				loadResources();

			}

			else if (mainMenuIndex == 2) {
				// Items 1, 2 and 3 toggle between the main menu and their own subState, which is
				// 1, 2 or 3. Closing one resets the scroll position.
				if (subState == 0) {
					subState = 2;
				} else {
					subState = 0;
				}

				if (subState == 0) {
					helpLines = null;
				}
				helpScroll = 0;

			}

			else if (mainMenuIndex == 1) {

				if (subState == 0) {
					subState = 1;
				} else {
					subState = 0;
				}

				helpScroll = 0;
			}

			else if (mainMenuIndex == 3) {

				if (subState == 0) {
					subState = 3;
				} else {
					subState = 0;
				}

				if (subState == 0) {
					helpLines = null;
				}
				helpScroll = 0;
			}

			else if (mainMenuIndex == 4) {

				TheMIDlet.exit();

			}

		}

	}

	public void run() {

		long stime = 0L, etime = 0L;

		while (running) {

			stime = System.currentTimeMillis();

			// 游戏循环
			if (!framesStopped) {
				// Frames are painted only while framesStopped is false. resetState sets it false.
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

	
	/**
	 * Frame counter: paints 1-9 show the flash image and 10-19 show the logo. Paint 20 draws
	 * nothing, frees both images and advances screen.
	 */
	private void drawSplash(Graphics g) {
		 
		if (null == flashImage) {
			flashImage=loadImage("flash");
		}
		if(null==logoImage){
			logoImage = loadImage("m");
		}
		System.out.println("drawCount_"+(++drawCount));
		if(drawCount<10){
			canvasGraphics.setColor(0xFFFFFF);
			canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(
					flashImage,
					(screenWidth - flashImage.getWidth()) / 2,
					(screenHeight - flashImage.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}else if(drawCount<20){
			canvasGraphics.setColor(0xFFFFFF);
			canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(
					logoImage,
					(screenWidth - logoImage.getWidth()) / 2,
					(screenHeight - logoImage.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}else{
			drawCount = 0;
			flashImage=null;
			logoImage=null;
			screen++;
		}
		
	}

	 
	/**
	 * Only levels 0-3 draw anything; any other value leaves a black screen.
	 */
	private void drawMenuScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (subState == 0) {
			drawMainMenu(g);
		}else if (subState == 1) {
			drawSound(g);
		}else if (subState == 2) {
			drawHelp(g);
		}else if (subState == 3) {
			drawScoreboard(g);
		}
		
	}

	 
	private void drawHelp(Graphics g) {
		try {
			// helpLines is shared with drawControls, so whichever screen builds it first fixes the
			// text until releaseResources clears it.
			if (helpLines == null) {
				String str = "示例工作室制作\n[网址]\n";
				str += "www.studio.example";
				str += "\n客服电话:000-00000000\n客服邮箱:support@studio.example\n";
				str += "[游戏名称]\n天际传说\n";
				str += "[游戏介绍]\n作为一个伟大的太空冒险家，太空中大大小小的星球总是吸引着我，开始一次次的冒险之旅，也许这一生都没有办法停止我的脚步。因为有太多没有解开的谜团充斥着我！这个星光奕奕的神秘空间，究竟还有多少所不为人知的秘密呢？ ";
				str += "\n[基本规则]\n";
				str += "1.通过方向键移动主人公飞行.\n2.打掉敌人飞机后主机吃到爆出的东西后会增加相应的生命值或换子弹,加雷";
				str += "\n[操作指南]\n1.数字键4(左):向左移动\n2.数字键6(右):向右移动\n3.数字键2(上):向上移动\n4.数字键8(下):向下移动\n5.数字键0:发雷";
				// Wrapped to the screen width minus 18 pixels.
				helpLines = wrapText(str,
						screenWidth - 18, smallFont);				 
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		//重画背景
		canvasGraphics.setColor(0, 0, 0);
		canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
		canvasGraphics.setFont(smallFont);
		canvasGraphics.setColor(100, 100, 255);
		canvasGraphics.drawString("帮助信息", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		// Help shows 9 lines per page; the controls screen shows 8.
		helpScroll = drawScrollList(helpLines, 30, 9, helpScroll, smallFont,
				true);	
	}

	
	/**
	 * refreshMenu is set on every paint, not only the first.
	 */
	private void drawControls(){
		refreshMenu= 1;
		try {
			if (helpLines == null) {
				String str = "示例工作室制作\n";
				str += "1.通过方向键移动主人公飞行.\n2.红色和绿色为火力，紫色为雷";
				str += "\n[操作指南]\n";
				str += "1.数字键4(左):向左移动\n";
				str += "2.数字键6(右):向右移动\n";
				str += "3.数字键2(上):向上移动\n";
				str += "4.数字键8(下):向下移动\n";
				str += "5.数字键0:发雷";
				helpLines = wrapText(str,
						screenWidth - 18, smallFont);				 
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		//重画背景
		canvasGraphics.setColor(0, 0, 0);
		canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
		canvasGraphics.setFont(smallFont);
		canvasGraphics.setColor(100, 100, 255);
		canvasGraphics.drawString("帮助信息", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		helpScroll = drawScrollList(helpLines, 30, 8, helpScroll, smallFont,
				true);	
	}

	
	private void drawSound(Graphics g) {
		canvasGraphics.setColor(0x010101);
		canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
		canvasGraphics.setFont(smallFont);
		canvasGraphics.setColor(100, 100, 255);
		canvasGraphics.drawString("声音设置", screenWidth / 2
				- smallFont.stringWidth("帮助信息") / 2, 8,
				Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("____________", screenWidth / 2
				- smallFont.stringWidth("____________") / 2, 13,
				Graphics.LEFT | Graphics.TOP);
		// musicOn picks which row is white and marked with "*".
		if(musicOn){
			canvasGraphics.setColor(0xFFffff);
			 
			// Both rows use the width of "打开声音" for x so they line up.
			canvasGraphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 -15,
					Graphics.LEFT | Graphics.TOP);
			canvasGraphics.drawString("*", (screenWidth - smallFont.stringWidth("打开声音") ) / 2-8, screenHeight / 2 -15+2,
					Graphics.LEFT | Graphics.TOP);
			canvasGraphics.setColor(0xC8C8C8);
			canvasGraphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 +5,
					Graphics.LEFT | Graphics.TOP);
			canvasGraphics.drawString("#键开/关", (screenWidth - smallFont.stringWidth("#键开/关") ) / 2, screenHeight / 2 +25,
					Graphics.LEFT | Graphics.TOP);
		}else{
			canvasGraphics.setColor(0xC8C8C8);
			canvasGraphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 -15,
					Graphics.LEFT | Graphics.TOP);
			
			canvasGraphics.setColor(0xFFFFFF);
			canvasGraphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音") ) / 2, screenHeight / 2 +5,
					Graphics.LEFT | Graphics.TOP);
			canvasGraphics.drawString("*", (screenWidth - smallFont.stringWidth("打开声音") ) / 2-8, screenHeight / 2 +5+2,
					Graphics.LEFT | Graphics.TOP);
			canvasGraphics.drawString("#键开/关", (screenWidth - smallFont.stringWidth("#键开/关") ) / 2, screenHeight / 2 +25,
					Graphics.LEFT | Graphics.TOP);
		}
	}

	
	private void drawScoreboard (Graphics g) {
		loadScores ();
		Font font = Font.getDefaultFont();
		canvasGraphics.setColor(0xFFFFFF);		
		canvasGraphics.drawString("积 分 排 行 榜", screenWidth / 2
				- font.stringWidth("积 分 排 行 榜") / 2, screenHeight / 2-3*font.getHeight() ,Graphics.LEFT | Graphics.TOP);
		
		// Ranks sit one font height above, at, and below the vertical centre.
		canvasGraphics.drawString("(1)", screenWidth / 4+10, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("(2)", screenWidth / 4+10, screenHeight / 2  ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("(3)", screenWidth / 4+10, screenHeight / 2 +font.getHeight() ,Graphics.LEFT | Graphics.TOP);
		
		// The score column is offset from the centre by half the width of "30秒".
		canvasGraphics.drawString(String.valueOf(scores[0]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString(String.valueOf(scores[1]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2  ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString(String.valueOf(scores[2]), screenWidth / 2- font.stringWidth("30秒") / 2+5, screenHeight / 2+ font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		
		canvasGraphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2 - font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2 ,Graphics.LEFT | Graphics.TOP);
		canvasGraphics.drawString("分", 3*screenWidth / 4-20, screenHeight / 2+font.getHeight()  ,Graphics.LEFT | Graphics.TOP);
	}

	
    /**
     * Opened on every scoreboard paint. An empty store gets three zero records and leaves scores
     * as they were, and any exception is swallowed, so the previous values are drawn.
     */
    private void loadScores() {
        try {
            RecordStore rs = RecordStore.openRecordStore( "winner1", true );
            if ( rs.getNumRecords() == 0 ) {
                for ( int i = 0; i < 3; i++ ) {
                    rs.addRecord( intToBytes( 0 ), 0, 4 );
                }
            } else {
                for ( int i=0; i<3; i++) {
                    scores[i] = bytesToInt( rs.getRecord( i + 1 ) ) ;//getRecord(int) 函数中i索引从1开始即第一个记录索引就是1 
                }
            }
            rs.closeRecordStore();
        } catch ( Exception e ) {
            System.out.println( "get winner-paihang" );
        }
    }

    
    /**
     * Reads the 4-byte big-endian form written by intToBytes, so {0,0,1,0} gives 256. Any other
     * length gives 0.
     */
    public int bytesToInt( byte[] byteArray ) {
        if ( byteArray.length != 4 ) return 0;
        DataInputStream dis = new DataInputStream( new ByteArrayInputStream( byteArray, 0, byteArray.length ) );
        int i = 0;
        try {
        	i = dis.readInt();
        } catch ( Exception e ) {
            System.out.println( "int转换成byte[]出错！" );
        }
        return i;
    }

    //将int转换成byte[]
    public byte[] intToBytes( int in ) {
        byte[] data = new byte[4];
        ByteArrayOutputStream out = new ByteArrayOutputStream( 4 );
        DataOutputStream dos = new DataOutputStream( out );
        try {
            dos.writeInt( in );
            data = out.toByteArray();
        } catch ( Exception e ) {
        	System.out.println( "int转换成byte[]出错！" );
        }
        return data;
    }

	 
	
	/**
	 * Clamps startAt to 0..text.length-1 and returns it, so callers must store the result as the
	 * new scroll position.
	 */
	private int drawScrollList(String[] text, int yPos, int maxItems,
			int startAt, Font font, boolean showArrows) {
		int numberItems = maxItems; //每页显示多少行
		int lineSpacing = 2;
		int fontType = Graphics.LEFT | Graphics.TOP;
		canvasGraphics.setFont(font);
		int listEnd = text.length - 1;
		// The up arrow appears only when scrolled past the first line, and only when showArrows is
		// set.
		if (startAt <= 0) {
			startAt = 0;
		} else if (showArrows) {
			if(null==upArrow){
				upArrow = loadImage("up");
			}			
			canvasGraphics.drawImage(upArrow, screenWidth - 15, 40,
					Graphics.LEFT | Graphics.TOP);
		}
		// The top line can reach the last entry, so the final page may show a single line.
		if (startAt >= listEnd) {
			startAt = listEnd;
		} else if (showArrows) {
			if(null==downArrow){
				downArrow = loadImage("down");
			}			
			canvasGraphics.drawImage(downArrow, screenWidth - 15, screenHeight - 40,
					Graphics.LEFT | Graphics.TOP);
		}
		
		canvasGraphics.setColor(255, 255, 255);
		
		for (int i = 0; i < numberItems; i++) {			
			if ((i + startAt) >= text.length)
				break;
			// Spacing always uses smallFont's height, whatever font is passed.
			canvasGraphics.drawString(text[i + startAt], 5, yPos + i
					* (smallFont.getHeight() + lineSpacing), fontType);
		}
		return startAt;
	}

	 
	/**
	 * The images dropped here reload through their null checks, and clearing helpLines makes the
	 * help text rebuild on the next draw.
	 */
	public void releaseResources() {
		helpLines = null;
		downArrow=null;
		upArrow=null;
		startImg = null;
		backRound = null;
		backs = null;
	}

	// Main menu: the selected entry is drawn in yellow with the life icon beside it.
	private void drawMainMenu(Graphics g) {
		this.canvasGraphics.setFont(smallFont);
		// The icon is loaded on the first menu draw and reused after that.
		if (this.lifeImage == null) {
			this.lifeImage = this.loadImage("life");
		}

		this.canvasGraphics.setColor(0, 0, 0);
		// Only indexes 0 to 4 have a case; any other value draws no entries at all.
		switch (this.mainMenuIndex) {
		case 0:
			this.canvasGraphics.setColor(255, 206, 51);
			// Every entry's x is centred on the width of one shared string, so all rows share a
			// left edge. The icon sits 15 px left of the selected row and 5 px below its text y.
			// Rows are 20 px apart, from screenHeight/2 - 40 to screenHeight/2 + 40.
			this.canvasGraphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 - 40 + 5, 0);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.canvasGraphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.canvasGraphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 1:
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.canvasGraphics.setColor(255, 206, 51);
			this.canvasGraphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 - 20 + 5, 0);
			this.canvasGraphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.canvasGraphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.canvasGraphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 2:
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.canvasGraphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.canvasGraphics.setColor(255, 206, 51);
			this.canvasGraphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 5, 0);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.canvasGraphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 3:
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.canvasGraphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.canvasGraphics.setColor(255, 206, 51);
			this.canvasGraphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 20 + 5, 0);
			this.canvasGraphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		case 4:
			this.canvasGraphics.setColor(255, 255, 255);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5f00 \u59cb", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 - 40, 0);
			this.canvasGraphics.drawString("\u58f0 \u97f3 \u8bbe \u7f6e", (screenWidth - smallFont.stringWidth("\u58f0\u97f3\u5f00\u59cb")) / 2,
					screenHeight / 2 - 20, 0);
			this.canvasGraphics.drawString("\u6e38 \u620f \u5e2e \u52a9", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2, 0);
			this.canvasGraphics.drawString("\u6218 \u7ee9 \u6392 \u884c", (screenWidth - smallFont.stringWidth("\u6218\u7ee9\u5f00\u59cb")) / 2,
					screenHeight / 2 + 20, 0);
			this.canvasGraphics.setColor(255, 206, 51);
			this.canvasGraphics.drawImage(this.lifeImage, (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2 - 15,
					screenHeight / 2 + 40 + 5, 0);
			this.canvasGraphics.drawString("\u9000 \u51fa \u6e38 \u620f", (screenWidth - smallFont.stringWidth("\u6e38\u620f\u5f00\u59cb")) / 2,
					screenHeight / 2 + 40, 0);
			break;
		default:
			break;
		}

	}

	private void renderFrame(Graphics g) {
		// Bookkeeping runs first, then the play update, then the overlays. The overlays are drawn
		// last, so they land on top of the play field.
		this.updateMusic();
		if (!this.menuShow) {
			this.frameCount++;
		}

		// While either game-over flag is set, nothing moves: the whole play update is skipped, not
		// just the drawing.
		if (!this.menuShow && !this.gameOver) {
			this.drawBackdrop();
			this.scrollBackground();
			// Stages 1 and 2 and stages 3 and 4 each run their own falling background group. Any
			// other stage value gets neither.
			if (this.stage == 1 || this.stage == 2) {
				this.drawStage12Clouds();
			}

			if (this.stage == 3 || this.stage == 4) {
				this.drawStage34Clouds();
			}

			this.updateEnemyShots();
			this.fireEnemyShots();
			this.moveFormation();
			this.runBomb();
			this.updatePlayerShots();
			// While bonusPhase is true, these four calls are skipped, including the checks that
			// release off-screen items.
			if (!bonusPhase) {
				this.drawLeftShip();
				this.releaseLeftShip();
				this.drawRightShip();
				this.releaseRightShip();
			}

			this.drawWingPods();
			this.updatePodShots();
			this.updateBonusBoss();
			this.clampPlayer();
			this.checkFoeCollisions();
			this.drawLives();
			this.drawScore();
			this.updateInvincibility();
			this.updateFlyers();
			this.updateBossAttack();
			this.updateBoss4Balls();
			this.updatePatternBalls();
			this.spawnBallPattern();
			this.launchPatternBalls();
			this.updateBosses();
			this.updateGame();
		}

		if (this.creditsRunning) {
			this.paintCredits();
		}

		if (this.stageClearRunning) {
			this.runStageClear();
		}

		if (!this.menuShow) {
			this.runGameOver();
		}

		// Reaching 4 ends the game with overlayMode 1. The check sits before the overlayMode tests, so
		// the continue dialog appears in this same frame.
		if (this.tallyRow == 4) {
			this.overlayMode = 1;
			this.menuShow = true;
		}

		// overlayMode 1 shows the continue dialog and overlayMode 2 shows the menu. Any other overlayMode
		// with menuShow set draws neither.
		if (this.menuShow && this.overlayMode == 1) {
			this.continuePrompt = true;
			this.runStageClear();
		}

		if (this.menuShow && this.overlayMode == 2) {
			this.drawMenu();
		}

		if (this.showHelp) {
			this.drawControls();
		}

	}

	private void releaseLeftShip() {
		// The ship is only released when it is fully below the screen and not active. drawLeftShip
		// then runs a second time this frame, now with leftShip null.
		if (this.leftShip != null && this.leftShip.y > screenHeight
				&& !this.leftShip.active) {
			this.leftShip = null;
			this.drawLeftShip();
		}

	}

	// Two sprites beside the player cycle through 8 frames, two ticks per frame.
	private void drawWingPods() {
		if (this.leftPod != null) {
			// frameTick also advances here while leftPod exists. The frame is podAnimStep / 2; for
			// example, frameTick 13 gives podAnimStep 13 and frame 6. rightPod must be non-null
			// whenever leftPod is.
			this.podAnimStep = this.frameTick++ % 16;
			if (this.podAnimStep < 2) {
				this.leftPod.frame = 0;
				this.rightPod.frame = 0;
			}

			if (this.podAnimStep < 4 && this.podAnimStep >= 2) {
				this.leftPod.frame = 1;
				this.rightPod.frame = 1;
			}

			if (this.podAnimStep < 6 && this.podAnimStep >= 4) {
				this.leftPod.frame = 2;
				this.rightPod.frame = 2;
			}

			if (this.podAnimStep < 8 && this.podAnimStep >= 6) {
				this.leftPod.frame = 3;
				this.rightPod.frame = 3;
			}

			if (this.podAnimStep < 10 && this.podAnimStep >= 8) {
				this.leftPod.frame = 4;
				this.rightPod.frame = 4;
			}

			if (this.podAnimStep < 12 && this.podAnimStep >= 10) {
				this.leftPod.frame = 5;
				this.rightPod.frame = 5;
			}

			if (this.podAnimStep < 14 && this.podAnimStep >= 12) {
				this.leftPod.frame = 6;
				this.rightPod.frame = 6;
			}

			if (this.podAnimStep < 16 && this.podAnimStep >= 14) {
				this.leftPod.frame = 7;
				this.rightPod.frame = 7;
			}

			// Index 2 of a frame is its width, as the edge tests below treat it. The left sprite
			// is centred 8 px left of player.x. The right one is centred 8 px right of the
			// player's right edge. Both sit 15 px below player.y.
			this.leftPod.x = this.player.x - this.leftPod.frames[this.leftPod.frame][2] / 2 - 14 + 6;
			this.leftPod.y = this.player.y + 6 + 9;
			this.leftPod.draw(this.canvasGraphics);
			this.rightPod.x = this.player.x + 14 - this.rightPod.frames[this.rightPod.frame][2] / 2
					+ this.player.frames[0][2] - 6;
			this.rightPod.y = this.player.y + 6 + 9;
			this.rightPod.draw(this.canvasGraphics);
		}

	}

	private void releaseRightShip() {
		if (this.rightShip == null) {
			System.out.println("DI1==null");
		}

		// This uses the same release rule as releaseLeftShip, followed by a second drawRightShip
		// call with rightShip null.
		if (this.rightShip != null && this.rightShip.y > screenHeight
				&& !this.rightShip.active) {
			this.rightShip = null;
			this.drawRightShip();
		}

	}

	private void drawStage34Clouds() {
		// The three sprites start 100 px apart above the screen. If construction throws, the group
		// may be left partly built.
		if (this.lateStageClouds == null) {
			try {
				this.lateStageClouds = new Sprite[3];
				this.lateStageClouds[0] = new Sprite(this.cloudImage, 1);
				this.lateStageClouds[0].x = -20;
				this.lateStageClouds[0].y = -100;
				this.lateStageClouds[1] = new Sprite(this.cloudImage, 1);
				this.lateStageClouds[1].x = 60;
				this.lateStageClouds[1].y = -200;
				this.lateStageClouds[2] = new Sprite(this.cloudImage, 1);
				this.lateStageClouds[2].x = -60;
				this.lateStageClouds[2].y = -300;
			} catch (Exception e) {
				;
			}
		}

		// dy is reassigned every frame, so a change made elsewhere lasts only until this line.
		if (this.lateStageClouds != null) {
			this.lateStageClouds[0].dy = 5;
			this.lateStageClouds[0].update();
			this.lateStageClouds[0].draw(this.canvasGraphics);
			this.lateStageClouds[1].dy = 5;
			this.lateStageClouds[1].update();
			this.lateStageClouds[1].draw(this.canvasGraphics);
			this.lateStageClouds[2].dy = 5;
			this.lateStageClouds[2].update();
			this.lateStageClouds[2].draw(this.canvasGraphics);
			// The group is dropped once its highest sprite has passed the bottom, and it is
			// rebuilt on the next frame, so the pattern repeats. If move adds dy once per call and
			// screenHeight is 208, that takes 102 frames: -300 + 5 * 102 = 210.
			if (this.lateStageClouds[2].y > screenHeight) {
				this.lateStageClouds = null;
			}
		}

	}

	private void drawStage12Clouds() {
		// This builds the same three-sprite pattern as drawStage34Clouds, kept in a separate array
		// for stages 1 and 2.
		if (this.earlyStageClouds == null) {
			try {
				this.earlyStageClouds = new Sprite[3];
				this.earlyStageClouds[0] = new Sprite(this.cloudImage, 1);
				this.earlyStageClouds[0].x = -20;
				this.earlyStageClouds[0].y = -100;
				this.earlyStageClouds[1] = new Sprite(this.cloudImage, 1);
				this.earlyStageClouds[1].x = 60;
				this.earlyStageClouds[1].y = -200;
				this.earlyStageClouds[2] = new Sprite(this.cloudImage, 1);
				this.earlyStageClouds[2].x = -60;
				this.earlyStageClouds[2].y = -300;
			} catch (Exception e) {
				;
			}
		}

		if (this.earlyStageClouds != null) {
			this.earlyStageClouds[0].dy = 5;
			this.earlyStageClouds[0].update();
			this.earlyStageClouds[0].draw(this.canvasGraphics);
			this.earlyStageClouds[1].dy = 5;
			this.earlyStageClouds[1].update();
			this.earlyStageClouds[1].draw(this.canvasGraphics);
			this.earlyStageClouds[2].dy = 5;
			this.earlyStageClouds[2].update();
			this.earlyStageClouds[2].draw(this.canvasGraphics);
			if (this.earlyStageClouds[2].y > screenHeight) {
				this.earlyStageClouds = null;
			}
		}

	}

	// Each flyer bounces off the screen edges until it has hit the bottom three times, then leaves upwards.
	private void updateFlyers() {
		if (this.bonusFActive) {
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
			if (this.bonusFBounces == 0) {
				bonusF.dy = 2;
			}

			if (this.bonusFBounces < 3) {
				// The edge tests run in order, and a later match overrides an earlier one in the
				// same tick. Only the bottom test counts a hit.
				if (bonusF.y + bonusF.frames[0][3] >= screenHeight) {
					bonusF.dx = -3;
					bonusF.dy = -4;
					++this.bonusFBounces;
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
			if (this.bonusFBounces >= 3) {
				bonusF.dy = -4;
			}

			// The flyer is deactivated once fully past the top or either side. Its hit count
			// resets so the next activation bounces three times again. It still moves and draws
			// for the rest of this tick.
			if (bonusF.y < -bonusF.frames[0][3] || bonusF.x > screenWidth + bonusF.frames[0][2]
					|| bonusF.x < -bonusF.frames[0][2]) {
				this.bonusFActive = false;
				this.bonusFBounces = 0;
			}

			// The pickup check runs before move, so it sees the position from before this tick's
			// step.
			this.eatBonusF();
			bonusF.update();
			bonusF.draw(this.canvasGraphics);
		}

		if (this.bonusNActive) {
			if (this.bonusN == null) {
				try {
					this.bonusN = new Sprite(this.flyerImageB, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			bonusN.frame = (bonusN.frame + 1) % 2;
			if (this.bonusNBounces == 0) {
				bonusN.dy = 4;
			}

			if (this.bonusNBounces < 3) {
				if (bonusN.y + bonusN.frames[0][3] >= screenHeight) {
					bonusN.dx = -3;
					bonusN.dy = -4;
					++this.bonusNBounces;
				}

				if (bonusN.x < 0) {
					bonusN.dx = 3;
					bonusN.dy = -4;
				}

				if (bonusN.y <= 0) {
					bonusN.dx = 3;
					bonusN.dy = 4;
				}

				if (bonusN.x + bonusN.frames[0][2] >= screenWidth) {
					bonusN.dx = -3;
					bonusN.dy = 4;
				}
			}

			if (this.bonusNBounces >= 3) {
				bonusN.dy = -4;
			}

			if (bonusN.y < -bonusN.frames[0][3]
					|| bonusN.x > screenWidth + bonusN.frames[0][2]
					|| bonusN.x < -bonusN.frames[0][2]) {
				this.bonusNActive = false;
				this.bonusNBounces = 0;
			}

			this.eatBonusN();
			bonusN.update();
			bonusN.draw(this.canvasGraphics);
		}

		if (this.bonusLActive) {
			if (this.bonusL == null) {
				try {
					this.bonusL = new Sprite(this.flyerImageC, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			bonusL.frame = (bonusL.frame + 1) % 2;
			if (this.bonusLBounces == 0) {
				bonusL.dy = 4;
			}

			if (this.bonusLBounces < 3) {
				if (bonusL.y + bonusL.frames[0][3] >= screenHeight) {
					bonusL.dx = -3;
					bonusL.dy = -4;
					++this.bonusLBounces;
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

			if (this.bonusLBounces >= 3) {
				bonusL.dy = -4;
			}

			if (bonusL.y < -bonusL.frames[0][3] || bonusL.x > screenWidth + bonusL.frames[0][2]
					|| bonusL.x < -bonusL.frames[0][2]) {
				this.bonusLActive = false;
				this.bonusLBounces = 0;
			}

			this.eatBonusL();
			bonusL.update();
			bonusL.draw(this.canvasGraphics);
		}

	}

	/**
	 * Runs one tick of the bomb while bombActive is set. effectTimer counts ticks from 1 to 27.
	 * At the end of tick 27 every piece of bomb state is cleared, so the next bomb starts from
	 * scratch.
	 */
	private void updateBombBeams() {
		if (this.bombActive) {
			   this.effectTimer += 1;
			   // effectTimer starts at 0 and goes back to 0 only at the end of a bomb. So this
			   // decrement happens exactly once per bomb.
			   if (this.effectTimer == 1) {
			    bombsLeft--;
			   } 
			   try
			   {
				 // The four sprites are built only when null and are nulled again when the bomb
				 // ends. Each bomb therefore gets fresh sprites, all cut from bombBeamImage with the
				 // same six frames. Any exception here is swallowed, and the drawing below is
				 // gated only on bombBeam1 existing.
				 if (bombBeam1 == null) {
				   bombBeam1 = new Sprite(bombBeamImage, 6);
				   bombBeam1.frames[0][0] = 0;
				   bombBeam1.frames[0][1] = 0;
				   bombBeam1.frames[0][2] = 39;
				   bombBeam1.frames[0][3] = 9;
				   bombBeam1.frames[1][0] = 0;
				   bombBeam1.frames[1][1] = 9;
				   bombBeam1.frames[1][2] = 39;
				   bombBeam1.frames[1][3] = 29;
				   bombBeam1.frames[2][0] = 0;
				   bombBeam1.frames[2][1] = 38;
				   bombBeam1.frames[2][2] = 39;
				   bombBeam1.frames[2][3] = 63;
				   bombBeam1.frames[3][0] = 49;
				   bombBeam1.frames[3][1] = 0;
				   bombBeam1.frames[3][2] = 34;
				   bombBeam1.frames[3][3] = 220;
				   bombBeam1.frames[4][0] = 84;
				   bombBeam1.frames[4][1] = 0;
				   bombBeam1.frames[4][2] = 34;
				   bombBeam1.frames[4][3] = 220;
				   bombBeam1.frames[5][0] = 117;
				   bombBeam1.frames[5][1] = 0;
				   bombBeam1.frames[5][2] = 10;
				   bombBeam1.frames[5][3] = 220;
				 }
				

				

				if (this.bombBeam2 == null) {
				   this.bombBeam2 = new Sprite(this.bombBeamImage, 6);
				   this.bombBeam2.frames[0][0] = 0;
				   this.bombBeam2.frames[0][1] = 0;
				   this.bombBeam2.frames[0][2] = 39;
				   this.bombBeam2.frames[0][3] = 9;
				   this.bombBeam2.frames[1][0] = 0;
				   this.bombBeam2.frames[1][1] = 9;
				   this.bombBeam2.frames[1][2] = 39;
				   this.bombBeam2.frames[1][3] = 29;
				   this.bombBeam2.frames[2][0] = 0;
				   this.bombBeam2.frames[2][1] = 38;
				   this.bombBeam2.frames[2][2] = 39;
				   this.bombBeam2.frames[2][3] = 63;
				   this.bombBeam2.frames[3][0] = 49;
				   this.bombBeam2.frames[3][1] = 0;
				   this.bombBeam2.frames[3][2] = 34;
				   this.bombBeam2.frames[3][3] = 220;
				   this.bombBeam2.frames[4][0] = 84;
				   this.bombBeam2.frames[4][1] = 0;
				   this.bombBeam2.frames[4][2] = 34;
				   this.bombBeam2.frames[4][3] = 220;
				   this.bombBeam2.frames[5][0] = 117;
				   this.bombBeam2.frames[5][1] = 0;
				   this.bombBeam2.frames[5][2] = 10;
				   this.bombBeam2.frames[5][3] = 220;
				 }

				 if (this.bombBeam3 == null) {
				   this.bombBeam3 = new Sprite(this.bombBeamImage, 6);
				   this.bombBeam3.frames[0][0] = 0;
				   this.bombBeam3.frames[0][1] = 0;
				   this.bombBeam3.frames[0][2] = 39;
				   this.bombBeam3.frames[0][3] = 9;
				   this.bombBeam3.frames[1][0] = 0;
				   this.bombBeam3.frames[1][1] = 9;
				   this.bombBeam3.frames[1][2] = 39;
				   this.bombBeam3.frames[1][3] = 29;
				   this.bombBeam3.frames[2][0] = 0;
				   this.bombBeam3.frames[2][1] = 38;
				   this.bombBeam3.frames[2][2] = 39;
				   this.bombBeam3.frames[2][3] = 63;
				   this.bombBeam3.frames[3][0] = 49;
				   this.bombBeam3.frames[3][1] = 0;
				   this.bombBeam3.frames[3][2] = 34;
				   this.bombBeam3.frames[3][3] = 220;
				   this.bombBeam3.frames[4][0] = 84;
				   this.bombBeam3.frames[4][1] = 0;
				   this.bombBeam3.frames[4][2] = 34;
				   this.bombBeam3.frames[4][3] = 220;
				   this.bombBeam3.frames[5][0] = 117;
				   this.bombBeam3.frames[5][1] = 0;
				   this.bombBeam3.frames[5][2] = 10;
				   this.bombBeam3.frames[5][3] = 220;
				 }

				 if (this.bombBeam4 == null) {
				   this.bombBeam4 = new Sprite(this.bombBeamImage, 6);
				   this.bombBeam4.frames[0][0] = 0;
				   this.bombBeam4.frames[0][1] = 0;
				   this.bombBeam4.frames[0][2] = 39;
				   this.bombBeam4.frames[0][3] = 9;
				   this.bombBeam4.frames[1][0] = 0;
				   this.bombBeam4.frames[1][1] = 9;
				   this.bombBeam4.frames[1][2] = 39;
				   this.bombBeam4.frames[1][3] = 29;
				   this.bombBeam4.frames[2][0] = 0;
				   this.bombBeam4.frames[2][1] = 38;
				   this.bombBeam4.frames[2][2] = 39;
				   this.bombBeam4.frames[2][3] = 63;
				   this.bombBeam4.frames[3][0] = 49;
				   this.bombBeam4.frames[3][1] = 0;
				   this.bombBeam4.frames[3][2] = 34;
				   this.bombBeam4.frames[3][3] = 220;
				   this.bombBeam4.frames[4][0] = 84;
				   this.bombBeam4.frames[4][1] = 0;
				   this.bombBeam4.frames[4][2] = 34;
				   this.bombBeam4.frames[4][3] = 220;
				   this.bombBeam4.frames[5][0] = 117;
				   this.bombBeam4.frames[5][1] = 0;
				   this.bombBeam4.frames[5][2] = 10;
				   this.bombBeam4.frames[5][3] = 220;
				 }

			   }
			   catch (Exception e) {
			   }
			   if (this.bombBeam1 != null) {
			   // The layout is chosen on tick 2, before any drawing in the same call. The first
			   // painted frame therefore already uses the new columns.
			   if (this.effectTimer == 2) {
			   // pick one of six column layouts at random
			   int i = Math.abs(new Random().nextInt()) % 6;
				if (i == 0) {
				   this.bombBeam2X = 30;
				   this.bombBeam3X = 65;
				   this.bombBeam1X = 110;
				   this.bombBeam4X = 150;
				 }
				 if (i == 1) {
				   this.bombBeam2X = 0;
				   this.bombBeam3X = 40;
				   this.bombBeam1X = 80;
				   this.bombBeam4X = 120;
				}
				if (i == 2) {
				  this.bombBeam2X = 0;
				  this.bombBeam3X = 50;
				  this.bombBeam1X = 90;
				  this.bombBeam4X = 130;
				}
				if (i == 3) {
				  this.bombBeam2X = 10;
				  this.bombBeam3X = 50;
				  this.bombBeam1X = 90;
				  this.bombBeam4X = 140;
				}
				if (i == 4) {
				  this.bombBeam2X = 140;
				  this.bombBeam3X = 50;
				  this.bombBeam1X = 10;
				  this.bombBeam4X = 90;
				}
				if (i == 5) {
				  this.bombBeam2X = 80;
				  this.bombBeam3X = 40;
				  this.bombBeam1X = 0;
				  this.bombBeam4X = 120;
				}
				}
				// Schedule for bombBeam1: frame 0 on tick 2, frame 1 on ticks 3-5, frame 2 on ticks
				// 6-8. After that it alternates frames 3 and 4 (ticks 9-16) and ends with frame 5
				// on ticks 17-18.
				if ((this.effectTimer < 3) && (this.effectTimer > 1)) {
				   this.bombBeam1.frame = 0;
				   this.bombBeam1.x = this.bombBeam1X;
				   // The ground frames (0-2) take their y from screenHeight minus frame index 3.
				   // This keeps their lower edge on the bottom of the screen as they grow from 9
				   // to 29 to 63.
				   this.bombBeam1.y = (this.screenHeight - this.bombBeam1.frames[0][3]);
				   this.bombBeam1.draw(this.canvasGraphics);
				 }
				if ((this.effectTimer >= 3) && (this.effectTimer < 6)) {
				   this.bombBeam1.frame = 1;
				   this.bombBeam1.x = this.bombBeam1X;
				   this.bombBeam1.y = (this.screenHeight - this.bombBeam1.frames[1][3]);
				   this.bombBeam1.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
				   this.bombBeam1.frame = 2;
				   this.bombBeam1.x = this.bombBeam1X;
				   this.bombBeam1.y = (this.screenHeight - this.bombBeam1.frames[2][3]);
				   this.bombBeam1.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 9) && (this.effectTimer < 11)) {
				   this.bombBeam1.frame = 3;
				   // The tall frames are centred on the 39-wide ground frame. Worked numbers: 39/2
				   // - 34/2 = 19 - 17, so x = bombBeam1X + 2.
				   this.bombBeam1.x = (this.bombBeam1X + this.bombBeam1.frames[1][2] / 2 - this.bombBeam1.frames[4][2] / 2);
				   this.bombBeam1.y = 0;
				   this.bombBeam1.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 11) && (this.effectTimer < 13)) {
				  this.bombBeam1.frame = 4;
				  this.bombBeam1.x = (bombBeam1X + bombBeam1.frames[1][2] / 2 - this.bombBeam1.frames[4][2] / 2);
				   this.bombBeam1.y = 0;
				   this.bombBeam1.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 13) && (this.effectTimer < 15)) {
				  this.bombBeam1.frame = 3;
				  this.bombBeam1.x = (this.bombBeam1X + this.bombBeam1.frames[1][2] / 2 - this.bombBeam1.frames[4][2] / 2);
				  this.bombBeam1.y = 0;
				  this.bombBeam1.draw(this.canvasGraphics);
			    }
				if ((this.effectTimer >= 15) && (this.effectTimer < 17)) {
				  this.bombBeam1.frame = 4;
				  this.bombBeam1.x = (this.bombBeam1X + this.bombBeam1.frames[1][2] / 2 - this.bombBeam1.frames[4][2] / 2);
				  this.bombBeam1.y = 0;
				  this.bombBeam1.draw(this.canvasGraphics);
				  }
			    if ((this.effectTimer >= 17) && (this.effectTimer < 19)) {
					  this.bombBeam1.frame = 5;
					  // Frame 5 is only 10 wide, so the offset is 39/2 - 10/2 = 19 - 5 = 14, and x
					  // = bombBeam1X + 14.
					  this.bombBeam1.x = (this.bombBeam1X + this.bombBeam1.frames[1][2] / 2 - this.bombBeam1.frames[5][2] / 2);
					  this.bombBeam1.y = 0;
					  this.bombBeam1.draw(this.canvasGraphics);

					}
				// The strict > 3 means bombBeam2 first appears on tick 4. Its schedule runs two
				// ticks behind bombBeam1 and ends with frame 5 on ticks 20-21.
				if ((this.effectTimer > 3) && (this.effectTimer < 6)) {
					  this.bombBeam2.frame = 0;
					  this.bombBeam2.x = this.bombBeam2X;
					  this.bombBeam2.y = (this.screenHeight - this.bombBeam2.frames[0][3]);
					  this.bombBeam2.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
					  this.bombBeam2.frame = 1;
					  this.bombBeam2.x = this.bombBeam2X;
					  this.bombBeam2.y = (this.screenHeight - this.bombBeam2.frames[1][3]);
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 9) && (this.effectTimer < 12)) {
					  this.bombBeam2.frame = 2;
					  this.bombBeam2.x = this.bombBeam2X;
					  this.bombBeam2.y = (this.screenHeight - this.bombBeam2.frames[2][3]);
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 12) && (this.effectTimer < 14)) {
					  this.bombBeam2.frame = 3;
					  this.bombBeam2.x = (this.bombBeam2X + this.bombBeam2.frames[1][2] / 2 - this.bombBeam2.frames[4][2] / 2);
					  this.bombBeam2.y = 0;
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 14) && (this.effectTimer < 16)) {
					  this.bombBeam2.frame = 4;
					  this.bombBeam2.x = (this.bombBeam2X + this.bombBeam2.frames[1][2] / 2 - this.bombBeam2.frames[4][2] / 2);
					  this.bombBeam2.y = 0;
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 16) && (this.effectTimer < 18)) {
					  this.bombBeam2.frame = 3;
					  this.bombBeam2.x = (this.bombBeam2X + this.bombBeam2.frames[1][2] / 2 - this.bombBeam2.frames[4][2] / 2);
					  this.bombBeam2.y = 0;
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
					  this.bombBeam2.frame = 4;
					  this.bombBeam2.x = (this.bombBeam2X + this.bombBeam2.frames[1][2] / 2 - this.bombBeam2.frames[4][2] / 2);
					  this.bombBeam2.y = 0;
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
					  this.bombBeam2.frame = 5;
					  this.bombBeam2.x = (this.bombBeam2X + this.bombBeam2.frames[1][2] / 2 - this.bombBeam2.frames[5][2] / 2);
					  this.bombBeam2.y = 0;
					  this.bombBeam2.draw(this.canvasGraphics);
					}
				// bombBeam3 starts on tick 10, also through a strict >. It is the last column to
				// finish: frame 5 on ticks 26-27, which is why the bomb lasts until tick 27.
				if ((this.effectTimer > 9) && (this.effectTimer < 12)) {
					  this.bombBeam3.frame = 0;
					  this.bombBeam3.x = this.bombBeam3X;
					  this.bombBeam3.y = (this.screenHeight - this.bombBeam3.frames[0][3]);
					  this.bombBeam3.draw(this.canvasGraphics);
					}
			    if ((this.effectTimer >= 12) && (this.effectTimer < 15)) {
						  this.bombBeam3.frame = 1;
						  this.bombBeam3.x = this.bombBeam3X;
						  this.bombBeam3.y = (this.screenHeight - this.bombBeam3.frames[1][3]);
						  this.bombBeam3.draw(this.canvasGraphics);
						}
			    if ((this.effectTimer >= 15) && (this.effectTimer < 18)) {
					  this.bombBeam3.frame = 2;
					  this.bombBeam3.x = this.bombBeam3X;
					  this.bombBeam3.y = (this.screenHeight - this.bombBeam3.frames[2][3]);
					  this.bombBeam3.draw(this.canvasGraphics);
					}
			    if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
					  this.bombBeam3.frame = 3;
					  this.bombBeam3.x = (this.bombBeam3X + this.bombBeam3.frames[1][2] / 2 - this.bombBeam3.frames[4][2] / 2);
					  this.bombBeam3.y = 0;
					  this.bombBeam3.draw(this.canvasGraphics);
					}
			    if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
					  this.bombBeam3.frame = 4;
					  this.bombBeam3.x = (this.bombBeam3X + this.bombBeam3.frames[1][2] / 2 - this.bombBeam3.frames[4][2] / 2);
					  this.bombBeam3.y = 0;
					  this.bombBeam3.draw(this.canvasGraphics);
					}
			    if ((this.effectTimer >= 22) && (this.effectTimer < 24)) {
					  this.bombBeam3.frame = 3;
					  this.bombBeam3.x = (this.bombBeam3X + this.bombBeam3.frames[1][2] / 2 - this.bombBeam3.frames[4][2] / 2);
					  this.bombBeam3.y = 0;
					  this.bombBeam3.draw(this.canvasGraphics);
			    		}
			    if ((this.effectTimer >= 24) && (this.effectTimer < 26)) {
					  this.bombBeam3.frame = 4;
					  this.bombBeam3.x = (this.bombBeam3X + this.bombBeam3.frames[1][2] / 2 - this.bombBeam3.frames[4][2] / 2);
					  this.bombBeam3.y = 0;
					  this.bombBeam3.draw(this.canvasGraphics);
						}
			    if ((this.effectTimer >= 26) && (this.effectTimer < 28)) {
					  this.bombBeam3.frame = 5;
					  this.bombBeam3.x = (this.bombBeam3X + this.bombBeam3.frames[1][2] / 2 - this.bombBeam3.frames[5][2] / 2);
					  this.bombBeam3.y = 0;
					  this.bombBeam3.draw(this.canvasGraphics);

					}
			    // bombBeam4 follows exactly the same tick schedule as bombBeam2, ticks 4-21, only at
			    // the bombBeam4X column.
			    if ((this.effectTimer > 3) && (this.effectTimer < 6)) {
			    	this.bombBeam4.frame = 0;
				  	this.bombBeam4.x = this.bombBeam4X;
				  	this.bombBeam4.y = (this.screenHeight - this.bombBeam4.frames[0][3]);
				  	this.bombBeam4.draw(this.canvasGraphics);

				}
			    if ((this.effectTimer >= 6) && (this.effectTimer < 9)) {
			    	this.bombBeam4.frame = 1;
				  	this.bombBeam4.x = this.bombBeam4X;
				  	this.bombBeam4.y = (this.screenHeight - this.bombBeam4.frames[1][3]);
				  	this.bombBeam4.draw(this.canvasGraphics);
				}
				if ((this.effectTimer >= 9) && (this.effectTimer < 12)) {
					  this.bombBeam4.frame = 2;
					  this.bombBeam4.x = this.bombBeam4X;
					  this.bombBeam4.y = (this.screenHeight - this.bombBeam4.frames[2][3]);
					  this.bombBeam4.draw(this.canvasGraphics);
					}
				if ((this.effectTimer >= 12) && (this.effectTimer < 14)) {
					 this.bombBeam4.frame = 3;
					 this.bombBeam4.x = (bombBeam4X + bombBeam4.frames[1][2] / 2 - this.bombBeam4.frames[4][2] / 2);
					 this.bombBeam4.y = 0;
					 this.bombBeam4.draw(this.canvasGraphics);
					}
			    if ((this.effectTimer >= 14) && (this.effectTimer < 16)) {
						 this.bombBeam4.frame = 4;
						 this.bombBeam4.x = (this.bombBeam4X + this.bombBeam4.frames[1][2] / 2 - this.bombBeam4.frames[4][2] / 2);
						 this.bombBeam4.y = 0;
						 this.bombBeam4.draw(this.canvasGraphics);

						}
			    if ((this.effectTimer >= 16) && (this.effectTimer < 18)) {
						 this.bombBeam4.frame = 3;
						 this.bombBeam4.x = (this.bombBeam4X + this.bombBeam4.frames[1][2] / 2 - this.bombBeam4.frames[4][2] / 2);
						 this.bombBeam4.y = 0;
						 this.bombBeam4.draw(this.canvasGraphics);

						}
			    if ((this.effectTimer >= 18) && (this.effectTimer < 20)) {
						 this.bombBeam4.frame = 4;
						 this.bombBeam4.x = (this.bombBeam4X + this.bombBeam4.frames[1][2] / 2 - this.bombBeam4.frames[4][2] / 2);
						 this.bombBeam4.y = 0;
						 this.bombBeam4.draw(this.canvasGraphics);
						}
				if ((this.effectTimer >= 20) && (this.effectTimer < 22)) {
						 this.bombBeam4.frame = 5;
						 this.bombBeam4.x = (this.bombBeam4X + this.bombBeam4.frames[1][2] / 2 - this.bombBeam4.frames[5][2] / 2);
						 this.bombBeam4.y = 0;
						 this.bombBeam4.draw(this.canvasGraphics);

						}
			   // Collision tests run on every tick of the bomb, including ticks when a sprite is
			   // not painted. Such a sprite is tested at the position it was last given. A bullet
			   // only becomes inactive; it is never removed from the array.
			   if (this.enemyShots != null) {
			    for (int i = 0; i < this.enemyShots.length; i++) {
				    if ((this.bombBeam1.collidesWith(this.enemyShots[i])) && (this.enemyShots[i].active)) {
				      this.enemyShots[i].active = false;
				     }
				    if ((this.bombBeam2.collidesWith(this.enemyShots[i])) && (this.enemyShots[i].active)) {
				      this.enemyShots[i].active = false;
				     }
				    if ((this.bombBeam3.collidesWith(this.enemyShots[i])) && (this.enemyShots[i].active)) {
				      this.enemyShots[i].active = false;
				     }
				    if ((this.bombBeam4.collidesWith(this.enemyShots[i])) && (this.enemyShots[i].active)) {
				      this.enemyShots[i].active = false;
				     }
			      }
			     }
			    // This loop and the bigBoss loop below both walk anchorSprites. When bossSprite
			    // and bigBoss are both set, this loop runs first. Anything it deactivates is then
			    // skipped below and never gets hit = 1.
			    if ((this.bossSprite != null) && (this.anchorSprites != null)) {
				    for (int i = 0; i < this.anchorSprites.length; i++) {
				      if ((this.anchorSprites[i].active) && (this.bombBeam1.collidesWith(this.anchorSprites[i]))) {
				        this.anchorSprites[i].active = false;
				       }
				      if ((this.anchorSprites[i].active) && (this.bombBeam2.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				      if ((this.anchorSprites[i].active) && (this.bombBeam3.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				      if ((this.anchorSprites[i].active) && (this.bombBeam4.collidesWith(this.anchorSprites[i]))) {
					        this.anchorSprites[i].active = false;
					       }
				     }
				    }
			     if ((this.boss4Sprites != null) && (this.boss4Balls != null)) {
			    for (int i = 0; i < this.boss4Balls.length; i++) {
				    if ((this.boss4Balls[i].active) && (this.bombBeam1.collidesWith(this.boss4Balls[i]))) {
				      System.out.println("LEI01.collidesWith(Boss4ball[i])");
				    this.boss4Balls[i].active = false;
				     }
				    if ((this.boss4Balls[i].active) && (this.bombBeam2.collidesWith(this.boss4Balls[i]))) {
					        this.boss4Balls[i].active = false;
					       }
				    if ((this.boss4Balls[i].active) && (this.bombBeam3.collidesWith(this.boss4Balls[i]))) {
					        this.boss4Balls[i].active = false;
					       }
				    if ((this.boss4Balls[i].active) && (this.bombBeam4.collidesWith(this.boss4Balls[i]))) {
					        this.boss4Balls[i].active = false;
					       }
				     }
				    }
			   // Only in this branch is a struck anchor marked with hit = 1 before it is
			   // deactivated.
			   if ((this.bigBoss != null) && (this.anchorSprites != null)) {
			    for (int i = 0; i < this.anchorSprites.length; i++) {
				    if ((this.anchorSprites[i].active) && (this.bombBeam1.collidesWith(this.anchorSprites[i]))) {
				     this.anchorSprites[i].state = 1;
				     this.anchorSprites[i].active = false;
				     }
				    if ((this.anchorSprites[i].active) && (this.bombBeam2.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].state = 1;
					     this.anchorSprites[i].active = false;
					     }
				    if ((this.anchorSprites[i].active) && (this.bombBeam3.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].state = 1;
					     this.anchorSprites[i].active = false;
					     }
				    if ((this.anchorSprites[i].active) && (this.bombBeam4.collidesWith(this.anchorSprites[i]))) {
					     this.anchorSprites[i].state = 1;
					     this.anchorSprites[i].active = false;
					     }
				     }
				    }
			      }
			    // The reset comes after all drawing, so tick 27 still paints bombBeam3's last frame.
			    // bombActive is cleared here, which stops updateBombBeams until something sets it
			    // again.
			    if (this.effectTimer > 26) {
			       this.bombActive = false;
			    this.effectTimer = 0;
			    this.bombBeam1 = null;
			    this.bombBeam2 = null;
			    this.bombBeam3 = null;
			    this.bombBeam4 = null;
			     }
			   }
	}

		
	/**
	 * Draws the ship at the right edge, and its flame and blast, in step with flamePhase. flamePhase
	 * is only updated by drawLeftShip, so this method shows whatever phase that method last
	 * computed.
	 */
	private void drawRightShip() {
		try {
		    if (this.rightShip == null) {
		      this.rightShip = new Sprite(this.edgeShipImage, 1);
		      // The start position is scaled by screen width, not by image size. For example,
		      // screenWidth 176 gives y = -3*176/4 = -132.
		      this.rightShip.y = (-3 * screenWidth / 4);
		    }
		  }
		catch (Exception e)
		  {
		  }
		  if (this.rightShip != null) {
		    // The x position leaves half the image past the right edge, minus 3 more pixels. For a
		    // 40-wide image on a 176-wide screen, x = 176 - 20 - 3 = 153.
		    this.rightShip.x = (screenWidth - this.rightShip.frames[0][2] / 2  - 3);
		   this.rightShip.dy = 3;
		    this.rightShip.update();
		    this.rightShip.draw(this.canvasGraphics);
		   // Once it has passed below screenHeight it is marked inactive. That stops the flame
		   // drawing below, but this sprite itself is still advanced and painted on every call.
		   if (this.rightShip.y > screenHeight) {
		      this.rightShip.active = false;
		    }
		  }
		  if ((flameSprite != null) && (rightShip.active) && (rightShip != null)) {
		    // The right-hand flame uses frames 9-11 during phases 8-15 of the 26-step cycle. Each
		    // frame lasts two steps. The flame is placed to the left of the ship by subtracting
		    // the flame's own width.
		    if ((this.flamePhase >= 8) && (this.flamePhase < 10)) {
		      this.flameSprite.frame = 9;
		      this.flameSprite.y = (this.rightShip.y + this.rightShip.frames[this.rightShip.frame][3] / 2 - 3);
		      this.flameSprite.x = (this.rightShip.x - this.flameSprite.frames[this.flameSprite.frame][2]);
		     this.flameSprite.draw(this.canvasGraphics);
		    }
		    if ((this.flamePhase >= 10) && (this.flamePhase < 12)) {
		     this.flameSprite.frame = 10;
		     this.flameSprite.y = (this.rightShip.y + this.rightShip.frames[this.rightShip.frame][3] / 2 - 4);
		      this.flameSprite.x = (this.rightShip.x - this.flameSprite.frames[this.flameSprite.frame][2] + 1);
		      this.flameSprite.draw(this.canvasGraphics);
		    }
		    if ((this.flamePhase >= 12) && (this.flamePhase < 14)) {
		      this.flameSprite.frame = 11;
		      this.flameSprite.y = (this.rightShip.y + this.rightShip.frames[this.rightShip.frame][3] / 2 - 5);
		      this.flameSprite.x = (this.rightShip.x - this.flameSprite.frames[this.flameSprite.frame][2] + 1);
		      this.flameSprite.draw(this.canvasGraphics);
		    }
		    // During phases 14-15 the x position uses the width of flameSprite's current frame,
		    // which is whichever frame was last assigned to it.
		    if ((this.flamePhase >= 14) && (this.flamePhase < 16)) {
		      this.flameBlastSprite.y = (this.rightShip.y + this.rightShip.frames[this.rightShip.frame][3] / 2 - 5);
		      this.flameBlastSprite.x = (this.rightShip.x - this.flameSprite.frames[this.flameSprite.frame][2] - 4);
		      this.flameBlastSprite.frame = 3;
		      this.flameBlastSprite.draw(this.canvasGraphics);
		    }
		    checkHuoHit();
		  }
		}

	/**
	 * Draws the ship at the left edge and advances the shared 26-step cycle. frameTick is
	 * incremented only here, so if this method is not called, the cycle drawRightShip relies on stands
	 * still.
	 */
	private void drawLeftShip() {
		try {
		    if (this.leftShip == null) {
		      this.leftShip = new Sprite(this.edgeShipImage, 1);
		      // The image starts fully above the screen: y is minus its width, using frame index
		      // 2.
		      this.leftShip.y = (-this.leftShip.frames[0][2]);
		    }
		    if (this.flameSprite == null) {
		      this.flameSprite = new Sprite(this.fireImage, 12);
		      this.flameSprite.frames[0][0] = 0;
		      this.flameSprite.frames[0][1] = 0;
		      this.flameSprite.frames[0][2] = 7;
		      this.flameSprite.frames[0][3] = 14;
		      this.flameSprite.frames[1][0] = 7;
		      this.flameSprite.frames[1][1] = 0;
		      this.flameSprite.frames[1][2] = 9;
		      this.flameSprite.frames[1][3] = 23;
		      this.flameSprite.frames[2][0] = 16;
		      this.flameSprite.frames[2][1] = 0;
		      this.flameSprite.frames[2][2] = 12;
		      this.flameSprite.frames[2][3] = 33;
		      this.flameSprite.frames[3][0] = 33;
		      this.flameSprite.frames[3][1] = 19;
		      this.flameSprite.frames[3][2] = 7;
		      this.flameSprite.frames[3][3] = 14;
		      this.flameSprite.frames[4][0] = 40;
		      this.flameSprite.frames[4][1] = 10;
		      this.flameSprite.frames[4][2] = 9;
		      this.flameSprite.frames[4][3] = 23;
		      this.flameSprite.frames[5][0] = 49;
		      this.flameSprite.frames[5][1] = 0;
		      this.flameSprite.frames[5][2] = 12;
		      this.flameSprite.frames[5][3] = 33;
		      this.flameSprite.frames[6][0] = 73;
		      this.flameSprite.frames[6][1] = 0;
		      this.flameSprite.frames[6][2] = 14;
		      this.flameSprite.frames[6][3] = 7;
		      this.flameSprite.frames[7][0] = 73;
		      this.flameSprite.frames[7][1] = 7;
		      this.flameSprite.frames[7][2] = 23;
		      this.flameSprite.frames[7][3] = 9;
		      this.flameSprite.frames[8][0] = 73;
		      this.flameSprite.frames[8][1] = 16;
		      this.flameSprite.frames[8][2] = 33;
		      this.flameSprite.frames[8][3] = 12;
		      this.flameSprite.frames[9][0] = 125;
		      this.flameSprite.frames[9][1] = 0;
		      this.flameSprite.frames[9][2] = 14;
		      this.flameSprite.frames[9][3] = 7;
		      this.flameSprite.frames[10][0] = 116;
		      this.flameSprite.frames[10][1] = 7;
		      this.flameSprite.frames[10][2] = 24;
		      this.flameSprite.frames[10][3] = 9;
		      this.flameSprite.frames[11][0] = 106;
		      this.flameSprite.frames[11][1] = 16;
		      this.flameSprite.frames[11][2] = 33;
		      this.flameSprite.frames[11][3] = 12;

		      // flameBlastSprite is built in the same block as flameSprite. Both flame paths assume it
		      // exists whenever flameSprite does.
		      this.flameBlastSprite = new Sprite(this.flameBlastImage, 4);
		      this.flameBlastSprite.frames[0][0] = 0;
		      this.flameBlastSprite.frames[0][1] = 0;
		      this.flameBlastSprite.frames[0][2] = 12;
		      this.flameBlastSprite.frames[0][3] = 14;
		      this.flameBlastSprite.frames[1][0] = 13;
		      this.flameBlastSprite.frames[1][1] = 0;
		      this.flameBlastSprite.frames[1][2] = 12;
		      this.flameBlastSprite.frames[1][3] = 14;
		      this.flameBlastSprite.frames[2][0] = 27;
		      this.flameBlastSprite.frames[2][1] = 0;
		      this.flameBlastSprite.frames[2][2] = 14;
		      this.flameBlastSprite.frames[2][3] = 12;

		      this.flameBlastSprite.frames[3][0] = 41;
		      this.flameBlastSprite.frames[3][1] = 1;
		      this.flameBlastSprite.frames[3][2] = 14;
		      this.flameBlastSprite.frames[3][3] = 14;
		    }
		  }
		  catch (Exception e)
		  {
		  }
		  if (this.leftShip != null) {
		    // This mirrors drawRightShip: half the image hangs off the left edge, plus 3 pixels.
		    this.leftShip.x = (-this.leftShip.frames[0][2] / 2 + 3);
		    this.leftShip.dy = 3;
		    this.leftShip.update();
		    this.leftShip.draw(this.canvasGraphics);
		   if (this.leftShip.y > screenHeight) {
		      this.leftShip.active = false;
		    }
		  }
		  // flamePhase always lies in 0..25. Phases 8-15 belong to the right ship and 18-25 to the
		  // left ship, so the two flames never show on the same step.
		  this.flamePhase = (this.frameTick++ % 26);
		  if (this.flameSprite != null)
		  {
		    if ((this.flamePhase >= 18) && (this.flamePhase < 20)) {
		      this.flameSprite.frame = 6;
		      // The offsets -3, -4 and -5 roughly centre flame frames that are 7, 9 and 12 tall on
		      // the ship's vertical middle. The flame starts one pixel inside the ship's right
		      // edge.
		      this.flameSprite.y = (this.leftShip.y + this.leftShip.frames[this.leftShip.frame][3] / 2 - 3);
		      this.flameSprite.x = (this.leftShip.x + this.leftShip.frames[this.leftShip.frame][2] - 1);
		      this.flameSprite.draw(this.canvasGraphics);
		    }
		    if ((this.flamePhase >= 20) && (this.flamePhase < 22)) {
		      this.flameSprite.frame = 7;
		      this.flameSprite.y = (this.leftShip.y + this.leftShip.frames[this.leftShip.frame][3] / 2 - 4);
		      this.flameSprite.x = (this.leftShip.x + this.leftShip.frames[this.leftShip.frame][2] - 1);
		      this.flameSprite.draw(this.canvasGraphics);
		    }
		    if ((this.flamePhase >= 22) && (this.flamePhase < 24)) {
		      this.flameSprite.frame = 8;
		      this.flameSprite.y = (this.leftShip.y + this.leftShip.frames[this.leftShip.frame][3] / 2 - 5);
		      this.flameSprite.x = (this.leftShip.x + this.leftShip.frames[this.leftShip.frame][2] - 1);
		      this.flameSprite.draw(this.canvasGraphics);
		    }
		    if ((this.flamePhase >= 24) && (this.flamePhase < 26)) {
		      this.flameBlastSprite.frame = 2;
		      this.flameBlastSprite.y = (this.leftShip.y + this.leftShip.frames[this.leftShip.frame][3] / 2 - 5);
		      // The blast is placed past the longest left-hand flame: the ship's right edge, plus
		      // that flame's width of 33, plus 5.
		      this.flameBlastSprite.x = (leftShip.x + this.leftShip.frames[this.leftShip.frame][2] + flameSprite.frames[8][2] + 5);

		     this.flameBlastSprite.draw(this.canvasGraphics);
		    }
		    checkHuoHit();
		  }
	}

  
  public void loadResources()
  {
    // Every load is null-guarded, so repeated calls reuse images already loaded.
    if (edgeShipImage == null)
      edgeShipImage = loadImage("di");
    if (ballImage2 == null)
      ballImage2 = loadImage("iball2");
    if (bombBeamImage == null)
      bombBeamImage = loadImage("leib");
    if (fireImage == null)
      fireImage = loadImage("huo");
    if (flameBlastImage == null)
      flameBlastImage = loadImage("111");
    if (digitImage == null)
      digitImage = loadImage("num");
    if (bombIconImage == null)
      bombIconImage = loadImage("lei");
    if (blastImage == null)
      blastImage = loadImage("zha");
    if (ballImage == null)
      ballImage = loadImage("ball");
    if (flyerImageA == null)
      flyerImageA = loadImage("food1");
    if (flyerImageB == null)
      flyerImageB = loadImage("food2");
    if (flyerImageC == null)
      flyerImageC = loadImage("food3");
    if (playerImage == null)
      playerImage = loadImage("i");
    if (playerShotImage == null)
      playerShotImage = loadImage("iball1");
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
      
      if (basicShots == null) 
      {
        basicShots = new Sprite[5];
        
        for (int i = 0; i < basicShots.length; i++)
        {
          basicShots[i] = new Sprite(playerShotImage, 1);
          basicShots[i].active = false;
        }
      }    
    }
    catch (Exception e)
    {
    } 
    
    if (blastSprites == null) 
    {
      try 
      {
        blastSprites = new Sprite[5];
        blastSprites[0] = new Sprite(blastImage, 5);
        blastSprites[1] = new Sprite(blastImage, 5);
        blastSprites[2] = new Sprite(blastImage, 5);
        blastSprites[3] = new Sprite(blastImage, 5);
        blastSprites[4] = new Sprite(blastImage, 5);
      }
      catch (Exception e) 
      {
      }
    }
    
    try
    {
      if (backdropImage == null)
        backdropImage = loadImage("gameup");
      
      if (backdropSprite == null)
        backdropSprite = new Sprite(backdropImage, 1);
        
        // playerImage must be loaded above before the player sprite is built from it.
        if (player == null)
        {
        player = new Sprite(playerImage, 5);
        player.frame = 2;
        player.x = 88;
        player.y = screenHeight - 40;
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
          firingEnabled = true;
          player.x = 88;
          player.y = screenHeight - 40;
        }
        
        if (backStripImage == null)
          backStripImage = loadImage("gameback");
                    
        if (backStrips == null) 
        { 
          backStrips = new Sprite[4];
          
          for (int i = 0; i < backStrips.length; i++)
          {
            backStrips[i] = new Sprite(backStripImage, 1);
            backStrips[i].x = 0;
            // Tiles are stacked one image height apart, starting one height above the top. With
            // height 100 they sit at -100, 0, 100 and 200.
            backStrips[i].y = i * backStripImage.getHeight() - backStripImage.getHeight();
          }  
        } 
       
        spawnWave(2);       
      }
      if (stage == 3 || stage == 4)
      {

        if (lives > -1)
        {
          player.state = 0; 
          player.x = 88;
          player.y = screenHeight - 40;
          firingEnabled = true;
        }
        
        if (backStripImage == null)
          backStripImage = loadImage("gameback2");
                    
        if (backStrips == null) 
        { 
          backStrips = new Sprite[4];
          
          for (int i = 0; i < backStrips.length; i++)
          {
            backStrips[i] = new Sprite(backStripImage, 1);
            backStrips[i].x = 0;
            // These start one height higher than in stages 1 and 2. With height 100 they sit at
            // -200, -100, 0 and 100.
            backStrips[i].y = i * backStripImage.getHeight() - 2 * backStripImage.getHeight();
          }  
        } 
        
        spawnWave(7);       
      }
      
      if (enemyShots == null) 
      {
      
        // Sixteen pooled sprites with 6 frames each. All start inactive and show frame 2.
        enemyShots = new Sprite[16];
        enemyShots[0] = new Sprite(ballImage,6);
        enemyShots[0].active = false;
        enemyShots[0].frame = 2;
        
        enemyShots[1] = new Sprite( ballImage,6);
        enemyShots[1].frame = 2;
        enemyShots[1].active = false;
        enemyShots[2] = new Sprite(ballImage,6);
        enemyShots[2].frame = 2;
        enemyShots[2].active = false;
        enemyShots[3] = new Sprite(ballImage,6);
        enemyShots[3].frame = 2;
        enemyShots[3].active = false;
        enemyShots[4] = new Sprite(ballImage,6);
        enemyShots[4].frame = 2;
        enemyShots[4].active = false;
        enemyShots[5] = new Sprite(ballImage,6);
        enemyShots[5].frame = 2;
        enemyShots[5].active = false;
        enemyShots[6] = new Sprite(ballImage,6);
        enemyShots[6].frame = 2;
        enemyShots[6].active = false;
        enemyShots[7] = new Sprite(ballImage,6);
        enemyShots[7].frame = 2;
        enemyShots[7].active = false;
        enemyShots[8] = new Sprite(ballImage,6);
        enemyShots[8].frame = 2;
        enemyShots[8].active = false;
        enemyShots[9] = new Sprite(ballImage,6);
        enemyShots[9].frame = 2;
        enemyShots[9].active = false;
        enemyShots[10] = new Sprite(ballImage,6);
        enemyShots[10].frame = 2;
        enemyShots[10].active = false;
        enemyShots[11] = new Sprite(ballImage,6);
        enemyShots[11].frame = 2;
        enemyShots[11].active = false;
        enemyShots[12] = new Sprite(ballImage,6);
        enemyShots[12].frame = 2;
        enemyShots[12].active = false;
        enemyShots[13] = new Sprite(ballImage,6);
        enemyShots[13].frame = 2;
        enemyShots[13].active = false;
        enemyShots[14] = new Sprite(ballImage,6);
        enemyShots[14].frame = 2;
        enemyShots[14].active = false;
        enemyShots[15] = new Sprite(ballImage,6);
        enemyShots[15].active = false;
        enemyShots[15].frame = 2;
      }
    if (bonusF == null) 
      {
        bonusF = new Sprite(flyerImageA, 2);
        bonusF.x = 20;
        bonusF.y = 0;
      }
      
      if (bonusN == null) 
    {
        bonusN = new Sprite(flyerImageB, 2);
      }
    if (bonusL == null) 
      {
        bonusL = new Sprite(flyerImageC, 2);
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
        // Frame 2 is forced only in MODE_PLAY. The hit sequence sets pstate to -1, which leaves
        // the frame alone.
        if (pstate == MODE_PLAY)
          player.frame = 2;
        
        // The test uses the position plus the pending step, so the step is cancelled before
        // update() applies it. With screenHeight 208 the top limit is 208 / 100 = 2.
        if ((player.y + player.dy) <= (screenHeight / 100))
          player.dy = 0;
        
        // frames[frame][3] is compared against screen height and frames[frame][2] against screen
        // width. The bottom and right stops keep a 5 pixel margin.
        if ((player.y + player.frames[player.frame][3] + player.dy) >= 
            (screenHeight - 5))
          player.dy = 0;
        
        if ((player.x + player.dx) <= 0)
          player.dx = 0;
        
        if ((player.x + player.frames[player.frame][2] + player.dx) >= 
            (screenWidth - 5))
          player.dx = 0;      
      }        
      
      player.update();
      
      player.draw(canvasGraphics);
    }  
  }

 
  
  private void updateBonusBoss()
  {
    if (bonusPhase)
    {
      if (bonusBossImage == null)    
        bonusBossImage = loadImage("f8");
      
      if (bonusBoss == null)
      {
        try
        {
          bonusBoss = new Sprite(bonusBossImage, 3);
          bonusBoss.dy = 3;
          bonusBoss.dx = 5;       
        }
        catch (Exception e)
        {
        }
      }
      
     // Cycles 0, 1, 2 to match the 3 frames the sprite was built with.
     bonusBoss.frame = (bonusBoss.frame + 1) % 3;
      
      // The boss turns around at the left edge, the right edge less one frame width, the top, and
      // one third of screen height. Leaving that third also sends it up faster, at -5.
      if (bonusBoss.x < 0)
      {
        bonusBoss.dx = 2; 
        bonusBoss.dy = -2;
      }
      
      if (bonusBoss.x > (screenWidth - bonusBoss.frames[bonusBoss.frame][2]))
      {
        bonusBoss.dx = -2; 
            bonusBoss.dy = -2;
      }
      
      if (bonusBoss.y < 0)
      {
        bonusBoss.dy = 2;
        bonusBoss.dx = 2;
      }
      
      if (bonusBoss.y > (screenHeight / 3))
      {
        bonusBoss.dy = -5;
        bonusBoss.dx = -3;
      }
      
      bonusBoss.update();
      bonusBoss.draw(canvasGraphics);      
      // For frameTick from 0 to 359 this gives -180 to 179. For example, 0 gives -180 and 359
      // gives 179.
      podAnimStep = (frameTick++ % 360) - 180;
      
      // initialize targeting balls
      if (bonusBossBalls == null)
      {
        try
        {
          bonusBossBalls = new Sprite[8];
        
          for (int i = 0; i < bonusBossBalls.length; i++)
          {
            bonusBossBalls[i] = new Sprite(ballImage, 6);
            bonusBossBalls[i].active = false;
            bonusBossBalls[i].x = (bonusBoss.x + (bonusBoss.frames[0][2] / 2));
            bonusBossBalls[i].y = (bonusBoss.y + (bonusBoss.frames[0][3] / 2));
            bonusBossBalls[i].state = 0;
          }
        } 
        catch (Exception e)
        {
        }
      }
      // draw targeting balls
      if (bonusBossBalls != null)
      {
        // activate the balls
        for (int i = 0; i < bonusBossBalls.length; i++)
          bonusBossBalls[i].active = true;
            
        if (bonusBossBalls[0].active && bonusBossBalls[0].state == 0)
        {
          // Directions over balls 0 to 7 as (dx, dy): (0,-1), (1,-1), (1,0), (1,1),
          // (0,2), (-1,1), (-1,0), (-1,-1).
          bonusBossBalls[0].dx = 0;
          bonusBossBalls[0].dy = -1;
          bonusBossBalls[0].update();
          bonusBossBalls[0].draw(canvasGraphics);
        }
        
        // Each ball only moves once the one before it has left the boss rectangle (taken from
        // frame 0), so the eight balls fan out one after another rather than all at once.
        if ((bonusBossBalls[0].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[0].x < bonusBoss.x
            || bonusBossBalls[0].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[0].y < bonusBoss.y)
            && bonusBossBalls[1].active 
            && bonusBossBalls[1].state == 0)
        {
          bonusBossBalls[1].dx = 1;
          bonusBossBalls[1].dy = -1;
          bonusBossBalls[1].update();
          bonusBossBalls[1].draw(canvasGraphics);        
        }
        
        if ((bonusBossBalls[1].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[1].x < bonusBoss.x
            || bonusBossBalls[1].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[1].y < bonusBoss.y)
            && bonusBossBalls[2].active 
            && bonusBossBalls[2].state == 0)
        {
          bonusBossBalls[2].dx = 1;
          bonusBossBalls[2].dy = 0;
          bonusBossBalls[2].update();
          bonusBossBalls[2].draw(canvasGraphics);        
        }
        if ((bonusBossBalls[2].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[2].x < bonusBoss.x
            || bonusBossBalls[2].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[2].y < bonusBoss.y)
            && bonusBossBalls[3].active 
            && bonusBossBalls[3].state == 0)
        {
          bonusBossBalls[3].dx = 1;
          bonusBossBalls[3].dy = 1;
          bonusBossBalls[3].update();
          bonusBossBalls[3].draw(canvasGraphics);        
        }
        
        if ((bonusBossBalls[3].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[3].x < bonusBoss.x
            || bonusBossBalls[3].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[3].y < bonusBoss.y)
            && bonusBossBalls[4].active 
            && bonusBossBalls[4].state == 0)
        {
          bonusBossBalls[4].dx = 0;
          bonusBossBalls[4].dy = 2;
          bonusBossBalls[4].update();
          bonusBossBalls[4].draw(canvasGraphics);        
        }
        
        if ((bonusBossBalls[4].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[4].x < bonusBoss.x
            || bonusBossBalls[4].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[4].y < bonusBoss.y)
            && bonusBossBalls[5].active 
            && bonusBossBalls[5].state == 0)
        {
          bonusBossBalls[5].dx = -1;
          bonusBossBalls[5].dy = 1;
          bonusBossBalls[5].update();
          bonusBossBalls[5].draw(canvasGraphics);        
        }
        
        if ((bonusBossBalls[5].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[5].x < bonusBoss.x
            || bonusBossBalls[5].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[5].y < bonusBoss.y)
            && bonusBossBalls[6].active 
            && bonusBossBalls[6].state == 0)
        {
          bonusBossBalls[6].dx = -1;
          bonusBossBalls[6].dy = 0;
          bonusBossBalls[6].update();
          bonusBossBalls[6].draw(canvasGraphics);        
        }
        if ((bonusBossBalls[6].x > (bonusBoss.x + bonusBoss.frames[0][2])
            || bonusBossBalls[6].x < bonusBoss.x
            || bonusBossBalls[6].y > (bonusBoss.y + bonusBoss.frames[0][3])
            || bonusBossBalls[6].y < bonusBoss.y)
            && bonusBossBalls[7].active 
            && bonusBossBalls[7].state == 0)
        {
          bonusBossBalls[7].dx = -1;
          bonusBossBalls[7].dy = -1;
          bonusBossBalls[7].update();
          bonusBossBalls[7].draw(canvasGraphics);        
        }
        // Dropping the pool once ball 6 passes the left edge makes the next frame rebuild all
        // eight balls at the boss's current centre.
        if (bonusBossBalls[6].x < 0)
          bonusBossBalls = null;
        
      }
    }
  }

  
  private void updatePodShots()
  {
    if (leftPod != null && leftPodShots != null)
    {
      // initialize bullets
      for (int i = 0; i < leftPodShots.length; i++)
      {
        // At most one sprite is launched per frame because of the break. It is centred on leftPod
        // and starts 5 above it.
        if (!leftPodShots[i].active)
        {
          leftPodShots[i].x = leftPod.x + (leftPod.frames[leftPod.frame][2] / 2) - 
              (leftPodShots[i].frames[0][2] / 2);
          leftPodShots[i].y = leftPod.y - 5;
          // The upward speed is the sprite's frame height plus 5.
          leftPodShots[i].dy = -(leftPodShots[i].frames[leftPodShots[i].frame][3]) - 5;
          leftPodShots[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < leftPodShots.length; i++)
      {
        if (leftPodShots[i].active)
        {
          leftPodShots[i].update();
          leftPodShots[i].draw(canvasGraphics);
          
          // The left margin of -10 lets a sprite slide fully off before it is recycled.
          if (leftPodShots[i].x < -10 || leftPodShots[i].x > screenWidth
              || leftPodShots[i].y < 0 || leftPodShots[i].y > screenHeight)
            leftPodShots[i].active = false;        
        }
      }    
    }
    
    if (leftPod != null && gunSprites != null)
    {
      // Alternates frames 0 and 1, centred horizontally and placed one frame height above its
      // owner.
      gunSprites[0].frame = (gunSprites[0].frame + 1) % 2;    
      gunSprites[0].x = (leftPod.x + (leftPod.frames[leftPod.frame][2] / 2) -
          (gunSprites[0].frames[gunSprites[0].frame][2] / 2));
      gunSprites[0].y = leftPod.y - gunSprites[0].frames[gunSprites[0].frame][3];
      gunSprites[0].draw(canvasGraphics);
    }  
    
    if (rightPod != null && gunSprites != null)
    {
      gunSprites[1].frame = (gunSprites[1].frame + 1) % 2;    
      gunSprites[1].x = (rightPod.x + (rightPod.frames[rightPod.frame][2] / 2) -
          (gunSprites[1].frames[gunSprites[1].frame][2] / 2));
      gunSprites[1].y = rightPod.y - gunSprites[1].frames[gunSprites[1].frame][3];
      gunSprites[1].draw(canvasGraphics);
    }  
    
    if (rightPod != null  && rightPodShots != null)
    {
      // initialize bullets
      for (int i = 0; i < rightPodShots.length; i++)
      {
        if (!rightPodShots[i].active)
        {
          rightPodShots[i].x = rightPod.x + (rightPod.frames[rightPod.frame][2] / 2) - 
              (rightPodShots[i].frames[0][2] / 2);
          rightPodShots[i].y = rightPod.y - 5;
          rightPodShots[i].dy = -(rightPodShots[i].frames[rightPodShots[i].frame][3]) - 5;
          rightPodShots[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < rightPodShots.length; i++)
      {
        if (rightPodShots[i].active)
        {
          rightPodShots[i].update();
          rightPodShots[i].draw(canvasGraphics);
          
          if (rightPodShots[i].x < -10 || rightPodShots[i].x > (screenWidth + 10)
              || rightPodShots[i].y < 0 || rightPodShots[i].y > screenHeight)
            rightPodShots[i].active = false;        
        }
      }    
    }
  }

  
  private void updatePlayerShots()
  {
    if (player != null && basicShots != null)
    {
      // initialize spheres
      for (int i = 0; i < basicShots.length; i++)
      {
        // Launching needs firingEnabled and type 0. One sphere starts per frame, 15 below the player,
        // moving at -15.
        if (!basicShots[i].active && firingEnabled && basicShots[i].hits == 0)
        {
          basicShots[i].x = player.x + (player.frames[0][2] / 2) - 
              (basicShots[i].frames[0][2] / 2);
          basicShots[i].y = player.y + 15;
          basicShots[i].dy = -15;
          basicShots[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < basicShots.length; i++)
      {
        if (basicShots[i].active)
        {
          basicShots[i].update();
          basicShots[i].draw(canvasGraphics);
          
          if (basicShots[i].x < 0 || basicShots[i].x > screenWidth
              || basicShots[i].y < 0 || basicShots[i].y > screenHeight)
            basicShots[i].active = false;        
        }
      }    
    }
    
    if (player != null  && tripleShots != null)
    {
      // initialize bullets
      for (int i = 0; i < tripleShots.length-1; i += 7)
      {
        if (!tripleShots[i].active && firingEnabled)
        {
          tripleShots[i].x = player.x + (player.frames[player.frame][2] / 2) - 
              (tripleShots[i].frames[tripleShots[i].frame][2] / 2) - 10;
          tripleShots[i].y = player.y - (tripleShots[i].frames[tripleShots[i].frame][3] / 2) + 10;
          tripleShots[i].active = true;
          tripleShots[i].dy = -15;
          
          // All three shots are sized from slot i's frame. Slot i sits 10 left and 10 lower than
          // the centre shot, and slot i+2 sits 10 right and 10 lower.
          tripleShots[i+1].x = player.x + (player.frames[player.frame][2] / 2) - 
              (tripleShots[i].frames[tripleShots[i].frame][2] / 2);
          tripleShots[i+1].y = player.y - (tripleShots[i].frames[tripleShots[i].frame][3] / 2);
          tripleShots[i+1].active = true;
          tripleShots[i+1].dy = -15;
          
          tripleShots[i+2].x = player.x + (player.frames[player.frame][2] / 2) - 
              (tripleShots[i].frames[tripleShots[i].frame][2] / 2) + 10;
          tripleShots[i+2].y = player.y - (tripleShots[i].frames[tripleShots[i].frame][3] / 2) + 10;
          tripleShots[i+2].active = true;
          tripleShots[i+2].dy = -15;
          break;
        }
      }
      
      for (int i = 0; i < tripleShots.length; i++)
      {
        if (tripleShots[i].active)
        {
          tripleShots[i].update();
          tripleShots[i].draw(canvasGraphics);
          
          if (tripleShots[i].x > screenWidth
              || tripleShots[i].y < 0 || tripleShots[i].y > screenHeight)
          {
            // Clearing a slot also clears the two after it, whichever slot left the screen.
            tripleShots[i].active = false;      
            tripleShots[i+1].active = false;      
            tripleShots[i+2].active = false;      
          } 
        }
      }    
    }
    
    if (player != null  && pairSprites != null)
    {
      // initialize missiles
      for (int i = 0; i < pairSprites.length-1; i += 7)
      {
        if (!pairSprites[i].active && firingEnabled)
        {
          // left
          pairSprites[i].x = player.x + (player.frames[player.frame][2] / 2) - 
              (pairSprites[i].frames[pairSprites[i].frame][2] / 2) - 5;
          pairSprites[i].y = player.y - (pairSprites[i].frames[pairSprites[i].frame][3] / 2);
          pairSprites[i].active = true;
          pairSprites[i].dy = -15;
          
          // right
          pairSprites[i+1].x = player.x + (player.frames[player.frame][2] / 2) - 
              (pairSprites[i].frames[pairSprites[i].frame][2] / 2) + 5;
          pairSprites[i+1].y = player.y - (pairSprites[i].frames[pairSprites[i].frame][3] / 2);
          pairSprites[i+1].active = true;
          pairSprites[i+1].dy = -15;
          break;
        }
      }
      
      for (int i = 0; i < pairSprites.length; i++)
      {
        if (pairSprites[i].active)
        {
          pairSprites[i].update();
          pairSprites[i].draw(canvasGraphics);
          
          if (pairSprites[i].x < -5 || pairSprites[i].x > screenWidth + 5
              || pairSprites[i].y < 0 || pairSprites[i].y > screenHeight)
          {
            // The pair goes out together, so when either leaves the screen the next slot is
            // cleared too.
            pairSprites[i].active = false;      
            pairSprites[i+1].active = false;      
          } 
        }
      }    
    }
    
    if (player != null && singleShots != null)
    {
      // initialize singleShots
      for (int i = 0; i < singleShots.length; i++)
      {
        // One single shot per frame starts 15 below the player, moving at -10.
        if (!singleShots[i].active && firingEnabled)
        {
          singleShots[i].x = player.x + (player.frames[0][2] / 2) - 
              (singleShots[i].frames[0][2] / 2);
          singleShots[i].y = player.y + 15;
          singleShots[i].dy = -10;
          singleShots[i].active = true;
          break;
        }
      }
      
      for (int i = 0; i < singleShots.length; i++)
      {
        if (singleShots[i].active)
        {
          singleShots[i].update();
          singleShots[i].draw(canvasGraphics);
          
          if (singleShots[i].x < -5 || singleShots[i].x > screenWidth + 5
              || singleShots[i].y < 0 || singleShots[i].y > screenHeight)
            singleShots[i].active = false;        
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
        // respawnTimer only advances while the player is in state 1.
        respawnTimer++;
        pstate = -1;
        
        // continue drawing fire ring while hit
        if (respawnTimer < 6)
        {
          drawFireRing();
          // Clearing firingEnabled stops every launch in updatePlayerShots during frames 1 to 5 of the hit.
          firingEnabled = false;
        }
      }
      // respawn the player at the bottom of the screen, invincible
      if (respawnTimer >= 6 && respawnTimer < 8)
      {
        invincible = true;
        pstate = -1;
        player.frame = 2;
        player.x = (screenWidth - player.frames[player.frame][2]) / 2;
        player.y = screenHeight;
        player.dx = 0;
        player.dy = -3;
      }
      else if (respawnTimer >= 7 && respawnTimer < 10 && player.state == 1)
      {
        // check perimeter
        if ((player.y + player.frames[player.frame][3]) <= (screenHeight - 5))
        {
          player.dy = 0;
          firingEnabled = true;
        }
      }
      // recovery finished: restore control
      if (respawnTimer >= 20 && player.state == 1)
      {
        firingEnabled = true;
        player.dy = 0;
        pstate = MODE_PLAY;
        respawnTimer = 0;  
        player.state = 0;
      }
      
      // if invincible - draw effect
      if (invincible)
      {
        invincibleFrames++;
        
        // draw shield
        if (invincibleFrames < 50)
        {
          if (shieldImage == null)
            shieldImage = loadImage("wudi");
          
          if (shieldSprite == null)
          {
            try
            {
              shieldSprite = new Sprite(shieldImage, 2);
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
            shieldSprite.x = player.x - 5; 
            shieldSprite.y = player.y - 5;
            shieldSprite.frame = (shieldSprite.frame + 1) % 2;
            shieldSprite.draw(canvasGraphics);
          }
        }  
        // finish out invincibility
        if (invincibleFrames >= 50) 
        {
          invincibleFrames = 0;
          shieldSprite = null;
          invincible = false;
        }
        
      }      
    }
  }

  
  // explosion sprites around the hit player
  private void drawFireRing()
  {
    if (respawnTimer < 6)
    {
      // Sprite 0 starts at count 1 and sprite 1 at count 2. Sprites 2 to 4 are drawn on every
      // call.
      if (respawnTimer > 0 && respawnTimer < 6)
      {
        // Frames cycle 0 to 4, matching the 5 frames blastSprites are built with in loadResources,
        // which must run first.
        blastSprites[0].frame = (blastSprites[0].frame + 1) % 5;    
        blastSprites[0].x = player.x + 
            ((player.frames[player.frame][2] / 2)) -
            (blastSprites[0].frames[blastSprites[0].frame][2] /2);
        blastSprites[0].y = player.y + (player.frames[player.frame][3] / 2) -
            (blastSprites[0].frames[blastSprites[0].frame][3] /2);
        blastSprites[0].draw(canvasGraphics);
      }   
      if (respawnTimer > 1 && respawnTimer < 6)
      {
        blastSprites[1].frame = (blastSprites[1].frame + 1) % 5;    
        // Offsets grow by respawnTimer on each call, so the ring spreads diagonally. At count 3,
        // sprite 1 is at +3,+3, sprite 2 at -3,-3, sprite 3 at -3,+3 and sprite 4 at +3,-3 from
        // centre.
        blastSprites[1].x = player.x + 
            ((player.frames[player.frame][2] / 2)) -
            (blastSprites[1].frames[blastSprites[1].frame][2] /2) + (respawnTimer);
        blastSprites[1].y = player.y + (player.frames[player.frame][3] / 2) -
            (blastSprites[1].frames[blastSprites[1].frame][3] /2) + (respawnTimer);
        blastSprites[1].draw(canvasGraphics);
      }   
      
      blastSprites[2].frame = (blastSprites[2].frame + 1) % 5;    
      blastSprites[2].x = player.x + 
          ((player.frames[player.frame][2] / 2)) -
          (blastSprites[2].frames[blastSprites[2].frame][2] /2) - (respawnTimer);
      blastSprites[2].y = player.y + (player.frames[player.frame][3] / 2) -
          (blastSprites[2].frames[blastSprites[2].frame][3] /2) - (respawnTimer);
      blastSprites[2].draw(canvasGraphics);
      
      blastSprites[3].frame = (blastSprites[3].frame + 1) % 5;    
      blastSprites[3].x = player.x + 
          ((player.frames[player.frame][2] / 2)) -
          (blastSprites[3].frames[blastSprites[3].frame][2] /2) - (respawnTimer);
      blastSprites[3].y = player.y + (player.frames[player.frame][3] / 2) -
          (blastSprites[3].frames[blastSprites[3].frame][3] /2) + (respawnTimer);
      blastSprites[3].draw(canvasGraphics);
      
      blastSprites[4].frame = (blastSprites[4].frame + 1) % 5;    
      blastSprites[4].x = player.x + 
          ((player.frames[player.frame][2] / 2)) -
          (blastSprites[4].frames[blastSprites[4].frame][2] /2) + (respawnTimer);
      blastSprites[4].y = player.y + (player.frames[player.frame][3] / 2) -
          (blastSprites[4].frames[blastSprites[4].frame][3] /2) - (respawnTimer);
      blastSprites[4].draw(canvasGraphics);
    }
  }

    // Builds the sprite formation for the given wave, unless a formation is still active.
    private void spawnWave(int nextWave) {
        try {
            // bonusPhase is not changed in this method, so exactly one of the two tables runs: the
            // regular waves here, or the bonus waves below. A wave number with no branch in the
            // chosen table changes nothing.
            if (!bonusPhase) {
                if (nextWave == 1) {
                    // Unlike the other waves, wave 1 sets resumeWave before the null check, so
                    // resumeWave becomes 1 even when a formation is already active.
                    resumeWave = 1;
                    // A formation is built only when waveEnemies is null. While one is active,
                    // every later call with the same or another wave number leaves it untouched.
                    if (waveEnemies == null) {
                        currentWave = 1;
                        // Each image field is loaded only while it is still null, so the first
                        // file loaded into it is kept for every later wave. For a stage outside 1
                        // to 4 neither condition matches, and the field keeps its current value,
                        // which may be null.
                        if ((stage == 1 || stage == 3) && enemyImage == null) {
                            enemyImage = this.loadImage("f1");
                        }
                        // Stages 2 and 4 use the second file, and stages 1 and 3 the first. This
                        // split repeats in every stage-dependent wave.
                        if ((stage == 2 || stage == 4) && enemyImage == null) {
                            enemyImage = this.loadImage("f2");
                        }
                        waveEnemies = new Sprite[5];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // All offsets use integer division. With screenWidth 176 and frames[0][2]
                        // 24, the five x are 76, 52, 28, 100 and 124, and y run -30,
                        // -60, -90, -60, -90.
                        waveEnemies[0].x = screenWidth / 2 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[0].y = -30;
                        waveEnemies[0].type = 0;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        // Slots 1 to 4 take frames[0][2] from waveEnemies[1] rather than their own
                        // sprite; every slot is built from the same enemyImage.
                        waveEnemies[1].x = screenWidth / 2 - waveEnemies[1].frames[0][2] / 2 - waveEnemies[1].frames[0][2];
                        waveEnemies[1].y = -60;
                        waveEnemies[1].type = 0;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = screenWidth / 2 - waveEnemies[1].frames[0][2] / 2 - 2 * waveEnemies[1].frames[0][2];
                        waveEnemies[2].y = -90;
                        waveEnemies[2].type = 0;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = screenWidth / 2 - waveEnemies[1].frames[0][2] / 2 + waveEnemies[1].frames[0][2];
                        waveEnemies[3].y = -60;
                        waveEnemies[3].type = 0;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        waveEnemies[4].x = screenWidth / 2 - waveEnemies[1].frames[0][2] / 2 + 2 * waveEnemies[1].frames[0][2];
                        waveEnemies[4].y = -90;
                        waveEnemies[4].type = 0;
                    }
                } else if (nextWave == 2) {
                	System.out.println("2222222222222222222");
                     if (waveEnemies == null) {
                        currentWave = 2;
                        resumeWave = 2;
                        if ((stage == 1 || stage == 3) && enemyImage == null) {
                            enemyImage = this.loadImage("f3");
                        }
                        if ((stage == 2 || stage == 4) && enemyImage == null) {
                            enemyImage = this.loadImage("f4");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // frame is not set in waves 2 and 3, so frames[frame] uses the frame the
                        // Sprite constructor assigns.
                        waveEnemies[0].x = screenWidth + waveEnemies[0].frames[waveEnemies[0].frame][2];
                        waveEnemies[0].y = -waveEnemies[0].frames[waveEnemies[0].frame][3];
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        // Sprite k (k = 1 to 6) is placed at screenWidth + k * frames[frame][2]
                        // and -k * frames[frame][3], forming a diagonal. With screenWidth 176,
                        // frames[frame][2] 24 and frames[frame][3] 20, sprite 3 gets 248 and -60.
                        waveEnemies[1].x = screenWidth + 2 * waveEnemies[1].frames[waveEnemies[1].frame][2];
                        waveEnemies[1].y = -2 * waveEnemies[1].frames[waveEnemies[1].frame][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = screenWidth + 3 * waveEnemies[2].frames[waveEnemies[2].frame][2];
                        waveEnemies[2].y = -3 * waveEnemies[2].frames[waveEnemies[2].frame][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = screenWidth + 4 * waveEnemies[3].frames[waveEnemies[3].frame][2];
                        waveEnemies[3].y = -4 * waveEnemies[3].frames[waveEnemies[3].frame][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        waveEnemies[4].x = screenWidth + 5 * waveEnemies[4].frames[waveEnemies[4].frame][2];
                        waveEnemies[4].y = -5 * waveEnemies[4].frames[waveEnemies[4].frame][3];
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(enemyImage, 1);
                        waveEnemies[5].x = screenWidth + 6 * waveEnemies[5].frames[waveEnemies[5].frame][2];
                        waveEnemies[5].y = -6 * waveEnemies[5].frames[waveEnemies[5].frame][3];
                        waveEnemies[5].type = 2;
                    }
                } else if(nextWave == 3){
                	System.out.println("3333333");
                	if (waveEnemies == null) {
                        currentWave = 3;
                        resumeWave = 3;
                        if ((stage == 1 || stage == 3) && enemyImage == null) {
                            enemyImage = this.loadImage("f3");
                        }
                        if ((stage == 2 || stage == 4) && enemyImage == null) {
                            enemyImage = this.loadImage("f4");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // This mirrors wave 2 on the other side: x are -k * frames[frame][2],
                        // with the same y steps.
                        waveEnemies[0].x = -waveEnemies[0].frames[waveEnemies[0].frame][2];
                        waveEnemies[0].y = -waveEnemies[0].frames[waveEnemies[0].frame][3];
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        waveEnemies[1].x = -2 * waveEnemies[1].frames[waveEnemies[1].frame][2];
                        waveEnemies[1].y = -2 * waveEnemies[1].frames[waveEnemies[1].frame][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = -3 * waveEnemies[2].frames[waveEnemies[2].frame][2];
                        waveEnemies[2].y = -3 * waveEnemies[2].frames[waveEnemies[2].frame][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = -4 * waveEnemies[3].frames[waveEnemies[3].frame][2];
                        waveEnemies[3].y = -4 * waveEnemies[3].frames[waveEnemies[3].frame][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        waveEnemies[4].x = -5 * waveEnemies[4].frames[waveEnemies[4].frame][2];
                        waveEnemies[4].y = -5 * waveEnemies[4].frames[waveEnemies[4].frame][3];
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(enemyImage, 1);
                        waveEnemies[5].x = -6 * waveEnemies[5].frames[waveEnemies[5].frame][2];
                        waveEnemies[5].y = -6 * waveEnemies[5].frames[waveEnemies[5].frame][3];
                        waveEnemies[5].type = 2;
                    }
                } else if(nextWave == 4){
                	System.out.println("444444");
                	 if (waveEnemies == null) {
                        currentWave = 4;
                        resumeWave = 4;
                        // Waves 4 and 9 share oneHitEnemyImage, and the first file loaded into it is
                        // kept, so the stage test has effect only while the field is null.
                        if ((stage == 1 || stage == 3) && oneHitEnemyImage == null) {
                            oneHitEnemyImage = this.loadImage("f1");
                        }
                        if ((stage == 4 || stage == 2) && oneHitEnemyImage == null) {
                            oneHitEnemyImage = this.loadImage("f2");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[0].x = -waveEnemies[0].frames[0][2];
                        waveEnemies[0].y = 30;
                        waveEnemies[0].type = 0;

                        waveEnemies[1] = new Sprite(oneHitEnemyImage, 1);
                        // Each further sprite is one more frames[0][2] out, plus 5 more. With
                        // frames[0][2] 24, x run -24, -53, -82, -111, -140 and -169. y
                        // stays 30 for the whole row.
                        waveEnemies[1].x = -2 * waveEnemies[0].frames[0][2] - 5;
                        waveEnemies[1].y = 30;
                        waveEnemies[1].type = 0;

                        waveEnemies[2] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[2].x = -3 * waveEnemies[0].frames[0][2] - 10;
                        waveEnemies[2].y = 30;
                        waveEnemies[2].type = 0;

                        waveEnemies[3] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[3].x = -4 * waveEnemies[0].frames[0][2] - 15;
                        waveEnemies[3].y = 30;
                        waveEnemies[3].type = 0;

                        waveEnemies[4] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[4].x = -5 * waveEnemies[0].frames[0][2] - 20;
                        waveEnemies[4].y = 30;
                        waveEnemies[4].type = 0;

                        waveEnemies[5] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[5].x = -6 * waveEnemies[0].frames[0][2] - 25;
                        waveEnemies[5].y = 30;
                        waveEnemies[5].type = 0;
                    }
                } else if (nextWave == 6) {
                	System.out.println("6666666");
                    if (waveEnemies == null) {
                        currentWave = 6;
                        resumeWave = 6;
                        if (turningEnemyImage == null) {
                            turningEnemyImage = this.loadImage("f7");
                        }
                        waveEnemies = new Sprite[8];
                        waveEnemies[0] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[0].x = screenWidth + waveEnemies[0].frames[0][2];
                        // The rows step up from screenHeight / 2 by frames[0][3] + 5 each. With
                        // screenHeight 208 and frames[0][3] 16, slots 2, 1, 0 and 7 get 104, 83,
                        // 62 and 41.
                        waveEnemies[0].y = screenHeight / 2 - 2 * waveEnemies[0].frames[0][3] - 10;
                        waveEnemies[0].type = 3;
                        waveEnemies[0].frame = 0;

                        waveEnemies[1] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[1].x = screenWidth + waveEnemies[0].frames[0][2];
                        waveEnemies[1].y = screenHeight / 2 - waveEnemies[0].frames[0][3] - 5;
                        waveEnemies[1].type = 3;
                        waveEnemies[1].frame = 0;

                        waveEnemies[2] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[2].x = screenWidth + waveEnemies[0].frames[0][2];
                        waveEnemies[2].y = screenHeight / 2;
                        waveEnemies[2].type = 3;
                        waveEnemies[2].frame = 0;

                        // Slot 7 is filled before slot 3. Slots 0, 1, 2 and 7 hold the frame-0
                        // group and slots 3 to 6 the frame-2 group, so array order does not match
                        // row order. All eight slots are filled.
                        waveEnemies[7] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[7].x = screenWidth + waveEnemies[0].frames[0][2];
                        waveEnemies[7].y = screenHeight / 2 - 3 * waveEnemies[0].frames[0][3] - 15;
                        waveEnemies[7].type = 3;
                        waveEnemies[7].frame = 0;


                        waveEnemies[3] = new Sprite(turningEnemyImage, 3);
                        // The second group uses the same four rows as the first but starts at -2 *
                        // frames[0][2] with frame 2, on the opposite side from screenWidth +
                        // frames[0][2].
                        waveEnemies[3].x = -2 * waveEnemies[0].frames[0][2];
                        waveEnemies[3].y =  screenHeight / 2 - 2 * waveEnemies[0].frames[0][3] - 10;
                        waveEnemies[3].type = 3;
                        waveEnemies[3].frame = 2;

                        waveEnemies[4] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[4].x = -2 * waveEnemies[0].frames[0][2];
                        waveEnemies[4].y = screenHeight / 2 - waveEnemies[0].frames[0][3] - 5;
                        waveEnemies[4].type = 3;
                        waveEnemies[4].frame = 2;

                        waveEnemies[5] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[5].x = -2 * waveEnemies[0].frames[0][2];
                        waveEnemies[5].y = screenHeight / 2;
                        waveEnemies[5].type = 3;
                        waveEnemies[5].frame = 2;

                        waveEnemies[6] = new Sprite(turningEnemyImage, 3);
                        waveEnemies[6].x = -2 * waveEnemies[0].frames[0][2];
                        waveEnemies[6].y = screenHeight / 2 - 3 * waveEnemies[0].frames[0][3] - 15;
                        waveEnemies[6].type = 3;
                        waveEnemies[6].frame = 2;

                    }
                } else if (nextWave == 7) {
                	System.out.println("777777777777777");
                    if (waveEnemies == null) {
                        currentWave = 7;
                        resumeWave = 7;
                        if ((stage == 1 || stage == 3) && enemyImage == null) {
                            enemyImage = this.loadImage("f3");
                        }
                        if ((stage == 4 || stage == 2) && enemyImage == null) {
                            enemyImage = this.loadImage("f4");
                        }
                        waveEnemies = new Sprite[9];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // The base is screenWidth / 2 + frames[0][2] / 2, and columns sit at base
                        // + n * frames[0][2] for n from -3 to 1. With screenWidth 176 and
                        // frames[0][2] 24, the base is 100 and the columns are 28, 52, 76, 100 and
                        // 124.
                        waveEnemies[0].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 - waveEnemies[0].frames[0][2];
                        waveEnemies[0].y = -3 * waveEnemies[0].frames[0][3];
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        waveEnemies[1].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[1].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 - 2 * waveEnemies[0].frames[0][2];
                        waveEnemies[2].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[3].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        waveEnemies[4].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 - 3 * waveEnemies[0].frames[0][2];
                        waveEnemies[4].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(enemyImage, 1);
                        waveEnemies[5].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[5].y = -4 * waveEnemies[0].frames[0][3];
                        waveEnemies[5].type = 2;

                        waveEnemies[6] = new Sprite(enemyImage, 1);
                        waveEnemies[6].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 - 2 * waveEnemies[0].frames[0][2];
                        waveEnemies[6].y = -4 * waveEnemies[0].frames[0][3];
                        waveEnemies[6].type = 2;

                        waveEnemies[7] = new Sprite(enemyImage, 1);
                        waveEnemies[7].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[7].y = -5 * waveEnemies[0].frames[0][3];
                        waveEnemies[7].type = 2;

                        waveEnemies[8] = new Sprite(enemyImage, 1);
                        waveEnemies[8].x = screenWidth / 2 + waveEnemies[0].frames[0][2] / 2 - 3 * waveEnemies[0].frames[0][2];
                        waveEnemies[8].y = -5 * waveEnemies[0].frames[0][3];
                        waveEnemies[8].type = 2;
                    }
                } else if (nextWave == 8) {
                	System.out.println("8888888888888888888");
                    if (waveEnemies == null) {
                        currentWave = 8;
                        resumeWave = 8;
                        if ((stage == 1 || stage == 3) && enemyImage == null) {
                            enemyImage = this.loadImage("f3");
                        }
                        if ((stage == 4 || stage == 2) && enemyImage == null) {
                            enemyImage = this.loadImage("f4");
                        }
                        waveEnemies = new Sprite[8];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // These are two diamonds of four, centred on screenWidth / 4 and 3 *
                        // screenWidth / 4. With screenWidth 176 and frames[0][2] 24, the left one
                        // uses x 32, 56, 8 and 32.
                        waveEnemies[0].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[0].y = 0;
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        waveEnemies[1].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[1].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 - waveEnemies[0].frames[0][2];
                        waveEnemies[2].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[3].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        // 3 * screenWidth is multiplied before dividing. With screenWidth 178 this
                        // gives 133, where 3 * (178 / 4) would give 132. With 176 the right
                        // diamond uses 120, 144, 96 and 120.
                        waveEnemies[4].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[4].y = 0;
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(enemyImage, 1);
                        waveEnemies[5].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[5].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[5].type = 2;

                        waveEnemies[6] = new Sprite(enemyImage, 1);
                        waveEnemies[6].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 - waveEnemies[0].frames[0][2];
                        waveEnemies[6].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[6].type = 2;

                        waveEnemies[7] = new Sprite(enemyImage, 1);
                        waveEnemies[7].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[7].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[7].type = 2;
                    }
                } else if(nextWave == 9){
                	System.out.println("9999999999999999999");
	            	if(waveEnemies == null){
						currentWave = 9;
						resumeWave = 9;
						if ((stage == 1 || stage == 3) && oneHitEnemyImage == null) {
                            oneHitEnemyImage = this.loadImage("f1");
                        }
                        if ((stage == 4 || stage == 2) && oneHitEnemyImage == null) {
                            oneHitEnemyImage = this.loadImage("f2");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(oneHitEnemyImage, 1);
                        // Column k is k * screenWidth / 6 minus frames[0][3], with the
                        // multiplication done first. With screenWidth 176 and frames[0][3] 20, the
                        // columns are 9, 38, 68, 97, 126 and 156. All six share y
                        // -frames[0][3].
                        waveEnemies[0].x = screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[0].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[1].x = 2 * screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[1].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[2].x = 3 * screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[2].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[3].x = 4 * screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[3].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[4].x = 5 * screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[4].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[5].x = 6 * screenWidth / 6 - waveEnemies[0].frames[0][3];
                        waveEnemies[5].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[5].type = 2;
	            	}
	            }else if(nextWave == 10){
                	System.out.println("1000000000");
	            	if(waveEnemies == null){
						currentWave = 10;
						resumeWave = 10;
						if(turningEnemyImage == null){
							// Waves 6 and 10 share turningEnemyImage and never test stage, so both always
							// use "f7".
							turningEnemyImage = loadImage("f7");
						}
						waveEnemies = new Sprite[8];
						waveEnemies[0] = new Sprite(turningEnemyImage, 3);
						// The left column sits at screenWidth / 4 with no width subtracted. Its
						// four sprites step up by frames[0][3] from -frames[0][3] to -4 *
						// frames[0][3].
						waveEnemies[0].x = screenWidth/4;
						waveEnemies[0].y = -waveEnemies[0].frames[0][3];
						waveEnemies[0].type = 2;
						waveEnemies[0].frame = 1;

						waveEnemies[1] = new Sprite(turningEnemyImage, 3);
						waveEnemies[1].x = screenWidth/4;
						waveEnemies[1].y = -2*waveEnemies[0].frames[0][3];
						waveEnemies[1].type = 2;
						waveEnemies[1].frame = 1;

						waveEnemies[2] = new Sprite(turningEnemyImage, 3);
						waveEnemies[2].x = screenWidth/4;
						waveEnemies[2].y = -3*waveEnemies[0].frames[0][3];
						waveEnemies[2].type = 2;
						waveEnemies[2].frame = 1;

						waveEnemies[3] = new Sprite(turningEnemyImage, 3);
						waveEnemies[3].x = screenWidth/4;
						waveEnemies[3].y = -4*waveEnemies[0].frames[0][3];
						waveEnemies[3].type = 2;
						waveEnemies[3].frame = 1;

						waveEnemies[4] = new Sprite(turningEnemyImage, 3);
						// Sprite 4's own frame is read here before it is set to 1 below, so this
						// uses whatever frame the Sprite constructor left. Sprites 5 to 7 read it
						// after that, so they use row 1 of sprite 4's frame table.
						waveEnemies[4].x = 3*screenWidth/4-waveEnemies[4].frames[waveEnemies[4].frame][3];
						waveEnemies[4].y = -waveEnemies[0].frames[0][3];
						waveEnemies[4].type = 2;
						waveEnemies[4].frame = 1;

						waveEnemies[5] = new Sprite(turningEnemyImage, 3);
						waveEnemies[5].x = 3*screenWidth/4-waveEnemies[4].frames[waveEnemies[4].frame][3];
						waveEnemies[5].y = -2*waveEnemies[0].frames[0][3];
						waveEnemies[5].type = 2;
						waveEnemies[5].frame = 1;

						waveEnemies[6] = new Sprite(turningEnemyImage, 3);
						waveEnemies[6].x = 3*screenWidth/4-waveEnemies[4].frames[waveEnemies[4].frame][3];
						waveEnemies[6].y = -3*waveEnemies[0].frames[0][3];
						waveEnemies[6].type = 2;
						waveEnemies[6].frame = 1;

						waveEnemies[7] = new Sprite(turningEnemyImage, 3);
						waveEnemies[7].x = 3*screenWidth/4-waveEnemies[4].frames[waveEnemies[4].frame][3];
						waveEnemies[7].y = -4*waveEnemies[0].frames[0][3];
						waveEnemies[7].type = 2;
						waveEnemies[7].frame = 1;
	            	}
	            }else if (nextWave == 12) {
                    if (waveEnemies == null) {
                        currentWave = 12;
                        // Wave 12 loads "f3" whatever the stage, but only if enemyImage is
                        // still null. It sets currentWave but leaves resumeWave unchanged.
                        if (enemyImage == null) {
                            enemyImage = this.loadImage("f3");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(enemyImage, 1);
                        // x grow by frames[0][2] per slot, but slot 5 reuses 3 * frames[0][2]
                        // and is set apart only by its y.
                        waveEnemies[0].x = waveEnemies[0].frames[0][2];
                        waveEnemies[0].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(enemyImage, 1);
                        waveEnemies[1].x = 2 * waveEnemies[1].frames[0][2];
                        waveEnemies[1].y = -2 * waveEnemies[1].frames[0][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(enemyImage, 1);
                        waveEnemies[2].x = 3 * waveEnemies[2].frames[0][2];
                        waveEnemies[2].y = -waveEnemies[2].frames[0][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(enemyImage, 1);
                        waveEnemies[3].x = 4 * waveEnemies[3].frames[0][2];
                        waveEnemies[3].y = -waveEnemies[3].frames[0][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(enemyImage, 1);
                        waveEnemies[4].x = 5 * waveEnemies[4].frames[0][2];
                        waveEnemies[4].y = -2 * waveEnemies[4].frames[0][3];
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(enemyImage, 1);
                        waveEnemies[5].x = 3 * waveEnemies[5].frames[0][2];
                        waveEnemies[5].y = -7 * waveEnemies[5].frames[0][2];
                        waveEnemies[5].type = 2;
                    }
                }
            }

            if (bonusPhase) {
                if (nextWave == 1) {
                    if (waveEnemies == null) {
                        // Bonus waves record their number in bonusWave and leave currentWave and
                        // resumeWave unchanged.
                        bonusWave = 1;
                        if (bonusImage == null) {
                            bonusImage = loadImage("f6");
                        }
                        waveEnemies = new Sprite[9];
                        waveEnemies[0] = new Sprite(bonusImage, 3);
                        waveEnemies[0].x = screenWidth / 2;
                        waveEnemies[0].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[0].type = 2;
                        // All nine sprites start at screenWidth / 2. Slots 0 to 3 get dx -6
                        // and are stacked from -frames[0][3] to -4 * frames[0][3]. Slots 4 to 8
                        // get dx 6 and are stacked one step higher, down to -5 * frames[0][3].
                        waveEnemies[0].dx = -6;

                        waveEnemies[1] = new Sprite(bonusImage, 3);
                        waveEnemies[1].x = screenWidth / 2;
                        waveEnemies[1].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[1].type = 2;
                        waveEnemies[1].dx = -6;

                        waveEnemies[2] = new Sprite(bonusImage, 3);
                        waveEnemies[2].x = screenWidth / 2;
                        waveEnemies[2].y = -3 * waveEnemies[0].frames[0][3];
                        waveEnemies[2].type = 2;
                        waveEnemies[2].dx = -6;

                        waveEnemies[3] = new Sprite(bonusImage, 3);
                        waveEnemies[3].x = screenWidth / 2;
                        waveEnemies[3].y = -4 * waveEnemies[0].frames[0][3];
                        waveEnemies[3].type = 2;
                        waveEnemies[3].dx = -6;

                        waveEnemies[4] = new Sprite(bonusImage, 3);
                        waveEnemies[4].x = screenWidth / 2;
                        waveEnemies[4].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[4].type = 2;
                        waveEnemies[4].dx = 6;

                        waveEnemies[5] = new Sprite(bonusImage, 3);
                        waveEnemies[5].x = screenWidth / 2;
                        waveEnemies[5].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[5].type = 2;
                        waveEnemies[5].dx = 6;

                        waveEnemies[6] = new Sprite(bonusImage, 3);
                        waveEnemies[6].x = screenWidth / 2;
                        waveEnemies[6].y = -3 * waveEnemies[0].frames[0][3];
                        waveEnemies[6].type = 2;
                        waveEnemies[6].dx = 6;

                        waveEnemies[7] = new Sprite(bonusImage, 3);
                        waveEnemies[7].x = screenWidth / 2;
                        waveEnemies[7].y = -4 * waveEnemies[0].frames[0][3];
                        waveEnemies[7].dx = 6;
                        waveEnemies[7].type = 2;


                        waveEnemies[8] = new Sprite(bonusImage, 3);
                        waveEnemies[8].x = screenWidth / 2;
                        waveEnemies[8].y = -5 * waveEnemies[0].frames[0][3];
                        waveEnemies[8].type = 2;
                        waveEnemies[8].dx = 6;
                    }
                } else if (nextWave == 2) {
                    if (waveEnemies == null) {
                        bonusWave = 2;
                        if (bonusImage == null) {
                            bonusImage = loadImage("f6");
                        }
                        waveEnemies = new Sprite[8];
                        waveEnemies[0] = new Sprite(bonusImage, 3);
                        // This uses the same two-diamond layout and arithmetic as regular wave 8,
                        // but is built from bonusImage with 3 in place of 1.
                        waveEnemies[0].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[0].y = 0;
                        waveEnemies[0].type = 2;

                        waveEnemies[1] = new Sprite(bonusImage, 3);
                        waveEnemies[1].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[1].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[1].type = 2;

                        waveEnemies[2] = new Sprite(bonusImage, 3);
                        waveEnemies[2].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 - waveEnemies[0].frames[0][2];
                        waveEnemies[2].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[2].type = 2;

                        waveEnemies[3] = new Sprite(bonusImage, 3);
                        waveEnemies[3].x = screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[3].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[3].type = 2;

                        waveEnemies[4] = new Sprite(bonusImage, 3);
                        waveEnemies[4].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[4].y = 0;
                        waveEnemies[4].type = 2;

                        waveEnemies[5] = new Sprite(bonusImage, 3);
                        waveEnemies[5].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 + waveEnemies[0].frames[0][2];
                        waveEnemies[5].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[5].type = 2;

                        waveEnemies[6] = new Sprite(bonusImage, 3);
                        waveEnemies[6].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2 - waveEnemies[0].frames[0][2];
                        waveEnemies[6].y = -waveEnemies[0].frames[0][3];
                        waveEnemies[6].type = 2;

                        waveEnemies[7] = new Sprite(bonusImage, 3);
                        waveEnemies[7].x = 3 * screenWidth / 4 - waveEnemies[0].frames[0][2] / 2;
                        waveEnemies[7].y = -2 * waveEnemies[0].frames[0][3];
                        waveEnemies[7].type = 2;
                    }
                } else if (nextWave == 5) {
                	System.out.println("555555");
                    if (waveEnemies == null) {
                        bonusWave = 5;
                        // Bonus wave 5 loads "f1" whatever the stage, and only if oneHitEnemyImage is
                        // still null. Otherwise it reuses whatever image waves 4 or 9 left there.
                        if (oneHitEnemyImage == null) {
                            oneHitEnemyImage = loadImage("f1");
                        }
                        waveEnemies = new Sprite[6];
                        waveEnemies[0] = new Sprite(oneHitEnemyImage, 1);
                        // This mirrors wave 4 past the right edge. Each sprite is one more
                        // frames[frame][2] out plus 5 more. With screenWidth 176 and
                        // frames[frame][2] 24, x run 200, 229, 258, 287, 316 and 345.
                        waveEnemies[0].x = screenWidth + waveEnemies[0].frames[waveEnemies[0].frame][2];
                        waveEnemies[0].y = 30;
                        waveEnemies[0].type = 0;

                        waveEnemies[1] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[1].x = screenWidth + 2 * waveEnemies[0].frames[waveEnemies[0].frame][2] + 5;
                        waveEnemies[1].y = 30;
                        waveEnemies[1].type = 0;

                        waveEnemies[2] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[2].x = screenWidth + 3 * waveEnemies[0].frames[waveEnemies[0].frame][2] + 10;
                        waveEnemies[2].y = 30;
                        waveEnemies[2].type = 0;

                        waveEnemies[3] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[3].x = screenWidth + 4 * waveEnemies[0].frames[waveEnemies[0].frame][2] + 15;
                        waveEnemies[3].y = 30;
                        waveEnemies[3].type = 0;

                        waveEnemies[4] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[4].x = screenWidth + 5 * waveEnemies[0].frames[waveEnemies[0].frame][2] + 20;
                        waveEnemies[4].y = 30;
                        waveEnemies[4].type = 0;

                        waveEnemies[5] = new Sprite(oneHitEnemyImage, 1);
                        waveEnemies[5].x = screenWidth + 6 * waveEnemies[0].frames[waveEnemies[0].frame][2] + 25;
                        waveEnemies[5].y = 30;
                        waveEnemies[5].type = 0;

                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and the method returns normally. If it comes
            // after waveEnemies has been assigned a new array, the partly filled array stays in
            // place, and the null checks will skip rebuilding it on later calls.
            ex.printStackTrace();
        }
    }

	
	// Moves and draws the current wave, and starts the next one once all of it is gone.
	private void moveFormation(){
		
		if(!bonusPhase && waveEnemies!=null){
			if(currentWave==1){
				// Formation that moves straight down.
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						
						waveEnemies[j].dy=4;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][2]){
							waveEnemies[j].active=false;
						}
					}
					// A sprite's done flag is set here. It must start at 0 for the sum of
					// flags to count the finished sprites.
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				// Ekranda tüm gemilerin kapalý olduðunu kontrol eder.
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done;
				// The sum above reads exactly five slots, so this wave must hold exactly five
				// sprites. With more, the count never reaches the length and the wave never ends;
				// with fewer, the sum throws. Every branch below follows the same rule with its
				// own count.
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(10);
					// Returning keeps the bonusPhase block below from touching the new wave in
					// this call.
					return;
				}
			}else if(currentWave==2){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dx=-3;
						waveEnemies[j].dy=3;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]||
						waveEnemies[j].x+waveEnemies[j].dx<-waveEnemies[j].frames[waveEnemies[j].frame][2]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(3);
					return;
				}
				//Formation that moves diagonally down and to the right.
			}else if(currentWave==3){
				for(int j=0;j<waveEnemies.length;j++){
					
					if(waveEnemies[j].active){
						waveEnemies[j].dx=3;
						waveEnemies[j].dy=3;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]||
						waveEnemies[j].x+waveEnemies[j].dx>screenWidth+waveEnemies[j].frames[waveEnemies[j].frame][2]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					if(roundCount==0||roundCount==2||roundCount==5){
						spawnWave(4);
					}else{
						spawnWave(1);
					}
					return;
				}
				
			}else if(currentWave==4){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dx=3;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].x+waveEnemies[j].dx>=screenWidth){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(1);
					return;
				}
			}
			else if(currentWave==6){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						// Sprites 0, 1, 2 and 7 move left until the first three pass screenWidth/2
						// minus sprite 0's width. Then they also fall with frame 2. Their dx is
						// never reset, so they go on diagonally. Example: screenWidth 176 and
						// width 20 put the turn line at 68.
						if(waveEnemies[0].x>screenWidth/2-waveEnemies[0].frames[0][2]||waveEnemies[1].x>screenWidth/2-waveEnemies[0].frames[0][2]||
						waveEnemies[2].x>screenWidth/2-waveEnemies[0].frames[0][2]){
							waveEnemies[0].dx=-6;
							waveEnemies[1].dx=-6;
							waveEnemies[2].dx=-6;
							waveEnemies[7].dx=-6;
						}
						if(waveEnemies[0].x<=screenWidth/2-waveEnemies[0].frames[0][2]||waveEnemies[1].x<=screenWidth/2-waveEnemies[0].frames[0][2]||
						waveEnemies[2].x<=screenWidth/2-waveEnemies[0].frames[0][2]){
							waveEnemies[0].dy=6;
							waveEnemies[1].dy=6;
							waveEnemies[2].dy=6;
							waveEnemies[7].dy=6;
							waveEnemies[0].frame=2;
							waveEnemies[1].frame=2;
							waveEnemies[2].frame=2;
							waveEnemies[7].frame=2;
						}
						// Sprites 3 to 6 mirror this: they move right until the middle, then fall
						// with frame 0.
						if(waveEnemies[3].x<screenWidth/2||waveEnemies[4].x<screenWidth/2||waveEnemies[5].x<screenWidth/2){
							waveEnemies[3].dx=6;
							waveEnemies[4].dx=6;
							waveEnemies[5].dx=6;
							waveEnemies[6].dx=6;
						}
						if(waveEnemies[3].x>=screenWidth/2||waveEnemies[4].x>=screenWidth/2||waveEnemies[5].x>=screenWidth/2){
							waveEnemies[3].dy=6;
							waveEnemies[4].dy=6;
							waveEnemies[5].dy=6;
							waveEnemies[6].dy=6;
							waveEnemies[3].frame=0;
							waveEnemies[4].frame=0;
							waveEnemies[5].frame=0;
							waveEnemies[6].frame=0;
						}
						
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						// Only x is tested here, so these sprites leave the wave by crossing a
						// side edge, not the bottom.
						if(waveEnemies[j].x+waveEnemies[j].dx>=screenWidth+waveEnemies[j].frames[waveEnemies[j].frame][3]||
						waveEnemies[j].x+waveEnemies[j].dx<=-2*waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(8);
					return;
				}
				
			}else if(currentWave==7){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dy=6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done+waveEnemies[8].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					roundCount++;
					System.out.println(roundCount);
					// roundCount counts finished waves of this kind, and roundsBeforeBoss is indexed by
					// the 1-based stage. Once the limit is reached, no wave starts here and
					// waveEnemies stays null.
					if(roundCount<roundsBeforeBoss[stage-1]){
						spawnWave(2);
					}
					return;
				}

			}else if(currentWave==8){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dy=6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					if(roundCount==1||roundCount==5){
						spawnWave(9);
					}else{
						spawnWave(7);
					}
					return;
				}
			}else if(currentWave==9){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dy=6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(7);
					return;
				}
			}else if(currentWave==10){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dy=4;
						
						for(int i=0;i<4;i++){
							// Once past a third of the screen height, sprites 0 to 3 veer right
							// and sprites 4 to 7 veer left.
							if(waveEnemies[i].y>screenHeight/3){
								waveEnemies[i].frame=0;
								waveEnemies[i].dx=4;
							}
						}
						for(int i=4;i<8;i++){
							if(waveEnemies[i].y>screenHeight/3){
								waveEnemies[i].frame=0;
								waveEnemies[i].dx=-4;
							}
						}
						
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					spawnWave(6);
					return;
				}
			}else if(currentWave==12){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dy=6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					// No wave follows this one; waveEnemies stays null.
					return;
				}

			}
		}
		
		if(bonusPhase){
			if(bonusWave==1){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						// Wallin soluna saðýna giden enemyler.
						for(int i=0;i<4;i++){
							if(waveEnemies[i].x<0){
								waveEnemies[i].frame=2;
								waveEnemies[i].dx=6;
							}
							if(waveEnemies[i].x>screenWidth-waveEnemies[i].frames[waveEnemies[i].frame][2]){
								waveEnemies[i].frame=0;
								waveEnemies[i].dx=-6;
							}
						}
						// 4-9 arasýndaki düþmanlar saða sola hareket.
						for(int i=4;i<9;i++){
							if(waveEnemies[i].x<0){
								waveEnemies[i].dx=6;
								waveEnemies[i].frame=2;
							}
							if(waveEnemies[i].x>screenWidth-waveEnemies[i].frames[waveEnemies[i].frame][2]){
								waveEnemies[i].frame=0;
								waveEnemies[i].dx=-6;
							}
						}
						waveEnemies[j].dy=5;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done+waveEnemies[8].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					bonusWavesDone++;
					// bonusWavesDone counts finished waves of this bonus stage. Waves one to four are
					// followed by wave 2, and the fifth by wave 5.
					if(bonusWavesDone>=5){
						spawnWave(5);
					}
					if(bonusWavesDone<5){
						spawnWave(2);
					}
					return;
				}
				
			}else if(bonusWave==2){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].frame=1;
						waveEnemies[j].dy=6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].y+waveEnemies[j].dy>=screenHeight+waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done+waveEnemies[6].done+waveEnemies[7].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					if(bonusWavesDone<5){
						spawnWave(1);
					}
					return;
				}
			}else if(bonusWave==5){
				for(int j=0;j<waveEnemies.length;j++){
					if(waveEnemies[j].active){
						waveEnemies[j].dx=-6;
						waveEnemies[j].update();
						waveEnemies[j].draw(canvasGraphics);
						if(waveEnemies[j].x+waveEnemies[j].dx<=-waveEnemies[j].frames[waveEnemies[j].frame][3]){
							waveEnemies[j].active=false;
						}
					}
					if(waveEnemies[j].active==false){
						waveEnemies[j].done=1;
					}
				}
				enemiesGone=waveEnemies[0].done+waveEnemies[1].done+waveEnemies[2].done+waveEnemies[3].done+waveEnemies[4].done+waveEnemies[5].done;
				if(enemiesGone==waveEnemies.length){
					waveEnemies=null;
					enemiesGone=0;
					// Clearing bonusPhase hands the next calls back to the currentWave branches.
					// bonusWavesDone, bonusWave and bonusImage are reset only after the next wave is
					// spawned.
					bonusPhase=false;
					spawnWave(resumeWave);
					System.out.println(resumeWave);
					bonusImage=null;
					bonusWave=0;
					bonusWavesDone=0;
					return;
				}
			}
			
			
		}
		
		
		
	}

	// Fires a bullet from each on-screen sprite whose bullet is free.
	private void fireEnemyShots(){
		if(enemyShots!=null){}
		if(waveEnemies!=null && enemyShots!=null){
			for(int j=0;j<waveEnemies.length;j++){
				if(waveEnemies[j].active && !enemyShots[j].active&& waveEnemies[j].x>=0 && waveEnemies[j].x<=screenWidth-waveEnemies[j].frames[waveEnemies[j].frame][2] && waveEnemies[j].y>=0 &&waveEnemies[j].y<=screenHeight-waveEnemies[j].frames[waveEnemies[j].frame][3]){
					// Bullet j belongs to sprite j, so enemyShots needs at least as many slots as
					// waveEnemies. A sprite fires only when it is fully on screen and its bullet
					// is idle.
					centerEnemyShot(j,waveEnemies[j].x+waveEnemies[j].frames[waveEnemies[j].frame][2]/2,waveEnemies[j].y+waveEnemies[j].frames[waveEnemies[j].frame][3]/2,
					waveEnemies[j].type);
					if(currentWave==9 || currentWave==1 || bonusWave==1 ||bonusWave==2 || currentWave==7){
						enemyShots[j].dy=8;
						enemyShots[j].dx=0;
					}else if(currentWave==2 || currentWave==5){
						enemyShots[j].dy=5;
						// The slot number sets the sideways speed, so slot 0 fires straight down
						// and higher slots spread wider.
						enemyShots[j].dx=-j;
					}else if(currentWave==3 || currentWave==4){
						enemyShots[j].dy=5;
						enemyShots[j].dx=j;
					}else{
						// Aimed shot: the gap is divided by 18 and truncated. Example: player.y
						// 200, sprite y 20 and height 16 give (200-20+16)/18 = 10.
						enemyShots[j].dy=(player.y-waveEnemies[j].y+waveEnemies[j].frames[waveEnemies[j].frame][3])/18;
						enemyShots[j].dx=(player.x-waveEnemies[j].x+waveEnemies[j].frames[waveEnemies[j].frame][2])/18;
					}
					enemyShots[j].active=true;
				}
			}
		}
	}

	
	// Centers bullet i on the given point.
	private void centerEnemyShot(int i,int x,int y,int frame){
		if(waveEnemies!=null && enemyShots!=null){
			// Centering uses the size of the bullet's current frame, before that frame is replaced
			// below. A new frame of another size leaves the bullet off center.
			enemyShots[i].x=x-enemyShots[i].frames[enemyShots[i].frame][2]/2;
			enemyShots[i].y=y-enemyShots[i].frames[enemyShots[i].frame][3]/2;
			enemyShots[i].frame=frame;
		}
	}

	
	// Boss 4 electric balls.
	private void updateBoss4Balls(){
		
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
						boss4Balls[j].x=boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2];
						boss4Balls[j].y=boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3];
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
						if(boss4Balls[0].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[0].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[1].active=true;
							boss4Balls[1].dx=6;
							boss4Balls[1].dy=6;
						}
						if(boss4Balls[1].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[1].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[2].active=true;
							boss4Balls[2].dx=4;
							boss4Balls[2].dy=7;
						}
						if(boss4Balls[2].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[2].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[3].active=true;
							boss4Balls[3].dx=2;
							boss4Balls[3].dy=8;
						}
						if(boss4Balls[3].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[3].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[4].active=true;
							boss4Balls[4].dx=0;
							boss4Balls[4].dy=9;
						}
						if(boss4Balls[4].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[4].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[5].active=true;
							boss4Balls[5].dx=-2;
							boss4Balls[5].dy=8;
						}
						if(boss4Balls[5].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[5].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[6].active=true;
							boss4Balls[6].dx=-4;
							boss4Balls[6].dy=7;
						}
						if(boss4Balls[6].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[6].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[7].active=true;
							boss4Balls[7].dx=-6;
							boss4Balls[7].dy=6;
						}
						if(boss4Balls[7].x==boss4Sprites[0].x+boss4Sprites[0].frames[boss4Sprites[0].frame][2]||boss4Balls[7].y==boss4Sprites[0].y+boss4Sprites[0].frames[boss4Sprites[0].frame][3]){
							boss4Balls[8].active=true;
							boss4Balls[8].dx=-8;
							boss4Balls[8].dy=5;
						}
						
						boss4Balls[j].update();
						boss4Balls[j].draw(canvasGraphics);
					}
					// Once ball 1 falls past twice the screen width and effectTimer is 0, the
					// whole set is dropped and rebuilt on the next call.
					if(boss4Balls[1].y>2*screenWidth){
						boss4Balls[1].active=false;;
					}
					
					if(!boss4Balls[1].active && effectTimer==0){
						boss4Balls=null;
					}
					checkBoss4Hits();
				}
			}
		}
	}

	private void updateBossAttack() {

	    // Nothing runs until the big boss exists, and nothing runs after it is defeated.
	    if (bigBoss == null||bossDefeated) return;

	    
	    if (boss3Sprites != null) {
	        if (boss4Sprites == null) {
	            try {
	                // The index is in 0..4, so boss3Sprites must hold at least five sprites.
	                int spawnBossIndex = Math.abs(new Random().nextInt()) % 5;
	                boss4Sprites = new Sprite[9];
	                for (int i = 0; i < boss4Sprites.length; i++) {
	                    boss4Sprites[i] = new Sprite(ballImage, 6);
	                    boss4Sprites[i].active = false;
	                    // Balls start at the horizontal middle of the chosen sprite; frames[0][2]
	                    // and frames[0][3] are used as width and height throughout. A 20-wide
	                    // sprite at x 50 gives x 60.
	                    boss4Sprites[i].x = boss3Sprites[spawnBossIndex].x + boss3Sprites[spawnBossIndex].frames[0][2] / 2;
	                    boss4Sprites[i].y = boss3Sprites[spawnBossIndex].y;
	                    boss4Sprites[i].state = 0;
	                }
	            } catch (Exception e) {}
	        }
	        
	        
	        if (boss4Sprites != null) {

	            // each ball is released once the previous one has dropped below the boss sprite
	            if (boss3Sprites[releaseMinionIndex].active) {
	                // Only balls 0 to 5 are ever driven, even though nine are built. Balls 0 to 2
	                // get dx -1 and balls 3 to 5 get dx 1.
	                boss4Sprites[0].active = true;

	                if (boss4Sprites[0].active && boss4Sprites[0].state == 0) {
	                    boss4Sprites[0].dx = -1;
	                    boss4Sprites[0].dy = 4;
	                    boss4Sprites[0].update();
	                    boss4Sprites[0].draw(canvasGraphics);
	                }
	                if (boss4Sprites[0].y > boss3Sprites[releaseMinionIndex].y + boss3Sprites[releaseMinionIndex].frames[0][3] && boss4Sprites[0].active) {
	                    boss4Sprites[1].active = true;
	                }

	                if (boss4Sprites[1].active && boss4Sprites[1].state == 0) {
	                    boss4Sprites[1].dx = -1;
	                    boss4Sprites[1].dy = 4;
	                    boss4Sprites[1].update();
	                    boss4Sprites[1].draw(canvasGraphics);
	                }
	                if (boss4Sprites[1].y > boss3Sprites[releaseMinionIndex].y + boss3Sprites[releaseMinionIndex].frames[0][3] && boss4Sprites[1].active) {
	                    boss4Sprites[2].active = true;
	                }

	                if (boss4Sprites[2].active && boss4Sprites[2].state == 0) {
	                    boss4Sprites[2].dx = -1;
	                    boss4Sprites[2].dy = 4;
	                    boss4Sprites[2].update();
	                    boss4Sprites[2].draw(canvasGraphics);
	                }
	                if (boss4Sprites[2].y > boss3Sprites[releaseMinionIndex].y + boss3Sprites[releaseMinionIndex].frames[0][3] && boss4Sprites[2].active) {
	                    boss4Sprites[3].active = true;
	                }

	                if (boss4Sprites[3].active && boss4Sprites[3].state == 0) {
	                    boss4Sprites[3].dx = 1;
	                    boss4Sprites[3].dy = 4;
	                    boss4Sprites[3].update();
	                    boss4Sprites[3].draw(canvasGraphics);
	                }
	                if (boss4Sprites[3].y > boss3Sprites[releaseMinionIndex].y + boss3Sprites[releaseMinionIndex].frames[0][3] && boss4Sprites[3].active) {
	                    boss4Sprites[4].active = true;
	                }

	                if (boss4Sprites[4].active && boss4Sprites[4].state == 0) {
	                    boss4Sprites[4].dx = 1;
	                    boss4Sprites[4].dy = 4;
	                    boss4Sprites[4].update();
	                    boss4Sprites[4].draw(canvasGraphics);
	                }
	                if (boss4Sprites[4].y > boss3Sprites[releaseMinionIndex].y + boss3Sprites[releaseMinionIndex].frames[0][3] && boss4Sprites[4].active) {
	                    boss4Sprites[5].active = true;
	                }

	                if (boss4Sprites[5].active && boss4Sprites[5].state == 0) {
	                    boss4Sprites[5].dx = 1;
	                    boss4Sprites[5].dy = 4;
	                    boss4Sprites[5].update();
	                    boss4Sprites[5].draw(canvasGraphics);
	                }

	            }
	            checkBossBallHits();


	            // Dropping the array after the last ball lets the next call rebuild the wave. The
	            // rebuilt wave starts under a freshly drawn random boss3 sprite.
	            if (boss4Sprites[5].state == 1 || boss4Sprites[5].y > screenWidth) {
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
	    		anchorSprites[0].x = bigBoss.x;
	    		// The anchor starts flush with the boss's bottom edge. A 40-high boss at y 10 and
	    		// this 25-high frame give y 25.
	    		anchorSprites[0].y = bigBoss.y+bigBoss.frames[0][3]-anchorSprites[0].frames[0][3];
	    		anchorSprites[0].dy = 5;

	            anchorSprites[1] = new Sprite(ballSheet, 9);
	            anchorSprites[1].frames[0][0] = 24;
	            anchorSprites[1].frames[0][1] = 0;
	            anchorSprites[1].frames[0][2] = 13;
	            anchorSprites[1].frames[0][3] = 5;
	            anchorSprites[1].state = 0;
	        
	            anchorSprites[2] = new Sprite(ballSheet, 9);
	            anchorSprites[2].frames[0][0] = 26;
	            anchorSprites[2].frames[0][1] = 6;
	            anchorSprites[2].frames[0][2] = 13;
	            anchorSprites[2].frames[0][3] = 5;
	            anchorSprites[2].state = 0;

	          
	            anchorSprites[3] = new Sprite(ballSheet, 9);
	            anchorSprites[3].frames[0][0] = 24;
	            anchorSprites[3].frames[0][1] = 12;
	            anchorSprites[3].frames[0][2] = 5;
	            anchorSprites[3].frames[0][3] = 13;
	            anchorSprites[3].state = 0;

	            
	            anchorSprites[4] = new Sprite(ballSheet, 9);
	            anchorSprites[4].frames[0][0] = 30;
	            anchorSprites[4].frames[0][1] = 12;
	            anchorSprites[4].frames[0][2] = 5;
	            anchorSprites[4].frames[0][3] = 13;
	            anchorSprites[4].state = 0;

	            
	            anchorSprites[5] = new Sprite(ballSheet, 9);
	            anchorSprites[5].frames[0][0] = 42;
	            anchorSprites[5].frames[0][1] = 0;
	            anchorSprites[5].frames[0][2] = 11;
	            anchorSprites[5].frames[0][3] = 11;
	            anchorSprites[5].state = 0;

	          
	            anchorSprites[6] = new Sprite(ballSheet, 9);
	            anchorSprites[6].frames[0][0] = 38;
	            anchorSprites[6].frames[0][1] = 13;
	            anchorSprites[6].frames[0][2] = 11;
	            anchorSprites[6].frames[0][3] = 11;
	            anchorSprites[6].state = 0;

	           
	            anchorSprites[7] = new Sprite(ballSheet, 9);
	            anchorSprites[7].frames[0][0] = 54;
	            anchorSprites[7].frames[0][1] = 0;
	            anchorSprites[7].frames[0][2] = 11;
	            anchorSprites[7].frames[0][3] = 11;
	            anchorSprites[7].state = 0;

	            
	            anchorSprites[8] = new Sprite(ballSheet, 9);
	            anchorSprites[8].frames[0][0] = 55;
	            anchorSprites[8].frames[0][1] = 14;
	            anchorSprites[8].frames[0][2] = 11;
	            anchorSprites[8].frames[0][3] = 11;
	            anchorSprites[8].state = 0;

	        } catch (Exception e) {
	           
	        }
	    }
	    
	    
	    if (anchorSprites != null&&bigBoss != null) {
	       
	        anchorSprites[0].update();
	        anchorSprites[0].draw(canvasGraphics);
	    }
	    
	 
		// Sparkles start three pixels above the burst line. With screenWidth 176 they show once
		// y passes 85, and the burst happens past 88.
		if (anchorSprites[0].y > screenWidth / 2 - 3 && anchorSprites[0].active) {
		    drawSparkleEffect();
		}

		// past mid-screen the anchor bursts: the eight shards start from its centre
		if (anchorSprites[0].y > screenWidth / 2) {

		    if (anchorSprites[0].active) {
		        for (int i = 1; i < anchorSprites.length; i++) {
		            anchorSprites[i].active = false;
		
		            anchorSprites[i].x = anchorSprites[0].x + anchorSprites[0].frames[0][2]/2;
		            anchorSprites[i].y = anchorSprites[0].y + anchorSprites[0].frames[0][3]/2;
		        }

		    }
		    anchorSprites[0].active = false;
		}
	 
	    // A shard moves while the anchor is inactive and until the shard is removed. It is
	    // re-flagged active every frame.
	    if (!anchorSprites[0].active && anchorSprites[1].state == 0) {
	        anchorSprites[1].active = true;

	        if (anchorSprites[1].active) {
	        	anchorSprites[1].dx = -5;
	        	anchorSprites[1].update();
	        	anchorSprites[1].draw(canvasGraphics);
	        	
	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[2].state == 0) {
	        anchorSprites[2].active = true;

	        if (anchorSprites[2].active) {
	        	anchorSprites[2].dx = 5;
	        	anchorSprites[2].update();
	        	anchorSprites[2].draw(canvasGraphics);
	        	

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[3].state == 0) {
	        anchorSprites[3].active = true;

	        if (anchorSprites[3].active) {
	        	anchorSprites[3].dy = 5;
	        	anchorSprites[3].update();
	        	anchorSprites[3].draw(canvasGraphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[4].state == 0) {
	        anchorSprites[4].active = true;

	        if (anchorSprites[4].active) {
	        	anchorSprites[4].dy = -5;
	        	anchorSprites[4].update();
	        	anchorSprites[4].draw(canvasGraphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[5].state == 0) {
	        anchorSprites[5].active = true;

	        if (anchorSprites[5].active) {
	        	anchorSprites[5].dx = 5;
	        	anchorSprites[5].dy = -5;
	        	anchorSprites[5].update();
	        	anchorSprites[5].draw(canvasGraphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[6].state == 0) {
	        anchorSprites[6].active = true;

	        if (anchorSprites[6].active) {
	        	anchorSprites[6].dx = -5;
	        	anchorSprites[6].dy = 5;
	        	anchorSprites[6].update();
	        	anchorSprites[6].draw(canvasGraphics);

	        }
	    }

	    if (!anchorSprites[0].active && anchorSprites[7].state == 0) {
	        anchorSprites[7].active = true;

	        if (anchorSprites[7].active) {
	        	anchorSprites[7].dx = 5;
	        	anchorSprites[7].dy = 5;
	        	anchorSprites[7].update();
	        	anchorSprites[7].draw(canvasGraphics);

	        }
	    }

	 
	    if (!anchorSprites[0].active && anchorSprites[8].state == 0) {
	        anchorSprites[8].active = true;

	        if (anchorSprites[8].active) {
	        	anchorSprites[8].dx = -5;
	        	anchorSprites[8].dy = -5;
	        	anchorSprites[8].update();
	        	anchorSprites[8].draw(canvasGraphics);

	        }
	    }

	
		// Each shard is retired at the edge it travels toward. The removal tests pair up with the
		// dx/dy signs set above.
		if (anchorSprites[1].x < -10) {
		    anchorSprites[1].state = 1;
		}

		if (anchorSprites[2].x > screenWidth) {
		    anchorSprites[2].state = 1;
		}

		if (anchorSprites[3].y > screenHeight) {
		    anchorSprites[3].state = 1;
		}

		if (anchorSprites[4].y < -10) {
		    anchorSprites[4].state = 1;
		}

		if (anchorSprites[5].y < 0 || anchorSprites[5].x > screenWidth) {
		    anchorSprites[5].state = 1;
		}

		if (anchorSprites[6].y > screenHeight || anchorSprites[6].x < -10) {
		    anchorSprites[6].state = 1;
		}

		if (anchorSprites[7].y > screenHeight || anchorSprites[7].x > screenWidth) {
		    anchorSprites[7].state = 1;
		}

		if (anchorSprites[8].y < -10 || anchorSprites[8].x < 0) {
		    anchorSprites[8].state = 1;
		}
	    checkAnchorHits();

	    // The set is dropped only when all eight shards are gone and effectTimer is back to 0. The
	    // next call then rebuilds the anchor at the boss's lower edge.
	    if (anchorSprites[1].state == 1 && anchorSprites[2].state == 1 &&
	        anchorSprites[3].state == 1 && anchorSprites[4].state == 1 &&
	        anchorSprites[5].state == 1 && anchorSprites[6].state == 1 &&
	        anchorSprites[7].state == 1 && anchorSprites[8].state == 1 && effectTimer == 0) {
	        anchorSprites = null;
	    }

	}

private void updateEnemyShots() {
	    
	    
	    if (waveEnemies != null) {
	     
	    	for (int i = 0; i < waveEnemies.length; i++) {
	    		// This loop runs over waveEnemies.length but indexes enemyShots, so enemyShots needs at
	    		// least as many entries.
	    		if(enemyShots[i].active){
	    			// The hit test runs before the bullet moves, so it uses the previous frame's
	    			// position.
	    			checkFoeHit(i);
	    		// A bullet with no motion set falls back to dy 2.
	    		if (enemyShots[i].dx == 0 && enemyShots[i].dy == 0) {
	    			   enemyShots[i].dy = 2;
	    			}
	    			enemyShots[i].update();
	    			enemyShots[i].draw(canvasGraphics);
	    			
	    			// Bullets are culled a whole screen beyond any edge. With width 176 that means
	    			// x below -176 or above 352.
	    			if (enemyShots[i].x < -screenWidth || enemyShots[i].x > screenWidth * 2 || enemyShots[i].y < -screenHeight || enemyShots[i].y > screenHeight * 2) {
	    			   enemyShots[i].active = false;
	    			}
	    		}
	    	}
	    }
}

	private void checkAnchorHits() {
	    
	    // Each shard can hit only once, because a hit marks it removed and inactive.
	    for (int i = 1; i < anchorSprites.length; i++) {
	        if (anchorSprites[i].active && anchorSprites[i].collidesWith(player) && player.state == 0) {
				System.out.println("Boss3LeiHitHost");
	            
	            player.hits++;

	        
	            anchorSprites[i].state = 1;
	            anchorSprites[i].active = false;

	        }
	    }

	    // Three shard hits cost a life. The player is flagged removed, player projectiles and
	    // weaponLevel are cleared, and basicShots is rebuilt with zero hits.
	    if (player.hits >= 3) {
	        player.hits = 0;
	        lives--;
	        player.state = 1;
	        tripleShots = null;
	        pairSprites = null;
	        singleShots = null;
	        weaponLevel = 0;
	        leftPod = null;
	        rightPod = null;
		    leftPodShots = null;
		    rightPodShots = null;
		    gunSprites = null;
		    initBasicShots();
		    for (int i = 0; i < basicShots.length; i++) {
		        basicShots[i].hits = 0;
		    }
	    }
	}

	private void checkBossBallHits() {
	 
	    // Boss balls count one hit each and then leave play.
	    for (int i = 0; i < boss4Sprites.length; i++) {
	        if (boss4Sprites[i].active && boss4Sprites[i].collidesWith(player) && player.state == 0) {
	           
	            player.hits++;

		   
	            boss4Sprites[i].state = 1;
	            boss4Sprites[i].active = false;

	        }
	    }

	    // Boss ball hits take five to cost a life.
	    if (player.hits >= 5) {
			System.out.println("Boss3HitHost");
	        player.hits = 0;
		    lives--;
		    player.state = 1;
		    tripleShots = null;
		    pairSprites = null;
		    singleShots = null;
		    weaponLevel = 0;
		    leftPod = null;
		    rightPod = null;
		    leftPodShots = null;
		    rightPodShots = null;
		    gunSprites = null;
		    initBasicShots();
		    for (int i = 0; i < basicShots.length; i++) {
		        basicShots[i].hits = 0;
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
			    if (boss4Balls[i].active && boss4Balls[i].collidesWith(player)&& player.state == 0) {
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
		        player.state = 1;
		        tripleShots = null;
		        pairSprites = null;
		        singleShots = null;
		        weaponLevel = 0;
		        leftPod = null;
		        rightPod = null;
		        leftPodShots = null;
		        rightPodShots = null;
		        gunSprites = null;
		        initBasicShots();
		        for (int i = 0; i < basicShots.length; i++) {
		            basicShots[i].hits = 0;
		        }
		    }
		}
	    
	}

	private void checkFoeHit(int i) {
		    
		    if (enemyShots[i].active && enemyShots[i].collidesWith(player) && player.state == 0) {
		        
		        player.hits++;
		        enemyShots[i].active = false;
		        
		    }
		    
		    // Three bullet hits cost a life. The check runs once per foe slot, but the count is
		    // reset as soon as the threshold is reached.
		    if (player.hits >= 3) {

				System.out.println("foeHitHost");
		        player.hits = 0;
		        lives--;
			    player.state = 1;
			    tripleShots = null;
			    pairSprites = null;
			    singleShots = null;
			    weaponLevel = 0;
			    leftPod = null;
				rightPod = null;
			    leftPodShots = null;
			    rightPodShots = null;
			    gunSprites = null;
			    initBasicShots();
			    for (int i2 = 0; i2 < basicShots.length; i2++) {
			        basicShots[i2].hits = 0;
			    }
		    }

	}

	private void checkFoeCollisions() {
	   
	    if ( waveEnemies != null) {
	        
	    	for (int i = 0; i < waveEnemies.length; i++) {

	    		
				// Touching a foe costs a life at once, bypassing the hit counter. After game over
				// no life is taken, but the foe is still removed.
				if ( waveEnemies[i].active&& waveEnemies[i].collidesWith(player)&& player.state == 0) {
			        
					if (!gameOver) {
						   lives--;
						   tripleShots = null;
						   pairSprites = null;
						   singleShots = null;
						   weaponLevel = 0;
						   leftPod = null;
						   leftPodShots = null;
						   rightPodShots = null;
						   gunSprites = null;
					       for (int i2 = 0; i2 < basicShots.length; i2++) {
					         basicShots[i2].hits = 0;
					       }
					       player.state = 1;
					 
					}
				    waveEnemies[i].active = false;
					// recordKill runs for every collided foe, whether or not a life was lost.
					recordKill(i);
					
				}		
			}
	       
	    }
	}

	private void checkHuoHit()
	{
		// The sprite stays active on contact, so a hit is counted on every frame of overlap. Five
		// overlapping frames cost a life.
		if(flameSprite.active&&flameSprite.collidesWith(player)&&player.state == 0)
		{
		   player.hits++;

		}
		
	    if (player.hits >= 5) {
	    	System.out.println("HUOHitHost");
			player.hits = 0;
	        lives--;
		    player.state = 1;
		    tripleShots = null;
		    pairSprites = null;
		    singleShots = null;
		    weaponLevel = 0;
		    leftPod = null;
		    leftPodShots = null;
		    rightPodShots = null;
		    gunSprites = null;
		    initBasicShots();
		    for (int i = 0; i < basicShots.length; i++) {
		        basicShots[i].hits = 0;
		    }
	    }
	}

	
	

	private void drawLives() {
		if (lifeImage == null) {
        	lifeImage = loadImage("life");
		}
		int spacing = 1;

		if (lifeImage != null) {
		    for (int i = 0; i < lives; i++) {
		       
		        // Icons run right to left from 10 pixels inside the right edge. Each one steps a
		        // full width minus one pixel, so neighbours overlap by one pixel. With 12-wide
		        // icons on a 176 screen they sit at x 166, 155 and 144.
		        int x = screenWidth - i * lifeImage.getWidth() - 10 + i * spacing;
		        int y = 5;

		        // An anchor of 0 is treated as TOP|LEFT, so x and y give the icon's top-left
		        // corner.
		        canvasGraphics.drawImage(lifeImage, x, y, 0);
		    }
		}
	
		
        // This second row at y 20 appears only once bombIconImage has been set, since it is not loaded
        // here.
        if (bombIconImage!= null) {
		    for (int i = 0; i < bombsLeft; i++) {
		       
		        int x = screenWidth - i * bombIconImage.getWidth() - 10 + i * spacing;
		        int y = 20;

		        canvasGraphics.drawImage(bombIconImage, x, y, 0);
		    }
		}
	}

    /**
     * Runs once per frame and checks collisions in a fixed order: small enemies, boss3, bigBoss,
     * bossSprite, then boss4. Sparks and boss explosions are drawn straight into canvasGraphics
     * from here, so canvasGraphics must be set before this runs. A boss threshold that returns
     * ends the whole call, so the checks after it wait for the next call.
     */
    private void updateGame() {
        // 计时超过150后，第二次时重置到第一关
        if (stageKills > 150) {
            // Once stageKills passes 150, this goes up on every call. Only the call where it equals 2
            // resets to wave 1, so the reset happens once and not every frame.
            bonusTriggerTicks++;
            if (bonusTriggerTicks == 2) {
                // While bonusPhase is set, kills add no score, and comboF and comboN are set back
                // to 0 instead of counting up.
                bonusPhase = true;
                // The old wave is dropped before spawnWave(1). The enemy checks below run only
                // while waveEnemies is non-null.
                waveEnemies = null;
                spawnWave(1);
            }
        }

        new Random();

        // 检查子弹与敌人的碰撞
        if (player != null && waveEnemies != null) {
            int aliveCount = 0;
            for (int i = 0; i < waveEnemies.length; i++) {
                if (waveEnemies[i].active) {
                    aliveCount++;

                    // 检查basicShots与敌人的碰撞
                    if (basicShots != null) {
                        for (int j = 0; j < basicShots.length; j++) {
                            // alive is checked again for every projectile because an earlier
                            // projectile, or an earlier list in this same pass, may already have
                            // killed this enemy.
                            if (basicShots[j].active && waveEnemies[i].active) {
                                if (basicShots[j].collidesWith(waveEnemies[i])) {
                                    // hits is one counter shared by every projectile list and kept
                                    // on the sprite until a kill zeroes it, so hits from different
                                    // lists add up. For example, in currentWave 1 one earlier ball
                                    // hit plus one singleShots hit kills, because singleShots only needs
                                    // hits >= 1.
                                    waveEnemies[i].hits++;
                                    basicShots[j].active = false;
                                    // Any int % 1 is 0, so a spark is drawn for every hit.
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        // The spark is placed 3 px left of and 8 px above the
                                        // projectile's x/y. Its frame steps 0..4 and wraps, and
                                        // all hits share this one sprite.
                                        explosionSprite.x = basicShots[j].x - 3;
                                        explosionSprite.y = basicShots[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // One-hit kill set: currentWave 4 or 9, or bonusWave 5. Each kill
                                // here feeds the streak counters. comboF counts only in state 9,
                                // comboN only in state 4, comboL only while bonusWave is 5. A
                                // kill outside a counter's condition sets that counter back to 0,
                                // so the six kills must come in a row.
                                if (waveEnemies[i].hits >= 1 && (currentWave == 4 || bonusWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    // comboL is not gated by bonusPhase; comboF and comboN are.
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (!bonusPhase) score += 10;
                                    recordKill(i);
                                    waveEnemies[i].active = false;
                                }
                                // On the sixth kill in a row, bonusF drops centred on the enemy
                                // just killed, then the count restarts. x = enemy.x + enemyWidth/2
                                // - itemWidth/2, with frames[frame][2] as width and [3] as
                                // height. For example, enemy x 40, width 24 and item width 10 give
                                // 40 + 12 - 5 = 47. The dead enemy still holds its last position.
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                // Six kills in a row in currentWave 4 drop bonusN, centred the
                                // same way.
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                // Six kills in a row while bonusWave is 5 drop bonusL, centred
                                // the same way.
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                // Two-hit kill set for balls: states 1, 2, 3, 6, 7, 8, 10 and 12.
                                // These kills do not touch the streak counters. Score is skipped
                                // in state 12, while bonusWave is 5, and while bonusPhase is set.
                                if (waveEnemies[i].hits >= 2 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    if (bonusWave != 5 && currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                    waveEnemies[i].active = false;
                                }
                            }
                        }
                    }

                    // 检查singleShots与敌人的碰撞
                    if (singleShots != null) {
                        for (int j = 0; j < singleShots.length; j++) {
                            if (singleShots[j].active && waveEnemies[i].active) {
                                if (singleShots[j].collidesWith(waveEnemies[i])) {
                                    waveEnemies[i].hits++;
                                    singleShots[j].active = false;
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        explosionSprite.x = singleShots[j].x - 3;
                                        explosionSprite.y = singleShots[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // Debris uses the same one-hit set as balls, but here its kills
                                // add no score while bonusWave is 5.
                                if (waveEnemies[i].hits >= 1 && (currentWave == 4 || bonusWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (bonusWave != 5 && !bonusPhase) score += 10;
                                    recordKill(i);
                                    waveEnemies[i].active = false;
                                }
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                // In the other states singleShots kills on the first hit, where balls
                                // need two.
                                if (waveEnemies[i].hits >= 1 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    if (currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                    waveEnemies[i].active = false;
                                }
                            }
                        }
                    }

                    // 检查tripleShots与敌人的碰撞
                    if (tripleShots != null) {
                        for (int j = 0; j < tripleShots.length; j++) {
                            if (tripleShots[j].active && waveEnemies[i].active) {
                                if (tripleShots[j].collidesWith(waveEnemies[i])) {
                                    waveEnemies[i].hits++;
                                    tripleShots[j].active = false;
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        explosionSprite.x = tripleShots[j].x - 3;
                                        explosionSprite.y = tripleShots[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                if (waveEnemies[i].hits >= 1 && (currentWave == 4 || bonusWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (!bonusPhase) score += 10;
                                    recordKill(i);
                                }
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                // tripleShots need two hits in the other states. alive is cleared
                                // here before recordKill(i) is called.
                                if (waveEnemies[i].hits >= 2 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                }
                            }
                        }
                    }

                    // 检查pairSprites与敌人的碰撞
                    if (pairSprites != null) {
                        for (int j = 0; j < pairSprites.length; j++) {
                            if (pairSprites[j].active && waveEnemies[i].active) {
                                if (pairSprites[j].collidesWith(waveEnemies[i])) {
                                    waveEnemies[i].hits++;
                                    pairSprites[j].active = false;
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        explosionSprite.x = pairSprites[j].x - 3;
                                        explosionSprite.y = pairSprites[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // pairSprites follow tripleShots: one hit in the one-hit set, two
                                // otherwise. One-hit kills here add no score while bonusWave is
                                // 5.
                                if (waveEnemies[i].hits >= 1 && (currentWave == 4 || bonusWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (bonusWave != 5 && !bonusPhase) score += 10;
                                    recordKill(i);
                                }
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                if (waveEnemies[i].hits >= 2 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                }
                            }
                        }
                    }

                    // 检查leftPodShots与敌人的碰撞
                    if (leftPodShots != null) {
                        for (int j = 0; j < leftPodShots.length; j++) {
                            if (leftPodShots[j].active && waveEnemies[i].active) {
                                if (leftPodShots[j].collidesWith(waveEnemies[i])) {
                                    waveEnemies[i].hits++;
                                    leftPodShots[j].active = false;
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        explosionSprite.x = leftPodShots[j].x - 3;
                                        explosionSprite.y = leftPodShots[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // leftPodShots test currentWave 5 rather than bonusWave 5, and
                                // need two hits even in states 4 and 9.
                                if (waveEnemies[i].hits >= 2 && (currentWave == 4 || currentWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (!bonusPhase) score += 10;
                                    recordKill(i);
                                }
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                // In the other states leftPodShots need four hits.
                                if (waveEnemies[i].hits >= 4 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                }
                            }
                        }
                    }

                    // 检查rightPodShots与敌人的碰撞
                    if (rightPodShots != null) {
                        for (int j = 0; j < rightPodShots.length; j++) {
                            if (rightPodShots[j].active && waveEnemies[i].active) {
                                if (rightPodShots[j].collidesWith(waveEnemies[i])) {
                                    waveEnemies[i].hits++;
                                    rightPodShots[j].active = false;
                                    if (waveEnemies[i].hits % 1 == 0) {
                                        explosionSprite.x = rightPodShots[j].x - 3;
                                        explosionSprite.y = rightPodShots[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // rightPodShots use the same thresholds as leftPodShots: two hits in
                                // states 4, 5 and 9, four in the rest.
                                if (waveEnemies[i].hits >= 2 && (currentWave == 4 || currentWave == 5 || currentWave == 9)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                    if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                    if (bonusWave == 5) comboL++; else comboL = 0;
                                    if (!bonusPhase) score += 10;
                                    recordKill(i);
                                }
                                if (comboF == 6) {
                                    bonusF.active = true;
                                    bonusFActive = true;
                                    bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                    bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                    comboF = 0;
                                }
                                if (comboN == 6) {
                                    bonusN.active = true;
                                    bonusNActive = true;
                                    bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                    bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (comboL == 6) {
                                    bonusL.active = true;
                                    bonusLActive = true;
                                    bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                    bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                    comboL = 0;
                                }
                                if (waveEnemies[i].hits >= 4 && (currentWave == 1 || currentWave == 2 || currentWave == 3 || currentWave == 6 || currentWave == 7 || currentWave == 8 || currentWave == 12 || currentWave == 10)) {
                                    waveEnemies[i].hits = 0;
                                    waveEnemies[i].active = false;
                                    if (currentWave != 12 && !bonusPhase) score += 10;
                                    recordKill(i);
                                }
                            }
                        }
                    }

                    // The contact kills below count only while bombsLeft is 0 or more; it starts at
                    // 3.
                    if (bombsLeft > -1) {
                        // 检查bombBeam1~bombBeam4与敌人的碰撞
                        if (bombActive && bombBeam1 != null) {
                            if (bombBeam1.collidesWith(waveEnemies[i]) && waveEnemies[i].active) {
                                waveEnemies[i].active = false;
                                if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                if (bonusWave == 5) comboL++; else comboL = 0;
                                if (!bonusPhase) score += 10;
                                recordKill(i);
                            }
                            if (bombBeam2.collidesWith(waveEnemies[i]) && waveEnemies[i].active) {
                                waveEnemies[i].active = false;
                                if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                if (bonusWave == 5) comboL++; else comboL = 0;
                                if (!bonusPhase) score += 10;
                                recordKill(i);
                            }
                            if (bombBeam3.collidesWith(waveEnemies[i]) && waveEnemies[i].active) {
                                waveEnemies[i].active = false;
                                if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                if (bonusWave == 5) comboL++; else comboL = 0;
                                if (!bonusPhase) score += 10;
                                recordKill(i);
                            }
                            if (bombBeam4.collidesWith(waveEnemies[i]) && waveEnemies[i].active) {
                                waveEnemies[i].active = false;
                                if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                if (bonusWave == 5) comboL++; else comboL = 0;
                                if (!bonusPhase) score += 10;
                                recordKill(i);
                            }
                            // The item checks run once, after all four contacts have been tested.
                            if (comboF == 6) {
                                bonusF.active = true;
                                bonusFActive = true;
                                bonusF.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusF.frames[bonusF.frame][2] / 2;
                                bonusF.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusF.frames[bonusF.frame][3] / 2;
                                comboF = 0;
                            }
                            if (comboN == 6) {
                                bonusN.active = true;
                                bonusNActive = true;
                                bonusN.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusN.frames[bonusN.frame][2] / 2;
                                bonusN.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusN.frames[bonusN.frame][3] / 2;
                                comboN = 0;
                            }
                            if (comboL == 6) {
                                bonusL.active = true;
                                bonusLActive = true;
                                bonusL.x = waveEnemies[i].x + waveEnemies[i].frames[waveEnemies[i].frame][2] / 2 - bonusL.frames[bonusL.frame][2] / 2;
                                bonusL.y = waveEnemies[i].y + waveEnemies[i].frames[waveEnemies[i].frame][3] / 2 - bonusL.frames[bonusL.frame][3] / 2;
                                comboL = 0;
                            }
                        }

                        // 检查shieldSprite与敌人及Boss部件的碰撞
                        if (shieldSprite != null) {
                            // The shield kills an enemy on contact in any state. It feeds the
                            // streaks but adds no score and does not call recordKill.
                            if (shieldSprite.collidesWith(waveEnemies[i]) && waveEnemies[i].active) {
                                waveEnemies[i].active = false;
                                if (currentWave == 9 && !bonusPhase) comboF++; else comboF = 0;
                                if (currentWave == 4 && !bonusPhase) comboN++; else comboN = 0;
                                if (bonusWave == 5) comboL++; else comboL = 0;
                            }
                            // While bossSprite exists, the shield also removes any anchorSprites
                            // it touches.
                            if (bossSprite != null && anchorSprites != null) {
                                for (int j = 0; j < anchorSprites.length; j++) {
                                    if (shieldSprite.collidesWith(anchorSprites[j]) && anchorSprites[j].active) {
                                        anchorSprites[j].active = false;
                                    }
                                }
                            }
                            // The shield clears boss4Sprites parts only on stage 3, and
                            // boss4Balls parts only on stage 4.
                            if (boss4Sprites != null && stage == 3) {
                                for (int j = 0; j < boss4Sprites.length; j++) {
                                    if (shieldSprite.collidesWith(boss4Sprites[j]) && boss4Sprites[j].active) {
                                        boss4Sprites[j].active = false;
                                    }
                                }
                            }
                            if (boss4Balls != null && stage == 4) {
                                for (int j = 0; j < boss4Balls.length; j++) {
                                    if (shieldSprite.collidesWith(boss4Balls[j]) && boss4Balls[j].active) {
                                        boss4Balls[j].active = false;
                                    }
                                }
                            }
                            // enemyShots is indexed by the enemy index i, so it must be at
                            // least as long as waveEnemies.
                            if (enemyShots != null && shieldSprite.collidesWith(enemyShots[i]) && enemyShots[i].active) {
                                enemyShots[i].active = false;
                            }
                            if (bossSprite != null && anchorSprites != null) {
                                for (int j = 0; j < anchorSprites.length; j++) {
                                    if (anchorSprites[j].active && shieldSprite.collidesWith(anchorSprites[j])) {
                                        anchorSprites[j].active = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 检查子弹与boss3的碰撞
        if (player != null && boss3Sprites != null) {
            // Every boss3 part is checked against each live projectile list in turn. Reaching a
            // threshold ends the whole update for this call, even when boss3MinionsDown is already 2 and
            // dying is not set.
            for (int i = 0; i < boss3Sprites.length; i++) {
                // 检查basicShots与boss3碰撞
                if (basicShots != null) {
                    for (int j = 0; j < basicShots.length; j++) {
                        // Only the ball check skips parts that are already dying. The other lists
                        // keep adding hits to them.
                        if (basicShots[j].active && boss3Sprites[i].active && boss3Sprites[i].state != 1 && basicShots[j].collidesWith(boss3Sprites[i]) && boss3Sprites[i].state != 1) {
                            boss3Sprites[i].hits++;
                            basicShots[j].active = false;
                            explosionSprite.x = basicShots[j].x - 3;
                            explosionSprite.y = basicShots[j].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            // hits grows by one per hit, so this == test fires at exactly the 50th
                            // hit, and only if a ball lands it. The other lists use 100 as their
                            // mark.
                            if (boss3Sprites[i].hits == 50) {
                                // boss3MinionsDown caps at 2 the number of boss3 parts put into dying
                                // from here.
                                if (boss3MinionsDown < 2) {
                                    boss3Sprites[i].state = 1;
                                    boss3MinionsDown++;
                                }
                                return;
                            }
                        }
                    }
                }

                // 检查tripleShots与boss3碰撞
                if (tripleShots != null) {
                    for (int j = 0; j < tripleShots.length; j++) {
                        if (tripleShots[j].active && boss3Sprites[i].active) {
                            if (tripleShots[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                tripleShots[j].active = false;
                                explosionSprite.x = tripleShots[j].x - 3;
                                explosionSprite.y = tripleShots[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (boss3MinionsDown < 2) {
                                        boss3Sprites[i].state = 1;
                                        boss3MinionsDown++;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                // 检查pairSprites与boss3碰撞
                if (pairSprites != null) {
                    for (int j = 0; j < pairSprites.length; j++) {
                        if (pairSprites[j].active && boss3Sprites[i].active) {
                            if (pairSprites[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                pairSprites[j].active = false;
                                explosionSprite.x = pairSprites[j].x - 3;
                                explosionSprite.y = pairSprites[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (boss3MinionsDown < 2) {
                                        boss3Sprites[i].state = 1;
                                        boss3MinionsDown++;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                // 检查singleShots与boss3碰撞
                if (singleShots != null) {
                    for (int j = 0; j < singleShots.length; j++) {
                        if (singleShots[j].active && boss3Sprites[i].active) {
                            if (singleShots[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                singleShots[j].active = false;
                                explosionSprite.x = singleShots[j].x - 3;
                                explosionSprite.y = singleShots[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (boss3MinionsDown < 2) {
                                        boss3Sprites[i].state = 1;
                                        boss3MinionsDown++;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // 检查bigBoss与子弹的碰撞
        if (player != null && bigBoss != null) {
            // 检查basicShots与bigBoss碰撞
            if (basicShots != null) {
                // Ball hits call spawnWave(12) once each at 50, 100, 200 and 250. Defeat needs 400
                // for balls, 800 for tripleShots, and 1200 for pairSprites or singleShots, all on the
                // same count. For example, 300 ball hits plus 100 bullet hits make 400, and the
                // next ball hit defeats the boss.
                for (int i = 0; i < basicShots.length; i++) {
                    if (basicShots[i].active && bigBoss.active) {
                        if (basicShots[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            basicShots[i].active = false;
                            explosionSprite.x = basicShots[i].x - 3;
                            explosionSprite.y = basicShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bigBoss.hits == 50) {
                                spawnWave(12);
                            }
                            if (bigBoss.hits == 100) {
                                spawnWave(12);
                            }
                            if (bigBoss.hits == 200) {
                                spawnWave(12);
                            }
                            if (bigBoss.hits == 250) {
                                spawnWave(12);
                            }
                            if (bigBoss.hits >= 400) {
                                // bossDefeated only starts the explosion. Because of the return,
                                // the explosion plays from the next call. While the boss is still
                                // held, any later hit past a threshold returns again, and that
                                // call skips an explosion step.
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查tripleShots与bigBoss碰撞
            if (tripleShots != null) {
                for (int i = 0; i < tripleShots.length; i++) {
                    if (tripleShots[i].active && bigBoss.active) {
                        if (tripleShots[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            tripleShots[i].active = false;
                            explosionSprite.x = tripleShots[i].x - 3;
                            explosionSprite.y = tripleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bigBoss.hits >= 800) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查pairSprites与bigBoss碰撞
            if (pairSprites != null) {
                for (int i = 0; i < pairSprites.length; i++) {
                    if (pairSprites[i].active && bigBoss.active) {
                        if (pairSprites[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            pairSprites[i].active = false;
                            explosionSprite.x = pairSprites[i].x - 3;
                            explosionSprite.y = pairSprites[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bigBoss.hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查singleShots与bigBoss碰撞
            if (singleShots != null) {
                for (int i = 0; i < singleShots.length; i++) {
                    if (singleShots[i].active && bigBoss.active) {
                        if (singleShots[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            System.out.println("Boss" + bigBoss.hits);
                            singleShots[i].active = false;
                            explosionSprite.x = singleShots[i].x - 3;
                            explosionSprite.y = singleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bigBoss.hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 第3关bigBoss被击败后的爆炸效果
            if (bossDefeated && bigBoss.active && stage == 3) {
                if (bigZhaImage == null) {
                    bigZhaImage = loadImage("bigzha");
                }
                // A failure while building or drawing the pieces is printed and retried on the
                // next call. sequenceTimer only advances after the pieces exist.
                try {
                    if (bigZhaEffects == null) {
                        System.out.println("创建bigZha");
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[1] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[2] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[3] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[4] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[5] = new Sprite(bigZhaImage, 6);
                    }
                    // The pieces appear after 1, 5, 9, 11, 13 and 17 calls (sequenceTimer > 0, 4, 8,
                    // 10, 12, 16). On the 31st call everything is torn down. Each piece loops
                    // frames 0..3.
                    sequenceTimer++;
                    if (bigZhaEffects != null) {
                        if (sequenceTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            bigZhaEffects[0].x = bigBoss.x;
                            // The bigBoss pieces follow only the boss's x and use fixed rows from
                            // 30 to 60.
                            bigZhaEffects[0].y = 30;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = bigBoss.x + 20;
                            bigZhaEffects[1].y = 30;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = bigBoss.x + 20;
                            bigZhaEffects[2].y = 50;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = bigBoss.x;
                            bigZhaEffects[3].y = 60;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = bigBoss.x + 10;
                            bigZhaEffects[4].y = 40;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = bigBoss.x + 15;
                            bigZhaEffects[5].y = 40;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 30) {
                            // Teardown drops bigBoss, its effect image and anchorSprites, and sets
                            // stageClearRunning. With bigBoss null, this whole block is skipped from the next
                            // call on.
                            sequenceTimer = 0;
                            this.bossFight = false;
                            bigBoss.hits = 0;
                            bigZhaEffects = null;
                            bigZhaImage = null;
                            bigBoss = null;
                            bossDefeated = false;
                            anchorSprites = null;
                            stageClearRunning = true;
                            roundCount = 0;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 检查子弹与bossSprite的碰撞
        if (player != null && bossSprite != null) {
            // 检查basicShots与bossSprite碰撞
            if (basicShots != null) {
                for (int i = 0; i < basicShots.length; i++) {
                    if (basicShots[i].active && bossSprite.active) {
                        if (basicShots[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            basicShots[i].active = false;
                            explosionSprite.x = basicShots[i].x - 3;
                            explosionSprite.y = basicShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            // Reinforcement marks differ by list. Balls: 50, 100, 200, 250.
                            // tripleShots: 50, 200, 400, 600. pairSprites and singleShots: 200, 400,
                            // 600, 800, 1000. Each mark fires only when that list lands that exact
                            // hit. Defeat needs 400, 800 or 1200 hits, as for bigBoss.
                            if (bossSprite.hits == 50) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 100) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 200) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 250) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits >= 400) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查tripleShots与bossSprite碰撞
            if (tripleShots != null) {
                for (int i = 0; i < tripleShots.length; i++) {
                    if (tripleShots[i].active && bossSprite.active) {
                        if (tripleShots[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            tripleShots[i].active = false;
                            explosionSprite.x = tripleShots[i].x - 3;
                            explosionSprite.y = tripleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bossSprite.hits == 50) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 200) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 400) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 600) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits >= 800) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查pairSprites与bossSprite碰撞
            if (pairSprites != null) {
                for (int i = 0; i < pairSprites.length; i++) {
                    if (pairSprites[i].active && bossSprite.active) {
                        if (pairSprites[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            pairSprites[i].active = false;
                            explosionSprite.x = pairSprites[i].x - 3;
                            explosionSprite.y = pairSprites[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bossSprite.hits == 200) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 400) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 600) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 800) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 1000) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查singleShots与bossSprite碰撞
            if (singleShots != null) {
                for (int i = 0; i < singleShots.length; i++) {
                    if (singleShots[i].active && bossSprite.active) {
                        if (singleShots[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            singleShots[i].active = false;
                            explosionSprite.x = singleShots[i].x - 3;
                            explosionSprite.y = singleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (bossSprite.hits == 200) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 400) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 600) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 800) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits == 1000) {
                                spawnWave(12);
                            }
                            if (bossSprite.hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // bossSprite被击败后的爆炸效果
            if (bossDefeated) {
                // Unlike the bigBoss explosion, this runs on any stage and whether or not
                // bossSprite is alive. It uses the same timing of 30 steps.
                if (bigZhaImage == null) {
                    bigZhaImage = loadImage("bigzha");
                }
                try {
                    if (bigZhaEffects == null) {
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[1] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[2] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[3] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[4] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[5] = new Sprite(bigZhaImage, 6);
                    }
                    sequenceTimer++;
                    if (bigZhaEffects != null) {
                        if (sequenceTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            // Each piece is centred on the boss's current frame and then shifted
                            // by ±5 or ±8 px.
                            bigZhaEffects[0].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[0].frames[bigZhaEffects[0].frame][2] / 2;
                            bigZhaEffects[0].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[0].frames[bigZhaEffects[0].frame][3] / 2;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[1].frames[bigZhaEffects[1].frame][2] / 2 + 8;
                            bigZhaEffects[1].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[1].frames[bigZhaEffects[1].frame][3] / 2 + 8;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[2].frames[bigZhaEffects[2].frame][2] / 2 + 8;
                            bigZhaEffects[2].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[2].frames[bigZhaEffects[2].frame][3] / 2 - 8;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[3].frames[bigZhaEffects[3].frame][2] / 2 - 5;
                            bigZhaEffects[3].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[3].frames[bigZhaEffects[3].frame][3] / 2 - 5;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[4].frames[bigZhaEffects[4].frame][2] / 2 - 8;
                            bigZhaEffects[4].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[4].frames[bigZhaEffects[4].frame][3] / 2 + 8;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = bossSprite.x + bossSprite.frames[bossSprite.frame][2] / 2 - bigZhaEffects[5].frames[bigZhaEffects[5].frame][2] / 2 + 5;
                            bigZhaEffects[5].y = bossSprite.y + bossSprite.frames[bossSprite.frame][3] / 2 - bigZhaEffects[5].frames[bigZhaEffects[5].frame][3] / 2 + 5;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 30) {
                            // Teardown drops bossSprite, its image and anchorSprites, and sets
                            // stageClearRunning.
                            this.bossFight = false;
                            earlyBossImage = null;
                            bossSprite = null;
                            anchorSprites = null;
                            sequenceTimer = 0;
                            bigZhaEffects = null;
                            bigZhaImage = null;
                            bossDefeated = false;
                            stageClearRunning = true;
                            roundCount = 0;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 第4关: 检查boss4与子弹的碰撞
        if (player != null && boss4Sprites != null && stage == 4) {
            // 检查basicShots与boss4碰撞
            if (basicShots != null) {
                // Only boss4Sprites[0] takes damage here, so the array must hold at least one
                // sprite on stage 4. Defeat needs 400 ball, 800 tripleShots, or 1200 pairSprites
                // or singleShots hits on that one count. No reinforcements are spawned.
                for (int i = 0; i < basicShots.length; i++) {
                    if (basicShots[i].active && boss4Sprites[0].active) {
                        if (basicShots[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            basicShots[i].active = false;
                            explosionSprite.x = basicShots[i].x - 3;
                            explosionSprite.y = basicShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (boss4Sprites[0].hits >= 400) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查tripleShots与boss4碰撞
            if (tripleShots != null) {
                for (int i = 0; i < tripleShots.length; i++) {
                    if (tripleShots[i].active && boss4Sprites[0].active) {
                        if (tripleShots[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            tripleShots[i].active = false;
                            explosionSprite.x = tripleShots[i].x - 3;
                            explosionSprite.y = tripleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (boss4Sprites[0].hits >= 800) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查pairSprites与boss4碰撞
            if (pairSprites != null) {
                for (int i = 0; i < pairSprites.length; i++) {
                    if (pairSprites[i].active && boss4Sprites[0].active) {
                        if (pairSprites[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            pairSprites[i].active = false;
                            explosionSprite.x = pairSprites[i].x - 3;
                            explosionSprite.y = pairSprites[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (boss4Sprites[0].hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // 检查singleShots与boss4碰撞
            if (singleShots != null) {
                for (int i = 0; i < singleShots.length; i++) {
                    if (singleShots[i].active && boss4Sprites[0].active) {
                        if (singleShots[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            singleShots[i].active = false;
                            explosionSprite.x = singleShots[i].x - 3;
                            explosionSprite.y = singleShots[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            if (boss4Sprites[0].hits >= 1200) {
                                bossDefeated = true;
                                return;
                            }
                        }
                    }
                }
            }

            // boss4被击败后的爆炸效果
            if (bossDefeated && boss4Sprites[0].active) {
                if (bigZhaImage == null) {
                    bigZhaImage = loadImage("bigzha");
                }
                try {
                    if (bigZhaEffects == null) {
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[1] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[2] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[3] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[4] = new Sprite(bigZhaImage, 6);
                        bigZhaEffects[5] = new Sprite(bigZhaImage, 6);
                    }
                    sequenceTimer++;
                    if (bigZhaEffects != null) {
                        if (sequenceTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            bigZhaEffects[0].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[0].frames[bigZhaEffects[0].frame][2] / 2;
                            bigZhaEffects[0].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[0].frames[bigZhaEffects[0].frame][3] / 2;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[1].frames[bigZhaEffects[1].frame][2] / 2 + 8;
                            bigZhaEffects[1].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[1].frames[bigZhaEffects[1].frame][3] / 2 - 8;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[2].frames[bigZhaEffects[2].frame][2] / 2 - 8;
                            bigZhaEffects[2].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[2].frames[bigZhaEffects[2].frame][3] / 2 - 8;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[3].frames[bigZhaEffects[3].frame][2] / 2 + 8;
                            bigZhaEffects[3].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[3].frames[bigZhaEffects[3].frame][3] / 2 + 8;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[4].frames[bigZhaEffects[4].frame][2] / 2 + 8;
                            bigZhaEffects[4].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[4].frames[bigZhaEffects[4].frame][3] / 2 - 8;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (sequenceTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = boss4Sprites[0].x + boss4Sprites[0].frames[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[5].frames[bigZhaEffects[5].frame][2] / 2 + 5;
                            bigZhaEffects[5].y = boss4Sprites[0].y + boss4Sprites[0].frames[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[5].frames[bigZhaEffects[5].frame][3] / 2 + 5;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        // Teardown drops boss4Sprites and boss4Balls and sets creditsRunning; stageClearRunning
                        // is left unchanged.
                        if (sequenceTimer > 30) {
                            sequenceTimer = 0;
                            this.bossFight = false;
                            boss4Sprites[0].hits = 0;
                            bigZhaEffects = null;
                            bigZhaImage = null;
                            boss4Sprites = null;
                            bossDefeated = false;
                            boss4Balls = null;
                            creditsRunning = true;
                            roundCount = 0;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Adds one tick to the counter for the current state group, then animates the three blasts over
	 * waveEnemies[foeIndex]; foeIndex must be a valid index into waveEnemies.
	 */
	private void recordKill(int foeIndex) {
		if((currentWave == 4)||(currentWave == 5)||(currentWave == 9) ){
			stageKillsRowOne++;
			gameKillsRowOne++;
			stageKills++;
		}
		
		if((currentWave == 1)||(currentWave == 2)||(currentWave == 3) ||(currentWave == 7)||(currentWave == 8)){
			stageKillsRowTwo ++;
			gameKillsRowTwo++;
			stageKills++;
		}
		
		if((currentWave == 10)||(currentWave == 6)){
			stageKillsRowThree++;
		    gameKillsRowThree++;
		    stageKills++;
		}
		// A frame of -1 means the blasts are not shown, and the animation is not advanced.
		if (blastSprites[0].frame != -1) {
			// The first two ticks move the frame forward; after that it counts down and jumps from
			// 0 back to 2, so the cycle repeats over frames 0 to 2.
			if (blastSprites[0].hits < 2) {
				blastSprites[0].frame++;
				blastSprites[0].hits++;
			} else {
				if (blastSprites[0].frame == 0) {
					blastSprites[0].frame = 2;
				} else {
					blastSprites[0].frame--;
				}
			}
			// Centres the first blast on waveEnemies[foeIndex] using the frame widths; for example a back
			// x of 100, back width 20 and blast width 8 gives 100 + 10 - 4 = 106.
			blastSprites[0].x = waveEnemies[foeIndex].x + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][2]/2 - blastSprites[0].frames[blastSprites[0].frame][2]/2;
			blastSprites[0].y = waveEnemies[foeIndex].y + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][3]/2 - blastSprites[0].frames[blastSprites[0].frame][3]/2;
			blastSprites[0].draw(canvasGraphics);
			
			// The second and third blasts reuse the first blast's frame size and sit 3 pixels
			// further down-right and up-left, so all three share one centre.
			blastSprites[1].x = waveEnemies[foeIndex].x + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][2]/2 - blastSprites[0].frames[blastSprites[0].frame][2]/2 + 3;
			blastSprites[1].y = waveEnemies[foeIndex].y + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][3]/2 - blastSprites[0].frames[blastSprites[0].frame][3]/2 + 3;
			blastSprites[1].draw(canvasGraphics);
			
			blastSprites[2].x = waveEnemies[foeIndex].x + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][2]/2 - blastSprites[0].frames[blastSprites[0].frame][2]/2 - 3;
			blastSprites[2].y = waveEnemies[foeIndex].y + waveEnemies[foeIndex].frames[waveEnemies[foeIndex].frame][3]/2 - blastSprites[0].frames[blastSprites[0].frame][3]/2 - 3;
			blastSprites[2].draw(canvasGraphics);
		}
		}

	//更新闪光效果
	private void drawSparkleEffect() {
		
        // The three sprites are created on the first call only.
        if (anchorSparks == null) {
			
			try {

				anchorSparks = new Sprite[3];
				
				anchorSparks[0] = new Sprite(blastImage,5);
				anchorSparks[1] = new Sprite(blastImage,5);
				anchorSparks[2] = new Sprite(blastImage,5);

			} catch (Exception e) {
				
			}
	
		}

		if (anchorSparks[0].frame != -1) {

			if (anchorSparks[0].hits < 2) {
				anchorSparks[0].frame++;
				anchorSparks[0].hits++;
			} else {
				if (anchorSparks[0].frame == 0) {
					anchorSparks[0].frame = 2;
				} else {
					anchorSparks[0].frame--;
				}
			}

			// The three sprites sit at fixed offsets from anchorSprites[0]: (6, 6), (3, 3) and (3,
			// 6).
			anchorSparks[0].x = anchorSprites[0].x + 6;
			anchorSparks[0].y = anchorSprites[0].y + 6;
			anchorSparks[0].draw(canvasGraphics);
			
			anchorSparks[1].x = anchorSprites[0].x + 3;
			anchorSparks[1].y = anchorSprites[0].y + 3;
			anchorSparks[1].draw(canvasGraphics);
			
			anchorSparks[2].x = anchorSprites[0].x + 3;
			anchorSparks[2].y = anchorSprites[0].y + 6;
			anchorSparks[2].draw(canvasGraphics);

		}
    }

   private void eatBonusF() {
	   		
	   if(bonusF.collidesWith(player)) {
      	
       	 bonusF.active = false;
       	 bonusFActive = false;
           bonusF.hits ++;
           
           stagePickupsF++;
           gamePickupsF ++;
           // The reward only runs when hits has just reached 1, and hits is then set back to 0.
           if(bonusF.hits ==1){
           if(bombsLeft < 3){
        	   if(bombsLeft >= 0){
           bombsLeft ++;   }
        	   
        	   else if ( bombsLeft == -1){
        		   bombsLeft = 1;
                   bombActive = false;
                   effectTimer = 0;
        	   } 
           } 
           
           else if(bombsLeft >=3){
        	   bombsLeft = 3 ;
        	   score += 30 ; }
           
           bonusF.hits = 0 ;
           }    

        }
   }

   
   private void eatBonusN() {
	   
	   // Each collision whose hits is 1 installs the next sprite group, sets every basicShots hits
	   // back to 1 and drops the other groups; basicShots must already exist.
	   if(bonusN.collidesWith(player)) {
	       	 bonusN.active = false;
	       	 bonusNActive = false;
	       stagePickupsN++;
	       gamePickupsN++;
	       bonusN.hits ++;
	       if(bonusN.hits ==1){
	    	  
	      if(weaponLevel == 0){
		
		initPairShots();

        for (int i = 0; i < basicShots.length; i++) {

			basicShots[i].hits = 1;

        }

		tripleShots = null; // 移除旧的粒子精灵
	    singleShots = null;
	    bonusN.hits = 0;
		  weaponLevel = 1;
		
		   }else if(weaponLevel == 1){
				  
				  initSingleShots();

				  for (int i = 0; i < basicShots.length; i++) {

					  basicShots[i].hits = 1;

				  }
				  
				tripleShots = null; // 移除旧的粒子精灵
			    pairSprites = null;

				bonusN.hits = 0;

				 weaponLevel = 2;
			 
		   }else if(weaponLevel == 2){
			   
			   initTripleShots();
			   
			   for (int i = 0; i < basicShots.length; i++) {

			 	  basicShots[i].hits = 1;

			    }
			   
			   singleShots = null;
			   
			   pairSprites = null;
				
				bonusN.hits = 0;
 
		   }
		   
	       }	   
	    
	   }
   }

 
   private void eatBonusL() {
	   if(bonusL.collidesWith(player)) {
       	 bonusL.active = false;
       	 bonusLActive = false;
       bonusL.hits ++;
       stagePickupsL ++;
       gamePickupsL++;
         // While leftPod is still null, the first pickup loads the weapon sprites; later pickups
         // add a life up to 3, or 50 points at the cap.
         if(bonusL.hits ==1 && leftPod == null ){
           
         	   loadWingPods();
            
        	 	   }
           else if(bonusL.hits ==1 && leftPod != null ){
               
           if(lives < 3){
        	   lives ++; 
           }
        	   
           else if(lives >=3){
        	   score += 50 ;}

           }
         bonusL.hits = 0 ;
         }

   }

   
   
    private void initBasicShots() {

		// Created once with 5 hidden sprites; later calls keep the existing pool.
		if (basicShots == null) {

			try {

				basicShots = new Sprite[5];

				for (int i = 0; i < basicShots.length; i++) {

					basicShots[i] = new Sprite(ballImage2, 1);

					basicShots[i].active = false;
				}

			}

			catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	

   private void initTripleShots() {

		try {

			// This fills tripleShots, not singleShots, with 20 hidden sprites.
			tripleShots = new Sprite[20];
			
			for (int i = 0; i < tripleShots.length; i++) {
				
				tripleShots[i] = new Sprite(playerShotImage, 1);
				
				tripleShots[i].active = false;
			}


		} catch (Exception e) {

			e.printStackTrace();

		}

	}

   
   private void initPairShots() {

		try {

			pairSprites = new Sprite[20];
			
			for (int i = 0; i < pairSprites.length; i++) {
				
				pairSprites[i] = new Sprite(playerShotImage, 1);
				
				pairSprites[i].active = false;
			}


		} catch (Exception e) {

			e.printStackTrace();

		}

	}

   
   
   private void initSingleShots() {
         

		  try {

			  // This fills singleShots with 10 hidden sprites.
			  singleShots = new Sprite[10];

			  for (int i = 0; i < singleShots.length; i++) {

				  singleShots[i] = new Sprite(ballImage2, 1);


				  singleShots[i].active = false;
			  }


		  } catch (Exception e) {

			  e.printStackTrace();

		  }

	   
   }

   

    private void loadWingPods() {

    	
		// Each image is loaded only when still null, so repeated calls reuse it.
		if (podImage == null) {

			podImage = loadImage("waigua");

		}
		
		if (podShotImage == null) {

			podShotImage = loadImage("waiball");

		}
		
		if (podGunImage == null) {

			podGunImage = loadImage("waik");
		}


		if (leftPod == null) {

			try {

				leftPod = new Sprite(podImage,8);

				// Each frame is x, y, width, height within podImage; each x is the previous x
				// plus the previous width, for example 0 + 10 = 10 and 10 + 6 = 16.
				leftPod.frames[0][0] = 0;
				leftPod.frames[0][1] = 0;
				leftPod.frames[0][2] = 10;
				leftPod.frames[0][3] = 16;

				leftPod.frames[1][0] = 10;
				leftPod.frames[1][1] = 0;
				leftPod.frames[1][2] = 6;
				leftPod.frames[1][3] = 16;

				leftPod.frames[2][0] = 16;
				leftPod.frames[2][1] = 0;
				leftPod.frames[2][2] = 12;
				leftPod.frames[2][3] = 16;

				leftPod.frames[3][0] = 28;
				leftPod.frames[3][1] = 0;
				leftPod.frames[3][2] = 8;
				leftPod.frames[3][3] = 16;

				leftPod.frames[4][0] = 36;
				leftPod.frames[4][1] = 0;
				leftPod.frames[4][2] = 8;
				leftPod.frames[4][3] = 16;

				leftPod.frames[5][0] = 44;
				leftPod.frames[5][1] = 0;
				leftPod.frames[5][2] = 12;
				leftPod.frames[5][3] = 16;

				leftPod.frames[6][0] = 56;
				leftPod.frames[6][1] = 0;
				leftPod.frames[6][2] = 6;
				leftPod.frames[6][3] = 16;

				leftPod.frames[7][0] = 62;
				leftPod.frames[7][1] = 0;
				leftPod.frames[7][2] = 10;
				leftPod.frames[7][3] = 16;
				
				// rightPod uses the same strip layout as leftPod, and is only created in the
				// same pass as leftPod.
				rightPod = new Sprite(podImage,8);

				rightPod.frames[0][0] = 0;
				rightPod.frames[0][1] = 0;
				rightPod.frames[0][2] = 10;
				rightPod.frames[0][3] = 16;

				rightPod.frames[1][0] = 10;
				rightPod.frames[1][1] = 0;
				rightPod.frames[1][2] = 6;
				rightPod.frames[1][3] = 16;

				rightPod.frames[2][0] = 16;
				rightPod.frames[2][1] = 0;
				rightPod.frames[2][2] = 12;
				rightPod.frames[2][3] = 16;

				rightPod.frames[3][0] = 28;
				rightPod.frames[3][1] = 0;
				rightPod.frames[3][2] = 8;
				rightPod.frames[3][3] = 16;

				rightPod.frames[4][0] = 36;
				rightPod.frames[4][1] = 0;
				rightPod.frames[4][2] = 8;
				rightPod.frames[4][3] = 16;

				rightPod.frames[5][0] = 44;
				rightPod.frames[5][1] = 0;
				rightPod.frames[5][2] = 12;
				rightPod.frames[5][3] = 16;

				rightPod.frames[6][0] = 56;
				rightPod.frames[6][1] = 0;
				rightPod.frames[6][2] = 6;
				rightPod.frames[6][3] = 16;

				rightPod.frames[7][0] = 62;
				rightPod.frames[7][1] = 0;
				rightPod.frames[7][2] = 10;
				rightPod.frames[7][3] = 16;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		try {

			if (gunSprites == null) {

				gunSprites = new Sprite[2];

				gunSprites[0] = new Sprite(podGunImage, 2);

				gunSprites[0].frames[0][0] = 0;
				gunSprites[0].frames[0][1] = 0;
				gunSprites[0].frames[0][2] = 14;
				gunSprites[0].frames[0][3] = 22;

				gunSprites[0].frames[1][0] = 14;
				gunSprites[0].frames[1][1] = 0;
				gunSprites[0].frames[1][2] = 24;
				gunSprites[0].frames[1][3] = 22;

				gunSprites[1] = new Sprite(podGunImage, 2);

				gunSprites[1].frames[0][0] = 0;
				gunSprites[1].frames[0][1] = 0;
				gunSprites[1].frames[0][2] = 14;
				gunSprites[1].frames[0][3] = 22;

				gunSprites[1].frames[1][0] = 14;
				gunSprites[1].frames[1][1] = 0;
				gunSprites[1].frames[1][2] = 24;
				gunSprites[1].frames[1][3] = 22;
			}
			
			if (leftPodShots == null) {

				leftPodShots = new Sprite[5];

				for (int i = 0; i < leftPodShots.length; i++) {

					leftPodShots[i] = new Sprite(podShotImage, 1);

					leftPodShots[i].active = false;
				}

			}
			
			if (rightPodShots == null) {

				rightPodShots = new Sprite[5];

				for (int i = 0; i < rightPodShots.length; i++) {

					rightPodShots[i] = new Sprite(podShotImage, 1);

					rightPodShots[i].active = false;
				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	
    
    private void drawScore() {
        if (digitSprite == null) {
  			try {
  				
  				digitSprite = new Sprite(digitImage,10);

  				digitSprite.frames[0][0] = 0;
  				digitSprite.frames[0][1] = 0;
  				digitSprite.frames[0][2] = 10;
  				digitSprite.frames[0][3] = 12;

  				digitSprite.frames[1][0] = 10;
  				digitSprite.frames[1][1] = 0;
  				digitSprite.frames[1][2] = 6;
  				digitSprite.frames[1][3] = 12;

  				digitSprite.frames[2][0] = 16;
  				digitSprite.frames[2][1] = 0;
  				digitSprite.frames[2][2] = 10;
  				digitSprite.frames[2][3] = 12;

  				digitSprite.frames[3][0] = 26;
  				digitSprite.frames[3][1] = 0;
  				digitSprite.frames[3][2] = 10;
  				digitSprite.frames[3][3] = 12;

  				digitSprite.frames[4][0] = 36;
  				digitSprite.frames[4][1] = 0;
  				digitSprite.frames[4][2] = 10;
  				digitSprite.frames[4][3] = 12;

  				digitSprite.frames[5][0] = 48;
  				digitSprite.frames[5][1] = 0;
  				digitSprite.frames[5][2] = 10;
  				digitSprite.frames[5][3] = 12;

  				digitSprite.frames[6][0] = 58;
  				digitSprite.frames[6][1] = 0;
  				digitSprite.frames[6][2] = 10;
  				digitSprite.frames[6][3] = 12;

  				digitSprite.frames[7][0] = 68;
  				digitSprite.frames[7][1] = 0;
  				digitSprite.frames[7][2] = 10;
  				digitSprite.frames[7][3] = 12;

  				digitSprite.frames[8][0] = 78;
  				digitSprite.frames[8][1] = 0;
  				digitSprite.frames[8][2] = 10;
  				digitSprite.frames[8][3] = 12;

  				digitSprite.frames[9][0] = 90;
  				digitSprite.frames[9][1] = 0;
  				digitSprite.frames[9][2] = 10;
  				digitSprite.frames[9][3] = 12;

  			} catch (Exception e) {
  				e.printStackTrace();
  			}

  		}

		
		if (digitSprite != null) {
			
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
					digitSprite.frame = d5;

					// Digits are 12 pixels apart, at x = 3, 15, 27 and 39.
					digitSprite.x = 3;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}
	
				if (d5 > 0&&d4 >= 0) {

					digitSprite.frame = d4;

					digitSprite.x = 15;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}else if(d4 >= 0){
					
					digitSprite.frame = d4;

					digitSprite.x = 15;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}

				
				if (d4 > 0&&d3 >= 0) {

					digitSprite.frame = d3;

					digitSprite.x = 27;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}
				
				else if(d5 > 0&&d4 == 0&&d3 == 0){
					digitSprite.frame = d3;

					digitSprite.x = 27;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}
				
				if (d3 >= 0) {

					digitSprite.frame = d3;

					digitSprite.x = 27;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}
				
				if (d3 > 0&&d2 >= 0) {

					digitSprite.frame = d2;

					digitSprite.x = 39;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}else if(d2 >= 0){
					
					digitSprite.frame = d2;

					digitSprite.x = 39;
					digitSprite.y = 1;

					digitSprite.draw(canvasGraphics);
				}


			}	
		}

    }

    private void runBomb() {
        System.out.println("leiNUM" + bombsLeft );
       
        System.out.println("leiTime" + effectTimer );
        
        // The bomb only runs while bombsLeft is not -1 and bombActive is set.
        if(bombsLeft > -1 && bombActive){
             updateBombBeams();
        }
        // With bombsLeft at -1, the effect timer is held at 0.
        if(bombsLeft == -1){
        	effectTimer = 0;
        }
        
    }

	    
	    
	    /**
	     * Runs once per call, presumably each frame. Only the block for the current stage runs.
	     * Images and sprites are created on first use and kept on later calls.
	     */
	    private void updateBosses() {
	    	// stage is 1-based, so it must lie in 1..damageTable.length. The entry holds the
	    	// roundCount value at which the boss phase begins.
	    	if(roundCount == this.roundsBeforeBoss[this.stage-1])
			{
				// Nothing in this method clears bossFight. bossTimer grows only on calls where
				// roundCount equals the entry.
				this.bossFight = true;
				this.bossTimer++;
			}
			// bossTimer > 50 means the entry must have matched on 51 calls before any boss is
			// drawn.
			if (this.bossFight && this.stage == 4 && bossTimer > 50) {
				if (boss4Image == null)
					boss4Image = loadImage("boss4");
				// If construction throws, the exception is swallowed and the array is left with
				// null slots. The null check below skips the boss in that case.
				if (boss4Sprites == null) {
					try {
						boss4Sprites = new Sprite[4];
						boss4Sprites[0] = new Sprite(boss4Image, 3);
						boss4Sprites[0].frame=0;
						// Starts fully off the left edge, one frames[0][2] to the left of x = 0,
						// moving right at 5 per call.
						boss4Sprites[0].x=-(boss4Sprites[0].frames[0][2]);
						boss4Sprites[0].y=(boss4Sprites[0].frames[0][3]);
						boss4Sprites[0].dx=5;
						
	                } catch (Exception ex) {

	                }
				}
				if(boss4Sprites[0] != null)
				{
					// Counts a pass when the next x lands within ±2 of screenWidth/2 -
					// frames[0][2]. The window holds 5 values and the step is 5, so each
					// horizontal pass counts exactly once. Example: screenWidth 176, frames[0][2]
					// 40 gives a window of 46..50.
					if ((boss4Sprites[0].x+boss4Sprites[0].dx) >=(screenWidth/2-boss4Sprites[0].frames[0][2]-2)&&
	                		(boss4Sprites[0].x+boss4Sprites[0].dx)<=(screenWidth/2-boss4Sprites[0].frames[0][2]+2)){
	                	boss4Passes++;
	                }
					// Turns back when the next x would reach screenWidth - frames[0][2], so the
					// right edge stays on screen.
					if ((boss4Sprites[0].x+boss4Sprites[0].dx) >=(screenWidth-boss4Sprites[0].frames[0][2])) {
	                		boss4Sprites[0].frame=2;
	                		boss4Sprites[0].dx=-5;   
	                		boss4Sprites[0].dy=0;   
	                }
					// The boss4Passes != 0 guard stops an immediate bounce at the start, where x
					// begins negative and boss4Passes is 0.
					if (boss4Sprites[0].x<=0&& boss4Passes !=0) {
	                		boss4Sprites[0].frame=0;
	                		boss4Sprites[0].dx=5;
	                		boss4Sprites[0].dy=0;
	                }
					// After 5 counted passes, once the boss is within ±10 of centred
					// (screenWidth/2 - frames[0][2]/2), it stops sideways, climbs at 5 per call
					// and the count restarts. Example: 176 and 40 give 58..78.
					if ((boss4Sprites[0].x+boss4Sprites[0].dx) >=(screenWidth/2-boss4Sprites[0].frames[0][2]/2-10)&&
	                		(boss4Sprites[0].x+boss4Sprites[0].dx)<=(screenWidth/2-boss4Sprites[0].frames[0][2]/2+10)&&boss4Passes >=5){
	                	    boss4Passes=0;
	                		boss4Sprites[0].frame=1;
	                		boss4Sprites[0].dx=0;
	                		boss4Sprites[0].dy=-5;
	                		
	                }
					
					// One draw per call picks the re-entry side. Both checks below use it, so at
					// most one of them fires.
					int MobHunter2l =Math.abs(new Random().nextInt())%2;
					
					//左边A
					if ((boss4Sprites[0].y + boss4Sprites[0].dy) <= (0-boss4Sprites[0].frames[0][3]) && MobHunter2l==0) {
		                boss4Sprites[0].frame=0;
		                boss4Sprites[0].x=-(boss4Sprites[0].frames[0][2]);
		                boss4Sprites[0].y=(boss4Sprites[0].frames[0][3]);
		                boss4Sprites[0].dx=5;
		                boss4Sprites[0].dy=0;
		            }
					//右边A
					if ((boss4Sprites[0].y + boss4Sprites[0].dy) <= (0-boss4Sprites[0].frames[0][3]) && MobHunter2l==1) {
						// The count restarts so passes are counted fresh from the right-side
						// entry.
						boss4Passes=0;
		                boss4Sprites[0].frame=1;
		                boss4Sprites[0].x=screenWidth;
		                boss4Sprites[0].y=(boss4Sprites[0].frames[0][3]);
		                boss4Sprites[0].dx=-5;
		                boss4Sprites[0].dy=0;
		            }
					
				    boss4Sprites[0].update();
		            boss4Sprites[0].draw(canvasGraphics);
				}
				
			}
			if (this.bossFight && this.stage == 3 && bossTimer > 50) {
				if (boss3Image == null)
					boss3Image = loadImage("boss3");
				if(boss3xImage == null)
					boss3xImage = loadImage("boss3x");
				// Five minions in a V, centred at screenWidth/2 - w/2 with x offsets -2w, -w, 0,
				// +w, +2w, where w is frames[0][2]. The staggered start y values let the middle
				// one arrive first. Example: screenWidth 176, w 20 gives x 38, 58, 78, 98, 118.
				if (boss3Sprites == null) {
					try {
						boss3Sprites = new Sprite[5];
						boss3Sprites[0] = new Sprite(boss3xImage, 1);
						boss3Sprites[0].x =(screenWidth/2-boss3Sprites[0].frames[0][2]/2-2*boss3Sprites[0].frames[0][2]);
						boss3Sprites[0].y = -90;
						boss3Sprites[0].dy =5;
						boss3Sprites[0].state =0;
						boss3Sprites[1] = new Sprite(boss3xImage, 1);
						boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
						boss3Sprites[1].y = -60;
						boss3Sprites[1].dy =5;
						boss3Sprites[1].state =0;
						boss3Sprites[2] = new Sprite(boss3xImage, 1);
						boss3Sprites[2].x =(screenWidth/2-boss3Sprites[2].frames[0][2]/2);
						boss3Sprites[2].y = -30;
						boss3Sprites[2].dy =5;
						boss3Sprites[2].state =0;
						boss3Sprites[3] = new Sprite(boss3xImage, 1);
						boss3Sprites[3].x =(screenWidth/2-boss3Sprites[3].frames[0][2]/2+boss3Sprites[3].frames[0][2]);
						boss3Sprites[3].y = -60;
						boss3Sprites[3].dy =5;
						boss3Sprites[3].state =0;
						boss3Sprites[4] = new Sprite(boss3xImage, 1);
						boss3Sprites[4].x =(screenWidth/2-boss3Sprites[4].frames[0][2]/2+2*boss3Sprites[4].frames[0][2]);
						boss3Sprites[4].y = -90;
						boss3Sprites[4].dy =5;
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
						bigBoss.x =(screenWidth)/2-boss3Sprites[2].frames[0][2]/2;
						bigBoss.y = -120;
						bigBoss.dy =5;
	                }
					catch (Exception ex){}
				}
				if (this.boss3MinionsDown == 0) 
				{
					if (boss3Sprites[0] != null) {
						// Each minion falls at 5 until the next y would reach 40. It then stops
						// one step short of 40.
						if ((boss3Sprites[0].y + boss3Sprites[0].dy) >= 40) {
							boss3Sprites[0].dy =0;
						}
						
						boss3Sprites[0].update();
						boss3Sprites[0].draw(canvasGraphics);
					}
					if (boss3Sprites[1] != null) {
						if ((boss3Sprites[1].y + boss3Sprites[1].dy) >= 40) {
							boss3Sprites[1].dy =0;
						}
						
						boss3Sprites[1].update();
						boss3Sprites[1].draw(canvasGraphics);
					}
					if (boss3Sprites[2] != null) {
						if ((boss3Sprites[2].y + boss3Sprites[2].dy) >= 40) {
							boss3Sprites[2].dy =0;
						}
						
						boss3Sprites[2].update();
						boss3Sprites[2].draw(canvasGraphics);
					}
					if (boss3Sprites[3] != null) {
						if ((boss3Sprites[3].y + boss3Sprites[3].dy) >= 40) {
							boss3Sprites[3].dy =0;
						}
						
						boss3Sprites[3].update();
						boss3Sprites[3].draw(canvasGraphics);
					}
					if (boss3Sprites[4] != null) {
						if ((boss3Sprites[4].y + boss3Sprites[4].dy) >= 40) {
							boss3Sprites[4].dy =0;
						}
						
						boss3Sprites[4].update();
						boss3Sprites[4].draw(canvasGraphics);
					}
					if (bigBoss != null) {
						// Stops falling once the next y would reach 55 minus half its height, then
						// starts drifting right at 3.
						if ((bigBoss.y + bigBoss.dy) >= 55-bigBoss.frames[0][3]/2) {
							bigBoss.dy =0;
							bigBoss.dx=3;
						}
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					// Bounces between the left edge of the minion row, (screenWidth - 5w)/2, and
					// screenWidth - w. Example: 176 and w 20 give 38..156.
					if (bigBoss.x > (screenWidth-boss3Sprites[4].frames[0][2]))
					{
						bigBoss.dx = -5;
					}
					if (bigBoss.x < (screenWidth -5*boss3Sprites[4].frames[0][2])/2)
					{
						bigBoss.dx = 5;
					}

				}
				if (this.boss3MinionsDown == 1) 
				{
					
				
				 {
					// With boss3MinionsDown at 1 the flags of minions 0 and 1 are cleared on every call, and
					// those of 3 and 4 after the block at the state check.
					boss3Sprites[0].active = false;
				}
					if (false != false) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-2*boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;	
							boss3Sprites[1].draw(canvasGraphics);
						}
						
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].frames[0][2]-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth-2*boss3Sprites[4].frames[0][2]))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
				 
				 
				 {
					boss3Sprites[1].active = false;
				}	
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].frames[0][2]-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].frames[0][2]))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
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
								boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].frames[0][2]);
								boss3Sprites[0].y = 40;
								boss3Sprites[0].active = true;	
								boss3Sprites[0].draw(canvasGraphics);
							}
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].frames[0][2]-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].frames[0][2]))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					
					
							boss3Sprites[3].active = false;
					
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2+boss3Sprites[3].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].frames[0][2]-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].frames[0][2]))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					
					 {
						boss3Sprites[4].active = false;
					}
					
					if (false != false) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-2*boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;	
							boss3Sprites[0].draw(canvasGraphics);
						}
					
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2+boss3Sprites[3].frames[0][2]);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+2*boss3Sprites[4].frames[0][2]-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-2*boss3Sprites[4].frames[0][2]))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					
					
				}
				  
				}
				// With boss3MinionsDown at 2, whenever a listed pair of minions has state 1, the remaining
				// three are laid out in a centred row at y 40. The row x values are screenWidth/2
				// - w/2 - w, then + w and + 2w. Example: 176 and w 20 give 58, 78, 98.
				if (this.boss3MinionsDown == 2) {
					if (boss3Sprites[0].state == 1 && boss3Sprites[1].state == 1) {
						
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						// bigBoss bounces between screenWidth/2 - 3w/2 and screenWidth/2 + 3w/2
						// minus its own width, so it spans the three-minion row.
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					// These pair checks are independent. If several pairs hold, each matching
					// block redraws the row and calls bigBoss.update() again in the same call.
					if (boss3Sprites[0].state == 1 && boss3Sprites[2].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[0].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[0].state == 1 && boss3Sprites[4].state == 1) {
						
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[1].state == 1 && boss3Sprites[2].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[3].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[3].y = 40;
							boss3Sprites[3].active = true;
							boss3Sprites[3].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[1].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[2].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[2].y = 40;
							boss3Sprites[2].active = true;
							boss3Sprites[2].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
					if (boss3Sprites[2].state == 1 && boss3Sprites[3].state == 1) {
						
						{
							boss3Sprites[0].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2-boss3Sprites[1].frames[0][2]);
							boss3Sprites[0].y = 40;
							boss3Sprites[0].active = true;
							boss3Sprites[0].draw(canvasGraphics);
						}
						{
							boss3Sprites[1].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2);
							boss3Sprites[1].y = 40;
							boss3Sprites[1].active = true;
							boss3Sprites[1].draw(canvasGraphics);
						}
						{
							boss3Sprites[4].x =(screenWidth/2-boss3Sprites[1].frames[0][2]/2+boss3Sprites[1].frames[0][2]);
							boss3Sprites[4].y = 40;
							boss3Sprites[4].active = true;
							boss3Sprites[4].draw(canvasGraphics);
						}
						if (bigBoss.x > (screenWidth/2+boss3Sprites[4].frames[0][2]+boss3Sprites[4].frames[0][2]/2-bigBoss.frames[0][2]))
						{
							bigBoss.dx = -5;
						}
						if (bigBoss.x < (screenWidth/2-3*boss3Sprites[4].frames[0][2]/2))
						{
							bigBoss.dx = 5;
						}
						bigBoss.active = true;
						bigBoss.update();
						bigBoss.draw(canvasGraphics);
					}
				}
			}
			if (this.bossFight && this.stage == 1 && bossTimer > 50) {
				// earlyBossImage and bossSprite are shared with stage 2. They are only loaded here when
				// null, so whichever stage first sets them keeps them.
				if (earlyBossImage == null)
					earlyBossImage = loadImage("boss1");
				if (bossSprite == null) {
					try {
		                bossSprite = new Sprite(earlyBossImage,2);
	                } catch (Exception ex) {

	                }
				}
	            int roundup = (Math.abs(new Random().nextInt()) % 3) - 1;// 得到-1~1之间的某个数字
	            // Vertical bounce: moves down at 1 once at or above y -23 and up at 1 once the
	            // next y reaches a third of the screen height. Each bounce picks a new random
	            // sideways drift.
	            if (bossSprite.y <= (-23)) {
	                bossSprite.dy = 1;
	                bossSprite.dx=roundup;
	            }
	            if ((bossSprite.y + bossSprite.dy) >= screenHeight/3) {
	                bossSprite.dy = -1;
	                bossSprite.dx=roundup;
	            }
	            // A random drift of 0 at a vertical bounce would not stall the boss, since dy
	            // is ±1 there. This check covers the case where a sideways bounce has set dy
	            // to 0 as well.
	            if(bossSprite.dy==0&&bossSprite.dx==0){
	            	bossSprite.dx =1;
	            }
	            // The boss may overhang 20 pixels on either side. The width is read for the frame
	            // currently shown, before the frame toggles below.
	            if ((bossSprite.x + bossSprite.frames[bossSprite.frame][2]-20) >=screenWidth) {
	            	bossSprite.dx =-1;
	            	bossSprite.dy=roundup ;
	            }
	            if (bossSprite.x <=-20) {
	            	bossSprite.dx =1;
	            	bossSprite.dy=roundup ;
	            }
	            // Alternates between frames 0 and 1 of the two-frame sprite on every call.
	            bossSprite.frame = (bossSprite.frame + 1) % 2;
	            bossSprite.update();
	            bossSprite.draw(canvasGraphics);
			}
			if (this.bossFight && this.stage == 2 && bossTimer > 50) {
				if (earlyBossImage == null)
					earlyBossImage = loadImage("boss2");
				if (bossSprite == null) {
					try {
		                // Single-frame sprite, so frame is not toggled in this block.
		                bossSprite = new Sprite(earlyBossImage,1);
	                } catch (Exception ex) {

	                }
				}
	            int roundup = (Math.abs(new Random().nextInt()) % 3) - 1;// 得到-1~1之间的某个数字
	            if (bossSprite.y <= (-23)) {
	                bossSprite.dy = 1;
	                bossSprite.dx=roundup;
	            }
	            if ((bossSprite.y + bossSprite.dy) >= screenHeight/3) {
	                bossSprite.dy = -1;
	                bossSprite.dx=roundup;
	            }

	            if(bossSprite.dy==0&&bossSprite.dx==0){
	            	bossSprite.dx =1;
	            }
	            if ((bossSprite.x + bossSprite.frames[bossSprite.frame][2]-20) >=screenWidth) {
	            	bossSprite.dx =-1;
	            	bossSprite.dy=roundup ;
	            	
	            }
	             if (bossSprite.x <=-20) {
	            	bossSprite.dx =1;
	            	bossSprite.dy=roundup ;
	            }
	            bossSprite.update();
	            bossSprite.draw(canvasGraphics);
	            bossSprite.draw(canvasGraphics);
			}
			if (stageClearRunning)
				System.out.println("passguan" + stage);
			
			}

    private void runStageClear() {
        if (stageClearRunning) {
            // decimal digits of the values that the result screen counts up to
            int scoreThousands = (stageScore / 1000) % 10;
            int scoreHundreds = (stageScore / 100) % 10;
            int scoreTens = (stageScore / 10) % 10;
            int scoreOnes = stageScore % 10;
            int rowOneCountDigit = stagePickupsF % 10;
            int rowTwoCountDigit = stagePickupsN % 10;
            int rowThreeCountDigit = stagePickupsL % 10;
            int rowOneHundreds = (stageKillsRowOne / 100) % 10;
            int rowOneTens = (stageKillsRowOne / 10) % 10;
            int rowOneOnes = stageKillsRowOne % 10;
            int rowTwoHundreds = (stageKillsRowTwo / 100) % 10;
            int rowTwoTens = (stageKillsRowTwo / 10) % 10;
            int rowTwoOnes = stageKillsRowTwo % 10;
            int rowThreeHundreds = (stageKillsRowThree / 100) % 10;
            int rowThreeTens = (stageKillsRowThree / 10) % 10;
            int rowThreeOnes = stageKillsRowThree % 10;
            // player is dereferenced on every call, so it must be non-null whenever stageClearRunning is
            // set. State 0 is moved to 2 on the first call.
            if (player.state == 0) {
                player.state = 2;
            }
            if (player.state == 2) {
                firingEnabled = false;
                System.out.println("zhuang" + flyOutPhase);
                if (flyOutPhase == 0) {
                    // dx and dy each get a tenth of the remaining gap between a target and
                    // x or y. Integer division truncates toward zero, so each becomes
                    // 0 once its gap is under 10 either way. A gap of 95 gives 9, and a gap of -9
                    // gives 0.
                    player.dx = ((screenWidth / 2 - player.frames[player.frame][2] / 2) - player.x) / 10;
                    player.dy = ((screenHeight - player.frames[0][3] - 10) - player.y) / 10;
                    // When both reach 0, flyOutPhase switches to 1. The check just below runs in the
                    // same call, so dy is -10 from this tick on.
                    if (player.dx == 0 && player.dy == 0) {
                        flyOutPhase = 1;
                    }
                }
                if (flyOutPhase == 1) {
                    player.dx = 0;
                    player.dy = -10;
                }
            }
            if (player.y > screenHeight - 10) {
                player.y = -300;
            }
            clearStageState();
            // panelTop slides up 9 per tick from 208 while sequenceTimer, read before this call's
            // increment, is 31 to 100. It is clamped at screenHeight / 8. For a screen 208 high
            // the target is 26, reached after 21 ticks, since 182 / 9 rounds up to 21.
            if (panelTop > screenHeight / 8 && sequenceTimer <= 100 && sequenceTimer > 30) {
                panelTop -= 9;
                if (panelTop < screenHeight / 8) {
                    panelTop = screenHeight / 8;
                }
            }
            // The black panel starts at panelTop and is three quarters of the screen high, so it
            // moves up with the slide. clearStageState, called just before, draws nothing. The
            // panel is skipped only when panelTop is 0.
            if (panelTop != 0) {
                canvasGraphics.setColor(0, 0, 0);
                canvasGraphics.fillRect(0, panelTop, screenWidth, (3 * screenHeight) / 4);
            }
            canvasGraphics.setFont(smallFont);
            canvasGraphics.setColor(255, 255, 255);
            // sequenceTimer counts calls and drives every step of this screen. Tick 1 advances stage,
            // ticks 30 to 50 draw the zeroed layout, 51 to 119 count the digits up, and tick 119
            // may raise the prompt.
            sequenceTimer++;
            // sequenceTimer is reset to 0 below, so this runs once per result screen. stage stops at
            // 5, and at 5 neither image branch matches.
            if (sequenceTimer == 1 && (stage == 1 || stage == 2 || stage == 3 || stage == 4)) {
                stage++;
            }
            if (sequenceTimer >= 30 && sequenceTimer <= 50) {
                // Image loads are retried every tick from 30 to 50 while a sprite is still null. A
                // failing load is swallowed, which is why every draw of these three is guarded by
                // a null check. The reset below does not clear them, so the images loaded first
                // are kept.
                try {
                    if (stage == 2 || stage == 4) {
                        if (oneHitEnemyIcon == null) {
                            oneHitEnemyIcon = new Sprite(loadImage("f2"), 1);
                        }
                        if (enemyIcon == null) {
                            enemyIcon = new Sprite(loadImage("f4"), 1);
                        }
                    }
                    if (stage == 3 || stage == 1) {
                        if (oneHitEnemyIcon == null) {
                            oneHitEnemyIcon = new Sprite(loadImage("f1"), 1);
                        }
                        if (enemyIcon == null) {
                            enemyIcon = new Sprite(loadImage("f3"), 1);
                        }
                    }
                    if (turningEnemyIcon == null) {
                        turningEnemyIcon = new Sprite(loadImage("f7"), 3);
                        turningEnemyIcon.frame = 1;
                    }
                } catch (Exception e) {
                }
                // digitSprite is one shared sprite drawn many times per tick. Each draw must set
                // frame, x and y first, or the values left by the previous draw carry
                // over. Frame 0 fills every digit slot with 0 before counting starts.
                digitSprite.frame = 0;
                // The bottom row holds four slots at screenWidth / 3 plus 0, 20, 40 and 60, at
                // panelTop + 3 * screenHeight / 10 + 64. Three rows sit at that base minus 40,
                // minus 8 and plus 24. With a 176 by 208 screen and panelTop settled at 26, 3 * 208
                // / 10 is 62, so the rows lie at 48, 80 and 112 and the bottom row at 152. The
                // columns fall at 25, 70, 95 and 130, 145, 160, and the bottom slots at 58, 78, 98
                // and 118.
                digitSprite.x = screenWidth / 3;
                digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = (screenWidth / 3) + 20;
                digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = (screenWidth / 3) + 40;
                digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = (screenWidth / 3) + 60;
                digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                digitSprite.draw(canvasGraphics);
                bonusF.active = true;
                // bonusF, bonusN and bonusL alternate between frames 0 and 1 on every tick
                // they are drawn.
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.x = screenWidth / 7;
                bonusF.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                bonusN.active = true;
                bonusN.frame = (bonusN.frame + 1) % 2;
                bonusN.x = screenWidth / 7;
                bonusN.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                bonusN.draw(canvasGraphics);
                bonusL.active = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.x = screenWidth / 7;
                bonusL.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((2 * screenWidth) / 7) + 20;
                digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((2 * screenWidth) / 7) + 20;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((2 * screenWidth) / 7) + 20;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                digitSprite.draw(canvasGraphics);
                if (oneHitEnemyIcon != null) {
                    oneHitEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    oneHitEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) - 40) - 5;
                    oneHitEnemyIcon.draw(canvasGraphics);
                }
                if (enemyIcon != null) {
                    enemyIcon.x = (((4 * screenWidth) / 7) + 2) - 5;
                    enemyIcon.y = ((((panelTop + ((3 * screenHeight) / 10)) + 32) + 3) - 40) - 5;
                    enemyIcon.draw(canvasGraphics);
                }
                if (turningEnemyIcon != null) {
                    turningEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    turningEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    turningEnemyIcon.draw(canvasGraphics);
                }
                digitSprite.frame = 0;
                digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 5;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 20;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 35;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 5;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 20;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = ((5 * screenWidth) / 7) + 35;
                digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                digitSprite.draw(canvasGraphics);
            }
            if (sequenceTimer > 50 && sequenceTimer < 120) {
                if (sequenceTimer == 51) {
                    // This runs once, on the first tick of the count-up. stageScore becomes the
                    // score gained since the previous result screen, and lastScore moves up so the
                    // next screen counts from here. For score 1250 and lastScore 900, stageScore
                    // is 350 and the bottom row shows 0, 3, 5, 0.
                    stageScore = score - lastScore;
                    lastScore = score;
                }
                // tallyRow names the row being counted. 0 is the first row (stagePickupsF and
                // stageKillsRowOne), 1 the second (stagePickupsN and stageKillsRowTwo), 2 the third (stagePickupsL and
                // stageKillsRowThree) and 3 the bottom row (stageScore). Each counter steps by one per tick
                // and is drawn as the sprite frame, so a digit rolls up from 0. For stageKillsRowOne 347 the
                // counters finish at 3, 4 and 7, and this row ends on its seventh tick.
                if (tallyRow == 0) {
                    if (stagePickupsF >= 0 && pickupsFShown < rowOneCountDigit) {
                        digitSprite.frame = pickupsFShown;
                        digitSprite.x = ((2 * screenWidth) / 7) + 20;
                        digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                        digitSprite.draw(canvasGraphics);
                        pickupsFShown++;
                    }
                    if (rowOneHundredsShown < rowOneHundreds) {
                        digitSprite.frame = rowOneHundredsShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                        digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowOneHundredsShown++;
                    }
                    if (rowOneTensShown < rowOneTens) {
                        digitSprite.frame = rowOneTensShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                        digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowOneTensShown++;
                    }
                    if (rowOneOnesShown < rowOneOnes) {
                        digitSprite.frame = rowOneOnesShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                        digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowOneOnesShown++;
                    }
                    digitSprite.frame = 0;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 5;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 35;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 5;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 35;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 20;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 40;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 60;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    // Only the three stageKillsRowOne counters are compared here. pickupsFShown advances only
                    // while tallyRow is 0.
                    if (rowOneOnesShown == rowOneOnes && rowOneTensShown == rowOneTens && rowOneHundredsShown == rowOneHundreds) {
                        tallyRow = 1;
                    }
                }
                // This is the second row, holding stagePickupsN's ones digit and stageKillsRowTwo's three
                // digits. It ends when the three stageKillsRowTwo counters match.
                if (tallyRow == 1) {
                    if (stagePickupsN >= 0 && pickupsNShown < rowTwoCountDigit) {
                        digitSprite.frame = pickupsNShown;
                        digitSprite.x = ((2 * screenWidth) / 7) + 20;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                        digitSprite.draw(canvasGraphics);
                        pickupsNShown++;
                    }
                    if (rowTwoHundredsShown < rowTwoHundreds) {
                        digitSprite.frame = rowTwoHundredsShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowTwoHundredsShown++;
                    }
                    if (rowTwoTensShown < rowTwoTens) {
                        digitSprite.frame = rowTwoTensShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowTwoTensShown++;
                    }
                    if (rowTwoOnesShown < rowTwoOnes) {
                        digitSprite.frame = rowTwoOnesShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowTwoOnesShown++;
                    }
                    digitSprite.frame = 0;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 5;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = ((5 * screenWidth) / 7) + 35;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 20;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 40;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = (screenWidth / 3) + 60;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                    if (rowTwoOnesShown == rowTwoOnes && rowTwoTensShown == rowTwoTens && rowTwoHundredsShown == rowTwoHundreds) {
                        tallyRow = 2;
                    }
                }
                // This is the third row, holding stagePickupsL's ones digit and stageKillsRowThree's three
                // digits. It ends when the three stageKillsRowThree counters match.
                if (tallyRow == 2) {
                    if (stagePickupsL >= 0 && pickupsLShown < rowThreeCountDigit) {
                        digitSprite.frame = pickupsLShown;
                        digitSprite.x = ((2 * screenWidth) / 7) + 20;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                        digitSprite.draw(canvasGraphics);
                        pickupsLShown++;
                    }
                    if (rowThreeHundredsShown < rowThreeHundreds) {
                        digitSprite.frame = rowThreeHundredsShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowThreeHundredsShown++;
                    }
                    if (rowThreeTensShown < rowThreeTens) {
                        digitSprite.frame = rowThreeTensShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowThreeTensShown++;
                    }
                    if (rowThreeOnesShown < rowThreeOnes) {
                        digitSprite.frame = rowThreeOnesShown;
                        digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                        digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                        digitSprite.draw(canvasGraphics);
                        rowThreeOnesShown++;
                    }
                    if (rowThreeOnesShown == rowThreeOnes && rowThreeTensShown == rowThreeTens && rowThreeHundredsShown == rowThreeHundreds) {
                        tallyRow = 3;
                    }
                }
                System.out.println("jiangcnt" + tallyRow);
                // The bottom row counts only when stageScore is not negative. Its ones digit is
                // never counted and is drawn directly further down.
                if (tallyRow == 3 && stageScore >= 0) {
                    if (scoreThousandsShown < scoreThousands) {
                        digitSprite.frame = scoreThousandsShown;
                        digitSprite.x = screenWidth / 3;
                        digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                        digitSprite.draw(canvasGraphics);
                        scoreThousandsShown++;
                    }
                    if (scoreHundredsShown < scoreHundreds) {
                        digitSprite.frame = scoreHundredsShown;
                        digitSprite.x = (screenWidth / 3) + 20;
                        digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                        digitSprite.draw(canvasGraphics);
                        scoreHundredsShown++;
                    }
                    if (scoreTensShown < scoreTens) {
                        digitSprite.frame = scoreTensShown;
                        digitSprite.x = (screenWidth / 3) + 40;
                        digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                        digitSprite.draw(canvasGraphics);
                        scoreTensShown++;
                    }
                }
                // A slot whose counter equals its digit shows the final digit on every tick. A 0
                // digit therefore appears at once, before its row is counted.
                if (pickupsFShown == rowOneCountDigit) {
                    digitSprite.frame = rowOneCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsNShown == rowTwoCountDigit) {
                    digitSprite.frame = rowTwoCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsLShown == rowThreeCountDigit) {
                    digitSprite.frame = rowThreeCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneHundredsShown == rowOneHundreds) {
                    digitSprite.frame = rowOneHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneTensShown == rowOneTens) {
                    digitSprite.frame = rowOneTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneOnesShown == rowOneOnes) {
                    digitSprite.frame = rowOneOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoHundredsShown == rowTwoHundreds) {
                    digitSprite.frame = rowTwoHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoTensShown == rowTwoTens) {
                    digitSprite.frame = rowTwoTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoOnesShown == rowTwoOnes) {
                    digitSprite.frame = rowTwoOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeHundredsShown == rowThreeHundreds) {
                    digitSprite.frame = rowThreeHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeTensShown == rowThreeTens) {
                    digitSprite.frame = rowThreeTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeOnesShown == rowThreeOnes) {
                    digitSprite.frame = rowThreeOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreThousandsShown == scoreThousands) {
                    digitSprite.frame = scoreThousands;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreHundredsShown == scoreHundreds) {
                    digitSprite.frame = scoreHundreds;
                    digitSprite.x = (screenWidth / 3) + 20;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreTensShown == scoreTens) {
                    digitSprite.frame = scoreTens;
                    digitSprite.x = (screenWidth / 3) + 40;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                // scoreOnes is drawn at once rather than rolled up. The check passes for any
                // non-negative digit.
                if (scoreOnes >= 0) {
                    digitSprite.frame = scoreOnes;
                    digitSprite.x = (screenWidth / 3) + 60;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                bonusF.active = true;
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.x = screenWidth / 7;
                bonusF.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                bonusN.active = true;
                bonusN.frame = (bonusN.frame + 1) % 2;
                bonusN.x = screenWidth / 7;
                bonusN.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                bonusN.draw(canvasGraphics);
                bonusL.active = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.x = screenWidth / 7;
                bonusL.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                if (oneHitEnemyIcon != null) {
                    oneHitEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    oneHitEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) - 40) - 5;
                    oneHitEnemyIcon.draw(canvasGraphics);
                }
                if (enemyIcon != null) {
                    enemyIcon.x = (((4 * screenWidth) / 7) + 2) - 5;
                    enemyIcon.y = ((((panelTop + ((3 * screenHeight) / 10)) + 32) - 2) - 40) - 5;
                    enemyIcon.draw(canvasGraphics);
                }
                if (turningEnemyIcon != null) {
                    turningEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    turningEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 5 - 40;
                    turningEnemyIcon.draw(canvasGraphics);
                }
                // The prompt can only be raised on tick 119, the one tick where sequenceTimer is both
                // above 118 and below 120. It also needs the bottom row to have finished counting.
                // The increment moves tallyRow past 3, so no row counts again on this
                // screen.
                if (scoreTensShown == scoreTens && scoreHundredsShown == scoreHundreds && scoreThousandsShown == scoreThousands && sequenceTimer > 118) {
                    tallyRow++;
                    canvasGraphics.setColor(255, 255, 255);
                    // The text is centered by its width in smallFont. Anchor 0 is treated as TOP |
                    // LEFT, so y is the top of the text.
                    canvasGraphics.drawString("按左键继续", (screenWidth - smallFont.stringWidth("按左键继续")) / 2, (screenHeight / 2) + 30, 0);
                    continuePrompt = true;
                }
            }
            // After tick 119 the count-up window no longer runs. This block repeats its
            // final-digit draws and the prompt on every tick until the reset below clears
            // continuePrompt.
            if (continuePrompt) {
                if (pickupsFShown == rowOneCountDigit) {
                    digitSprite.frame = rowOneCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsNShown == rowTwoCountDigit) {
                    digitSprite.frame = rowTwoCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsLShown == rowThreeCountDigit) {
                    digitSprite.frame = rowThreeCountDigit;
                    digitSprite.x = ((2 * screenWidth) / 7) + 20;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneHundredsShown == rowOneHundreds) {
                    digitSprite.frame = rowOneHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneTensShown == rowOneTens) {
                    digitSprite.frame = rowOneTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneOnesShown == rowOneOnes) {
                    digitSprite.frame = rowOneOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoHundredsShown == rowTwoHundreds) {
                    digitSprite.frame = rowTwoHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoTensShown == rowTwoTens) {
                    digitSprite.frame = rowTwoTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoOnesShown == rowTwoOnes) {
                    digitSprite.frame = rowTwoOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeHundredsShown == rowThreeHundreds) {
                    digitSprite.frame = rowThreeHundreds;
                    digitSprite.x = (((5 * screenWidth) / 7) + 5) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeTensShown == rowThreeTens) {
                    digitSprite.frame = rowThreeTens;
                    digitSprite.x = (((5 * screenWidth) / 7) + 20) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeOnesShown == rowThreeOnes) {
                    digitSprite.frame = rowThreeOnes;
                    digitSprite.x = (((5 * screenWidth) / 7) + 35) - 0;
                    digitSprite.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreThousandsShown == scoreThousands) {
                    digitSprite.frame = scoreThousands;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreHundredsShown == scoreHundreds) {
                    digitSprite.frame = scoreHundreds;
                    digitSprite.x = (screenWidth / 3) + 20;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreTensShown == scoreTens) {
                    digitSprite.frame = scoreTens;
                    digitSprite.x = (screenWidth / 3) + 40;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreOnes >= 0) {
                    digitSprite.frame = scoreOnes;
                    digitSprite.x = (screenWidth / 3) + 60;
                    digitSprite.y = panelTop + ((3 * screenHeight) / 10) + 64;
                    digitSprite.draw(canvasGraphics);
                }
                bonusF.active = true;
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.x = screenWidth / 7;
                bonusF.y = (panelTop + ((3 * screenHeight) / 10)) - 40;
                bonusF.draw(canvasGraphics);
                bonusN.active = true;
                bonusN.frame = (bonusN.frame + 1) % 2;
                bonusN.x = screenWidth / 7;
                bonusN.y = ((panelTop + ((3 * screenHeight) / 10)) + 32) - 40;
                bonusN.draw(canvasGraphics);
                bonusL.active = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.x = screenWidth / 7;
                bonusL.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 40;
                bonusL.draw(canvasGraphics);
                if (oneHitEnemyIcon != null) {
                    oneHitEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    oneHitEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) - 40) - 5;
                    oneHitEnemyIcon.draw(canvasGraphics);
                }
                if (enemyIcon != null) {
                    enemyIcon.x = (((4 * screenWidth) / 7) + 2) - 5;
                    enemyIcon.y = ((((panelTop + ((3 * screenHeight) / 10)) + 32) - 2) - 40) - 5;
                    enemyIcon.draw(canvasGraphics);
                }
                if (turningEnemyIcon != null) {
                    turningEnemyIcon.x = ((4 * screenWidth) / 7) - 5;
                    turningEnemyIcon.y = ((panelTop + ((3 * screenHeight) / 10)) + 64) - 5 - 40;
                    turningEnemyIcon.draw(canvasGraphics);
                }
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawString("按左键继续", (screenWidth - smallFont.stringWidth("按左键继续")) / 2, (screenHeight / 2) + 30, 0);
            }
            // leave the result screen: clear the round state and load the next one
            if (nextStageRequested) {
                comboL = 0;
                stageKills = 0;
                bonusTriggerTicks = 0;
                bonusPhase = false;
                bossTimer = 0;
                flyOutPhase = 0;
                nextStageRequested = false;
                continuePrompt = false;
                // player is null after this. The first call with stageClearRunning set dereferences it
                // straight away, so player has to be assigned before stageClearRunning is set again.
                player = null;
                tallyRow = 0;
                // This must match the field's start value, so the slide runs from the same place
                // on the next screen.
                panelTop = 208;
                // sequenceTimer goes back to 0 so the next screen advances stage again at tick 1.
                sequenceTimer = 0;
                stagePickupsF = 0;
                stagePickupsN = 0;
                stagePickupsL = 0;
                creditsRunning = false;
                stageClearRunning = false;
                bigZhaEffects = null;
                bigZhaImage = null;
                bossSprite = null;
                bossDefeated = false;
                anchorSprites = null;
                this.bossFight = false;
                backStripImage = null;
                backStrips = null;
                stageKillsRowOne = 0;
                stageKillsRowTwo = 0;
                stageKillsRowThree = 0;
                // Every counter must be back at 0. A counter left above the next screen's digit
                // never equals it, so its row would never finish.
                rowOneHundredsShown = 0;
                rowOneTensShown = 0;
                rowOneOnesShown = 0;
                rowTwoHundredsShown = 0;
                rowTwoTensShown = 0;
                rowTwoOnesShown = 0;
                rowThreeHundredsShown = 0;
                rowThreeTensShown = 0;
                rowThreeOnesShown = 0;
                scoreTensShown = 0;
                scoreHundredsShown = 0;
                scoreThousandsShown = 0;
                pickupsFShown = 0;
                pickupsNShown = 0;
                pickupsLShown = 0;
                // stageScore and lastScore are kept, so the next screen's stageScore is the score
                // gained after this one.
                loadResources();
            }
        }
    }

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
	                            if (patternOffsets == null) {
	                                // The 12 offsets run roughly around a circle of radius 8. For
	                                // example, (7, 4) has length sqrt(65), about 8.06.
	                                patternOffsets = new int[12][2];
	                                patternOffsets[0][0] = 8;
	                                patternOffsets[0][1] = 0;
	                                patternOffsets[1][0] = 7;
	                                patternOffsets[1][1] = 4;
	                                patternOffsets[2][0] = 4;
	                                patternOffsets[2][1] = 7;
	                                patternOffsets[3][0] = 0;
	                                patternOffsets[3][1] = 8;
	                                patternOffsets[4][0] = -4;
	                                patternOffsets[4][1] = 7;
	                                patternOffsets[5][0] = -7;
	                                patternOffsets[5][1] = 4;
	                                patternOffsets[6][0] = -8;
	                                patternOffsets[6][1] = 0;
	                                patternOffsets[7][0] = -7;
	                                patternOffsets[7][1] = -4;
	                                patternOffsets[8][0] = -4;
	                                patternOffsets[8][1] = -7;
	                                patternOffsets[9][0] = 0;
	                                patternOffsets[9][1] = -8;
	                                patternOffsets[10][0] = 4;
	                                patternOffsets[10][1] = -7;
	                                patternOffsets[11][0] = 6;
	                                patternOffsets[11][1] = -3;
	                            }
	                            // One sprite per offset row; the sprites stay inactive until
	                            // launchPatternBalls places them.
	                            anchorSprites = new Sprite[patternOffsets.length];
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
	                            if (patternOffsets == null) {
	                                patternOffsets = new int[12][2];
	                                patternOffsets[0][0] = 8;
	                                patternOffsets[0][1] = 0;
	                                patternOffsets[1][0] = 7;
	                                patternOffsets[1][1] = 4;
	                                patternOffsets[2][0] = 4;
	                                patternOffsets[2][1] = 7;
	                                patternOffsets[3][0] = 0;
	                                patternOffsets[3][1] = 8;
	                                patternOffsets[4][0] = -4;
	                                patternOffsets[4][1] = 7;
	                                patternOffsets[5][0] = -7;
	                                patternOffsets[5][1] = 4;
	                                patternOffsets[6][0] = -8;
	                                patternOffsets[6][1] = 0;
	                                patternOffsets[7][0] = -7;
	                                patternOffsets[7][1] = -4;
	                                patternOffsets[8][0] = -4;
	                                patternOffsets[8][1] = -7;
	                                patternOffsets[9][0] = 0;
	                                patternOffsets[9][1] = -8;
	                                patternOffsets[10][0] = 4;
	                                patternOffsets[10][1] = -7;
	                                patternOffsets[11][0] = 6;
	                                patternOffsets[11][1] = -3;
	                            }
	                            anchorSprites = new Sprite[patternOffsets.length];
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
	private void buildPattern(int patternNumber) {
	    // Same preconditions as case 0 of spawnBallPattern: no pattern may exist yet and the boss
	    // must be present.
	    if (anchorSprites == null && bossSprite != null) {
	        // A table is built only when patternOffsets is null. A leftover table is reused as it is, whatever
	        // patternNumber is asked for.
	        if (patternOffsets == null && patternNumber == 1) {
	            patternOffsets = new int[24][2];
	            patternOffsets[0][0] = 10; patternOffsets[0][1] = 0;
	            patternOffsets[1][0] = 5; patternOffsets[1][1] = 5;
	            patternOffsets[2][0] = 0; patternOffsets[2][1] = 10;
	            patternOffsets[3][0] = -5; patternOffsets[3][1] = 5;
	            patternOffsets[4][0] = -10; patternOffsets[4][1] = 7;
	            patternOffsets[5][0] = -5; patternOffsets[5][1] = -5;
	            patternOffsets[6][0] = -10; patternOffsets[6][1] = 0;
	            patternOffsets[7][0] = 5; patternOffsets[7][1] = -5;
	            patternOffsets[8][0] = 8; patternOffsets[8][1] = 0;
	            patternOffsets[9][0] = 0; patternOffsets[9][1] = 8;
	            patternOffsets[10][0] = -8; patternOffsets[10][1] = 0;
	            patternOffsets[11][0] = 0; patternOffsets[11][1] = -8;
	            patternOffsets[12][0] = 8; patternOffsets[12][1] = 0;
	            patternOffsets[13][0] = 7; patternOffsets[13][1] = 4;
	            patternOffsets[14][0] = 4; patternOffsets[14][1] = 7;
	            patternOffsets[15][0] = 0; patternOffsets[15][1] = 8;
	            patternOffsets[16][0] = -4; patternOffsets[16][1] = 7;
	            patternOffsets[17][0] = -7; patternOffsets[17][1] = 4;
	            patternOffsets[18][0] = -8; patternOffsets[18][1] = 0;
	            patternOffsets[19][0] = -7; patternOffsets[19][1] = -4;
	            patternOffsets[20][0] = -4; patternOffsets[20][1] = -7;
	            patternOffsets[21][0] = 0; patternOffsets[21][1] = -8;
	            patternOffsets[22][0] = 4; patternOffsets[22][1] = -7;
	            patternOffsets[23][0] = 6; patternOffsets[23][1] = -3;
	            
	        }else if (patternOffsets == null && patternNumber == 2) {
	            patternOffsets = new int[28][2];
	            patternOffsets[0][0] = 5; patternOffsets[0][1] = 0;
	            patternOffsets[1][0] = 0; patternOffsets[1][1] = 5;
	            patternOffsets[2][0] = -5; patternOffsets[2][1] = 0;
	            patternOffsets[3][0] = 0; patternOffsets[3][1] = -5;
	            
	            patternOffsets[4][0] = 7; patternOffsets[4][1] = 0;
	            patternOffsets[5][0] = 0; patternOffsets[5][1] = 7;
	            patternOffsets[6][0] = -7; patternOffsets[6][1] = 0;
	            patternOffsets[7][0] = 0; patternOffsets[7][1] = -7;
	            
	            patternOffsets[8][0] = 9; patternOffsets[8][1] = 0;
	            patternOffsets[9][0] = 0; patternOffsets[9][1] = 9;
	            patternOffsets[10][0] = -9; patternOffsets[10][1] = 0;
	            patternOffsets[11][0] = 0; patternOffsets[11][1] = -9;
	            
	            patternOffsets[12][0] = 11; patternOffsets[12][1] = 0;
	            patternOffsets[13][0] = 0; patternOffsets[13][1] = 11;
	            patternOffsets[14][0] = -11; patternOffsets[14][1] = 0;
	            patternOffsets[15][0] = 0; patternOffsets[15][1] = -11;
	            
	            patternOffsets[16][0] = 8; patternOffsets[16][1] = 0;
	            patternOffsets[17][0] = 7; patternOffsets[17][1] = 4;
	            patternOffsets[18][0] = 4; patternOffsets[18][1] = 7;
	            patternOffsets[19][0] = 0; patternOffsets[19][1] = 8;
	            patternOffsets[20][0] = -4; patternOffsets[20][1] = 7;
	            patternOffsets[21][0] = -7; patternOffsets[21][1] = 4;
	            patternOffsets[22][0] = -8; patternOffsets[22][1] = 0;
	            patternOffsets[23][0] = -7; patternOffsets[23][1] = -4;
	            patternOffsets[24][0] = -4; patternOffsets[24][1] = -7;
	            patternOffsets[25][0] = 0; patternOffsets[25][1] = -8;
	            patternOffsets[26][0] = 4; patternOffsets[26][1] = -7;
	            patternOffsets[27][0] = 6; patternOffsets[27][1] = -3;
	            
	        }else if (patternOffsets == null && patternNumber == 3) {
	            // The two branches cover every case, so patternNumber 3 always gets a table. Its shape
	            // depends on which side of the boss the player is on: 15 rows or 19.
	            if (bossSprite.x >= player.x) {
	            	patternOffsets = new int[15][2];

	            	patternOffsets[0][0] = -1; patternOffsets[0][1] = 5;
	            	patternOffsets[1][0] = -1; patternOffsets[1][1] = 6;
	            	patternOffsets[2][0] = -1; patternOffsets[2][1] = 7;

	            	patternOffsets[3][0] = 0;  patternOffsets[3][1] = 6;
	            	patternOffsets[4][0] = 0;  patternOffsets[4][1] = 7;
	            	patternOffsets[5][0] = 0;  patternOffsets[5][1] = 8;

	            	patternOffsets[6][0] = -2; patternOffsets[6][1] = 6;
	            	patternOffsets[7][0] = -2; patternOffsets[7][1] = 7;
	            	patternOffsets[8][0] = -2; patternOffsets[8][1] = 8;

	            	patternOffsets[9][0] = -3; patternOffsets[9][1] = 8;
	            	patternOffsets[10][0] = -3; patternOffsets[10][1] = 7;
	            	patternOffsets[11][0] = -3; patternOffsets[11][1] = 6;

	            	patternOffsets[12][0] = 1; patternOffsets[12][1] = 8;
	            	patternOffsets[13][0] = 1; patternOffsets[13][1] = 6;
	            	patternOffsets[14][0] = 1; patternOffsets[14][1] = 7;

	            } else if (bossSprite.x  < player.x) {
	            	patternOffsets = new int[19][2];

	            	patternOffsets[0][0]  =  4; patternOffsets[0][1]  =  4;
	            	patternOffsets[1][0]  =  5; patternOffsets[1][1]  =  5;
	            	patternOffsets[2][0]  =  6; patternOffsets[2][1]  =  6;
	            	patternOffsets[3][0]  =  7; patternOffsets[3][1]  =  7;

	            	patternOffsets[4][0]  = -4; patternOffsets[4][1]  =  4;
	            	patternOffsets[5][0]  = -5; patternOffsets[5][1]  =  5;
	            	patternOffsets[6][0]  = -6; patternOffsets[6][1]  =  6;
	            	patternOffsets[7][0]  = -7; patternOffsets[7][1]  =  7;

	            	// Straight: (0, n)
	            	patternOffsets[8][0]  =  0; patternOffsets[8][1]  =  5;
	            	patternOffsets[9][0]  =  0; patternOffsets[9][1]  =  6;
	            	patternOffsets[10][0] =  0; patternOffsets[10][1] =  7;

	            	patternOffsets[11][0] =  5; patternOffsets[11][1] =  4;
	            	patternOffsets[12][0] =  6; patternOffsets[12][1] =  5;
	            	patternOffsets[13][0] =  7; patternOffsets[13][1] =  6;
	            	patternOffsets[14][0] =  8; patternOffsets[14][1] =  7;

	            	patternOffsets[15][0] = -5; patternOffsets[15][1] =  4;
	            	patternOffsets[16][0] = -6; patternOffsets[16][1] =  5;
	            	patternOffsets[17][0] = -7; patternOffsets[17][1] =  6;
	            	patternOffsets[18][0] = -8; patternOffsets[18][1] =  7;
	            }
	        }else if (patternOffsets == null && patternNumber == 4) {
	            patternOffsets = new int[22][2];
	            patternOffsets[0][0] = 4; patternOffsets[0][1] = 0;
	            patternOffsets[1][0] = 4; patternOffsets[1][1] = 1;
	            
	            patternOffsets[2][0] = 3; patternOffsets[2][1] = 2;
	            patternOffsets[3][0] = 2; patternOffsets[3][1] = 3;
	            
	            patternOffsets[4][0] = 1; patternOffsets[4][1] = 4;
	            patternOffsets[5][0] = 0; patternOffsets[5][1] = 4;
	            patternOffsets[6][0] = -1; patternOffsets[6][1] = 4;
	            
	            patternOffsets[7][0] = -2; patternOffsets[7][1] = 3;
	            patternOffsets[8][0] = -3; patternOffsets[8][1] = 2;
	            
	            patternOffsets[9][0] = -4; patternOffsets[9][1] = 1;
	            patternOffsets[10][0] = -4; patternOffsets[10][1] = 0;
	            
	            patternOffsets[11][0] = 3; patternOffsets[11][1] = 0;
	            patternOffsets[12][0] = 3; patternOffsets[12][1] = 1;
	            
	            patternOffsets[13][0] = 5; patternOffsets[13][1] = 1;
	            patternOffsets[14][0] = 5; patternOffsets[14][1] = 2;
	            
	            patternOffsets[15][0] = 1; patternOffsets[15][1] = 3;
	            patternOffsets[16][0] = -1; patternOffsets[16][1] = 3;
	            patternOffsets[17][0] = 0; patternOffsets[17][1] = 3;
	            
	            patternOffsets[18][0] = -5; patternOffsets[18][1] = 2;
	            patternOffsets[19][0] = -5; patternOffsets[19][1] = 1;
	            
	            patternOffsets[20][0] = -3; patternOffsets[20][1] = 0;
	            patternOffsets[21][0] = -3; patternOffsets[21][1] = 1;
	        }else if (patternOffsets == null && patternNumber == 5) {
	            patternOffsets = new int[11][2];
	            patternOffsets[0][0] = 8; patternOffsets[0][1] = 0;
	            patternOffsets[1][0] = 7; patternOffsets[1][1] = 4;
	            patternOffsets[2][0] = 4; patternOffsets[2][1] = 7;
	            patternOffsets[3][0] = 0; patternOffsets[3][1] = 8;
	            patternOffsets[4][0] = -4; patternOffsets[4][1] = 7;
	            patternOffsets[5][0] = -7; patternOffsets[5][1] = 4;
	            patternOffsets[6][0] = -8; patternOffsets[6][1] = 0;

	            patternOffsets[7][0] = 6; patternOffsets[7][1] = 6;
	            patternOffsets[8][0] = 7; patternOffsets[8][1] = 3;
	            
	            patternOffsets[9][0] = -6; patternOffsets[9][1] = 6;
	            patternOffsets[10][0] = -7; patternOffsets[10][1] = 3;
	        }

	        // Create anchorSprites array and assign frames
	        try {
	            // One sprite per offset row, so anchorSprites[i] always pairs with patternOffsets[i]. If the table
	            // is still null, patternOffsets.length throws, the empty catch swallows it, and anchorSprites
	            // stays null.
	            anchorSprites = new Sprite[patternOffsets.length];
	            for (int i = 0; i < anchorSprites.length; i++) {
	                anchorSprites[i] = new Sprite(ballImage, 6);

	                // Frames are set only for patterns 3 and 4. Patterns 1, 2 and 5 keep the frame
	                // the Sprite constructor gives.
	                if (patternNumber == 3) {anchorSprites[i].frame = 0; };
	                if (patternNumber == 4) {anchorSprites[i].frame = 2; };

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
    private void launchPatternBalls() {
        if (bossSprite != null && anchorSprites != null) {
            for (int i = 0; i < anchorSprites.length; i++) {
                if (anchorSprites[i].active == false) {
                	// The boss must be active and its bottom edge (y plus frame height) must be
                	// below 8 before any anchor is placed.
                	if (bossSprite.active == true && (bossSprite.y + bossSprite.frames[bossSprite.frame][3]) > 8) {
                                // Centers the anchor on the boss. For example, boss x 40 and width
                                // 30 with an anchor width of 6 gives 40 + 15 - 3 = 52. The same is
                                // done on the y axis with heights.
                                placePatternBall(i,
                                    bossSprite.x + (bossSprite.frames[bossSprite.frame][2] / 2) - (anchorSprites[i].frames[anchorSprites[i].frame][2] / 2),
                                    bossSprite.y + (bossSprite.frames[bossSprite.frame][3] / 2) - (anchorSprites[i].frames[anchorSprites[i].frame][3] / 2),
                                    patternOffsets[i][0], patternOffsets[i][1]);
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
	* movement offsets in the sprite's dx and dy fields.
	*/
    private void placePatternBall(int slot, int xPos, int yPos, int offsetX, int offsetY) {
        if (bossSprite != null && anchorSprites != null) {
        	anchorSprites[slot].x = xPos;
        	anchorSprites[slot].y = yPos;
            // The names are crossed: the first column of the offset row (horizontal) goes into
            // dx and the second (vertical) into dy. updatePatternBalls adds dy to y, so keep
            // this pairing.
            anchorSprites[slot].dx = offsetX;
            anchorSprites[slot].dy = offsetY;
        }
    }

    private void updatePatternBalls() {
        if (bossSprite != null && anchorSprites != null) {
            if(!bossDefeated) {
                for (int i = 0; anchorSprites != null && i < anchorSprites.length; i++) {
                	// done 0 means not yet hit. A sprite that hit the player is no longer
                	// counted, moved, drawn or tested against the bottom edge.
                	if (anchorSprites[i].active == true && anchorSprites[i].done == 0) {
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
                        	anchorSprites[i].update();
                        	anchorSprites[i].draw(canvasGraphics);
                        }
                        // Remove pieces when they pass the bottom of the screen
                        if (anchorSprites[i].y + anchorSprites[i].dy >= screenHeight + 80) {
                            // One sprite past the bottom margin discards the whole pattern, not
                            // just that sprite. For example, screenHeight 208 gives a threshold of
                            // 288 for y plus the vertical offset. Outside stages 1, 2 and 5 no
                            // new pattern is built, and the loop ends on the null container.
                            anchorSprites =  null;        // destroy the pattern container
                            patternOffsets = null;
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
        		if (sprites[i].done == 0){
        			player.hits++; 
                	// Mark sprite as hit
                	sprites[i].done = 1;
        		}
        	}
        }
        // Player loses a life after three hits
        if (player.hits >= 3) { 
        	System.out.println("doBigFoeHitHost");
        	player.hits = 0; 
        	lives--;
        	player.state = 1;
        	// Losing a life drops the weapon and pod shot pools and the weapon level.
        	tripleShots =  null;
        	pairSprites =  null;
        	singleShots = null;
        	weaponLevel = 0;
        	leftPod = null;
        	leftPodShots = null;
        	rightPodShots = null;
        	gunSprites = null;
        	
        	// The loop below needs basicShots to be non-null after initBasicShots.
        	initBasicShots();
        	for(int j = 0; j < basicShots.length; j++) {// Reset hit counters of all pool sprites
            	basicShots[j].hits = 0;
            }
        }
    }

	/**
	 * Paints one frame of the end-of-game sequence while creditsRunning is set. All progress lives
	 * in fields and advances once per call, so the call rate sets the speed. The phases overlap by
	 * overTimer: the black panel rises over frames 31-54, zeros show at 30-50, digits count up at
	 * 51-119, and text runs from 101 onward.
	 */
	private void paintCredits() {
		if (creditsRunning) {
			// A player still in state 0 is launched upward once. From then on, state 2 drives the
			// ease-to-centre and the climb below.
			if (player.state == 0) {
				player.state = 2;
				player.dy = -10;
				player.dx = 0;
			}
			if (player.state == 2) {
				firingEnabled = false;
				if (flyOutPhase == 0) {
					// Each frame the player moves a tenth of the remaining distance to the bottom
					// centre, with integer division. Speed on an axis hits zero once that axis is
					// within 9 px: 95 px away gives speed 9, leaving 86, then 8, and so on. Only
					// when both axes are zero does flyOutPhase switch to 1, after which the player
					// climbs at 10 px per frame.
					player.dx = (screenWidth / 2 - player.frames[player.frame][2] / 2 - player.x) / 10;
					player.dy = (screenHeight - player.frames[0][3] - 10 - player.y) / 10;
					if (player.dx == 0 && player.dy == 0) {
						flyOutPhase = 1;
					}
				}
				if (flyOutPhase == 1) {
					player.dx = 0;
					player.dy = -10;
				}
			}
			// Digits are split with /10^n % 10, so only the low digits show. A score of 12345
			// gives 2, 3, 4, 5, and a gameKillsRowOne of 1234 gives 2, 3, 4.
			int scoreThousands = score / 1000 % 10;
			int scoreHundreds = score / 100 % 10;
			int scoreTens = score / 10 % 10;
			int scoreOnes = score % 10;
			int rowOneCountDigit = gamePickupsF % 10;
			int rowTwoCountDigit = gamePickupsN % 10;
			int rowThreeCountDigit = gamePickupsL % 10;
			int rowOneHundreds = (gameKillsRowOne / 100 % 10);
			int rowOneTens = (gameKillsRowOne / 10 % 10);
			int rowOneOnes = (gameKillsRowOne % 10);
			int rowTwoHundreds = (gameKillsRowTwo / 100 % 10);
			int rowTwoTens = (gameKillsRowTwo / 10 % 10);
			int rowTwoOnes = (gameKillsRowTwo % 10);
			int rowThreeHundreds = (gameKillsRowThree / 100 % 10);
			int rowThreeTens = (gameKillsRowThree / 10 % 10);
			int rowThreeOnes = (gameKillsRowThree % 10);

			overTimer++;
			// panelTop starts at 208 and drops 9 px per frame from overTimer 31. It passes below
			// zero on the 24th step (208 - 23*9 = 1, then -8), at overTimer 54.
			if (panelTop > 0 && overTimer <= 100) {
				if (overTimer > 30) {
					panelTop -= 9;
					// Clamping to -1 rather than 0 matters because the fill below only runs while
					// panelTop != 0, and -1 keeps the whole screen covered. Once panelTop is
					// negative, the panelTop > 0 guard stops further moves.
					if (panelTop < 0)
						panelTop = -1;
				}
			}
			// The black panel covers from panelTop to the bottom, so as panelTop falls the panel
			// grows upward over the scene. Every tally y position adds panelTop, so the tally rides
			// up with the panel's top edge.
			if (panelTop != 0) {
				canvasGraphics.setColor(0x000000);
				canvasGraphics.fillRect(0, panelTop, screenWidth, screenHeight + 2);
			}
			canvasGraphics.setFont(smallFont);
			canvasGraphics.setColor(0xffffff);

			// Frames 30 to 50 load the result sprites on first use and draw every tally cell as
			// zero. On a 176x208 screen the columns fall at x 25 (icons), 70 (single digit), 95
			// (labels), 130/145/160 (three-digit values) and 58/78/98/118 (score). The rows sit at
			// panelTop+48, +80 and +112, with the score row at panelTop+152.
			if (overTimer >= 30 && overTimer <= 50) {
				// Each image is loaded only while its field is still null, so it is read once per
				// canvas. Stages 2 and 4 use f2/f4 and stages 1 and 3 use f1/f3; any other stage
				// leaves oneHitEnemyIcon and enemyIcon null. A failed load is swallowed and leaves the field
				// null, so it is retried next frame; this is why every paint below checks for
				// null.
				try {
					if (stage == 2 || stage == 4) {
						if (oneHitEnemyIcon == null)
							oneHitEnemyIcon = new Sprite(loadImage("f2"), 1);
						if (enemyIcon == null)
							enemyIcon = new Sprite(loadImage("f4"), 1);
					}
					if (stage == 3 || stage == 1) {
						if (oneHitEnemyIcon == null)
							oneHitEnemyIcon = new Sprite(loadImage("f1"), 1);
						if (enemyIcon == null)
							enemyIcon = new Sprite(loadImage("f3"), 1);
					}
					if (turningEnemyIcon == null) {
						turningEnemyIcon = new Sprite(loadImage("f7"), 3);
						turningEnemyIcon.frame = 1;

					}
				} catch (@SuppressWarnings("unused") Exception e) {
				}

				digitSprite.frame = 0;
				digitSprite.x = screenWidth / 3;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = screenWidth / 3 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = screenWidth / 3 + 40;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = screenWidth / 3 + 60;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				bonusF.active = true;
				// The three icons toggle between frames 0 and 1 on every painted frame, so they
				// blink at the frame rate.
				bonusF.frame = (bonusF.frame + 1) % 2;
				bonusF.x = screenWidth / 7;
				bonusF.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				bonusF.draw(canvasGraphics);
				bonusN.active = true;
				bonusN.frame = (bonusN.frame + 1) % 2;
				bonusN.x = screenWidth / 7;
				bonusN.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				bonusN.draw(canvasGraphics);
				bonusL.active = true;
				bonusL.frame = (bonusL.frame + 1) % 2;
				bonusL.x = screenWidth / 7;
				bonusL.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				bonusL.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 2 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 2 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 2 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				if (oneHitEnemyIcon != null) {
					oneHitEnemyIcon.x = 4 * screenWidth / 7 - 5;
					oneHitEnemyIcon.y = panelTop + 3 * screenHeight / 10 - 40 - 5 + screenHeight / 8;
					oneHitEnemyIcon.draw(canvasGraphics);
				}
				if (enemyIcon != null) {
					enemyIcon.x = 4 * screenWidth / 7 + 2 - 5;
					enemyIcon.y = panelTop + 3 * screenHeight / 10 + 32 + 3 - 40 - 5 + screenHeight / 8;
					enemyIcon.draw(canvasGraphics);
				}
				if (turningEnemyIcon != null) {
					turningEnemyIcon.x = 4 * screenWidth / 7 - 5;
					turningEnemyIcon.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					turningEnemyIcon.draw(canvasGraphics);
				}
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 5;
				digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 35;
				digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 5;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 35;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 5;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 20;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
				digitSprite.frame = 0;
				digitSprite.x = 5 * screenWidth / 7 + 35;
				digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				digitSprite.draw(canvasGraphics);
			}

			// Each digit counts up one step per frame until it reaches its target value.
			if (overTimer > 50 && overTimer < 120) {
				// The value rows count up in turn. tallyRow 0 counts row one, 1 counts row
				// two, 2 counts row three, and 3 counts the score. A stage advances only when its
				// three-digit counters all match their targets. The single-digit column is counted
				// alongside but does not hold the advance. Each digit needs at most 9 frames, so
				// the four stages take at most 36 frames and fit within frames 51 to 119.
				if (tallyRow == 0) {
					if (gamePickupsF >= 0) {
						if (pickupsFShown < rowOneCountDigit) {
							digitSprite.frame = pickupsFShown;
							digitSprite.x = 2 * screenWidth / 7 + 20;
							digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
							digitSprite.draw(canvasGraphics);
							pickupsFShown++;
						}
					}
					if (rowOneHundredsShown < rowOneHundreds) {
						digitSprite.frame = rowOneHundredsShown;
						digitSprite.x = 5 * screenWidth / 7 + 5;
						digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowOneHundredsShown++;
					}
					if (rowOneTensShown < rowOneTens) {
						digitSprite.frame = rowOneTensShown;
						digitSprite.x = 5 * screenWidth / 7 + 20;
						digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowOneTensShown++;
					}
					if (rowOneOnesShown < rowOneOnes) {
						digitSprite.frame = rowOneOnesShown;
						digitSprite.x = 5 * screenWidth / 7 + 35;
						digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowOneOnesShown++;
					}
					// Cells of rows not yet counting are drawn as zero every frame. They are drawn
					// ahead of the final-value draws further down, so a finished digit is painted
					// after its zero.
					digitSprite.frame = 0;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 40;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 60;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					if (rowOneOnesShown == rowOneOnes && rowOneTensShown == rowOneTens && rowOneHundredsShown == rowOneHundreds)
						tallyRow = 1;
				}
				// Row two starts only on the frame after row one's three gameKillsRowOne digits have
				// all been reached. Its single-digit cell counts alongside but does not gate the
				// advance.
				if (tallyRow == 1) {
					if (gamePickupsN >= 0) {
						if (pickupsNShown < rowTwoCountDigit) {
							digitSprite.frame = pickupsNShown;
							digitSprite.x = 2 * screenWidth / 7 + 20;
							digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
							digitSprite.draw(canvasGraphics);
							pickupsNShown++;
						}
					}
					if (rowTwoHundredsShown < rowTwoHundreds) {
						digitSprite.frame = rowTwoHundredsShown;
						digitSprite.x = 5 * screenWidth / 7 + 5;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowTwoHundredsShown++;
					}
					if (rowTwoTensShown < rowTwoTens) {
						digitSprite.frame = rowTwoTensShown;
						digitSprite.x = 5 * screenWidth / 7 + 20;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowTwoTensShown++;
					}
					if (rowTwoOnesShown < rowTwoOnes) {
						digitSprite.frame = rowTwoOnesShown;
						digitSprite.x = 5 * screenWidth / 7 + 35;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowTwoOnesShown++;
					}
					digitSprite.frame = 0;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 40;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					digitSprite.frame = 0;
					digitSprite.x = screenWidth / 3 + 60;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
					if (rowTwoOnesShown == rowTwoOnes && rowTwoTensShown == rowTwoTens
							&& rowTwoHundredsShown == rowTwoHundreds)
						tallyRow = 2;
				}
				if (tallyRow == 2) {
					if (gamePickupsL >= 0) {
						if (pickupsLShown < rowThreeCountDigit) {
							digitSprite.frame = pickupsLShown;
							digitSprite.x = 2 * screenWidth / 7 + 20;
							digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40
									+ screenHeight / 8;
							digitSprite.draw(canvasGraphics);
							pickupsLShown++;
						}
					}
					if (rowThreeHundredsShown < rowThreeHundreds) {
						digitSprite.frame = rowThreeHundredsShown;
						digitSprite.x = 5 * screenWidth / 7 + 5;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowThreeHundredsShown++;
					}
					if (rowThreeTensShown < rowThreeTens) {
						digitSprite.frame = rowThreeTensShown;
						digitSprite.x = 5 * screenWidth / 7 + 20;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowThreeTensShown++;
					}
					if (rowThreeOnesShown < rowThreeOnes) {
						digitSprite.frame = rowThreeOnesShown;
						digitSprite.x = 5 * screenWidth / 7 + 35;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40
								+ screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						rowThreeOnesShown++;
					}

					if (rowThreeOnesShown == rowThreeOnes && rowThreeTensShown == rowThreeTens && rowThreeHundredsShown == rowThreeHundreds)
						tallyRow = 3;
				}
				System.out.println("jiangcnt" + tallyRow);
				// The score stage also requires stageScore to be non-negative. While it is
				// negative, the score counters stay where they are and only digits already reached
				// are drawn.
				if (tallyRow == 3&&stageScore>=0) {
					if (scoreThousandsShown < scoreThousands) {
						digitSprite.frame = scoreThousandsShown;
						digitSprite.x = screenWidth / 3;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						scoreThousandsShown++;
					}
					if (scoreHundredsShown < scoreHundreds) {
						digitSprite.frame = scoreHundredsShown;
						digitSprite.x = screenWidth / 3 + 20;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						scoreHundredsShown++;
					}
					if (scoreTensShown < scoreTens) {
						digitSprite.frame = scoreTensShown;
						digitSprite.x = screenWidth / 3 + 40;
						digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
						digitSprite.draw(canvasGraphics);
						scoreTensShown++;
					}
				}

				// Once a counter equals its target digit, that digit is drawn at its final value
				// on every frame. Until then, only the count-up block above draws the running
				// value.
				if (pickupsFShown == rowOneCountDigit) {
					digitSprite.frame = rowOneCountDigit;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (pickupsNShown == rowTwoCountDigit) {
					digitSprite.frame = rowTwoCountDigit;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (pickupsLShown == rowThreeCountDigit) {
					digitSprite.frame = rowThreeCountDigit;
					digitSprite.x = 2 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}

				if (rowOneHundredsShown == rowOneHundreds) {
					digitSprite.frame = rowOneHundreds;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowOneTensShown == rowOneTens) {
					digitSprite.frame = rowOneTens;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowOneOnesShown == rowOneOnes) {
					digitSprite.frame = rowOneOnes;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowTwoHundredsShown == rowTwoHundreds) {
					digitSprite.frame = rowTwoHundreds;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowTwoTensShown == rowTwoTens) {
					digitSprite.frame = rowTwoTens;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowTwoOnesShown == rowTwoOnes) {
					digitSprite.frame = rowTwoOnes;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}

				if (rowThreeHundredsShown == rowThreeHundreds) {
					digitSprite.frame = rowThreeHundreds;
					digitSprite.x = 5 * screenWidth / 7 + 5;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (rowThreeTensShown == rowThreeTens) {
					digitSprite.frame = rowThreeTens;
					digitSprite.x = 5 * screenWidth / 7 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}

				if (rowThreeOnesShown == rowThreeOnes) {
					digitSprite.frame = rowThreeOnes;
					digitSprite.x = 5 * screenWidth / 7 + 35;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}

				if (scoreThousandsShown == scoreThousands) {
					digitSprite.frame = scoreThousands;
					digitSprite.x = screenWidth / 3;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (scoreHundredsShown == scoreHundreds) {
					digitSprite.frame = scoreHundreds;
					digitSprite.x = screenWidth / 3 + 20;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				if (scoreTensShown == scoreTens) {
					digitSprite.frame = scoreTens;
					digitSprite.x = screenWidth / 3 + 40;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}

				// The score's ones digit has no counter and shows its final value from the first
				// frame of the count-up.
				if (scoreOnes >= 0) {
					digitSprite.frame = scoreOnes;
					digitSprite.x = screenWidth / 3 + 60;
					digitSprite.y = panelTop + 3 * screenHeight / 10 + 64 + screenHeight / 8;
					digitSprite.draw(canvasGraphics);
				}
				bonusF.active = true;
				bonusF.frame = (bonusF.frame + 1) % 2;
				bonusF.x = screenWidth / 7;
				bonusF.y = panelTop + 3 * screenHeight / 10 - 40 + screenHeight / 8;
				bonusF.draw(canvasGraphics);
				bonusN.active = true;
				bonusN.frame = (bonusN.frame + 1) % 2;
				bonusN.x = screenWidth / 7;
				bonusN.y = panelTop + 3 * screenHeight / 10 + 32 - 40 + screenHeight / 8;
				bonusN.draw(canvasGraphics);
				bonusL.active = true;
				bonusL.frame = (bonusL.frame + 1) % 2;
				bonusL.x = screenWidth / 7;
				bonusL.y = panelTop + 3 * screenHeight / 10 + 64 - 40 + screenHeight / 8;
				bonusL.draw(canvasGraphics);
				if (oneHitEnemyIcon != null) {
					oneHitEnemyIcon.x = 4 * screenWidth / 7 - 5;
					oneHitEnemyIcon.y = panelTop + 3 * screenHeight / 10 - 40 - 5 + screenHeight / 8;
					oneHitEnemyIcon.draw(canvasGraphics);
				}
				if (enemyIcon != null) {
					enemyIcon.x = 4 * screenWidth / 7 + 2 - 5;
					enemyIcon.y = panelTop + 3 * screenHeight / 10 + 32 - 2 - 40 - 5 + screenHeight / 8;
					enemyIcon.draw(canvasGraphics);
				}
				if (turningEnemyIcon != null) {
					turningEnemyIcon.x = 4 * screenWidth / 7 - 5;
					turningEnemyIcon.y = panelTop + 3 * screenHeight / 10 + 64 - 5 - 40
							+ screenHeight / 8;
					turningEnemyIcon.draw(canvasGraphics);
				}
			}

			// sequenceTimer starts at overTimer 101 and then rises one per frame, so sequenceTimer =
			// overTimer - 100. Text shows at 1-99, scores are saved at 96 (overTimer 196), the
			// rank board shows at 99-120, and the reset happens at 120 (overTimer 220).
			if (overTimer > 100) {
				sequenceTimer++;
			}
			// By the time sequenceTimer starts, panelTop has already been clamped to -1. The 30 px step
			// below therefore only moves the panel if panelTop is still positive, and the fill
			// keeps the screen black behind the text.
			if (sequenceTimer < 100 && sequenceTimer > 0) {

				if (panelTop > 0)
					if (sequenceTimer < 100 && sequenceTimer > 0) {
						panelTop -= 30;
						if (panelTop < 0)
							panelTop = -1;
					}

				if (panelTop != 0) {
					canvasGraphics.setColor(0x000000);
					canvasGraphics.fillRect(0, panelTop, screenWidth, screenHeight + 1);
				}

				canvasGraphics.setColor(0xffffff);
				// Each text line gains characters every two frames and stays whole from its last
				// step until sequenceTimer 100. Lines start at sequenceTimer 10, 24, 40, 58 and 76, drawn at
				// fixed coordinates 20 px apart from y 40 to 120, not scaled to the screen size.
				if (sequenceTimer >= 10 && sequenceTimer < 12)
					canvasGraphics.drawString("硝", 55, 40, 0);
				if (sequenceTimer >= 12 && sequenceTimer < 14)
					canvasGraphics.drawString("硝烟", 55, 40, 0);
				if (sequenceTimer >= 14 && sequenceTimer < 16)
					canvasGraphics.drawString("硝烟弥", 55, 40, 0);
				if (sequenceTimer >= 16 && sequenceTimer < 18)
					canvasGraphics.drawString("硝烟弥漫", 55, 40, 0);
				if (sequenceTimer >= 18 && sequenceTimer < 20)
					canvasGraphics.drawString("硝烟弥漫在", 55, 40, 0);
				if (sequenceTimer >= 20 && sequenceTimer < 22)
					canvasGraphics.drawString("硝烟弥漫在空", 55, 40, 0);
				if (sequenceTimer >= 22 && sequenceTimer < 100)
					canvasGraphics.drawString("硝烟弥漫在空中，", 55, 40, 0);
				if (sequenceTimer >= 24 && sequenceTimer < 26)
					canvasGraphics.drawString("慢", 25, 60, 0);
				if (sequenceTimer >= 26 && sequenceTimer < 28)
					canvasGraphics.drawString("慢慢", 25, 60, 0);
				if (sequenceTimer >= 28 && sequenceTimer < 30)
					canvasGraphics.drawString("慢慢的", 25, 60, 0);
				if (sequenceTimer >= 30 && sequenceTimer < 32)
					canvasGraphics.drawString("慢慢的散", 25, 60, 0);
				if (sequenceTimer >= 30 && sequenceTimer < 32)
					canvasGraphics.drawString("慢慢的散去，", 25, 60, 0);
				if (sequenceTimer >= 32 && sequenceTimer < 34)
					canvasGraphics.drawString("慢慢的散去，人", 25, 60, 0);
				if (sequenceTimer >= 34 && sequenceTimer < 36)
					canvasGraphics.drawString("慢慢的散去，人们", 25, 60, 0);
				if (sequenceTimer >= 36 && sequenceTimer < 38)
					canvasGraphics.drawString("慢慢的散去，人们终", 25, 60, 0);
				if (sequenceTimer >= 38 && sequenceTimer < 100)
					canvasGraphics.drawString("慢慢的散去，人们终于", 25, 60, 0);

				if (sequenceTimer >= 40 && sequenceTimer < 42)
					canvasGraphics.drawString("迎", 25, 80, 0);
				if (sequenceTimer >= 42 && sequenceTimer < 44)
					canvasGraphics.drawString("迎来", 25, 80, 0);
				if (sequenceTimer >= 44 && sequenceTimer < 46)
					canvasGraphics.drawString("迎来了", 25, 80, 0);
				if (sequenceTimer >= 46 && sequenceTimer < 48)
					canvasGraphics.drawString("迎来了胜", 25, 80, 0);
				if (sequenceTimer >= 48 && sequenceTimer < 50)
					canvasGraphics.drawString("迎来了胜利，", 25, 80, 0);
				if (sequenceTimer >= 50 && sequenceTimer < 52)
					canvasGraphics.drawString("迎来了胜利，和", 25, 80, 0);
				if (sequenceTimer >= 52 && sequenceTimer < 54)
					canvasGraphics.drawString("迎来了胜利，和平", 25, 80, 0);
				if (sequenceTimer >= 54 && sequenceTimer < 56)
					canvasGraphics.drawString("迎来了胜利，和平时", 25, 80, 0);
				if (sequenceTimer >= 56 && sequenceTimer < 100)
					canvasGraphics.drawString("迎来了胜利，和平时光", 25, 80, 0);

				if (sequenceTimer >= 58 && sequenceTimer < 60)
					canvasGraphics.drawString("总", 25, 100, 0);
				if (sequenceTimer >= 60 && sequenceTimer < 62)
					canvasGraphics.drawString("总是", 25, 100, 0);
				if (sequenceTimer >= 62 && sequenceTimer < 64)
					canvasGraphics.drawString("总是那", 25, 100, 0);
				if (sequenceTimer >= 64 && sequenceTimer < 66)
					canvasGraphics.drawString("总是那么", 25, 100, 0);
				if (sequenceTimer >= 66 && sequenceTimer < 68)
					canvasGraphics.drawString("总是那么美", 25, 100, 0);
				if (sequenceTimer >= 68 && sequenceTimer < 70)
					canvasGraphics.drawString("总是那么美好，", 25, 100, 0);
				if (sequenceTimer >= 70 && sequenceTimer < 72)
					canvasGraphics.drawString("总是那么美好，人", 25, 100, 0);
				if (sequenceTimer >= 72 && sequenceTimer < 74)
					canvasGraphics.drawString("总是那么美好，人们", 25, 100, 0);
				if (sequenceTimer >= 74 && sequenceTimer < 100)
					canvasGraphics.drawString("总是那么美好，人们期", 25, 100, 0);

				if (sequenceTimer >= 76 && sequenceTimer < 78)
					canvasGraphics.drawString("待", 25, 120, 0);
				if (sequenceTimer >= 78 && sequenceTimer < 80)
					canvasGraphics.drawString("待永", 25, 120, 0);
				if (sequenceTimer >= 80 && sequenceTimer < 82)
					canvasGraphics.drawString("待永远不", 25, 120, 0);
				if (sequenceTimer >= 82 && sequenceTimer < 84)
					canvasGraphics.drawString("待永远不要", 25, 120, 0);
				if (sequenceTimer >= 84 && sequenceTimer < 86)
					canvasGraphics.drawString("待永远不要再", 25, 120, 0);
				if (sequenceTimer >= 86 && sequenceTimer < 88)
					canvasGraphics.drawString("待永远不要再发", 25, 120, 0);
				if (sequenceTimer >= 88 && sequenceTimer < 90)
					canvasGraphics.drawString("待永远不要再发生", 25, 120, 0);
				if (sequenceTimer >= 90 && sequenceTimer < 92)
					canvasGraphics.drawString("待永远不要再发生战", 25, 120, 0);
				if (sequenceTimer >= 92 && sequenceTimer < 100)
					canvasGraphics.drawString("待永远不要再发生战争。", 25, 120, 0);
			}
			// sequenceTimer equals 96 on exactly one frame per run, so the top scores are updated once.
			if (sequenceTimer == 96) {
				updateTopScores();
			}
			if (sequenceTimer >= 99 && sequenceTimer <= 120) {
				// The rank board mutes the music on its first frame; musicToRestore records
				// that it was on, so clearState turns it back on.
				if (musicOn) {
					musicOn = false;
					musicToRestore = 1;
				}
				drawRankBoard();
			}

			// At sequenceTimer 120 the rank board has already been drawn for this frame. The reset then
			// zeroes overTimer, sequenceTimer, the tallied source values and several count-up
			// counters, so the next run starts its tally over.
			if (sequenceTimer > 119) {
				bossTimer = 0;
				flyOutPhase = 0;
				overTimer = 0;
				sequenceTimer = 0;
				clearState();
				sequenceTimer = 0;
				inited = false;
				screen = STATE_MENU;
				subState = 0;
				frameCount = 0;
				tallyRow = 0;
				overlayMode = 0;
				gamePickupsF = 0;
				gamePickupsN = 0;
				gamePickupsL = 0;
				gameKillsRowOne = 0;
				gameKillsRowTwo = 0;
				gameKillsRowThree = 0;
				scoreTensShown = 0;
				scoreHundredsShown = 0;
				scoreThousandsShown = 0;
				pickupsFShown = 0;
				pickupsNShown = 0;
				pickupsLShown = 0;
			}
		}

	}

    /**
     * Update the highest scores
     */
    private void updateTopScores() {
        try {
            // Opens or creates the store; it holds the top three scores as 4-byte records, best
            // first.
            RecordStore rs = RecordStore.openRecordStore("winner1", true);
            // A new store gets three zero records so the setRecord calls on ids 1 to 3 below have
            // records to overwrite.
            if (rs.getNumRecords() == 0) {
                for (int i = 0; i < 3; i++) {
                    rs.addRecord(intToBytes(0), 0, 4);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    // Record ids start at 1, so slot i is record i + 1. scores must hold at least
                    // three entries.
                    scores[i] = bytesToInt(rs.getRecord(i + 1));
                }
            }
            // Inserts the score into the descending list and shifts lower ones down; a tie does
            // not displace an entry. Example: {50, 30, 10} with 40 becomes {50, 40, 30}.
            if (scores[0] < score) {
                scores[2] = scores[1];
                scores[1] = scores[0];
                scores[0] = score;
            } else if (scores[1] < score) {
                scores[2] = scores[1];
                scores[1] = score;
            } else if (scores[2] < score) {
                scores[2] = score;
            }
            for (int i = 0; i < 3; i++) {
                rs.setRecord(i + 1, intToBytes(scores[i]), 0, 4);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("get winner");
        }
    }

    /**
     * Draw ranking board
     */
    private void drawRankBoard() {
        canvasGraphics.setColor(0, 0, 0);
        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
        Font font = Font.getDefaultFont();
        canvasGraphics.setColor(255, 255, 255);
        // The title is centred horizontally, three rows above the vertical centre.
        canvasGraphics.drawString("积分排行榜", (screenWidth / 2) - (font.stringWidth("积分排行榜") / 2), (screenHeight / 2) - (3 * font.getHeight()), 0);
        canvasGraphics.drawString("(1)", (screenWidth / 4) + 10, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString("(2)", (screenWidth / 4) + 10, (screenHeight / 2), 0);
        canvasGraphics.drawString("(3)", (screenWidth / 4) + 10, (screenHeight / 2) + (font.getHeight()), 0);
        // Score values start just left of centre, offset by half the width of this sample text.
        canvasGraphics.drawString(String.valueOf(scores[0]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString(String.valueOf(scores[1]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2), 0);
        canvasGraphics.drawString(String.valueOf(scores[2]), (screenWidth / 2) - (font.stringWidth("30秒") / 2) + 5, (screenHeight / 2) + (font.getHeight()), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2) - (font.getHeight()), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2), 0);
        canvasGraphics.drawString("分", ((3 * screenWidth) / 4) - 20, (screenHeight / 2) + (font.getHeight()), 0);
    }

    /**
     * Draws the end-of-game sequence, one call per frame. It does nothing unless lives is
     * negative. Phases by frame count: overTimer 1..11 fire ring, 30..50 the empty score table,
     * 51..119 the digit tally, and from overTimer 101 a second counter (sequenceTimer) drives the closing
     * text, score store and rank board. canvasGraphics and digitSprite, bonusF, bonusN and bonusL must be non-null
     * in the phases that paint them. Only the three row icons are null-checked.
     */
    private void runGameOver() {
        if (lives < 0) {
            gameOver = true;
            // Each value is split into decimal digits for the digit sprite. For example, score
            // 1234 gives 1, 2, 3, 4. Only the low four digits of the score, the low three of each
            // row score and the last digit of each row count are shown: 12345 shows as 2345 and a
            // count of 12 shows as 2. Java's % keeps the sign, so a negative score gives negative
            // digits.
            int scoreThousands = score / 1000 % 10;
            int scoreHundreds = score / 100 % 10;
            int scoreTens = score / 10 % 10;
            int scoreOnes = score % 10;
            int rowOneCountDigit = gamePickupsF % 10;
            int rowTwoCountDigit = gamePickupsN % 10;
            int rowThreeCountDigit = gamePickupsL % 10;
            int rowOneHundreds = gameKillsRowOne / 100 % 10;
            int rowOneTens = gameKillsRowOne / 10 % 10;
            int rowOneOnes = gameKillsRowOne % 10;
            int rowTwoHundreds = gameKillsRowTwo / 100 % 10;
            int rowTwoTens = gameKillsRowTwo / 10 % 10;
            int rowTwoOnes = gameKillsRowTwo % 10;
            int rowThreeHundreds = gameKillsRowThree / 100 % 10;
            int rowThreeTens = gameKillsRowThree / 10 % 10;
            int rowThreeOnes = gameKillsRowThree % 10;
            overTimer++;
            if (overTimer < 12) {
                drawFireRing();
            }

            // black curtain slides up
            if (panelTop > 0 && overTimer <= 100 && overTimer > 30) {
                // From 208 the curtain rises 9 pixels per frame: 208, 199, … 1 after 23 steps,
                // then 1-9 = -8 is clamped to -1. It starts moving at overTimer 31 and is fully up
                // by overTimer 54.
                panelTop -= 9;
                if (panelTop < 0) {
                    panelTop = -1;
                }
            }

            // At -1 this fill spans the whole screen, with height screenHeight+2 starting one row above the
            // top, so it works as a black background for everything drawn after it. panelTop never
            // lands on exactly 0 in the first slide, so this branch keeps running every frame.
            if (panelTop != 0) {
                canvasGraphics.setColor(0, 0, 0);
                canvasGraphics.fillRect(0, panelTop, screenWidth, screenHeight + 2);
            }

            canvasGraphics.setFont(smallFont);
            canvasGraphics.setColor(255, 255, 255);
            if (overTimer >= 30 && overTimer <= 50) {
                try {
                    if (stage == 2 || stage == 4) {
                        // Icons are loaded once and kept. Levels 2 and 4 use one pair and levels 1
                        // and 3 the other. Any other stage gets only the row-three icon. A failed
                        // load is swallowed and leaves the icon null, which the painting code
                        // skips.
                        if (oneHitEnemyIcon == null) {
                            oneHitEnemyIcon = new Sprite(loadImage("f2"), 1);
                        }
                        if (enemyIcon == null) {
                            enemyIcon = new Sprite(loadImage("f4"), 1);
                        }
                    }
                    if (stage == 3 || stage == 1) {
                        if (oneHitEnemyIcon == null) {
                            oneHitEnemyIcon = new Sprite(loadImage("f1"), 1);
                        }
                        if (enemyIcon == null) {
                            enemyIcon = new Sprite(loadImage("f3"), 1);
                        }
                    }
                    if (turningEnemyIcon == null) {
                        // This sprite is built with three frames and pinned to frame 1.
                        turningEnemyIcon = new Sprite(loadImage("f7"), 3);
                        turningEnemyIcon.frame = 1;
                    }
                } catch (Exception x) {
                }
                // total score digits
                digitSprite.frame = 0;
                // Layout: row one sits at panelTop + screenHeight*3/10 + screenHeight/8 - 40, and rows two and three are 32
                // and 64 pixels lower. The total sits at panelTop + screenHeight*3/10 + screenHeight/8 + 64, 104 below row
                // one. For screenHeight = 208: 62 + 26 - 40 = 48, so row one is at panelTop + 48 and the total at
                // panelTop + 152. Everything is offset by panelTop so the table rides up with the curtain.
                digitSprite.x = screenWidth / 3;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = screenWidth / 3 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = screenWidth / 3 + 40;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = screenWidth / 3 + 60;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                bonusF.active = true;
                // Toggling between frames 0 and 1 every call makes these labels blink at half the
                // frame rate.
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.x = screenWidth / 7;
                bonusF.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                bonusF.draw(canvasGraphics);
                bonusN.active = true;
                bonusN.frame = (bonusN.frame + 1) % 2;
                bonusN.x = screenWidth / 7;
                bonusN.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                bonusN.draw(canvasGraphics);
                bonusL.active = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.x = screenWidth / 7;
                bonusL.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                bonusL.draw(canvasGraphics);
                digitSprite.frame = 0;
                // Column x positions: the count digit is at 2w/7+20. Score digits are 15 pixels
                // apart from 5w/7+5, and total digits 20 pixels apart from screenWidth/3. Multiplying before
                // dividing keeps precision: for screenWidth = 176, 5*176/7 = 125, giving 130, 145, 160.
                digitSprite.x = 2 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 2 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 2 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                if (oneHitEnemyIcon != null) {
                    oneHitEnemyIcon.x = 4 * screenWidth / 7 - 5;
                    oneHitEnemyIcon.y = panelTop + screenHeight * 3 / 10 - 40 - 5 + screenHeight / 8;
                    oneHitEnemyIcon.draw(canvasGraphics);
                }
                if (enemyIcon != null) {
                    enemyIcon.x = 4 * screenWidth / 7 + 2 - 5;
                    enemyIcon.y = panelTop + screenHeight * 3 / 10 + 32 + 3 - 40 - 5 + screenHeight / 8;
                    enemyIcon.draw(canvasGraphics);
                }
                if (turningEnemyIcon != null) {
                    turningEnemyIcon.x = 4 * screenWidth / 7 - 5;
                    turningEnemyIcon.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    turningEnemyIcon.draw(canvasGraphics);
                }
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 5;
                digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 35;
                digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 5;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 35;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 5;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 20;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
                digitSprite.frame = 0;
                digitSprite.x = 5 * screenWidth / 7 + 35;
                digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                digitSprite.draw(canvasGraphics);
            }

            if (overTimer > 50 && overTimer < 120) {
                // rows are tallied one after another, one digit step per frame
                if (tallyRow == 0) {
                    if (gamePickupsF >= 0 && pickupsFShown < rowOneCountDigit) {
                        // digitSprite's frame index is the digit that gets shown. Stepping the frame by
                        // one per frame makes each digit count up from 0 to its final value.
                        digitSprite.frame = pickupsFShown;
                        digitSprite.x = 2 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        pickupsFShown++;
                    }
                    if (rowOneHundredsShown < rowOneHundreds) {
                        digitSprite.frame = rowOneHundredsShown;
                        digitSprite.x = 5 * screenWidth / 7 + 5;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowOneHundredsShown++;
                    }
                    if (rowOneTensShown < rowOneTens) {
                        digitSprite.frame = rowOneTensShown;
                        digitSprite.x = 5 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowOneTensShown++;
                    }
                    if (rowOneOnesShown < rowOneOnes) {
                        digitSprite.frame = rowOneOnesShown;
                        digitSprite.x = 5 * screenWidth / 7 + 35;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowOneOnesShown++;
                    }
                    // Rows not yet tallied, and the total, show 0 in every slot so the table is
                    // never blank while an earlier row counts.
                    digitSprite.frame = 0;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 40;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 60;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    // The row is done when its three score digits reach their targets; the count
                    // digit is not part of this test. tallyRow is checked again by the next if,
                    // not an else-if, so the next row starts tallying in the same frame.
                    if (rowOneOnesShown == rowOneOnes && rowOneTensShown == rowOneTens && rowOneHundredsShown == rowOneHundreds) {
                        tallyRow = 1;
                    }
                }
                if (tallyRow == 1) {
                    if (stagePickupsN >= 0 && pickupsNShown < rowTwoCountDigit) {
                        digitSprite.frame = pickupsNShown;
                        digitSprite.x = 2 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        pickupsNShown++;
                    }
                    if (rowTwoHundredsShown < rowTwoHundreds) {
                        digitSprite.frame = rowTwoHundredsShown;
                        digitSprite.x = 5 * screenWidth / 7 + 5;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowTwoHundredsShown++;
                    }
                    if (rowTwoTensShown < rowTwoTens) {
                        digitSprite.frame = rowTwoTensShown;
                        digitSprite.x = 5 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowTwoTensShown++;
                    }
                    if (rowTwoOnesShown < rowTwoOnes) {
                        digitSprite.frame = rowTwoOnesShown;
                        digitSprite.x = 5 * screenWidth / 7 + 35;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowTwoOnesShown++;
                    }
                    digitSprite.frame = 0;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 40;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    digitSprite.frame = 0;
                    digitSprite.x = screenWidth / 3 + 60;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                    if (rowTwoOnesShown == rowTwoOnes && rowTwoTensShown == rowTwoTens && rowTwoHundredsShown == rowTwoHundreds) {
                        tallyRow = 2;
                    }
                }
                if (tallyRow == 2) {
                    if (stagePickupsL >= 0 && pickupsLShown < rowThreeCountDigit) {
                        digitSprite.frame = pickupsLShown;
                        digitSprite.x = 2 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        pickupsLShown++;
                    }
                    if (rowThreeHundredsShown < rowThreeHundreds) {
                        digitSprite.frame = rowThreeHundredsShown;
                        digitSprite.x = 5 * screenWidth / 7 + 5;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowThreeHundredsShown++;
                    }
                    if (rowThreeTensShown < rowThreeTens) {
                        digitSprite.frame = rowThreeTensShown;
                        digitSprite.x = 5 * screenWidth / 7 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowThreeTensShown++;
                    }
                    if (rowThreeOnesShown < rowThreeOnes) {
                        digitSprite.frame = rowThreeOnesShown;
                        digitSprite.x = 5 * screenWidth / 7 + 35;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        rowThreeOnesShown++;
                    }
                    if (rowThreeOnesShown == rowThreeOnes && rowThreeTensShown == rowThreeTens && rowThreeHundredsShown == rowThreeHundreds) {
                        tallyRow = 3;
                    }
                }
                System.out.println(new StringBuffer().append("jiangcnt").append(tallyRow).toString());
                // The total only animates after all three rows finish, and never for a negative
                // score. Its ones digit is not animated at all: it is drawn at its final value
                // below.
                if (tallyRow == 3 && score >= 0) {
                    if (scoreThousandsShown < scoreThousands) {
                        digitSprite.frame = scoreThousandsShown;
                        digitSprite.x = screenWidth / 3;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        scoreThousandsShown++;
                    }
                    if (scoreHundredsShown < scoreHundreds) {
                        digitSprite.frame = scoreHundredsShown;
                        digitSprite.x = screenWidth / 3 + 20;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        scoreHundredsShown++;
                    }
                    if (scoreTensShown < scoreTens) {
                        digitSprite.frame = scoreTensShown;
                        digitSprite.x = screenWidth / 3 + 40;
                        digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                        digitSprite.draw(canvasGraphics);
                        scoreTensShown++;
                    }
                }
                // digits that finished counting stay at their final value
                if (pickupsFShown == rowOneCountDigit) {
                    digitSprite.frame = rowOneCountDigit;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsNShown == rowTwoCountDigit) {
                    digitSprite.frame = rowTwoCountDigit;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (pickupsLShown == rowThreeCountDigit) {
                    digitSprite.frame = rowThreeCountDigit;
                    digitSprite.x = 2 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneHundredsShown == rowOneHundreds) {
                    digitSprite.frame = rowOneHundreds;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneTensShown == rowOneTens) {
                    digitSprite.frame = rowOneTens;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowOneOnesShown == rowOneOnes) {
                    digitSprite.frame = rowOneOnes;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoHundredsShown == rowTwoHundreds) {
                    digitSprite.frame = rowTwoHundreds;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoTensShown == rowTwoTens) {
                    digitSprite.frame = rowTwoTens;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowTwoOnesShown == rowTwoOnes) {
                    digitSprite.frame = rowTwoOnes;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeHundredsShown == rowThreeHundreds) {
                    digitSprite.frame = rowThreeHundreds;
                    digitSprite.x = 5 * screenWidth / 7 + 5;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeTensShown == rowThreeTens) {
                    digitSprite.frame = rowThreeTens;
                    digitSprite.x = 5 * screenWidth / 7 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (rowThreeOnesShown == rowThreeOnes) {
                    digitSprite.frame = rowThreeOnes;
                    digitSprite.x = 5 * screenWidth / 7 + 35;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreThousandsShown == scoreThousands) {
                    digitSprite.frame = scoreThousands;
                    digitSprite.x = screenWidth / 3;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreHundredsShown == scoreHundreds) {
                    digitSprite.frame = scoreHundreds;
                    digitSprite.x = screenWidth / 3 + 20;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                if (scoreTensShown == scoreTens) {
                    digitSprite.frame = scoreTens;
                    digitSprite.x = screenWidth / 3 + 40;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                // This is false only for a negative score, since % keeps the sign. Then the ones
                // digit is not drawn at all.
                if (scoreOnes >= 0) {
                    digitSprite.frame = scoreOnes;
                    digitSprite.x = screenWidth / 3 + 60;
                    digitSprite.y = panelTop + screenHeight * 3 / 10 + 64 + screenHeight / 8;
                    digitSprite.draw(canvasGraphics);
                }
                bonusF.active = true;
                bonusF.frame = (bonusF.frame + 1) % 2;
                bonusF.x = screenWidth / 7;
                bonusF.y = panelTop + screenHeight * 3 / 10 - 40 + screenHeight / 8;
                bonusF.draw(canvasGraphics);
                bonusN.active = true;
                bonusN.frame = (bonusN.frame + 1) % 2;
                bonusN.x = screenWidth / 7;
                bonusN.y = panelTop + screenHeight * 3 / 10 + 32 - 40 + screenHeight / 8;
                bonusN.draw(canvasGraphics);
                bonusL.active = true;
                bonusL.frame = (bonusL.frame + 1) % 2;
                bonusL.x = screenWidth / 7;
                bonusL.y = panelTop + screenHeight * 3 / 10 + 64 - 40 + screenHeight / 8;
                bonusL.draw(canvasGraphics);
                if (oneHitEnemyIcon != null) {
                    oneHitEnemyIcon.x = 4 * screenWidth / 7 - 5;
                    oneHitEnemyIcon.y = panelTop + screenHeight * 3 / 10 - 40 - 5 + screenHeight / 8;
                    oneHitEnemyIcon.draw(canvasGraphics);
                }
                if (enemyIcon != null) {
                    enemyIcon.x = 4 * screenWidth / 7 + 2 - 5;
                    enemyIcon.y = panelTop + screenHeight * 3 / 10 + 32 - 2 - 40 - 5 + screenHeight / 8;
                    enemyIcon.draw(canvasGraphics);
                }
                if (turningEnemyIcon != null) {
                    turningEnemyIcon.x = 4 * screenWidth / 7 - 5;
                    turningEnemyIcon.y = panelTop + screenHeight * 3 / 10 + 64 - 5 - 40 + screenHeight / 8;
                    turningEnemyIcon.draw(canvasGraphics);
                }
            }

            // sequenceTimer starts counting on the frame after overTimer passes 100 and rises by one per
            // frame from then on.
            if (overTimer > 100) {
                sequenceTimer++;
            }
            // The first condition already limits sequenceTimer to 1..99, so the same test inside only
            // repeats it.
            if (sequenceTimer > 0 && sequenceTimer < 100) {
                // panelTop > 0 is false once the first slide has clamped it to -1, so this faster
                // 30-pixel step only moves a curtain that has not finished rising.
                if (panelTop > 0 && sequenceTimer < 100 && sequenceTimer > 0) {
                    panelTop -= 30;
                    if (panelTop < 0) {
                        panelTop = -1;
                    }
                }

                // By the time sequenceTimer starts (overTimer 101), panelTop is already -1 from the first
                // slide, so this fills the full screen. Because it runs after the score table is
                // drawn (overTimer is still 101..119 here), the table is hidden behind black while
                // the closing text appears.
                if (panelTop != 0) {
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(0, panelTop, screenWidth, screenHeight + 1);
                }
                // The total-digit steps are held at zero for the whole closing-text phase.
                scoreThousandsShown = 0;
                scoreHundredsShown = 0;
                scoreTensShown = 0;
            }
            // closing text typed out character by character
            if (sequenceTimer <= 100 && sequenceTimer > 0) {
                canvasGraphics.setColor(255, 255, 255);
                if (sequenceTimer >= 8 && sequenceTimer < 10) {
                    canvasGraphics.drawString("\u785d", 55, 40, 0);
                }
                if (sequenceTimer >= 10 && sequenceTimer < 12) {
                    canvasGraphics.drawString("\u785d\u70df", 55, 40, 0);
                }
                if (sequenceTimer >= 12 && sequenceTimer < 14) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34", 55, 40, 0);
                }
                if (sequenceTimer >= 14 && sequenceTimer < 16) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34\u968f", 55, 40, 0);
                }
                if (sequenceTimer >= 16 && sequenceTimer < 18) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34\u968f\u4e00", 55, 40, 0);
                }
                if (sequenceTimer >= 18 && sequenceTimer < 20) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a", 55, 40, 0);
                }
                if (sequenceTimer >= 20 && sequenceTimer < 22) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a\u82f1", 55, 40, 0);
                }
                if (sequenceTimer >= 22 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u785d\u70df\u4f34\u968f\u4e00\u4e2a\u82f1\u96c4", 55, 40, 0);
                }
                if (sequenceTimer >= 24 && sequenceTimer < 26) {
                    canvasGraphics.drawString("\u6563", 25, 60, 0);
                }
                if (sequenceTimer >= 26 && sequenceTimer < 28) {
                    canvasGraphics.drawString("\u6563\u843d", 25, 60, 0);
                }
                if (sequenceTimer >= 28 && sequenceTimer < 30) {
                    canvasGraphics.drawString("\u6563\u843d\u5728", 25, 60, 0);
                }
                if (sequenceTimer >= 30 && sequenceTimer < 32) {
                    canvasGraphics.drawString("\u6563\u843d\u5728\u5b87", 25, 60, 0);
                }
                // This shares its window with the previous block, so both strings are drawn and
                // the longer one covers the shorter.
                if (sequenceTimer >= 30 && sequenceTimer < 32) {
                    canvasGraphics.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c", 25, 60, 0);
                }
                if (sequenceTimer >= 32 && sequenceTimer < 34) {
                    canvasGraphics.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a", 25, 60, 0);
                }
                if (sequenceTimer >= 34 && sequenceTimer < 36) {
                    canvasGraphics.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a\u7272\uff0c", 25, 60, 0);
                }
                if (sequenceTimer >= 36 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u6563\u843d\u5728\u5b87\u5b99\uff0c\u727a\u7272\uff0c\u4e3a", 25, 60, 0);
                }
                if (sequenceTimer >= 38 && sequenceTimer < 40) {
                    canvasGraphics.drawString("\u4e86", 25, 80, 0);
                }
                if (sequenceTimer >= 40 && sequenceTimer < 42) {
                    canvasGraphics.drawString("\u4e86\u548c", 25, 80, 0);
                }
                if (sequenceTimer >= 42 && sequenceTimer < 44) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73", 25, 80, 0);
                }
                if (sequenceTimer >= 44 && sequenceTimer < 46) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06", 25, 80, 0);
                }
                if (sequenceTimer >= 46 && sequenceTimer < 48) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a", 25, 80, 0);
                }
                if (sequenceTimer >= 48 && sequenceTimer < 50) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709", 25, 80, 0);
                }
                if (sequenceTimer >= 50 && sequenceTimer < 52) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4", 25, 80, 0);
                }
                if (sequenceTimer >= 52 && sequenceTimer < 54) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a", 25, 80, 0);
                }
                if (sequenceTimer >= 54 && sequenceTimer < 56) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a\u7684", 25, 80, 0);
                }
                if (sequenceTimer >= 56 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u4e86\u548c\u5e73\u5c06\u4f1a\u6709\u66f4\u591a\u7684\u4eba", 25, 80, 0);
                }
                if (sequenceTimer >= 58 && sequenceTimer < 60) {
                    canvasGraphics.drawString("\u6295", 25, 100, 0);
                }
                if (sequenceTimer >= 60 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u6295\u5165", 25, 100, 0);
                }
                if (sequenceTimer >= 62 && sequenceTimer < 64) {
                    canvasGraphics.drawString("\u6295\u5165\u5230", 25, 100, 0);
                }
                if (sequenceTimer >= 64 && sequenceTimer < 66) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218", 25, 100, 0);
                }
                if (sequenceTimer >= 66 && sequenceTimer < 68) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c", 25, 100, 0);
                }
                if (sequenceTimer >= 68 && sequenceTimer < 70) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0", 25, 100, 0);
                }
                if (sequenceTimer >= 70 && sequenceTimer < 72) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a", 25, 100, 0);
                }
                if (sequenceTimer >= 72 && sequenceTimer < 74) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a\u4eba", 25, 100, 0);
                }
                if (sequenceTimer >= 74 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u6295\u5165\u5230\u6218\u6597\uff0c\u56e0\u4e3a\u4eba\u4eec", 25, 100, 0);
                }
                if (sequenceTimer >= 76 && sequenceTimer < 78) {
                    canvasGraphics.drawString("\u671f", 25, 120, 0);
                }
                if (sequenceTimer >= 78 && sequenceTimer < 80) {
                    canvasGraphics.drawString("\u671f\u5f85", 25, 120, 0);
                }
                if (sequenceTimer >= 80 && sequenceTimer < 82) {
                    canvasGraphics.drawString("\u671f\u5f85\u548c", 25, 120, 0);
                }
                if (sequenceTimer >= 82 && sequenceTimer < 100) {
                    canvasGraphics.drawString("\u671f\u5f85\u548c\u5e73\u3002", 25, 120, 0);
                }
            }

            // sequenceTimer only rises, so the score is stored exactly once per run of the sequence,
            // while the closing text is still on screen.
            if (sequenceTimer == 84) {
                updateTopScores();
            } else if (sequenceTimer >= 100 && sequenceTimer <= 120) {
                drawRankBoard();
                // The rank board mutes the music on its first frame; musicToRestore records
                // that it was on, so clearState turns it back on.
                if (musicOn) {
                    musicOn = false;
                    musicToRestore = 1;
                }
            } else if (sequenceTimer > 120) {
                // Runs once the rank board has shown for sequenceTimer 100..120 (21 frames). It
                // releases resources and clears the frame counters, row counts and scores, and the
                // count and total-digit steps. screen, subState and frameCount are set to 1,
                // 0 and 0. panelTop, tallyRow, lives and the per-row score-digit steps are not changed
                // here.
                clearState();
                overTimer = 0;
                scoreThousandsShown = 0;
                scoreHundredsShown = 0;
                scoreTensShown = 0;
                sequenceTimer = 0;
                inited = false;
                screen = STATE_MENU;
                subState = 0;
                frameCount = 0;
                gamePickupsF = 0;
                gamePickupsN = 0;
                gamePickupsL = 0;
                gameKillsRowOne = 0;
                gameKillsRowTwo = 0;
                gameKillsRowThree = 0;
                scoreTensShown = 0;
                scoreHundredsShown = 0;
                scoreThousandsShown = 0;
                pickupsFShown = 0;
                pickupsNShown = 0;
                pickupsLShown = 0;
            }
        }
    }

    /**
     * Drops image and sprite references and zeroes the counters. menuIndex, framesStopped and the
     * screen size are kept.
     */
    private void clearStageState() {
        this.bossDefeated = false;
        this.bossFight = false;
        this.bigZhaEffects = null;
        this.waveEnemies = null;
        this.enemyShots = null;
        this.bonusBossImage = null;
        this.turningEnemyImage = null;
        this.enemyImage = null;
        this.oneHitEnemyImage = null;
        this.bossSprite = null;
        this.earlyBossImage = null;
        this.anchorSprites = null;
        this.roundCount = 0;
        this.bonusWavesDone = 0;
        this.bonusWave = 0;
        this.bonusBoss = null;
        this.bonusBossImage = null;
        this.bigBoss = null;
        this.boss3Image = null;
        this.boss3Sprites = null;
        this.boss3xImage = null;
        this.boss4Image = null;
        this.boss4Sprites = null;
        this.anchorSprites = null;
        this.patternOffsets = null;
        this.bonusFBounces = 0;
        this.bonusNBounces = 0;
        this.bonusLBounces = 0;
    }

    /**
     * menuIndex 0, 1 or 2 draws that row in red with lifeImage as a cursor 15 px to its left. Any
     * other value leaves only the black background.
     */
    public void drawMenu() {
        canvasGraphics.setColor(0, 0, 0);
        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);


        // Every label takes its x from the width of one fixed string, so the rows share a left
        // edge rather than each being centred.
        if (this.menuIndex == MENU_CONTINUE) {
            canvasGraphics.setColor(246, 16, 33);
            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 - 20 + 5, 0);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont
                    .stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始"))
                    / 2, screenHeight / 2 + 20, 0);
        } else if (this.menuIndex == 1) {
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.setColor(246, 16, 33);
            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 + 5, 0);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont.stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 + 20, 0);
        } else if (this.menuIndex == MENU_QUIT) {
            canvasGraphics.setColor(255, 255, 255);
            canvasGraphics.drawString("继续游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 - 20, 0);
            canvasGraphics.drawString("游戏帮助", (screenWidth - smallFont.stringWidth("游戏开始")) / 2, screenHeight / 2, 0);
            canvasGraphics.setColor(246, 16, 33);

            canvasGraphics.drawImage(lifeImage, (screenWidth - smallFont.stringWidth("游戏开始")) / 2 - 15, screenHeight / 2 + 20 + 5, 0);
            canvasGraphics.drawString("退出游戏", (screenWidth - smallFont.stringWidth("游戏开始")) / 2,
                    screenHeight / 2 + 20, 0);
        }
    }

    /**
     * Fixed pixel layout: a 3 px bar at y 84, a panel from y 87 to the bottom, and two lines 15 px
     * apart at y 90 and 105.
     */
    private void drawMessage(String str1, String str2) {
        canvasGraphics.setFont(smallFont);
        canvasGraphics.setColor(0xBBAB5D);
        canvasGraphics.fillRect(0, 84, screenWidth, 3);
        canvasGraphics.setColor(0x676664);
        canvasGraphics.fillRect(0, 87, screenWidth, screenHeight - 87);
        canvasGraphics.setColor(255, 255, 255);
        canvasGraphics.drawString(str1, 2, 90, 0);
        canvasGraphics.drawString(str2, 2, 105, 0);

    }

    //文字自动换行
    public String[] wrapText(String text, int width, Font font) {
        int c_width = 0;
        String[] rStr = null;
        Vector vRetval = new Vector();

        int iNbrChars = text.length();
        int i = 0;
        int iLastWrap = 0;

        do {
            c_width = 0;
            boolean bCRwrap = false;

            iLastWrap = i;

            // the character that overflows the width starts the next line, unless it is the
            // line's first, which then stands alone
            for (; i < iNbrChars; i++) {
                if (text.charAt(i) == '\n') {
                    // Steps past the newline so the next line starts after it.
                    i++;
                    bCRwrap = true;
                    break;
                }
                c_width += font.stringWidth("" + text.charAt(i));
                if (c_width > width && i > iLastWrap) {
                    break;
                }
            }
            // After a '\n' break, i is one past the newline, so i - 1 keeps the newline out of the
            // line.
            vRetval.addElement(bCRwrap ? text.substring(iLastWrap, i - 1) : text.substring(iLastWrap, i));

        } while (i < iNbrChars);

        rStr = new String[vRetval.size()];
        vRetval.copyInto(rStr);

        return (rStr);
    }

}
