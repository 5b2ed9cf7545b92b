/*
 * Runs a side-scrolling backdrop of ground tiles, birds, obstacles and a panel, all moved by the
 * speeds set with setSpeedX and setSpeedY. Each advance shifts the camera through scrollTo and
 * moves every object; anything that passes a left limit is placed again off the right edge. render
 * draws everything relative to cameraY, and drawSky fills the area above it.
 */
package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scene
{
	public int tileWidth=16;
	public int tileCount=9;
	public int groundY=40;
	
	public int birdCount=4;
	public int spawnHeight=60;
	
	public int obstacleCount=4;
	public int obstacleTypes=5;
	
	public int[] obstacleInfoX={0, 28, 60, 77, 91};
	public int[] obstacleImageWidth={28, 32, 17, 14, 22};
	public int[] obstacleImageHeight={14, 20, 20, 15, 15};
	
	public int skyBoundary=47;
	public int obstacleStart=50;
	public int obstacleEnd=80;
	
	int cameraX=0, cameraY=0;
	int scrollDX=0, scrollDY=0;
	int scrollX=0;
	
	/**
	 * Holds a vertical offset of 0 to 3 for each of the nine 16-pixel tiles, which together cover
	 * 144 pixels.
	 */
	int[] tileInfo=new int[tileCount];
	
	int[] birdX=new int[birdCount];
	int[] birdY=new int[birdCount];
	
	int[] obstacleInfo=new int[obstacleCount];
	int[] obstacleX=new int[obstacleCount];
	int[] obstacleY=new int[obstacleCount];
	
	int panelX=131, panelY=8;
	
	Image tileImage=null;
	Image birdImage=null;
	Image obstacleImage=null;
	Image panelImage=null;
	
	Random r=new Random();

	public Scene(Image _tileImage, Image _birdImage, Image _obstacleImage, Image _panelImage)
	{
		tileImage=_tileImage;
		birdImage=_birdImage;
		obstacleImage=_obstacleImage;
		panelImage=_panelImage;

		for (int n=0; n<tileCount; n++)
		{
			randomizeTile(n);
		}
		
		for (int n=0; n<birdCount; n++)
		{
			respawnBird(n);
			// Spreads the starting birds by -100, -30, 40 and 110 pixels so they do not enter
			// together.
			birdX[n]+=70*n-100;
		}
						
		for (int n=0; n<obstacleCount; n++)
		{
			respawnObstacle(n);
			// Overrides the random x so the first obstacles start at 0, 50, 100 and 150.
			obstacleX[n]=obstacleStart*n;
		}
		
		scrollTo(0, groundY);
	}	
	
	public void randomizeTile(int n)
	{
		tileInfo[n]= Math.abs(r.nextInt()) % 4;
	}
	
	public void respawnBird(int n)
	{
		// New birds appear 128 to 177 pixels right and 30 to 129 pixels above cameraY; during
		// construction cameraY is still 0.
		birdX[n]=128+(Math.abs(r.nextInt()) % 50);	
		birdY[n]=cameraY-30-(Math.abs(r.nextInt()) % 100);
	}
	
	public void respawnObstacle(int n)
	{
		int max=0;
		for (int t=0; t<birdCount; t++)
			if (max < obstacleX[t])
				max=obstacleX[t];
		
		obstacleInfo[n]=Math.abs(r.nextInt()) % obstacleTypes;
		// The new x lies 50 to 79 pixels beyond the largest x found in the scan, and y is 47 to
		// 59.
		obstacleX[n]=max+obstacleStart+(Math.abs(r.nextInt()) % (obstacleEnd-obstacleStart));
		obstacleY[n]=skyBoundary+(Math.abs(r.nextInt()) % (spawnHeight-skyBoundary));	
	}
	
	public void drawSky(Graphics g)
	{
		g.setColor(0xccffff);
		// Fills from the top of the screen down to 5 pixels below cameraY.
		g.fillRect(0, 0, 130, cameraY+5);
	}
	
	public void render(Graphics g)
	{
		for (int n=0; n<tileCount; n++)
			g.drawImage(tileImage, scrollX+n*tileWidth, cameraY+tileInfo[n], 0);
		
		for (int k=0; k<birdCount; k++)
			g.drawImage(birdImage, birdX[k], birdY[k], 0);
		
		g.setColor(0xab781b);
		
		g.fillRect(0, cameraY+47, 130, 53);
		
		for (int k=0; k<obstacleCount; k++)
		{
			// Clips to the obstacle's own rectangle and shifts the sheet left by obstacleInfoX, so
			// only that sprite from the sheet shows.
			g.setClip(obstacleX[k], cameraY+obstacleY[k], obstacleImageWidth[obstacleInfo[k]], obstacleImageHeight[obstacleInfo[k]]);
			g.drawImage(obstacleImage, obstacleX[k]-obstacleInfoX[obstacleInfo[k]], cameraY+obstacleY[k], 0);
		}

		g.setClip(0, 0, 130, 130);
		
		g.setClip(panelX, cameraY+panelY, 69, 37);
		g.drawImage(panelImage, panelX , cameraY+panelY, 0);
		g.setClip(0, 0, 130, 130);
	}
	
	public void scrollTo(int x, int y)
	{
		// Moving the camera 20 left from scrollX 0 gives -20, which is below -16, so the tiles
		// shift one slot left, the last tile is randomized and scrollX becomes -4.
		scrollX+=x-cameraX;
		while (scrollX < -tileWidth)
		{
			for (int n=1; n<tileCount; n++)
			{
				tileInfo[n-1]=tileInfo[n];
			}
			
			randomizeTile(tileCount-1);
			
			scrollX+=tileWidth;
		}		
		
		cameraX=x;
		cameraY=y;
	}
	
	public int getCameraX()
	{
		return cameraX;
	}
	
	public int getCameraY()
	{
		return cameraY;
	}
	
	public void advance()
	{
		// Must run before the object loops, which add the same speed to each object's x.
		scrollTo(cameraX + scrollDX, cameraY + scrollDY);

		for (int k=0; k<birdCount; k++)
		{
			birdX[k]+=scrollDX;
			birdY[k]+=scrollDY;
			
			if (birdX[k] < -50)
			{
				respawnBird(k);
			}
		}
		
		for (int k=0; k<obstacleCount; k++)
		{
			obstacleX[k]+=scrollDX;
			
			if (obstacleX[k] < -50)
				respawnObstacle(k);
		}
		panelX+=scrollDX;
					
		// The panel is placed 128 to 177 pixels right only after it is more than 100 pixels off
		// the left edge.
		if (panelX < -100)
			panelX=128+(Math.abs(r.nextInt()) % 50);	

	}

	public void setSpeedX(int dx)
	{
		scrollDX=dx;
	}
	
	public void setSpeedY(int dy)
	{
		scrollDY=dy;
	}
	
	public void resetPanel()
	{
		panelX=131;
	}
}
