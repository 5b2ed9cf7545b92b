/*
 * Every test shares one running MIDlet, so each starts from whatever screen and game the previous
 * one left behind. Tests reach the game through screen(), then call OnTimer and keyPressed on it
 * directly so each tick and key happens under their control. Menu items are chosen by finding
 * their label in the CMenu list and firing its private Select command, read by reflection. job09
 * sets the records that job10 publishes, and job13 quits and builds a fresh Rats to check that the
 * stored game is read back.
 */
package rats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs rats.Rats in the headless MicroEmulator, one job a test, in name order: the first sees the
 * start, the last quits. The game loop is stopped while a test ticks the screen itself.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RatsTest
{
    /**
     * Set once in startMidlet and used by every test.
     */
    static Rats midlet;
    static Display display;

    @BeforeClass
    public static void startMidlet()
    {
        // The system class loader option lets the returned MIDlet be cast to the Rats class the
        // test itself loads.
        Headless.main(new String[] { "--appclassloader", "system", "rats.Rats" });
        midlet = (Rats) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
    }

    static Displayable waitFor(Class<?> type) throws Exception
    {
        // Polls every 100 ms for up to 60 tries, about six seconds, before the assertion fails.
        for (int i = 0; i < 60 && !type.isInstance(display.getCurrent()); i++) Thread.sleep(100);
        assertTrue("shows " + type.getSimpleName(), type.isInstance(display.getCurrent()));
        return display.getCurrent();
    }

    /** The game screen once shown, with its loop stopped. */
    static CMainScreen screen() throws Exception
    {
        CMainScreen s = (CMainScreen) waitFor(CMainScreen.class);
        // The pause lets the loop that showNotify started run. stop only clears animationThread,
        // so the loop ends after its current wait of at most MILLIS_PER_TICK (100 ms). The 250 ms
        // sleep outlasts that, so no loop tick runs at the same time as the test's OnTimer calls.
        Thread.sleep(150);
        s.stop();
        Thread.sleep(250);
        return s;
    }

    static Command command(String name) throws Exception
    {
        // The commands are private CMenu fields named by the string given, read from the menu the
        // game screen holds.
        Field f = CMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(menu());
    }

    static CMenu menu()
    {
        return midlet.GetMainScreen().m_menu;
    }

    /** Presses * on the game screen and picks the item from the menu. */
    static void select(String item) throws Exception
    {
        // Calls the handler directly rather than going through emulated key events.
        midlet.GetMainScreen().keyPressed(Canvas.KEY_STAR);
        pick(item);
    }

    static void pick(String item) throws Exception
    {
        CMenu menu = (CMenu) waitFor(CMenu.class);
        int index = -1;
        // When a label repeats, the last index wins; -1 means the label is missing.
        for (int i = 0; i < menu.size(); i++) if (menu.getString(i).equals(item)) index = i;
        assertTrue(item + " is listed", index >= 0);
        // Selecting the item and then delivering Select mirrors what the device does.
        menu.setSelectedIndex(index, true);
        menu.commandAction(command("Select"), menu);
    }

    static void tick(CMainScreen s, int ticks)
    {
        // With the loop stopped, these are the only ticks the screen gets.
        for (int i = 0; i < ticks; i++) s.OnTimer();
    }

    /** Runs, raises the spear raiseAt px before the line, throws at angle, ticks to the result. */
    static void play(CMainScreen s, int raiseAt, int angle)
    {
        // First press starts the run; ticks go on until the athlete is raiseAt px before the line.
        s.keyPressed(Canvas.KEY_NUM5);
        for (int i = 0; i < 200 && s.m_rat_x < -raiseAt; i++) s.OnTimer();
        // Second press raises the spear from angle 0, ANGLE_STEP per tick, so an angle of 45 stops
        // at 50 (0, 10, ... 50). The pause check ends the loop early on a foul.
        s.keyPressed(Canvas.KEY_NUM5);
        for (int i = 0; i < 200 && s.m_angle < angle && s.m_pause == 0; i++) s.OnTimer();
        // Third press throws; Result setting m_pause marks the end of the flight.
        s.keyPressed(Canvas.KEY_NUM5);
        for (int i = 0; i < 200 && s.m_pause == 0; i++) s.OnTimer();
    }

    /**
     * A good result raises each skill by one and a bad one lowers it, clamped to 1..MAX_LEVEL.
     * Starting levels 4..7 plus or minus 2 never hit the clamp.
     */
    static int[] skillsPlus(int character, int change)
    {
        int[] skills = new int[3];
        for (int i = 0; i < 3; i++) skills[i] = CMainScreen.START_SKILLS[character][i] + change;
        return skills;
    }

    static String text(Form form)
    {
        String text = "";
        // Assumes that every item in the form is a StringItem.
        for (int i = 0; i < form.size(); i++) text += ((StringItem) form.get(i)).getText();
        return text;
    }

    @Test
    public void job01StartShowsTheIntroThenANewGame() throws Exception
    {
        waitFor(CIntro.class);
        CMainScreen s = screen();
        assertEquals(0, s.m_gameskill);
        assertArrayEquals(skillsPlus(0, 0), s.m_skills);
        assertEquals(s.m_mouse.S_STANDING, s.m_mouse.m_state);
        assertFalse(s.m_demo_mode);
    }

    @Test
    public void job02aAGoodThrowSetsDistanceRecordSkillsCrowdAndStore() throws Exception
    {
        CMainScreen s = screen();
        // NewGame resets the skills, so earlier throws don't change this one.
        s.NewGame();
        play(s, 40, 45);

        // With skills {7,4,4}, Range(7,45) is 24*24*100/70 = 822, so a good throw must land at 411
        // px, about 41 m, or more.
        assertTrue(s.m_distance > 40);
        assertEquals(s.m_distance, s.m_Top[0]);
        assertArrayEquals(skillsPlus(0, 1), s.m_skills);
        assertTrue(s.m_bouquet.m_visible);
        // job02b checks for 3 after a fail.
        assertTrue(s.m_bouquet.m_flowers[0] < 3);
        assertNotNull(menu().m_store.GetData());

        // The sign over the spear tells the same distance.
        int spear = s.SpearX(s.m_flight_ticks) - s.m_view_x;
        boolean seen = false;
        for (int i = 0; i < s.m_marks.length; i++)
        {
            // Follow puts each sign's mouse 30 px left of its stick. For example, a spear 25 px
            // right of sign 40's stick reads 40 + 25/10 = 42.
            int stick = s.m_marks[i].GetX() + 30;
            // Only signs inside the 132 px wide screen are compared.
            if (stick < 0 || stick > 132) continue;
            seen = true;
            assertEquals(s.m_distance, s.m_marks[i].GetNumber() + (spear - stick) / CMainScreen.PX_PER_M);
        }
        assertTrue(seen);

        // PAUSE_TICKS ticks count m_pause down to zero, which calls NewAttempt.
        tick(s, CMainScreen.PAUSE_TICKS);
        assertEquals(s.m_mouse.S_STANDING, s.m_mouse.m_state);
        assertEquals(-CMainScreen.RUN_UP, s.m_rat_x);
    }

    @Test
    public void job02bFoulsAndBadThrowsFailAndLowerSkills() throws Exception
    {
        CMainScreen s = screen();
        s.NewGame();
        int top = s.m_Top[0];

        // Running over the line without a throw.
        s.keyPressed(Canvas.KEY_NUM5);
        // With no second press, the run carries the athlete over the line, and Result(false, 0) is
        // given.
        for (int i = 0; i < 200 && s.m_pause == 0; i++) s.OnTimer();
        assertTrue(s.m_foul);
        assertEquals(0, s.m_distance);
        assertEquals(s.m_mouse.S_TIRED, s.m_mouse.m_state);
        assertEquals(3, s.m_bouquet.m_flowers[0]);
        assertArrayEquals(skillsPlus(0, -1), s.m_skills);

        // A straight-up throw falls short of the line.
        tick(s, CMainScreen.PAUSE_TICKS);
        // After the first fail the skills are {6,3,3}. At 90 degrees the miss is 45*9/8 = 50 and
        // the quality is max(0, 100 - 250) = 0, so the range is 0. The spear lands at the throw
        // point behind the line and the distance is clamped to 0.
        play(s, 200, 90);
        assertFalse(s.m_foul);
        assertEquals(0, s.m_distance);
        assertEquals(s.m_mouse.S_TIRED, s.m_mouse.m_state);
        assertArrayEquals(skillsPlus(0, -2), s.m_skills);
        // Results at or below the record never change it.
        assertEquals(top, s.m_Top[0]);
    }

    @Test
    public void job02cAgilityEasesAMistimedAngle() throws Exception
    {
        CMainScreen s = screen();
        // The angle is 20 degrees off and the power is 2*7+5+6 = 25. Agility 4 gives a miss of 20
        // and a quality of 60, so the loss is 892 - 535 = 357. Agility 8 gives a miss of 10 and a
        // quality of 90, so the loss is 892 - 803 = 89.
        s.m_skills = new int[] { 5, 4, 5 };
        int clumsy = s.Range(7, 45) - s.Range(7, 25);
        s.m_skills = new int[] { 5, 8, 5 };
        int agile = s.Range(7, 45) - s.Range(7, 25);
        assertTrue(clumsy > agile && agile > 0);
        // Restores the starting skills that the direct assignments replaced.
        s.NewGame();
    }

    @Test
    public void job03PoundShowsTheSkillLevels() throws Exception
    {
        CMainScreen s = screen();
        s.keyPressed(Canvas.KEY_POUND);
        assertTrue(s.m_show_skills);
        s.keyPressed(Canvas.KEY_POUND);
        assertFalse(s.m_show_skills);
    }

    @Test
    public void job04StarShowsTheMenu() throws Exception
    {
        screen().keyPressed(Canvas.KEY_STAR);
        assertEquals("Продолжить", ((CMenu) waitFor(CMenu.class)).getString(0));
        pick("Продолжить");
        screen();
    }

    @Test
    public void job05ContinueAfterADemoBringsTheStoredGameBack() throws Exception
    {
        CMainScreen s = screen();
        s.NewGame();
        play(s, 40, 45);
        int[] skills = s.m_skills.clone();

        // The demo saves nothing, so Continue must bring back the skills stored after the good
        // throw.
        select("Демо");
        screen();
        select("Продолжить");
        s = screen();
        assertFalse(s.m_demo_mode);
        assertArrayEquals(skills, s.m_skills);

        // With nothing stored, a new game.
        menu().m_store.SetData(null);
        select("Демо");
        screen();
        select("Продолжить");
        s = screen();
        assertArrayEquals(skillsPlus(0, 0), s.m_skills);
    }

    @Test
    public void job06NewGameRestartsTheCharacterAndKeepsRecords() throws Exception
    {
        CMainScreen s = screen();
        play(s, 40, 45);
        // The outcome of the throw doesn't matter here; only its effect on the records is kept.
        int[] top = s.m_Top.clone();

        select("Новая игра");
        s = screen();
        assertArrayEquals(skillsPlus(0, 0), s.m_skills);
        assertArrayEquals(top, s.m_Top);
        assertEquals(s.m_mouse.S_STANDING, s.m_mouse.m_state);
    }

    @Test
    public void job07DemoThrowsByItselfAndChangesNothing() throws Exception
    {
        CMainScreen s = screen();
        play(s, 40, 45);
        int[] top = s.m_Top.clone();
        byte[] stored = menu().m_store.GetData();

        select("Демо");
        s = screen();
        assertTrue(s.m_demo_mode);
        int[] skills = s.m_skills.clone();
        int results = 0;
        // A result sets m_pause to PAUSE_TICKS inside OnTimer and the next tick lowers it, so each
        // result is counted once.
        for (int i = 0; i < 300; i++)
        {
            s.OnTimer();
            if (s.m_pause == CMainScreen.PAUSE_TICKS) results++;
        }
        assertTrue(results >= 2);
        assertArrayEquals(top, s.m_Top);
        assertArrayEquals(skills, s.m_skills);
        // SaveToData returns at once in demo mode, so the store still holds the very same array.
        assertSame(stored, menu().m_store.GetData());
        select("Новая игра");
        screen();
    }

    @Test
    public void job08SettingsChangeCharacterVibrationAndSound() throws Exception
    {
        select("Настройки");
        COptionsWnd options = (COptionsWnd) waitFor(COptionsWnd.class);
        // As the assertions below show, flags 0 and 1 of the list are vibration and sound.
        assertSame(options.m_list, options.get(1));
        assertTrue(options.m_list.isSelected(0) && options.m_list.isSelected(1));
        options.m_list.setSelectedFlags(new boolean[] { false, false });
        options.m_gameskill.setSelectedIndex(2, true);
        // Back applies the options; choosing character 2 starts a new game with that character's
        // skills.
        menu().commandAction(command("Back"), options);

        CMainScreen s = screen();
        assertEquals(2, s.m_gameskill);
        assertArrayEquals(skillsPlus(2, 0), s.m_skills);
        assertFalse(menu().m_vibro || menu().m_sound);

        // Kept when the settings open again; the same character goes back to the menu.
        select("Настройки");
        options = (COptionsWnd) waitFor(COptionsWnd.class);
        assertFalse(options.m_list.isSelected(0) || options.m_list.isSelected(1));
        menu().commandAction(command("Back"), options);
        pick("Продолжить");
    }

    @Test
    public void job09RecordsShowEachCharactersBest() throws Exception
    {
        // These records feed job10, where character 1 with 70 is the best.
        screen().m_Top = new int[] { 5, 70, 3 };
        select("Рекорды");
        String text = text((Form) waitFor(Form.class));
        assertTrue(text.contains("Быстрый - 5") && text.contains("Ловкий - 70") && text.contains("Сильный - 3"));
        menu().commandAction(command("Exit"), display.getCurrent());
        waitFor(CMenu.class);
    }

    @Test
    public void job10PublishShowsTheBestAndItsCode() throws Exception
    {
        select("Публикация");
        String text = text((Form) waitFor(Form.class));
        assertTrue(text.contains("Лучший результат - 70"));
        // Character 1 with 70: the checksum of the signed bytes is negative and must not spill
        // over the character byte.
        assertTrue(text.contains("05882b6095f4"));
        menu().commandAction(command("Exit"), display.getCurrent());
        waitFor(CMenu.class);
    }

    @Test
    public void job11HelpTellsTheControls() throws Exception
    {
        select("Помощь");
        assertTrue(text((Form) waitFor(Form.class)).contains("* - меню, # - показать характеристики"));
        menu().commandAction(command("Exit"), display.getCurrent());
        waitFor(CMenu.class);
    }

    @Test
    public void job12AboutOpensAfterHelpAndReturns() throws Exception
    {
        select("О программе");
        CMenu menu = menu();
        // Opening About leaves the menu selection on it, with Help just above.
        assertEquals("Помощь", menu.getString(menu.getSelectedIndex() - 1));
        assertEquals("О программе", ((Form) waitFor(Form.class)).getTitle());
        menu.commandAction(command("Exit"), display.getCurrent());
        // Exit returns to the same menu instance.
        assertSame(menu, waitFor(CMenu.class));
    }

    @Test
    public void job13QuitSavesAndTheNextStartResumes() throws Exception
    {
        CMainScreen s = midlet.GetMainScreen();
        // A new game for character 1 gets saved when Exit quits the MIDlet.
        s.m_gameskill = 1;
        s.NewGame();
        menu().commandAction(command("Exit"), menu());
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Rats);

        // A freshly built Rats must come up with the same character, skills and records.
        CMainScreen next = new Rats().GetMainScreen();
        assertEquals(1, next.m_gameskill);
        assertArrayEquals(s.m_skills, next.m_skills);
        assertArrayEquals(s.m_Top, next.m_Top);
    }
}
