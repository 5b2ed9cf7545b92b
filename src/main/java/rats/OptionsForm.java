/*
 * Options screen with an exclusive character choice and two on/off toggles, kept in public fields
 * that Menu fills before showing the form and reads back on Back.
 */
package rats;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

public class OptionsForm extends Form {

  //Store the preference on the character type
  public ChoiceGroup characterType; 
  
  //Store preferences on the game options
  public ChoiceGroup optionsGroup;

  public OptionsForm() {
    
    super("Options");

    characterType = new ChoiceGroup("Character type", ChoiceGroup.EXCLUSIVE);
    optionsGroup =  new ChoiceGroup("Options", ChoiceGroup.MULTIPLE);

    // Append order fixes the indexes: characters 0 to 2 match the game's skill value, and the
    // toggles are Vibro at 0 and Sound at 1.
    characterType.append("Quick", null);
    characterType.append("Smart", null);
    characterType.append("Strong", null);

    optionsGroup.append("Vibro",null);
    optionsGroup.append("Sound",null);

    this.append(characterType);
    this.append(optionsGroup);
  }
}
