/*
 * Drives the game's screens as a MIDlet. The constructor builds the commands, the congratulations
 * alert and the name-entry form, opens Store, then shows a title form with music. commandAction
 * routes each command by the Displayable that raised it, leading from the main menu to the level
 * list, the instructions or the high score. Picking a level sets level to a board index and shows
 * a new MainBoard. CompareHighScore checks a finishing time against the long in record 1 and, when
 * it is lower, opens the name form whose Submit writes the entry through Store.
 */
package RallaLor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Class holding all management options.
 */
public class Sudoku extends MIDlet implements CommandListener
{
    // Variables
	public Display display;
    // Display
    public MainBoard canvas;
    
    // Alerts
    private Alert congrat;
    
    // Ints
    public int level;
    /**
     * Board index that Puzzlechoose draws at random and then copies into level.
     */
    private int boardnumber;
    
    // Strings
    private String newplayername = null;
    /**
     * Time value and its text, held between CompareHighScore and the Submit action, which passes
     * them to Store.addPuzzle.
     */
    private long timetobestored = 0;
    private String wintimetoshow = null;
    
    // bools
    private boolean gamewon = false;
    
    // InputStream
    private InputStream in;
    
    // Image
    private Image congratim;
    private Image solved;
    private Image sudimage;
    private ImageItem win;
    private ImageItem imStartImage;
    
    // other
    private Player player;
    private Store storage;
    private Runtime runtime;
    private Random randomnum;
    
    // Lists
    public List lMainMenu;
    private List lNewGame;
    
    // Text inputs
    private TextBox tbInstructions;
    private TextField txPlayername;
    
    // Forms
    private Form fmHighScore;
    private Form fmEnterName;
    private Form fmStarting;
    
    // Commands
    private Command cmBack;
    private Command cmExit;
    private Command cmOk;
    private Command cmSelect;
    private Command cmSubmit;
    private Command cmStart;
    
    // String Item
    private StringItem siNameScore;
    
    // Constructor
    public Sudoku()
    {
    	// Display
	    display = Display.getDisplay(this);
	    
	    // Commands
	    cmExit = new Command("Exit", Command.EXIT, 1);
	    cmBack = new Command("Back", Command.BACK, 1);
	    cmOk = new Command("OK", Command.OK, 1);
	    cmSelect = new Command("Select", Command.SCREEN, 1);
	    cmSubmit = new Command("Submit", Command.SCREEN, 1);
	    
	    // Images
	    try 
	    {
	    	// Images
	    	solved = Image.createImage("/Sorry.png");
	    	// An exception here skips the rest of the try, so congratim and win can remain unset.
	    	congratim = Image.createImage("/congratulations.png");
	    	win = new ImageItem(null, congratim, ImageItem.LAYOUT_CENTER, null);
		} 
	    catch (Exception e) 
	    {
			System.err.println("Can fing png file");
		}
		
		// Alerts
		congrat = new Alert("Congradulations", null, solved, null);
	    // setCurrent(congrat, canvas) in won shows the alert for 5000 ms, then returns to the
	    // board.
	    congrat.setTimeout(5000);
	    
	    // Forms
	    fmEnterName = new Form("CONGRATULATIONS!!!!");
		// The typed name is limited to 15 characters.
		txPlayername = new TextField("Enter Your Name", null, 15, TextField.ANY);
		fmEnterName.append(txPlayername);
		fmEnterName.append(win);
		fmEnterName.addCommand(cmSubmit);
	    fmEnterName.setCommandListener(this);
	    
	    // Random
	    randomnum = new Random();
	    
	    // Stored
		storage = new Store(this);
		
		// Runtime
		runtime=Runtime.getRuntime();
	    
	    // Run method to start program
	    initialize();
	}
    
    // Command responses
    public void commandAction(Command c, Displayable d)
    {
    	// Main menu
    	if(d == lMainMenu)
    	{
    		// IMPLICIT lists report a pick as List.SELECT_COMMAND, not as one of the added
    		// commands.
    		if (c == List.SELECT_COMMAND) 
    		{
    			// The indexes follow the order of mainMenuOptions in get_lMainMenu.
    			switch (lMainMenu.getSelectedIndex())
    			{
    				// New game
    				case 0: 
    				{
    					runtime.gc();
    					display.setCurrent(get_lNewGame());
    					break;
    				}
    				
    				// Instructions
    				case 1:
    				{
    					display.setCurrent(get_tbInstructions());
    					break;
    				}
    				
    				// High score
    				case 2: 
    				{
    					// The form is rebuilt on each visit, so it reads record 1 afresh.
    					display.setCurrent(get_fmHighScore());
    					break;
    				}
    				
    				// New game
    				default: 
    				{
    					runtime.gc();
    					display.setCurrent(get_lNewGame());
    				}
    			}
    		} 
    		
    		// Exit
    		else if (c == cmExit) 
    		{
    			// The record store is closed before notifyDestroyed ends the MIDlet.
    			storage.closeRecordStore();
    			destroyApp(false);
    			notifyDestroyed();
    		}
    		
    	}
    	
    	// New game
    	else if(d == lNewGame)
    	{
    		// Selection number
    		if (c == List.SELECT_COMMAND) 
    		{
    			// Each case sets the difficulty, which Puzzlechoose then replaces in level with a
    			// board index.
    			switch (lNewGame.getSelectedIndex())
				{
				case 0: 
				{
					level = 0;
					Puzzlechoose();
					break;
				}
				
				case 1: 
				{
					level = 1;
					Puzzlechoose();
					break;
				}
				
				case 2: 
				{
					level = 2;
					Puzzlechoose();
					break;
				}
				
				// Only indexes 0 to 2 exist; here level keeps its previous value.
				default: 
				{
					System.out.println("Easy");
				}
				}	
    			
    			// A new board is built on every selection, after level has been set.
    			canvas = new MainBoard(this);
    			display.setCurrent(canvas);
    		} 
    		// Back button
    		else if (c == cmBack) 
    		{
    			display.setCurrent(get_lMainMenu());
    		}
    	}
    	
    	// Instructions
    	else if(d == tbInstructions)
    	{
    		// Back button
    		if (c == cmBack) 
    		{
    			display.setCurrent(get_lMainMenu());
    		}
    	}
    	
    	// High score
    	else if(d == fmHighScore)
    	{
    		// Back button
    		if (c == cmBack) 
    		{
    			display.setCurrent(get_lMainMenu());
    		}
    	}
    	
    	// Start screen
    	else if(d == fmStarting)
    	{
    		// Start
    		if (c == cmStart) 
    		{
    			// Stop sound
    			try
    			{
    				// If the title music never started, player may be null, and the exception is
    				// caught below.
    				player.stop();
    			} 
    			catch (Exception e) 
    			{
    				System.err.println("Can not find png file");
    			}
    			
    			// Main menu
    			Display.getDisplay(this).setCurrent(get_lMainMenu());
    		}
    	}
    	
    	// Enter name form
    	else if(d == fmEnterName)
    	{
    		// Submit button
    		if (c == cmSubmit)
    		{
    			// The name may be empty; the board is shown again before the entry is stored.
    			newplayername = txPlayername.getString();
    			display.setCurrent(canvas);
    			storage.addPuzzle(newplayername, wintimetoshow, timetobestored);
    		}
    	}
    	
    	
    }
    
    // Show the start screen
    private void initialize()
    {
    	// Display start form
    	display.setCurrent(get_StartingForm());
    }
    
    // Exit MIDlet
    public void exitMIDlet() 
    {
        display.setCurrent(null);
        storage.closeRecordStore();
        this.destroyApp(true);
        notifyDestroyed();
    }
    
    // Get main menu list
    public List get_lMainMenu()
    {
    	// List array
    	String[] mainMenuOptions = new String[] 
        {
    		"New Game",
    		"Instructions",
    		"High Score"
        };
    	
    	// Create list
    	lMainMenu = new List("Main Menu", List.IMPLICIT, mainMenuOptions, null);
        // Each call makes a new List and reassigns lMainMenu, so the d == lMainMenu test in
        // commandAction matches the list on screen.
        lMainMenu.addCommand(cmExit);
        lMainMenu.setCommandListener(this);
        
        return lMainMenu;
    	
    }
    
    // Get new game list
    public List get_lNewGame()
    {
    	// List array
    	String[] newGameOptions = new String[] 
        {
    		"Easy",
    		"Medium",
    		"Hard"
        };
    	
    	// Create list
    	lNewGame = new List("Choose Level", List.IMPLICIT, newGameOptions, null);
    	// The same holds for lNewGame: the comparison in commandAction uses the newest instance.
    	lNewGame.addCommand(cmBack);
    	lNewGame.setCommandListener(this);
        
        return lNewGame;
    }
    
    // Get high score form
    public Form get_fmHighScore()
    {
    	// Create form
    	fmHighScore = new Form("High Scores");
    	fmHighScore.append(get_siNameScore());
    	fmHighScore.addCommand(cmBack);
    	fmHighScore.setCommandListener(this);
        
        return fmHighScore;
    }
    
    // Get instructions text box
    public TextBox get_tbInstructions()
    {
    	// Create text box
    	tbInstructions = new TextBox("Instructions", "The aim of the game is to insert numbers from 1 to 9 in the grid. Each number has to appear only once within each row, column and region.", 500, TextField.UNEDITABLE);
    	tbInstructions.addCommand(cmBack);
    	tbInstructions.setCommandListener(this);
        
        return tbInstructions;
    }
    
    // String item for high score first place
    public StringItem get_siNameScore()
    {
    	// Point to string
    	siNameScore = new StringItem("Name                     Time", null);
		
		try 
		{
			// Declare streams
			ByteArrayInputStream bais1 = new ByteArrayInputStream(storage.sRecordStore.getRecord(1)); 
			// getRecord(1) on an empty store throws InvalidRecordIDException, a
			// RecordStoreException, so the form then shows only the heading.
			DataInputStream inputStream1 = new DataInputStream(bais1);
			
			// Get name from store
			String winname = inputStream1.readUTF();
			// Reads in the order Store.addPuzzle wrote; the trailing long time is not needed here
			// and is left unread.
			String winTime = inputStream1.readUTF();
			siNameScore.setText("                           " + winname + "                         " + winTime);
			
		} 
		
		catch (RecordStoreException rse)
		{
			System.out.println("Could not open RecordStore");
		} 
		
		catch (IOException eofe)
		{
			System.out.println("Could not Read from RecordStore");
		} 
		
		return siNameScore;
    }
    
    // Starting form
    public Form get_StartingForm()
    {
    	// Form
    	fmStarting = new Form(null);
    	
    	// Start command
    	cmStart = new Command("Start", Command.SCREEN, 1);
    	// cmStart is made here, not in the constructor, because commandAction compares against
    	// this instance.
    	fmStarting.addCommand(cmStart);
    	fmStarting.setCommandListener(this);
    	
    	// Sound and image
    	try
		{
			// Image
			sudimage = Image.createImage("/Title.png");
			
			// Start music
			playFromResource();
		}
    	
    	catch (IOException e)
    	{
    		System.err.print("Unable to open the needed resource");
    	}
    	
    	// Image item
    	imStartImage = new ImageItem(null, sudimage, ImageItem.LAYOUT_CENTER, "hello");
		fmStarting.append(imStartImage);
		
		return fmStarting;
    }
    
	// Wining method
	public void won()
	{
		// Tells playFromResource to choose the cheer sound; playFromResource clears the flag
		// again.
		gamewon = true;
		
		// Display
		display.setCurrent(congrat, canvas);
		
		// Run sound
		playFromResource();
	}
	
	// New game method
	public void Puzzlechoose()
	{
			// Example: nextInt gives -17, abs gives 17, and 17 % 5 gives 2; with level 1 the
			// offset makes the board 7.
			boardnumber = randomnum.nextInt();
			boardnumber = Math.abs(boardnumber);
			boardnumber %= 5;
			if (level == 1)
			{
				boardnumber +=5;
			}
			if (level == 2)
			{
				boardnumber +=10;
			}
			// From here on, level holds the board index, not the difficulty 0 to 2.
			level = boardnumber;
	}
    
    // Start application
    public void startApp() 
    {

    }

    // Pause application
    public void pauseApp() 
    {
    }

    // Destroy application
    public void destroyApp(boolean unconditional) 
    {
    }
    
    // Method for playing sound
    private void playFromResource() 
    {
		// Each call closes the previous Player and its stream, then creates a new Player.
		try 
		{
			// Release the previous player
			if (player != null)
			{
				// Both the old player and its stream are closed before the fields are reused for
				// the new sound.
				player.close();
				in.close();
			}
			
			// Check if game won
			if (gamewon)
			{
				// Play cheer
				in = this.getClass().getResourceAsStream("/Cheer.wav");
				player = Manager.createPlayer(in, "audio/x-wav");
				// Cleared so the next call, such as the title music, goes back to the MIDI file.
				gamewon = false;
			}
			
			else
			{
				// Open file stream
				in = this.getClass().getResourceAsStream("/one.mid");
				
				// Create player object
				player = Manager.createPlayer(in, "audio/midi");
			}
			
			// Start playing
			player.start();
		} 
		catch (Exception e) 
		{
			// Any failure, including a missing resource, only skips the sound.
			System.err.println("Can not open sound file");
		}
	}
    
    // Comparing high score
    public void CompareHighScore(long timescore, String timefinish)
    {
    	try
    	{
    		// If no records then add record
    		if(storage.sRecordStore.getNumRecords() == 0)
    		{
    			// Store times
    			timetobestored = timescore;
    			// These are stored so the Submit action can save them once the name has been
    			// entered.
    			wintimetoshow = timefinish;
    			display.setCurrent(fmEnterName);
    		}
    		
    		else
    		{
    			// Declare streams
				ByteArrayInputStream bais1 = new ByteArrayInputStream(storage.sRecordStore.getRecord(1)); 
				DataInputStream inputStream1 = new DataInputStream(bais1);
				
				// Skip name and finish time
				inputStream1.readUTF();
				inputStream1.readUTF();
				// The long is the third field, after the two UTF strings.
				long PreviousTime = inputStream1.readLong();
				
				// Check if time is better than previous high score
	    		if (timescore < PreviousTime)
	    		{
	    			// Store times
	    			timetobestored = timescore;
	    			wintimetoshow = timefinish;
	    			display.setCurrent(fmEnterName);
	    		}
    		}
    		
    	} 
    	
    	catch (RecordStoreException rse)
		{
			System.out.println("Could not open recordstore");
		} 
		
		catch (IOException eofe)
		{
			System.out.println("Could not read from recordstore!!!");
		} 
    }
}
