import javax.microedition.lcdui.Graphics;

final class Pickup
{
    private int x, y;
    private int kind; // 2-5 add shots, 6-8 restore energy
     private SwampRaidersCanvas field;
    private int done;
    
    public Pickup(SwampRaidersCanvas field, int kind)
    {
        this.field = field;
        done = 0;

        this.x = 80;
        this.y = 60;
        this.kind = kind;
    }

    public final void draw(Graphics g)
    { 
        if(kind <= 6) {
            g.drawImage(field.boxImages[kind-2], x, y, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(field.boxImages[4], x, y, Graphics.VCENTER | Graphics.HCENTER);
        }
       
        y += 3;
        if(y > field.getScreenHeight())
        {
            done = 1;
        }
        if(field.hud != null && field.hud.hitTest(g, x, y - 2,15, 10))
        {
            switch(kind)
            {
                case 2:
                    field.hud.setShotTimer2(field.hud.getShotTimer2() + 150);
                    break;
                case 3:
                    field.hud.setShotTimer3(field.hud.getShotTimer3() + 150);
                    break;
                case 4:
                    field.hud.setShotTimer4(field.hud.getShotTimer4() + 150);
                    break;
                case 5:
                    field.hud.setShotTimer5(field.hud.getShotTimer5() + 150);
                    break;
                case 6: case 7: case 8:
                	if((field.hud.getLimit() + 40) <= 100){
                		field.hud.setLimit(field.hud.getLimit() + 40);
                		}
                		else{
                			field.hud.setLimit(100);
                		}
                    break;
            }
            done = 1;
        }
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

	int isCollected() {
		return this.done;
	}
}
