/*
 * Settings form holding an exclusive choice of the three characters and a multiple choice of
 * vibration and sound. CMenu sets its indices when opening it and reads them back on Back.
 */
package rats;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

public class COptionsWnd extends Form
{

    public ChoiceGroup m_gameskill = new ChoiceGroup("Тип персонажа", Choice.EXCLUSIVE);
    public ChoiceGroup m_list = new ChoiceGroup("Настройки", Choice.MULTIPLE);   

    public COptionsWnd() 
    {        
        super("Настройки");
        m_gameskill.append("Быстрый", null);
        m_gameskill.append("Ловкий", null);
        m_gameskill.append("Сильный", null);
        m_list.append("Вибрация", null);
        m_list.append("Звук", null);
        this.append(m_gameskill);
        this.append(m_list);
    }

}
