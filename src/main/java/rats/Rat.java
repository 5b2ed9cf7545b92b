/*
 * Rat moves each update by its velocity and, while running or jumping, steps through an 8-frame
 * cycle. Draw picks clipped cells from FrameBank frames 2 and 3 by state. Setting RUN restarts
 * that cycle.
 */
package rats;

import javax.microedition.lcdui.Graphics;

public class Rat
{
	FrameBank images;
	int x, y;
	int dy;
	int dx;
	long frame = 0;
	long ticks = 0;
	long phase;
	long stamp;	
	
	int state;
	int IDLE = 0;
	int RUN = 1;
	int JUMP = 2;
	int HIT = 3;
	int DIE = 4; //drawn like jump
	
	public Rat(FrameBank f)
	{
		images = f;
	}
	
	public void draw(Graphics g)
	{
		if (state == IDLE)
		{
			g.setClip(x,y,51,49);
			g.drawImage(images.getFrame(3), x-104, y, 0);
		}
		else if (state == RUN)
		{
			g.setClip(x,y,53,22);
			// Frame 2 is a sheet of 53x22 cells, four per row; frame 5 gives column 1, row 1, so
			// the sheet shifts left 53 and up 22.
			g.drawImage(images.getFrame(2), (int) (x-53L*(frame%4)), (int) (y-22L*(frame/4)), 0);
			g.setClip(x+34,y-20,39,32);
			g.drawImage(images.getFrame(3), x+34,y-20, 0);
		}
		else if (state == JUMP || state == DIE)
		{
			g.setClip(x,y,53,22);
			g.drawImage(images.getFrame(2), (int) (x-53L*(frame%4)), (int) (y-22L*(frame/4)), 0);
			g.setClip(x+34,y-28,35,38);
			g.drawImage(images.getFrame(3), x+34-155,y-28, 0);
		}
		else if (state == HIT)
		{
			g.setClip(x+10,y-19,65,43);			
			g.drawImage(images.getFrame(3), x+10-39,y-19, 0);
		}
		
		
		// Resets the clip so later drawing is not confined to the rat's last region.
		g.setClip(0,0,130,130);
	}
	
	public void setState(int s)
	{
		this.state = s;
		if (state == RUN)
		{
			frame = 0;
			ticks = 0;
		}
	}
	
	public void update()
	{
		x += dx;
		y += dy;
		
		if (state == RUN || state == JUMP)
		{
			frame += 1;
			// Wraps at 8, so frame/4 stays in rows 0 and 1.
			frame %= 8;
		}
	}
	
	public void setPosition(int xi, int yi)
	{
		x = xi;
		y = yi;
	}
	
	public void setVelocity(int xi, int yi)
	{
		dx = xi;
		dy = yi;
	}
}
