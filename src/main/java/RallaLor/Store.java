/*
 * Keeps one saved best-time entry in a record store that the constructor opens, creating it if
 * absent. addPuzzle encodes a name, a finish-time text and a long time value with
 * DataOutputStream. It then writes those bytes as record 1, adding the record when the store is
 * empty and overwriting it otherwise. Sudoku reads record 1 back in the same field order, and
 * closeRecordStore releases the store on exit.
 */
package RallaLor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Store {
	private MainBoard canvas;
	private Sudoku midlet;

	/**
	 * The store is opened with the create flag set, so the first run makes an empty store under
	 * this name.
	 */
	protected static final String savePuzzle = "sPuzzle";
	protected RecordStore sRecordStore;

	/**
	 * Last encoded entry: a UTF name, a UTF finish time, then an 8-byte long, in that order, which
	 * every reader must follow.
	 */
	protected byte[] StoreHighScore; // to hold data for the records
	private boolean firsttime = true;
	protected int scoreRecordsNumber; // to hold the number of records in the record store
	

	public Store(Sudoku midlet)
	{
		try
		{ 
			// If opening fails, sRecordStore keeps its default null.
			sRecordStore = RecordStore.openRecordStore(savePuzzle, true);
			System.out.println("Records in RecordStore: " + sRecordStore.getNumRecords());
		}
		
		catch (RecordStoreException rse)
		{
			System.out.println(rse.getMessage());
		}			
	}
	
	public void addPuzzle(String stringName, String finishtime, long playerTime)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		DataOutputStream outputStream = new DataOutputStream(baos);
		
		try
		{
			outputStream.writeUTF(stringName);
			outputStream.writeUTF(finishtime);
			outputStream.writeLong(playerTime);
		
		}

		catch (IOException ioe) 
		{ 
			System.out.println(ioe);
			ioe.printStackTrace();
		}

		System.out.println(outputStream.toString());

		// writeUTF puts a two-byte length before each string, so a name such as "Al" takes 4
		// bytes.
		StoreHighScore = baos.toByteArray();

		try
		{   try
			{
				// If the count cannot be read, the field keeps its previous value, which starts at
				// 0 and so leads to the add branch.
				scoreRecordsNumber = sRecordStore.getNumRecords();
			}
			catch (RecordStoreException rse)
			{
				System.out.println(rse.getMessage());
			}
			//adding first record
			if (scoreRecordsNumber == 0)
			{
					// In a new store the first added record gets id 1, which is the id that later
					// overwrites and every read use.
					sRecordStore.addRecord(StoreHighScore, 0, StoreHighScore.length);
					System.out.println("Records in RecordStore: " + sRecordStore.getNumRecords());
			}
			//overwriting the string.
			else
			{
					// Replaces record 1 as a whole, so only one entry is kept.
					sRecordStore.setRecord(1, StoreHighScore, 0, StoreHighScore.length);
			}

			//don't think this conversion is right
			System.out.println("Score 1: " + StoreHighScore[1] + " String: " + sRecordStore.getRecord(1));
			System.out.println("Records in RecordStore: " + sRecordStore.getNumRecords());
		}

		catch(RecordStoreException rse)
		{
			System.out.println("RecordstoreException, your puzzle could not be saved " 
					+ rse.getMessage());
		}

	}
		
	public void closeRecordStore ()
	{
		try
		{
			sRecordStore.closeRecordStore();
		}
		catch (RecordStoreException rse)
		{
			System.out.println(" RecordStore is not open" + rse.getMessage());
		}
	}
	
}
