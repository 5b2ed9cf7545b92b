/*
 * Runs a burst of ten flowers thrown up from one point that fall back under gravity and settle at
 * a random height. Init starts a burst and OnTimer moves it. Draw splits the flowers into rising
 * ones and falling or settled ones, drawing one group per call.
 */
package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CBouquet
{

	int FLOWERS_NUM=10;
	int FLOWERS_G=1;

	int[] FLOWERS_X={0,27,58,83,83};
	int[] FLOWERS_Y={0,0,0,0,14};
	int[] FLOWERS_W={27,31,25,11,20};
	int[] FLOWERS_H={15,22,28,12,12};

	int[] m_flowers_x=new int[FLOWERS_NUM];
	int[] m_flowers_y=new int[FLOWERS_NUM];
	int[] m_flowers_vx=new int[FLOWERS_NUM];
	int[] m_flowers_vy=new int[FLOWERS_NUM];
	int[] m_flowers_stopy=new int[FLOWERS_NUM];
	int[] m_flowers=new int[FLOWERS_NUM];
	
	boolean m_visible;
	
	Image m_flowers_image;
	Random m_random;

	public CBouquet(Image flowers)
	{
		m_visible=false;

		m_random=new Random();

		m_flowers_image=flowers;
	}

	public void OnTimer()
	{
		for(int i=0;i<FLOWERS_NUM;i++)
		{
			m_flowers_x[i]+=m_flowers_vx[i];
			m_flowers_y[i]+=m_flowers_vy[i];
		}

		for(int i=0;i<FLOWERS_NUM;i++)
		{
			// With vy -8 from y 40 a flower rises 36 px to y 4 before falling; once below its stop
			// line it freezes, and kind 3 turns into kind 4.
			if(m_flowers_y[i]<=m_flowers_stopy[i])
				m_flowers_vy[i]+=FLOWERS_G;
			else
			{
				m_flowers_vx[i]=0;
				m_flowers_vy[i]=0;

				if(m_flowers[i]==3)
					m_flowers[i]=4;
			}
		}
	}

	public void Init(boolean Good)
	{
		m_visible=true;

		if(Good==true)
		{
			for(int i=0;i<FLOWERS_NUM;i++)
				m_flowers[i]=Math.abs(m_random.nextInt())%3;
		}
		else
		{
			for(int i=0;i<FLOWERS_NUM;i++)
				m_flowers[i]=3;
		}

		for(int i=0;i<FLOWERS_NUM;i++)
		{
			// Centres each kind on x=64: kind 0, 27 px wide, starts at 51.
			m_flowers_x[i]=64-FLOWERS_W[m_flowers[i]]/2;
			m_flowers_y[i]=40;
			m_flowers_vx[i]=Math.abs(m_random.nextInt())%7-3;
			m_flowers_vy[i]=-8-Math.abs(m_random.nextInt())%7;
			// vx runs -3 to 3 and vy -8 to -14.
			m_flowers_stopy[i]=130+Math.abs(m_random.nextInt())%10;
		}
	}

	public void Draw(Graphics g,boolean up)
	{
		if(!m_visible)
			return;
		
		if(up)
		{
			for(int i=0;i<FLOWERS_NUM;i++)
				if(m_flowers_vy[i]<0)
				{
					g.setClip(m_flowers_x[i],m_flowers_y[i],FLOWERS_W[m_flowers[i]],FLOWERS_H[m_flowers[i]]);
					g.drawImage(m_flowers_image,m_flowers_x[i]-FLOWERS_X[m_flowers[i]],m_flowers_y[i]-FLOWERS_Y[m_flowers[i]],0);
				}
							
		}
		else
		{
			for(int i=0;i<FLOWERS_NUM;i++)
				if(m_flowers_vy[i]>=0)
				{
					g.setClip(m_flowers_x[i],m_flowers_y[i],FLOWERS_W[m_flowers[i]],FLOWERS_H[m_flowers[i]]);
					g.drawImage(m_flowers_image,m_flowers_x[i]-FLOWERS_X[m_flowers[i]],m_flowers_y[i]-FLOWERS_Y[m_flowers[i]],0);
				}					
		}
			
		g.setClip(0,0,132,176);
	}
	
	public void SetVisible(boolean visible)
	{
		m_visible=visible;	
	}
}
