package rats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The game screen. The athlete runs up to the throw line, raises the spear and throws it; the view
 * follows the spear and the mice along the field hold the distance signs. While the screen is
 * shown, a loop thread in CIntro's manner ticks every part and repaints.
 *
 * World x is in pixels from the throw line, PX_PER_M to the metre; the view is the world x at the
 * screen's left edge and how far it is raised above the ground.
 */
public class CMainScreen extends Canvas implements Runnable
{
    static final int PX_PER_M = 10;
    static final int RUN_UP = 250;
    static final int GROUND_Y = 137;
    static final int RAT_SCREEN_X = 10;
    static final int SPEAR_SCREEN_X = 66;
    static final int HAND_HEIGHT = 30;
    static final int ANGLE_STEP = 10;
    static final int MAX_LEVEL = 10;
    static final int PAUSE_TICKS = 30;

    private static int MILLIS_PER_TICK = 100;

    /**
     * Starting speed, agility and strength of each character, in COptionsWnd's order.
     */
    static final int[][] START_SKILLS = { {7,4,4}, {4,7,4}, {4,4,7} };
    static final String[] CHARACTERS = { "Быстрый", "Ловкий", "Сильный" };
    static final String[] SKILLS = { "Скорость", "Ловкость", "Сила" };

    public int     m_gameskill = -1;
    public boolean m_demo_mode = false;
    public int[]   m_Top = new int[3];
    int[]          m_skills = new int[3];

    CMenu       m_menu;
    CImages     m_images;
    CBoards     m_boards;
    CMouse      m_mouse;
    CBouquet    m_bouquet;
    CBoardMouse[] m_marks = new CBoardMouse[2];
    Random      m_random = new Random();

    private volatile Thread animationThread = null;

    int m_view_x, m_view_y;
    int m_rat_x, m_speed, m_angle;
    boolean m_thrown;
    int m_throw_x, m_range, m_height, m_flight_ticks;
    int m_tick;
    int m_distance;
    boolean m_foul;
    int m_pause;
    boolean m_show_skills;
    int m_demo_mark, m_demo_angle;

    public CMainScreen( String title, CMenu menu )
    {
        setTitle( title );
        setFullScreenMode( true );
        m_menu = menu;

        m_images = new CImages( 9 );
        m_boards = new CBoards( m_images.Get( 0 ), m_images.Get( 1 ), m_images.Get( 4 ), m_images.Get( 7 ) );
        m_mouse = new CMouse( m_images );
        m_bouquet = new CBouquet( m_images.Get( 8 ) );
        for (int i=0;i<m_marks.length;i++) m_marks[i] = new CBoardMouse( m_images );

        if ( m_menu.m_nead_load ) LoadFromData( m_menu.m_store.GetData() );
    }

    public void NewGame()
    {
        if ( m_gameskill < 0 ) m_gameskill = 0;
        for (int i=0;i<3;i++) m_skills[i] = START_SKILLS[m_gameskill][i];
        NewAttempt();
    }

    public void SaveToData()
    {
        // A demo leaves what is stored as it was.
        if ( m_demo_mode ) return;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream( bytes );
            out.writeInt( m_gameskill );
            for (int i=0;i<3;i++) out.writeInt( m_skills[i] );
            for (int i=0;i<3;i++) out.writeInt( m_Top[i] );
            m_menu.m_store.SetData( bytes.toByteArray() );
        }
        catch (IOException e)
        {
        }
    }

    public void LoadFromData( byte[] data )
    {
        if ( data == null )
        {
            NewGame();
            return;
        }
        try
        {
            DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
            m_gameskill = in.readInt();
            for (int i=0;i<3;i++) m_skills[i] = in.readInt();
            for (int i=0;i<3;i++) m_Top[i] = in.readInt();
            NewAttempt();
        }
        catch (IOException e)
        {
            NewGame();
        }
    }

    synchronized void NewAttempt()
    {
        m_rat_x = -RUN_UP;
        m_speed = 0;
        m_angle = 0;
        m_thrown = false;
        m_tick = 0;
        m_distance = -1;
        m_foul = false;
        m_pause = 0;
        m_demo_mark = 40 + Math.abs( m_random.nextInt() ) % 20;
        m_demo_angle = 40 + Math.abs( m_random.nextInt() ) % 10;

        m_mouse.SetState( m_mouse.S_STANDING );
        m_boards.ReinitTablet();
        m_bouquet.SetVisible( false );
        for (int i=0;i<m_marks.length;i++)
        {
            m_marks[i].SetNumber( 10 * ( i + 1 ) );
            m_marks[i].SetBalloonVisible( true );
        }
        // The view jumps back to the run-up without scrolling the boards.
        m_view_x = RunView();
        Follow();
    }

    /**
     * Standing, then run, then raise the spear, then throw. Keys wait while a result is shown.
     */
    synchronized void Action()
    {
        if ( m_pause > 0 ) return;

        if ( m_mouse.m_state == m_mouse.S_STANDING ) m_mouse.SetState( m_mouse.S_RUN );
        else
        if ( m_mouse.m_state == m_mouse.S_RUN )
        {
            m_mouse.SetState( m_mouse.S_PREPARE );
            m_angle = 0;
        }
        else
        if ( m_mouse.m_state == m_mouse.S_PREPARE ) Throw();
    }

    int MaxSpeed()
    {
        return 3 + ( m_skills[0] + 1 ) / 2;
    }

    /**
     * Pixels the spear flies at the speed and angle given: the speed and strength give its power,
     * an angle away from 45 degrees costs the more, the less agile the athlete is.
     */
    int Range( int speed, int angle )
    {
        int power = 2 * speed + m_skills[2] + 6;
        int miss = Math.abs( angle - 45 ) * ( 12 - m_skills[1] ) / 8;
        int quality = Math.max( 0, 100 - miss * miss / 10 );
        return power * power * quality / 70;
    }

    void Throw()
    {
        m_range = Range( m_speed, m_angle );
        m_height = m_range * m_angle / 180;
        m_flight_ticks = Math.max( 10, m_range / 24 );
        m_throw_x = m_rat_x;
        m_tick = 0;
        m_thrown = true;
        m_mouse.SetState( m_mouse.S_AFTER );
    }

    int SpearX( int t )
    {
        return m_throw_x + m_range * t / m_flight_ticks;
    }

    int SpearH( int t )
    {
        int T = m_flight_ticks;
        return 4 * m_height * t * ( T - t ) / ( T * T ) + HAND_HEIGHT * ( T - t ) / T;
    }

    /**
     * A throw is good when it reaches half of what a perfect one from the line would.
     */
    void Land()
    {
        int landed = SpearX( m_flight_ticks );
        Result( landed > 0 && 2 * landed >= Range( MaxSpeed(), 45 ), Math.max( 0, landed / PX_PER_M ) );
    }

    void Result( boolean good, int distance )
    {
        m_distance = distance;
        if ( !good ) m_mouse.SetState( m_mouse.S_TIRED );
        m_bouquet.Init( good );

        if ( m_menu.m_vibro ) m_menu.m_display.vibrate( good ? 200 : 600 );
        if ( m_menu.m_sound )
        {
            try
            {
                Manager.playTone( good ? 84 : 48, 300, 100 );
            }
            catch (Exception e)
            {
            }
        }

        if ( !m_demo_mode )
        {
            if ( distance > m_Top[m_gameskill] ) m_Top[m_gameskill] = distance;
            for (int i=0;i<3;i++)
                m_skills[i] = Math.max( 1, Math.min( MAX_LEVEL, m_skills[i] + ( good ? 1 : -1 ) ) );
            SaveToData();
            if ( m_menu.m_autosave ) m_menu.m_store.SaveStore();
        }
        m_pause = PAUSE_TICKS;
    }

    /**
     * The demo presses the keys itself: it runs, raises the spear some way before the line and
     * throws near 45 degrees.
     */
    void DemoKeys()
    {
        if ( ( m_mouse.m_state == m_mouse.S_STANDING && m_tick > 10 )
          || ( m_mouse.m_state == m_mouse.S_RUN && m_rat_x >= -m_demo_mark )
          || ( m_mouse.m_state == m_mouse.S_PREPARE && m_angle >= m_demo_angle ) )
            Action();
    }

    /**
     * The view that keeps the running athlete's sprite at RAT_SCREEN_X.
     */
    int RunView()
    {
        return m_rat_x - 53 - RAT_SCREEN_X;
    }

    /**
     * Puts the view on the athlete, or on the spear once thrown, and the parts where it shows them.
     */
    void Follow()
    {
        int view_x = RunView();
        int view_y = 0;
        if ( m_thrown )
        {
            int t = Math.min( m_tick, m_flight_ticks );
            view_x = Math.max( m_view_x, SpearX( t ) - SPEAR_SCREEN_X );
            view_y = Math.max( 0, SpearH( t ) - 100 );
        }
        m_boards.SetVX( m_view_x - view_x );
        m_boards.SetVY( m_boards.BEGIN_Y + view_y - m_boards.GetY() );
        m_view_x = view_x;
        m_view_y = view_y;

        int ground = GROUND_Y + view_y;
        m_mouse.SetPos( m_rat_x - 53 - view_x, ground - ( m_mouse.m_state == m_mouse.S_STANDING ? 31 : 4 ) );
        // The sign's stick stands 30 px right of its mouse, over its mark.
        for (int i=0;i<m_marks.length;i++)
            m_marks[i].SetPos( m_marks[i].GetNumber() * PX_PER_M - 30 - view_x, ground + 2 );
    }

    public synchronized void OnTimer()
    {
        if ( m_pause > 0 && --m_pause == 0 ) NewAttempt();
        if ( m_demo_mode ) DemoKeys();
        m_tick++;

        if ( m_mouse.m_state == m_mouse.S_RUN ) m_speed = Math.min( MaxSpeed(), m_speed + 1 );
        else
        if ( m_mouse.m_state == m_mouse.S_PREPARE ) m_angle = Math.min( 90, m_angle + ANGLE_STEP );
        else m_speed = Math.max( 0, m_speed - 3 );
        m_rat_x += m_speed;

        // Crossing the line before the throw fails it.
        if ( ( m_mouse.m_state == m_mouse.S_RUN || m_mouse.m_state == m_mouse.S_PREPARE ) && m_rat_x > 0 )
        {
            m_foul = true;
            Result( false, 0 );
        }
        if ( m_thrown && m_tick == m_flight_ticks ) Land();

        Follow();
        m_boards.OnTimer();
        m_mouse.OnTimer();
        for (int i=0;i<m_marks.length;i++) m_marks[i].OnTimer();
        m_bouquet.OnTimer();
    }

    protected void keyPressed( int keyCode )
    {
        if ( keyCode == KEY_STAR ) m_menu.ShowMenu();
        else
        if ( keyCode == KEY_POUND ) m_show_skills = !m_show_skills;
        else
        if ( !m_demo_mode ) Action();
    }

    protected void showNotify()
    {
        start();
    }

    protected void hideNotify()
    {
        stop();
    }

    synchronized void start()
    {
        animationThread = new Thread( this );
        animationThread.start();
    }

    synchronized void stop()
    {
        animationThread = null;
    }

    public void run()
    {
        Thread currentThread = Thread.currentThread();
        try
        {
            while ( currentThread == animationThread )
            {
                long startTime = System.currentTimeMillis();

                OnTimer();
                repaint();
                serviceRepaints();

                long timeTaken = System.currentTimeMillis() - startTime;
                if ( timeTaken < MILLIS_PER_TICK )
                    synchronized (this)
                    {
                        wait( MILLIS_PER_TICK - timeTaken );
                    }
            }
        }
        catch (InterruptedException ex)
        {
        }
    }

    public synchronized void paint( Graphics g )
    {
        g.setColor( 0, 0, 0 );
        g.fillRect( 0, 0, getWidth(), getHeight() );

        m_boards.DrawSky( g );
        m_boards.Draw( g );

        int ground = GROUND_Y + m_view_y;
        g.setColor( 0xff, 0xff, 0xff );
        g.fillRect( -m_view_x, ground, 2, 53 );

        for (int i=0;i<m_marks.length;i++) m_marks[i].Draw( g );

        m_bouquet.Draw( g, true );
        m_mouse.Draw( g );
        if ( m_thrown )
        {
            int t = Math.min( m_tick, m_flight_ticks );
            g.setColor( 0x60, 0x30, 0x00 );
            g.drawLine( SpearX( t - 1 ) - m_view_x, ground - SpearH( t - 1 ),
                        SpearX( t ) - m_view_x, ground - SpearH( t ) );
        }
        m_bouquet.Draw( g, false );

        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        g.setColor( 0, 0, 0 );
        if ( m_foul ) g.drawString( "Заступ!", 2, 2, Graphics.TOP|Graphics.LEFT );
        else
        if ( m_distance >= 0 ) g.drawString( m_distance + " м", 2, 2, Graphics.TOP|Graphics.LEFT );
        if ( m_demo_mode ) g.drawString( "Демо", 66, 16, Graphics.TOP|Graphics.HCENTER );
        g.drawString( "Рекорд " + m_Top[m_gameskill], 130, 2, Graphics.TOP|Graphics.RIGHT );

        if ( m_show_skills )
        {
            g.setColor( 0xff, 0xff, 0xff );
            g.fillRect( 16, 40, 100, 64 );
            g.setColor( 0, 0, 0 );
            g.drawRect( 16, 40, 100, 64 );
            g.drawString( CHARACTERS[m_gameskill], 66, 44, Graphics.TOP|Graphics.HCENTER );
            for (int i=0;i<3;i++)
                g.drawString( SKILLS[i] + ": " + m_skills[i], 22, 58 + 14 * i, Graphics.TOP|Graphics.LEFT );
        }
    }
}
