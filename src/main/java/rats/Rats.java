/*
 * MIDlet entry point that builds the menu, main screen and intro, shows the intro first, then
 * moves to the game through AfterIntro. A static instance lets quitApp end the app from anywhere.
 */
package rats;

import javax.microedition.midlet.MIDlet;

public class Rats extends MIDlet
{
    private static Rats instance;
    private CMenu m_menu;
    private CMainScreen m_mainscreen;
    private CIntro m_intro;

    public Rats()
    {
        // The menu is built first, so its constructor finds no main screen yet and leaves out
        // "Продолжить".
        m_menu = new CMenu( this );

        m_mainscreen = new CMainScreen("Скаженi пацюки", m_menu );

        m_intro = new CIntro( this );

        instance = this;
    }

    public void startApp()
    {
        m_intro.start();        
        m_menu.m_display.setCurrent(m_intro);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public static void quitApp()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public CMainScreen GetMainScreen()
    {
        return m_mainscreen;
    }

    public void AfterIntro()
    {
        // Both branches show the main screen; a new game is started first only when no saved
        // record was found.
        if ( m_menu.m_nead_load )
         {
            m_menu.SetMainScreen( m_mainscreen );
            m_menu.m_display.setCurrent(m_mainscreen);
         }
         else
         {
             // Without a saved record, a fresh game is prepared before the screen is shown.
             m_mainscreen.NewGame();
             m_menu.SetMainScreen( m_mainscreen );
             m_menu.m_display.setCurrent(m_mainscreen);
         }
    }

}
