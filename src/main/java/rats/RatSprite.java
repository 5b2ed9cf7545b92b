package rats;

import javax.microedition.lcdui.Graphics;

public class RatSprite
{
	int x=0, y=0;
	int dx=0, dy=0;
	int frame=-1;
	
	boolean visible=true;
	
	FrameBank frames=null;
	ScoreBadge badge=null;

	public RatSprite(FrameBank _frames)
	{
		frames=_frames;
		badge=new ScoreBadge(frames);
	}
	
	//draw the sprite on the graphics object
	public void draw(Graphics g)
	{
		if (visible)
		{
			badge.draw(g);
			g.drawImage(frames.getFrame(5) , x, y, 0);
		}
	}
	
	//move the sprite based on current velocity
	public void advance()
	{
		setPosition(x+dx, y+dy);
		if (x < -32)
		{
			setPosition(128 - x, y);
			setVisible(true);
			setFrame(frame+20);
		}
	}

	//set the x,y screen coordinates of the sprite
	public void setPosition(int _x, int _y)
	{
		x=_x;
		y=_y;

		badge.setPosition(x+19, y-28);
	}

	//set the horizontal and vertical velocity of the ratsprite
	public void setVelocity(int _dx, int _dy)
	{
		dx=_dx;
		dy=_dy;
	}

	//return the x screen coordinate of the sprite
	public int getX()
	{
		return x;
	}

	//return the y screen coordinate of the sprite
	public int getY()
	{
		return y;
	}

	//set the visibility of the ratsprite
	public void setVisible(boolean _visible)
	{
		visible=_visible;
	}

	//return whether the ratsprite is visible
	public boolean isVisible()
	{
		return visible;
	}

	//set the animation frame of the sprite
	public void setFrame(int _frame)
	{
		frame=_frame;		
		badge.setScore(frame);
				
	}

	//return which animation frame is
	//currently displaying for this ratsprite
	public int getFrame()
	{
		return frame;
	}
}
