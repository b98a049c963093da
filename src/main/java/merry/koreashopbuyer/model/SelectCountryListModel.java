/*
 * Wraps one country entry so it can be sorted and indexed through Indexables: first_spell is the
 * sort and index key, area_name the shown name and area_no the code.
 */
package merry.koreashopbuyer.model;

import merry.koreashopbuyer.imp.Indexables;

/**
 * @description 免费代购国家Model
 */
public class SelectCountryListModel implements Indexables {
	private String first_spell;
	private String chinese_spell;
	private String area_no;
	private String area_name;

	public String getFirst_spell() {
		return first_spell;
	}

	public void setFirst_spell(String first_spell) {
		this.first_spell = first_spell;
	}

	public String getChinese_spell() {
		return chinese_spell;
	}

	public void setChinese_spell(String chinese_spell) {
		this.chinese_spell = chinese_spell;
	}

	public String getArea_no() {
		return area_no;
	}

	public void setArea_no(String area_no) {
		this.area_no = area_no;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	/**
	 * Orders by plain case-sensitive String comparison of first_spell against the other item's
	 * index. first_spell must be non-null, since the call is made on it directly. Example: "A"
	 * sorts before "B" and also before "a".
	 */
	@Override
	public int compareTo(Indexables another) {
		return first_spell.compareTo(another.getIndex());
	}

	@Override
	public String getIndex() {
		return first_spell;
	}

	@Override
	public String getIndexName() {
		return area_name;
	}

	@Override
	public String getCityCode() {
		return area_no;
	}
}
