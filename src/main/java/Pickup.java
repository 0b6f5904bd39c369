/*
 * A bonus box that falls from a fixed spot. Each draw paints the box, moves it down 3 pixels and
 * checks whether it touches the hero or the player; a hit applies the bonus for its kind and marks
 * the box finished.
 */
import javax.microedition.lcdui.Graphics;

final class Pickup
{
    private int x, y;
    private int kind; // 2-5 add shots, 6-8 restore energy
     private SwampRaidersCanvas field;
    /**
     * 0 while active; 1 once collected or fallen below the screen.
     */
    private int done;
    
    public Pickup(SwampRaidersCanvas field, int kind)
    {
        this.field = field;
        done = 0;

        // Every box starts at (80, 60), whatever its kind.
        this.x = 80;
        this.y = 60;
        this.kind = kind;
    }

    public final void draw(Graphics g)
    { 
        // Kinds 2 to 6 use boxImages[0] to [4], and kinds 7 and 8 reuse [4], so kind must be from
        // 2 to 8.
        if(kind <= 6) {
            g.drawImage(field.boxImages[kind-2], x, y, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(field.boxImages[4], x, y, Graphics.VCENTER | Graphics.HCENTER);
        }
       
        // The box moves before the hit tests, so contact is checked at the new position.
        y += 3;
        if(y > field.getScreenHeight())
        {
            done = 1;
        }
        if(field.hero != null && field.hero.hitTest(g, x, y - 2,15, 10))
        {
            switch(kind)
            {
                case 2:
                    // Each shot kind adds 150 to its own timer.
                    field.hero.setShotTimer2(field.hero.getShotTimer2() + 150);
                    break;
                case 3:
                    field.hero.setShotTimer3(field.hero.getShotTimer3() + 150);
                    break;
                case 4:
                    field.hero.setShotTimer4(field.hero.getShotTimer4() + 150);
                    break;
                case 5:
                    field.hero.setShotTimer5(field.hero.getShotTimer5() + 150);
                    break;
                case 6: case 7: case 8:
                	// Adds 40 life capped at 100; from 75 the result is 100, not 115.
                	if((field.hero.getLife() + 40) <= 100){
                		field.hero.setLife(field.hero.getLife() + 40);
                		}
                		else{
                			field.hero.setLife(100);
                		}
                    break;
            }
            done = 1;
        }
        // A player touch only helps for kinds 6 to 8; shot boxes keep falling. The hero and the
        // player can both be checked in the same draw.
        if(field.player.collidesWith(g, x, y - 2,15, 10)) {
            if(kind == 6 || kind == 7 || kind == 8) {
                if((field.player.getEnergy() + 40) <= 100) {
                    field.player.setEnergy(field.player.getEnergy() + 40);
                } else {
                    field.player.setEnergy(100);
                }
                done = 1;
            }
        }
    }

	/**
	 * Returns done, which becomes 1 whether the box was taken or simply fell off the screen.
	 */
	int isCollected() {
		return this.done;
	}
}
