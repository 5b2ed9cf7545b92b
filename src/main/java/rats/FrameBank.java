package rats;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class FrameBank {

	Vector frames=new Vector();
	
    public FrameBank(int s) {
        frames.removeAllElements();
        for(int i=0; i<s; i++) {
            Image image;
            try {
                image = Image.createImage("/img/"+i+".png");
                frames.addElement(image);
            } catch (Exception e) {
            	System.out.println("Error loading images");
            
            }
			
		}
        
		
	}
	
	public Image getFrame(int pos) {
        Image image;
        if ((pos <0) || (pos>=frames.size()) ) {
            
            return null;
        }
        image = (Image)frames.elementAt(pos);
        return image;
    }
}
