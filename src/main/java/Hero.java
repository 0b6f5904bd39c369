/*
 * Holds the hero hanging under a canopy: its position, pose, hit flicker, life and current gun.
 * draw is the per-frame step. It paints the tether arc, canopy, body and gun, then applies
 * velocityX and velocityY within bounds and fires through game.spawnItem at a rate set by the gun
 * state. Timed guns 2 to 5 count their shot timer down once per draw and fall back to gun 1 at
 * zero, and hitTest gives a hit box that depends on the pose.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Hero {
  private int gunState;
  public int velocityX;
  public int velocityY;
  private int anchor;
  private int x;
  private int y;
  private int pose;
  private Image hitHeroImage;
  private Image hitHeroHandImage;
  private Image hitHeroDownImage;
  private Image ballutImage;
  private Image gunfireImage;
  private Image heroDownImage;
  private Image heroUpImage;
  private Image heroImage;
  private Image leftHandImage;
  private int life;
  private int offsetX;
  private int offsetY;
  private boolean hitFlag;
  /**
   * Counts draws of the hit flicker; after 10 the flag is cleared.
   */
  private int hitTimer;
  private Image[] gunImages;
  private SwampRaidersCanvas game;
  /**
   * Remaining draws for each timed gun, one counter each for gun states 2 to 5.
   */
  private int shotTimer2;
  private int shotTimer3;
  private int shotTimer4;
  private int shotTimer5;


  public Hero(SwampRaidersCanvas game) {
      this.game = game;
      this.gunImages = new Image[5];
      this.gunState = 1;
      this.offsetX = 0;
      this.offsetY = 0;
      this.life = 100;
      this.ballutImage = ImageLoader.loadImage("/hero/ballut.png");
      this.gunfireImage = ImageLoader.loadImage("/hero/gunfire.png");
      this.heroDownImage = ImageLoader.loadImage("/hero/hero_down.png");
      this.heroUpImage = ImageLoader.loadImage("/hero/hero_up.png");
      this.heroImage = ImageLoader.loadImage("/hero/hero.png");
      this.leftHandImage = ImageLoader.loadImage("/hero/lefthand.png");
      this.hitHeroImage = ImageLoader.loadImage("/hero/hit_hero.png");
      this.hitHeroHandImage = ImageLoader.loadImage("/hero/hit_hero_hand.png");
      this.hitHeroDownImage = ImageLoader.loadImage("/hero/hit_hero_down.png");

      for(int i = 0; i < 5; ++i) {
          // Loads /gun/1.png to /gun/5.png, so gunImages[i] is the sprite for gun state i + 1.
          this.gunImages[i] = ImageLoader.loadImage(new StringBuffer("/gun/").append(i + 1).append(".png").toString());
      }

      this.anchor = 3;
      // The start point lies inside the bounds that draw enforces: x 97 to screen width and y 80
      // to 180.
      this.x = 160;
      this.y = 123;
  }
  
  public final void draw(Graphics g) {
      g.setColor(200, 200, 200);
      if (!Player2.isHit(this.game.player)) {
          // The arc's box is centred on (95, y) with radii x - 95 and 187 - y and sweeps from 0 to
          // -90 degrees, so the tether curves from the hero down to (95, 187). For example, a hero
          // at (160, 123) gives the box (30, 59, 130, 128). The movement bounds keep both radii
          // positive, and while the player is hit the end point moves to (94, 177).
          g.drawArc(95 - (this.x - 95), this.y  - (187 - this.y), (this.x - 95) << 1, (187 - this.y) << 1, 0, -90);
      } else {
          g.drawArc(94 - (this.x - 94), this.y  - (177 - this.y), (this.x - 94) << 1, (177 - this.y) << 1, 0, -90);
      }

      // Pose 0 centres the canopy; the other poses set only one axis and keep the other from
      // earlier calls.
      switch(this.pose) {
      case 0:
          this.offsetX = 0;
          this.offsetY = 0;
          break;
      case 1:
          this.offsetY = -10;
          break;
      case 2:
          this.offsetX = 20;
          break;
      case 3:
          this.offsetX = -15;
          break;
      case 4:
          this.offsetY = 10;
      }

      g.drawLine(this.x - 18 + this.offsetX, this.y - 30 + this.offsetY, this.x, this.y);
      g.drawLine(this.x - 9 + this.offsetX, this.y - 33 + this.offsetY, this.x, this.y);
      g.drawLine(this.x + this.offsetX, this.y - 35 + this.offsetY, this.x, this.y);
      g.drawLine(this.x + 9 + this.offsetX, this.y - 33 + this.offsetY, this.x, this.y);
      g.drawLine(this.x + 18 + this.offsetX, this.y - 30 + this.offsetY, this.x, this.y);
      g.drawImage(this.ballutImage, this.x + this.offsetX, this.y - 40 + this.offsetY, this.anchor);
      switch(this.pose) {
      case 0:
          // The hit flicker draws the hit sprites on even global frames for 10 draws; the draw
          // after that clears the flag and shows no body for that frame.
          if (!this.hitFlag) {
              g.drawImage(this.heroImage, this.x, this.y, this.anchor);
              g.drawImage(this.leftHandImage, this.x, this.y, this.anchor);
          } else if (this.hitTimer < 10) {
              if (SwampRaidersCanvas.getFrameCounter(this.game) % 2 == 0) {
                  g.drawImage(this.hitHeroImage, this.x, this.y, this.anchor);
                  g.drawImage(this.hitHeroHandImage, this.x, this.y, this.anchor);
              }

              ++this.hitTimer;
          } else {
              this.hitTimer = 0;
              this.hitFlag = false;
          }
          break;
      case 1:
      case 2:
          if (!this.hitFlag) {
              g.drawImage(this.heroUpImage, this.x, this.y, this.anchor);
              g.drawImage(this.leftHandImage, this.x, this.y, this.anchor);
          } else if (this.hitTimer < 10) {
              if (SwampRaidersCanvas.getFrameCounter(this.game) % 2 == 0) {
                  g.drawImage(this.hitHeroImage, this.x, this.y, this.anchor);
                  g.drawImage(this.hitHeroHandImage, this.x, this.y, this.anchor);
              }

              ++this.hitTimer;
          } else {
              this.hitTimer = 0;
              this.hitFlag = false;
          }
          break;
      case 3:
      case 4:
          if (!this.hitFlag) {
              g.drawImage(this.heroDownImage, this.x, this.y, this.anchor);
              g.drawImage(this.leftHandImage, this.x, this.y, this.anchor);
          } else if (this.hitTimer < 10) {
              if (SwampRaidersCanvas.getFrameCounter(this.game) % 2 == 0) {
                  g.drawImage(this.hitHeroDownImage, this.x, this.y, this.anchor);
                  g.drawImage(this.hitHeroHandImage, this.x, this.y, this.anchor);
              }

              ++this.hitTimer;
          } else {
              this.hitTimer = 0;
              this.hitFlag = false;
          }
      }

      // Gun state n draws gunImages[n - 1]. Gun 1's flash blinks every other frame, while gun 2's
      // blinks only while its timer runs.
      switch(this.gunState) {
      case 1:
          g.drawImage(this.gunImages[0], this.x - 10, this.y - 2, this.anchor);
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 2 == 0) {
              g.drawImage(this.gunfireImage, this.x - 18, this.y - 2, this.anchor);
          }
          break;
      case 2:
          g.drawImage(this.gunImages[1], this.x - 10, this.y - 2, this.anchor);
          if (this.shotTimer2 > 0 && SwampRaidersCanvas.getFrameCounter(this.game) % 2 == 0) {
              g.drawImage(this.gunfireImage, this.x - 18, this.y - 2, this.anchor);
          }
          break;
      case 3:
          g.drawImage(this.gunImages[2], this.x - 10, this.y - 2, this.anchor);
          break;
      case 4:
          g.drawImage(this.gunImages[3], this.x - 10, this.y - 2, this.anchor);
          break;
      case 5:
          g.drawImage(this.gunImages[4], this.x, this.y - 4, this.anchor);
      }

      // Each axis steps by its velocity and is undone if it leaves x 97..screen width or y
      // 80..180; for example, a hero at x 98 with velocityX -3 stays at 98.
      this.x += this.velocityX;
      this.y += this.velocityY;
      if (this.x < 97 || this.x > SwampRaidersCanvas.getScreenWidth(this.game)) {
          this.x -= this.velocityX;
      }

      if (this.y < 80 || this.y > 180) {
          this.y -= this.velocityY;
      }

      // Gun 1 fires kind 1 every 4th global frame with no limit. Guns 2 to 4 fire their own kind
      // every 6th frame and gun 5 every 8th, each only while its timer is nonzero, and every shot
      // starts at x - 20, y - 3 with direction 0.
      switch(this.gunState) {
      case 1:
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 4 == 0) {
              this.game.spawnItem(this.x - 20, this.y - 3, 1, 0);
          }
          break;
      case 2:
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 6 == 0 && this.shotTimer2 != 0) {
              this.game.spawnItem(this.x - 20, this.y - 3, 2, 0);
          }

          // The timer drops by one per draw and the gun reverts to 1 on reaching 0, so
          // setShotTimer2(60) gives 60 draws and about 10 shots. A timer already at 0 or below is
          // pinned to 0 and the gun state is left as it is, so that gun fires nothing.
          if (this.shotTimer2 > 0) {
              --this.shotTimer2;
              if (this.shotTimer2 <= 0) {
                  this.gunState = 1;
              }
          } else {
              this.shotTimer2 = 0;
          }
          break;
      case 3:
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 6 == 0 && this.shotTimer3 != 0) {
              this.game.spawnItem(this.x - 20, this.y - 3, 3, 0);
          }

          if (this.shotTimer3 > 0) {
              --this.shotTimer3;
              if (this.shotTimer3 <= 0) {
                  this.gunState = 1;
              }
          } else {
              this.shotTimer3 = 0;
          }
          break;
      case 4:
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 6 == 0 && this.shotTimer4 != 0) {
              this.game.spawnItem(this.x - 20, this.y - 3, 4, 0);
          }

          if (this.shotTimer4 > 0) {
              --this.shotTimer4;
              if (this.shotTimer4 <= 0) {
                  this.gunState = 1;
              }
          } else {
              this.shotTimer4 = 0;
          }
          break;
      case 5:
          if (SwampRaidersCanvas.getFrameCounter(this.game) % 8 == 0 && this.shotTimer5 != 0) {
              this.game.spawnItem(this.x - 20, this.y - 3, 5, 0);
          }

          if (this.shotTimer5 > 0) {
              --this.shotTimer5;
              if (this.shotTimer5 <= 0) {
                  this.gunState = 1;
              }
          } else {
              this.shotTimer5 = 0;
          }
      }

  }

  public final boolean hitTest(Graphics g, int otherX, int otherY, int otherWidth, int otherHeight) {
      // Poses 0, 1 and 2 use a 7 by 19 box at x, y, and poses 3 and 4 an 8 by 18 box. Pose 0 falls
      // through into the case 1 test, and any other pose gives false.
      switch(this.pose) {
      case 0:
          if (SwampRaidersCanvas.overlaps(this.x, this.y, 7, 19, otherX, otherY, otherWidth, otherHeight)) {
              return true;
          }
      case 1:
      case 2:
          if (SwampRaidersCanvas.overlaps(this.x, this.y, 7, 19, otherX, otherY, otherWidth, otherHeight)) {
              return true;
          }
          return false;
      case 3:
      case 4:
          if (SwampRaidersCanvas.overlaps(this.x, this.y, 8, 18, otherX, otherY, otherWidth, otherHeight)) {
              return true;
          }
      default:
          return false;
      }
  }

  static int getY(Hero hero) {
      return hero.y;
  }

  int getLife() {
      return this.life;
  }

  void setLife(int life) {
      this.life = life;
  }

  // always raises the flag, whatever is passed
  static void setHitFlag(Hero hero, boolean flag) {
      hero.hitFlag = true;
  }

  /**
   * 1 is the untimed default gun; 2 to 5 are the timed guns.
   */
  int getGunState() {
      return this.gunState;
  }

  int getShotTimer2() {
      return this.shotTimer2;
  }

  void setShotTimer2(int shotTimer2) {
      this.shotTimer2 = shotTimer2;
  }

  int getShotTimer3() {
      return this.shotTimer3;
  }

  void setShotTimer3(int shotTimer3) {
      this.shotTimer3 = shotTimer3;
  }

  int getShotTimer4() {
      return this.shotTimer4;
  }

  void setShotTimer4(int shotTimer4) {
      this.shotTimer4 = shotTimer4;
  }

  int getShotTimer5() {
      return this.shotTimer5;
  }

  void setShotTimer5(int shotTimer5) {
      this.shotTimer5 = shotTimer5;
  }

  /**
   * Pose 0 is level, 1 and 2 use the up sprite, and 3 and 4 the down sprite; pose also sets the
   * canopy offset and the hit box.
   */
  void setPose(int pose) {
      this.pose = pose;
  }

  void setGunState(int gunState) {
      this.gunState = gunState;
  }
}
