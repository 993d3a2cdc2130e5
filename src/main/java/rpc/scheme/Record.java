package rpc.scheme;

/**
 * One record: four required fields (the texts and the kind) and six optional ones. A text is
 * set when it is not null; the numbers carry their own set flags.
 */
public class Record implements MessageHandler {
	public String primaryText;
	public EnumValues kind;
	public String secondaryText;
	public String tertiaryText;
	public String optionalText;
	public int optionalNumber;
	public String extraText;
	public String noteText;
	public String remarkText;
	public int extraNumber;

	private boolean optionalNumberIsSet;
	private boolean extraNumberIsSet;

	public void setPrimaryTextIsSet(boolean value) {
		if (!value) {
			primaryText = null;
		}
	}

	public void setKindIsSet(boolean value) {
		if (!value) {
			kind = null;
		}
	}

	public void setSecondaryTextIsSet(boolean value) {
		if (!value) {
			secondaryText = null;
		}
	}

	public void setTertiaryTextIsSet(boolean value) {
		if (!value) {
			tertiaryText = null;
		}
	}

	public boolean isSetOptionalText() {
		return optionalText != null;
	}

	public void setOptionalTextIsSet(boolean value) {
		if (!value) {
			optionalText = null;
		}
	}

	public boolean isSetOptionalNumber() {
		return optionalNumberIsSet;
	}

	public void setOptionalNumberIsSet(boolean value) {
		optionalNumberIsSet = value;
	}

	public boolean isSetExtraText() {
		return extraText != null;
	}

	public void setExtraTextIsSet(boolean value) {
		if (!value) {
			extraText = null;
		}
	}

	public boolean isSetNoteText() {
		return noteText != null;
	}

	public void setNoteTextIsSet(boolean value) {
		if (!value) {
			noteText = null;
		}
	}

	public boolean isSetRemarkText() {
		return remarkText != null;
	}

	public void setRemarkTextIsSet(boolean value) {
		if (!value) {
			remarkText = null;
		}
	}

	public boolean isSetExtraNumber() {
		return extraNumberIsSet;
	}

	public void setExtraNumberIsSet(boolean value) {
		extraNumberIsSet = value;
	}
}
