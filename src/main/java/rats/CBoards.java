/*
 * Scrolls a ground scene made of a row of nine boards with random heights, clouds, pieces of
 * garbage and a tablet. SetPos turns horizontal movement into a board shift, and OnTimer moves
 * everything by the velocity set through SetVX and SetVY. It regenerates clouds, garbage and the
 * tablet to the right once they pass the left edge. Garbage, tablet and boards are drawn relative
 * to m_y, while cloud heights are absolute and so also take the vertical velocity.
 */
package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CBoards
{

	public int BOARD_WIDTH=16;
	public int BOARDS_NUM=9;
	public int BEGIN_Y=60;
	public int CLOUDS_NUM=4;
	public int GARBAGE_BEGIN_Y=77;
	public int GARBAGE_END_Y=60;
	public int GARBAGE_MIN_STEP=50;
	public int GARBAGE_MAX_STEP=80;
	public int GARBAGE_NUM=4;
	public int GARBAGE_KINDS=5;
	public int GARBAGE_X[]={0,28,60,77,91};
	public int GARBAGE_WIDTH[]={28,32,17,14,22};
	public int GARBAGE_HEIGHT[]={14,20,20,15,15};
	
	int m_x,m_y;
	int m_scroll_x,m_vx,m_vy;
	int[] m_board;
	
	int[] m_clouds_x;
	int[] m_clouds_y;
	
	int[] m_garbage;
	int[] m_garbage_x;
	int[] m_garbage_y;
	
	int m_tablet_x,m_tablet_y;

	Image m_board_image;
	Image m_cloud_image;
	Image m_garbage_image;
	Image m_tablet_image;
	
	Random m_random;

	public CBoards(Image board,Image cloud,Image garbage,Image tablet)
	{
		m_x=0;
		m_y=0;
		m_scroll_x=0;
		m_vx=0;
		m_vy=0;
		m_board=new int[BOARDS_NUM];
		m_clouds_x=new int[CLOUDS_NUM];
		m_clouds_y=new int[CLOUDS_NUM];
		m_garbage=new int[GARBAGE_NUM];
		m_garbage_x=new int[GARBAGE_NUM];
		m_garbage_y=new int[GARBAGE_NUM];

		m_tablet_x=131;
		m_tablet_y=8;

		m_random=new Random();

		m_board_image=board;
		m_cloud_image=cloud;
		m_garbage_image=garbage;
		m_tablet_image=tablet;
	
		for(int i=0;i<BOARDS_NUM;i++)
			GenerateBoard(i);
		
		// The ground line must be set before the first clouds are placed above it.
		SetPos(0,BEGIN_Y);

		for(int i=0;i<CLOUDS_NUM;i++)
			{
			GenerateCloud(i);
			// Spreads the first clouds out: cloud 0 lands at x 28 to 77 and cloud 3 at 238 to 287.
			m_clouds_x[i]+=70*i-100;
			}
		
		for(int i=0;i<GARBAGE_NUM;i++)
			{
			GenerateGarbage(i);
			// Replaces the random x so the first pieces start at 0, 50, 100 and 150.
			m_garbage_x[i]=GARBAGE_MIN_STEP*i;
			}
	}
	
	public void GenerateBoard(int Number)
	{
		// Each board sits 0 to 3 px below the ground line.
		m_board[Number]=Math.abs(m_random.nextInt())%4;
	}

	public void GenerateCloud(int Number)
	{
		m_clouds_x[Number]=128+Math.abs(m_random.nextInt())%50;
		m_clouds_y[Number]=m_y-30-Math.abs(m_random.nextInt())%100;
	}
	
	public void GenerateGarbage(int Number)
	{
		int max=0;
		
		for(int i=0;i<CLOUDS_NUM;i++)
			if(max<m_garbage_x[i])
				max=m_garbage_x[i];
				
		m_garbage[Number]=Math.abs(m_random.nextInt())%GARBAGE_KINDS;
		// New garbage goes 50 to 79 px beyond the farthest piece, so pieces stay spaced as they
		// cycle.
		m_garbage_x[Number]=max+GARBAGE_MIN_STEP+Math.abs(m_random.nextInt())%(GARBAGE_MAX_STEP-GARBAGE_MIN_STEP);
		// The divisor is -17, and Java's remainder takes the sign of the nonnegative dividend, so
		// y falls in 77 to 93.
		m_garbage_y[Number]=GARBAGE_BEGIN_Y+Math.abs(m_random.nextInt())%(GARBAGE_END_Y-GARBAGE_BEGIN_Y);
	}
	
	public void DrawSky(Graphics g)
	{
		// Draw paints no sky; calling this after Draw would paint over the top 5 px of the boards.
		g.setColor(0xcc,0xff,0xff);
		g.fillRect(0, 0,132,m_y+5);
	}
	
	public void Draw(Graphics g)
	{
		
		// Nine 16-px boards span 144 px, covering the 132-px screen while m_scroll_x scrolls by up
		// to 16.
		for(int i=0;i<BOARDS_NUM;i++)
			g.drawImage(m_board_image,m_scroll_x+BOARD_WIDTH*i,m_y+m_board[i],0);

		for(int i=0;i<CLOUDS_NUM;i++)
			g.drawImage(m_cloud_image,m_clouds_x[i],m_clouds_y[i],0);

		g.setColor(0xab,0x78,0x1b);
		g.fillRect(0,m_y+77,132,53);

		for(int i=0;i<GARBAGE_NUM;i++)
			{
			// Each kind is cut from one sheet: the clip frames its width and height, and shifting
			// by GARBAGE_X brings its column into it.
			g.setClip(m_garbage_x[i],m_y+m_garbage_y[i],GARBAGE_WIDTH[m_garbage[i]],GARBAGE_HEIGHT[m_garbage[i]]);
			g.drawImage(m_garbage_image,m_garbage_x[i]-GARBAGE_X[m_garbage[i]],m_y+m_garbage_y[i],0);
			}
		
		g.setClip(0,0,132,176);
		
		g.setClip(m_tablet_x,m_y+m_tablet_y,69,37);
		g.drawImage(m_tablet_image,m_tablet_x,m_y+m_tablet_y,0);
		g.setClip(0,0,132,176);
	}

	public void SetPos(int x,int y)
	{
			// m_scroll_x collects horizontal movement. Each full board width scrolled left drops
			// the first board: from -10, a move of -10 gives -20, one shift, then -4.
			m_scroll_x+=x-m_x;

			// shift the boards left and add a new one at the end for each full board scrolled off
			while(m_scroll_x<-BOARD_WIDTH)
			{
				for(int i=1;i<BOARDS_NUM;i++)
					m_board[i-1]=m_board[i];

				GenerateBoard(BOARDS_NUM-1);

				m_scroll_x+=BOARD_WIDTH;
			}
		
		m_x=x;
		m_y=y;
	}

	public int GetX()
	{
		return m_x;
	}
	
	public int GetY()
	{
		return m_y;
	}
	
	public void OnTimer()
	{
		SetPos(m_x+m_vx,m_y+m_vy);

		for(int i=0;i<CLOUDS_NUM;i++)
		{
			m_clouds_x[i]+=m_vx;
			m_clouds_y[i]+=m_vy;
			
			if(m_clouds_x[i]<-50)
				GenerateCloud(i);
		}
		
		for(int i=0;i<GARBAGE_NUM;i++)
		{
			m_garbage_x[i]+=m_vx;
			
			if(m_garbage_x[i]<-50)
				GenerateGarbage(i);	
		}
		
		m_tablet_x+=m_vx;
		// The tablet comes back 132 to 181 px from the left edge.
		if(m_tablet_x < -100)
			m_tablet_x=132+Math.abs(m_random.nextInt())%50;
	}

	public void SetVX(int vx)
	{
		m_vx=vx;
	}

	public void SetVY(int vy)
	{
		m_vy=vy;
	}
	
	public void ReinitTablet()
	{
		m_tablet_x=133;	
	}
}
