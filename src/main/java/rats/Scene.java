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
	
	public int runnerCount=4;
	public int runnerTypes=5;
	
	public int[] runnerInfoX={0, 28, 60, 77, 91};
	public int[] runnerImageWidth={28, 32, 17, 14, 22};
	public int[] runnerImageHeight={14, 20, 20, 15, 15};
	
	public int skyBoundary=47;
	public int obstacleStart=50;
	public int obstacleEnd=80;
	
	int cameraX=0, cameraY=0;
	int scrollDX=0, scrollDY=0;
	int scrollX=0;
	
	int[] tileInfo=new int[tileCount];
	
	int[] birdX=new int[birdCount];
	int[] birdY=new int[birdCount];
	
	int[] runnerInfo=new int[runnerCount];
	int[] runnerX=new int[runnerCount];
	int[] runnerY=new int[runnerCount];
	
	int startPage1X=131, startPage1Y=8;
	
	Image tileImage=null;
	Image birdImage=null;
	Image runnerImage=null;
	Image startPageImage=null;
	
	Random r=new Random();

	public Scene(Image _tileImage, Image _birdImage, Image _runnerImage, Image _startPageImage)
	{
		tileImage=_tileImage;
		birdImage=_birdImage;
		runnerImage=_runnerImage;
		startPageImage=_startPageImage;

		for (int n=0; n<tileCount; n++)
		{
			randomizeTile(n);
		}
		
		for (int n=0; n<birdCount; n++)
		{
			respawnBird(n);
			birdX[n]+=70*n-100;
		}
						
		for (int n=0; n<runnerCount; n++)
		{
			respawnRunner(n);
			runnerX[n]=obstacleStart*n;
		}
		
		scrollTo(0, groundY);
	}	
	
	public void randomizeTile(int n)
	{
		tileInfo[n]= Math.abs(r.nextInt()) % 4;
	}
	
	public void respawnBird(int n)
	{
		birdX[n]=128+(Math.abs(r.nextInt()) % 50);	
		birdY[n]=cameraY-30-(Math.abs(r.nextInt()) % 100);
	}
	
	public void respawnRunner(int n)
	{
		int max=0;
		for (int t=0; t<birdCount; t++)
			if (max < runnerX[t])
				max=runnerX[t];
		
		runnerInfo[n]=Math.abs(r.nextInt()) % runnerTypes;
		runnerX[n]=max+obstacleStart+(Math.abs(r.nextInt()) % (obstacleEnd-obstacleStart));
		runnerY[n]=skyBoundary+(Math.abs(r.nextInt()) % (spawnHeight-skyBoundary));	
	}
	
	public void drawSky(Graphics g)
	{
		g.setColor(0xccffff);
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
		
		for (int k=0; k<runnerCount; k++)
		{
			g.setClip(runnerX[k], cameraY+runnerY[k], runnerImageWidth[runnerInfo[k]], runnerImageHeight[runnerInfo[k]]);
			g.drawImage(runnerImage, runnerX[k]-runnerInfoX[runnerInfo[k]], cameraY+runnerY[k], 0);
		}

		g.setClip(0, 0, 130, 130);
		
		g.setClip(startPage1X, cameraY+startPage1Y, 69, 37);
		g.drawImage(startPageImage, startPage1X , cameraY+startPage1Y, 0);
		g.setClip(0, 0, 130, 130);
	}
	
	public void scrollTo(int x, int y)
	{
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
		
		for (int k=0; k<runnerCount; k++)
		{
			runnerX[k]+=scrollDX;
			
			if (runnerX[k] < -50)
				respawnRunner(k);
		}
		startPage1X+=scrollDX;
					
		if (startPage1X < -100)
			startPage1X=128+(Math.abs(r.nextInt()) % 50);	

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
		startPage1X=131;
	}
}
