/*
 * Loads /img/0.png up to images_num-1 in order; a failed load adds nothing, so later images move
 * down an index, and Get returns null outside the loaded range.
 */
package rats;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class CImages
{
	
	Vector m_images;
	
	public CImages(int images_num)
	{
	 	m_images=new Vector();

			for(int i=0;i<images_num;i++)
			{
				try
				{
					m_images.addElement(Image.createImage("/img/"+i+".png"));
				}
				catch(Exception e)
				{
					System.out.println("Error loading images");
				}
			}
	}
	
	public Image Get(int index)
	{
		if((index>=0)&&(index<m_images.size()))
			return (Image)m_images.elementAt(index);

		return null;
	}
}
