package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Crowd
{
	//the number of particles in the system
	int count=10;
	
	//the pull of gravity accumulating each cycle
	int step=1;
	
	//the rectangles corresponding to the various frames
	//of the sprite sheet
	int[] frameOffsetX={0, 27, 58, 83, 83};
	int[] frameOffsetY={0, 0, 0, 0, 14};
	int[] frameWidths={27, 31, 25, 11, 20};
	int[] frameHeights={15, 22, 28, 12, 12};
	
	//x,y position vectors for the particles in the system
	int[] xs=new int[count];
	int[] ys=new int[count];
	//x,y velocity vectors for the particles in the system
	int[] vx=new int[count];
	int[] vy=new int[count];
	//the height at which each particle lands
	int[] groundY=new int[count];
	//determines which frame should be drawn for the 
	//particle based on the current animation 'event'
	int[] frameIndex=new int[count];

	//determines if the system is currently active
	boolean active=false;
	
	//the Image containing the sprite sheet
	Image image=null;
	
	//an instance of the RNG classs
	Random r=new Random();
	
	//class constructor
	public Crowd(Image _image)
	{
		image=_image;
	}
	
	//update the particle system by one cycle
	//the particles fall with gravity
	//the frame index is updated to mark particles
	//for 'death' when they hit the ground
	public void update()
	{
		//move particles based on their velocity vectors
		for (int n=0; n<count; n++)
		{
			xs[n]+=vx[n];
			ys[n]+=vy[n];
		}
		
		//check if particle is above ground
		//if so, add gravity to velocity
		//otherwise stop its velocity and 
		//mark it as a corpse
		for (int n=0; n<count; n++)
		{
			if (ys[n] <= groundY[n])
			{
				vy[n]+=step;
			}
			else
			{
				vx[n]=0;
				vy[n]=0;
				
				if (frameIndex[n]==3)
					frameIndex[n]=4;
			}
		}
	}
	
	//start up the particle system by initializing particles
	//and marking which ones should spawn as a body
	public void start(boolean eruption)
	{
		active=true;
		
		if (eruption)
		{
			for (int n=0; n<count; n++)
			{
				frameIndex[n]=Math.abs(r.nextInt()) % 3;
			}			
		}
		else
		{
			for (int n=0; n<count; n++)
			{
				frameIndex[n]=3;
			}									
		}

		for (int n=0; n<count; n++)
		{
			xs[n]=64-frameWidths[frameIndex[n]]/2;
			ys[n]=40;
			vx[n]=(Math.abs(r.nextInt()) % 7) - 3;
			vy[n]=-8 - (Math.abs(r.nextInt()) % 7);
			groundY[n]=80+(Math.abs(r.nextInt()) % 10);			
		}
	}
		
	//only draw particles in front of / behind the player's sprite
	//based on boolean argument
	public void drawLayer(Graphics g, boolean behind)
	{
		if (!active)
			return;
		
		if (behind)
		{
			for (int n=0; n<count; n++)
			{
				if (vy[n] < 0)
				{
					g.setClip(
						xs[n], 
						ys[n], 
						frameWidths[frameIndex[n]], 
						frameHeights[frameIndex[n]]);
						
						 g.drawImage(image , 
							xs[n]-frameOffsetX[frameIndex[n]], 
							ys[n]-frameOffsetY[frameIndex[n]], 0);
				}
			}						
		}
		else
		{
			for (int n=0; n<count; n++)
			{
				if (vy[n] >= 0)
				{
					g.setClip(
						xs[n], 
						ys[n], 
						frameWidths[frameIndex[n]], 
						frameHeights[frameIndex[n]]);
						
						 g.drawImage(image , 
							xs[n]-frameOffsetX[frameIndex[n]], 
							ys[n]-frameOffsetY[frameIndex[n]], 0);
				}
			}									
		}
									
		g.setClip(0, 0, 130, 130);
	}
	
	//set the particle system to active flag
	public void setActive(boolean _active)
	{
		active=_active;
	}
}
