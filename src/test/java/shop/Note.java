package shop;

import com.privitec.annotations.Transient;

/** A class the schema tools leave out. */
@Transient
public class Note {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
