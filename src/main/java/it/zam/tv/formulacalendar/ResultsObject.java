/*
 * Value object for one classification row: winner, flag, moto and punti strings plus a one-based
 * position, set once in the constructor.
 */
package it.zam.tv.formulacalendar;

public class ResultsObject
{
	private int counter;
	private String winner;
	private String flag;
	private String moto;
	private String punti;

	public ResultsObject(String winner, String flag, int counter, String moto, String punti) 
	{
		// Stores the zero-based index plus one, e.g. index 0 becomes position 1.
		this.counter = (counter + 1);
		this.winner = winner;
		this.flag = flag;
		this.moto = moto;
		this.punti = punti;
	}

	public int getcounter()
	{
		return counter;
	}

	public String getWinner() 
	{
		return winner;
	}

	public String getFlag()
	{
		return flag;
	}

	public String getMoto()
	{
		return moto;
	}

	public String getPunti()
	{
		return punti;
	}
}
