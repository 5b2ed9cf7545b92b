/*
 * Draws a sprite with a strip of a second image beneath it and a number over it; OnTimer moves it
 * by its velocity.
 */
package rats;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CBalloon
{

	int m_x,m_y;
	int m_vx,m_vy;
	int m_number;
	CImages m_images;

	public CBalloon(CImages images)
	{
		m_x=0;
		m_y=0;
		m_vx=0;
		m_vy=0;
		m_number=0;

		m_images=images;
	}

	public void Draw(Graphics g)
	{
		g.drawImage(m_images.Get(6),m_x,m_y,0);
		// The 3x19 clip shows only columns 190 to 192 of image 3, placed 10 px right and 32 px
		// down.
		g.setClip(m_x+10,m_y+ 32,3,19);
		g.drawImage(m_images.Get(3),m_x+10-190,m_y+32,0);
		g.setClip(0,0,132,176);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(0,0,0);
		
		// Negative numbers print nothing.
		if(m_number>=0)
			g.drawString(""+m_number,m_x+12,m_y+20,Graphics.BOTTOM|Graphics.HCENTER);
	}
	
	public void OnTimer()
	{
		SetPos(m_x+m_vx,m_y+m_vy);
	}
	
	public void SetPos(int x,int y)
	{
		m_x=x;
		m_y=y;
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
	
	public void SetNumber(int number)
	{
		m_number=number;
	}
}
