/*
 * Moves and draws one enemy projectile per draw call. A can (kind 1) or a mine (kind 2) alternates
 * between two frames on the shared frame counter, is tested against the player, and then moves by
 * speed. A hit costs the player 5 energy, and at 0 energy or below the game switches back to the
 * menu and resets.
 */
import javax.microedition.lcdui.Graphics;

final class Bullet {
  private SwampRaidersCanvas game;
  private int x;
  private int y;
  private int kind;
  private int state;
  private int speed;
  private boolean hit;

  public Bullet(SwampRaidersCanvas game, int x, int y, int speed, int kind) {
      this.game = game;
      // -2 marks a projectile still in flight; draw sets 0 after a hit and -1 once x passes 260,
      // and getState reports it.
      this.state = -2;
      this.x = x;
      this.y = y;
      this.kind = kind;
      this.speed = speed;
  }

  public final void draw(Graphics g) {
      switch(this.kind) {
      case 1:
          if (SwampRaidersCanvas.getFrameCounter(game) % 2 == 0) {
              g.drawImage(SwampRaidersCanvas.getCanImages(this.game)[0], this.x, this.y - 5, 3);
          } else {
              g.drawImage(SwampRaidersCanvas.getCanImages(this.game)[1], this.x, this.y - 7, 3);
          }
          break;
      case 2:
          if (SwampRaidersCanvas.getFrameCounter(game) % 2 == 0) {
              g.drawImage(SwampRaidersCanvas.getMineImages(this.game)[0], this.x, this.y - 5, 3);
          } else {
              g.drawImage(SwampRaidersCanvas.getMineImages(this.game)[1], this.x, this.y - 6, 3);
          }
      }

      if (this.game.player != null) {
          // The hit box starts 6 px right of x and is 4 px wide and 6 px high.
          this.hit = this.game.player.collidesWith(g, this.x + 6, this.y, 4, 6);
          if (this.hit) {
              this.game.player.setEnergy(this.game.player.getEnergy() - 5);
              this.state = 0;
              SwampRaidersCanvas.triggerBlast(this.game, true);
          }


          if (this.game.player.getEnergy() <= 0) {
              System.out.println("mgunSound null");
              SwampRaidersMIDlet.gameState = 1;
              MenuCanvas.state = 3;
              SwampRaidersMIDlet.instance.menu.setFullScreenMode(true);
              SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.menu);
              this.game.reset();
          }
              
      }

      // The move comes after the hit test, so each frame tests the spot where the projectile was
      // just drawn.
      this.x += this.speed;
      if (this.x > 260) {
          this.state = -1;
      }

  }

  int getState() {
      return this.state;
  }
}
