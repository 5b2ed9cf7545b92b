package rats;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads /img/0.png, /img/1.png and onward in order. A failed load adds nothing, so later images
 * move down one index.
 */
public class CImages
{
	
	Vector m_images;
	
	public CImages(int images_num)
	{
		m_images=null;

	 	m_images=new Vector();
	 	m_images.removeAllElements();

			for(int i=0;i<images_num;i++)
			{
				try
				{
		    		Image tmp_image=null;

					tmp_image=Image.createImage("/img/"+i+".png");
					m_images.addElement(tmp_image);
				}
				catch(Exception e)
				{
					System.out.println("Error loading images");
				}
			}
	}
	
	public Image Get(int index)
	{
		// Out-of-range indexes give null.
		if((index>=0)&&(index<m_images.size()))
			return (Image)m_images.elementAt(index);

		return null;
	}
}
