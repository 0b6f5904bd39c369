/*
 * Simulates and draws one enemy: a soldier (type 0 under a parachute) that wanders the left of the
 * play area and aims at the hero, or a type 2 truck that drives right along the ground. animate is
 * the per-frame step: it draws the live sprite, fires through spawnItem and moves. Once
 * triggerDeath is called it plays a ten-frame blast, then a falling corpse animation until isGone
 * turns true. draw only paints the health bar, and hitTest, setHurt, setHealth and triggerDeath
 * are how shots reach it.
 */
import javax.microedition.lcdui.Graphics;

final class Enemy {
  private SwampRaidersCanvas game;
  private int x;
  private int y;
  private int direction;
  private boolean dead;
  private boolean hurt;
  private int movePattern;
  private int anchor;
  private int parachuteOffsetX;
  private int parachuteOffsetY;
  private boolean firing;
  private boolean dying;
  private int flashFrame;
  private int frame;
  private int speed;
  private int health;
  private int dropY;
  private int dropOffset;
  private int deathX;
  private int deathFrame;
  private boolean gone;
  private int type;

  
  /**
   * Set to 1 when a truck has driven past the right edge; nothing else in this class writes it.
   */
  public int state;


  public Enemy(SwampRaidersCanvas game, int x, int y, int type, int slot) {
      this.game = game;
      // Pattern 3 moves down, so a new soldier first descends, while direction 1 aims its gun
      // upward.
      this.movePattern = 3;
      this.direction = 1;
      this.speed = 3;
      this.health = 5;
      this.state = 0;
      this.type = type;
      if (type == 2) {
          // The anchor field is still 0 here, which is Graphics TOP|LEFT; the truck's sprite and
          // hit box use fixed heights rather than this y.
          this.setPosition(-30, 179, this.anchor);
          this.health = 10;
      } else {
          this.setPosition(x, y, 3);
      }

  }

  public final void draw(Graphics g) {
      if (type == 2) {
         g.setColor(255, 255, 255);
          g.fillRect(x + 42, y - 50, 30, 5);
          g.setColor(255, 0, 0);
          // The bar width is 3 + 3*(health-1), so full truck health of 10 gives 30 px, matching
          // the white background, and each lost point removes 3 px.
          g.fillRect(x + 42, y - 50, 3 + 3 * (health - 1), 5);
      } else {
          g.setColor(255, 255, 255);
          g.fillRect(this.x - 10, this.y - 20, 15, 5);
          g.setColor(255, 0, 0);
          // A soldier's full health of 5 gives 15 px, the width of its background.
          g.fillRect(this.x - 10, this.y - 20, 3 + 3 * (health - 1), 5);
      }

  }
  
  public final void animate(Graphics g) {
	      g.setColor(200, 200, 200);
	      if (!this.dead) {
	          if (this.type == 2) {                        
	              if (SwampRaidersCanvas.getFrameCounter(game) % 2 == 0) {
	                  // 36 is Graphics BOTTOM|LEFT; switching between y 265 and 263 on even and
	                  // odd frames makes the truck bob.
	                  g.drawImage(SwampRaidersCanvas.getTruckImage(game), this.x, 265, 36);
	              } else {
	                  g.drawImage(SwampRaidersCanvas.getTruckImage(game), this.x, 263, 36);
	              }               
	              
	          } else {
	              // This per-enemy counter wraps to 0 after 1001 and only advances for soldiers,
	              // never for the truck.
	              this.frame = this.frame > 1000 ? 0 : this.frame + 1;
	              if (this.x < 20) {
	                  this.movePattern = 2;
	              }
	              
	              // Above y 60 the soldier is forced down, overriding the left-edge rule. Lower
	              // down, a new pattern 0 to 4 is picked every 10 frames, because nextInt() % 5
	              // lies in -4..4 and abs folds it into 0..4.
	              if (this.y < 60) {
	                  this.movePattern = 3;
	              } else {
	                  if (this.frame % 10 == 0) {
	                      this.movePattern = Math.abs(SwampRaidersCanvas.getRandom(game).nextInt() % 5);
	                  }
	                  
	                  // Every 20 frames the aim follows the hero's y, where larger y is lower:
	                  // hero more than 20 px lower gives 3, more than 20 px higher gives 1, within
	                  // 20 px gives 2. For example, enemy y 100 and hero y 130 gives 3.
	                  if (this.frame % 20 == 0 && this.game.hero != null) {
	                      if (Hero.getY(game.hero) - this.y > 20) {
	                          this.direction = 3;
	                      }
	                          
	                      if (this.y - Hero.getY(game.hero) > 20) {
	                          this.direction = 1;
	                      } else if (Math.abs(this.y - Hero.getY(game.hero)) <= 20) {
	                          this.direction = 2;
	                      }
	                  }
	              }


	              // Pattern 0 shows the level sprite, 1 and 2 the up sprite with a blinking flame,
	              // and 3 and 4 the down sprite; only type 0 gets a parachute.
	              switch(this.movePattern) {
                  case 0:
                      if (this.type == 0) {
                          this.drawParachute(g);
                      }

                      // While hurt, each part is drawn only on even frames, and the first
                      // odd-frame check clears hurt, so the flicker lasts until the next odd
                      // frame.
                      if (!this.hurt) {
                          g.drawImage(SwampRaidersCanvas.getEnemyImage(game), this.x, this.y, this.anchor);
                      } else if (this.frame % 2 == 0) {
                          g.drawImage(SwampRaidersCanvas.getEnemyImage(game), this.x, this.y, this.anchor);
                      } else {
                          this.hurt = false;
                      }
                      break;
                  case 1:
                  case 2:
                      if (this.type == 0) {
                          this.drawParachute(g);
                      }

                      if (!this.hurt) {
                          g.drawImage(SwampRaidersCanvas.getEnemyUpImage(game), this.x, this.y, this.anchor);
                      } else if (this.frame % 2 == 0) {
                          g.drawImage(SwampRaidersCanvas.getEnemyUpImage(game), this.x, this.y, this.anchor);
                      } else {
                          this.hurt = false;
                      }

                      if (SwampRaidersCanvas.getFrameCounter(game) % 2 == 0) {
                          g.drawImage(SwampRaidersCanvas.getFireImages(game)[0], this.x - 12, this.y + 7, this.anchor);
                      }
                      break;
                  case 3:
                  case 4:
                      if (this.type == 0) {
                          this.drawParachute(g);
                      }

                      if (!this.hurt) {
                          g.drawImage(SwampRaidersCanvas.getEnemyDownImage(game), this.x, this.y, this.anchor);
                      } else if (this.frame % 2 == 0) {
                          g.drawImage(SwampRaidersCanvas.getEnemyDownImage(game), this.x, this.y, this.anchor);
                      } else {
                          this.hurt = false;
                      }
              }
	              
	              
	              if (!this.hurt) {
                    g.drawImage(SwampRaidersCanvas.getAerocraftImage(game), this.x - 10, this.y, this.anchor);
                } else if (this.frame % 2 == 0) {
                    g.drawImage(SwampRaidersCanvas.getAerocraftImage(game), this.x - 10, this.y, this.anchor);
                } else {
                    this.hurt = false;
                }

                // The hand sprite and muzzle flash follow the aim direction, and firing is cleared
                // after one flash so it shows for a single frame.
                switch(this.direction) {
                case 1:
                    if (!this.hurt) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[0], this.x + 7, this.y, this.anchor);
                    } else if (this.frame % 2 == 0) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[0], this.x + 7, this.y, this.anchor);
                    } else {
                        this.hurt = false;
                    }

                    if (this.firing) {
                        g.drawImage(SwampRaidersCanvas.getGunfireImages(game)[0], this.x + 22, this.y - 8, this.anchor);
                        this.firing = false;
                    }
                    break;
                case 2:
                    if (!this.hurt) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[1], this.x + 7, this.y, this.anchor);
                    } else if (this.frame % 2 == 0) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[1], this.x + 7, this.y, this.anchor);
                    } else {
                        this.hurt = false;
                    }

                    if (this.firing) {
                        g.drawImage(SwampRaidersCanvas.getGunfireImages(game)[1], this.x + 22, this.y - 3, this.anchor);
                        this.firing = false;
                    }
                    break;
                case 3:
                    if (!this.hurt) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[2], this.x + 7, this.y, this.anchor);
                    } else if (this.frame % 2 == 0) {
                        g.drawImage(SwampRaidersCanvas.getHandImages(game)[2], this.x + 7, this.y, this.anchor);
                    } else {
                        this.hurt = false;
                    }

                    if (this.firing) {
                        g.drawImage(SwampRaidersCanvas.getGunfireImages(game)[2], this.x + 22, this.y + 8, this.anchor);
                        this.firing = false;
                    }
              }
	          }
	              
	          // A truck's frame stays 0, so this test passes on every call and the global counter
	          // % 10 paces its shots. A soldier increments frame first, so it fires at frame 60,
	          // 120 and so on, and again when frame wraps to 0.
	          if (this.frame % 60 == 0) {
              this.firing = true;
              if (this.type == 2) {
                  if (SwampRaidersCanvas.getFrameCounter(game) % 10 == 0) {
                      this.game.spawnItem(this.x + 42, this.y - 48, 1, 4);
                  }
              } else {
                  switch(this.direction) {
                  case 1:
                      // Shots leave from x + 25 with the same vertical offset as the flash sprite
                      // for each direction.
                      this.game.spawnItem(this.x + 25, this.y - 8, 1, this.direction);
                      break;
                  case 2:
                      this.game.spawnItem(this.x + 25, this.y - 3, 1, this.direction);
                      break;
                  case 3:
                      this.game.spawnItem(this.x + 25, this.y + 8, 1, this.direction);
                  }
              }
          }

          if (this.type == 2) {

              // The truck moves 3 px per call until it is 30 px past the screen width, then
              // reports state 1.
              if (this.x < SwampRaidersCanvas.getScreenWidth(game) + 30) {
                  this.x += 3;
              } else {
                  this.state = 1;
              }
          
          } else {

              // Each pattern takes one step and undoes it if a bound was crossed (top y 80, right
              // x 160, bottom y 167, left x 0); pattern 0 stands still. For example, y 81 on
              // pattern 1 with speed 3 moves to 78, which is under 80, so it returns to 81.
              switch(this.movePattern) {
              case 1:
                  this.y -= this.speed;
                  if (this.y < 80) {
                      this.y += this.speed;
                  }
                  break;
              case 2:
                  this.x += this.speed;
                  if (this.x > 160) {
                      this.x -= this.speed;
                  }
                  break;
              case 3:
                  this.y += this.speed;
                  if (this.y > 167) {
                      this.y -= this.speed;
                  }
                  break;
              case 4:
                  this.x -= this.speed;
                  if (this.x < 0) {
                      this.x += this.speed;
                  }
              }
          }

      }

      // Movement and firing above keep running during the blast. flashFrame indexes 0 to 9, so
      // getBlastImages must hold at least 10 images, and the call after the tenth image resets the
      // counter and sets dead.
      if (this.dying) {
          if (this.flashFrame < 10) {
              if (this.type == 2) {
                  g.drawImage(SwampRaidersCanvas.getBlastImages(game)[this.flashFrame], this.x + 30, this.y - 45, this.anchor);
                  g.drawImage(SwampRaidersCanvas.getBlastImages(game)[this.flashFrame], this.x + 15, this.y - 60, this.anchor);
                  g.drawImage(SwampRaidersCanvas.getBlastImages(game)[this.flashFrame], this.x, this.y - 50, this.anchor);
              } else {
                  g.drawImage(SwampRaidersCanvas.getBlastImages(game)[this.flashFrame], this.x, this.y, this.anchor);
              }
              ++this.flashFrame;
              System.out.println(this.flashFrame);
          } else {
              this.flashFrame = 0;
              this.dying = false;
              this.dead = true;
          }
      }

      if (dead) {

          if (SwampRaidersCanvas.getFrameCounter(game) % 2 == 0) {
              // For type 0, a second image falls from 35 px above the enemy, 2 px on each even
              // global frame, until dropOffset reaches 50, which takes 25 steps.
              if (type == 0 && dropOffset < 50) {
                g.drawImage(SwampRaidersCanvas.getEdbImage(game), x, y - 35  +  dropOffset , anchor);
                dropOffset += 2;
              }
          }



          // The corpse falls 4 px per call until y + dropY reaches 197; from y 167 it is drawn at
          // dropY 0 to 28 and stops at 32.
          if (this.dropY + this.y < 197) {
              g.drawImage(SwampRaidersCanvas.getEd1Image(game), this.x, this.y + this.dropY, this.anchor);
              this.dropY += 4;
          } else {
              // On the ground the images advance on every third global frame, each step shifting 8
              // px right (deathX << 3), so getEdwImages needs at least 3 entries. A third-frame
              // tick with deathFrame already 2 sets gone.
              if (SwampRaidersCanvas.getFrameCounter(game) % 3 == 0) {
                  if (this.deathFrame < 2) {
                      ++this.deathFrame;
                      ++this.deathX;
                  } else {
                      this.gone = true;
                  }
              }

              g.drawImage(SwampRaidersCanvas.getEdwImages(game)[this.deathFrame], this.x + (this.deathX << 3), this.y + this.dropY, this.anchor);
          }
      }
  }

  /**
   * hitTest returns false for any box while the enemy is dying. The truck's box is 42 by 24 at x +
   * 42 and a fixed y of 241, and a soldier's box is 9 by 15 at x, y; both go to
   * SwampRaidersCanvas.overlaps.
   */
  public final boolean hitTest(Graphics g, int otherX, int otherY, int otherWidth, int otherHeight) {
      if (this.type == 2) {

          if (SwampRaidersCanvas.overlaps(this.x + 42, 241, 42, 24, otherX, otherY, otherWidth, otherHeight) && !this.dying) {
              return true;
          }
      } else if (SwampRaidersCanvas.overlaps(this.x, this.y, 9, 15, otherX, otherY, otherWidth, otherHeight) && !this.dying) {
          return true;
      }

      return false;
  }

  /**
   * Only pattern 0 resets both offsets; the other patterns set one axis and keep the other from
   * earlier calls. Seven cords run from points around the canopy to the enemy's x, y, and the
   * canopy is drawn 40 px up.
   */
  private void drawParachute(Graphics g) {
      switch(this.movePattern) {
      case 0:
          this.parachuteOffsetX = 0;
          this.parachuteOffsetY = 0;
          break;
      case 1:
          this.parachuteOffsetY = -10;
          break;
      case 2:
          this.parachuteOffsetX = -10;
          break;
      case 3:
          this.parachuteOffsetY = 5;
          break;
      case 4:
          this.parachuteOffsetX = 10;
      }

      g.drawLine(this.x - 23 + this.parachuteOffsetX, this.y - 35 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x - 19 + this.parachuteOffsetX, this.y - 39 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x - 10 + this.parachuteOffsetX, this.y - 43 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x + this.parachuteOffsetX, this.y - 43 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x + 12 + this.parachuteOffsetX, this.y - 43 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x + 15 + this.parachuteOffsetX, this.y - 30 + this.parachuteOffsetY, this.x, this.y);
      g.drawLine(this.x + 22 + this.parachuteOffsetX, this.y - 35 + this.parachuteOffsetY, this.x, this.y);
      g.drawImage(SwampRaidersCanvas.getBallutImage(game), this.x + this.parachuteOffsetX, this.y - 40 + this.parachuteOffsetY, this.anchor);
  }

  private void setPosition(int x, int y, int anchor) {
      this.x = x;
      this.y = y;
      this.anchor = anchor;
  }

  
  boolean isDead() {
      return this.dead;
  }


  // always marks the enemy as hurt, whatever is passed
  static void setHurt(Enemy enemy, boolean flag) {
      enemy.hurt = true;
  }

  int getHealth() {
      return this.health;
  }

  /**
   * Only stores the value; the death animation starts only through triggerDeath.
   */
  static void setHealth(Enemy enemy, int health) {
      enemy.health = health;
  }

  // always starts the death animation, whatever is passed
  void triggerDeath(boolean flag) {
      this.dying = true;
  }


  int getType() {
      return this.type;
  }

  /**
   * Turns true once the corpse animation on the ground has finished.
   */
  boolean isGone() {
      return this.gone;
  }
}
