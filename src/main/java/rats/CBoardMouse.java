/*
 * Draws a sprite carrying a balloon, moves both by the sprite's velocity each tick, and returns
 * the sprite to the right once it leaves the left edge.
 */
package rats;

import javax.microedition.lcdui.Graphics;

public class CBoardMouse
{

	int m_x,m_y;
	int m_vx,m_vy;
	int m_number;
	boolean m_balloon_visible;


	CImages m_images;
	CBalloon m_balloon;

	public CBoardMouse(CImages images)
	{
		m_x=0;
		m_y=0;
		m_vx=0;
		m_vy=0;
		
		m_number=-1;
		
		m_balloon_visible=true;

		m_images=images;
		
		m_balloon=new CBalloon(m_images);
	}

	public void Draw(Graphics g)
	{
		if(m_balloon_visible)
			m_balloon.Draw(g);
			
		g.drawImage(m_images.Get(5),m_x,m_y,0);
	}
	
	public void OnTimer()
	{
		SetPos(m_x+m_vx,m_y+m_vy);
		if(m_x<-32)		
		{
			// At x=-33 it reappears at 161, past the 132-px screen, with its balloon shown and its
			// number raised by 20.
			SetPos(128-m_x,m_y);
			SetBalloonVisible(true);
			SetNumber(m_number+20);
		}
	}
	
	public void SetPos(int x,int y)
	{
		m_x=x;
		m_y=y;

		// The balloon follows only through this call; until the first SetPos it stays at 0,0.
		m_balloon.SetPos(m_x+19,m_y-28);
	}

	public void SetVel(int vx,int vy)
	{
		m_vx=vx;
		m_vy=vy;
	}

	public int GetX()
	{
		return m_x;
	}
	
	public int GetY()
	{
		return m_y;
	}
	
	public void SetBalloonVisible(boolean balloon_visible)
	{
		m_balloon_visible=balloon_visible;
	}
	
	public boolean GetBalloonVisible()
	{
		return m_balloon_visible;	
	}
	
	public void SetNumber(int number)
	{
		m_number=number;
		m_balloon.SetNumber(m_number);
	}

	public int GetNumber()
	{
		return m_number;	
	}

}
