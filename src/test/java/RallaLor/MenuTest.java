/*
 * Drives the title screen, the main menu, the level list and the high score screen through Phone's
 * press and choose helpers, which act on whatever screen is current. Each test starts on the title
 * screen shown after Phone's setup, so each one presses Start to reach the main menu. The tests
 * check the title of each screen reached and that Back returns to the main menu.
 */
package RallaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The title screen and the menus, worked through the phone's soft keys.
 */
public class MenuTest extends Phone
{
	@Test
	public void startShowsTitleThenMainMenu() throws Exception
	{
		// Title screen: the title image and Start
		Form title = (Form) current();
		assertNotNull(((ImageItem) title.get(0)).getImage());
		
		press("Start");
		assertEquals("Main Menu", current().getTitle());
	}
	
	@Test
	public void mainMenuOpensEachScreenAndBackReturns() throws Exception
	{
		press("Start");
		choose("New Game");
		assertEquals("Choose Level", current().getTitle());
		// Back leads to the main menu, where the next choose looks for its entry.
		press("Back");
		
		// Instructions state the rule
		choose("Instructions");
		assertTrue(((TextBox) current()).getString().indexOf("only once within each row, column and region") > 0);
		press("Back");
		
		choose("High Score");
		assertEquals("High Scores", current().getTitle());
		press("Back");
		assertEquals("Main Menu", current().getTitle());
		
		// Exit ends the MIDlet and the emulator goes back to its launcher
		press("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
	
	@Test
	public void highScoreShowsStoredNameAndTime() throws Exception
	{
		// Empty store: only the heading
		press("Start");
		choose("High Score");
		StringItem score = (StringItem) ((Form) current()).get(0);
		assertEquals("Name                     Time", score.getLabel());
		// With no record stored, the text stays null and only the label holds the heading.
		assertNull(score.getText());
		press("Back");
		
		// A stored score
		new Store(midlet).addPuzzle("Ann", "00:01:05", 65000);
		choose("High Score");
		String text = ((StringItem) ((Form) current()).get(0)).getText();
		// Both indexOf checks need the name past the start of the text and the time after the
		// name.
		assertTrue(text, text.indexOf("Ann") > 0 && text.indexOf("00:01:05") > text.indexOf("Ann"));
		press("Back");
		assertEquals("Main Menu", current().getTitle());
	}
	
	@Test
	public void chooseLevelGivesBoardOfThatLevel() throws Exception
	{
		press("Start");
		String[] levels = { "Easy", "Medium", "Hard" };
		for (int i = 0; i < levels.length; i++)
		{
			// Boards 0-4, 5-9 and 10-14
			choose("New Game");
			choose(levels[i]);
			assertTrue(current() instanceof MainBoard);
			// Integer division maps the board number to its level: board 7 gives 1 for Medium,
			// board 12 gives 2 for Hard.
			assertEquals(i, midlet.level / 5);
			// MainBoard's Back stops its timer and shows the main menu, ready for the next New
			// Game.
			press("Back");
		}
		
		choose("New Game");
		press("Back");
		assertEquals("Main Menu", current().getTitle());
	}
}
