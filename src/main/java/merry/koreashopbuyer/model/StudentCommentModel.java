/*
 * Holds one comment: its time, an apprentice id and its text, each starting as an empty string.
 */
package merry.koreashopbuyer.model;

/**
 * 评论
 */

public class StudentCommentModel
{
	/**
	 * Fields start with a capital letter, so setters assign without this; the parameter names
	 * differ only in case.
	 */
	private String EvaluteTime = "";
	private String TuDiID = "";
	private String EvaluteContent = "";

	public String getEvaluteTime()
	{
		return EvaluteTime;
	}

	public void setEvaluteTime(String evaluteTime)
	{
		EvaluteTime = evaluteTime;
	}

	public String getTuDiID()
	{
		return TuDiID;
	}

	public void setTuDiID(String tuDiID)
	{
		TuDiID = tuDiID;
	}

	public String getEvaluteContent()
	{
		return EvaluteContent;
	}

	public void setEvaluteContent(String evaluteContent)
	{
		EvaluteContent = evaluteContent;
	}
}
