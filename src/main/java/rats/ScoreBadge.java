package rats;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScoreBadge
{
	//position and velocity of the badge
	int x=0, y=0;
	int dx=0, dy=0;
	int score=0;
	
	//the FrameBank containing the animation frames
	FrameBank frames=null;
	
	//class constructor
	public ScoreBadge(FrameBank _frames)
	{
		frames=_frames;
	}
	
	//draw the badge on the graphics object
	public void draw(Graphics g)
	{
        
		g.drawImage(frames.getFrame(6) , x, y, 0);
		
		// show only a narrow slice of the power meter strip
  		    g.setClip(x+10 ,y+32, 3, 19);
			g.drawImage(frames.getFrame(3) , -190+(x+10), y+32, 0);
            g.setClip(0, 0, 130, 130);    
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(0x000000);
            if (score >= 0)
                g.drawString(""+score, x+12, y+20, Graphics.BOTTOM|Graphics.HCENTER ); 
	}
	
	//move the sprite based on current velocity
	public void advance()
	{
		setPosition(x+dx, y+dy);
	}

	//set the x,y screen coordinates of the sprite
	public void setPosition(int _x, int _y)
	{
		x=_x;
		y=_y;
	}

	//set the horizontal and vertical velocity of the badge
	public void setOffset(int _dx, int _dy)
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

	public void setScore(int _score)
	{
		score=_score;
	}
}
