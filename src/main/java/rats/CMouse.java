/*
 * Draws and moves the runner sprite. The state chosen with SetState picks which clipped region of
 * image 2 (leg frames) and image 3 (poses) is drawn. OnTimer moves the sprite by its velocity each
 * tick and cycles the leg frame while running or preparing.
 */
package rats;

import javax.microedition.lcdui.Graphics;

public class CMouse 
{
	CImages m_images;        			

	int m_x, m_y, m_vy, m_vx;

    long m_legs_frame = 0;
    long m_head_frame = 0;

    long m_legs_frame_d;
    long m_head_frame_d;

    int m_state;
    
    /**
     * The state codes are instance fields compared with m_state in Draw, SetState and OnTimer.
     */
    int S_STANDING = 0;
    int S_RUN = 1;
    int S_PREPARE = 2;
    int S_TIRED = 3;
    int S_AFTER = 4;

	public CMouse( CImages images )
	{
		m_images=images;		
	}


	

	public void Draw( Graphics g )
	{   

        if ( m_state == S_STANDING )
        {
             g.setClip( m_x, m_y, 51, 49 );
             // The clip window shows one pose of image 3; the negative x offset slides the wanted
             // pose under it.
             g.drawImage( m_images.Get( 3 ), m_x - 104, m_y, 0 );
        }
        else
        if ( m_state == S_RUN )
        {
             g.setClip( m_x, m_y, 53, 22 );
             // Leg frames are 53 by 22 cells, four per row: frame 6 sits in column 2, row 1, so
             // the sheet is drawn at m_x-106, m_y-22.
             g.drawImage( m_images.Get( 2 ), (int) ( m_x - 53 * ( m_legs_frame % 4 ) ), (int) (m_y - 22 * ( m_legs_frame / 4 ) ), 0 );

             g.setClip( m_x + 34, m_y - 20, 39, 32 );
             g.drawImage( m_images.Get( 3 ), m_x + 34, m_y - 20, 0 );

        }
        else
        if ( m_state == S_PREPARE || m_state == S_AFTER )
        {
             g.setClip( m_x, m_y, 53, 22 );
             g.drawImage( m_images.Get( 2 ), (int) ( m_x - 53 * ( m_legs_frame % 4 ) ), (int) (m_y - 22 * ( m_legs_frame / 4 ) ), 0 );

             g.setClip( m_x + 34, m_y - 28, 35, 38 );
             g.drawImage( m_images.Get( 3 ), m_x + 34 - 155, m_y - 28, 0 );

        }
        else
        if ( m_state == S_TIRED )
        {
             g.setClip( m_x + 10, m_y - 19, 65, 43 );
             g.drawImage( m_images.Get( 3 ), m_x + 10 - 39, m_y - 19 , 0 );
        }

        // The clip is reset to a fixed 132 by 176 area so later drawing is not confined to the
        // last sprite cell.
        g.setClip(0,0,132,176);

	}


    public void SetState( int State )
    {
        m_state = State;
        if ( m_state == S_RUN )
        {
            // Entering the running state restarts the leg and head animation from frame 0.
            m_legs_frame = 0;
            m_head_frame = 0;
        }
        
    }

    public void OnTimer()
	{
              
		m_x+=m_vx;
		m_y+=m_vy;

        if ( m_state == S_RUN || m_state == S_PREPARE )
        {
            // The leg frame wraps through 0 to 7, the eight cells of the leg sheet; in the after
            // state it stays frozen.
            m_legs_frame += 1;
            m_legs_frame %= 8;
        }
	}

    public void SetPos( int x, int y )
    {
        m_x = x;
        m_y = y;
    }

    public void SetVel( int vx, int vy )
    {
        m_vx = vx;
        m_vy = vy;
    }

}
