/*
 * Shows the intro image centred on a full-screen canvas until two seconds pass or a key is
 * pressed, then calls back the midlet. startThread begins a loop that repaints about every 200 ms.
 * finishSplash clears the thread field, which ends that loop.
 */
package rats;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas
  implements Runnable
{
  private final Rats midlet;
  private volatile Thread thread = null;

  private boolean animating = true;
	
  private long splashDuration, startTime;
  private static int frameDelay = 200;
  static Image splashImage;

  public SplashCanvas(Rats midlet) {
    this.midlet = midlet;
    splashImage = loadImage("/img/intro.png");
    this.splashDuration = 2000L;
    this.startTime = System.currentTimeMillis();
  }

  synchronized void startThread()
  {
    this.thread = new Thread(this);
    this.thread.start();
  }

  synchronized void finishSplash()
  {
    splashImage = null;
    this.thread = null;
    this.midlet.AfterIntro();
  }

  public void run()
  {
    Thread currentThread = Thread.currentThread();
    try
    {
      // The loop keeps going only while this thread is the one stored, so setting thread to null
      // in finishSplash stops it.
      while (currentThread == this.thread)
      {
        long time = System.currentTimeMillis();
        if (time >= this.startTime + this.splashDuration)
          finishSplash();
        if (this.animating)
        {
          tick();
          repaint(0, 0, getWidth(), getHeight());
          serviceRepaints();
        }
        long timeTaken = System.currentTimeMillis() - time;
        // Waits only for the rest of the 200 ms frame, so a frame that takes 50 ms waits 150 ms.
        if (timeTaken < frameDelay)
          synchronized (this)
          {
            wait(frameDelay - timeTaken);
          }
      }
    }catch (InterruptedException ex) {
    }
  }

  private synchronized void tick() {
    System.out.println("tick");
  }

  public void paint(Graphics g) {
    // loadImage returns null when the file cannot be read, and finishSplash also clears the image,
    // so nothing is drawn in either case.
    if (splashImage != null)
      g.drawImage(splashImage, 64, 64, Graphics.HCENTER|Graphics.VCENTER);
  }
  private Image loadImage(String filename) {
    Image image = null;
    try {
      image = Image.createImage(filename);
    } catch (IOException ex) {
    }
    return image;
  }

  protected void keyPressed(int keyCode)
  {
    finishSplash();
  }
}
