package RallaLor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game board: draws the grid and the play time, takes the player's digits and tells the MIDlet
 * when the board is solved.
 */
public class MainBoard extends Canvas implements CommandListener
{
	// Boards, one per board number, row by row with 0 for an empty cell: 0-4 Easy, 5-9 Medium and
	// 10-14 Hard, each with exactly one solution.
	private static final String[] boards =
	{
		"080720460600001200001698700360050847150204000000000025010902000027510986809060000",
		"650002180108004357470008009090000400061000000500126098005009000380461005040235001",
		"000182007804079000670350800160745900207930604009068030900000008052890003000010090",
		"900300540430968001100000000000003400000780000563000028354807100008506094619032057",
		"500008201008900560000006098040095800082430600690027010430000000807060030056083124",
		"600000000305000000040038500280076040506800932004002060000049010090001470060080009",
		"000005070173920000506000900000760000265000740010400002802000305000509100050204800",
		"001400008600000100820000006519200063030001004008095000000067080000803205087000609",
		"001020080200300010380014620400000000500070008000495300700200000000749061020080034",
		"000708030001050004500000700700002605015049002000000109890015260000064000056080003",
		"000000800000780503006000042000400001400020000902000007210500000070901054000800010",
		"001020000009060071500100008020005690400300007000090500003200040002070000000008030",
		"000900600005040090709856000000000002003600018400001900000000000000008001001063420",
		"060800040400009005000470008007602000000000437003010050000006000250000001070001020",
		"000010000600900800000043726071002000000090014540030007030000005400000060060005000"
	};
	
	// Variables
	private Sudoku midlet;
	private ThreadTimer timer;
	
	// Ints
	int[] cells = new int[81];
	private int row = 0;
	private int column = 0;
	
	// Strings
	String time = "00:00:00";
	
	// bools
	private boolean[] given = new boolean[81];
	private boolean solved = false;
	
	// Commands
	private Command cmBack;
	private Command cmExit;
	
	// Constructor
	public MainBoard(Sudoku midlet)
	{
		this.midlet = midlet;
		
		// Board chosen by Puzzlechoose
		for (int i = 0; i < 81; i++)
		{
			cells[i] = boards[midlet.level].charAt(i) - '0';
			given[i] = cells[i] != 0;
		}
		
		// Commands
		cmBack = new Command("Back", Command.BACK, 1);
		cmExit = new Command("Exit", Command.EXIT, 1);
		addCommand(cmBack);
		addCommand(cmExit);
		setCommandListener(this);
		
		// Timer
		timer = new ThreadTimer(this);
		timer.start();
		timer.startTime();
	}
	
	// Called by the timer once a second
	public void timer(String t)
	{
		time = t;
		repaint();
	}
	
	// Draw the board
	protected void paint(Graphics g)
	{
		// Cell size that leaves a line for the time
		Font font = g.getFont();
		int size = Math.min(getWidth(), getHeight() - font.getHeight()) / 9;
		int left = (getWidth() - size * 9) / 2;
		
		// Background
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// Cursor cell
		g.setColor(0xFFFF80);
		g.fillRect(left + column * size, row * size, size, size);
		
		// Digits: given ones in black, the player's in blue
		for (int i = 0; i < 81; i++)
		{
			if (cells[i] != 0)
			{
				g.setColor(given[i] ? 0x000000 : 0x0000FF);
				g.drawString(String.valueOf(cells[i]), left + i % 9 * size + size / 2, i / 9 * size + (size - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		
		// Grid lines, doubled around the 3x3 regions
		g.setColor(0x000000);
		for (int i = 0; i <= 9; i++)
		{
			g.drawLine(left + i * size, 0, left + i * size, size * 9);
			g.drawLine(left, i * size, left + size * 9, i * size);
			if (i % 3 == 0)
			{
				g.drawLine(left + i * size + 1, 0, left + i * size + 1, size * 9);
				g.drawLine(left, i * size + 1, left + size * 9, i * size + 1);
			}
		}
		
		// Time
		g.drawString(time, getWidth() / 2, size * 9 + 2, Graphics.TOP | Graphics.HCENTER);
	}
	
	// Key responses
	protected void keyPressed(int keyCode)
	{
		// Keys after a win change nothing
		if (solved)
		{
			return;
		}
		
		// Number keys first, since 2, 4, 6 and 8 may also be directions
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
		{
			// Given cells never change; 0 empties the cell
			if (!given[row * 9 + column])
			{
				cells[row * 9 + column] = keyCode - KEY_NUM0;
			}
		}
		
		// Direction keys move the cursor, wrapping at the edges
		else
		{
			switch (getGameAction(keyCode))
			{
				case UP:
				{
					row = (row + 8) % 9;
					break;
				}
				
				case DOWN:
				{
					row = (row + 1) % 9;
					break;
				}
				
				case LEFT:
				{
					column = (column + 8) % 9;
					break;
				}
				
				case RIGHT:
				{
					column = (column + 1) % 9;
					break;
				}
			}
		}
		repaint();
		
		// Win: stop the timer, show the alert, then check the high score
		if (isSolved())
		{
			solved = true;
			timer.killThread();
			timer.pauseTime();
			midlet.won();
			midlet.CompareHighScore(timer.totaltime, timer.FinishTime);
		}
	}
	
	// True when every row, column and region holds 1 to 9 once
	boolean isSolved()
	{
		for (int unit = 0; unit < 9; unit++)
		{
			// Digits seen as bits; an empty cell sets bit 0
			int rowDigits = 0;
			int columnDigits = 0;
			int regionDigits = 0;
			for (int i = 0; i < 9; i++)
			{
				rowDigits |= 1 << cells[unit * 9 + i];
				columnDigits |= 1 << cells[i * 9 + unit];
				regionDigits |= 1 << cells[(unit / 3 * 3 + i / 3) * 9 + unit % 3 * 3 + i % 3];
			}
			
			// Bits 1 to 9 only
			if (rowDigits != 0x3FE || columnDigits != 0x3FE || regionDigits != 0x3FE)
			{
				return false;
			}
		}
		return true;
	}
	
	// Command responses
	public void commandAction(Command c, Displayable d)
	{
		// Back button
		if (c == cmBack)
		{
			timer.killThread();
			midlet.display.setCurrent(midlet.get_lMainMenu());
		}
		
		// Exit
		else if (c == cmExit)
		{
			midlet.exitMIDlet();
		}
	}
}
