package RallaLor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts Sudoku in MicroEmulator's headless phone, as the README's command starts it in
 * the phone window, and presses its keys and soft keys as a user would.
 */
public abstract class Phone
{
	// The MIDlet the emulator started
	protected Sudoku midlet;
	
	// Start the emulator
	@Before
	public void startPhone()
	{
		Headless.main(new String[] { "--appclassloader", "system", "RallaLor.Sudoku" });
		midlet = (Sudoku) MIDletBridge.getCurrentMIDlet();
	}
	
	// The screen shown once the events queued so far are handled
	protected Displayable current() throws InterruptedException
	{
		final CountDownLatch handled = new CountDownLatch(1);
		midlet.display.callSerially(new Runnable()
		{
			public void run()
			{
				handled.countDown();
			}
		});
		assertTrue(handled.await(5, TimeUnit.SECONDS));
		return midlet.display.getCurrent();
	}
	
	// Press the soft key with this label on the screen shown
	protected void press(String label) throws Exception
	{
		Displayable screen = current();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector) commands.invoke(screen))
		{
			if (((Command) command).getLabel().equals(label))
			{
				display().commandAction((Command) command, screen);
				return;
			}
		}
		fail("No " + label + " soft key on " + screen.getTitle());
	}
	
	// Select this entry of the list shown
	protected void choose(String entry) throws Exception
	{
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.getString(i).equals(entry))
			{
				list.setSelectedIndex(i, true);
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		fail("No " + entry + " in " + list.getTitle());
	}
	
	// Press a phone key
	protected void key(int keyCode)
	{
		display().keyPressed(keyCode);
	}
	
	// The emulator's way into the MIDlet's display
	private DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}
}
