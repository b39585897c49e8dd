package RallaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game board, played with the phone's keys.
 */
public class BoardTest extends Phone
{
	// Where the test has moved the cursor to
	private int cursor = 0;
	
	@Test
	public void playMovesCursorEntersAndClearsDigits() throws Exception
	{
		MainBoard board = newGame();
		
		// The last empty cell, reached with UP and LEFT wrapping from the top left corner
		int empty = 80;
		while (board.cells[empty] != 0)
		{
			empty--;
		}
		repeat(board.getKeyCode(Canvas.UP), (9 - empty / 9) % 9);
		repeat(board.getKeyCode(Canvas.LEFT), (9 - empty % 9) % 9);
		cursor = empty;
		
		// 2 is a digit even where it also means UP
		key(Canvas.KEY_NUM2);
		current();
		assertEquals(2, board.cells[empty]);
		key(Canvas.KEY_NUM0);
		current();
		assertEquals(0, board.cells[empty]);
		
		// A given cell does not change
		int given = 0;
		while (board.cells[given] == 0)
		{
			given++;
		}
		int digit = board.cells[given];
		moveTo(board, given);
		key(Canvas.KEY_NUM0);
		current();
		assertEquals(digit, board.cells[given]);
		
		// The time shown advances
		Thread.sleep(2500);
		assertTrue(board.time, board.time.compareTo("00:00:01") >= 0);
	}
	
	@Test
	public void winStoresTheBestTime() throws Exception
	{
		// First win with an empty store: the name form, then record 1 and High Score
		MainBoard board = newGame();
		Thread.sleep(1500);
		solve(board);
		String[] first = submit("Ann");
		assertEquals("Ann", first[0]);
		assertTrue(first[1], first[1].matches("00:00:0[1-9]"));
		
		// Back on the board, keys change nothing
		key(Canvas.KEY_NUM0);
		current();
		assertTrue(board.isSolved());
		press("Back");
		choose("High Score");
		String text = ((StringItem) ((Form) current()).get(0)).getText();
		assertTrue(text, text.indexOf("Ann") > 0 && text.indexOf(first[1]) > 0);
		press("Back");
		
		// A faster win: the form, and record 1 overwritten
		solve(newGame());
		String[] faster = submit("Bob");
		assertEquals("Bob", faster[0]);
		assertTrue(Long.parseLong(faster[2]) < Long.parseLong(first[2]));
		press("Back");
		
		// A slower win: no form, and record 1 as it was
		board = newGame();
		Thread.sleep(1500);
		solve(board);
		assertTrue(current() instanceof Alert);
		assertEquals(faster[2], record()[2]);
	}
	
	@Test
	public void backAndExitLeaveTheBoard() throws Exception
	{
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		newGame();
		press("Back");
		assertEquals("Main Menu", current().getTitle());
		
		// The board's timer thread ends within its one-second tick
		Thread.sleep(1500);
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			assertFalse(thread instanceof ThreadTimer && !before.contains(thread));
		}
		
		newGame();
		press("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
	
	@Test
	public void fullBoardBreakingARuleIsNotSolved() throws Exception
	{
		MainBoard board = newGame();
		int[] solution = solution(board.cells.clone());
		board.cells = solution.clone();
		assertTrue(board.isSolved());
		
		// A digit twice in a column: two cells swapped in a row and region
		board.cells = solution.clone();
		board.cells[0] = solution[1];
		board.cells[1] = solution[0];
		assertFalse(board.isSolved());
		
		// A digit twice in a row: two cells swapped in a column and region
		board.cells = solution.clone();
		board.cells[0] = solution[9];
		board.cells[9] = solution[0];
		assertFalse(board.isSolved());
		
		// A digit twice in a region: every row and column holds 1 to 9
		for (int i = 0; i < 81; i++)
		{
			board.cells[i] = (i / 9 + i % 9) % 9 + 1;
		}
		assertFalse(board.isSolved());
	}
	
	// Start, New Game, Easy: the board shown
	private MainBoard newGame() throws Exception
	{
		if (current() != midlet.lMainMenu)
		{
			press("Start");
		}
		choose("New Game");
		choose("Easy");
		cursor = 0;
		return (MainBoard) current();
	}
	
	// Press a key this many times
	private void repeat(int keyCode, int times)
	{
		for (int i = 0; i < times; i++)
		{
			key(keyCode);
		}
	}
	
	// Move the cursor with DOWN and RIGHT
	private void moveTo(MainBoard board, int cell)
	{
		repeat(board.getKeyCode(Canvas.DOWN), (cell / 9 - cursor / 9 + 9) % 9);
		repeat(board.getKeyCode(Canvas.RIGHT), (cell % 9 - cursor % 9 + 9) % 9);
		cursor = cell;
	}
	
	// Type the solution into the empty cells
	private void solve(MainBoard board) throws Exception
	{
		int[] solution = solution(board.cells.clone());
		for (int i = 0; i < 81; i++)
		{
			if (board.cells[i] == 0)
			{
				moveTo(board, i);
				key(Canvas.KEY_NUM0 + solution[i]);
			}
		}
		current();
	}
	
	// The board's solution, by backtracking
	private static int[] solution(int[] cells)
	{
		return fill(cells, 0) ? cells : null;
	}
	
	private static boolean fill(int[] cells, int i)
	{
		if (i == 81)
		{
			return true;
		}
		if (cells[i] != 0)
		{
			return fill(cells, i + 1);
		}
		for (int digit = 1; digit <= 9; digit++)
		{
			boolean free = true;
			for (int j = 0; j < 9; j++)
			{
				free &= cells[i / 9 * 9 + j] != digit && cells[j * 9 + i % 9] != digit && cells[(i / 27 * 3 + j / 3) * 9 + i % 9 / 3 * 3 + j % 3] != digit;
			}
			if (free)
			{
				cells[i] = digit;
				if (fill(cells, i + 1))
				{
					return true;
				}
				cells[i] = 0;
			}
		}
		return false;
	}
	
	// Enter the name on the form shown and submit it: record 1 then
	private String[] submit(String name) throws Exception
	{
		((TextField) ((Form) current()).get(0)).setString(name);
		press("Submit");
		assertTrue(current() instanceof MainBoard);
		return record();
	}
	
	// Record 1: name, finish time and milliseconds
	private String[] record() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("sPuzzle", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		return new String[] { in.readUTF(), in.readUTF(), String.valueOf(in.readLong()) };
	}
}
