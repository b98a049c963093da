/*
 * Holds one article category: its id, its name and an is_has_child flag string.
 */
package merry.koreashopbuyer.model;

public class UserArticleClassListModel
{
	private String article_class_id;
	private String article_class_name;
	/**
	 * Flag kept as text; no method here parses it, so callers compare the raw string.
	 */
	private String is_has_child;

	public String getArticle_class_name()
	{
		return article_class_name;
	}

	public void setArticle_class_name(String article_class_name)
	{
		this.article_class_name = article_class_name;
	}

	public String getArticle_class_id()
	{
		return article_class_id;
	}

	public void setArticle_class_id(String article_class_id)
	{
		this.article_class_id = article_class_id;
	}

	public String getIs_has_child()
	{
		return is_has_child;
	}

	public void setIs_has_child(String is_has_child)
	{
		this.is_has_child = is_has_child;
	}
}
