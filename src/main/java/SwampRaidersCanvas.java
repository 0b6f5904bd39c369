/*
 * Runs the gameplay frame and the input for the swamp level. Each paint call scrolls six
 * background layers at different speeds, draws the hero, the enemy slots, the Player2 entity,
 * items, a pickup and a mine, and spawns new ones when the frame counter reaches fixed multiples.
 * It then draws the HUD with score, bars and weapon counters. The frame counter, random source,
 * score and images are shared with other classes through static accessors that take the canvas as
 * an argument. Key presses set hero velocity and pose, fire, cycle weapons, pause or open the
 * menu, and reset clears all of this per-round state.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Gameplay canvas: runs the per-frame render and logic loop, draws the parallax background,
// the player, enemies, pickups and the HUD panel, and routes key input to the player entities.
public final class SwampRaidersCanvas extends Canvas {

    /**
     * Copied from the MIDlet's static fields once, when the canvas is constructed, so later
     * changes to those fields are not seen here.
     */
    private int screenWidth = SwampRaidersMIDlet.screenWidth;
    private int screenHeight = SwampRaidersMIDlet.screenHeight;
    /**
     * Null means a free slot; paint fills the first free slot and clears slots whose enemy has
     * died or left. By the spawn rule in paint, only the last slot gets type-2 enemies.
     */
    public Enemy enemies[] = new Enemy[5];
    /**
     * Set only as the constructor's last step, after every image is loaded and the hero and player
     * exist.
     */
    public boolean initialized;
    public Player2 player;
    public Hero hero;
    /**
     * While true, paint skips all drawing and logic and shows only the PAUSE banner, so spawning,
     * scrolling and scoring freeze.
     */
    public boolean paused = false;

    public SwampRaidersCanvas() {
        setFullScreenMode(true);
        // File names start at 2, so the five slots load /box/2.png through /box/6.png.
        for (int i = 0; i < boxImages.length; i++)
            boxImages[i] = ImageLoader.loadImage("/box/" + (i + 2) + ".png");

        panelImage = ImageLoader.loadImage("/panel/panel.png");
        danger0Image = ImageLoader.loadImage("/danger0.png");
        danger1Image = ImageLoader.loadImage("/danger1.png");

        for (int i = 0; i < 5; i++) {
            // Near layers come from /bg4_1.png to /bg4_5.png and far layers from /bg1.png to
            // /bg5.png.
            nearBackgroundImages[i] = ImageLoader.loadImage((new StringBuffer("/bg4_")).append(i + 1).append(".png").toString());
            farBackgroundImages[i] = ImageLoader.loadImage((new StringBuffer("/bg")).append(i + 1).append(".png").toString());
        }
        for (int i = 0; i < 5; i++)
            bulletImages[i] = ImageLoader.loadImage((new StringBuffer("/bullet/")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 10; i++)
            blastImages[i] = ImageLoader.loadImage((new StringBuffer("/blast/")).append(i).append(".png").toString());

        boatImage = ImageLoader.loadImage("/boat/boat.png");
        boat1Image = ImageLoader.loadImage("/boat/boat1.png");
        water1Image = ImageLoader.loadImage("/boat/water1.png");
        water2Image = ImageLoader.loadImage("/boat/water2.png");
        water3Image = ImageLoader.loadImage("/boat/water3.png");
        aerocraftImage = ImageLoader.loadImage("/enemy/aerocraft.png");
        ballutImage = ImageLoader.loadImage("/enemy/ballut.png");
        enemyDownImage = ImageLoader.loadImage("/enemy/enemy_down.png");
        enemyUpImage = ImageLoader.loadImage("/enemy/enemy_up.png");
        enemyImage = ImageLoader.loadImage("/enemy/enemy.png");
        for (int i = 0; i < 2; i++)
            fireImages[i] = ImageLoader.loadImage((new StringBuffer("/enemy/fire")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 3; i++)
            gunfireImages[i] = ImageLoader.loadImage((new StringBuffer("/enemy/gunfire")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 3; i++)
            handImages[i] = ImageLoader.loadImage((new StringBuffer("/enemy/hand")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 2; i++)
            if (canImages[i] == null)
                canImages[i] = ImageLoader.loadImage((new StringBuffer("/mine/can")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 2; i++)
            if (mineImages[i] == null)
                mineImages[i] = ImageLoader.loadImage((new StringBuffer("/mine/mine")).append(i + 1).append(".png").toString());

        for (int i = 0; i < 10; i++)
            panelDigitImages[i] = ImageLoader.loadImage((new StringBuffer("/panel/")).append(i).append(".png").toString());

        unlimitedImage = ImageLoader.loadImage("/panel/unlimited.png");
        for (int i = 0; i < scoreDigitImages.length; i++)
            scoreDigitImages[i] = ImageLoader.loadImage((new StringBuffer("/score/")).append(i).append(".png").toString());

        for (int i = 0; i < edwImages.length; i++)
            edwImages[i] = ImageLoader.loadImage((new StringBuffer("/ed/edw")).append(i + 1).append(".png").toString());

        ed1Image = ImageLoader.loadImage("/ed/ed1.png");
        edbImage = ImageLoader.loadImage("/ed/edb.png");
        truckImage = ImageLoader.loadImage("/enemy/truck.png");
        // The hero and player are built after every image field is filled, so any image they read
        // through this canvas is already loaded.
        hero = new Hero(this);
        player = new Player2(this);
        initialized = true;
    }

    /**
     * Places the new item in the first free slot of the 30-slot array; setting i to 900 ends the
     * loop so only one slot is used. If every slot is taken, the item is not created.
     */
    public final void spawnItem(int x, int y, int z, int speed) {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null) {
                items[i] = new Item(this, x, y, z, speed);
                i = 900;
            }

    }

    /**
     * Publishes the score to the submit form on every call, even while paused, before deciding
     * what to draw.
     */
    protected final synchronized void paint(Graphics g) {
        ScoreSubmitForm.score = score;
        if (!paused) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Counts 0 to 3000 and then wraps to 0; since 0 is a multiple of 30, 120 and 160, the
            // wrap frame also triggers the spawn checks below.
            frameCounter = frameCounter >= 3000 ? 0 : frameCounter + 1;
            // Each layer is drawn twice, once at offset modulo its width and once a screen width
            // further right, so two copies tile the strip. Anchor 40 is BOTTOM|RIGHT. Speeds are
            // 1x, 2x, 3x, 3x for the near layers, 4x and 8x; at scrollOffset 100 this layer sits
            // at x 100 and the next at 200 % 178 = 22.
            g.drawImage(farBackgroundImages[4], screenWidth + scrollOffset % 177, 165, 40);
            g.drawImage(farBackgroundImages[4], scrollOffset % 177, 165, 40);
            g.drawImage(farBackgroundImages[3], screenWidth + (scrollOffset << 1) % 178, 76, 40);
            g.drawImage(farBackgroundImages[3], (scrollOffset << 1) % 178, 76, 40);
            for (int i = 0; i < nearBackgroundImages.length; i++) {
                // Each near layer is shifted 20 pixels further left than the one before, so at
                // scrollOffset 100 layer 2 sits at 300 % 179 - 40 = 81.
                g.drawImage(nearBackgroundImages[i], scrollOffset * 3 % 179 - i * 20, 160, 40);
                g.drawImage(nearBackgroundImages[i], screenWidth + scrollOffset * 3 % 179 - i * 20, 160, 40);
            }

            g.drawImage(farBackgroundImages[2], screenWidth + scrollOffset * 3 % 180, 62, 40);
            g.drawImage(farBackgroundImages[2], scrollOffset * 3 % 180, 62, 40);
            // Anchor 24 is TOP|RIGHT, unlike the bottom-anchored layers around it.
            g.drawImage(farBackgroundImages[1], screenWidth + (scrollOffset << 2) % 182, 159, 24);
            g.drawImage(farBackgroundImages[1], (scrollOffset << 2) % 182, 159, 24);
            g.drawImage(farBackgroundImages[0], screenWidth + (scrollOffset << 3) % 184, screenHeight + 10, 40);
            g.drawImage(farBackgroundImages[0], (scrollOffset << 3) % 184, screenHeight + 10, 40);
            // Keeps the shared offset in 0..240 for all layer formulas above.
            scrollOffset = scrollOffset >= 240 ? 0 : scrollOffset + 1;
            if (hero != null)
                hero.draw(g);

            for (int i = 0; i < enemies.length; i++)
                if (enemies[i] != null) {
                    // Death is triggered once; the isDead guard stops a second triggerDeath on
                    // later frames while health stays at or below zero.
                    if (enemies[i].getHealth() <= 0 && !enemies[i].isDead())
                        enemies[i].triggerDeath(true);

                    enemies[i].animate(g);

                    // A type-2 enemy scores 20 when dead and is then freed. It is also freed
                    // without score when its state field is 1. Other types are freed with 10
                    // points once isGone reports true.
                    if (enemies[i].getType() == 2) {
                        if (enemies[i].isDead()) {
                            score += 20;
                            enemies[i] = null;
                        }
                        // The null check is needed because the branch above may have just cleared
                        // this slot.
                        if (enemies[i] != null && enemies[i].state == 1)
                            enemies[i] = null;
                    } else if (enemies[i].isGone()) {
                        enemies[i] = null;
                        score += 10;
                    }
                }

            player.draw(g);
            // The blast runs for 10 frames at the player's position: frames 0 to 9 are drawn, and
            // the eleventh call resets the counter and clears the flag.
            if (blastActive) {
                int x = player.getX();
                int y = player.getY();
                if (blastFrame < 10) {
                    g.drawImage(blastImages[blastFrame], x, y, 36);
                    blastFrame++;
                } else {
                    blastFrame = 0;
                    blastActive = false;
                }
            }

            // Items whose state is 6 are freed here and not drawn, which makes the slot free for
            // spawnItem.
            for (int i = 0; i < items.length; i++)
                if (items[i] != null)
                    if (items[i].getState() != 6)
                        items[i].draw(g);
                    else
                        items[i] = null;

            // Every 30 frames at most one enemy spawns at x -20, off the left edge, with y in
            // 90..169 (abs of nextInt % 80 gives 0..79, plus 90).
            if (frameCounter % 30 == 0) {
                int y = Math.abs(random.nextInt() % 80) + 90;
                for (int i = 0; i < enemies.length; i++)
                    if (enemies[i] == null) {
                        // the last slot is reserved for type-2 enemies
                        if (i == enemies.length - 1) {
                            if (frameCounter % 3 == 0) {
                                enemies[i] = new Enemy(this, -20, y, 2, i);
                                i = 900;
                            }
                        } else {
                            // abs of nextInt % 2 yields type 0 or 1.
                            int type = Math.abs(random.nextInt() % 2);
                            enemies[i] = new Enemy(this, -20, y, type, i);
                            i = 900;
                        }
                    }

            }
            if (frameCounter % 120 == 0) {
                // Picks a type from 2 to 8. A random number is drawn even when a pickup already
                // exists, and no new pickup is made then.
                int type = Math.abs(random.nextInt() % 7) + 2;
                if (pickup == null)
                    pickup = new Pickup(this, type);
            }
            if (pickup != null) {
                pickup.draw(g);
                // A pickup reporting 1 from isCollected is dropped, so another can spawn on a
                // later multiple of 120.
                if (pickup.isCollected() == 1)
                    pickup = null;
            }
            if (frameCounter % 160 == 0) {
                // Speed is 4..6 and kind 1 or 2. The mine starts at x -20, y 197, and only when
                // none is active. The danger warning still starts every 160 frames even if a mine
                // already exists.
                int speed = Math.abs(random.nextInt() % 3) + 4;
                int kind = Math.abs(random.nextInt() % 2) + 1;
                if (mine == null)
                    mine = new Bullet(this, -20, 197, speed, kind);
                dangerActive = true;
            }
            if (dangerActive) {
                // The warning runs for 10 frames and alternates images every 3 frames
                // (frameCounter % 6 below 3 shows danger0), anchored at its centre by anchor 3.
                if (dangerFrame < 10) {
                    if (frameCounter % 6 < 3)
                        g.drawImage(danger0Image, 20, 179, 3);
                    else
                        g.drawImage(danger1Image, 20, 179, 3);
                    dangerFrame++;
                } else {
                    dangerFrame = 0;
                    dangerActive = false;
                }
            }
            if (mine != null) {
                mine.draw(g);
                // A state of -1 or 0 ends the mine and frees the slot for the next 160-frame
                // spawn.
                if (mine != null && (mine.getState() == -1 || mine.getState() == 0))
                    mine = null;
            }
            TextRenderer.drawText(g, "press 0 to switch weapon", 65, 200, 20, TextRenderer.textFont);
            g.setColor(200, 200, 200);
            // rain streaks on roughly three frames out of ten
            if (Math.abs(random.nextInt()) % 10 < 3)
                for (int i = 0; i < 20; i++) {
                    // Each streak runs 20 pixels left and 20 down from a random point on screen.
                    int x = Math.abs(random.nextInt()) % screenWidth;
                    int y = Math.abs(random.nextInt()) % screenHeight;
                    g.drawLine(x, y, x - 20, y + 20);
                }

            // The panel is drawn after the world so every HUD element lies on top of the game.
            g.drawImage(panelImage, 0, 0, 20);
            if (hero != null) {
                g.setColor(0xff0000);
                // Gun states 1 to 5 map to box x positions 0, 35, 70, 105 and 140, marking the
                // selected weapon.
                g.drawRect((hero.getGunState() - 1) * 35, 23, 32, 25);
            }
            // Shows four digits: thousands, hundreds, tens and units. For 1234: 1234 / 1000 = 1,
            // (1234 - 1000) / 100 = 2, (1234 - 1200) / 10 = 3, 1234 % 10 = 4. Scores of 9999 and
            // above are shown as 9999.
            if (score < 9999) {
                g.drawImage(scoreDigitImages[score / 1000], 130, screenHeight, 36);
                g.drawImage(scoreDigitImages[(score - (score / 1000) * 1000) / 100], 140, screenHeight, 36);
                g.drawImage(scoreDigitImages[(score - (score / 100) * 100) / 10], 150, screenHeight, 36);
                g.drawImage(scoreDigitImages[(score - (score / 10) * 10) % 10], 160, screenHeight, 36);
            } else {
                g.drawImage(scoreDigitImages[9], 130, screenHeight, 36);
                g.drawImage(scoreDigitImages[9], 140, screenHeight, 36);
                g.drawImage(scoreDigitImages[9], 150, screenHeight, 36);
                g.drawImage(scoreDigitImages[9], 160, screenHeight, 36);
            }
            if (player != null) {
                g.setColor(0xffffff);
                // Ten white cells form the empty bar. Green cells are then drawn over them, one
                // per full 10 energy, so energy 100 fills all ten and 55 fills five.
                for (int i = 0; i < 10; i++)
                    g.fillRect(116 + i * 4, 8, 3, 7);

                g.setColor(0, 255, 0);
                for (int i = 0; i < player.getEnergy() / 10; i++)
                    g.fillRect(116 + i * 4, 8, 3, 7);

            }
            if (hero != null) {
                g.setColor(0xffffff);
                // Same ten-cell bar as the energy bar, at x 27 and in red, driven by hero life.
                for (int i = 0; i < 10; i++)
                    g.fillRect(27 + i * 4, 8, 3, 7);

                g.setColor(255, 0, 0);
                for (int i = 0; i < hero.getLife() / 10; i++)
                    g.fillRect(27 + i * 4, 8, 3, 7);

            }
            g.drawImage(unlimitedImage, 20, 40, 20);
            // Each counter is shown as hundreds, tens and units digits. For 157: 157 / 100 = 1,
            // 157 / 10 % 10 = 5, 157 - 150 = 7. Values of 999 and above are shown as 999. Unlike
            // the bars above, this block uses hero without a null check.
            if (hero.getShotTimer2() < 999) {
                g.drawImage(panelDigitImages[hero.getShotTimer2() / 100], 48, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer2() / 10 % 10], 52, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer2() - (hero.getShotTimer2() / 10) * 10], 56, 40, 20);
            } else {
                g.drawImage(panelDigitImages[9], 48, 40, 20);
                g.drawImage(panelDigitImages[9], 52, 40, 20);
                g.drawImage(panelDigitImages[9], 56, 40, 20);
            }
            if (hero.getShotTimer3() < 999) {
                g.drawImage(panelDigitImages[hero.getShotTimer3() / 100], 79, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer3() / 10 % 10], 83, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer3() - (hero.getShotTimer3() / 10) * 10], 87, 40, 20);
            } else {
                g.drawImage(panelDigitImages[9], 79, 40, 20);
                g.drawImage(panelDigitImages[9], 83, 40, 20);
                g.drawImage(panelDigitImages[9], 87, 40, 20);
            }
            if (hero.getShotTimer4() < 999) {
                g.drawImage(panelDigitImages[hero.getShotTimer4() / 100], 113, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer4() / 10 % 10], 117, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer4() - (hero.getShotTimer4() / 10) * 10], 121, 40, 20);
            } else {
                g.drawImage(panelDigitImages[9], 113, 40, 20);
                g.drawImage(panelDigitImages[9], 117, 40, 20);
                g.drawImage(panelDigitImages[9], 121, 40, 20);
            }
            if (hero.getShotTimer5() < 999) {
                g.drawImage(panelDigitImages[hero.getShotTimer5() / 100], 150, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer5() / 10 % 10], 154, 40, 20);
                g.drawImage(panelDigitImages[hero.getShotTimer5() - (hero.getShotTimer5() / 10) * 10], 158, 40, 20);
                // Both branches return, so an unpaused frame never reaches the pause drawing
                // below.
                return;
            } else {
                g.drawImage(panelDigitImages[9], 150, 40, 20);
                g.drawImage(panelDigitImages[9], 154, 40, 20);
                g.drawImage(panelDigitImages[9], 158, 40, 20);
                return;
            }
        }
        if (paused) {
            g.setColor(0);
            // The black band is 15 pixels tall, starting 5 above mid-screen, so the PAUSE text
            // stays readable over the last frame.
            g.fillRect(0, (screenHeight / 2) - 5, screenWidth, 15);
            g.setColor(0xffffff);
            TextRenderer.drawText(g, "PAUSE", screenWidth / 2, screenHeight / 2, 20, 0, TextRenderer.titleFont);
        }
    }

   // Maps D-pad and numpad keys onto the hero's velocity and pose, fire, weapon switching, pause and the menu.
    protected final void keyPressed(int keyCode) {
        // Each negative device key code shares its case with a numpad key, so both inputs take the
        // same action.
        switch (keyCode) {
        case -7:
        case Canvas.KEY_POUND:
            paused = !paused;
            break;

        case -6:
        case Canvas.KEY_STAR:
            paused = true;
            // Pausing first keeps the game frozen behind the menu; paused stays true after
            // returning, until # or the -7 key toggles it.
            SwampRaidersMIDlet.gameState = 1;
            MenuCanvas.state = 4;
            SwampRaidersMIDlet.instance.menu.setFullScreenMode(true);
            SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.menu);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            if (player != null)
                player.startHit();
            break;

        case -4:
        case Canvas.KEY_NUM6:
            if (hero != null) {
                hero.velocityX = 5;
                hero.setPose(3);
            }
            break;

        case -3:
        case Canvas.KEY_NUM4:
            if (hero != null) {
                hero.velocityX = -5;
                hero.setPose(2);
            }
            break;

        case -2:
        case Canvas.KEY_NUM8:
            if (hero != null) {
                hero.velocityY = 5;
                hero.setPose(4);
            }
            break;

        case -1:
        case Canvas.KEY_NUM2:
            if (hero != null) {
                hero.velocityY = -5;
                hero.setPose(1);
            }
            break;

        case Canvas.KEY_NUM0:
            if (hero != null)
                hero.setGunState(hero.getGunState() >= 5 ? 1 : hero.getGunState() + 1);
            break;
        }
    }

    protected final void keyReleased(int keyCode) {
        // Releasing a key zeroes only its own axis but always resets the pose to 0, even if a key
        // on the other axis is still held.
        switch (keyCode) {
        case -4:
        case -3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM6:
            if (hero != null) {
                hero.velocityX = 0;
                hero.setPose(0);
            }
            break;

        case -2:
        case -1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM8:
            if (hero != null) {
                hero.velocityY = 0;
                hero.setPose(0);
            }
            break;
        }
    }

  /* Axis-aligned overlap test on centre points and half-extents. */
    public static boolean overlaps(int ax, int ay, int axRadius, int ayRadius, int bx, int by,
            int bxRadius, int byRadius) {
        // Touching counts as overlap because the test is inclusive. For a at (10,10) and b at
        // (20,12), each with half-extents 5 and 5: |10-20| = 10 <= 10 and |10-12| = 2 <= 10, so
        // the result is true.
        boolean flag = false;
        if (Math.abs(ax - bx) <= axRadius + bxRadius
                && Math.abs(ay - by) <= ayRadius + byRadius)
            flag = true;

        return flag;
    }

    /**
     * Clears every entity slot and restores the counters, timers and weapon to their starting
     * values. setLife and setEnergy are called outside the null checks, so hero and player must
     * already exist, which the constructor ensures.
     */
    public final void reset() {
        for (int i = 0; i < items.length; i++)
            if (items[i] != null)
                items[i] = null;

        if (mine != null)
            mine = null;
        for (int i = 0; i < enemies.length; i++)
            if (enemies[i] != null)
                enemies[i] = null;

        if (pickup != null)
            pickup = null;
        if (hero != null) {
            hero.setGunState(1);
            hero.setShotTimer2(0);
            hero.setShotTimer3(0);
            hero.setShotTimer4(0);
            hero.setShotTimer5(0);
        }
        scrollOffset = 0;
        frameCounter = 0;
        hero.setLife(100);
        player.setEnergy(100);
        paused = false;
        blastActive = false;
        blastFrame = 0;
        dangerActive = false;
        dangerFrame = 0;
        score = 0;
    }

    /**
     * These package-level static accessors take the canvas as an argument and expose its private
     * state and images for reading.
     */
    static int getFrameCounter(SwampRaidersCanvas game) {
        return game.frameCounter;
    }

    static Random getRandom(SwampRaidersCanvas game) {
        return game.random;
    }

    static int getScreenWidth(SwampRaidersCanvas game) {
        return game.screenWidth;
    }

    static boolean isBlastActive(SwampRaidersCanvas game) {
        return game.blastActive;
    }

    static Image getBoatImage(SwampRaidersCanvas game) {
        return game.boatImage;
    }

    static Image getBoat1Image(SwampRaidersCanvas game) {
        return game.boat1Image;
    }

    static Image getWater1Image(SwampRaidersCanvas game) {
        return game.water1Image;
    }

    static Image getWater2Image(SwampRaidersCanvas game) {
        return game.water2Image;
    }

    static Image getWater3Image(SwampRaidersCanvas game) {
        return game.water3Image;
    }

    static Image getTruckImage(SwampRaidersCanvas game) {
        return game.truckImage;
    }

    static Image getEnemyImage(SwampRaidersCanvas game) {
        return game.enemyImage;
    }

    static Image getEnemyUpImage(SwampRaidersCanvas game) {
        return game.enemyUpImage;
    }

    static Image getEnemyDownImage(SwampRaidersCanvas game) {
        return game.enemyDownImage;
    }

    static Image getAerocraftImage(SwampRaidersCanvas game) {
        return game.aerocraftImage;
    }

    static Image getBallutImage(SwampRaidersCanvas game) {
        return game.ballutImage;
    }

    static Image[] getFireImages(SwampRaidersCanvas game) {
        return game.fireImages;
    }

    static Image[] getHandImages(SwampRaidersCanvas game) {
        return game.handImages;
    }

    static Image[] getGunfireImages(SwampRaidersCanvas game) {
        return game.gunfireImages;
    }

    static Image[] getBlastImages(SwampRaidersCanvas game) {
        return game.blastImages;
    }

    static Image[] getBulletImages(SwampRaidersCanvas game) {
        return game.bulletImages;
    }

    static Image[] getCanImages(SwampRaidersCanvas game) {
        return game.canImages;
    }

    static Image[] getMineImages(SwampRaidersCanvas game) {
        return game.mineImages;
    }

    static Image getEdbImage(SwampRaidersCanvas game) {
        return game.edbImage;
    }

    static Image getEd1Image(SwampRaidersCanvas game) {
        return game.ed1Image;
    }

    static Image[] getEdwImages(SwampRaidersCanvas game) {
        return game.edwImages;
    }

    static void triggerBlast(SwampRaidersCanvas game, boolean flag) {
        // Only sets the flag; the next paint call draws the blast from blastFrame, which paint
        // returns to 0 when the ten frames finish.
        game.blastActive = flag;
    }

    final int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Index 4 scrolls slowest (1x) and index 0 fastest (8x), and index 0 is drawn last, in front
     * of the others.
     */
    private Image farBackgroundImages[] = new Image[5];
    private Image nearBackgroundImages[] = new Image[5];
    /**
     * Kept in 0..240 by paint and shared by every layer formula.
     */
    private int scrollOffset;
    /**
     * Counts 0..3000; its multiples of 30, 120 and 160 time the spawns, and its value modulo 6
     * times the warning blink.
     */
    private int frameCounter;
    private Image bulletImages[] = new Image[5];
    private Image blastImages[] = new Image[10];
    private Image boatImage;
    private Image boat1Image;
    private Image water1Image;
    private Image water2Image;
    private Image water3Image;
    private Image aerocraftImage;
    private Image ballutImage;
    private Image enemyDownImage;
    private Image enemyUpImage;
    private Image enemyImage;
    private Image fireImages[] = new Image[2];
    private Image gunfireImages[] = new Image[3];
    private Image handImages[] = new Image[3];
    private Image canImages[] = new Image[2];
    private Image mineImages[] = new Image[2];
    /**
     * A single generator serves enemy, pickup and mine spawns, rain and anything reading it
     * through getRandom, so each draw changes the sequence the others see.
     */
    private Random random = new Random();
    private boolean blastActive;
    private int blastFrame;
    private Image edbImage;
    private Image ed1Image;
    private Image edwImages[] = new Image[3];
    private Image panelImage;
    private Image danger0Image;
    private Image danger1Image;
    private boolean dangerActive;
    private int dangerFrame;
    /**
     * Gains 10 when a non-type-2 enemy is gone and 20 when a type-2 enemy dies; reset sets it back
     * to 0.
     */
    private int score;
    private Image panelDigitImages[] = new Image[10];
    private Image scoreDigitImages[] = new Image[10];
    private Image unlimitedImage;
    /**
     * Thirty slots filled by spawnItem and freed by paint when an item reaches state 6.
     */
    private Item items[] = new Item[30];
    private Pickup pickup;
    private int weaponIndex;
    Image boxImages[] = new Image[5];
    /**
     * At most one mine exists at a time; the 160-frame spawn only fills this field when it is
     * null.
     */
    private Bullet mine;
    private Image truckImage;
}
