/*
 * Shows the intro image full screen until two seconds after construction or until a key press,
 * then hands control back through parent.AfterIntro. start launches a thread running run, which
 * repaints every 200 ms for as long as it is still the stored animation thread. stop clears that
 * reference and the image, which ends the loop and blanks paint.
 */
package rats;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CIntro extends Canvas implements Runnable
{

  
    private final Rats parent;
    private volatile Thread animationThread = null;
    
    private static int MILLIS_PER_TICK = 200;
    
    private boolean animate = true;
    
    static Image m_IntroImg;
    
    private long ScrTime;
    private long startScrTime;

    public CIntro(Rats parent){
    	
    	this.parent = parent;
    	m_IntroImg = createImage("/img/intro.png");
    	ScrTime = 2000;
    	// The two seconds count from here, not from start, so any delay before start shortens the
    	// display.
    	startScrTime = System.currentTimeMillis();
    	setFullScreenMode(true);
    }
    
    synchronized void start()
    {
        animationThread = new Thread(this);
        animationThread.start();
    }

    synchronized void stop()
    {
        m_IntroImg = null;
        animationThread = null;
        parent.AfterIntro();
    }

    public void run()
    {
    	 Thread currentThread = Thread.currentThread();
         try {
             while (currentThread == animationThread) {
                 long startTime = System.currentTimeMillis();
                 
                 if(startTime >= (startScrTime + ScrTime)){
                      // After stop the loop finishes this pass, then exits at the thread check.
                      stop();
                 }
                 
                 if(animate){
                 tick();
                 repaint(0,0,getWidth(),getHeight());
                 serviceRepaints();
                 }
                 
                 
                 // delay for the remaining time up to MILLIS_PER_TICK. If we're
                 // already too far behind, don't wait at all.
                 
                 long timeTaken = System.currentTimeMillis() - startTime;
                 // wait needs this object's monitor, hence the synchronized block.
                 if (timeTaken < MILLIS_PER_TICK)
                     synchronized (this) {
                         wait(MILLIS_PER_TICK - timeTaken);
                     }
             }
         } catch (InterruptedException ex) {
             // just exit quietly
         }
    }

    private synchronized void tick()
    {
    	System.out.println("tick");
    }


    public void paint(Graphics g)
    {
    	if(m_IntroImg != null)
            g.drawImage(m_IntroImg, 0, 0,
                        0);
    }
    
    private Image createImage(String filename)
    {
        Image image = null;
        try {
            // A missing resource leaves the image null and paint draws nothing.
            image = Image.createImage(filename);
        } catch (IOException ex) {
        }
        return image;
    }

    protected void keyPressed(int keyCode){
    	// Any key ends the intro early.
    	stop();
    }
    
}
