/*
 * Draws the player's boat and keeps its hit and energy state, using the canvas's frame counter,
 * images and blast flag. In normal play the boat bobs one pixel up or down with one of three water
 * images, picked by the frame counter mod 3. After startHit, each draw call lifts the boat 10 or
 * 12 pixels until eight frames have passed, then resets it. The done flag blocks a new hit from
 * the end of one hit until a later normal frame clears it. While a blast is active the boat is
 * drawn only on even counter values, so it blinks. collidesWith moves its 5x13 box up to follow
 * the lifted sprite.
 */
import javax.microedition.lcdui.Graphics;

final class Player2 {

   	private int x, y, anchor;

    private boolean hit, done;
    private int frame;
    private int energy;

    private SwampRaidersCanvas world;
    
    public Player2(SwampRaidersCanvas w) {
    	world = w;
    	energy = 100;
    	setPosition(60, 197, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void draw(Graphics g) {
		if (hit)
		{
			// frame goes from 0 to 7 here and is raised to 1 to 8, so eight lifted frames are
			// drawn before the reset branch runs.
			if(frame < 8)
			{
				frame++;
    		if (!SwampRaidersCanvas.isBlastActive(world)) {
    			if(SwampRaidersCanvas.getFrameCounter(world) % 2 == 0)
    				g.drawImage(SwampRaidersCanvas.getBoat1Image(world), x, y - 10, anchor);
    			else
    				g.drawImage(SwampRaidersCanvas.getBoat1Image(world), x, y - 12, anchor);
    		} else {
				if(SwampRaidersCanvas.getFrameCounter(world)%2 == 0)
					if(SwampRaidersCanvas.getFrameCounter(world) % 2 == 0)
						g.drawImage(SwampRaidersCanvas.getBoat1Image(world), x, y - 10, anchor);
					else
						g.drawImage(SwampRaidersCanvas.getBoat1Image(world), x, y - 12, anchor);
			}
			}
			else
			{
				// On the ninth call of a hit nothing is drawn and the boat returns to its start
				// spot. done then stays true so a second startHit call is ignored straight away.
				setPosition(60, 197, Graphics.BOTTOM | Graphics.LEFT);
				done = true;
				hit = false;
				frame = 0;
			}
		}
		else
		{
    		if (!SwampRaidersCanvas.isBlastActive(world)) {
    			if (SwampRaidersCanvas.getFrameCounter(world)%3 == 0)
    			{
    				g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y - 1, anchor);
	    			g.drawImage(SwampRaidersCanvas.getWater1Image(world), x - 20, y + 2, anchor);
    			} else if (SwampRaidersCanvas.getFrameCounter(world)%3 == 1)
    			{
    				g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y, anchor);
	    			g.drawImage(SwampRaidersCanvas.getWater2Image(world), x - 20, y + 2, anchor);
    			} else if (SwampRaidersCanvas.getFrameCounter(world)%3 == 2)
    			{
    				g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y+1, anchor);
	    			g.drawImage(SwampRaidersCanvas.getWater3Image(world), x - 20, y + 2, anchor);
	    			// done is cleared only on a normal frame whose counter mod 3 is 2. At least
	    			// one such frame must be drawn after a hit before startHit works again.
	    			done = false;
    			}
    		} else {
				// Example during a blast: counter 4 is even and 4 mod 3 is 1, so the level pose
				// with the second water image is drawn. Counter 5 draws nothing.
				if(SwampRaidersCanvas.getFrameCounter(world)%2==0)
					if (SwampRaidersCanvas.getFrameCounter(world)%3 == 0)
					{
						g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y - 1, anchor);
	    				g.drawImage(SwampRaidersCanvas.getWater1Image(world), x - 20, y + 2, anchor);
					} else if (SwampRaidersCanvas.getFrameCounter(world)%3 == 1)
					{
						g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y, anchor);
	    				g.drawImage(SwampRaidersCanvas.getWater2Image(world), x - 20, y + 2, anchor);
					} else if (SwampRaidersCanvas.getFrameCounter(world)%3 == 2)
					{
						g.drawImage(SwampRaidersCanvas.getBoatImage(world), x, y+1, anchor);
	    				g.drawImage(SwampRaidersCanvas.getWater3Image(world), x - 20, y + 2, anchor);
	    				done = false;
					}
			}
		}
    }
    
    public final void startHit() {
    	if(!done) {
			setPosition(60, 197, Graphics.BOTTOM | Graphics.LEFT);
    		hit = true;
    	}
    }

    // always resets to the boat's start position, whatever is passed
    private void setPosition(int x, int y, int anchor) {
		this.x = 60;
		this.y = 197;
		this.anchor = Graphics.BOTTOM | Graphics.LEFT;
    }
    
    public final boolean collidesWith(Graphics g, int x2, int y2, int w2, int h2) {
    	// A hit raises the box from y-15 to y-30, 15 pixels up, while its x offset of 6 and its
    	// 5x13 size stay the same.
    	if (hit)
    		return SwampRaidersCanvas.overlaps(x + 6, y - 30, 5, 13, x2, y2, w2, h2);
    	else
    		return SwampRaidersCanvas.overlaps(x + 6, y - 15, 5, 13, x2, y2, w2, h2);
    }
    
    static boolean isHit(Player2 player) {
    	return player.hit;
    }

    int getEnergy() {
    	return energy;
    }

    void setEnergy(int energy) {
    	this.energy = energy;
    }

    int getX() {
    	return this.x;
    }

   	int getY() {
    	return this.y;
    }
}
