/*
 * Main menu list that drives the whole app, with each item matched by its label text.
 * commandAction handles this list, the Options form and the info forms together, telling them
 * apart by the command and by which screen sent it. The game screen is fetched again from the
 * midlet before use, and its skill value decides whether Continue is offered. It also builds the
 * Publish code from the best score using byte swapping, a XOR key and chained XOR.
 */
package rats;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class Menu extends List implements CommandListener {
    
  private CMainScreen game;
  private Rats midlet;
  private Command exitCommand = new Command("Exit", Command.EXIT, 1);
  private Command selectCommand = new Command("Select", Command.OK, 0);
  private Command backCommand = new Command("Back", Command.EXIT, 1);

  private OptionsForm optionsForm;
  /**
   * Opened in the constructor, where the result of open sets gameStarted; Exit saves it, and
   * Continue out of demo mode reloads game data from it.
   */
  public SaveStore settings=new SaveStore();
  public boolean gameStarted, enabled=true;
  public Form resultForm;
  
  /**
   * These mirror the Options check boxes and change only when the user leaves Options with Back.
   */
  public boolean soundOn=true;
  public boolean vibroOn=true;
    
  Display display; 
  
  public Menu(Rats midlet) {
    super("Rats&Spears",List.IMPLICIT);
    
    display=Display.getDisplay(midlet);
    
    this.midlet=midlet;
    this.game=midlet.GetMainScreen();
    
    if (settings.open())
        gameStarted=true;
    else
        gameStarted=false;
    
    this.addCommand(exitCommand);
    this.addCommand(selectCommand);
    this.setCommandListener(this);
    populateMenu();

  }
  
  /**
   * exitCommand is added both to this list and to the info forms, so each branch also checks the
   * source screen: on this list it quits, on a form it returns to the menu.
   */
  public void commandAction(Command c, Displayable d) {
	  
	  System.out.println(c.getCommandType());
      game=midlet.GetMainScreen();
      if (c == exitCommand && d == this) {
          // Game state is saved and then the settings store is saved before the app quits.
          game.SaveToData();
          settings.save();
          Rats.quitApp();
      }
      if (c == selectCommand && d == this) {
           // Items are found by their text, so the labels tested here must match those added in
           // populateMenu exactly.
           int index= getSelectedIndex();
           if (getString(index).equals("New Game"))
           {
             // A negative skill, which also hides Continue, is raised to 0 (the first character)
             // before a new game starts.
             if ((game!=null)  && (game.m_gameskill<0) )
                 game.m_gameskill=0;
             
             game.m_demo_mode=false;
             game.NewGame();    
             display.setCurrent(game);          
           }
           if (getString(index).equals("Continue"))
           {
             // Leaving a running demo reloads the saved game instead of resuming the demo;
             // otherwise the current game just resumes.
             if (game.m_demo_mode)
             {
               game.m_demo_mode=false;
               game.LoadFromData(settings.getData());
             }
             display.setCurrent(game);
           }
           if (getString(index).equals("Demo"))
           {
             game.m_demo_mode=true;
             game.NewGame();
             display.setCurrent(game);
           }
           
           
           if (getString(index).equals("Options"))
           {
             // A new form on each visit, prefilled from the game's skill and the stored toggles;
             // indexes 0 and 1 follow the order OptionsForm appends Vibro and Sound.
             optionsForm = new OptionsForm();  
             if (( game != null)  && (game.m_gameskill>=0))
                optionsForm.characterType.setSelectedIndex(game.m_gameskill,true);
             optionsForm.addCommand(backCommand);
             optionsForm.setCommandListener(this);
             optionsForm.optionsGroup.setSelectedIndex(0,vibroOn);
             optionsForm.optionsGroup.setSelectedIndex(1,soundOn);
             display.setCurrent(optionsForm);              
           }

           if (getString(index).equals("Top"))
           {
             resultForm=new Form("Top");
             // Slots 0 to 2 of m_Top follow the character order Quick, Smart, Strong.
             resultForm.append("Quick - "+ game.m_Top[0] +"\n"); 
             resultForm.append("Smart - "+ game.m_Top[1] +"\n"); 
             resultForm.append("Strong - "+ game.m_Top[2] +"\n"); 
             resultForm.setCommandListener(this);
             resultForm.addCommand(exitCommand); 
             display.setCurrent(resultForm);              
           }
           if (getString(index).equals("Publish"))
           {
               // control is the slot holding the best score, with ties going to slot 1, then 2,
               // then 0; for example tops {5, 9, 9} give best 9 and control 1.
               int best = 0, control=0;
               best=Math.max(game.m_Top[0], game.m_Top[1]);
               best=Math.max(best,game.m_Top[2]);
               
               if (best==game.m_Top[1])
                   control=1;
               else if (best==game.m_Top[2])
                   control=2;
               
               
             resultForm=new Form("Publish");
             resultForm.append("Your best result is - "+ best +"\n");
             resultForm.append("\n");  
             resultForm.append("To submit it to the online contest please fill the form at: \n");
             resultForm.append("\n");     
             resultForm.append("http://contest.example/res.html\n");
             resultForm.append("\n");
             resultForm.append("Use the following string as the code:\n");
             resultForm.append("\n"); 
             resultForm.append(buildContestCode(best, control)); 
             resultForm.setCommandListener(this);
             resultForm.addCommand(exitCommand); 
             display.setCurrent(resultForm);              
           }
           
           if (getString(index).equals("Help"))
           {
             resultForm=new Form("Help");
             resultForm.append("\tTake part in the Rat Olympics!\n");        
             resultForm.append("\tThrow the spear as far as you can.\n");        
             resultForm.append("\tChoose any of 3 characters you like.\n");        
             resultForm.append("\tIf your rodent is a good and diligent sportsman, the successful throws will lead to higher skill level. Though, if your rat is a lazy guy, the skills will go down with each unsuccessful throw. \n");        
             resultForm.append("\tControls: * - menu, # - show player's skill level, any other key - run, raise the spear, throw!\n");        
             resultForm.setCommandListener(this);
             resultForm.addCommand(exitCommand); 
             display.setCurrent(resultForm);              
           }

           if (getString(index).equals("О программе"))
           {
             resultForm=new Form("О программе");
             resultForm.append("(c) эта игра разработана Sample Games \n\nwww.samplegames.\nexample");        
             resultForm.setCommandListener(this);
             resultForm.addCommand(exitCommand); 
             display.setCurrent(resultForm);              
           }
           
      }

      if ( d == optionsForm && c == backCommand)
      {
        soundOn=optionsForm.optionsGroup.isSelected(1);
        vibroOn=optionsForm.optionsGroup.isSelected(0);
        // Changing the character starts a new game and shows it directly; otherwise the menu is
        // rebuilt and shown.
        if (game.m_gameskill != optionsForm.characterType.getSelectedIndex())
        {
          game.m_gameskill=optionsForm.characterType.getSelectedIndex();
          game.NewGame();            
          optionsForm=null;
          display.setCurrent(game);              
        } else
        {
          optionsForm=null;
          returnToMenu();
        }
      }

      if ( d == resultForm && c == exitCommand)
      {
        resultForm=null;
        returnToMenu();
      }

  }

  // Method for returning to Menu from the Games
  public void returnToMenu() {
      // Rebuilt each time because Continue depends on the game's current skill.
      populateMenu();
      display.setCurrent(this);
  }
  
  //method populates menu items depending on Game state
  public void populateMenu() {
      game=midlet.GetMainScreen();
    //remove old items    
      while (size() > 0 )
        { 
            delete(0); 
        }
          // Continue comes first and appears only when a game screen exists and its skill is 0 or
          // more.
          if ( (game!=null) && (game.m_gameskill>=0) )
             append("Continue",null);
          append("New Game",null);
          append("Demo",null);
          append("Options",null);
          append("Top",null);
          append("Publish",null);
          append("Help",null);

   }
  
    //method called to set Game to menu object
    public void setGame(CMainScreen aGame)
    {
      game=aGame;
    }
                                   
    /**
     * Reverses the four low bytes, so 0x11223344 becomes 0x44332211. The int literal 0xff000000
     * widens to a long with its upper 32 bits set, so callers mask the result with 0xffffffffL.
     */
    private long swapBytes(long x) {
	return ((x << 24) & 0xff000000) | ((x << 8) & 0x00ff0000) | ((x >> 8) & 0x0000ff00) | ((x >> 24) & 0x000000ff);
    }

   /**
    * Builds lowercase hex from the low nibble upward and stops once x reaches 0, then left-pads
    * with zeros to 8 digits; 0x1a gives "0000001a" and 0 gives "00000000".
    */
   private String toHex(long x) {
        String hs="0123456789abcdef";
        String res="";
    
        while (x > 0)
        {
            res=hs.charAt((int)(x & 0x0f)) + res;
            x >>=4;
        }
        
        //extended with zeros
        while (res.length()<8)
            res="0" + res;

        return res;
   }

   
   /**
    * Writes the low four bytes of x into b[n] to b[n+3], lowest byte first; readLittleEndian below
    * reverses this.
    */
   private void storeLittleEndian(int[] b, long x, int n)
   {
       for (int m=0; m<4; m++)
       {
           b[n+m]=(int)(x & 0xff);
           x >>= 8;
       }
   }
   
   private long readLittleEndian(int[] b, int n)
   {
       return ((long) b[n+3] << 24) | ((long) b[n+2] << 16) | ((long) b[n+1] << 8) | b[n];
   }
   
   
   /**
    * Returns ten zeros for a score of 0 or less; otherwise it packs control and score into eight
    * bytes, adds a checksum, XORs with key k, chains XOR across the bytes and outputs 12 hex
    * digits.
    */
   public String buildContestCode(int score, int control) {
       
       String res="";
       long A, B, C;
       int n;
       int[] b=new int[8];
       
       long k=swapBytes(-1555303129L) & 0xffffffffl;
       
       if (score > 0)
       {
           // Swapping before a little-endian store leaves big-endian order: b[3] holds
           // control+169, b[0..2] are zero and b[4..7] hold the score.
           A=swapBytes(control+169);
           B=swapBytes(score);

           storeLittleEndian(b, A, 0);
           storeLittleEndian(b, B, 4);

           // Sums b[3..7] as signed bytes. For score 300 and control 0, b[3..7] = 169,0,0,1,44
           // gives -87+0+0+1+44 = -42, which stays -42 after %255 and is stored in b[2] as 214.
           C=0; for (n=3; n<8; n++) C+=(byte)b[n]; 
           C%=255;

           b[2]=(byte)C & 0xff;
           A=readLittleEndian(b, 0);
           B=readLittleEndian(b, 4);       
           A=k ^ A;
           B=k ^ B;
           A&=0xffffffffl;
           B&=0xffffffffl;
           storeLittleEndian(b, A, 0);
           storeLittleEndian(b, B, 4);
            
           // Each byte from b[3] to b[7] is XORed with the already-updated byte before it, so
           // every later byte depends on the checksum and all bytes before it.
           for (n=0; n<5; n++)
               b[n+3] = b[n+3] ^ b[n+2];

           A=readLittleEndian(b, 0); A=swapBytes(A)  & 0xffffffffl;
           B=readLittleEndian(b, 4); B=swapBytes(B)  & 0xffffffffl;
           res=toHex(A) + toHex(B);

           // The first four hex digits come from b[0] and b[1], which hold only key bytes, so
           // dropping them leaves 12 digits.
           res=res.substring(4);
       } else
       {
           res="0000000000";
       }    
       return res;
   }
    
}
