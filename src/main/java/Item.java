/*
 * Moves a shot one step on every draw call and then settles what it hit. Shots with direction 0
 * are tested against the live enemies, and every other shot is tested against the hero. A hit, or
 * leaving the screen, sets state to 6, which getState exposes to the caller.
 */
import javax.microedition.lcdui.Graphics;

// A shot: the paratrooper's (direction 0) flies left; an enemy's flies right,
// rising (1), level (2) or falling (3), and so does the truck's (4).
final class Item {
  private SwampRaidersCanvas game;
  private int x;
  private int y;
  private int kind;
  private int direction;
  private int state;

  public Item(SwampRaidersCanvas game, int x, int y, int kind, int direction) {
      this.game = game;
      this.x = x;
      this.y = y;
      this.kind = kind;
      this.direction = direction;
  }

  public final void draw(Graphics g) {
      // The image is drawn at the position from before this call's move, while the hit tests below
      // use the moved position. Kind 1 picks the first bullet image.
      g.drawImage(SwampRaidersCanvas.getBulletImages(this.game)[this.kind - 1], this.x, this.y, 3);

      switch(this.direction) {
      case 0:
          this.x -= 8;
          break;
      case 1:
          this.x += 6;
          this.y -= 2;
          break;
      case 3:
          this.x += 6;
          this.y += 2;
          break;
      // Directions 2 and 4, and any other value, move 6 to the right with no change of height.
      default:
          this.x += 6;
      }

      if (this.direction == 0) {
          for (int i = 0; i < this.game.enemies.length; i++) {
              Enemy enemy = this.game.enemies[i];
              if (enemy != null && !enemy.isDead() && enemy.hitTest(g, this.x, this.y, 2, 2)) {
                  Enemy.setHurt(enemy, true);
                  // Damage equals kind, so a kind 3 shot takes 3 health. Only the first enemy hit
                  // in array order is struck.
                  Enemy.setHealth(enemy, enemy.getHealth() - this.kind);
                  enemy.draw(g);
                  this.state = 6;
                  return;
              }
          }
      } else if (this.game.hero != null && this.game.hero.hitTest(g, this.x, this.y, 2, 2)) {
          Hero.setHitFlag(this.game.hero, true);
          // Each enemy shot costs 5 life, so a hero at 100 survives 19 hits and the 20th ends the
          // game.
          this.game.hero.setLife(this.game.hero.getLife() - 5);
          this.state = 6;
          if (this.game.hero.getLife() <= 0) {
              SwampRaidersMIDlet.gameState = 1;
              MenuCanvas.state = 3;
              SwampRaidersMIDlet.instance.menu.setFullScreenMode(true);
              SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.menu);
              this.game.reset();
          }
          // Returning after a hit skips the off-screen check.
          return;
      }

      if (this.x < 0 || this.x > SwampRaidersCanvas.getScreenWidth(this.game) || this.y < 0 || this.y > this.game.getScreenHeight()) {
          this.state = 6;
      }
  }

  final int getState() {
      return this.state;
  }
}
