package RallaLor;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Counts elapsed play time across pauses and pushes it to the canvas once a second while running.
 */
public class ThreadTimer extends Thread 
{

	// Variables
	private MainBoard canvas;
	boolean paused = true;
	boolean stopped = false;
	private Date startTime;
	public String FinishTime;
	public long totaltime = 0;

	//////////////////////METHODS//////////////////////

	public ThreadTimer( MainBoard canvas ) 
	{
		this.canvas = canvas;
	}

	//Stops the run loop

	public synchronized void killThread()
	{
		stopped = true;
		this.notifyAll();
	}

	public synchronized boolean runThread() 
	{
		return(!stopped);
	}

	//THIS WILL START THE TIMER
	//by setting paused to false and notifyallling 

	public synchronized void startTime() 
	{
		// Keeps an existing start time, so calling startTime twice does not lose time already
		// counted.
		if (startTime == null) 
		{
			startTime = new Date();
		}
		paused = false;
		this.notifyAll();
	} 
	
	//THIS WILL PAUSE THE TIMER

	public synchronized void pauseTime() 
	{
		paused = true;
		
		// Must run before startTime is cleared, because getTime reads startTime.
		FinishTime = getTime();
		
		//we need pauseTime to track how much time passed from now to before pressing pause button
		Date pauseTime = new Date();
		// Adds this run to earlier ones: running 30 s, pausing, then running 15 s more leaves
		// totaltime at 45000 ms.
		totaltime = pauseTime.getTime() - startTime.getTime() + totaltime;
		//stops the timer here
		startTime = null;
	}

	//THIS WILL RESET THE TIMER

	public synchronized void resetTime() 
	{
		if (startTime != null) 
		{
			startTime = null;
		}
		
		totaltime = 0;
	}

	//Returns true while the timer is paused
	
	public synchronized boolean isPaused() 
	{
		return( paused );
	}

	//also implement the finish time here
	
	private String getTime() 
	{
		//Using Calendar class to basically set time; GMT so the elapsed time has no zone offset
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		//Date class to get current time right now
		Date rightNow = new Date();
		//set calendar time with the time right now - startTime and add the total pause time together
		c.setTime(new Date(rightNow.getTime() - startTime.getTime() + totaltime));
		//whole Hours HH (HH:mm:ss) of the elapsed time, then break calendar down with Minutes mm(HH:mm:ss), Seconds ss(HH:mm:ss)
		int hour = (int) (c.getTime().getTime() / 3600000);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);

		String shour;
		//check if hour is less than 10 to add a leading zero for the timer if not then convert it into a string
		if (hour < 10) 
		{
			shour = "0" + hour;
		} 
		
		else
		{
			shour = String.valueOf(hour);
		}

		//same with minute if it is less than 10 for the timer
		String smin;
		if (min < 10) 
		{
			smin = "0" + min;
		} 
		else 
		{
			smin = String.valueOf(min);
		}

		//same with second if it is less than 10 for the timer
		String ssec;
		if (sec < 10)
			ssec = "0" + sec;
		else
			ssec = String.valueOf(sec);
		
		//concatenate everything together and return it as a string
		return( shour+":"+smin+":"+ssec );
	}
	
	//waits while the timer is paused
	//gets the time from t and uses it to call timer method
	
	public void run() 
	{
		while (runThread()) 
		{
			try 
			{	
				if (isPaused()) 
				{
					synchronized(this) 
					{
						// Checked again under the lock, as startTime or killThread may have notified already
						if (paused && !stopped)
						{
							wait();
						}
					}
				} 
				else
				{
					// Failures while updating the canvas are swallowed so the loop keeps ticking.
					try
					{
						String t = getTime();
						canvas.timer(t);
					}
					catch (Exception e)
					{
						
					}
					
					//update once per second
					Thread.sleep(1000);
				}
			} 
			catch (InterruptedException e) 
			{

			}
		}
	}

}
