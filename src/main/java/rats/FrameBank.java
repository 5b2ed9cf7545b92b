/*
 * Loads numbered PNG frames from /img/0.png upward into a list and hands them out by index,
 * returning null for any index outside the loaded range.
 */
package rats;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class FrameBank {

	Vector frames=new Vector();
	
    public FrameBank(int count) {
        for(int i=0; i<count; i++) {
            try {
                // A frame that fails to load adds nothing, so every later frame ends up one index
                // lower than its file number.
                frames.addElement(Image.createImage("/img/"+i+".png"));
            } catch (Exception e) {
            	System.out.println("Error loading images");
            
            }
			
		}
        
		
	}
	
	public Image getFrame(int pos) {
        if ((pos <0) || (pos>=frames.size()) ) {
            
            return null;
        }
        return (Image)frames.elementAt(pos);
    }
}
