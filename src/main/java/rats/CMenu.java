/*
 * Builds the main menu as an implicit List and routes every command from the menu, the settings
 * form and the info forms through one commandAction, which tells them apart by the source
 * displayable. SetMenu rebuilds the items each time the menu is shown, and a selection is
 * dispatched by comparing the item's text. The labels in SetMenu and in commandAction must
 * therefore match exactly. Actions drive the shared CMainScreen taken from Rats and the CStore
 * record loaded at construction. GenerateCode turns the best score and its character index into a
 * masked hex string using the byte helpers at the end.
 */
package rats;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class CMenu extends List implements CommandListener
{                                                            
   private CMainScreen m_mainscreen;
   private Rats    m_main;
   /**
    * Exit and Back both have type EXIT, and Exit is also added to every info form, so
    * commandAction checks the displayable as well as the command.
    */
   private Command Exit = new Command("Выйти",Command.EXIT,1);   
   private Command Select = new Command("Выбрать",Command.OK,0); 
   private Command Back = new Command("Назад",Command.EXIT,1); 
   private COptionsWnd m_options;
   /**
    * Opened in the constructor; its bytes are handed to the main screen when leaving demo mode and
    * written back on exit.
    */
   public  CStore  m_store = new CStore();
   /**
    * True only when the constructor found an existing record; Rats.AfterIntro reads it to decide
    * whether to start a new game.
    */
   public boolean  m_nead_load;
   public boolean  m_autosave = true;

   public  Form    m_instr;

   /**
    * m_sound and m_vibro are copied into the settings checkboxes and read back from them when the
    * form closes.
    */
   public boolean m_sound = true;

   public boolean m_vibro = true;

    Display m_display;

    public CMenu( Rats main )
    {

     super( "Скаженi Пацюки", List.IMPLICIT );

     m_display = Display.getDisplay( main );     
     m_main = main;
     m_mainscreen = main.GetMainScreen();

      // LoadStore returns true only when the store opened and already held a record.
      if ( m_store.LoadStore() ) m_nead_load = true;
      else m_nead_load = false;

      addCommand(Exit);   
      addCommand(Select);  
      setCommandListener(this);
      SetMenu();
    }

   public  void commandAction(Command c, Displayable d)
    {     
        
        System.out.println( c.getCommandType() );
        // Re-fetched on every command because Rats builds this menu before it creates the main
        // screen.
        m_mainscreen = m_main.GetMainScreen();

        // Exit from the main list persists and quits; Exit from an info form is handled further
        // down.
        if (c == Exit && d == this ) 
        {                  
            m_mainscreen.SaveToData();
            m_store.SaveStore();
            Rats.quitApp();
        }
		if (c == Select && d == this )
		{
             // The item is matched by text, not by position, because "Продолжить" is present only
             // sometimes and shifts the others down.
             int i=getSelectedIndex();

             if ( getString(i).equals("Новая игра") )
             {
                  // A negative skill means no character was chosen yet, so the first character (0)
                  // is used before starting.
                  if ( m_mainscreen != null && m_mainscreen.m_gameskill < 0 ) m_mainscreen.m_gameskill = 0;
                  m_mainscreen.m_demo_mode = false;
                  m_mainscreen.NewGame();
                  m_display.setCurrent(m_mainscreen);
             }

             if (   getString(i).equals("Продолжить"))
             {
                // If demo mode was on, the saved game is restored from the store's bytes before
                // returning; otherwise the screen is shown as it is.
                if ( m_mainscreen.m_demo_mode ) { m_mainscreen.m_demo_mode = false; m_mainscreen.LoadFromData( m_store.GetData() ); }
                m_display.setCurrent(m_mainscreen);
             }

             if (   getString(i).equals("Демо") )
             {
                   m_mainscreen.m_demo_mode = true;
                   m_mainscreen.NewGame();
                   m_display.setCurrent(m_mainscreen);           
             }

             if ( d == this && getString(i).equals("Настройки") )
             {
                 // A fresh form is built each time, so its defaults are then overwritten with the
                 // current skill and flags.
                 m_options = new COptionsWnd();                 

                 // The skill is preselected only when it is a valid index, 0 or more.
                 if ( m_mainscreen != null && m_mainscreen.m_gameskill >= 0 ) m_options.m_gameskill.setSelectedIndex( m_mainscreen.m_gameskill , true );
                 m_options.addCommand(Back);
                 m_options.setCommandListener(this);
                 // Index 0 is the vibration box and index 1 the sound box, in the order
                 // COptionsWnd appends them.
                 m_options.m_list.setSelectedIndex( 0, m_vibro );
                 m_options.m_list.setSelectedIndex( 1, m_sound );
                 m_display.setCurrent(m_options);
             } 
             if ( getString(i).equals("Рекорды") )
             {
                  m_instr = new Form("Рекорды");
                  m_instr.append("Быстрый - " + m_mainscreen.m_Top[0] + "\n" );
                  m_instr.append("Ловкий - " + m_mainscreen.m_Top[1] + "\n" );
                  m_instr.append("Сильный - " + m_mainscreen.m_Top[2] + "\n" );
                  m_instr.setCommandListener(this);
                  m_instr.addCommand( Exit );
                  m_display.setCurrent(m_instr); 
             }

             if ( getString(i).equals("Публикация") )
             {
                  // Ties go to the lowest index: tops of 5, 9 and 9 give best 9 and index 1.
                  int best = Math.max( Math.max( m_mainscreen.m_Top[0] , m_mainscreen.m_Top[1] ), m_mainscreen.m_Top[2] );
                  int best_index = 0;
                  if ( best == m_mainscreen.m_Top[1] ) best_index = 1;
                  else
                       if ( best == m_mainscreen.m_Top[2] ) best_index = 2;

                  m_instr = new Form("Публикация");
                  m_instr.append("Лучший результат - " + best + "\n" );
                  m_instr.append("\n");
                  m_instr.append("Для публикации результата, заполните форму: \n");
                  m_instr.append("\n");
                  m_instr.append("http://results.example/res.html"+"\n");
                  m_instr.append("\n");
                  m_instr.append("Используйте эту строку как код:" + "\n");
                   m_instr.append("\n");
                  // The code encodes the best score together with which of the three characters
                  // reached it.
                  m_instr.append( GenerateCode( best, best_index ) );
                  m_instr.setCommandListener(this);
                  m_instr.addCommand( Exit );
                  m_display.setCurrent(m_instr);
             }              

             if ( getString(i).equals("Помощь") )
             {
                  m_instr = new Form("Помощь");
                  m_instr.append("\tПримите участие в крысиной олимпиаде!\n");
                  m_instr.append("\tВаша цель - метнуть копье как можно дальше.\n");
                  m_instr.append("\tВы можете играть одним из трех персонажей на выбор.\n");
                  m_instr.append("\tУдачные броски будут приводить к развитию характеристик вашего грызуна, явные неудачи - к их ухудшению.\n");
                  m_instr.append("\tУправление: * - меню, # - показать характеристики игрока, любая другая клавиша - начать разбег, начать замах, а затем - метнуть копье.\n");
                  m_instr.setCommandListener(this);
                  m_instr.addCommand( Exit );
                  m_display.setCurrent(m_instr); 
             }

             if ( getString(i).equals("О программе") )
             {
                  m_instr = new Form("О программе");
                  m_instr.append("(c) эта игра разработана Devstudio \n\nwww.devstudio.\nexample");
                  m_instr.setCommandListener(this);
                  m_instr.addCommand( Exit );
                  m_display.setCurrent(m_instr); 
             }
		}  
        // Closing settings stores both flags; a changed character index restarts the game on the
        // main screen, for example 0 to 2, while an unchanged one returns to the menu.
        if ( d == m_options)
        if ( c == Back)
        {
            m_vibro = m_options.m_list.isSelected(0);
            m_sound = m_options.m_list.isSelected(1);
            if ( m_mainscreen.m_gameskill != m_options.m_gameskill.getSelectedIndex() )
            {
                m_mainscreen.m_gameskill = m_options.m_gameskill.getSelectedIndex();

                m_mainscreen.NewGame();
                
                m_options = null;
                m_display.setCurrent(m_mainscreen);
            }
            else
            {
                m_options = null;
                ShowMenu();
            }
        }

       // Every info form closes back into a freshly rebuilt menu.
       if ( d == m_instr)
       if ( c == Exit)
       {
          m_instr = null;
          ShowMenu();
       }                 
    }  

    public void ShowMenu()
    {
        // SetMenu runs first so the "Продолжить" item reflects the current skill.
        SetMenu();
        m_display.setCurrent(this);
    }

    public void SetMenu()
    {
        m_mainscreen = m_main.GetMainScreen();
        while ( size() > 0 ) delete(0);

        // "Продолжить" is offered only when a main screen exists and a character has been chosen.
        if ( m_mainscreen != null && m_mainscreen.m_gameskill >= 0 ) this.append("Продолжить", null);

        this.append("Новая игра", null);
        this.append("Демо", null);
        this.append("Настройки", null);
        this.append("Рекорды", null);
        this.append("Публикация", null);
        this.append("Помощь", null);
        this.append("О программе", null);
    }

    public void SetMainScreen( CMainScreen mainscreen )
    {
        m_mainscreen = mainscreen;
    }

    /**
     * The int mask literals sign-extend to long, so bits from the left shift can survive above bit
     * 31; callers mask with 0xFFFFFFFFl when they need 32 bits. Example: 0x11223344 gives
     * 0x44332211 in the low 32 bits.
     */
    private long byteSwap32( long x )
    {
        return  ( x << 24 ) & 0xFF000000  |
                ( x << 8  ) & 0x00FF0000  |
                ( x >> 8  ) & 0x0000FF00  |
                ( x >> 24 ) & 0x000000FF;
    }

    /**
     * Digits are prepended from the lowest nibble up and padded to eight characters, so 0x1A3
     * becomes "000001a3" and 0 becomes "00000000".
     */
    private String strIToH( long x )
    {
        String digits = "0123456789abcdef";
        String Str = "";
        while ( x > 0 )
        {
            Str = digits.charAt( (int) ( x & 0x0F ) ) + Str;
            x >>= 4;
        }
        while ( Str.length() < 8 ) Str = "0" + Str;

        return Str;
    }

    /**
     * Writes the low four bytes of x into arr little-endian, each as 0 to 255, starting at
     * beginindex.
     */
    private void ToBytes( int[] arr, long x, int beginindex )
    {
        for (int i=0;i<4;i++)
        {
            arr[beginindex+i] = (int) ( x & 0xFF );
            x >>= 8;
        }
    }

    /**
     * Reassembles four little-endian bytes from arr into a long, the inverse of ToBytes.
     */
    private long ToLong( int[] arr, int beginindex )
    {
        return ( (long) arr[beginindex+3]) <<24 | ( (long) arr[beginindex+2] ) <<16 | ( (long) arr[beginindex+1]) <<8 | arr[beginindex];
    }

    // Encodes the score and character type into a hex code for publishing
    public String GenerateCode( int Score, int Type )
    {
       // The mask is byte-swapped like the data words, so the XOR below lines up byte for byte
       // with the big-endian layout in c.
       long PublishMask  = byteSwap32(0xA34BF527) & 0xFFFFFFFFl;

       String Code = "";

       // A score of zero or less yields the fixed all-zero string instead of an encoded one.
       if ( Score > 0 )
       {

           // After ToBytes, c[0..3] holds 169+Type big-endian and c[4..7] holds Score big-endian;
           // for Type 1 and Score 1000, c is 0,0,0,170,0,0,3,232.
           long p1 = byteSwap32(169+Type);
           long p2 = byteSwap32(Score);

           int[] c = new int[8];

           ToBytes( c, p1, 0 );
           ToBytes( c, p2, 4 );

           int j = 0;

           // The checksum sums c[3..7] as signed bytes; for the example, -86+0+0+3-24 gives -107,
           // and the remainder stays -107.
           for (int i=3;i<8;i++) j += (byte) c[i];

           j %= 255;

           // The & 0xFF folds a negative remainder into 0 to 255, so -107 is stored in c[2] as
           // 149.
           c[2] = (byte) j & 0xFF;

           p1 = ToLong(c,0);
           p2 = ToLong(c,4);

           p1 = ( p1 ^ PublishMask ) & 0xFFFFFFFFl;
           p2 = ( p2 ^ PublishMask ) & 0xFFFFFFFFl;

           ToBytes(c,p1,0);
           ToBytes(c,p2,4);

           // The XOR runs in place from left to right, so each byte is combined with its
           // already-changed neighbour and the change chains through c[3..7].
           for (int i=0;i<5;i++) c[3+i] ^= c[2+i];

           long pp1 = byteSwap32( ToLong(c,0) ) & 0xFFFFFFFFl;
           long pp2 = byteSwap32( ToLong(c,4) ) & 0xFFFFFFFFl;

           Code = strIToH(pp1) + strIToH(pp2);
           // The two halves give 16 hex digits; dropping the first four removes c[0] and c[1],
           // leaving 12.
           Code = Code.substring(4);
       }
       else
           Code = "0000000000";

       return Code;
    }
}
