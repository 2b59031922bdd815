import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas that holds every sprite pool. It runs the per-frame collision and
 * boss-defeat sequence.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    private Image backgroundImage2;

    // 画布和渲染
    public Graphics canvasGraphics;

    private Sprite[] bullets;

    private Sprite enemy1;
    private Sprite bombSprite;
    private Sprite enemy3;
    private Sprite enemy4;

    // 当前关卡
    private int stage = 1;

    // 玩家和精灵相关
    private Sprite player;
    private Sprite cannon;

    // 道具相关
    private Sprite bonusF;
    private Sprite alertSprite;
    private Sprite bonusL;

    // 游戏状态常量
    public static final int MODE_PLAY = 1;

    /**
     * Must be true, together with enemy1 being set, for the enemy1..enemy4 contact kills.
     */
    private boolean fireState = false;
    private boolean allowSpawn = false;
    private boolean bonusActive = false;
    private boolean bonusNActive = false;
    private boolean bonusLActive = false;
    /**
     * Contact kills are checked only while this is above -1.
     */
    private int lives2 = 3;

    private Sprite[] ballPool;

    private boolean paused = false;

    // Sprite数组，用于管理敌人等精灵
    private Sprite[] backSprites;
    private Sprite[] companionSprites;
    private Sprite[] bulletSprites;
    private Sprite[] bombs;

    private int gameState;
    private int bonusStage;

    /**
     * One spark sprite reused for every projectile hit.
     */
    private Sprite explosionSprite;

    /**
     * Set back to 0 each time a boss explosion finishes.
     */
    private int bossTimer;

    // 子弹和Boss精灵管理
    private Sprite[] bossBullets;
    private Sprite[] pairSprites;
    private Sprite[] debris;
    private Sprite[] boss4Sprites;
    private Sprite[] bossSprites;
    private Image bossImage2;
    private Sprite bigBoss;
    private Sprite[] boss3Sprites;
    private Sprite bossSprite;
    private Sprite[] anchorSprites;
    private Image effectImage;

    // Boss相关
    private boolean bossDefeated = false;
    /**
     * Step counter for the boss explosion. It is 0 when none is playing and is reset once it
     * passes 30.
     */
    private int textTimer = 0;
    /**
     * Six explosion pieces, built on first need and dropped when the explosion ends.
     */
    private Sprite[] bigZhaEffects;

    private int score = 0;
    /**
     * Set when the boss4 explosion finishes.
     */
    private boolean needsRedraw = false;
    /**
     * Set when the bigBoss or bossSprite explosion finishes.
     */
    private boolean active = false;

    /**
     * Kill streak in gameState 9; at 6 it drops bonusF and restarts.
     */
    int damage;
    /**
     * Kill streak in gameState 4; at 6 it drops alertSprite and restarts.
     */
    int comboN;
    /**
     * Kill streak while bonusStage is 5; at 6 it drops bonusL and restarts.
     */
    int cameraY;

    /**
     * Counts calls once elapsed is over 150; the wave reset fires when it reaches 2.
     */
    private int deathCount = 0;
    // 已进入 dying 状态的 boss3 个数
    private int formation;
    private int elapsed;
    private int index = 0;

    // 地面位置常量
    private int groundY = 208;

    /**
     * Runs once per frame and checks collisions in a fixed order: small enemies, boss3, bigBoss,
     * bossSprite, then boss4. Sparks and boss explosions are drawn straight into canvasGraphics
     * from here, so canvasGraphics must be set before this runs. A boss threshold that returns
     * ends the whole call, so the checks after it wait for the next call.
     */
    private void updateGame() {
        // 计时超过150后，第二次时重置到第一关
        if (elapsed > 150) {
            // Once elapsed passes 150, this goes up on every call. Only the call where it equals 2
            // resets to wave 1, so the reset happens once and not every frame.
            deathCount++;
            if (deathCount == 2) {
                // While allowSpawn is set, kills add no score, and damage and comboN are set back
                // to 0 instead of counting up.
                allowSpawn = true;
                // The old wave is dropped before spawnWave(1). The enemy checks below run only
                // while backSprites is non-null.
                backSprites = null;
                spawnWave(1);
            }
        }

        new Random();

        // 检查子弹与敌人的碰撞
        if (player != null && backSprites != null) {
            int aliveCount = 0;
            for (int i = 0; i < backSprites.length; i++) {
                if (backSprites[i].alive) {
                    aliveCount++;

                    // 检查ballPool与敌人的碰撞
                    if (ballPool != null) {
                        for (int j = 0; j < ballPool.length; j++) {
                            // alive is checked again for every projectile because an earlier
                            // projectile, or an earlier list in this same pass, may already have
                            // killed this enemy.
                            if (ballPool[j].alive && backSprites[i].alive) {
                                if (ballPool[j].collidesWith(backSprites[i])) {
                                    // hits is one counter shared by every projectile list and kept
                                    // on the sprite until a kill zeroes it, so hits from different
                                    // lists add up. For example, in gameState 1 one earlier ball
                                    // hit plus one debris hit kills, because debris only needs
                                    // hits >= 1.
                                    backSprites[i].hits++;
                                    ballPool[j].alive = false;
                                    // Any int % 1 is 0, so a spark is drawn for every hit.
                                    if (backSprites[i].hits % 1 == 0) {
                                        // The spark is placed 3 px left of and 8 px above the
                                        // projectile's x/y. Its frame steps 0..4 and wraps, and
                                        // all hits share this one sprite.
                                        explosionSprite.x = ballPool[j].x - 3;
                                        explosionSprite.y = ballPool[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // One-hit kill set: gameState 4 or 9, or bonusStage 5. Each kill
                                // here feeds the streak counters. damage counts only in state 9,
                                // comboN only in state 4, cameraY only while bonusStage is 5. A
                                // kill outside a counter's condition sets that counter back to 0,
                                // so the six kills must come in a row.
                                if (backSprites[i].hits >= 1 && (gameState == 4 || bonusStage == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    // cameraY is not gated by allowSpawn; damage and comboN are.
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (!allowSpawn) score += 10;
                                    updateTail(i);
                                    backSprites[i].alive = false;
                                }
                                // On the sixth kill in a row, bonusF drops centred on the enemy
                                // just killed, then the count restarts. x = enemy.x + enemyWidth/2
                                // - itemWidth/2, with frameSizes[frame][2] as width and [3] as
                                // height. For example, enemy x 40, width 24 and item width 10 give
                                // 40 + 12 - 5 = 47. The dead enemy still holds its last position.
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                // Six kills in a row in gameState 4 drop alertSprite, centred the
                                // same way.
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                // Six kills in a row while bonusStage is 5 drop bonusL, centred
                                // the same way.
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                // Two-hit kill set for balls: states 1, 2, 3, 6, 7, 8, 10 and 12.
                                // These kills do not touch the streak counters. Score is skipped
                                // in state 12, while bonusStage is 5, and while allowSpawn is set.
                                if (backSprites[i].hits >= 2 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    if (bonusStage != 5 && gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                    backSprites[i].alive = false;
                                }
                            }
                        }
                    }

                    // 检查debris与敌人的碰撞
                    if (debris != null) {
                        for (int j = 0; j < debris.length; j++) {
                            if (debris[j].alive && backSprites[i].alive) {
                                if (debris[j].collidesWith(backSprites[i])) {
                                    backSprites[i].hits++;
                                    debris[j].alive = false;
                                    if (backSprites[i].hits % 1 == 0) {
                                        explosionSprite.x = debris[j].x - 3;
                                        explosionSprite.y = debris[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // Debris uses the same one-hit set as balls, but here its kills
                                // add no score while bonusStage is 5.
                                if (backSprites[i].hits >= 1 && (gameState == 4 || bonusStage == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (bonusStage != 5 && !allowSpawn) score += 10;
                                    updateTail(i);
                                    backSprites[i].alive = false;
                                }
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                // In the other states debris kills on the first hit, where balls
                                // need two.
                                if (backSprites[i].hits >= 1 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    if (gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                    backSprites[i].alive = false;
                                }
                            }
                        }
                    }

                    // 检查bossBullets与敌人的碰撞
                    if (bossBullets != null) {
                        for (int j = 0; j < bossBullets.length; j++) {
                            if (bossBullets[j].alive && backSprites[i].alive) {
                                if (bossBullets[j].collidesWith(backSprites[i])) {
                                    backSprites[i].hits++;
                                    bossBullets[j].alive = false;
                                    if (backSprites[i].hits % 1 == 0) {
                                        explosionSprite.x = bossBullets[j].x - 3;
                                        explosionSprite.y = bossBullets[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                if (backSprites[i].hits >= 1 && (gameState == 4 || bonusStage == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (!allowSpawn) score += 10;
                                    updateTail(i);
                                }
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                // bossBullets need two hits in the other states. alive is cleared
                                // here before updateTail(i) is called.
                                if (backSprites[i].hits >= 2 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                }
                            }
                        }
                    }

                    // 检查pairSprites与敌人的碰撞
                    if (pairSprites != null) {
                        for (int j = 0; j < pairSprites.length; j++) {
                            if (pairSprites[j].alive && backSprites[i].alive) {
                                if (pairSprites[j].collidesWith(backSprites[i])) {
                                    backSprites[i].hits++;
                                    pairSprites[j].alive = false;
                                    if (backSprites[i].hits % 1 == 0) {
                                        explosionSprite.x = pairSprites[j].x - 3;
                                        explosionSprite.y = pairSprites[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // pairSprites follow bossBullets: one hit in the one-hit set, two
                                // otherwise. One-hit kills here add no score while bonusStage is
                                // 5.
                                if (backSprites[i].hits >= 1 && (gameState == 4 || bonusStage == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (bonusStage != 5 && !allowSpawn) score += 10;
                                    updateTail(i);
                                }
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                if (backSprites[i].hits >= 2 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                }
                            }
                        }
                    }

                    // 检查bulletSprites与敌人的碰撞
                    if (bulletSprites != null) {
                        for (int j = 0; j < bulletSprites.length; j++) {
                            if (bulletSprites[j].alive && backSprites[i].alive) {
                                if (bulletSprites[j].collidesWith(backSprites[i])) {
                                    backSprites[i].hits++;
                                    bulletSprites[j].alive = false;
                                    if (backSprites[i].hits % 1 == 0) {
                                        explosionSprite.x = bulletSprites[j].x - 3;
                                        explosionSprite.y = bulletSprites[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // bulletSprites test gameState 5 rather than bonusStage 5, and
                                // need two hits even in states 4 and 9.
                                if (backSprites[i].hits >= 2 && (gameState == 4 || gameState == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (!allowSpawn) score += 10;
                                    updateTail(i);
                                }
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                // In the other states bulletSprites need four hits.
                                if (backSprites[i].hits >= 4 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                }
                            }
                        }
                    }

                    // 检查bombs与敌人的碰撞
                    if (bombs != null) {
                        for (int j = 0; j < bombs.length; j++) {
                            if (bombs[j].alive && backSprites[i].alive) {
                                if (bombs[j].collidesWith(backSprites[i])) {
                                    backSprites[i].hits++;
                                    bombs[j].alive = false;
                                    if (backSprites[i].hits % 1 == 0) {
                                        explosionSprite.x = bombs[j].x - 3;
                                        explosionSprite.y = bombs[j].y - 8;
                                        explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                        explosionSprite.draw(canvasGraphics);
                                    }
                                }
                                // Bombs use the same thresholds as bulletSprites: two hits in
                                // states 4, 5 and 9, four in the rest.
                                if (backSprites[i].hits >= 2 && (gameState == 4 || gameState == 5 || gameState == 9)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                    if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                    if (bonusStage == 5) cameraY++; else cameraY = 0;
                                    if (!allowSpawn) score += 10;
                                    updateTail(i);
                                }
                                if (damage == 6) {
                                    bonusF.alive = true;
                                    bonusActive = true;
                                    bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                    bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                    damage = 0;
                                }
                                if (comboN == 6) {
                                    alertSprite.alive = true;
                                    bonusNActive = true;
                                    alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                    alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                    comboN = 0;
                                }
                                if (cameraY == 6) {
                                    bonusL.alive = true;
                                    bonusLActive = true;
                                    bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                    bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                    cameraY = 0;
                                }
                                if (backSprites[i].hits >= 4 && (gameState == 1 || gameState == 2 || gameState == 3 || gameState == 6 || gameState == 7 || gameState == 8 || gameState == 12 || gameState == 10)) {
                                    backSprites[i].hits = 0;
                                    backSprites[i].alive = false;
                                    if (gameState != 12 && !allowSpawn) score += 10;
                                    updateTail(i);
                                }
                            }
                        }
                    }

                    // The contact kills below count only while lives2 is 0 or more; it starts at
                    // 3.
                    if (lives2 > -1) {
                        // 检查enemy1~enemy4与敌人的碰撞
                        if (fireState && enemy1 != null) {
                            if (enemy1.collidesWith(backSprites[i]) && backSprites[i].alive) {
                                backSprites[i].alive = false;
                                if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                if (bonusStage == 5) cameraY++; else cameraY = 0;
                                if (!allowSpawn) score += 10;
                                updateTail(i);
                            }
                            if (bombSprite.collidesWith(backSprites[i]) && backSprites[i].alive) {
                                backSprites[i].alive = false;
                                if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                if (bonusStage == 5) cameraY++; else cameraY = 0;
                                if (!allowSpawn) score += 10;
                                updateTail(i);
                            }
                            if (enemy3.collidesWith(backSprites[i]) && backSprites[i].alive) {
                                backSprites[i].alive = false;
                                if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                if (bonusStage == 5) cameraY++; else cameraY = 0;
                                if (!allowSpawn) score += 10;
                                updateTail(i);
                            }
                            if (enemy4.collidesWith(backSprites[i]) && backSprites[i].alive) {
                                backSprites[i].alive = false;
                                if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                if (bonusStage == 5) cameraY++; else cameraY = 0;
                                if (!allowSpawn) score += 10;
                                updateTail(i);
                            }
                            // The item checks run once, after all four contacts have been tested.
                            if (damage == 6) {
                                bonusF.alive = true;
                                bonusActive = true;
                                bonusF.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusF.frameSizes[bonusF.frame][2] / 2;
                                bonusF.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusF.frameSizes[bonusF.frame][3] / 2;
                                damage = 0;
                            }
                            if (comboN == 6) {
                                alertSprite.alive = true;
                                bonusNActive = true;
                                alertSprite.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - alertSprite.frameSizes[alertSprite.frame][2] / 2;
                                alertSprite.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - alertSprite.frameSizes[alertSprite.frame][3] / 2;
                                comboN = 0;
                            }
                            if (cameraY == 6) {
                                bonusL.alive = true;
                                bonusLActive = true;
                                bonusL.x = backSprites[i].x + backSprites[i].frameSizes[backSprites[i].frame][2] / 2 - bonusL.frameSizes[bonusL.frame][2] / 2;
                                bonusL.y = backSprites[i].y + backSprites[i].frameSizes[backSprites[i].frame][3] / 2 - bonusL.frameSizes[bonusL.frame][3] / 2;
                                cameraY = 0;
                            }
                        }

                        // 检查cannon与敌人及Boss部件的碰撞
                        if (cannon != null) {
                            // The cannon kills an enemy on contact in any state. It feeds the
                            // streaks but adds no score and does not call updateTail.
                            if (cannon.collidesWith(backSprites[i]) && backSprites[i].alive) {
                                backSprites[i].alive = false;
                                if (gameState == 9 && !allowSpawn) damage++; else damage = 0;
                                if (gameState == 4 && !allowSpawn) comboN++; else comboN = 0;
                                if (bonusStage == 5) cameraY++; else cameraY = 0;
                            }
                            // While bossSprite exists, the cannon also removes any anchorSprites
                            // it touches.
                            if (bossSprite != null && anchorSprites != null) {
                                for (int j = 0; j < anchorSprites.length; j++) {
                                    if (cannon.collidesWith(anchorSprites[j]) && anchorSprites[j].alive) {
                                        anchorSprites[j].alive = false;
                                    }
                                }
                            }
                            // The cannon clears boss4Sprites parts only on stage 3, and
                            // bossSprites parts only on stage 4.
                            if (boss4Sprites != null && stage == 3) {
                                for (int j = 0; j < boss4Sprites.length; j++) {
                                    if (cannon.collidesWith(boss4Sprites[j]) && boss4Sprites[j].alive) {
                                        boss4Sprites[j].alive = false;
                                    }
                                }
                            }
                            if (bossSprites != null && stage == 4) {
                                for (int j = 0; j < bossSprites.length; j++) {
                                    if (cannon.collidesWith(bossSprites[j]) && bossSprites[j].alive) {
                                        bossSprites[j].alive = false;
                                    }
                                }
                            }
                            // companionSprites is indexed by the enemy index i, so it must be at
                            // least as long as backSprites.
                            if (companionSprites != null && cannon.collidesWith(companionSprites[i]) && companionSprites[i].alive) {
                                companionSprites[i].alive = false;
                            }
                            if (bossSprite != null && anchorSprites != null) {
                                for (int j = 0; j < anchorSprites.length; j++) {
                                    if (anchorSprites[j].alive && cannon.collidesWith(anchorSprites[j])) {
                                        anchorSprites[j].alive = false;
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
            // threshold ends the whole update for this call, even when formation is already 2 and
            // dying is not set.
            for (int i = 0; i < boss3Sprites.length; i++) {
                // 检查ballPool与boss3碰撞
                if (ballPool != null) {
                    for (int j = 0; j < ballPool.length; j++) {
                        // Only the ball check skips parts that are already dying. The other lists
                        // keep adding hits to them.
                        if (ballPool[j].alive && boss3Sprites[i].alive && boss3Sprites[i].dying != 1 && ballPool[j].collidesWith(boss3Sprites[i]) && boss3Sprites[i].dying != 1) {
                            boss3Sprites[i].hits++;
                            ballPool[j].alive = false;
                            explosionSprite.x = ballPool[j].x - 3;
                            explosionSprite.y = ballPool[j].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            // hits grows by one per hit, so this == test fires at exactly the 50th
                            // hit, and only if a ball lands it. The other lists use 100 as their
                            // mark.
                            if (boss3Sprites[i].hits == 50) {
                                // formation caps at 2 the number of boss3 parts put into dying
                                // from here.
                                if (formation < 2) {
                                    boss3Sprites[i].dying = 1;
                                    formation++;
                                }
                                return;
                            }
                        }
                    }
                }

                // 检查bossBullets与boss3碰撞
                if (bossBullets != null) {
                    for (int j = 0; j < bossBullets.length; j++) {
                        if (bossBullets[j].alive && boss3Sprites[i].alive) {
                            if (bossBullets[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                bossBullets[j].alive = false;
                                explosionSprite.x = bossBullets[j].x - 3;
                                explosionSprite.y = bossBullets[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (formation < 2) {
                                        boss3Sprites[i].dying = 1;
                                        formation++;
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
                        if (pairSprites[j].alive && boss3Sprites[i].alive) {
                            if (pairSprites[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                pairSprites[j].alive = false;
                                explosionSprite.x = pairSprites[j].x - 3;
                                explosionSprite.y = pairSprites[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (formation < 2) {
                                        boss3Sprites[i].dying = 1;
                                        formation++;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                // 检查debris与boss3碰撞
                if (debris != null) {
                    for (int j = 0; j < debris.length; j++) {
                        if (debris[j].alive && boss3Sprites[i].alive) {
                            if (debris[j].collidesWith(boss3Sprites[i])) {
                                boss3Sprites[i].hits++;
                                debris[j].alive = false;
                                explosionSprite.x = debris[j].x - 3;
                                explosionSprite.y = debris[j].y - 8;
                                explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                                explosionSprite.draw(canvasGraphics);
                                if (boss3Sprites[i].hits == 100) {
                                    if (formation < 2) {
                                        boss3Sprites[i].dying = 1;
                                        formation++;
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
            // 检查ballPool与bigBoss碰撞
            if (ballPool != null) {
                // Ball hits call spawnWave(12) once each at 50, 100, 200 and 250. Defeat needs 400
                // for balls, 800 for bossBullets, and 1200 for pairSprites or debris, all on the
                // same count. For example, 300 ball hits plus 100 bullet hits make 400, and the
                // next ball hit defeats the boss.
                for (int i = 0; i < ballPool.length; i++) {
                    if (ballPool[i].alive && bigBoss.alive) {
                        if (ballPool[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            ballPool[i].alive = false;
                            explosionSprite.x = ballPool[i].x - 3;
                            explosionSprite.y = ballPool[i].y - 8;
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

            // 检查bossBullets与bigBoss碰撞
            if (bossBullets != null) {
                for (int i = 0; i < bossBullets.length; i++) {
                    if (bossBullets[i].alive && bigBoss.alive) {
                        if (bossBullets[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            bossBullets[i].alive = false;
                            explosionSprite.x = bossBullets[i].x - 3;
                            explosionSprite.y = bossBullets[i].y - 8;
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
                    if (pairSprites[i].alive && bigBoss.alive) {
                        if (pairSprites[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            pairSprites[i].alive = false;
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

            // 检查debris与bigBoss碰撞
            if (debris != null) {
                for (int i = 0; i < debris.length; i++) {
                    if (debris[i].alive && bigBoss.alive) {
                        if (debris[i].collidesWith(bigBoss)) {
                            bigBoss.hits++;
                            System.out.println("Boss" + bigBoss.hits);
                            debris[i].alive = false;
                            explosionSprite.x = debris[i].x - 3;
                            explosionSprite.y = debris[i].y - 8;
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
            if (bossDefeated && bigBoss.alive && stage == 3) {
                if (effectImage == null) {
                    effectImage = loadImage("bigzha");
                }
                // A failure while building or drawing the pieces is printed and retried on the
                // next call. textTimer only advances after the pieces exist.
                try {
                    if (bigZhaEffects == null) {
                        System.out.println("创建bigZha");
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(effectImage, 6);
                        bigZhaEffects[1] = new Sprite(effectImage, 6);
                        bigZhaEffects[2] = new Sprite(effectImage, 6);
                        bigZhaEffects[3] = new Sprite(effectImage, 6);
                        bigZhaEffects[4] = new Sprite(effectImage, 6);
                        bigZhaEffects[5] = new Sprite(effectImage, 6);
                    }
                    // The pieces appear after 1, 5, 9, 11, 13 and 17 calls (textTimer > 0, 4, 8,
                    // 10, 12, 16). On the 31st call everything is torn down. Each piece loops
                    // frames 0..3.
                    textTimer++;
                    if (bigZhaEffects != null) {
                        if (textTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            bigZhaEffects[0].x = bigBoss.x;
                            // The bigBoss pieces follow only the boss's x and use fixed rows from
                            // 30 to 60.
                            bigZhaEffects[0].y = 30;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (textTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = bigBoss.x + 20;
                            bigZhaEffects[1].y = 30;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (textTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = bigBoss.x + 20;
                            bigZhaEffects[2].y = 50;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (textTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = bigBoss.x;
                            bigZhaEffects[3].y = 60;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (textTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = bigBoss.x + 10;
                            bigZhaEffects[4].y = 40;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (textTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = bigBoss.x + 15;
                            bigZhaEffects[5].y = 40;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        if (textTimer > 30) {
                            // Teardown drops bigBoss, its effect image and anchorSprites, and sets
                            // active. With bigBoss null, this whole block is skipped from the next
                            // call on.
                            textTimer = 0;
                            this.paused = false;
                            bigBoss.hits = 0;
                            bigZhaEffects = null;
                            effectImage = null;
                            bigBoss = null;
                            bossDefeated = false;
                            anchorSprites = null;
                            active = true;
                            bossTimer = 0;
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
            // 检查ballPool与bossSprite碰撞
            if (ballPool != null) {
                for (int i = 0; i < ballPool.length; i++) {
                    if (ballPool[i].alive && bossSprite.alive) {
                        if (ballPool[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            ballPool[i].alive = false;
                            explosionSprite.x = ballPool[i].x - 3;
                            explosionSprite.y = ballPool[i].y - 8;
                            explosionSprite.frame = (explosionSprite.frame + 1) % 5;
                            explosionSprite.draw(canvasGraphics);
                            // Reinforcement marks differ by list. Balls: 50, 100, 200, 250.
                            // bossBullets: 50, 200, 400, 600. pairSprites and debris: 200, 400,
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

            // 检查bossBullets与bossSprite碰撞
            if (bossBullets != null) {
                for (int i = 0; i < bossBullets.length; i++) {
                    if (bossBullets[i].alive && bossSprite.alive) {
                        if (bossBullets[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            bossBullets[i].alive = false;
                            explosionSprite.x = bossBullets[i].x - 3;
                            explosionSprite.y = bossBullets[i].y - 8;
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
                    if (pairSprites[i].alive && bossSprite.alive) {
                        if (pairSprites[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            pairSprites[i].alive = false;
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

            // 检查debris与bossSprite碰撞
            if (debris != null) {
                for (int i = 0; i < debris.length; i++) {
                    if (debris[i].alive && bossSprite.alive) {
                        if (debris[i].collidesWith(bossSprite)) {
                            bossSprite.hits++;
                            System.out.println("Boss" + bossSprite.hits);
                            debris[i].alive = false;
                            explosionSprite.x = debris[i].x - 3;
                            explosionSprite.y = debris[i].y - 8;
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
                if (effectImage == null) {
                    effectImage = loadImage("bigzha");
                }
                try {
                    if (bigZhaEffects == null) {
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(effectImage, 6);
                        bigZhaEffects[1] = new Sprite(effectImage, 6);
                        bigZhaEffects[2] = new Sprite(effectImage, 6);
                        bigZhaEffects[3] = new Sprite(effectImage, 6);
                        bigZhaEffects[4] = new Sprite(effectImage, 6);
                        bigZhaEffects[5] = new Sprite(effectImage, 6);
                    }
                    textTimer++;
                    if (bigZhaEffects != null) {
                        if (textTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            // Each piece is centred on the boss's current frame and then shifted
                            // by ±5 or ±8 px.
                            bigZhaEffects[0].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[0].frameSizes[bigZhaEffects[0].frame][2] / 2;
                            bigZhaEffects[0].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[0].frameSizes[bigZhaEffects[0].frame][3] / 2;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (textTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[1].frameSizes[bigZhaEffects[1].frame][2] / 2 + 8;
                            bigZhaEffects[1].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[1].frameSizes[bigZhaEffects[1].frame][3] / 2 + 8;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (textTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[2].frameSizes[bigZhaEffects[2].frame][2] / 2 + 8;
                            bigZhaEffects[2].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[2].frameSizes[bigZhaEffects[2].frame][3] / 2 - 8;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (textTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[3].frameSizes[bigZhaEffects[3].frame][2] / 2 - 5;
                            bigZhaEffects[3].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[3].frameSizes[bigZhaEffects[3].frame][3] / 2 - 5;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (textTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[4].frameSizes[bigZhaEffects[4].frame][2] / 2 - 8;
                            bigZhaEffects[4].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[4].frameSizes[bigZhaEffects[4].frame][3] / 2 + 8;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (textTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = bossSprite.x + bossSprite.frameSizes[bossSprite.frame][2] / 2 - bigZhaEffects[5].frameSizes[bigZhaEffects[5].frame][2] / 2 + 5;
                            bigZhaEffects[5].y = bossSprite.y + bossSprite.frameSizes[bossSprite.frame][3] / 2 - bigZhaEffects[5].frameSizes[bigZhaEffects[5].frame][3] / 2 + 5;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        if (textTimer > 30) {
                            // Teardown drops bossSprite, its image and anchorSprites, and sets
                            // active.
                            this.paused = false;
                            bossImage2 = null;
                            bossSprite = null;
                            anchorSprites = null;
                            textTimer = 0;
                            bigZhaEffects = null;
                            effectImage = null;
                            bossDefeated = false;
                            active = true;
                            bossTimer = 0;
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
            // 检查ballPool与boss4碰撞
            if (ballPool != null) {
                // Only boss4Sprites[0] takes damage here, so the array must hold at least one
                // sprite on stage 4. Defeat needs 400 ball, 800 bossBullets, or 1200 pairSprites
                // or debris hits on that one count. No reinforcements are spawned.
                for (int i = 0; i < ballPool.length; i++) {
                    if (ballPool[i].alive && boss4Sprites[0].alive) {
                        if (ballPool[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            ballPool[i].alive = false;
                            explosionSprite.x = ballPool[i].x - 3;
                            explosionSprite.y = ballPool[i].y - 8;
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

            // 检查bossBullets与boss4碰撞
            if (bossBullets != null) {
                for (int i = 0; i < bossBullets.length; i++) {
                    if (bossBullets[i].alive && boss4Sprites[0].alive) {
                        if (bossBullets[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            bossBullets[i].alive = false;
                            explosionSprite.x = bossBullets[i].x - 3;
                            explosionSprite.y = bossBullets[i].y - 8;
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
                    if (pairSprites[i].alive && boss4Sprites[0].alive) {
                        if (pairSprites[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            pairSprites[i].alive = false;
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

            // 检查debris与boss4碰撞
            if (debris != null) {
                for (int i = 0; i < debris.length; i++) {
                    if (debris[i].alive && boss4Sprites[0].alive) {
                        if (debris[i].collidesWith(boss4Sprites[0])) {
                            boss4Sprites[0].hits++;
                            System.out.println("Boss" + boss4Sprites[0].hits);
                            debris[i].alive = false;
                            explosionSprite.x = debris[i].x - 3;
                            explosionSprite.y = debris[i].y - 8;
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
            if (bossDefeated && boss4Sprites[0].alive) {
                if (effectImage == null) {
                    effectImage = loadImage("bigzha");
                }
                try {
                    if (bigZhaEffects == null) {
                        bigZhaEffects = new Sprite[6];
                        bigZhaEffects[0] = new Sprite(effectImage, 6);
                        bigZhaEffects[1] = new Sprite(effectImage, 6);
                        bigZhaEffects[2] = new Sprite(effectImage, 6);
                        bigZhaEffects[3] = new Sprite(effectImage, 6);
                        bigZhaEffects[4] = new Sprite(effectImage, 6);
                        bigZhaEffects[5] = new Sprite(effectImage, 6);
                    }
                    textTimer++;
                    if (bigZhaEffects != null) {
                        if (textTimer > 0) {
                            bigZhaEffects[0].frame = (bigZhaEffects[0].frame + 1) % 4;
                            bigZhaEffects[0].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[0].frameSizes[bigZhaEffects[0].frame][2] / 2;
                            bigZhaEffects[0].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[0].frameSizes[bigZhaEffects[0].frame][3] / 2;
                            bigZhaEffects[0].draw(canvasGraphics);
                        }
                        if (textTimer > 4) {
                            bigZhaEffects[1].frame = (bigZhaEffects[1].frame + 1) % 4;
                            bigZhaEffects[1].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[1].frameSizes[bigZhaEffects[1].frame][2] / 2 + 8;
                            bigZhaEffects[1].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[1].frameSizes[bigZhaEffects[1].frame][3] / 2 - 8;
                            bigZhaEffects[1].draw(canvasGraphics);
                        }
                        if (textTimer > 8) {
                            bigZhaEffects[2].frame = (bigZhaEffects[2].frame + 1) % 4;
                            bigZhaEffects[2].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[2].frameSizes[bigZhaEffects[2].frame][2] / 2 - 8;
                            bigZhaEffects[2].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[2].frameSizes[bigZhaEffects[2].frame][3] / 2 - 8;
                            bigZhaEffects[2].draw(canvasGraphics);
                        }
                        if (textTimer > 12) {
                            bigZhaEffects[3].frame = (bigZhaEffects[3].frame + 1) % 4;
                            bigZhaEffects[3].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[3].frameSizes[bigZhaEffects[3].frame][2] / 2 + 8;
                            bigZhaEffects[3].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[3].frameSizes[bigZhaEffects[3].frame][3] / 2 + 8;
                            bigZhaEffects[3].draw(canvasGraphics);
                        }
                        if (textTimer > 16) {
                            bigZhaEffects[4].frame = (bigZhaEffects[4].frame + 1) % 4;
                            bigZhaEffects[4].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[4].frameSizes[bigZhaEffects[4].frame][2] / 2 + 8;
                            bigZhaEffects[4].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[4].frameSizes[bigZhaEffects[4].frame][3] / 2 - 8;
                            bigZhaEffects[4].draw(canvasGraphics);
                        }
                        if (textTimer > 10) {
                            bigZhaEffects[5].frame = (bigZhaEffects[5].frame + 1) % 4;
                            bigZhaEffects[5].x = boss4Sprites[0].x + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][2] / 2 - bigZhaEffects[5].frameSizes[bigZhaEffects[5].frame][2] / 2 + 5;
                            bigZhaEffects[5].y = boss4Sprites[0].y + boss4Sprites[0].frameSizes[boss4Sprites[0].frame][3] / 2 - bigZhaEffects[5].frameSizes[bigZhaEffects[5].frame][3] / 2 + 5;
                            bigZhaEffects[5].draw(canvasGraphics);
                        }
                        // Teardown drops boss4Sprites and bossSprites and sets needsRedraw; active
                        // is left unchanged.
                        if (textTimer > 30) {
                            textTimer = 0;
                            this.paused = false;
                            boss4Sprites[0].hits = 0;
                            bigZhaEffects = null;
                            effectImage = null;
                            boss4Sprites = null;
                            bossDefeated = false;
                            bossSprites = null;
                            needsRedraw = true;
                            bossTimer = 0;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
